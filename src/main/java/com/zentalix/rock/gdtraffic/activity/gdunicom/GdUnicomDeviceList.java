/*
 * Lists the logged-in user's devices and opens the play screen for the tapped one. onCreate uses
 * the list cached in DataCache when it has entries; otherwise initsMyDevice fetches the list,
 * stores it back in the cache and renders it through showDevices. A tap stores the chosen device
 * in DataCache as the current play device and passes the origin class name as "from" before
 * switching screens.
 */
package com.zentalix.rock.gdtraffic.activity.gdunicom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 我的设备：登录用户自己的设备，点击播放
 */
public class GdUnicomDeviceList extends SuperTopTitleActivity {

	private CornerListView myDeviceList;
	/**
	 * Adapter rows. Each keeps its DevicelistResp under "vo", so the tapped position maps back to
	 * the device.
	 */
	private List<HashMap<String, Object>> myDeviceDatas = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_list_page_r);
		super.initConfig("我的设备", true, "", false, "");
		myDeviceList = (CornerListView) findViewById(R.id.common_list);
		myDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The play screen gets the device through DataCache, not through the bundle; the
				// bundle carries only the origin.
				DataCache.getInstance().setCurrentPalyDevice((DevicelistResp) myDeviceDatas.get(position).get("vo"));
				Bundle bundle = new Bundle();
				// getClass() reports the runtime class, so a subclass such as
				// HNSupereyeWSYDeviceList passes its own name.
				bundle.putString("from", GdUnicomDeviceList.this.getClass().getName());
				IntentUtil.switchIntent(GdUnicomDeviceList.this, NewEnadlePtzAndPlayDevice.class, bundle);
			}
		});
		// A non-empty cache skips the network. An empty cache triggers a fetch, so a user with no
		// devices causes a request each time this screen opens.
		List devices = DataCache.getInstance().getMyDevices();
		if (devices.size() > 0) {
			showDevices(devices);
		} else {
			initsMyDevice();
		}
	}

	/**
	 * 获取用户已绑定的设备
	 */
	private void initsMyDevice() {
		progressDialog.setMessage("正在获取数据.请稍等....");
		progressDialog.show();
		DeviceServices ds = new DeviceServices();
		ds.setContext(this);
		ds.getMyDeviceList(getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				progressDialog.dismiss();
				// The list is cached before it is displayed, so the next opening of this screen
				// can skip the request.
				DataCache.getInstance().setMyDevices(datas);
				showDevices(datas);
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

	/**
	 * Rebuilds the rows from a list of DevicelistResp, clearing first so refreshes don't stack. An
	 * empty list still binds an empty adapter and then shows the no-device tip.
	 */
	private void showDevices(List devices) {
		myDeviceDatas.clear();
		for (Object o : devices) {
			DevicelistResp vo = (DevicelistResp) o;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_camera);
			map.put("ItemTitle", vo.getName());
			map.put("vo", vo);
			myDeviceDatas.add(map);
		}
		myDeviceList.setAdapter(new SimpleAdapter(this, myDeviceDatas, R.layout.a_activity_config_page_item_r, new String[] { "ItemImage", "ItemTitle" }, new int[] { R.id.ItemImage, R.id.ItemTitle }));
		if (myDeviceDatas.isEmpty()) {
			showToolTipText("您还没有绑定设备.");
		}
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
