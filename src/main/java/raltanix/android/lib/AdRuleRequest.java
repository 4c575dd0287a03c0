/*
 * Holds the two ids sent when requesting ad rules and turns them into form parameters. toParamSet
 * yields exactly two pairs, adEngineId first and messageId second.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdRuleRequest {
	private String messageId;
	private String adEngineId;
	
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getAdEngineId() {
		return adEngineId;
	}
	public void setAdEngineId(String adEngineId) {
		this.adEngineId = adEngineId;
	}
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[messageId] ====> "+messageId+"\n");
		sb.append("[adEngineId] ====> "+adEngineId+"\n");
		
		return sb.toString();
	}
	/**
	 * Set Request Parameter
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> toParamSet() {
		// Each call builds a fresh list, so a caller may add to it without changing later results.
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		
		nameValuePairs.add(new BasicNameValuePair("adEngineId",adEngineId));		
		nameValuePairs.add(new BasicNameValuePair("messageId",messageId));		
		
		return nameValuePairs;
	}
}
