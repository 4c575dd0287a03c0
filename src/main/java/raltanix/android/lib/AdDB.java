/*
 * Stores received ads as rows of one SQLite table and turns them into a rotating display schedule.
 * Each row holds an ad id, a type, three counters and an adInfo text of "&name=value" pairs.
 * setAdSlotInfo takes the ad named in shared preferences plus every ad whose type is not 4, parses
 * each one into an AdSlotInfo through setAdData, and sorts the slots by priority. getAdDisplayAdId
 * then hands out ids round-robin, and countMetricData and clickActionOnce act on the slot handed
 * out last, updating counters and starting intents through the context.
 */
package raltanix.android.lib;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 광고 관리를 위한 Database 처리
 * 
 * 광고 서비스중 수신한 광고 저장
 * 
 * 
 */
public class AdDB {

    private static final String TAG = "AdDB";

    // The index (key) column name for use in where clauses.
    public static final String KEY_ID = "_id";

    // The name and column index of each column in your database.
    // These should be descriptive.
    public static final String KEY_AD_ID = "adId";
    /**
     * Column positions follow the order of DATABASE_CREATE, with _id at 0; queries with a null
     * projection return columns in that order, so these indexes must change if the table layout
     * does.
     */
    public static final int AD_ID_COLUMN = 1;

    public static final String KEY_AD_TYPE = "adType";
    public static final int AD_TYPE_COLUMN = 2;

    public static final String KEY_CPM = "cpm";
    public static final int CPM_COLUMN = 3;

    public static final String KEY_CPC = "cpc";
    public static final int CPC_COLUMN = 4;

    public static final String KEY_PPC = "ppc";
    public static final int PPC_COLUMN = 5;

    public static final String KEY_AD_INFO = "adInfo";
    public static final int AD_INFO_COLUMN = 6;

    // Database table name
    private static final String AD_INFO_TABLE = "AD_INFO";

    private static final String DATABASE_NAME = "ad.db";
    private static final int DATABASE_VERSION = 1;

    private SQLiteDatabase db;
    private final Context context;

    /**
     * Slot schedule built by setAdSlotInfo; it is null until that runs and is sorted by ascending
     * priority afterwards.
     */
    public ArrayList<AdSlotInfo> adSlotList;
    /**
     * Next slot that getAdDisplayAdId will examine; the methods acting on the last shown ad take
     * the slot just before it, wrapping from 0 to the end.
     */
    private int adSlotListIndex;

    private AdDatabaseHelper dbHelper;

    public AdDB(Context _context) {
        context = _context;
        dbHelper = new AdDatabaseHelper(context, DATABASE_NAME, null,
                DATABASE_VERSION);
        // The database is opened here, so every method can use db right after construction, and it
        // stays open until close is called.
        open();
    }

    public void close() {
        db.close();
    }

