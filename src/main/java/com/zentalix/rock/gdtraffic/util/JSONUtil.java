/*
 * Downloads a URL with AdImageUtil and parses the body, decoded as UTF-8 text, into a JSONObject.
 */
package com.zentalix.rock.gdtraffic.util;

import org.json.JSONObject;

/**
 * 读取网络上的JSON数据
 */
public class JSONUtil {

    public static JSONObject getJSON(String url) throws Exception {
        return new JSONObject(new String(AdImageUtil.getImage(url), "UTF-8"));
    }
}
