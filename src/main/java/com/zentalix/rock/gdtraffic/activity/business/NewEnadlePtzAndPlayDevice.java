/*
 * Plays one camera's video stream and shows that camera's name, a direction icon rotated to its
 * angle, and a strip of advertisement images below the player. onCreate first lets webPlayVideo
 * store a device built from a VIEW intent's URI in DataCache. Then initViews, initViewsValues,
 * initCtrls and regViewListener read that cached device, and displayVideoByPlay builds a
 * DataSource from it and starts PlayerCtrl. Unless opened from the web, an ad request fills three
 * parallel collections (ids, relation URLs, bitmaps keyed by id), which the Astake task cycles
 * every two seconds. Long-press and the back key switch between the portrait and landscape
 * layouts, and onDestroy stops both the player and the ad task.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.livepoly.player.LivepolyPlayer;
import com.livepoly.player.PlayerCtrl;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.TravelServicePage;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomDeviceList;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomHelpPage;
import com.zentalix.rock.gdtraffic.activity.supereyes.HNSupereyeWSYDeviceList;
import com.zentalix.rock.gdtraffic.activity.supereyes.HNSupereyeWSYHelpPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.PopShowMapWindown;
import com.zentalix.rock.gdtraffic.util.AdImageUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.ImageCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.util.Base64Util;
import com.zentalix.rock.utils.CallBack;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.DataSource;
import com.zentalix.zb.device.control.ControlUtil;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.AdvertiseReq;
import com.zentalix.zb.http.vo.AdvertiseResp;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.MediaServerlistResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.http.vo.SubmitAdvertiseClickeventReq;
import com.zentalix.zb.play.Play;
import com.zentalix.zb.play.PlayCallBack;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.MediaServerUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 解码播放视频的主界面
 */
public class NewEnadlePtzAndPlayDevice extends SuperTopTitleActivity {
	
	/**
	 * Log tag used by the trace lines in displayVideoByPlay.
	 */
	public static final String TAG = "my_tag";
	
	/**
	 * 是否竖屏
	 */
	private boolean isPortrait = true;
	/**
	 * 是否从web端打开
	 */
	private boolean openFromWeb = false;
	/**
	 * 摄像机播放器视图
	 */
	private LivepolyPlayer cameraView;
	/**
	 * 方向图标的旋转角度
	 */
	private float angle;
	private TextView currnetDeviceNameTV;
	private ImageView direction_img;
	private RelativeLayout infoParent;
	private RelativeLayout webViewLayout;
    private ImageView playDeviceAdImg;//广告展示区域
    /**
     * Source bitmap of the direction icon, read from direction_img by rotate before it builds the
     * rotated copy.
     */
    private Bitmap tempBitmap;
    private List<ImageView> adRounds;//广告指示点
    /**
     * Ad sequence ids in load order; position i matches advertiseRelationUrl position i, and its
     * decimal string is the adBitmaps key.
     */
    private List<Integer> advertiseIds;
    /**
     * Ad bitmaps keyed by the decimal string of the ad id; its size sets how many indices Astake
     * cycles and how many indicator dots stay visible.
     */
    private Map<String,Bitmap> adBitmaps;
    /**
     * Relation URL of each ad, kept in the same order as advertiseIds.
     */
    private List<String> advertiseRelationUrl;
    Play play;
    /**
     * Created in displayVideoByPlay; onDestroy and topLeftClickHandler call stopVideo on it.
     */
    PlayerCtrl playerCtrl;
    PlayCallBack playCallBack;
    /**
     * Index of the ad last shown. Astake writes it on its background thread and the ad click
     * listener reads it on the UI thread, hence volatile.
     */
    private volatile int adIndex;
    /**
     * Rotation task started by initAdRound once ads have loaded; onDestroy cancels it.
     */
    private Astake astake;
    private String from;//入口
    /**
     * Set in initViewsValues and later used for the map popup's name and image URL.
     */
    private DevicelistResp currentPalyDevice;//当前选中设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_activity_new_enableptz_playdevice_page_r);
		showToolTipText("正在连接……请耐心等候……");
		// Must run before initViews. initViews reads the current device's name from DataCache and
		// checks openFromWeb, and both are set here when the screen is opened by URI.
		webPlayVideo();
		initViews();
		//竖屏时设置播放器布局
		Configuration cfg =getResources().getConfiguration();
		// In portrait the player gets a 60-pixel top margin, the same layout switchScreen restores
		// for portrait.
		if( cfg.orientation == Configuration.ORIENTATION_PORTRAIT ){//竖屏
			infoParent.setVisibility(View.VISIBLE);
	      	RelativeLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.topMargin=60;
			cameraView.setLayoutParams(lp);
		}
		AppStaticData.curClassName=NewEnadlePtzAndPlayDevice.class.getName();
		
