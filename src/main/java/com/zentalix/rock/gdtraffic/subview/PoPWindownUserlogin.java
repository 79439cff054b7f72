/*
 * Shows saved records in a centred popup list and copies the chosen record into the host screen's
 * fields. showPopWindows labels each row with its ACCOUNT value when the host is a LoginPage, and
 * with CARNUMBER otherwise. A tap calls fill, which writes the row into the host's edit fields
 * according to the host type, then closes the popup. For any other host, a tap only closes the
 * popup.
 */
package com.zentalix.rock.gdtraffic.subview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentalix.rock.gdtraffic.activity.IllegalQueryPage;
import com.zentalix.rock.gdtraffic.activity.LoginPage;
import com.zentalix.zb.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记录列表弹出框：登录页显示保存的账号，违章查询页显示查询过的车牌；选中一条填入页面的输入框
 */
public class PoPWindownUserlogin {

    private Activity host;
    /**
     * Rows are looked up by list position, so their order must not change while the popup is open.
     */
    private List<Map<String, Object>> rows;
    private PopupWindow popupWindow;

    public PoPWindownUserlogin(Activity host, List<Map<String, Object>> rows) {
        this.host = host;
        this.rows = rows;
    }

    public void showPopWindows() {
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> row : rows) {
            // fill makes the same host check, so the label and the filled values come from the
            // same row keys.
            names.add(MapUtil.getString(row, host instanceof LoginPage ? "ACCOUNT" : "CARNUMBER"));
        }
        ListView listView = new ListView(host);
        listView.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fill(rows.get(position));
                // popupWindow is assigned below before the popup is shown, so it is set by the
                // time any item can be tapped.
                popupWindow.dismiss();
            }
        });
        // Focusable, with a background drawable and outside touches enabled, so a tap outside the
        // list closes the popup.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        popupWindow.setOutsideTouchable(true);
        // Anchored to the decor view, so no particular view id is needed to show it.
        popupWindow.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void fill(Map<String, Object> row) {
        if (host instanceof LoginPage) {
            LoginPage page = (LoginPage) host;
            page.getUsername_edit().setText(MapUtil.getString(row, "ACCOUNT"));
            page.getPassword_edit().setText(MapUtil.getString(row, "PASSWORD"));
        } else if (host instanceof IllegalQueryPage) {
            IllegalQueryPage page = (IllegalQueryPage) host;
            String plate = MapUtil.getString(row, "CARNUMBER");
            page.getEdit_carnumber().setText(plate.substring(0, 2)); // 先设前两字, 查这个车牌需输入的号码
            page.getEdit_carnumber().setText(plate);
            page.getEdit_enginenumber().setText(MapUtil.getString(row, "ENGINENUMBER"));
            page.getEdit_carcode().setText(MapUtil.getString(row, "CARCODE"));
        }
    }
}
