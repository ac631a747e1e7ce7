package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * Asks whose measurements go to Google Fit (code 0) or Fitbit (code 1). OK binds the offered user
 * (queryUser), "change user" lets another user be picked (changeUser; hidden when there is only
 * one user), cancel leaves things as they are. The user now bound, if any, is shown too.
 */
public class FitSyncDialog extends BaseDialog {

    private Context context;
    private int code;
    private String syncingUserName, boundUserName;
    private FitSyncListener listener;
    private boolean isOnlyOneUser;

    public interface FitSyncListener {
        void changeUser(int code, String name);

        void queryUser(int code, String name);
    }

    /**
     * @param googleFitUser the local user now bound to Google Fit, empty when none
     */
    public FitSyncDialog(Context context, int code, String syncingUserName, String googleFitUser,
                         FitSyncListener listener, boolean isOnlyOneUser) {
        super(context);
        this.context = context;
        this.code = code;
        this.syncingUserName = syncingUserName;
        this.boundUserName = googleFitUser;
        this.listener = listener;
        this.isOnlyOneUser = isOnlyOneUser;
        setWidthPercentage(0.8f);
    }

    /**
     * @param fitbitInfo the stored Fitbit authorization, holding the local user bound to it
     */
    public FitSyncDialog(Context context, int code, String syncingUserName, FitbitInfo fitbitInfo,
                         FitSyncListener listener, boolean isOnlyOneUser) {
        this(context, code, syncingUserName, fitbitInfo.getUserName(), listener, isOnlyOneUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit_sync);
        setCancelable(true);
        String fitName = context.getString(code == 0 ? R.string.fit_google : R.string.fitbit);
        ImageView ivFitSyncLogo = findViewById(R.id.iv_fit_sync_logo);
        ivFitSyncLogo.setImageResource(code == 0 ? R.mipmap.tips_googlefit : R.mipmap.tips_fitbit);
        TextView tvFitSyncTips = findViewById(R.id.tv_fit_sync_tips);
        tvFitSyncTips.setText(context.getString(R.string.fit_sync_tips, syncingUserName, fitName));
        TextView tvFitSyncCurrent = findViewById(R.id.tv_fit_sync_current);
        if (TextUtils.isEmpty(boundUserName)) {
            tvFitSyncCurrent.setVisibility(View.GONE);
        } else {
            tvFitSyncCurrent.setText(context.getString(R.string.fit_sync_current, fitName, boundUserName));
        }
        View btnFitSyncChange = findViewById(R.id.btn_fit_sync_change);
        btnFitSyncChange.setVisibility(isOnlyOneUser ? View.GONE : View.VISIBLE);
        btnFitSyncChange.setOnClickListener(v -> {
            dismiss();
            listener.changeUser(code, syncingUserName);
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            listener.queryUser(code, syncingUserName);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
