/*
 * Handles the result of the paid gift. On success it adds 150 diamonds to GameSettings and shows a
 * toast only if that write returns true; on failure it shows a failure toast.
 */
package game.market;

import android.widget.Toast;

import game.GameSettings;
import jjx.game2d.Director;

/**
 * The SDK interface is written fully qualified because this class has the same simple name.
 */
final class PaymentCallback implements com.payment.sdk.PaymentCallback {
    final GoldPaymentDialog owner;

    PaymentCallback(GoldPaymentDialog dialog) {
        owner = dialog;
    }

    public final void onSuccess() {
        GameSettings.getInstance();
        int total = GameSettings.getNumDiamond() + 150;
        GameSettings.getInstance();
        if (GameSettings.setNumDiamond(total)) {
            Toast.makeText(Director.getInstance().getActivity(), "支付成功",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void onFailure() {
        Toast.makeText(Director.getInstance().getActivity(), "支付失败",
                Toast.LENGTH_SHORT).show();
    }
}
