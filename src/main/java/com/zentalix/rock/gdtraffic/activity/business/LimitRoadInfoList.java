/*
 * Reuses the notice list screen with notice type "2" and its own title.
 */
package com.zentalix.rock.gdtraffic.activity.business;

/**
 * 限行信息：类型为 2 的平台通知
 */
public class LimitRoadInfoList extends TrafficInfoList {

	public LimitRoadInfoList() {
		super("2", "限行信息");
	}
}
