/*
 * Checks the map tab: the pin overlay built from fetched device groups, the popup a tapped pin
 * shows and the video page it opens, cached groups while the server is down, the locate and
 * traffic buttons, and the title and group-list buttons. pins opens the home tab, then the content
 * intent of the traffic tab, and waits until an OverItemT overlay sits on the map view. Later
 * checks read BMapGroupList's static context, mMapView and mPopView rather than a returned
 * activity, so they always see the map page opened last.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.Overlay;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.SwicthCityPage;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.business.BMapGroupList;
import com.zentalix.rock.gdtraffic.activity.business.GroupList;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.rock.gdtraffic.vo.OverItemT;
import com.zentalix.zb.http.vo.DevicelistResp;

import org.junit.Test;

/** Job 9: the road map (BMapGroupList, tab 1): pins, their popup, my position, traffic, GroupList. */
public class MapTest extends AppTest {

    /** The map tab, opened once the home tab has loaded, with its pins. */
    private static OverItemT pins(Intent tabs) throws Exception {
        // The home tab must load before the map tab. await polls overlay until it stops returning
        // null.
        home(tabs);
        open(tab());
        return await(MapTest::overlay);
    }

    private static Intent tab() {
        // Reads the intent behind the tab spec tagged 路况 on the static tab host, so this works
        // only once that tab host exists.
        return shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getSpecByTag("路况")).getContentAsIntent();
    }

    /**
     * Returns the first OverItemT among the map's overlays, or null while none has been added yet.
     */
    private static OverItemT overlay() {
        for (Overlay o : BMapGroupList.mMapView.getOverlays()) {
            if (o instanceof OverItemT) {
                return (OverItemT) o;
            }
        }
        return null;
    }

    /** Taps pin i and then its popup. */
    private static void play(OverItemT pins, int i) {
        // The tap shows the popup for pin i, and clicking the popup then acts on that pin.
        pins.tap(i);
        BMapGroupList.mPopView.performClick();
    }

    @Test
    public void groupsFetchedThenCachedPinsAndPopupPlays() throws Exception {
        Intent tabs = launch();
        OverItemT pins = pins(tabs);
        assertEquals("广州市", title(BMapGroupList.context));
        // The server's groups give three pins, and pin 0 must be the crossing named in the popup.
        assertEquals(3, pins.size());
        pins.tap(0);
        assertEquals(View.VISIBLE, BMapGroupList.mPopView.getVisibility());
        assertEquals("天河路体育东路口", ((TextView) BMapGroupList.mPopView.findViewById(R.id.pop_name)).getText().toString());
        BMapGroupList.mPopView.performClick();
        assertEquals(NewEnadlePtzAndPlayDevice.class.getName(), next(BMapGroupList.context).getComponent().getClassName());
        assertEquals("gz1011", DataCache.getInstance().getCurrentPalyDevice().getId());
        play(pins, 2); // 越秀区: needs a subscription
        assertEquals("需订购才可观看", toast());

        server.stop(); // cached groups need no server
        // Reopening the map with the server stopped still gives three pins, so the groups must
        // come from the cache.
        BMapGroupList cached = open(BMapGroupList.class, tab());
        assertEquals(3, overlay().size());
    }

    @Test
    public void failedGroupListClosesItsProgress() throws Exception {
        launch();
        // The server is stopped before the map opens, so the group fetch fails. The progress
        // dialog must be dismissed along with the failure toast.
        server.stop();
        BMapGroupList map = open(BMapGroupList.class);
        awaitToast("获取数据失败！");
        assertFalse(map.progressDialog.isShowing());
    }

    @Test
    public void subscribedUserPlaysSubscriptionGroup() throws Exception {
        // Subscribing and remembering the account before launch lets pin 2 play, which the trial
        // user was refused in the first test.
        server.setSubscription("13800000001", "GZ-TRFC");
        saveAccount("13800000001", "123456", "2013-06-01 00:00:00");
        play(pins(launch()), 2);
        assertEquals(NewEnadlePtzAndPlayDevice.class.getName(), next(BMapGroupList.context).getComponent().getClassName());
        assertEquals("gz1021", DataCache.getInstance().getCurrentPalyDevice().getId());
    }

    @Test
    public void giftPackDevicesPointAtFixedServer() throws Exception {
        // The caller and gift pack are set before the start so that the welcome page signs that
        // number in. Devices are then fetched for the number's city.
        server.setCaller("13900000002");
        server.setGiftPack("13900000002");
        assertEquals(2, pins(next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN)))).size()); // mobile network; the number's city 深圳
        for (Object d : DataCache.getInstance().getDevices().getDatas()) {
            // The assertion message is the URL itself, so a failure names the device that does not
            // point at the fixed server's RTSP port.
            assertTrue(((DevicelistResp) d).getUrl(), ((DevicelistResp) d).getUrl().startsWith("rtsp://203.0.113.20:554/"));
        }
    }

    @Test
    public void myPositionAndTraffic() throws Exception {
        pins(launch());
        BMapGroupList map = BMapGroupList.context;
        // Before any location fix, the locate button shows the failure toast.
        map.findViewById(R.id.position_btn).performClick();
        assertEquals("定位失败！原因：可能网络不顺畅，请确认网络运行的顺畅性！", toast());
        fix(23.1, 113.3);
        fix(23.2, 113.4); // only the first fix recenters
        // Latitudes are in E6 units: 23.1 × 1,000,000 = 23100000 from the first fix. The second
        // fix (23200000) moves the map only after locate is pressed.
        assertEquals(23100000, BMapGroupList.mMapView.getMapCenter().getLatitudeE6());
        map.findViewById(R.id.position_btn).performClick();
        assertEquals(23200000, BMapGroupList.mMapView.getMapCenter().getLatitudeE6());

        // The congestion button turns traffic on, and the routine button turns it off again.
        map.findViewById(R.id.congestion_btn).performClick();
        assertTrue(BMapGroupList.mMapView.isTraffic());
        map.findViewById(R.id.routine_btn).performClick();
        assertFalse(BMapGroupList.mMapView.isTraffic());
    }

    /**
     * Feeds a GPS location straight into the map manager's location listener, as the platform
     * would.
     */
    private static void fix(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        app().mBMapMan.getLocationManager().onLocationChanged(l);
    }

    @Test
    public void titleOpensCityPageAndGroupListPlays() throws Exception {
        pins(launch());
        BMapGroupList map = BMapGroupList.context;
        // The title opens the city switcher, and top_right opens the group list.
        map.findViewById(R.id.top_title_text).performClick();
        assertEquals(SwicthCityPage.class.getName(), next(map).getComponent().getClassName());
        map.findViewById(R.id.top_right).performClick();
        Activity groups = open(next(map));
        ListView list = (ListView) groups.findViewById(R.id.common_list);
        // There are two groups. Group 1 needs a subscription, group 0 opens a dialog of its
        // devices, and device 1 plays with from set to GroupList.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("需订购才可观看", toast());
        shadowOf(list).performItemClick(0);
        ListView devices = dialog().getListView();
        assertEquals("黄埔大道天河立交", devices.getAdapter().getItem(1));
        shadowOf(devices).performItemClick(1);
        Intent video = next(groups);
        assertEquals(NewEnadlePtzAndPlayDevice.class.getName(), video.getComponent().getClassName());
        assertEquals(GroupList.class.getName(), video.getStringExtra("from"));
        assertEquals("gz1012", DataCache.getInstance().getCurrentPalyDevice().getId());
    }
}
