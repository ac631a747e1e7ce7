/*
 * Shows the logged-in user's latest weight and target and lets the target be edited. onCreate
 * reads the login email and the current user name from SharedPreferences, loads that user once
 * into userInfo, and fills the two rows. The target row and the dialog both read userInfo. The
 * dialog callbacks convert the entered number to kg and go through saveTarget, which updates
 * userInfo, then the database, then the row.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

/**
 * 目标提醒：the current user's latest weight and target weight, in the user's unit. Tapping the
 * target opens SetTargetDialog; the new target (kg) is stored with dao.updateOneUserGoal.
 */
public class MuBiaoActivity extends BaseActivity implements SetTargetDialog.OnTargetChangedListener {
    private UserInfosSQLiteDAO dao;
    private UserInfo userInfo;
    private View targetRow;
    private SetTargetDialog setTargetDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.mubiaotixing);
        dao = new UserInfosSQLiteDAO();
        String email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        String name = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        userInfo = dao.queryCurrentUser(name, email, true);
        byte unit = (byte) userInfo.getWeiUnit();
        // A weight of zero or less (no measurement yet) shows the zanwu text instead of a
        // formatted value.
        String weight = userInfo.getFatData().getWeight() > 0
                ? DataUtils.getWeightStr(userInfo.getFatData().getWeight(), unit, userInfo.getFatData().getDecInfo(), this)
                : getString(R.string.zanwu);
        setRow(findViewById(R.id.mubiao_item_weight), R.string.weight, weight);
        targetRow = findViewById(R.id.mubiao_item_target);
        setTargetRow();
        // Without a current user there is nobody to set a target for.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            targetRow.setOnClickListener(v -> showTargetDialog());
        }
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        // Returning null makes BaseActivity leave its header frame empty.
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_mubiao, parent, false);
    }

    /**
     * The left icon of the shared row layout is hidden because these rows show no picture.
     */
    private void setRow(View row, int title, String value) {
        ((TextView) row.findViewById(R.id.tv_my_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_my_value)).setText(value);
        row.findViewById(R.id.iv_my_left).setVisibility(View.GONE);
    }

    private void setTargetRow() {
        // The target is multiplied by 10 before formatting; for example, a 60 kg target is passed
        // as 600, with no decimal info.
        setRow(targetRow, R.string.edit_user_target,
                DataUtils.getWeightStr(userInfo.getTarget() * 10f, (byte) userInfo.getWeiUnit(), null, this));
    }

    private void showTargetDialog() {
        // This guard stops a double tap from opening a second dialog. The dismiss listener below
        // clears the field, so the row works again afterwards.
        if (setTargetDialog != null) {
            return;
        }
        byte unit = (byte) userInfo.getWeiUnit();
        // The dialog is seeded from the same formatted string the row shows, which is then parsed
        // back into whole numbers.
        String weight = DataUtils.getWeightStr(userInfo.getTarget() * 10f, unit, null, null);
        // st is shown as "st:lb", which the dialog takes as two numbers.
        if (unit == 2) {
            String[] wei = weight.split(":");
            // Each part is rounded on its own; for example, "9:6.6" splits into "9" and "6.6" and
            // seeds the dialog with 9 and 7.
            setTargetDialog = new SetTargetDialog(this, Math.round(Float.parseFloat(wei[0])),
                    Math.round(Float.parseFloat(wei[1])), this, unit);
        } else {
            // Other units are parsed as a single number and rounded; for example, "132.3" seeds
            // the dialog with 132.
            setTargetDialog = new SetTargetDialog(this, Math.round(Float.parseFloat(weight)), this, unit);
        }
        setTargetDialog.setOnDismissListener(dialog -> setTargetDialog = null);
        setTargetDialog.show();
    }

    /**
     * Example: 120 in unit 3 is saved as 60 kg. A unit other than 1 or 3 passes the value through
     * unchanged.
     */
    @Override
    public void onTargetChanged(int value, byte weiUnit) {
        // lb and jin are turned into kg, the unit the target is stored in.
        saveTarget(weiUnit == 1 ? DataUtils.lb2kg(value) : weiUnit == 3 ? value / 2f : value);
    }

    @Override
    public void onTargetStChanged(int st, int lb) {
        // A stone is 14 lb; for example, 9 st 7 lb gives 133 lb before the conversion to kg.
        saveTarget(DataUtils.lb2kg(st * 14 + lb));
    }

    /**
     * userInfo is updated first because setTargetRow reads the target from it, not from the
     * database.
     */
    private void saveTarget(float kgTarget) {
        userInfo.setTarget(kgTarget);
        dao.updateOneUserGoal(userInfo.getEmail(), userInfo.getName(), kgTarget, userInfo.getWeiUnit());
        setTargetRow();
    }
}
