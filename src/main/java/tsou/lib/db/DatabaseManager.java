/*
 * Stores search history in one SQLite table through a helper shared per application context.
 * insert removes any earlier row with the same text, appends a new row and trims the table to the
 * newest 50 by autoincrement id. history_select reads the newest rows up to a page limit, and
 * delete clears rows by their id column.
 */
package tsou.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史记录
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "tsou_search.db";
	private static final String TABLE = "search_history";
	private static final int PAGE_SIZE = 10;
	private static final int MAX_COUNT = 50;
	private static DatabaseManager sInstance;
	private Context mContext;

	private DatabaseManager(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new helper is built whenever the application context differs, so the cached instance
		// never holds an Activity context.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DatabaseManager(app);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, searchtext TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	// 同一关键字只留最新一条，最多保留50条
	public void insert(String id, String text) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "searchtext = ?", new String[] { text });
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("searchtext", text);
		db.insert(TABLE, null, values);
		// Keeps only the 50 highest _id values; because AUTOINCREMENT never reuses ids, these are
		// the 50 most recent inserts.
		db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
				+ " ORDER BY _id DESC LIMIT " + MAX_COUNT + ")");
	}

	// 清空该id下的记录（搜索页的记录id都是0）
	public void delete(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	// 最新的在前，取到第pageIndex页为止（每页10条，最多50条），调用者每次先清空列表
	public Cursor history_select(boolean getMore, int pageIndex) {
		// Rows grow with each page: pageIndex 0 gives 10, 2 gives 30, and 4 or more is capped at
		// 50.
		int count = (pageIndex + 1) * PAGE_SIZE;
		if (count > MAX_COUNT) {
			count = MAX_COUNT;
		}
		return getReadableDatabase().query(TABLE, new String[] { "searchtext" }, null, null, null, null,
				"_id DESC", String.valueOf(count));
	}
}
