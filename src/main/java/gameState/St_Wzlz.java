/*
 * Runs a five-in-a-row ball game on a 10-by-14 board, plus its menu and in-app purchase prompts,
 * as one state object driven by draw() each frame and onTouch() for input. A move takes two taps:
 * checkCanMove runs a breadth-first search over empty cells, checkWay turns its step counts into
 * an ordered path in choose_map, and ChessMove walks the ball one cell per frame before setChess
 * drops new balls and checkSucceedChess clears lines of five. Points wait in score, are banked
 * into lastScore while zongScore counts up on screen, and canJoinRank files the final total into
 * rank. A trial timer and a full board raise a purchase prompt that touchBuy handles before any
 * other input, with SMS and no_buy applying the outcome.
 */
package gameState;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import effect.Effect;
import effect.EffectType;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import me.wzdr.MyActivity;
import me.wzdr.MyKeyListener;
import me.wzdr.R;

public class St_Wzlz extends State implements MyKeyListener { 
	
	/**
	 * Size of one board cell in screen pixels; cell index i sits at column i%dest_X_max and row
	 * i/dest_X_max, and its ball is centered at column*dest_W+dest_X_pos+dest_W/2, likewise for
	 * rows.
	 */
	public static final int dest_W = (int)scaleSizeX(43);
	public static final int dest_H = (int)scaleSizeY(43);
	
	/**
	 * Top-left screen corner of the board; drawing and touch mapping both measure from here.
	 */
	public static final int dest_X_pos = (int)scaleSizeX(45-20);  
	public static final int dest_Y_pos =(int)scaleSizeY(92); 
	
	/**
	 * The board is 10 columns by 14 rows, so map and its companion arrays hold 140 cells.
	 */
	public static final int dest_X_max = 10;
	public static final int dest_Y_max = 14;
	
 
	static final int state_game=0; 
	static final int state_menu=1;
	static final int state_result=2;

	/**
	 * leftMax counts the empty cells that checkMap packed at the front of leftMap; the slots after
	 * them hold -1.
	 */
	public int leftMax;
	public int moveIndex;
	
	public int[] leftMap;



	/**
	 * Either state_game or state_menu; draw and onTouch switch on it.
	 */
	int state;
 

	/**
	 * Ball color per cell, 0 for empty and 1 to color_max for a ball, used directly as an index
	 * into ballImg.
	 */
	public int  []   map;
	/**
	 * Board indexes cleared by the latest line, slots 0-4 for the first five cells and 5 onward
	 * for cells extending it; addRemove turns each into effects and resets it to -1.
	 */
	public int  [] succeedMove; 
 
  

	/**
	 * selectSta is the ball picked by the first tap and selectEnd the target of the second;
	 * isSelect is true between the two taps.
	 */
	public int  selectPos;
	public int  selectSta;
	public int  selectEnd;

	public boolean isSelect;
	
	public static int sendSt=-1;
	
	/**
	 * Purchase flags: slot 0 becomes 1 once the game is activated, which stops the trial timer,
	 * and slot 3 becomes 1 once double score is bought, which doubles addScore and the extra-cell
	 * effects.
	 */
	public static int[]messData=new int[10];
	
	public static final long buy_game_time=300000L;//5分钟
	
	public static final String SENDST_激活计费="激活";
	
	public static final String SENDST_复活计费="复活";
	
	public static final String SENDST_购买清屏="清屏";
	
	public static final String SENDST_双倍积分="双倍";
	
public static 	int demoIndex=0;

	//0,激活游戏
//1,计费恢复游戏
//2,购买清屏
	public static final String strSendInfo[]={
		"一次性激活游戏，信息费3元，（不含通信费）通过短信代收，是否确认购买？",
		"保留当前分数并重新开始游戏，信息费2元，（不含通信费）通过短信代收，是否确认购买？",
		"清除屏幕坑余的彩球\n，信息费2元，（不含通信费）通过短信代收，是否确认购买？",
		"一次性获得双倍积分，信息费2元，（不含通信费）通过短信代收，是否确认购买？",
		
	};
	
	public static final String strMessData[][]={
       {"10600000003",//1
        "BILLING_CODE_1"},
        
       {"10600000002",//2
        "BILLING_CODE_2"},
        
      {"10600000002",//3
    	"BILLING_CODE_3"},  
       
      {"10600000002",//4
     	"BILLING_CODE_4"},  
     
	};
	/**
	 * Trial accounting: paintDest adds the wall time since begin_time to game_time each frame, and
	 * begin_time is reset when a round starts from the menu.
	 */
	public static boolean is_draw_time=true;
	public static long begin_time=0;
	public static long game_time=0;
 
	/**
	 * Normal and pressed image for each menu button, in the same order as isTouchDown and the hit
	 * tests in touchMenu.
	 */
	public static final int[][]menuImg={
		   {R.drawable.menu1_1,R.drawable.menu1_2},
		   {R.drawable.menu2_1,R.drawable.menu2_2},
		   {R.drawable.menu3_1,R.drawable.menu3_2},
		   {R.drawable.menu4_1,R.drawable.menu4_2},	
		   {R.drawable.exitgame,R.drawable.exitgame2},
		
	};
	public static final String[]strAbout={
		
		"游戏名称：五子达人",

		"游戏类型：棋牌",
		
		"********",
		
		"客服电话：********",
		
		"客服邮箱：********",
		
		"游戏版本：1.0",
		
		"免责声明：",
		
		"本游戏的版权归********",
		
		"**所有，游戏中的文字、图片等内容",
		
		"均为游戏版权所有者的个人态度或立场",
		
		"中国移动此不承担任何法律责任。",
	};
	
	/**
	 * Top five scores, highest first; canJoinRank inserts into it and drawPaiMing shows it.
	 */
	public static int[] rank={1000,800,500,300,50};
	
	
	public int all_way[];   //所有可以走的路径上的索引+1
	/**
	 * choose_map[k] holds the board index of the k-th cell along the chosen path, with the
	 * selected ball at k=0 and -1 after the last cell.
	 */
	public int choose_map[];
	/**
	 * Frame counter into selectFrame in paintChessInDest, cycling 0 to 5.
	 */
	int angle;

	public boolean isSubmenu;
	public int  submenuChoose; 

	public int resetChoose;
	public boolean isReset;
	
	public boolean isBackmenu;
	public int backmenuChoose;
	
	public boolean chessMove;
	public boolean isGameover;
	public int stepGameover;
	public int logoframe;
	
	/**
	 * color_max is how many colors new balls may take, raised by addLevelUp up to 6; updata_num is
	 * how many balls drop after each move. initgame sets both to 3.
	 */
	public int color_max=2;
	public int updata_num=2;
	
	public boolean isPress=false;
	
	  private boolean isShowAbout;
	  static boolean isShowShop;
	  
	  /**
	   * Pressed flags for the five menu buttons, set on touch down and consumed on touch up.
	   */
	  boolean[] isTouchDown;
	  /**
	   * Slide offset of the ranking board, kept between 0 and scaleSizeY(601).
	   */
	  float pmPoy;
	  /**
	   * -1 for no dialog, 0 for the restart confirm and 1 for the back-to-menu confirm; drawOther
	   * and touchOther read it.
	   */
	  int otherState=-1;
	  
	  static final int[] ballImg={R.drawable.ball0,R.drawable.ball1,
		      R.drawable.ball2,R.drawable.ball3,R.drawable.ball4,
		      R.drawable.ball5,R.drawable.ball6};
	  
