/*
 * Starts activities with a from extra that names the starting page, optionally clearing the task
 * first. All four public methods build their intent through intent(), so every started page
 * receives from.
 */
package com.zentalix.zb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 页面跳转: extras 中没有 "from" 时放入当前页面的类名
public class IntentUtil {

    public static void switchIntent(Activity from, Class<?> to) {
        switchIntent(from, to, null);
    }

    public static void switchIntent(Activity from, Class<?> to, Bundle bundle) {
        from.startActivity(intent(from, to, bundle));
    }

    public static void switchIntentClearAllActivityCache(Activity from, Class<?> to) {
        switchIntentClearAllActivityCache(from, to, null);
    }

    // 清除所有已打开的页面后打开目标页面
    public static void switchIntentClearAllActivityCache(Activity from, Class<?> to, Bundle bundle) {
        Intent intent = intent(from, to, bundle);
        // setFlags replaces any earlier flags; CLEAR_TASK works only together with NEW_TASK, and
        // the pair drops every open page before the target starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }

    private static Intent intent(Activity from, Class<?> to, Bundle bundle) {
        // Copies the caller's bundle into a fresh one, so the caller's bundle stays unchanged and
        // a null bundle is allowed.
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        // A from already in the bundle wins; otherwise WellcomePage opening a page puts
        // WellcomePage's full class name there.
        if (extras.getString("from") == null) {
            extras.putString("from", from.getClass().getName());
        }
        Intent intent = new Intent(from, to);
        intent.putExtras(extras);
        return intent;
    }
}
