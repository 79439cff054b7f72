/*
 * Process-wide state. It holds the login user, the server base info, the original values of
 * base-info fields, the current product code, the home page text and the map manager, and exposes
 * itself through the static rockApp. startApplication and destroyApplication start and stop the
 * shared HttpServices. destroyApplication also returns the user, the cache and the AppStaticData
 * flags to their defaults.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.zentalix.rock.gdtraffic.services.LoginUserManager;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

/**
 * 应用：登录用户、服务器基本信息、当前产品，以及地图管理器
 */
public class RockApplication extends Application {

    /**
     * Set in onCreate; MyGeneralListener relies on it, so the listener can only show its toast
     * after the application has been created.
     */
    public static RockApplication rockApp;

    /**
     * Stays null here; it is filled from outside.
     */
    public BMapManager mBMapMan = null;
    /**
     * 地图授权Key（未申请）
     */
    public String mStrKey = "";

    /**
     * Starts as the default user from LoginUserManager, and destroyApplication resets it the same
     * way.
     */
    private User loginUser = new LoginUserManager().getDefaultLoginUser();
    /**
     * Null until setBaseinfo is called, and nulled again by destroyApplication, so pages that send
     * requests need it set first.
     */
    private GetbaseinfoResp baseinfo;
    // 基本信息的原始值（智慧加礼包用户会改写baseinfo）
    private String tempIp;
    private String tempPort;
    private String tempMobileUrl;
    /**
     * Empty by default; it is only changed through setProductCode.
     */
    private String productCode = "";
    private String homePageText = "";

    @Override
    public void onCreate() {
        super.onCreate();
        rockApp = this;
        // The home page text defaults to the application's label from the manifest.
        homePageText = getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    /**
     * 启动网络服务
     */
    public void startApplication() {
        HttpServices.getInstance().startServices();
    }

    /**
     * 停止网络服务，清除登录用户和缓存
     */
    public void destroyApplication() {
        // Network services are stopped before the cached data and the user are reset.
        HttpServices.getInstance().stopServices();
        DataCache.getInstance().reset();
        loginUser = new LoginUserManager().getDefaultLoginUser();
        baseinfo = null;
        // Restores the defaults: default user, not a third-party launch, no third-party account,
        // no city change.
        AppStaticData.isDefaultUser = true;
        AppStaticData.isThirdAPP = false;
        AppStaticData.third_login_Account = "";
        AppStaticData.isChangeCity = false;
    }

    public SharedPreferences getSettings() {
        // Same preferences file as SuperActivity.settings.
        return getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
    }

    public User getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public GetbaseinfoResp getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(GetbaseinfoResp baseinfo) {
        this.baseinfo = baseinfo;
    }

    public String getTempIp() {
        return tempIp;
    }

    public void setTempIp(String tempIp) {
        this.tempIp = tempIp;
    }

    public String getTempPort() {
        return tempPort;
    }

    public void setTempPort(String tempPort) {
        this.tempPort = tempPort;
    }

    public String getTempMobileUrl() {
        return tempMobileUrl;
    }

    public void setTempMobileUrl(String tempMobileUrl) {
        this.tempMobileUrl = tempMobileUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getHomePageText() {
        return homePageText;
    }

    /**
     * 地图管理器的事件：授权Key被拒绝时提示
     */
    public static class MyGeneralListener implements MKGeneralListener {
        public void onGetPermissionState(int iError) {
            // Only PERMISSION_REFUSED is reported; any other code passed to this method is
            // ignored.
            if (iError == MKGeneralListener.PERMISSION_REFUSED) {
                Log.w("RockApplication", "map key refused: " + iError);
                Toast.makeText(rockApp, "地图授权Key验证失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
