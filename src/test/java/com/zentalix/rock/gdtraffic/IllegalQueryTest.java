/*
 * Checks the violations tab. page opens the home tabs and starts the tab tagged for violations,
 * search enters a plate in two steps and clicks search, and rows counts the result list. The first
 * two plate characters select a rule that appears as the engine field's hint, so search waits for
 * the expected hint before typing the rest. The tests cover the refusal toasts, listed violations,
 * the plate cached in T_CACHE_ILLEGALINFOREQ and picked again from a popup, the order search, and
 * a plate with no records.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.BottomMenuHomePage;
import com.zentalix.rock.gdtraffic.activity.IllegalQueryPage;
import com.zentalix.rock.gdtraffic.activity.business.IllegalListview;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Job 8: violations and orders by plate (IllegalQueryPage, tab 2), results in IllegalListview. */
public class IllegalQueryTest extends AppTest {

    /** The violations tab as the tab host starts it. */
    private static IllegalQueryPage page(Intent tabs) throws Exception {
        open(tabs);
        return (IllegalQueryPage) open(shadowOf(shadowOf(BottomMenuHomePage.mTabHost).getSpecByTag("违章")).getContentAsIntent());
    }

    /** Types the plate's first two characters (the rule lookup), then the rest, and searches. */
    private static IllegalQueryPage search(IllegalQueryPage page, String plate, String engine, String hint) throws Exception {
        // Only the prefix is typed first, so the rule lookup finishes before the full plate is
        // entered.
        page.getEdit_carnumber().setText(plate.substring(0, 2));
        awaitTrue(() -> hint.equals(page.getEdit_enginenumber().getHint().toString()));
        page.getEdit_carnumber().setText(plate);
        page.getEdit_enginenumber().setText(engine);
        page.findViewById(R.id.search_illegal).performClick();
        return page;
    }

    private static int rows(Activity list) {
        return ((ListView) list.findViewById(R.id.common_list)).getAdapter().getCount();
    }

    @Test
    public void plateRuleAndRefusals() throws Exception {
        IllegalQueryPage page = page(launch());
        page.findViewById(R.id.search_illegal).performClick();
        assertEquals("请输入车牌号！", toast());
        // This plate's rule needs the engine number, so an empty engine field is refused.
        search(page, "粤A12345", "", "请输入发动机号的后6位");
        assertEquals("请输入发动机号！", toast());
        // The second rule asks for a frame number instead, so the same empty field gives a
        // different refusal.
        search(page, "粤B54321", "", "无需输入发动机号"); // 上一车牌的发动机号规则不再适用
        assertEquals("请输入车架号！", toast());
    }

    @Test
    public void violationsListedAndPlateCached() throws Exception {
        Intent tabs = launch();
        // A valid plate and engine number start IllegalListview, which shows two rows when opened.
        Intent result = next(search(page(tabs), "粤A12345", "765432", "请输入发动机号的后6位"));
        assertEquals(IllegalListview.class.getName(), result.getComponent().getClassName());
        assertEquals(2, rows(open(result)));
        List<Map<String, Object>> cached = DBUtil.bopDB(app()).query("SELECT * FROM T_CACHE_ILLEGALINFOREQ", null);
        // The cached row is read with upper-case keys, and it holds the plate and engine number
        // just searched.
        assertEquals("粤A12345|765432", cached.get(0).get("CARNUMBER") + "|" + cached.get(0).get("ENGINENUMBER"));

        // Reopening the tab fills in the last plate that was searched.
        IllegalQueryPage again = page(tabs);
        assertEquals("粤A12345", again.getEdit_carnumber().getText().toString());
        again.getEdit_carnumber().setText("粤B");
        awaitTrue(() -> "无需输入发动机号".equals(again.getEdit_enginenumber().getHint().toString()));
        again.getEdit_enginenumber().setText("");
        again.findViewById(R.id.showCarcode).performClick();
        // The cached plates appear in the latest popup window, whose content view is a ListView.
        ListView plates = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        shadowOf(plates).performItemClick(0);
        assertEquals("粤A12345", again.getEdit_carnumber().getText().toString());
        // Picking the cached plate restores both its plate and its engine number.
        assertEquals("765432", again.getEdit_enginenumber().getText().toString());
        // 选中的车牌按它自己的规则查询
        awaitTrue(() -> "请输入发动机号的后6位".equals(again.getEdit_enginenumber().getHint().toString()));
        again.findViewById(R.id.search_illegal).performClick();
        assertEquals(IllegalListview.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void orderSearchListsOrderItems() throws Exception {
        IllegalQueryPage page = page(launch());
        // check_order switches the search to orders. The same plate then lists four rows, the
        // first being an order status line.
        page.findViewById(R.id.check_order).performClick();
        Activity list = open(next(search(page, "粤A12345", "765432", "请输入发动机号的后6位")));
        assertEquals(4, rows(list));
        Map<?, ?> status = (Map<?, ?>) ((ListView) list.findViewById(R.id.common_list)).getAdapter().getItem(0);
        assertEquals("订单号:DD2013060101 已受理", status.get("ItemValue"));
    }

    @Test
    public void plateWithoutViolationsSaysSo() throws Exception {
        search(page(launch()), "粤E66666", "F2345678", "请输入完整的发动机号");
        // A plate without records ends in a toast instead of a list. awaitToast waits because the
        // answer arrives asynchronously.
        awaitToast("未获取到数据！");
    }
}
