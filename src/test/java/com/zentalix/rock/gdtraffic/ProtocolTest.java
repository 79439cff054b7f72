package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.LoginPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.zb.defaulted.constant.HttpStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The protocol's failure rules, through the pages' handlers: a failed connection, an XML refusal. */
public class ProtocolTest extends AppTest {

    @Test
    public void failedConnectionReachesHandlerAs600() throws Exception {
        Intent tabs = launch();
        server.stop(); // the proxy still points at its closed port: no request leaves this machine
        open(tabs);
        open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getCurrentTabSpec()).getContentAsIntent()); // HomePage signs in
        assertEquals(HttpStatus.map.getText(600), message(dialog()));
    }

    @Test
    public void xmlRefusalReachesHandleXmlNot200() throws Exception {
        launch();
        Activity login = open(LoginPage.class, "from", BottomMenuHomePage.class.getName());
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("wrong");
        login.findViewById(R.id.login_btn_login).performClick();
        awaitTrue(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("用户名或密码错误.")); // status 401
    }
}
