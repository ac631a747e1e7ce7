/*
 * Builds its list when it is created. One row per FitUser is inflated from the user-row layout and
 * filled with the photo and name. Its weight field is hidden, and it is labelled as the current
 * user or as selectable according to isSelected. Tapping a row dismisses the dialog and reports
 * the constructor's code with that row's user name, while the cancel button only dismisses. Rows
 * are added in list order, and an empty list shows only the cancel button.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.List;

/**
 * Lists the local users, the selected one marked, to pick whose measurements go to Google Fit
 * (code 0) or Fitbit (code 1). A tap reports that user's name with the code.
 */
public class FitChangeUserDialog extends BaseDialog {

    private Context context;
    private int code;
    private List<FitUser> fitUsers;
    private OnUserChangedListener listener;

    public interface OnUserChangedListener {
        void onUserChanged(int code, String name);
    }

    public FitChangeUserDialog(Context context, int code, List<FitUser> fitUsers, OnUserChangedListener listener) {
        super(context);
        this.context = context;
        this.code = code;
        this.fitUsers = fitUsers;
        this.listener = listener;
        setWidthPercentage(0.8f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit_change_user);
        setCancelable(true);
        ViewGroup llFitChangeUser = findViewById(R.id.ll_fit_change_user);
        for (final FitUser fitUser : fitUsers) {
            // The row is inflated with the parent to get layout params but not attached to it,
            // because it is added explicitly at the end of the loop once its click handler is set.
            View row = LayoutInflater.from(context).inflate(R.layout.item_pop_query_data, llFitChangeUser, false);
            UtilsSundry.setUserPhoto(row.findViewById(R.id.civ_item_user_photo), fitUser.getUserPhoto());
            ((TextView) row.findViewById(R.id.tv_item_user_name)).setText(fitUser.getUserName());
            // The shared row layout has a weight field that this dialog does not use, so the field
            // is removed from the layout rather than left blank.
            row.findViewById(R.id.tv_item_user_weight).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_item_select_user))
                    .setText(fitUser.isSelected() ? R.string.current_user : R.string.select_user);
            // Tapping the row of the user who is already selected makes the same call as any other
            // row.
            row.setOnClickListener(v -> {
                dismiss();
                listener.onUserChanged(code, fitUser.getUserName());
            });
            llFitChangeUser.addView(row);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
