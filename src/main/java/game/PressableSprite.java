/*
 * Button sprite drawn at 0.9 scale while pressed and back at 1.0 when released, firing onClick
 * only when a touch goes down and up on it without the sprite moving. update drives a four-state
 * scale machine, 0 idle, 1 shrinking, 2 held and 3 restoring, and the touch handlers move it
 * between states.
 */
package game;

import jjx.game.anim.Animation;
import jjx.game.ui.Button;
import jjx.game2d.Director;

/**
 * 自定义按钮对象Sprite
 *
 */

public final class PressableSprite extends Button {
    public float pressX;//按键点坐标X

    public float pressY;//按键点坐标Y

    public float hoverStep = 0.03F;

    private float currentScale;//当前值

    private float maxScale;

    private float scaleStep;

    public PressableSprite(String name, Animation animation) {
        super(name, animation);

        setState(0);

        enabled = true;

        // With these values state 1 goes 1.0 + 0.06 = 1.06, above 0.9, so it clamps to 0.9 and
        // enters state 2 in one frame; state 3 goes 0.9 - 0.06 = 0.84, below 1.0, so it returns to
        // 1.0 and state 0 in one frame.
        this.currentScale = 1.0F;
        this.maxScale = 0.9F;
        this.scaleStep = 0.06F;
    }

    @Override
    public final void update() {
        if (isVisible()) {

            // A disabled button is drawn at half alpha and keeps whatever scale and pivot it last
            // had.
            if (!enabled) {
                playAnimation(0, true);
                setAlpha(0.5F);
            } else {
                setAlpha(1.0F);
                switch (currentState) {
                    case 0:
                        playAnimation(0, true);
                        break;
                    case 1:
                        playAnimation(0, true);
                        pressCount += 1;
                        currentScale += scaleStep;
                        if (currentScale > maxScale) {
                            currentScale = maxScale;
                            setState(2);
                        }
                        setScaleX(currentScale);
                        setScaleY(currentScale);

                        break;
                    case 2:
                        playAnimation(0, true);
                        setScaleX(currentScale);
                        setScaleY(currentScale);

                        break;


                    case 3:

                        playAnimation(0, true);
                        currentScale -= scaleStep;
                        if (currentScale < 1.0F) {
                            currentScale = 1.0F;
                            setState(0);
                        }

                        setScaleX(currentScale);
                        setScaleY(currentScale);
                        break;

                    default:
                        break;

                }

                // The pivot follows the sprite each enabled frame, placed half its height from its
                // y.
                setPivot(getX(), getY() - getHeight() / 2);
            }
        }
    }

    @Override
    public final boolean onTouchDown(float touchX, float touchY) {
        boolean flag = false;
        if (contains(touchX, touchY)) {
            // The position at press time is kept so onTouchUp can tell whether the sprite moved
            // during the touch.
            this.pressX = getX();
            this.pressY = getY();

            flag = true;
            this.pressTime = Director.getInstance().getClock().time;

            onPress();

            this.pressed = true;
            this.released = false;
            setState(1);
        }

        return flag;

    }

    @Override
    public final boolean onTouchMove(float touchX, float touchY) {
        boolean flag = false;
        // Sliding off the button cancels the press: pressed goes false, so the later touch-up
        // neither releases again nor clicks.
        if ((this.pressed) && (!contains(touchX, touchY))) {
            onRelease();
            setState(3);
            this.released = true;
            this.pressed = false;
            flag = true;
        }

        return flag;

    }

    @Override
    public final boolean onTouchUp(float touchX, float touchY) {
        if (this.pressed) {
            onRelease();

            if ((this.pressX == getX()) && (this.pressY == getY())) {
                onClick();
            }
            setState(3);
            this.released = true;
            this.pressed = false;
            return true;
        }

        return false;

    }
}
