/*
 * Keeps a cached set of ads for an Android app behind a process-wide singleton. After setAppInfo
 * stores the context and app data, getInstance opens the ad database and starts a background
 * thread that gets an engine id, loads server rules, checks stored ads' validity, fills empty
 * slots and builds the slot list. Every server call goes through AdRequester.requestRALTANIX with
 * a numeric kind (0 id, 1 ad, 2 metrics, 3 rules, 4 validity), and the JSON reply is read into a
 * response bean. Each ad lives both as a database row keyed by ad id and as a private file named
 * after the id, and adds and deletes touch both. Once ADENGINE_STATE is true, getAdImage returns
 * the next ad's image, and view and click events are reported by background tasks using the rule
 * values kept in fields.
 */
package raltanix.android.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
* AdEngine 메인 클래스
*/
public class AdEngine {
	
	/**
	* 로그 태그
	*/
	private final String TAG = "AdEngine";
	
	/**
	 * Ad Engine Id
	 */
	private String AD_ENGINE_ID;
	
	/**
	 * 클래스의 컨택스트
	 */
	private static Context context;
	
	/**
	 * 클래스 자기 자신에 대한 객체 레퍼런스
	 */
	private static AdEngine _ad_engine = null;
	
	/**
	 * App 정보 셋팅 되었는지 체크 
	 */
	private static boolean IS_SET_APP_INFO = false;
	
	/**
	 * AdDB 객체
	 */
	public AdDB adDB;
	
	/**
	 * AdEngine 초기화 완료 여부
	 */
	private volatile boolean ADENGINE_STATE = false;
	
	/**
	 * AppInfo
	 */
	private static AppInfo appInfo = null;
	
	private boolean threadState = false;
	/**
	 * Prefix joined to an ad id to name its content file; it is left empty, so each file is named
	 * by the ad id alone inside the app's private files directory.
	 */
	private String AD_DIR_PATH = ""; 
	
	/**
	 * Command Rule Data
	 */
	private List<AdIdResults> adIdResults;
	/**
	 * Minimum number of minutes between periodic metric reports, taken from rule type 1; it stays
	 * 0 until a rule sets it, and checkReportPeriodRule compares elapsed minutes against it.
	 */
	private int metricFrequency; 
	/**
	 * Exposure and click thresholds from rule type 128; reqAdEngineMetrics reports an ad early
	 * once its cpm or cpc reaches them.
	 */
	private CountLimit ruleCountInfo;
	/**
	 * Slot data from rule type 129; its image slot size sets how many ads reqAdInventory keeps
	 * stored.
	 */
	private SlotInfo ruleSlotInfo;
	
	/**
	* AdEngine 생성자
	* -------------------------- 1st checking PART ---------------------------
	* private constructor 로 클래스 생성전 AppInfo 에 대한 셋팅 필요 
	* 셋팅 여부의 경우 , 전역변수로 정보를 가지고 있음 
	*/
	private AdEngine(){
		// The stored engine id defaults to "", which reqAdEngineId and reqAdEngineRule test for.
		AD_ENGINE_ID = IS_SET_APP_INFO ? AdEngineSharedPref.getData(context, "adEngineId","") : "";
		if (IS_SET_APP_INFO == false)
		{		
			Log.e(TAG, "[ERROR] AD_ENGINE IS NOT INSTANCATION. first, check setAppInfo method");
			
			// adDB stays null and the init thread never runs; getInstance builds the engine anew
			// on its next call.
			AdEngine._ad_engine = null; //value reset! 클래스 생성 실패
		}
		else
		{	
			// Opened only once setAppInfo has supplied a context; getInstance treats a null adDB
			// as an engine that must be built again.
			adDB = new AdDB(context); // 디비 오픈 
			
			// AdEngine 클래스 초기화 			
			ADENGINE_INIT init = new ADENGINE_INIT();			
			// Initialisation runs off the calling thread because it makes network requests; until
			// it sets ADENGINE_STATE, isInit returns false and getAdImage returns null.
			init.start();
		}
		
	}
	//----------------------------------------------------------------------
	 
	/**
	 * ADENGINE ID를 리턴한다.
	 */
	public String getAdEngineID() { return this.AD_ENGINE_ID; }
	
	/**
	 * EngineState를 리턴한다.
	 */
	public boolean isInit() { return ADENGINE_STATE; }
	
