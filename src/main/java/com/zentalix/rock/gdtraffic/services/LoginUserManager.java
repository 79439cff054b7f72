package com.zentalix.rock.gdtraffic.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentalix.rock.gdtraffic.vo.User;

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
        if (username.equals("")) {
            return null;
        }
        User user = new User();
        user.setUsername(username);
        user.setPassword(getSettings().getString("PASSWORD", ""));
        return user;
    }

    public void saveLastLoginUser(User user) {
        getSettings().edit().putString("USERNAME", user.getUsername()).putString("PASSWORD", user.getPassword()).commit();
    }

    public Message user2message(User user, int what) {
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        msg.setData(bundle);
        return msg;
    }

    public User message2user(Message msg) {
        return (User) msg.getData().getSerializable("user");
    }

    /**
     * 取得登录用户：有最后登录的用户时发送300，否则发送100和体验账号
     */
    public void getUser(Handler handler) {
        User user = getLastLoginUser();
        if (user != null) {
            handler.sendMessage(user2message(user, 300));
        } else {
            handler.sendMessage(user2message(getDefaultLoginUser(), 100));
        }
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
