/*
 * Payment result handler for the item pack bought from a GameScene. On success it adds 4 to each
 * of the four stored item counts, copies the new totals into the scene's four count labels and
 * shows a toast. On failure it only shows a toast. Both paths make the scene's hud visible again.
 */
package game.scene;

import android.widget.Toast;

import game.GameSettings;

final class ItemPaymentCallback implements com.payment.sdk.PaymentCallback {

	final GameScene scene;
	
	ItemPaymentCallback(GameScene aScene) {
		scene = aScene;
	}

	public final void onSuccess() {
		// Each count is read, raised by 4 and written back; for example, 3 becomes 7.
		int b = GameSettings.getInstance().getNumBig() + 4;
		GameSettings.getInstance().setNumBig(b);
		
		int d = GameSettings.getInstance().getNumShield() + 4;
		GameSettings.getInstance().setNumShield(d);
		
		int g = GameSettings.getInstance().getNumSprint() + 4;
		GameSettings.getInstance().setNumSprint(g);
		
		int j = GameSettings.getInstance().getNumSuckIn() + 4;
		GameSettings.getInstance().setNumSuckIn(j);

		scene.blueCountLabel.setNumber(GameSettings.getInstance().getNumBig());
		scene.stoneCountLabel.setNumber(GameSettings.getInstance().getNumShield());
		scene.redCountLabel.setNumber(GameSettings.getInstance().getNumSprint());
		scene.coinCountLabel.setNumber(GameSettings.getInstance().getNumSuckIn());
		
		Toast.makeText(jjx.game2d.Director.getInstance().getContext(), "支付成功", Toast.LENGTH_SHORT).show();
		
		// The HUD countdown is shown on both outcomes; when it ends it resumes the run and uses the
		// pending item.
		scene.hud.setVisible(true);
	}

	public final void onFailure() {
		Toast.makeText(jjx.game2d.Director.getInstance().getContext(), "支付失败", Toast.LENGTH_SHORT).show();
		
		scene.hud.setVisible(true);
	}

}
