/*
 * Runs the player character of a side-scrolling runner. Each frame, update() ages the magnet and
 * growth timers, scans the nearest items for pickups and obstacles, then moves the hero by the
 * current state's physics and maps it to screen space. onCollide applies each item type's effect.
 * setState sets the collision box, sound and effect sprite on each transition, so states should be
 * changed through it. isOnGround and isUnderCover test against the nearest bars, and scratchRect
 * carries the bar that was touched so a landing can snap to it. Flags such as growing, flying and
 * shielded are shared between these steps and with the scene.
 */
package game.scene;

import android.graphics.Rect;

import game.GameSettings;

import java.util.Timer;

import jjx.game.commn.Sprite;
import jjx.game2d.Camera;

public final class Hero extends Sprite {

	// 人物的状态
	private static final int STATE_RUN = 11;
	private static final int STATE_FLY = 12;
	/**
	 * STATE_JUMP and STATE_DOUBLE_JUMP are also matched by the literals 71 and 72 in update and
	 * onCollide, so changing their values means changing those literals too.
	 */
	private static final int STATE_JUMP = 71;
	private static final int STATE_DOUBLE_JUMP = 72;
	private static final int STATE_FALL = 81;
	private static final int STATE_SLIDE = 82;
	private static final int STATE_DOUBLE_JUMP_FALL = 83;
	/**
	 * Frame indices used by playAnimation, looked up through this table so setShielded can switch
	 * slots to the alternate frame set without touching the state code.
	 */
	private int[] frames = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	// 人物吸铁后的逃跑时间
	public static float flyDuration;
	// 人物被吸之后的昏迷时间
	public static float magnetDuration;
	// 长大后的时间
	public static float growDuration;

	/**
	 * Scene passed to the constructor; its spawner lists, effect pools and countdown bars are read
	 * and changed on every frame.
	 */
	public GameScene stage;

	public boolean magnetActive;

	public boolean growing;

	// 人物是否正在从大变小
	public boolean shrinking;
	/**
	 * Set on entering STATE_FLY and cleared when flying ends; while set, obstacles are destroyed
	 * on contact and nearby pickups are pulled in.
	 */
	public boolean flying;
	/**
	 * Set by touching a low obstacle while neither growing nor flying; while set, the run, jump,
	 * fall and slide states stop horizontal movement.
	 */
	public boolean obstructed;

	/**
	 * Only read here: while set, running turns into a slide, and clearing it lets the slide end
	 * once nothing low is overhead.
	 */
	public boolean crouching;
	// 人物开始黑化的时间
	public long flyStart;
   /**
    * isOnGround copies each tested top bar in here, so after a true result it holds the bar
    * touched, and landing puts y one unit below its top.
    */
   public Rect scratchRect;
   /**
    * Direction of the vertical bob in STATE_FLY; true means moving down.
    */
   public boolean bobbingDown;
   /**
    * Makes the fly state last 10000 ms, then drives countdownBar4 and schedules RespawnTask.
    */
   public boolean finalSprint;
   /**
    * Keeps the intro fly going until the scene clock reaches 186 seconds.
    */
   public boolean startSprint;

	public boolean shielded;

	/**
	 * The shield only rewrites the frame slots the states read (0, 1, 3, 6, 7, 9); slot 3 is set
	 * twice with the same value, so one of those lines has no effect.
	 */
	public final void setShielded(final boolean shielded) {
		this.shielded = shielded;
		this.frames[0] = shielded ? 10 : 0;
		this.frames[3] = shielded ? 14 : 3;
		this.frames[1] = shielded ? 12 : 1;
		this.frames[7] = shielded ? 18 : 7;
		this.frames[3] = shielded ? 14 : 3;
		this.frames[6] = shielded ? 17 : 6;
		this.frames[9] = shielded ? 11 : 9;
		
		// The sound plays only when the shield is turned on, not when it is spent.
		if (shielded)
			SoundManager.getInstance().playEffect(
					SoundManager.gansuSound);
	}

	// 人物冷却的时间
	private int cooldownFrames;
	/**
	 * Set when a pickup sound plays; while set no pickup sound plays and cooldownFrames counts up
	 * until it passes 15, so these sounds are at least 16 frames apart.
	 */
	private boolean cooldownActive;

