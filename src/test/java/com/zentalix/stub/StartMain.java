// 启动命令 (README): 启动服务器替代品, 以 Robolectric 为宿主像桌面那样启动 WellcomePage, 逐个启动应用要求的页面直到首页标签, 并打印到达的每个页面
package com.zentalix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class StartMain {
    /**
     * The six home module buttons in screen order; label(home, i) reads the text next to button i,
     * so this order must match the layout's.
     */
    private static final int[] HOME_BUTTONS = { R.id.home_btn1, R.id.home_btn2, R.id.home_btn3, R.id.home_btn4, R.id.home_btn5, R.id.home_btn6 };
    /**
     * How many toasts have already been printed, so await prints each new toast only once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // Started before any page opens so the app's first requests already reach it; the finally
        // block stops it even when a step throws or returns early.
        StubServer server = StubServer.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), WellcomePage.class);
            Activity screen = show(open(launch));
            while (!(screen instanceof BottomMenuHomePage)) {
                final Activity current = screen;
                // getNextStartedActivity hands each started intent out once, so every loop pass
                // sees a new request; null after the whole wait means the current screen asked for
                // nothing more.
                Intent next = await(() -> shadowOf(current).getNextStartedActivity());
                if (next == null) {
                    System.out.println("no further screen was asked for");
                    return;
                }
                if (next.getComponent() != null) {
                    screen = show(open(next));
                } else {
                    // An intent without a component, such as an implicit view intent, is only
                    // printed; screen is left unchanged, so the next pass waits on the same page
                    // again.
                    System.out.println("not a screen of the app: " + next);
                }
            }
            System.out.println("signed in: " + RockApplication.rockApp.getLoginUser().getUsername());
            // TabHost 是假的: 由宿主启动当前标签的页面
            final Activity home = open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getCurrentTabSpec()).getContentAsIntent());
            // The supplier returns null rather than false, so await keeps polling until the first
            // module label has text or the time runs out, and a timeout comes back as null.
            if (await(() -> label(home, 0).length() > 0 ? Boolean.TRUE : null) == null) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                show(home);
                System.out.println("no home modules" + (dialog == null ? "" : ": " + shadowOf(dialog).getMessage()));
                return;
            }
            show(home);
            for (int i = 0; i < HOME_BUTTONS.length; i++) {
                // Only visible buttons are listed, so hidden module slots are left out of the
                // output.
                if (home.findViewById(HOME_BUTTONS[i]).getVisibility() == View.VISIBLE) {
                    System.out.println("  module: " + label(home, i));
                }
            }
        } finally {
            server.stop();
        }
    }

    // 像系统那样由 intent 建立页面
    private static Activity open(Intent intent) throws Exception {
        // Works only for explicit intents; a null component would throw here, which is why start()
        // filters those out before calling.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs whatever the page posted during those callbacks.
        Activity a = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // 打印页面的标题, 没有标题时打印类名
    private static Activity show(Activity a) {
        TextView t = a.findViewById(R.id.top_title_text);
        String name = a.getClass().getSimpleName();
        System.out.println("screen: " + (t == null || t.getText().length() == 0 ? name : t.getText() + " (" + name + ")"));
        return a;
    }

    private static String label(Activity home, int i) {
        // Relies on each home button's parent holding the label as its second child; another
        // layout would break the cast or return the wrong text.
        return ((TextView) ((ViewGroup) home.findViewById(HOME_BUTTONS[i]).getParent()).getChildAt(1)).getText().toString();
    }

    // 让主线程处理消息, 直到有结果 (最多约 30 秒), 其间打印出现的提示
    private <T> T await(Supplier<T> result) throws InterruptedException {
        // 3000 passes with a 10 ms sleep each make up the limit; every pass idles the looper
        // first, so posted work and toasts are processed before result is asked again.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            T t = result.get();
            // Null means not yet, so a supplier whose real answer is null cannot be told apart
            // from a timeout.
            if (t != null) {
                return t;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
