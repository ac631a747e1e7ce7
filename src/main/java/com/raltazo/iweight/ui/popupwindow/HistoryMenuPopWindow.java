package com.raltazo.iweight.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.ui.popupwindow.base.BasePopWindow;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.Arrays;

/**
 * History title-bar menu: bar chart (2), line chart (3) and share (0).
 */
public class HistoryMenuPopWindow extends BasePopWindow {

    // Set from initViews, which runs in the super constructor: no initializer
    private RecyclerView rvPopMenu;

    public HistoryMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener) {
        super(context);
        rvPopMenu.setAdapter(new BaseMenuAdapter(Arrays.asList(BaseMenuAdapter.MENU_BAR_CHART,
                BaseMenuAdapter.MENU_LINE_CHART, BaseMenuAdapter.MENU_SHARE), listener));
        setWidth(DensityUtils.dp2px(context, 180));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pop_menu, null);
    }

    @Override
    protected void initViews(View view, Context context) {
        rvPopMenu = view.findViewById(R.id.rv_pop_menu);
        rvPopMenu.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected int initBackground() {
        return R.drawable.pop_menu_bg;
    }
}
