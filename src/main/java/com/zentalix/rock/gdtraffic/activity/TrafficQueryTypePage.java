/*
 * Shows a list of bus query types, where each row is a map holding an order, an image, a title and
 * a ConfigAction. onCreate attaches the click listener, fills the list in initConfigs, and then
 * putProductListItem sorts it by order and binds the adapter. Clicking a row runs its action,
 * which opens TrafficQueryPage with a query_type extra. selectProduct shows a progress dialog and
 * posts a timeout message after eight seconds.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.ConfigAction;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.TrafficQueryPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.util.ListViewUtil;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TrafficQueryTypePage extends SuperTopTitleActivity  { 

	CornerListView commonList;
	private List<HashMap<String,Object>> commonDatas=new ArrayList<HashMap<String,Object>>();
	GetbaseinfoResp appUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		info("****************************onCreate****************************");
		this.setContentView(R.layout.a_activity_common_list_page_r);
    	super.initConfig("公交查询", true, "", false,"");
    	commonList=(CornerListView)this.findViewById(R.id.common_list);
    	// The listener holds this same list object, so the rows added later by initConfigs are the
    	// ones it reads when a row is clicked.
    	addProductListListener(commonList,commonDatas);
    	initConfigs();
    	putProductListItem(commonList,commonDatas);
	} 
	
	public void addProductListListener(final ListView a_list,final List<HashMap<String,Object>> datas) {
			a_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Collections.sort reorders this same list in place, so the clicked
						// position matches the row shown on screen.
						ConfigAction action=(ConfigAction)datas.get(position).get("action");
						action.doAction();
					}
				});
	}
	private void putProductListItem(final ListView a_list,List<HashMap<String,Object>> datas) {
	   	 // 按 ItemOrder 升序排列
	   	 Comparator<HashMap<String,Object>> comp=new Comparator<HashMap<String,Object>>(){
			@Override
			public int compare(HashMap<String, Object> left,
					HashMap<String, Object> right) {
					// A null map sorts before any other, and two nulls also compare as -1.
					if(left==null ){  
						return -1;  
					}else  if(right ==null){  
						return 1;  
					}
					// ItemOrder must be a decimal string, or parseInt throws; the comparison is
					// numeric, so "10" sorts after "2".
					int leftRes=Integer.parseInt((String)left.get("ItemOrder"));
					int rightRes=Integer.parseInt((String)right.get("ItemOrder"));
					if(leftRes>rightRes){
						return 1;
					}else if(leftRes<rightRes){
						return -1;
					}else{
						return 0;
					}
			}};
		Collections.sort(datas, comp);
		SimpleAdapter adapter = new SimpleAdapter(this,
				datas,
				R.layout.a_activity_config_page_item_r,
				new String[] { "ItemImage", "ItemTitle" }, 
				new int[] { R.id.ItemImage, R.id.ItemTitle });
		a_list.setAdapter(adapter);
		ListViewUtil.setListViewHeightBasedOnChildren(a_list);
	}
	public void initConfigs(){
		// Clearing first keeps repeated calls from adding the two rows twice.
		commonDatas.clear();
		HashMap<String,Object> map1=new HashMap<String,Object>();
		map1.put("ItemOrder", "1");
		map1.put("ItemImage", null);
		map1.put("ItemTitle", "换乘查询");
		map1.put("action",new ConfigAction(){
			@Override
			public void doAction() {
				Bundle bundleRoute=new Bundle();
				bundleRoute.putString("from", TrafficQueryTypePage.class.getName());
				// The route row and the line row differ only in query_type, "route" here and
				// "line" below, and both pass this class's name as "from".
				bundleRoute.putString("query_type","route");
				IntentUtil.switchIntent(TrafficQueryTypePage.this, TrafficQueryPage.class,bundleRoute);
			}});
		commonDatas.add(map1);
		
		HashMap<String,Object> map2=new HashMap<String,Object>();
		map2.put("ItemOrder", "2");
		map2.put("ItemImage", null);
		map2.put("ItemTitle", "线路查询");
		map2.put("action",new ConfigAction(){
			@Override
			public void doAction() {
				Bundle bundleRoute=new Bundle();
				bundleRoute.putString("from", TrafficQueryTypePage.class.getName());
				bundleRoute.putString("query_type","line");
				IntentUtil.switchIntent(TrafficQueryTypePage.this, TrafficQueryPage.class,bundleRoute);
			}});
		commonDatas.add(map2);
	}
	
	@Override
	public void topTitleClickHandler() {
	}
	@Override
	public void topLeftClickHandler() {
		this.finish();
	}
	@Override
	public void topRightClickHandler() {
	}
	public void selectProduct(FindproductlistResp fr) {
			// A null product only shows a notice, with no dialog and no timeout thread.
			if(fr==null){
				showToolTipText("没有获取到城市信息");
			}else{
				progressDialog.show();
				progressDialog.setMessage("正在获取数据.请稍等...");
				// 延时后向处理器发送超时消息
				new Thread(new Runnable(){
				public void run(){
						try {
							Thread.sleep(8000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.what =4386;
						myHandler.sendMessage(msg);
				  }
				}).start();
			}
	}
}
