/*
 * Holds the single metric entry that reqAdEngineMetricsOnce sends for one view, click or call
 * event, together with the app id and ad id.
 */
package raltanix.android.lib;

/**
* Metrics Data 클래스
*/
public class AdEngineMetricsDataOne  {
	
	private AdMetricsData adMetricsData;
	private String adAppId;
	private String adId;
	
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getAdAppId() {
		return adAppId;
	}
	public void setAdAppId(String adAppId) {
		this.adAppId = adAppId;
	}
	public AdMetricsData getAdMetricsData() {
		return adMetricsData;
	}

	public void setAdMetricsData(AdMetricsData adMetricsData) {
		this.adMetricsData = adMetricsData;
	}
	
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append( "[AdID] ====> " + adId + "\n");
		sb.append( "[AdAppID] ====> " + adAppId + "\n");

		// Requires adMetricsData to be set; a null value throws here.
		sb.append( "[AdMeticsData] ====> " + adMetricsData.toString() + "\n");
		
		return sb.toString();
	}

}
