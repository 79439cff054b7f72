package com.zentalix.rock.gdtraffic.abs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.zb.defaulted.constant.HttpStatus;
import com.zentalix.zb.defaulted.constant.XmlStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：配置、进度框、提示框
 */
public abstract class SuperActivity extends Activity {

    public SharedPreferences settings;
    public ProgressDialog progressDialog;

    /**
     * 超时消息4386：关闭仍在显示的进度框
     */
    public Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
            map.put("version_name", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            map.put("version_name", "");
        }
        return map;
    }

    /**
     * 提交手机信息（只记录日志）
     */
    public void submitPhoneInfo(String username) {
        info("submitPhoneInfo:" + username);
    }

    /**
     * 检查软件版本（只记录日志）
     */
    public void checkSoftVersion() {
        info("checkSoftVersion");
    }
}
