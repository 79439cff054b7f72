/*
 * Holds the most recently constructed instance in a static field; getInstance returns null until
 * the constructor has run at least once.
 */
package com.zentalix.rock.gdtraffic.util;

import android.view.WindowManager;

/**
 * 全局的窗口信息（单例，由构造方法注册）
 */
public class GlobalUtils {

    private static GlobalUtils instance;

    public GlobalUtils(WindowManager windowManager) {
        instance = this;
    }

    public static GlobalUtils getInstance() {
        return instance;
    }
}
