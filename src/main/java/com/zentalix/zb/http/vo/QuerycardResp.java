package com.zentalix.zb.http.vo;

public class QuerycardResp extends Resp {
}
