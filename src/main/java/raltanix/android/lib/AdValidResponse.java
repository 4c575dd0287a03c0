/*
 * Parses an ad-validity JSON reply into a message id and one AdIdResults per ad id. setJSON2Bean
 * fills both from the JSON, and toString prints the id followed by each result.
 */
package raltanix.android.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdValidResponse {
	private String messageId;
	/**
	 * Starts as an empty list, so toString works before any parse.
	 */
	private List<AdIdResults> adIdResults = new ArrayList<AdIdResults>();
	
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public List<AdIdResults> getAdIdResults() {
		return adIdResults;
	}

	public void setAdIdResults(List<AdIdResults> adIdResults) {
		this.adIdResults = adIdResults;
	}
	
	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[MessageId] ====> "+messageId+"\n");
		
		for (AdIdResults a: adIdResults) {
			sb.append("[AdValidData] ====> "+a.toString()+"\n");
		}
		return sb.toString();
	}
	/**
	 * Returns false on any JSONException; an empty adIdResults array succeeds and leaves the list
	 * empty.
	 */
	public boolean setJSON2Bean(String jsonStr) {

		JSONObject jObject = null;		
		try {
			jObject = new JSONObject(jsonStr);

			// messageId is set before the array is read, so it stays updated even when a later key
			// is missing and false is returned.
			messageId = jObject.getString("messageId");
		
			/*
			 * AdIdValid Data 추출
			 */			
			JSONArray jAdIdData = jObject.getJSONArray("adIdResults");

			if( jAdIdData.length() > 0 ) {

				// Only a non-empty array replaces the list; parsing again with an empty array
				// keeps the earlier results.
				adIdResults = new ArrayList<AdIdResults>(2);
				for (int iCnt=0;iCnt<jAdIdData.length();iCnt++) {
					AdIdResults a = new AdIdResults();
					a.setAdId(jAdIdData.getJSONObject(iCnt).getString("adId"));
					// adIdIsValid is read as a string, not as a JSON boolean.
					a.setAdIDIsValid(jAdIdData.getJSONObject(iCnt).getString("adIdIsValid"));
					adIdResults.add(a);					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();			
			return false;
		}
		
		return true;
	}
	
}
