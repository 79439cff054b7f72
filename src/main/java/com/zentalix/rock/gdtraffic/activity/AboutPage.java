/*
 * Shows the app's about screen. onCreate sets the layout and title bar, then inits finds the
 * heading, icon and WebView and configures the WebView. After that, a help page is chosen by the
 * application's label and handed to loadurl. This order is required: webView is only assigned
 * inside inits, so loading before it would pass null. The title bar's left button closes the
 * screen, and its right button and title do nothing.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.view.R;

public class AboutPage extends SuperTopTitleActivity {
	private ImageView image_app_icon;
	private TextView text_app_name;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		super.initConfig("软件信息", true, "", false, "");
		// Must come before any loadurl call below, because it is what assigns webView.
		inits();
		String curAppName =getString(getApp().getApplicationInfo().labelRes);
		
		// The label is compared exactly. Any label not matched here falls to the final else, which
		// loads the same page as this first branch.
		if(curAppName.equals("沃行广东")){
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_wxgd-trfc_about.html");
        }else if(curAppName.equals("掌上交通")){
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_gdun-trfc_about.html");
        }else if(curAppName.equals("江西路况")){
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_jxun-trfc_about.html");
        }else if(curAppName.equals("南昌路况")){
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_ncun-trfc_about.html");
        }else if(curAppName.equals("掌沃交通")){
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_zwjt-trfc_about.html");
        }else{
        	loadurl(webView,"http://help.example/webclient/all_help_about/android_wxgd-trfc_about.html");
        }
		
	}
	
	public void inits(){
		text_app_name=(TextView)this.findViewById(com.zentalix.rock.gdtraffic.activity.wxgd.R.id.text_app_name);
		// The heading is app_name, two spaces, a V, then version_name from getVersion's map. For
		// example, version_name 2.1 gives the name followed by "  V2.1".
		text_app_name.setText(getString(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.app_name)+"  V"+getVersion().get("version_name"));
		image_app_icon=(ImageView)this.findViewById(com.zentalix.rock.gdtraffic.activity.wxgd.R.id.image_app_icon);
		// Each of the independent checks below re-reads the label and, on a match, sets the same
		// icon_hn drawable as background. Any other label keeps whatever the layout gives the
		// icon.
		if(getString(getApp().getApplicationInfo().labelRes).equals("掌上交通")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("交通在线")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("G3看路况")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("移动大眼睛")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("掌看交通")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("福建路况")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		if(getString(getApp().getApplicationInfo().labelRes).equals("南昌路况")){
			image_app_icon.setBackgroundResource(com.zentalix.rock.gdtraffic.activity.wxgd.R.drawable.icon_hn);
		}
		webView=(WebView) findViewById(com.zentalix.rock.gdtraffic.activity.wxgd.R.id.webview);
        // A transparent colour, so the layout background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);//设置背景色
        // Lets scripts in the loaded help page run.
        webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webView.getSettings().setSupportZoom(true);//设置支持缩放
        webView.getSettings().setLightTouchEnabled(true);//设置用鼠标激活被选项
        // Allows the page to ask for extra windows.
        webView.getSettings().setSupportMultipleWindows(true);//设置支持多窗口
        // Scroll bars are drawn inside the content area, over the page, so they take no width from
        // it.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//WebView滚动条的风格为 0
       }
		
	 /**
	  * Loads the url on the UI thread, as the WebView requires; view and url are final so the
	  * anonymous Runnable can capture them.
	  */
	 public void loadurl(final android.webkit.WebView view,final String url){
	        runOnUiThread(new Runnable(){
	            @Override
	            public void run() {
	                view.loadUrl(url);
	            }
	        });
	    }
	
	@Override
	public void topLeftClickHandler() {
		// The title bar's left button ends this activity, so the previous screen shows again.
		finish();
	}

	/**
	 * The right button has no action on this screen.
	 */
	@Override
	public void topRightClickHandler() {
		
	}

	@Override
	public void topTitleClickHandler() {
		
	}

	
}
