/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine is a host, not rebuilt here. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private String packageName;

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
