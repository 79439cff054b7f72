// 另一个应用的客户端替身（该应用无法获得）：只提示它没有安装
package com.just.mrwclient;

import android.content.Context;
import android.widget.Toast;

public class MRWClientHelper {

	private final Context context;

	public MRWClientHelper(Context context) {
		this.context = context;
	}

	public void startMrw() {
		Toast.makeText(context, "尚未安装该应用", Toast.LENGTH_SHORT).show();
	}
}
