/*
 * Keeps the last logged-in user in the SETTING_Infos preferences and works out a user from the
 * mobile network. getUser chains two requests through DeviceServices, each sent with the built-in
 * default user. It reports the result to the caller's Handler as a Message carrying a serialized
 * User. setContext must be called before any method that reads or writes the preferences.
 */
package com.zentalix.rock.gdtraffic.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GetmyinfoReq;
import com.zentalix.zb.http.vo.GetmyinfoResp;
import com.zentalix.zb.http.vo.GetphonenumberReq;
import com.zentalix.zb.http.vo.GetphonenumberResp;

import java.util.Vector;

/**
 * 登录用户管理：最后登录的用户保存在配置的USERNAME/PASSWORD中
 */
public class LoginUserManager {
    Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences getSettings() {
        return context.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
    }

    /**
     * 最后登录的用户，没有时返回null
     */
    public User getLastLoginUser() {
        String username = getSettings().getString("USERNAME", "");
        // A missing or empty name means no saved user, and the password is then not read.
        if (username.equals("")) {
            return null;
        }
        User user = new User();
        user.setUsername(username);
        user.setPassword(getSettings().getString("PASSWORD", ""));
        return user;
    }

    public void saveLastLoginUser(User user) {
        // commit writes synchronously, so the values are stored when this method returns.
        getSettings().edit().putString("USERNAME", user.getUsername()).putString("PASSWORD", user.getPassword()).commit();
    }

    public Message user2message(User user, int what) {
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        // The User travels as a Serializable under "user", which message2user reads back and
        // casts.
        bundle.putSerializable("user", user);
        msg.setData(bundle);
        return msg;
    }

    public User message2user(Message msg) {
        return (User) msg.getData().getSerializable("user");
    }

    /**
     * 取得移动网络的用户：查出本机号码，再查出它的密码，发送300和该用户；任一步失败时发送100和体验账号
     */
    public void getUser(final Handler handler) {
        final GetbaseinfoResp baseinfo = RockApplication.rockApp.getBaseinfo();
        final DeviceServices ds = new DeviceServices();
        // A local base class gives both steps the same failure handling: an HTTP or XML failure in
        // either request reports the default user with code 100.
        abstract class Step extends ServicesCallBack {
            public void shandleXmlNot200(int status) {
                handler.sendMessage(user2message(getDefaultLoginUser(), 100));
            }

            public void shandleHttpNot200(int status) {
                handler.sendMessage(user2message(getDefaultLoginUser(), 100));
            }
        }
        GetphonenumberReq number = new GetphonenumberReq();
        // The number lookup uses the base info's phone number URL, and send keeps it because it is
        // already set.
        number.setAccessUrl(baseinfo.getPhoneNumberUrl());
        // The password request is sent only from inside the first request's success callback, so
        // the two steps always run in order.
        ds.send(HttpCmd.getusernumber.getValue(), number, getDefaultLoginUser(), baseinfo, new Step() {
            public void successCallback(Vector datas) {
                final User user = new User();
                // Only the first element of each reply is read. The phone number becomes the
                // username and the key for the password lookup.
                user.setUsername(((GetphonenumberResp) datas.get(0)).getPhone());
                GetmyinfoReq vo = new GetmyinfoReq();
                vo.setUsernumber(user.getUsername());
                ds.send(HttpCmd.getuserpassword.getValue(), vo, getDefaultLoginUser(), baseinfo, new Step() {
                    public void successCallback(Vector datas) {
                        user.setPassword(((GetmyinfoResp) datas.get(0)).getPassword());
                        // Code 300 is sent only after both lookups succeed, with the number as
                        // username and the fetched password.
                        handler.sendMessage(user2message(user, 300));
                    }
                });
            }
        });
    }

    /**
     * 体验账号test/test
     */
    public User getDefaultLoginUser() {
        User user = new User();
        user.setUsername("test");
        user.setPassword("test");
        return user;
    }
}
