/*
 * Holds the ad engine server's reply. setJSON2Bean parses a JSON text, decrypts the adEngineId
 * field through AES, and copies appId and messageId as they are.
 */
package raltanix.android.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEngineResponse {

	/**
	 * These fields are package-private, so classes in this package can read or write them without
	 * using the accessors.
	 */
	String adEngineId;
	String appId;
	String messageId;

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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[adEngineId] ====> " + this.adEngineId + "\n");
		sb.append("[messageId] ====> " + this.messageId + "\n");
		sb.append("[appId] ====> " + this.appId + "\n");

		return sb.toString();
	}

	/**
	 * 將AdEngine Server回應的JSON資料寫入此物件裡
	 * 
	 * @param msgJSON
	 *            JSON格式的資料
	 * @return 解析成功時為true
	 */
	public boolean setJSON2Bean(String msgJSON) {
		boolean isSuccess = true;
		AES aes = new AES();
		try {
			JSONObject jsonObj = new JSONObject(msgJSON);
			// Fields are assigned one after another. If a later key is missing, getString throws
			// JSONException and the method returns false with earlier fields already overwritten;
			// for example, a reply holding only adEngineId and appId updates both and leaves
			// messageId unchanged. Only the engine id is decrypted, and AES_Decrypt is called with
			// null as its first argument.
			this.adEngineId = aes.AES_Decrypt(null, jsonObj.getString("adEngineId"));
			this.appId = jsonObj.getString("appId");
			this.messageId = jsonObj.getString("messageId");
		} catch (JSONException e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}
}
