/*
 * Checks the home tab. Most tests launch on Wi-Fi, open the home tabs and then HomePage. They read
 * its title, module labels and DataCache contents, and the screens, dialogs and toasts its buttons
 * and doAction codes produce. StubServer settings steer the cases: the caller number, the newest
 * version, a stopped server for a network failure, and per-ad click counts. installLauncher
 * registers a package with a launcher activity so the top-right button can start it.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.LoginPage;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.SwicthCityPage;
import com.zentalix.rock.gdtraffic.activity.TrafficQueryTypePage;
import com.zentalix.rock.gdtraffic.activity.TravelServicePage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;
import com.zentalix.rock.gdtraffic.activity.business.LimitRoadInfoList;
import com.zentalix.rock.gdtraffic.activity.business.TrafficInfoList;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomDeviceList;
import com.zentalix.rock.gdtraffic.activity.supereyes.HNSupereyeWSYDeviceList;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.MediaServerlistResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Vector;

/** Jobs 2 and 3: the home tab, its data and its buttons. */
public class HomeTest extends AppTest {

    private static String label(HomePage home, int button) {
        return ((TextView) ((ViewGroup) home.findViewById(button).getParent()).getChildAt(1)).getText().toString();
    }

    private static String page(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void homeShowsCityModulesProductsAndMediaServers() throws Exception {
        HomePage home = home(launch());
        assertEquals("广州市", title(home));
        String[] names = {"路况地图", "交通快讯", "公交查询", "出行服务", "通讯助手", "限行信息"};
        int[] buttons = {R.id.home_btn1, R.id.home_btn2, R.id.home_btn3, R.id.home_btn4, R.id.home_btn5, R.id.home_btn6};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(names[i], label(home, buttons[i]));
        }
        // The home load lists three city products and takes the first city's code as the app's
        // product code.
        assertEquals(3, DataCache.getInstance().getProducts().size());
        assertEquals("GZ-TRFC", app().getProductCode());
        // Media servers are keyed by account name and arrive after the modules, so the trial
        // account's list is awaited.
        Vector<MediaServerlistResp> media = await(() -> DataCache.getInstance().getCurrentAccoutMediaServers().get("test"));
        assertEquals(1, media.size());
    }

