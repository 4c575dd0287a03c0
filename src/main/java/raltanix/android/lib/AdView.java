/*
 * Shows a banner ad in an ImageView: a default image picked by screen width appears at once, while
 * a background task asks the ad server for one ad and replaces the image if a bitmap comes back.
 * The host creates the view, calls initAdEngine (and usually initAppInfo and the targeting
 * setters), then adDisplay. A new ad's record is stored through the engine's database and its
 * payload is written to a private file named after the ad id. The bitmap is decoded from that
 * file. Taps ask for confirmation first, report a click or cancel metric in the background, and
 * then open the ad's link or a dialer.
 */
package raltanix.android.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdView extends ImageView implements View.OnClickListener {

	/*********************
	*	Declared
	*********************/
	private final String TAG = "AdView";	
	/**
	 * Id of the server ad now shown. requestAd sets it on a background thread, and the click,
	 * metric and link code use it to look up the stored record.
	 */
	private String adId;
	private AppInfo appInfo = null;
	private AdEngine __adEngine = null;
	private String AD_DIR_PATH = "";
	/**
	 * Static, so every constructor overwrites it and all AdView instances use the context of the
	 * view built last.
	 */
	private static Context mycontext;
	
	/**
	 * The confirm button sends metric 2 and then follows the ad's action. The cancel button and
	 * dismissing the dialog (cancel listener) both send metric 3.
	 */
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mycontext);
		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new AdMetricsSend().execute(3);
			}
		});
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new AdMetricsSend().execute(2);
				clickAction();
			}
		});
		
		alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				new AdMetricsSend().execute(3);
			}
		});
		alert.setTitle("안내");
		alert.setMessage("연결시 요금제에 따라 통화료가 발생할 수 있습니다");
		alert.show();
	}
	
	/**
	 * Reads the stored record for adId and extracts its URI. An address whose first character is
	 * 'h' opens as a web link, and any other value is treated as a phone number. Nothing happens
	 * if there is no record or no URI.
	 */
	private void clickAction() {
		AdDBInfo data = __adEngine.getAdDB().selectAdDBInfo(adId);
		String url = data == null ? null : getUri(data.getAdInfo());
		if(url != null) {
			if(url.charAt(0) == 'h') {
		       	Uri uri = Uri.parse(url);
		       	mycontext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else {
				// Open the Samsung dialer if present, otherwise the dialer with the number, where the user places the call
				boolean isExistPackage = true;
                String className = "com.sec.android.app.dialertab.DialerTabActivity";
                // getActivityInfo throws NameNotFoundException when the component is not
                // installed, and the catch block then runs the ACTION_DIAL fallback.
                try { 
                	mycontext.getPackageManager().getActivityInfo(new ComponentName("com.sec.android.app.dialertab", className), 0); 
                } catch( PackageManager.NameNotFoundException e) {
                	isExistPackage = false;
                	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+url));
                	mycontext.startActivity(intent);
                	e.printStackTrace();
                } 
                // Only the fallback passes the number as a tel: URI. This branch starts the
                // component's main activity without it.
                if(isExistPackage) {
                	Intent intent = new Intent(Intent.ACTION_MAIN);
                	intent.setComponent(new ComponentName("com.sec.android.app.dialertab", "com.sec.android.app.dialertab.DialerTabActivity"));
                	mycontext.startActivity(intent);
                }
			}
		}
    }
	
	private void initAdView(Context context) {
		appInfo = new AppInfo();
		mycontext = context;
		appInfo.setAppInfo(context);
	}
	
	/**
	 * Extracts the value after "interactivityActions=" up to the next '&'. For
	 * "a=1&interactivityActions=1201&b=2", start lands just past the 21-character key and the
	 * result is "1201". A missing key, or a value with no '&' after it, gives the default "1101".
	 */
	private String getMetricType(String adInfo) {
		int start, last;
		String metricType;
		
		start = adInfo.indexOf("interactivityActions=");
		if(start != -1) start += 21;
		last  = adInfo.indexOf("&", start);
		
		if(start==-1 || last==-1) {
			metricType = "1101"; //Default값
		}
		else {
			metricType = adInfo.substring(start,last);
		}
		
		return metricType;
	}
	
	private String getUri(String adInfo) {
		int start, last;
		String uri;
		
		start = adInfo.indexOf("interactivityActionURIs=");
		if(start != -1) start += 24;
		last  = adInfo.indexOf("&", start);
		
		if(start==-1 || last==-1) {
			uri = null;
		}
		else {
			uri = adInfo.substring(start,last);
		}
		
		return uri;
	}
	
	/**
	 * The ad id from the server becomes a file name, so this rejects null, empty, "." and "..",
	 * and any name with a slash, backslash or NUL. That keeps the file inside the app's private
	 * files directory.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0
				&& !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	
	/*********************
	 *	Constructors
	 *********************/
    /*
     * Simply constructs a AdOomAd view in the given context.
     */
    public AdView(Context context) {
            super(context);
            initAdView(context);
    }
        
    
    public AdView(Context context, AttributeSet attrs) {
    	super(context, attrs);     
    	initAdView(context);
    }
    
    
    public AdView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);        
    	initAdView(context);
    }  
    
    
    /**
     * Hands this view's AppInfo to the engine. The setters below change the same object, so they
     * take effect in any request made after they are called.
     */
    public void initAppInfo() {
    	AdEngine.setAppInfo(getContext(), appInfo);
	}
    
    
	/**
	 * Must run before adDisplay or any click, because requestAd and the metric code dereference
	 * __adEngine without a null check.
	 */
	public void initAdEngine() {
		__adEngine = AdEngine.getInstance();
	}
	
	
    /*
     * Set age information
     ------------------------------------------------------------------------*/
	public void setAge(int age) {
		if (appInfo != null) {
			appInfo.setAge(age);			
		}
	}
	
	
	public void setRegion(String area) {
		if (appInfo != null) {
			appInfo.setRegion(area);			
		}
	}
    
    
	/*===========================================================================
	* app kind(type)
	------------------------------------------------------------------------*/
	public void setAppKind(String kind) {
		if (appInfo != null) {
			appInfo.setAppKind(kind);			
		}
	}
    
    
	public void setGender(int gender) {
		if (appInfo != null) {
			appInfo.setGender(gender);
		}
	}
    
    
	public void setSearchKeyword(String keyword) {
		if (appInfo != null) {
			appInfo.setAppSearchKeyword(keyword);			
		}
	}
    
    
	public void setDefault320ImageID(int resourceID) {
		if (appInfo != null) {
			appInfo.setDefault320ImageID(resourceID);
		}
	}
    
    
	public void setDefault480ImageID(int resourceID) {
		if (appInfo != null) {
			appInfo.setDefault480ImageID(resourceID);
		}
	}
    
    
	public void setDefault640ImageID(int resourceID) {
		if (appInfo != null) {
			appInfo.setDefault640ImageID(resourceID);
		}
	}
	
	
	/**
	 * Returns at once with the default-image result. The server request finishes later on its own
	 * thread and may then replace the image through bannerCompleted.
	 */
	public boolean adDisplay() {		
		new AdRequestSend().execute();
		return defaultAdDisplay();
	}
	
	
	/*===========================================================================
	* Shows the default (house) image chosen for the screen width; the server ad replaces it
	------------------------------------------------------------------------*/
	private boolean defaultAdDisplay() {
		// Width 640 or more uses the 640 image, 480 to 639 uses the 480 image, and anything
		// narrower keeps the 320 image. For example, a width of 540 picks the 480 image.
		int resourceID = appInfo.getDefault320ImageID();
		if (appInfo.getPhoneWidth() >= 640) {
			resourceID = appInfo.getDefault640ImageID();
		} else if (appInfo.getPhoneWidth() >= 480) {
			resourceID = appInfo.getDefault480ImageID();
		}
		// Zero means no resource was set for that width, so nothing is shown and adDisplay returns
		// false.
		if (resourceID == 0) {
			return false;
		}
		setImageResource(resourceID);
		setOnClickListener(mAdDefaultViewClickListener);
		return true;
	}
	
	
	/*===========================================================================
	* Requests the banner in the background and hands it to bannerCompleted
	------------------------------------------------------------------------*/
	public class AdRequestSend extends AsyncTask<Void, Void, Bitmap> {		

		protected void onCanelled() { }		
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the UI thread. requestAd is only ever called with false here, so the
			// online-ad branches are not taken.
			return (requestAd(false));
		}
		
		@Override
		protected void onProgressUpdate(Void... params) { }
		
		@Override
		protected void onPostExecute(Bitmap b) {
			// onPostExecute runs on the UI thread, which is why the view is updated here and not
			// in doInBackground.
			bannerCompleted(b);
		}

	}
    
    public class AdMetricsSend extends AsyncTask<Integer, Void, Void> {
    	@Override
    	protected Void doInBackground(Integer... params) {
    		// The metric id is the single Integer passed to execute: 2 for confirm and 3 for
    		// cancel.
    		reqAdMetrics(params[0]);
    		return null;
    	}

    	@Override
    	protected void onProgressUpdate(Void... values) {}

    	protected void onPostExecute(String result) {
    		// Nothing To Do
		}

    	protected void onCanelled() {

    	}
    }
    
    /**
     * Builds one metrics report for the current ad and sends it as request type 2. Returns false
     * when the ad has no stored record or when anything throws, including a metric type that does
     * not parse as an int. Otherwise it returns true whatever the server replies.
     */
    public boolean reqAdMetrics(int metricId) {
    	try {
    		boolean rtn = true;
    		AdEngineMetricsDataOne metricData = new AdEngineMetricsDataOne();
    		AdMetricsData mData = new AdMetricsData();
    		AdDBInfo data = __adEngine.getAdDB().selectAdDBInfo(adId);
			if(data != null) {
				mData.setMetricType(Integer.parseInt(getMetricType(data.getAdInfo())));
	    		mData.setViewDuration(0);
	    		mData.setDisplayDateTime("");
	    		mData.setValidatedByAdEngine(true);
	    		mData.setValidationResult(true);
	    		mData.setDisplayCount("0");
	    		
	    		// Confirm (2) counts one click and one call, cancel (3) counts one call and no
	    		// click, and any other id counts neither.
	    		switch(metricId) {
		    		case 2 : {
		    			mData.setClickCount("1");
	    				mData.setCallCount("1");
		    		} break;
		    		case 3 : {
		    			mData.setClickCount("0");
		    			mData.setCallCount("1"); 
		    		} break;
		    		default : {
		    			mData.setClickCount("0");
		    			mData.setCallCount("0"); 
		    		}
	    		}
	    	
	    		metricData.setAdAppId(appInfo.getAppID());
	    		metricData.setAdId(adId);
	    		metricData.setAdMetricsData(mData);
	    		
	    		AdEngineMetricsReportOnce report = new AdEngineMetricsReportOnce();
	    		report.setAdEngineId(__adEngine.getAdEngineID());
	    		report.setMessageId(__adEngine.getMessageId());
	    		report.setAdEngineMetricsDataOnce(metricData);
	    		
	    		StringBuffer recvBuf = AdRequester.requestRALTANIX(2, report.toParamSet());
	    		
	    		if(recvBuf.toString().equals("OK")) {
	    		}
			}
			else {
				rtn = false;
			}
    		
    		return rtn;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns null when the engine is not initialised, the request returns nothing, the reply does
	 * not hold exactly one ad, the ad id is not a plain file name, or any step throws.
	 */
	private Bitmap requestAd(boolean isOnlineAd) {
		Bitmap adImage = null;
		if(!__adEngine.isInit()) {
			Log.i("AdView", "We need to initialize.");
		}
		else {
				try {
					AdInventoryRequest adReq = new AdInventoryRequest();
					adReq.setAdAppId(appInfo.getAppID());
					adReq.setAdCurrency(appInfo.getPhoneMimeType());			//phoneMimeType set
					adReq.setAdEngineId(__adEngine.getAdEngineID());
					adReq.setAdProvider("");
					adReq.setAge(appInfo.getAge()+"");							//appInfo
					adReq.setAppKind(appInfo.getAppKind());						//appKind set
					adReq.setContextKeyword("all");
					adReq.setContextualDataId("0");
					adReq.setGender(appInfo.getGender()+"");					//appInfo
					adReq.setMessageId(__adEngine.getMessageId());
					adReq.setNumberOfAds("1");
					adReq.setZoneCode("0000");
					adReq.setRegion(appInfo.getRegion());						//Region set 
					adReq.setRequestUrgency("false");
					adReq.setSearchKeyword(appInfo.getAppSearchKeyword());		//AppSearchKeyword set 
					adReq.setVersion(appInfo.getSDK_VERISON());					//appInfo
					AdInventoryResponse res = new AdInventoryResponse();
					StringBuffer recvBuf;
					if((recvBuf = AdRequester.requestRALTANIX(1, adReq.toParamSet())) == null) return adImage;
					res.setJSON2Bean(recvBuf.toString());
					if(!res.getNumAds().equals("1")) return adImage;
					if(!isPlainFileName(res.getAdId())) return adImage;
					
					// adId is updated before the database lookup, so an ad that is already stored
					// is shown again from its existing file without being saved a second time.
					adId = res.getAdId();
					AdDBInfo data = __adEngine.getAdDB().selectAdDBInfo(res.getAdId());
					if(data == null) {
						ContentValues values = new ContentValues();						
			    		values.put("adId", res.getAdId());
			    		values.put("adInfo", res.toDBString());
			    		values.put("cpm", 0);
			    		values.put("cpc", 0);
			    		values.put("ppc", 0);
			    		
			    		// Chooses adType by substring of the content MIME type: any type
			    		// containing "video" gives 3, "audio" gives 2, and the rest give 1. For
			    		// example, "video/mp4" stores 3.
			    		if(isOnlineAd) {
			    			values.put("adType", 4);
			    		}
			    		else {
			    			String tmpMimeType = res.getAdContentData().getMimeType();
			    			if(tmpMimeType.indexOf("video") > -1) {
			    				values.put("adType", 3);
			    			}
			    			else if(tmpMimeType.indexOf("audio") > -1) {
			    				values.put("adType", 2);
			    			}
			    			else {
			    				values.put("adType", 1);
			    			}
			    		}
			    		
			    		// The payload is written before the database insert, so a failed insert is
			    		// only logged and the file is still used for display.
			    		fileSave(res.getAdContentData().getAdContentPayload(), AD_DIR_PATH + res.getAdId());
			    		
			    		long tmpStat = 0;
			    		if( (tmpStat = __adEngine.getAdDB().insertAD(values)) == -1) {
			    			Log.i("AdView", "AD Data INSERT: ERROR" + "==>" + tmpStat);
			    		}
			    		else {
			    			if(isOnlineAd) {
			    				AdEngineSharedPref.saveData(mycontext, "onlineAdId", res.getAdId());
			    			}
			    		}
					}
				} catch (Exception e) {
					Log.i("AdView","[Error in requestAd]" + e.getMessage());
					return adImage;
				}
				
				// fileRead returns null when the file does not exist. The stream is closed here
				// once it has been decoded.
				InputStream stream = fileRead(AD_DIR_PATH+adId);
				adImage = BitmapFactory.decodeStream(stream);
				try {
					if (stream != null) stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return adImage;
	}
	
	
	/*===========================================================================
	*
	* Retrieved bitmap for showing banner ad at the end, and finalize
	------------------------------------------------------------------------*/	
	public void bannerCompleted(Bitmap b) {
		// A null bitmap leaves the default image and its listener in place. A real ad switches the
		// click handling to this view's onClick, which reports metrics.
		if (b != null) {			
			setImageBitmap(b);
			setScaleType(ScaleType.CENTER_INSIDE);
			setOnClickListener(this);
			
			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateInterpolator());
	        
	        // A single 50 ms rotation from 0 to -180 degrees around the view's centre, run once as
	        // the banner appears.
	        Animation am = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, 
	        		Animation.RELATIVE_TO_SELF, 0.5f);
	        am.setDuration(50);
	        am.setRepeatCount(0);
	        set.addAnimation(am);
	        
	        startAnimation(set);
		}
	}	
			
			
	/**
	 * MODE_PRIVATE replaces any earlier content, so the file always holds exactly the latest
	 * payload. Returns false on an IOException.
	 */
	private boolean fileSave(byte[] data, String fileName) throws FileNotFoundException {
		FileOutputStream file = null;
		
		try {			
			File filePath = mycontext.getFileStreamPath(fileName);
			if (!filePath.exists()){
				filePath.createNewFile();
			}
			
			file = mycontext.openFileOutput(fileName, Context.MODE_PRIVATE);
			file.write(data, 0, data.length);
			file.close();
		} catch (IOException e) {
			Log.e(TAG, "FileSave ERROR");
			e.printStackTrace(); 
			return false;
		}finally {
			if (file != null) {
				try {
				file.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Returns an open stream that the caller must close, or null when the file is missing or
	 * cannot be opened.
	 */
	private InputStream fileRead(String fileName) {
		FileInputStream file = null;
		
		try {
			File filePath = mycontext.getFileStreamPath(fileName);
			if (filePath.exists()) {
				file = mycontext.openFileInput(fileName);
			}
		} catch (IOException e) {
			Log.e(TAG, "FileSave ERROR");
			e.printStackTrace();
		}
		return file;
	}
	
	
	private boolean fileCheck(String fileName) {
		File filePath = mycontext.getFileStreamPath(fileName);
		return filePath.exists();
	}
		
	
	// Asks for confirmation before opening the default ad, since connecting may incur charges
	public View.OnClickListener mAdDefaultViewClickListener = new View.OnClickListener() {
		
		// Unlike onClick for a server ad, no metrics are sent, and the negative button and
		// dismissal do nothing. Only the positive button hands control to the engine.
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mycontext);
			
			alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					__adEngine.mAdDefaultViewClickListener();
				}
			});
			
			alert.setTitle("안내");
			alert.setMessage("연결시 요금제에 따라 통화료가 발생할 수 있습니다");			
			alert.show();
			
		}
	};	
	
	
}
