/*
 * Lists the commands the HTTP client can send.
 */
package com.zentalix.zb.defaulted.constant;

// 接口命令: 请求的 cmd 参数即常量名
public enum HttpCmd {
    login, imeilogin, userinfo, bindimei, validcode, validcodelogin, validZhlbUser, fixedserver, getbaseinfo,
    getusernumber, getuserpassword, mediaserverList, mobileclientcfg, advertise, submitadvertiseclickevent,
    illegalinfo, cardrivenumberinfo, checkorder, findproductlist, grouplist, devicelist, mydevicelist,
    gasstation, parkinglot, querynotice, userlinkinfo, softversion, submitphoneinfo;

    /**
     * Returns the constant's exact name, e.g. "getbaseinfo", so renaming a constant changes what
     * the server receives.
     */
    public String getValue() {
        return name();
    }
}
