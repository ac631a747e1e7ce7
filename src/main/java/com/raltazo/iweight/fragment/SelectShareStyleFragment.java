/*
 * Offers four share styles for one user and opens the matching screen in the share container.
 * onCreateView binds the views, shows a picture for each style, sets a default range of today and
 * the six days before it, resolves the user the same way SelectDateFragment does, and loads that
 * user's records, keeping the date of the record at index 0 as a yyyyMMdd number. Each style tap
 * checks the loaded records first and shows a toast when they are missing or too few. Otherwise it
 * replaces this screen with a new fragment that gets the range and the user name from
 * createBundle. Style 2 goes to the date picker when lastInfoDate is earlier than the range start,
 * and style 3 needs read-storage permission before it opens the image chooser.
 */
package com.raltazo.iweight.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.StringConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SelectShareStyleFragment extends Fragment {
    /**
     * Argument key for the user name; SelectDateFragment reads the same key from the bundle built
     * here.
     */
    public static final String SHARE_USER_NAME = "SHARE_USER_NAME";
    @BindView(R.id.ll_actionbar_back)
    View backBtn;
    @BindView(R.id.actionbar_title)
    TextView titleTv;
    @BindView(R.id.share_style1)
    ImageView style1;
    @BindView(R.id.share_style2)
    ImageView style2;
    @BindView(R.id.share_style3)
    ImageView style3;
    @BindView(R.id.share_style4)
    ImageView style4;
    private UserInfosSQLiteDAO usersSQLiteDAO;
    private ArrayList<UserInfos> userInfoList;
    /**
     * yyyyMMdd of the record at index 0; it stays 0 when the query returns null.
     */
    private int lastInfoDate;
    private String beginDate;
    private String endDate;
    private String shareUserName;
    /**
     * The range start (six days before today) as yyyyMMdd, compared against lastInfoDate.
     */
    private int aWeekAgoDate;
    private Unbinder unbinder;

    public static SelectShareStyleFragment newInstance(String user_name) {
        Bundle b = new Bundle();
        b.putString(SHARE_USER_NAME, user_name);
        SelectShareStyleFragment fragment = new SelectShareStyleFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_share_style, container, false);
        unbinder = ButterKnife.bind(this, view);

        titleTv.setText(R.string.select_share_style);
        style1.setImageDrawable(getResources().getDrawable(R.drawable.share_center_data));
        style2.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit));
        style3.setImageDrawable(getResources().getDrawable(R.drawable.share_pic));
        style4.setImageDrawable(getResources().getDrawable(R.drawable.share_report));

        usersSQLiteDAO = new UserInfosSQLiteDAO();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDate = sdf.format(calendar.getTime());
        // add carries across month and year boundaries, so the range always spans seven calendar
        // days, today included.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        beginDate = sdf.format(calendar.getTime());

        // Removing the dashes from "yyyy-MM-dd" leaves digits that order like the dates they stand
        // for.
        aWeekAgoDate = Integer.valueOf(beginDate.replace("-", ""));

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        shareUserName = TextUtils.isEmpty(getArguments().getString(SHARE_USER_NAME))
                ? sharedPreferences.getString(StringConstant.SP_CurrentUserName, "")
                : getArguments().getString(SHARE_USER_NAME);
        String SP_login_address = sharedPreferences.getString(StringConstant.SP_Login_ADDRESS, "");

        UserInfos userInfos_current = usersSQLiteDAO.getCurrentUser(shareUserName, SP_login_address);
        String p_tableName = userInfos_current.getDataChartName();
        // A null result means the user has no records. Every style check tests for null before
        // reading the list, and index 0 is read only when the list is non-null.
        userInfoList = usersSQLiteDAO.queryUserInfos(p_tableName, 2);
        if (userInfoList != null) {
            lastInfoDate = Integer.valueOf(userInfoList.get(0).getDate().replace("-", ""));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_actionbar_back, R.id.share_style1, R.id.share_style2, R.id.share_style3, R.id.share_style4})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.share_style1:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share,
                            Toast.LENGTH_SHORT).show();
                } else {
                    replaceFragment(DefaultShareFragment.newInstance(createBundle()));
                }

                break;

            case R.id.share_style2:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else if (userInfoList.size() < 2) {
                    Toast.makeText(getContext(), R.string.no_data_create_pic, Toast.LENGTH_SHORT).show();
                } else {
                    // When the record at index 0 is older than the seven-day range, the user
                    // chooses the dates first; otherwise the default range goes straight to the
                    // share screen.
                    if (lastInfoDate < aWeekAgoDate) {
                        replaceFragment(SelectDateFragment.newInstance(createBundle()));
                    } else {
                        replaceFragment(ShareStyle2Fragment.newInstance(createBundle()));
                    }
                }
                break;

            case R.id.share_style3:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else if (userInfoList.size() < 2) {
                    Toast.makeText(getContext(), R.string.no_data_create_pic, Toast.LENGTH_SHORT).show();
                } else {
                    checkPermission();

                }
                break;

            case R.id.share_style4:
                // Style 4 also needs a body-fat rate above zero in the record at index 0.
                if (userInfoList == null || userInfoList.get(0).getBfr() <= 0) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else {
                    replaceFragment(ShareStyle4Fragment.newInstance(createBundle()));
                }

                break;
        }
    }

    /**
     * Request code 1 is the value that onRequestPermissionsResult checks. When the permission is
     * already granted, the image chooser opens right away.
     */
    private void checkPermission() {
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);

            } else {
                ChooseImgFragment fragment = new ChooseImgFragment();
                replaceFragment(fragment);
            }
        }

    }

    /**
     * The keys "beginDate" and "endDate" are the ones SelectDateFragment reads; both dates are in
     * yyyy-MM-dd form.
     */
    private Bundle createBundle() {
        Bundle b = new Bundle();
        b.putString("beginDate", beginDate);
        b.putString("endDate", endDate);
        b.putString(SHARE_USER_NAME, shareUserName);

        return b;
    }

    /**
     * Each screen is added to the back stack, so Back returns to this menu. commit throws
     * IllegalStateException once the activity has saved its state, and catching it means a late
     * tap only prints the trace.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.zh_share_fragment_contain, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The check on permissions.length guards against an empty result before index 0 is read.
        if (requestCode == 1 && permissions.length > 0) {
            Log.e("TAG", "onRequestPermissionsResult: "
                    + shouldShowRequestPermissionRationale(permissions[0]));
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, the chooser is opened from a Runnable posted 200 ms later on the
                // activity's decor view, not inside this callback; a denial shows a toast instead.
                getActivity().getWindow().getDecorView().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                ChooseImgFragment fragment = new ChooseImgFragment();
                                replaceFragment(fragment);
                            }
                        }, 200);

            } else {
                Toast.makeText(getContext(), getString(R.string.no_read_permission),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }
}
