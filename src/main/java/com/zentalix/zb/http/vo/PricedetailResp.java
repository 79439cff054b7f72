package com.zentalix.zb.http.vo;

public class PricedetailResp extends Resp {
}