	  /**
	   * score holds points not yet banked, lastScore the banked total, and zongScore the shown
	   * total that paintDest moves up by 10 each frame toward lastScore+score.
	   */
	  int score,zongScore,lastScore;
	  
	  //储存用的变量
	  boolean isSound=true;
	  boolean isMusic=true;
	  
	  boolean isDemo=false;
	  
	  /**
	   * is_buy opens the purchase prompt and buy_index picks it: 1 is raised by the trial timer, 2
	   * by a full board, 3 and 4 by the shop.
	   */
	  static boolean is_buy=false;
	  static int buy_index=-1;
	  
	  /**
	   * The tip overlay is shown once per start from the menu; tishiFrame alternates 0 and 1 so
	   * its prompt text blinks.
	   */
	  int tishiFrame;
	  boolean isTiShi;
 
	  /**
	   * Makes the next game frame run initAstar and drop the first balls, so initgame needs no
	   * drawing-time setup of its own.
	   */
	  boolean needSetup=true;
	  
	  /**
	   * Syncs sound and music with the activity's setting, preloads the three effect sounds and
	   * opens on the menu. Player data is loaded inside initMenu and again here; IO errors are
	   * only printed.
	   */
	  @Override
	  public boolean enter() {
		 if(MyActivity.is_sounds)
	     {
	    	 isSound=true;
       		isMusic=true;
     }
		 else
		 {
		   	isSound=false;
	  		isMusic=false;
       }
	     
	    	sound_open(isSound);
	  		music_open(isMusic);
		
	  	sound_load(R.drawable.press);
	  	sound_load(R.drawable.movie);
	  	sound_load(R.drawable.remove);

	        state = state_menu;
	     
	        initMenu();
	        try {
	        	load_PlayerData();
			} catch (IOException e) {
				e.printStackTrace();
			}
	      
	        
	        return super.enter();
	    }
	 
		 /**
		  * Clears the menu press flags and the ranking slide, starts the menu background music,
		  * and reloads then rewrites player data.
		  */
		 private void initMenu() {
				 isTouchDown =new boolean[5];
			     music_play(R.drawable.bgm,true);  
			     pmPoy=0;
			    
			         
					try {
						load_PlayerData();
						save_PlayerData();
					} catch (IOException e) {
						e.printStackTrace();
					}
		}
	     
	/**
	 * initgame alone leaves these fields untouched, which is how a bought revive or clear screen
	 * keeps the score.
	 */
	public void initScore()
	{
		score=0;
		zongScore=0;
		lastScore=0;
	}
	 
	
	/**
	 * Resets the board for a new round: every cell empty, leftMap and succeedMove at -1, no
	 * selection or movement, three colors and three drops per turn. demoIndex counts rounds up to
	 * 2. Balls are placed on the next game frame through needSetup, not here.
	 */
	public void initgame()
	{
          if(demoIndex<2)
	    demoIndex++;
	
	      try {
	        save_PlayerData();
	      } catch (IOException e) {
				   e.printStackTrace();
			}
 
	pathQueue = new Vector<Cell>();
	pathResult = new Vector<Cell>();
	updata_num=3;
	
	color_max=3;
	
	
	 map = new int[dest_X_max*dest_Y_max];
	 leftMap = new int[dest_X_max*dest_Y_max];
	 all_way = new int[dest_X_max*dest_Y_max];
	 choose_map = new int[dest_X_max*dest_Y_max];
	for(int i = 0;i < map.length;i ++){
		map[i] = 0;
		leftMap[i] = -1;
	}
	
	
	  succeedMove=new int[10];
	
	
	for(int i = 0;i < 10;i ++){
		succeedMove[i] = -1;
	}
	
	
	selectPos = 0;
	selectSta = 0;
	selectEnd = 0;
	
	isSelect = false;
	chessMove=false;
	isGameover=false;
	needSetup=true;
 

	music_play(R.drawable.menubgm,true);  
	}
	

