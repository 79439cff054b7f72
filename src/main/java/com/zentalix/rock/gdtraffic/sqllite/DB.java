/*
 * SQLiteOpenHelper for the app's local database. onCreate builds fixed tables for account records,
 * platform notices, the last notice id and ad images, plus five tables whose SQL comes from
 * CacheHelper; onUpgrade drops tables and calls onCreate again. Each data method opens the
 * database, runs one statement and closes the connection before returning, so no handle is held
 * between calls. Query results come back as maps from column name to string value, except the
 * ad-image query, which keeps the raw blob.
 */
package com.zentalix.rock.gdtraffic.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zentalix.rock.gdtraffic.vo.CacheHelper;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.http.vo.CalltaxiinfoResp;
import com.zentalix.zb.http.vo.IllegalinfoReq;
import com.zentalix.zb.http.vo.QuerynoticeResp;
import com.zentalix.zb.http.vo.UserlinkInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DB extends SQLiteOpenHelper {

	/**
	 * This is the database file name. Opening with another name gives a separate, empty database.
	 */
	public final static String D_NAME = "GD_TRAFFIC_INPAD";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
	 * and rebuilds the tables listed there.
	 */
	public final static int D_VERSION = 11;
	public static final String AD_IMAGE ="AD_IMAGE";
	public static final String WSY_USERS ="WSY_USERS";
	public static final String SYKJ_USERS ="SYKJ_USERS";

	public static final String T_BOP_USERLOGIN="USERLOGIN";
	public static final String T_BOP_PLATFORM_NOTIFY="PLATFORM_NOTIFY";
	public static final String T_BOP_NOTIFY_ID="NOTIFY_ID";

	public static final String TABLE_NAME_PREFIX = "T_CACHE_";

	/**
	 * Both prefixes are followed directly by a table name. IF NOT EXISTS lets onCreate run again
	 * from onUpgrade without failing on tables that were not dropped.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS ";
	public  static final  String DROP_TABLE="DROP TABLE IF EXISTS ";

	/**
	 * Needed by CacheHelper.getInstance during onCreate and onUpgrade.
	 */
	private Context context;

	private DB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * The public constructor fixes the name and version; the private one only forwards to
	 * SQLiteOpenHelper and stores the context.
	 */
	public DB(Context context) {
		this(context, D_NAME, null, D_VERSION);
		this.context = context;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("data", "oncreate");
		// The three account tables share one layout: a seqid key, plus account, password and
		// lastTime stored as text.
		db.execSQL(CREATE_TABLE+T_BOP_USERLOGIN+"("
				+ " seqid INTEGER PRIMARY KEY" + ", account VARCHAR"
				+ ", password VARCHAR" + ", lastTime VARCHAR" + " )"); // 记录登录的信息，下次直接使用记录里面的信息

		db.execSQL(CREATE_TABLE+WSY_USERS+"("
				+ " seqid INTEGER PRIMARY KEY" + ", account VARCHAR"
				+ ", password VARCHAR" + ", lastTime VARCHAR" + " )"); // 记录登录的信息，下次直接使用记录里面的信息
		db.execSQL(CREATE_TABLE+SYKJ_USERS+"("
				+ " seqid INTEGER PRIMARY KEY" + ", account VARCHAR"
				+ ", password VARCHAR" + ", lastTime VARCHAR" + " )"); // 记录登录的信息，下次直接使用记录里面的信息

		db.execSQL(CREATE_TABLE+T_BOP_PLATFORM_NOTIFY+"("
				+ "seqid INTEGER PRIMARY KEY" + ", notifyid VARCHAR"
				+ ",appid VARCHAR"// 透过此字段来区分是哪个app的通知
				+ ",title VARCHAR" + ", publisher VARCHAR" + ", publishdate VARCHAR"
				+ ", level VARCHAR "+ ", type VARCHAR" + ", content VARCHAR" + ")"); // 交通平台通知：------------
		db.execSQL(CREATE_TABLE+T_BOP_NOTIFY_ID +"("
				+ "seqid INTEGER PRIMARY KEY" + ", lastid VARCHAR"
				+ ",appid VARCHAR" + ")"); // 记录表，记录最大通知id

		db.execSQL(CREATE_TABLE+AD_IMAGE +"("
				+ "seqid INTEGER PRIMARY KEY" + ",image BLOB" + ")"); // 广告图片表

		// Table SQL for these five classes comes from CacheHelper. onUpgrade drops the same five
		// through getDropSql, so a class added here must be added there as well.
		db.execSQL(CacheHelper.getInstance(context).getCreateSql(User.class)); //用户表：------------
		db.execSQL(CacheHelper.getInstance(context).getCreateSql(UserlinkInfoResp.class));//绑定的卡联系人：------------
		db.execSQL(CacheHelper.getInstance(context).getCreateSql(QuerynoticeResp.class)); //交通平台通知
		db.execSQL(CacheHelper.getInstance(context).getCreateSql(CalltaxiinfoResp.class));//叫车信息：------------
		db.execSQL(CacheHelper.getInstance(context).getCreateSql(IllegalinfoReq.class));//违法记录：------------

	}

	/**
	 * 版本被改变的时候执行
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("data", "oldVersion："+oldVersion+",newVersion:"+newVersion);
		// Every table dropped here loses its rows, and onCreate then rebuilds it empty. WSY_USERS
		// and SYKJ_USERS are not dropped, so CREATE IF NOT EXISTS leaves them, with their rows, in
		// place.
		if(null!=db&& newVersion>oldVersion){
			db.execSQL(DROP_TABLE + T_BOP_USERLOGIN);
			db.execSQL(DROP_TABLE + T_BOP_PLATFORM_NOTIFY);
			db.execSQL(DROP_TABLE + T_BOP_NOTIFY_ID);
			db.execSQL(DROP_TABLE + AD_IMAGE);
			db.execSQL(CacheHelper.getInstance(context).getDropSql(User.class));
			db.execSQL(CacheHelper.getInstance(context).getDropSql(UserlinkInfoResp.class));
			db.execSQL(CacheHelper.getInstance(context).getDropSql(QuerynoticeResp.class));
			db.execSQL(CacheHelper.getInstance(context).getDropSql(CalltaxiinfoResp.class));
			db.execSQL(CacheHelper.getInstance(context).getDropSql(IllegalinfoReq.class));

			onCreate(db);
			System.out.println("onUpgrade DATABASE BOP SUCCESS....");
		}
	}
	/**
	 * Runs one statement with bound params, then closes the database. An exception during close is
	 * swallowed.
	 */
	public void execSql(String sql, Object[] params){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql,params);
		try {
			db.close();
		} catch (Exception e) {
		}
	}
	/**
	 * The result must include seqid and image columns. Each row becomes a map holding an Integer
	 * seqid and the image bytes.
	 */
	public List<Map<String, Object>> queryAdImgList(String sql, String[] agrs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.rawQuery(sql, agrs);
		for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
			result.getColumnCount();
			Map<String, Object> map = new HashMap<String, Object>();
			int seqid = result.getInt(result.getColumnIndex("seqid"));
			byte[] image = result.getBlob(result.getColumnIndex("image"));
			map.put("seqid",seqid);
			map.put("image",image);
			list.add(map);
		}
		result.close();
		try {
			db.close();
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Every column is stored under three keys: its own name, upper case and lower case. A caller
	 * can thus look up ACCOUNT or account alike, and every value is read as a string.
	 */
	public List<Map<String, Object>> query(String sql, String[] agrs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.rawQuery(sql, agrs);
		for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
			int colCount = result.getColumnCount();
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < colCount; i++) {
				String value = result.getString(i);
				String cname =result.getColumnName(i);
				map.put(cname,value);
				String Uname =result.getColumnName(i).toUpperCase();
				map.put(Uname,value);
				String Lname =result.getColumnName(i).toLowerCase();
				map.put(Lname,value);
			}
			list.add(map);
		}

		result.close();
		try {
			db.close();
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Uses the same three-key scheme as query, but fills one map. With several rows, later rows
	 * overwrite earlier ones; with none, the map is empty rather than null.
	 */
	public Map<String, Object> queryOne(String sql, String[] agrs) {
		Map<String, Object> map = new HashMap<String, Object>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.rawQuery(sql, agrs);
		for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
			int colCount = result.getColumnCount();
			for (int i = 0; i < colCount; i++) {
				String value = result.getString(i);
				String cname =result.getColumnName(i);
				map.put(cname,value);
				String Uname =result.getColumnName(i).toUpperCase();
				map.put(Uname,value);
				String Lname =result.getColumnName(i).toLowerCase();
				map.put(Lname,value);
			}
		}
		result.close();
		try {
			db.close();
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insert(String tableName, ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = db.insert(tableName, null, cv);
		try {
			db.close();
		} catch (Exception e) {
		}
		return row;
	}
	
	/**
	 * Returns the number of rows changed.
	 */
	public long update(String tableName, ContentValues cv, String where,
			String[] whereValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = db.update(tableName, cv, where, whereValue);
		try {
			db.close();
		} catch (Exception e) {
		}
		return row;
	}
	
	/**
	 * Rows are matched by where and whereValue, and the number of rows deleted is returned.
	 */
	public long delete(String tableName, int id, String where,
			String[] whereValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = db.delete(tableName, where, whereValue);
		try {
			db.close();
		} catch (Exception e) {
		}
		return row;
	}
	
}