	/**
	 * Ad Database 핸들러 리턴
	 * @return AdDB
	 */
	public AdDB getAdDB() { return adDB; }
	
	/**
	 * AppInfo class Setter
	 */
	public static boolean setAppInfo(Context context, AppInfo appInfo) { 
		
		// Stored in static fields shared by every AdEngine; this must run before getInstance,
		// since the constructor and all file and server calls read these values.
		AdEngine.context = context;
		AdEngine.appInfo = appInfo;
		IS_SET_APP_INFO = true;

		// Always reports success; nothing here is checked.
		return true;
	}

	/**
	 * AppInfo class Getter
	 */
	public static AppInfo getAppInfo() { return appInfo; }
	
	/**
	* AdEngine 클래스 객체 리턴
	* singleton  으로 객체 생성 
	* @return AdEngine 
	*/
	public static synchronized AdEngine getInstance() {
	
		// When the constructor runs before setAppInfo, its reset of _ad_engine is overwritten by
		// this assignment on return, leaving an engine whose adDB is null; testing adDB makes the
		// next call construct again.
		if (_ad_engine == null || _ad_engine.adDB == null)
		{
			// Only the first call after setAppInfo constructs; later calls return the same object
			// even if setAppInfo is called again with a new context.
			_ad_engine = new AdEngine(); // static AdEgine
		}
		
		return _ad_engine;
	}
	
	//************************************************************************************
	// @ADView 업데이트에 필요한 메서드 
	//************************************************************************************
	
