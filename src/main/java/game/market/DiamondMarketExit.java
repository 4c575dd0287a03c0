/*
 * This animation callback runs when the diamond market's closing shrink finishes. It detaches the
 * layer and re-enables touch on the scene's bottom layer.
 */
package game.market;

import jjx.game.event.AnimationListener;

final class DiamondMarketExit implements AnimationListener {
    final DiamondMarket owner;

    DiamondMarketExit(DiamondMarket market) {
        owner = market;
    }

    @Override
    public void onComplete() {
        owner.getParent().removeChild(owner, true);
        DiamondMarket.getScene(owner).bottomLayer.setTouchEnabled(true);
    }

    @Override
    public void onCancel() {

    }
}
