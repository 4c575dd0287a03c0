package game.market;

import android.widget.Toast;

import com.payment.sdk.PayCallback;

import game.GameSettings;
import jjx.game2d.GameEngine;

final class PaymentCallback implements PayCallback {
    final GoldPaymentDialog owner;

    PaymentCallback(GoldPaymentDialog dialog) {
        owner = dialog;
    }

    public final void onSuccess() {
        GameSettings.getInstance();
        int total = GameSettings.getNumDiamond() + 150;
        GameSettings.getInstance();
        if (GameSettings.setNumDiamond(total)) {
            Toast.makeText(GameEngine.getInstance().getActivity(), "支付成功",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void onFailure() {
        Toast.makeText(GameEngine.getInstance().getActivity(), "支付失败",
                Toast.LENGTH_SHORT).show();
    }
}
