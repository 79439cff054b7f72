/*
 * Builds the settings screen as three rounded lists (system, user and software), each backed by a
 * list of maps. In every map, "ItemOrder" sets the sort position, "ItemImage", "ItemTitle" and
 * "ItemValue" feed the row views, and "action" holds the ConfigAction run on tap. onCreate
 * attaches click listeners, then initConfigs fills the lists, then putProductListItem sorts each
 * list and binds it. The actions open other pages, save a boolean preference from a radio dialog,
 * or compose an SMS. getAppUrlByAppId sends a getbaseinfo request and retries it once over the IP
 * address, using the static COMMON_CONSTANT.USE_IP flag.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.ConfigAction;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.util.ListViewUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.defaulted.constant.COMMON_CONSTANT;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.GetbaseinfoReq;
import com.zentalix.zb.http.vo.GetbaseinfoResp;
import com.zentalix.zb.manager.MusicManeger;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.xtownmobile.xpstat.XPStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ConfigPage extends SuperTopTitleActivity {

    /**
     * Set only inside the getAppUrlByAppId handler, and only when the response carries exactly one
     * data item; it then becomes the app's base info.
     */
    GetbaseinfoResp appUrl;
    /**
     * Row models for the three lists. The click listeners and the adapters hold these same list
     * objects, so initConfigs clears and refills them instead of replacing them.
     */
    private List<HashMap<String, Object>> configSystemDatas = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> configUserDatas = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> configSoftwareDatas = new ArrayList<HashMap<String, Object>>();
    private CornerListView configSystemList;
    private CornerListView configUserList;
    private CornerListView configSoftwareList;
    private Button exit_btn;
    /**
     * Read from a string resource and used only as the fallback when the "K_APP_ID" preference is
     * absent.
     */
    private String default_app_id;
    private String currentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info("****************************onCreate****************************");
        setContentView(R.layout.a_activity_config_page_r);

        super.initConfig("系统配置", true, "", false, "");

        default_app_id = getString(R.string.default_app_id);//应用标识
        currentId = settings.getString("K_APP_ID", default_app_id);
        configSystemList = (CornerListView) findViewById(R.id.config_system);
        configUserList = (CornerListView) findViewById(R.id.config_user);
        configSoftwareList = (CornerListView) findViewById(R.id.config_software);
        exit_btn = (Button) findViewById(R.id.exit_btn);
        exit_btn.setText("退出" + getApp().getHomePageText());
        // The listeners capture the list references now, before any rows exist. This works because
        // later steps change the contents of these same lists in place.
        addProductListListener(configSystemList, configSystemDatas);
        addProductListListener(configUserList, configUserDatas);
        addProductListListener(configSoftwareList, configSoftwareDatas);

        // Must run before the putProductListItem calls, since each adapter binds whatever the list
        // holds at that moment. It also needs exit_btn to be looked up already, because it
        // attaches the exit listener.
        initConfigs();
        putProductListItem(configSystemList, configSystemDatas);
        putProductListItem(configUserList, configUserDatas);
        putProductListItem(configSoftwareList, configSoftwareDatas);

    }

    /**
     * The clicked position indexes straight into datas. This is valid because putProductListItem
     * sorts that same list in place before building the adapter, so row i is datas.get(i). Every
     * map must carry an "action" entry, or the tap fails on a null.
     */
    public void addProductListListener(ListView listView, final List<HashMap<String, Object>> datas) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfigAction action = (ConfigAction) datas.get(position).get("action");
                action.doAction();

            }
        });
    }

    /**
     * Sorts in place by the numeric value of "ItemOrder", then binds a SimpleAdapter. Null maps
     * sort first. A missing or non-numeric "ItemOrder" makes Integer.parseInt throw inside the
     * sort.
     */
    private void putProductListItem(ListView listView, List<HashMap<String, Object>> datas) {
        /*
         * sort the List by ItemOrder
         */

        Collections.sort(datas, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> objA, HashMap<String, Object> objB) {
                if (objA == null) {
                    return -1;
                }
                if (objB == null) {
                    return 1;
                }
                // The orders are stored as Strings, so "10" must be parsed to sort after "2". A
                // plain string compare would put "10" first.
                int orderA = Integer.parseInt((String) objA.get("ItemOrder"));
                int orderB = Integer.parseInt((String) objB.get("ItemOrder"));
                // Returns the sign by direct comparison, so no subtraction overflow can occur. For
                // example, orders 3 and 1 give 1, which places 1 before 3.
                if (orderA > orderB) {
                    return 1;
                } else if (orderA < orderB) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Binds the keys to the row view ids in the same order. "ItemImage" holds a drawable
        // resource id. "action" is not bound. A row with no "ItemValue", such as the registration
        // row, gets empty text from SimpleAdapter.
        SimpleAdapter adapter = new SimpleAdapter(this, datas, R.layout.a_activity_config_page_item_r, new String[] { "ItemImage", "ItemTitle", "ItemValue" }, new int[] { R.id.ItemImage, R.id.ItemTitle, R.id.ItemValue });
        listView.setAdapter(adapter);
        // Runs after setAdapter so that the rows it works on are the ones just bound.
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Clears each list before adding, so repeated calls do not duplicate rows. Within each section
     * the "ItemOrder" values 1..n set the display order after sorting.
     */
    public void initConfigs() {

        /************ 系统配置:START ***************/
        configSystemDatas.clear();

        /* 默认城市 */
        HashMap<String, Object> map01 = new HashMap<String, Object>();
        map01.put("ItemOrder", "1");
        map01.put("ItemImage", R.drawable.icon_city);
        // Any exception while reading the login user's city, or the cached default response's
        // city, falls back to the "未选择" label. A null user city falls back to the city in the
        // cached default response.
        try {
            String city = getApp().getLoginUser().getCity();
            if(city == null  ){
                city=DataCache.getInstance().getDefautFindproductlistResp().getCity();
            }
            map01.put("ItemTitle", "默认城市");
            map01.put("ItemValue", city);
        }
        catch (Exception e1) {
            map01.put("ItemTitle", "默认城市");
            map01.put("ItemValue", "未选择");
        }

        // Opens the city switch page, with "from" set to this class name so that page can tell
        // where it came from.
        map01.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                Bundle bundle = new Bundle();
                bundle.putString("from", ConfigPage.class.getName());
                IntentUtil.switchIntent(ConfigPage.this, SwicthCityPage.class, bundle);
            }

        });
        configSystemDatas.add(map01);

        /* 视频优先级 */
        HashMap<String, Object> map02 = new HashMap<String, Object>();
        map02.put("ItemOrder", "2");
        map02.put("ItemTitle", "视频优先级");
        map02.put("ItemImage", R.drawable.icon_priority);
        map02.put("ItemValue", "");// 当前
        // value
        map02.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                LayoutInflater layoutInflater = getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.dailog_stream_over_switch, null);
                final RadioButton tcp = (RadioButton) view.findViewById(R.id.radioTcp);
                final RadioButton upd = (RadioButton) view.findViewById(R.id.radioUdp);
                // The dialog pre-selects from the "RTP_OVER_TCP" preference. When the preference
                // is absent the default false applies, so UDP starts checked.
                boolean overTcp = settings.getBoolean("RTP_OVER_TCP", false);
                if (overTcp) {
                    tcp.setChecked(true);
                    upd.setChecked(false);
                } else {
                    tcp.setChecked(false);
                    upd.setChecked(true);
                }

                // Only the positive button saves the choice; the negative button has a null
                // listener, so cancelling keeps the old value. commit() writes synchronously
                // before the dialog closes.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (tcp.isChecked()) {
                            settings.edit().putBoolean("RTP_OVER_TCP", true).commit();
                        } else {
                            settings.edit().putBoolean("RTP_OVER_TCP", false).commit();
                        }
                    }
                };
                new AlertDialog.Builder(ConfigPage.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("切换承载模式").setView(view).setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
            }

        });
        configSystemDatas.add(map02);

        /* 定位模式 */
        HashMap<String, Object> map03 = new HashMap<String, Object>();
        map03.put("ItemOrder", "3");
        map03.put("ItemTitle", "定位模式");
        map03.put("ItemImage", R.drawable.icon_discuss);
        map03.put("ItemValue", "");// 当前
        // value
        map03.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                LayoutInflater layoutInflater = getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.dailog_position_switch, null);
                final RadioButton city = (RadioButton) view.findViewById(R.id.radio_city);
                final RadioButton myself = (RadioButton) view.findViewById(R.id.radio_myself);
                // Same pattern as the video dialog, but for AppStaticData.IS_POSITION_CITY. When
                // absent it defaults to false, so "myself" starts checked.
                boolean positionByCity = settings.getBoolean(AppStaticData.IS_POSITION_CITY, false);
                if (positionByCity) {
                    city.setChecked(true);
                    myself.setChecked(false);
                } else {
                    city.setChecked(false);
                    myself.setChecked(true);
                }

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (city.isChecked()) {
                            settings.edit().putBoolean(AppStaticData.IS_POSITION_CITY, true).commit();
                        } else {
                            settings.edit().putBoolean(AppStaticData.IS_POSITION_CITY, false).commit();
                        }
                    }
                };
                new AlertDialog.Builder(ConfigPage.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("切换定位模式").setView(view).setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
            }

        });
        configSystemDatas.add(map03);

        /************ 系统配置:END ***************/

        /************* 用户设置:START *****************/
        configUserDatas.clear();

        /* 当前账号 */
        HashMap<String, Object> map11 = new HashMap<String, Object>();
        map11.put("ItemOrder", "1");
        map11.put("ItemImage", R.drawable.icon_username);
        // Starts from the login user's name. When AppStaticData.isThirdAPP is set, the user is not
        // the default user and third_login_Account is not "", the third-party account is shown
        // instead.
        String username = getApp().getLoginUser().getUsername();
        if (AppStaticData.isThirdAPP) {
            if (!AppStaticData.isDefaultUser && !"".equals(AppStaticData.third_login_Account)) {
                username = AppStaticData.third_login_Account;
            }

        }
        map11.put("ItemTitle", "当前账号");
        // The account named "test" is displayed as "体验账号" instead of its raw name.
        if(username.equals("test")){
            map11.put("ItemValue", "体验账号");
        }else{
            map11.put("ItemValue", username);
        }
        
        map11.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                showConfirmDialog("切换登陆用户", "你确定要切换登陆用户吗?", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, this first copies the app's temp mobile URL, IP and port
                        // back into the stored base info. It then opens LoginPage with "from" set
                        // to HomePage and plays the logout sound.
                        GetbaseinfoResp resp = getApp().getBaseinfo();
                        resp.setMobileUrl(getApp().getTempMobileUrl());
                        resp.setIp(getApp().getTempIp());
                        resp.setPort(getApp().getTempPort());
                        getApp().setBaseinfo(resp);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", HomePage.class.getName());
                        IntentUtil.switchIntent(ConfigPage.this, LoginPage.class,bundle);
                        MusicManeger.getInstance().play(R.raw.logout,0);
                    }
                });
            }

        });
        configUserDatas.add(map11);

        /* 修改密码 */
        HashMap<String, Object> map12 = new HashMap<String, Object>();
        map12.put("ItemOrder", "2");
        map12.put("ItemImage", R.drawable.icon_editpw2);
        map12.put("ItemTitle", "修改密码");
        map12.put("ItemValue", "");
        map12.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                Bundle bundle = new Bundle();
                bundle.putString("from", ConfigPage.class.getName());
                IntentUtil.switchIntent(ConfigPage.this, EditPwd.class, bundle);
            }

        });
        configUserDatas.add(map12);

        /* 找回密码 */
        HashMap<String, Object> map13 = new HashMap<String, Object>();
        map13.put("ItemOrder", "3");
        map13.put("ItemImage", R.drawable.icon_getpw);
        map13.put("ItemTitle", "找回密码");
        map13.put("ItemValue", "");
        map13.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                Bundle bundle = new Bundle();
                bundle.putString("from", ConfigPage.class.getName());
                IntentUtil.switchIntent(ConfigPage.this, FindPwd.class, bundle);
            }

        });
        configUserDatas.add(map13);
        
        /* 注册新用户 */
        HashMap<String, Object> mapreg = new HashMap<String, Object>();
        // This row has no "ItemValue", so its value view shows empty text.
        mapreg.put("ItemOrder", "4");
        mapreg.put("ItemImage", R.drawable.icon_username);
        mapreg.put("ItemTitle", "注册新用户");
        mapreg.put("action", new ConfigAction() {

            @Override
            public void doAction() {

                Bundle bundle = new Bundle();
                bundle.putString("from", ConfigPage.class.getName());
                IntentUtil.switchIntent(ConfigPage.this, Reguser.class, bundle);
            }

        });
        configUserDatas.add(mapreg);

        /************* 用户设置:END *****************/

        /************** 软件设置:START ***************/
        configSoftwareDatas.clear();

        /* 关于 */
        HashMap<String, Object> map21 = new HashMap<String, Object>();
        map21.put("ItemOrder", "1");
        map21.put("ItemImage", R.drawable.icon_about);
        map21.put("ItemTitle", "关于");
        map21.put("ItemValue", "");
        map21.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                IntentUtil.switchIntent(ConfigPage.this, AboutPage.class);
            }

        });
        configSoftwareDatas.add(map21);

        /* 帮助 */
        HashMap<String, Object> map22 = new HashMap<String, Object>();
        map22.put("ItemOrder", "2");
        map22.put("ItemImage", R.drawable.icon_help);
        map22.put("ItemTitle", "帮助");
        map22.put("ItemValue", "");
        map22.put("action", new ConfigAction() {

            @Override
            public void doAction() {
                Bundle bundle = new Bundle();
                bundle.putString("from", ConfigPage.class.getName());
                IntentUtil.switchIntent(ConfigPage.this, HelpPage.class);
            }

        });
        configSoftwareDatas.add(map22);

        /* 推荐 */
        HashMap<String, Object> map23 = new HashMap<String, Object>();
        map23.put("ItemOrder", "3");
        map23.put("ItemImage", R.drawable.icon_recommend);
        map23.put("ItemTitle", "推荐");
        map23.put("ItemValue", "");
        map23.put("action", new ConfigAction() {

            @Override
            public void doAction() {

                // Opens an SMS composer with no recipient. The body fills the modulesms format
                // string with a username part and the app label. A user "abc" gives "(abc)"; the
                // "test" account, or any exception while reading the user, gives "".
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                String appName = getString(getApp().getApplicationInfo().labelRes);
                String username = "";
                try {
                    if (getApp().getLoginUser().getUsername().equalsIgnoreCase("test")) {
                        username = "";
                    } else {
                        username = "(" + getApp().getLoginUser().getUsername() + ")";
                    }
                } catch (Exception e) {
                }
                String modulesms = getResources().getString(R.string.modulesms);
                intent.putExtra("sms_body", String.format(modulesms, username, appName));
                
               // Rebuilds the DataCache file by deleting, creating and then writing it. Failures
               // are only printed, so the SMS composer still opens.
               try {
                  DataCache.getInstance().deleteCacheFile();
                  DataCache.getInstance().createCacheFile();
                  DataCache.getInstance().writeToFile();
                  
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
                
                startActivity(intent);
            }

        });
        configSoftwareDatas.add(map23);

        // Attached here instead of in onCreate, so it is set again whenever initConfigs runs.
        // Confirming the exit dialog moves to WellcomePage and clears the cached activity stack.
        exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtil.switchIntentClearAllActivityCache(ConfigPage.this, WellcomePage.class);
                    }
                };
                showConfirmDialog("退出", "你确定要退出程序吗?", listener);
            }
        });
    }

    /**
     * Sets USE_IP to false first, so the first attempt always goes to the domain URL. The request
     * is queued, and the progress dialog is shown. The handler dismisses that dialog on every
     * message it receives.
     */
    private void getAppUrlByAppId(final String appid) {

        COMMON_CONSTANT.USE_IP = false;

        progressDialog.setMessage("正在应用标识的数据接口路径.请稍等....");
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.dismiss();
                // Checks the HTTP status first, then the XML status. Success needs both to be 200
                // and exactly one returned item. Any other XML status, or any other item count,
                // shows the same "not found" alert.
                switch (getHttpRespStatus()) {
                    case 200:
                        switch (getXmlRespStatus()) {
                            case 200:
                                if (getDatas().size() == 1) {
                                    appUrl = (GetbaseinfoResp) getDatas().get(0);
                                    Log.i("getAppUrlByAppId", "appUrl:" + appUrl.getMobileUrl());

                                    if (appUrl != null) {
                                        // 保存当前App的Url
                                        settings.edit().putString("K_APP_ID", appid).putString("K_MOBILE_URL", appUrl.getMobileUrl()).commit();
                                        info("K_APP_URL:" + settings.getString("K_MOBILE_URL", ""));
                                        // 设置operatinInfo当中的appid
                                        appUrl.setAppid(appid);
                                        // 更新operationInfo
                                        getApp().setBaseinfo(appUrl);

                                        try {
                                            getIntent().getExtras().getString("from");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Confirming a reload removes the current user's
                                        // "DEFULT_CIYT_" city preference. It then resets
                                        // DataCache, empties the user's city, starts
                                        // BottomMenuHomePage with CLEAR_TOP and finishes this
                                        // page.
                                        showConfirmDialog("设置成功", "成功设置为[" + appUrl.getApplicationName() + "].是否重新加载新的数据?", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setClass(ConfigPage.this, BottomMenuHomePage.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("from", ConfigPage.class.getName());
                                                intent.putExtras(bundle);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                 LogUtil.info(getClass(), "getApp().getLoginUser().getUsername():"+getApp().getLoginUser().getUsername());
                                                 LogUtil.info(getClass(), ""+settings.getString("DEFULT_CIYT_"+getApp().getLoginUser().getUsername(), ""));

                                                 // 清除当前用户保存的默认城市
                                                 settings.edit().putString("DEFULT_CIYT_"+getApp().getLoginUser().getUsername(), "").commit();
                                                 // The key is first blanked and then removed, with
                                                 // each step committed separately, so afterwards
                                                 // getString returns its default "".
                                                 settings.edit().remove("DEFULT_CIYT_"+getApp().getLoginUser().getUsername()).commit();
                                                 
                                                 LogUtil.info(getClass(), ""+settings.getString("DEFULT_CIYT_"+getApp().getLoginUser().getUsername(), ""));
                                                 
                                                // The cache and the user's city are cleared before
                                                // the home page starts, so that page does not show
                                                // data tied to the previous app id.
                                                DataCache.getInstance().reset();
                                                getApp().getLoginUser().setCity("");
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }
                                } else {
                                    showAlertDialog("对不起,没有找到对应的应用标识");
                                }
                                break;
                            default:
                                showAlertDialog("对不起,没有找到对应的应用标识");

                                break;
                        }
                        break;
                    default:
                        // USE_IP acts as a retry-once flag. Example: the domain request returns
                        // 500 while USE_IP is false, so the flag flips and the same request goes
                        // to the IP URL. If that returns 404, USE_IP is now true and
                        // handleHttpNot200(404) runs.
                        if (COMMON_CONSTANT.USE_IP) {
                            handleHttpNot200(getHttpRespStatus());
                        } else {
                            // 域名请求失败时改用IP地址重试一次
                            COMMON_CONSTANT.USE_IP = true;

                            Task task0 = new Task();
                            task0.setCmd(HttpCmd.getbaseinfo.getValue());
                            GetbaseinfoReq reqVo0 = new GetbaseinfoReq();
                            reqVo0.setUsername(getApp().getLoginUser().getUsername());
                            reqVo0.setPassword(getApp().getLoginUser().getPassword());
                            reqVo0.setSystemid(appid);
                            reqVo0.setAccessUrl("http://203.0.113.10:8080/baseservice.do");
                            task0.setReqVo(reqVo0);
                            task0.setHttpClient(HttpClient.getInstance());
                            // The retry reuses this same handler, so its response comes back
                            // through this same switch. Because USE_IP is now true, a second
                            // failure is not retried.
                            task0.setHandler(this);
                            HttpServices.getInstance().execTaskByOneThread(task0);
                        }
                        break;
                }
            }
        };

        Task task = new Task();
        task.setCmd(HttpCmd.getbaseinfo.getValue());
        GetbaseinfoReq reqVo = new GetbaseinfoReq();
        reqVo.setUsername(getApp().getLoginUser().getUsername());
        reqVo.setPassword(getApp().getLoginUser().getPassword());
        reqVo.setSystemid(appid);
        reqVo.setAccessUrl("http://baseservice.example:8080/baseservice.do");
        task.setReqVo(reqVo);
        task.setHttpClient(HttpClient.getInstance());
        task.setHandler(messageHandler);
        // The first attempt is put on the shared task queue, while the retry runs through
        // execTaskByOneThread.
        HttpServices.getInstance().tasksQueues.put(task);
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the XPStat statistics library on every return to this page.
        XPStat.onResume(this);
    }

    @Override
    public void topLeftClickHandler() {
        // Instead of closing this activity, the host's tab widget switches to its first tab.
        BottomMenuHomePage.mTabHost.setCurrentTab(0);
    }

    @Override
    public void topTitleClickHandler() {

    }

    @Override
    public void topRightClickHandler() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consumes the back key by returning true after switching to tab 0, so the activity is not
        // finished. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
            BottomMenuHomePage.mTabHost.setCurrentTab(0);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
