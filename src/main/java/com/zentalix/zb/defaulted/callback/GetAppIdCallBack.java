/*
 * Receives the base info result and its status in one call.
 */
package com.zentalix.zb.defaulted.callback;

import com.zentalix.zb.http.vo.GetbaseinfoResp;

// PhoneUtil.setApplicationId 的结果: status 1 成功, 0 应用标识无效或获取失败
public interface GetAppIdCallBack {
    void callback(GetbaseinfoResp baseinfo, int status);
}
