/*
 * Reads the "name" and "age" query parameters of a view-action URI without keeping them and logs
 * the URI. It then installs a new User with fixed credentials as the app's login user and logs its
 * username. The three title-bar handlers do nothing.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.rock.view.R;

public class Test extends SuperTopTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//读取启动链接中的参数
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		if(Intent.ACTION_VIEW.equals(action)){
			Uri uri = i_getvalue.getData();
			if(uri != null){
				uri.getQueryParameter("name");
				uri.getQueryParameter("age");
			}
				Log.i("data", "uri:"+uri);
		}
		
		User user=new User();
		user.setUsername("10010");
		user.setPassword("10010");
		// From here on, getApp().getLoginUser() returns this user, which the log line below
		// confirms.
		this.getApp().setLoginUser(user);
		
		Log.i("data", "getUsername:"+this.getApp().getLoginUser().getUsername());
        
	}

	@Override
	public void topTitleClickHandler() {
		
	}

	@Override
	public void topLeftClickHandler() {
		
	}

	@Override
	public void topRightClickHandler() {
		
	}

}
