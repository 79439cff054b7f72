/*
 * Runs the login screen: it fills the account fields from the local USERLOGIN table (newest
 * lastTime first), switches between password mode and SMS-code mode, and routes the login button
 * to the right request. On a 3G connection it first checks whether the account is a zhlb user
 * through iszhlbUser; for such users it calls fixedserver to refresh the server address, then
 * falls through to the same password or code login used off 3G. Password login goes through
 * UserServices.imeilogin and ends in loginSuccess. Code login goes through vilacode_findpwd and
 * ends in normal_logined. Both success paths store the credentials, reset DataCache, set
 * AppStaticData.isDefaultUser, submit phone info and replace this screen with BottomMenuHomePage.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomReguser;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.other.NetManeger;
import com.zentalix.rock.gdtraffic.services.ServicesCallBack;
import com.zentalix.rock.gdtraffic.services.UserServices;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.subview.PoPWindownUserlogin;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.CustomerHttpClient;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.defaulted.vo.DefaultUser;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.FixedserverReq;
import com.zentalix.zb.http.vo.FixedserverResp;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.http.vo.UserInfoResp;
import com.zentalix.zb.http.vo.ValidZhlbUserReq;
import com.zentalix.zb.http.vo.ValidZhlbUserResp;
import com.zentalix.zb.http.vo.ValidcodeReq;
import com.zentalix.zb.http.vo.ValidcodeloginReq;
import com.zentalix.zb.http.vo.ValidcodeloginResp;
import com.zentalix.zb.manager.MusicManeger;
import com.zentalix.zb.manager.ShowErrorViewManager;
import com.zentalix.zb.manager.VibratorManeger;
import com.zentalix.zb.util.Base64Util;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.MapUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 初始用户登陆页
 */
public class LoginPage extends SuperTopTitleActivity {

	private Button login_btn_login;//登录按钮
	private RadioButton normal_login;//密码登录按钮
	private RadioButton vilacode_login;//验证码登陆按钮
	private CheckBox saveme_btn_check;//是否保存用户名密码按钮
	private EditText password_edit;//登录密码
	private EditText username_edit;//登录用户名
	private TextView message_info;//底部提示信息
	private TextView password_label;//密码/验证码
    private Button btn_vadiecode;//获取验证码按钮
	private RadioGroup login_select_parent;//密码登录/短信验证码登陆 RadioGroup
	private ImageButton showuserloginButton;//显示登录用户列表按钮
	
	/**
	 * Captured from the text field on each login click. The async handlers, loginSuccess,
	 * initUserInfo and normal_logined read this field rather than any parameter, so it must hold
	 * the intended account until the request's callback has run.
	 */
	private String username;//保存用户名
	/**
	 * Shared with the callbacks in the same way as username. In code-login mode it first holds the
	 * typed code, and is then replaced by the decoded password from the server response.
	 */
	private String password;//保存用户密码
	
	private Button edit_psw_btn;//修改登录密码按钮
	private Button find_psw_btn;//找回密码 按钮
	private CheckBox login_youke_login;//游客登陆按钮
	private CheckBox login_zhgd_check;//掌上广电登录方式
	
	
	/**
	 * Loaded only once in onCreate. Because of the DESC order, index 0 is always the most recent
	 * login, which every "restore last user" branch relies on. The popup receives this same
	 * instance.
	 */
	List<Map<String, Object>> dbLoginedUserList ;//从数据库中获取的所有登录用户列表
	
