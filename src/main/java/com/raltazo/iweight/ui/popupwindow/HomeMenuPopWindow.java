package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;

import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.ui.popupwindow.base.BaseMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Home title-bar menu: share, the baby/adult mode switch and manual entry. The mode switch is
 * offered to a baby user, or while baby mode is on: "adult mode" (4) in baby mode, else "baby
 * mode" (1).
 */
public class HomeMenuPopWindow extends BaseMenuPopWindow {

    public HomeMenuPopWindow(Context context, BaseMenuAdapter.OnMenuClickListener listener, boolean isBabyMode, boolean isBaby) {
        super(context, listener, menuTypes(isBabyMode, isBaby));
    }

    private static List<Integer> menuTypes(boolean isBabyMode, boolean isBaby) {
        List<Integer> menuTypes = new ArrayList<>();
        menuTypes.add(BaseMenuAdapter.MENU_SHARE);
        if (isBaby || isBabyMode) {
            menuTypes.add(isBabyMode ? BaseMenuAdapter.MENU_ADULT_MODE : BaseMenuAdapter.MENU_BABY_MODE);
        }
        menuTypes.add(BaseMenuAdapter.MENU_MANUAL);
        return menuTypes;
    }
}
