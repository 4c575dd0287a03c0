/*
 * A ContentProvider that keeps ad records in a single SQLite table, AD_INFO, inside raltanix.db.
 * onCreate builds the nested AdDatabaseHelper, whose own onCreate runs the CREATE TABLE statement
 * the first time the file is opened, and it keeps one writable database that insert and query then
 * share. insert and query act on AD_INFO whatever URI they receive. SQL errors are printed and
 * turned into a null result instead of being thrown.
 */
package raltanix.android.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AdEngineProvider extends ContentProvider {
	private static final String TAG = "AdEngineProvider";

	/**
	 * Cursor column indexes for a query with a null projection: _id sits at 0, so appId is 1
	 * through the media path at 8, matching the column order in DATABASE_CREATE.
	 */
	public static final int APP_ID_COLUMN = 1;
	public static final int AD_ID_COLUMN = 2;
	public static final int SLOT_TYPE_COLUMN = 3;
	public static final int CPM_COLUMN = 4;
	public static final int CPC_COLUMN = 5;
	public static final int PPC_COLUMN = 6;
	public static final int AD_INFO_COLUMN = 7;
	public static final int MEDIA_PATH_COLUMN = 8;

	/**
	 * These names feed both the CREATE TABLE text and callers' ContentValues. A renamed column
	 * only applies to databases created after the change, because SQLiteOpenHelper runs onCreate
	 * only when it first creates the file.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_APP_ID = "appId";
	public static final String KEY_AD_ID = "adId";
	public static final String KEY_SLOT_TYPE = "slotType";
	public static final String KEY_CMP = "cpm";
	public static final String KEY_CPC = "cpc";
	public static final String KEY_PPC = "ppc";
	public static final String KEY_AD_INFO = "adInfo";
	public static final String KEY_MEDIA_PATH = "mediaPathw";

	private static final String DATABASE_NAME = "raltanix.db";
	private static final int DATABASE_VERSION = 1;
	private static final String AD_INFO_TABLE = "AD_INFO";

	/**
	 * Match codes for uriMatcher: the path adDB maps to 1, adDB/ad maps to 2, and any other URI
	 * gets NO_MATCH.
	 */
	private static final int REQ_AD_LIST = 1;
	private static final int REQ_AD = 2;

	/**
	 * The authority in this URI has to equal the one registered for this provider, or the resolver
	 * will not route calls here.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://raltanix.android.provider.adengine/adDB");

	private static final UriMatcher uriMatcher;
	static {

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				"raltanix.android.provider.adengine", "adDB", REQ_AD_LIST);
		uriMatcher.addURI(
				"raltanix.android.provider.adengine", "adDB/ad", REQ_AD);
	}

	private SQLiteDatabase adDB;

	@Override
	public boolean onCreate() {

		Context context = getContext();
		AdDatabaseHelper dbHelper = new AdDatabaseHelper(context,
				DATABASE_NAME, null, DATABASE_VERSION);

		// Opens the database, creating it on the first run through AdDatabaseHelper.onCreate; the
		// handle is then kept for the provider's whole lifetime.
		this.adDB = dbHelper.getWritableDatabase();

		return (adDB == null) ? false : true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri contentUri = uri;
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 on failure. On success the
			// method hands back the caller's own URI, not one that names the new row.
			long rowID = adDB.insert(AD_INFO_TABLE, "ad_info", values);

			// 記錄加入失敗時回傳null
			if (rowID <= 0) {
				contentUri = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			contentUri = null;
		}
		return contentUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			// Every query reads AD_INFO. With no groupBy or having, the caller's selection,
			// arguments and sort order go straight into the SQL.
			qb.setTables(AD_INFO_TABLE);

			// On a SQL error the result is null.
			cursor = qb.query(this.adDB, projection, selection, selectionArgs,
					null, null, sortOrder);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The caller owns any cursor returned here and has to close it.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}

	/**
	 * Opens raltanix.db and, when the file is new, creates AD_INFO in it.
	 */
	private static class AdDatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_CREATE;
		static {

			StringBuilder sb = new StringBuilder();
			// Yields "CREATE TABLE AD_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT,
			// adId TEXT, slotType INTEGER, cpm INTEGER, cpc INTEGER, ppc INTEGER, adInfo TEXT,
			// mediaPathw TEXT);".
			sb.append("CREATE TABLE ").append(AD_INFO_TABLE)
					.append(" (")
					.append(KEY_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
					.append(KEY_APP_ID).append(" TEXT, ").append(KEY_AD_ID)
					.append(" TEXT, ").append(KEY_SLOT_TYPE)
					.append(" INTEGER, ").append(KEY_CMP).append(" INTEGER, ")
					.append(KEY_CPC).append(" INTEGER, ").append(KEY_PPC)
					.append(" INTEGER, ").append(KEY_AD_INFO).append(" TEXT, ")
					.append(KEY_MEDIA_PATH).append(" TEXT").append(");");

			DATABASE_CREATE = sb.toString();
		}

		public AdDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
