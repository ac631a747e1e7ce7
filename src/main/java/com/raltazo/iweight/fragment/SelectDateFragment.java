/*
 * Lets the user pick a begin and end date on a month calendar, then opens the comparison share
 * screen for that range. onCreateView resolves the user (the SHARE_USER_NAME argument, else the
 * stored current user) and that user's data table, fills the two date labels from the
 * "beginDate"/"endDate" arguments, and then starts loaders that query one month of records each
 * for the calendar grids. Moving between months restarts loader -1 (previous month) or starts or
 * restarts loader 1 (next month), and onLoadFinished hands each result to the matching grid.
 * Tapping a day fills the list below with that day's records, the two set buttons copy the tapped
 * day into a label, and compare checks the range in the database before replacing this screen with
 * ShareStyle2Fragment. The header row title is kept at index 0 of dataList, which the click
 * listener, both month listeners and ListDataAdapter all share.
 */
package com.raltazo.iweight.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.ui.customview.ShareStyle2Calendar;
import com.raltazo.iweight.utils.QueryUserInfoLoader;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectDateFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<UserInfos>> {
    private ShareStyle2Calendar calendarView;
    private View backBtn;
    private Button setBeginDate;
    private Button setEndDate;
    private TextView beginDate;
    private TextView endDate;
    private Button compareBtn;
    private UserInfos userInfos_current;
    private UserInfosSQLiteDAO usersSQLiteDAO;
    private String tableName;
    /**
     * Holds the pattern "yyyy/MM/dd" after onCreateView, used for both date labels; it holds
     * "yyyyMMdd" only while nowDateValue is computed.
     */
    private SimpleDateFormat sdf;
    /**
     * Stays null until a day is tapped, so both set buttons do nothing before the first tap.
     */
    private Date selectedDate;
    /**
     * Today as the digits yyyyMMdd read as an int, so a later day always compares greater,
     * matching how compare converts the labels.
     */
    private int nowDateValue;
    private ListView listView;
    /**
     * Always begins with title at index 0; the day's records follow it as rows.
     */
    private ArrayList<ListDataBean> dataList;
    private ListDataBean title;
    private BaseAdapter adapter;

    public static SelectDateFragment newInstance(Bundle args) {
        SelectDateFragment fragment = new SelectDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_date, container, false);
        calendarView = view.findViewById(R.id.share_style2_calendar);
        backBtn = view.findViewById(R.id.ll_actionbar_back);
        setBeginDate = view.findViewById(R.id.set_begin_date);
        setEndDate = view.findViewById(R.id.set_end_date);
        beginDate = view.findViewById(R.id.begin_date);
        endDate = view.findViewById(R.id.end_date);
        compareBtn = view.findViewById(R.id.compare_btn);
        listView = view.findViewById(R.id.listView);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        // A non-empty SHARE_USER_NAME argument wins; otherwise the current user name saved in
        // SharedPreferences is used, with "" when none is saved.
        String shareUserName = TextUtils.isEmpty(getArguments().getString(SelectShareStyleFragment.SHARE_USER_NAME))
                ? sharedPreferences.getString(StringConstant.SP_CurrentUserName, "")
                : getArguments().getString(SelectShareStyleFragment.SHARE_USER_NAME);
        String SP_login_address = sharedPreferences.getString(StringConstant.SP_Login_ADDRESS, "");

        usersSQLiteDAO = new UserInfosSQLiteDAO();
        userInfos_current = usersSQLiteDAO.getCurrentUser(shareUserName, SP_login_address);
        // This table name is what the loaders and queryHasDate both query.
        tableName = userInfos_current.getDataChartName();

        Log.d("TAG", "tableName: " + tableName + "   user name : " + shareUserName);

        // Formatting with "yyyyMMdd" and then parsing gives a plain number that orders like the
        // date; the pattern is switched afterwards so labels are written with slashes.
        sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = new Date();
        nowDateValue = Integer.valueOf(sdf.format(date));
        sdf.applyPattern("yyyy/MM/dd");

        Log.d("TAG", "nowDateValue: " + nowDateValue);

        // The arguments carry dash-separated dates (SelectShareStyleFragment sends "yyyy-MM-dd");
        // using slashes makes them match the labels that the set buttons write.
        String endDateString = ((String) getArguments().get("endDate")).replace("-", "/");
        String beginDateString = ((String) getArguments().get("beginDate")).replace("-", "/");
        endDate.setText(endDateString);
        beginDate.setText(beginDateString);

        // The listeners set up here read dataList, title and adapter, which initData creates next;
        // they run only on taps or month changes.
        initEvent();
        initData();

        // Loaders are started from the UI queue, after this view has been returned. Loader -1
        // queries the previous month's grid and loader 0 the current one.
        view.post(new Runnable() {
            @Override
            public void run() {
                getLoaderManager().initLoader(-1, null, SelectDateFragment.this);
                getLoaderManager().initLoader(0, null, SelectDateFragment.this);

            }
        });

        return view;
    }

    private void initEvent() {
        backBtn.setOnClickListener(this);
        setBeginDate.setOnClickListener(this);
        setEndDate.setOnClickListener(this);
        compareBtn.setOnClickListener(this);
        // Only the current-month grid reports taps; infosList holds the records of the tapped day.
        calendarView.getNowCalendarGridAdapter().setOnClickDateListener(new CalendarGridAdapter.OnClickDateListener() {

            @Override
            public void onClickDate(Date date, ArrayList<UserInfos> infosList) {
                selectedDate = date;
                Log.d("TAG", "onClickDate: " + infosList);
                Log.d("TAG", "----------onClickDate: " + date.getYear() + "/" +
                        (date.getMonth() + 1) + "/" + date.getDate());
                // Trims the list back to the header alone. A size of 1 means only the header is
                // there, so nothing needs clearing.
                if (dataList.size() != 1) {
                    dataList.clear();
                    dataList.add(title);
                }

                // Each record becomes one row with the first five characters of its time, the
                // weight converted to the user's unit with value and unit joined, BMI to one
                // decimal (22.46 gives "22.5") and body-fat rate to one decimal with a percent
                // sign (18.04 gives "18.0%").
                if (infosList.size() > 0) {
                    String[] weight_cw;
                    for (int i = 0; i < infosList.size(); i++) {
                        UserInfos u = infosList.get(i);
                        weight_cw = UtilsSundry.unitConversion_cwArr(getContext(),
                                userInfos_current.getWeidanwei(), u.getWeight());

                        ListDataBean bean = new ListDataBean(u.getTime().substring(0, 5),
                                weight_cw[0] + weight_cw[1],
                                String.format("%.1f", u.getBmi()),
                                String.format("%.1f%%", u.getBfr()));
                        dataList.add(bean);

                    }
                }

                adapter.notifyDataSetChanged();

            }
        });
        // Both month handlers drop the shown day rows, because the tapped day belongs to the grid
        // that was just replaced; selectedDate itself is kept.
        calendarView.setOnMonthChangeListener(new ShareStyle2Calendar.OnMonthChangeListener() {
            @Override
            public void onNextMonth(Date previousMonth) {
                Log.i("TAG", "onNextMonth: ");
                // Loader 1 does not exist until the first move forward, so it is created then and
                // restarted on later moves to query the next grid's new month.
                if (getLoaderManager().getLoader(1) == null) {
                    Log.d("TAG", "getLoaderManager().getLoader(1) == null:" + (getLoaderManager().getLoader(1) == null));
                    getLoaderManager().initLoader(1, null, SelectDateFragment.this);
                } else {
                    Log.d("TAG", "restartLoader: id 1");
                    getLoaderManager().restartLoader(1, null, SelectDateFragment.this);
                }

                dataList.clear();
                dataList.add(title);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPreviousMonth(Date previousMonth) {
                Log.i("TAG", "onPreviousMonth: ");
                Log.d("TAg", "restartLoader: id -1");
                // restartLoader also creates the loader if it is absent, so no existence check is
                // needed here; loader -1 already exists from onCreateView.
                getLoaderManager().restartLoader(-1, null, SelectDateFragment.this);

                dataList.clear();
                dataList.add(title);

                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // Leaves dataList holding only the header, whether it was missing, empty or filled.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (!dataList.isEmpty()) {
            dataList.clear();

        }

        title = new ListDataBean(getString(R.string.shijian),
                getString(R.string.weight),
                getString(R.string.BMI),
                getString(R.string.BFR));

        dataList.add(title);
        // The adapter keeps the same list instance, so later edits to dataList followed by
        // notifyDataSetChanged appear in the list.
        adapter = new ListDataAdapter(dataList);
        listView.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.set_begin_date:
                // Copies the tapped day into the label as yyyy/MM/dd and flashes the label to
                // confirm it.
                if (selectedDate != null) {
                    beginDate.setText(sdf.format(selectedDate));
                    startAnimation(beginDate);
                }
                break;

            case R.id.set_end_date:
                if (selectedDate != null) {
                    endDate.setText(sdf.format(selectedDate));
                    startAnimation(endDate);
                }
                break;
            case R.id.compare_btn:
                // Stripping the slashes turns each label into yyyyMMdd digits for comparison with
                // nowDateValue; the dash forms are what queryHasDate and the next fragment
                // receive.
                int beginDate_int = Integer.valueOf(beginDate.getText().toString().replace("/", ""));
                int endDate_int = Integer.valueOf(endDate.getText().toString().replace("/", ""));
                String beginDateStr = beginDate.getText().toString().replace("/", "-");
                String endDateStr = endDate.getText().toString().replace("/", "-");
                int count = usersSQLiteDAO.queryHasDate(tableName,
                        beginDateStr, endDateStr);
                // Shows a no-data toast when both dates lie after today, or when the table has no
                // record in the range.
                if ((beginDate_int > nowDateValue &&
                        endDate_int > nowDateValue)
                        || count <= 0) {
                    Toast.makeText(getContext(), R.string.time_no_data,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Bundle b = new Bundle();
                    // The earlier date always becomes beginDate, whichever label it is in; equal
                    // dates take the else branch, which gives the same bundle.
                    if (beginDate_int < endDate_int) {
                        b.putString("beginDate", beginDateStr);
                        b.putString("endDate", endDateStr);
                    } else {
                        b.putString("beginDate", endDateStr);
                        b.putString("endDate", beginDateStr);
                    }

                    replaceFragment(b);
                }
        }
    }

    private void startAnimation(final View view) {
        // Animates 0 through 3 over 400 ms; even values set one background and odd values the
        // other, so the label blinks and ends on the odd background. It cancels itself if the
        // fragment is no longer attached.
        ValueAnimator animator = ValueAnimator.ofInt(0, 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getActivity() != null && isAdded()) {
                    if ((int) (animation.getAnimatedValue()) % 2 == 0) {
                        view.setBackground(getResources().getDrawable(R.drawable.share_style3_text_bg));
                    } else {
                        view.setBackground(getResources().getDrawable(R.drawable.share_compare_bg));

                    }
                } else {
                    animation.cancel();
                }

            }

        });
        animator.setDuration(400);
        animator.start();
    }

    private void replaceFragment(Bundle args) {
        ShareStyle2Fragment shareStyle2Fragment = ShareStyle2Fragment.newInstance(args);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // popBackStack queues removal of the top back-stack entry before the replace is added as a
        // new entry, so the share screen takes the place of that entry instead of stacking on top
        // of it.
        manager.popBackStack();
        transaction.replace(R.id.zh_share_fragment_contain, shareStyle2Fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @NonNull
    @Override
    public Loader<ArrayList<UserInfos>> onCreateLoader(int id, Bundle args) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar;
        switch (id) {
            case -1:
                Log.i("TAG", "onCreateLoader: previous");
                calendar = calendarView.getPrevCalendarGridAdapter().getCalendar();
                break;

            case 1:
                Log.i("TAG", "onCreateLoader: next");
                calendar = calendarView.getNextCalendarGridAdapter().getCalendar();
                break;

            default:
                Log.i("TAG", "onCreateLoader: now");
                calendar = calendarView.getNowCalendarGridAdapter().getCalendar();
                break;
        }

        // The range starts on day 1 of that grid's month in yyyy-MM-dd form. Rolling DAY_OF_MONTH
        // by -1 from day 1 changes only the day field, so a 30-day month ends on day 30 and the
        // month is unchanged.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = sdf.format(calendar.getTime());

        // rolling back from the first day gives the last day of the same month
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        String endDate = sdf.format(calendar.getTime());
        Log.i("TAG", "loader id:" + id + "  startDate:"
                + startDate + "   endDate:" + endDate);
        return new QueryUserInfoLoader(getContext(), tableName, startDate, endDate);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<UserInfos>> loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<UserInfos>> loader, ArrayList<UserInfos> data) {
        // Each result goes to the grid matching the loader id. A null result or a missing grid
        // adapter leaves that grid as it was.
        switch (loader.getId()) {
            case -1:
                Log.d("TAG", "previous onLoadFinished: data == null" + (data == null));
                if (data == null || calendarView.getPrevCalendarGridAdapter() == null)
                    return;
                Log.i("TAG", "previous onLoadFinished: " + data);
                calendarView.getPrevCalendarGridAdapter().updateCellBeanList(data);
                break;

            case 1:
                Log.d("TAG", "next onLoadFinished: data == null" + (data == null));
                if (data == null || calendarView.getNextCalendarGridAdapter() == null)
                    return;
                Log.i("TAG", "next onLoadFinished: " + data);
                calendarView.getNextCalendarGridAdapter().updateCellBeanList(data);
                break;

            case 0:
                Log.d("TAG", "now onLoadFinished: data == null" + (data == null));
                if (data == null || calendarView.getNowCalendarGridAdapter() == null)
                    return;
                Log.i("TAG", "now onLoadFinished: " + data);
                calendarView.getNowCalendarGridAdapter().updateCellBeanList(data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "SelectDateFragment onDestroy: ");
    }

    /**
     * Shows every entry of the shared list with one row layout, the header at position 0 included.
     * Rows are recycled through an AdapterHolder kept in the view's tag.
     */
    class ListDataAdapter extends BaseAdapter {
        ArrayList<ListDataBean> list;

        ListDataAdapter(ArrayList<ListDataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The four TextViews are looked up only when a row is first inflated; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_date_listview_item,
                        parent, false);
                AdapterHolder holder = new AdapterHolder();
                holder.dateTv = convertView.findViewById(R.id.date);
                holder.weightTv = convertView.findViewById(R.id.weight);
                holder.BMITv = convertView.findViewById(R.id.bmi);
                holder.fatRateTV = convertView.findViewById(R.id.fat_rate);
                convertView.setTag(holder);
            }

            ListDataBean item = (ListDataBean) getItem(position);
            AdapterHolder holder = (AdapterHolder) convertView.getTag();
            holder.dateTv.setText(item.date);
            holder.weightTv.setText(item.weight);
            holder.BMITv.setText(item.BMI);
            holder.fatRateTV.setText(item.fatRate);

            return convertView;
        }
    }

    class AdapterHolder {
        TextView dateTv;
        TextView weightTv;
        TextView BMITv;
        TextView fatRateTV;
    }

    /**
     * One list row as display-ready strings; title uses the same shape for the column headings.
     */
    class ListDataBean {
        String date;
        String weight;
        String BMI;
        String fatRate;

        public ListDataBean(String date, String weight, String BMI, String fatRate) {
            this.date = date;
            this.weight = weight;
            this.BMI = BMI;
            this.fatRate = fatRate;
        }
    }
}
