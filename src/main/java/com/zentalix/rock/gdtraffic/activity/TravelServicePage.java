/*
 * Shows gas stations and then parking lots for the city of the current product from DataCache.
 * Each list reuses DataCache's stored data when that data belongs to the same product; otherwise
 * it is fetched and stored along with that product. The two loads run one after the other:
 * initsGasStation always ends by calling initsParkinglot. The shared progress dialog stays open
 * across both steps and is dismissed by the parking step or by any error.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.GasServices;
import com.zentalix.rock.gdtraffic.services.ParkinglotServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GasstationResp;
import com.zentalix.zb.http.vo.ParkinglotResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 出行服务：当前城市的加油站和停车场
 */
public class TravelServicePage extends SuperTopTitleActivity {

	private CornerListView gasList;
	private CornerListView parkingList;
	/**
	 * Read once in onCreate; getCity and the equals call in isCached both need it non-null.
	 */
	private FindproductlistResp fr;//当前城市的产品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_travel_service_page_r);
		super.initConfig("出行服务", true, "", false, "");
		gasList = (CornerListView) findViewById(R.id.gas_list);
		parkingList = (CornerListView) findViewById(R.id.parking_list);
		fr = DataCache.getInstance().getCurrentFindproductlistResp();
		// One message for both requests, set once before the chain starts.
		progressDialog.setMessage("正在获取数据.请稍等....");
		initsGasStation();
	}

	/**
	 * 加油站：缓存中有当前城市的数据则直接显示，否则获取后缓存
	 */
	private void initsGasStation() {
		if (isCached(DataCache.getInstance().getGasstations().getDatas(), DataCache.getInstance().getGasstations().getProduct())) {
			showGasStation(DataCache.getInstance().getGasstations().getDatas());
			// On a cache hit the dialog is never shown here, and the parking step starts at once.
			initsParkinglot();
			return;
		}
		progressDialog.show();
		// The city of the current product is the only query input.
		new GasServices().getGasStationByCity(fr.getCity(), getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				// The product is stored with the data so that isCached can later tell whether the
				// data belongs to the current city.
				DataCache.getInstance().getGasstations().setProduct(fr);
				DataCache.getInstance().getGasstations().setDatas(datas);
				showGasStation(datas);
				// The dialog is not dismissed here; it stays up while parking lots load.
				initsParkinglot();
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
	 * 停车场：同加油站
	 */
	private void initsParkinglot() {
		if (isCached(DataCache.getInstance().getParkinglots().getDatas(), DataCache.getInstance().getParkinglots().getProduct())) {
			// Closes any dialog left open by a gas-station fetch before the cached rows are shown.
			progressDialog.dismiss();
			showParkinglot(DataCache.getInstance().getParkinglots().getDatas());
			return;
		}
		// If the dialog is already showing from the gas step, this call makes no visible change.
		progressDialog.show();
		new ParkinglotServices().getPackinglotByCity(fr.getCity(), getApp().getLoginUser(), getApp().getBaseinfo(), new ServicesCallBack() {
			@Override
			public void successCallback(Vector datas) {
				progressDialog.dismiss();
				DataCache.getInstance().getParkinglots().setProduct(fr);
				DataCache.getInstance().getParkinglots().setDatas(datas);
				showParkinglot(datas);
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

	private boolean isCached(List datas, FindproductlistResp product) {
		// A cache hit needs rows and the same product by equals. An empty stored result never
		// counts as cached and is fetched again, and switching city changes fr, which forces a
		// fetch.
		return datas.size() > 0 && fr.equals(product);
	}

	private void showGasStation(List datas) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (Object o : datas) {
			GasstationResp vo = (GasstationResp) o;
			rows.add(row(vo.getName(), vo.getAddress()));
		}
		setRows(gasList, rows);
	}

	private void showParkinglot(List datas) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (Object o : datas) {
			ParkinglotResp vo = (ParkinglotResp) o;
			rows.add(row(vo.getName(), vo.getAddress()));
		}
		setRows(parkingList, rows);
	}

	/**
	 * The keys must match the from array in setRows, or the cells stay blank.
	 */
	private HashMap<String, Object> row(String name, String address) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemTitle", name);
		map.put("ItemValue", address);
		return map;
	}

	private void setRows(ListView listView, List<HashMap<String, Object>> rows) {
		// Title and address go to ItemTitle and ItemValue in the shared config-item layout.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.a_activity_config_page_item_r, new String[] { "ItemTitle", "ItemValue" }, new int[] { R.id.ItemTitle, R.id.ItemValue }));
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
