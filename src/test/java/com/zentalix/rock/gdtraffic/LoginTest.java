/*
 * Drives the sign-in page under Robolectric through its password, SMS-code, gift-pack and guest
 * paths. It checks the toasts and dialogs the page raises, the intent it starts, and what it
 * leaves in the app, settings, the USERLOGIN table and the test server. Each test builds the page
 * with signInPage or open, fills the fields and clicks login through signIn, then reads the
 * started intent with next and checks it with assertHomeTabs. Remembered accounts must be written
 * with saveAccount before the page opens, since the page shows them from its creation on.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.EditPwd;
import com.zentalix.rock.gdtraffic.activity.ExitPage;
import com.zentalix.rock.gdtraffic.activity.FindPwd;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.LoginPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomReguser;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.zb.util.MapUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 4: the sign-in page. */
public class LoginTest extends AppTest {

    /** The sign-in page as home opens it, once the start has the base info. */
    private static LoginPage signInPage() throws Exception {
        // The start must run first so base info exists. The from extra naming HomePage matches how
        // the home page opens this page, and the page's back-key handling depends on that extra
        // (see the last test).
        launch();
        return open(LoginPage.class, "from", HomePage.class.getName());
    }

    /**
     * Reads the remembered row for one account. An empty map means the account was not kept, which
     * the save-me test relies on.
     */
    private static Map<String, Object> saved(String account) {
        return DBUtil.bopDB(app()).queryOne("SELECT * FROM USERLOGIN WHERE ACCOUNT = ? ", new String[] {account});
    }

    private static EditText field(LoginPage page, int id) {
        return (EditText) page.findViewById(id);
    }

    /**
     * Empty strings are passed through as they are so that the page's own empty-field checks run.
     */
    static void signIn(LoginPage page, String account, String password) {
        field(page, R.id.login_edit_account).setText(account);
        field(page, R.id.login_edit_pwd).setText(password);
        page.findViewById(R.id.login_btn_login).performClick();
    }

    /**
     * Every successful sign-in path must land on the tab host with from naming LoginPage.
     */
    private static void assertHomeTabs(Intent tabs) {
        assertEquals(BottomMenuHomePage.class.getName(), tabs.getComponent().getClassName());
        assertEquals(LoginPage.class.getName(), tabs.getStringExtra("from"));
    }

    @Test
    public void passwordSignInRefusesEmptyAndWrongThenSavesTheAccount() throws Exception {
        LoginPage page = signInPage();
        // The checks run in order: an empty account, then an empty password (both refused by
        // toast), then a wrong password, which is refused with a dialog.
        signIn(page, "", "x");
        assertEquals("用户帐号不能为空!", toast());
        signIn(page, "13800000001", "");
        assertEquals("密码不能为空!", toast());
        signIn(page, "13800000001", "bad");
        assertEquals("用户名或密码错误.", message(dialog()));
        // Only the seeded password succeeds. It is then stored in USERLOGIN, the account becomes
        // the login user, and the default-user flag is cleared.
        signIn(page, "13800000001", "123456");
        assertHomeTabs(next(page));
        assertEquals("123456", MapUtil.getString(saved("13800000001"), "PASSWORD"));
        assertEquals("13800000001", app().getLoginUser().getUsername());
        assertFalse(AppStaticData.isDefaultUser);
        awaitTrue(() -> server.phoneInfo("13800000001") != null); // this phone's information is with the server
        // The phone information is sent after sign-in without blocking, hence the awaitTrue above.
        // Model and IMSI must match the build model and the IMSI_NUMBER kept in settings.
        assertEquals(Build.MODEL + " " + app().getSettings().getString("IMSI_NUMBER", ""),
                server.phoneInfo("13800000001").get("model") + " " + server.phoneInfo("13800000001").get("imsi"));
    }

