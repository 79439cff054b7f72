/*
 * Drives the bus query type list, the about, help and generic web page activities, and a
 * custom-scheme test link through Robolectric. Each page check opens an activity, compares the
 * title the shared title helper reads, then calls loads to wait until the page's WebView reports
 * the expected URL as its last loaded one. The bus query test clicks each list row in turn and
 * follows the intent it starts, so a row's position decides both the query_type extra and the page
 * that opens. The link test first resolves the intent through the package manager, which checks
 * the manifest's routing, then opens the activity and reads the signed-in user back from the
 * application.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.AboutPage;
import com.zentalix.rock.gdtraffic.activity.HelpPage;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.TrafficQueryTypePage;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;

import org.junit.Test;

/** Jobs 7 and 11: the bus query, about, help and web pages, and the test link. */
public class WebPagesTest extends AppTest {

    /** Waits until the page's WebView was asked to load the URL. */
    private static void loads(Activity page, String url) throws InterruptedException {
        WebView web = page.findViewById(R.id.webview);
        // Only the most recent load is compared, so an earlier load of the expected URL does not
        // count once the page has loaded another one after it.
        awaitTrue(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void busQueryRowsOpenTheRouteAndLineQueries() throws Exception {
        TrafficQueryTypePage types = open(TrafficQueryTypePage.class, "from", HomePage.class.getName());
        assertEquals("公交查询", title(types));
        // Rows follow list order: position 0 must start the route query and position 1 the line
        // query, each with its title and a URL from the app's own string resources rather than a
        // literal.
        String[][] rows = { { "route", "换乘查询", types.getString(R.string.traffic_query_route_url) },
                { "line", "线路查询", types.getString(R.string.traffic_query_line_url) } };
        for (int i = 0; i < rows.length; i++) {
            ((ListView) types.findViewById(R.id.common_list)).performItemClick(null, i, i);
            Intent next = next(types);
            assertEquals(rows[i][0], next.getStringExtra("query_type"));
            Activity query = open(next);
            assertEquals(rows[i][1], title(query));
            loads(query, rows[i][2]);
        }
    }

    @Test
    public void aboutHelpAndWebPagesLoadTheirUrls() throws Exception {
        AboutPage about = open(AboutPage.class);
        assertEquals("路况视频  V1.0", ((TextView) about.findViewById(R.id.text_app_name)).getText().toString());
        loads(about, "http://help.example/webclient/all_help_about/android_wxgd-trfc_about.html");

        HelpPage help = open(HelpPage.class);
        assertEquals("帮助", title(help));
        loads(help, help.getString(R.string.help_url));

        ShowWebPage web = open(ShowWebPage.class, ShowWebPage.SHOW_URL, "http://club.example/index.php/Active/index", ShowWebPage.SHOW_TEXT, "车友俱乐部");
        assertEquals("车友俱乐部", title(web));
        loads(web, "http://club.example/index.php/Active/index");
    }

    @Test
    public void testLinkInstallsTheGuestUser() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gdtraffic://test?name=guest&age=20")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app().getPackageManager().resolveActivity(link, 0);
        // Resolving through the package manager checks that the manifest's filter accepts this
        // scheme, host and browsable category; opening the class directly further down would skip
        // that check.
        assertEquals(com.zentalix.rock.gdtraffic.activity.Test.class.getName(), target.activityInfo.name);
        open(com.zentalix.rock.gdtraffic.activity.Test.class, link);
        // The username and the password are both expected to be 10010, not the name or age carried
        // in the link's query.
        assertEquals("10010", app().getLoginUser().getUsername());
        assertEquals("10010", app().getLoginUser().getPassword());
    }
}
