/*
 * Checks the pages the home buttons open and the background notice service, mostly by reading list
 * rows once their adapter is set. row renders one adapter row and joins its title, its value and
 * the list's count, so each expected string pins down both the content and the number of rows, as
 * in "title value /2". The fetched lists live in DataCache, and a second open of the travel page
 * reuses them.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.ContactsAssistantPage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.TravelServicePage;
import com.zentalix.rock.gdtraffic.activity.business.LimitRoadInfoList;
import com.zentalix.rock.gdtraffic.activity.business.TrafficInfoList;
import com.zentalix.rock.gdtraffic.activity.services.NotifyService;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The pages the home buttons open (travel service, contacts, notices) and the notice service. */
public class ServicePagesTest extends AppTest {

    /** Waits for the list's rows; returns row i as "title value" and the row count. */
    private static String row(Activity page, int list, int i) throws InterruptedException {
        // Rows are built on demand through getView with no recycled view, so the adapter must be
        // present first. await waits until getAdapter stops returning null.
        ListView l = page.findViewById(list);
        await(l::getAdapter);
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(R.id.ItemTitle)).getText() + " " + ((TextView) v.findViewById(R.id.ItemValue)).getText() + " /" + l.getCount();
    }

    @Test
    public void travelServiceListsGasAndParkingOfTheCityThenUsesTheCache() throws Exception {
        home(launch());
        TravelServicePage page = open(TravelServicePage.class, "from", HomePage.class.getName());
        assertEquals("中石化天河北加油站 天河区天河北路233号 /2", row(page, R.id.gas_list, 0));
        assertEquals("天河城停车场 天河区天河路208号 /2", row(page, R.id.parking_list, 0));
        assertEquals("广州", DataCache.getInstance().getGasstations().getProduct().getCity());

        // After one cached gas station is dropped, reopening shows a count of 1, which proves the
        // page reads the cache rather than the server.
        DataCache.getInstance().getGasstations().getDatas().remove(1);
        page = open(TravelServicePage.class, "from", HomePage.class.getName());
        assertEquals("中石化天河北加油站 天河区天河北路233号 /1", row(page, R.id.gas_list, 0));
    }

    @Test
    public void contactsOfTheSignedInUserOpenAnSms() throws Exception {
        launch();
        // With the trial user from launch the page reports no bound contacts. Making the seeded
        // account the login user then yields two contacts.
        open(ContactsAssistantPage.class, "from", HomePage.class.getName());
        awaitToast("没有绑定的联系人.");

        User user = new User();
        user.setUsername("13800000001");
        user.setPassword("123456");
        app().setLoginUser(user);
        ContactsAssistantPage page = open(ContactsAssistantPage.class, "from", HomePage.class.getName());
        assertEquals("张三 13800000011 /2", row(page, R.id.common_list, 0));
        ((ListView) page.findViewById(R.id.common_list)).performItemClick(null, 0, 0);
        // Tapping a contact starts a SENDTO intent whose smsto: URI carries the contact's number.
        Intent sms = next(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000011", sms.getDataString());
    }

    @Test
    public void noticeListsShowTheirTypeAndTheContentOnTap() throws Exception {
        launch();
        // Each entry holds the page class, the expected title, the expected first row with its
        // count, and the text the dialog shows when that row is tapped.
        Object[][] pages = { { TrafficInfoList.class, "路况信息", "天河路施工绕行 2013-06-01 /2", "6月1日至6月30日天河路体育东路口至岗顶段夜间施工,请绕行黄埔大道." },
                { LimitRoadInfoList.class, "限行信息", "外地车高峰限行 2013-06-03 /2", "工作日7:00-9:00及17:00-20:00外地车禁止驶入环城高速以内道路." } };
        for (Object[] p : pages) {
            // The cast is unchecked because the array holds plain Objects.
            @SuppressWarnings("unchecked")
            Activity page = open((Class<Activity>) p[0], "from", HomePage.class.getName());
            assertEquals(p[1], title(page));
            assertEquals(p[2], row(page, R.id.common_list, 0));
            ((ListView) page.findViewById(R.id.common_list)).performItemClick(null, 0, 0);
            assertEquals(p[3], message(dialog()));
        }
    }

    @Test
    public void notifyServiceStoresAndPostsNewNoticesOnce() throws Exception {
        home(launch());
        // The home start launches NotifyService, and its intent is reused to build the service
        // twice.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NotifyService.class.getName(), app().getPackageManager().resolveService(started, 0).serviceInfo.name);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        DBUtil db = DBUtil.bopDB(app());
        // Both runs see the same four notices. The counts and lastid stay at 4 after the second
        // run, so notices already stored are neither stored nor posted again.
        for (int run = 0; run < 2; run++) {
            NotifyService service = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, run).get();
            awaitTrue(() -> shadowOf(service).isStoppedBySelf());
            assertEquals(4, db.query("SELECT * FROM PLATFORM_NOTIFY", null).size());
            assertEquals("4", db.queryOne("SELECT * FROM NOTIFY_ID", null).get("lastid"));
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(4, posted.size());
            // The first notification opens the traffic-info list.
            assertEquals(TrafficInfoList.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
