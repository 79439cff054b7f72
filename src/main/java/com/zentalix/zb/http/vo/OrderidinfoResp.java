package com.zentalix.zb.http.vo;

public class OrderidinfoResp extends Resp {
}