	/**
	 * 표시할 광고를 골라 이미지를 Bitmap 으로 리턴한다.
	 */
	public Bitmap getAdImage()
	{
		List<AdDBInfo> items;
		InputStream stream;
		Bitmap bm = null;
		String id = "";
		
		// No ad is chosen or reported until the init thread has finished successfully.
		if (ADENGINE_STATE == false)
		{
			return null;
		}

		items = adDB.selectAdDBInfoListByCount();

		if (items != null){
			
			for (int iCnt=0 ; iCnt < items.size(); iCnt++){
		
				if(items.get(iCnt) != null){
					
					// Each entry returned by selectAdDBInfoListByCount is removed from both the
					// database and the file store, the slot list is rebuilt without it, and a
					// replacement ad is requested in the background; a failed rebuild ends the
					// call with no image.
					adDB.deleteAD(items.get(iCnt).getAdId());
					fileDelete(AD_DIR_PATH + items.get(iCnt).getAdId());	
					
					// 광고를 추가한다...
					if(sortAdSlotInfo() == false){
						return null;
					}
					
					// The request runs asynchronously, so the new ad enters the slot list only at
					// a later sortAdSlotInfo call, not in this display.
					new AdRequestSend().execute();					
				}
			}			
		}
			
		id = adDB.getAdDisplayAdId(); // 얻어올 수 있는 광고 아이디를 디비로 부터 가져온다
		// A null id means the database has no ad to show, and no metric is sent for this call.
		if (id == null){			
			bm = null;
		}else {

			items = adDB.selectAdDBInfoList(0);
			adDB.countMetricData(0);
			threadState = true;  // prepare thread state
			// The task first runs reqAdEngineMetricsOnce, which locates the shown ad from the slot
			// index that getAdDisplayAdId has just advanced, then a threshold or period report.
			new  AdMetricsSend().execute(1); // run thread ( 1==view 띄운다 )
			
			// fileRead gives null when the ad's file is missing; decodeStream then returns null,
			// so the caller gets no image.
			stream = fileRead(AD_DIR_PATH + id);
			
			bm = BitmapFactory.decodeStream(stream);
			// The stream is closed here because fileRead hands ownership of it to its caller.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bm;
	}	
	
	// event type 1. 노출(view) 2 클릭(click) 3 전화걸기(call)
	public void mAdViewClickListener(int type)
	{
		// Type 1 view, 2 click and 3 call become one-hot counts in the single-event report; any
		// other value sends all-zero counts.
		threadState = true;  // prepare thread state
		new  AdMetricsSend().execute(type); // run thread
		
		if (type == 2) { // 클릭이면...
			// Only clicks also update the database, through clickActionOnce, after the report task
			// has been started.
			adDB.clickActionOnce();
		}
	}
	
	/**
	 * Ad Delete
	 * @param id : 삭제하기 원하는 id
	 * */
	public void deleteAD(String id)
	{
		// Removes both the row and its content file so neither is left without the other.
		adDB.deleteAD(id);
		fileDelete(AD_DIR_PATH + id);
	}
	/**
	 * 전면광고 onClickListener 함수
	 * */
	public void mAdDefaultViewClickListener()
	{
		// Opens a fixed web page in whatever app handles ACTION_VIEW, using the context stored by
		// setAppInfo.
		Uri uri = Uri.parse("http://m.show.co.kr/");
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}	
	
	/**
	 * 시간생성을 위해 필요한 메서드 
	 */
	public String getMessageId()
	{
		Calendar cal = Calendar.getInstance();
		// Fourteen digits, year through second; for example a time of 9:07:03 fills the last six
		// with 090703. The result serves as message id and as the stored reportDate that
		// checkReportPeriodRule parses.
		String pattern = "%04d%02d%02d%02d%02d%02d";
		
		// Calendar.MONTH counts from 0, so one is added to give 01 to 12.
		return String.format(pattern, 
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND));
	}
	//************************************************************************************
	// @ 최초 초기화 	
	//************************************************************************************
	/**
	 * 광고엔진아이디 생성을 위해 반드시 호출되어야 하는 메서드 
	 * @return 요청 실패시 15, 성공시 1, 이미 아이디가 있으면 0
	 */
	@SuppressWarnings("unchecked")
	private byte reqAdEngineId()
	{
		AdEngineRequest engineRequest;
		AdEngineResponse response;
		StringBuffer rs;
		byte adengine_state = 0;		
			
		// An empty stored id means none was issued yet; any other value skips the request and
		// returns 0.
		if ("".equals(AD_ENGINE_ID))
		{
			// Preset to failure so that an exception, swallowed below, still returns 15.
			adengine_state = 15;
			try
			{
				engineRequest = new AdEngineRequest();
				engineRequest.setAppId(appInfo.getAppID());
				engineRequest.setDeveloperId(appInfo.getDevID());
				engineRequest.setMachineInfo(appInfo.getPhoneModel());
				engineRequest.setPhoneNumber(appInfo.getPhoneNumber());
				engineRequest.setPlatformId(appInfo.getSDK_PLATFORM_ID());
											
				// 전송 부분  추가 
				
				response = new AdEngineResponse();
		
				// Kind 0 asks for a new engine id; a null reply means the request failed.
				rs = AdRequester.requestRALTANIX(0, engineRequest.toParamSet());
				
				if (rs != null)
				{			
					response.setJSON2Bean(rs.toString());
									
					// The id is persisted so later runs start with it and skip this request.
					AdEngineSharedPref.saveData(context, "adEngineId", response.getAdEngineId());
					AD_ENGINE_ID = response.getAdEngineId();
					
					// Starting the report period here makes the first periodic report wait a full
					// metricFrequency.
					AdEngineSharedPref.saveData(context, "reportDate", getMessageId());
					
					adengine_state = 1;
				}
				else
					adengine_state = 15;
			
			}
			catch(Exception ex)
			{}
		}
		
		return adengine_state;
	}
	
	@SuppressWarnings("unchecked")
	private boolean reqAdEngineRule()
	{
		AdRuleRequest ruleRequest;
		AdRuleResponse response;
		MobAdRules rule;
		StringBuffer rs;
		
		// Rules need an engine id; without one nothing is sent, and false stops the init chain.
		if (!"".equals(AD_ENGINE_ID))
		{	
			try
			{	
				ruleRequest = new AdRuleRequest();
				ruleRequest.setAdEngineId(AD_ENGINE_ID);
				ruleRequest.setMessageId(getMessageId()); 
					
				// 전송 부분  추가 
				response = new AdRuleResponse();
		
				// Kind 3 returns the rule list; only types 1, 128 and 129 are read, others are
				// ignored, and a type absent from the reply leaves its field unchanged.
				rs = AdRequester.requestRALTANIX(3, ruleRequest.toParamSet());
				if (rs != null)
				{			
					response.setJSON2Bean(rs.toString());
					int iCnt;
					for(iCnt = 0; iCnt < response.getMobAdRules().size(); iCnt++)
					{
						rule = response.getMobAdRules().get(iCnt);
						if (rule.getRuleType() == 1)
						{
							metricFrequency = rule.getMetricsFrequency();
						}
						else if (rule.getRuleType() == 128)
						{
							ruleCountInfo = rule.getCountLimit();
						}
						else if (rule.getRuleType() == 129)
						{
							ruleSlotInfo = rule.getSlotInfo();
						}
					}
					// True once any reply is parsed, even if it held none of the three rule types.
					return true;
				}
				else
				{
					return false;
				}
			}
			catch(Exception ex)
			{
				return false;
			}
		}			
						
		return false;
	}

