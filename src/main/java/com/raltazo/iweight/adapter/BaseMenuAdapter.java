/*
 * Displays a caller-chosen list of menu types in a RecyclerView. Each row's text and icon are
 * looked up by its type value, and a click sends that value back through OnMenuClickListener. The
 * list the caller passes decides which menus appear and in what order.
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;

import java.util.List;

/**
 * Rows of the title-bar menus. Each row is one menu type and reports that type when clicked:
 * 0 share, 1 baby mode, 2 bar chart, 3 line chart, 4 adult mode, 5 manual entry.
 */
public class BaseMenuAdapter extends RecyclerView.Adapter<BaseMenuAdapter.BaseMenuViewHolder> {

    /**
     * These values are array indexes into MENU_TEXTS and MENU_ICONS, so a new menu needs the next
     * number and an entry at that index in both arrays.
     */
    public static final int MENU_SHARE = 0;
    public static final int MENU_BABY_MODE = 1;
    public static final int MENU_BAR_CHART = 2;
    public static final int MENU_LINE_CHART = 3;
    public static final int MENU_ADULT_MODE = 4;
    public static final int MENU_MANUAL = 5;

    /**
     * Text and icon of each menu type, indexed by the type.
     */
    private static final int[] MENU_TEXTS = {R.string.menu_share, R.string.menu_baby_mode, R.string.menu_bar_chart,
            R.string.menu_line_chart, R.string.menu_adult_mode, R.string.home_manual_record};
    /**
     * Must keep the same length and order as MENU_TEXTS. A type value outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private static final int[] MENU_ICONS = {R.mipmap.menu_share, R.mipmap.menu_baby_mode, R.mipmap.menu_bar_chart,
            R.mipmap.menu_line_chart, R.mipmap.menu_adult_mode, R.mipmap.menu_manual};

    private List<Integer> menuTypes;
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(int menuType);
    }

    public BaseMenuAdapter(List<Integer> menuTypes, OnMenuClickListener listener) {
        this.menuTypes = menuTypes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMenuViewHolder holder, int position) {
        // The click captures the type, not the position: with menuTypes [3, 0], tapping row 1
        // reports 0 (share).
        final int menuType = menuTypes.get(position);
        holder.ivMenuItem.setImageResource(MENU_ICONS[menuType]);
        holder.tvMenuItem.setText(MENU_TEXTS[menuType]);
        holder.itemView.setOnClickListener(v -> listener.onMenuClick(menuType));
    }

    @Override
    public int getItemCount() {
        return menuTypes.size();
    }

    public static class BaseMenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_menu_item)
        ImageView ivMenuItem;
        @BindView(R.id.tv_menu_item)
        TextView tvMenuItem;

        BaseMenuViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; without this call both views are null when
            // the row is bound.
            ButterKnife.bind(this, itemView);
        }
    }
}
