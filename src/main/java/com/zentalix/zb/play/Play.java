package com.zentalix.zb.play;

// 播放方式 (播放页只声明了此类型的字段)
public class Play {
}
