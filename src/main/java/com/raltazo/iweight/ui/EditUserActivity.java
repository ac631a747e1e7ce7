/*
 * Edits a user chosen by name from the Intent, or starts from a blank user with a default photo
 * when there is no REQUEST_CODE extra. Picker callbacks enable the confirm button. Height and sex
 * changes recompute a recommended target weight until one is set. Confirming saves locally,
 * uploads on a background thread and returns the name to the caller. Deleting asks the server
 * first, then removes the user locally, renumbers the rest and makes the last one current, syncing
 * it to a connected device.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.DeleteUserDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.List;

public class EditUserActivity extends EditUserBaseActivity
  implements DeleteUserDialog.OnDeleteUserListener, OnDeleteUserListener {
  private static final int TYPE_UPDATE_USER = 1;//修改用户信息
  private static final int TYPE_SYNC_USER = 2;// 同步用户，登录用户、切换用户、同步用户，修改用户信息
  /**
   * Stays TYPE_SYNC_USER unless initData sees request code 7 for a user who is not the current
   * one.
   */
  private int type = TYPE_SYNC_USER;//判断操作类型

  private WBYService.WBYBinder binder;
  private UserInfosSQLiteDAO dao;
  private DeleteUserDialog dialog;
  /**
   * isSetTarget stops changeTarget from overwriting a target that the user chose or that an
   * existing user already has; isSetHeight is passed to changeHeight when the sex changes.
   */
  private boolean isSetTarget = false;
  private boolean isSetHeight = false;
  private List<UserInfo> userInfoList;

  @Override
  protected void onEditSetTarget(View view) {
    isSetTarget = true;
  }

  @Override
  protected void onEditSetBirth(View view) {

  }

  @Override
  protected void onEditSetHeight(View view) {

  }

  @Override
  protected void onEditUserQuery() {
    // Both types take the same steps: save, upload, return the name with false (deleteUser passes
    // true) and finish.
    switch (type) {
      case TYPE_UPDATE_USER://修改用户信息
        dao.updateUserInfo(userInfo);// 更新数据库数据
        // The upload runs on a new thread, off the main thread, and the activity finishes without
        // waiting for it.
        new Thread(() -> InfosUpAndDown.uploadUsers(userInfo.getEmail(), dao)).start();
        setResultToActivity(userInfo.getName(), false);
        finish();
        break;
      case TYPE_SYNC_USER://同步用户
        dao.updateUserInfo(userInfo);// 更新数据库数据
        new Thread(() -> InfosUpAndDown.uploadUsers(userInfo.getEmail(), dao)).start();
        setResultToActivity(userInfo.getName(), false);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onNameChanged(String name) {
    userInfo.setName(name);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActTitle(R.string.edit_user_title);
    initData();
    // 设置数据
    setData();

    editUserItemAthleteMode.setVisibility(View.VISIBLE);

    View athleteModeTip = findViewById(R.id.athlete_mode_tip_tv);
    SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_athlete_mode);

    // A user with role 1 opens with the switch on and the tip shown; otherwise the switch is left
    // as inflated.
    if (userInfo != null && userInfo.getRole() == 1) {
      athleteModeTip.setVisibility(View.VISIBLE);
      switchCompat.setChecked(true);
    }

    // Toggling writes the role straight into userInfo and enables confirm; nothing is saved until
    // onEditUserQuery runs.
    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (userInfo != null) {
        userInfo.setRole(isChecked ? 1 : 0);//1-运动员，0-正常用户
      }
      btnEditUserQuery.setEnabled(true);
      if (isChecked) {
        athleteModeTip.setVisibility(View.VISIBLE);
      } else {
        athleteModeTip.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void onServiceBound(WBYService.WBYBinder binder) {
    super.onServiceBound(binder);

    this.binder = binder;
  }

  @Override
  protected void onServiceUnbound() {
    super.onServiceUnbound();

    binder = null;
  }

  @Override
  protected void onGetDID(int did) {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_edit_user, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_delete_user://删除用户
        showDeleteUserDialog(userInfo);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void showDeleteUserDialog(UserInfo userInfo) {
    if (dialog == null) {
      dialog = new DeleteUserDialog(this, userInfo, this);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
          hideDeleteUserDialog();
        }
      });
    }
    dialog.show();
  }

  private void hideDeleteUserDialog() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override
  public void onDeleteUser(UserInfo userInfo) {
    hideDeleteUserDialog();
    // The stored push id, or an empty string if none is stored, is sent with the email and name;
    // the server's answer comes back through onDeleteState.
    String pushId = (String) SPUtils.get(this, "push_user_id", "");
    showLoadingDialog(-1);
    VolleyConnectServer.deleteUser(userInfo.getEmail(), userInfo.getName(), pushId, this);
  }

  @Override
  public void onDeleteState(boolean success) {
    // Local deletion happens only after the server confirms; on failure the user stays and the
    // activity stays open.
    if (success) {
      deleteUser(userInfo);// 更新数据库数据
      T.showShort(this, R.string.shanchuchenggong);
    } else {
      T.showShort(this, R.string.shanchushibai);
    }
    hideLoadingDialog();
  }

  private void deleteUser(UserInfo userInfo) {
    dao.deleteUser(userInfo);
    // Relies on UserInfo equality to find the entry in the loaded list.
    userInfoList.remove(userInfo);
    // With users left, the numbers above the deleted one are closed up and a new current user is
    // chosen; with none left, the saved current-user name is removed.
    if (userInfoList.size() > 0) {
      dao.updateUsersNumber(userInfo.getEmail(), userInfo.getNumber());
      updateUserNumber(userInfo.getNumber());
    } else {
      SPUtils.remove(EditUserActivity.this, StringConstant.SP_CurrentUserName);
    }
    setResultToActivity(userInfo.getName(), true);
    finish();
  }

  private void updateUserNumber(int number) {
    // Each user whose number exceeds the running value takes that value, and the value moves up by
    // one. Example: deleting number 2 with remaining users 1, 3, 4 in that order sets 3 to 2 and 4
    // to 3.
    for (UserInfo _userInfo : userInfoList) {
      if (_userInfo.getNumber() > number) {
        _userInfo.setNumber(number);
        number++;
      }
    }

    // The last user in the list becomes the current user and, if a device is connected, is sent to
    // it.
    UserInfo _userInfo = userInfoList.get(userInfoList.size() - 1);
    SPUtils.put(EditUserActivity.this, StringConstant.SP_CurrentUserName, _userInfo.getName());
    // 判断蓝牙是否已连接并且已初始化
    if (binder != null && binder.isConnected()) {
      // 同步用户信息
      binder.syncUser(DataUtils.userInfo2User(_userInfo));
      WriteLogHandler.getInstance().writeLog("编辑:同步用户给Ble");
    }
  }

  @Override
  protected void onSexChanged(int checkedId) {
    super.onSexChanged(checkedId);
    // 未设置身高或目标体重，需根据默认身高和性别更新目标体重
    switch (checkedId) {
      case R.id.rb_act_edit_user_base_male:
        changeHeight(isSetHeight);// 转换身高
        changeTarget();

        break;
      case R.id.rb_act_edit_user_base_female:
        changeHeight(isSetHeight);// 转换身高
        changeTarget();

        break;
    }
    btnEditUserQuery.setEnabled(true);
  }

  @Override
  protected void onGetImgBitmap(Bitmap bitmap) {
    userInfo.setPhoto(bitmap);
    civActEditUserBasePhoto.setImageBitmap(bitmap);
    btnEditUserQuery.setEnabled(true);
  }

  /**
   * 初始化用户基本数据
   */
  private void setData() {
    Bitmap photo = userInfo != null ? userInfo.getPhoto() : null;
    int sex = userInfo != null ? userInfo.getSex() : DEFAULT_SEX;
    setPhoto(photo);
    setSex(sex);
    // Loads the chosen user's name, birthday and height (in the current height unit) into the
    // base-class rows; setValues then shows them.
    nameItem.value = userInfo.getName();
    birthItem.value = userInfo.getBirthday();
    heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
    // 同步或更改用户
    if (type == TYPE_UPDATE_USER || type == TYPE_SYNC_USER) {
      // For an existing user, confirm starts disabled and is enabled by any edit callback.
      btnEditUserQuery.setEnabled(false);// 设置不可点击
      targetItem.value = getTargetValue(userInfo.getTarget(), (byte) userInfo.getWeiUnit(), true);
    } else {// 新建用户，目标体重必须重新选择
      btnEditUserQuery.setEnabled(true);
      changeTarget();
    }
    setValues();
  }

  private void initData() {
    dao = new UserInfosSQLiteDAO();
    // 获取标识
    Intent intent = getIntent();
    if (intent.hasExtra("REQUEST_CODE")) {
      int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
      // Codes 4 and 7 both load the named user, with 7 choosing the type from IS_CURRENT_USER; any
      // other code loads nothing.
      switch (requestCode) {
        case 4:// 同步
          type = TYPE_SYNC_USER;
          setEditUserValues(intent);
          break;
        case 7:// 更改
          if (intent.getBooleanExtra("IS_CURRENT_USER", false)) {// 当前用户
            type = TYPE_SYNC_USER;
          } else {// 非当前用户
            type = TYPE_UPDATE_USER;
          }
          setEditUserValues(intent);
          break;

        default:
          break;
      }
    } else {// 新建用户
      userInfo = new UserInfo();
      // 默认头像
      userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
    }
  }

  /**
   * 获取用户数据并设置目标体重
   *
   * @param intent Intent
   */
  private void setEditUserValues(Intent intent) {
    String name = intent.getStringExtra("USER_INFO");
    // The user list is scoped to the saved login address (an empty string if none is saved) and is
    // kept for deletion and renumbering.
    String address = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
    userInfoList = dao.getUserList(address);
    userInfo = DataUtils.getUserByName(name, address, userInfoList);
    // An existing user already has a height and a target, so the target is not recomputed later.
    isSetHeight = true;
    isSetTarget = true;
  }

  /**
   * 改变目标体重
   */
  private void changeTarget() {
    if (!isSetTarget) {
      // Sets the target to the standard weight for the user's sex and height, clamped to 0 if
      // negative, and shows it after the best_wei label; the display call receives ten times the
      // stored target.
      float targetWei = DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight());// 根绝性别和身高推荐的标准体重
      if (targetWei < 0) targetWei = 0.0f;
      userInfo.setTarget(targetWei);
      targetItem.value =
        getString(R.string.best_wei) + DataUtils.getWeightStr(targetWei * 10f, (byte) userInfo.getWeiUnit(), null, this);
      setTargetItem();
    }
  }

  @Override
  public void onTargetChanged(int target, byte unit) {
    super.onTargetChanged(target, unit);

    // Any target choice, in either unit form, stops later height or sex changes from replacing it.
    isSetTarget = true;
    btnEditUserQuery.setEnabled(true);
  }

  @Override
  public void onTargetStChanged(int st, int lb) {
    super.onTargetStChanged(st, lb);

    isSetTarget = true;
    btnEditUserQuery.setEnabled(true);
  }

  @Override
  public void onHeightChanged(int height) {
    super.onHeightChanged(height);

    // Height changes recompute the target only while the user has not set one.
    isSetHeight = true;
    btnEditUserQuery.setEnabled(true);
    changeTarget();
  }

  @Override
  public void onHeightInchChanged(int ft, int in) {
    super.onHeightInchChanged(ft, in);

    isSetHeight = true;
    btnEditUserQuery.setEnabled(true);
    changeTarget();
  }

  @Override
  public void onBirthChanged(String birth) {
    super.onBirthChanged(birth);

    btnEditUserQuery.setEnabled(true);
  }
}