	public Hero(String name, GameScene stage) {
		super(name, stage);
		this.stage = stage;

		// Settings give seconds while the timers compare millisecond differences, so 3 becomes
		// 3000. These fields are static, so each new Hero overwrites the values every instance
		// uses.
		flyDuration = GameSettings.getInstance().getTimeSprint() * 1000;
		magnetDuration = GameSettings.getInstance().getTimeSuckIn() * 1000;
		growDuration = GameSettings.getInstance().getTimeBig() * 1000;

		setX(0.0F);

		setY(408);
		this.scratchRect = new Rect();

		// At level 2 this gives 9 units per frame; the same formula restores speed when flying
		// ends.
		this.setVelocityX(7.0F + stage.level);// 人物移动速度
		// Each normal frame index and its shielded counterpart (0 and 10, 6 and 17, 7 and 18, 9
		// and 11) get the same interval, so setShielded changes the look without changing timing.
		setFrameInterval(0, 1);
		setFrameInterval(10, 1);
		setFrameInterval(6, 2);
		setFrameInterval(17, 2);
		setFrameInterval(7, 1);
		setFrameInterval(18, 1);
		setFrameInterval(9, 2);
		setFrameInterval(11, 2);

		// "role_1" starts running on the ground; any other name starts in the intro version of
		// state 12.
		if (name.equals("role_1")) {
			setState(STATE_RUN);
			return;
		}
		this.startSprint = true;
		setState(STATE_FLY);
	}

	/**
	 * Returns true only when this call removed the item itself, which happens when an obstacle is
	 * destroyed on contact; every other case returns false, and for pickups the caller removes the
	 * item.
	 */
	private boolean onCollide(final ItemSprite item) {
		switch (item.type) {
		case 0:// 1-江南
			GameScene.addScore(8);
			break;
		case 1:// 7-浙江
			GameScene.addScore(2);
			break;
		case 2:// 6-皖
			GameScene.addScore(6);
			break;
		case 3:// 湖北
			GameScene.addScore(10);
			break;
		case 4:// 甘肃-时间放慢
			if (!this.shielded)
				setShielded(true);
			break;
		case 5:// 青海-昏厥
			if (!this.magnetActive) {
				magnetActive = true;
				magnetStart = System.currentTimeMillis();
				 SoundManager.getInstance().playEffect(SoundManager.qinghaiSound);
				}
			break;
		case 6:// 广西-变大
			if (!growing) {
				growStart = System.currentTimeMillis();
				growing = true;
				 SoundManager.getInstance().playEffect(SoundManager.gcLightGreenSound);
				}
			break;
		case 9:// 重庆
		case 7:// 辽宁
			// Type 7 and 9 items are destroyed while growing or flying. Otherwise they are
			// destroyed by landing on their upper half, or by spending the shielded form; if none
			// of these applies, the stage crashes.
			if (growing || flying) {
				stage.enemySpawner.items.remove(item);
				item.getParent().removeChild(item, false);
				 SoundManager.getInstance().playEffect(SoundManager.hunanSound);
				EnemySprite effect = GameScene.findFreeSprite(stage.blastWavePool);
				if (effect != null) {
					effect.setX(item.getX() + item.getSize().width / 2.0F);
					effect.setY(item.getY() + item.getSize().height);
					}
				return true;
			} else
				if (getY() < item.getY() + item.getSize().height / 2.0F) {
					setState(71);
					stage.enemySpawner.items.remove(item);
					item.getParent().removeChild(item, false);
					 SoundManager.getInstance().playEffect(SoundManager.hunanSound);
					EnemySprite blastWave = GameScene.findFreeSprite(stage.blastWavePool);
					if (blastWave != null) {
						blastWave.setX(item.getX() + item.getSize().width / 2.0F);
						blastWave.setY(item.getY() + item.getSize().height);
						}
					return true;
					} else
					 if (this.shielded) {
					setShielded(false);
					stage.enemySpawner.items.remove(item);
					item.getParent().removeChild(item, false);
					 SoundManager.getInstance().playEffect(SoundManager.jiangxiSound);
					EnemySprite blastWave = GameScene.findFreeSprite(stage.blastWavePool);
					if (blastWave != null) {
						blastWave.setX(item.getX() + item.getSize().width / 2.0F);
						blastWave.setY(item.getY() + item.getSize().height);
						}
					return true;
					} else {
					 SoundManager.getInstance().playEffect(SoundManager.shanxi1Sound);
					this.stage.onCrash();
					}
			break;
		case 8:// 江西-慢时间
			if ((!this.flying) && (!this.finalSprint) && (!this.startSprint))
				setState(STATE_FLY);
			break;
		case 10:// 广东-1
			GameScene.addScore(4);
			break;
		case 12:// 果酱
		case 13:// 猫
		case 14:// 粪
		case 15:// 炸弹
		case 16:// 垃圾桶
		case 11:// 香蕉皮
			if (growing || flying) {
				stage.enemySpawner.items.remove(item);
				item.getParent().removeChild(item, false);
				EnemySprite blast = GameScene.findFreeSprite(stage.blastPool);
				if (blast != null) {
					blast.setX(item.getX() + item.getSize().width / 2.0F);
					blast.setY(item.getY() + item.getSize().height);
					}
				return true;
			} else {
				if (!this.flying)
					obstructed = true;
				}
			break;
		default:
			return false;
		}
		return false;
		}

