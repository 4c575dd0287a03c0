/*
 * GoldMarket.update posts this Runnable after a shortage hint; it requests the paid gift with ware
 * id 2 and lets PaymentCallback handle the result.
 */
package game.market;

import game.Main;

final class GoldPaymentDialog implements Runnable {
    final GoldMarket owner;

    GoldPaymentDialog(GoldMarket market) {
        owner = market;
    }

    @Override
    public void run() {
        Main.sdkHelper.requestPayment(2, "领取深秋好礼，需花费N.NN元，是否确认支付", 10, true,
                new PaymentCallback(this));
    }
}
