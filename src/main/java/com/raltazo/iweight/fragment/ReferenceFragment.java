/*
 * Lists reference ranges for the user held in the static BaseFragment.currentUser at view
 * creation: a weight row only when height is known, a BMI row only from Limit_Bmishow years of
 * age, and a body-fat row always. row turns each DataUtils divider list into one line per state,
 * taking the state names from a string array. With no current user the list stays empty.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区 - 参考值：当前用户的体重、BMI、体脂率各状态的范围（与首页状态的分割值相同）
 */
public class ReferenceFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reference, container, false);
        List<Map<String, String>> rows = new ArrayList<>();
        // Read once here; a later user switch shows up only when the view is created again.
        UserInfo user = BaseFragment.currentUser;
        if (user != null) {
            if (user.getHeight() > 0) {
                byte unit = (byte) user.getWeiUnit();
                rows.add(row(R.string.weight, R.array.wei_hint, DataUtils.getLabel(DataUtils.getWeightDivider(user.getHeight()), unit),
                        DataUtils.getWeiUnitStr(getContext(), unit)));
            }
            // 6岁以下没有BMI参考
            if (user.getAge() >= StringConstant.Limit_Bmishow) {
                // Passing an empty unit prints the BMI bounds bare.
                rows.add(row(R.string.BMI, R.array.bmi_hint, DataUtils.getLabel(DataUtils.getBmiDivider(user.getSex(), user.getAge())), ""));
            }
            rows.add(row(R.string.BFR, R.array.bfr_hint, DataUtils.getLabel(DataUtils.getBfrDivider(user.getAge(), user.getSex())), "%"));
        }
        ListView lvReference = view.findViewById(R.id.lv_reference);
        lvReference.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return view;
    }

    /**
     * One line per state: state i covers dividers[i - 1] up to (not including) dividers[i].
     */
    private Map<String, String> row(@StringRes int title, @ArrayRes int hints, String[] dividers, String unit) {
        // The state array needs one more entry than dividers, or states[i] runs past its end; an
        // empty dividers array fails at dividers[0].
        String[] states = getResources().getStringArray(hints);
        StringBuilder text = new StringBuilder();
        // Example with dividers {10, 20} and states {A, B, C}: i 0 gives "A: < 10", i 1 gives "B:
        // 10 – 20", i 2 gives "C: ≥ 20", each followed by the unit.
        for (int i = 0; i <= dividers.length; i++) {
            text.append(i == 0 ? "" : "\n").append(states[i]).append(": ")
                    .append(i == 0 ? "< " + dividers[0] : i == dividers.length ? "≥ " + dividers[i - 1] : dividers[i - 1] + " – " + dividers[i])
                    .append(unit);
        }
        Map<String, String> row = new HashMap<>();
        row.put("title", getString(title));
        row.put("text", text.toString());
        return row;
    }
}
