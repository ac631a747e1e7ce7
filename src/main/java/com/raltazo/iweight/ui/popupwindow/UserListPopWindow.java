/*
 * Pop-up for switching the active user. The constructor wires the list adapter and the two buttons
 * straight to the listener. The listener receives only a position, so the caller must keep the
 * same list it passed in to look the user up. None of these clicks dismisses the pop-up; the
 * listener has to.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.PopQueryDataAdapter;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.popupwindow.base.BasePopWindow;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

/**
 * 用户列表: the account's users (the current one marked), then "visitor" and "add user".
 */
public class UserListPopWindow extends BasePopWindow {

    // Set from initViews, which runs in the super constructor: no initializer
    private RecyclerView rvPopUserList;
    /**
     * "visitor" and "add user" rows sit outside the list, so they show whatever the list's length.
     */
    private View tvPopUserVisitor, tvPopUserAdd;

    /**
     * Exactly one method runs per click, while the pop-up stays open.
     */
    public interface OnUserSelectedListener {
        /**
         * @param position index of the chosen user in the list given to the pop-up
         */
        void onUserSelected(int position);

        void onAddUserClicked();

        void onVisitorUse();
    }

    /**
     * currentName is handed to the adapter, which uses it to mark the current user.
     */
    public UserListPopWindow(Context context, List<UserInfo> userInfos, String currentName, OnUserSelectedListener listener) {
        super(context);
        // The method reference is bound here, so a null listener throws at construction, not at
        // the first click.
        rvPopUserList.setAdapter(new PopQueryDataAdapter(userInfos, currentName, listener::onUserSelected));
        tvPopUserVisitor.setOnClickListener(v -> listener.onVisitorUse());
        tvPopUserAdd.setOnClickListener(v -> listener.onAddUserClicked());
        // A fixed 260 dp, converted to pixels for this context's density; the height follows the
        // content.
        setWidth(DensityUtils.dp2px(context, 260));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateView(Context context) {
        // With no parent, the root's own layout size is ignored; the window size set in the
        // constructor applies instead.
        return LayoutInflater.from(context).inflate(R.layout.pop_user_list, null);
    }

    @Override
    protected void initViews(View view, Context context) {
        rvPopUserList = view.findViewById(R.id.rv_pop_user_list);
        // The layout manager is set here, before the constructor attaches the adapter.
        rvPopUserList.setLayoutManager(new LinearLayoutManager(context));
        tvPopUserVisitor = view.findViewById(R.id.tv_pop_user_visitor);
        tvPopUserAdd = view.findViewById(R.id.tv_pop_user_add);
    }

    @Override
    protected int initBackground() {
        // Same background drawable as the title-bar menus.
        return R.drawable.pop_menu_bg;
    }
}