		try{
		// With no extras the call throws, the exception is swallowed and from stays null; the
		// checks below and in rotate accept null.
		from=  this.getIntent().getExtras().getString( "from" );
		}catch(Exception e){};
		
		// Entries from the two device lists pass false as the fourth initConfig argument; every
		// other entry passes true and gets the map-open background on top_right.
		if(from!=null&&(from.equals(HNSupereyeWSYDeviceList.class.getName())||from.equals(GdUnicomDeviceList.class.getName()))){
			super.initConfig("观看视频", true, "",false, "");
		}else{
			super.initConfig("观看视频", true, "",true, "");
			top_right.setBackgroundResource(R.drawable.a_xml_top_rightbtn_map_open_handle);	
		}
		
		
		top_left.setBackgroundResource(R.drawable.a_xml_top_leftbtn_close_handle);	
		// Runs after initViews because rotate needs direction_img, and after from is read because
		// rotate hides the icon for the two device lists.
		initViewsValues();
	
		initCtrls();
		regViewListener();
		// Playback starts last, after the long-press listener is attached to the player view.
		displayVideoByPlay();
	}
    
    /**
     * 初始化视图
     */
    private void initViews() {
    	infoParent = (RelativeLayout)findViewById(R.id.infoParent);
    	
        cameraView = (LivepolyPlayer) this.findViewById(R.id.cameraView);
        advertiseRelationUrl = new ArrayList<String>();
        // adBitmaps keeps the shared ImageCache map only when opened from the web. Otherwise it is
        // replaced by a fresh map before the ad request, so the response handler's clear() touches
        // only this screen's map.
        adBitmaps = ImageCache.getInstance().getCacheBitmaps();
        advertiseIds = new ArrayList<Integer>();
        if(!openFromWeb){
        adBitmaps = new HashMap<String, Bitmap>();
        // Only queues the request; the ad collections are filled later in its response handler.
        this.initsAdvertise();
        }
        webViewLayout = (RelativeLayout) findViewById(R.id.layout_palydevice_ad);
        playDeviceAdImg = (ImageView) findViewById(R.id.ad_img);
        playDeviceAdImg.setAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        currnetDeviceNameTV = (TextView) findViewById(R.id.current_device_name);
        currnetDeviceNameTV.setText(getCurrentDevicelistResp().getName());
        direction_img = (ImageView) findViewById(R.id.direction_img);
        
        
        //5秒后向myHandler发送消息4386
        new Thread(new Runnable(){
        	@Override
        	public void run() {
        		try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		Message msg = new Message();
        		msg.what = 4386;
        		
            	myHandler.sendMessage(msg);
        	}
        }).start();
    }

	/**
	 * 初始化控制信息；
	 */
	private void initCtrls() {
		// Starts at 0, so a failed user-info lookup leaves PTZ disabled.
		int is_ptz=0;
		try{
			is_ptz=	DataCache.getInstance().getCurrentUserInfoResp().getIsptz();
			//获取是否启用Rtsp模式
			ControlUtil.usePtzRtsp = getApp().getLoginUser().isPtzRtsp();
		}catch(Exception e){}

		//始终关闭Rtsp模式
		ControlUtil.usePtzRtsp = false;
		// usePtzRtsp is forced to false just above, whatever the try block read. enablePtz is true
		// only when isptz is exactly 1; for example, 2 gives false.
		ControlUtil.enablePtz =  is_ptz == 1?true:false;
	}
    
    /**
     * 初始化视图值
     * */
	private void initViewsValues(){
		// The angle read here is applied to the direction icon by rotate.
		currentPalyDevice=DataCache.getInstance().getCurrentPalyDevice();
		angle = currentPalyDevice.getAngle();
		this.rotate();
		
	}
    
    /**
     * 视图监听
     */
    private void regViewListener() {
		//长按播放器，切换横竖屏
		OnLongClickListener longClickListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press toggles the layout each time. Returning false leaves the event
				// unconsumed.
				if(isPortrait){
					// The ad strip is hidden in landscape and shown again when switching back to
					// portrait.
					webViewLayout.setVisibility(View.GONE);
					switchScreen("h");
				}else if(!isPortrait){
					webViewLayout.setVisibility(View.VISIBLE);
					switchScreen("v");
				}
				return false;
			}
		};

		// Focus and clickability are set so the player view receives the long press.
		cameraView.requestFocusFromTouch();
		cameraView.setClickable(true);
		cameraView.setOnLongClickListener(longClickListener);
		
		// The ad click listener is added only when ads were requested, that is when not opened
		// from the web.
		if(!openFromWeb){
			playDeviceAdImg.setClickable(true);
			playDeviceAdImg.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// If no URL has loaded, a toast is shown instead. Otherwise the click is
	            	// reported and the page opens for the ad at adIndex. For example, with three
	            	// ads after Astake published 1, it submits advertiseIds[1] and opens
	            	// advertiseRelationUrl[1].
	            	if (advertiseRelationUrl != null
	            			&& advertiseRelationUrl.size() >= 1) {
	                //如果已经加载，则跳转到网页
	            		submitAdvertise(advertiseIds.get(adIndex));
	                Bundle bundle = new Bundle();
	                bundle.putString("from",
	                        TravelServicePage.class.getName());
	                final String showUrl = advertiseRelationUrl
	                        .get(adIndex);
	                bundle.putString("SHOW_URL", showUrl);
	                bundle.putString("SHOW_TEXT", getApp().getHomePageText());
	                bundle.putBoolean("WEBVIEW_BG", true);
	                IntentUtil.switchIntent(NewEnadlePtzAndPlayDevice.this, ShowWebPage.class,bundle);
	            } else {
	                showToolTipText("获取网页信息有误，未能成功跳转！");
	            }
	
	            }
	        });
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape sets the full-screen window flag; any other orientation clears it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏，全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/***
	 * 切换显示、横屏竖屏
	 * @param hv
	 */
	private void switchScreen(String hv){
		// "h" in either case selects landscape; any other value selects portrait.
		if(hv.equalsIgnoreCase("h")){//横屏
			isPortrait = false;
			infoParent.setVisibility(View.GONE);
			currnetDeviceNameTV.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    Configuration cfg = getResources().getConfiguration();
                    int screenOrientation = cfg.orientation;
                }
            };
            
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {}
                    handler.sendEmptyMessage(0);
                }
            }).start();
			
	        // In landscape the player is sized to the display's full width and height, with no top
	        // margin.
	        Display display = getWindowManager().getDefaultDisplay();
	        //横屏布局
	        RelativeLayout.LayoutParams lp=new LayoutParams(display.getWidth(), display.getHeight());
	        lp.topMargin=0;
	        cameraView.setLayoutParams(lp);
		}else{//竖屏
			// Portrait re-reads the device name from DataCache and restores the 60-pixel top
			// margin used in onCreate.
			isPortrait = true;
			 currnetDeviceNameTV.setVisibility(View.VISIBLE);
			 currnetDeviceNameTV.setText(getCurrentDevicelistResp().getName());
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			infoParent.setVisibility(View.VISIBLE);
			//竖屏布局
			RelativeLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.topMargin=60;
			cameraView.setLayoutParams(lp);
		}
	}
    
    /**
	 * 播放视频方法：使用Play方式
	 */
	private void displayVideoByPlay() {
		// This is the device stored by webPlayVideo or by the screen that opened this one.
		DevicelistResp devi = DataCache.getInstance().getCurrentPalyDevice();
    	Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+devi.getType()+"-"+devi.getCh()+"-"+devi.getDevice_username()+"-"+devi.getRtsp_port()+"-"+devi.getUrl());
		//注意：从当前播放的DevicesResp对象中更新http播放中DataSource的可选字段
		DataSource ds = new DataSource();
		// The device type decides where the stream credentials come from.
		ds.setCpuType(devi.getType()); //获取当前设备的类型设置Type
		
		// Any non-empty type other than IMAGIA or FEIR uses the device's own username and
		// password. An empty type, IMAGIA or FEIR uses the device id as the username with a fixed
		// password.
		if(!ds.getCpuType().equals("")  && !ds.getCpuType().equalsIgnoreCase("IMAGIA") && !ds.getCpuType().equalsIgnoreCase("FEIR") ){
			Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"1-1--"+ds.getCpuType());
			ds.setUsername(devi.getDevice_username());
			ds.setPassword(devi.getDevice_password());
		}else{//使用设备ID作为用户名
			Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"1-0--"+ds.getCpuType());
			ds.setUsername(devi.getId());
			ds.setPassword("IPCAM$CNC");
		}
		
		// Fallback when the chosen username is null or empty. IMAGIA and FEIR get the device id,
		// and HXWS, FUHO and FUHODVR get fixed defaults. For example, a FUHO device with no stored
		// username ends with root/root, and any other type keeps the empty username.
		if(ds.getUsername() == null || ds.getUsername().equals("")){
			Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"2-1--"+ds.getUsername());
			
			if( ds.getCpuType().equalsIgnoreCase("IMAGIA") || ds.getCpuType().equalsIgnoreCase("FEIR") ){//使用设备ID作为用户名
				Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"3-1--"+ds.getCpuType());
				ds.setUsername(devi.getId());
				ds.setPassword("IPCAM$CNC");
			}else if(ds.getCpuType().equalsIgnoreCase("HXWS")){//默认用户名密码
				Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"3-2--"+ds.getCpuType());
				ds.setUsername("user");
				ds.setPassword("user");
			}else if(ds.getCpuType().equalsIgnoreCase("FUHO")){//默认用户名密码
				Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"3-3--"+ds.getCpuType());
				ds.setUsername("root");
				ds.setPassword("root");
			}else if(ds.getCpuType().equalsIgnoreCase("FUHODVR")){//默认用户名密码
				Log.d(TAG,"---NewEnadlePtzAndPlayDevice---"+"3-4--"+ds.getCpuType());
				ds.setUsername("root");
				ds.setPassword("root");
			}
		}
		
		ds.setCh(devi.getCh());//通道
				
		// The device URL is passed through unchanged as the RTSP address.
		String url = devi.getUrl();
		ds.setRtspUrl(url); //设置RTSP地址
		
		// The logged-in account's media servers are de-duplicated and turned into socket addresses
		// in list order; for example, two servers give an array of length 2. Any exception, or an
		// empty list, leaves the server list unset.
		try{//根据当前的登陆帐号，找到对应账号的媒体服务器列表
			String account = getApp().getLoginUser().getUsername(); //当前用户的登陆名
			Vector<MediaServerlistResp> temps =  DataCache.getInstance().getCurrentAccoutMediaServers().get(account); //获取对应帐号的媒体服务器列表
			Vector<MediaServerlistResp> mediaServerlistResps = MediaServerUtil.removeDuplicate2( temps );
			if(mediaServerlistResps!=null && mediaServerlistResps.size()>0){
				InetSocketAddress[] rtspServers = new InetSocketAddress[ mediaServerlistResps.size() ];
				int index = 0;
				for (MediaServerlistResp mediaServerlistResp : mediaServerlistResps) {
					String ip = mediaServerlistResp.getIpaddress();
					int port = mediaServerlistResp.getPort();
					rtspServers[index] = new InetSocketAddress(ip, port);
					index++;
				}
				ds.setRtspServers(rtspServers); //设置对应的服务器列
			}
		}catch(Exception e){}
		

		//是否使用RTP over TCP，默认为false
		boolean overTcp = settings.getBoolean("RTP_OVER_TCP", false); 
		// Streaming over TCP follows the RTP_OVER_TCP setting and defaults to false.
		ds.setStreamUsingTCP( overTcp );
		
		// When the player reports a message with what 200, the activity finishes.
		playerCtrl = new PlayerCtrl(cameraView, new CallBack() {//匿名Handler继承，实现
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 200) {
					finish();
				}
			}
		});
		
		// The load progress display is enabled before startPlay.
		playerCtrl.initsVedioLoadProgress(true);
		playerCtrl.startPlay(ds);
	}
    /**
     * 初始化广告
     */
    private void initsAdvertise() {
        // Needs both baseinfo and a logged-in user. The request asks for up to 3 ads of type 2,
        // matching the three indicator dots in the layout.
        final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        final User user = getApp().getLoginUser();
        MessageHandler messageHandler = new MessageHandler() {
            public void handleMessage(Message msgs) {
                super.handleMessage(msgs);
                // The progress dialog is dismissed for every response, whether or not it
                // succeeded.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only HTTP status 200 with XML status 200 and non-empty data reloads the ads; any
                // other response leaves the current ads unchanged.
                switch (getHttpRespStatus()) {
                case 200:
                    switch (getXmlRespStatus()) {
                    case 200:
                        Vector<Resp> datas = getDatas();
                        if (datas == null || datas.isEmpty()) {
                            showToolTipText("没有加载到广告数据.");
                            return;
                        }
                        try {
                            DataCache.getInstance().getOutStream().flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AdvertiseResp vo;
                        // All three collections are cleared together, so their positions stay
                        // aligned after the reload.
                        advertiseIds.clear();
                        advertiseRelationUrl.clear();
                        adBitmaps.clear();
                        Log.i("data", "size:" + datas.size());
                        for (Resp resp : datas) {
                            vo = (AdvertiseResp) resp;
                            // loadAdItem adds to all three collections only after the image fetch
                            // and decode return. An exception there skips that ad everywhere.
                            loadAdItem(vo);
                        }
                        // The dots and the rotation start only after every item has been
                        // processed.
                        initAdRound();
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // The task is put on the HttpServices queue, and its reply arrives through messageHandler.
        final Task task = new Task();
        task.setCmd(HttpCmd.advertise.getValue());
        final AdvertiseReq vo = new AdvertiseReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        vo.setCount(3);
        vo.setType(2);
        // The app id resource has its dashes replaced by underscores and gets the APPID_ prefix,
        // so a-b becomes APPID_a_b.
        String appid = getApp().getString(R.string.default_app_id).replace("-", "_");
        vo.setAppid("APPID_"+appid);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }

    /**
     * 加载广告图片
     */
    private void loadAdItem(AdvertiseResp vo) {
        try {
            byte[] data = AdImageUtil.getImage(vo.getImageurl());
            Bitmap bitmap = BitmapFactory
                    .decodeByteArray(data, 0, data.length);
            // The key is the id's decimal string, so id 17 is stored under "17"; onProgressUpdate
            // rebuilds the same string to look the bitmap up.
            adBitmaps.put(vo.getAdvertiseseqid()+"", bitmap);
            advertiseIds.add(vo.getAdvertiseseqid()); //获取广告ID
            advertiseRelationUrl.add(vo.getRelationurl()); //广告关联URL
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure shows a toast and skips the ad.
            Toast.makeText(this, "加载图片有误！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化广告的指示点
     */
    private void initAdRound() {
        // The three dot views are listed in layout order, so list index i is the dot for ad i.
        adRounds = new ArrayList<ImageView>();
        adRounds.add((ImageView) findViewById(R.id.ad_round0));
        adRounds.add((ImageView) findViewById(R.id.ad_round1));
        adRounds.add((ImageView) findViewById(R.id.ad_round2));
        // With 0 or 1 ad all dots are hidden. With 2, the middle dot is hidden and removed from
        // the list, so indices 0 and 1 refer to the two outer dots. With 3, all three stay.
        switch (adBitmaps.size()) {
        case 0: //0个广告时全不显示
            for (int i = 0; i < adRounds.size(); i++) {
                adRounds.get(i).setVisibility(View.GONE);
            }
            break;
        case 1: //1个广告时也全不显示
            for (int i = 0; i < adRounds.size(); i++) {
                adRounds.get(i).setVisibility(View.GONE);
            }
            break;
        case 2: //2个广告时隐藏并移除中间的圆点
            adRounds.get(1).setVisibility(View.GONE);
            adRounds.remove(1);
            break;
        default:
            break;
        }
        // A new task is started on each successful load.
        astake = new Astake();
        astake.execute();
    }
    
    /**
     * 异步任务：每2秒轮播下一个广告
     */
    class Astake extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Each pass sleeps 2 seconds, publishes i and records it in adIndex. At the last
                // index i is reset to -1, so the increment wraps it to 0: two ads give 0,1,0,1 and
                // so on. With no ads the loop never runs. cancel(true) interrupts the sleep and
                // ends the loop.
                for (int i = 0; i < adBitmaps.size(); i++) {
                    Thread.sleep(2000);
                    publishProgress(i);
                    adIndex = i;
                    if (i + 1 >= adBitmaps.size())
                        i = -1;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Every dot is reset to the plain point first, so only the current one ends up
            // highlighted.
            for (int i = 0; i < adRounds.size(); i++) {
                adRounds.get(i).setImageDrawable(
                        getBaseContext().getResources().getDrawable(
                                R.drawable.point));
            }
            //显示当前广告并高亮对应的指示点
            if (values[0] < advertiseIds.size()) {
                // Only indices below advertiseIds.size() are drawn; the bitmap is found by
                // rebuilding the id's string key.
                String adId = ""+advertiseIds.get(values[0]);
                playDeviceAdImg.setImageBitmap(adBitmaps.get(adId));
                adRounds.get(values[0]).setImageDrawable(
                        getBaseContext().getResources().getDrawable(
                                R.drawable.select_point));
            }
            super.onProgressUpdate(values);
        }

    }
    
    /**
     * 提交广告点击事件
     * @param advertiseId
     */
    private void  submitAdvertise(int advertiseId){
    	// Reports the click with the same user credentials and access URL as the ad request. Only
    	// a 200/200 reply shows a toast: one when data comes back, another when it is empty.
    	final GetbaseinfoResp baseinfo = getApp().getBaseinfo();
        final User user = getApp().getLoginUser();
        MessageHandler messageHandler = new MessageHandler() {
            public void handleMessage(Message msgs) {
                super.handleMessage(msgs);

                switch (getHttpRespStatus()) {
                case 200:
                    switch (getXmlRespStatus()) {
                    case 200:
                        Vector<Resp> datas = getDatas();
                        if (datas == null || datas.isEmpty()) {
                            showToolTipText("提交未完成");
                            return;
                        }
                        showToolTipText("感谢客户支持！欢迎进入！");
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
        };
        final Task task = new Task();
        task.setCmd(HttpCmd.submitadvertiseclickevent.getValue());
        final SubmitAdvertiseClickeventReq vo = new SubmitAdvertiseClickeventReq();
        vo.setUsername(user.getUsername());
        vo.setPassword(user.getPassword());
        vo.setAccessUrl(baseinfo.getMobileUrl());
        vo.setAdvertiseseqid(advertiseId);
        task.setReqVo(vo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        HttpServices.getInstance().tasksQueues.put(task);
    }
    
    /**
     * 获取当前正在操作的设备列表中的设备
     */
    private DevicelistResp getCurrentDevicelistResp() {
        // Reads DataCache on every call, so it returns whichever device is stored there at that
        // moment.
        return DataCache.getInstance().getCurrentPalyDevice();
    }

    /**
     * 目标角度图标，旋转方法
     */
    private void rotate() {
        tempBitmap = ((BitmapDrawable) direction_img.getDrawable()).getBitmap();
        int bmpW = tempBitmap.getWidth();
        int bmpH = tempBitmap.getHeight();
        Matrix mt = new Matrix();
        // Rotates by angle degrees. With the matrix, createBitmap returns a copy sized to the
        // rotated bounds, so a 20x40 icon at 90 degrees becomes 40x20.
        mt.setRotate(0 + angle);
        Bitmap resizeBmp = Bitmap.createBitmap(tempBitmap, 0, 0, bmpW, bmpH,
                mt, true);
        direction_img.setImageBitmap(resizeBmp);
        // The icon is hidden for entries from the two device lists.
        if(from!=null&&(from.equals(HNSupereyeWSYDeviceList.class.getName())||from.equals(GdUnicomDeviceList.class.getName()))){
        	direction_img.setVisibility(View.GONE);
		}
    }
    
    /**
     * web端播放视频，解析URL
     */
    public void webPlayVideo(){
    	// Acts only on an ACTION_VIEW intent that carries a data URI. Otherwise DataCache keeps
    	// the device set by the previous screen.
    	Intent intent = getIntent();
      	String action = intent.getAction();
      	if(Intent.ACTION_VIEW.equals(action)){
      		Uri uri = intent.getData();
      		if(uri != null){
      			openFromWeb = true;
	                String account = uri.getQueryParameter("account");//登录帐号
	                String password = uri.getQueryParameter("password");//登录密码
	                String from = uri.getQueryParameter("from");
	                String deviceauth = uri.getQueryParameter("deviceauth");//视频设备登录认证
	                String deviceid = uri.getQueryParameter("deviceid");//视频设备ID
	                String deviceip = uri.getQueryParameter("deviceip");//设备IP地址
	                String deviceport = uri.getQueryParameter("deviceport");//IP，对应的端口
	                String channel = uri.getQueryParameter("channel");//channel
	                String uid = uri.getQueryParameter("uid");//uid
	                String macaddress = uri.getQueryParameter("macaddress");//mac address
	                String p2pcode = uri.getQueryParameter("p2pcode");//p2pcode
	                String mode = uri.getQueryParameter("mode");//视频类型
	                String type = uri.getQueryParameter("devicetype");//视频设备种类
	                String rtspserverip = uri.getQueryParameter("mediaserverip");//媒体服务器IP
	                String rtspserverport = uri.getQueryParameter("mediaserverport");//媒体服务器端口
	                final String deviceName = uri.getQueryParameter("devicename");//视频设备名称
	                
            		User user = new User();
     		        user.setUsername(account);
     		        user.setPassword(password);
            		// deviceauth is Base64 text of the form name:pw, split on the colon. With
            		// fewer than two parts, the device username and password stay unset.
            		String userAndPass = Base64Util.getFromBASE64(deviceauth);
     		        String[] user_pass = userAndPass.split(":");
     		        // The URI account becomes the login user, so displayVideoByPlay looks up media
     		        // servers under this account.
     		        this.getApp().setLoginUser(user);
     		        String rtspUrl = "rtsp://"+rtspserverip+":"+rtspserverport+"/"+deviceip+"_"+deviceport+"_"+deviceid+".sdp";
     		       DevicelistResp device = new DevicelistResp();
     		       if(user_pass.length >=2 ){
     		    	  device.setDevice_username(user_pass[0]);
     		    	 device.setDevice_password(user_pass[1]);
     		    Log.i("data", "username:"+user_pass[0]);
     		       }
     		      device.setUrl(rtspUrl);
     		      String d = "";
				try {
					// The name's bytes are taken in the platform default charset and decoded again
					// as UTF-8; on an encoding error the name stays empty.
					d = new String(deviceName.getBytes(),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
     		      device.setName(d);
     		     device.setId(deviceid);
     		    device.setIpaddress(deviceip);
     		   // The device port and the media server port are parsed as decimal integers.
     		   device.setPort(Integer.parseInt(deviceport));
     		  device.setTutk_uid(uid);
     		 device.setIpcammac(macaddress);
     		device.setType(type);
    		device.setRtsp_server(rtspserverip);
    		device.setRtsp_port(Integer.parseInt(rtspserverport));
    		
    		      // Stored so that initViews, initViewsValues and displayVideoByPlay all read this
    		      // device.
    		      DataCache.getInstance().setCurrentPalyDevice(device);
     		       
               	
      		}
      	}	                
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.info(this.getClass(), "onStop");
	   	// Finishing in onStop means leaving the screen always ends it, and playback stops in
	   	// onDestroy.
	   	finish();
	}
    
	/***
	 * 页面销毁，调用此方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts Astake's sleep, which ends its loop.
		if (astake != null)
			astake.cancel(true);
    	if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
	   	// The player created in displayVideoByPlay is stopped here.
	   	playerCtrl.stopVideo();
        finish();
	}
    
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // Back in landscape returns to portrait and is consumed. Back in portrait stops playback
    	 // and closes the screen. Other keys go to the superclass.
    	 boolean flag = true;
		 //横屏时，点击返回按钮，则返回竖屏
         if (keyCode == KeyEvent.KEYCODE_BACK && !isPortrait) {
        	webViewLayout.setVisibility(View.VISIBLE);
         	switchScreen("v");
         }
         //竖屏时，点击当前屏幕的返回按钮，则返回上一级页面，同时关闭视频播放窗口
         else if(keyCode == KeyEvent.KEYCODE_BACK && isPortrait) {
        	// 此处使用退出播放代码
        	topLeftClickHandler();
         }
         else {
        	 flag = super.onKeyDown(keyCode, event);
         }
    	return flag;
	}

	/**
	 * 顶部左击事件
	 */
	@Override
	public void topLeftClickHandler() {
		//关闭视频播放窗口事件
		try {
			// Any exception from stopVideo is ignored, so finish always runs.
			playerCtrl.stopVideo();
		} catch (Exception e) {}
		finish();
		
	}
	
	/**
	 * 顶部右击事件
	 */
	@Override
	public void topRightClickHandler() {
		// from is read again from the extras. The two device lists open their help pages and close
		// this screen; any other entry shows the map popup anchored to videoParent.
		String from="";
		try{
		from=  this.getIntent().getExtras().getString( "from" );
		}catch(Exception e){};
		if(from!=null&&from.equals(HNSupereyeWSYDeviceList.class.getName()))
		{
			IntentUtil.switchIntent(this, HNSupereyeWSYHelpPage.class);		
			finish();
		}else if(from!=null&&from.equals(GdUnicomDeviceList.class.getName())){
			IntentUtil.switchIntent(this, GdUnicomHelpPage.class);		
			finish();
		}else{
			 PopShowMapWindown pop = new PopShowMapWindown(this,currentPalyDevice.getName(),currentPalyDevice.getImgurl(),R.id.videoParent);
		     pop.showPopWindows();
		}
	}

	/**
	 * 顶部标题事件
	 */
	@Override
	public void topTitleClickHandler() {
		
	}
	
}
