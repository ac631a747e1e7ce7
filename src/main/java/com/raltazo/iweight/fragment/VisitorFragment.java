package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltazo.iweight.entity.UserInfo;

/**
 * 游客（全屏，无底部导航）：用游客资料称重并显示结果，不保存
 */
public class VisitorFragment extends HomeAdultFragment {

    public static VisitorFragment newInstance(UserInfo visitor) {
        VisitorFragment fragment = (VisitorFragment) newInstance(new VisitorFragment(), "");
        fragment.getArguments().putParcelable("USER_INFO", visitor);
        return fragment;
    }

    @Override
    protected boolean isVisitor() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The visitor is measured in place of the user while this page is shown.
        if (visitor != null) {
            currentUser = visitor;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // no menu: a visitor neither shares nor enters data
        setTitleRight(-1);
    }

    @Override
    protected void onTitleLeftClick(View v) {
        // 退出游客：the logged-in user (if any) is current again, and the activity returns home or closes
        initBaseData();
        if (impl != null) {
            impl.closeVisitor(!TextUtils.isEmpty(emailAddress));
        }
    }
}
