// 统计 SDK 的简单替身（原 SDK 无法获得）：不做任何统计
package com.xtownmobile.xpstat;

import android.content.Context;

public class XPStat {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
