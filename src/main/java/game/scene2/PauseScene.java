/*
 * Runs the pause overlay on top of a GameScene. The constructor loads the pause layout and enables
 * input. onButton either resumes, restarts at a fresh market scene or opens GameInterface's exit
 * prompt. Resuming clears the game's gameOver flag, removes this overlay and shows the HUD again.
 */
package game.scene2;

import cn.cmgame.billing.api.GameInterface;

import game.market.MarketScene;
import game.scene.GameScene;

import jjx.game.commn.Sprite;
import jjx.game.event.ButtonEvent;
import jjx.game.event.ButtonListener;
import jjx.game.layout.LayoutLayer;
import jjx.game.layout.LayoutLoader;
import jjx.game.layout.SpriteInfo;
import jjx.game.layout.WidgetInfo;
import jjx.game.ui.Button;
import jjx.game2d.Director;
import jjx.game2d.Texture;

/** Renders the pause scene. */
public final class PauseScene extends LayoutLayer 
		implements ButtonListener {

	/** The game scene to resume once paused. */
	private GameScene gameState;
	
	/**
	 * Confirming finishes the activity and then kills the process; cancelling leaves the pause
	 * overlay up.
	 */
	public void exitApp() {
		GameInterface.exit(Director.getInstance().getActivity(),
				new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						Director.getInstance().getActivity().finish();
						android.os.Process
								.killProcess(android.os.Process.myPid());

					}

					@Override
					public void onCancelExit() {
					}
				});
	}

	/** Constructor. */
	public PauseScene(GameScene scene) {
		super();
		setName("pause");

		gameState = scene;

		LayoutLoader.load("pause", this);
		setKeyEnabled(true);
		setTouchEnabled(true);
		refreshLayout();
	}

	/** {@inheritDoc} */
	@Override
	public final void onButton(ButtonEvent button) {
		// The three checks are separate ifs, but a name matches at most one of them.
		if (button.getName().equals("button_jixuyoux")) {
			gameState.gameOver = false;

			getParent().removeChild(
					this, true);
			gameState.hud.setVisible(true);
		}
		
		if (button.getName().equals("button_chognxks")) {
			gameState.gameOver = false;

			// All managed textures are released before the market scene replaces the game.
			Director.getInstance().getTextureManager().releaseAll(Director.getInstance().getGL());
			Director.getInstance().replaceScene(
					(new MarketScene()).createScene());
		
		}
		if (button.getName().equals("button_tuichuyx")) {
		
			exitApp();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadSprite(SpriteInfo sprite) {
		Texture image = (Texture) textures.get(sprite.name);
		String name = sprite.name;
		Sprite obj = new Sprite(name, image);
		obj.applyInfo(sprite);
		addChild(obj);
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadWidget(WidgetInfo widget) {
		// button_ widgets report clicks to this layer; the others become started sprites.
		if (widget.name.contains("button_")) {
			Button button = new Button(widget.name,
					this);
			button.applyInfo(widget);
			button.clickListener = this;

			addChild(button);
		} else {
			Sprite view = new Sprite(widget.name, this);
			view.applyInfo(widget);
			view.start();

			addChild(view);
		}
	}

	/** {@inheritDoc} */
	@Override
	public String[] getAnimationNames() {
		return null;
	}

}
