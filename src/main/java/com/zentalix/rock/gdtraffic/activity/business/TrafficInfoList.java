/*
 * Shows one type of platform notice as a list and opens a dialog with the full title and content
 * when a row is tapped. onCreate wires the list and its click handler, then initsNotice sends a
 * single querynotice request. The request's callback refills noticeDatas and binds a new
 * SimpleAdapter to the list. Subclasses only choose the notice type and page title, through the
 * protected constructor.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.app.AlertDialog;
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
import com.zentalix.zb.http.vo.QuerynoticeReq;
import com.zentalix.zb.http.vo.QuerynoticeResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 路况信息：平台发布的某一类通知(1 路况信息, 2 限行信息)，点击查看内容
 */
public class TrafficInfoList extends SuperTopTitleActivity {

	/**
	 * Sent as the request type. It is fixed per instance by the constructor, so each subclass
	 * decides which notices appear.
	 */
	private final String noticeType;
	private final String pageTitle;
	private CornerListView noticeList;
	/**
	 * Backing rows for the adapter. Each map holds ItemTitle, ItemValue (the publish date) and the
	 * response object under "vo", so a row position leads straight back to its notice.
	 */
	private List<HashMap<String, Object>> noticeDatas = new ArrayList<HashMap<String, Object>>();

	/**
	 * The no-argument constructor lets the system create the activity. It defaults to type "1".
	 */
	public TrafficInfoList() {
		this("1", "路况信息");
	}

	protected TrafficInfoList(String noticeType, String pageTitle) {
		this.noticeType = noticeType;
		this.pageTitle = pageTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_list_page_r);
		super.initConfig(pageTitle, true, "", false, "");
		noticeList = (CornerListView) findViewById(R.id.common_list);
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes noticeDatas directly, because the adapter was built from
				// this same list.
				QuerynoticeResp vo = (QuerynoticeResp) noticeDatas.get(position).get("vo");
				new AlertDialog.Builder(TrafficInfoList.this).setTitle(vo.getTitle()).setMessage(vo.getContent()).setPositiveButton("确定", null).show();
			}
		});
		initsNotice();
	}

	/**
	 * 获取该类的全部通知
	 */
	private void initsNotice() {
		progressDialog.setMessage("正在获取数据.请稍等....");
		QuerynoticeReq req = new QuerynoticeReq();
		// Last id "0" is the same value NotifyService sends when it has no stored id.
		req.setLastid("0");
		req.setType(noticeType);
		// Every callback branch dismisses the progress dialog first, so the dialog closes on
		// success and on either failure status.
		new DeviceServices().send(HttpCmd.querynotice.getValue(), req, getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				progressDialog.dismiss();
				// Clearing before refilling stops a repeated load from adding duplicate rows.
				noticeDatas.clear();
				for (Object o : datas) {
					QuerynoticeResp vo = (QuerynoticeResp) o;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemTitle", vo.getTitle());
					map.put("ItemValue", vo.getPublishdate());
					map.put("vo", vo);
					noticeDatas.add(map);
				}
				noticeList.setAdapter(new SimpleAdapter(TrafficInfoList.this, noticeDatas, R.layout.a_activity_config_page_item_r, new String[] { "ItemTitle", "ItemValue" }, new int[] { R.id.ItemTitle, R.id.ItemValue }));
				// An empty result still binds an empty adapter, then shows a tip built from the
				// page title, e.g. "暂无限行信息.".
				if (noticeDatas.isEmpty()) {
					showToolTipText("暂无" + pageTitle + ".");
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
		// show() runs after the request is queued; whichever callback fires dismisses the dialog.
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
