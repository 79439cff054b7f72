/*
 * Groups the int ids of string resources that hold default application settings. Each field stays
 * 0 until its setter runs; only default_app_id and default_app_url have getters. What they return
 * is a resource id to look up through Android resources, not the setting itself.
 */
package com.zentalix.zb.defaulted.vo;

// 应用标识的缺省值 (字符串资源 id)
public class AppIdDefaulValue {
    private int default_app_id;
    private int default_app_name;
    private int default_app_url;
    private int default_bop_ip;
    private int default_bop_port;
    private int default_ice_url;
    private int default_submit_url;
    private int default_app_operators;
    private int default_app_province;

    /**
     * Returns 0 if setDefault_app_id was never called, and 0 names no resource.
     */
    public int getDefault_app_id() {
        return default_app_id;
    }

    public void setDefault_app_id(int default_app_id) {
        this.default_app_id = default_app_id;
    }

    public void setDefault_app_name(int default_app_name) {
        this.default_app_name = default_app_name;
    }

    public int getDefault_app_url() {
        return default_app_url;
    }

    public void setDefault_app_url(int default_app_url) {
        this.default_app_url = default_app_url;
    }

    public void setDefault_bop_ip(int default_bop_ip) {
        this.default_bop_ip = default_bop_ip;
    }

    public void setDefault_bop_port(int default_bop_port) {
        this.default_bop_port = default_bop_port;
    }

    public void setDefault_ice_url(int default_ice_url) {
        this.default_ice_url = default_ice_url;
    }

    public void setDefault_submit_url(int default_submit_url) {
        this.default_submit_url = default_submit_url;
    }

    public void setDefault_app_operators(int default_app_operators) {
        this.default_app_operators = default_app_operators;
    }

    public void setDefault_app_province(int default_app_province) {
        this.default_app_province = default_app_province;
    }
}
