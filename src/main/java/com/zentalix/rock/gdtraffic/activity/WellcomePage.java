/*
 * Runs the launch screen that decides which account the app signs in with, then opens
 * BottomMenuHomePage. onCreate reads an optional "param" extra from a calling app, loads the saved
 * logins newest first, and queues a getbaseinfo request. Its handler either asks for the phone
 * number on a 3G network or goes straight to loginWithZHJLB. The phone number path checks the
 * number with iszhlbUser, which may call fixedserver to repoint the server before logging in.
 * Every request is a Task put on the shared HttpServices queue and answered in a MessageHandler,
 * and these share login_Account, login_passoword and the application's base info and login user.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zentalix.rock.gdtraffic.abs.SuperActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.other.NetManeger;
import com.zentalix.rock.gdtraffic.services.LoginUserManager;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.services.UserServices;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.vo.SystemId;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.callback.GetAppIdCallBack;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.CustomerHttpClient;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.AppIdDefaulValue;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.FixedserverReq;
import com.zentalix.zb.http.vo.FixedserverResp;
import com.zentalix.zb.http.vo.GetbaseinfoReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GetmyinfoReq;
import com.zentalix.zb.http.vo.GetmyinfoResp;
import com.zentalix.zb.http.vo.GetphonenumberReq;
import com.zentalix.zb.http.vo.GetphonenumberResp;
import com.zentalix.zb.http.vo.ValidZhlbUserReq;
import com.zentalix.zb.http.vo.ValidZhlbUserResp;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.MapUtil;
import com.zentalix.zb.util.PhoneUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 登陆页面
 *
 */
public class WellcomePage extends SuperActivity {


    /**
     * Created, with this activity as its context, only in initsServerInfo; it is null until that
     * runs.
     */
    LoginUserManager lmgr;
    /**
     * Rows of the USERLOGIN table sorted by lastTime descending, so index 0 is the most recently
     * used account. An empty list makes the handlers fall back to the current values or the "test"
     * account.
     */
    List<Map<String, Object>> dbLoginedUserList;

    SystemId systemid;

    /**
     * Credentials that loginWithZHJLB sends. They stay "test"/"test" unless the caller's param,
     * the phone number lookup or the newest saved login replaces them, and the login success
     * callback treats the account "test" as the default user.
     */
    String login_Account = "test";// 用户名,作为第三方接口用来跳转
    String login_passoword = "test";

    /**
     * Set only by a successful phone number lookup.
     */
    private String phoneNumber = "";

