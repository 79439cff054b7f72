/*
 * Turns an HTTP status code into a user-facing message through the shared map instance.
 */
package com.zentalix.zb.defaulted.constant;

// HTTP 状态码的提示文字, 600 表示网络连接失败
public class HttpStatus {
    public static final HttpStatus map = new HttpStatus();

    public String getText(int status) {
        switch (status) {
            case 200:
                return "请求成功.";
            case 404:
                return "服务地址不存在,请稍后再试.";
            case 500:
                return "服务器繁忙,请稍后再试.";
            case 600:
                return "网络连接失败,请检查网络设置后重试.";
            // Any unlisted code, such as 302, gives the generic text with "(302)" inside.
            default:
                return "网络请求失败(" + status + "),请稍后再试.";
        }
    }
}
