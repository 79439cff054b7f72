/*
 * Covers the welcome page's start paths: the trial account, a gift-pack or known caller on a
 * mobile network, a third-party param naming its account, the from extra that shuts the app down,
 * and the base-info failure dialog. Tests that need a caller set it on the server, then open
 * WellcomePage with a launcher intent and take the next intent to reach the home tabs. wifi()
 * switches the network before the start in the tests that call it.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.GetbaseinfoResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the start, from the launcher to the home tabs. */
public class StartTest extends AppTest {

    @Test
    public void trialAccountSignsInAndHomeTabsOpen() throws Exception {
        // With no caller set, the start signs in the trial account and keeps the default-user
        // flag.
        Intent tabs = launch();
        assertEquals(BottomMenuHomePage.class.getName(), tabs.getComponent().getClassName());
        assertEquals(WellcomePage.class.getName(), tabs.getStringExtra("from"));
        assertEquals("test", app().getLoginUser().getUsername());
        assertEquals("http://203.0.113.10:8080/mobile.do", app().getBaseinfo().getMobileUrl());
        assertTrue(AppStaticData.isDefaultUser);
    }

    @Test
    public void giftPackUserOnMobileNetworkGetsFixedServer() throws Exception {
        // On the mobile path the server names the caller. With a gift pack the welcome toast
        // shows, and base info takes the fixed server's address and port.
        server.setCaller("13800000001");
        server.setGiftPack("13800000001");
        Intent tabs = next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals(BottomMenuHomePage.class.getName(), tabs.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("欢迎您！智慧加礼包用户！"));
        GetbaseinfoResp base = app().getBaseinfo();
        assertEquals("203.0.113.20", base.getIp());
        assertEquals("554", base.getPort());
        assertEquals("13800000001", app().getLoginUser().getUsername());
        assertTrue(app().getLoginUser().isZhjUser());
        assertFalse(AppStaticData.isDefaultUser);
    }

    @Test
    public void knownNumberOnMobileNetworkSignsIn() throws Exception {
        // A caller that has an account but no gift pack is signed in as that number.
        server.setCaller("13900000002");
        next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals("13900000002", app().getLoginUser().getUsername());
        assertFalse(AppStaticData.isDefaultUser);
    }

    @Test
    public void thirdPartyParamSignsInItsAccount() throws Exception {
        wifi();
        saveAccount("13800000001", "123456", "2013-06-01 10:00:00"); // the named account wins over the saved one
        // The param is a list of key=value pairs joined by &, in which login_Account names the
        // account to sign in.
        String param = "token=0123456789abcdefghijklmnopqrstuvwxyz&login_Account=13900000002&XWtokenExpired=20991231";
        Intent tabs = next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN).putExtra("param", param)));
        assertEquals(BottomMenuHomePage.class.getName(), tabs.getComponent().getClassName());
        assertEquals("13900000002", app().getLoginUser().getUsername());
        assertEquals("13900000002", AppStaticData.third_login_Account);
        assertTrue(AppStaticData.isThirdAPP);
        assertFalse(AppStaticData.isDefaultUser);

        String noAccount = "token=0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdef"; // over 50 characters, no account in it
        // Without an account in the param, the start falls back to the trial account.
        next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN).putExtra("param", noAccount)));
        assertEquals("test", app().getLoginUser().getUsername());
    }

    @Test
    public void fromExtraDestroysTheAppAndFinishes() throws Exception {
        launch();
        // Any from extra makes the welcome page finish without starting anything and clears the
        // base info.
        WellcomePage page = open(WellcomePage.class, "from", "x");
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(app().getBaseinfo());
        // A task put on the HTTP queue is still there after 300 ms, which shows the queue's worker
        // no longer takes tasks.
        Task t = new Task();
        HttpServices.getInstance().tasksQueues.put(t);
        Thread.sleep(300);
        assertTrue("HTTP services still run", HttpServices.getInstance().tasksQueues.contains(t));
    }

    @Test
    public void failedBaseInfoShowsTheFailureDialog() throws Exception {
        server.stop(); // its port stays the proxy, closed
        wifi();
        // When the base-info request fails, a dialog shows instead of the tab host.
        open(WellcomePage.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("服务器繁忙,请稍后再试.", message(dialog()));
    }
}
