/*
 * Carries one row of the ad table between AdDB and its callers: adNo holds the _id key, the three
 * int counters mirror the cpm, cpc and ppc columns, and adInfo holds the stored "&name=value"
 * text. mediaPath has no column in that table and is not filled by AdDB's queries.
 */
package raltanix.android.lib;

/********************************************************************
 * 광고 DB 저장을 위한 Class
 ********************************************************************/
public class AdDBInfo {

	private int adNo;
	private String adId;

	// 광고 종류
	private int adType;

	// display 될때마다 +1 
	private int cpm;

	// CPC 광고의 경우 클릭 횟수 처리
	private int cpc;

	private int ppc;

	// 광고 정보 
	private String adInfo;

	// 모바일 광고 파일 경로
	private String mediaPath;

	public int getAdNo() {
		return adNo;
	}

	public void setAdNo(int adNo) {
		this.adNo = adNo;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getCpm() {
		return cpm;
	}

	public void setCpm(int cpm) {
		this.cpm = cpm;
	}

	public int getCpc() {
		return cpc;
	}

	public void setCpc(int cpc) {
		this.cpc = cpc;
	}

	public int getPpc() {
		return ppc;
	}

	public void setPpc(int ppc) {
		this.ppc = ppc;
	}

	public String getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	/**
	 * Joins the fields with colons in declaration order, leaving out adNo; null strings print as
	 * "null".
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(adId);
		sb.append(":");
		sb.append(adType);
		sb.append(":");
		sb.append(cpm);
		sb.append(":");
		sb.append(cpc);
		sb.append(":");
		sb.append(ppc);
		sb.append(":");
		sb.append(adInfo);
		sb.append(":");
		sb.append(mediaPath);

		return sb.toString();
	}
}
