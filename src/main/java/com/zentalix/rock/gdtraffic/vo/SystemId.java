package com.zentalix.rock.gdtraffic.vo;

/**
 * 系统标识
 */
public class SystemId {
}
