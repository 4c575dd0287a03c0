/*
 * Holds one advertisement received from the ad server and rebuilds it from a JSON reply.
 * setJSON2Bean fills the top-level fields, then builds a new AdContentData from the nested
 * adContentData object and attaches an InteractivityActions built from the object nested inside
 * that. toString renders the fields for logging, and toDBString joins them into one key=value
 * text. Both rendering methods read adContentData, so they need a prior parse or a call to
 * setAdContentData.
 */
package raltanix.android.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInventoryResponse {

	private String adId;
	/**
	 * Set only by setJSON2Bean or setAdContentData; every other field here is kept as the raw
	 * string from the reply.
	 */
	private AdContentData adContentData;
	private String validStartDate;
	private String validEndDate;
	private String adAppId;
	private String displayTime;
	private String frequencyCap;
	private String numAds;
	private String messageId;
	private String preserveAdFormat;
	
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public AdContentData getAdContentData() {
		return adContentData;
	}
	public void setAdContentData(AdContentData adContentData) {
		this.adContentData = adContentData;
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
	public String getAdAppId() {
		return adAppId;
	}
	public void setAdAppId(String adAppId) {
		this.adAppId = adAppId;
	}
	public String getDisplayTime() {
		return displayTime;
	}
	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}
	public String getFrequencyCap() {
		return frequencyCap;
	}
	public void setFrequencyCap(String frequencyCap) {
		this.frequencyCap = frequencyCap;
	}
	public String getNumAds() {
		return numAds;
	}
	public void setNumAds(String numAds) {
		this.numAds = numAds;
	}
	public String getPreserveAdFormat() {
		return preserveAdFormat;
	}
	public void setPreserveAdFormat(String preserveAdFormat) {
		this.preserveAdFormat = preserveAdFormat;
	}
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[AdId] ====> "+adId+"\n");
		sb.append("[MessageID] ====> "+messageId+"\n");
		// Throws NullPointerException when adContentData was never set, while any other unset
		// field prints as the text null.
		sb.append("[AdContentData] ====> "+adContentData.toString()+"\n");
		sb.append("[ValidStartDate] ====> "+validStartDate+"\n");
		sb.append("[ValidEndDate] ====> "+validEndDate+"\n");
		sb.append("[AdAppId] ====> "+adAppId+"\n");
		sb.append("[DisplayTime] ====> "+displayTime+"\n");
		sb.append("[FrequencyCap] ====> "+frequencyCap+"\n");
		sb.append("[NumAds] ====> "+numAds+"\n");
		sb.append("[PreserveAdFormat] ====> "+preserveAdFormat+"\n");		
		
		return sb.toString();
	}
	public boolean setJSON2Bean(String jsonStr) {

		JSONObject jObject = null;		
		try {
			// Malformed JSON or any missing key raises JSONException. Fields are assigned one at a
			// time, so a failure midway returns false but leaves the earlier fields already
			// overwritten.
			jObject = new JSONObject(jsonStr);
			
			adId = jObject.getString("adId");
			messageId = jObject.getString("messageId");
			validStartDate = jObject.getString("validStartDate");
			validEndDate = jObject.getString("validEndDate");
			adAppId = jObject.getString("adAppId");
			displayTime = jObject.getString("displayTime");
			frequencyCap = jObject.getString("frequencyCap");
			numAds = jObject.getString("numAds");	
			preserveAdFormat = jObject.getString("preserveAdFormat");
			
			// A new content object is made only after every top-level key has been read, so a
			// failure among those keys keeps the previous adContentData.
			JSONObject jContentData = jObject.getJSONObject("adContentData");
			adContentData = new AdContentData();
			// The payload arrives Base64-encoded and is stored already decoded by
			// Base64Coder.decode.
			adContentData.setAdContentPayload(Base64Coder.decode(jContentData.getString("adContentPayload")));
			adContentData.setMimeType(jContentData.getString("mimeType"));
			adContentData.setMimeVersion(jContentData.getString("mimeVersion"));
			adContentData.setAdCurrency(jContentData.getString("adCurrency"));
			adContentData.setAdLocationURI(jContentData.getString("adLocationURI"));
			adContentData.setAdContentSize(jContentData.getString("adContentSize"));
			adContentData.setTextEncoding(jContentData.getString("textEncoding"));
			adContentData.setAdWidth(jContentData.getString("adWidth"));
			adContentData.setAdHeight(jContentData.getString("adHeight"));
			adContentData.setAdDuration(jContentData.getString("adDuration"));
			adContentData.setAdPriority(jContentData.getString("adPriority"));
		
			// The actions object sits inside adContentData rather than at the top level of the
			// reply.
			JSONObject jActionData = jContentData.getJSONObject("interactivityActions");
			InteractivityActions action = new InteractivityActions();
			action.setDefaultAction(jActionData.getBoolean("defaultAction"));
			action.setInteractivityActions(jActionData.getString("interactivityActions"));
			action.setInteractivityActionURIs(jActionData.getString("interactivityActionURIs"));
			
			// The new content object was stored before the actions were read, so a failure in the
			// three action keys leaves adContentData without actions.
			adContentData.setInteractivityActions(action);
			
		} catch (JSONException e) {
			e.printStackTrace();			
			return false;
		}
		
		return true;
	}
	public String toDBString() {
		StringBuffer sb = new StringBuffer();

		// Pieces are joined as key=value with '&', values go in unencoded, and messageId is not
		// included.
		sb.append("adId=").append(adId);
		// The content part follows the adId value directly, since no separator is added at this
		// point.
		sb.append(adContentData.toDBString());
		sb.append("&validStartDate=").append(validStartDate);
		sb.append("&validEndDate=").append(validEndDate);
		sb.append("&adAppId=").append(adAppId);
		sb.append("&displayTime=").append(displayTime);
		sb.append("&frequencyCap=").append(frequencyCap);
		sb.append("&numAds=").append(numAds);
		sb.append("&preserveAdFormat=").append(preserveAdFormat);
		
		return sb.toString();
	}	
}