	/** (non-Javadoc)
	 * @see com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below, or every lookup returns null.
		setContentView(R.layout.a_activity_login_page_r);
		super.initConfig("登陆/切换用户", true,"", false,"");
		login_select_parent= (RadioGroup) findViewById(R.id.login_select_parent);
		normal_login = (RadioButton) findViewById(R.id.normal_login);
		vilacode_login = (RadioButton) findViewById(R.id.vilacode_login);
		login_btn_login = (Button) findViewById(R.id.login_btn_login);
		edit_psw_btn = (Button) findViewById(R.id.edit_psw_btn);
		find_psw_btn = (Button) findViewById(R.id.find_psw_btn);
		login_youke_login = (CheckBox) findViewById(R.id.login_youke_login);
		login_youke_login.setChecked(false);
		login_zhgd_check = (CheckBox) findViewById(R.id.login_zhgd_check);
		login_zhgd_check.setChecked(false);
		
		saveme_btn_check = (CheckBox) findViewById(R.id.saveme_btn_check);
		password_edit=(EditText)findViewById(R.id.login_edit_pwd);
		username_edit=(EditText)findViewById(R.id.login_edit_account);		
		password_label = (TextView) findViewById(R.id.TextView02);
		message_info=(TextView) findViewById(R.id.message_info);	
		showuserloginButton = (ImageButton) findViewById(R.id.showuserloginButton);
		btn_vadiecode = (Button) findViewById(R.id.btn_vadiecode);
		
		//获得数据库中的所有已经登录的用户列表,按最后登录时间倒序
		dbLoginedUserList = DBUtil.bopDB(this).query("SELECT * FROM USERLOGIN ORDER BY lastTime DESC ", null);
		// Must come after all the field lookups, because the listeners dereference those fields
		// directly.
		regListener();
		initsLastLogined();
	}
	
	/**
	 * 获得最后登陆用户 
	 */
	public void initsLastLogined(){
		// With no stored user, the fields keep whatever the layout gives them; nothing is cleared
		// here.
		if(dbLoginedUserList.size() >=1 ){
			//获得最后登录用户
  			Map<String, Object> map = dbLoginedUserList.get(0);
			String account = MapUtil.getString(map, "ACCOUNT");
			String password = MapUtil.getString(map, "PASSWORD");
			username_edit.setText(account);
			password_edit.setText(password);
		}
	}
	/**
	 * 注册重要的监听事件
	 */
	public void regListener(){
		
		 //登录类型点击事件
		 login_select_parent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The two branches change the same set of widgets, so each branch must undo what
				// the other one did: code button, user-list button, label, hint and field
				// contents.
				if(checkedId==R.id.normal_login){//密码登录
					//让游客登陆可以点击
					login_youke_login.setClickable(true);
					btn_vadiecode.setVisibility(View.GONE);//设置获取验证码按钮不可见
					showuserloginButton.setVisibility(View.VISIBLE);//设置登录用户列表按钮可见
					password_label.setText("密    码:");
					password_edit.setHint("输入密码");
					// Going back to password mode restores the last stored login, or blanks both
					// fields when the table was empty.
					if(dbLoginedUserList!=null && dbLoginedUserList.size()>0){
						//获得最后登录用户
      					Map<String, Object> map = dbLoginedUserList.get(0);
						password_edit.setText(MapUtil.getString(map, "PASSWORD"));
						username_edit.setText(MapUtil.getString(map, "ACCOUNT"));
					}else{
						password_edit.setText("");
						username_edit.setText("");
					}
					message_info.setText("提示：常规登录指输入用户名与密码登陆.");
				}else if(checkedId==R.id.vilacode_login){					
					//去掉游客模式
					login_youke_login.setChecked(false);
					//让游客登陆不可以点击
					login_youke_login.setClickable(false);	
					
					btn_vadiecode.setVisibility(View.VISIBLE);//设置获取验证码按钮可见
					showuserloginButton.setVisibility(View.GONE);//设置登录用户列表按钮不可见					
				   //先清空
					password_label.setText("验证码:");
					password_edit.setHint("输入验证码");
					// Cleared because in code mode this field holds an SMS code, not a password.
					password_edit.setText("");
					// A real (non-default) logged-in user gets the account prefilled, so the code
					// is requested for that account. The TEST/10010 default users get blank fields
					// instead.
					if(false==AppStaticData.isDefaultUser){
						username_edit.setText(getApp().getLoginUser().getUsername());
					}else{
						password_edit.setText("");
						username_edit.setText("");
					}
					message_info.setText("提示：验证码登录指请先输入账号点击获取验证码,再正确输入手机短信验证码,再点击登录按钮即可.(适用于忘记密码的用户)");
				}
			}});
		 
		    //获得震动开关按钮
			CheckBox vibrator_btn_check = (CheckBox) findViewById(R.id.vibrator_btn_check);
			// settings comes from the superclass. The checkbox starts unchecked until the flag has
			// been saved once.
			vibrator_btn_check.setChecked(settings.getBoolean("ABLE_VIBRATOR", false));
			vibrator_btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean checked){
					// commit writes the preference synchronously. The manager singleton is updated
					// right after, so the change takes effect without a restart.
					settings.edit().putBoolean("ABLE_VIBRATOR", checked).commit();
					VibratorManeger.getInstance().setVibratorAble(checked);
				}});
			
			//获得音效开关按钮
			CheckBox music_btn_check = (CheckBox) findViewById(R.id.music_btn_check);
			music_btn_check.setChecked(settings.getBoolean("ABLE_MUSIC", false));
			music_btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean checked){
					settings.edit().putBoolean("ABLE_MUSIC",checked).commit();
					MusicManeger.getInstance().setMusicAble(checked);
				}});

			
		//login_btn_login 登录按钮事件	
		login_btn_login.setOnClickListener(new View.OnClickListener() {
			//实现系统登录
			@Override
			public void onClick(View v) {
				// Both values are read at click time into the shared fields that the later async
				// steps use.
				password = password_edit.getText().toString();
				username= username_edit.getText().toString();
				if(username!=null && !username.equals("")){
					if(password!=null && !password.equals("")){//登录密码不能为空
						// Routing order: on 3G, iszhlbUser is tried first whatever the mode, and
						// it re-checks the mode after its reply. Off 3G, code mode goes to
						// vilacode_findpwd and password mode goes to login.
						NetManeger mng  = new  NetManeger();
						//当前网络连接3G设置了判断是否为智慧加礼包用户
						if(mng.is3G(getApplicationContext())){
							//当前网络连接3G设置了判断是否为智慧加礼包用户
							   iszhlbUser(username);	
						}else if(vilacode_login.isChecked()){
							//当当前网络连接为非3G时
							vilacode_findpwd(username,password);
						}else{
							// Reset before every plain password login. loginWithSykjV1 sets it
							// back to true only when the zhgd box is checked.
							AppStaticData.isThirdAPP=false;
							login(username,password);
						}
					}else{
						// The same four-step feedback (tooltip, vibration, field highlight, sound)
						// is used for every validation failure on this screen.
						showToolTipText("密码不能为空!");
						VibratorManeger.getInstance().vibratorExecute(LoginPage.this);
						ShowErrorViewManager.getInstance().showErrorView(password_edit);
						MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_server, 0);
					}					
				}else{
					showToolTipText("用户帐号不能为空!");
					VibratorManeger.getInstance().vibratorExecute(LoginPage.this);
					ShowErrorViewManager.getInstance().showErrorView(username_edit);
					MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_server, 0);
				}				
			}
		});		
		//游客登陆按钮
		login_youke_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				// Checking guest mode unchecks zhgd mode and fills in fixed credentials.
				// Unchecking it restores the last stored login, or blank fields.
				if(checked){
					//去掉掌上广电点击
					login_zhgd_check.setChecked(false);					
					//COMMON_VERSION为NO且应用名为掌沃交通时使用TEST账号
					boolean   isCommon=LoginPage.this.getResources().getString(com.zentalix.rock.gdtraffic.activity.wxgd.R.string.COMMON_VERSION).equalsIgnoreCase("NO");
					if(isCommon && LoginPage.this.getString(LoginPage.this.getApp().getApplicationInfo().labelRes).equals("掌沃交通")){
					      username_edit.setText("TEST");
					      password_edit.setText("TEST");
					}else{
						  username_edit.setText("10010");
					      password_edit.setText("10010");
					}
					
				}else{
					//获得最后登录用户
					if(dbLoginedUserList!=null && dbLoginedUserList.size()>0){
	      					Map<String, Object> map = dbLoginedUserList.get(0);
							password_edit.setText(MapUtil.getString(map, "PASSWORD"));
							username_edit.setText(MapUtil.getString(map, "ACCOUNT"));
					}else{
							password_edit.setText("");
							username_edit.setText("");
					}
				}
			}
		});
		
		
		// 为用户的账号点击退格键增加功能，当点击退格键将清楚用户的密码输入框内容
		username_edit.setOnKeyListener(new View.OnKeyListener() {

			// onKey runs for both key-down and key-up, so a delete press clears the password once
			// for each event.
			@Override
			public boolean onKey(View v, int keyCode,
					KeyEvent event) {
				// 当退格键被点击时候，清除密码数据框
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					password_edit.setText("");
				}
				// 当用户添加了内容，取消游客登陆功能
				login_youke_login.setChecked(false);
				// Returning false leaves the key event unconsumed, so the EditText still receives
				// the typed character.
				return false;
			}
		});
	
			
		//edit_psw_btn 修改用户登录密码按钮事件
		edit_psw_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
					 IntentUtil.switchIntent(LoginPage.this, EditPwd.class);   
			}
		});		
		
		//点击找回密码 
		find_psw_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
					IntentUtil.switchIntent(LoginPage.this, FindPwd.class);   
			}
		});	
		
		//点击显示登录用户列表框
		showuserloginButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				// The popup gets the same list instance, built from the query made in onCreate.
				PoPWindownUserlogin userListPopWindow = new PoPWindownUserlogin(LoginPage.this,dbLoginedUserList);
				userListPopWindow.showPopWindows();
			}
		});	
		
		//点击获取验证码
		btn_vadiecode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				String account= username_edit.getText().toString();
				if(account!=null && !account.equals("")){
					// Both fixed test accounts are rejected here, ignoring case, before any
					// request is built.
					if(account.equalsIgnoreCase("test")){
						showToolTipText("TEST用户无法获取验证码!");
						VibratorManeger.getInstance().vibratorExecute(LoginPage.this);
						ShowErrorViewManager.getInstance().showErrorView(username_edit);
						MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_server, 0);
					}else if (account.equalsIgnoreCase("10010")) {
						showToolTipText("TEST用户不能使用找密码功能!");
						VibratorManeger.getInstance().vibratorExecute(LoginPage.this);
						ShowErrorViewManager.getInstance().showErrorView(username_edit);
						MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_server, 0);
					}else{
					   vilacode_getvalidcode(account);
					}
				}else{
					showToolTipText("帐号不能为空!");
					VibratorManeger.getInstance().vibratorExecute(LoginPage.this);
					ShowErrorViewManager.getInstance().showErrorView(username_edit);
					MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_server, 0);
				}				
			}
		});	
	}
	
	
	/**
	 * 获取验证码 接口	
	 * @param account 用户帐号
	 */
	private void vilacode_getvalidcode(String account) {
		//首先定义一个handler
		MessageHandler messageHandler =new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);				
			    // The outer switch checks the HTTP status and the inner switch checks the status
			    // inside the response body. Only 200/200 counts as sent. Body status 407 means no
			    // subscription record was found for the account.
			    switch (getHttpRespStatus()) {
				case 200:
					switch (getXmlRespStatus()) {
                    case 200: 	
                    	showToolTipText("验证码将通过短信的形式发送您的手机.请注意查收.");
						break;                  
					case 407:
						showAlertDialog("没有找到此用户的订购信息.");
						break;
					default:
						handleXmlNot200(getXmlRespStatus());
						break;
					}
					break;
				default:
					handleHttpNot200(getHttpRespStatus());
					break;
				}
			}};		
		//创建一个新的任务
		Task task=new Task();
		task.setCmd(HttpCmd.validcode.getValue());
		ValidcodeReq vo= new ValidcodeReq();
		//设置用户名
		vo.setUsername(account);
		//只有账号为11位手机号时才请求验证码
		if(account.matches("\\d{11}")){			
			// Only the account is needed to request a code, so the password goes out empty.
			vo.setPassword("");		
			vo.setAccount(account);
			vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
			//设置task中的请求VO
			task.setReqVo(vo);			
			task.setHttpClient(HttpClient.getInstance());
			task.setHandler(messageHandler);
			// The handler is attached before the task is submitted, so the reply always has a
			// target.
			HttpServices.getInstance().execTaskByOneThread(task);
		}else{
			showToolTipText("请输入手机号.");
		}
	}
	
	
	/**
	 * 登录操作
	 * @param username 登陆用户名
	 * @param password 登陆密码
	 */
	public void login(String username,String password){
		// Stored in fields because the imeilogin callbacks and loginSuccess read the fields, not
		// these parameters.
		this.username=username;
		this.password=password;	
		loginWithSykjV1();
		
	}
	/**
	 * 通过UserServices进行登录
	 */
	private void loginWithSykjV1(){
		UserServices us= new UserServices();
		us.setContext(this);
		User user= new User();
		user.setPassword(password);
		user.setUsername(username);
		// zhgd mode marks the login as third-party, clears the default-user flag, records the
		// account and turns guest mode off, all before the request is sent.
		if(login_zhgd_check.isChecked()){
			//设置掌上广电的标志
			AppStaticData.isThirdAPP=true;
			AppStaticData.isDefaultUser=false;
			AppStaticData.third_login_Account=username;
			login_youke_login.setChecked(false);
		}
		// Asynchronous. Exactly one of the three callbacks runs; only the success and 409 paths
		// reach loginSuccess.
		us.imeilogin(user, getApp().getBaseinfo(), new ServicesCallBack(){
			@Override
			public void successCallback(Vector datas) {
				LogUtil.info(getClass(), datas.size()+"");
				loginSuccess();
			}
			@Override
			public void shandleXmlNot200(int status) {
				// progressDialog is inherited. The error paths dismiss it here, and the success
				// path dismisses it in loginSuccess.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// A body status of 409 is handled exactly like success; any other non-200 status
				// goes to the shared error handler.
				if(status==409){
					//409 仍视为登录成功
					loginSuccess();
				}else{
				  handleXmlNot200(status);
				}
			}
			@Override
			public void shandleHttpNot200(int status) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				handleHttpNot200(status);
			}});
		
	}
	
	/**
	 * 登陆成功后事件
	 */
	public void loginSuccess(){		 								
		 if(progressDialog.isShowing()){
			 progressDialog.dismiss();  
		 }
	   	    //设置数据缓存
	   	    User user = new User();
	   		// A new User replaces the app's login user, so any flag set earlier on the old object,
	   		// such as zhjUser, is not carried over.
	   		user.setUsername(username);
	   		user.setPassword(password);	
	   		getApp().setLoginUser(user);
	   		// Only the two fixed test accounts, compared ignoring case, count as default users.
	   		// Every other account clears the flag.
	   		if(username.equalsIgnoreCase("test") || username.equalsIgnoreCase("10010")){
	   			//表明为测试用户
	   			AppStaticData.isDefaultUser=true;
	   		}else{
	   			AppStaticData.isDefaultUser=false;
	   		}		
			//去除缓存中所有数据
			DataCache.getInstance().reset();	
		
		//提交手机信息到服务器
		submitPhoneInfo(username);	
		//根据账户号查出登陆表中是否已经存在了
		Map<String, Object> map =DBUtil.bopDB(this).queryOne("SELECT * FROM USERLOGIN WHERE ACCOUNT = ? ", new String[]{getApp().getLoginUser().getUsername()});		
		//如果用户要保存用户名密码
		if (saveme_btn_check.isChecked()) {
		    UserServices us= new UserServices();
		    us.setContext(this);
		    us.loginUserUpdateLoaclDatabase(username, password, getApp().getLoginUser());					
		} else {
			// 1.如果USERLOGIN表存在此数据,则删除
			if (null != map && !map.isEmpty()) {
				DBUtil.bopDB(this).execSql(
						"DELETE FROM USERLOGIN where ACCOUNT = ? ",
						new String[] { getApp().getLoginUser().getUsername() });
			}

			// 记录基本的用户信息，这里的用户信息只保存帐号密码至配置文件中，不在用户登陆表中保存
			SharedPreferences settings = getSharedPreferences("SETTING_Infos",
					Context.MODE_PRIVATE);
			// Even when the user chose not to save, the credentials still go to the SETTING_Infos
			// preferences. This local variable shadows the inherited settings field.
			settings.edit().putString("USERNAME", username)
					.putString("PASSWORD", password).commit();
			getApp().getLoginUser().setUsername(username).setPassword(password);
		}
		//设置用户信息
		initUserInfo();
		// initUserInfo above only starts an async request, so navigation continues without waiting
		// for it.
		MusicManeger.getInstance().play(com.zentalix.rock.view.R.id.menu_net, 0);
		//跳转到公共的功能主界面  清除掉本Activity
		Bundle bundle=new Bundle();
		bundle.putString("from", LoginPage.class.getName());
		Intent intent = new Intent(this, BottomMenuHomePage.class);
		intent.putExtras(bundle);
		// CLEAR_TOP together with finish leaves this login page off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Fetches profile data for the user just logged in. Only success does anything; both error
	 * callbacks are empty, so failures leave DataCache without user info.
	 */
	private void initUserInfo(){
		UserServices us= new UserServices();
		DefaultUser user = new DefaultUser();
		us.setContext(this);
		user.setPassword(password);
		user.setUsername(username);
		us.initsUserInfo(user, getApp().getBaseinfo(), new ServicesCallBack(){
			@Override
			public void successCallback(Vector datas) {
				// Assumes the success vector holds at least one element, with the UserInfoResp
				// first.
				UserInfoResp r =(UserInfoResp) datas.get(0);
				LogUtil.info(getClass(), " r.getIsptz()"+r.getIsptz());
				DataCache.getInstance().setCurrentUserInfoResp(r);
			}
			@Override
			public void shandleXmlNot200(int status) {
			}

			@Override
			public void shandleHttpNot200(int status) {
			}});
	}
	
	
	/**
	 * 通过验证码找回密码 接口
	 * @param account  用户帐号
	 * @param validcode 验证码
	 */
	private void vilacode_findpwd(final String account,String validcode){
		// The message is set now, but the dialog is only shown after the task has been queued at
		// the end of this method.
		progressDialog.setMessage("正在提交信息,请稍候....");

		//首先定义一个handler
		MessageHandler messageHandler =new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);				
			   //获得xml状态，一般为200表示正常
			   	 try {progressDialog.dismiss();} catch (Exception e) {	e.printStackTrace();}				
			   	 switch (getHttpRespStatus()) {  	    		
					case 200: 	
						switch (getXmlRespStatus()) {
						  case 200://表明登录成功
							  	LogUtil.info(getClass(), getDatas().size()+"");
								// On body status 200 the first data element carries the account's
								// password, Base64-encoded.
								ValidcodeloginResp resp =(ValidcodeloginResp) getDatas().get(0);
								//调用登陆					              
								username=account;
								// Decoded into the shared field, so normal_logined saves the real
								// password and not the SMS code.
								password=Base64Util.getFromBASE64(resp.getPassword());	
								LogUtil.info(getClass(), "password received");
								//登陆成功
								normal_logined();
								break;	
						 // Statuses 402 to 409 all show the same wrong-account-or-code message;
						 // 401 gets its own message.
						 case 402:
						 case 403:
						 case 404:
						 case 405:
						 case 406:
						 case 407:
						 case 408:
						 case 409:
								showAlertDialog("你输入的用户名或者验证码有误 .");							
								break;	
						 case 401:
								showAlertDialog("你输入的用户名有误 .");							
								break;	
						default:
							handleXmlNot200(getXmlRespStatus());
							break;
						}  
					    break;
					default:
						handleHttpNot200(getHttpRespStatus());
						break;
					}
			}};		
		//创建一个新的任务
		Task task=new Task();
		task.setCmd(HttpCmd.validcodelogin.getValue());
		ValidcodeloginReq vo= new ValidcodeloginReq();
		//设置用户名
		vo.setUsername(account);
		vo.setPassword("");		
		vo.setAccount(account);
		vo.setValidcode(validcode);
		LogUtil.info(getClass(), "ValidcodeloginReq:"+getApp().getBaseinfo().getMobileUrl());
		vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
		//设置task中的请求VO
		task.setReqVo(vo);			
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		// Queued directly on tasksQueues; the reply arrives through the handler defined above.
		HttpServices.getInstance().tasksQueues.put(task);
		 //显示进度条
		try { progressDialog.show();}catch (Exception e) {	}
	}		
	
	
	/**
	 * 真实的登陆成功后的操作
	 */
	private void normal_logined() {
		               // Saves to preferences whatever the save box says. Unlike loginSuccess,
		               // this path does not touch the USERLOGIN table or call initUserInfo.
		               settings.edit().putString("USERNAME", username) .putString("PASSWORD", password).commit();
		                DataCache.getInstance().reset();	
		                getApp().getLoginUser().setUsername(username).setPassword(password);
		                // Same rule as in loginSuccess: only TEST or 10010, ignoring case, count
		                // as default users.
		                AppStaticData.isDefaultUser = username.equalsIgnoreCase("test") || username.equalsIgnoreCase("10010");
		                 	    //提交手机信息到服务器
		                  	submitPhoneInfo(getApp().getLoginUser().getUsername());				
	    Intent it =new Intent();
		it.setClass(LoginPage.this, BottomMenuHomePage.class);	
		Bundle bundle=new Bundle();
		bundle.putString("from", LoginPage.class.getName());
		it.putExtras(bundle);
		// Same navigation as loginSuccess: the home page is opened with from set to this class,
		// and this page is finished.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	public EditText getPassword_edit() {
		return password_edit;
	}

	public void setPassword_edit(EditText password_edit) {
		this.password_edit = password_edit;
	}

	public EditText getUsername_edit() {
		return username_edit;
	}

	public void setUsername_edit(EditText username_edit) {
		this.username_edit = username_edit;
	}
	
	/**
	 * 获取数据库用户
	 * @return  获取已经登录的用户
	 */
	public List getDbLoginedUserList() {
		// Returns the field itself, so changes made by the caller affect this page's list.
		return dbLoginedUserList;
	}

	/* 键盘点击事件
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to the same handler as the title bar's left button and is consumed by
		// returning true.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			topLeftClickHandler();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 点击返回键(非Menu键) 事件
	 */
	@Override
	public void topLeftClickHandler() {
		// Reads the from extra that the launching screen put into the intent.
		String from= this.getIntent().getExtras().getString("from");		
		// Only when opened from WellcomePage does back ask for confirmation. Confirming reopens
		// WellcomePage with from set to ExitPage, using the clear-all switch helper.
		if(from!=null && from.equals(WellcomePage.class.getName())){			
			//显示提示框
			DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Bundle bundle = new Bundle();
					bundle.putString("from", ExitPage.class.getName());
					IntentUtil.switchIntentClearAllActivityCache(LoginPage.this, WellcomePage.class,bundle);   		
				}};
			showConfirmDialog("退出", "你确定要退出程序吗?",listener);				
		}else{
			// From any other screen, back simply closes this page.
			finish();
		}
	}
	/**
	 * 是否为智慧加礼包用户，是则进行fixedServer调用
	 */
	public void iszhlbUser(String mobile){
		 // The dialog is shown before the check is queued. Later steps leave it open or dismiss
		 // it.
		 progressDialog.setMessage("正在登陆,请稍候...");
		 progressDialog.show();			 
		 MessageHandler message =new MessageHandler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				    // Any body status other than 200 is treated as not a zhlb user, and the normal
				    // routing runs.
				    if(getXmlRespStatus() == 200 ){
				       ValidZhlbUserResp resp = (ValidZhlbUserResp)getDatas().get(0);
					   // Only result 1 marks a zhlb user. The flag is set on the app's current
					   // login user, and then fixedserver continues the flow.
					   if(resp.getResult()==1){//为智慧加礼包用户
						   User user = getApp().getLoginUser();
				           user.setZhjUser(true);
				           getApp().setLoginUser(user);							 
						   showToolTipText("欢迎您！智慧加礼包用户！");
						   fixedserver(user);//成功则调用此方法		
					   }else{ //非智慧加礼包用户进行普通登录
						   // The fallback repeats the button's non-3G routing, using the shared
						   // username and password fields.
						   if(vilacode_login.isChecked()){
								vilacode_findpwd(username,password);
							}else{
								AppStaticData.isThirdAPP=false;
								login(username,password);
							}
					   }
					}else{ //非智慧加礼包用户进行普通登录
						if(vilacode_login.isChecked()){
							vilacode_findpwd(username,password);
						}else{
							AppStaticData.isThirdAPP=false;
							login(username,password);
						}
					}
				}};		
			 //创建一个新的任务
			 Task task=new Task();
			 task.setCmd(HttpCmd.validZhlbUser.getValue());
			 ValidZhlbUserReq vo= new ValidZhlbUserReq();
			 //设置用户名
			 vo.setUsername(getApp().getLoginUser().getUsername());
			 vo.setPassword(getApp().getLoginUser().getPassword());
			 vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
			 vo.setMobile(mobile);
			 //设置task中的请求VO
			 task.setReqVo(vo);		
			 task.setHttpClient(HttpClient.getInstance());
			 task.setHandler(message);
			 HttpServices.getInstance().tasksQueues.put(task);	    
	}
	/**
	 * 动态获取服务器IP和端口号
	 */
	public void fixedserver(User user ){
		MessageHandler message =new MessageHandler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					// On a non-200 body status the base info is left unchanged, but login still
					// goes ahead below.
					if(getXmlRespStatus() == 200 ){
						FixedserverResp resp =(FixedserverResp)getDatas().get(0);
					GetbaseinfoResp getbaseinfoResp =getApp().getBaseinfo();
					// The returned URL replaces mobileUrl only if it answers HTTP 200. IP and port
					// are always overwritten on a 200 body status.
					if(isLinkServer(resp.getUrl())){
						getbaseinfoResp.setMobileUrl(resp.getUrl());
					}
					getbaseinfoResp.setIp(resp.getIp());
					getbaseinfoResp.setPort(resp.getPort());
					getApp().setBaseinfo(getbaseinfoResp);	
					}
					// Runs in every case, so the zhlb path always ends in the same code or
					// password login as the other paths.
					if(vilacode_login.isChecked()){
						vilacode_findpwd(username,password);
					}else{
						AppStaticData.isThirdAPP=false;
						login(username,password);
					}				
				}};		
			 //创建一个新的任务
			 Task task=new Task();
			 task.setCmd(HttpCmd.fixedserver.getValue());
			 FixedserverReq vo= new FixedserverReq();
			 vo.setAppID("WXGD-TRFC");
			 //设置用户名
			 vo.setUsername(getApp().getLoginUser().getUsername());
			 vo.setPassword(getApp().getLoginUser().getPassword());
			 vo.setAccessUrl(getApp().getBaseinfo().getMobileUrl());
			 //设置task中的请求VO
			 task.setReqVo(vo);		
			 task.setHttpClient(HttpClient.getInstance());
			 task.setHandler(message);
			 HttpServices.getInstance().tasksQueues.put(task);
	}
	/**
	 *  检测服务器是否能联通
	 * @param serverIP
	 */
	public boolean isLinkServer(String serverIP){
		boolean isServer=false;
		try{
			// Sends an HTTP POST to the given URL itself.
			HttpPost request = new HttpPost(serverIP);
			// 30000 is passed to CustomerHttpClient to build the client used for this check.
			DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient(30000);
			HttpResponse response=	httpclient.execute(request);
			StatusLine status=response.getStatusLine();
			// Only status 200 counts as reachable. For example, 404 or 500 returns false.
			if(status.getStatusCode() == 200){
				return  isServer=true;
			}	
		}catch(Exception e){
			// Any exception returns false: a malformed URL, a refused connection or a timeout.
			e.printStackTrace();;
			return  isServer=false;
		}
		return isServer;
	}
	/**
	 * 上方右边按钮事件
	 */
	@Override
	public void topRightClickHandler() {
		
		 // The right title button opens the GdUnicomReguser screen.
		 IntentUtil.switchIntent(LoginPage.this, GdUnicomReguser.class);			
	}
	@Override
	public void topTitleClickHandler() {
			
	}
}
