/*
 * Describes one ad slot and decides whether its ad may show now. setDisplayDateTime parses a
 * weekday and hour window, and isValidTime checks the current local date, weekday and hour against
 * that window and the validity dates. toString calls isValidTime, so its output depends on the
 * clock.
 */
package raltanix.android.lib;

import java.util.Calendar;

public class AdSlotInfo {
	private int slotNo;
	private String adId;
	private int priority;
	/**
	 * Weekday bounds use Calendar.DAY_OF_WEEK numbering, Sunday 1 to Saturday 7, so the default 1
	 * to 7 admits every day; the hour defaults cover 0 to 23.
	 */
	private int startWeek = 1;
	private int endWeek = 7;
	private int startHour = 0;
	private int endHour = 23;
	private String actionType = "1101";
	private String actionURL = "";
	private String validStartDate;
	private String validEndDate;
	private int frequencyCap;
	
	public int getSlotNo() {
		return slotNo;
	}
	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}
	public String getAdId() {
		return adId;
	}	
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getActionURL() {
		return actionURL;
	}
	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}
	public String getValidStartDate() {
		return validStartDate;
	}
	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}
	public String getValidEndDate() {
		return validEndDate;
	}
	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}
	public void setFrequencyCap(int frequencyCap) {
		this.frequencyCap = frequencyCap;
	}
	public int getFrequencyCap() {
		return this.frequencyCap ;
	}	
	/**
	 * 표시 요일/시간 범위("시작요일-종료요일;시작시-종료시")를 설정한다.
	 * 형식이 잘못된 경우 기본값을 사용한다.
	 * @param displayDateTime
	 */
	public void setDisplayDateTime(String displayDateTime) {
		String[] val = new String[2];
		try {		
			// For example, "2-6;9-18" gives weekdays 2 to 6 and hours 9 to 18. A null string, a
			// missing ';' or '-', or a non-number throws, and the catch then restores all four
			// defaults, even the ones already parsed.
			val[0] = displayDateTime.substring(0, displayDateTime.indexOf(";"));
			startWeek = Integer.parseInt(val[0].substring(0,val[0].indexOf("-")));
			endWeek = Integer.parseInt(val[0].substring(val[0].indexOf("-")+1, val[0].length()));
		
			val[1] = displayDateTime.substring(displayDateTime.indexOf(";")+1, displayDateTime.length());
			startHour = Integer.parseInt(val[1].substring(0,val[1].indexOf("-")));
			endHour = Integer.parseInt(val[1].substring(val[1].indexOf("-")+1, val[1].length()));
		} catch(Exception e) {
			//Default Value;
			startWeek = 1;
			endWeek = 7;
			startHour = 0;
			endHour = 23;			
		}
	}
	
	public boolean isValidTime() {	
		Calendar cal = Calendar.getInstance();	
		// currDate is the year followed by a two-digit month and day, so month 3 becomes "03" and
		// the result compares numerically with validity dates written the same way.
		String currDate = String.valueOf(cal.get(Calendar.YEAR));
		currDate += ((cal.get(Calendar.MONTH)+1)>9) ? ""+ (cal.get(Calendar.MONTH)+1) : "0"+(cal.get(Calendar.MONTH)+1);
		currDate += (cal.get(Calendar.DAY_OF_MONTH)>9) ? ""+ cal.get(Calendar.DAY_OF_MONTH) : "0"+cal.get(Calendar.DAY_OF_MONTH);
		
		// All bounds are inclusive. A null or non-numeric validStartDate or validEndDate makes
		// parseInt throw, and the method returns false.
		try {
				//시작 날짜, 종료 날짜를 체크
			if( Integer.parseInt(currDate) < Integer.parseInt(validStartDate) 
				|| Integer.parseInt(currDate) > Integer.parseInt(validEndDate) ) {
				return false;
			} else if ( startWeek > cal.get(Calendar.DAY_OF_WEEK)    //시작, 종료 요일 체크
				|| endWeek < cal.get(Calendar.DAY_OF_WEEK) ) {
					return false;
			} else if ( startHour > cal.get(Calendar.HOUR_OF_DAY)    //시작, 종료 시간 체크
				|| endHour < cal.get(Calendar.HOUR_OF_DAY) ) {
					return false;
			} else {
				return true;
			}
		} catch(Exception e) {
			return false;
		}		
	}
	
	public String toString() {
		return (new StringBuilder().append(slotNo)).append(":").append(adId).append(":").append(priority).append(":")
								   .append(isValidTime()).append(":").append(actionType).append("\n").toString();
	}
}
