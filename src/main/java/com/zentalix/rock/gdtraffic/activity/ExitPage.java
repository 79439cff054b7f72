/*
 * Exit step that clears the activity stack and opens WellcomePage with from set to this class's
 * name, then finishes itself.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;

import com.zentalix.rock.gdtraffic.abs.SuperActivity;
import com.zentalix.zb.util.IntentUtil;

/**
 * 退出程序：带 from 回到 WellcomePage，由其销毁应用
 */
public class ExitPage extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		bundle.putString("from", ExitPage.class.getName());
		// The from value is how WellcomePage knows it was opened to exit.
		IntentUtil.switchIntentClearAllActivityCache(this, WellcomePage.class, bundle);
		finish();
	}
}
