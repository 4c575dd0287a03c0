/*
 * Handles the gift payment result. Success adds 150 diamonds to the stored count and, once saved,
 * to the scene's label; failure only shows a toast.
 */
package game.market;

import android.widget.Toast;
import game.GameSettings;
import jjx.game2d.Director;

final class GiftPayCallback implements com.payment.sdk.PaymentCallback {
	final ReceiveGiftRunnable owner;
	GiftPayCallback(ReceiveGiftRunnable owner) {
		this.owner=owner;
	}
	@Override
	public final void onSuccess() {
		int _diamondCount = GameSettings.getInstance().getNumDiamond();
		_diamondCount += 150;
		// Example: 30 stored diamonds become 180, and the label shows it only if setNumDiamond
		// reports success.
		if(GameSettings.getInstance().setNumDiamond(_diamondCount)){
			owner.owner.setDiamondCount(_diamondCount);
			Toast.makeText(Director.getInstance().getActivity(),
					"支付成功", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public final void onFailure() {
		Toast.makeText(Director.getInstance().getActivity(),
				"支付失败", Toast.LENGTH_SHORT).show();
	}
}
