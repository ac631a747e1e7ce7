/*
 * Shows the user's body type: its picture, a label with the type name colored after the colon, a
 * tips text, and a three-column grid of all types from BodyTypeAdapter. initData reads BODY_TYPE
 * from the intent and looks up the picture in the report_body_type array. initViews then fills the
 * views, and uses the no-type picture and texts when that lookup gives -1.
 */
package com.raltazo.iweight.ui;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BodyTypeAdapter;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.UtilsSundry;

/**
 * 身体类型说明界面
 */
public class BodyTypeDirectionsActivity extends BaseActivity {
    @BindView(R.id.iv_body_type)
    ImageView ivBodyType;
    @BindView(R.id.tv_body_type)
    TextView tvBodyType;
    @BindView(R.id.tv_body_type_tips)
    TextView tvBodyTypeTips;
    @BindView(R.id.rv_body_type)
    RecyclerView rvBodyType;
    private String[] bodyTypeStrArr;
    private String[] bodyTypeTipsArr;
    private int bodyType;
    private int bodyTypeDrawableId;

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_body_type_directions, container, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the app bar shadow: one animator with an empty state set applies in every state
        // and holds elevation at 0, and StateListAnimator exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[0], ObjectAnimator.ofFloat(appbarBaseActivity, "elevation", 0));
            appbarBaseActivity.setStateListAnimator(animator);
        }
        setActTitle(R.string.body_type);
        // initData must run first, because initViews reads bodyType and bodyTypeDrawableId.
        initData();
        initViews();
    }

    /**
     * 界面相关
     */
    private void initViews() {
        // The tips view is hidden when UtilsSundry.isInChina returns false; its text is still set
        // below.
        if (!UtilsSundry.isInChina(this) && !TextUtils.equals("com.elink.hesley", "zalvotia.net.cn.tenergybody")) {
            tvBodyTypeTips.setVisibility(View.GONE);
        }
        // A value of -1 comes either from a BODY_TYPE of -1 or from an index with no resource in
        // the typed array; both cases show the empty picture and the no-type tips.
        if (bodyTypeDrawableId == -1) {
            ivBodyType.setImageResource(R.mipmap.body_type_non);
            setTvBodyType(getString(R.string.your_body_type, getString(R.string.zanwu)));
            tvBodyTypeTips.setText(R.string.no_type_tips);
        } else {
            ivBodyType.setImageResource(bodyTypeDrawableId);
            // The name and tips come from arrays indexed by bodyType, so each needs an entry at
            // every index that has a picture.
            setTvBodyType(getString(R.string.your_body_type, bodyTypeStrArr[bodyType]));
            tvBodyTypeTips.setText(bodyTypeTipsArr[bodyType]);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The adapter gets bodyType as well, even when it is -1.
        BodyTypeAdapter adapter = new BodyTypeAdapter(this, bodyType);
        rvBodyType.setLayoutManager(layoutManager);
        rvBodyType.setAdapter(adapter);
    }

    private void setTvBodyType(String bodyTyp) {
        SpannableString spannableString = new SpannableString(bodyTyp);
        // Colors the text from just after the first ':' to the end. With ':' at index 4 in a
        // 12-character text, characters 5 to 11 are colored. With no ':', indexOf gives -1, so the
        // whole text is colored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),
                bodyTyp.indexOf(":") + 1, bodyTyp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBodyType.setText(spannableString);
    }

    /**
     * 数据层相关
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("BODY_TYPE")) {
            // Without the extra, bodyType keeps its default 0 and the first type is shown.
            bodyType = intent.getIntExtra("BODY_TYPE", -1);
        }
        if (bodyType == -1) {
            bodyTypeDrawableId = -1;
        } else {
            TypedArray typedArray = getResources().obtainTypedArray(R.array.report_body_type);
            // getResourceId returns -1 when that index holds no resource.
            bodyTypeDrawableId = typedArray.getResourceId(bodyType, -1);
            typedArray.recycle();
        }
        bodyTypeStrArr = getResources().getStringArray(R.array.share_body_type);
        bodyTypeTipsArr = getResources().getStringArray(R.array.report_body_type_tips);
    }

    @Override
    protected void onGetDID(int did) {

    }
}