	/**
	 * Tests only the first 7 bars, or fewer if the list is shorter; an empty list means not on
	 * ground.
	 */
	private boolean isOnGround() {
		int min = this.stage.enemySpawner.bars.size() < 7 ? this.stage.enemySpawner.bars.size()
				: 7;
		for (int i = 0; i < min; i++) {
			BarSprite bar = (BarSprite) this.stage.enemySpawner.bars.get(i);
			this.scratchRect.set(bar.topBar);
			if (getCollisionRect().intersect(bar.topBar))
				return true;
		}
		return false;
	}

	/**
	 * Tests the bottom part of only the first 5 bars; an overlap stops forward motion in run and
	 * slide without changing state.
	 */
	private boolean isUnderCover() {
		int min = this.stage.enemySpawner.bars.size() < 5 ? this.stage.enemySpawner.bars.size()
				: 5;
		for (int i = 0; i < min; i++) {
			BarSprite bar = (BarSprite) this.stage.enemySpawner.bars.get(i);
			if (getCollisionRect().intersect(bar.bottomBar)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void update() {
		// The magnet lasts magnetDuration ms from the moment it was picked up.
		if ((this.magnetActive)
				&& (System.currentTimeMillis() - this.magnetStart > magnetDuration)) {
			this.magnetActive = false;
		}
		if (this.growing) {
			if (!this.shrinking) {
				// Grows by 0.01 per frame up to 1.5x, which takes 50 frames. The hold time counts
				// from the start of growing, not from reaching full size. Shrinking at 0.005
				// takes 100 frames.
				setScaleX(getScaleX() + 0.01F);
				setScaleY(getScaleY() + 0.01F);
				if (getScaleX() >= 1.5F) {
					setScaleX(1.5F);
					setScaleY(1.5F);
					if (System.currentTimeMillis() - this.growStart > growDuration) {
						this.shrinking = true;
						this.stage.enemySpawner.startCooldown();
					}
				}
			} else {
				setScaleX(getScaleX() - 0.005F);
				setScaleY(getScaleY() - 0.005F);
				if (getScaleX() <= 1.0F) {
					setScaleX(1.0F);
					setScaleY(1.0F);
					this.shrinking = false;
					this.growing = false;
				}
			}
		}

		// Type of the last pickup touched this frame, or -1 if none; it picks the sound below.
		int cachedType = -1;
		try {
			// At most 20 items are scanned. Each removal decrements both j and min, so the item
			// that shifts into slot j is examined next and the bound follows the shorter list.
			int min = this.stage.enemySpawner.items.size() < 20 ? this.stage.enemySpawner.items.size()
					: 20;
			for (int j = 0; j < min; j++) {
				ItemSprite item = (ItemSprite) this.stage.enemySpawner.items.get(j);
				if ((item.type == 11) || (item.type == 7)
						|| (item.type == 12) || (item.type == 13)
						|| (item.type == 14) || (item.type == 15)
						|| (item.type == 16) || (item.type == 9)) {
					if (!getCollisionRect().intersect(item.bounds)) {
						// Any scanned obstacle that does not overlap clears obstructed; an
						// overlapping one may set it again in onCollide, which also ends the scan.
						this.obstructed = false;
						if ((!this.flying)
								|| ((item.type != 7) && (item.type != 9)))
							continue;
						// While flying, type 7 and 9 enemies less than 200 units ahead are
						// destroyed before they can be reached.
						float dx = item.getX() - getX();
						if ((dx < 200.0F) && (dx > 0.0F)) {
							EnemySprite blast = GameScene.findFreeSprite(this.stage.blastWavePool);
							if (blast != null) {
								blast.setX(item.getX() + item.getSize().width / 2.0F);
								blast.setY(item.getY() + item.getSize().height);
							}
							this.stage.enemySpawner.items.remove(item);
							item.getParent()
									.removeChild(item, false);
							 SoundManager.getInstance().playEffect(SoundManager.hunanSound);
							j--;
							min--;
						}

					} else {
						// The scan stops at the first overlapping obstacle whatever onCollide
						// returns, so later items wait for the next frame.
						if (!onCollide(item))
							;
						// 撞到障碍后结束本帧的检测
						break;
					}

				} else {
					if ((this.magnetActive) || (this.flying)) {
						float dx = item.getX() - getX();
						if ((dx < 200.0F) && (dx > -20.0F)) {
							// While the magnet is on or flying, nearby pickups within 200 units ahead or
							// 20 behind are pulled toward the hero's middle by up to 50 units per
							// frame, and their bounds are updated to match.
							float[] move = jjx.game.commn.MathUtil.moveToward(50.0F, getX(), getY()
									- getHeight() / 2, item.getX(), item.getY());
							item.setX(item.getX() + move[0]);
							item.setY(item.getY() + move[1]);
							item.bounds.set((int) item.getX(),
									(int) item.getY(),
									(int) (item.getX() + item.getSize().width),
									(int) (item.getY() + item.getSize().height));
						}

					}

					// Pickups are removed here after onCollide, so its return value is not needed
					// for them.
					if (getCollisionRect().intersect(item.bounds)) {
						cachedType = item.type;
						onCollide(item);
						this.stage.enemySpawner.items.remove(item);
						j--;
						min--;
						item.getParent().removeChild(item, false);
						EnemySprite effect = GameScene.findFreeSprite(this.stage.effect1Pool);
						if (effect != null) {
							effect.setX(getX());
							effect.setY(getY() - getHeight() / 2);
							}
					}

				}

			}
			// Only the last pickup of the frame chooses the sound; a type with no case below still
			// starts the cooldown.
			if (!this.cooldownActive) {
				if (cachedType != -1) {
					this.cooldownActive = true;
					switch (cachedType) {
					case 0:// 1-江南
						 SoundManager.getInstance().playEffect(SoundManager.jiangsuSound);
						break;
					case 1:// 7-浙江
						 SoundManager.getInstance().playEffect(SoundManager.zhejiangSound);
						break;
					case 2:// 6-皖
						 SoundManager.getInstance().playEffect(SoundManager.anhuiSound);
						break;
					case 3:// 湖北
						 SoundManager.getInstance().playEffect(SoundManager.hubeiSound);
						break;
					case 10:// 广东-1
						 SoundManager.getInstance().playEffect(SoundManager.liaoningSound);
						break;
					}
				}

			} else {
				this.cooldownFrames += 1;
				if (this.cooldownFrames > 15) {
					this.cooldownFrames = 0;
					this.cooldownActive = false;
				}
			}
		} catch (Exception ex) {
			// An exception anywhere in the scan is printed, and the state step below still runs.
			ex.printStackTrace();
		}

		// Cases 71 and 72 are STATE_JUMP and STATE_DOUBLE_JUMP.
		switch (currentState) {
		case 71:
			playAnimation(this.frames[1], true);
			if (!this.obstructed) {
				setX(getX() + getVelocityX());
			}
			setY(getY() + getVelocityY());
			// Gravity adds 1 per frame. A jump starting at -16 rises 16+15+...+1 = 136 units over
			// 16 frames before switching to falling; the -18 double jump rises 171 before its
			// clamp.
			setVelocityY(getVelocityY() + 1.0F);
			if (getVelocityY() >= 0.0F) {
				setState(STATE_FALL);
			}

			break;
		case 72:
			playAnimation(this.frames[7], true);
			if (!this.obstructed) {
				setX(getX() + getVelocityX());
			}
			setY(getY() + getVelocityY());
			// While rising in state 72, y is clamped so the hero goes no higher than 150, or 220
			// when growing.
			int minHeight = this.growing ? 220 : 150;
			if (getY() < minHeight) {
				setY(minHeight);
			}
			setVelocityY(getVelocityY() + 1.0F);
			if (getVelocityY() >= 0.0F) {
				setState(STATE_DOUBLE_JUMP_FALL);
			}
			break;
		case STATE_FALL:
			playAnimation(this.frames[3], true);

			setVelocityY(getVelocityY() + 1.0F);

			if (!this.obstructed)
				setX(getX() + getVelocityX());
			setY(getY() + getVelocityY());

			// Landing at a scale other than 1, while grown or shrinking, triggers the spawner's
			// heavy-landing call and a sound.
			if (isOnGround()) {
				if (getScaleX() != 1.0F) {
					this.stage.enemySpawner.onHeavyLanding();
					 SoundManager.getInstance().playEffect(SoundManager.gcWhiteSound);
				}
				setVelocityY(0.0F);
				setState(STATE_RUN);
				// Snaps the feet to one unit below the touched bar's top held in scratchRect,
				// undoing any overshoot from the last fall step.
				setY(scratchRect.top + 1);
			}
			break;
		case STATE_SLIDE:
			playAnimation(frames[6], true);

			if (!obstructed && !isUnderCover()) {
				setX(getX() + getVelocityX());
			}
			if (!isOnGround()) {
				setState(STATE_FALL);
				setVelocityY(0.0F);
			}
			// Releasing the crouch ends the slide only if no low obstacle among the first 15 items
			// overlaps the collision box raised 50 units. That is the room the 100-tall standing
			// box needs over the 50-tall slide box.
			if (!crouching) {
				obstructed = false;
				Rect hitbox = new Rect();
				int count = stage.enemySpawner.items.size() < 15 ? stage.enemySpawner.items.size() : 15;
				for (int idx = 0; idx < count; idx++) {
					ItemSprite object = (ItemSprite) stage.enemySpawner.items
							.get(idx);
					if (object.type == 11 || object.type == 12 || object.type == 13 || object.type == 14
							|| object.type == 15 || object.type == 16) {
						hitbox.set(getCollisionRect().left, getCollisionRect().top - 50, getCollisionRect().right,
								getCollisionRect().bottom);
						if (hitbox.intersect(object.bounds)) {
							this.obstructed = true;
							break;
						}
					}
				}
				if (!this.obstructed) {
					setState(STATE_RUN);
				}
			}
			break;
		case STATE_DOUBLE_JUMP_FALL:
			playAnimation(this.frames[3], true);

			setVelocityY(getVelocityY() + 1.0F);

			if (!this.obstructed) {
				setX(getX() + getVelocityX());
			}

			setY(getY() + getVelocityY());
			if (isOnGround()) {
				if (getScaleX() != 1.0F) {
					this.stage.enemySpawner.onHeavyLanding();
					 SoundManager.getInstance().playEffect(SoundManager.gcWhiteSound);
				}

				setState(STATE_RUN);
				setY(scratchRect.top + 1);

				setVelocityY(0.0F);
			}
			break;
		case STATE_RUN:
			playAnimation(this.frames[0], true);

			if ((!this.obstructed) && (!isUnderCover())) {
				setX(getX() + getVelocityX());
			}

			if (!isOnGround()) {
				setVelocityY(0.0F);
				setState(STATE_FALL);
			}

			// Checked after the ground test, so crouching while stepping off a bar replaces the
			// fall with a slide; the slide then checks the ground itself.
			if (crouching) {
				setState(STATE_SLIDE);
			}

			break;
		case STATE_FLY:
			playAnimation(this.frames[9], true);

			setX(getX() + getVelocityX());

			// Starting from 408, the hero climbs 10 per frame until below 200, then sinks until
			// above 400, so it bobs roughly between 190 and 410.
			if (!this.bobbingDown) {
				setY(getY() - 10.0F);
				if (getY() < 200.0F)
					this.bobbingDown = true;
			} else {
				setY(getY() + 10.0F);
				if (getY() > 400.0F)
					this.bobbingDown = false;
			}
			// During the intro fly nothing below runs until the scene clock reaches 186 seconds;
			// then speed is restored and the hero jumps into the level.
			if (this.startSprint) {
				if (GameScene.getElapsedSeconds() < 186)
					break;
				SoundManager.getInstance().playEffect(
						SoundManager.jiangxiSound);

				setVelocityX(7.0F + this.stage.level);

				setVelocityY(0.0F);
				this.flying = false;
				this.startSprint = false;
				setState(STATE_JUMP);
				break;
			}
			// A normal fly lasts flyDuration ms from flyStart, and the final sprint lasts 10000
			// ms.
			float delay = this.finalSprint ? 10000.0F : flyDuration;
			long elapsed = System.currentTimeMillis() - this.flyStart;
			if (elapsed > delay) {
				SoundManager.getInstance().playEffect(
						SoundManager.jiangxiSound);// 江西
				if (!this.finalSprint) {
					setVelocityX(7.0F + this.stage.level);

					setVelocityY(0.0F);
					this.flying = false;
					setState(STATE_JUMP);
				} else {
					this.finalSprint = false;
					this.stage.countdownBar4
							.setRemaining(260L - elapsed / 1000L * 26L);
					// A daemon Timer runs RespawnTask on its own thread 1200 ms later, not on the
					// update thread.
					new Timer(true).schedule(new RespawnTask(this), 1200L);
				}
			} else if (delay - elapsed < 1000.0F) {
				this.stage.enemySpawner.startCooldown();
			}
			if (this.finalSprint) {
				this.stage.countdownBar4.setRemaining(260L - elapsed / 1000L
						* 26L);
			}
		}
		// Subtracting the camera offset turns the world position into the draw position.
		setDrawPosition(getX() - Camera.getInstance().getX(), getY() - Camera.getInstance().getY());

		}
	/**
	 * Millisecond clock readings taken when the magnet and growth pickups were collected.
	 */
	public long magnetStart;
	public long growStart;

	@Override
	public final void setState(int state) {
		// The base state is set first; each state then sets its own collision box and entry sound
		// or effect. STATE_FALL and STATE_DOUBLE_JUMP_FALL have no case and keep the previous box.
		super.setState(state);
		switch (state) {
		case STATE_FLY:
			setCollisionSize(20, 100);
			this.flying = true;
			// Each entry into STATE_FLY restarts the fly timer, including the one made by the
			// constructor.
			this.flyStart = System.currentTimeMillis();
			 SoundManager.getInstance()
					.playEffect(SoundManager.fujianSound);
			break;
		case STATE_JUMP:
			setCollisionSize(20, 100);
			 SoundManager.getInstance()
					.playEffect(SoundManager.chongqingSound);

			setVelocityY(-16.0F);

			EnemySprite effect3 = GameScene.findFreeSprite(this.stage.effect3Pool);
			if (effect3 != null) {
				effect3.setX(getX());
				effect3.setY(getY());
			}
			break;
		case STATE_SLIDE:
			// A wide, low box so the slide passes under obstacles that a standing 20x100 box would
			// hit.
			setCollisionSize(133, 50);

			EnemySprite effect2 = GameScene.findFreeSprite(this.stage.effect2Pool);
			if (effect2 != null) {
				effect2.setX(getX());
				effect2.setY(getY());
			}
			break;

		case STATE_DOUBLE_JUMP:
			setCollisionSize(20, 100);

			 SoundManager.getInstance()
					.playEffect(SoundManager.shanxi2Sound);

			setVelocityY(-18.0F);

			EnemySprite effect6 = GameScene.findFreeSprite(this.stage.effect6Pool);
			if (effect6 != null) {
				effect6.setX(getX());
				effect6.setY(getY());

			}

			break;
		case STATE_RUN:
			setCollisionSize(20, 100);

			break;
		}
		}
	}
