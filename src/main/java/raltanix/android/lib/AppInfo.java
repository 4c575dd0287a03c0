/*
 * Holds app and device details gathered by setAppInfo, plus ad-targeting values that the caller
 * sets, and renders them as text with toString. setAppInfo reads the app ID, developer ID and test
 * flag from the running package's manifest meta-data. It then reads the line number from
 * TelephonyManager, the default display size and the device model. Until setAppInfo runs, those
 * fields stay null, 0 or false. The targeting fields start at "all" for kind, "all" for keyword,
 * "none" for region, and 0 for gender and age.
 */
package raltanix.android.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

/**
 * App相关基础信息描述
 * 
 */
public class AppInfo {

    private String appID;//应用ID
    private String devID;//开发者ID
    private String phoneNumber;//手机号码
    private int phoneWidth;   //手机宽  
    private int phoneHeight; //手机高
    private String phoneModel; //手机型号
    /**
     * Built as width, height and a fixed 16, joined by "x"; a 480 by 800 display gives
     * "480x800x16".
     */
    private String phoneMimeType; //手机分辨率,例如：320x480x16
    private String appKind = "all";//应用类型
    private int gender;//性别
    private int age;//年龄
    private String appSearchKeyword = "all";//应用搜索关键字
    private String region = "none";//地域
	/**
	 * These three resource IDs are only stored and returned; nothing in this class chooses one of
	 * them by screen size.
	 */
	private int default320ImageID;
	private int default480ImageID;
	private int default640ImageID;


    public String getAppID() {
		return appID;
	}

	public String getDevID() {
		return devID;
	}

	public int getPhoneWidth() {
		return phoneWidth;
	}

	public int getPhoneHeight() {
		return phoneHeight;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getPhoneMimeType() {
		return phoneMimeType;
	}

	public String getSDK_VERISON() {
		return SDK_VERISON;
	}

	public String getSDK_PLATFORM_ID() {
		return SDK_PLATFORM_ID;
	}

	public String getAppKind() {
		return appKind;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getAppSearchKeyword() {
		return appSearchKeyword;
	}

	public String getRegion() {
		return region;
	}

	public void setAppKind(String appKind) {
		this.appKind = appKind;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAppSearchKeyword(String appSearchKeyword) {
		this.appSearchKeyword = appSearchKeyword;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getDefault320ImageID() {
		return default320ImageID;
	}

	public void setDefault320ImageID(int default320ImageID) {
		this.default320ImageID = default320ImageID;
	}

	public int getDefault480ImageID() {
		return default480ImageID;
	}

	public void setDefault480ImageID(int default480ImageID) {
		this.default480ImageID = default480ImageID;
	}

	public int getDefault640ImageID() {
		return default640ImageID;
	}

	public void setDefault640ImageID(int default640ImageID) {
		this.default640ImageID = default640ImageID;
	}

	/**
	 * Read from the "IsTest" meta-data key, which yields false when the key is absent; it has no
	 * getter and appears only in toString.
	 */
	private boolean isTest;

	/**
	 * Fixed values returned by getSDK_VERISON and getSDK_PLATFORM_ID; toString does not print
	 * them.
	 */
	private final static String SDK_VERISON = "002";//SDK版本信息

	private final static String SDK_PLATFORM_ID = "4";//SDK平台ID

	/**
	 * Returns true only when every step completes. Any exception is swallowed and the method
	 * returns false, keeping the fields set before the failing step. Such exceptions include a
	 * null metaData bundle, a SecurityException from reading the line number without phone-state
	 * permission, or an unknown package.
	 */
	public boolean setAppInfo(Context context) {
		boolean bret = false;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data entries, which throws here. A
			// single missing key just gives null.
			this.appID = appInfo.metaData.getString("ApplicationID");
			this.devID = appInfo.metaData.getString("DeveloperID");
			this.isTest = appInfo.metaData.getBoolean("IsTest");
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Can be null or empty when the SIM exposes no number; the value is stored as it is.
			this.phoneNumber = tm.getLine1Number();
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			// The display size follows the current rotation, so width and height swap between
			// portrait and landscape.
			this.phoneWidth = d.getWidth();
			this.phoneHeight = d.getHeight();
			this.phoneMimeType = phoneWidth + "x" + phoneHeight + "x16";
			this.phoneModel = Build.MODEL;
			bret = true;

		} catch (Exception e) {
		}
		return bret;
	}

	@Override
	public String toString() {
		// Writes one line per field in the form "name ==> [value]"; the default image IDs and SDK
		// constants are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("AppID ==> [").append(appID).append("]\n");
		sb.append("devID ==> [").append(devID).append("]\n");
		sb.append("isTest ==> [").append(isTest).append("]\n");
		sb.append("appKind ==> [").append(appKind).append("]\n");
		sb.append("gender ==> [").append(gender).append("]\n");
		sb.append("age ==> [").append(age).append("]\n");
		sb.append("appSearchKeyword ==> [").append(appSearchKeyword).append("]\n");
		sb.append("phoneWidth ==> [").append(phoneWidth).append("]\n");
		sb.append("phoneHeight ==> [").append(phoneHeight).append("]\n");
		sb.append("phoneNumber ==> [").append(phoneNumber).append("]\n");
		sb.append("phoneModel ==> [").append(phoneModel).append("]\n");
		sb.append("phoneMimeType ==> [").append(phoneMimeType).append("]");
		return sb.toString();
	}

}