    /**
     * One User instance shared by loginWithZHJLB and its callbacks. It becomes the application's
     * login user after a successful login or after the fallback to "test".
     */
    final User user = new User();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the parts of a launching URI, if there is one; the values are only logged and not
        // used later.
        Uri data = getIntent().getData();
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("url: " + data.toString());
            sb.append("\nscheme: " + data.getScheme());
            sb.append("\nhost: " + data.getHost());
            sb.append("\npath: ");
            List<String> pathList = data.getPathSegments();
            for (int i = 0; pathList != null && i < pathList.size(); i++) {
                sb.append("/" + pathList.get(i));
            }
            sb.append("\nquery: ?" + data.getQuery());
            Log.i("data", "sb:" + sb.toString());
        }

        Intent intent = getIntent();

        String paramString = "";
        if (intent != null) {
            paramString = intent.getStringExtra("param");
            // Any non-empty "param" switches on third-party mode, which later stops the
            // saved-login and phone-number lookups from replacing the account.
            if (paramString != null && !"".equals(paramString)) {
                AppStaticData.isThirdAPP = true;
                // The account is taken only when the text is over 50 characters and holds both
                // markers. 14 is the length of "login_Account=", so for
                // "...login_Account=abc&XWtokenExpired=..." the substring yields "abc", which is
                // also used as the password.
                if (paramString.length() > 50 && paramString.contains("login_Account=") && paramString.contains("&XWtokenExpired")) {
                    AppStaticData.isDefaultUser = false;
                    login_Account = paramString.substring(paramString.indexOf("login_Account=") + 14, paramString.indexOf("&XWtokenExpired"));
                    login_passoword = login_Account;
                }
            }
            // Whenever there is an intent, the raw param is written to settings and replaces the
            // value from an earlier launch.
            settings.edit().putString("param", paramString).commit();
        }

        // Intent.getExtras returns null when the launch has no extras, and the resulting exception
        // is swallowed so start-up continues. A non-empty "from" extra instead tears down the
        // application and closes this screen before anything is loaded.
        try {

            String from = getIntent().getExtras().getString("from");
            if (from != null && !from.equals("")) {
                getApp().destroyApplication();
                this.finish();
                return;
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_wellcome_page);
        // 在WebView中显示Html  
        WebView webView = (WebView) this.findViewById(R.id.webview_wellcome);
        String htmlstring = getResources().getString(R.string.sumUrl);
        // Hands the sumUrl string resource and the WebView to the shared HttpClient.
        HttpClient.getInstance().sendSumUrl(htmlstring, webView);
        getApp().startApplication();
        getApp().getSettings().getString("K_APP_ID", "");
        getApp().getSettings().getString("K_APP_NAME", "");

        View mainForm = this.findViewById(R.id.wellcome_form);
        if (this.getString(this.getApp().getApplicationInfo().labelRes).equals("沃行路况")) {
            mainForm.setBackgroundResource(R.drawable.wellcome_wxlk);
        } else {
            mainForm.setBackgroundResource(R.drawable.wellcome_wxlk);
        }


        // This list must be loaded before getBaseInfo is called, because that request's handler
        // reads it.
        dbLoginedUserList = DBUtil.bopDB(this).query("SELECT * FROM USERLOGIN ORDER BY lastTime DESC ", null);
        // Starts the asynchronous chain; onCreate returns before any server reply arrives.
        getBaseInfo();
    }

    /**
     * Alternative start path: it builds the default app settings from string resource ids and lets
     * PhoneUtil.setApplicationId fetch the base info itself.
     */
    public void initsServerInfo() {
        lmgr = new LoginUserManager();
        lmgr.setContext(this);

        AppIdDefaulValue vo = new AppIdDefaulValue();
        // The setters receive resource ids rather than text, and the app name uses the label
        // resource id.
        vo.setDefault_app_id(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_id);
        vo.setDefault_app_name(this.getApplication().getApplicationInfo().labelRes);
        vo.setDefault_app_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_url);
        vo.setDefault_bop_ip(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_bop_ip);
        vo.setDefault_bop_port(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_bop_port);
        vo.setDefault_ice_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_ice_url);
        vo.setDefault_submit_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_submit_url);
        vo.setDefault_app_operators(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_operators);
        vo.setDefault_app_province(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_province);

        PhoneUtil.setApplicationId(this, settings, vo,
                new GetAppIdCallBack() {
                    @Override
                    public void callback(GetbaseinfoResp baseinfo, int status) {
                        // Status 0 is treated as the app being withdrawn: the dialog is shown,
                        // then the activity finishes and the process exits.
                        if (status == 0) {
                            showAlertDialog("此应用程序现已停止使用.");
                            finish();
                            System.exit(0);
                        } else {
                            getApp().setBaseinfo(baseinfo);
                            // Third-party launches log in with the account taken from param; other
                            // launches go straight to the home page without a login call.
                            if (AppStaticData.isThirdAPP) {
                                loginWithZHJLB();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("from", WellcomePage.class.getName());
                                Intent intent = new Intent();
                                intent.setClass(WellcomePage.this, BottomMenuHomePage.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /*
     * 智慧加礼包登陆
     */
    private void loginWithZHJLB() {
        // Logs in with the current login_Account and login_passoword, and copies the ZHJ user flag
        // from the application's current login user, so a flag set by iszhlbUser is carried over.
        // The dialog shown here is dismissed by the success and HTTP error callbacks.
        progressDialog.setMessage("正在登陆,请稍候...");
        progressDialog.show();

        UserServices us = new UserServices();
        us.setContext(this);
        // Records the account used for this attempt in the shared static data before the request
        // is sent.
        AppStaticData.third_login_Account = login_Account;

        user.setPassword(login_passoword);
        user.setUsername(login_Account);
        user.setZhjUser(getApp().getLoginUser().isZhjUser());
        us.setZHJUser(getApp().getLoginUser().isZhjUser());
        us.imeilogin(user, getApp().getBaseinfo(), new ServicesCallBack() {

                    @Override
                    public void successCallback(Vector datas) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Any account other than "test" marks the session as not the default user;
                        // a "test" login leaves the flag as it was.
                        if (!login_Account.equals("test")) {
                            AppStaticData.isDefaultUser = false;
                        }

                        Bundle bundle = new Bundle();
                        // The shared user becomes the login user only after the server accepts it.
                        getApp().setLoginUser(user);
                        bundle.putString("from", WellcomePage.class.getName());
                        Intent intent = new Intent();
                        intent.setClass(WellcomePage.this,
                                BottomMenuHomePage.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void shandleXmlNot200(int status) {
                        // When the XML status is not 200, the screen switches to the "test"
                        // account and still opens the home page, so a failed login leads into the
                        // app.
                        showToolTipText("获取用户信息失败，已切换至体验账号登陆！");
                        AppStaticData.isDefaultUser = true;
                        user.setPassword("test");
                        user.setUsername("test");
                        getApp().setLoginUser(user);

                        Bundle bundle = new Bundle();
                        bundle.putString("from", WellcomePage.class.getName());
                        Intent intent = new Intent();
                        intent.setClass(WellcomePage.this,
                                BottomMenuHomePage.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void shandleHttpNot200(int status) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // HTTP-level failures keep this screen open and go to the inherited
                        // handleHttpNot200.
                        WellcomePage.this.handleHttpNot200(status);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        // Returning true consumes the Back key, so the system does not close the activity. Only
        // the OK button of the confirm dialog acts, calling
        // IntentUtil.switchIntentClearAllActivityCache with this class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    IntentUtil.switchIntentClearAllActivityCache(
                            WellcomePage.this, WellcomePage.class);

                }

            };
            showConfirmDialog("退出", "你确定要退出程序吗?", okListener);
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    /**
     * Requests base info for this app id. The reply stores the server data that later requests
     * read through getApp().getBaseinfo(), so the phone number, ZHJ and login steps depend on this
     * one.
     */
    public void getBaseInfo() {
        MessageHandler message = new MessageHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (getXmlRespStatus() == 200) {
                    GetbaseinfoResp vo = (GetbaseinfoResp) getDatas().get(0);
                    getApp().setBaseinfo(vo);
                    getApp().setTempIp(vo.getIp());
                    getApp().setTempMobileUrl(vo.getMobileUrl());
                    getApp().setTempPort(vo.getPort());

                    NetManeger netManeger = new NetManeger();
                    // On a 3G connection the phone number is looked up to choose the account; on
                    // other networks that step is skipped.
                    if (netManeger.is3G(getApplicationContext())) {
                        getPhoneNumber();
                    } else {
                        // Only a normal launch with at least one saved login replaces the
                        // credentials with the newest saved account. Third-party launches keep the
                        // account taken from param.
                        if (!AppStaticData.isThirdAPP && dbLoginedUserList.size() >= 1) {
                            Map<String, Object> lastLoginUser = dbLoginedUserList.get(0);
                            String account = MapUtil.getString(lastLoginUser, "ACCOUNT");
                            String password = MapUtil.getString(lastLoginUser, "PASSWORD");
                            login_Account = account;
                            login_passoword = password;
                        }
                        loginWithZHJLB();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any non-200 reply is reported with a fixed status of 500 instead of the
                    // status received.
                    handleHttpNot200(500);
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.getbaseinfo.getValue());
        GetbaseinfoReq vo = new GetbaseinfoReq();

        AppIdDefaulValue uvo = new AppIdDefaulValue();
        uvo.setDefault_app_id(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_id);
        uvo.setDefault_app_name(this.getApplication().getApplicationInfo().labelRes);
        uvo.setDefault_app_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_url);
        uvo.setDefault_bop_ip(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_bop_ip);
        uvo.setDefault_bop_port(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_bop_port);
        uvo.setDefault_ice_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_ice_url);
        uvo.setDefault_submit_url(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_submit_url);
        uvo.setDefault_app_operators(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_operators);
        uvo.setDefault_app_province(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.default_app_province);

        // An app id saved in settings takes precedence, and the default_app_id string resource is
        // used only when none is saved. The same id is then sent as both username and system id.
        String appid = settings.getString("K_APP_ID", getString(uvo
                .getDefault_app_id()));

        vo.setUsername(appid);
        vo.setPassword("YOUR_BASE_SERVICE_PASSWORD");
        vo.setSystemid(appid);
        vo.setAccessUrl("http://203.0.113.10:8080/baseservice.do");

        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(message);
        // The request goes out through the shared HttpServices queue, and its result arrives in
        // the handler above.
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Asks for a per-user server using the application's login user, then calls loginWithZHJLB
     * whether or not the reply succeeded.
     */
    public void fixedserver(User user) {
        MessageHandler message = new MessageHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (getXmlRespStatus() == 200) {
                    FixedserverResp vo = (FixedserverResp) getDatas().get(0);
                    GetbaseinfoResp baseinfo = getApp().getBaseinfo();
                    // The returned URL replaces the mobile URL only if a POST to it answers 200,
                    // while the IP and port are copied as given.
                    if (isLinkServer(vo.getUrl())) {
                        baseinfo.setMobileUrl(vo.getUrl());
                    }
                    baseinfo.setIp(vo.getIp());
                    baseinfo.setPort(vo.getPort());
                    getApp().setBaseinfo(baseinfo);
                }
                // Runs after both outcomes, so a failed lookup keeps the base info stored by
                // getBaseInfo.
                loginWithZHJLB();
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.fixedserver.getValue());
        FixedserverReq vo = new FixedserverReq();
        vo.setAppID("YOUR_APP_ID");
        vo.setUsername(getApp().getLoginUser().getUsername());
        vo.setPassword(getApp().getLoginUser().getPassword());
        vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(message);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * 获取手机号码
     */
    public void getPhoneNumber() {
        MessageHandler message = new MessageHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                Log.i("data", "getPhoneNumber respStatus:" + getXmlRespStatus());
                if (getXmlRespStatus() == 200) {
                    GetphonenumberResp vo = (GetphonenumberResp) getDatas().get(0);
                    phoneNumber = vo.getPhone();
                    // The number is checked with iszhlbUser before login_Account is reassigned. On
                    // a normal launch the number becomes both account and password, while a
                    // third-party launch keeps the param account.
                    iszhlbUser(phoneNumber);
                    if (!AppStaticData.isThirdAPP) {
                        login_Account = phoneNumber;
                        login_passoword = phoneNumber;
                    }
                } else {

                    if (!AppStaticData.isThirdAPP) {
                        // On failure during a normal launch, the newest saved login is checked if
                        // one exists; otherwise the login goes ahead at once with the current
                        // values.
                        if (dbLoginedUserList.size() >= 1) {
                            Map<String, Object> lastLoginUser = dbLoginedUserList.get(0);
                            String account = MapUtil.getString(lastLoginUser, "ACCOUNT");
                            String password = MapUtil.getString(lastLoginUser, "PASSWORD");
                            login_Account = account;
                            login_passoword = password;

                            iszhlbUser(login_Account);
                            showToolTipText("获取手机号码失败，已切换为上次登陆账号登陆！");

                        } else {
                            showToolTipText("获取手机号码失败，已切换为体验账号登陆！");
                            loginWithZHJLB();
                        }
                    } else {
                        // Third-party launches check the account taken from param instead.
                        iszhlbUser(login_Account);
                        showToolTipText("获取手机号码失败，已切换智慧广东账号登陆！");
                    }


                }
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.getusernumber.getValue());

        GetphonenumberReq vo = new GetphonenumberReq();

        // Relies on getBaseInfo having stored base info first, because the URL is read from it.
        vo.setAccessUrl(getApp().getBaseinfo().getPhoneNumberUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(message);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Checks whether the given number belongs to a ZHJ gift package user. The request carries the
     * application's login user credentials, not login_Account.
     */
    public void iszhlbUser(String mobile) {
        MessageHandler message = new MessageHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                if (getXmlRespStatus() == 200) {
                    ValidZhlbUserResp vo = (ValidZhlbUserResp) getDatas().get(0);
                    // Result 1 flags the login user as a ZHJ user and goes through fixedserver,
                    // which calls loginWithZHJLB itself. Any other result, or a failed request,
                    // logs in directly.
                    if (vo.getResult() == 1) {//判断是否为智慧礼包 用户标识
                        User user = getApp().getLoginUser();
                        user.setZhjUser(true);
                        getApp().setLoginUser(user);
                        showToolTipText("欢迎您！智慧加礼包用户！");
                        fixedserver(user);
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        loginWithZHJLB();
                    }
                } else {
                    loginWithZHJLB();
                }
            }
        };
        Task task = new Task();
        task.setCmd(HttpCmd.validZhlbUser.getValue());
        ValidZhlbUserReq vo = new ValidZhlbUserReq();
        vo.setUsername(getApp().getLoginUser().getUsername());
        vo.setPassword(getApp().getLoginUser().getPassword());
        // The mobile URL comes from the base info stored by getBaseInfo, or as updated by
        // fixedserver.
        vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
        vo.setMobile(mobile);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(message);
        HttpServices.getInstance().tasksQueues.put(task);
    }


    /**
     * 获取用户密码
     */
    public void getMyInfo() {
        // Fetches the password for login_Account, then opens the home page whatever the outcome.
        // On success the login user gets login_Account and the returned password, and the local
        // login table is updated. On failure the newest saved login becomes the login user, or
        // "test" when none is saved.
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (getXmlRespStatus() == 200) {
                    GetmyinfoResp vo = (GetmyinfoResp) getDatas().get(0);

                    User user = getApp().getLoginUser();
                    user.setUsername(login_Account);
                    user.setPassword(vo.getPassword());
                    getApp().setLoginUser(user);

                    UserServices us = new UserServices();
                    us.setContext(WellcomePage.this);
                    us.loginUserUpdateLoaclDatabase(login_Account, vo.getPassword(), getApp().getLoginUser());
                } else {

                    if (dbLoginedUserList.size() >= 1) {
                        Map<String, Object> lastLoginUser = dbLoginedUserList.get(0);
                        String account = MapUtil.getString(lastLoginUser, "ACCOUNT");
                        String password = MapUtil.getString(lastLoginUser, "PASSWORD");
                        User luser = new User();
                        luser.setUsername(account);
                        luser.setPassword(password);
                        getApp().setLoginUser(luser);
                    } else {
                        showToolTipText("体验账号登陆！");
                        User luser = new User();
                        luser.setUsername("test");
                        luser.setPassword("test");
                        getApp().setLoginUser(luser);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("from", WellcomePage.class.getName());
                    Intent intent = new Intent();
                    intent.setClass(WellcomePage.this, BottomMenuHomePage.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    // Returning here stops the home page from being started a second time below.
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("from", WellcomePage.class.getName());
                Intent intent = new Intent();
                intent.setClass(WellcomePage.this, BottomMenuHomePage.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

        };

        Task task = new Task();
        task.setCmd(HttpCmd.getuserpassword.getValue());
        GetmyinfoReq vo = new GetmyinfoReq();
        vo.setUsernumber(login_Account);
        vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Probes a URL with an HTTP POST, using a client from CustomerHttpClient.getHttpClient(30000).
     * It returns true only for status 200; any exception, such as a malformed URL or no network,
     * yields false. The call blocks the thread it runs on until the request completes.
     */
    public boolean isLinkServer(String serverIP) {
        boolean b = false;
        try {
            HttpPost httppost = new HttpPost(serverIP);
            DefaultHttpClient httpClient = CustomerHttpClient
                    .getHttpClient(30000);
            HttpResponse httpResponse = httpClient.execute(httppost);

            StatusLine status = httpResponse.getStatusLine();
            if (status.getStatusCode() == 200) {
                b = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

}
