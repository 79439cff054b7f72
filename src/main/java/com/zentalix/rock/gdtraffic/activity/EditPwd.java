/*
 * Change-password form. The account field is filled from the login user and locked, and the submit
 * button runs validation before calling bindPassword, which sends UserServices.bindImei with the
 * old password on the User and the new one as a separate argument. On success it saves the
 * credentials locally through loginUserUpdateLoaclDatabase, shows doneText and closes. Reguser
 * reuses this class by unlocking the account field, hiding the old-password field and replacing
 * doneText, and the validation and save steps both read that field's visibility.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.services.UserServices;
import com.zentalix.rock.gdtraffic.vo.User;

import java.util.Vector;

/**
 * 修改登录密码：当前账号、旧密码、两次新密码，通过 bindImei 提交
 */
public class EditPwd extends SuperTopTitleActivity {

	/**
	 * Package-private so Reguser can clear and unlock it.
	 */
	EditText account_edit;//账号
	/**
	 * Its visibility decides both whether an old password is required and which user the local
	 * save updates.
	 */
	EditText oldpwd_edit;//旧密码
	private EditText newpwd_edit;//新密码
	private EditText newpwd2_edit;//确认新密码
	/**
	 * Toast text shown on success; Reguser replaces it with the registration message.
	 */
	String doneText = "密码修改成功!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_edit_pwd_r);
		super.initConfig("修改密码", true, "", false, "");
		account_edit = (EditText) findViewById(R.id.editpwd_account);
		oldpwd_edit = (EditText) findViewById(R.id.editpwd_old);
		newpwd_edit = (EditText) findViewById(R.id.editpwd_new);
		newpwd2_edit = (EditText) findViewById(R.id.editpwd_new2);
		account_edit.setText(getApp().getLoginUser().getUsername());
		account_edit.setEnabled(false);
		findViewById(R.id.editpwd_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String account = account_edit.getText().toString();
		String oldpwd = oldpwd_edit.getText().toString();
		String newpwd = newpwd_edit.getText().toString();
		// Checks run in order and only the first failure is shown: empty account, then empty
		// password, then a mismatch.
		if (account.equals("")) {
			showToolTipText("帐号不能为空!");
		} else if ((oldpwd_edit.getVisibility() == View.VISIBLE && oldpwd.equals("")) || newpwd.equals("")) {
			showToolTipText("密码不能为空!");
		} else if (!newpwd.equals(newpwd2_edit.getText().toString())) {
			showToolTipText("两次输入的密码不一致!");
		} else {
			bindPassword(account, oldpwd, newpwd);
		}
	}

	/**
	 * 提交新密码，成功后保存到本地并关闭
	 */
	private void bindPassword(final String account, String oldpwd, final String newpwd) {
		User user = new User();
		user.setUsername(account);
		// The User carries the old password, and the new password goes to bindImei as its own
		// argument.
		user.setPassword(oldpwd);
		final UserServices us = new UserServices();
		us.setContext(this);
		progressDialog.setMessage("正在提交信息,请稍候....");
		progressDialog.show();
		us.bindImei(user, newpwd, getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				progressDialog.dismiss();
				// 注册页 (无旧密码) 只为登录页保存新账号, 不改当前登录用户
				us.loginUserUpdateLoaclDatabase(account, newpwd, oldpwd_edit.getVisibility() == View.VISIBLE ? getApp().getLoginUser() : new User());
				showToolTipText(doneText);
				// Closes only on success; on an error the form stays open with its input kept.
				finish();
			}

			@Override
			public void shandleXmlNot200(int status) {
				progressDialog.dismiss();
				handleXmlNot200(status);
			}

			@Override
			public void shandleHttpNot200(int status) {
				progressDialog.dismiss();
				handleHttpNot200(status);
			}
		});
	}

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
