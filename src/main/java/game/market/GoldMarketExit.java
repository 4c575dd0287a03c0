/*
 * Removes the gold market from its parent once its closing shrink completes, without changing the
 * scene's bottom layer.
 */
package game.market;

import jjx.game.event.AnimationListener;

final class GoldMarketExit implements AnimationListener {
    final GoldMarket owner;

    GoldMarketExit(GoldMarket market) {
        owner = market;
    }

    @Override
    public void onComplete() {
        owner.getParent().removeChild(owner, true);
    }

    @Override
    public void onCancel() {

    }
}
