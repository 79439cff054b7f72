/*
 * A title-bar activity with no content of its own; the left button closes it and the other title
 * handlers do nothing.
 */
package com.zentalix.rock.gdtraffic.activity.cfg;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;

/**
 * 应用标识配置页：仅作为 HomePage 的来源标记使用
 */
public class ConfigAppId extends SuperTopTitleActivity {

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {
	}
}
