package com.zentalix.rock.gdtraffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.http.vo.UserlinkInfoReq;
import com.zentalix.zb.http.vo.UserlinkInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人助手：登录用户绑定的联系人，点击发送短信
 */
public class ContactsAssistantPage extends SuperTopTitleActivity {

	private CornerListView contactsList;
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
		progressDialog.setMessage("正在获取数据.请稍等....");
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressDialog.dismiss();
				switch (getHttpRespStatus()) {
				case 200:
					switch (getXmlRespStatus()) {
					case 200:
						contactsDatas.clear();
						for (Resp resp : getDatas()) {
							UserlinkInfoResp vo = (UserlinkInfoResp) resp;
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("ItemTitle", vo.getName());
							map.put("ItemValue", vo.getPhone());
							contactsDatas.add(map);
						}
						contactsList.setAdapter(new SimpleAdapter(ContactsAssistantPage.this, contactsDatas, R.layout.a_activity_config_page_item_r, new String[] { "ItemTitle", "ItemValue" }, new int[] { R.id.ItemTitle, R.id.ItemValue }));
						if (contactsDatas.isEmpty()) {
							showToolTipText("没有绑定的联系人.");
						}
						break;
					default:
						handleXmlNot200(getXmlRespStatus());
						break;
					}
					break;
				default:
					handleHttpNot200(getHttpRespStatus());
					break;
				}
			}
		};
		Task task = new Task();
		task.setCmd(HttpCmd.userlinkinfo.getValue());
		UserlinkInfoReq vo = new UserlinkInfoReq();
		vo.setUsername(getApp().getLoginUser().getUsername());
		vo.setPassword(getApp().getLoginUser().getPassword());
		vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		HttpServices.getInstance().tasksQueues.put(task);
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
