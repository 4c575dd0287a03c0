/*
 * Runs the player character of a side-scrolling guide scene one frame at a time: update() moves
 * the hero through a small state machine of running, jumping, double jumping, falling, sliding and
 * flying, and checks it against the first tiles of the scene's map. Item contact goes through
 * onItemHit, which plays a sound, switches the timed shield, magnet, growth and flight power-ups,
 * or removes the item; collectItem does the shared removal and burst effect. Ground and landing
 * checks use the bars of the nearest wide tiles, with hitRect carrying the bar top last checked.
 * Every state change in update goes through setState, which applies that state's collision size,
 * starting vertical speed and effects.
 */
package game.guide;

import android.graphics.Rect;

import game.scene.BarSprite;
import game.scene.ItemSprite;
import game.scene.SoundManager;

public final class Hero extends jjx.game.commn.Sprite {
	/**
	 * State codes passed to setState and matched against currentState in update; only their
	 * identity matters, not their values.
	 */
	private static final int RUN = 11;
	private static final int FLY = 12;
	private static final int JUMP = 71;
	private static final int DOUBLE_JUMP = 72;
	private static final int FALL = 81;
	private static final int SLIDE = 82;
	private static final int DOUBLE_JUMP_FALL = 83;

	/**
	 * Gives access to the tile lists of the map, the effect pools and the shield sprite effect4.
	 */
	public GuideScene world;
	/**
	 * Written only by overlapsBlocks; FALL and DOUBLE_JUMP_FALL read hitRect.top to snap the hero
	 * onto the bar it landed on.
	 */
	public Rect hitRect;
	
	/**
	 * Set while a block item of types 11 to 16 is in the way; when true, the hero's horizontal
	 * movement is skipped in every state except FLY.
	 */
	public boolean blocked;
	public boolean growing;
	public boolean shrinking;
	public boolean shielded;
	public boolean magnetActive;
	public boolean flying;
	public boolean crouching;
	/**
	 * Direction of the FLY bob: true moves the hero down 10 px per frame, false moves it up.
	 */
	public boolean bobbingDown; 
	
	public long magnetStartTime;
	public long growStartTime;
	public long flyStartTime;
	
	/**
	 * These durations are in milliseconds and are compared with System.currentTimeMillis()
	 * differences. They are static, so changing them affects every Hero.
	 */
	public static float flyDuration = 6060.0f;
	public static float magnetDuration = 6000;
	public static float growDuration = 6000;
	
	/**
	 * Starts the hero in RUN at x 0, y 408, with a horizontal speed of 7 px per frame.
	 * setState(RUN) also sets the 63 by 100 collision size.
	 */
	public Hero(String data, GuideScene world) {
		super(data, world);
		this.world = world;
		
		this.setState(RUN);
		
		setX(0.0f);
		setY(408.0f);
		
		hitRect = new Rect();
		setVelocityX(7.0f);
	}