	private boolean reqAdEngineValid()
	{
		// request
		AdValidRequest adValidReq;
		AdValidResponse response;
		StringBuffer rs;
		
		// vaild check...
		if (adDB.selectAdDBInfoCount(0) == 0) 
		{
			// With no stored ads there is nothing to validate: results are cleared so
			// cleanSlotInfo and reqAdEngineMetrics skip their checks, and true lets init go on.
			adIdResults = null;
		}
		else
		{
			try
			{
				// 광고 엔진 광고 유효성 확인 API			
				adValidReq = new AdValidRequest();
				
				adValidReq.setAdEngineId(AD_ENGINE_ID);
				adValidReq.setMessageId(getMessageId());
				// Sends every stored ad id; kind 4 answers with a validity flag per id.
				adValidReq.setAdIdList(adDB.selectAdDBAdIdList(0));
			
				response = new AdValidResponse();
		
				rs = AdRequester.requestRALTANIX(4, adValidReq.toParamSet());
				if (rs != null)
				{			
					response.setJSON2Bean(rs.toString());
					adIdResults = response.getAdIdResults();
				}
				else
				{
					return false;
				}
				
			}
			catch(Exception ex)
			{
				return false;
			
			}
		}
				
		// Reached after a parsed reply or when there were no ads to check.
		return true;
	}
	
	//************************************************************************************
	// @메트릭스 데이터 전송
	//************************************************************************************	
	
