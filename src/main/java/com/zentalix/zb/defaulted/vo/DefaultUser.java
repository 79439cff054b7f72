/*
 * Serializable, so subclasses such as User can be saved in the DataCache file.
 */
package com.zentalix.zb.defaulted.vo;

import java.io.Serializable;

// 登陆用户: 帐号和密码
public class DefaultUser implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    /**
     * Returns this for chaining, but typed as DefaultUser: new User().setUsername("a") yields a
     * DefaultUser.
     */
    public DefaultUser setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public DefaultUser setPassword(String password) {
        this.password = password;
        return this;
    }
}
