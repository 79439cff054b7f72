/*
 * Builds a map overlay of every device in DataCache and reacts to taps. The constructor adds one
 * marker per device and keeps the devices in a list with the same indexes, so onTap can look a
 * device up by marker index. A tap moves the shared pop-up of BMapGroupList to the marker and
 * shows the device name. Clicking the pop-up shows a toast when needOrder says the device's group
 * is closed to this user; otherwise it stores the device as current and opens the player screen.
 */
package com.zentalix.rock.gdtraffic.vo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上当前设备的标注图层：点击标注弹出设备名称，点击弹出框播放该设备
 */
public class OverItemT extends ItemizedOverlay<OverlayItem> {

    private List<DevicelistResp> devices = new ArrayList<DevicelistResp>();
    private Activity context;
    private Boolean isTestUser;

    public OverItemT(Drawable marker, Activity context, int level, Boolean isTestUser) {
        super(marker);
        this.context = context;
        this.isTestUser = isTestUser;
        for (DevicelistResp device : DataCache.getInstance().getDevices().getDatas()) {
            // 经纬度换算为微度
            GeoPoint point = new GeoPoint((int) (device.getLatitude() * 1E6), (int) (device.getLongitude() * 1E6));
            devices.add(device);
            addItem(new OverlayItem(point, device.getName(), device.getId()));
        }
    }

    @Override
    protected boolean onTap(int index) {
        final DevicelistResp device = devices.get(index);
        View popView = BMapGroupList.mPopView;
        ((TextView) popView.findViewById(R.id.pop_name)).setText(device.getName());
        BMapGroupList.mMapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, getItem(index).getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
        popView.setVisibility(View.VISIBLE);
        popView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (needOrder(device)) {
                    Toast.makeText(context, "需订购才可观看", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataCache.getInstance().setCurrentPalyDevice(device);
                Bundle bundle = new Bundle();
                bundle.putString("from", BMapGroupList.class.getName());
                IntentUtil.switchIntent(context, NewEnadlePtzAndPlayDevice.class, bundle);
            }
        });
        return true;
    }

    /**
     * 设备所在分组是否需订购才可观看（与BMapGroupList的分组规则一致）
     */
    private boolean needOrder(DevicelistResp device) {
        for (GrouplistResp group : DataCache.getInstance().getGroups().getDatas()) {
            if (group.getId() != null && group.getId().equals(device.getGroupid())) {
                if (!isTestUser && DataCache.getInstance().getCurrentFindproductlistResp().getStatus() == 1) {
                    return group.getType() != 0 && group.getType() != 1;
                }
                return group.getType() != 0;
            }
        }
        return true;
    }
}
