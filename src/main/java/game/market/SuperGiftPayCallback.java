/*
 * Handles the super gift payment result. On success it adds 4 sprint, 5 suck-in, 3 shield, 2000
 * coins and 120 diamonds to the saved counts in one editor, then refreshes the market scene.
 * Failure only shows a toast.
 */
package game.market;

import android.content.SharedPreferences;
import android.widget.Toast;
import game.GameSettings;
import jjx.game2d.Director;

final class SuperGiftPayCallback implements com.payment.sdk.PaymentCallback {
	final SuperGiftRunnable owner;
	SuperGiftPayCallback(SuperGiftRunnable owner) {
		this.owner=owner;
	}
	@Override
	public final void onSuccess() {
		SharedPreferences prefs = GameSettings.getInstance().getPrefs();
		int _sprintCount = prefs.getInt("numSprint",0);
		int _suckInCount = prefs.getInt("numSuckIn",0);
		int _shieldCount = prefs.getInt("numShield",0);
		int _coinCount = prefs.getInt("numCoin",0);
		int _diamondCount = prefs.getInt("numDiamond",0);
		_sprintCount += 4;
		_suckInCount += 5;
		_shieldCount += 3;
		_coinCount += 2000;
		_diamondCount += 120;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numSprint",_sprintCount);
		editor.putInt("numSuckIn",_suckInCount);
		editor.putInt("numShield",_shieldCount);
		editor.putInt("numCoin",_coinCount);
		editor.putInt("numDiamond",_diamondCount);
		// commit writes synchronously and returns whether the write succeeded; the scene is
		// touched only then, and on screen only coins, diamonds and the shield row are refreshed.
		if(editor.commit()){
			owner.owner.setCoinCount(_coinCount);
			owner.owner.setDiamondCount(_diamondCount);
			// The shield sprite and label are revealed here, since createScene hides them while
			// the count is zero or less.
			if(!owner.owner.shieldItem.isVisible()){
				owner.owner.shieldItem.setVisible(true);
				owner.owner.shieldLabel.setVisible(true);
			}
			owner.owner.shieldLabel.setNumber(_shieldCount);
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
