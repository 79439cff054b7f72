/*
 * Activity that shows a Baidu map with the user's location, a pop-up view and a traffic layer, and
 * builds camera group rows from DataCache. onCreate sets up the map, then builds the marker
 * overlay, base info and group rows right away when groups are already cached. Otherwise it
 * fetches groups, then devices, through DeviceServices callbacks before running the same three
 * steps. onResume and onPause start and stop the shared BMapManager and location updates in
 * matching order, and a city change on resume rebuilds the map and data from scratch. The map
 * view, pop-up view and activity instance are kept in static fields.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.zentalix.rock.gdtraffic.abs.SuperBMapTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.activity.SwicthCityPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.util.GlobalUtils;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.OverItemT;
import com.zentalix.rock.gdtraffic.vo.OverItemTRed;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.GrouplistResp;
import com.zentalix.zb.http.vo.MydevicelistResp;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.xtownmobile.xpstat.XPStat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BMapGroupList extends SuperBMapTopTitleActivity {

	private RockApplication app;
	private GeoPoint defaultPosition;// 默认定位点
	private GeoPoint myPosition;// 当前位置
	/**
	 * Rows for the camera groups, rebuilt by initCurrentGroups with the keys ItemImage, ItemText,
	 * ItemTitle, groupid, see_able and vo.
	 */
	List<HashMap<String, Object>> groupListDatas = new ArrayList<HashMap<String, Object>>();
	/**
	 * Device rows appended by loadItem; nothing here clears this list.
	 */
	public List<HashMap<String, Object>> myDeviceListDatas=new ArrayList<HashMap<String, Object>>();
	/**
	 * Set to the current instance on each initsMap call.
	 */
	public static BMapGroupList context;
	public static View mPopView = null;
	public static MapView mMapView = null;
	private Button positionBtn;
	private Button routineBtn;
	private Button congestionBtn;
	public static GeoPoint defaultPoint;
	int iZoom = 0;
	private OverItemT overitem = null;
	private OverItemTRed overitemrRed = null;
	LocationListener mLocationListener = null;
	MyLocationOverlay mLocationOverlay = null;
	/**
	 * Copied from AppStaticData.isDefaultUser in initsMap and handed to the OverItemT overlay.
	 */
	private Boolean isTestUser = true;
	/**
	 * Once true, later location fixes no longer recenter the map; reset to false when the city
	 * changes.
	 */
	private Boolean isShowUserLocation = false;
	private String curCity;
	private Handler myLocationHandler;
	private final int GET_LOCATION_OK = 4660;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GlobalUtils.getInstance() == null) {
			new GlobalUtils(this.getWindowManager());
		}
		LogUtil.info(this.getClass(), "****************onCreate()****************");
		setContentView(R.layout.a_activity_group_map_page_r);
		this.initsMap();
		// Cached groups let the screen skip both network calls; an empty or null list forces the
		// group-then-device fetch.
		if (DataCache.getInstance().getGroups().getDatas() != null && DataCache.getInstance().getGroups().getDatas().size() > 0) {
			this.ininDatas();
			this.resetBaseinfo();
			this.initCurrentGroups();
		} else {
			this.initsGroup();
		}
	}

	/**
	 * ininDatas must run after initsMap, because it adds to the mMapView that initsMap looks up.
	 */
	private void ininDatas() {
		Drawable d2 = getResources().getDrawable(R.drawable.pin_yellow_gray);
		d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
		Drawable d2Red = getResources().getDrawable(R.drawable.pin_red);
		d2Red.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
		// The marker overlay draws the red pin and gets the test-user flag so it can adapt what it
		// shows.
		overitem = new OverItemT(d2Red, this, 3, isTestUser);
		mMapView.getOverlays().add(overitem);
		// The pop-up is added to the map once, hidden, anchored top-left, and shown later by other
		// code.
		mPopView = super.getLayoutInflater().inflate(R.layout.a_show_popupview_l, null);
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		iZoom = mMapView.getZoomLevel();
	}

	private void resetBaseinfo() {
		LogUtil.info(this.getClass(), DataCache.getInstance().print());
		// Base info is only rebuilt when the application lost it: the cache is reread from file
		// and the HTTP services restarted, and any exception is printed and ignored.
		if (RockApplication.rockApp.getBaseinfo() == null) {
			LogUtil.info(this.getClass(), "s重新设置BESEINFO");
			// 启动HttpServices服务
			try {
				DataCache.getInstance().readFromFile();
				HttpServices.getInstance().startServices();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.info(this.getClass(), "s2:" + DataCache.getInstance().print());
		} else {
			LogUtil.info(this.getClass(), "s未重新设置BESEINFO");
		}
	}

	/**
	 * Every call clears the rows first, so repeated calls, for example after a city change, do not
	 * duplicate entries.
	 */
	public void initCurrentGroups() {
		groupListDatas.clear();
		List<GrouplistResp> datas = DataCache.getInstance().getGroups().getDatas();
		DataCache.getInstance().getGroups().getProduct();
		for (int i = 0; i < datas.size(); i++) {
			GrouplistResp vo = datas.get(i);
			// Groups of type 2 get no row at all.
			if (vo.getType() == 2)
				continue;
			HashMap<String, Object> map = new HashMap<String, Object>();
			// For a logged-in, non-default user whose current product status is 1, types 0 and 1
			// are viewable and any other type needs ordering; in every other case only type 0 is
			// viewable. For example, a type 1 group is gray for a default user but normal for a
			// subscribed user.
			if (!AppStaticData.isDefaultUser && DataCache.getInstance().getCurrentFindproductlistResp().getStatus() == 1) {
				if (vo.getType() != 0 && vo.getType() != 1)
					map.put("ItemImage", R.drawable.icon_camera_gray);
				else
					map.put("ItemImage", R.drawable.icon_camera);
			} else {
				if (vo.getType() == 0)
					map.put("ItemImage", R.drawable.icon_camera);
				else
					map.put("ItemImage", R.drawable.icon_camera_gray);
			}
			// Same test as the icon, so the "order to watch" text always pairs with the gray icon.
			if (!AppStaticData.isDefaultUser && DataCache.getInstance().getCurrentFindproductlistResp().getStatus() == 1) {
				if (vo.getType() != 0 && vo.getType() != 1) {
					map.put("ItemText", "需订购才可观看");
				} else {
					map.put("ItemText", "");
				}
			} else {
				if (vo.getType() == 0) {
					map.put("ItemText", "");
				} else {
					map.put("ItemText", "需订购才可观看");
				}
			}
			map.put("ItemTitle", vo.getName());
			map.put("groupid", vo.getId());
			map.put("see_able", vo.getType());
			map.put("vo", vo);
			groupListDatas.add(map);
		}
	}

	/**
	 * Builds a device row; ipcam_info falls back to the device id when the name is null or empty.
	 */
	public void loadItem(MydevicelistResp vo) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_camera);
		map.put("obj", vo);
		map.put("ItemTitle", vo.getName());
		map.put("url", vo.getUrl());
		map.put("image_url", vo.getImgurl());
		map.put("group_type", 0);
		String ipcam_info = vo.getName();
		if (ipcam_info == null || ipcam_info.equals("")) {
			ipcam_info = vo.getId();
		}
		map.put("ipcam_info", ipcam_info);
		myDeviceListDatas.add(map);
	}

	/**
	 * Releases location updates, the overlay's location and compass, and the map manager in the
	 * reverse of what onResume turns on.
	 */
	protected void onPause() {
		RockApplication app = (RockApplication) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass();
		app.mBMapMan.stop();
		super.onPause();
		XPStat.onPause(this);
	}

	protected void onResume() {
		app = (RockApplication) this.getApplication();
		app.mBMapMan.start();
		// After a city switch, all views and overlays are removed before initsMap and ininDatas
		// add them again; otherwise overlays and the pop-up would pile up.
		if (AppStaticData.isChangeCity) {
			isShowUserLocation = false;
			mMapView.removeAllViewsInLayout();
			mMapView.getOverlays().clear();
			this.initsMap();
			this.ininDatas();
			this.resetBaseinfo();
			this.initCurrentGroups();
			resetTitile(SwicthCityPage.endCity + "市");
		}

		app.mBMapMan.start();
		// Location updates go to the listener created in initsMap, so initsMap must have run
		// before the first resume.
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass();

		super.onResume();
		XPStat.onResume(this);
	}

	/* 点击标题事件 */
	public void topTitleClickHandler() {
		Bundle bundle = new Bundle();
		bundle.putString("from", BMapGroupList.class.getName());
		Intent intent = new Intent(this, SwicthCityPage.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/* 点击左边菜单事件 */
	public void topLeftClickHandler() {
		finish();
	}

	/* 点击右上角菜单事件 */
	public void topRightClickHandler() {
		IntentUtil.switchIntent(this, GroupList.class);
	}

	/**
	 * Reverse-geocodes to the locality of the first result, uses "未知位置" on IOException, and in
	 * both cases posts GET_LOCATION_OK to myLocationHandler.
	 */
	private void getLocationAddress(Location location) {
		Geocoder gc = new Geocoder(this);
		try {
			List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses.size() > 0) {
				isShowUserLocation = true;
				curCity = addresses.get(0).getLocality();// 当前城市
			}
		} catch (IOException e) {
			curCity = "未知位置";
			e.printStackTrace();
		}
		Message hmsg = new Message();
		hmsg.what = GET_LOCATION_OK;
		myLocationHandler.sendMessage(hmsg);
	}

	/** 获取分组列表 */
	public void initsGroup() {
		// The dialog stays open across both chained requests and is closed only by the device
		// success callback or by either failure callback.
		progressDialog.setMessage("正在获取数据，请稍后！");
		progressDialog.show();
		User user = this.getApp().getLoginUser();
		GetbaseinfoResp baseinfo = this.getApp().getBaseinfo();

		DeviceServices ds = new DeviceServices();
		ds.setContext(this);
		ds.getProductGroupList(this.getApp().getProductCode(), user, baseinfo, new ServicesCallBack() {

			public void successCallback(Vector datas) {
				// Groups are stored together with the product they belong to, and then the device
				// list is fetched.
				DataCache.getInstance().getGroups().setProduct(DataCache.getInstance().getCurrentFindproductlistResp());
				DataCache.getInstance().getGroups().setDatas(datas);
				initsDevice();
			};

			public void shandleXmlNot200(int status) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				showToolTipText("获取数据失败！");
			};

			public void shandleHttpNot200(int status) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				showToolTipText("获取数据失败！");
			};
		});
	}

	private void initsDevice() {
		User user = this.getApp().getLoginUser();
		GetbaseinfoResp baseinfo = this.getApp().getBaseinfo();
		DeviceServices ds = new DeviceServices();
		ds.setContext(this);
		ds.getProductDeviceList(this.getApp().getProductCode(), user, baseinfo, new ServicesCallBack() {

			public void successCallback(Vector datas) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				DataCache.getInstance().getDevices().setProduct(DataCache.getInstance().getCurrentFindproductlistResp());
				if (getApp().getLoginUser().isZhjUser()) {
					Vector temp = new Vector();
					for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
						DevicelistResp resp = (DevicelistResp) iterator.next();
						String url = resp.getUrl();
						// Needs at least three "/"-separated parts. A trailing slash is lost,
						// because split drops trailing empty strings.
						String[] s = url.split("/");
						s[2] = getApp().getBaseinfo().getIp() + ":" + getApp().getBaseinfo().getPort();
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < s.length; i++) {
							if (i != s.length - 1)
								sb.append(s[i] + "/");
							else
								sb.append(s[i]);
						}
						resp.setUrl(sb.toString());
						temp.add(resp);
					}
					DataCache.getInstance().getDevices().setDatas(temp);
				} else {
					DataCache.getInstance().getDevices().setDatas(datas);
				}
				// Runs the same steps as the cached branch of onCreate, now that the groups and
				// devices are stored.
				ininDatas();
				resetBaseinfo();
				initCurrentGroups();

			};

			public void shandleXmlNot200(int status) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				showToolTipText("获取数据失败！");
			};

			public void shandleHttpNot200(int status) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				showToolTipText("获取数据失败！");
			};
		});
	}

	public void initsMap() {
		context = this;
		isTestUser = AppStaticData.isDefaultUser;

		this.initConfig("观看路况", true, "", true, "");
		top_right.setBackgroundResource(R.drawable.a_xml_top_rightbtn_list_handle);
		top_title_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_xl_down_blue, 0);
		// The title uses the device product's city, falling back to the login user's city when
		// that is null or empty.
		String dataCity = DataCache.getInstance().getDevices().getProduct().getCity();
		if(dataCity!=null&&!"".equals(dataCity)){
			this.resetTitile(dataCity+"市");
		}else{
			String  tempCity=this.getApp().getLoginUser().getCity();
			this.resetTitile(tempCity+"市");
		}
		
		
		RockApplication app;
		app = (RockApplication) this.getApplication();
		// One BMapManager is shared through the application and created only on first use.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(this.getApplication());
			app.mBMapMan.init(app.mStrKey, new RockApplication.MyGeneralListener());
		}
		app.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapMan);

		mMapView = (MapView) findViewById(R.id.bmap_view);
		// The traffic layer starts off and is toggled only by the routine and congestion buttons.
		mMapView.setDrawOverlayWhenZooming(true);
		mMapView.setTraffic(false);

		positionBtn = (Button) findViewById(R.id.position_btn);
		routineBtn = (Button) findViewById(R.id.routine_btn);
		congestionBtn = (Button) findViewById(R.id.congestion_btn);

		// 默认中心位置
		defaultPosition = new GeoPoint(28226668, 112978077);
		mMapView.getController().setCenter(defaultPosition);

		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);

		positionBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// myPosition stays null until the first location fix arrives.
				if (myPosition == null) {
					Toast.makeText(BMapGroupList.this, "定位失败！原因：可能网络不顺畅，请确认网络运行的顺畅性！", Toast.LENGTH_SHORT).show();
				} else {
					mMapView.getController().animateTo(myPosition);
				}
			}
		});
		routineBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mMapView.setTraffic(false);
			}
		});
		congestionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMapView.setTraffic(true);
				showToolTipText("正在加载实时路况，请耐心等候……");
			}
		});

		mLocationListener = new LocationListener() {

			public void onLocationChanged(Location location) {
				if (location != null) {
					// Degrees are scaled by 1E6 and truncated, so 28.2266685 becomes 28226668.
					myPosition = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
					Boolean isPositionCity=settings.getBoolean(AppStaticData.IS_POSITION_CITY, false);
					// The map follows only the first fix after start or after a city change, and
					// not at all when the stored IS_POSITION_CITY setting is true.
					if (!isShowUserLocation && !isPositionCity&& myPosition!=null) {
						mMapView.getController().animateTo(myPosition);
						isShowUserLocation = true;
					}
				}

			}
		};

	}
}
