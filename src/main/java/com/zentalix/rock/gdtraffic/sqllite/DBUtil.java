/*
 * Gives access to the local database; bopDB creates a new DBUtil on every call.
 */
package com.zentalix.rock.gdtraffic.sqllite;

import android.content.Context;

/**
 * 取得本地数据库
 */
public class DBUtil extends DB {

	public DBUtil(Context context) {
		super(context);
	}

	public static DBUtil bopDB(Context context) {
		return new DBUtil(context);
	}
}
