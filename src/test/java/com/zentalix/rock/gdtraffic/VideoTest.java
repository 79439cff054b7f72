package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.livepoly.player.LivepolyPlayer;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.business.NewEnadlePtzAndPlayDevice;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomDeviceList;
import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomHelpPage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.zb.defaulted.vo.DataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;

/** Job 10: the video page and the signed-in user's own device list that opens it. */
public class VideoTest extends AppTest {

    /** The own-device list as the home button opens it, with its rows shown. */
    private static ListView myDevices() throws Exception {
        // The list is opened as home opens it. Its adapter is set asynchronously, so the test
        // waits for it.
        ListView list = (ListView) open(GdUnicomDeviceList.class, "from", HomePage.class.getName()).findViewById(R.id.common_list);
        awaitTrue(() -> list.getAdapter() != null);
        return list;
    }

    private static DataSource source(Activity video) {
        // The player view holds the DataSource, and after the page closes it returns null.
        return ((LivepolyPlayer) video.findViewById(R.id.cameraView)).getDataSource();
    }

    /** A DataSource value the player stand-in keeps (the class has getters for few of them). */
    private static Object get(DataSource ds, String name) throws Exception {
        // getDeclaredField looks only at DataSource itself, not at its superclasses.
        Field f = DataSource.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ds);
    }

    @Test
    public void ownDevicesFetchedAndTapOpensVideoWithProviderHelp() throws Exception {
        saveAccount("13800000001", "123456", "2013-06-01 00:00:00");
        launch();
        ListView list = myDevices();
        // Row items are maps keyed by ItemTitle.
        assertEquals("我家门口", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemTitle"));
        shadowOf(list).performItemClick(0);
        // The list's context is its activity, so next reads the intent that activity started.
        Intent play = next((Activity) list.getContext());
        assertEquals(GdUnicomDeviceList.class.getName(), play.getStringExtra("from"));
        Activity video = open(play);
        // top_right opens the provider help and also finishes the video page.
        video.findViewById(R.id.top_right).performClick();
        assertEquals(GdUnicomHelpPage.class.getName(), next(video).getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void emptyOwnDeviceListSaysSo() throws Exception {
        // The server has no bound devices for this account.
        saveAccount("13900000002", "654321", "2013-06-01 00:00:00");
        launch();
        myDevices();
        assertEquals("您还没有绑定设备.", toast());
    }

    @Test
    public void dataSourceFromDeviceAccountAndSettingsThenLandscapeBackAndClose() throws Exception {
        saveAccount("13800000001", "123456", "2013-06-01 00:00:00");
        home(launch());
        // Waits until the account's media servers are cached, since the DataSource takes its two
        // RTSP servers from them.
        await(() -> DataCache.getInstance().getCurrentAccoutMediaServers().get("13800000001"));
        // RTP_OVER_TCP in settings becomes the DataSource's streamUsingTCP.
        app().getSettings().edit().putBoolean("RTP_OVER_TCP", true).commit();
        ListView list = myDevices();
        shadowOf(list).performItemClick(0);
        // A controller is kept instead of using open, so that the same instance can later go
        // through a configuration change and destroy.
        ActivityController<NewEnadlePtzAndPlayDevice> page = Robolectric.buildActivity(NewEnadlePtzAndPlayDevice.class, next((Activity) list.getContext())).setup();
        Activity video = page.get();
        DataSource ds = source(video);
        assertEquals("HXWS admin admin 1 rtsp://203.0.113.30:554/my0001.sdp true", ds.getCpuType() + " " + ds.getUsername() + " "
                + get(ds, "password") + " " + get(ds, "ch") + " " + ds.getRtspUrl() + " " + get(ds, "streamUsingTCP"));
        assertEquals(2, ((InetSocketAddress[]) get(ds, "rtspServers")).length);

        ImageView ad = video.findViewById(R.id.ad_img);
        awaitTrue(() -> adColor(ad) == 0xffd0a020); // the video page's ads rotate
        awaitTrue(() -> adColor(ad) == 0xff20a0a0);
        ad.performClick();
        String url = next(video).getStringExtra("SHOW_URL");
        // Reads the single digit six characters before the URL's end as the ad id, so only a
        // one-digit id is read correctly.
        int id = url.charAt(url.length() - 6) - '0';
        // The ad click is reported to the server asynchronously.
        awaitTrue(() -> server.clicks(id) == 1);

        View ads = video.findViewById(R.id.layout_palydevice_ad);
        // A long press hides the ads and requests landscape.
        video.findViewById(R.id.cameraView).performLongClick();
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the platform turns the screen
        // After the configuration change the same instance must remain and not be finishing, so
        // the page handles the rotation itself.
        page.configurationChange();
        assertSame(video, page.get());
        assertFalse(video.isFinishing());
        // The first back in landscape restores the ads and portrait. The second back finishes the
        // page and releases the DataSource.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
        assertNull(source(video));
        // Destroying the page must also stop the ad banner's rotation.
        page.pause().stop().destroy();
        assertBannerStopped(ad);
    }

    @Test
    public void webLinkSignsInAndPlaysItsDevice() throws Exception {
        // deviceauth is the base64 of a user:password pair. The DataSource still ends up with the
        // device id as user and a fixed password, as asserted below.
        String auth = Base64.getEncoder().encodeToString("admin:pw".getBytes("UTF-8"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gdtraffic://play?account=13800000001&password=123456&deviceauth=" + auth
                + "&deviceid=cam9&deviceip=10.0.0.5&deviceport=80&devicetype=IMAGIA&mediaserverip=203.0.113.30&mediaserverport=554&devicename=门口"));
        // The manifest must route this link to the video page.
        assertEquals(NewEnadlePtzAndPlayDevice.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity video = open(NewEnadlePtzAndPlayDevice.class, link);
        assertEquals("13800000001", app().getLoginUser().getUsername());
        DataSource ds = source(video);
        assertArrayEquals(new Object[] { "rtsp://203.0.113.30:554/10.0.0.5_80_cam9.sdp", "cam9", "IPCAM$CNC" },
                new Object[] { ds.getRtspUrl(), ds.getUsername(), get(ds, "password") });
        video.findViewById(R.id.top_right).performClick(); // the device's map picture
        // The popup's first child shows the link's devicename parameter.
        ViewGroup pop = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("门口", ((TextView) pop.getChildAt(0)).getText().toString());
    }
}
