/*
 * Does the same parameter flattening as AdEngineMetricsReport, but for one ad with one metric
 * record, so there are no loops and the output order is fixed. toParamSet always emits twelve
 * pairs: engine id, message id, ad id, ad app id, five plain metric fields, and three counts
 * passed through AES with the engine id. The data object must be set through
 * setAdEngineMetricsDataOnce before toString or toParamSet is called, because both dereference it
 * directly.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdEngineMetricsReportOnce {

	private static final String TAG = "AdEngineMetricsReportOnce";

	private String adEngineId;
	private String messageId;
	private AdEngineMetricsDataOne adEngineMetricsData;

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

	public AdEngineMetricsDataOne getAdEngineMetricsData() {
		return adEngineMetricsData;
	}

	/**
	 * Its name differs from the getter's; it is the only way the data field gets filled.
	 */
	public void setAdEngineMetricsDataOnce(
			AdEngineMetricsDataOne adEngineMetricsData) {
		this.adEngineMetricsData = adEngineMetricsData;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[adEngineID] ====> " + this.adEngineId + "\n");
		sb.append("[messageID] ====> " + this.messageId + "\n");

		sb.append("[AdEngineMetricsData] ====> "
				+ this.adEngineMetricsData.toString() + "\n");

		return sb.toString();
	}

	/**
	 * 將必要資訊包裝為NameValuePair，計數欄位以AES加密
	 */
	public List<NameValuePair> toParamSet() {

		AES aes = new AES();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("adEngineId", this
				.getAdEngineId()));
		nameValuePairs
				.add(new BasicNameValuePair("messageId", this.getMessageId()));

		// A null data object, or a null from getAdMetricsData, throws NullPointerException before
		// any list is returned.
		AdEngineMetricsDataOne mData = this.adEngineMetricsData;
		nameValuePairs.add(new BasicNameValuePair("adId", mData.getAdId()));
		nameValuePairs.add(new BasicNameValuePair("adAppId", mData
				.getAdAppId()));

		AdMetricsData data = mData.getAdMetricsData();
		int metricType = data.getMetricType();
		// The int metricType is rendered in decimal, and the two booleans below become "true" or
		// "false" through String.valueOf.
		nameValuePairs.add(new BasicNameValuePair("metricType",
				String.valueOf(metricType)));
		nameValuePairs.add(new BasicNameValuePair("viewDuration",
				String.valueOf(data.getViewDuration())));
		nameValuePairs.add(new BasicNameValuePair("displayDateTime", data
				.getDisplayDateTime()));
		nameValuePairs.add(new BasicNameValuePair("validatedByAdEngine",
				String.valueOf(data.isValidatedByAdEngine())));
		nameValuePairs.add(new BasicNameValuePair("validationResult",
				String.valueOf(data.isValidationResult())));

		// Each count is encrypted separately with the same engine id, so the three values never
		// share one cipher call.
		nameValuePairs.add(new BasicNameValuePair("displayCount", aes
				.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getDisplayCount()))));
		nameValuePairs.add(new BasicNameValuePair("clickCount", aes
				.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getClickCount()))));
		nameValuePairs.add(new BasicNameValuePair("callCount", aes
				.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getCallCount()))));

		return nameValuePairs;
	}

}
