package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request for a new ad engine id, sent through AdRequester.
 */
public class AdEngineRequest {
	private String appId;
	private String developerId;
	private String machineInfo;
	private String phoneNumber;
	private String platformId;
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getDeveloperId() {
		return developerId;
	}
	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}
	public String getMachineInfo() {
		return machineInfo;
	}
	public void setMachineInfo(String machineInfo) {
		this.machineInfo = machineInfo;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPlatformId() {
		return platformId;
	}
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[appId] ====> "+appId+"\n");
		sb.append("[developerId] ====> "+developerId+"\n");
		sb.append("[machineInfo] ====> "+machineInfo+"\n");
		sb.append("[phoneNumber] ====> "+phoneNumber+"\n");
		sb.append("[platformId] ====> "+platformId+"\n");
		
		return sb.toString();
	}
	/**
	 * Set Request Parameter
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> toParamSet() {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		
		nameValuePairs.add(new BasicNameValuePair("appId",appId));
		nameValuePairs.add(new BasicNameValuePair("developerId",developerId));
		nameValuePairs.add(new BasicNameValuePair("machineInfo",machineInfo));
		nameValuePairs.add(new BasicNameValuePair("phoneNumber",phoneNumber));
		nameValuePairs.add(new BasicNameValuePair("platformId",platformId));
		
		return nameValuePairs;
	}
}