	/**
	 * Renders one frame: in the game, setup, one movement step, board, bottom buttons, dialogs,
	 * tip, shop, effects and trial time, in that order, so later layers cover earlier ones.
	 */
	@Override
	public void draw() {
		
		  // With demoIndex at 2 and isDemo set, only the end-of-trial message is drawn, and
		  // onTouch ignores input.
		  if(demoIndex==2&&isDemo)
		   {
		    	canvas.drawColor(Color.TRANSPARENT);
		       drawString("此版本只提供试玩,非常感谢您！",SCREEN_WIDTH_H, SCREEN_HEIGHT_H,
			    		Color.RED, 3, 20f, 2f);
		       
		}
		  
		  else
			  
			{
		
		
		switch(state){
	
		  case state_game:  
			  // The first game frame after initgame builds reachable and drops the first
			  // updata_num balls.
			  if(needSetup)
			  {
				  initAstar();
				  setChess(updata_num);
				  needSetup=false;
			  }
			  
			  // Moves the travelling ball one cell before painting, so each frame shows its next
			  // position.
			  if(chessMove)
				  ChessMove();
			
			  
			  paintDest();
			  
			  
			  drawImage(uiTouch[0]?R.drawable.begin2:R.drawable.begin, scaleSizeX(30), scaleSizeY(785), 20, 0);
			  drawImage(uiTouch[1]?R.drawable.back2:R.drawable.back, scaleSizeX(180), scaleSizeY(785), 20, 0);
			  drawImage(R.drawable.shop, scaleSizeX(320), scaleSizeY(785), 20, 0);
			  drawOther();
			  drawTiShi();
			  drawShop();
			  
			  upDateMess();
			  Effect.paintEffect();
			  Effect.runEffect();
			  
			  //计费
			  draw_time();
			  break;
			  
		 
		   case state_menu:    
			   drawMenu();
		       break;
			
	}
		  
		  // The purchase prompt is drawn last in either state so it sits over everything else.
		  draw_buy();
		  
		 }
	}

/**
 * The double-score label turns grey once messData[3] marks it bought, matching onTouch, which then
 * ignores that button.
 */
private void drawShop() {
	if(isShowShop)
	{
		//弹出框
		fillRect(SCREEN_WIDTH_H, SCREEN_HEIGHT_H, scaleSizeX(400), scaleSizeY(400), Color.BLACK, 3);
		drawRect(SCREEN_WIDTH_H, SCREEN_HEIGHT_H, scaleSizeX(400), scaleSizeY(400), Color.RED, 3);
		
		fillRect(SCREEN_WIDTH_H, scaleSizeY(340), scaleSizeX(300), scaleSizeY(40), Color.GREEN, 3);
		fillRect(SCREEN_WIDTH_H, scaleSizeY(500), scaleSizeX(300), scaleSizeY(40), Color.GREEN, 3);
		
		drawString("购买清屏", SCREEN_WIDTH_H, scaleSizeY(340), 0xffee5300, 3, scaleSizeX(25), 5);
		drawString("购买双倍积分", SCREEN_WIDTH_H, scaleSizeY(500), (messData[3]==0)?0xffee5300:0xff737373, 3, scaleSizeX(25), 5);
	}
}

/**
 * Dims the screen under the tip image; because tishiFrame flips every frame, the prompt alternates
 * white and red.
 */
private void drawTiShi() {
	if(isTiShi)
	{
		canvas.drawColor(0xa8000000);
		drawImage(R.drawable.tishi, 0, (int)scaleSizeY(120), (int)scaleSizeX(480), (int)scaleSizeY(550), SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
	tishiFrame++;
	tishiFrame%=2;
	int color=(tishiFrame==0)?Color.WHITE:Color.RED;
	drawString("点击屏幕继续", SCREEN_WIDTH_H, scaleSizeY(650), color,3, 25, 2);
	}
}

/**
 * Remaining trial time is shown only while the game is not activated.
 */
public void draw_time()
{   
	if(is_draw_time&&messData[0]==0)
	{
		long time=buy_game_time-game_time;
		drawString("试玩剩余时间："+getTime(time), SCREEN_WIDTH_H, scaleSizeY(770), Color.RED,3, 25, 2);
	}
}

/**
 * Formats milliseconds as two-digit minutes and seconds followed by 分 and 秒. Example: 65000 gives
 * 65 s and "01分05秒"; 300000 gives "05分00秒". Minutes wrap at 60, so 3600000 gives "00分00秒", and a
 * negative value gives an empty string, which is what draw_time shows once game_time passes
 * buy_game_time.
 */
public static String getTime(long millis)
{ 
    String text="";
    long time=millis/1000;
    if(time>=0)
    {
        try
        {
            String pad="";
            int seconds=0,sec=0,minutes=0;
            text+="";
            // Under a minute the minutes are written as a fixed "00".
            if (time - 60 < 0)
            {
                sec = (int)time % 60;
                if (sec < 10)
                {
                    pad="0";
                }
                else
                {
                    pad="";
                }
                text += "00分";
                text += pad;
                text += sec;
                text += "秒"; 
            }
            else
            {
                minutes = (int)time / 60;
                minutes = minutes % 60; 
                seconds = (int)time % 60; 
                if (seconds < 10)
                { 
                    pad="0";
                }
                else
                {
                    pad="";
                }
                if (minutes >= 10)
                { 
                    text += minutes;
                    text += "分";
                    text += pad;
                    text += seconds;
                    text += "秒";
                }
                else
                { 
                    text += "0";
                    text += minutes;
                    text += "分";
                    text += pad;
                    text += seconds;
                    text += "秒"; 
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    return text;
}

/**
 * Dims the screen and shows the confirm image for otherState 0 or 1; -1 draws nothing.
 */
private void drawOther() {
	switch(otherState){
	case 0:
		canvas.drawColor(0xa9000000);
		drawImage(R.drawable.isbegin, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
	break;
	
	case 1:
		canvas.drawColor(0xa9000000);
		drawImage(R.drawable.isback, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
	break;
	
	
	}
}

/**
 * Raises the color count with the shown total as color_max = min(6, 3 + zongScore/1000); for
 * example 2500 points gives 5 colors. It stops changing once 6 is reached, and the level-up effect
 * plays only when the count grows.
 */
public 	void addLevelUp()
{
   if(zongScore!=0)
   {
	      
		  int oldColorMax=color_max;
		  if(color_max<6)
		  {
		   color_max=Math.min(6,3+zongScore/1000);
		   if(color_max>oldColorMax)
			 Effect.addEffect(EffectType.EFFECT_升级, SCREEN_WIDTH_H, SCREEN_HEIGHT_H,false);
			 
		  }
   }
	 
}
 



/**
 * Five buttons are drawn 75 scaled pixels apart from y=500, each showing its pressed image while
 * isTouchDown is set; a shut mark covers each switched-off icon, and the about image goes on top.
 */
private void drawMenu() {
		drawImage(R.drawable.menubg,0f,0f,20,0);
	for(int h=0;h<menuImg.length;h++)
        drawImage(isTouchDown[h]? menuImg[h][1]:menuImg[h][0],SCREEN_WIDTH_H,scaleSizeY(500)+h*scaleSizeY(75), 3, 0);
	
	drawImage(R.drawable.icon_music, scaleSizeX(330), scaleSizeY(5), 20, 0);
	drawImage(R.drawable.icon_sound, scaleSizeX(410), scaleSizeY(5), 20, 0);
	if(!isMusic){
		drawImage(R.drawable.shut, scaleSizeX(330), scaleSizeY(5), 20, 0);
	}
	if(!isSound){
		drawImage(R.drawable.shut, scaleSizeX(410), scaleSizeY(5), 20, 0);
	}
	
	if(isShowAbout)
	{
		canvas.drawColor(0xac000000);
		drawImage(R.drawable.about, SCREEN_WIDTH_H, SCREEN_HEIGHT_H,3,0);
  }
}

 /**
  * Called once per game frame: board, balls, ranking slider and frame, then score counting, the
  * trial timer, level-up and the score digits.
  */
 public void paintDest(){
	 
	drawImage(R.drawable.bg,
		   dest_X_pos,
		   dest_Y_pos,
		   20, 0);	
	paintChessInDest();
	drawPaiMing();
	 
    drawImage(R.drawable.bgk,
			   0f,0f,
			   20, 0);
		
	// Points are shown rising 10 per frame: lastScore 200 with score 100 takes ten frames to reach
	// 300, after which score is banked into lastScore. Every added amount is a multiple of 100, so
	// the steps land on the target exactly.
	if(zongScore<lastScore+score)
		zongScore+=10;
	else{
		score=0;
		lastScore=zongScore;
	}
	  
		//试玩时间
		
		if(messData[0]==0)
		{
			// Elapsed wall time is added every frame; past 300000 ms the activation prompt opens.
			// initgame does not clear game_time, so a new round reopens the prompt at once until
			// the game is activated.
			long time=System.currentTimeMillis();
			
			game_time+=(time-begin_time);
			
			begin_time=time;
			

			if(game_time>buy_game_time)
				{
				is_buy=true;
				buy_index=1;
		}
	}
		
		addLevelUp();

 
	drawBgNumImg(R.drawable.num, zongScore, scaleSizeX(220), scaleSizeY(25),(int)scaleSizeX(24),(int)scaleSizeY(49),8);
	
}

/**
 * Points are doubled once double score is bought (messData[3]!=0).
 */
public void addScore(int num)
{
	score+=(messData[3]==0)?num:num*2;
}


//分数榜
private void drawPaiMing() {
	// The board is drawn 601 scaled pixels above its resting place plus pmPoy, so it is fully
	// raised at 0 and fully lowered at 601.
	drawImage(R.drawable.herobg, dest_X_pos,dest_Y_pos-scaleSizeY(601)+pmPoy, 20, 0);
	for(int h=0;h<rank.length;h++)
	{	    
	    drawImgNum(R.drawable.num, rank[h], scaleSizeX(160),scaleSizeY(260)+h*scaleSizeY(74)-scaleSizeY(601)+pmPoy, (int)scaleSizeX(24),(int)scaleSizeY(49),(byte)0);      
	}
	
	if(isGameover)
	{
	// The ranking board slides 50 per frame into view on game over and back out otherwise. Its
	// offset is clamped between 0 and scaleSizeY(601).
	pmPoy+=50;
	if(pmPoy>scaleSizeY(601))
		pmPoy=scaleSizeY(601);
	}
	else
	{
	pmPoy-=50;
	if(pmPoy<0)
		pmPoy=0;
	}
}

/**
 * This inserts zongScore at the first slot it ties or beats and shifts the lower entries down,
 * dropping the last one. The table is saved either way. A round already over was ranked and
 * saved as it ended, so it is left alone.
 */
public  boolean canJoinRank()
{
  if(isGameover)
	  return false;
  // Points still counting up belong to the round too.
  zongScore=lastScore+score;
  boolean ret=false;
	int rankPos=-1;
	// With rank {1000,800,500,300,50} and 600 points, slot 2 is the first one 600 reaches; the
	// loop below shifts 500 and 300 down and drops 50, giving {1000,800,600,500,300}. A tie
	// counts, so an equal score goes above the existing entry.
	for(int h=0;h<5;h++)
{
          if(zongScore>=rank[h])
	{
		ret=true;
		rankPos=h;
		break;
	}
	
}
	
	if(ret)
	   {
		for(int i=4;i>rankPos;i--)
		   {
			rank[i]=rank[i-1];
			System.out.println("rank[i]====="+rank[i]);
		   }
		rank[rankPos]=zongScore;
	   }
	   
	   try {
		  save_PlayerData();
		} catch (IOException e) {
		  e.printStackTrace();
	  }
	
	
         return ret;
  
}

/**
 * Each nonempty cell is drawn centered in its cell; the selected ball also gets the selection
 * sprite on top.
 */
public void paintChessInDest(){
	for(int i = 0;i<map.length;i++){
		if(i==selectSta&&isSelect){ 	
			// selectFrame reads {0,0,0,1,1,1}, so as angle cycles 0 to 5 the sprite shows its
			// first 50-pixel frame for three draws and its second for three.
			int selectFrame[]=new int[6];
			selectFrame[3]=1;
			selectFrame[4]=1;
			selectFrame[5]=1;
			//控制angle
			
		      drawImage(ballImg[map[i]],
		    		  (i%dest_X_max)*dest_W+dest_X_pos+dest_W/2,
		    		  (i/dest_X_max)*dest_H+dest_Y_pos+dest_H/2, 
		    		 3, 0);
			drawImage(R.drawable.select, 
					selectFrame[angle]*(int)scaleSizeX(50), 0, 
					(int)scaleSizeX(50), (int)scaleSizeY(50), 
					(i%dest_X_max)*dest_W+dest_X_pos+dest_W/2,
					(i/dest_X_max)*dest_H+dest_Y_pos+dest_H/2, 
					3, 0);
			
			
			angle++;
			angle%=selectFrame.length;
			
		}
		else{
			int color = map[i];
			if(color!=0)
				drawImage(ballImg[color], (i%dest_X_max)*dest_W+dest_X_pos+dest_W/2,(i/dest_X_max)*dest_H+dest_Y_pos+dest_H/2, 3, 0);
		}
		 
	}
}


 
 /**
  * For each recorded cell, spawns a vanish effect and a score effect, then clears the slot so the
  * next call shows only new cells. The first five show score/5 each, e.g. 20 when this line's 100
  * is the only pending score; extra cells show (h-4)*100, or double, matching the addScore call
  * that recorded them. The remove sound plays on every call.
  */
 public void addRemove()
 {
 	for(int h=0;h<succeedMove.length;h++)
     {
      	if(succeedMove[h]!=-1)
      	{
      		float x=(succeedMove[h]%dest_X_max)*dest_W+dest_X_pos+dest_W/2;
      		float y=(succeedMove[h]/dest_X_max)*dest_H+dest_Y_pos+dest_H/2;
      		
      		//圈圈
      		Effect.addEffect(EffectType.EFFECT_消失, x, y,false);
      		if(h<5)
             {
            	  Effect.addEffect(EffectType.EFFECT_分数, x, y,score/5,false);
             }
      		else 
      		{
                Effect.addEffect((byte)1, x, y,(h-4)*((messData[3]==0)?100:200),false);
      		}
      		
      		succeedMove[h]=-1;
      	}
		
     }
 	
 	sound_play(R.drawable.remove);
 }

	boolean pathReady;
	
	public void paintChessAction(int pos){
	}
	/**
	 * Returns 0 to m-1 for positive m; m of 0 would divide by zero, which setChess avoids by
	 * checking leftMax first, and color_max stays positive.
	 */
	public int rand(int m) {
			return Math.abs(random.nextInt() % 2401 % m);
	}

	/**
	 * Marks every cell reachable; checkMap narrows this to the empty cells before any search.
	 */
	public void initAstar() {
		reachable = new boolean[dest_X_max * dest_Y_max];
		for (int row = 0; row < dest_Y_max; row++) {
			for (int col = 0; col < dest_X_max; col++) {
				reachable[row * dest_X_max + col] = true;
			}
		}
		pathReady = false;
	}
	/**
	 * Walks back from the goal using the step counts in map: each pass looks at the queue's front
	 * cell and prepends a neighbor with a lower positive count, trying up, left, down, right. The
	 * start holds 1, so no neighbor qualifies there and the walk stops with the queue ordered
	 * start to goal. It is then copied to pathResult and both vectors are emptied; the move itself
	 * follows choose_map from checkWay.
	 */
	public void buildPath(int map[], int posFrom[], int posTo[]) {
		// Copies the flat map into rows so neighbors can be indexed by row and column.
		int searchPad[][] = new int[dest_Y_max][dest_X_max];		
		for (int y = 0; y < searchPad.length; y++)
			for (int x = 0; x < searchPad[y].length; x++) {
				searchPad[y][x] = map[y * searchPad[y].length + x];
			}
		pathQueue.addElement(new Cell(posTo[0], posTo[1]));
		Cell from = new Cell(posFrom[0], posFrom[1]);
		boolean searching = true;		
		Cell cell;
		while (searching) {
			cell = pathQueue.firstElement();
			if (cell.row == from.row && cell.col == from.col) { //已经找到	
				searching = false;
			}
			// 在线段上有优先级
			// 上 左 下 右
			if (cell.row > 0 &&   //颠倒的
					searchPad[cell.row - 1][cell.col] < searchPad[cell.row][cell.col]
					&& searchPad[cell.row - 1][cell.col] > 0) { // 上
				pathQueue.insertElementAt(new Cell(cell.row - 1, cell.col), 0); 
			} else if (cell.col > 0
					&& searchPad[cell.row][cell.col - 1] < searchPad[cell.row][cell.col]
					&& searchPad[cell.row][cell.col - 1] > 0) { // 左
				pathQueue.insertElementAt(new Cell(cell.row, cell.col - 1), 0); 
			} else if (cell.row < 9
					&& searchPad[cell.row + 1][cell.col] < searchPad[cell.row][cell.col]
					&& searchPad[cell.row + 1][cell.col] > 0) { // 下
				pathQueue.insertElementAt(new Cell(cell.row + 1, cell.col), 0); 
			} else if (cell.col < dest_X_max - 1
					&& searchPad[cell.row][cell.col + 1] < searchPad[cell.row][cell.col]
					&& searchPad[cell.row][cell.col + 1] > 0) { // 右
				pathQueue.insertElementAt(new Cell(cell.row, cell.col + 1), 0); 
			} else {
				searching = false;				
			}
		}
		// 倒换path队列，并初始化队列
		int size = pathQueue.size();
		for (int h = 0; h < size; h++) {
			pathResult.insertElementAt(pathQueue.elementAt(h), h);
		}	
		
		//初始化寻路资源
		pathQueue.removeAllElements();
		pathResult.removeAllElements();
	}
	
	
	boolean reachable[];
	Vector<Cell> pathQueue = new Vector<Cell>();
	Vector<Cell> pathResult = new Vector<Cell>();

	Random random = new Random();

	
	/**
	 * This does a breadth-first search over free cells from start and returns true only if end
	 * is empty and reachable. It fills all_way and choose_map either way.
	 */
	public boolean checkCanMove(int start, int end){
		int startRow,startCol,endRow,endCol;
		startRow=start/dest_X_max;
		startCol=start%dest_X_max;
		
		endRow=end/dest_X_max;
		endCol=end%dest_X_max;
	
		
		//1.判断起始目的
		if(startRow==endRow&&startCol==endCol)
			return false;
		
		boolean canMove=false;
		
		//替代迷宫
		if(map[end]==0)
		{
			//仿迷宫
			boolean mayMove[]=new boolean[dest_X_max*dest_Y_max];
			int pathMap[]=new int[dest_X_max*dest_Y_max];
			
			//方位
			for(int i=0;i<dest_Y_max;i++)
			{
				for(int j=0;j<dest_X_max;j++)
				{
					// mayMove copies reachable, so only empty cells are open; pathMap gives the
					// start 1 and every other cell 0, meaning not yet reached.
					mayMove[i*dest_X_max+j]=reachable[i*dest_X_max+j];
					if(i==startRow&&j==startCol)
						pathMap[i*dest_X_max+j]=1;
					else
						pathMap[i*dest_X_max+j]=0;
				}
			}
			//初始化寻路资源
			
			int[]from={startRow,startCol};
			int[]goal={endRow,endCol};
			
			// The start is closed so the search never returns to it, and the end is opened, since
			// map[end]==0 was just checked.
			mayMove[startRow*dest_X_max+startCol]=false;
			mayMove[endRow*dest_X_max+endCol]=true;
			
			//循环结束标志
			boolean over=false;
		
			 
			// Breadth-first queue of {row,col} pairs; each newly found neighbor is closed at once
			// and gets its parent's count plus one, so pathMap ends up holding 1 plus the shortest
			// step distance from the start. Neighbors are tried right, left, down, up.
			Vector<int[]> myQueue=new Vector<int[]>();
			myQueue.addElement(from);
			
			while(myQueue.size()>0&&(!over)){
				int[]cell=myQueue.firstElement();
				myQueue.removeElementAt(0);
				 //结束标志
				if((cell[0]==goal[0]&&cell[1]==goal[1]))
				{
					over=true;
					canMove=true;
					break;
				}
				else if (cell[1] < dest_X_max - 1 && mayMove[cell[0]*dest_X_max+(cell[1]+1)]) { // 右
					int[] r={cell[0], cell[1] + 1 };
					myQueue.addElement(r);
					mayMove[cell[0]*dest_X_max+(cell[1]+1)]=false;
					pathMap[cell[0]*dest_X_max+(cell[1]+1)]=pathMap[cell[0]*dest_X_max+cell[1]]+1;
				} 
				if (cell[1] > 0 &&  mayMove[cell[0]*dest_X_max+(cell[1]-1)]) { // 左
					int[] l={cell[0], cell[1] - 1 };
					myQueue.addElement(l);
					mayMove[cell[0]*dest_X_max+(cell[1]-1)]=false;
					pathMap[cell[0]*dest_X_max+(cell[1]-1)]=pathMap[cell[0]*dest_X_max+cell[1]]+1;
				} 
				
				if (cell[0]<dest_Y_max - 1  && mayMove[(cell[0]+1)*dest_X_max+(cell[1])]) { // 下
					int[] d={cell[0] + 1, cell[1]};
					myQueue.addElement(d);
					mayMove[(cell[0]+1)*dest_X_max+(cell[1])]=false;
					pathMap[(cell[0]+1)*dest_X_max+(cell[1])]=pathMap[cell[0]*dest_X_max+cell[1]]+1;				
				} 
				
				if (cell[0] > 0 && mayMove[(cell[0]-1)*dest_X_max+(cell[1])]) { // 上
					int[] u={cell[0] -1, cell[1]  };
					myQueue.addElement(u);
					mayMove[(cell[0]-1)*dest_X_max+cell[1]]=false;
					pathMap[(cell[0]-1)*dest_X_max+cell[1]]=pathMap[cell[0]*dest_X_max+cell[1]]+1;
				}
			}
			
			if(canMove)
			{ 
				buildPath(pathMap,from,goal);
				pathReady=true;
			}
			
			//选择
			all_way=pathMap;
			checkWay(start,end);
		   
			  return canMove;
		}
		else
			 return canMove;
		
 
 
		
	}
	//选择  显示路径
	public void checkWay(int start,int end)
	{
		// Starting at the end with count n, stores each cell at choose_map[count-1] and steps to
		// the neighbor one count lower through checkSide, so the path fills back to front and
		// index 0 gets the start.
		int nowpos=end;
		int endpos_step=all_way[end];
		for(int i=0;i<choose_map.length;i++)
		{
			choose_map[i]=-1;
		}
		while(endpos_step>=1)
		{
			choose_map[endpos_step-1]=nowpos;
			nowpos=checkSide(nowpos);
			endpos_step--;
		}
	}
	
	/**
	 * Returns the neighbor whose count is one less than pos's, checking up, down, left, right,
	 * with guards for the top and bottom rows and the side columns, or 0 when none matches. For
	 * example pos 12 with count 4 and cell 2 at count 3 gives 2.
	 */
	public int checkSide(int pos)
	{
		int result=0;
		int now=all_way[pos];
		int side_top;
		int side_down;
		int side_left;
		int side_right;
		side_top=0;
		side_down=0;
		side_left=0;
		side_right=0;
		if(pos>=dest_X_max)
		{
			side_top=all_way[pos-dest_X_max];
		}
		if(pos<dest_X_max*(dest_Y_max-1))
		{
			side_down=all_way[pos+dest_X_max];
		}
		if(pos%dest_X_max!=0)
		{
			side_left=all_way[pos-1];
		}
		if((pos%dest_X_max+1)!=dest_X_max)
		{
			side_right=all_way[pos+1];
		}
		if(side_top+1==now)
		{
			result=pos-dest_X_max;
		}
		else if(side_down+1==now)
		{
			result=pos+dest_X_max;
		}
		else if(side_left+1==now)
		{
			result=pos-1;
		}
		else if(side_right+1==now)
		{
			result=pos+1;
		}
		return result;
	}
	// 查找竖、横、两条斜线上的五连并消除
	public boolean checkSucceedChess(){
		 boolean foundHere=false;
		 boolean found=false;
		 for(int i=0;i<dest_Y_max;i++)
			 for(int j=0;j<dest_X_max;j++){
				 if(i<=dest_Y_max-5){
					 int color=map[i*dest_X_max+j];
					 if(color>0&&map[(i+1)*dest_X_max+j]==color&&
							 map[(i+2)*dest_X_max+j]==color&&
							 map[(i+3)*dest_X_max+j]==color&&
							 map[(i+4)*dest_X_max+j]==color){	
						    //扩展代码块
						    succeedMove[0]= i*dest_X_max+j;
				            succeedMove[1]= (i+1)*dest_X_max+j;
					 map[(i+1)*dest_X_max+j]=0;
				            succeedMove[2]= (i+2)*dest_X_max+j;
					 map[(i+2)*dest_X_max+j]=0;
				            succeedMove[3]= (i+3)*dest_X_max+j;
					 map[(i+3)*dest_X_max+j]=0;
				            succeedMove[4]= (i+4)*dest_X_max+j;
					 map[(i+4)*dest_X_max+j]=0;
				
					// Cells two to five are cleared at once, but the anchor stays until foundHere
					// is handled below, so it can also complete a line in another direction in the
					// same pass, as when two lines cross at it.
					addScore(100);
					addRemove();
					
					 System.out.println("我到了111111111111111");
					 int index;
					
					 int slot=5;
						// Cells past the fifth that keep the color join one at a time: each goes
						// into the next succeedMove slot and adds (slot-5)*100 after the
						// increment, so the sixth cell adds 100, the seventh 200, and a line of
						// seven scores 100+100+200 = 400 before doubling.
						for(index=i+5;index<dest_Y_max;index++)
						{
							if(map[index*dest_X_max+j]==color)
							{
								succeedMove[slot]= index*dest_X_max+j;
								map[index*dest_X_max+j]=0;
								reachable[index*dest_X_max+j]=true;
								System.out.println("我到了222222222");	
								slot++;
								
								
								System.out.println("index==="+slot);	
								
								addScore((slot-5)*100);
								addRemove();
							}
							else
							{
								break;
							}
						}
					    foundHere=true;
					 //扩展代码块
				 } 
			 }
			 if(j<=5){
			
				 int color=map[i*dest_X_max+j];
					
				 if(color>0&&map[i*dest_X_max+j+1]==color&&
						 map[i*dest_X_max+j+2]==color&&
						 map[i*dest_X_max+j+3]==color&&
						 map[i*dest_X_max+j+4]==color){	
				//扩展代码块
					
					succeedMove[0]= i*dest_X_max+j;
					
					succeedMove[1]= i*dest_X_max+j+1;
					map[i*dest_X_max+j+1]=0;
					succeedMove[2]= i*dest_X_max+j+2;
					map[i*dest_X_max+j+2]=0;
					succeedMove[3]= i*dest_X_max+j+3;
					map[i*dest_X_max+j+3]=0;
					succeedMove[4]= i*dest_X_max+j+4;
					map[i*dest_X_max+j+4]=0;
	
					
	                addScore(100);
                    addRemove();
                    
                    System.out.println("我到了33333333333333");	
				
                    int index;
					int slot=5;
					for(index=j+5;index<dest_X_max;index++)
					{
						
						if(map[i*dest_X_max+index]==color)
						{
							succeedMove[slot]= i*dest_X_max+index;
							map[i*dest_X_max+index]=0;
							reachable[i*dest_X_max+index]=true;
							
							System.out.println("我到了444444444444444");	
							slot++;
							
							addScore((slot-5)*100);
							addRemove();
						}
						else
						{
							break;
						}
					}
					 foundHere=true;
					moveIndex=color;
				 //扩展代码块
			 } 
		 }
			 
			 if(i<=dest_Y_max-5&&j<=5){
				 int color=map[i*dest_X_max+j];
					
				 if(color>0&&map[(i+1)*dest_X_max+j+1]==color&&
						 map[(i+2)*dest_X_max+j+2]==color&&
						 map[(i+3)*dest_X_max+j+3]==color&&
						 map[(i+4)*dest_X_max+j+4]==color){	
				 //扩展代码块
					
					 succeedMove[0]= i*dest_X_max+j;
						
					 succeedMove[1]= (i+1)*dest_X_max+j+1;
					 map[(i+1)*dest_X_max+j+1]=0;
					 succeedMove[2]= (i+2)*dest_X_max+j+2;
					 map[(i+2)*dest_X_max+j+2]=0;
					 succeedMove[3]= (i+3)*dest_X_max+j+3;
					 map[(i+3)*dest_X_max+j+3]=0;
					 succeedMove[4]= (i+4)*dest_X_max+j+4;
					 map[(i+4)*dest_X_max+j+4]=0;

					 addScore(100);
					 addRemove(); 
					 
					 System.out.println("我到了5555555555555");	
				
					 int index,jndex;
					
					 int slot=5;
					 for(index=i+5,jndex=j+5;index<dest_Y_max&&jndex<dest_X_max;index++,jndex++)
					 {
						if(map[index*dest_X_max+jndex]==color)
						{       
							
							succeedMove[slot]= index*dest_X_max+jndex;
							map[index*dest_X_max+jndex]=0;
							reachable[index*dest_X_max+jndex]=true;
							
							System.out.println("我到了66666666666");	
							slot++;
							addScore((slot-5)*100);
							addRemove(); 
						}
						else
						{
							break;
						}
					 }
					 foundHere=true;	
					 moveIndex=color;
				 //扩展代码块
					
			 } 
			 
		 }
			 
			 if(i<=dest_Y_max-5&&j>=4){
				 int color=map[i*dest_X_max+j];
					
				 if(color>0&&map[(i+1)*dest_X_max+j-1]==color&&
						 map[(i+2)*dest_X_max+j-2]==color&&
						 map[(i+3)*dest_X_max+j-3]==color&&
						 map[(i+4)*dest_X_max+j-4]==color){	
				 //扩展代码块
					succeedMove[0]= i*dest_X_max+j;
					
					succeedMove[1]= (i+1)*dest_X_max+j-1;
					map[(i+1)*dest_X_max+j-1]=0;
					succeedMove[2]= (i+2)*dest_X_max+j-2;
					map[(i+2)*dest_X_max+j-2]=0;
					succeedMove[3]= (i+3)*dest_X_max+j-3;
					map[(i+3)*dest_X_max+j-3]=0;
					succeedMove[4]= (i+4)*dest_X_max+j-4;
					map[(i+4)*dest_X_max+j-4]=0;
				
					addScore(100);
					addRemove(); 
					System.out.println("我到了7777777777");	
				
					
					int index,jndex;
					int slot=5;
					for(index=i+5,jndex=j-5;index<dest_Y_max&&jndex>=0;index++,jndex--)
					{                                           
						if(map[index*dest_X_max+jndex]==color)
						{
							succeedMove[slot]= index*dest_X_max+jndex;
							map[index*dest_X_max+jndex]=0;
							reachable[index*dest_X_max+jndex]=true;
							System.out.println("我到了888888888");	
							slot++;
							addScore((slot-5)*100);
							addRemove(); 
						}
						else
						{
							break;
						}
					}
					foundHere=true;	
					moveIndex=color;
				 //扩展代码块 
			 } 
		 }
			 // Only now is the anchor cleared, after all four directions have been checked from
			 // it.
			 if(foundHere){
				 map[i*dest_X_max+j]=0; 
				 found=true;
			 }
			 foundHere=false;
		 }
		 
		
		 return found;
	}

	 
	
	 /**
	  * Example: if only cells 3 and 7 are empty, leftMap starts {3,7} and leftMax is 2. reachable
	  * mirrors the empty cells, which the search in checkCanMove relies on.
	  */
	 public void checkMap()
	 {
		 leftMax=0;
		 for(int i=0;i<map.length;i++)
	     {
	    	  if(map[i]==0)
	    	  {
		       leftMap[leftMax]=i;
		       leftMax++;
		       reachable[i]=true;
	    	  }
	    	     else
	    		 reachable[i]=false;
	         }
			for(int i=leftMax;i<map.length;i++)
 		        leftMap[i]=-1;
	 }

	   /**
	    * Drops up to num random balls, rebuilding the empty list before each. A line left by the
	    * player's move is found on the first pass, which clears it and stops the drops, so a
	    * scoring move costs no new balls. Each dropped ball is followed by a line check, since it
	    * can complete a line itself. When no cell is empty afterwards, the revive prompt opens.
	    */
	   public void setChess(int num){
			 for(int i=0;i<num;i++)
		     {
				int pos=0;
				int color=0;

		    	checkMap();
		    
		    	
		    	if(leftMax<=0){
		    		System.out.println("there is no pos to set ____ Game Over!!");
		    	}
		    	else{
		    		
		    	
		    		if(checkSucceedChess())
		    		{
		    		   System.out.println("there is the same chess!!");
		    		   break;
		    		}
		    	      	// Picks a random empty cell from the packed leftMap and a color from 1 to
		    	      	// color_max.
		    	      	pos=leftMap[rand(leftMax)];
		    		if(color==0)
		    		 color=(rand(color_max))+1;
		    		map[pos]=color;	
		    	 }
		    	checkSucceedChess();
		     }
	
			checkMap();
			
			if(leftMax<=0){
	    		is_buy=true;
				buy_index=2;
	    		System.out.println("there is no pos to set ____ Game Over!!=1");
			}
	    }
	   
	   /**
	    * Index into choose_map of the moving ball's current cell, -1 when no move is under way.
	    */
	   int moveStep=-1;

	/**
	 * Called once per game frame while chessMove is set: copies the ball from choose_map[moveStep]
	 * to the next path cell and empties the old one. When the next entry is -1 the ball has
	 * arrived, and the turn's new balls are dropped. A three-cell path thus moves on two frames
	 * and finishes on the third.
	 */
	public void ChessMove()
	{
		if((moveStep+1)<map.length)
		{
			if(choose_map[moveStep+1]!=-1)
			{
				map[choose_map[moveStep+1]]=map[choose_map[moveStep]];
				map[choose_map[moveStep]]=0;
				moveStep++;
			}
			else
			{
				moveStep=-1;
				chessMove=false;
			    setChess(updata_num);
			}
		}
		else
		{
			moveStep=-1;
			chessMove=false;
			setChess(updata_num);
		}
	}
	
	    
		/**
		 * Back exits from the menu, and from the game only on the end-of-trial screen; false is
		 * returned in every case.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {  
			switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        switch(state){
	             case state_game:
	            	    if(demoIndex==2&&isDemo)
	            	    	exit();
	            	  
	            	  break;
            case state_menu:     
          	      exit();
          	    
          	      break;
          }
  
	       
		}
			return false;
	  }

	  /**
	   * A row and column pair used by buildPath.
	   */
	  public class Cell{
		public int row,col;
		public Cell(){};
		public Cell(int row,int col){
			this.row=row;
			this.col=col;
		}
	}
	
	/**
	 * Touch input arrives through onTouch instead, so this always returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		return false;
	}

	/**
	 * This handles the restart and back confirm overlays. It returns true only when no overlay is
	 * open, so touchGame reaches the board only then. Either choice records the score of a round
	 * still in play in the ranking.
	 */
	public boolean touchOther(int type, float x, float y,
			long downTime, long eventTime) {
	
	// A release within 50 scaled pixels of (75,470) cancels and one near (400,470) confirms.
	// Restart ranks the score before initScore wipes it; going back ranks it after switching to
	// the menu.
	if(otherState!=-1){
		switch (type) {
		case MotionEvent.ACTION_UP:
			if (Math.hypot(x - scaleSizeX(75), y - scaleSizeY(470)) < scaleSizeY(50)) {
				otherState = -1;
			} 
			else if (Math.hypot(x - scaleSizeX(400), y - scaleSizeY(470)) < 
					scaleSizeY(50)) {
				switch (otherState) {
				case 0:
					canJoinRank();
					initScore();
					initgame();
					break;
					
				case 1:
					state = state_menu;     
					initMenu();
					canJoinRank();
				break;
				
			
				}
				otherState = -1;
			} 
		break;
		}
	}
	return otherState!=-1?false:true;
}
	/**
	 * Press flags for the restart and back buttons, set on touch down and acted on at touch up,
	 * when they open the matching confirm dialog.
	 */
	boolean[] uiTouch=new boolean[2];
	
	
	
	private void touchGame(int type, float x, float y, long downTime,
			long eventTime) {
		// Board and buttons respond only when no confirm dialog is open.
		if (touchOther(type, x, y, downTime, eventTime)){
			if(type==MotionEvent.ACTION_UP)
			{
			        if(uiTouch[0])
				         otherState=0;
			        else if(uiTouch[1])
					   otherState=1;
			        uiTouch=new boolean[2];
			        
				// This maps the touch point to a board index. Touches off the board, and any
				// while a ball still moves, are ignored below.
				int tmp = (((int)y-dest_Y_pos)/dest_H)*dest_X_max+((int)x-dest_X_pos)/dest_W;
				
				System.out.println("tmp = "+tmp);
				// With unscaled 43-pixel cells, a touch 100 right of and 50 below the board corner
				// gives column 2, row 1, index 12. The x bounds matter because a touch past the
				// right edge gives a column of 10 or more and lands in the next row, and one just
				// left of the board truncates to column 0.
				if(tmp>=0&&tmp<=map.length-1&&(int)x>=dest_X_pos&&(int)y>=dest_Y_pos&&(int)x<dest_X_pos+dest_X_max*dest_W&&isGameover==false&&!chessMove)
				{
					// The first tap selects only a cell holding a ball. The second tap always
					// drops the selection, and the ball moves only when checkCanMove finds a path
					// to an empty target, so tapping another ball just cancels. moveStep starts at
					// 0 because choose_map[0] is the selected cell.
					if(!isSelect){ 
						selectSta = tmp;
						selectPos = tmp;
						if(map[selectPos]!=0){
							sound_play(R.drawable.press);
							isSelect = true;			
						}
					}
					else {
						selectEnd = tmp;
						selectPos = tmp;
						
						isSelect = false;			
						if(checkCanMove(selectSta, selectEnd)){
							sound_play(R.drawable.movie);
							chessMove=true;
							moveStep=0;			
						}
					}
				}
				
			
			}
			else if(type==MotionEvent.ACTION_DOWN)
			{
				// Touch down only marks which bottom button was hit, except the shop, which opens
				// at once.
				if(isHitRect(x, y, scaleSizeX(30), scaleSizeY(785), scaleSizeX(130), scaleSizeY(58)))
					uiTouch[0]=true;
				else if(isHitRect(x, y, scaleSizeX(180), scaleSizeY(785), scaleSizeX(130), scaleSizeY(58)))
					uiTouch[1]=true;
				else if(isHitRect(x, y, scaleSizeX(330), scaleSizeY(785), scaleSizeX(130), scaleSizeY(58)))
				{
					isShowShop=true;
				}
				
			}
			
			
		}
	}
	
	
	/**
	 * Opens the billing library's more-games view; any exception is printed and swallowed.
	 */
	public static void getInput(String http){
		try {
			GameInterface.viewMoreGames(MyActivity.context);
		} catch (Exception ee) {
			System.out.print("ee:" + ee.getMessage());
		}
	}
	 
	private void touchMenu(int type, float x, float y, long downTime,
			long eventTime) {
		// While the about image is up, any release just closes it.
		if(isShowAbout)
		{
			switch(type)
			{
			case MotionEvent.ACTION_UP:
				 isShowAbout=false;
				 break;
			}
		}	
		else
		{
			switch (type) {
			case MotionEvent.ACTION_DOWN:
				// Each button's hit box sits 75 scaled pixels below the last, matching drawMenu's
				// spacing.
				for(int h=0;h<isTouchDown.length;h++)
				{
					if(isHitRect(x, y, scaleSizeX(132), scaleSizeY(480)+h*scaleSizeY(75), scaleSizeX(131), scaleSizeY(50)))
						isTouchDown[h]=true;       
				}
				
				break;
			case MotionEvent.ACTION_UP:
			
			    // Only the first pressed button acts. Button 0 starts a round with the tip
			    // overlay; button 3 starts one with isGameover set, which slides in the ranking
			    // board and blocks board taps; button 4 posts message 14 to the activity's
			    // handler.
			    if(isTouchDown[0])
			    {
			    	state=state_game;
			    	initScore();
			    	initgame();
			        isTiShi=true;
			        begin_time=System.currentTimeMillis();
			    } 
			    else if(isTouchDown[1])
			     {
			    	getInput("http://wapgame.189.cn");
			     } 
			    else if(isTouchDown[2])
			     {
			    		isShowAbout=true;
			     } 
			    else if(isTouchDown[3])
			     {
			    	state=state_game;
			    	initScore();
			    	initgame();
			    	isGameover=true;
			    	begin_time=System.currentTimeMillis();
			     } 
			    else if(isTouchDown[4])
			       {
			    	Message message = new Message();
					message.what=14;
				    MyActivity.handler.sendMessage(message);
			       }
			    isTouchDown=new boolean[5];
			    
			    // The sound and music icons are tested on every release, apart from the buttons,
			    // each within 40 scaled pixels of its center.
			    if(Math.hypot(x - scaleSizeX(440), y - scaleSizeY(35)) < scaleSizeY(40))
				{   
		    		isSound=!isSound;
		    		sound_open(isSound);
				}
			    if(Math.hypot(x - scaleSizeX(360), y - scaleSizeY(35)) < scaleSizeY(40))
				{   
					isMusic=!isMusic;
					music_open(isMusic);
				}
			  
			    
				break;
			}
		}
	}

public void  upDateMess()
{
	
	
	
}


	@Override
	public void onTouch(int type, float x, float y, long downTime, long eventTime) {	
		   
		// Touch priority: the end-of-trial screen swallows all input, then an open purchase
		// prompt, then the shop, then the tip overlay, and only then the game or the menu.
		if (demoIndex == 2 && isDemo) {

		} else {

			if (!touchBuy(type, x, y)) {
				if (isShowShop) {
					switch (type) {
					case MotionEvent.ACTION_DOWN:

						// In the shop, a press near the clear button asks to buy it, one near the
						// double-score button asks only if it is not yet bought, and a press
						// anywhere else closes the shop.
						if (Math.hypot(x - SCREEN_WIDTH_H,
								y - scaleSizeY(340)) < scaleSizeX(80)) {
							is_buy = true;
							buy_index = 3;
						} else if (Math.hypot(x - SCREEN_WIDTH_H,
								y - scaleSizeY(500)) < scaleSizeX(80)) {
							if (messData[3] == 0) {
								is_buy = true;
								buy_index = 4;
							}
						} else {
							isShowShop = false;
						}

						break;
					}

				} else {
					switch (state) {
					case state_game:

						if (isTiShi) {
							if (type == MotionEvent.ACTION_UP)
								isTiShi = false;
						} else {
							touchGame(type, x, y, downTime, eventTime);
						}
						break;

					case state_menu:
						touchMenu(type, x, y, downTime, eventTime);
						break;

					}
				}
			}
		}
	}
	
	
	//计费 
	  public void draw_buy()
	  {
		  // Draws the prompt background, the image for buy_index, and the yes and no buttons 130
		  // scaled pixels either side of center.
		  if(is_buy)
		  {
			 drawImage(R.drawable.tanchukuang,SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
			 switch(buy_index)
			 {
			 case 1:
				 drawImage(R.drawable.b_0_jh,SCREEN_WIDTH_H,SCREEN_HEIGHT_H, 3, 0);
				 break;
			 case 2:
				 drawImage(R.drawable.b_0_fs,SCREEN_WIDTH_H,SCREEN_HEIGHT_H, 3, 0);
				 break;
			 case 3:
				 drawImage(R.drawable.b_0_qp,SCREEN_WIDTH_H,SCREEN_HEIGHT_H, 3, 0);
				 break; 
		     case 4:
				 drawImage(R.drawable.b_0_sb,SCREEN_WIDTH_H,SCREEN_HEIGHT_H, 3, 0);
				 break;
				 
				 
			 }
			 drawImage(R.drawable.yes,SCREEN_WIDTH_H-scaleSizeX(130),SCREEN_HEIGHT_H+scaleSizeY(70), 3, 0);
			 drawImage(R.drawable.no, SCREEN_WIDTH_H+scaleSizeX(130),SCREEN_HEIGHT_H+scaleSizeY(70), 3, 0);
		  }
	  }
	 
		  /**
		   * Returns true whenever the prompt is open, so onTouch passes the touch nowhere else;
		   * touch down on yes starts billing and on no applies the decline. Both close the prompt
		   * first, so the next touch reaches the other handlers.
		   */
		  public boolean touchBuy(int type, float x, float y)
		  {
             if(is_buy)
             {
            	 if(type==MotionEvent.ACTION_DOWN)
            	 {
            		  if(isHitRect(x, y,SCREEN_WIDTH_H-scaleSizeX(185),SCREEN_HEIGHT_H+scaleSizeY(38), scaleSizeX(110), scaleSizeY(64)))
            		  {
            			 is_buy=false;
            			 SMS(buy_index);
            		  }
            		  else if(isHitRect(x, y,SCREEN_WIDTH_H+scaleSizeX(75),SCREEN_HEIGHT_H+scaleSizeY(38), scaleSizeX(110), scaleSizeY(64)))
            		  {
            		     is_buy=false;
            			 no_buy(buy_index);
            		  }
            	 }
            	
                 return true;
             }
             else 
             {
            	 return false;
             }  
		  }
		  
	
	    /**
	     * Starts billing with code "001" to "004" for types 1 to 4 through
	     * GameInterface.doBilling, and the callback applies the result. On success, activation and
	     * double score set their messData flag and save it, while revive and clear screen reset
	     * the board through initgame but keep the score, since initScore is not called. Failure or
	     * cancel is handled like pressing no, and a short Toast reports the outcome.
	     */
	    public void SMS(final int  type)
	    {
	       GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			   public void onResult(int paycode, String billingIndex, Object obj) {
	    	   String result = "";
	    	   switch (paycode) {
	    	   case 1:
	    	   result = "购买成功！";
	    	   
	    	    try
	    	    {
		    	    switch (type)
		    	    {
		    	       
		    	         case 1:
		    	    	  messData[0]=1;
					       save_PlayerData();
		    	           break;
		    	         case 2:
		    	        	 initgame();
		    	        	 break;
		    	         case 3:
		    	        	 initgame();
		    	        	 break;
		    	         case 4:
		    	        	 messData[3]=1;
	    			         save_PlayerData();
		    	        	 break;
		    	    }
	    	     }
	    	     catch (Exception e) 
	    	     {
		             e.printStackTrace();
	    	     } 
	    	    
	    	    break;
	    	   case 2:
	    	   result = "购买失败！";   
	    	   no_buy(type);
	    	   break;
	    	   default:
	    	   result = "取消购买！";     
	    	   no_buy(type);
	    	   break;
	    	}
	    	Toast.makeText(MyActivity.context, result, 0).show();
	    	}
	    	};
	    	 switch (type) {
	    	 case 1:
		    	GameInterface.doBilling(MyActivity.context, true, false, "001", 
		    			null, payCallback);
	    	    break;
	    	 case 2:
		    	GameInterface.doBilling(MyActivity.context, true, true, "002", 
		    			null, payCallback);
		    	break;
	    	 case 3:
		    	GameInterface.doBilling(MyActivity.context, true, true, "003", 
		    			null, payCallback);
		    	break;
	    	 case 4:
		    	GameInterface.doBilling(MyActivity.context, true, true, "004", 
		    			null, payCallback);
		    	break;
	    
	    	 		 }   
	    }
	   
	   /**
	    * Declining activation returns to the menu and ranks the score; declining revive ranks it
	    * and ends the round. canJoinRank must run before isGameover is set, because it returns
	    * early for a finished round. Declining a shop item changes nothing.
	    */
	   public  void no_buy(int type)
	   {
		   try {
		   
			   switch(type)
			   {
			   case 1:
				   state=state_menu;     
			       initMenu();
			       canJoinRank();
			       break;
			   case 2:
				   canJoinRank();
				   isGameover=true;
				   break;
			   }
		   }
		   catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		   
	   }
}
