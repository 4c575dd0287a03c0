package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.sdk.helper.SdkHelper;

import game.market.DiamondMarket;
import game.market.MarketScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test builds its own RunnerUser, which clears the game's statics, so no test depends on the
 * order tests run in.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	@Test
	public void marketGrantsOnlyWhatIsPaidForOrBought() throws Exception {
		RunnerUser user = new RunnerUser();
		SharedPreferences prefs = GameSettings.getPrefs();
		// 150 coins is too few for the 200-coin upgrade until the gold market adds 200: 150 + 200
		// = 350, and 350 - 200 = 150 after the upgrade.
		prefs.edit().putInt("numCoin", 150).commit();
		user.tap(427, 222); // menu: start -> market

		user.tap(550, 375); // gift pack P2, unpaid
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		user.tap(375, 272); // boots for 10 diamonds, with none: the confirm, OK -> diamond market
		assertNotNull(user.find(ConfirmDialog.class));
		user.tap(547, 325);
		assertNotNull(user.find(DiamondMarket.class));
		user.play(500);
		user.tap(550, 375); // on its panel, over the gift pack: nothing beneath is bought
		// The count is still the one toast from the unpaid gift pack, so the tap on the panel
		// bought nothing beneath it.
		assertEquals(1, ShadowToast.shownToastCount());
		user.tap(154, 442); // 41 diamonds (P5), unpaid
		assertEquals(0, prefs.getInt("numDiamond", 0));
		SdkHelper.setAnswerPaid(true);
		user.tap(154, 442);
		assertEquals(41, prefs.getInt("numDiamond", 0));
		user.tap(774, 45); // close
		user.play(500);
		assertNull(user.find(DiamondMarket.class));
		user.tap(375, 272); // boots
		// The boots cost 10 of the 41 diamonds.
		assertEquals(1, prefs.getInt("numStartSprint", 0));

		user.tap(368, 28); // gold market: 10 diamonds -> 200 coins
		user.play(500);
		user.tap(172, 324);
		assertEquals(350, prefs.getInt("numCoin", 0));
		// 41 - 10 for the boots - 10 for the gold = 21.
		assertEquals(21, prefs.getInt("numDiamond", 0));
		user.tap(788, 324); // 50 diamonds: too few, then the P2 offer (paid: +150)
		// The offer after "too few" is timed on the wall clock, so game time alone would not bring
		// it.
		user.playRealTime(1200);
		// 21 + 150 from the paid offer = 171.
		assertEquals(171, prefs.getInt("numDiamond", 0));
		user.tap(774, 45);
		user.play(500);

		user.tap(620, 295); // upgrade with 200 coins: level 1, durations of row 1
		user.tap(670, 445); // on it, over GO beneath: no run starts
		assertNotNull(user.find(MarketScene.class));
		user.tap(150, 418);
		assertEquals(1, prefs.getInt("role", 0));
		assertEquals(150, prefs.getInt("numCoin", 0));
		assertEquals(GameUtil.speedTable[1][1], prefs.getFloat("timeSuckIn", 0), 0);
		user.tap(400, 418); // top level (P4) after the confirm
		user.tap(547, 325);
		assertEquals(10, prefs.getInt("role", 0));
		user.tap(150, 418); // at the top: the dialog again, OK only
		assertNotNull(user.find(ConfirmDialog.class));
		user.tap(427, 325);
		assertNull(user.find(ConfirmDialog.class));
		user.tap(740, 428); // close
		user.play(1000);

		user.tap(620, 235); // motorbike (P9)
		assertEquals(1, prefs.getInt("car", 0));
		assertEquals(true, prefs.getBoolean("driving", false));
		user.tap(710, 375); // super-value pack (P3)
		// 150 coins left after the upgrade + 2000 from the pack.
		assertEquals(2150, prefs.getInt("numCoin", 0));
		assertEquals(291, prefs.getInt("numDiamond", 0));
	}
}