	/**
	 * Reacts to the hero touching an item.
	 * @return true if the item was removed from the map here
	 */
	private boolean onItemHit(ItemSprite obj) {
		// Item types 0 to 3 and 10 only play a sound and return false. update then removes them
		// when they came through its non-obstacle path.
		switch(obj.type) {
		case 0:
			SoundManager.getInstance().playEffect(SoundManager.liaoningSound);
			break;
			
		case 1:
			SoundManager.getInstance().playEffect(SoundManager.jiangsuSound);
			break;
			
		case 2:
			SoundManager.getInstance().playEffect(SoundManager.zhejiangSound);
			break;
			
		case 3:
			SoundManager.getInstance().playEffect(SoundManager.hubeiSound);
			break;
			
		case 4:
			// The shield is not granted while flying, and picking it up again while shielded does
			// nothing.
			if (!flying && !shielded) {
				shielded = true;
				
				world.effect4.setVisible(true);
				SoundManager.getInstance().playEffect(SoundManager.gansuSound);
			}
			break;
			
		case 5:
			magnetActive = true;
			magnetStartTime = System.currentTimeMillis();
			
			SoundManager.getInstance().playEffect(SoundManager.qinghaiSound);
			break;
			
		case 6:
			// A second growth pickup during growth does not restart the timer. Growth also drops
			// any shield.
			if (growing) {
				break;
			}
			growStartTime = System.currentTimeMillis();
			growing = true;
			shielded = false;
			world.effect4.setVisible(false);
			
			SoundManager.getInstance().playEffect(SoundManager.gcLightGreenSound);
			break;
			
		case 7:
		case 9:
			// This is a stomp test. For example, an enemy at y 300 with a height of 90 gives a
			// limit of 330, so a hero at y 320 stomps it. setState(JUMP) gives the -16 upward
			// speed that makes the bounce.
			if (!flying && !growing && this.getY() < obj.getY()+obj.getSize().height/3.0f) {
				// stomped from above: bounce off it
				this.setState(JUMP);
				
				world.guideMap.tiles.remove(obj);
				obj.getParent().removeChild(obj, false);
				
				SoundManager.getInstance().playEffect(SoundManager.hunanSound);
				
				Indicator item = GuideScene.findFreeSprite(world.baozhaguaiwuEffects);
				if (item != null) {
					item.setX(obj.getX()+obj.getSize().width/2.0f);
					item.setY(obj.getY()+obj.getSize().height);
				}
				return true;
			}
			// A grown or flying hero destroys the enemy on contact, whatever the direction.
			if (growing || flying) {
				world.guideMap.tiles.remove(obj);
				obj.getParent().removeChild(obj, false);
				
				SoundManager.getInstance().playEffect(SoundManager.hunanSound);
				
				Indicator item = GuideScene.findFreeSprite(world.baozhaguaiwuEffects);
				if (item != null) {
					item.setX(obj.getX()+obj.getSize().width/2.0f);
					item.setY(obj.getY()+obj.getSize().height);
				}
				return true;
			}
			// The shield absorbs one hit. It is lost, and the enemy is destroyed.
			if (shielded) {
				shielded = false;
				
				world.effect4.setVisible(false);
				
				world.guideMap.tiles.remove(obj);
				obj.getParent().removeChild(obj, false);
				
				SoundManager.getInstance().playEffect(SoundManager.hunanSound);
				
				Indicator item = GuideScene.findFreeSprite(world.baozhaguaiwuEffects);
				if (item != null) {
					item.setX(obj.getX()+obj.getSize().width/2.0f);
					item.setY(obj.getY()+obj.getSize().height);
				}
				return true;
			}
			// With no stomp, growth, flight or shield, the hit only plays a sound. The enemy stays
			// in place.
			SoundManager.getInstance().playEffect(SoundManager.shanxi1Sound);
			break;
			
		case 8:
			// Flight replaces the shield and turns the magnet on.
			if (!flying) {
				shielded = false;
				world.effect4.setVisible(false);
				flyStartTime = System.currentTimeMillis();
				flying = true;
				magnetActive = true;
				// Putting the magnet start 2000 ms ahead of now makes the magnet last about
				// magnetDuration plus 2 seconds, that is 8000 ms with the default values.
				magnetStartTime = flyStartTime + 2000L;
				this.setState(FLY);
				SoundManager.getInstance().playEffect(SoundManager.fujianSound);
			}
			break;
			
		case 10:
			SoundManager.getInstance().playEffect(SoundManager.anhuiSound);
			break;
			
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			// A normal-sized, grounded hero is stopped by these block items. A grown or flying
			// hero smashes them instead.
			if (!growing && !flying) {
				blocked = true;
				break;
			}
			
			collectItem(obj);
			return true;
			
		case 17:
			// After the call, the collision size becomes 63 by 160, until the next setState
			// replaces it with that state's size.
			this.a("role_pkmotuoc", world);
			this.setCollisionSize(63, 160);

			Indicator item1 = GuideScene.findFreeSprite(world.baozhaguaiwuEffects);
			if (item1 != null) {
				item1.setX(obj.getX()+obj.getSize().width/2.0f);
				item1.setY(obj.getY()+obj.getSize().height);
			}
			
			magnetActive = true;
			magnetStartTime = System.currentTimeMillis();
			
			SoundManager.getInstance().playEffect(SoundManager.xinjiangSound);
			break;
			
		}
		return false;
	}

	/**
	 * Removes the item from the map's tile list and from its parent. A burst effect is placed at
	 * the item's bottom centre when the pool has a free sprite.
	 */
	private void collectItem(ItemSprite obj) {
		Indicator item = GuideScene.findFreeSprite(world.baozhaguaiwuEffects);
		if (item != null) {
			item.setX(obj.getX()+obj.getSize().width/2.0f);
			item.setY(obj.getY()+obj.getSize().height);
		}
		
		world.guideMap.tiles.remove(obj);
		obj.getParent().removeChild(obj, false);
		
		SoundManager.getInstance().playEffect(SoundManager.hunanSound);
	}

