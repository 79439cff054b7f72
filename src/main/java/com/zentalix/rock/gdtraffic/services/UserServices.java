/*
 * Sends the app's account requests: password login, device-bound login, user-info fetch and device
 * binding. Each method builds a request object and attaches a MessageHandler that sorts the reply
 * first by HTTP status and then by the reply's own status, then hands the Task to HttpServices.
 * setContext must be called first, because imeilogin, bindImei and the local-save method reach
 * preferences, the phone identity and the database through that Context. A cancel flag, once set,
 * stays set for this instance and silences the callbacks of every request except the user-info
 * one.
 */
package com.zentalix.rock.gdtraffic.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zentalix.rock.gdtraffic.abs.SuperActivity;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.DefaultUser;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.BindimeiReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.ImeiloginReq;
import com.zentalix.zb.http.vo.ImeiloginResp;
import com.zentalix.zb.http.vo.LoginReq;
import com.zentalix.zb.http.vo.UserInfoReq;
import com.zentalix.zb.http.vo.UserInfoResp;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.PhoneUtil;
import com.zentalix.zb.util.UUIDUtil;

import java.util.Date;
import java.util.Map;

/**
 * 用户服务：登录、IMEI登录、用户信息、IMEI绑定以及本地保存登录信息
 */
public class UserServices implements ServicesI {
    /**
     * Set through setContext and read by every request method. The imeilogin reply handler casts
     * it to SuperActivity, so it must be such an activity when imeilogin is used.
     */
    Context context ;
    /**
     * When true, imeilogin sends login type 2 even if AppStaticData.isThirdAPP is false. It is set
     * through setZHJUser.
     */
    private boolean isZHJUser = false ;
    /**
     * The login, imeilogin and bindImei handlers check this before each callback. The rest of a
     * handler still runs, so imeilogin still writes its preferences after cancel.
     */
    boolean  cancel = false ;

    @Override
    public void  cancel(){
        cancel = true ;
    }

