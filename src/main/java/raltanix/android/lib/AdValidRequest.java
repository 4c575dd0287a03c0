/*
 * Holds the fields of an ad validity request and turns them into form parameters. toParamSet lists
 * adEngineId, messageId and region, then adds one "adId" pair per array entry, so {"a","b"} is
 * posted as adId=a&adId=b.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdValidRequest {
	private String messageId;
	private String adEngineId;
	private String region;
	/**
	 * toString and toParamSet both loop over this array, so it must be set, even if only to an
	 * empty array, before either is called.
	 */
	private String[] adIdList;
	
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
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String[] getAdIdList() {
		return adIdList;
	}
	public void setAdIdList(String[] adIdList) {
		this.adIdList = adIdList;
	}
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[MessageId] ====> "+messageId+"\n");
		sb.append("[AdEngineId] ====> "+adEngineId+"\n");
		sb.append("[Region] ====> "+region+"\n");
		
		for (int iCnt=0;iCnt<adIdList.length;iCnt++) {
			sb.append("[AdId] ====> "+adIdList[iCnt]+"\n");			
		}
		
		return sb.toString();
	}
	/**
	 * Set Request Parameter
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> toParamSet() {
		// The capacity of 2 is only a starting size; the list grows as ids are added.
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("adEngineId",adEngineId));
		nameValuePairs.add(new BasicNameValuePair("messageId",messageId));		
		nameValuePairs.add(new BasicNameValuePair("region",region));	

		for (String data : adIdList) {
			nameValuePairs.add(new BasicNameValuePair("adId",data));
		}
			
		return nameValuePairs;
	}
}