	/**
	 * Checks the hero against the top bars of the nearest blocks and keeps the last one checked in hitRect.
	 */
	private boolean overlapsBlocks() {
		boolean overlaps = false;
		
		// Only the first seven wide tiles are tested, or fewer when the list is shorter. An empty
		// list returns false.
		int num = 7;
		if (world.guideMap.wideTiles.size() < 7)
			num = world.guideMap.wideTiles.size();
		BarSprite bar;
		for (int i = 0; i < num; i++) {
			bar = (BarSprite) world.guideMap.wideTiles.get(i);
			// hitRect is copied before the test, so after a hit the loop breaks with hitRect
			// holding the overlapping bar's top.
			hitRect.set(bar.topBar);
			if (this.getCollisionRect().intersect(bar.topBar)) {
				overlaps = true;
				break;
			}
		}
		
		return overlaps;
	}
	
	/**
	 * Checks the hero against the bottom bars of the nearest blocks.
	 */
	private boolean overlapsBlockBounds() {
		boolean overlaps = false;
		
		// Only the first five wide tiles are tested. A hit on a bottom bar stops horizontal
		// movement in RUN and SLIDE.
		int num = 5;
		if (world.guideMap.wideTiles.size() < 5)
			num = world.guideMap.wideTiles.size();
		BarSprite bar;
		for (int i = 0; i < num; i++) {
			bar = (BarSprite) world.guideMap.wideTiles.get(i);
			if (this.getCollisionRect().intersect(bar.bottomBar)) {
				overlaps = true;
				break;
			}
		}
		
		return overlaps;
	}

