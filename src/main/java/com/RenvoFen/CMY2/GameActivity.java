/*
 * Hosts the Cocos2d-x game view and connects the native game code to GameInterface billing,
 * more-games and exit dialogs. Native code calls the static BuyBillingYiDongIAP with an index.
 * That posts message 1 to the Handler built in onCreate, which starts doBilling with the matching
 * pay code. The billing callback reports the outcome through runNativeCallback, which queues
 * nativeBuyBillingYiDongIAP on the GL thread. The static inst and handle are set only in onCreate,
 * so every static entry point depends on onCreate having run first.
 */
package com.RenvoFen.CMY2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and used by the static methods as the Activity passed to GameInterface and
	 * finished on exit.
	 */
	private static GameActivity inst;
	/**
	 * Implemented in the loaded native library; it gets the purchase index and 1 on success, 0 on
	 * failure, or -1 for any other result.
	 */
	public static native void nativeBuyBillingYiDongIAP(int status,int arg);

	static {
		// Runs when the class is first loaded, so the native methods resolve before any call to
		// them.
		System.loadLibrary("cocosdenshion");		
		System.loadLibrary("helloworld");
	}       
	
	private Cocos2dxGLSurfaceView mGLView;
	 
	/** Called when the activity is first created. */ 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setPackageName(getApplication().getPackageName());
		setContentView(R.layout.game_demo);
        mGLView = findViewById(R.id.helloworld_gl_surfaceview);
        mGLView.setTextField(findViewById(R.id.textField));
        //支付代码
        final String paycode[] = new String[]{"001","002","003","004","005","006"};
        inst = this;
        //计费对话框摘要
        final String systemNote = null;
        final int payglod[] = new int[]{10, 30, 100, 180, 300, 1000};
        // Created on the main thread, so messages sent from any thread are handled on the UI
        // thread, where the billing dialog and the toasts run.
        handle = new Handler() {
	           public void handleMessage(Message msg) {
	               switch (msg.what) {
	                   case 1:
	                	   // The index passed to BuyBillingYiDongIAP; it selects both the pay code
	                	   // and the coin amount, so it must lie in 0..5.
	                	   final int code = msg.arg1;
	                	    GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			 						@Override
			 						public void onResult(int resultCode,final String billingIndex, Object obj) {
			 							// Any code other than 1 or 2 falls to the default branch
			 							// and is reported as -1.
			 							switch (resultCode) {
			 							case 1:// success
			 								runNativeCallback(code,1);
			 								String text = String.format("恭喜您获得了%d金币",payglod[code]);
			 								Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();
			 	
			 								break;
			 							case 2:// failure
			 								runNativeCallback(code,0);
			 								break;
			 							default:// Cancel
			 								runNativeCallback(code,-1);
			 								break;
			 							}		 							
			 						}
			 					};
			 					
						GameInterface.doBilling(inst,true, true,paycode[code], systemNote,
							        payCallback);
	                	   
	                     break;
	                   case 2:
	                	   Toast.makeText(getApplicationContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
	                     break;
	                   default:
	                     break;
	               }
	           };
	       };

    }
	
	public static Handler handle;
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
  
    	return glSurfaceView;
    }
    public static boolean isMusicPlay() {
    	return GameInterface.isMusicEnabled();
    }
    public static void showMoregame(){
        	GameInterface.viewMoreGames(inst);
    }
	/**
	 * Only posts the index to the UI-thread Handler and returns at once; the outcome arrives later
	 * through nativeBuyBillingYiDongIAP. Exceptions are printed, not rethrown.
	 */
	public static void BuyBillingYiDongIAP(int paycode) {
		try {
			Message message = handle.obtainMessage();
            message.what = 1;
            message.arg1 =paycode;
            handle.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void runNativeCallback(final int lvl,final int resultCode){
    	// queueEvent moves the native call off the UI thread that runs the billing callback and
    	// onto the GL thread.
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		    @Override
		    public void run() {
		        nativeBuyBillingYiDongIAP(lvl,resultCode);
		    }
		});
		
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {     //监听按键事件
		// Returning true for the BACK DOWN event keeps the framework from handling it itself; the
		// matching UP event goes to the default dispatch.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP ){//对“BACK”键按下进行处理
				exitGame(); 
			return true;//消费掉该事件       
		}else{                                            //对于其他按键事件不做处理   
			return super.dispatchKeyEvent(event);//使用框架提供的处理框架
		}
	}

	public static void exitGame() {
		GameInterface.exit(inst, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {// 用户选择"是"
				inst.finish();
				// After finish, System.exit ends the whole process, including the native game.
				System.exit(0);
			}
	
			@Override
			public void onCancelExit() {// 用户选择"否"
			}
		});
	}
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the GL view along with the activity keeps its render thread in step
        // with the lifecycle.
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }
}
