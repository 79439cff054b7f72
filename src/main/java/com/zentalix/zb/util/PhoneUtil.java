/*
 * Phone helpers for the network type, the IMSI, and fetching the application's base information.
 * setApplicationId reads the stored application id, or the resource default when none is stored,
 * and sends it as both username and system id in a getbaseinfo task. An anonymous handler reacts
 * to the reply. Only a successful reply stores the id, so a default id becomes the saved one after
 * its first success.
 */
package com.zentalix.zb.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.zentalix.zb.defaulted.callback.GetAppIdCallBack;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.AppIdDefaulValue;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.GetbaseinfoReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

public class PhoneUtil {

    // 网络类型: 0 无网络, 1 移动网络, 2 WIFI 或其他
    public static int getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Any connected type other than mobile, such as WIFI or Ethernet, counts as 2.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
        } catch (Exception e) {
            // A failure such as a missing permission also reports no network.
            return 0;
        }
    }

    // 手机 IMSI, 读取不到时为 null
    public static String getPhoneImsiWillNull(Context context) {
        try {
            // getSubscriberId itself returns null when there is no SIM, and a thrown exception,
            // such as one caused by a missing permission, also maps to null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    // 向基础服务 (default_app_url) 取应用标识 K_APP_ID 的基础信息: 成功则保存标识并回调 (baseinfo, 1), 否则回调 (null, 0)
    public static void setApplicationId(Activity activity, final SharedPreferences settings, AppIdDefaulValue vo,
            final GetAppIdCallBack callBack) {
        // The resource default is used only when K_APP_ID has never been saved.
        final String appid = settings.getString("K_APP_ID", activity.getString(vo.getDefault_app_id()));
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // The base handler processes the message before the status getters are read.
                super.handleMessage(msg);
                // Success needs both status codes at 200 and at least one data element; the first
                // element is taken as a GetbaseinfoResp.
                if (getHttpRespStatus() == 200 && getXmlRespStatus() == 200 && !getDatas().isEmpty()) {
                    // commit writes synchronously, so the id is saved before the callback runs.
                    settings.edit().putString("K_APP_ID", appid).commit();
                    callBack.callback((GetbaseinfoResp) getDatas().get(0), 1);
                } else {
                    // Every other outcome, including an empty data list, reports (null, 0) and
                    // leaves the stored id unchanged.
                    callBack.callback(null, 0);
                }
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.getbaseinfo.getValue());
        GetbaseinfoReq req = new GetbaseinfoReq();
        req.setUsername(appid);
        req.setPassword("YOUR_BASE_SERVICE_PASSWORD");
        req.setSystemid(appid);
        req.setAccessUrl(activity.getString(vo.getDefault_app_url()));
        task.setReqVo(req);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(handler);
        // The task is fully built before it is queued, and nothing here touches it afterwards.
        HttpServices.getInstance().tasksQueues.put(task);
    }
}
