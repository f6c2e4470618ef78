/*
 * Lazily builds and hands out one shared database helper for the "ezon_step" database at version
 * 14, using the context stored by init.
 */
package cn.zalvelio.www.database;

import android.content.Context;

public class DBHelper extends DataBaseHelper {
	
	private static final String DB_NAME = "ezon_step";
	private static final int VERSION = 14;
	/**
	 * @Fields mInstance single instance
	 */
	private static DBHelper mInstance = null;
	private static Object syncObj = new Object();
	private static Context mContext;
	private DBHelper(Context context) {
		super(context, DB_NAME, VERSION);
	}
	
	/**
	 * Call this before the first getInstance, because the helper is built from mContext; later
	 * calls do not change an already created instance.
	 */
	public static void init(Context context){
		mContext = context;
	}
	/**
	 * single instance
	 * @return DBHelper
	 */
	public static synchronized DBHelper getInstance(){
		if (mInstance == null) {
			synchronized (syncObj) {
				if (mInstance == null) {
					mInstance = new DBHelper(mContext);
				}
			}
		}
		return mInstance;
	}

}
