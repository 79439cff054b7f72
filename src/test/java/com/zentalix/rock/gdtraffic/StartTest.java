package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;

import org.junit.Test;

/** Job 1: the start, from the launcher to the home tabs. */
public class StartTest extends AppTest {

    @Test
    public void trialAccountSignsInAndHomeTabsOpen() throws Exception {
        Intent tabs = launch();
        assertEquals(BottomMenuHomePage.class.getName(), tabs.getComponent().getClassName());
        assertEquals(WellcomePage.class.getName(), tabs.getStringExtra("from"));
        assertEquals("test", app().getLoginUser().getUsername());
        assertEquals("http://203.0.113.10:8080/mobile.do", app().getBaseinfo().getMobileUrl());
        assertTrue(AppStaticData.isDefaultUser);
    }
}
