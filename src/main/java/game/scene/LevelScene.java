/*
 * Scrolling level layer that loads one of three layouts at random and keeps its platforms and
 * items in lists sorted by x. Each frame it reveals whatever enters the camera view and removes
 * whatever has scrolled past its left edge. A rare random roll on a platform reveal starts a
 * 2-second spawn cooldown and a 1.2-second timer that sets bonusReady. The next platform revealed
 * after that places an enemy from the stage's laserPool. Timer threads and the frame loop share
 * only the two volatile flags.
 */
package game.scene;

import java.util.ArrayList;

public final class LevelScene extends jjx.game.layout.LayoutLayer {
	public ArrayList items;

	public ArrayList bars;

	public GameScene stage;

	/**
	 * Textures for the three platform images and the two honglvd images. They are shared by every
	 * LevelScene instance, and released and reloaded on each map load.
	 */
	public static jjx.game2d.Texture[] specialImages = new jjx.game2d.Texture[3];

	public static jjx.game2d.Texture[] honglvdImages = new jjx.game2d.Texture[2];

	/**
	 * True for 2 seconds after startCooldown. While true it blocks new rolls and drops non-basic
	 * items that are still hidden when they enter view.
	 */
	private volatile boolean spawnCooldown = false;

	public boolean needsReload = false;

	/**
	 * Set by the bonus timer and cleared when the next revealed platform places an enemy.
	 */
	private volatile boolean bonusReady = false;

	public LevelScene(GameScene aStage) {
		stage = aStage;
		items = new ArrayList();
		bars = new ArrayList();
		String[] fileArray = {"map0", "map1", "map2" };
		// random bounds here are inclusive of 0 and length - 1 as used, picking one of the
		// three maps.
		loadMap(fileArray[jjx.game.commn.MathUtil.random(0, fileArray.length - 1)]);
	}

	/**
	 * Frees the shared textures first, so onLoadSprite reloads them for the current stage phase.
	 * It then empties both lists and all children before the loader refills them.
	 */
	private void loadMap(String mapName) {
		if (specialImages != null) {
			for (int i = 0; i < specialImages.length; i++) {
				if (specialImages[i] != null) {
					specialImages[i].release(jjx.game2d.Director.getInstance().getGL());
					specialImages[i] = null;
				}
			}
		}
		if (honglvdImages != null) {
			for (int i = 0; i < honglvdImages.length; i++) {
				if (honglvdImages[i] != null) {
					honglvdImages[i].release(jjx.game2d.Director.getInstance().getGL());
					honglvdImages[i] = null;
				}
			}
		}
		bars.clear();
		items.clear();
		removeAllChildren(false);
		// The layout loader fills items and bars through onLoadSprite.
		jjx.game.layout.LayoutLoader.load(mapName, this);
		// sort both lists by x position
		for (int pass = 1; pass < items.size(); ++pass) {
			// Each pass moves the largest remaining x to the end. update scans only the first 20
			// bars and 60 items, so the leftmost ones must come first.
			for (int j = 0; j < items.size() - pass; ++j) {
				ItemSprite left = (ItemSprite) items.get(j);
				ItemSprite right = (ItemSprite) items.get(j + 1);
				if (left.getX() > right.getX()) {
					items.set(j, right);
					items.set(j + 1, left);
				}
			}
		}
		for (int pass = 1; pass < bars.size(); ++pass) {
			for (int j = 0; j < bars.size() - pass; ++j) {
				BarSprite left = (BarSprite) bars.get(j);
				BarSprite right = (BarSprite) bars.get(j + 1);
				if (left.getX() > right.getX()) {
					bars.set(j, right);
					bars.set(j + 1, left);
				}
			}
		}
		// Cleared here so that one reload request loads only one map.
		needsReload = false;
	}

