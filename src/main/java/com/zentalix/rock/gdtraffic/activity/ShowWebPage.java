/*
 * Shows a web address inside an embedded WebView under the shared title bar, taking the address
 * and title from the launching intent's extras. onCreate reads the extras, sets the title,
 * configures the view in inits and then loads the address through loadurl. Links clicked in the
 * page are loaded through the same loadurl, so they stay in this view. The back key closes the
 * screen, while the right title button steps back through the page history.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;

public class ShowWebPage extends SuperTopTitleActivity { 
	public static final String SHOW_URL = "SHOW_URL";
	public static final String SHOW_TEXT = "SHOW_TEXT";
	public static final String WEBVIEW_BG = "WEBVIEW_BG";
    WebView webView;
    private String showurl;
    private String showtext;
    private int webViewBg = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showwebpage);
		super.initConfig("", false, "",false, "网页返回");
		// If the extras are missing or unreadable, the exception is only printed, so showurl stays
		// null and the title keeps the value passed to initConfig.
		try {
			Bundle bundle = getIntent().getExtras();
			showurl=bundle.getString(SHOW_URL );
			bundle.getString("from");
			showtext =bundle.getString(SHOW_TEXT);
			super.resetTitile(showtext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// inits must run before loadurl because it is what assigns webView.
		inits();
		loadurl(webView,showurl);
	}		
	public void inits(){
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true); //设置支持javascript
        webView.getSettings().setBuiltInZoomControls(true);//启用内置缩放控件
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setLightTouchEnabled(true); 
        webView.getSettings().setSupportMultipleWindows(true);
        // 未要求保留背景时设为透明
        try {
			Bundle bundle = getIntent().getExtras();
			// Bundle.getBoolean returns false for an absent key, so the background is made
			// transparent unless the caller explicitly passes true.
			boolean keepBackground=bundle.getBoolean(WEBVIEW_BG );
			if(!keepBackground){
				 webView.setBackgroundColor(Color.TRANSPARENT);  
			}
		} catch (Exception e) {
			 // A null extras bundle lands here and gets the same transparent background as the
			 // default case.
			 webView.setBackgroundColor(Color.TRANSPARENT);  
		}
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient(){  
             // Returning true tells the WebView the navigation was handled here, and loadurl loads
             // the link in this same view instead of leaving it.
             public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                 loadurl(view, url); //点击后还是在当前webview中显示 
                   return true;  
             }
        });
	}
	/**
	 * WebView calls belong on the UI thread, and runOnUiThread runs the load at once when already
	 * there and otherwise posts it.
	 */
	public void loadurl(final WebView view,final String url){
			runOnUiThread(new Runnable(){
				public void run() {
					view.loadUrl(url);
				}
			});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// The back key closes the whole screen rather than stepping back in history, and any other
		// key is reported as unhandled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.topLeftClickHandler();
			b=true;
		}
		return b;
	}
	
	  /**
	   * Steps back one page while the WebView has history and closes the screen only when there is
	   * none.
	   */
	  public void goBackButtonClickHandler() {
	    	if(this.webView.canGoBack()){
	    		this.webView.goBack();
	    	}else{
	    		this.finish();
	    	}
	   }
	
	public int getWebViewBg() {
		return webViewBg;
	}
	public void setWebViewBg(int webViewBg) {
		this.webViewBg = webViewBg;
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
		// Unlike goBackButtonClickHandler, reaching the first page here shows a notice instead of
		// closing the screen.
		if(this.webView.canGoBack()){
    		this.webView.goBack();
    	}else{
    		this.showToolTipText("网页已返回至顶层!");
    	}
	}
}