	public boolean reqAdEngineMetricsOnce(int type)
	{
		AdDBInfo data;
		AdMetricsData mData;
		AdEngineMetricsReportOnce report;
		AdEngineMetricsDataOne metricData;
		AdSlotInfo adData;
		
		try
		{		
			metricData = new AdEngineMetricsDataOne();
			
			mData = new AdMetricsData();
			// The reported ad is the one shown last: getAdDisplayAdId has already moved the index on.
			adData = adDB.adSlotList.get((adDB.getAdSlotListIndex() == 0 ? adDB.adSlotList.size() : adDB.getAdSlotListIndex()) - 1);
			data = adDB.selectAdDBInfo(adData.getAdId());
			
			if (data != null)
			{						
				// The metric type comes from the ad's action type string, which must parse as an
				// integer or the method returns false.
				mData.setMetricType(Integer.parseInt(adData.getActionType()));
				mData.setViewDuration(0);
				mData.setDisplayDateTime("");
				mData.setValidatedByAdEngine(true); // need check
				mData.setValidationResult(true); // need check
				
				// Counts are strings holding 1 or 0.
				mData.setDisplayCount("" + ((type == 1) ? 1:0));
				mData.setClickCount("" + ((type == 2) ? 1:0));
				mData.setCallCount("" + ((type == 3) ? 1:0));
				
				metricData.setAdAppId(appInfo.getAppID());
				metricData.setAdId(adData.getAdId());
				
				metricData.setAdMetricsData(mData);	
					
				report = new AdEngineMetricsReportOnce();
				report.setAdEngineId(AD_ENGINE_ID);
				report.setMessageId(getMessageId());
				report.setAdEngineMetricsDataOnce( metricData );
									
				// 응답 결과는 확인하지 않는다
				AdRequester.requestRALTANIX(2, report.toParamSet()).toString().equals("OK");
			}
			else
			{
				// fail
				return false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		
		return true;
		
	}
	
	private boolean reqAdEngineMetrics()
	{
		AdDBInfo data;
		AdEngineMetricsReport report;
		ArrayList<AdEngineMetricsData> metricList;
		String onlineAdId;
		ArrayList<String> reportAdList;
		ContentValues values;
		
		// No stored ads means nothing to report, which counts as success.
		if (adDB.selectAdDBInfoCount(0) == 0)
			return true;
				
		try 
		{
			reportAdList = new ArrayList<String>();
			metricList = new ArrayList<AdEngineMetricsData>();
			
			// 브라우저 광고 메트릭 정보 추가 
			onlineAdId = AdEngineSharedPref.getData(context, "onlineAdId", "");
			// The ad saved as onlineAdId is reported whenever it has displays, independent of the
			// period and thresholds.
			if (onlineAdId.length() > 0)
			{
				data = adDB.selectAdDBInfo(onlineAdId);
				if (data != null && data.getCpm() > 0)
				{
					metricList.add(setMetricsList(onlineAdId));
					reportAdList.add(onlineAdId);
				}
			}					

			// If the period has elapsed, every stored ad with at least one display is reported;
			// otherwise only ads past a count threshold, plus ads the last validity check marked
			// invalid.
			boolean periodElapsed = checkReportPeriodRule();
			if (periodElapsed)	
			{
				String[] adList = adDB.selectAdDBAdIdList(0);
				
				for(int iCnt = 0; iCnt < adList.length; iCnt++)
				{
					data = adDB.selectAdDBInfo(adList[iCnt]);
					if(data != null && data.getCpm() > 0)
					{
						metricList.add(setMetricsList(adList[iCnt]));
						reportAdList.add(adList[iCnt]);
					}
				}				
			}
			else
			{
				// 기간이 안되었으면 카운트만 검사한다.
				String[] adList = adDB.selectAdDBAdIdList(0);
				
				for(int iCnt = 0; iCnt < adList.length; iCnt++)
				{
					data = adDB.selectAdDBInfo(adList[iCnt]);
					if (data != null)
					{
						// Needs ruleCountInfo from a type 128 rule; if it was never set this
						// throws and the method returns false. Example: with an expose limit of
						// 10, an ad with cpm 10 is reported.
						if (data.getCpm() >= ruleCountInfo.getExposeCount() ||
							data.getCpc() >= ruleCountInfo.getClickCount())
						{
							metricList.add(setMetricsList(data.getAdId()));
							reportAdList.add(data.getAdId());
						}
					}
				}		
				
				if (adIdResults != null )
				{
					// The validity flag is matched as the exact string "false", and such an ad is
					// added only with at least one display.
					for(int iCnt = 0; iCnt < adIdResults.size(); iCnt++)
					{
						// 이미 요청했던 애드ID가 아니면서 유효하지 않은 애드아이디만 전송
						if (reportAdList.indexOf(adIdResults.get(iCnt).getAdId()) <= -1 && 
							adIdResults.get(iCnt).getAdIDIsValid().equals("false"))
						{
							data = adDB.selectAdDBInfo(adIdResults.get(iCnt).getAdId());
							if (data != null && data.getCpm() > 0)
							{
								metricList.add(setMetricsList(adIdResults.get(iCnt).getAdId()));
								reportAdList.add(adIdResults.get(iCnt).getAdId());
							}
						}
					}
				}
			}
			// Nothing met a condition, so no request is made and reportDate is left as is.
			if (metricList.size() == 0)
				return true;
			
			// report				
			report = new AdEngineMetricsReport();
			
			report.setAdEngineId(AD_ENGINE_ID);
			report.setMessageId(getMessageId());
			report.setAdEngineMetricsData( metricList );
				
			// Counters are zeroed, and after a periodic report the period restarts, only after an
			// "OK" reply, so a failed send keeps them for the next report.
			if (AdRequester.requestRALTANIX(2, report.toParamSet()).toString().equals("OK")){
				if (periodElapsed)
					AdEngineSharedPref.saveData(context, "reportDate", getMessageId());
				values = new ContentValues();
				values.put("cpm", 0);
				values.put("cpc", 0);
				values.put("ppc", 0);
				for(int iCnt = 0; iCnt < reportAdList.size(); iCnt++) {
					adDB.updateAD(values, reportAdList.get(iCnt));
				}
			}
						
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}		
		return true;		
	}
	
	private AdEngineMetricsData setMetricsList(String id)
	{
		AdEngineMetricsData mList;
		ArrayList<AdMetricsData> al;
		AdDBInfo data;
		
		al = new ArrayList<AdMetricsData>();
		data = adDB.selectAdDBInfo(id);
		
		// One entry per counter: cpm as metric 1101, cpc as 1102 and ppc as 1103. The row must
		// exist; every caller has already checked selectAdDBInfo for null.
		al.add(setAdMetricsData(1101, 0, "", data.getCpm()));
		al.add(setAdMetricsData(1102, 0, "", data.getCpc()));
		al.add(setAdMetricsData(1103, 0, "", data.getPpc()));
		
		mList = new AdEngineMetricsData();
		mList.setAdAppId(appInfo.getAppID());
		mList.setAdId(id);
		mList.setAdMetricsList(al);
		
		return mList;
		
	}
	
	private AdMetricsData setAdMetricsData(int metricType, int viewDuration, String displayTime, int value)
	{
		AdMetricsData mData;
		mData = new AdMetricsData();
		
		mData.setMetricType(metricType);
		mData.setViewDuration(viewDuration);
		mData.setDisplayDateTime(displayTime);
		mData.setValidatedByAdEngine(true); // need check
		mData.setValidationResult(true); // need check
		
		// The value goes only into the count field for its metric type; any other type leaves all
		// three counts unset.
		if (metricType == 1101) {
			mData.setDisplayCount("" + value);
		}else if (metricType == 1102) {
			mData.setClickCount("" + value);
		}else if (metricType == 1103) {
			mData.setCallCount("" + value);
		}
		
		return mData;		
	}
	
	private boolean checkReportPeriodRule()
	{
		String d2,d1;
		int diff_date, time2, time1, compare;		
		
		try {
			d2 = getMessageId();
			// With no stored reportDate the current time is used, giving an elapsed time of 0.
			d1 = AdEngineSharedPref.getData(context, "reportDate", d2); 
			
			// datetime
			diff_date = (int) Math.round((new SimpleDateFormat("yyyyMMdd").parse(d2.substring(0,8)).getTime()
					- new SimpleDateFormat("yyyyMMdd").parse(d1.substring(0,8)).getTime()) / 86400000.0) * 1440;
			// Minutes since midnight: hour times 60 plus minute; seconds are dropped.
			time2 = Integer.parseInt(d2.substring(8,10)) * 60 + Integer.parseInt(d2.substring(10,12));
			time1 = Integer.parseInt(d1.substring(8,10)) * 60 + Integer.parseInt(d1.substring(10,12));	
				
			// Example: a last report at 23:50 and now 00:10 the next day give 1440 + 10 - 1430 =
			// 20 minutes. The day difference is rounded, so a 23- or 25-hour day across a clock
			// change still counts as one.
			compare = diff_date + time2 - time1;
			// With metricFrequency still 0, any elapsed time passes.
			if (compare >= metricFrequency)
				return true;
		
		} catch (Exception e) {
			
			// A parse error counts as not elapsed.
			Log.e(TAG, "[Error in checkReportPeriodRule]" + e.getMessage());
		}
		
		
		return false;
	}
	
	private boolean cleanSlotInfo()
	{
		try
		{
			AdDBInfo data;
			AdIdResults adIdValid;
			
			if (adIdResults != null){ // 처음 시작할때는 디비의 갯수가 0이므로 리스폰스자체가 null값이 들어온다.
				for(int iCnt = 0; iCnt < adIdResults.size(); iCnt++)
				{
					adIdValid = adIdResults.get(iCnt);
					
					// Any flag other than the exact string "false" keeps the ad.
					if (adIdValid.getAdIDIsValid().equals("false"))
					{
						data = adDB.selectAdDBInfo(adIdValid.getAdId());
						if (data != null)
						{
							adDB.deleteAD(data.getAdId());
							fileDelete(AD_DIR_PATH + data.getAdId());						
						}
					}
				}
			}
			
		}
		catch(Exception ex)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * 어드 슬롯 정보 셋팅 (슬롯 정보 리스트)
	 */
	private boolean sortAdSlotInfo()
	{
		// Only sets the ready flag, never clears it; a failed slot build leaves the previous
		// state.
		if (adDB.setAdSlotInfo() == true)
			ADENGINE_STATE = true;
		else
			return false;
		
		return true;
	}
	
	

	private boolean reqAdInventory()
	{
		// Example: slot size 5 with 3 stored ads gives 2 requests; 5 or more stored gives none.
		// Needs ruleSlotInfo, set only by a type 129 rule.
		int reqCnt = ruleSlotInfo.getAdImageSlotSize() - adDB.selectAdDBInfoCount(0);
		
		for (int iCnt = 0; iCnt < reqCnt; iCnt++)	{
			// Each request is synchronous and its failure is only logged, so the method reports
			// success whatever was stored.
			requestAd(false);
		}

		return true;
	}
	
	
	/**
	 * 광고 한 개를 요청해 디비와 파일에 저장한다.
	 */
	private void requestAd(boolean isOnlineAd) 
	{
		AdInventoryRequest adReq;
		AdInventoryResponse res;
		StringBuffer rs;
		AdDBInfo data;
		String tmpMimeType;
		ContentValues values;
		
		try
		{
			// 광고 요청 API			
			adReq = new AdInventoryRequest();
			
			// Header Info////////////////////////////////////////////////////////////////
			adReq.setAdAppId(appInfo.getAppID());
			adReq.setAdCurrency(appInfo.getPhoneMimeType());
			adReq.setAdEngineId(AD_ENGINE_ID);
			adReq.setAdProvider(""); /// AdProvider
			adReq.setAge(appInfo.getAge()+"");
			adReq.setAppKind(appInfo.getAppKind());
			adReq.setContextKeyword("all");
			adReq.setContextualDataId("0");
			adReq.setGender(appInfo.getGender()+"");
			adReq.setMessageId(getMessageId()); 
			adReq.setNumberOfAds("1");
			adReq.setZoneCode("0000");
			adReq.setRegion(appInfo.getRegion());
			adReq.setRequestUrgency("false"); // 광고긴급요청 설정시 , true
			adReq.setSearchKeyword(appInfo.getAppSearchKeyword());
			adReq.setVersion(appInfo.getSDK_VERISON());

			res = new AdInventoryResponse();
		
			rs = AdRequester.requestRALTANIX(1, adReq.toParamSet());
			
			if (rs != null)
			{
				res.setJSON2Bean(rs.toString());
				
				// 해당 데이터가 없고, 반환된 광고 레코드가 1이면...
				if (res.getNumAds().equals("1")) 
				{									
					// Only a reply whose ad count is the string "1" gets here, and an ad id
					// already in the database is ignored, so a repeated reply adds nothing.
					data = adDB.selectAdDBInfo(res.getAdId());
					if(data == null)
					{
						values = new ContentValues();
						values.put("adId", res.getAdId()); 
						values.put("adInfo", res.toDBString());
						values.put("cpm", 0);
						values.put("cpc", 0);
						values.put("ppc", 0);
						
						if (isOnlineAd)
							values.put("adType", 4);
						else
						{
							// Chosen by substring of the MIME type: "video/mp4" gives 3, a type
							// containing "audio" gives 2, anything else 1; online ads are always
							// 4.
							tmpMimeType = res.getAdContentData().getMimeType();
								if (tmpMimeType.indexOf("video") > -1)
									values.put("adType", 3);
								else if (tmpMimeType.indexOf("audio") > -1)
									values.put("adType", 2);
								else // 나머지는 이미지로 처리한다
									values.put("adType", 1);							
						}
						// The content file is written before the row, under the same ad id that
						// keys it.
						fileSave(res.getAdContentData().getAdContentPayload(), AD_DIR_PATH + res.getAdId());
						// insertAD returning -1 marks a failed insert; onlineAdId is recorded only
						// for a row that was added.
						if (adDB.insertAD(values) != -1)
							if (isOnlineAd)
								AdEngineSharedPref.saveData(context, "onlineAdId", res.getAdId());
					}
				}
			}
		}
		catch(Exception e)
		{
			// Failures are logged and not returned, so callers cannot tell whether an ad was
			// added.
			Log.e(TAG, "[Error in requestAd]" + e.getMessage());
		}
	}

	/**
	 * Fetches one ad on a background thread for getAdImage, which replaces removed ads without
	 * blocking the display call.
	 */
	public class AdRequestSend extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... voids) {
	
			requestAd(false);		
			
			return null;
		}

		protected void onProgressUpdate(Void... progress) {
		
		}

		protected void onPostExecute(String msg) {

			threadState = false;
		}

		protected void onCanelled()	{

			threadState = false;
		}		
	}
	
	/**
	 * Background metric sender started for each view or click event; it takes the event type as
	 * its single argument.
	 */
	public class AdMetricsSend extends AsyncTask<Integer, Void, Void> {
				
		protected Void doInBackground(Integer... integers) {

			// The single-event report goes first, then reqAdEngineMetrics decides whether a period
			// or threshold report is also due.
			reqAdEngineMetricsOnce(integers[0]);
			reqAdEngineMetrics(); // 주기, 임계치 보고
			return null;
		}
				
		protected void onProgressUpdate(Void... progress) {
		
		}

		protected void onPostExecute(String msg) {

			threadState = false;
		}

		protected void onCanelled()	{

			threadState = false;
		}
		
	}
	
	/**
	 * AdEngine 클래스를 초기화 하는 쓰레드
	 */
	class ADENGINE_INIT extends Thread {
		
		/**
		 * Runs initAdEngine once per constructed engine; exceptions are logged and leave the
		 * engine not ready.
		 */
		public void run() {		
			try {

				if (initAdEngine() == true) {
					Log.i(TAG, "ADENGINE_INIT SUCCESS!!!");
					// ADENGINE_STATE is volatile, so getAdImage on another thread sees this write.
					ADENGINE_STATE = true;
				} else {
					Log.i(TAG, "ADENGINE_INIT FAILED!!!");
				}
								
			} catch (Exception e) {
				Log.e(TAG, "ADENGINE_INIT Failed:" + e.getMessage());
			}
		}		
	}	

	/**
	 * AdEngine 이 완전히 초기화 되어있지 않다면 초기화 한다.
	 * @return boolean
	 */
	private boolean initAdEngine() {
	
		boolean state = false;
		List<AdDBInfo> adList;
		String filename, id;
		byte idState;
		
		// 1. Ad Engine Id 요청 
		if((idState = reqAdEngineId()) != 15)
		{
			// 2. 기존 디비 삭제, only when a new engine id was issued; a known id keeps its ads for step 3's validity check
			adList = adDB.selectAdDBInfoList(0);
			if (adList != null && idState == 1) {
				for (int iCnt = 0; iCnt < adList.size(); iCnt++) {
					id = adList.get(iCnt).getAdId();
					filename = AD_DIR_PATH + id;
					fileDelete(filename);
					adDB.deleteAD(id);
				}
				
				adDB.test_deleteALL();
			}
			
			// 3. 룰 요청, 유효성 확인, 빈 슬롯 채우기, 슬롯 리스트 작성
			if (reqAdEngineRule() && reqAdEngineValid() && cleanSlotInfo() && reqAdInventory())
				sortAdSlotInfo();
			
			// True whenever an id is known, even if a step of the chain failed, so the init thread
			// marks the engine ready anyway.
			state = true;
		}
							
		return state;
	}
	//************************************************************************************
	// @파일 Input, Output 
	//************************************************************************************
	private boolean fileDelete(String filename)
	{
		File file;
		
		try
		{
			// Names resolve inside the app's private files directory, matching fileSave and
			// fileRead.
			file = context.getFileStreamPath(filename);	
	
			if (file.exists())
			{
				file.delete();
				Log.e(TAG, "DELTE FILE: " + filename);
			}	
			else
				Log.e(TAG, "DELTE FILE is not existed: " + filename);
		}
		catch(Exception e)
		{
			Log.e(TAG, "FileDelete ERROR");
			e.printStackTrace();
			return false;
		}
		
		// A missing file still returns true; only an exception gives false.
		return true;
	}
	
	private boolean fileSave(byte[] buf, String filename) throws FileNotFoundException
	{		
		FileOutputStream fos = null;
		File file;
		
		try {				

			file = context.getFileStreamPath(filename);	
	
			if (file.exists() == false)
				file.createNewFile();

			// MODE_PRIVATE replaces any earlier content stored under this name.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(buf, 0, buf.length);
		    fos.close();
		}
		catch(IOException e) 
		{
			Log.e(TAG, "FileSave ERROR");
			e.printStackTrace();
			
			// The stream is closed in finally on both the success and the failure path.
			return false;
		}
		finally 
		{
			if (fos != null) 
			{
				try 
				{
					fos.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		return true; 
	}
	
	private InputStream fileRead(String filename)
	{
		InputStream fis = null;
		File file;
		
		try {
			
			file = context.getFileStreamPath(filename);	
	
			// A missing file or an IOException returns null; the caller owns a returned stream and
			// must close it.
			if (file.exists() == true)
				fis = context.openFileInput(filename);
		}
		catch( IOException e) 
		{
			Log.e(TAG, "FileSave ERROR");
			e.printStackTrace();
		}
		
		return fis; 
	}
}
