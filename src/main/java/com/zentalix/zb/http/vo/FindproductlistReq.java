/*
 * Request that adds no fields of its own; only the inherited base fields are sent.
 */
package com.zentalix.zb.http.vo;

public class FindproductlistReq extends Req {
}
