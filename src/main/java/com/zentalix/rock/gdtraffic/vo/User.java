/*
 * Extends the serializable login account with a city and two flags; DataCache.writeToFile saves it
 * and readFromFile restores it.
 */
package com.zentalix.rock.gdtraffic.vo;

import com.zentalix.zb.defaulted.vo.DefaultUser;

/**
 * 登录用户：账号、密码、所在城市，是否智慧加礼包用户
 */
public class User extends DefaultUser {

    private String city;
    private boolean zhjUser = false;
    private boolean ptzRtsp = false;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isZhjUser() {
        return zhjUser;
    }

    public void setZhjUser(boolean zhjUser) {
        this.zhjUser = zhjUser;
    }

    public boolean isPtzRtsp() {
        return ptzRtsp;
    }

    /**
     * 是否体验账号test
     */
    public boolean isDefaultUser() {
        return "test".equalsIgnoreCase(getUsername());
    }
}
