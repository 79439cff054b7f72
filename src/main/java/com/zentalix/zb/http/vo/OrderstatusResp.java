package com.zentalix.zb.http.vo;

public class OrderstatusResp extends Resp {
}
