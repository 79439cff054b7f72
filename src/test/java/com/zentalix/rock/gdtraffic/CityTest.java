/*
 * Drives the city page from its two callers. From ConfigPage, the chosen city is saved as the
 * signed-in number's default city, and the page asks for the home tabs again with the city-change
 * flag set. From HomePage, the chosen city's product, groups, devices, gas stations and parking
 * lots are loaded into DataCache, and the page finishes. choose clicks a list row and accepts the
 * confirm dialog.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.SwicthCityPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.vo.DataCache;

import org.junit.Test;

/** Job 6: the city page (SwicthCityPage); the home load lists 广州, 深圳, 佛山. */
public class CityTest extends AppTest {

    /** Picks the city row and confirms; returns the confirm dialog's message. */
    private static String choose(SwicthCityPage page, int row) throws InterruptedException {
        ((ListView) page.findViewById(R.id.city_list)).performItemClick(null, row, row);
        // The message is read before the positive button runs, so it is captured while the dialog
        // is still the one shown.
        AlertDialog d = dialog();
        String message = message(d);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    @Test
    public void fromSettingsSavesTheDefaultCityAndRestartsHome() throws Exception {
        // The stub reports this caller with a gift pack, so a start on Robolectric's default
        // mobile network signs this number in.
        server.setCaller("13800000001"); // a gift-pack user on the mobile network
        server.setGiftPack("13800000001");
        home(next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN))));
        SwicthCityPage page = open(SwicthCityPage.class, "from", ConfigPage.class.getName());
        assertEquals("设置默认城市为(深圳市),请重新加载相应数据.", choose(page, 1));
        // The settings key for the default city ends with the signed-in number, so each number
        // keeps its own city.
        assertEquals("深圳", app().getSettings().getString("DEFULT_CIYT_13800000001", ""));
        Intent home = next(page);
        assertEquals(BottomMenuHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(SwicthCityPage.class.getName(), home.getStringExtra("from"));
        assertTrue(AppStaticData.isChangeCity);
        assertTrue(page.isFinishing());
        // Opening the restarted home checks that the same number is signed in again after the city
        // change.
        home(home); // the home signs the user in again
        assertEquals("13800000001", app().getLoginUser().getUsername());
    }

    @Test
    public void fromHomeReloadsTheCityDataAndTheCurrentCitySaysSo() throws Exception {
        home(launch());
        SwicthCityPage page = open(SwicthCityPage.class, "from", HomePage.class.getName());
        choose(page, 1);
        // From HomePage the city data loads in the background, so the checks wait until the page
        // finishes.
        awaitTrue(page::isFinishing);
        DataCache cache = DataCache.getInstance();
        // Every DataCache entry below now belongs to the second city's product code.
        assertEquals("SZ-TRFC", cache.getCurrentFindproductlistResp().getCode());
        assertEquals("SZ-TRFC", cache.getGroups().getProduct().getCode());
        assertEquals("福田区", cache.getGroups().getDatas().get(0).getName());
        assertEquals("sz2011", cache.getDevices().getDatas().get(0).getId());
        assertEquals("中石化深南加油站", cache.getGasstations().getDatas().get(0).getName());
        assertEquals("市民中心停车场", cache.getParkinglots().getDatas().get(0).getName());
        assertTrue(AppStaticData.isChangeCity);

        page = open(SwicthCityPage.class, "from", HomePage.class.getName());
        // Choosing the city that is already loaded shows a toast and does not load the data again.
        choose(page, 1);
        assertEquals("当前数据即为该城市数据，无需更改！", toast());
    }
}
