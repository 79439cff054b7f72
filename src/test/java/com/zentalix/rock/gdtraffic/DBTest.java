package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentalix.rock.gdtraffic.sqllite.DB;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Job 12: the local database (DB through DBUtil). */
public class DBTest extends AppTest {

    private static Set<String> names(String sql) {
        Set<String> names = new HashSet<String>();
        // Both queries return a "name" column: table names from sqlite_master, column names from
        // table_info.
        for (Map<String, Object> row : DBUtil.bopDB(app()).query(sql, null)) {
            names.add(String.valueOf(row.get("name")));
        }
        return names;
    }

    @Test
    public void schemaHoldsTheTablesAndCacheColumns() {
        Set<String> tables = names("SELECT name FROM sqlite_master WHERE type = 'table'");
        for (String t : new String[] { "USERLOGIN", "PLATFORM_NOTIFY", "NOTIFY_ID", "AD_IMAGE", "T_CACHE_USER", "T_CACHE_USERLINKINFORESP",
                "T_CACHE_QUERYNOTICERESP", "T_CACHE_CALLTAXIINFORESP", "T_CACHE_ILLEGALINFOREQ" }) {
            assertTrue(t, tables.contains(t));
        }
        Set<String> columns = names("PRAGMA table_info(T_CACHE_ILLEGALINFOREQ)");
        assertTrue(columns.toString(), columns.containsAll(Arrays.asList("carnumber", "enginenumber", "carcode", "lastTime")));
    }

    @Test
    public void upgradeFromVersion10RenewsTheTables() {
        // Uses DB's file name at version 10. onUpgrade does nothing because this helper only has
        // to create the old layout.
        SQLiteOpenHelper v10 = new SQLiteOpenHelper(app(), DB.D_NAME, null, 10) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE USERLOGIN(seqid INTEGER PRIMARY KEY, account VARCHAR)");
                db.execSQL("CREATE TABLE T_CACHE_ILLEGALINFOREQ(seqid INTEGER PRIMARY KEY, carnumber VARCHAR)");
                db.execSQL("CREATE TABLE T_CACHE_QUERYNOTICERESP(seqid INTEGER PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the helper writes the version-10 tables to the file, and closing it releases the
        // file before DBUtil reads it.
        v10.getWritableDatabase();
        v10.close();

        for (String t : new String[] { "USERLOGIN", "T_CACHE_ILLEGALINFOREQ", "T_CACHE_QUERYNOTICERESP" }) {
            assertTrue(t, names("PRAGMA table_info(" + t + ")").contains("lastTime"));
        }
    }
}
