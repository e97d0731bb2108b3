package myFirst.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Keeps each finished match as one row of strings, exactly as the results screen shows them.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	static final String TABLE = "results";
	
	/**
	 * The columns in the order that onFinishButtonClick passes its values.
	 */
	static final String[] COLUMNS = {"name1", "name2", "frame1", "frame2", "score1", "score2", "break1", "break2",
			"safety1", "safety2", "pot1", "pot2", "time"};
	
	public DatabaseManager(Context context) {
		super(context, "snooker.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void addRow(String... values){
		ContentValues row = new ContentValues();
		for(int i = 0; i < COLUMNS.length; i++){
			row.put(COLUMNS[i], values[i]);
		}
		getWritableDatabase().insert(TABLE, null, row);
	}
	
	/**
	 * Returns the stored row whose columns hold these values, or null when there is none.
	 */
	public String[] getRow(String... values){
		Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, TextUtils.join(" = ? AND ", COLUMNS) + " = ?", values, null, null, null);
		try {
			if(!cursor.moveToFirst()){
				return null;
			}
			String[] row = new String[COLUMNS.length];
			for(int i = 0; i < COLUMNS.length; i++){
				row[i] = cursor.getString(i);
			}
			return row;
		} finally {
			cursor.close();
		}
	}
}
