/*
 * Optional input hooks for a screen: a true onKeyDown consumes the key.
 */
package me.wzdr;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface MyKeyListener {

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);
}
