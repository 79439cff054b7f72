/*
 * Password recovery reuses the whole login page, changing only its title and which login method is
 * selected.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.widget.RadioButton;

import com.zentalix.rock.gdtraffic.activity.wxgd.R;

/**
 * 找回密码：以短信验证码方式打开的登录页
 */
public class FindPwd extends LoginPage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Works because LoginPage's onCreate has already set up the title bar.
		resetTitile("找回密码");
		((RadioButton) findViewById(R.id.vilacode_login)).setChecked(true);
	}
}
