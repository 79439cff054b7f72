package com.zentalix.zb.http.vo;

import java.io.Serializable;

// 所有应答的基类: XML 中每个以类名命名的元素的属性即其字段
public class Resp implements Serializable {
}