	@Override
	public final void update() {
		//-----------------------------------------------------------------------------------------
		// update hero's location / states
		//-----------------------------------------------------------------------------------------
		
		int num;
		// The shield sprite follows the hero, 10 px below its y.
		if (shielded) {
			world.effect4.setX(this.getX());
			world.effect4.setY(getY()+10.0f);
		}
		
		// The magnet ends once more than magnetDuration ms have passed since magnetStartTime.
		if (magnetActive && System.currentTimeMillis()-magnetStartTime > magnetDuration) {
			magnetActive = false;
		}
		
		if (growing) {
			if (!shrinking) {
				// Growth adds 0.01 scale per frame up to 1.5, taking 50 frames. The shrink back
				// only starts once growDuration ms have passed from growStartTime.
				this.setScaleX(getScaleX()+0.01f);
				this.setScaleY(getScaleY()+0.01f);
				if (getScaleX() >= 1.5f) {
					this.setScaleX(1.5f);
					this.setScaleY(1.5f);
					if (System.currentTimeMillis()-growStartTime > growDuration) {
						shrinking = true;
					}
				}
			} else {
				this.setScaleX(getScaleX()-0.005f);
				this.setScaleY(getScaleY()-0.005f);
				if (getScaleX() <= 1.0f) {
					this.setScaleX(1.0f);
					this.setScaleY(1.0f);
					shrinking = false;
					growing = false;
				}
			}
		}
		
		// Holds the type of the last item touched this frame, so that one extra sound can be
		// played after the loop.
		int getItemTypeIndex = -1;
		try {
			// Only the first 20 tiles are scanned each frame. The tiles list is changed inside the
			// loop, so i and num are both decremented after each removal.
			num = 20;
			if (world.guideMap.tiles.size() < 20)
				num = world.guideMap.tiles.size();
			ItemSprite obj;
			for (int i = 0; i < num; i++) {
				obj = (ItemSprite) world.guideMap.tiles.get(i);
				// obstacles and enemies
				if (obj.type == 7
						|| obj.type == 9
						|| obj.type == 11
						|| obj.type == 12
						|| obj.type == 13
						|| obj.type == 14
						|| obj.type == 15
						|| obj.type == 16) {
					// Any obstacle the hero does not touch clears blocked.
					if (!this.getCollisionRect().intersect(obj.bounds)) {
						blocked = false;
						// While flying, enemies between 0 and 200 px ahead are destroyed before
						// contact.
						if (flying && (obj.type==7||obj.type==9)) {
							if (obj.getX()-this.getX() < 200 && obj.getX()-this.getX() > 0) {
								collectItem(obj);
								i--;
								num--;
							}
						}
						continue;
					}
					getItemTypeIndex = obj.type;
					
					// The first obstacle touched ends the scan. A block item that only sets
					// blocked stays in the list.
					if (onItemHit(obj)) {
						i--;
						num--;
					}
					break;
				}
				// Only non-obstacle items reach this point. Items between 50 px behind and 200 px
				// ahead are moved by the offset from moveToward toward a point half the hero's
				// height above its y, and their bounds are rebuilt so the overlap test below sees
				// the new position.
				if (magnetActive) {
					// pull nearby items toward the hero
					float distance = obj.getX() - this.getX();
					if (distance < 200 && distance > -50) {
						float[] location = jjx.game.commn.MathUtil.moveToward(50.0f, this.getX(), this.getY()-this.getHeight()/2, obj.getX(), obj.getY());
						obj.setX(obj.getX() + location[0]);
						obj.setY(obj.getY() + location[1]);
						obj.bounds.set((int)obj.getX(),
								(int)obj.getY(),
								(int)(obj.getX()+obj.getSize().width),
								(int)(obj.getY()+obj.getSize().height));
					}
				}
				if (!getCollisionRect().intersect(obj.bounds))
					continue;

				getItemTypeIndex = obj.type;

				// Collectible items are removed here, whatever onItemHit returns, and a pickup
				// effect is placed half the hero's height above its y.
				onItemHit(obj);
				
				world.guideMap.tiles.remove(obj);
				i--;
				num--;
				
				obj.getParent().removeChild(obj, false);
				
				Indicator eff1 = GuideScene.findFreeSprite(world.effect6List);
				if (eff1 != null) {
					eff1.setX(this.getX());
					eff1.setY(this.getY()-this.getHeight()/2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Types 3 to 6 play this sound once more after the loop. For type 3 it adds to the sound
		// that onItemHit already played.
		switch(getItemTypeIndex) {
		case 3:
		case 4:
		case 5:
		case 6:
			SoundManager.getInstance().playEffect(SoundManager.hubeiSound);
			break;
		}
		
		switch(currentState) {
		case RUN:
			this.setFrameInterval(0, 1);
			this.playAnimation(0, true);
			
			// In RUN, the hero falls as soon as no near top bar is under it. Crouching switches it
			// to SLIDE in the same frame.
			if (!blocked && !overlapsBlockBounds()) {
				this.setX(this.getX() + this.getVelocityX());
			}
			
			if (!overlapsBlocks()) {
				this.setVelocityY(0.0f);
				this.setState(FALL); 
			}
			if (crouching) {
				this.setState(SLIDE); 
			}
			break;
			
		case JUMP:
			this.playAnimation(1, true);

			if (!blocked) {
				this.setX(this.getX() + this.getVelocityX());
			}
			
			// Position is moved before gravity is added. From -16, the hero rises 16+15+...+1 =
			// 136 px over 16 frames before FALL.
			this.setY(this.getY() + this.getVelocityY());
			this.setVelocityY(getVelocityY() + 1.0f);
			
			if (getVelocityY() >= 0) {
				this.setState(FALL); 
			}
			break;
			
		case FALL:
			this.playAnimation(3, true);

			this.setVelocityY(getVelocityY() + 1.0f);
			
			if (!blocked) {
				this.setX(this.getX() + this.getVelocityX());
			}
			
			this.setY(this.getY() + this.getVelocityY());
			
			// A landing while scaled, whether grown or shrinking, triggers onHeavyLanding and an
			// extra sound.
			if (overlapsBlocks()) {
				if (getScaleX() != 1.0f) {
					world.guideMap.onHeavyLanding();
					SoundManager.getInstance().playEffect(SoundManager.gcWhiteSound);
				}
				
				this.setVelocityY(0.0f);
				this.setState(RUN); 
				// The hero is set one pixel below the bar top so the next RUN frame still
				// overlaps the bar and does not drop at once into FALL.
				this.setY(hitRect.top + 1); 
			}
			break;
			
		case DOUBLE_JUMP:
			this.setFrameInterval(7, 1);
			this.playAnimation(7, true);

			if (!blocked) {
				this.setX(this.getX() + this.getVelocityX());
			}
			
			this.setY(this.getY() + this.getVelocityY());
			// A double jump starts at -18, for a rise of up to 171 px. y is kept at or above 150,
			// or at or above 220 while growing.
			int preset_range = 150;
			if (growing)
				preset_range = 220;
			if (this.getY() < preset_range) {
				this.setY(preset_range);  
			}
			
			this.setVelocityY(getVelocityY() + 1.0f);
			if (getVelocityY() >= 0) {
				this.setState(DOUBLE_JUMP_FALL);
			}
			break;
			
		case DOUBLE_JUMP_FALL:
			this.playAnimation(3, true);

			this.setVelocityY(getVelocityY() + 1.0f);
			
			if (!blocked) {
				this.setX(this.getX() + this.getVelocityX());
			}
			
			this.setY(this.getY() + this.getVelocityY());
			
			if (overlapsBlocks()) {
				if (getScaleX() != 1.0f) {
					world.guideMap.onHeavyLanding();
					SoundManager.getInstance().playEffect(SoundManager.gcWhiteSound);
				}
				
				this.setState(RUN);
				this.setY(hitRect.top + 1);
				this.setVelocityY(0.0f);
			}
			break;
			
		case SLIDE:
			this.playAnimation(6, true);
			
			if (!blocked && !overlapsBlockBounds())
				this.setX(this.getX() + this.getVelocityX());
			
			if (!overlapsBlocks()) {
				this.setState(FALL); 
				this.setVelocityY(0.0f);
			}
			
			// Once the target is gone, the hero waits in SLIDE while any block item overlaps
			// a box reaching 50 px above the hero, then returns to RUN.
			if (!crouching) {
				blocked = false;
				
				Rect ret = new Rect();
				
				num = 15;
				if (world.guideMap.tiles.size() < 15)
					num = world.guideMap.tiles.size();
				ItemSprite obj;
				for (int i = 0; i < num; i++) {
					obj = (ItemSprite) world.guideMap.tiles.get(i);
					if (obj.type == 11
							|| obj.type == 12
							|| obj.type == 13
							|| obj.type == 14
							|| obj.type == 15
							|| obj.type == 16) {
						ret.set(getCollisionRect().left, getCollisionRect().top-50,
								getCollisionRect().right, getCollisionRect().bottom);
						if (ret.intersect(obj.bounds)) {
							blocked = true;
							break;
						}
					}
				}
				if (!blocked)
					this.setState(RUN);
			}
			break;
			
		case FLY:
			this.setFrameInterval(9, 2);
			this.playAnimation(9, true);

			this.setX(this.getX() + this.getVelocityX());
			
			// The hero bounces between y 200 and y 400, 10 px per frame, while still moving
			// forward at its horizontal speed, and blocked is ignored.
			if (bobbingDown) {
				this.setY(this.getY() + 10.0f);
				if (this.getY() > 400.0f) {
					bobbingDown = false;
				}
			} else {
				this.setY(this.getY() - 10.0f);
				if (this.getY() < 200.0f) {
					bobbingDown = true;
				}
			}
			
			// flyStartTime is reset again when FLY is entered in setState(int), so the timeout counts
			// from that point. It then restores the speed and drops the hero.
			if (System.currentTimeMillis()-flyStartTime > flyDuration) {
				SoundManager.getInstance().playEffect(SoundManager.jiangxiSound);
				setVelocityX(7.0f);
				this.setVelocityY(0.0f);
				flying = false;
				this.setState(JUMP);
			}
			
			break;
		}

		// The draw position is the world position minus the camera offset.
		this.setDrawPosition(this.getX() - jjx.game2d.Camera.getInstance().getX(), this.getY() - jjx.game2d.Camera.getInstance().getY());
	}

	/**
	 * Only RUN, FLY, JUMP, DOUBLE_JUMP and SLIDE have entry effects. FALL and DOUBLE_JUMP_FALL
	 * keep the previous collision size and speed.
	 */
	@Override
	public final void setState(int state) {
		// The entry effects below run each time a state is set, even when it is the same state
		// again; JUMP and DOUBLE_JUMP set their starting upward speed here.
		super.setState(state);
		switch (state) {
		case RUN:
			setCollisionSize(63, 100);
			break;
			
		case FLY:
			setCollisionSize(63, 100);
			// Flight timing starts here, so re-entering FLY restarts the flyDuration countdown.
			flyStartTime = System.currentTimeMillis();
			break;
			
		case JUMP:
			setCollisionSize(63, 100);
			SoundManager.getInstance().playEffect(SoundManager.chongqingSound);
			setVelocityY(-16.0f);
			
			Indicator eff3 = GuideScene.findFreeSprite(world.effect3List);
			if (eff3 != null) {
				eff3.setX(this.getX());
				eff3.setY(this.getY());
			}
			break;
			
		case DOUBLE_JUMP:
			setCollisionSize(63, 100);
			SoundManager.getInstance().playEffect(SoundManager.shanxi2Sound);
			setVelocityY(-18.0f);
			
			Indicator eff6 = GuideScene.findFreeSprite(world.effect6List);
			if (eff6 != null) {
				eff6.setX(this.getX());
				eff6.setY(this.getY());
			}
			break;
			
		case SLIDE:
			// Sliding uses a wide, low 133 by 50 collision box. This lets the hero pass under
			// block items that would stop a standing hero.
			setCollisionSize(133, 50);
			
			Indicator eff2 = GuideScene.findFreeSprite(world.effect2List);
			if (eff2 != null) {
				eff2.setX(this.getX());
				eff2.setY(this.getY());
			}
			break;
		}
	}

}
