/*
 * Lets the user pick a city from a list and, after a confirmation dialog, applies it in one of two
 * modes chosen by the "from" extra. When opened from ConfigPage, it stores the city as the user's
 * default and restarts the home page. Otherwise it reloads that city's data through a chain of
 * four requests, groups then devices then gas stations then parking lots, where each success
 * callback starts the next step and stores its result in DataCache. The last step saves the city
 * name and ID in settings and closes the screen. A background thread posts message 4386 to
 * myHandler ten seconds after confirmation.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.services.DeviceServices;
import com.zentalix.rock.gdtraffic.services.GasServices;
import com.zentalix.rock.gdtraffic.services.ParkinglotServices;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SwicthCityPage extends SuperTopTitleActivity {

	CornerListView cityListView;
	private TextView chooseCity;
	TextView curCityTV;
	FindproductlistResp curfr;
	private String from="";
	String productCode="";
	private List<FindproductlistResp> products=new ArrayList<FindproductlistResp>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_activity_swicth_city_page_l);
		super.initConfig("城市选择", true, "",false,"");
		Bundle bundle=getIntent().getExtras();
		// The "from" extra must be present, because initData and the click listener both call
		// equalsIgnoreCase on it.
		from=bundle.getString("from");
		curCityTV=(TextView)this.findViewById(R.id.cur_city);
		cityListView=(CornerListView)this.findViewById(R.id.city_list);
		chooseCity=(TextView)this.findViewById(R.id.choosecity);
		initData();
	}
	String startCity;
	/**
	 * endCity is static, so its value is shared across instances, and the gas-station and
	 * parking-lot requests read it after the click sets it.
	 */
	public static String endCity;
	private String curCityName;
	private String curCityId;
	private void initData(){
		// Falls back to the default product's city when the current product has no city, whether
		// null or empty.
		startCity=DataCache.getInstance().getCurrentFindproductlistResp().getCity();
		if(startCity==null||startCity.equalsIgnoreCase("")){
			startCity=DataCache.getInstance().getDefautFindproductlistResp().getCity();
		}
		if(from.equalsIgnoreCase(ConfigPage.class.getName())){
			chooseCity.setText("已选择默认城市");
		}else{
			chooseCity.setText("已选择当前城市");
		}
		// The key includes the login username, so each user keeps a separate default city, with
		// startCity used when none is stored.
		curCityName=settings.getString("DEFULT_CIYT_"+this.getApp().getLoginUser().getUsername(),startCity);
		String tempCity=this.getApp().getLoginUser().getCity();
		String dataCity=DataCache.getInstance().getDevices().getProduct().getCity();
		// The shown city comes from the device cache's product first, then the stored name, then
		// the login user's city, and "市" is appended in every case.
		if(dataCity==null||"".equals(dataCity)){
			if(curCityName==null||"".equals(curCityName)){
				curCityTV.setText(tempCity+"市"); 
			}else{
				curCityTV.setText(curCityName+"市");
			}
		}else{
			curCityTV.setText(dataCity+"市");
		}
		products=DataCache.getInstance().getProducts();
		// The rows come from AppStaticData.cityNameList, but a click reads products at the same
		// position, so both lists must have the same order and length.
		SimpleAdapter adapter= new SimpleAdapter(this, AppStaticData.cityNameList, R.layout.a_activity_swicth_city_item_l, new String[] { "city_name" }, new int[] { R.id.city_name }); 
	    cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curfr=products.get(position);
				endCity=curfr.getCity();
				// Runs only when the user confirms the dialog shown at the end of this click
				// handler.
				DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						   progressDialog.setMessage("正在检查数据更新……");
						   progressDialog.show();
						   // 延时后向处理器发送超时消息
						   new Thread(new Runnable(){
							   public void run(){
								   try {
										Thread.sleep(10000);
								   } catch (InterruptedException e) {
										e.printStackTrace();
								   }
								   Message msg=new Message();
								   msg.what =4386;
									myHandler.sendMessage(msg);
							   }
						   }).start();
							  FindproductlistResp cruuentP=DataCache.getInstance().getCurrentFindproductlistResp();
						   // When the picked product equals the current one, the dialog is closed
						   // and nothing is reloaded.
						   if(curfr.equals(cruuentP)){
							   if(progressDialog.isShowing()){
								   progressDialog.dismiss();
							   }
							   showToolTipText("当前数据即为该城市数据，无需更改！");
						   }else{
							   if(from.equalsIgnoreCase(ConfigPage.class.getName())){
								   if(progressDialog.isShowing()){
									   progressDialog.dismiss();
								   }
								   // The default city is saved under the per-user key that
								   // initData reads back.
								   settings.edit().putString("DEFULT_CIYT_"+getApp().getLoginUser().getUsername(), endCity).commit();
								   curCityName=endCity;
								   AppStaticData.isChangeCity=true;
								   Bundle bundle=new Bundle();
								   bundle.putString("from", SwicthCityPage.class.getName());
								   Intent intent=new Intent(SwicthCityPage.this,BottomMenuHomePage.class);
								   intent.putExtras(bundle);
								   // With CLEAR_TOP, any activities above an existing
								   // BottomMenuHomePage in the back stack are closed when it is
								   // started.
								   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					     		   startActivity(intent);
								   finish();
							   }else{
								   initsGroup(curfr);
							   }
						   }
					}};
				if(from.equalsIgnoreCase(ConfigPage.class.getName())){
				    showConfirmDialog("设置默认城市", "设置默认城市为("+endCity+"市),请重新加载相应数据.",listener);
				}else{
					showConfirmDialog("设置数据所属城市", "设置当前数据所属城市为("+endCity+"市),请重新加载相应数据.",listener);
				}
			}
		});
	}
	/**
	 * First step of the data chain, which loads the product's device groups by product code and
	 * only on success moves on to initsDevice.
	 */
	public void initsGroup(final FindproductlistResp fr) {
		final User user = getApp().getLoginUser();
		final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
		final String productCode = fr.getCode();
		DeviceServices ds=new DeviceServices();
		ds.setContext(SwicthCityPage.this);
		ds.getProductGroupList(productCode, user, baseinfo, new ServicesCallBack(){
			@Override
			public void successCallback(Vector datas) {
				DataCache.getInstance().getGroups().setDatas(datas);
				DataCache.getInstance().getGroups().setProduct(fr);
				initsDevice(fr);
			}
			@Override
			public void shandleXmlNot200(int status) {
				Log.d("my_tag", "http---200,xml---!200！");
			}
			@Override
			public void shandleHttpNot200(int status) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				showToolTipText("更新数据失败，请检查网络畅通性！0");
				Log.d("my_tag", "http---!200,xml---!200！");
			}
		});
	 }
	/**
	 * Second step, which stores the device list for the product and then starts the gas-station
	 * step.
	 */
	private void initsDevice(final FindproductlistResp fr){
			final User user = getApp().getLoginUser();
			final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
			final String productCode = fr.getCode();
			final DeviceServices ds=new DeviceServices();
			ds.getProductDeviceList(productCode, user, baseinfo, new ServicesCallBack(){
		    public void successCallback(Vector datas) {
		    	DataCache.getInstance().getDevices().setProduct(fr);
				DataCache.getInstance().getDevices().setDatas(datas);
				initsGasStation(fr);
		    }
		    public void shandleXmlNot200(int status){
		    	if(progressDialog.isShowing()){
		    		progressDialog.dismiss();
		    	}
				Log.d("my_tag", "http---200,xml---!200！");
				}
			public void shandleHttpNot200(int status){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				showToolTipText("更新数据失败，请检查网络畅通性！1");
				Log.d("my_tag", "http---!200,xml---!200！");
				 }
			});
	}
	private void initsGasStation(final FindproductlistResp fr){
		final User user = getApp().getLoginUser();
		final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
		GasServices gs=new GasServices();
		// Gas stations are requested by the city name in endCity, not by the product code used in
		// the two earlier steps.
		gs.getGasStationByCity( endCity, user, baseinfo, new ServicesCallBack(){
		 public void successCallback(Vector gsdatas){
				DataCache.getInstance().getGasstations().setProduct(fr);
				DataCache.getInstance().getGasstations().setDatas(gsdatas);
				initsParkinglot(fr);
		 }
		 @Override
		public void shandleXmlNot200(int status) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Log.d("my_tag", "http---200,xml---!200！");
		}
		@Override
		public void shandleHttpNot200(int status) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showToolTipText("更新数据失败，请检查网络畅通性！2");
		}
	 });
	}
	 /**
	  * Final step, which stores the parking lots, makes curfr the current product, persists the
	  * city and closes the screen.
	  */
	 private void initsParkinglot(final FindproductlistResp fr){
		     final User user = getApp().getLoginUser();
			 final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
			 ParkinglotServices ps=new ParkinglotServices();
			 ps.getPackinglotByCity(endCity, user, baseinfo, new ServicesCallBack(){
			 public void successCallback(Vector pldatas){
				 	if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					DataCache.getInstance().getParkinglots().setProduct(fr);
					DataCache.getInstance().getParkinglots().setDatas(pldatas);
					DataCache.getInstance().setCurrentFindproductlistResp(curfr);
					curCityName=endCity;
					// initCityID matches on curCityName, so it must run after curCityName is set
					// to endCity just above.
					initCityID();
					AppStaticData.isChangeCity=true;
					settings.edit().putString("USER_CITY", curCityName)
				     .putString("USER_CITY_ID", curCityId)
				     .commit();
					Bundle bundle=new Bundle();
					bundle.putString("from", SwicthCityPage.class.getName());
					Intent intent = getIntent();
					// The caller gets RESULT_CANCELED together with the original launching intent.
					setResult(RESULT_CANCELED, intent);
		     		finish();
		     		
			 }
			public void shandleXmlNot200(int status) {
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			 public void shandleHttpNot200(int status){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					showToolTipText("更新数据失败，请检查网络畅通性！3");
					}
			 });
		}
	 /**
	  * Walks an XML resource in which each "key" tag holds a city name and a following "string"
	  * tag holds that city's ID. The walk stops at the first "string" tag that comes after a key
	  * equal to curCityName; for example, key "A" followed by string "7" sets curCityId to "7"
	  * when curCityName is "A".
	  */
	 private void initCityID(){
		 	XmlResourceParser xrp=this.getResources().getXml(com.zentalix.rock.view.R.menu.menu_login);
		 	String tempCityName="";
		try {
				while(xrp.getEventType()!=XmlResourceParser.END_DOCUMENT){
					if(xrp.getEventType()==XmlResourceParser.START_TAG){
						String tagName=xrp.getName();
						if(tagName.equals("key")){
							// nextText moves the parser to the end tag, and the xrp.next() below
							// then steps past it.
							tempCityName=xrp.nextText();	//name
						}else if(tagName.equals("string")&&tempCityName.equals(curCityName)){
							curCityId=xrp.nextText();		//id
							break;
						}
					}
					xrp.next();
				}
				// The fixed ID is used only when no key tag was read at all, so when keys exist
				// but none match, curCityId keeps its earlier value.
				if(tempCityName==null||tempCityName.equals("")){
					curCityId="101280401";
				}
		} catch (Exception e) {
		}
		// Any parsing exception is ignored above, so the parser is closed whatever happened.
		xrp.close();
	 }
	@Override
	public void topLeftClickHandler() {
		finish();
	}
	@Override
	public void topRightClickHandler() {
	}
	@Override
	public void topTitleClickHandler() {
	}
}
