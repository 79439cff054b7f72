/*
 * Runs the home screen: it resolves a user, loads the product list (each entry has a city and a
 * code), picks a city and product code, then requests the per-app module config and fills up to
 * six home buttons, while a banner rotates up to three fetched ad images. onCreate picks between
 * initsLogin, which resolves and logs in a user first, and loginedInitsDatas, which goes straight
 * to the product request. Both lead into the same chain of asynchronous requests, where each reply
 * handler calls the next step. Requests are queued as Task objects on HttpServices, and their
 * MessageHandler callbacks check the HTTP status and then the XML status, sending failures to
 * shared confirm dialogs. Shared state lives in the DataCache singleton, AppStaticData statics,
 * the application object and the settings store. The ad lists here are shared by the ad reply
 * handler, the Astake background task and the banner click listener.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.mrwclient.MRWClientHelper;
import com.zentalix.rock.gdtraffic.abs.HomePageModule;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;
import com.zentalix.rock.gdtraffic.activity.business.LimitRoadInfoList;
import com.zentalix.rock.gdtraffic.activity.business.TrafficInfoList;
import com.zentalix.rock.gdtraffic.activity.cfg.ConfigAppId;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomDeviceList;
import com.zentalix.rock.gdtraffic.activity.supereyes.HNSupereyeWSYDeviceList;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.LoginUserManager;
import com.zentalix.rock.gdtraffic.services.ProductServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.services.UserServices;
import com.zentalix.rock.gdtraffic.util.AdImageUtil;
import com.zentalix.rock.gdtraffic.util.JSONUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.HttpStatus;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.AdvertiseReq;
import com.zentalix.zb.http.vo.AdvertiseResp;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.MediaServerlistReq;
import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.MobileclientcfgReq;
import com.zentalix.zb.http.vo.MobileclientcfgResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.http.vo.SubmitAdvertiseClickeventReq;
import com.zentalix.zb.manager.MusicManeger;
import com.zentalix.zb.util.ImageUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.MediaServerUtil;
import com.zentalix.zb.util.PhoneUtil;
import com.xtownmobile.xpstat.XPStat;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HomePage extends SuperTopTitleActivity {
    /**
     * Prefix and suffix of the weather data URL; jsonForWeather puts curCityId between them.
     */
    private final String BASE_URL_HEAD = "http://m.weather.com.cn/data/";
    private final String BASE_URL_TAIL = ".html";
    /**
     * Class name of the activity that started this one, read from the "from" extra in onCreate,
     * where it selects the startup path.
     */
    private String from = "";
    /**
     * Code of the chosen product, set in initsProducts and copied to the application. It starts
     * empty, and while it is empty initsProducts falls back to the first product.
     */
    private String productCode = "";
    /**
     * This is traffic in megabytes, rounded to two decimals, written in saveStartTotal.
     */
    private float report_total;
    /**
     * Config entries whose location is HOME_SHOW_LOCATION, kept in reply order. Entry k feeds home
     * button k+1, so only the first six are shown. Each map holds title, typeid, client_code,
     * weburl, location and the reply object under obj.
     */
    private ArrayList<HashMap<String, Object>> mobileclientcfgs = new ArrayList<HashMap<String, Object>>();
    /**
     * Weather city id, set by initCityID from curCityName and read by jsonForWeather.
     */
    private String curCityId;
    public String curCityName;
    /**
     * Show-location values from the config reply. 1 puts an entry on the home grid and 4 puts it
     * on the shared info list.
     */
    private final int HOME_SHOW_LOCATION = 1;
    private final int INFO_SHOW_LOCATION = 4;

    /**
     * One module per shown home button, in button order. Its indices match the detectors list and
     * the flag arrays in myregListener.
     */
    private List<HomePageModule> actionList = new ArrayList<HomePageModule>(6);
    /**
     * Scratch map that myregListener reuses for the config entry it is reading.
     */
    private HashMap<String, Object> moduleHashMap = new HashMap<String, Object>();
    /**
     * advertiseIds and advertiseRelationUrl are parallel lists: index k gives the seq id and
     * target URL of the k-th loaded ad. That is the same index Astake publishes and adIndex
     * records.
     */
    private List<Integer> advertiseIds;
    private List<String> advertiseRelationUrl;
    private ImageView adImg;
    /**
     * Decoded ad images keyed by the seq id as a string, so onProgressUpdate turns an index into a
     * bitmap through advertiseIds.
     */
    private HashMap<String, Bitmap> adBitmaps;
    /**
     * Index of the ad shown last. Astake writes it on its background thread and the banner click
     * listener reads it on the UI thread. It stays 0 until the first rotation, so an early click
     * opens the first ad.
     */
    private volatile int adIndex;
    /**
     * Banner rotation task, kept so onDestroy can cancel it.
     */
    private Astake astake;
    /**
     * Indicator dots beside the banner; initAdRound trims them to match the number of images.
     */
    private List<ImageView> adRounds;
    /**
     * Fallback app id from the string resources, used when the settings store has no K_APP_ID.
     */
    private String default_app_id;
    /**
     * Login helper created in onCreate before initsLogin or loginedInitsDatas runs; checkLoginUser
     * and initsLogin use it.
     */
    LoginUserManager lmgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_menu_home_page_r);
        // initsProducts later replaces this title through resetTitile once a city is chosen.
        super.initConfig("城市", false, "", true, "");
        top_right.setBackgroundResource(R.drawable.a_xml_top_rightbtn_gdsh_handle);
        AppStaticData.curClassName = HomePage.class.getName();
        progressDialog.setMessage("正在获取数据.请稍等....");
        // The progress dialog stays up until the mobileclientcfg reply or one of the failure
        // dialogs dismisses it.
        progressDialog.show();
        // The traffic total is recorded before any request. resetBaseinfo then restores the base
        // info if the application lost it, because every request below reads its mobile URL.
        saveStartTotal();
        resetBaseinfo();
        from = getIntent().getExtras().getString("from");

        default_app_id = getString(R.string.default_app_id);
        // The app id from settings, or the resource default, goes to AppStaticData.currentId.
        // initsMobileclientcfg and initsAdvertise send it as "APPID_" plus the id, with dashes
        // turned into underscores.
        AppStaticData.currentId = settings.getString("K_APP_ID", default_app_id);
        try {
            // Only a launch from the welcome page checks connectivity. With a net type of 0 or
            // below, a dialog offers wireless settings or a return to the welcome page. The method
            // then returns before any login or data request. Any exception in this check is
            // swallowed and startup goes on.
            if (from != null && WellcomePage.class.getName().equals(from)) {
                int netType = PhoneUtil.getNetType(this);
                if (netType <= 0) { //如果没有网络
                    //是否开启网络设置
                    DialogInterface.OnClickListener yeslistener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                        }
                    };
                    //退出程序
                    DialogInterface.OnClickListener nolistener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.switchIntentClearAllActivityCache(HomePage.this, WellcomePage.class);
                        }
                    };
                    showConfirmDialog("系统提示.", "对不起,您的网络暂不可用,此应用需使用3G网络或WIFI无线网络.", yeslistener, "设置", nolistener, "退出");
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Cached data is cleared before the new load chain starts filling it.
        DataCache.getInstance().reset();
        lmgr = new LoginUserManager();
        lmgr.setContext(this);
        // Picks the startup path from the caller. A non-empty caller other than this page takes
        // the first branch, but the welcome page does so only when isThirdAPP is set. For example,
        // from = WellcomePage with isThirdAPP false, an empty caller, or HomePage itself all skip
        // login and call loginedInitsDatas. Inside the branch, a third-party welcome launch,
        // LoginPage and ConfigAppId also skip login, while ConfigPage and any other caller run
        // initsLogin first.
        if ((from != null && !from.equals("")) && (!WellcomePage.class.getName().equals(from) || AppStaticData.isThirdAPP) && !HomePage.class.getName().equals(from)) {
            if (AppStaticData.isThirdAPP && WellcomePage.class.getName().equals(from)) {
                loginedInitsDatas();
            } else if (from.equals(LoginPage.class.getName())) {
                loginedInitsDatas();
            } else if (from.equals(ConfigAppId.class.getName())) {// 从ConfigAppId页面跳转前来
                loginedInitsDatas();
            } else if (from.equals(ConfigPage.class.getName())) {// 从配置页面返回时
                initsLogin();
            } else {
                initsLogin();
            }
        } else {
            loginedInitsDatas();
        }
    }

    /**
     * Queues the ad request, then prepares the ad state and the banner view. The ad reply handler
     * clears advertiseIds, advertiseRelationUrl and adBitmaps, so they must exist before it runs;
     * they are created here right after the request is queued. mobileclientcfgs is replaced by an
     * empty list before initsProducts asks for the config.
     */
    private void initDatas() {
        initsAdvertise();
        mobileclientcfgs = new ArrayList<HashMap<String, Object>>();
        adBitmaps = new HashMap<String, Bitmap>();
        advertiseRelationUrl = new ArrayList<String>();
        advertiseIds = new ArrayList<Integer>();
        adRounds = new ArrayList<ImageView>();
        adImg = (ImageView) findViewById(R.id.ad_img);
        adImg.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        adImg.setClickable(true);
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded ad URL a tap only shows a tooltip. Otherwise it reports a click
                // for the ad at adIndex and opens that ad's URL in ShowWebPage, titled with the
                // application's home page text. The same adIndex indexes advertiseIds and
                // advertiseRelationUrl.
                if (advertiseRelationUrl == null || advertiseRelationUrl.size() < 1) {
                    showToolTipText("获取网页信息有误，未能成功跳转！");
                    return;
                }
                submitAdvertise(advertiseIds.get(adIndex));
                Bundle bundle = new Bundle();
                bundle.putString("from", TravelServicePage.class.getName());
                bundle.putString("SHOW_URL", advertiseRelationUrl.get(adIndex));
                bundle.putString("SHOW_TEXT", getApp().getHomePageText());
                bundle.putBoolean("WEBVIEW_BG", true);
                IntentUtil.switchIntent(HomePage.this, ShowWebPage.class, bundle);
            }
        });
    }

    /**
     * When getApp().getBaseinfo() is null, reads DataCache back from its file and starts
     * HttpServices, logging the cache before and after. Any exception is printed and onCreate goes
     * on.
     */
    private void resetBaseinfo() {
        LogUtil.info(getClass(), DataCache.getInstance().print());
        if (getApp().getBaseinfo() == null) {
            LogUtil.info(getClass(), "s重新设置BESEINFO");
            try {
                DataCache.getInstance().readFromFile();
                HttpServices.getInstance().startServices();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.info(getClass(), "s2:" + DataCache.getInstance().print());
        } else {
            LogUtil.info(getClass(), "s未重新设置BESEINFO");
        }
    }

    /**
     * Builds the home grid from mobileclientcfgs. Each of the first six entries becomes a
     * HomePageModule bound to its button, with the icon from praseModuleIcon and a click action
     * that calls doAction with the entry's client_code. Each module then gets its badges, label
     * and listeners. Precondition: each button's parent is a RelativeLayout whose child at index 1
     * is the label TextView.
     */
    private void myregListener() {
        View home_btn1 = this.findViewById(R.id.home_btn1);
        View home_btn2 = this.findViewById(R.id.home_btn2);
        View home_btn3 = this.findViewById(R.id.home_btn3);
        View home_btn4 = this.findViewById(R.id.home_btn4);
        View home_btn5 = this.findViewById(R.id.home_btn5);
        View home_btn6 = this.findViewById(R.id.home_btn6);

        // A button whose home-location config is missing is hidden.
        if (mobileclientcfgs.size() >= 1) {
            // The title and client_code values must be non-null, since toString is called on them.
            // Each code is captured in a final local so the module's click action keeps its own
            // code.
            moduleHashMap = mobileclientcfgs.get(0);
            final String moduleName1 = moduleHashMap.get("title").toString();
            final String moduleCode1 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn1, praseModuleIcon(moduleCode1), moduleName1) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode1);
                }
            });
        } else {
            home_btn1.setVisibility(View.GONE);
        }
        if (mobileclientcfgs.size() >= 2) {
            moduleHashMap = mobileclientcfgs.get(1);
            final String moduleName2 = moduleHashMap.get("title").toString();
            final String moduleCode2 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn2, praseModuleIcon(moduleCode2), moduleName2) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode2);
                }
            });
        } else {
            home_btn2.setVisibility(View.GONE);
        }
        if (mobileclientcfgs.size() >= 3) {
            moduleHashMap = mobileclientcfgs.get(2);
            final String moduleName3 = moduleHashMap.get("title").toString();
            final String moduleCode3 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn3, praseModuleIcon(moduleCode3), moduleName3) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode3);
                }
            });
        } else {
            home_btn3.setVisibility(View.GONE);
        }
        if (mobileclientcfgs.size() >= 4) {
            moduleHashMap = mobileclientcfgs.get(3);
            final String moduleName4 = moduleHashMap.get("title").toString();
            final String moduleCode4 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn4, praseModuleIcon(moduleCode4), moduleName4) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode4);
                }
            });
        } else {
            home_btn4.setVisibility(View.GONE);
        }
        if (mobileclientcfgs.size() >= 5) {
            moduleHashMap = mobileclientcfgs.get(4);
            final String moduleName5 = moduleHashMap.get("title").toString();
            final String moduleCode5 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn5, praseModuleIcon(moduleCode5), moduleName5) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode5);
                }
            });
        } else {
            home_btn5.setVisibility(View.GONE);
        }
        if (mobileclientcfgs.size() >= 6) {
            moduleHashMap = mobileclientcfgs.get(5);
            final String moduleName6 = moduleHashMap.get("title").toString();
            final String moduleCode6 = moduleHashMap.get("client_code").toString();
            actionList.add(new HomePageModule(home_btn6, praseModuleIcon(moduleCode6), moduleName6) {
                @Override
                public void doClickAction() {
                    doAction(moduleCode6);
                }
            });
        } else {
            home_btn6.setVisibility(View.GONE);
        }
        final int[] disables = new int[] { 1, 1, 1, 1, 1, 1, 1, 0, 1 };//0表示mobileclientcfgs集合中相对于的位置不可用;1表示能用
        final int[] hots = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };//0表示mobileclientcfgs集合中相对于的位置不热门;1表示热门
        final int[] news = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };//0表示mobileclientcfgs集合中相对于的位置不新开通;1表示新开通
        Log.d(HomePage.class.getName(), "1");
        // For module i, the flag arrays at index i decide its state: a 0 in disables makes it a
        // grey, locked module, and a 1 in hots or news adds the matching badge.
        for (int i = 0; i < actionList.size(); i++) {
            Log.d(HomePage.class.getName(), "2");
            HomePageModule module = actionList.get(i);
            RelativeLayout rParentLayout = (RelativeLayout) module.getModuleButton().getParent();
            if (disables[i] == 0)
                module.setDisableModuleOpera(true);
            if (hots[i] == 1)
                module.setHotModule(true);
            if (news[i] == 1)
                module.setNewModule(true);
            //finals button disable
            if (module.isDisableModuleOpera()) {// 图片变灰
                // A disabled module shows a grey copy of its icon. A lock icon is added to the
                // parent layout, aligned to the button's bottom-right corner.
                Drawable drawable = this.getResources().getDrawable(module.getModuleImage());
                module.getModuleButton().setBackgroundDrawable(ImageUtil.bitmap2Drawable(ImageUtil.toGrayImage(drawable)));//变灰
                RelativeLayout.LayoutParams vLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                vLP.addRule(RelativeLayout.ALIGN_BOTTOM, module.getModuleButton().getId());
                vLP.addRule(RelativeLayout.ALIGN_RIGHT, module.getModuleButton().getId());
                ImageView disableImage = new ImageView(this);
                disableImage.setId(532);//任意值
                disableImage.setBackgroundResource(android.R.drawable.ic_lock_idle_lock);
                rParentLayout.addView(disableImage, vLP);
            } else {
                 module.getModuleButton().setBackgroundResource(module.getModuleImage());
            }
            // The label is the parent's second child. It is set to the module name in black, size
            // 18, on a single line.
            TextView view = (TextView) rParentLayout.getChildAt(1);
            view.setText(module.getModuleName());
            view.setTextColor(Color.rgb(0, 0, 0));
            view.setTextSize(18.0f);
            view.setLines(1);
            //finals hot
            if (module.isHotModule()) {
                // The hot badge is pinned to the button's top-right corner.
                RelativeLayout.LayoutParams vLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                vLP.addRule(RelativeLayout.ALIGN_TOP, module.getModuleButton().getId());
                vLP.addRule(RelativeLayout.ALIGN_RIGHT, module.getModuleButton().getId());
                ImageView hotImage = new ImageView(this);
                hotImage.setBackgroundResource(R.drawable.hot_module);
                rParentLayout.addView(hotImage, vLP);
            }
            //finals new
            if (module.isNewModule()) {
                // The new badge is pinned to the button's top-left corner and uses the same
                // drawable as the hot badge.
                RelativeLayout.LayoutParams vLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                vLP.addRule(RelativeLayout.ALIGN_TOP, module.getModuleButton().getId());
                vLP.addRule(RelativeLayout.ALIGN_LEFT, module.getModuleButton().getId());
                ImageView newImage = new ImageView(this);
                newImage.setBackgroundResource(R.drawable.hot_module);
                rParentLayout.addView(newImage, vLP);
            }
            //finals listener
            MySimpleOnGestureListener gestureListener = new MySimpleOnGestureListener((Button) module.getModuleButton());
            GestureDetector detector = new GestureDetector(gestureListener);
            detector.setIsLongpressEnabled(false);
            detectors.add(detector);
            module.getModuleButton().setOnTouchListener(new MyOnTouchListener(i));
            // One listener handles clicks and long clicks on both the button and its parent
            // layout, so a tap on the label area acts like a tap on the icon.
            MyHomePageOnClickListener mhpock = new MyHomePageOnClickListener(actionList.get(i));
            RelativeLayout moduleLayout = (RelativeLayout) module.getModuleButton().getParent();
            module.getModuleButton().setOnClickListener(mhpock);
            module.getModuleButton().setOnLongClickListener(mhpock);
            moduleLayout.setOnClickListener(mhpock);
            moduleLayout.setOnLongClickListener(mhpock);
        }
    }

    /**
     * Routes a module's client code to its screen. Codes 1000 to 1011 each have a branch, and any
     * other code, null included, shows a not-yet-available tooltip. Every target receives "from"
     * set to this class. For codes 1002 and 1005, a trial user (AppStaticData.isDefaultUser) is
     * asked to log in again instead; confirming opens LoginPage and plays the logout sound. The
     * codes must stay in step with praseModuleIcon, which picks the icon for the same code.
     */
    public void doAction(final String clientCode) {
        Bundle bundle = new Bundle();
        bundle.putString("from", HomePage.class.getName());
        if ("1000".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, BMapGroupList.class, bundle);
        } else if ("1001".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, TrafficInfoList.class, bundle);
        } else if ("1002".equals(clientCode)) {
            if (AppStaticData.isDefaultUser) {
                showConfirmDialog("体验账号", "你确定要重新登录吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", HomePage.class.getName());
                        IntentUtil.switchIntent(HomePage.this, LoginPage.class, bundle);
                        MusicManeger.getInstance().play(R.raw.logout, 0);
                    }
                });
            } else {
                MRWClientHelper mrwHelper = new MRWClientHelper(HomePage.this);
                mrwHelper.startMrw();
            }
        } else if ("1003".equals(clientCode)) {// 公交查询
            bundle.putString("SHOW_TEXT", "公交查询");
            bundle.putBoolean("WEBVIEW_BG", true);
            IntentUtil.switchIntent(HomePage.this, TrafficQueryTypePage.class, bundle);
        } else if ("1004".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, TravelServicePage.class, bundle);
        } else if ("1005".equals(clientCode)) {
            if (AppStaticData.isDefaultUser) {
                showConfirmDialog("体验账号", "你确定要重新登录吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", HomePage.class.getName());
                        IntentUtil.switchIntent(HomePage.this, LoginPage.class, bundle);
                        MusicManeger.getInstance().play(R.raw.logout, 0);
                    }
                });
            } else {
                IntentUtil.switchIntent(HomePage.this, ContactsAssistantPage.class, bundle);
            }
        } else if ("1006".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, LimitRoadInfoList.class, bundle);
        } else if ("1007".equals(clientCode)) {// 车友俱乐部
            // Each web page branch passes a fixed URL as SHOW_URL, a title as SHOW_TEXT and
            // WEBVIEW_BG true to ShowWebPage.
            bundle.putString("SHOW_URL", "http://club.example/index.php/Active/index");
            bundle.putString("SHOW_TEXT", "车友俱乐部");
            bundle.putBoolean("WEBVIEW_BG", true);
            IntentUtil.switchIntent(HomePage.this, ShowWebPage.class, bundle);
        } else if ("1008".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, GdUnicomDeviceList.class, bundle);
        } else if ("1009".equals(clientCode)) {// 营业厅
            bundle.putString("SHOW_URL", "http://wap.10010.com");
            bundle.putString("SHOW_TEXT", "营业厅");
            bundle.putBoolean("WEBVIEW_BG", true);
            IntentUtil.switchIntent(HomePage.this, ShowWebPage.class, bundle);
        } else if ("1010".equals(clientCode)) {
            IntentUtil.switchIntent(HomePage.this, HNSupereyeWSYDeviceList.class, bundle);
        } else if ("1011".equals(clientCode)) {// 违章查询
            bundle.putString("SHOW_URL", "http://www.weizhang8.cn");
            bundle.putString("SHOW_TEXT", "违章查询");
            bundle.putBoolean("WEBVIEW_BG", true);
            IntentUtil.switchIntent(HomePage.this, ShowWebPage.class, bundle);
        } else {
            showToolTipText("该功能正在完善中，敬请期待……");
        }
    }

    /**
     * 网络请求失败后重试策略 accessNetworkFailureRedo(...)
     */
    public void accessNetworkFailureRedo(int status) {
        // Used for any HTTP status other than 200. The progress dialog is dismissed first so the
        // confirm dialog is not left behind it. The message is the text HttpStatus.map holds for
        // the status. The settings button opens wireless settings, whose result onActivityResult
        // ignores. The exit button clears all activities and shows the welcome page.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DialogInterface.OnClickListener yeslistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
            }
        };
        DialogInterface.OnClickListener nolistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                IntentUtil.switchIntentClearAllActivityCache(HomePage.this, WellcomePage.class, bundle);
            }
        };
        showConfirmDialog("网络连接失败", HttpStatus.map.getText(status), yeslistener, "设置", nolistener, "退出");
    }

    /**
     * 网络请求成功，服务器返回信息后重试策略 accessXmlFailureRedo(...)
     */
    public void accessXmlFailureRedo(int status) {
        // Used when HTTP succeeded but the XML status is not 200, with the message taken from
        // XmlStatus.map. The settings button switches BottomMenuHomePage's tab host to tab index
        // 3, and the exit button opens ExitPage.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DialogInterface.OnClickListener yeslistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BottomMenuHomePage.mTabHost.setCurrentTab(3);
            }
        };
        DialogInterface.OnClickListener nolistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtil.switchIntent(HomePage.this, ExitPage.class);
            }
        };
        showConfirmDialog("获取数据出错", XmlStatus.map.getText(status), yeslistener, "设置", nolistener, "退出");
    }

    /**
     * 检查指定的登录用户是否合法，如果不是合法用户，则切换至体验账号。 checkLoginUser(...)
     */
    public void checkLoginUser(final Handler handler) {
        // Sends one message built by user2message on each of three paths. A saved user who is not
        // a trial user is sent at once with status 200. On net type 1, the user comes from
        // lmgr.getUser: a reply whose what is 300 is forwarded with 300, and anything else sends
        // the default user with 100. Any other net type sends the default user at once with 100.
        // The getUser path is asynchronous, so the handler may run after this method returns.
        LogUtil.info(getClass(), "call checkLoginUser");
        User user = lmgr.getLastLoginUser();
        if (user != null && !user.isDefaultUser()) {
            // 已经有订购登陆过。直接登陆。
            handler.sendMessage(lmgr.user2message(user, 200));
            LogUtil.info(getClass(), "如果有订购登陆过。直接登陆");
        } else if (PhoneUtil.getNetType(this) == 1) {
            LogUtil.info(getClass(), "GPRS网络");
            lmgr.getUser(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 300) {
                        msg.what = 300;
                        handler.sendMessage(lmgr.user2message(lmgr.message2user(msg), 300));
                        LogUtil.info(getClass(), "GPRS 获取用户正常");
                    } else {
                        handler.sendMessage(lmgr.user2message(lmgr.getDefaultLoginUser(), 100));
                        LogUtil.info(getClass(), "GPRS 获取用户异常");
                    }
                }
            });
        } else {
            handler.sendMessage(lmgr.user2message(lmgr.getDefaultLoginUser(), 100));
            LogUtil.info(getClass(), "WIFI网络");
        }
    }

    /**
     * 初始化登录授权.
     */
    public void initsLogin() {
        // The status in the message is not read; only the user is taken from it. Success stores
        // the user as login user and last user, marks it as a trial user if its username equals
        // either of the two fixed names (case ignored), then loads data. Any auth failure also
        // goes on to loginedInitsDatas, with the default user marked as trial and saved; status
        // 409 adds a tooltip first. A network failure shows the dialog and stops the chain.
        checkLoginUser(new Handler() {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                User user = lmgr.message2user(msg);
                final UserServices us = new UserServices();
                us.setContext(HomePage.this);
                us.login(user, HomePage.this.getApp().getBaseinfo(), new UserServices.LoginServicesCallBack() {
                    @Override
                    public void successLoginCallback() {
                        HomePage.this.getApp().setLoginUser(user);
                        lmgr.saveLastLoginUser(user);
                        AppStaticData.isDefaultUser = user.getUsername().equalsIgnoreCase("test") || user.getUsername().equalsIgnoreCase("10010");
                        loginedInitsDatas();
                    }

                    @Override
                    public void authoUserFailureCallback(int status) {
                        if (status == 409) {
                            showToolTipText("帐号绑定状态不正常，请登陆重新绑定后再使用，现已切换为体验用户。");
                        }
                        HomePage.this.getApp().setLoginUser(lmgr.getDefaultLoginUser());
                        AppStaticData.isDefaultUser = true;
                        lmgr.saveLastLoginUser(HomePage.this.getApp().getLoginUser());
                        loginedInitsDatas();
                    }

                    @Override
                    public void accessNetworkFailureCallback(int status) {
                        handleHttpNot200(status);
                    }
                });
            }
        });
    }

    /**
     * Reached directly from onCreate or after login. Starts the notification service by its action
     * name, then requests the product list for the login user. On success the products are cached
     * and initDatas, initsProducts and inituserMediaServer run in that order, each queuing its own
     * requests. Errors go to the shared failure dialogs, which also dismiss the progress dialog.
     */
    public void loginedInitsDatas() {
        Log.d("my_tag", "loginedInitsDatas");
        progressDialog.setMessage("正在获取业务数据.请稍等....");
        startService(new Intent("com.zentalix.rock.gdtraffic.activity.services.NotifyService"));
        ProductServices ps = new ProductServices();
        ps.setContext(this);
        User user = getApp().getLoginUser();
        GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        ps.findProductlist(user, baseinfo, new ServicesCallBack() {
            @Override
            public void successCallback(Vector datas) {
                DataCache.getInstance().setProducts(datas);
                initDatas();
                initsProducts();
                inituserMediaServer();
            }

            /**
             * http-200,xml-!200！
             */
            @Override
            public void shandleXmlNot200(int status) {
                HomePage.this.handleXmlNot200(status);
                Log.d("my_tag", "http---200,xml---!200！---1");
            }

            /**
             * http-!200！获取产品列表
             */
            @Override
            public void shandleHttpNot200(int status) {
                HomePage.this.handleHttpNot200(status);
            }
        });
    }

    public void initsProducts() {
        DeviceServices ds = new DeviceServices();
        ds.setContext(this);
        User user = getApp().getLoginUser();
        GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        // key: DEFULT_CIYT_user.username
        // value:curCityName
        String city = settings.getString("DEFULT_CIYT_" + user.getUsername(), "");
        // City precedence: the cached device product's city wins. Next, if curCityName is already
        // set, the login user's city is used. Next comes the saved per-user city. If that is
        // empty, the user's own city is taken. For example, with no device city, no curCityName
        // and a saved "A", the city stays "A".
        String tempCity = this.getApp().getLoginUser().getCity();
        String dataCity = DataCache.getInstance().getDevices().getProduct().getCity();
        if (dataCity != null && !"".equals(dataCity)) {
            city = dataCity;
        } else if (curCityName != null && !"".equals(curCityName)) {
            city = tempCity;
        } else if (city == null || city.equals("")) {
            city = user.getCity();
        }
        List<FindproductlistResp> datas = DataCache.getInstance().getProducts();
        // Still no city: take the first product's city. An empty list makes get(0) throw, which is
        // swallowed, so the city stays empty.
        if (city == null || city.equals("")) {
            try {
                FindproductlistResp r = datas.get(0);
                city = r.getCity();
            } catch (Exception e) {
            }
        }
        // cityNameList is rebuilt from every product, with the city suffix appended to each name.
        // Each product whose city equals the chosen one sets productCode and the default product,
        // so the last match wins. For example, products [A, B] with city B give B's code and a
        // list of both names.
        AppStaticData.cityNameList.clear();
        for (int i = 0; i < datas.size(); i++) {
            FindproductlistResp r = datas.get(i);
            if (r.getCity().equals(city)) {
                productCode = r.getCode();
                this.getApp().setProductCode(productCode);
                DataCache.getInstance().setDefautFindproductlistResp(r);
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("city_name", r.getCity() + "市");
            AppStaticData.cityNameList.add(map);
        }
        // If no product matched and the list is not empty, the first product's code and city are
        // used instead.
        if (productCode == null || productCode.equals("")) {
            if (datas.size() > 0) {
                FindproductlistResp r = datas.get(0);
                productCode = r.getCode();
                this.getApp().setProductCode(productCode);
                city = r.getCity();
                DataCache.getInstance().setDefautFindproductlistResp(r);
            }
        }
        // city是获取到的城市名称
        curCityName = city;
        // initCityID reads curCityName, so it must run after curCityName is assigned.
        initCityID();
        // 最终取得城市名称.
        if (curCityName == null || curCityName.equals("")) {
            curCityName = "选择城市";
        }
        // The title gets the city suffix and a drop-down arrow; tapping it opens the city switcher
        // through topTitleClickHandler.
        resetTitile(curCityName + "市");
        this.getApp().getLoginUser().setCity(curCityName);
        top_title_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_xl_down_blue, 0);
        // 如果处于非登录注册登录用户,请求已绑设备信息列表.
        if (AppStaticData.isDefaultUser) {
            // Trial users go straight to the config request. Other users first have their device
            // list cached, and the config request follows in that success callback.
            initsMobileclientcfg();
        } else {
            ds.getMyDeviceList(user, baseinfo, new ServicesCallBack() {
                @Override
                public void successCallback(Vector datas) {
                    DataCache.getInstance().setMyDevices(datas);
                    initsMobileclientcfg();
                }

                /**
                 * http-200,xml-!200！
                 */
                @Override
                public void shandleXmlNot200(int status) {
                    HomePage.this.handleXmlNot200(status);
                }

                /**
                 * http-!200！获取产品列表
                 */
                @Override
                public void shandleHttpNot200(int status) {
                    HomePage.this.handleHttpNot200(status);
                }
            });
        }
    }

    /**
     * Builds the URL, for example curCityId "X" gives BASE_URL_HEAD + "X" + BASE_URL_TAIL, fetches
     * it and returns its "weatherinfo" object. Any failure is printed and yields null, so a caller
     * must handle null. curCityId must be set by initCityID first, or the text "null" goes into
     * the URL.
     */
    private JSONObject jsonForWeather() {
        JSONObject weatherInfoJSONO = null; //天气信息JSONO
        try {
            String weatherJSONOUrl = BASE_URL_HEAD + curCityId + BASE_URL_TAIL;
            JSONObject weatherJSONO = JSONUtil.getJSON(weatherJSONOUrl);
            weatherInfoJSONO = weatherJSONO.getJSONObject("weatherinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherInfoJSONO;
    }

    /**
     * Media server lists are cached per username in DataCache, and a request is queued only when
     * the current user has no entry yet. A 200/200 reply is deduplicated with
     * MediaServerUtil.removeDuplicate and then cached. Any other status is only shown as a log
     * tooltip and nothing is cached, so the next call requests again.
     */
    private void inituserMediaServer() {
        Vector<MediaServerlistResp> mediaServerlistResp = DataCache.getInstance().getCurrentAccoutMediaServers().get(getApp().getLoginUser().getUsername());
        if (mediaServerlistResp == null) {
            MessageHandler messageHandler = new MessageHandler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (getHttpRespStatus()) {
                        case 200:
                            switch (getXmlRespStatus()) {
                                case 200:
                                    Log.i("DEVICE ", "DEVICE LIST 成功" + getDatas().size() + " " + this.getRespCmd());
                                    Vector<Resp> datas = getDatas();
                                    Vector<MediaServerlistResp> mediaServerlistResps = (Vector<MediaServerlistResp>) MediaServerUtil.removeDuplicate(datas);
                                    DataCache.getInstance().getCurrentAccoutMediaServers().put(getApp().getLoginUser().getUsername(), mediaServerlistResps);
                                    logByToolTipText("加载用户数据成功");
                                    break;
                                default:
                                    logByToolTipText("加载用户数据XML：" + getXmlRespStatus());
                                    break;
                            }
                            break;
                        default:
                            logByToolTipText("加载用户数据HTTP:" + getHttpRespStatus());
                            break;
                    }
                }
            };
            Task task = new Task();
            task.setCmd(HttpCmd.mediaserverList.getValue());
            MediaServerlistReq vo = new MediaServerlistReq();
            vo.setUsername(getApp().getLoginUser().getUsername());
            vo.setPassword(getApp().getLoginUser().getPassword());
            // The account field carries the username as well.
            vo.setAccount(getApp().getLoginUser().getUsername());
            vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
            task.setReqVo(vo);
            task.setHttpClient(HttpClient.getInstance());
            task.setHandler(messageHandler);
            HttpServices.getInstance().tasksQueues.put(task);
        }
    }

    @Override
    public void handleXmlNot200(int status) {
        accessXmlFailureRedo(status);
    }

    @Override
    public void handleHttpNot200(int status) {
        accessNetworkFailureRedo(status);
    }

    /**
     * Requests the module config for the current app id. Its reply builds the home grid and then
     * calls checkSoftVersion.
     */
    public void initsMobileclientcfg() {
        User user = getApp().getLoginUser();
        GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This reply ends the startup wait, so the progress dialog is dismissed first,
                // whatever the status.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // checkSoftVersion runs once on every path. Each branch of the inner switch
                // returns after calling it, so case 200 never falls through into default, and the
                // HTTP-error path reaches the call after the switch.
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                Vector<Resp> datas = getDatas();
                                if (datas != null && !datas.isEmpty()) {
                                    // 数据加载完成.
                                    analyseMobileclientcfg(datas);
                                    checkSoftVersion();
                                } else {
                                    showToolTipText("没有加载相关连接到数据.");
                                    checkSoftVersion();
                                }
                                return;
                            default:
                                handleXmlNot200(getXmlRespStatus());
                                checkSoftVersion();
                                return;
                        }
                    default:
                        Log.d("my_tag", "http---!200");
                        handleHttpNot200(getHttpRespStatus());
                }
                checkSoftVersion();
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.mobileclientcfg.getValue());
        MobileclientcfgReq vo = new MobileclientcfgReq();
        vo.setPassword(user.getPassword());
        vo.setUsername(user.getUsername());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        // 获取应用id
        String appid = AppStaticData.currentId.replace("-", "_");
        vo.setAppid("APPID_" + appid);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Rebuilds the home module list from the config reply. Location HOME_SHOW_LOCATION goes to the
     * home grid and INFO_SHOW_LOCATION to mobileclientcfgs_four. Entries whose client code is "不需使用"
     * go to mobileclientcfgs_four whatever their location. Any other location is dropped.
     */
    public void analyseMobileclientcfg(Vector datas) {
        // Only mobileclientcfgs is cleared here; AppStaticData.mobileclientcfgs_four is only
        // appended to. Reply order is kept, and it becomes the button order.
        mobileclientcfgs.clear();
        for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
            MobileclientcfgResp vo = (MobileclientcfgResp) iterator.next();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", vo.getTitle());
            map.put("typeid", vo.getTypeid());
            map.put("client_code", vo.getClientcode());
            map.put("weburl", vo.getWeburl());
            map.put("location", vo.getShowlocaltion());
            map.put("obj", vo);

            if ("不需使用".equals(vo.getClientcode())) {
                AppStaticData.mobileclientcfgs_four.add(map);
                continue;
            }
            // 业务
            if (HOME_SHOW_LOCATION == vo.getShowlocaltion()) {
                mobileclientcfgs.add(map);
            } else if (INFO_SHOW_LOCATION == vo.getShowlocaltion()) {
                // 最新动态
                AppStaticData.mobileclientcfgs_four.add(map);
            }
        }
        // The grid is built only after the whole reply has been sorted.
        myregListener();
    }

    /**
     * Requests up to three banner ads for the current app id. The reply handler loads each ad's
     * image and then starts the rotation through initAdRound.
     */
    private void initsAdvertise() {
        GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        User user = getApp().getLoginUser();
        MessageHandler messageHandler = new MessageHandler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                Vector<Resp> datas = getDatas();
                                if (datas != null && !datas.isEmpty()) {
                                    try {
                                        // The cache output stream is flushed before the ads load;
                                        // an IOException is printed and loading goes on.
                                        DataCache.getInstance().getOutStream().flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The three ad collections are cleared before reloading, so a
                                    // repeated reply does not append duplicates. Each loadAdItem
                                    // fetches its image inside this handler, one after another.
                                    advertiseIds.clear();
                                    advertiseRelationUrl.clear();
                                    adBitmaps.clear();
                                    for (Iterator<Resp> iterator = datas.iterator(); iterator.hasNext();) {
                                        AdvertiseResp resp = (AdvertiseResp) iterator.next();
                                        loadAdItem(resp);
                                    }
                                    initAdRound();
                                } else {
                                    showToolTipText("没有加载到广告数据.");
                                }
                                break;
                            default:
                                handleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        handleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.advertise.getValue());
        AdvertiseReq vo = new AdvertiseReq();
        vo.setAccessUrl(baseinfo.getMobileUrl());
        // A count of 3 matches the three indicator dots that initAdRound handles.
        vo.setCount(3);
        vo.setType(1);
        // 获取应用id
        String default_app_id = this.getApp().getString(R.string.default_app_id);
        AppStaticData.currentId = settings.getString("K_APP_ID", default_app_id);
        String appid = AppStaticData.currentId.replace("-", "_");
        vo.setAppid("APPID_" + appid);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * The id and URL are added once the image is fetched, so an ad whose image fails keeps no
     * slot in advertiseIds and advertiseRelationUrl, and their indices match the bitmaps.
     */
    private void loadAdItem(AdvertiseResp vo) {
        // An OutOfMemoryError asks for garbage collection and skips the ad. Any other exception
        // shows a toast and skips it. Two ads with the same seq id share one map entry while both
        // ids go into the lists, so adBitmaps.size() counts them once.
        try {
            byte[] data = AdImageUtil.getImage(vo.getImageurl());
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            adBitmaps.put("" + vo.getAdvertiseseqid(), bitmap);
            advertiseIds.add(vo.getAdvertiseseqid());
            advertiseRelationUrl.add(vo.getRelationurl());
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(HomePage.this, "加载图片有误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fits the dots to the image count. With 0 or 1 images all three are hidden. With 2, the
     * middle dot is hidden and removed, so index 0 maps to the first dot and index 1 to the third.
     * With 3, all stay. Astake starts in every case: with one image it republishes index 0 every 2
     * s, and with none it returns at once.
     */
    private void initAdRound() {
        adRounds.add((ImageView) findViewById(R.id.ad_round0));
        adRounds.add((ImageView) findViewById(R.id.ad_round1));
        adRounds.add((ImageView) findViewById(R.id.ad_round2));
        switch (adBitmaps.size()) {
            case 0:
                for (int i = 0; i < adRounds.size(); i++) {
                    adRounds.get(i).setVisibility(View.GONE);
                }
                break;
            case 1:
                for (int i = 0; i < adRounds.size(); i++) {
                    adRounds.get(i).setVisibility(View.GONE);
                }
                break;
            case 2:
                adRounds.get(1).setVisibility(View.GONE);
                adRounds.remove(1);
                break;
        }
        astake = new Astake();
        astake.execute();
    }

    /**
     * Reports a banner click for one seq id with the user's credentials. A 200/200 reply only
     * shows a tooltip; other statuses open the shared failure dialogs.
     */
    private void submitAdvertise(int advertiseId) {
        GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        User user = getApp().getLoginUser();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                Vector<Resp> datas = getDatas();
                                if (datas != null && !datas.isEmpty()) {
                                    showToolTipText("感谢客户支持！欢迎进入！");
                                } else {
                                    showToolTipText("提交未完成");
                                }
                                break;
                            default:
                                handleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        handleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.submitadvertiseclickevent.getValue());
        SubmitAdvertiseClickeventReq vo = new SubmitAdvertiseClickeventReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        vo.setAdvertiseseqid(advertiseId);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Scans an XML resource of alternating key and string elements. Each key's text is remembered,
     * and the string after the key equal to curCityName becomes curCityId. For example, key "A"
     * followed by string "X" with curCityName "A" sets curCityId to "X". nextText leaves the
     * parser on the end tag, and next() moves past it.
     */
    private void initCityID() {
        XmlResourceParser xrp = this.getResources().getXml(com.zentalix.rock.view.R.menu.menu_login);
        try {
            String tempCityName = "";
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = xrp.getName();
                    if (tagName.equals("key")) {
                        tempCityName = xrp.nextText();
                    } else if (tagName.equals("string")) {
                        if (tempCityName.equals(curCityName)) {
                            curCityId = xrp.nextText();
                            break;
                        }
                    }
                }
                xrp.next();
            }
            // The fixed fallback id is set only when no key was read at all. If keys were read but
            // none matched, curCityId keeps its earlier value, which is null on a first run. Parse
            // exceptions are swallowed, and the parser is closed either way.
            if (tempCityName == null || tempCityName.equals("")) {
                curCityId = "101280401";
            }
        } catch (Exception e) {
        }
        xrp.close();
    }

    /**
     * Looks for one fixed package among the installed ones and, only if it is neither a system app
     * nor an updated system app, saves that uid's received plus sent traffic under START_TOTAL. If
     * there is no such package, nothing is written.
     */
    private void saveStartTotal() {
        String packageName1 = "com.zentalix.rock.gdtraffic.activity.hnmobile";
        final List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : packs) {
            if (p.packageName.equalsIgnoreCase(packageName1)) {
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    // filtering system apps ;
                    int appid = p.applicationInfo.uid;
                    // Bytes become KB by integer division, then MB rounded half up to two
                    // decimals. Example: 3,145,728 received and 1,048,576 sent give 3072 + 1024 =
                    // 4096 KB, which is 4.00 MB. TrafficStats returns -1 when per-uid stats are
                    // unsupported, and -1 / 1024 is 0 here.
                    long rxdata = TrafficStats.getUidRxBytes(appid) / 1024;
                    long txdata = TrafficStats.getUidTxBytes(appid) / 1024;
                    long data_total = rxdata + txdata;
                    report_total = new BigDecimal((double) data_total / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    settings.edit().putFloat(AppStaticData.START_TOTAL, report_total).commit();
                }
            }
        }
    }

    /**
     * Maps a client code to its home icon. Null maps to the condition icon and any unlisted code
     * to the hall icon. Codes 10000 and 100001 have icons here but no branch in doAction, so
     * tapping them shows the not-yet-available tooltip.
     */
    private int praseModuleIcon(String iconStr) {
        if (iconStr == null)
            return R.drawable.a_xml_home_condition;
        if ("1000".equals(iconStr)) {
            return R.drawable.a_xml_home_condition;
        } else if ("1001".equals(iconStr)) {
            return R.drawable.a_xml_home_info;
        } else if ("1002".equals(iconStr)) {
            return R.drawable.a_xml_home_train;
        } else if ("1003".equals(iconStr)) {// 公交查询
            return R.drawable.a_xml_home_bus;
        } else if ("1004".equals(iconStr)) {
            return R.drawable.a_xml_home_trip;
        } else if ("1005".equals(iconStr)) {
            return R.drawable.a_xml_home_helper;
        } else if ("1006".equals(iconStr)) {
            return R.drawable.a_xml_home_limit;
        } else if ("1007".equals(iconStr)) {// 车友俱乐部
            return R.drawable.a_xml_home_club;
        } else if ("1008".equals(iconStr)) {
            return R.drawable.a_xml_home_eyes;
        } else if ("1009".equals(iconStr)) {// 营业厅
            return R.drawable.a_xml_home_hall;
        } else if ("1011".equals(iconStr)) {// 违章查询
            return R.drawable.a_xml_home_charge;
        } else if ("10000".equals(iconStr)) {
            return R.drawable.a_xml_home_bus;
        } else if ("100001".equals(iconStr)) {
            return R.drawable.a_xml_home_club;
        } else if ("1010".equals(iconStr)) {
            return R.drawable.a_xml_home_eyes;
        } else {
            return R.drawable.a_xml_home_hall;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the title after returning, for example from the city switcher. The cached
        // device product's city comes first; next, if curCityName is set, the login user's city is
        // shown. super.onResume runs after the title update, followed by the stats call.
        String tempCity = this.getApp().getLoginUser().getCity();
        String dataCity = DataCache.getInstance().getDevices().getProduct().getCity();
        if (dataCity != null && !"".equals(dataCity)) {
            resetTitile(dataCity);
        } else if (curCityName != null && !"".equals(curCityName)) {
            resetTitile(tempCity);
        }
        super.onResume();
        XPStat.onResume(HomePage.this);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background thread, so the sleep in doInBackground throws
        // InterruptedException and the rotation loop ends.
        if (astake != null)
            astake.cancel(true);
        super.onDestroy();
    }

    /**
     * 监听事件.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and answered with an exit dialog. Confirming clears all
        // activities and shows the welcome page, and dismissing keeps this page. Other keys go to
        // the superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 提示用户是否退出.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentUtil.switchIntentClearAllActivityCache(HomePage.this, WellcomePage.class);
                }
            };
            HomePage.this.showConfirmDialog("退出", "你确定要退出程序吗?", listener);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void topTitleClickHandler() {
        // Opens the city switcher. onResume then refreshes the title when the user returns.
        Bundle bundle = new Bundle();
        bundle.putString("from", HomePage.class.getName());
        IntentUtil.switchIntent(HomePage.this, SwicthCityPage.class, bundle);
    }

    @Override
    public void topLeftClickHandler() {
    }

    @Override
    public void topRightClickHandler() {
        // The right title button opens a fixed companion package through openApp.
        openApp("com.xtownmobile.zhgd");
    }

    /**
     * 启动指定的应用，未安装时提示下载.
     */
    private void openApp(String packageName) {
        // Whether the package is installed is tested with getPackageInfo. Not being installed
        // raises NameNotFoundException, which leads to a dialog that opens a download page. An
        // installed app is started by the class of its launch intent, with MAIN action, new-task
        // and reset-if-needed flags, and the saved "param" setting as an extra. Any other
        // exception is printed.
        try {
            if (getPackageManager().getPackageInfo(packageName, 0) != null) {
                PackageManager pm = getPackageManager();
                Intent intentForPackage = pm.getLaunchIntentForPackage(packageName);
                ComponentName cn = intentForPackage.getComponent();
                String className = cn.getClassName();
                Intent intentForStart = new Intent("android.intent.action.MAIN");
                intentForStart.setClassName(packageName, className);
                intentForStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                String param = settings.getString("param", "");
                intentForStart.putExtra("param", param);
                startActivity(intentForStart);
            } else {
                showToolTipText("暂未下载");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("http://apps.example/mobile_pj/app_zhgd/index.html");
                    Intent it = new Intent("android.intent.action.VIEW", uri);
                    startActivity(it);
                }
            };
            showConfirmDialog("下载通知", "还没有下载-智慧城市-吧！点击确定下载！", listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning from wireless settings, which is started with request 0, does nothing here; no
     * data is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Rotates the banner in the background. Every 2000 ms it publishes index i, then wraps i back
     * to 0. With three bitmaps the sequence is 0, 1, 2, 0, … every 2 s. The loop only ends if
     * adBitmaps becomes empty or the thread is interrupted, as onDestroy does by cancelling it.
     * With no bitmaps it never starts.
     */
    class Astake extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The bound i < adBitmaps.size() is checked on every pass. Each pass sleeps 2 s,
            // publishes i for the UI thread, records it in adIndex, then advances i, wrapping to 0
            // at the image count.
            int i = 0;
            try {
                // 循环轮播广告图片
                while (i < adBitmaps.size()) {
                    Thread.sleep(2000);
                    publishProgress(i);
                    adIndex = i;
                    i++;
                    if (i >= adBitmaps.size())
                        i = 0;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread. Every dot is reset to the plain drawable, the banner shows
            // the bitmap for advertiseIds[i], and dot i is highlighted. For example, i = 1 with
            // ids [7, 9] shows bitmap "9" and highlights the second dot in adRounds.
            for (int i = 0; i < adRounds.size(); i++) {
                adRounds.get(i).setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.point));
            }
            String adId = "" + String.valueOf(advertiseIds.get(values[0]));
            adImg.setImageBitmap(adBitmaps.get(adId));
            adRounds.get(values[0]).setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.select_point));
            super.onProgressUpdate(values);
        }
    }

    /**
     * Click and long-click handler for one module, attached to both its button and the button's
     * parent layout. A disabled module gets disableAction instead of its normal action. Both paths
     * clear the parent's pressed state, which MySimpleOnGestureListener.onDown set.
     */
    class MyHomePageOnClickListener implements View.OnClickListener, View.OnLongClickListener {
        HomePageModule action;

        MyHomePageOnClickListener(HomePageModule action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action.isDisableModuleOpera()) {
                LogUtil.info(getClass(), "onClick isDisableModuleOpera:");
                action.disableAction();
                RelativeLayout moduleLayout = (RelativeLayout) action.getModuleButton().getParent();
                moduleLayout.setPressed(false);
            } else if (action != null) {
                action.doClickAction();
                RelativeLayout moduleLayout = (RelativeLayout) action.getModuleButton().getParent();
                moduleLayout.setPressed(false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true, consuming the long click, for a disabled module. Otherwise it returns
            // whatever doLongClickAction returns, and the highlight is cleared only when that is
            // true.
            boolean isLongClick = false;
            if (action.isDisableModuleOpera()) {
                action.disableAction();
                LogUtil.info(getClass(), "onLongClick isDisableModuleOpera:");
                RelativeLayout moduleLayout = (RelativeLayout) action.getModuleButton().getParent();
                moduleLayout.setPressed(false);
                isLongClick = true;
            } else if (action != null) {
                LogUtil.info(getClass(), "onLongClick action is not null:");
                isLongClick = action.doLongClickAction();
                if (isLongClick) {
                    RelativeLayout moduleLayout = (RelativeLayout) action.getModuleButton().getParent();
                    moduleLayout.setPressed(false);
                }
            }
            return isLongClick;
        }
    }

    /**
     * One gesture detector per module, appended in actionList order by myregListener and looked up
     * by index in MyOnTouchListener.
     */
    final List<GestureDetector> detectors = new ArrayList<GestureDetector>();

    /**
     * Feeds a module button's touch events to the detector at the module's index. Views other than
     * a Button return false, so their normal touch handling is left alone.
     */
    class MyOnTouchListener implements View.OnTouchListener {
        int index = -1;

        MyOnTouchListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            if (v instanceof Button) {
                // onDown returns false, so on ACTION_DOWN this returns false and the button's own
                // touch handling still runs, which keeps its click and long-click listeners
                // working.
                result = detectors.get(index).onTouchEvent(event);
            }
            return result;
        }
    }

    /**
     * Mirrors a module button's press state onto its parent layout, so the whole tile highlights
     * together.
     */
    class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        Button button = null;

        public MySimpleOnGestureListener(Button button) {
            this.button = button;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil.info(getClass(), "onDown:");
            RelativeLayout moduleLayout = (RelativeLayout) button.getParent();
            moduleLayout.setPressed(true);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.info(getClass(), "onScroll:");
            RelativeLayout moduleLayout = (RelativeLayout) button.getParent();
            moduleLayout.setPressed(false);
            return true;
        }

    }

}
