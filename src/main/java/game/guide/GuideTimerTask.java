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
		// Runs on the Timer thread rather than the frame loop. It pauses both layers and adds the
		// gift dialog to effectLayer.
		owner.backLayer.setPaused(true);
        owner.roleLayer.setPaused(true);
        owner.effectLayer.addChild(new GuideGiftDialog(owner));
	}

}
