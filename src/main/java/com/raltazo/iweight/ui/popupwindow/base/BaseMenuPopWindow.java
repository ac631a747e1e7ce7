/*
 * Shared base for the title-bar menus. initViews finds the list and gives it a vertical layout.
 * The constructor then attaches a BaseMenuAdapter over the menu types and sizes the window.
 * Subclasses only choose the types and their order. Clicks go from the adapter straight to the
 * listener, and nothing here dismisses the pop-up.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

/**
 * A title-bar menu: one BaseMenuAdapter row for each of the menu types, in their order.
 */
public abstract class BaseMenuPopWindow extends BasePopWindow {

    // Set from initViews, which runs in the super constructor: no initializer
    private RecyclerView rvPopMenu;

    protected BaseMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener, List<Integer> menuTypes) {
        super(context);
        // rvPopMenu has to be set by initViews before this line, or the adapter call throws.
        rvPopMenu.setAdapter(new BaseMenuAdapter(menuTypes, listener));
        // Width is fixed at 180 dp whatever the labels; the height wraps the number of rows.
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
        // A vertical linear list gives one full-width row per menu type.
        rvPopMenu.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected int initBackground() {
        return R.drawable.pop_menu_bg;
    }
}
