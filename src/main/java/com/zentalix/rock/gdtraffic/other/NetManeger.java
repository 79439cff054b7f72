/*
 * Reports whether the active network connection is a mobile data network.
 */
package com.zentalix.rock.gdtraffic.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetManeger {

    /**
     * 当前连接是否为手机网络（3G）
     */
    public boolean is3G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null and the method returns false instead of failing.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
