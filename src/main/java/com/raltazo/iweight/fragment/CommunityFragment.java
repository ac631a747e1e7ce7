/*
 * Hosts the community tabs: a ViewPager whose pages are a KnowledgeFragment and, when
 * UtilsSundry.isInChina reports true, a ReferenceFragment, tied to a TabLayout. onCreateView lets
 * the base class build the view and then creates the page list. onViewCreated builds the pager
 * adapter from that list and links the tabs. onDestroyView unhooks the pager and tabs and drops
 * every reference, so each new view gets fresh page fragments. The title-bar callbacks are empty
 * and the title type is none.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CommunityPagerAdapter;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

/**
 * Community Fragment
 */
public class CommunityFragment extends BaseFragment {

    private final String TAG = "CommunityFragment";
    @BindView(R.id.vp_community)
    ViewPager vpCommunity;


    @BindView(R.id.table_layout_community)
    TabLayout tableLayoutCommunity;
    /**
     * Rebuilt on every onCreateView, and set to null in onDestroyView.
     */
    List< Fragment> fragments;
    private CommunityPagerAdapter adapter;

    /**
     * Delegates to BaseFragment.newInstance and casts the result back.
     */
    public static CommunityFragment newInstance(String title) {
        return (CommunityFragment) BaseFragment.newInstance(new CommunityFragment(), title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.e(TAG, "onCreateView");
        // The base class inflates the view; initData runs afterwards and needs a non-null context
        // to check the region.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.e(TAG, "onViewCreated");
        // Pages are nested fragments, so the child fragment manager owns them.
        adapter = new CommunityPagerAdapter(getChildFragmentManager(), getContext(), fragments);
        vpCommunity.setAdapter(adapter);
        // Links tabs and pager so selecting one updates the other.
        tableLayoutCommunity.setupWithViewPager(vpCommunity);
        tableLayoutCommunity.setTabMode(TabLayout.MODE_FIXED );
        tableLayoutCommunity.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(TAG, "onDestroyView");
        if (fragments != null) {
            fragments = null;
        }
        if (vpCommunity != null) {
            // The adapter is detached from the pager and the tabs from the pager before the fields
            // are cleared.
            vpCommunity.setAdapter(null);
            vpCommunity = null;
        }
        if (tableLayoutCommunity != null) {
            tableLayoutCommunity.setupWithViewPager(null);
            tableLayoutCommunity = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    private void initData() {
        // A new list and new page instances on each call, so no page survives from a destroyed
        // view.
        fragments = new ArrayList< Fragment>();
        KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
        fragments.add(knowledgeFragment);
        // the reference page is only added in China
        if (getContext() != null && UtilsSundry.isInChina(getContext())) {
            ReferenceFragment referenceFragment = new ReferenceFragment();
            fragments.add(referenceFragment);
        }
    }

    // callback api about Title
    // start
    @Override
    protected void onTitleLeftClick(View v) {
        // button leftImage or leftText,optional implementation

    }

    @Override
    protected void onTitleMiddleClick(View v) {
        // button Title,optional implementation
    }

    @Override
    protected void onTitleRightClick(View v) {
        // button rightImage or rightText,optional implementation

    }

    @Override
    protected int setTitleType() {
        // optional implementation
        return TITLE_TYPE_NONE;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        // implement your own TitleContentLayout,optional implementation
        return null;
    }
    // end


    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // The content area is this layout, which holds the pager and tabs bound above.
        return inflater.inflate(R.layout.fragment_community_footer, container, false);
    }
}
