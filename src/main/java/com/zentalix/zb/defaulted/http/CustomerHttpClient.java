/*
 * Builds a new Apache DefaultHttpClient on each call, with a single timeout and proxy routing
 * taken from the JVM's default proxy selector.
 */
package com.zentalix.zb.defaulted.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.net.ProxySelector;

// 带超时设置并使用系统代理的 Apache HttpClient
public class CustomerHttpClient {

    public static DefaultHttpClient getHttpClient(int timeout) {
        HttpParams params = new BasicHttpParams();
        // The same millisecond value limits both connecting and waiting for data; 0 means no
        // limit.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
                ProxySelector.getDefault()));
        return client;
    }
}
