/*
 * On a successful pack payment, this adds the pack's diamonds (41 for the first pack) to the
 * stored balance and shows the new total on the scene only if the write returns true; on failure
 * it does nothing.
 */
package game.market;

import com.payment.sdk.PaymentCallback;

import game.GameSettings;

final class PurchaseConfirm implements PaymentCallback {
    final DiamondMarket owner;
    private final int amount;

    PurchaseConfirm(DiamondMarket market, int num) {
        owner = market;
        amount = num;
    }

    public final void onSuccess() {
        GameSettings.getInstance();
        int total = GameSettings.getNumDiamond() + amount;
        GameSettings.getInstance();
        if (GameSettings.setNumDiamond(total)) {
            DiamondMarket.getScene(owner).setDiamondCount(total);
        }
    }

    public final void onFailure() {

    }
}
