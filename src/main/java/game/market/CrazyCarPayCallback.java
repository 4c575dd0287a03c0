/*
 * Handles the crazy car payment result. On success it saves the car as unlocked and driving, then
 * updates the market scene's fields, car sprite, toggle and sound. On failure it only shows a
 * toast.
 */
package game.market;

import android.widget.Toast;
import game.GameSettings;
import game.scene.SoundManager;
import jjx.game2d.Director;

final class CrazyCarPayCallback implements com.payment.sdk.PaymentCallback {
	final CrazyCarBuyRunnable owner;
	CrazyCarPayCallback(CrazyCarBuyRunnable owner) {
		this.owner=owner;
	}
	@Override
	public final void onSuccess() {
		// The scene changes only when both saves report success; if either fails, no toast appears
		// either.
		if(GameSettings.getInstance().setCarUnlocked()){
			if(GameSettings.getInstance().setDriving(true)){
				owner.owner.car = 1;
				owner.owner.driving = true;
				owner.owner.carSprite.setAlpha(1.0f);
				owner.owner.driveButton.setChecked(true);
				SoundManager.getInstance().playEffect(SoundManager.xinjiangSound);
				Toast.makeText(Director.getInstance().getActivity(),
						"支付成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public final void onFailure() {
		Toast.makeText(Director.getInstance().getActivity(),
				"支付失败", Toast.LENGTH_SHORT).show();
	}
	
}
