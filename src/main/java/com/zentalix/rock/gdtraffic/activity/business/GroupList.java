/*
 * Lists the road-condition groups prepared by BMapGroupList. Tapping a group either shows that
 * group's ItemText as a toast or opens a dialog of the devices whose groupid matches. Picking a
 * device stores it in DataCache as the device to play and opens NewEnadlePtzAndPlayDevice, passing
 * this class's name as from.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路况分组列表：地图页整理好的分组，点击分组列出其设备，点击设备播放
 */
public class GroupList extends SuperTopTitleActivity {

	/**
	 * Refers to the same list object as BMapGroupList's groupListDatas; rows are read from it by
	 * position.
	 */
	private List<HashMap<String, Object>> groupDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_list_page_r);
		super.initConfig("路况列表", true, "", false, "");
		// Reads through the static BMapGroupList.context, so that page must have been created and
		// have filled its list before this one opens.
		groupDatas = BMapGroupList.context.groupListDatas;
		CornerListView groupList = (CornerListView) findViewById(R.id.common_list);
		// Each group's ItemText is shown in the ItemValue cell.
		groupList.setAdapter(new SimpleAdapter(this, groupDatas, R.layout.a_activity_config_page_item_r, new String[] { "ItemImage", "ItemTitle", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemTitle, R.id.ItemValue }));
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> group = groupDatas.get(position);
				// A non-empty ItemText acts as a notice that replaces the device list; only groups
				// with an empty ItemText show devices.
				if (!"".equals(group.get("ItemText"))) {
					showToolTipText(group.get("ItemText").toString());
				} else {
					showDevices(group);
				}
			}
		});
	}

	/**
	 * 列出分组中的设备
	 */
	private void showDevices(HashMap<String, Object> group) {
		final List<DevicelistResp> devices = new ArrayList<DevicelistResp>();
		List<DevicelistResp> all = DataCache.getInstance().getDevices().getDatas();
		for (int i = 0; i < all.size(); i++) {
			DevicelistResp vo = all.get(i);
			// String.valueOf turns a non-string groupid such as the integer 12 into "12" before
			// comparing it with the device's groupid string.
			if (String.valueOf(group.get("groupid")).equals(vo.getGroupid())) {
				devices.add(vo);
			}
		}
		// A group with no matching devices gets a toast and no dialog.
		if (devices.isEmpty()) {
			showToolTipText("该分组暂无设备.");
			return;
		}
		String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getName();
		}
		// Dialog items are built in the same order as devices, so the item index picks the device
		// directly.
		new AlertDialog.Builder(this).setTitle(group.get("ItemTitle").toString()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen device is stored in DataCache before switching pages.
				DataCache.getInstance().setCurrentPalyDevice(devices.get(which));
				Bundle bundle = new Bundle();
				bundle.putString("from", GroupList.class.getName());
				IntentUtil.switchIntent(GroupList.this, NewEnadlePtzAndPlayDevice.class, bundle);
			}
		}).show();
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
