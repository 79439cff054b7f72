/*
 * Removes repeated media servers while keeping the list order.
 */
package com.zentalix.zb.util;

import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.Resp;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

// 媒体服务器列表去重 (同一 ipaddress + port 只保留第一个)
public class MediaServerUtil {

    /**
     * Treats a list of base responses as media server entries; an element of any other type throws
     * ClassCastException inside the loop.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Vector removeDuplicate(Vector<Resp> datas) {
        return removeDuplicate2((Vector) datas);
    }

    public static Vector<MediaServerlistResp> removeDuplicate2(Vector<MediaServerlistResp> datas) {
        Vector<MediaServerlistResp> result = new Vector<MediaServerlistResp>();
        Set<String> keys = new HashSet<String>();
        if (datas != null) {
            for (MediaServerlistResp resp : datas) {
                if (keys.add(resp.getIpaddress() + ":" + resp.getPort())) {
                    result.add(resp);
                }
            }
        }
        return result;
    }
}
