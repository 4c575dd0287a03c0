/*
 * Robolectric tests run AdView inside the AdExample activity against the local AdServer: the view
 * shows a default ad at once and then server ads, and a tap opens a confirm dialog whose answer
 * decides which intent starts and which metric counts are reported. tapAndAnswer drives one tap
 * and answer.
 */
package raltanix.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import me.wzdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import raltanix.example.AdExample;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest extends AdServerTestBase {
	private Activity activity;
	private AdView adView;

	private void startExample() throws Exception {
		activity = Robolectric.buildActivity(AdExample.class).setup().get();
		adView = (AdView) activity.findViewById(R.id.ad_view);
	}

	/**
	 * Checks the dialog's message, clicks the given button and idles the main looper so posted
	 * work runs; the result is the next started intent, null when none started.
	 */
	private Intent tapAndAnswer(int button) {
		adView.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("연결시 요금제에 따라 통화료가 발생할 수 있습니다", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsDefaultAdAtOnceThenServerAd() throws Exception {
		startExample();
		waitFor(() -> pixel(adView) == AD1);
		// The engine id the server issued is stored in shared preferences.
		assertEquals(server.engineIds.get(0), AdEngineSharedPref.getData(activity, "adEngineId", ""));
		assertNotNull(AdEngine.getInstance().getAdDB().selectAdDBInfo("ad1"));
		assertTrue(activity.getFileStreamPath("ad1").exists());

		// adDisplay shows the default ad at once; the next server ad, ad2, follows.
		assertTrue(adView.adDisplay());
		assertEquals(DEFAULT_AD, pixel(adView));
		waitFor(() -> pixel(adView) == AD2);
	}

	@Test
	public void tapOnAdAsksThenSendsMetricAndOpensItsPage() throws Exception {
		startExample();
		waitFor(() -> pixel(adView) == AD1);

		// Accepting reports clickCount=1 callCount=1; declining starts nothing and reports
		// clickCount=0 callCount=1.
		Intent view = tapAndAnswer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/ad1", view.getDataString());
		String id = "metric adEngineId=" + server.engineIds.get(0) + " adId=ad1 metricType=1102";
		waitFor(() -> server.reports.contains(id + " displayCount=0 clickCount=1 callCount=1"));

		assertEquals(null, tapAndAnswer(AlertDialog.BUTTON_NEGATIVE));
		waitFor(() -> server.reports.contains(id + " displayCount=0 clickCount=0 callCount=1"));
	}

	@Test
	public void tapOnDefaultAdOpensItsPageAndOnCallAdCalls() throws Exception {
		startExample();
		waitFor(() -> pixel(adView) == AD1);

		// The default ad's tap opens its page; once ad2 is shown, accepting starts a dial intent.
		adView.adDisplay();
		assertEquals("http://m.show.co.kr/", tapAndAnswer(AlertDialog.BUTTON_POSITIVE).getDataString());

		waitFor(() -> pixel(adView) == AD2);
		Intent call = tapAndAnswer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());
	}
}
