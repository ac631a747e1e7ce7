/*
 * Fixed three-entry menu; rows, sizing and clicks all come from BaseMenuPopWindow.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;

import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.ui.popupwindow.base.BaseMenuPopWindow;

import java.util.Arrays;

/**
 * History title-bar menu: bar chart (2), line chart (3) and share (0).
 */
public class HistoryMenuPopWindow extends BaseMenuPopWindow {

    public HistoryMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener) {
        // The order of this list is the order the rows appear.
        super(context, listener, Arrays.asList(BaseMenuAdapter.MENU_BAR_CHART,
                BaseMenuAdapter.MENU_LINE_CHART, BaseMenuAdapter.MENU_SHARE));
    }
}
