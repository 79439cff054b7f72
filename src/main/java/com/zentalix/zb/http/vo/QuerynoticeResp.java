/*
 * Describes one notice in a querynotice reply: its id, application id, title, publisher, publish
 * date, level, type and content, all as strings. The publish date is raw text, so ordering or
 * comparing notices by date needs parsing first.
 */
package com.zentalix.zb.http.vo;

public class QuerynoticeResp extends Resp {
    private String notifyid;
    private String appid;
    private String title;
    private String publisher;
    private String publishdate;
    private String level;
    private String type;
    private String content;

    public String getNotifyid() {
        return notifyid;
    }

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