	@Override
	public final void update() {
		if (needsReload) {
			String[] fileArray = {"map0", "map1", "map2" };
			loadMap(fileArray[jjx.game.commn.MathUtil.random(0, fileArray.length - 1)]);
		}
		try {
			// At most the 20 leftmost bars are checked each frame.
			int count = bars.size() < 20 ? bars.size() : 20;
			for (int i = 0; i < count; i++) {
				BarSprite bar = (BarSprite) bars.get(i);
				// An off-screen bar is removed from the list and from the scene. Then i and count
				// step back so the bar that moved into slot i is not skipped. For example,
				// removing at i=3 with count 20 leaves i at 3 on the next pass and count at 19.
				if (bar.getX() + bar.getSize().width < jjx.game2d.Camera.getInstance().getX()) {
					bars.remove(bar);
					bar.getParent().removeChild(bar, false);
					i--;
					count--;
				} else if (bar.getX() < jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width
						&& !bar.isVisible()) {
					// The spawn logic below runs only on the frame a hidden bar first enters view.
					bar.setVisible(true);
					if (bonusReady) {
						EnemySprite enemy = GameScene.findFreeSprite(stage.laserPool);
						if (enemy != null) {
							// The enemy is placed 100 pixels into the bar and 30 below its top,
							// and reset to state 0.
							enemy.setX(bar.getX() + 100);
							enemy.setState(0);
							enemy.setY(bar.getY() + 30);
						}
						// The flag is cleared even when the pool had no free enemy.
						bonusReady = false;
					} else if (GameScene.getElapsedSeconds() > 12000 && spawnCooldown == false) {
						// Once the elapsed value passes 12000, each revealed bar has a 1 in 41
						// chance to start a bonus.
						if (jjx.game.commn.MathUtil.random(0, 40) == 5) {
							// The 2-second cooldown outlasts the 1.2-second bonus delay, so no
							// second roll can start before this bonus is ready.
							startCooldown();
							(new java.util.Timer(true))
									.schedule(new EnableBonusTask(this), 1200L);
						}
					}
				}
			}
			count = items.size() < 60 ? items.size() : 60;
			for (int i = 0; i < count; ++i) {
				ItemSprite item = (ItemSprite) items.get(i);
				if (item.getX() + item.getSize().width < jjx.game2d.Camera.getInstance().getX()) {
					items.remove(item);
					item.getParent().removeChild(item, false);
					i--;
					count--;
				} else if (item.getX() < jjx.game2d.Camera.getInstance().getX() + jjx.game2d.Screen.width) {
					// Types 0 to 6, 8 and 10 are always shown when they enter view. The other
					// types are dropped instead if they are still hidden during a cooldown.
					switch(item.type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 8:
					case 10:
						item.setVisible(true);
						break;
					default:
						// Removed as above: the index and bound step back.
						if(spawnCooldown && !item.isVisible()) {
							items.remove(item);
							item.getParent().removeChild(item, false);
							i--;
							count--;
						} else {
							item.setVisible(true);
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends this frame's scan; both lists keep their state for the next
			// frame.
			e.printStackTrace();
		}
	}

	/**
	 * Called by the layout loader for each sprite in the map. Platform images become hidden
	 * BarSprites with a shared texture. honglvd images become ItemSprites with a shared texture.
	 * Every other image becomes an ItemSprite with the layout's own texture.
	 */
	@Override
	public final void onLoadSprite(jjx.game.layout.SpriteInfo aObject) {
		try {
			int index;
			jjx.game2d.Texture texture = (jjx.game2d.Texture) textures.get(aObject.name);
			String name = aObject.name;
			String baseName;
			if(name.equals("taijie3.png") 
					|| name.equals("taijie4.png") 
					|| name.equals("ttkupaoqiao1.png")) {
				// The layout's own texture for these names is released at once; the shared one is
				// loaded only if its slot is empty.
				texture.release(jjx.game2d.Director.getInstance().getGL());
				if (name.equals("taijie3.png")) {
					index = 0;
				} else if (name.equals("taijie4.png")) {
					index = 1;
				} else if (name.equals("ttkupaoqiao1.png")) {
					index = 2;
				} else index = 0;
				if (specialImages[index] == null) {
					// Example: for taijie3.png the base name is taijie3, so phase 2 opens
					// taijie3-2.png and phase 0 opens taijie3.png.
					baseName = name.substring(0, name.length() - 4);
					if (stage.phase == 0) {
						specialImages[index] = new jjx.game2d.Texture(
								game.GameUtil.decodeStream(jjx.game2d.Director
										.getInstance().getContext().getAssets().
										open(baseName + ".png")));
					} else {
						specialImages[index] = new jjx.game2d.Texture(
								game.GameUtil.decodeStream(jjx.game2d.Director
										.getInstance().getContext().getAssets().
										open(baseName + "-" + stage.phase + ".png")));
					}
				}
				texture = specialImages[index];
				BarSprite bar = new BarSprite(name, texture);
				bar.index = index;
				bar.applyInfo(aObject);
				bar.updateBars();
				addChild(bar);
				bars.add(bar);
				bar.setVisible(false);
			} else {
				if (name.equals("honglvd.png") 
						|| name.equals("honglvd2.png")) {
					texture.release(jjx.game2d.Director.getInstance().getGL());
					if (name.equals("honglvd.png")) {
						index = 0;
					} else if (name.equals("honglvd2.png")) {
						index = 1;
					} else  index = 0;
					if (honglvdImages[index] == null) {
						baseName = name.substring(0, name.length() - 4);
						if (stage.phase == 0) {
							honglvdImages[index] = new jjx.game2d.Texture(
									game.GameUtil.decodeStream(jjx.game2d.Director
											.getInstance().getContext().getAssets().
											open(baseName + ".png")));
						} else {
							honglvdImages[index] = new jjx.game2d.Texture(
									game.GameUtil.decodeStream(jjx.game2d.Director
											.getInstance().getContext().getAssets().
											open(baseName + "-" + stage.phase + ".png")));
						}
					}
					texture = honglvdImages[index];
				}
				ItemSprite item = new ItemSprite(name, texture);
				item.applyInfo(aObject);
				item.updateBounds();
				addChild(item);
				items.add(item);
				item.setVisible(false);
			}
		} catch(Exception e) {
			// A failed asset open skips only this sprite; the loader goes on with the next one.
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadWidget(jjx.game.layout.WidgetInfo aContainer) {
		// Widgets become plain sprites with their animation stopped.
		jjx.game.commn.Sprite sprite = new jjx.game.commn.Sprite(aContainer.name, this);
		sprite.applyInfo(aContainer);
		sprite.stopAnimation();
		addChild(sprite);
	}

	@Override
	public final String[] getAnimationNames() {
		return null;
	}

	/**
	 * Called from the timer thread; bonusReady is volatile, so update() sees it.
	 */
	static void enableBonus(LevelScene aScene) {
		// Read and cleared by update on the next platform reveal.
		aScene.bonusReady = true;
	}

	static void clearCooldown(LevelScene aScene) {
		aScene.spawnCooldown = false;
	}

	/**
	 * Does nothing while a cooldown is active, so overlapping calls never queue a second clear.
	 */
	public final void startCooldown() {
		if (!spawnCooldown) {
			spawnCooldown = true;
			(new java.util.Timer(true)).schedule(new ClearCooldownTask(this), 2000L);
		}
	}

}
