/*
 * Holds the five fields of an ad engine id request and turns them into form parameters.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request for a new ad engine id, sent through AdRequester.
 */
public class AdEngineRequest {
	/**
	 * Only toParamSet reads these fields, and each stays null until its setter runs.
	 */
	private String appId;
	private String developerId;
	private String machineInfo;
	private String phoneNumber;
	private String platformId;
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}
	public void setMachineInfo(String machineInfo) {
		this.machineInfo = machineInfo;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	/**
	 * Set Request Parameter
	 * @return List<NameValuePair>
	 */
	public List<NameValuePair> toParamSet() {
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		
		// Pairs are added in this fixed order, and an unset field still gives its pair, with a
		// null value.
		nameValuePairs.add(new BasicNameValuePair("appId",appId));
		nameValuePairs.add(new BasicNameValuePair("developerId",developerId));
		nameValuePairs.add(new BasicNameValuePair("machineInfo",machineInfo));
		nameValuePairs.add(new BasicNameValuePair("phoneNumber",phoneNumber));
		nameValuePairs.add(new BasicNameValuePair("platformId",platformId));
		
		return nameValuePairs;
	}
}
