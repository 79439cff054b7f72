/*
 * Help screen that reuses ShowWebPage, giving it the help_url string resource and the title 帮助 as
 * intent extras.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;

import com.zentalix.rock.gdtraffic.activity.wxgd.R;

/**
 * 帮助页面：在网页中显示帮助
 */
public class HelpPage extends ShowWebPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are put on the intent before super.onCreate runs, so they are already present
		// when the parent's onCreate runs.
		getIntent().putExtra(SHOW_URL, getString(R.string.help_url));
		getIntent().putExtra(SHOW_TEXT, "帮助");
		super.onCreate(savedInstanceState);
	}
}
