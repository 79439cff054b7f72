/*
 * Registration reuses the change-password form: the account field becomes an editable phone number
 * entry and the old-password field is removed.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 注册新用户：手机号和两次密码，以空的旧密码提交 bindImei，把号码注册到本机
 */
public class Reguser extends EditPwd {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetTitile("注册新用户");
		doneText = "注册成功!";
		account_edit.setText("");
		account_edit.setHint("输入手机号码");
		account_edit.setEnabled(true);
		// GONE makes EditPwd skip the old-password check, submit "" as the old password and save
		// the account without replacing the login user.
		oldpwd_edit.setVisibility(View.GONE);
	}
}