    @Test
    public void uncheckedSaveMeForgetsTheAccount() throws Exception {
        // The account is remembered before the page opens, so the account field comes up
        // prefilled.
        saveAccount("13900000002", "654321", "2013-06-01 10:00:00");
        LoginPage page = signInPage();
        assertEquals("13900000002", field(page, R.id.login_edit_account).getText().toString());
        // After save-me is unchecked and login succeeds, the USERLOGIN row is gone, while USERNAME
        // and PASSWORD in settings still hold the account.
        page.findViewById(R.id.saveme_btn_check).performClick();
        page.findViewById(R.id.login_btn_login).performClick();
        assertHomeTabs(next(page));
        assertTrue(saved("13900000002").isEmpty());
        assertEquals("13900000002", app().getSettings().getString("USERNAME", ""));
        assertEquals("654321", app().getSettings().getString("PASSWORD", ""));
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        LoginPage page = signInPage();
        // In SMS-code mode a ten-digit number is refused by toast, and only the eleven-digit
        // number makes the page send a code.
        page.findViewById(R.id.vilacode_login).performClick();
        field(page, R.id.login_edit_account).setText("1380000000");
        page.findViewById(R.id.btn_vadiecode).performClick();
        assertEquals("请输入手机号.", toast());
        field(page, R.id.login_edit_account).setText("13800000001");
        page.findViewById(R.id.btn_vadiecode).performClick();
        // The send confirmation toast arrives asynchronously, so it is awaited rather than read at
        // once.
        awaitToast("验证码将通过短信的形式发送您的手机.请注意查收.");
        signIn(page, "13800000001", "wrong");
        dialogSaying("你输入的用户名或者验证码有误 .");
        // The real code is read back from the test server. After success the stored password is
        // the account's own password, not the code.
        signIn(page, "13800000001", server.lastSmsCode("13800000001"));
        assertHomeTabs(next(page));
        assertEquals("123456", app().getLoginUser().getPassword());
        assertEquals("123456", app().getSettings().getString("PASSWORD", ""));
        assertFalse(AppStaticData.isDefaultUser);
    }

    @Test
    public void giftPackPathOnMobileNetwork() throws Exception {
        // Starts from the launcher intent and takes the intent it produces, then marks the account
        // as a gift-pack user on the server before signing in.
        next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN)));
        server.setGiftPack("13900000002");
        LoginPage page = open(LoginPage.class, "from", HomePage.class.getName());
        signIn(page, "13900000002", "654321");
        assertHomeTabs(next(page));
        assertTrue(ShadowToast.showedToast("欢迎您！智慧加礼包用户！"));
        // A gift-pack sign-in replaces the base info address with the fixed server's.
        assertEquals("203.0.113.20", app().getBaseinfo().getIp());
        assertEquals("13900000002", app().getLoginUser().getUsername());
    }

    @Test
    public void guestBoxSwitchesAndRememberedAccounts() throws Exception {
        // With two remembered accounts, popup item 1 must be the one saved first, together with
        // its password.
        saveAccount("13800000001", "123456", "2013-06-01 10:00:00");
        saveAccount("13900000002", "654321", "2013-06-02 10:00:00");
        LoginPage page = signInPage();
        // The guest button fills both fields with the guest account.
        page.findViewById(R.id.login_youke_login).performClick();
        assertEquals("10010", field(page, R.id.login_edit_account).getText().toString());
        assertEquals("10010", field(page, R.id.login_edit_pwd).getText().toString());
        // Each toggle writes its flag straight to settings, so one click from the default leaves
        // both flags true.
        page.findViewById(R.id.vibrator_btn_check).performClick();
        page.findViewById(R.id.music_btn_check).performClick();
        assertTrue(app().getSettings().getBoolean("ABLE_VIBRATOR", false));
        assertTrue(app().getSettings().getBoolean("ABLE_MUSIC", false));
        // Opens the remembered-account popup. The item click on its ListView, with a null view,
        // fills both fields from the chosen row.
        page.findViewById(R.id.showuserloginButton).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("13800000001", field(page, R.id.login_edit_account).getText().toString());
        assertEquals("123456", field(page, R.id.login_edit_pwd).getText().toString());
    }

    @Test
    public void buttonsOpenAccountPagesAndBackFromStartAsksToExit() throws Exception {
        LoginPage page = signInPage();
        // These are parallel arrays: button i must start pages[i], so both arrays must stay the
        // same length.
        int[] buttons = {R.id.edit_psw_btn, R.id.find_psw_btn, R.id.top_right};
        Class<?>[] pages = {EditPwd.class, FindPwd.class, GdUnicomReguser.class};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), next(page).getComponent().getClassName());
        }
        // When the page was opened from home, back simply finishes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // When the page was opened from the welcome page, back asks to exit instead. Confirming
        // restarts the welcome page with from set to ExitPage.
        LoginPage first = open(LoginPage.class, "from", WellcomePage.class.getName());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = dialog();
        assertEquals("你确定要退出程序吗?", message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent exit = next(first);
        assertEquals(WellcomePage.class.getName(), exit.getComponent().getClassName());
        assertEquals(ExitPage.class.getName(), exit.getStringExtra("from"));
    }
}
