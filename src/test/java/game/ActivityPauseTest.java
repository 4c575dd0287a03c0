/*
 * Pausing the activity during a run opens PauseScene and freezes the player. A continue tap at
 * (427, 188) does nothing until the activity is resumed. After that, the same tap makes the run
 * continue, and the player moves on from where it stopped.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.scene.GameScene;
import game.scene2.PauseScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPauseTest {
	@Test
	public void pausingTheActivityPausesTheRunUntilResumedAndContinued() throws Exception {
		RunnerUser user = new RunnerUser();
		GameScene run = user.startRun();
		user.controller.pause();
		user.play(100);
		assertNotNull(user.find(PauseScene.class));
		float x = run.player.getX();
		user.tap(427, 188); // continue does nothing while the activity is paused
		user.play(500);
		assertTrue(run.paused);
		assertEquals(x, run.player.getX(), 0);

		user.controller.resume();
		user.tap(427, 188);
		user.play(5500);
		assertFalse(run.paused);
		assertTrue(run.player.getX() > x);
	}
}
