/*
 * Drives the ball game inside MyActivity under Robolectric. Each test relaunches with the game's
 * statics reset, taps scaled design points or board cells, and advances the main looper in 50 ms
 * frames. Tests seed and read St_Wzlz fields directly (the 140-cell map of 10 columns, scores, the
 * rank table, shop and trial flags) so that a position is set rather than waited for. Purchases
 * are answered through GameInterface.setBillingResult, where 1 makes them succeed here.
 */
package gameState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.wzdr.MyActivity;
import me.wzdr.MyRender;
import me.wzdr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import shit.tools.Tools;

/**
 * The ball game as MyActivity runs it: touches on the screen and frames of the game view.
 */
@RunWith(RobolectricTestRunner.class)
public class St_WzlzTest {

	private ActivityController<MyActivity> controller;
	private St_Wzlz wz;
	/**
	 * Every MediaPlayer created, in order; the last one is taken as the current music.
	 */
	private ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void start() throws Exception {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		launch();
	}

	@After
	public void resetBilling() {
		// The billing answer is static; setting it back to 2 keeps a paid answer from carrying
		// into the next test.
		GameInterface.setBillingResult(2);
	}

	/** A fresh process: no states yet, the stored fields at their start values. */
	private void launch() throws Exception {
		// A new empty array of ST_LEN drops the states that a previous launch left in this static.
		field(State.class, "stArray").set(null, new MyRender[State.ST_LEN]);
		// The shadow player accepts only data sources it has info for; both tracks get a 1000 ms
		// length.
		for (int music : new int[] { R.drawable.bgm, R.drawable.menubgm })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://me.wzdr/" + music),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		// These are set before the frames run, so data the game loads in those frames replaces
		// them: the relaunch in the full-board test finds the saved 900 in rank[1], not 800.
		St_Wzlz.rank = new int[] { 1000, 800, 500, 300, 50 };
		St_Wzlz.messData = new int[10];
		St_Wzlz.game_time = 0;
		St_Wzlz.begin_time = 0;
		St_Wzlz.is_buy = false;
		St_Wzlz.isShowShop = false;
		frames(2);
		wz = (St_Wzlz) State.getST(State.ST_测试);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private void frames(int n) {
		ShadowLooper.idleMainLooper(50L * n, TimeUnit.MILLISECONDS);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		controller.get().dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	/** A tap at a point of the 480-wide design. */
	private void tap(int x, int y) {
		// Screen pixels come from Tools.scaleSizeX and scaleSizeY, while tapCell uses the board's
		// pixel fields unscaled.
		touch(MotionEvent.ACTION_DOWN, Tools.scaleSizeX(x), Tools.scaleSizeY(y));
		touch(MotionEvent.ACTION_UP, Tools.scaleSizeX(x), Tools.scaleSizeY(y));
	}

	/**
	 * Cell 14 is column 4 of row 1, so x is dest_X_pos + 4 * dest_W + dest_W / 2 and y is
	 * dest_Y_pos + dest_H + dest_H / 2.
	 */
	private void tapCell(int cell) {
		float x = St_Wzlz.dest_X_pos + cell % 10 * St_Wzlz.dest_W + St_Wzlz.dest_W / 2;
		float y = St_Wzlz.dest_Y_pos + cell / 10 * St_Wzlz.dest_H + St_Wzlz.dest_H / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Buttons lie 75 apart from y 505: the tests use 0 for start, 1 for more games, 2 for About, 3
	 * for high scores and 4 for exit.
	 */
	private void menu(int button) {
		tap(180, 505 + 75 * button);
	}

	/**
	 * The tap at (240, 300) dismisses the tip that a new round shows.
	 */
	private void startRound() {
		menu(0);
		tap(240, 300);
		frames(1);
	}

	private void buyYes() {
		tap(110, 497);
	}

	/** Only the given cells hold a ball, of the given colour. */
	private void board(int colour, int... cells) {
		wz.map = new int[140];
		for (int cell : cells)
			wz.map[cell] = colour;
		wz.checkMap();
	}

	/** Four of a colour in a row and a fifth moved in below the gap. */
	private void lineOfFive(int row, int colour) {
		// For row 0 this fills cells 0 to 3 and 14; moving 14 up to 4 completes cells 0 to 4.
		int at = row * 10;
		for (int cell : new int[] { at, at + 1, at + 2, at + 3, at + 14 })
			wz.map[cell] = colour;
		wz.checkMap();
		tapCell(at + 14);
		tapCell(at + 4);
	}

	private int balls() {
		int n = 0;
		for (int colour : wz.map)
			if (colour != 0)
				n++;
		return n;
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String dialogText() {
		return shadowOf(dialog()).getMessage().toString();
	}

	@Test
	public void startShowsTheLogoThenTheMenu() {
		assertEquals(State.ST_测试, State.gamestate);
		assertEquals(State.ST_LOGO, State.lastgamestate);
		assertEquals(St_Wzlz.state_menu, wz.state);
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void startRoundShowsTheTipThenThreeBalls() {
		menu(0);
		frames(1);
		assertEquals(St_Wzlz.state_game, wz.state);
		assertTrue(wz.isTiShi);
		assertEquals(3, balls());
		tap(240, 300);
		assertFalse(wz.isTiShi);
	}

	@Test
	public void aSelectedBallMovesAlongAFreePathAndNewBallsDrop() {
		startRound();
		// The ball at 10 blocks the way down, so reaching 11 means passing through 1, which the
		// first-frame assertion checks.
		board(1, 0, 10, 12);
		tapCell(0);
		assertTrue(wz.isSelect);
		tapCell(11);
		frames(1);
		assertEquals("one cell a frame, around the ball at 10", 1, wz.map[1]);
		assertEquals(0, wz.map[0]);
		frames(5);
		assertEquals(1, wz.map[11]);
		assertEquals(3 + 3, balls());
	}

	@Test
	public void aBallDoesNotMoveWithoutAFreePath() {
		startRound();
		// Balls at 1 and 10 wall in cell 0, so the ball at 55 stays and no balls drop.
		board(1, 1, 10, 55);
		tapCell(55);
		tapCell(0);
		frames(3);
		assertEquals(1, wz.map[55]);
		assertEquals(3, balls());
	}

	@Test
	public void theBoardWaitsWhileABallMoves() {
		startRound();
		board(1, 0, 50);
		tapCell(0);
		tapCell(9);
		frames(1);
		tapCell(50);
		tapCell(59);
		frames(12);
		assertEquals(1, wz.map[9]);
		assertEquals(1, wz.map[50]);
		assertEquals(2 + 3, balls());
		// (95, 814) asks to restart and (400, 470) confirms; a restart in mid-move must not let
		// the old move overwrite the next board.
		tap(95, 814);
		tap(400, 470);
		frames(1);
		board(1, 0);
		tapCell(0);
		tapCell(9);
		frames(1);
		tap(95, 814);
		tap(400, 470);
		frames(1);
		board(2, 0);
		frames(2);
		assertEquals("the old move is over", 2, wz.map[0]);
	}

	@Test
	public void aLineOfFiveIsRemovedAndScored() {
		startRound();
		board(2);
		lineOfFive(0, 2);
		frames(12);
		// Five in a line score 100, and a scoring move drops no new balls.
		assertEquals("no new balls after a scoring move", 0, balls());
		assertEquals(100, wz.zongScore);
	}

	@Test
	public void twoLinesDuringTheCountUpScoreTheirSum() {
		startRound();
		board(2);
		lineOfFive(0, 2);
		// The second line is made while the first is still counting up, and the total becomes the
		// sum, 200.
		frames(5);
		lineOfFive(2, 3);
		frames(30);
		assertEquals(200, wz.zongScore);
	}

	@Test
	public void theColourCountRisesWithTheScoreUpToSix() {
		startRound();
		// Totals of 900 and then 4900, each with 100 in score, give 4 and then 6 colours after 11
		// frames.
		wz.zongScore = wz.lastScore = 900;
		wz.score = 100;
		frames(11);
		assertEquals(4, wz.color_max);
		wz.zongScore = wz.lastScore = 4900;
		wz.score = 100;
		frames(11);
		assertEquals(6, wz.color_max);
	}

	/** A round of 900 whose last move fills the board: the revive offer shows. */
	private void fillTheBoard() {
		startRound();
		wz.zongScore = wz.lastScore = 900;
		wz.map = new int[140];
		// Colours 4 to 6 cycle along each row and shift every second row, so no line of five
		// forms; 136 holds the ball to move and 137 to 139 stay empty.
		for (int cell = 0; cell < 136; cell++)
			wz.map[cell] = 4 + (cell % 10 + cell / 20) % 3;
		wz.map[136] = 1;
		wz.checkMap();
		tapCell(136);
		// Moving 136 to 139 leaves exactly three empty cells, which the three dropped balls fill,
		// and the revive offer appears with buy_index 2.
		tapCell(139);
		frames(6);
		assertTrue(St_Wzlz.is_buy);
		assertEquals(2, St_Wzlz.buy_index);
	}

	@Test
	public void aFullBoardOffersReviveThenEndsRanksOnceAndSavesTheScore() throws Exception {
		fillTheBoard();
		// Refused, the revive ends the game and ranks 900 at index 1. After the restart, 800 sits
		// at index 2, so 900 was ranked only once, and the relaunch finds it saved.
		buyYes();
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(wz.isGameover);
		assertEquals(900, St_Wzlz.rank[1]);
		tap(245, 814);
		tap(400, 470);
		assertEquals(St_Wzlz.state_menu, wz.state);
		assertEquals(800, St_Wzlz.rank[2]);

		controller.pause().stop().destroy();
		launch();
		assertEquals(900, St_Wzlz.rank[1]);
	}

	@Test
	public void aPaidReviveKeepsTheScoreAndFreesTheBoard() {
		fillTheBoard();
		// When paid, the board drops to three balls and the score is kept; the rank table stays as
		// it was because the game did not end.
		GameInterface.setBillingResult(1);
		buyYes();
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		frames(1);
		assertFalse(wz.isGameover);
		assertEquals(3, balls());
		assertEquals(900, wz.zongScore);
		assertEquals(800, St_Wzlz.rank[1]);
	}

	@Test
	public void theHighScoreViewShowsTheRanksWithoutEndingTheTrial() {
		// After 15 frames the view stands at scaled y 601, and a tap on a ball does not select it.
		menu(3);
		frames(15);
		assertEquals(St_Wzlz.state_game, wz.state);
		assertEquals(Tools.scaleSizeY(601), wz.pmPoy, 0);
		assertFalse("fresh launch: the trial has just begun", St_Wzlz.is_buy);
		int ball = 0;
		while (wz.map[ball] == 0)
			ball++;
		tapCell(ball);
		assertFalse(wz.isSelect);
	}

	@Test
	public void unpaidShopItemsFail() {
		startRound();
		int[] map = wz.map.clone();
		// (395, 814) opens the shop; y 340 and 500 pick buy_index 3 and 4, and y 700 closes it.
		tap(395, 814);
		assertTrue(St_Wzlz.isShowShop);
		tap(240, 340);
		assertEquals(3, St_Wzlz.buy_index);
		buyYes();
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		tap(240, 500);
		assertEquals(4, St_Wzlz.buy_index);
		buyYes();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, St_Wzlz.messData[3]);
		frames(1);
		assertEquals(map.length, wz.map.length);
		for (int cell = 0; cell < map.length; cell++)
			assertEquals(map[cell], wz.map[cell]);
		tap(240, 700);
		assertFalse(St_Wzlz.isShowShop);
	}

	@Test
	public void paidShopItemsClearTheBoardAndDoubleThePoints() {
		startRound();
		GameInterface.setBillingResult(1);
		// Item 3, bought, leaves three balls and keeps the score; item 4 sets messData[3], after
		// which a line of five adds 200, taking 300 to 500.
		board(1, 0, 1, 2, 3, 14);
		wz.zongScore = wz.lastScore = 300;
		tap(395, 814);
		tap(240, 340);
		buyYes();
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		frames(1);
		assertEquals(3, balls());
		assertEquals(300, wz.zongScore);
		tap(240, 500);
		buyYes();
		assertEquals(1, St_Wzlz.messData[3]);
		tap(240, 700);
		board(2);
		lineOfFive(0, 2);
		frames(25);
		assertEquals(500, wz.zongScore);
	}

	@Test
	public void theEndOfTheTrialBlocksPlayUntilActivationIsPaid() throws Exception {
		startRound();
		// Moving the start back 301 s puts play past the trial and raises the offer with buy_index
		// 1; refused, it returns to the menu, and the next round offers it again.
		St_Wzlz.begin_time -= 301000;
		frames(1);
		assertTrue(St_Wzlz.is_buy);
		assertEquals(1, St_Wzlz.buy_index);
		buyYes();
		assertEquals(St_Wzlz.state_menu, wz.state);
		startRound();
		assertTrue(St_Wzlz.is_buy);
		assertEquals(1, St_Wzlz.buy_index);
		GameInterface.setBillingResult(1);
		buyYes();
		frames(1);
		assertFalse(St_Wzlz.is_buy);
		// Zeroing messData[0] and reloading shows that the paid activation was stored.
		St_Wzlz.messData[0] = 0;
		State.load_PlayerData();
		assertEquals(1, St_Wzlz.messData[0]);
	}

	@Test
	public void restartAndBackAskFirstAndRankTheScore() {
		startRound();
		wz.zongScore = wz.lastScore = 900;
		// (95, 814) asks with otherState 0; (75, 470) cancels, setting otherState to -1 and
		// keeping the score.
		tap(95, 814);
		assertEquals(0, wz.otherState);
		tap(75, 470);
		assertEquals(-1, wz.otherState);
		assertEquals(900, wz.zongScore);
		tap(95, 814);
		tap(400, 470);
		assertEquals(0, wz.zongScore);
		assertEquals(900, St_Wzlz.rank[1]);
		wz.zongScore = wz.lastScore = 500;
		wz.score = 100;
		// Back asks with otherState 1; confirming ranks 600, the 500 total plus the 100 in score,
		// at index 3.
		tap(245, 814);
		assertEquals(1, wz.otherState);
		tap(400, 470);
		assertEquals(St_Wzlz.state_menu, wz.state);
		assertEquals(600, St_Wzlz.rank[3]);
	}

	@Test
	public void aboutShowsUntilTheNextTouch() {
		menu(2);
		menu(0);
		assertEquals("the tap only closed About", St_Wzlz.state_menu, wz.state);
		menu(0);
		assertEquals(St_Wzlz.state_game, wz.state);
	}

	@Test
	public void musicAndSoundToggle() throws Exception {
		MediaPlayer bgm = players.get(players.size() - 1);
		// (360, 35) toggles music: off ends the player, on makes a new one that plays, and that
		// player follows pause and resume.
		tap(360, 35);
		assertFalse(wz.isMusic);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
		tap(360, 35);
		assertTrue(players.get(players.size() - 1).isPlaying());
		controller.pause();
		assertFalse(players.get(players.size() - 1).isPlaying());
		controller.resume();
		assertTrue(players.get(players.size() - 1).isPlaying());

		SoundPool sounds = (SoundPool) field(Tools.class, "soundPool").get(null);
		// (440, 35) turns sound off, so selecting a ball plays no press sound; once it is on
		// again, the same tap does.
		tap(440, 35);
		startRound();
		board(1, 0);
		tapCell(0);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.drawable.press));
		tapCell(0);
		tap(245, 814);
		tap(400, 470);
		tap(440, 35);
		startRound();
		board(1, 0);
		tapCell(0);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.drawable.press));
	}

	@Test
	public void moreGamesOpensTheCatalogue() {
		menu(1);
		assertEquals("More games", dialogText());
	}

	@Test
	public void exitAsksAndYesFinishesAndEndsTheProcess() {
		menu(4);
		assertEquals("Exit the game?", dialogText());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog().isShowing());
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		assertFalse(controller.get().isFinishing());
		// System.exit becomes a SecurityException carrying its status, so exit 0 can be seen while
		// the JVM keeps running; the empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(controller.get().isFinishing());
	}
}
