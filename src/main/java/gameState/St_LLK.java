/*
 * A state that handles no input: its key and touch handlers both return false, leaving events
 * unconsumed.
 */
package gameState;

import android.view.KeyEvent;
import android.view.MotionEvent;

import me.wzdr.MyKeyListener;

public class St_LLK extends State  implements MyKeyListener{

	public boolean onKeyDown(int keySym, KeyEvent event) {
		return false;
		
	}

	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}
}
