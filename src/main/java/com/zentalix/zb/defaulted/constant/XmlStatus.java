/*
 * Turns the status from a server reply into a user-facing message through the shared map instance.
 */
package com.zentalix.zb.defaulted.constant;

// 服务器应答 XML 中 status 的提示文字
public class XmlStatus {
    public static final XmlStatus map = new XmlStatus();

    public String getText(int status) {
        switch (status) {
            case 200:
                return "操作成功.";
            case 401:
                return "用户名或密码错误.";
            // Codes 402 to 406 and 408 share one message; 407 sits between them with its own.
            case 402:
            case 403:
            case 404:
            case 405:
            case 406:
            case 408:
                return "用户名或验证码有误.";
            case 407:
                return "没有找到此用户的订购信息.";
            case 409:
                return "帐号绑定状态不正常,请重新登陆绑定.";
            case 500:
                return "服务器处理出错,请稍后再试.";
            // Any other code, such as 501, appears in parentheses in the generic text.
            default:
                return "获取数据出错(" + status + "),请稍后再试.";
        }
    }
}
