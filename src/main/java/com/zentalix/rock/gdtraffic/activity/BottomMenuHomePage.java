/*
 * Tab host for the main screen, with four tabs: home, road conditions (map), violations and
 * settings. Each tab is an activity started from an intent built by addTab.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;

/**
 * 底部菜单主界面：首页、路况、违章、设置四个标签
 */
public class BottomMenuHomePage extends TabActivity {

	/**
	 * Static, so other classes can reach the tab host of the most recently created instance.
	 */
	public static TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabHost = getTabHost();
		addTab("首页", HomePage.class);
		addTab("路况", BMapGroupList.class);
		addTab("违章", IllegalQueryPage.class);
		addTab("设置", ConfigPage.class);
	}

	/**
	 * 添加标签，标签页带上本页收到的参数(如 from)
	 */
	private void addTab(String name, Class<?> page) {
		Intent intent = new Intent(this, page);
		// Copies every extra from the intent that started this page into each tab's intent, so
		// each tab sees values such as from.
		intent.putExtras(getIntent());
		mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(name).setContent(intent));
	}
}
