/*
 * Builds a read-only result list from the intent extras, in one of two modes chosen by the type
 * extra. checkOrders reads order objects stored under a type key plus an index; every other value
 * reads parallel arrays of violations. Both modes produce ItemTitle/ItemValue rows for the
 * config-item layout.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.zb.http.vo.CheckorderResp;
import com.zentalix.zb.http.vo.OrderidinfoResp;
import com.zentalix.zb.http.vo.OrderstatusResp;
import com.zentalix.zb.http.vo.PricedetailResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 违章查询结果：按 type 显示违章记录(checkIllegal)或订单(checkOrders)
 */
public class IllegalListview extends SuperTopTitleActivity {

	/**
	 * Parallel to ORDER_NAMES: the entry at each index names the row made from that key.
	 */
	private static final String[] ORDER_KEYS = { "Orderstatus", "Pricedetail", "Checkorder", "Orderidinfo" };
	private static final String[] ORDER_NAMES = { "订单状态", "价格明细", "订单信息", "订单号信息" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_common_list_page_r);
		// getExtras must not be null, and the string type is read from it.
		Bundle bundle = getIntent().getExtras();
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		if ("checkOrders".equals(bundle.getString("type"))) {
			super.initConfig("订单查询结果", true, "", false, "");
			// 键为 类型+在整个结果中的序号
			for (int i = 0; i < bundle.size(); i++) {
				for (int k = 0; k < ORDER_KEYS.length; k++) {
					if (bundle.containsKey(ORDER_KEYS[k] + i)) {
						rows.add(row(ORDER_NAMES[k], order(bundle.getSerializable(ORDER_KEYS[k] + i))));
					}
				}
			}
		} else {
			super.initConfig("违章查询结果", true, "", false, "");
			// All five arrays are indexed by the time array's length, so each must be at least
			// that long.
			String[] time = bundle.getStringArray("time");
			String[] location = bundle.getStringArray("location");
			String[] reason = bundle.getStringArray("reason");
			int[] fine = bundle.getIntArray("fine");
			int[] degree = bundle.getIntArray("degree");
			for (int i = 0; i < time.length; i++) {
				// Example: time T, location L, reason R, fine 200 and degree 3 give title "T L"
				// and value "R", a new line, then 罚款:200元 扣分:3.
				rows.add(row(time[i] + " " + location[i], reason[i] + "\n罚款:" + fine[i] + "元 扣分:" + degree[i]));
			}
		}
		CornerListView resultList = (CornerListView) findViewById(R.id.common_list);
		resultList.setAdapter(new SimpleAdapter(this, rows, R.layout.a_activity_config_page_item_r, new String[] { "ItemTitle", "ItemValue" }, new int[] { R.id.ItemTitle, R.id.ItemValue }));
	}

	// 订单各项: 订单号之后是该项的内容
	private String order(Object resp) {
		// Each type is checked in turn. Any other object falls through to the cast to
		// OrderidinfoResp, which shows only the order number.
		if (resp instanceof OrderstatusResp) {
			return "订单号:" + ((OrderstatusResp) resp).getOrderid() + " " + ((OrderstatusResp) resp).getStatus();
		} else if (resp instanceof PricedetailResp) {
			PricedetailResp price = (PricedetailResp) resp;
			return "订单号:" + price.getOrderid() + " 罚款:" + price.getFine() + "元 手续费:" + price.getPoundage() + "元";
		} else if (resp instanceof CheckorderResp) {
			return "订单号:" + ((CheckorderResp) resp).getOrderid() + " 下单时间:" + ((CheckorderResp) resp).getTime();
		}
		return "订单号:" + ((OrderidinfoResp) resp).getOrderid();
	}

	private HashMap<String, Object> row(String title, String value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemTitle", title);
		map.put("ItemValue", value);
		return map;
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
