/*
 * Holds the fields of one received ad content item as plain strings, plus a raw byte payload and
 * an InteractivityActions object, each behind a getter and setter with no validation or
 * conversion. toString lays every field out one per line for logging. toDBString joins the fields
 * as "&name=value" pairs, appends the actions' own toDBString text and leaves out the payload.
 * Both renderers call methods on interactivityActions, so it must be set before either is used.
 */
package raltanix.android.lib;

/********************************************************************
 * 수신한 광고 컨텐츠 데이터를 파싱하여 저장.
 ********************************************************************/
public class AdContentData {

	/**
	 * Ad Currency Header
	 * 광고비 산정을 위한 통화 단위
	 */
	private String adCurrency;
	
	// Multipart type
	private String mimeType; // type
	
	private String mimeVersion; // pp-root-content-type :application/smil

	/**
	 * Content Payload
	 * 광고 컨텐츠의 바이너리 데이터
	 */
	private byte[] adContentPayload;

	// 이미지 Location(URI)
	private String adLocationURI;

	// 컨텐츠 Size
	private String adContentSize;

	// 이미지 Text Encoding Type
	private String textEncoding;
	/**
	 * 광고 액션 정보
	  */	
	private InteractivityActions interactivityActions;
	
	/**
	 * X-size-w : 광고의 넓이
	 */
	private String adWidth;

	/**
	 * X-size-h : 광고의 높이
	 */
	private String adHeight;
	
	/**
	 * X-ad-duration : 광고 duration
	 */
	private String adDuration;
	
	/**
	 * X-ad-priority : 광고의 우선순위
	 */
	private String adPriority;
	
	
	// Ad Currency Header
	public String getAdCurrency() {
		return adCurrency;
	}

	public void setAdCurrency(String adCurrency) {
		this.adCurrency = adCurrency;
	}

	// Multipart type
	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeVersion() {
		return mimeVersion;
	}

	public void setMimeVersion(String mimeVersion) {
		this.mimeVersion = mimeVersion;
	}

	// Content Payload
	public byte[] getAdContentPayload() {
		// Returns the stored array itself, so changes the caller makes to it show up in this
		// object.
		return adContentPayload;
	}

	public void setAdContentPayload(byte[] adContentPayload) {
		// Keeps the caller's array reference, not a copy.
		this.adContentPayload = adContentPayload;
	}

	public String getAdLocationURI() {
		return adLocationURI;
	}

	public void setAdLocationURI(String adLocationURI) {
		this.adLocationURI = adLocationURI;
	}

	public String getAdContentSize() {
		return adContentSize;
	}

	public void setAdContentSize(String adContentSize) {
		// Size, width, height, duration and priority are kept as text and never parsed inside this
		// class.
		this.adContentSize = adContentSize;
	}

	public String getTextEncoding() {
		return textEncoding;
	}

	public void setTextEncoding(String textEncoding) {
		this.textEncoding = textEncoding;
	}
	
	public InteractivityActions getInteractivityActions() {
		return interactivityActions;
	}

	public void setInteractivityActions(InteractivityActions interactivityActions) {
		this.interactivityActions = interactivityActions;
	}
	
	

	// 광고 넓이
	public String getAdWidth() {
		return adWidth;
	}

	public void setAdWidth(String adWidth) {
		this.adWidth = adWidth;
	}

	// 광고 높이
	public String getAdHeight() {
		return adHeight;
	}

	public void setAdHeight(String adHeight) {
		this.adHeight = adHeight;
	}

	// Ad duration
	public String getAdDuration() {
		return adDuration;
	}

	public void setAdDuration(String adDuration) {
		this.adDuration = adDuration;
	}
	
	// 광고 우선순위(priority)
	public String getAdPriority() {
		return adPriority;
	}

	public void setAdPriority(String adPriority) {
		this.adPriority = adPriority;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[AdCurrency]"+" ====> "+adCurrency+"\n");
		sb.append("[MIME-TYPE]"+" ====> "+mimeType+"\n");
		sb.append("[MIME-VERSION]"+" ====> "+mimeVersion+"\n");
		// Concatenating a byte array prints its type and identity hash, not its contents.
		sb.append("[AdContentPayload]"+" ====> "+adContentPayload+"\n");
		sb.append("[AdLocationURI]"+" ====> "+adLocationURI+"\n");
		sb.append("[AdContentSize]"+" ====> "+adContentSize+"\n");
		sb.append("[TextEncoding]"+" ====> "+textEncoding+"\n");
		// Throws NullPointerException when no actions have been set.
		sb.append("[InteractivityActions]"+" ====> "+interactivityActions.toString()+"\n");
		sb.append("[AdWidth]"+" ====> "+adWidth+"\n");
		sb.append("[AdHeight]"+" ====> "+adHeight+"\n");
		sb.append("[AdDuration]"+" ====> "+adDuration+"\n");
		sb.append("[AdPriority]"+" ====> "+adPriority+"\n");
		
		return sb.toString();
	}
	
   	/**
   	 * Every pair starts with "&", so the result begins with "&adCurrency=", and unset fields
   	 * appear as the text "null"; the string ends with the adPriority value, with no "&" after it.
   	 */
   	public String toDBString(){
		StringBuffer sb = new StringBuffer();	
		sb.append("&adCurrency=");
		sb.append(adCurrency);
		sb.append("&mimeType=");
		sb.append(mimeType);
		sb.append("&mimeVersion=");
		sb.append(mimeVersion);
		sb.append("&adLocationURI=");
		sb.append(adLocationURI);
		sb.append("&adContentSize=");
		sb.append(adContentSize);
		sb.append("&textEncoding=");
		sb.append(textEncoding);
		// No "&" or name is added here; the actions' text is appended as returned.
		sb.append(interactivityActions.toDBString());
		sb.append("&adWidth=");
		sb.append(adWidth);
		sb.append("&adHeight=");
		sb.append(adHeight);
		sb.append("&adDuration=");
		sb.append(adDuration);
		sb.append("&adPriority=");
		sb.append(adPriority);
		
		return sb.toString();
	}
			
	
}
