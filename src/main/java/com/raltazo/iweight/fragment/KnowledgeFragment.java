/*
 * Shows a fixed help list of body metrics. Each pair of string ids in KNOWLEDGE becomes one
 * two-line row, resolved to text when the view is created, and a SimpleAdapter maps the two row
 * keys onto the platform's simple_list_item_2 layout. Nothing here depends on the user or on
 * measurement data.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltazo.iweight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区 - 健康知识：各项身体指标是什么
 */
public class KnowledgeFragment extends Fragment {
    // 指标名称与说明，顺序同首页
    private static final int[][] KNOWLEDGE = {{R.string.weight, R.string.WEI_exp}, {R.string.BMI, R.string.BMI_exp},
            {R.string.BFR, R.string.BFR_exp}, {R.string.ROM, R.string.ROM_exp}, {R.string.VWC, R.string.VWC_exp},
            {R.string.BM, R.string.BM_exp}, {R.string.BMR, R.string.BMR_exp}, {R.string.UVI, R.string.UVI_exp},
            {R.string.SFR, R.string.SFR_exp}, {R.string.PP, R.string.PP_exp}, {R.string.BODYAGE, R.string.BODYAGE_exp},
            {R.string.SW, R.string.standardWeight_exp}, {R.string.CW, R.string.controlWeight_exp},
            {R.string.FAT, R.string.fat_exp}, {R.string.RFW, R.string.removeFatWeight_exp},
            {R.string.MM, R.string.muscleMass_exp}, {R.string.PRO, R.string.protein_exp}, {R.string.FL, R.string.fatLevel_exp}};

    /**
     * Rows are rebuilt on each view creation through getString, so they follow the current locale.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge, container, false);
        List<Map<String, String>> rows = new ArrayList<>();
        // Index 0 of each pair is the title id and index 1 is its explanation; rows keep the
        // array's order.
        for (int[] knowledge : KNOWLEDGE) {
            Map<String, String> row = new HashMap<>();
            row.put("title", getString(knowledge[0]));
            row.put("text", getString(knowledge[1]));
            rows.add(row);
        }
        ListView lvKnowledge = view.findViewById(R.id.lv_knowledge);
        // The key array and the id array pair up by position: title fills text1 and text fills
        // text2.
        lvKnowledge.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return view;
    }
}
