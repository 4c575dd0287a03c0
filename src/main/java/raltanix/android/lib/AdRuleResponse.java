/*
 * Parses an ad-rule JSON reply into a server id, a message id and a list of MobAdRules.
 * setJSON2Bean reads the two ids, then builds one MobAdRules per array entry, choosing which extra
 * fields to read by that entry's ruleType. toString prints the ids and each rule.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRuleResponse {

	private String messageId;
	/**
	 * Stays null until a parse finds at least one rule.
	 */
	private List<MobAdRules> mobAdRules;
	private String adServerId;

	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getAdServerId() {
		return adServerId;
	}
	public void setAdServerId(String adServerId) {
		this.adServerId = adServerId;
	}
	public List<MobAdRules> getMobAdRules() {
		return mobAdRules;
	}
	public void setMobAdRules(List<MobAdRules> mobAdRules) {
		this.mobAdRules = mobAdRules;
	}
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[messageId] ====> "+messageId+"\n");
		sb.append("[adServerId] ====> "+adServerId+"\n");
		
		// The list stays null when the response had no rules.
		for(int iCnt=0;mobAdRules != null && iCnt<mobAdRules.size();iCnt++) {
			sb.append("[adRuleData] ====> "+mobAdRules.get(iCnt).toString()+"\n");
		}

		return sb.toString();
	}
	public boolean setJSON2Bean(String jsonStr) {

		JSONObject jObject = null;		
		try {
			jObject = new JSONObject(jsonStr);

			adServerId = jObject.getString("adServerId");
			// Both ids are assigned before the array is read, so a later JSONException still
			// leaves them updated while the method returns false.
			messageId = jObject.getString("messageId");
		
			/*
			 * AdRule Data 추출
			 */			
			JSONArray jAdRuleData = jObject.getJSONArray("mobAdRules");

			// An empty array keeps whatever list was already there, which is null on a fresh
			// object.
			if( jAdRuleData.length() > 0 ) {

				mobAdRules = new ArrayList<MobAdRules>(2);
				for (int iCnt=0;iCnt<jAdRuleData.length();iCnt++) {
					MobAdRules rules = new MobAdRules();
					rules.setRuleType(jAdRuleData.getJSONObject(iCnt).getInt("ruleType"));
					
					// Type 1 reads three ints from the entry itself, while 128 and 129 read a
					// nested object; any other type keeps only ruleType. For example, an entry
					// with ruleType 128 and countLimit {exposeCount 3, clickCount 1} yields a rule
					// whose CountLimit holds 3 and 1.
					switch(jAdRuleData.getJSONObject(iCnt).getInt("ruleType")) {
						case 1 :  //Metrics Rule 
							rules.setMetricsFrequency(jAdRuleData.getJSONObject(iCnt).getInt("metricsFrequency"));
							rules.setThresholdType(jAdRuleData.getJSONObject(iCnt).getInt("thresholdType"));
							rules.setThresholdValue(jAdRuleData.getJSONObject(iCnt).getInt("thresholdValue"));
							break;
							
						case 128 : //Count Limit Rule
							final JSONObject jCountLimit = jAdRuleData.getJSONObject(iCnt).getJSONObject("countLimit");
							final CountLimit countLimit = new CountLimit();
							countLimit.setExposeCount(jCountLimit.getInt("exposeCount"));
							countLimit.setClickCount(jCountLimit.getInt("clickCount"));

							rules.setCountLimit(countLimit);							
							break;
							
						case 129 : //Ad Slot Rule
							final JSONObject jSlotInfo = jAdRuleData.getJSONObject(iCnt).getJSONObject("slotInfo");
							final SlotInfo slotInfo = new SlotInfo();
							
							slotInfo.setAdAudioSlotSize(jSlotInfo.getInt("adAudioSlotSize"));
							slotInfo.setAdImageSlotSize(jSlotInfo.getInt("adImageSlotSize"));
							slotInfo.setAdVideoSlotSize(jSlotInfo.getInt("adVideoSlotSize"));
							slotInfo.setOnlineAdAudioSlotSize(jSlotInfo.getInt("onlineAdAudioSlotSize"));
							slotInfo.setOnlineAdImageSlotSize(jSlotInfo.getInt("onlineAdImageSlotSize"));
							slotInfo.setOnlineAdVideoSlotSize(jSlotInfo.getInt("onlineAdVideoSlotSize"));
														
							rules.setSlotInfo(slotInfo);							
						break;
					}
					
					// A missing field in an entry throws before this add, so no half-built rule is
					// appended, but rules added for earlier entries remain in the list.
					mobAdRules.add(rules);					
				}				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();			
			return false;
		}
		
		return true;
	}	
}
