package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

/**
 * 添加家庭成员。Extras: CURRENT_EMAIL (account, else the logged-in one), REQUEST_CODE (0 from the
 * user list, 14 with BODY_FAT_DATA for a measurement that matched nobody, 13 for the first user
 * after registration) and BODY_FAT_DATA (FatData, optional).
 */
public class AddUserActivity extends EditUserBaseActivity {
    /**
     * The account holds at most this many users, the scale's user slots 1 to 8.
     */
    public static final int MAX_USERS = 8;

    protected UserInfosSQLiteDAO dao;
    private String email;
    protected int requestCode;
    private FatData fatData;
    protected boolean isSetHeight = false;
    protected boolean isSetTarget = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.add_user_title);
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        email = intent.getStringExtra("CURRENT_EMAIL");
        if (TextUtils.isEmpty(email)) {
            email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        }
        requestCode = intent.getIntExtra("REQUEST_CODE", 0);
        fatData = intent.getParcelableExtra("BODY_FAT_DATA");

        userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
        userInfo.setBirthday(DEFAULT_BIRTHDAY);
        userInfo.setAge(HandleData.returnUserAge(DEFAULT_BIRTHDAY));
        userInfo.setSex(DEFAULT_SEX);
        userInfo.setHeight(DEFAULT_HEIGHT);
        userInfo.setWeiUnit(DataUtils.initWeightUnit(this));
        setPhoto(userInfo.getPhoto());
        // The sex listener is attached already, so this also sets the default height and target.
        setSex(DEFAULT_SEX);
        heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        setHeightItem();
        changeTarget();
    }

    @Override
    protected void onEditUserQuery() {
        if (!checkInfo(userInfo, dao)) {
            return;
        }
        // 最多 8 个用户：the home list checks this too, but a measurement (14) can lead here directly.
        if (dao.getUserList(email).size() >= MAX_USERS) {
            T.showShort(this, R.string.cannot_add_more_user);
            return;
        }
        String name = userInfo.getName();
        userInfo.setNumber(dao.getUserNumberLimit8(email));
        // Same table name rule as the server sync: "user", the name's letters and digits, the next id.
        userInfo.setDataTableName("user" + name.replaceAll("[^a-z^A-Z^0-9]", "") + dao.getAIdForAddNewUser());
        dao.saveUser(userInfo);
        if (fatData != null && fatData.getWeight() > 0) {
            // Taken for another user's profile: the measurement is worked out again for this one.
            userInfo.setFatData(DataUtils.fatData2UserFatData(userInfo, fatData));
            dao.saveData(userInfo);
        }
        // The new user becomes the current one.
        SPUtils.put(this, StringConstant.SP_CurrentUserName, name);
        WriteLogHandler.getInstance().writeLog("添加用户:" + name);
        new Thread(() -> InfosUpAndDown.uploadUsers(email, dao)).start();
        if (requestCode == 13) {
            // 注册后的第一个用户：next the scale is bound, then the main page opens.
            Intent intent = new Intent(this, BindDeviceActivity.class);
            intent.putExtra("CURRENT_EMAIL", email);
            intent.putExtra("REQUEST_CODE", 13);
            startActivity(intent);
        } else {
            setResultToActivity(name, false);
        }
        finish();
    }

    @Override
    protected void onEditSetBirth(View view) {

    }

    @Override
    protected void onEditSetHeight(View view) {

    }

    @Override
    protected void onEditSetTarget(View view) {

    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
        userInfo.setPhoto(bitmap);
        setPhoto(bitmap);
    }

    @Override
    protected void onNameChanged(String name) {
        userInfo.setName(name);
    }

    @Override
    protected void onSexChanged(int checkedId) {
        super.onSexChanged(checkedId);
        changeHeight(isSetHeight);
        changeTarget();
    }

    @Override
    public void onHeightChanged(int heightValue) {
        super.onHeightChanged(heightValue);
        isSetHeight = true;
        changeTarget();
    }

    @Override
    public void onHeightInchChanged(int m, int n) {
        super.onHeightInchChanged(m, n);
        isSetHeight = true;
        changeTarget();
    }

    @Override
    public void onTargetChanged(int value, byte weiUnit) {
        super.onTargetChanged(value, weiUnit);
        isSetTarget = true;
    }

    @Override
    public void onTargetStChanged(int st, int lb) {
        super.onTargetStChanged(st, lb);
        isSetTarget = true;
    }

    /**
     * Until a target is chosen, it follows the standard weight for the sex and height.
     */
    private void changeTarget() {
        if (!isSetTarget) {
            float targetWei = Math.max(0, DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight()));
            userInfo.setTarget(targetWei);
            targetItem.value = getString(R.string.best_wei)
                    + DataUtils.getWeightStr(targetWei * 10f, (byte) userInfo.getWeiUnit(), null, this);
            setTargetItem();
        }
    }
}
