package game.guide;

import java.util.TimerTask;

final class GuideTimerTask extends TimerTask {
	
	final GuideScene owner;
	
	GuideTimerTask(GuideScene owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// The Timer thread hands the work to the frame loop's thread. It pauses both layers and
		// adds the gift dialog to effectLayer.
		jjx.game2d.Director.getInstance().post(new Runnable() {
			public void run() {
				owner.backLayer.setPaused(true);
				owner.roleLayer.setPaused(true);
				owner.effectLayer.addChild(new GuideGiftDialog(owner));
			}
		});
	}

}
