package raltanix.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import me.wzdr.R;
import raltanix.android.lib.AdEngine;
import raltanix.android.lib.AdRequester;
import raltanix.android.lib.AdView;

/**
 * Example of the ad library: one banner AdView, served by the stand-in ad server
 * (stubs/raltanix/server/AdServer) on this machine; its port is the system property
 * adserver.port (default 8642).
 */
public class AdExample extends Activity {
	private Handler handler = new Handler();
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so every later request goes to this address.
		AdRequester.setURL("http://127.0.0.1:" + Integer.getInteger("adserver.port", 8642) + "/igw/");
		setContentView(R.layout.ad_example);
		adView = (AdView) findViewById(R.id.ad_view);
		adView.setAge(30);
		adView.setGender(1);
		adView.setRegion("seoul");
		adView.setAppKind("game");
		adView.setSearchKeyword("puzzle");
		// The same default image serves all three widths.
		adView.setDefault320ImageID(R.drawable.ad_default);
		adView.setDefault480ImageID(R.drawable.ad_default);
		adView.setDefault640ImageID(R.drawable.ad_default);
		adView.initAppInfo();
		adView.initAdEngine();

		// The engine starts in its own thread; once it is ready, show the default ad and ask for the
		// server's.
		handler.post(new Runnable() {
			public void run() {
				if (AdEngine.getInstance().isInit()) {
					adView.adDisplay();
				} else {
					// Checks again every 200 ms on the UI thread until the engine is ready, with
					// no limit on the number of tries.
					handler.postDelayed(this, 200);
				}
			}
		});
	}
}
