package raltanix.android.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
	private String adId;
	private AppInfo appInfo = null;
	private AdEngine __adEngine = null;
	private String AD_DIR_PATH = "";
	private static Context mycontext;
	
	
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
    
    
    public void initAppInfo() {
    	// Passes appInfo as it is now, so settings applied afterwards depend on the engine keeping
    	// the same object.
    	AdEngine.setAppInfo(getContext(), appInfo);
	}
    
    
	public void initAdEngine() {
		__adEngine = AdEngine.getInstance();
	}
	
	
    /*
     * Set age information
     ------------------------------------------------------------------------*/
	public void setAge(int age) {
		// Each setter is silently ignored while appInfo is null, so appInfo must exist before
		// these values are set.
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
	
	
	public boolean adDisplay() {		
		AdRequestSend adRequest = new AdRequestSend();
		adRequest.execute();
		// Returns the default ad at once, before the background request finishes; the downloaded
		// banner replaces it later through bannerCompleted.
		return defaultAdDisplay();
	}
	
	
	/*===========================================================================
	* Requests the banner in the background and hands it to bannerCompleted
	------------------------------------------------------------------------*/
	public class AdRequestSend extends AsyncTask<Void, Void, Bitmap> {		

		protected void onCanelled() { }		
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the UI thread, so this step must not touch the view; a null result means no
			// banner arrived.
			return (requestAd(false));
		}
		
		@Override
		protected void onProgressUpdate(Void... params) { }
		
		@Override
		protected void onPostExecute(Bitmap b) {
			// onPostExecute runs on the UI thread, which is why the view can be updated from here.
			bannerCompleted(b);
		}

	}
	
	
	/*===========================================================================
	*
	* Retrieved bitmap for showing banner ad at the end, and finalize
	------------------------------------------------------------------------*/	
	public void bannerCompleted(Bitmap b) {
		// A null bitmap leaves the current image and click handling exactly as they were.
		if (b != null) {			
			setImageBitmap(b);
			setScaleType(ScaleType.CENTER_INSIDE);
			setOnClickListener(this);
			
			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateInterpolator());
	        
	        // Rotates from 0 to -180 degrees about the view's centre (pivot 0.5, 0.5 of its own
	        // size), once, over 50 ms.
	        Animation am = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, 
	        		Animation.RELATIVE_TO_SELF, 0.5f);
	        am.setDuration(50);
	        am.setRepeatCount(0);
	        set.addAnimation(am);
	        
	        startAnimation(am);
		}
	}	
			
			
	/**
	 * Writes into app-private internal storage through mycontext, so mycontext must be set before
	 * this is called. MODE_PRIVATE replaces any earlier contents of the file. Returns false when
	 * an IOException occurs while creating or writing the file.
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
				// Closing a second time after the close in the try block is harmless and covers
				// the path where write throws.
				file.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Returns null when the file does not exist or cannot be opened; a non-null stream must be
	 * closed by the caller.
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
	
	
	/**
	 * Checks only that the file exists, not that it holds a complete image.
	 */
	private boolean fileCheck(String fileName) {
		File filePath = mycontext.getFileStreamPath(fileName);
		return filePath.exists();
	}
		
	
	// Asks for confirmation before opening the default ad, since connecting may incur charges
	public View.OnClickListener mAdDefaultViewClickListener = new View.OnClickListener() {
		
		// The engine action runs only on the positive button; the negative button just dismisses
		// the dialog.
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mycontext);
			
			alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Requires initAdEngine to have run, otherwise __adEngine is null here.
					__adEngine.mAdDefaultViewClickListener();
				}
			});
			
			alert.setTitle("안내");
			alert.setMessage("연결시 요금제에 따라 통화료가 발생할 수 있습니다");			
			alert.show();
			
		}
	};	
	
	
}
