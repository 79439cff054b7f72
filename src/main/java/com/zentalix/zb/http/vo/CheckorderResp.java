package com.zentalix.zb.http.vo;

public class CheckorderResp extends Resp {
}
