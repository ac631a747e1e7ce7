/*
 * Supplies a ViewPager with the caller's fragments in list order. Titles come from TITLES by the
 * same index, so the list may hold at most two fragments.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.raltazo.iweight.R;

import java.util.List;

/**
 * 社区的页面：第一页健康知识，第二页(仅国内)参考资料。
 */
public class CommunityPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.community_knowledge, R.string.community_reference};
    private Context context;
    private List<Fragment> fragments;

    public CommunityPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        // Only the page on screen is resumed and the others stop at STARTED, so onResume marks
        // when a page becomes visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
