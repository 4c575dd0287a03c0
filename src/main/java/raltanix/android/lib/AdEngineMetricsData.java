/*
 * Holds the counters sent for one ad in a periodic or threshold metrics report: the app id, the ad
 * id and a list of metric entries, which setMetricsList fills with one entry per counter.
 */
package raltanix.android.lib;

import java.util.List;

/**
* Metrics Data 클래스
*/
public class AdEngineMetricsData  {
	
	private List<AdMetricsData> adMetricsData;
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
	public List<AdMetricsData> getAdMetricsData() {
		return adMetricsData;
	}

	/**
	 * This setter fills the field that getAdMetricsData returns.
	 */
	public void setAdMetricsList(List<AdMetricsData> adMetricsData) {
		this.adMetricsData = adMetricsData;
	}
	
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append( "[AdID] ====> " + adId + "\n");
		sb.append( "[AdAppID] ====> " + adAppId + "\n");

		// Requires the list to be set; a null list throws here.
		for(int iCnt = 0; iCnt < adMetricsData.size() ; iCnt++) {
			sb.append( "[AdMeticsData] ====> " + adMetricsData.get(iCnt).toString() + "\n");
		}		
		return sb.toString();
	}

}
