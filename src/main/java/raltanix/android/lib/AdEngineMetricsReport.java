/*
 * Flattens a batch of ad metrics into form parameters for the ad engine server. A caller sets the
 * engine id, the message id and a list of AdEngineMetricsData, each of which holds its own list of
 * AdMetricsData. toParamSet walks both levels in order and emits one flat list in which per-ad and
 * per-metric names repeat. The three counts go through AES keyed by the engine id, and everything
 * else is sent as plain text. The list must be set before toString or toParamSet is called, since
 * both call size() on it.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdEngineMetricsReport {

	private static final String TAG = "AdEngineMetricsReport";

	private String adEngineId;
	private String messageId;
	/**
	 * Two levels of data: each entry carries an ad's ids plus its own list of metric records.
	 */
	private List<AdEngineMetricsData> adEngineMetricsData;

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

	public List<AdEngineMetricsData> getAdEngineMetricsData() {
		return adEngineMetricsData;
	}

	public void setAdEngineMetricsData(
			List<AdEngineMetricsData> adEngineMetricsData) {
		this.adEngineMetricsData = adEngineMetricsData;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[adEngineID] ====> " + this.adEngineId + "\n");
		sb.append("[messageID] ====> " + this.messageId + "\n");

		// Writes one line per entry, built from that entry's own toString.
		for (int iCnt = 0; iCnt < this.adEngineMetricsData.size(); iCnt++) {
			sb.append("[AdEngineMetricsData] ====> "
					+ this.adEngineMetricsData.get(iCnt).toString() + "\n");
		}

		return sb.toString();
	}

	/**
	 * 將必要資訊包裝為NameValuePair，計數欄位以AES加密
	 */
	public List<NameValuePair> toParamSet() {

		AES aes = new AES();

		// The 2 is only an initial capacity; the ArrayList grows as pairs are added.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("adEngineId", this
				.getAdEngineId()));
		nameValuePairs
				.add(new BasicNameValuePair("messageId", this.getMessageId()));

		// Names such as adId and metricType repeat for every entry, so the pairs can only be
		// grouped by position. An adId and adAppId pair starts each ad, and each run of eight
		// metric pairs after it belongs to that ad until the next adId. One entry with three
		// metrics yields 2 + 2 + 3 × 8 = 28 pairs.
		for (int iCnt = 0; iCnt < this.adEngineMetricsData.size(); iCnt++) {
			AdEngineMetricsData mData = this.adEngineMetricsData.get(iCnt);
			nameValuePairs.add(new BasicNameValuePair("adId", mData.getAdId()));
			nameValuePairs.add(new BasicNameValuePair("adAppId", mData
					.getAdAppId()));

			for (int jCnt = 0; jCnt < mData.getAdMetricsData().size(); jCnt++) {

				AdMetricsData data = mData.getAdMetricsData().get(jCnt);
				int metricType = data.getMetricType();
				nameValuePairs
						.add(new BasicNameValuePair("metricType",
								String.valueOf(metricType)));
				nameValuePairs.add(new BasicNameValuePair(
						"viewDuration",
						String.valueOf(data.getViewDuration())));
				nameValuePairs.add(new BasicNameValuePair("displayDateTime",
						data.getDisplayDateTime()));
				nameValuePairs.add(new BasicNameValuePair(
						"validatedByAdEngine", String.valueOf(data.isValidatedByAdEngine())));
				nameValuePairs.add(new BasicNameValuePair("validationResult",
						String.valueOf(data.isValidationResult())));

				// Each count becomes its decimal string, for example "3" for three displays, and
				// that string is passed to AES_Encrypt with the engine id as the first argument,
				// so adEngineId has to be set before this runs.
				nameValuePairs.add(new BasicNameValuePair("displayCount", aes
						.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getDisplayCount()))));
				nameValuePairs.add(new BasicNameValuePair("clickCount", aes
						.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getClickCount()))));
				nameValuePairs.add(new BasicNameValuePair("callCount", aes
						.AES_Encrypt(this.getAdEngineId(), String.valueOf(data.getCallCount()))));
			}
		}

		return nameValuePairs;
	}
}
