/*
 * Gives the app tests a shared starting state and a set of helpers. Before each test it starts a
 * fresh StubServer and resets the static AppStaticData flags, DataCache and the HttpServices task
 * queue, then restarts HttpServices; after each test it stops the server. The helpers open
 * activities through Robolectric and drain the main looper. await polls a supplier between idle
 * calls, so work done on background HTTP threads can show up on the main thread. A typical test
 * calls launch to get the home-tabs intent, opens it with home or open, then reads what the app
 * did with next, dialog or toast.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.AppStaticData;
import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.rock.gdtraffic.vo.DataCache;
import com.zentalix.stub.server.StubServer;
import com.zentalix.zb.http.services.HttpServices;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** The server replacement, the app's static holders reset, and the host's steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own stub. Tests set its caller number, gift pack or newest version,
        // or stop it to make the network fail.
        server = StubServer.start();
        // These statics outlive a test in the same JVM. Each test therefore starts with
        // isDefaultUser true and the other flags off, and later assertions on isDefaultUser and
        // isChangeCity depend on that start.
        AppStaticData.isDefaultUser = true;
        AppStaticData.isThirdAPP = false;
        AppStaticData.isChangeCity = false;
        AppStaticData.third_login_Account = "";
        AppStaticData.cityNameList.clear();
        DataCache.getInstance().reset();
        // Clearing the queue before startServices keeps requests queued by an earlier test from
        // being answered during this one.
        HttpServices.getInstance().tasksQueues.clear();
        HttpServices.getInstance().startServices();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static RockApplication app() {
        return RockApplication.rockApp;
    }

    /** The active network becomes Wi-Fi (Robolectric's default is a mobile one). */
    protected static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The ShadowNetworkInfo arguments are the detailed state, the Wi-Fi type, subtype 0,
        // available and the connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup runs the create, start and resume callbacks. idle then runs whatever those
        // callbacks posted to the main looper. setClass replaces any component the intent already
        // named.
        T a = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        idle();
        return a;
    }

    /** Opens a page with "from" (and more key/value pairs) in its extras. */
    protected static <T extends Activity> T open(Class<T> page, String... extras) {
        Intent intent = new Intent();
        // Every page opened this way carries an empty "from" unless the extras override it. The
        // extras are read as key/value pairs, so open(P, "from", X) sets "from" to X and an odd
        // trailing key is ignored.
        intent.putExtra("from", "");
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(page, intent);
    }

    /** Opens the page an intent that the app started names. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent started) throws Exception {
        // Works only for an explicit intent whose component names a class that can be loaded here.
        return open((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the supplier gives non-null (10 s at most). */
    protected static <T> T await(Supplier<T> result) throws InterruptedException {
        // The loop makes 1000 rounds of idle plus a 10 ms sleep, about 10 s, before it returns
        // null. The sleep lets background threads make progress between polls.
        for (int i = 0; i < 1000; i++) {
            idle();
            T t = result.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(10);
        }
        return null;
    }

    protected static void awaitTrue(Supplier<Boolean> condition) throws InterruptedException {
        // false is mapped to null so that await keeps polling. A null result means the time ran
        // out.
        assertNotNull("timed out", await(() -> condition.get() ? Boolean.TRUE : null));
    }

    /** The next screen that the activity asks for. */
    protected static Intent next(Activity a) throws InterruptedException {
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // give the screens in the order they were asked for.
        Intent i = await(() -> shadowOf(a).getNextStartedActivity());
        assertNotNull("no screen was asked for", i);
        return i;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String awaitToast(String text) throws InterruptedException {
        awaitTrue(() -> text.equals(toast()));
        return text;
    }

    /** The alert dialog that says the message (the progress dialogs are alert dialogs too). */
    protected static AlertDialog dialogSaying(String message) throws InterruptedException {
        AlertDialog shown = await(() -> {
            // Only the latest alert dialog is checked. An older dialog with this message is not
            // found once another dialog has been shown after it.
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
        });
        assertNotNull("no dialog says " + message, shown);
        return shown;
    }

    protected static AlertDialog dialog() throws InterruptedException {
        // Returns the latest alert dialog shown so far, which may be one an earlier step already
        // saw.
        return await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    protected static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    protected static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.top_title_text)).getText().toString();
    }

    protected static int adColor(ImageView ad) {
        // The top-left pixel of the banner bitmap identifies which ad is shown. 0 means no
        // drawable has been set yet.
        return ad.getDrawable() == null ? 0 : ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Once its page is destroyed, the banner shows the same ad for two of its 2 s turns. */
    protected static void assertBannerStopped(ImageView ad) throws InterruptedException {
        idle();
        int shown = adColor(ad);
        // 45 checks 100 ms apart cover 4.5 s, longer than two 2 s turns, so a banner that was
        // still rotating would change colour inside the loop.
        for (int i = 0; i < 45; i++) {
            Thread.sleep(100);
            idle();
            assertEquals(shown, adColor(ad));
        }
    }

    /** An account saved on the sign-in page (the USERLOGIN table), which the start signs in with on Wi-Fi. */
    protected static void saveAccount(String account, String password, String time) {
        // The values are bound through execSql's argument array. The columns are the USERLOGIN
        // ones that DBTest checks.
        DBUtil.bopDB(app()).execSql("INSERT INTO USERLOGIN(account, password, lastTime) VALUES(?, ?, ?)", new Object[] { account, password, time });
    }

    /** The launcher starts WellcomePage on Wi-Fi; it returns the home tabs' intent it asks for. */
    protected static Intent launch() throws Exception {
        wifi();
        // The launcher category makes this an ordinary start. The first screen WellcomePage asks
        // for is returned as the home-tabs intent.
        Intent home = next(open(WellcomePage.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        idle();
        return home;
    }

    /** The home tab (HomePage) as the tab host starts it from the given home-tabs intent, once its modules show. */
    protected static HomePage home(Intent tabs) throws Exception {
        open(tabs);
        // BottomMenuHomePage.mTabHost is static. The content intent of its current tab is opened
        // here as its own activity.
        HomePage home = (HomePage) open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getCurrentTabSpec()).getContentAsIntent());
        // The text beside home_btn1 is the second child of the button's parent. It stays empty
        // until the modules load, so a non-empty label marks the load as finished.
        awaitTrue(() -> ((TextView) ((android.view.ViewGroup) home.findViewById(R.id.home_btn1).getParent()).getChildAt(1)).getText().length() > 0);
        return home;
    }
}
