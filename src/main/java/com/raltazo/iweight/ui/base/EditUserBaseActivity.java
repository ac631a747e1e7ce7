/*
 * Base screen for editing a user profile: it holds a UserInfo that subclasses supply and shows
 * name, birthday, height and target rows built from MyItems. Tapping a row opens a dialog, and
 * that dialog's callback writes the new value into userInfo, updates the row's MyItems value and
 * redraws the row. onCreate runs initData, initItems and setValues in that order, so the photo
 * file, height unit and row titles exist before any row is drawn. The photo flow is a permission
 * check, a choice dialog, the camera or gallery, a crop step, and then a decode of the cropped
 * file into a round bitmap handed to the subclass. Subclasses implement the confirm and per-row
 * hooks and can call checkInfo to validate the profile before saving.
 */
package com.raltazo.iweight.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetHeightDialog;
import com.raltazo.iweight.ui.dialog.SetPhotoDialog;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.ImageResizer;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 修改用户信息
 */

public abstract class EditUserBaseActivity extends BaseActivity implements SetPhotoDialog.OnSetPhotoListener,
        SetBirthDialog.OnBirthChangeListener, SetTargetDialog.OnTargetChangedListener,
        SetHeightDialog.OnHeightChangedListener {
    /**
     * Request codes for onActivityResult: a gallery pick or camera capture result is always
     * forwarded to the crop step, and only the crop result (REQUEST_PIC_EDIT) produces a bitmap.
     */
    private final static int REQUEST_PIC = 2;
    private final static int REQUEST_START_CAMERA = 3;
    private final static int REQUEST_PIC_EDIT = 4;

    @BindView(R.id.civ_act_edit_user_base_photo)
    protected CircleImageView civActEditUserBasePhoto;
    @BindView(R.id.rg_act_edit_user_base_sex)
    protected RadioGroup rgActEditUserBaseSex;
    @BindView(R.id.btn_edit_user_query)
    protected Button btnEditUserQuery;
    @BindView(R.id.edit_user_item_name)
    protected ConstraintLayout editUserItemName;
    @BindView(R.id.edit_user_item_birthday)
    protected ConstraintLayout editUserItemBirthday;
    @BindView(R.id.edit_user_item_height)
    protected ConstraintLayout editUserItemHeight;
    @BindView(R.id.edit_user_item_target)
    protected ConstraintLayout editUserItemTarget;
    @BindView(R.id.edit_user_item_athlete_mode)
    protected ConstraintLayout editUserItemAthleteMode;

    /**
     * Profile being edited; it is never assigned in this class, so a subclass must set it before
     * the sex radio, a row click or any dialog callback touches it.
     */
    protected UserInfo userInfo;
    /**
     * Height unit code read in initData and passed both to the height dialog and to
     * DataUtils.getHeightStr when formatting the height row.
     */
    protected int heightUnit;
    /**
     * Title/value pairs for the rows; dialog callbacks change value and then call the matching
     * set...Item method to redraw.
     */
    protected MyItems nameItem;
    protected MyItems birthItem;
    protected MyItems heightItem;
    protected MyItems targetItem;
    /**
     * Dialogs are built lazily and set back to null on dismiss, so each opening builds a fresh
     * dialog seeded with the current values.
     */
    private SetPhotoDialog setPhotoDialog;
    private SetBirthDialog setBirthDialog;
    private SetTargetDialog setTargetDialog;
    private SetHeightDialog setHeightDialog;
    /**
     * One cache file shared by camera output, crop output and the final decode; it stays null when
     * there is no external cache directory.
     */
    private File userPhotoFile;
    /**
     * URI for userPhotoFile: a FileProvider content URI on Android N and later, otherwise a file
     * URI; the camera writes to it and the crop result is read back from it.
     */
    private Uri userPhotoUri;
    /**
     * Also the initial value of the birthday row set in initItems.
     */
    public static final String DEFAULT_BIRTHDAY = "1990-06-15";
    public static final int DEFAULT_HEIGHT = 170;
    public static final int DEFAULT_SEX = 1;

    /**
     * initItems must run before setValues, which draws every row from the MyItems objects. The
     * radio listener is attached last, so a sex check made before this point does not reach
     * onSexChanged.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initItems();
        setValues();

        rgActEditUserBaseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSexChanged(checkedId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from system settings with the permissions now granted closes the permission
        // dialog opened by showDialogs.
        if (EasyPermissions.hasPermissions(this, SET_PHOTO_PERMISSIONS)){
            hidePermissionDialog();
        }
    }

    private void initData() {
        heightUnit = DataUtils.initHeightUnit(this);
        File dir = getExternalCacheDir();
        // Without external storage userPhotoFile stays null, and the photo row says so.
        if (dir == null) return;
        this.userPhotoFile = new File(dir + "/photo.png");

        // From API 24, passing a file URI to another app throws, so the camera and crop apps get a
        // FileProvider content URI there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.userPhotoUri = FileProvider.getUriForFile(this,
                    "com.elink.hesley.fileProvider", this.userPhotoFile);
        } else {
            this.userPhotoUri = Uri.fromFile(this.userPhotoFile);
        }
    }

    /**
     * Maps the checked button to sex code 1 (male) or 2 (female); any other id leaves userInfo
     * unchanged.
     */
    protected void onSexChanged(int checkedId){
        switch (checkedId) {
            case R.id.rb_act_edit_user_base_male:
                this.userInfo.setSex(1);
                break;
            case R.id.rb_act_edit_user_base_female:
                this.userInfo.setSex(2);
                break;
        }
    }

    /**
     * When first is false, resets the height to a default chosen by sex (170 for sex 1; 160 for
     * any other code, including 0 and 2) and redraws the row. When first is true, nothing happens.
     */
    protected void changeHeight(boolean first){
        if (!first) {
            if (userInfo.getSex() == 1) {
                userInfo.setHeight(170);
            } else {
                userInfo.setHeight(160);
            }
            heightItem.value = DataUtils.getHeightStr(
                    userInfo.getHeight(),
                    heightUnit,
                    this
            );
            setHeightItem();
        }
    }

    protected void setValues(){
        setNameItem();
        setBirthItem();
        setHeightItem();
        setTargetItem();
    }

    /**
     * Sets placeholder row values. The name value stays null, so setNameItem starts with an empty,
     * editable field; "165cm" and "45.0kg" show until a subclass or a dialog callback replaces
     * them.
     */
    private void initItems() {
        this.nameItem = new MyItems();
        this.nameItem.title = getString(R.string.edit_user_name);

        this.birthItem = new MyItems();
        this.birthItem.title = getString(R.string.edit_user_birth);
        this.birthItem.value = DEFAULT_BIRTHDAY;

        this.heightItem = new MyItems();
        this.heightItem.title = getString(R.string.edit_user_height);
        this.heightItem.value = "165cm";

        this.targetItem = new MyItems();
        this.targetItem.title = getString(R.string.edit_user_target);
        this.targetItem.value = "45.0kg";
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_edit_user_base_header, parent, false);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_edit_user_base_content, parent, false);
    }

    /**
     * Each row click calls the subclass hook first and then opens the dialog seeded from userInfo.
     * The target is scaled by ten before being passed on, so 45.5 arrives in showTargetDialog as
     * 455.0, and the weight unit is narrowed to a byte.
     */
    @OnClick({R.id.btn_edit_user_query, R.id.civ_act_edit_user_base_photo,
            R.id.edit_user_item_birthday, R.id.edit_user_item_height,
            R.id.edit_user_item_target})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_user_query:
                this.onEditUserQuery();
                break;
            case R.id.civ_act_edit_user_base_photo:
                // Without a cache file there is nowhere for the camera or crop app to write, so
                // the click only shows a toast.
                if (this.userPhotoFile == null) {
                    Toast.makeText(this, R.string.sdcard_disabled, Toast.LENGTH_SHORT).show();
                    return;
                }
                setUserPhoto();
                break;
            case R.id.edit_user_item_birthday:
                this.onEditSetBirth(view);
                this.showBirthDialog(this.userInfo.getBirthday());
                break;
            case R.id.edit_user_item_height:
                this.onEditSetHeight(view);
                this.showHeightDialog(this.heightUnit, this.userInfo.getHeight());
                break;
            case R.id.edit_user_item_target:
                this.onEditSetTarget(view);
                this.showTargetDialog((byte) this.userInfo.getWeiUnit(), this.userInfo.getTarget() * 10.0F);
                break;
        }
    }

    protected abstract void onEditUserQuery();

    protected abstract void onEditSetBirth(View view);

    protected abstract void onEditSetHeight(View view);

    protected abstract void onEditSetTarget(View view);

    protected abstract void onGetImgBitmap(final Bitmap bp);

    protected abstract void onNameChanged(String name);

    /**
     * Fills a shared row layout: the right icon is always hidden, the left icon is hidden when the
     * item has none, and a null or empty value is shown as an empty string.
     */
    private void setItem(View view, MyItems myItems) {
        ImageView leftImg = view.findViewById(R.id.iv_my_left);
        TextView titleTv = view.findViewById(R.id.tv_my_title);
        TextView valueTv = view.findViewById(R.id.tv_my_value);
        ImageView rightImg = view.findViewById(R.id.iv_my_right);
        rightImg.setVisibility(View.GONE);
        if (myItems.icon == null) {
            leftImg.setVisibility(View.GONE);
        } else {
            leftImg.setImageDrawable(myItems.icon);
        }

        titleTv.setText(myItems.title);
        valueTv.setText(TextUtils.isEmpty(myItems.value) ? "" : myItems.value);
    }

    protected void setBirthItem(){
        this.setItem(this.editUserItemBirthday, this.birthItem);
    }

    protected void setHeightItem(){
        this.setItem(this.editUserItemHeight, this.heightItem);
    }

    protected void setTargetItem(){
        this.setItem(this.editUserItemTarget, this.targetItem);
    }

    protected void setNameItem() {
        this.setNameItem(editUserItemName, nameItem);
    }

    /**
     * The watcher is added before setText, so an existing name is reported once through
     * onNameChanged. Each call adds another watcher, so calling this twice makes every edit report
     * twice. With an existing name, the field shows it without a background and is disabled, so
     * that name cannot be edited here; with none, it shows the hint and accepts input, which is
     * trimmed before it is passed on.
     */
    private void setNameItem(View view, MyItems myItems) {
        TextView titleTv = view.findViewById(R.id.tv_user_name);
        final EditText nameEdt = view.findViewById(R.id.et_user_name);
        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onNameChanged(s.toString().trim());
            }
        });

        titleTv.setText(myItems.title);

        if (TextUtils.isEmpty(myItems.value)) {
            nameEdt.setHint(R.string.edit_user_name);
            nameEdt.setEnabled(true);
        } else {
            nameEdt.setText(myItems.value);
            nameEdt.setBackground(null);
            nameEdt.setEnabled(false);
        }
    }

    /**
     * A null bitmap is ignored, so the current image stays.
     */
    protected void setPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            civActEditUserBasePhoto.setImageBitmap(bitmap);
        }
    }

    protected void setPhoto(@DrawableRes int resId){
        civActEditUserBasePhoto.setImageResource(resId);
    }

    /**
     * Sex 1 checks male, and 2 or 0 checks female; any other value leaves the radio as it is. Once
     * onCreate has attached the listener, check() also reaches onSexChanged, which writes to
     * userInfo.
     */
    protected void setSex(int sex){
        if (sex == 1){
            rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_male);
        } else if (sex == 2 || sex == 0){
            rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_female);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent resultData) {
        super.onActivityResult(requestCode, result, resultData);
        // Cancelled or failed results are ignored, so the current photo stays. A gallery pick
        // crops the URI the picker returned, while a capture crops userPhotoUri, where the camera
        // wrote its image.
        if (result == Activity.RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case REQUEST_PIC:
                    this.openZoomAct(this, resultData.getData());
                    break;
                case REQUEST_START_CAMERA:
                    this.openZoomAct(this, this.userPhotoUri);
                    break;
                case REQUEST_PIC_EDIT:
                    try {
                        // The crop app wrote to userPhotoFile, which is the file behind
                        // userPhotoUri. If decoding gives null, the default image is used instead,
                        // and the subclass gets the rounded bitmap before UtilsSundry.deleteimg is
                        // called. Any exception is printed and swallowed, leaving the photo
                        // unchanged.
                        InputStream inputStream = this.getContentResolver().openInputStream(this.userPhotoUri);
                        bitmap = ImageResizer.decodeSampledBitmapForInputStream(inputStream);
                        if (bitmap == null) {
                            bitmap = this.getDrawableByInfo();
                        }
                        if (bitmap != null) {
                            this.onGetImgBitmap(HandleData.toRoundBitmap(bitmap));
                            UtilsSundry.deleteimg();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300x300 JPEG, written to
     * userPhotoFile instead of being returned in the result intent ("return-data" false). On N and
     * later, the read grant lets the crop app open a content URI.
     */
    private void openZoomAct(Activity activity, Uri mUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.userPhotoFile));
        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_PIC_EDIT);
    }

    private void startPicture() {
        // Opens the gallery picker; the picked image's URI comes back in the result data under
        // REQUEST_PIC.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(intent, REQUEST_PIC);
    }

    private void startCamera() {
        // The full-size capture goes to userPhotoUri, so the REQUEST_START_CAMERA result carries
        // no image and is read from that URI.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, this.userPhotoUri);
        startActivityForResult(getImageByCamera, REQUEST_START_CAMERA);
    }

    /**
     * Fallback used when the cropped file cannot be decoded.
     */
    private Bitmap getDrawableByInfo() {
        return BitmapFactory.decodeResource(this.getResources(), R.mipmap.iv_default_man);
    }

    protected void setUserPhoto(){
        // Request code 10004 is shared with showDialogs and toSettings. A denial comes back
        // through onPermissionsDenied, which explains the request or leads to settings.
        if (EasyPermissions.hasPermissions(this, SET_PHOTO_PERMISSIONS)) {
            showSetPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_permission_camera),
                    10004,
                    SET_PHOTO_PERMISSIONS);
        }
    }

    /**
     * Because the dismiss listener sets the field to null, the next call builds a new dialog
     * instead of reusing the old one.
     */
    private void showSetPhotoDialog() {
        if (setPhotoDialog == null) {
            setPhotoDialog = new SetPhotoDialog(this, this);
            setPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSetPhotoDialog();
                }
            });
        }
        setPhotoDialog.show();
    }

    private void hideSetPhotoDialog() {
        if (setPhotoDialog != null) {
            setPhotoDialog.dismiss();
            setPhotoDialog = null;
        }
    }

    /**
     * The birthday argument is read only when the dialog is built, which on this path happens on
     * every opening, since dismissing clears the field.
     */
    private void showBirthDialog(String birth) {
        if (setBirthDialog == null) {
            setBirthDialog = new SetBirthDialog(this, birth, this);
            setBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideBirthDialog();
                }
            });
        }
        setBirthDialog.show();
    }

    private void hideBirthDialog() {
        if (setBirthDialog != null) {
            setBirthDialog.dismiss();
            setBirthDialog = null;
        }
    }

    /**
     * For unit 2, the formatted weight must be two numbers separated by a colon; each part is
     * rounded and given to the two-value constructor. Any other unit formats to a single number,
     * which is rounded and given to the one-value constructor, together with the unit.
     */
    protected void showTargetDialog(byte wUnit, float target) {
        if (setTargetDialog == null) {
            if (wUnit == 2) {
                String[] wei = DataUtils.getWeightStr(target, wUnit, null, null).split(":");
                setTargetDialog = new SetTargetDialog(
                        this,
                        Math.round(Float.parseFloat(wei[0])),
                        Math.round(Float.parseFloat(wei[1])), this,
                        wUnit
                );
            } else {
                String weight = DataUtils.getWeightStr(target, wUnit, null, null);
                setTargetDialog = new SetTargetDialog(
                        this,
                        Math.round(Float.parseFloat(weight)),
                        this,
                        wUnit
                );
            }
            setTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideTargetDialog();
                }
            });
        }
        setTargetDialog.show();
    }

    private void hideTargetDialog() {
        if (setTargetDialog != null) {
            setTargetDialog.dismiss();
            setTargetDialog = null;
        }
    }

    /**
     * The unit chooses how the dialog presents the height; a metric choice comes back through
     * onHeightChanged and a feet-and-inches choice through onHeightInchChanged.
     */
    private void showHeightDialog(int unit, int value) {
        if (setHeightDialog == null) {
            setHeightDialog = new SetHeightDialog(this, value, this, unit);
            setHeightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideHeightDialog();
                }
            });
        }
        setHeightDialog.show();
    }

    private void hideHeightDialog() {
        if (setHeightDialog != null) {
            setHeightDialog.dismiss();
            setHeightDialog = null;
        }
    }

    /**
     * A permanent denial and an ordinary denial of the camera or storage permission both show the
     * same explanation dialog. A denial that involves neither permission shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 相机或存储权限是否被拒绝
        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)
                || EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showDialogs();
        } else if (EasyPermissions.somePermissionDenied(this, Manifest.permission.CAMERA)
                || EasyPermissions.somePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showDialogs();
        }
    }

    @Override
    public void toSettings(int requestCode) {
        // Ignores the given request code and always uses 10004, the code used for the photo
        // permissions.
        this.goToSettings(10004);
    }

    private void showDialogs() {
        showPermissionDialog(getString(R.string.request_permission_camera),
                10004,
                true);
    }

    @Override
    public void onTakePhoto() {
        startCamera();
    }

    @Override
    public void onChoosePhoto() {
        startPicture();
    }

    /**
     * Age is recomputed from the new birth string, so checkInfo's age checks see the new date.
     */
    @Override
    public void onBirthChanged(String birth) {
        this.userInfo.setBirthday(birth);
        this.userInfo.setAge(HandleData.returnUserAge(birth));
        this.birthItem.value = birth;
        this.setBirthItem();
    }

    @Override
    public void onTargetChanged(int value, byte weiUnit) {
        switch (weiUnit) {
            // Unit 0 is stored as entered and unit 1 is converted from pounds. Unit 3 (jin) is
            // halved, so 91 is stored as 45.5.
            case 0:
                this.userInfo.setTarget(value);
                break;
            case 1:
                this.userInfo.setTarget(DataUtils.lb2kg(value));
                break;
            case 3:
                this.userInfo.setTarget(value / 2f);
                break;
            default:
                this.userInfo.setTarget(value);
                break;
        }
        this.targetItem.value = this.getTargetValue(value, weiUnit, false);
        this.setTargetItem();
    }

    /**
     * Stones and pounds are combined into pounds before conversion, so 10 st 3 lb becomes 143 lb.
     * The row label comes from userInfo's weight unit, not from a parameter.
     */
    @Override
    public void onTargetStChanged(int st, int lb) {
        this.userInfo.setTarget(DataUtils.lb2kg(st * 14 + lb));
        this.targetItem.value = st + ":" + lb + DataUtils.getWeiUnitStr(this, (byte) this.userInfo.getWeiUnit());
        this.setTargetItem();
    }

    /**
     * Stores the height as picked and formats the row with the current height unit.
     */
    @Override
    public void onHeightChanged(int heightValue) {
        this.userInfo.setHeight(heightValue);
        this.heightItem.value = DataUtils.getHeightStr(
                heightValue,
                this.heightUnit,
                this
        );
        this.setHeightItem();
    }

    /**
     * DataUtils.getHeight turns feet and inches into the stored height; the row shows the feet,
     * the feet label, the inches and the inch label together, for example 5, the feet label, 7 and
     * the inch label.
     */
    @Override
    public void onHeightInchChanged(int m, int n) {
        this.userInfo.setHeight(DataUtils.getHeight(m, n));
        this.heightItem.value = m + getString(R.string.height_unit_feet) + n + getString(R.string.height_unit_inch);
        this.setHeightItem();
    }

    /**
     * For display, returns the value followed by the unit label. For saving, scales the value by
     * ten and formats it with getWeightStr, so 45.5 is passed as 455.0, the same scale used when
     * opening the target dialog.
     */
    protected String getTargetValue(float value, byte weiUnit, boolean saveToDb) {
        String weiUnitStr = DataUtils.getWeiUnitStr(this, weiUnit);
        if (!saveToDb) {
            return value + weiUnitStr;
        } else {
            return DataUtils.getWeightStr(value * 10, weiUnit, null, this);
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and returns false. The
     * name must be non-empty and pass DataUtils.isLegal; it must not be "alarms" or match an
     * existing user with the same email in the DAO. Age must not be negative and height must be
     * positive. Above StringConstant.qingnian_age, a height of 100 or less is also rejected, so a
     * height of 95 passes only at or below that age.
     */
    protected boolean checkInfo(UserInfo userInfo,UserInfosSQLiteDAO userInfosSQLiteDAO) {
        if (TextUtils.isEmpty(userInfo.getName())) {
            T.showShort(this, R.string.user_name_error);
            return false;
        } else if (!DataUtils.isLegal(userInfo.getName())) {
            T.showShort(this, R.string.user_name_error);
            return false;
        } else {
            if ("alarms".equals(userInfo.getName())
                    || userInfosSQLiteDAO.queryUserExist(userInfo.getName(), userInfo.getEmail())) {
                T.showShort(this, R.string.yonghuyicunzai);
                return false;
            } else if (userInfo.getAge() < 0) {
                T.showShort(this, R.string.agecuowu);
                return false;
            } else if (userInfo.getHeight() <= 0) {
                T.showShort(this, R.string.zhengqueshengao);
                return false;
            } else if (userInfo.getAge() > StringConstant.qingnian_age) {
                if (userInfo.getHeight() <= 100) {
                    T.showShort(this, R.string.shengaobuzhunque);
                    return false;
                }
            }
            return true;
        }
    }
}
