/*
 * Builds one list of ItemUnit rows for weight and one for height, marks the stored unit as
 * current, and draws each list into its LinearLayout. The two lists are the state shared by
 * drawing and clicks, and each row's listener keeps a reference to its ItemUnit. A tap on a row
 * that is not current moves the current mark and writes the choice to SharedPreferences. A weight
 * choice also goes through the DAO to the logged-in account's users. The tapped list is then
 * redrawn and RESULT_OK is set.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ItemUnit;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位切换：weight 0 kg, 1 lb, 2 st, 3 jin (China only) and height 0 cm, 1 ft-in; Korea keeps kg
 * and cm. A choice is stored at once (DEFAULT_WEIGHT_UNIT and every user of the account, or
 * USER_HEIGHT_UNIT) and RESULT_OK is returned, so the Me page sends the weight unit to the scale.
 */
public class ChangeUnitActivity extends BaseActivity {
    private UserInfosSQLiteDAO dao;
    private LinearLayout llWeightUnits;
    private LinearLayout llHeightUnits;
    /**
     * Options in display order; unitType is the stored code that is written on a tap.
     */
    private final List<ItemUnit> weightUnits = new ArrayList<>();
    private final List<ItemUnit> heightUnits = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.danweiqiehuan);
        dao = new UserInfosSQLiteDAO();
        llWeightUnits = findViewById(R.id.ll_change_unit_weight);
        llHeightUnits = findViewById(R.id.ll_change_unit_height);
        // In Korea only kg and cm are added, so each list has a single row.
        boolean korea = UtilsSundry.isKo(this);
        int weightUnit = DataUtils.initWeightUnit(this);
        int heightUnit = DataUtils.initHeightUnit(this);
        addUnit(weightUnits, 0, R.string.unit_kg, weightUnit);
        if (!korea) {
            addUnit(weightUnits, 1, R.string.unit_lb, weightUnit);
            addUnit(weightUnits, 2, R.string.unit_st, weightUnit);
            // Jin (3) is offered only in China, and never in Korea.
            if (UtilsSundry.isInChina(this)) {
                addUnit(weightUnits, 3, R.string.jin, weightUnit);
            }
        }
        addUnit(heightUnits, 0, R.string.unit_cm, heightUnit);
        if (!korea) {
            addUnit(heightUnits, 1, R.string.unit_ft_in, heightUnit);
        }
        showUnits(llWeightUnits, weightUnits, true);
        showUnits(llHeightUnits, heightUnits, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_change_unit, parent, false);
    }

    private void addUnit(List<ItemUnit> list, int type, int title, int current) {
        ItemUnit itemUnit = new ItemUnit();
        itemUnit.unitType = type;
        itemUnit.unitTitle = title;
        // If the stored unit is not offered, for example jin 3 outside China, no row is marked
        // current and a tap on any row counts as a change.
        itemUnit.isCurrent = type == current;
        list.add(itemUnit);
    }

    /**
     * Clears and rebuilds the container, so the same method serves the first draw and the redraw
     * after a tap; each row's listener keeps the weight flag to choose the list and the preference
     * it updates.
     */
    private void showUnits(LinearLayout container, List<ItemUnit> list, boolean weight) {
        container.removeAllViews();
        for (final ItemUnit itemUnit : list) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_my_row, container, false);
            ((ImageView) row.findViewById(R.id.iv_my_left)).setImageResource(itemUnit.isCurrent
                    ? R.mipmap.center_unit_set_box_on : R.mipmap.center_unit_set_box);
            ((TextView) row.findViewById(R.id.tv_my_title)).setText(itemUnit.unitTitle);
            row.setOnClickListener(v -> onUnitClick(itemUnit, weight));
            container.addView(row);
        }
    }

    private void onUnitClick(ItemUnit chosen, boolean weight) {
        // Tapping the current unit does nothing: nothing is written and no result is set.
        if (chosen.isCurrent) {
            return;
        }
        List<ItemUnit> list = weight ? weightUnits : heightUnits;
        // Compares by identity, so only the tapped row stays current in its list.
        for (ItemUnit itemUnit : list) {
            itemUnit.isCurrent = itemUnit == chosen;
        }
        if (weight) {
            SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", chosen.unitType);
            // 账号下所有用户的体重单位
            dao.updateWeightUnit((String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, ""), chosen.unitType);
            showUnits(llWeightUnits, weightUnits, true);
        } else {
            SPUtils.put(this, "USER_HEIGHT_UNIT", chosen.unitType);
            showUnits(llHeightUnits, heightUnits, false);
        }
        WriteLogHandler.getInstance().writeLog("切换单位:" + (weight ? "weight " : "height ") + chosen.unitType);
        // Set after any change to weight or height; later taps in the same visit leave RESULT_OK
        // in place.
        setResult(RESULT_OK);
    }
}
