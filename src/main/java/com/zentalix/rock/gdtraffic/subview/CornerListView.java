/*
 * A ListView with only the two-argument constructor, so it is meant to be inflated from layouts.
 */
package com.zentalix.rock.gdtraffic.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 圆角列表（布局中使用）
 */
public class CornerListView extends ListView {

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
