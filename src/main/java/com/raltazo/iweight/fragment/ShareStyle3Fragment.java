package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.UtilsSundry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * style_3 分享图：the two photos chosen in ChooseImgFragment (arguments img1/img2 paths and
 * img1Time/img2Time, seconds), older one first, each with its date and the user's weight on that
 * day (the latest record up to it, or the first record when the photo is older than all).
 */
public class ShareStyle3Fragment extends ShareBaseFragment {

    @BindView(R.id.iv_share_style3_before)
    ImageView ivBefore;
    @BindView(R.id.tv_share_style3_before)
    TextView tvBefore;
    @BindView(R.id.iv_share_style3_after)
    ImageView ivAfter;
    @BindView(R.id.tv_share_style3_after)
    TextView tvAfter;

    public static ShareStyle3Fragment newInstance(Bundle args) {
        ShareStyle3Fragment fragment = new ShareStyle3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_share_style3;
    }

    @Override
    protected void onBindView() {
        Bundle args = getArguments();
        // Newest first, every record up to today (a negative LIMIT is none).
        ArrayList<UserInfos> records = usersSQLiteDAO.queryUserInfos(userInfos_current.getDataChartName(), -1);
        boolean firstIsOlder = args.getLong("img1Time") <= args.getLong("img2Time");
        String first = firstIsOlder ? "img1" : "img2";
        String second = firstIsOlder ? "img2" : "img1";
        showPhoto(ivBefore, tvBefore, args.getString(first), args.getLong(first + "Time"), records);
        showPhoto(ivAfter, tvAfter, args.getString(second), args.getLong(second + "Time"), records);
    }

    private void showPhoto(ImageView imageView, TextView textView, String path, long seconds, ArrayList<UserInfos> records) {
        Glide.with(mContext).load(path).into(imageView);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
        if (records == null || records.isEmpty()) {
            textView.setText(date);
            return;
        }
        UserInfos record = records.get(records.size() - 1);
        for (UserInfos userInfos : records) {
            if (userInfos.getDate().compareTo(date) <= 0) {
                record = userInfos;
                break;
            }
        }
        String[] weight = UtilsSundry.unitConversion_cwArr(mContext, userInfos_current.getWeidanwei(), record.getWeight());
        textView.setText(date + "\n" + weight[0] + weight[1]);
    }
}
