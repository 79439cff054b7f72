/*
 * Base for pages whose layout contains the top bar ids top_left, top_title_text and top_right.
 * initConfig binds those views, sets their text and visibility, and sends their clicks to three
 * abstract handlers that every subclass implements, often as empty methods. initConfig must run
 * after setContentView and before resetTitile, because the fields stay null until it binds them.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.wxgd.R;

/**
 * 带顶部标题栏（a_top_title：左按钮、标题、右按钮）的页面基类
 */
public abstract class SuperTopTitleActivity extends SuperActivity {

    protected Button top_left;
    protected TextView top_title_text;
    protected Button top_right;

    /**
     * 在setContentView之后调用：设置标题和左右按钮，并注册点击事件
     */
    public void initConfig(String title, boolean showLeft, String leftText, boolean showRight, String rightText) {
        // findViewById returns null if the current layout lacks these ids, and the setText calls
        // below would then fail.
        top_left = (Button) findViewById(R.id.top_left);
        top_title_text = (TextView) findViewById(R.id.top_title_text);
        top_right = (Button) findViewById(R.id.top_right);
        top_title_text.setText(title);
        // INVISIBLE rather than GONE keeps the hidden button's space in the bar.
        top_left.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        top_right.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
        // A null or empty label falls back to 返回 on the left and 更多 on the right.
        top_left.setText(leftText == null || leftText.equals("") ? "返回" : leftText);
        top_right.setText(rightText == null || rightText.equals("") ? "更多" : rightText);
        top_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topLeftClickHandler();
            }
        });
        top_title_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topTitleClickHandler();
            }
        });
        top_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topRightClickHandler();
            }
        });
    }

    public void resetTitile(String title) {
        // Requires initConfig to have run first, otherwise top_title_text is still null.
        top_title_text.setText(title);
    }

    public abstract void topTitleClickHandler();

    public abstract void topLeftClickHandler();

    public abstract void topRightClickHandler();
}
