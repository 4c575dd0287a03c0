/*
 * A value object that pairs an ad id with its validity flag, keeping both as strings, with a
 * labelled multi-line toString.
 */
package raltanix.android.lib;

public class AdIdResults {

	private String adId;
	/**
	 * Validity is held as text rather than a boolean, so callers compare string values.
	 */
	private String adIDIsValid;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdIDIsValid() {
		return adIDIsValid;
	}

	public void setAdIDIsValid(String adIDIsValid) {
		this.adIDIsValid = adIDIsValid;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[AdId] ====> " + this.adId + "\n");
		sb.append("[AdIDIsValid] ====> " + this.adIDIsValid + "\n");

		return sb.toString();
	}

}
