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

import java.util.ArrayList;
import java.util.List;

/**
 * Home title-bar menu: share, the baby/adult mode switch and manual entry. The mode switch is
 * offered to a baby user, or while baby mode is on: "adult mode" (4) in baby mode, else "baby
 * mode" (1).
 */
public class HomeMenuPopWindow extends BasePopWindow {

    // Set from initViews, which runs in the super constructor: no initializer
    private RecyclerView rvPopMenu;

    public HomeMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener, boolean isBabyMode, boolean isBaby) {
        super(context);
        List<Integer> menuTypes = new ArrayList<>();
        menuTypes.add(BaseMenuAdapter.MENU_SHARE);
        if (isBaby || isBabyMode) {
            menuTypes.add(isBabyMode ? BaseMenuAdapter.MENU_ADULT_MODE : BaseMenuAdapter.MENU_BABY_MODE);
        }
        menuTypes.add(BaseMenuAdapter.MENU_MANUAL);
        rvPopMenu.setAdapter(new BaseMenuAdapter(menuTypes, listener));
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
