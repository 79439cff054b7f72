/*
 * Callback with no arguments that a list entry runs when clicked.
 */
package com.zentalix.rock.gdtraffic.abs;

/**
 * 列表项被点击时执行的动作
 */
public interface ConfigAction {
    void doAction();
}
