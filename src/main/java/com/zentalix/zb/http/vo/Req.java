/*
 * Base for every request type, holding the username, password and access URL that all subclasses
 * inherit, with a getter and setter for each. PhoneUtil fills all three before it queues a
 * getbaseinfo task.
 */
package com.zentalix.zb.http.vo;

// 所有请求的基类: HttpClient 把请求对象的全部字段作为表单参数发送
public class Req {
    private String username;
    private String password;
    private String accessUrl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
