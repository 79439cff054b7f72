/*
 * Builds SQL for a cache table that mirrors a class. getCreateSql walks the class and its
 * superclasses by reflection, adding one VARCHAR column per instance field between a seqid key and
 * a final lastTime column; getDropSql uses the same table name.
 */
package com.zentalix.rock.gdtraffic.vo;

import android.content.Context;

import com.zentalix.rock.gdtraffic.sqllite.DB;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * 生成缓存表的SQL：表名T_CACHE_类名，每个字段一列，另加seqid和lastTime
 */
public class CacheHelper {

    private static CacheHelper instance = new CacheHelper();

    public static CacheHelper getInstance(Context context) {
        return instance;
    }

    private String getTableName(Class<?> clazz) {
        return DB.TABLE_NAME_PREFIX + clazz.getSimpleName().toUpperCase();
    }

    public String getCreateSql(Class<?> clazz) {
        StringBuffer sb = new StringBuffer(DB.CREATE_TABLE + getTableName(clazz) + "(seqid INTEGER PRIMARY KEY");
        Set<String> names = new HashSet<String>();
        names.add("SEQID");
        names.add("LASTTIME");
        // Subclass fields come first and names are compared upper-cased, so a repeat in any case,
        // or a field named seqid or lastTime, is skipped; fields id and name give "(seqid INTEGER
        // PRIMARY KEY, id VARCHAR, name VARCHAR, lastTime VARCHAR)" after the table name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // 静态字段（含serialVersionUID）不建列
                if (Modifier.isStatic(f.getModifiers()) || !names.add(f.getName().toUpperCase())) {
                    continue;
                }
                sb.append(", " + f.getName() + " VARCHAR");
            }
        }
        sb.append(", lastTime VARCHAR)");
        return sb.toString();
    }

    public String getDropSql(Class<?> clazz) {
        return DB.DROP_TABLE + getTableName(clazz);
    }
}
