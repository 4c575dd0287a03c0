/*
 * Sends one form-encoded POST per call to the ad server and returns the response body.
 * requestRALTANIX joins the shared base URL with the command chosen by cmdID, posts the pairs as
 * UTF-8 and reads the body through convertStreamToString. setURL changes the static base URL for
 * every later call.
 */
package raltanix.android.lib;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class AdRequester {
	private static String REQ_URL = "https://igw.adserver.example/igw/";

	/**
	 * cmdID indexes this array, so it must be 0 to 4; any other value throws
	 * ArrayIndexOutOfBoundsException before a request is sent.
	 */
	private static final String COMMAND[] = {
		"adEngineReq.raltanix",
		"adRequest.raltanix",
		"adMetricReq.raltanix",
		"adRuleReq.raltanix",
		"adValidReq.raltanix"
	};

	public static StringBuffer requestRALTANIX(int cmdID, List<NameValuePair> postList) {
		int status;
		long requestTime = 0L;
		long responseTime = 0L;

		requestTime = System.currentTimeMillis();

		String requestURL = REQ_URL+COMMAND[cmdID];
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(requestURL);

		try {

			httppost.setEntity(new UrlEncodedFormEntity(postList,HTTP.UTF_8));

			// execute blocks the calling thread until the server answers or the transport fails.
			HttpResponse response = httpclient.execute(httppost);
			responseTime = System.currentTimeMillis();

			status = response.getStatusLine().getStatusCode();

			/*
			 * Check the Http Request is Success or Fail.
			 * Success Response : HTTP_OK - 200
			 */
			if (status == HttpStatus.SC_OK) {

				/*
				 *  Convert InputStream to String 
				 */
				StringBuffer responseData = convertStreamToString(response.getEntity().getContent());

				// Metric requests only report success
				if (cmdID == 2) {  
					responseData = new StringBuffer("OK");
				}

				return responseData;
			} else {
				//Something is wrong when received data from server.

				return null;
			}

		} catch (ClientProtocolException e) {
			// getMessage() may be null, which Log.e does not accept, so it goes as text.
			Log.e("[ERROR]", "" + e.getMessage());
		} catch (IOException e) {
			Log.e("[ERROR]", "" + e.getMessage());
		}

		// A non-200 status or a transport error both yield null, so callers must check for null
		// before parsing.
		return null;
	}

	private static StringBuffer convertStreamToString(InputStream is) {

		StringBuffer reqData = new StringBuffer(8192);
		byte[] b = new byte[8192];
		int iCnt = -1;

		try {
			while( true ){
				// read returns -1 at end of stream; a count of zero appends nothing and the loop
				// reads again.
				iCnt = is.read(b);

				if( iCnt == -1 ){
					break;
				} else if ( iCnt > 0  ){
					reqData.append(new String(b,0,iCnt));
				}
			}

		} catch(IOException e) {
			// An IOException mid-read ends the loop, and whatever was read so far is returned.
			e.printStackTrace();
		}

		return reqData;
	}

	public static void setURL(String url) {
		REQ_URL = url;
	}

	public static String getURL() {
		return REQ_URL;
	}
}
