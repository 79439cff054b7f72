package com.zentalix.zb.play;

// 播放回调 (播放页只声明了此类型的字段)
public interface PlayCallBack {
}