    @Test
    public void adTapOpensItsPageAndCountsTheClickAndTheBannerStopsWithThePage() throws Exception {
        open(launch());
        // Built through a kept controller rather than open, so this HomePage can be paused,
        // stopped and destroyed later.
        ActivityController<HomePage> c = Robolectric.buildActivity(HomePage.class,
                shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getCurrentTabSpec()).getContentAsIntent()).setup();
        HomePage home = c.get();
        ImageView ad = home.findViewById(R.id.ad_img);
        // Waits until a banner image is shown so the click lands on an ad.
        awaitTrue(() -> adColor(ad) != 0);
        ad.performClick();
        Intent web = next(home);
        assertEquals(ShowWebPage.class.getName(), page(web));
        String url = web.getStringExtra("SHOW_URL");
        assertTrue(url, url.matches("http://203\\.0\\.113\\.10:8080/ad/[123]\\.html"));
        // The ad number is the digit six characters from the end, just before ".html". A URL
        // ending in "/2.html" gives '2' - '0' = 2.
        int id = url.charAt(url.length() - 6) - '0';
        // The stub counts clicks per ad, so exactly one click must be recorded for the ad that was
        // opened.
        awaitTrue(() -> server.clicks(id) == 1);
        c.pause().stop().destroy();
        assertBannerStopped(ad);
    }

    @Test
    public void appWithTwoHomeModulesHidesTheOtherButtons() throws Exception {
        // K_APP_ID selects another app's module set. With only two modules, the second button
        // keeps its label and the third is hidden.
        app().getSettings().edit().putString("K_APP_ID", "GDUN-TRFC").commit();
        HomePage home = home(launch());
        assertEquals("交通快讯", label(home, R.id.home_btn2));
        assertEquals(View.GONE, home.findViewById(R.id.home_btn3).getVisibility());
    }

    @Test
    public void newerVersionOffersItsDownloadTheSameVersionNothing() throws Exception {
        HomePage home = home(launch()); // the server has the app's own version
        // A waiting consumer on the HTTP queue means the home's own version request has been
        // answered, so the newer version set next affects only the explicit check.
        awaitTrue(() -> HttpServices.getInstance().tasksQueues.hasWaitingConsumer()); // home's own check is answered
        server.setNewestVersion("1.1");
        home.checkSoftVersion();
        AlertDialog d = dialogSaying("发现新版本V1.1,是否下载?");
        // Exactly one new-version dialog is shown, so the explicit check did not stack a second
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(x -> x instanceof AlertDialog && message((AlertDialog) x).startsWith("发现新版本")).count());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming asks for a screen whose data is the download URL.
        assertEquals("http://203.0.113.10:8080/download/gdtraffic.apk", next(home).getDataString());
    }

    @Test
    public void homeFromSettingsOnMobileNetworkSignsInItsNumber() throws Exception {
        // wifi is not called, so Robolectric's default mobile network is active and the start uses
        // the trial account.
        next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN))); // mobile network, number unknown: the trial account
        server.setCaller("13900000002");
        // Opening HomePage from settings on the mobile network signs in the number the stub now
        // reports.
        open(HomePage.class, "from", ConfigPage.class.getName());
        awaitTrue(() -> "13900000002".equals(app().getLoginUser().getUsername()));
        assertFalse(AppStaticData.isDefaultUser);
    }

    @Test
    public void savedUserSignsInWithOwnDevicesAndMediaServers() throws Exception {
        // Inserts a saved account directly, as saveAccount does, which the Wi-Fi start then signs
        // in with.
        DBUtil.bopDB(app()).execSql("INSERT INTO USERLOGIN(account, password, lastTime) VALUES(?, ?, ?)",
                new Object[] {"13800000001", "123456", "2013-06-01 10:00:00"});
        home(launch());
        assertEquals("13800000001", app().getLoginUser().getUsername());
        assertFalse(AppStaticData.isDefaultUser);
        // The signed-in account gets its own device list and two media servers, where the trial
        // account has one.
        assertEquals("my0001", ((DevicelistResp) DataCache.getInstance().getMyDevices().get(0)).getId());
        Vector<MediaServerlistResp> media = await(() -> DataCache.getInstance().getCurrentAccoutMediaServers().get("13800000001"));
        assertEquals(2, media.size());
    }

    @Test
    public void networkFailureWhileLoadingShowsItsDialog() throws Exception {
        Intent tabs = launch();
        // Stopping the stub after launch makes the home tab's load fail.
        server.stop();
        open(tabs);
        HomePage home = (HomePage) open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getCurrentTabSpec()).getContentAsIntent());
        // The failure dialog's negative button leads back to WellcomePage.
        dialogSaying("网络连接失败,请检查网络设置后重试.").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(WellcomePage.class.getName(), page(next(home)));
    }

    @Test
    public void moduleCodesOpenTheirPages() throws Exception {
        HomePage home = home(launch());
        // home_btn5 is left out because for the trial account it asks for a new sign-in, which is
        // checked below.
        int[] buttons = {R.id.home_btn1, R.id.home_btn2, R.id.home_btn3, R.id.home_btn4, R.id.home_btn6};
        Class<?>[] pages = {BMapGroupList.class, TrafficInfoList.class, TrafficQueryTypePage.class, TravelServicePage.class, LimitRoadInfoList.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent next = next(home);
            assertEquals(pages[i].getName(), page(next));
            assertEquals(HomePage.class.getName(), next.getStringExtra("from"));
        }
        // doAction takes a module code directly: 1008 and 1010 open device lists that no button
        // here starts, and an unknown code only shows a toast.
        home.doAction("1008");
        assertEquals(GdUnicomDeviceList.class.getName(), page(next(home)));
        home.doAction("1010");
        assertEquals(HNSupereyeWSYDeviceList.class.getName(), page(next(home)));
        home.doAction("10000");
        assertEquals("该功能正在完善中，敬请期待……", toast());
    }

    @Test
    public void trialUserIsAskedToSignInFor1002And1005() throws Exception {
        HomePage home = home(launch());
        // Code 1002 and the fifth button both need a signed-in user, so for the trial account each
        // asks for a new sign-in first.
        Runnable[] asks = {() -> home.doAction("1002"), () -> home.findViewById(R.id.home_btn5).performClick()};
        for (Runnable ask : asks) {
            ask.run();
            AlertDialog d = dialog();
            assertEquals("你确定要重新登录吗?", message(d));
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(LoginPage.class.getName(), page(next(home)));
        }
    }

    @Test
    public void titleTopRightAndBack() throws Exception {
        HomePage home = home(launch());
        home.findViewById(R.id.top_title_text).performClick();
        assertEquals(SwicthCityPage.class.getName(), page(next(home)));

        home.findViewById(R.id.top_right).performClick();
        AlertDialog d = dialog();
        assertEquals("还没有下载-智慧城市-吧！点击确定下载！", message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());
        // Before installation the top-right button offers a download through ACTION_VIEW. Once a
        // launcher activity exists, the same button starts that activity instead.
        installLauncher(new ComponentName("com.xtownmobile.zhgd", "com.xtownmobile.zhgd.Main"));
        home.findViewById(R.id.top_right).performClick();
        assertEquals("com.xtownmobile.zhgd.Main", page(next(home)));

        // A key-down of the back key alone brings up the exit confirmation.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = dialog();
        assertEquals("你确定要退出程序吗?", message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent exit = next(home);
        assertEquals(WellcomePage.class.getName(), page(exit));
        assertEquals(HomePage.class.getName(), exit.getStringExtra("from"));
    }

    private static void installLauncher(ComponentName cn) throws Exception {
        // Robolectric's package manager needs the package, the activity and a MAIN/LAUNCHER filter
        // before a launch intent resolves to that activity.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = cn.getPackageName();
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = cn.getPackageName();
        pm.installPackage(pi);
        pm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, f);
    }
}
