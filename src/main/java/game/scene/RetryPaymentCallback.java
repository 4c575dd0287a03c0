package game.scene;

import android.widget.Toast;

import game.GameSettings;

/**
 * Outcome of the retry bundle purchase, adding two of each start and continue item.
 */
final class RetryPaymentCallback implements com.payment.sdk.PaymentCallback {

	final GameScene scene;
	
	RetryPaymentCallback(GameScene aScene) {
		scene = aScene;
	}
	
	public final void onSuccess() {
		GameSettings.getInstance().setNumStartSprint(GameSettings.getInstance().getNumStartSprint() + 2);
		
		GameSettings.getInstance().setNumContine(GameSettings.getInstance().getNumContine() + 2);
		
		GameSettings.getInstance().setNumOverSprint(GameSettings.getInstance().getNumOverSprint() + 2);
		
		Toast.makeText(jjx.game2d.Director.getInstance().getContext(), "支付成功", Toast.LENGTH_SHORT).show();
		
		scene.hud.setVisible(true);
	}

	public final void onFailure() {
		Toast.makeText(jjx.game2d.Director.getInstance().getContext(), "支付失败....", Toast.LENGTH_SHORT).show();
		
		// For action 6 or 7 a failed purchase restarts the game after one second; the HUD stays
		// hidden until then.
		if(scene.hud.actionCode == 6 || scene.hud.actionCode == 7) {
			// Clearing actionCode first keeps a repeated failure from scheduling a second restart.
			scene.hud.actionCode = 0;
			new java.util.Timer().schedule(new RetryTask(this), 1000);
		} else {
			scene.hud.setVisible(true);
		}
	}

}
