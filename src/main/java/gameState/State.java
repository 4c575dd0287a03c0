/*
 * Base for screen states: it lazily builds one renderer per state id, switches between them, and
 * saves or loads player progress. set_state_game records a request, and nextState later applies it
 * by leaving the old state, clearing images and drawing, entering the new one and installing it as
 * the view's renderer. Player data is a fixed sequence of ints in a private app file. Each
 * instance keeps a paint flag that repaint raises and isPaint consumes.
 */
package gameState;

import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.wzdr.MyActivity;
import me.wzdr.MyGameView;
import me.wzdr.MyRender;

import shit.tools.Tools;

public abstract class State extends Tools implements MyRender {
	public final static int ST_LOGO = 1;
	/**
	 * ST_DEFAULT is the state shown at startup and the initial value of both gamestate and
	 * lastgamestate.
	 */
	public static final int ST_DEFAULT =ST_LOGO;// 程序加载

	public static final int ST_测试 = 0;
	/**
	 * Size of the state table, so every state id must be below it.
	 */
	public static final int ST_LEN = 2;

	public static boolean hasSave;

	private static MyRender[] stArray = new MyRender[ST_LEN];
	private static int _nextstate = ST_DEFAULT;// 下一状态
	private static boolean _islevel;// 进行状态切换时是否同时发生关卡切换

	public static int gamestate = ST_DEFAULT;// 当前画面显示游戏（关卡状态）
	public static int lastgamestate = ST_DEFAULT;// 上一个画面

	/**
	 * Creates the state on first request and returns that same object afterwards; ids outside 0 to
	 * ST_LEN-1 throw an array index exception.
	 */
	public static MyRender getST(int stid) {
		if (stArray[stid] == null) {
			switch (stid) {
			case ST_测试:
				stArray[stid] = new St_Wzlz();
				break;

			case ST_LOGO:
				stArray[stid] = new St_Open();
				break;
			}
		}
		return stArray[stid];

	}

	private static void _player_init() {

	}

	public static void player_init(int ty) {
		isPlay = true;

	}

	private static boolean isPlay = false;

	// 读取游戏数据
	protected static void loadPlayerData() {}

	// 保存游戏
	public static boolean saveFile(String name, byte[] buff) {
		// Returns true only if the write and flush succeeded; any exception is swallowed and
		// yields false.
		boolean res = false;
		FileOutputStream fout = null;
		try {
			fout = MyActivity.context.openFileOutput(name, Context.MODE_PRIVATE);
			fout.write(buff);
			fout.flush();
			res = true;
		} catch (Exception e) {
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
				}
			}

		}

		return res;
	}

	// 读取游戏
	public static byte[] loadFile(String name) {
		byte[] data = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = MyActivity.context.openFileInput(name);
			if (in == null)
				return data;
			// The buffer is at least 5 KB, and the loop reads until end of stream, so larger files
			// are still read whole.
			byte[] buff = new byte[Math.max(5 * 1024, in.available())];

			int i = -1;
			while ((i = in.read(buff)) != -1) {
				baos.write(buff, 0, i);
			}
			baos.flush();
			return baos.toByteArray();

		} catch (Exception e) {
		} finally {
			try {
				baos.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}

		// Reached only after an exception, so a failed read returns null.
		return data;
	}

	protected static void save_PlayerData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);
		DataOutputStream dos = new DataOutputStream(baos);

		// The order here must match load_PlayerData exactly: rank values, then demoIndex, then
		// messData values.
		for (int i = 0; i < St_Wzlz.rank.length; i++) {
			dos.writeInt(St_Wzlz.rank[i]);
		}
		dos.writeInt(St_Wzlz.demoIndex);

		for (int i = 0; i < St_Wzlz.messData.length; i++) {
			dos.writeInt(St_Wzlz.messData[i]);
		}


		dos.flush();
		baos.close();
		byte[] buff = baos.toByteArray();

		if (!saveFile("palyerData.dat", buff))
			throw new IOException("palyerData.dat not saved");

	}

	/**
	 * Returns false when no file could be read; counts come from the current array lengths, so a
	 * shorter file makes readInt throw EOFException.
	 */
	protected static boolean load_PlayerData() throws IOException {
		boolean res = false;
		byte[] buff = loadFile("palyerData.dat");
		if (buff != null) {
			player_init(0);

			ByteArrayInputStream bais = new ByteArrayInputStream(buff);
			DataInputStream dis = new DataInputStream(bais);

			for (int i = 0; i < St_Wzlz.rank.length; i++) {
				St_Wzlz.rank[i] = dis.readInt();
			}
			St_Wzlz.demoIndex = dis.readInt();

			for (int i = 0; i < St_Wzlz.messData.length; i++) {
				St_Wzlz.messData[i] = dis.readInt();
			}

			res = true;
		}

		return res;

	}

	private boolean ispaint;

	/**
	 * Reads and clears the flag under the instance lock, so each repaint request is reported once.
	 */
	public synchronized boolean isPaint() {
		boolean res = ispaint;
		ispaint = false;
		return res;
	}

	public synchronized void repaint() {
		ispaint = true;
	}

	// 切换到 set_state_game 设定的下一状态
	public static final void nextState() {
		
		synchronized (State.class) {
			// Does nothing when the requested state is already current.
			if (gamestate != _nextstate) {
				MyRender _st = getST(_nextstate);
				// The old state's leave runs only for level switches and when gamestate is not -1.
				if(_islevel&&gamestate!=-1)
				{
					getST(gamestate).leave();
				}
				// 数据清理
				cleanImageAll();
				cleanDraw();
				// 画面修改，同时需要修改保存上一画面
				lastgamestate = gamestate;
				gamestate = _nextstate;
				_st.enter();
				// 设置全局绘画
				MyGameView.setRenderBase(_st);
			}
		}
		
		
	}

	public static void exit() {
		// Only the confirm callback finishes the activity, frees images and ends the process;
		// cancelling leaves the game running.
		GameInterface.exit(
                MyActivity.context,
                new GameInterface.GameExitCallback() {

                    public void onConfirmExit() {
						MyActivity.context.finish();
						cleanImageAll();
						Log.v("游戏状态", "退出游戏!");
						System.exit(0);

                    }

                    public void onCancelExit() {
                    }
                });

	}

	/**
	 * Only stores the request; nothing changes until nextState runs.
	 */
	public final static void set_state_game(int state, boolean isLevel) {
		_nextstate = state;
		_islevel = isLevel;
	}

	public void draw() {}

	public boolean enter() {
		System.out.println("进入:" + this);
		repaint();
		return true;
	}

	public void leave() {
		System.out.println("退出:" + this);
	}

	public void process() {
		repaint();

	}

	@Override
	public void onTouch(int action, float x, float y, long downTime, long eventTime) {
		System.out.println(String.format("onTouch[type=%s,x=%s,y=%s,downTime=%s,eventTime=%s]",action,x,y,downTime,eventTime));
	}

	@Override
	public void callPause() {
		Tools.music_pause();
	}

	@Override
	public void callResume() {
		Tools.music_resume();
	}
}