    /**
     * Queues a username and password login against the mobile URL from baseinfo. It reports
     * through exactly one of three callbacks: network failure with the HTTP status, authorisation
     * failure with the reply status, or success without data.
     */
    public  void login(final DefaultUser user, GetbaseinfoResp baseinfo , final  LoginServicesCallBack   callback){
        LogUtil.info(UserServices.class, "onCreate login...");

        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The HTTP status is checked first, and only an HTTP 200 reply has its own status
                // read. A transport error therefore always goes to accessNetworkFailureCallback,
                // never to authoUserFailureCallback.
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                LogUtil.info(getClass(), getDatas().size() + "");
                                if(!cancel)
                                callback.successLoginCallback();
                                break;
                            default:
                                if(!cancel)
                                callback.authoUserFailureCallback(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        if(!cancel)
                        callback.accessNetworkFailureCallback(getHttpRespStatus());
                        break;
                }
            }
        };

		Task task = new Task();
		task.setCmd(HttpCmd.login.getValue());
		LoginReq vo = new LoginReq();
		vo.setUsername(user.getUsername());
		vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		// The method returns right after queuing. Callbacks arrive later, when the handler
		// receives the reply.
		HttpServices.getInstance().tasksQueues.put(task);
    }
    /**
     * 通过IMEI登录，成功后保存默认城市和登录账号
     */
    public void imeilogin(final User user, GetbaseinfoResp baseinfo, final ServicesCallBack callback)  {

        // On success the handler takes the first ImeiloginResp and stores its city as this
        // account's default, but only when none is saved yet. It then saves the account and
        // password, and only after that calls back.
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                LogUtil.info(getClass(), getDatas().size() + "");
                                ImeiloginResp imsir = (ImeiloginResp) getDatas().get(0);

                                SuperActivity  activity = (SuperActivity)context;
                                // The key is DEFULT_CIYT_ plus the username, so each account keeps
                                // its own default; account abc reads DEFULT_CIYT_abc. A city that
                                // is already saved is not replaced here.
                                String setCity = activity.settings.getString("DEFULT_CIYT_"+user.getUsername(), "");
                                if(null==setCity||setCity.equals("")){
                                    activity.getApp().getLoginUser().setCity(imsir.getCity());
                                    activity.settings.edit()
                                            .putString("DEFULT_CIYT_"+user.getUsername(), imsir.getCity()).commit();
                                }


                                //保存登录的账号和密码
                                activity.settings
                                        .edit()
                                        .putString("USERNAME", user.getUsername())
                                        .putString("PASSWORD", user.getPassword()).commit();

                                if(!cancel)
                                callback.successCallback(getDatas());
                                break;
                            default:
                                if(!cancel)
                                callback.shandleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        if(!cancel)
                        callback.shandleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.imeilogin.getValue());
        ImeiloginReq vo = new ImeiloginReq();
        vo.setAccount(user.getUsername());

        vo.setPassword(user.getPassword());

        String imsi = PhoneUtil.getPhoneImsiWillNull(context);


        // login_type ends up 2 when AppStaticData.isThirdAPP or the ZHJ flag is true, and 1
        // otherwise.
        int logintype = 2;
        //1是微信官方登录,2是微信非官方登录
        if(AppStaticData.isThirdAPP||isZHJUser()){

            logintype= 2;//非官方
        }else{
            logintype= 1;//登录
        }

        imsi = PhoneUtil.getPhoneImsiWillNull(context);
        //没有获取到手机IMSI时，使用保存的随机UUID代替：
        if(imsi==null||imsi.equals("")){
            // The UUID is generated only when IMSI_NUMBER in SETTING_Infos is empty, and it is
            // stored at once. Later calls, including bindImei, therefore send the same value as
            // the device id.
            SharedPreferences settings = context.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
            String setuuid = settings.getString("IMSI_NUMBER", "");
            if(null==setuuid||setuuid.equals("")){

                setuuid = UUIDUtil.uuid_Format();
                settings.edit().putString("IMSI_NUMBER",setuuid).commit();

            }
            imsi  = setuuid ;

        }
        // The IMSI, or the stored UUID that replaces it, goes into the request's imei field.
        vo.setLogin_type(logintype);
        vo.setImei(imsi);
        vo.setAccessUrl(baseinfo.getMobileUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * Fetches user info only when DataCache holds none. If a value is already cached, the method
     * returns at once and servicesCallBack is not called at all.
     */
    public void initsUserInfo(final DefaultUser user, GetbaseinfoResp baseinfo , final ServicesCallBack servicesCallBack){
        if (DataCache.getInstance().getCurrentUserInfoResp() == null) {
            MessageHandler messageHandler = new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (getHttpRespStatus()) {
                        case 200:
                            switch (getXmlRespStatus()) {
                                case 200:
                                    UserInfoResp r = (UserInfoResp) getDatas().get(0);
                                    LogUtil.info(getClass()," r.getIsptz()"+r.getIsptz());
                                    // The first reply item is cached before the callback, so later
                                    // calls to initsUserInfo skip the request.
                                    DataCache.getInstance().setCurrentUserInfoResp(r);
                                    servicesCallBack.successCallback(getDatas());
                                    break;
                                default:
                                    servicesCallBack.shandleXmlNot200(getXmlRespStatus());
                                    break;
                            }
                            break;

                        default:
                            servicesCallBack.shandleHttpNot200(getHttpRespStatus());
                            break;
                    }
                }
            };

            Task task = new Task();
            task.setCmd(HttpCmd.userinfo.getValue());
            UserInfoReq vo = new UserInfoReq();
            vo.setUsername(user.getUsername());
            vo.setPassword(user.getPassword());
            vo.setAccessUrl(baseinfo.getMobileUrl());
            task.setReqVo(vo);
            task.setHttpClient(HttpClient.getInstance());
            task.setHandler(messageHandler);
            // This runs through execTaskByOneThread rather than the tasksQueues path used by the
            // other requests. These callbacks do not check the cancel flag.
            HttpServices.getInstance().execTaskByOneThread(task);
        }
    }

    /**
     * 绑定手机的IMEI号码
     * @param user
     */
    public void bindImei(final User user , String newpassword, GetbaseinfoResp baseinfo,final ServicesCallBack callback){
        // This handler only routes by status. Unlike imeilogin, it writes no local state.
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                if(!cancel)
                                callback.successCallback(getDatas());
                                break;
                            default:
                                if(!cancel)
                                callback.shandleXmlNot200(getXmlRespStatus());
                                break;
                        }
                        break;
                    default:
                        if(!cancel)
                        callback.shandleHttpNot200(getHttpRespStatus());
                        break;
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.bindimei.getValue());
        BindimeiReq vo = new BindimeiReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        // The current password and newpassword are sent together with the device id.
        vo.setNewpassword(newpassword);
        String imsi = PhoneUtil.getPhoneImsiWillNull(context);
        //没有获取到手机IMSI时，使用保存的随机UUID代替：
        if(imsi==null||imsi.equals("")){
            // Uses the same IMSI_NUMBER fallback as imeilogin, reading and writing the same key,
            // so both requests carry one id.
            SharedPreferences settings = context.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
            String setuuid = settings.getString("IMSI_NUMBER", "");
            if(null==setuuid||setuuid.equals("")){

                setuuid = UUIDUtil.uuid_Format();
                settings.edit().putString("IMSI_NUMBER",setuuid).commit();

            }
            imsi  = setuuid ;

        }
        vo.setImei(imsi);
        vo.setAccessUrl(baseinfo.getMobileUrl());
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);

    }
    /**
     * 更新本地数据库同名或者更新
     * @param username
     * @param password
     * @param loginUser
     */
    public void loginUserUpdateLoaclDatabase(String username , String password , User loginUser){
        // Upserts by account: an existing row gets the new password and lastTime, otherwise a new
        // row is inserted. Afterwards the pair is written to SETTING_Infos and copied into
        // loginUser.
        final String OPREDB_TABLE ="USERLOGIN";

        // queryOne returns an empty map when no row matches, which selects the insert branch. When
        // a row exists, the update's where clause changes every row with that account.
        Map<String, Object> map = DBUtil.bopDB(context).queryOne("SELECT * FROM "+OPREDB_TABLE+"" +
                " WHERE "+"ACCOUNT"+" = ? ", new String[]{username});
        if(null!=map&&!map.isEmpty()){
            ContentValues cv = new ContentValues();
            // lastTime is stored as the text from DateUtil.getFormatString, matching the VARCHAR
            // column created in DB.
            cv.put("lastTime", DateUtil.getFormatString(new Date()));
            cv.put("password", password);
            String where = " account = ? "
                    + " ";
            String[] whereValue = { username };
            DBUtil.bopDB(context).update(OPREDB_TABLE, cv, where,
                    whereValue);
        }else{
            ContentValues cv = new ContentValues();
            cv.put("account", username);
            cv.put("password", password);
            cv.put("lastTime", DateUtil.getFormatString(new Date()));
            DBUtil.bopDB(
                    context)
                    .insert(OPREDB_TABLE, cv);
        }
        SharedPreferences settings = context.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
        settings.edit().putString("USERNAME",username).putString("PASSWORD", password).commit();
        // loginUser is changed in place, so the caller sees the new credentials without reloading.
        loginUser.setPassword(password);
        loginUser.setUsername(username);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public void setZHJUser(boolean isZHJUser) {
        this.isZHJUser = isZHJUser;
    }

    public boolean isZHJUser() {

        return isZHJUser;
    }

    /**
     * Used only by login. successLoginCallback receives no reply data, unlike successCallback in
     * the other requests.
     */
    public static abstract class LoginServicesCallBack {
        public abstract void accessNetworkFailureCallback(int httpRespStatus) ;
        public abstract void  authoUserFailureCallback(int xmlRespStatus) ;
        public abstract void successLoginCallback();
    }

    interface LOGIN_TYPE {
        int _0COMMON_LOGIN = 0;
        int _1WXGD_CHKPWD_LOGIN = 1;
        int _2WXGD_NOTCHKPWD_LOGIN = 2;
    }

}
