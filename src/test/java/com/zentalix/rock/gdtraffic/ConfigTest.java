/*
 * Checks the settings tab. config launches the home tabs and opens the tab whose tag is the
 * settings label, tap clicks a list row by position, and ok accepts the latest dialog. The tests
 * cover four areas: the account row's trial label and sign-in flow; which page each row starts and
 * the "from" it passes; the stored video transport and location choices; and how exit, back and
 * the top-left button behave.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.AboutPage;
import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.EditPwd;
import com.zentalix.rock.gdtraffic.activity.FindPwd;
import com.zentalix.rock.gdtraffic.activity.HelpPage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.LoginPage;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.SwicthCityPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;

import org.junit.Test;

/** Job 5: the settings tab (ConfigPage). */
public class ConfigTest extends AppTest {

    /** The settings tab as the home tabs start it. */
    private ConfigPage config() throws Exception {
        open(launch());
        // getSpecByTag looks the tab up by its label text, not by its index.
        return (ConfigPage) open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getSpecByTag("设置")).getContentAsIntent());
    }

    private static void tap(ConfigPage page, int list, int row) {
        ((ListView) page.findViewById(list)).performItemClick(null, row, row);
        idle();
    }

    private static void ok() throws InterruptedException {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rowsShowTheAccountAndOpenTheirPages() throws Exception {
        ConfigPage page = config();
        ListView user = page.findViewById(R.id.config_user);
        assertEquals("体验账号", ((TextView) user.getAdapter().getView(0, null, user).findViewById(R.id.ItemValue)).getText().toString());

        String url = app().getTempMobileUrl();
        // The mobile URL is moved to a fixed server before the account row is tapped. The check
        // after the login intent can then show that the saved temporary URL was put back.
        app().getBaseinfo().setMobileUrl("http://203.0.113.10:8080/zhlb/mobile.do"); // as a gift-pack user's fixed server
        tap(page, R.id.config_user, 0);
        ok();
        Intent login = next(page);
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        assertEquals(HomePage.class.getName(), login.getStringExtra("from"));
        assertEquals(url, app().getBaseinfo().getMobileUrl());

        // Each entry holds a list id, a row position and the page it must start, and every page
        // must receive ConfigPage as "from".
        Object[][] rows = { { R.id.config_system, 0, SwicthCityPage.class }, { R.id.config_user, 1, EditPwd.class },
                { R.id.config_user, 2, FindPwd.class }, { R.id.config_user, 3, Reguser.class },
                { R.id.config_software, 0, AboutPage.class }, { R.id.config_software, 1, HelpPage.class } };
        for (Object[] row : rows) {
            tap(page, (Integer) row[0], (Integer) row[1]);
            Intent i = next(page);
            assertEquals(((Class<?>) row[2]).getName(), i.getComponent().getClassName());
            assertEquals(ConfigPage.class.getName(), i.getStringExtra("from"));
        }

        tap(page, R.id.config_software, 2);
        Intent sms = next(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is passed as the assertion message, so a failure prints it.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(page.getString(R.string.app_name)));
    }

    @Test
    public void dialogsStoreVideoOverTcpAndLocateByCity() throws Exception {
        ConfigPage page = config();
        tap(page, R.id.config_system, 1);
        // UDP is checked by default. After TCP is picked and confirmed, RTP_OVER_TCP is stored,
        // and the dialog opens with TCP checked the next time.
        assertTrue(((RadioButton) dialog().findViewById(R.id.radioUdp)).isChecked());
        ((RadioButton) dialog().findViewById(R.id.radioTcp)).setChecked(true);
        ok();
        assertTrue(page.settings.getBoolean("RTP_OVER_TCP", false));
        tap(page, R.id.config_system, 1);
        assertTrue(((RadioButton) dialog().findViewById(R.id.radioTcp)).isChecked());

        tap(page, R.id.config_system, 2);
        ((RadioButton) dialog().findViewById(R.id.radio_city)).setChecked(true);
        ok();
        // Picking the city option stores IS_POSITION_CITY as true in the application's settings.
        assertTrue(app().getSettings().getBoolean(AppStaticData.IS_POSITION_CITY, false));
    }

    @Test
    public void exitConfirmsAndBackReturnsToTheHomeTab() throws Exception {
        ConfigPage page = config();
        page.findViewById(R.id.exit_btn).performClick();
        assertEquals("你确定要退出程序吗?", message(dialog()));
        ok();
        Intent exit = next(page);
        assertEquals(WellcomePage.class.getName(), exit.getComponent().getClassName());
        assertEquals(ConfigPage.class.getName(), exit.getStringExtra("from"));

        // Tab 3 is selected first, so the return to tab 0 caused by the back key and by the
        // top-left button can be seen.
        BottomMenuHomePage.mTabHost.setCurrentTab(3);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, BottomMenuHomePage.mTabHost.getCurrentTab());
        BottomMenuHomePage.mTabHost.setCurrentTab(3);
        page.findViewById(R.id.top_left).performClick();
        assertEquals(0, BottomMenuHomePage.mTabHost.getCurrentTab());
    }
}
