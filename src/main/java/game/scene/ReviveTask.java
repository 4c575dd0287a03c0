/*
 * Runnable that asks the payment SDK for the revive purchase. It passes a RevivePaymentCallback
 * bound to this task, which reads the scene back through getScene.
 */
package game.scene;

import game.Main;

final class ReviveTask implements Runnable {

	final GameScene scene;
	
	ReviveTask(GameScene aScene) {
		scene = aScene;
	}

	@Override
	public final void run() {
		Main.sdkHelper.requestPayment(
				11, 
				"原地复活，需花费N.NN元，是否确认支付",
				2,
				true,
				new RevivePaymentCallback(this));
	}
	
	static GameScene getScene(ReviveTask aTask) {
		return aTask.scene;
	}

}
