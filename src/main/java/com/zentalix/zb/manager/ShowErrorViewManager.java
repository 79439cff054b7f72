/*
 * Marks an input view as wrong through one eagerly created instance. Any view gets focus, and
 * TextView subclasses such as EditText also show an error mark with a fixed message.
 */
package com.zentalix.zb.manager;

import android.view.View;
import android.widget.TextView;

// 标出输入有误的控件: 取得焦点并显示错误标记
public class ShowErrorViewManager {
    private static final ShowErrorViewManager instance = new ShowErrorViewManager();

    public static ShowErrorViewManager getInstance() {
        return instance;
    }

    public void showErrorView(View view) {
        view.requestFocus();
        if (view instanceof TextView) {
            ((TextView) view).setError("请检查此项");
        }
    }
}