    public void open() throws SQLiteException {
        try {
            // Falls back to a read-only handle when a writable one cannot be opened.
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    /**
     * 광고 DB에 Insert
     */
    public long insertAD(ContentValues values) {
        // Stays -1 when the insert throws; db.insert also returns -1 on failure.
        long rowId = -1;
        try {
            rowId = db.insert(AD_INFO_TABLE, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return rowId;
    }

    public int getAdSlotListIndex() {
        return adSlotListIndex;
    }

    /**
     * 광고 DB에 Update
     */
    public long updateAD(ContentValues values, String adId) {
        // Updates every row with that ad id and returns the number of rows changed, which is 0
        // when no row matches.
        return db.update(AD_INFO_TABLE, values, KEY_AD_ID + "=?",
                new String[] { String.valueOf(adId) });
    }

    /**
     * 광고 정보중 DISPLAY 횟수가 (CPM > 10) 인 광고를 DB에서 삭제함.
     * 
     */
    public long deleteADByCount() {
        // Strictly greater than 10: an ad with a count of 11 or more is removed, while one with 10
        // is kept.
        return db.delete(AD_INFO_TABLE, KEY_CPM + "> 10", null);
    }

    /*
     * Deletes all ads. For development only.
     */
    public long test_deleteALL() {
        return db.delete(AD_INFO_TABLE, null, null);
    }

    public long deleteAD(String adId) {
        return db.delete(AD_INFO_TABLE, KEY_AD_ID + "=?",
                new String[] { String.valueOf(adId) });
    }

    /**
     * 광고 DB에 AD_ID별로 정보를 추출하여 AdDBInfo 정보를 Return
     */
    public AdDBInfo selectAdDBInfo(String adId) {
        AdDBInfo adInfo = null;
        Cursor rs = null;

        try {
            rs = db.query(AD_INFO_TABLE, null, KEY_AD_ID + "=?",
                    new String[] { String.valueOf(adId) }, null, null, null);
            // No matching row returns null rather than an empty object.
            if (rs.getCount() == 0) {
                if (!rs.isClosed())
                    rs.close();
                return null;
            }

            // Only the first matching row is read; adNo is not set here and stays 0.
            if (rs.moveToFirst()) {
                adInfo = new AdDBInfo();
                adInfo.setAdId(rs.getString(AD_ID_COLUMN));
                adInfo.setAdType(rs.getInt(AD_TYPE_COLUMN));
                adInfo.setCpm(rs.getInt(CPM_COLUMN));
                adInfo.setCpc(rs.getInt(CPC_COLUMN));
                adInfo.setPpc(rs.getInt(PPC_COLUMN));
                adInfo.setAdInfo(rs.getString(AD_INFO_COLUMN));
                if (!rs.isClosed())
                    rs.close();
                return adInfo;
            }
        } catch (Exception e) {
            if (rs != null && !rs.isClosed())
                rs.close();
            e.printStackTrace();

        }

        return null;
    }

    /**
     * 광고 DB에 AD_TYPE별로 모든 정보를 List로 추출하여 전송.
     */
    public List<AdDBInfo> selectAdDBInfoList(int adType) {
        AdDBInfo adInfo = null;
        String where = null;
        Cursor rs = null;

        // Type 0 means every type except 4; any other value matches that type exactly.
        if (adType == 0)
            where = KEY_AD_TYPE + "<> 4";
        else
            where = KEY_AD_TYPE + "=" + adType;

        try {
            rs = db.query(AD_INFO_TABLE, null, where, null, null, null, null);
            if (rs.getCount() == 0) {
                if (!rs.isClosed())
                    rs.close();
                // An empty result gives null, not an empty list, so callers must check for null.
                return null;
            }

            if (rs.moveToFirst()) {
                ArrayList<AdDBInfo> adInfoList = new ArrayList<AdDBInfo>();

                do {
                    adInfo = new AdDBInfo();
                    // Column 0 is the _id primary key; it is kept as adNo and later becomes the
                    // slot number.
                    adInfo.setAdNo(rs.getInt(0));
                    adInfo.setAdId(rs.getString(AD_ID_COLUMN));
                    adInfo.setAdType(rs.getInt(AD_TYPE_COLUMN));
                    adInfo.setCpm(rs.getInt(CPM_COLUMN));
                    adInfo.setCpc(rs.getInt(CPC_COLUMN));
                    adInfo.setPpc(rs.getInt(PPC_COLUMN));
                    adInfo.setAdInfo(rs.getString(AD_INFO_COLUMN));
                    adInfoList.add(adInfo);
                } while (rs.moveToNext());
                if (!rs.isClosed())
                    rs.close();
                return adInfoList;
            }
        } catch (Exception e) {

            if (rs != null && !rs.isClosed())
                rs.close();
            e.printStackTrace();
        }
        return null;
    }

    /**
     *  광고 중 현재 노출 량이 CPM > 10 인 것만 정보를 List로 추출하여 전송.
     */
    public List<AdDBInfo> selectAdDBInfoListByCount() {
        AdDBInfo adInfo = null;
        // Same threshold as deleteADByCount, so this lists exactly the rows that call would
        // delete.
        String where = KEY_CPM + "> 10";
        Cursor rs = null;

        try {
            rs = db.query(AD_INFO_TABLE, null, where, null, null, null, null);
            if (rs.getCount() == 0) {
                if (!rs.isClosed())
                    rs.close();
                return null;
            }

            if (rs.moveToFirst()) {
                ArrayList<AdDBInfo> adInfoList = new ArrayList<AdDBInfo>();

                do {
                    adInfo = new AdDBInfo();
                    adInfo.setAdNo(rs.getInt(0));
                    adInfo.setAdId(rs.getString(AD_ID_COLUMN));
                    adInfo.setAdType(rs.getInt(AD_TYPE_COLUMN));
                    adInfo.setCpm(rs.getInt(CPM_COLUMN));
                    adInfo.setCpc(rs.getInt(CPC_COLUMN));
                    adInfo.setPpc(rs.getInt(PPC_COLUMN));
                    adInfo.setAdInfo(rs.getString(AD_INFO_COLUMN));
                    adInfoList.add(adInfo);
                } while (rs.moveToNext());
                if (!rs.isClosed())
                    rs.close();
                return adInfoList;
            }
        } catch (Exception e) {

            if (rs != null && !rs.isClosed())
                rs.close();
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 광고 DB에 AD_TYPE별 광고 개수 카운트
     * 
     */
    public int selectAdDBInfoCount(int adType) {
        int rowCount = -1;
        String where = null;
        if (adType == 0)
            where = KEY_AD_TYPE + "<> 4";
        else
            where = KEY_AD_TYPE + "=" + adType;
        Cursor rs = null;
        try {
            rs = db.query(AD_INFO_TABLE, null, where, null, null, null, null);

            // The count stays -1 when the query throws and is 0 when nothing matches.
            rowCount = rs.getCount();

            if (!rs.isClosed())
                rs.close();
        } catch (Exception e) {

            if (rs != null && !rs.isClosed())
                rs.close();
            e.printStackTrace();
        }
        return rowCount;
    }

    /**
     * 광고 DB에 AD_TYPE별 모든 AD ID 리스트 정보를 추출하여 전송.
     * 
     */
    public String[] selectAdDBAdIdList(int adType) {
        String where = null;

        if (adType == 0)
            where = KEY_AD_TYPE + "<> 4";
        else
            where = KEY_AD_TYPE + "=" + adType;

        String[] from = { KEY_AD_ID };
        Cursor rs = null;
        String[] adIdList = null;
        int iCnt = 0;
        try {
            // Only the adId column is fetched, so it is column 0 of this cursor.
            rs = db.query(AD_INFO_TABLE, from, where, null, null, null, null);
            if (rs.getCount() == 0) {
                adIdList = null;
            } else {

                adIdList = new String[rs.getCount()];
                // A fresh cursor sits before the first row, so moveToNext visits every row
                // starting with the first.
                while (rs.moveToNext()) {
                    adIdList[iCnt++] = rs.getString(0);
                }
            }

            if (!rs.isClosed())
                rs.close();
        } catch (Exception e) {

            if (rs != null && !rs.isClosed())
                rs.close();
            e.printStackTrace();
            adIdList = null;
        }
        return adIdList;
    }

    /*
     * Parsing ar pull ad and Store display promotion ad & setting slot
     * Parameter - None
     */
    public boolean setAdSlotInfo() {
        adSlotList = new ArrayList<AdSlotInfo>();

        // Set AR pull content at adSlotList[0]
        String adId = AdEngineSharedPref.getData(context,
                "onlineAdId", "");
        // An empty stored id skips the online slot; when the ad is found and parsed, it is the
        // first entry before sorting.
        if (adId.length() > 0) {
            AdDBInfo adData = selectAdDBInfo(adId);
            if (adData != null) {
                AdSlotInfo onlineSlot = setAdData(adData);
                if (onlineSlot != null)
                    adSlotList.add(onlineSlot);
            }
        }

        // Set Display Promotion Ad
        // From index 1, total number is adSlotList.size();

        if (selectAdDBInfoCount(0) > 0) {
            List<AdDBInfo> adList = selectAdDBInfoList(0);
            for (int iCnt = 0; iCnt < adList.size(); iCnt++) {
                // An adInfo that fails to parse yields a null slot, and that ad is left out of the
                // schedule.
                AdSlotInfo adData = setAdData(adList.get(iCnt));
                if (adData != null)
                    adSlotList.add(adData);
            }
        }

        // Sort slot by priority
        int iCnt, jCnt;
        AdSlotInfo node1, node2;

        if (adSlotList.size() == 0)
            return false;

        // Bubble sort by ascending priority that swaps only when a priority is strictly greater,
        // so equal priorities keep their insertion order: priorities 5, 2, 5 end as 2, 5, 5, with
        // the two 5s in their original order.
        for (iCnt = adSlotList.size() - 1; iCnt > 0; iCnt--) {
            for (jCnt = 1; jCnt <= iCnt; jCnt++) {
                node1 = adSlotList.get(jCnt - 1);
                node2 = adSlotList.get(jCnt);
                if (node1.getPriority() > node2.getPriority()) {
                    AdSlotInfo tempNode = node1;
                    adSlotList.set(jCnt - 1, node2);
                    adSlotList.set(jCnt, tempNode);
                }
            }
        }
        // Reset so the next display starts from the slot with the lowest priority number.
        adSlotListIndex = 0;
        return true;
    }

    /**
     * Turns one row's adInfo into a slot by finding each "name=" and taking the text up to the
     * next "&". For "&adPriority=3&x=1", the key is found at 1, the value starts at 12 and the "&"
     * sits at 13, which gives priority 3.
     */
    private AdSlotInfo setAdData(AdDBInfo adDBData) {
        AdSlotInfo adSlotData = null;
        if (adDBData == null)
            return adSlotData;
        try {
            String adInfo = adDBData.getAdInfo();
            int start, end;
            adSlotData = new AdSlotInfo();
            adSlotData.setSlotNo(adDBData.getAdNo());
            adSlotData.setAdId(adDBData.getAdId());
            // Parsing priority data
            start = adDBData.getAdInfo().indexOf("adPriority=");
            // Any field whose name or closing "&" is missing takes a default: priority 10, display
            // time "1-7;0-23", action type "1101", an empty action URL, start and end dates "0"
            // and frequency cap 100.
            if (start != -1)
                start += 11;
            // A start of -1 makes indexOf search from 0, but the check below discards that result.
            end = adDBData.getAdInfo().indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setPriority(10);
            else
                adSlotData.setPriority(Integer.parseInt(adInfo.substring(start,
                        end)));
            // Parsing displayTime
            start = adInfo.indexOf("displayTime=");
            if (start != -1)
                start += 12;
            end = adInfo.indexOf("&", start);

            if (start == -1 || end == -1)
                adSlotData.setDisplayDateTime("1-7;0-23");
            else
                adSlotData.setDisplayDateTime(adInfo.substring(start, end));
            // Parsing interactivityActions
            start = adInfo.indexOf("interactivityActions=");
            if (start != -1)
                start += 21;
            end = adInfo.indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setActionType("1101");
            else
                adSlotData.setActionType(adInfo.substring(start, end));
            // Parsing interactivityActionURIs
            start = adInfo.indexOf("interactivityActionURIs=");
            if (start != -1)
                start += 24;
            end = adInfo.indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setActionURL("");
            else
                adSlotData.setActionURL(adInfo.substring(start, end));
            // Parsing validStartDate
            start = adInfo.indexOf("validStartDate=");
            if (start != -1)
                start += 15;
            end = adInfo.indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setValidStartDate("0");
            else
                adSlotData.setValidStartDate(adInfo.substring(start, end));
            // Parsing validEndDate
            start = adInfo.indexOf("validEndDate=");
            if (start != -1)
                start += 13;
            end = adInfo.indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setValidEndDate("0");
            else
                adSlotData.setValidEndDate(adInfo.substring(start, end));
            // Parsing frequencyCap
            start = adInfo.indexOf("frequencyCap=");
            if (start != -1)
                start += 13;
            end = adInfo.indexOf("&", start);
            if (start == -1 || end == -1)
                adSlotData.setFrequencyCap(100);
            else
                adSlotData
                        .setFrequencyCap(Integer.parseInt(adInfo.substring(
                                start, end)));

        } catch (Exception ex) {
            // A non-numeric priority or frequency cap, or a null adInfo, ends up here, and the
            // whole slot is dropped.
            adSlotData = null;
        }

        return adSlotData;
    }

    /*
     * Get Display AD_ID
     */
    public String getAdDisplayAdId() {
        String adId = null;
        if (adSlotList == null)
            return adId;

        // Tries at most one full round of the list, starting at adSlotListIndex, and returns null
        // if no slot is inside its valid time.
        for (int iCnt = 0; iCnt < adSlotList.size(); iCnt++) {
            AdSlotInfo adData = adSlotList.get(adSlotListIndex);
            if (adData.isValidTime()) {
                Log.i(TAG,
                        "Display getAdID=[" + adData.getAdId() + "]["
                                + adData.getActionURL() + "]"
                                + adData.getSlotNo());
                adId = adData.getAdId();
                // The index moves past the slot returned, so the next call starts with the
                // following slot and the slot just shown sits at index minus one.
                adSlotListIndex++;
                if (adSlotListIndex == adSlotList.size())
                    adSlotListIndex = 0;

                return adId;
            } else {
                // Slots outside their valid time are skipped, but the index still moves past them.
                adSlotListIndex++;
                if (adSlotListIndex == adSlotList.size())
                    adSlotListIndex = 0;
            }
        }

        return adId;
    }

    /*
     * 
     * Count meteric data if user click 0: Count display cpm 1: Count click cpc
     * : where is implemented phone call 2: Count display ppc
     */
    public void countMetricData(int clickType) {
        // Points back to the slot most recently returned by getAdDisplayAdId; with 3 slots and
        // index 0, it picks slot 2. setAdSlotInfo must have built a non-empty list, and the ad
        // must still be in the table, otherwise data is null.
        int lastIndex = (adSlotListIndex == 0) ? adSlotList.size() - 1
                : adSlotListIndex - 1;
        AdSlotInfo adData = adSlotList.get(lastIndex);
        // Counters are read from the table rather than from the slot, and the incremented value is
        // written back.
        AdDBInfo data = selectAdDBInfo(adData.getAdId());
        Log.i(TAG, "ADID=" + adData.getAdId() + "data.getCpm()={"
                + data.getCpm() + "}");
        ContentValues values = new ContentValues();
        if (clickType == 0) {
            values.put(AdDB.KEY_CPM, data.getCpm() + 1);
            updateAD(values, adData.getAdId());
        } else if (clickType == 1) {
            // Action type "1102" counts a click and opens the URL, while "1103" counts into ppc
            // and opens the dialer with the URL text as the number; any other action type counts
            // nothing.
            if (adData.getActionType().equals("1102")) {
                values.put(AdDB.KEY_CPC, data.getCpc() + 1);
                updateAD(values, adData.getAdId());
                clickAction(data.getAdType(), adData.getActionURL());
            } else if (adData.getActionType().equals("1103")) {
                values.put(AdDB.KEY_PPC, data.getPpc() + 1);
                updateAD(values, adData.getAdId());
                Uri phoneNumber = Uri.parse("tel:" + adData.getActionURL());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneNumber);
                context.startActivity(callIntent);
            }
        } else if (clickType == 2) {
            // Type 2 increments ppc and starts no action.
            values.put(AdDB.KEY_PPC, data.getPpc() + 1);
            updateAD(values, adData.getAdId());
        }
    }

    /*
     * Operate Action event
     */
    public void clickActionOnce() {

        // Picks the same last shown slot as countMetricData, but nothing is counted here.
        int lastIndex = (adSlotListIndex == 0) ? adSlotList.size() - 1
                : adSlotListIndex - 1;
        AdSlotInfo adData = adSlotList.get(lastIndex);
        AdDBInfo data = selectAdDBInfo(adData.getAdId());
        if (adData.getActionURL().length() == 0)
            return;

        // A URL starting with 'h' is opened as a web link; anything else is treated as a phone
        // number.
        if (adData.getActionURL().charAt(0) == 'h')
            clickAction(data.getAdType(), adData.getActionURL());
        else {
            try {
                String className = "com.sec.android.app.dialertab.DialerTabActivity";
                // Checks for a specific dialer activity; if it is not installed, the
                // NameNotFoundException path dials the number with ACTION_DIAL instead.
                context.getPackageManager().getActivityInfo(new ComponentName(
                        "com.sec.android.app.dialertab", className), 0);
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setComponent(new ComponentName("com.sec.android.app.dialertab",
                        "com.sec.android.app.dialertab.DialerTabActivity"));
                context.startActivity(i);
            } catch (PackageManager.NameNotFoundException e) {
                Uri phoneNumber = Uri.parse("tel:" + adData.getActionURL());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneNumber);
                context.startActivity(callIntent);
                e.printStackTrace();
            }

        }

    }

    /**
     * Opens the URI with ACTION_VIEW, so the system picks the app that handles it.
     */
    private void clickAction(int adType, String actionURL) {
        Uri callUri = Uri.parse(actionURL);
        Intent call = new Intent(Intent.ACTION_VIEW, callUri);
        context.startActivity(call);
    }

    /**
     * 광고 DB 생성
     * 
     */
    private static class AdDatabaseHelper extends SQLiteOpenHelper {
        // SQL Statement to create a new database.
        private static final String DATABASE_CREATE = "CREATE TABLE "
                + AD_INFO_TABLE + " (" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_AD_ID
                + " TEXT, " + KEY_AD_TYPE + " INTEGER, " + KEY_CPM
                + " INTEGER, " + KEY_CPC + " INTEGER, " + KEY_PPC + " INTEGER, "
                + KEY_AD_INFO + " TEXT);";

        public AdDatabaseHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // Called when no database exists in disk and the helper class needs
        // to create a new one.
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist; the AUTOINCREMENT _id becomes
            // column 0.
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
