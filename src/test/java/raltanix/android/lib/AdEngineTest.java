/*
 * Robolectric tests drive AdEngine against the local AdServer from AdServerTestBase: each test
 * sets server fields, calls startEngine, then checks AdDB rows, files in the context's file area
 * and the report lines the server collected. show returns which ad was drawn once its view report
 * arrived; report builds the exact line expected.
 */
package raltanix.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import raltanix.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdEngineTest extends AdServerTestBase {
	private Context context = Robolectric.buildActivity(Activity.class).setup().get();
	private AdEngine engine;
	private AdDB adDB;

	/**
	 * getInstance can return before initialisation ends, so this polls isInit before taking the
	 * AdDB; AppInfo must be set first.
	 */
	private void startEngine() throws Exception {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppInfo(context);
		AdEngine.setAppInfo(context, appInfo);
		engine = AdEngine.getInstance();
		waitFor(() -> engine.isInit());
		adDB = engine.getAdDB();
	}

	/** getAdImage, then waits for its view report; returns the colour of the ad shown. */
	private int show() throws Exception {
		// Counted before getAdImage; counted after, a fast report would already be included and
		// the wait would fail.
		int reports = server.reports.size();
		// The top-left pixel tells the ad apart by its AD1 or AD2 colour.
		int color = engine.getAdImage().getPixel(0, 0);
		waitFor(() -> server.reports.size() > reports);
		return color;
	}

	/**
	 * counts is the metric type code followed by the displayCount, clickCount and callCount
	 * fields.
	 */
	private String report(String adId, String counts) {
		return "metric adEngineId=" + engine.getAdEngineID() + " adId=" + adId + " metricType=" + counts;
	}

	@Test
	public void startFillsSlotsThenGetAdImageRotatesCountsAndReportsViews() throws Exception {
		// Priority "1" on ad2, the second inventory ad, makes it shown first.
		server.ads.get(1).priority = "1";
		startEngine();
		assertEquals(2, adDB.selectAdDBInfoCount(0));
		assertTrue(context.getFileStreamPath("ad1").exists());

		// Rotation ad2, ad1, ad2 leaves counts 2 and 1; each view report carries its ad's metric
		// type.
		assertEquals(AD2, show());
		assertEquals(report("ad2", "1103 displayCount=1 clickCount=0 callCount=0"), server.reports.get(0));
		assertEquals(AD1, show());
		assertEquals(report("ad1", "1102 displayCount=1 clickCount=0 callCount=0"), server.reports.get(1));
		assertEquals(AD2, show());
		assertEquals(2, adDB.selectAdDBInfo("ad2").getCpm());
		assertEquals(1, adDB.selectAdDBInfo("ad1").getCpm());
	}

	@Test
	public void restartKeepsStoredAdsWithTheirCountsAndDropsThoseTheServerNoLongerHas() throws Exception {
		startEngine();
		assertEquals(AD1, show());
		// Drops ad2 from the inventory and nulls the static engine, so the next startEngine builds
		// a new one.
		server.ads.remove(1);
		Field instance = AdEngine.class.getDeclaredField("_ad_engine");
		instance.setAccessible(true);
		instance.set(null, null);

		startEngine();
		// One engine id only; ad1 keeps its count of 1 while ad2's row and file are removed.
		assertEquals(1, server.engineIds.size());
		assertEquals(1, adDB.selectAdDBInfoCount(0));
		assertEquals(1, adDB.selectAdDBInfo("ad1").getCpm());
		assertFalse(context.getFileStreamPath("ad2").exists());
	}

	@Test
	public void reportAfterThePeriodZeroesTheCounters() throws Exception {
		// A period of 0 is over at once, so the first show already triggers a 1101 report with
		// null click and call counts and zeroes ad1.
		server.metricsFrequency = 0;
		startEngine();
		show();
		waitFor(() -> server.reports.contains(report("ad1", "1101 displayCount=1 clickCount=null callCount=null")));
		waitFor(() -> adDB.selectAdDBInfo("ad1").getCpm() == 0);
	}

	@Test
	public void reportBeforeThePeriodOnlyForAdsAtTheExposeLimit() throws Exception {
		// Limit 2 with rotation ad1, ad2, ad1: only ad1 reaches it, so only ad1 is reported early
		// and zeroed, while ad2 keeps 1.
		server.exposeCount = 2;
		startEngine();
		show();
		show();
		show();
		waitFor(() -> server.reports.contains(report("ad1", "1101 displayCount=2 clickCount=null callCount=null")));
		waitFor(() -> adDB.selectAdDBInfo("ad1").getCpm() == 0);
		assertEquals(1, adDB.selectAdDBInfo("ad2").getCpm());
		assertFalse(server.reports.contains(report("ad2", "1101 displayCount=1 clickCount=null callCount=null")));
	}

	@Test
	public void adsOutsideTheirDateWeekdayOrHourAreNotShown() throws Exception {
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// DAY_OF_WEEK runs 1 to 7, so this is tomorrow's weekday (7 wraps to 1); the hour is the
		// next one (23 wraps to 0).
		int otherDay = now.get(Calendar.DAY_OF_WEEK) % 7 + 1;
		int otherHour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
		// Only ad1 stays valid; each added ad misses one of end date, weekday or hour, in
		// days;hours ranges.
		server.ads.remove(1);
		String[][] outside = { { "expired", "1-7;0-23", new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()) },
				{ "otherDay", otherDay + "-" + otherDay + ";0-23", "20991231" },
				{ "otherHour", "1-7;" + otherHour + "-" + otherHour, "20991231" } };
		for (String[] ad : outside) {
			AdServer.Ad inventory = new AdServer.Ad(ad[0], "green.png", "1101", "");
			inventory.priority = "1";
			inventory.displayTime = ad[1];
			inventory.validEndDate = ad[2];
			server.ads.add(inventory);
		}
		server.adImageSlotSize = 4;
		startEngine();
		assertEquals(4, adDB.selectAdDBInfoCount(0));

		assertEquals(AD1, show());
		assertEquals(AD1, show());
		for (String[] ad : outside) {
			assertEquals(0, adDB.selectAdDBInfo(ad[0]).getCpm());
		}
	}

	@Test
	public void storedAdWithoutPriorityOrDisplayTimeTakesTheDefaults() throws Exception {
		startEngine();
		// A row inserted directly whose adInfo lacks priority and displayTime; it gets priority 10
		// and passes the time check.
		ContentValues values = new ContentValues();
		values.put("adId", "old");
		values.put("adType", 1);
		values.put("adInfo", "adId=old&interactivityActions=1101&interactivityActionURIs=&validStartDate=20100101"
				+ "&validEndDate=20991231&frequencyCap=100&numAds=1");
		adDB.insertAD(values);

		assertTrue(adDB.setAdSlotInfo());
		assertEquals(3, adDB.adSlotList.size());
		assertEquals("old", adDB.adSlotList.get(2).getAdId());
		assertEquals(10, adDB.adSlotList.get(2).getPriority());
		assertTrue(adDB.adSlotList.get(2).isValidTime());
	}

	@Test
	public void adShownMoreThanTenTimesIsReplaced() throws Exception {
		startEngine();
		ContentValues values = new ContentValues();
		// A count of 11, above ten, gets ad1 replaced: ad2 is shown, and ad1's row may be absent
		// before it returns with count 0.
		values.put("cpm", 11);
		adDB.updateAD(values, "ad1");

		assertEquals(AD2, show());
		waitFor(() -> adDB.selectAdDBInfo("ad1") != null && adDB.selectAdDBInfo("ad1").getCpm() == 0);
	}

	@Test
	public void callClickAndCallCountsGoToTheCallColumn() throws Exception {
		server.ads.get(1).priority = "1";
		startEngine();
		show();
		// Codes 1 and 2 both add to ad2's call column getPpc, leaving getCpc at 0.
		adDB.countMetricData(1);
		adDB.countMetricData(2);
		assertEquals(0, adDB.selectAdDBInfo("ad2").getCpc());
		assertEquals(2, adDB.selectAdDBInfo("ad2").getPpc());
	}

	@Test
	public void engineClickOnCallAdOpensTheDialerWithItsNumber() throws Exception {
		server.ads.get(1).priority = "1";
		startEngine();
		show();
		// Click type 2 on ad2 sends a second report and starts a dial intent with its number.
		engine.mAdViewClickListener(2);
		waitFor(() -> server.reports.size() == 2);
		Intent dial = shadowOf((Activity) context).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());
	}

	@Test
	public void ruleResponseKeepsThresholdTypeAndValueAndPrintsWithoutRules() {
		AdRuleResponse rules = new AdRuleResponse();
		assertTrue(rules.setJSON2Bean("{\"adServerId\":\"s\",\"messageId\":\"m\",\"mobAdRules\":[{\"ruleType\":1,"
				+ "\"metricsFrequency\":60,\"thresholdType\":2,\"thresholdValue\":10}]}"));
		assertEquals(2, rules.getMobAdRules().get(0).getThresholdType());
		assertEquals(10, rules.getMobAdRules().get(0).getThresholdValue());

		AdRuleResponse none = new AdRuleResponse();
		assertTrue(none.setJSON2Bean("{\"adServerId\":\"s\",\"messageId\":\"m\",\"mobAdRules\":[]}"));
		assertEquals("[messageId] ====> m\n[adServerId] ====> s\n", none.toString());
	}

	@Test
	public void deleteADRemovesRowAndFile() throws Exception {
		startEngine();
		// Only ad1's row and file go; ad2's file stays.
		engine.deleteAD("ad1");
		assertNull(adDB.selectAdDBInfo("ad1"));
		assertFalse(context.getFileStreamPath("ad1").exists());
		assertTrue(context.getFileStreamPath("ad2").exists());
	}
}
