/*
 * Robolectric tests that drive the account pages through the AppTest helpers and check what each
 * page leaves behind: the intents it starts and their from extra, toasts and dialogs, the
 * signed-in user, and the USERLOGIN table. Each test sets up its own state, such as a saved
 * account or the caller number, before it launches. The tab test checks the order, target page and
 * origin of all four home tabs, and the other tests cover exit, password change, registration and
 * the code sign-in page.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.EditPwd;
import com.zentalix.rock.gdtraffic.activity.ExitPage;
import com.zentalix.rock.gdtraffic.activity.FindPwd;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.IllegalQueryPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomReguser;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.zb.util.MapUtil;

import org.junit.Test;

/** The missing pages around the account: home tabs, exit, change password, register, find password. */
public class AccountPagesTest extends AppTest {

    /**
     * Fills in the old, new and repeated password, then clicks submit; the registration page
     * reuses the same view ids, so the helper works there with an empty old password.
     */
    private static void submit(Activity page, String old, String pwd, String again) {
        ((EditText) page.findViewById(R.id.editpwd_old)).setText(old);
        ((EditText) page.findViewById(R.id.editpwd_new)).setText(pwd);
        ((EditText) page.findViewById(R.id.editpwd_new2)).setText(again);
        page.findViewById(R.id.editpwd_submit).performClick();
    }

    /**
     * Reads the PASSWORD column of the account's USERLOGIN row; MapUtil turns a missing row into
     * "".
     */
    private static String savedPassword(String account) {
        return MapUtil.getString(DBUtil.bopDB(app()).queryOne("SELECT * FROM USERLOGIN WHERE ACCOUNT = ? ", new String[] {account}), "PASSWORD");
    }

    @Test
    public void homeTabsInOrderCarryFrom() throws Exception {
        open(launch());
        TabHost tabs = BottomMenuHomePage.mTabHost;
        String[] names = {"首页", "路况", "违章", "设置"};
        // The pages must stay aligned with the names by tab index.
        Class<?>[] pages = {HomePage.class, BMapGroupList.class, IllegalQueryPage.class, ConfigPage.class};
        for (int i = 0; i < names.length; i++) {
            tabs.setCurrentTab(i);
            assertEquals(names[i], tabs.getCurrentTabTag());
            // The tab's content intent is read through Robolectric shadows of the TabHost and its
            // current spec.
            Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            assertEquals(pages[i].getName(), tab.getComponent().getClassName());
            // Every tab's intent is expected to name WellcomePage as its origin.
            assertEquals(WellcomePage.class.getName(), tab.getStringExtra("from"));
        }
    }

    @Test
    public void exitPageClearsBackToWellcomePageWhichEnds() throws Exception {
        server.setCaller("13900000002"); // a signed-in session: the mobile network's number
        // The welcome page is opened as a launcher start and then followed to the page it starts.
        next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN)));
        ExitPage exit = open(ExitPage.class, new Intent());
        Intent back = next(exit);
        assertEquals(WellcomePage.class.getName(), back.getComponent().getClassName());
        assertEquals(ExitPage.class.getName(), back.getStringExtra("from"));
        // The intent back to the welcome page must carry CLEAR_TOP, so the pages above it are
        // dropped.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(exit.isFinishing());
        // The welcome page reopened from this intent finishes right away.
        assertTrue(open(back).isFinishing());
        launch(); // nothing saved: the trial account, as a trial user
        assertEquals("test", app().getLoginUser().getUsername());
        assertTrue(AppStaticData.isDefaultUser);
    }

    @Test
    public void editPwdRefusesEmptyUnequalAndWrongThenChangesIt() throws Exception {
        // Stores the account with password 654321 so that the next launch signs it in.
        saveAccount("13900000002", "654321", "2013-06-01 10:00:00");
        launch();
        EditPwd page = open(EditPwd.class, new Intent());
        // The account field is prefilled with the signed-in user.
        assertEquals("13900000002", ((EditText) page.findViewById(R.id.editpwd_account)).getText().toString());
        // The cases are checked in order: an empty old password, mismatched new passwords, a wrong
        // old password, and then the valid change.
        submit(page, "", "abc123", "abc123");
        assertEquals("密码不能为空!", toast());
        submit(page, "654321", "abc123", "abc124");
        assertEquals("两次输入的密码不一致!", toast());
        submit(page, "bad", "abc123", "abc123");
        // The wrong old password is reported in a dialog, not in a toast.
        dialogSaying("用户名或密码错误.");
        submit(page, "654321", "abc123", "abc123");
        // The success message is checked with awaitToast, unlike the immediate toast() checks
        // above.
        awaitToast("密码修改成功!");
        assertTrue(page.isFinishing());
        // The new password is written to USERLOGIN and is also used for the next sign-in.
        assertEquals("abc123", savedPassword("13900000002"));
        launch(); // the saved account signs in with its new password
        assertEquals("13900000002", app().getLoginUser().getUsername());
        assertEquals("abc123", app().getLoginUser().getPassword());
    }

    @Test
    public void registeringKeepsTheSignedInUserAndTheNumberSignsInLater() throws Exception {
        launch();
        GdUnicomReguser page = open(GdUnicomReguser.class, new Intent());
        // The registration page hides the old password field.
        assertEquals(View.GONE, page.findViewById(R.id.editpwd_old).getVisibility());
        ((EditText) page.findViewById(R.id.editpwd_account)).setText("13700000003");
        submit(page, "", "pw1234", "pw1234");
        awaitToast("注册成功!");
        assertTrue(page.isFinishing());
        assertEquals("test", app().getLoginUser().getUsername()); // the trial user stays as it was
        home(launch()); // the saved account signs in
        // After registering, the next launch signs in the new number, which is not the default
        // user.
        assertEquals("13700000003", app().getLoginUser().getUsername());
        assertFalse(AppStaticData.isDefaultUser);
    }

    @Test
    public void findPwdIsTheSmsCodeSignIn() throws Exception {
        FindPwd page = open(FindPwd.class);
        // The find password page opens with the code sign-in option selected and its code button
        // shown.
        assertTrue(((RadioButton) page.findViewById(R.id.vilacode_login)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_vadiecode).getVisibility());
    }
}
