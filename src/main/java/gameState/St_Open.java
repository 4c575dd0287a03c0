/*
 * Opening state: each draw paints the canvas white and queues ST_测试 as the next state, while all
 * input is ignored.
 */
package gameState;

import android.view.KeyEvent;
import android.view.MotionEvent;

import me.wzdr.MyKeyListener;

public class St_Open extends State implements MyKeyListener{

	int logost;
	int logoTime;

	final static int MAXLOGOTIME=80;



	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
	public boolean onKeyDown(int key, KeyEvent event) {
		return false;
	}
	public boolean enter() {
		return super.enter();
	}


	public void draw() {
		
			canvas.drawColor(0xffffffff);

			// The switch takes effect only when nextState runs.
			set_state_game(ST_测试, true);

	}
}
