/*
 * Lets a user look up traffic violations or existing orders for a vehicle. The screen reads cached
 * vehicle entries from a local database table and pre-fills the form from the most recent one.
 * Typing a two-character plate prefix asks the server which identifiers that region needs, and
 * records the answer in inputType for validation. The search button then queues either a violation
 * query or an order query on the shared HttpServices task queue. Each response handler packs the
 * results into a Bundle and opens IllegalListview, and a successful violation query also upserts
 * the vehicle into the cache.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.IllegalListview;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.subview.PoPWindownUserlogin;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.CheckorderRep;
import com.zentalix.zb.http.vo.CheckorderResp;
import com.zentalix.zb.http.vo.IllegalinfoReq;
import com.zentalix.zb.http.vo.IllegalinfoResp;
import com.zentalix.zb.http.vo.OrderidinfoResp;
import com.zentalix.zb.http.vo.OrderstatusResp;
import com.zentalix.zb.http.vo.PricedetailResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.http.vo.cardrivenumberinfoRep;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.MapUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IllegalQueryPage extends SuperTopTitleActivity {

	private Button search_illegal;
	private EditText edit_carcode,edit_carnumber,edit_enginenumber;
	RadioGroup illegal_select_parent;
	String carcode,carnumber,enginenumber;
	/**
	 * Empty until the radio group changes; any value other than "checkOrder" (including this
	 * initial "") routes the search button to illegalQuery.
	 */
	private String type = "";
	private ImageButton showCarcode;
	ListView searchInfo;
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	View contentView;
	List<Map<String, Object>> dbIllegalList;
	/**
	 * Index 0 is the engine number and index 1 is the frame number; a non-empty entry means the
	 * server said that field is required. Both are filled in by the lookup in initListener.
	 */
	private String[] inputType = {"",""};

	/**
	 * Cache tables are named by this prefix plus the upper-cased request class name, e.g.
	 * IllegalinfoReq gives "T_CACHE_ILLEGALINFOREQ".
	 */
	public static final String TABLE_NAME_PREFIX = "T_CACHE_";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info("****************************onCreate****************************");
		this.setContentView(R.layout.a_activity_illegal_query_r);
		super.initConfig("违章查询", true, "", false, "");
		// Rows are read newest first by lastTime so that regListener can take index 0 as the most
		// recently used vehicle; illegalQuery refreshes lasttime on each successful query.
		String tablename = IllegalinfoReq.class.getSimpleName().toUpperCase();
		DBUtil db= DBUtil.bopDB(this);
		String sql = "SELECT * FROM " + TABLE_NAME_PREFIX
				+ tablename + " ORDER BY lastTime DESC ";

		dbIllegalList= db.query(sql, null);
				
		// regListener must run first because it binds the EditText fields that initListener
		// attaches its watcher to.
		regListener();
		initListener();
	}

	/**
	 * Binds the form views, pre-fills them from the cache, and wires the radio group, search
	 * button and plate-list button; dbIllegalList must already be loaded since it is read here and
	 * handed to the popup.
	 */
	public void regListener() {
		search_illegal = (Button) findViewById(R.id.search_illegal);
		edit_carnumber = (EditText) findViewById(R.id.edit_carnumber);
		illegal_select_parent = (RadioGroup) findViewById(R.id.illegal_select_parent);
		edit_carcode = (EditText) findViewById(R.id.edit_carCode);
		edit_enginenumber = (EditText) findViewById(R.id.edit_engine);
		
		// With an empty cache the fields keep their layout defaults; otherwise the plate is always
		// copied, while frame and engine numbers are copied only when non-empty so the hint stays
		// visible.
		if(dbIllegalList.size()>=1){
			Map<String, Object> map = dbIllegalList.get(0);
	            carnumber = MapUtil.getString(map, "CARNUMBER");
	            enginenumber = MapUtil.getString(map, "ENGINENUMBER");
	            carcode = MapUtil.getString(map, "CARCODE");
	            edit_carnumber.setText(carnumber);
	            
	            if(!carcode.equals("")){
	            	edit_carcode.setText(carcode);
	            }
				
	            if(!enginenumber.equals("")){
	            	edit_enginenumber.setText(enginenumber);
	            }
		}
		
		showCarcode = (ImageButton) findViewById(R.id.showCarcode);
		illegal_select_parent
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.check_illegal) {
							type = "serachIllegal";
						} else {
							type = "checkOrder";
						}
					}
				});

		search_illegal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Field values are re-read on every click, overwriting whatever the pre-fill or
				// the text watcher stored in the same fields.
				carnumber = edit_carnumber.getText().toString();
				enginenumber = edit_enginenumber.getText().toString();
				carcode = edit_carcode.getText().toString();

				if(carnumber.equals("")||carnumber==null){
					showToolTipText("请输入车牌号！");
					return;
				}else{
					// Because of the else-if, the frame number is validated only when the engine
					// number is not required; if inputType is ["enginenumber", "enginenumber"], an
					// empty frame number passes this check.
					if(!inputType[0].equals("")){
						if(enginenumber.equals("")||enginenumber==null){
							showToolTipText("请输入发动机号！");
							return;
						}
					}else if(!inputType[1].equals("")){
						if(carcode.equals("")||carcode==null){
							showToolTipText("请输入车架号！");
							return;
						}
					}
					
		            if(type.equals("checkOrder")){
		    			checkOrder(carnumber,carcode,enginenumber);
		    		}else{
		    			illegalQuery(carnumber,carcode,enginenumber);
		    		}
				}
				
			}
		});


		showCarcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					// The popup receives this activity and the cached rows, so it can show the
					// stored plates.
					PoPWindownUserlogin plateListPopWindow = new PoPWindownUserlogin(
							IllegalQueryPage.this, dbIllegalList);
					plateListPopWindow.showPopWindows();
			}
		});

	}

	          
	/**
	 * Sends a violation query for the given vehicle and, on success, caches the vehicle and opens
	 * the result list. The handler runs once the queued task completes, so the progress dialog
	 * shown at the end of this method stays up until then.
	 */
	private void illegalQuery(String carnumber,String carcode,String enginenumber){
		progressDialog.setMessage("正在提交数据.请稍候...");
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before any status is checked, so it disappears on failures
				// too.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Two levels of status: the transport status from getHttpRespStatus and the
				// application status from getXmlRespStatus; only 200 at both levels reaches the
				// data. A non-200 transport status is only logged, with no message to the user.
				switch (getHttpRespStatus()) {
				case 200:
					
					switch (getXmlRespStatus()) {
					case 200:
						Vector<Resp> datas = getDatas();
						String tablename = IllegalinfoReq.class
								.getSimpleName().toUpperCase();
						DBUtil db= DBUtil.bopDB(IllegalQueryPage.this);
						String sql = "SELECT * FROM "
								+ TABLE_NAME_PREFIX + tablename
								+ " WHERE CARNUMBER = ? ";
			            // Upsert keyed by plate: an existing row gets new frame number, engine
			            // number and lasttime, otherwise a new row is inserted. This happens even
			            // when the server returns zero records, so a valid but clean vehicle still
			            // becomes the newest cache entry.
			            Map<String, Object> map = db.queryOne(sql,
								new String[] { carnumber });
						if (map != null && !map.isEmpty()) {
							ContentValues cv = new ContentValues();
							cv.put("carcode", carcode);
							cv.put("enginenumber", enginenumber);
							cv.put("lasttime",
									DateUtil.getFormatString(new Date()));
							String where = " carnumber = ?  ";
							String[] whereValue = {carnumber };
							db.update(TABLE_NAME_PREFIX + tablename, cv, where,
									whereValue);
						} else {
							Log.i("data", "map is empty.");
							ContentValues cv = new ContentValues();
							cv.put("carnumber", carnumber);
							cv.put("carcode", carcode);
							cv.put("enginenumber", enginenumber);
							cv.put("lasttime",
									DateUtil.getFormatString(new Date()));
							db.insert(TABLE_NAME_PREFIX + tablename, cv);
						}
						// Each record becomes one index across twenty parallel arrays, so entry i
						// of every array describes the same violation; e.g. three responses give
						// arrays of length 3 filled at i = 0, 1, 2.
						if (datas.size() > 0) {
							String[] time = new String[datas.size()];
							String[] location = new String[datas.size()];
							String[] reason = new String[datas.size()];
							int[] fine = new int[datas.size()];
							int[] status = new int[datas.size()];
							String[] department = new String[datas.size()];
							int[] degree = new int[datas.size()];
							String[] code = new String[datas.size()];
							String[] archive = new String[datas.size()];
							String[] telephone = new String[datas.size()];
							String[] excutelocation = new String[datas.size()];
							String[] excutedepartment = new String[datas.size()];
							int[] latefine = new int[datas.size()];
							String[] category = new String[datas.size()];
							String[] punishmentaccording = new String[datas.size()];
							String[] illegalentry = new String[datas.size()];
							String[] poundage = new String[datas.size()];
							String[] canProcess = new String[datas.size()];
							String[] netviom_poundage = new String[datas.size()];
							String[] record = new String[datas.size()];
							
							int i = 0;
							Iterator<Resp> iterator = datas.iterator();
							while (iterator.hasNext()) {
								// The cast assumes every element returned for the illegalinfo
								// command is an IllegalinfoResp.
								IllegalinfoResp resp = (IllegalinfoResp) iterator
										.next();
								record[i] = resp.getRecord();
								time[i] = resp.getTime();
								location[i] = resp.getLocation();
								reason[i] = resp.getReason();
								fine[i] = resp.getFine();
								status[i] = resp.getStatus();
								department[i] = resp.getDepartment();
								degree[i] = resp.getDegree();
								code[i] = resp.getCode();
								archive[i] = resp.getArchive();
								telephone[i] = resp.getTelephone();
								excutelocation[i] = resp.getExcutelocation();
								excutedepartment[i] = resp.getExcutedepartment();
								category[i] = resp.getCategory();
								punishmentaccording[i] = resp.getPunishmentaccording();
								illegalentry[i] = resp.getIllegalentry();
								poundage[i] = resp.getPoundage();
								canProcess[i] = resp.getCanProcess();
								latefine[i] = resp.getLatefine();
								netviom_poundage[i] = resp.getNetviom_poundage();
								i++;
							}
							
							
							Bundle bundle = new Bundle();
							bundle.putString("from" ,IllegalQueryPage.class
									.getName());
							bundle.putString("carnumber", carnumber);
							bundle.putString("enginenumber", enginenumber);
							bundle.putString("carcode", carcode);			
							bundle.putStringArray("record" , record);
							bundle.putStringArray("time", time);
							bundle.putStringArray("location", location);
							bundle.putStringArray("reason", reason);
							bundle.putIntArray("fine", fine);
							bundle.putIntArray("status", status);
							bundle.putStringArray("department", department);
							bundle.putIntArray("degree", degree);
							bundle.putStringArray("code", code);
							bundle.putStringArray("archive", archive);
							bundle.putStringArray("telephone", telephone);
							bundle.putStringArray("excutelocation", excutelocation);
							bundle.putStringArray("excutedepartment", excutedepartment);
							bundle.putStringArray("category", category);
							bundle.putStringArray("punishmentaccording", punishmentaccording);
							bundle.putStringArray("illegalentry", illegalentry);
							bundle.putStringArray("poundage", poundage);
							bundle.putStringArray("canProcess", canProcess);
							bundle.putIntArray("latefine", latefine);
							bundle.putStringArray("netviom_poundage", netviom_poundage);
							// The "type" value tells IllegalListview to treat this bundle as
							// violation data, as opposed to "checkOrders" from checkOrder.
							bundle.putString("type", "checkIllegal");
							
						IntentUtil.switchIntent(IllegalQueryPage.this,
								IllegalListview.class, bundle);

						} else {
							showToolTipText("未获取到数据！");
						}

						Log.d("my_tag", "OK!");
						// Returning here keeps control from reaching the outer default case below.
						return;

					default:
						showToolTipText("查询有误，请检查输入信息是否正确！");
						Log.d("my_tag", "http---200,xml---!200！");
						return;
					}
				default:
					Log.d("my_tag", "http---!200,xml---!200！");
					break;
				}

			}
		};

		Task task = new Task();
		task.setCmd(HttpCmd.illegalinfo.getValue());
		IllegalinfoReq vo = new IllegalinfoReq();
		vo.setUsername(super.getApp().getLoginUser().getUsername());
		vo.setPassword(super.getApp().getLoginUser().getPassword());
		vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
		vo.setCarnumber(carnumber);
		vo.setEnginenumber(enginenumber);
		vo.setCarcode(carcode);
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		HttpServices.getInstance().tasksQueues.put(task);
		progressDialog.show();
	}

	/**
	 * Watches the plate field and, when its text is exactly two characters long, asks the server
	 * how much of the engine and frame numbers that plate prefix requires. The lookup fires only
	 * at length 2, so pasting a full plate at once skips it and inputType keeps its earlier
	 * values.
	 */
	public void initListener() {
		edit_carnumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				carnumber = edit_carnumber.getText().toString();
				if(carnumber.length()==2){
					
					// The frame number is cleared so a value left over from the previous plate is
					// not sent with the new one.
					edit_carcode.setText("");
					
					progressDialog.setMessage("正在提交数据.请稍候...");
					MessageHandler messageHandler = new MessageHandler() {
						
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							
							// Only the application status is checked here; a failure leaves
							// inputType unchanged and shows a message.
							switch (getXmlRespStatus()) {
							case 200:					
								    // Lengths are parsed from strings supplied by the handler. 99
								    // means the full number, 1 to 98 means the last N characters,
								    // and anything else (0 or negative) means the field is not
								    // needed; e.g. 6 gives the hint to enter the last 6 characters
								    // of the engine number.
								    int CarEngineLen = Integer.parseInt(getCarEngineLen());
								    int carCodeLen = Integer.parseInt(getCarCodeLen());
								    Log.i("data","CarEngineLen:"+ CarEngineLen);
								    
								    if(CarEngineLen == 99){
								    	edit_enginenumber.setHint("请输入完整的发动机号");
								    	inputType[0] = "enginenumber";
								    }else if(CarEngineLen>0 && CarEngineLen<=98){
								    	edit_enginenumber.setHint("请输入发动机号的后"+CarEngineLen+"位");
								    	inputType[0] = "enginenumber";
								    }else{
								    	edit_enginenumber.setHint("无需输入发动机号");
								    	inputType[0] = "";
								    }
								    
								    if(carCodeLen == 99){
								    	edit_carcode.setHint("请输入完整的车架号");
								    	// Any non-empty value marks the frame number as required;
								    	// the string itself is only compared against "".
								    	inputType[1] = "enginenumber";
								    }else if(carCodeLen>0 && carCodeLen<=98){
								    	edit_carcode.setHint("请输入车架号的后"+carCodeLen+"位");
								    	inputType[1] = "enginenumber";
								    }else{
								    	edit_carcode.setHint("无需输入车架号");
								    	inputType[1] = "";
								    }
								    
								    break;

							default:
								showToolTipText("请输入正确的车牌信息！");								
								break;
							}
						}
					};

					Task task = new Task();
					task.setCmd(HttpCmd.cardrivenumberinfo.getValue());
					cardrivenumberinfoRep vo = new cardrivenumberinfoRep();
					vo.setUsername(getApp().getLoginUser().getUsername());
					vo.setPassword(getApp().getLoginUser().getPassword());
					vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
					vo.setCarnumber(carnumber);
					
					task.setReqVo(vo);
					task.setHttpClient(HttpClient.getInstance());
					task.setHandler(messageHandler);
					// No progress dialog is shown for this lookup, so the user can keep typing
					// while it runs.
					HttpServices.getInstance().tasksQueues.put(task);
					
				}
			}
			
		});
	}
	
	/**
	 * Queues an order query for the vehicle and forwards every returned item to IllegalListview in
	 * one Bundle. The dialog is dismissed in both status branches of the handler.
	 */
	public void checkOrder(String carnumber , String carcode , String enginenumber) {
		progressDialog.setMessage("正在提交数据.请稍候...");
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (getXmlRespStatus()) {
				case 200:
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
					Vector<Resp> datas=getDatas();
					if(datas.size()>=1){						
						Bundle b = new Bundle();
						// Items are matched by exact class name, and each key takes the item's
						// position as a suffix; e.g. [OrderstatusResp, PricedetailResp] gives keys
						// "Orderstatus0" and "Pricedetail1". Items of any other class are dropped,
						// so the numbering can have gaps.
						for(int i=0;i<datas.size();i++){
							if(datas.get(i).getClass().getName().equals(OrderstatusResp.class.getName())){
								OrderstatusResp resp=(OrderstatusResp) datas.get(i);
								b.putSerializable("Orderstatus"+i, resp);
							}else if(datas.get(i).getClass().getName().equals(PricedetailResp.class.getName())){
								PricedetailResp resp=(PricedetailResp) datas.get(i);
								b.putSerializable("Pricedetail"+i, resp);
							}else if(datas.get(i).getClass().getName().equals(CheckorderResp.class.getName())){
								CheckorderResp resp=(CheckorderResp) datas.get(i);
								b.putSerializable("Checkorder"+i, resp);
							}else if(datas.get(i).getClass().getName().equals(OrderidinfoResp.class.getName())){
								OrderidinfoResp resp=(OrderidinfoResp) datas.get(i);
								b.putSerializable("Orderidinfo"+i, resp);
							}	
						}
						b.putString("type", "checkOrders");
						// These values are the method parameters, captured when the request was
						// queued, not the current field contents.
						b.putString("carnumber", carnumber);
						b.putString("carcode", carcode);
						b.putString("enginenumber", enginenumber);
						
						IntentUtil.switchIntent(IllegalQueryPage.this,
								IllegalListview.class, b);
					}else{
						showToolTipText("未查询到订单！");
					}

					break;

				default:
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToolTipText("抱歉！未查询到订单。");					
					break;
				}
			}
		};

		Task task = new Task();
		task.setCmd(HttpCmd.checkorder.getValue());
		// The engine number goes into a field named carengine here, while the violation request
		// uses setEnginenumber.
		CheckorderRep vo = new CheckorderRep();
		vo.setUsername(getApp().getLoginUser().getUsername());
		vo.setPassword(getApp().getLoginUser().getPassword());
		vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
		vo.setCarnumber(carnumber);
		vo.setCarcode(carcode);
		vo.setCarengine(enginenumber);
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		HttpServices.getInstance().tasksQueues.put(task);
		progressDialog.show();		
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
	/**
	 * Back closes any open progress dialog and then finishes the activity through
	 * topLeftClickHandler, returning true so the default back handling does not also run; other
	 * keys use the base behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			topLeftClickHandler();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * Exposes the cached rows, the three input fields and the query type to code that holds a
	 * reference to this activity, such as the popup given this activity in regListener.
	 */
	public   List<Map<String, Object>>   getDbIllegalList() {
		return dbIllegalList;
	}

	public EditText getEdit_carnumber() {
		return edit_carnumber;
	}

	public EditText getEdit_enginenumber() {
		return edit_enginenumber;
	}

	public EditText getEdit_carcode() {
		return edit_carcode;
	}

	public String getType() {
		return type;
	}

	/**
	 * Setting "checkOrder" sends the next search to checkOrder; any other value sends it to
	 * illegalQuery.
	 */
	public void setType(String type) {
		this.type = type;
	}

	
}
