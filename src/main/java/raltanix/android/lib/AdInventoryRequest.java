/*
 * A request bean for asking the ad engine for ads. Callers set sixteen string fields covering
 * identity, currency, urgency, contextual and search keywords, and audience data such as gender,
 * age, region and zone code. toParamSet turns them into form parameters in one fixed order. Unlike
 * the metrics reports, nothing is encrypted, and fields left unset are still added as pairs with a
 * null value. toString lists the same fields in the same order.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdInventoryRequest {

	/**
	 * Every field is a String, including numeric-looking ones such as age and numberOfAds, so
	 * values reach the parameter list exactly as set, with no formatting or range check.
	 */
	private String version;
	private String adEngineId;
	private String messageId;
	private String adAppId;
	private String adCurrency;
	private String requestUrgency;
	private String contextualDataId;
	private String contextKeyword;
	private String appKind;
	private String searchKeyword;
	private String gender;
	private String age;
	private String region;
	private String zoneCode;

	private String numberOfAds;// 要幾則廣告

	/**
	 * Sent as the last parameter; like every other field, it is passed on untouched.
	 */
	private String adProvider;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAdEngineId() {
		return adEngineId;
	}

	public void setAdEngineId(String adEngineId) {
		this.adEngineId = adEngineId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getAdAppId() {
		return adAppId;
	}

	public void setAdAppId(String adAppId) {
		this.adAppId = adAppId;
	}

	public String getAdCurrency() {
		return adCurrency;
	}

	public void setAdCurrency(String adCurrency) {
		this.adCurrency = adCurrency;
	}

	public String getRequestUrgency() {
		return this.requestUrgency;
	}

	public void setRequestUrgency(String requestUrgency) {
		this.requestUrgency = requestUrgency;
	}

	public String getContextualDataId() {
		return this.contextualDataId;
	}

	public void setContextualDataId(String contextualDataId) {
		this.contextualDataId = contextualDataId;
	}

	public String getContextKeyword() {
		return this.contextKeyword;
	}

	public void setContextKeyword(String contextKeyword) {
		this.contextKeyword = contextKeyword;
	}

	public String getAppKind() {
		return this.appKind;
	}

	public void setAppKind(String appKind) {
		this.appKind = appKind;
	}

	public String getSearchKeyword() {
		return this.searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNumberOfAds() {
		return numberOfAds;
	}

	public void setNumberOfAds(String numberOfAds) {
		this.numberOfAds = numberOfAds;
	}

	public String getAdProvider() {
		return adProvider;
	}

	public void setAdProvider(String adProvider) {
		this.adProvider = adProvider;
	}

	public String getZoneCode() {
		return zoneCode;
	}

	public void setZoneCode(String zoneCode) {
		this.zoneCode = zoneCode;
	}

	/**
	 * The lines follow the same order as toParamSet, with zoneCode before region, so the two
	 * outputs line up entry by entry.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[Version] ====> " + this.version + "\n");
		sb.append("[AdEngineID] ====> " + this.adEngineId + "\n");
		sb.append("[MessageID] ====> " + this.messageId + "\n");
		sb.append("[AdAppId] ====> " + this.adAppId + "\n");
		sb.append("[AdCurrency] ====> " + this.adCurrency + "\n");
		sb.append("[RequestUrgency] ====> " + this.requestUrgency + "\n");
		sb.append("[CtxDataID] ====> " + this.contextualDataId + "\n");
		sb.append("[CtxKeyword] ====> " + this.contextKeyword + "\n");
		sb.append("[AppKind] ====> " + this.appKind + "\n");
		sb.append("[SearchKeyword] ====> " + this.searchKeyword + "\n");
		sb.append("[Gender] ====> " + this.gender + "\n");
		sb.append("[Age] ====> " + this.age + "\n");
		sb.append("[ZoneCode] ====> " + this.zoneCode + "\n");
		sb.append("[Region] ====> " + this.region + "\n");
		sb.append("[NumberOfAds] ====> " + this.numberOfAds + "\n");
		sb.append("[AdProvider] ====> " + this.adProvider + "\n");

		return sb.toString();
	}

	/**
	 * 將請求參數包裝為NameValuePair
	 */
	public List<NameValuePair> toParamSet() {

		// The 2 is only an initial capacity hint; sixteen pairs are added and the list grows to
		// fit them.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		// Each pair reads its value through the getter rather than the field, so a subclass that
		// overrides a getter changes what is added.
		nameValuePairs.add(new BasicNameValuePair("version", this.getVersion()));
		nameValuePairs.add(new BasicNameValuePair("adEngineId", this
				.getAdEngineId()));
		nameValuePairs
				.add(new BasicNameValuePair("messageId", this.getMessageId()));
		nameValuePairs
				.add(new BasicNameValuePair("adAppId", this.getAdAppId()));
		nameValuePairs.add(new BasicNameValuePair("adCurrency", this
				.getAdCurrency()));
		nameValuePairs.add(new BasicNameValuePair("requestUrgency", this
				.getRequestUrgency()));

		// The contextual and search fields are sent as raw text; no encoding is applied at this
		// level.
		nameValuePairs.add(new BasicNameValuePair("contextualDataId", this
				.getContextualDataId()));
		nameValuePairs.add(new BasicNameValuePair("contextKeyword", this
				.getContextKeyword()));

		nameValuePairs
				.add(new BasicNameValuePair("appKind", this.getAppKind()));

		nameValuePairs.add(new BasicNameValuePair("searchKeyword", this
				.getSearchKeyword()));
		nameValuePairs.add(new BasicNameValuePair("gender", this.getGender()));
		nameValuePairs.add(new BasicNameValuePair("age", this.getAge()));
		nameValuePairs.add(new BasicNameValuePair("zoneCode", this
				.getZoneCode()));
		// zoneCode comes before region here, even though the fields are declared in the opposite
		// order, so the declaration order does not define the parameter order.
		nameValuePairs.add(new BasicNameValuePair("region", this.getRegion()));

		// numberOfAds and adProvider always end the list, giving sixteen pairs whatever has been
		// set; for example, a request with only version set still yields sixteen pairs, fifteen of
		// them with null values.
		nameValuePairs.add(new BasicNameValuePair("numberOfAds", this
				.getNumberOfAds()));
		nameValuePairs.add(new BasicNameValuePair("adProvider", this
				.getAdProvider()));

		return nameValuePairs;

	}

}
