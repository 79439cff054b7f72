/*
 * Base activity for all pages. onCreate opens the shared preferences and creates one reusable
 * progress dialog. It also gives subclasses dialog and toast helpers, maps HTTP and XML status
 * codes to alert text, and holds two background requests through DeviceServices: reporting phone
 * details and checking for a newer release. Subclasses must call super.onCreate before they touch
 * settings or progressDialog, because both are null until then. Both requests read the login user
 * and baseinfo from RockApplication, and their error callbacks are empty, so failures stay silent.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.HttpStatus;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.http.vo.SoftversionReq;
import com.zentalix.zb.http.vo.SoftversionResp;
import com.zentalix.zb.http.vo.SubmitPhoneinfoReq;
import com.zentalix.zb.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 所有页面的基类：配置、进度框、提示框
 */
public abstract class SuperActivity extends Activity {

    /**
     * Opened in onCreate under the same file name that RockApplication.getSettings uses, so pages
     * and the application share one set of values.
     */
    public SharedPreferences settings;
    /**
     * One dialog per activity. Subclasses change its message and show or dismiss it around each
     * request instead of creating new dialogs.
     */
    public ProgressDialog progressDialog;

    /**
     * 超时消息4386：关闭仍在显示的进度框
     */
    public Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checking isShowing first means a late message does nothing once the dialog has
            // already been closed.
            if (msg.what == 4386 && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
    }

    public RockApplication getApp() {
        return (RockApplication) getApplication();
    }

    public void showToolTipText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okListener) {
        showConfirmDialog(title, message, okListener, "确定", null, "取消");
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener yesListener, String yesText,
            DialogInterface.OnClickListener noListener, String noText) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(yesText, yesListener).setNegativeButton(noText, noListener).show();
    }

    public void handleHttpNot200(int status) {
        // Looks up the alert text for the status in the HttpStatus map; handleXmlNot200 below does
        // the same with XmlStatus.
        showAlertDialog(HttpStatus.map.getText(status));
    }

    public void handleXmlNot200(int status) {
        showAlertDialog(XmlStatus.map.getText(status));
    }

    public void logByToolTipText(String text) {
        Log.i(getClass().getSimpleName(), text);
    }

    public void info(String text) {
        Log.i(getClass().getSimpleName(), text);
    }

    /**
     * 当前应用的版本信息，key：version_name
     */
    public Map<String, String> getVersion() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Any failure while reading the package info leaves version_name as an empty string,
            // so the map always contains the key.
            map.put("version_name", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            map.put("version_name", "");
        }
        return map;
    }

    /**
     * 把登录的账号和本机信息（型号、系统版本、IMSI或保存的标识、软件版本）提交给服务器，失败时不提示
     */
    public void submitPhoneInfo(String username) {
        SubmitPhoneinfoReq vo = new SubmitPhoneinfoReq();
        vo.setModel(Build.MODEL);
        vo.setOsversion(Build.VERSION.RELEASE);
        String imsi = PhoneUtil.getPhoneImsiWillNull(this);
        // When no IMSI can be read (null or empty), the identifier saved earlier under IMSI_NUMBER
        // is sent instead; the default for that is an empty string.
        vo.setImsi(imsi == null || imsi.equals("") ? settings.getString("IMSI_NUMBER", "") : imsi);
        vo.setSoftversion(getVersion().get("version_name"));
        User user = new User();
        // The submitted user pairs the given username with the password of the current login user.
        user.setUsername(username).setPassword(getApp().getLoginUser().getPassword());
        new DeviceServices().send(HttpCmd.submitphoneinfo.getValue(), vo, user, getApp().getBaseinfo(), new ServicesCallBack() {
            public void successCallback(Vector datas) {
            }

            public void shandleXmlNot200(int status) {
            }

            public void shandleHttpNot200(int status) {
            }
        });
    }

    /**
     * 检查软件版本：服务器上本应用（按应用标识）的版本比已安装的新时，提示下载；相同或请求失败时不提示
     */
    public void checkSoftVersion() {
        SoftversionReq vo = new SoftversionReq();
        // The app id comes from preferences under K_APP_ID, falling back to the default_app_id
        // string resource.
        vo.setAppid(settings.getString("K_APP_ID", getString(R.string.default_app_id)));
        new DeviceServices().send(HttpCmd.softversion.getValue(), vo, getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
            public void successCallback(Vector datas) {
                // Only the first element of the response vector is read.
                final SoftversionResp resp = (SoftversionResp) datas.get(0);
                // The server version must be strictly newer; an equal version shows no dialog.
                if (isNewer(resp.getVersion(), getVersion().get("version_name"))) {
                    showConfirmDialog("软件更新", "发现新版本V" + resp.getVersion() + ",是否下载?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the download url from the response with whatever app handles
                            // ACTION_VIEW for that URI.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resp.getUrl())));
                        }
                    });
                }
            }

            public void shandleXmlNot200(int status) {
            }

            public void shandleHttpNot200(int status) {
            }
        });
    }

    // 按点分的各段数字比较版本号
    private static boolean isNewer(String version, String installed) {
        // Both strings are split on dots, and each part is parsed as an int.
        String[] a = version.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part missing from the shorter version counts as 0, so 1.2 and 1.2.0 compare equal.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first differing part decides: comparing 2.10 with 2.9 gives 10 > 9, so it is
                // newer, which a plain string compare would get wrong.
                return x > y;
            }
        }
        return false;
    }
}
