/*
 * Lists the contacts bound to the logged-in user and opens an SMS compose screen for the one
 * tapped. onCreate builds the top bar, wires the list click, then calls initsContacts. That method
 * sends one userlinkinfo request through DeviceServices. On success it rebuilds contactsDatas from
 * the UserlinkInfoResp items and sets a new adapter. The progress dialog is shown once the request
 * is issued and dismissed by whichever callback fires.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.http.vo.UserlinkInfoReq;
import com.zentalix.zb.http.vo.UserlinkInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 联系人助手：登录用户绑定的联系人，点击发送短信
 */
public class ContactsAssistantPage extends SuperTopTitleActivity {

	private CornerListView contactsList;
	/**
	 * Rows read by both the adapter and the click listener; ItemTitle holds the name and ItemValue
	 * holds the phone number, and the list position indexes straight into this list.
	 */
	private List<HashMap<String, Object>> contactsDatas = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_list_page_r);
		super.initConfig("联系人助手", true, "", false, "");
		contactsList = (CornerListView) findViewById(R.id.common_list);
		contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The smsto: URI carries the number, so the compose screen opens with that
				// recipient filled in.
				Uri smsToUri = Uri.parse("smsto:" + contactsDatas.get(position).get("ItemValue"));
				startActivity(new Intent(Intent.ACTION_SENDTO, smsToUri));
			}
		});
		initsContacts();
	}

	/**
	 * 获取绑定的联系人
	 */
	private void initsContacts() {
		// The message is set before the request so the shared dialog shows this text and not
		// another page's.
		progressDialog.setMessage("正在获取数据.请稍等....");
		new DeviceServices().send(HttpCmd.userlinkinfo.getValue(), new UserlinkInfoReq(), getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				progressDialog.dismiss();
				// Cleared before refilling so a repeated load does not duplicate rows.
				contactsDatas.clear();
				for (Object o : datas) {
					UserlinkInfoResp vo = (UserlinkInfoResp) o;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemTitle", vo.getName());
					map.put("ItemValue", vo.getPhone());
					contactsDatas.add(map);
				}
				// A fresh adapter is built over the refilled list each time, so no
				// notifyDataSetChanged is needed.
				contactsList.setAdapter(new SimpleAdapter(ContactsAssistantPage.this, contactsDatas, R.layout.a_activity_config_page_item_r, new String[] { "ItemTitle", "ItemValue" }, new int[] { R.id.ItemTitle, R.id.ItemValue }));
				// An empty result still sets an empty adapter, then tells the user nothing is
				// bound.
				if (contactsDatas.isEmpty()) {
					showToolTipText("没有绑定的联系人.");
				}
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
		// Each of the three callbacks dismisses this dialog.
		progressDialog.show();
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
