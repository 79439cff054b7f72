/*
 * Runs one Task on the calling thread. encode turns the command and the request's fields into a
 * form body, execute POSTs it, and decode reads the XML reply into Resp objects; the outcome goes
 * back as a Message to the task's handler. The Message carries the Resp vector in obj and a Bundle
 * with httpStatus, xmlStatus, cmd and the root element's carEngineLen and carCodeLen.
 */
package com.zentalix.zb.defaulted.http;

import android.os.Bundle;
import android.os.Message;
import android.util.Xml;
import android.webkit.WebView;

import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.Req;
import com.zentalix.zb.http.vo.Resp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

// 接口调用: 请求对象按字段编码为表单 POST 到 accessUrl, XML 应答按元素名解析为 Resp 对象
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void execute(Task task) {
        // Starts at 600 so that a failure before any response code is read reports as a network
        // failure.
        int httpStatus = 600;
        int xmlStatus = 0;
        Vector<Resp> datas = new Vector<Resp>();
        Bundle data = new Bundle();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getReqVo().getAccessUrl()).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(task.getCmd(), task.getReqVo()).getBytes("UTF-8"));
            out.close();
            httpStatus = conn.getResponseCode();
            // Only a 200 reply is parsed; any other code returns an empty list with xmlStatus 0.
            if (httpStatus == 200) {
                InputStream in = conn.getInputStream();
                try {
                    xmlStatus = decode(in, datas, data);
                } finally {
                    in.close();
                }
            }
            conn.disconnect();
        } catch (IOException e) {
            httpStatus = 600;
        } catch (Exception e) {
            // 应答无法解析
            xmlStatus = 500;
            datas.clear();
        }
        data.putInt("httpStatus", httpStatus);
        data.putInt("xmlStatus", xmlStatus);
        data.putString("cmd", task.getCmd());
        Message msg = Message.obtain(task.getHandler());
        msg.obj = datas;
        msg.setData(data);
        msg.sendToTarget();
    }

    private static String encode(String cmd, Req req) throws Exception {
        // Fields come from the request's class and every superclass up to Object, in
        // getDeclaredFields order, and a null value is sent as empty. An AdvertiseReq with count
        // 5, type 1 and no appid yields cmd=advertise&count=5&type=1&appid= plus any fields its
        // superclasses declare.
        StringBuilder sb = new StringBuilder("cmd=").append(URLEncoder.encode(cmd, "UTF-8"));
        for (Class<?> c = req.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(req);
                sb.append('&').append(f.getName()).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    // 返回根元素的 status, 根元素的 carEngineLen/carCodeLen 放入 data
    private static int decode(InputStream in, Vector<Resp> datas, Bundle data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int status = 0;
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            // Depth 1 is the root element, whose status attribute must be an integer. Every deeper
            // start tag, at any depth, becomes one Resp whose class is this package plus the tag
            // name, kept in document order.
            if (parser.getDepth() == 1) {
                status = Integer.parseInt(parser.getAttributeValue(null, "status"));
                data.putString("carEngineLen", parser.getAttributeValue(null, "carEngineLen"));
                data.putString("carCodeLen", parser.getAttributeValue(null, "carCodeLen"));
            } else {
                Resp resp = (Resp) Class.forName("com.zentalix.zb.http.vo." + parser.getName()).newInstance();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    setField(resp, parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                datas.add(resp);
            }
        }
        return status;
    }

    private static void setField(Resp resp, String name, String value) throws Exception {
        // Searches the object's class up to but not including Resp, so Resp's own fields are never
        // set and attributes with no matching field are ignored. int, float and double fields are
        // parsed, e.g. advertiseseqid="7" sets 7; any other field gets the raw string.
        for (Class<?> c = resp.getClass(); c != Resp.class; c = c.getSuperclass()) {
            Field f;
            try {
                f = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            f.setAccessible(true);
            Class<?> type = f.getType();
            if (type == int.class) {
                f.setInt(resp, Integer.parseInt(value));
            } else if (type == float.class) {
                f.setFloat(resp, Float.parseFloat(value));
            } else if (type == double.class) {
                f.setDouble(resp, Double.parseDouble(value));
            } else {
                f.set(resp, value);
            }
            return;
        }
    }

    // 在 WebView 中打开统计页面
    public void sendSumUrl(String url, WebView webView) {
        webView.loadUrl(url);
    }
}
