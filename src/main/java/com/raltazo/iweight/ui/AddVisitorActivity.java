package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;

/**
 * 游客：a profile (sex, birthday, height, target) that is not stored. Extras: REQUEST_CODE 11 from
 * the login page (opens MainActivity in visitor mode) or 1 from the home user list (returns the
 * profile as USER_INFO); USER_INFO, the last visitor profile to start from (optional).
 */
public class AddVisitorActivity extends AddUserActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.visitor_title);
        // A visitor has no name to choose.
        editUserItemName.setVisibility(View.GONE);
        UserInfo visitor = getIntent().getParcelableExtra("USER_INFO");
        if (visitor != null) {
            isSetHeight = true;
            isSetTarget = true;
            userInfo = visitor;
            setPhoto(visitor.getPhoto());
            setSex(visitor.getSex());
            birthItem.value = visitor.getBirthday();
            heightItem.value = DataUtils.getHeightStr(visitor.getHeight(), heightUnit, this);
            targetItem.value = getTargetValue(visitor.getTarget(), (byte) visitor.getWeiUnit(), true);
            setBirthItem();
            setHeightItem();
            setTargetItem();
        }
        userInfo.setName(getString(R.string.visitor_name));
        // Not a user of any account, so the name is never taken.
        userInfo.setEmail(null);
        userInfo.setNumber(1);
    }

    @Override
    protected void onEditUserQuery() {
        if (!checkInfo(userInfo, dao)) {
            return;
        }
        if (requestCode == 11) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("REQUEST_CODE", 11);
            intent.putExtra("USER_INFO", userInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("USER_INFO", userInfo);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
