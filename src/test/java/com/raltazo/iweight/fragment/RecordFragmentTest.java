package com.raltazo.iweight.fragment;

import static com.raltazo.iweight.AppTestSupport.await;
import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.drawnTexts;
import static com.raltazo.iweight.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.DayHistoryActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.customview.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** History: the charts by day, week, month and year, and one day's records. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private static final String EMAIL = "history@test.example";
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.scale();
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    // J23 History averages by period, a metric changes the chart, a tap drills year to day, the menu switches bar and line
    @Test
    public void chartsDrillFromYearToDay() {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        AppTestSupport.record(tom, "2023-06-15", "08:00:00", 800, 25f);
        AppTestSupport.record(tom, "2024-01-10", "08:00:00", 700, 0f);
        AppTestSupport.record(tom, "2024-01-12", "08:00:00", 710, 20f);
        AppTestSupport.record(tom, "2024-01-12", "20:00:00", 730, 22f);
        View history = openHistory();
        LineChartView chart = find(history);
        GridView grid = history.findViewById(R.id.gv_record);

        // day: the last day is chosen, its average shown
        assertEquals("72.0", value(grid, 0));
        assertTrue(drawnTexts(chart).contains("72.0kg"));

        // year: 2024 averages the three weighings of January
        click(history.findViewById(R.id.rb_year));
        assertEquals("71.3", value(grid, 0));
        assertTrue(drawnTexts(chart).contains("2024"));

        // body fat: its average over 2024 (the weighing without body fat left out) on the chart
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        idle();
        assertTrue(drawnTexts(chart).contains("21.0%"));

        // a tap drills down: year to month to week to day
        RadioGroup periods = history.findViewById(R.id.rg_history);
        tap(chart);
        assertEquals(R.id.rb_month, periods.getCheckedRadioButtonId());
        assertTrue(drawnTexts(chart).contains("2024/01"));
        tap(chart);
        assertEquals(R.id.rb_week, periods.getCheckedRadioButtonId());
        assertTrue(drawnTexts(chart).contains("01/08-01/14"));
        tap(chart);
        assertEquals(R.id.rb_day, periods.getCheckedRadioButtonId());
        assertTrue(drawnTexts(chart).contains("01/12"));

        // the menu switches between bar and line charts
        assertEquals(0, circles(chart));
        AppTestSupport.menu(history.findViewById(R.id.iv_base_title_right), 1);
        assertTrue(circles(chart) > 0);
    }

    // J23 the chart's reference has no body fat (0): a day's 20 % is still drawn inside the chart
    @Test
    public void chartWithoutReferenceValueStaysInside() {
        LineChartView chart = new LineChartView(app);
        chart.setFatData(new FatData());
        FatData day = new FatData();
        day.setDate("2024-01-12");
        day.setBfr(20f);
        chart.setValueList(Arrays.asList(new UserCodes(1, "0", day)), LineChartView.DateType.TYPE_DAY, LineChartView.ValueType.VALUE_TYPE_BFR, -1);
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).text.equals("20.0%")) {
                float y = drawn.getDrawnTextEvent(i).y;
                assertTrue(String.valueOf(y), y > 0 && y < chart.getHeight());
                return;
            }
        }
        throw new AssertionError("20.0% not drawn");
    }

    // J23 a baby sees the baby panel in place of the metric grid
    @Test
    public void babySeesBabyPanel() {
        UserInfo lily = AppTestSupport.login(AppTestSupport.user(EMAIL, "Lily",
                (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-01-01", "userLily1"));
        AppTestSupport.record(lily, "2024-01-12", "08:00:00", 95, 0f);
        View history = openHistory();
        assertEquals(View.GONE, history.findViewById(R.id.cl_record_item).getVisibility());
        assertEquals(View.VISIBLE, ((View) history.findViewById(R.id.tv_baby_weight_tips).getParent()).getVisibility());
    }

    // J24 a tap on a day opens its records; deleting one removes it here and on the server, and History reloads
    @Test
    public void dayRecordIsDeleted() {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        AppTestSupport.record(tom, "2024-01-10", "08:00:00", 700, 0f);
        AppTestSupport.record(tom, "2024-01-10", "20:00:00", 730, 22f);
        AppTestSupport.record(tom, "2024-01-12", "08:00:00", 720, 20f);
        server.store().addRecords(EMAIL, new JsonParser().parse("[{username:Tom,date:'2024-01-10',time:'20:00:00',weight:73.0}]")
                .getAsJsonArray(), "2024-01-10 20:05:00");
        View history = openHistory();
        GridView grid = history.findViewById(R.id.gv_record);
        LineChartView chart = find(history);

        // the chart dragged right to the first day, which is tapped
        gesture(chart, chart.getHeight() * 0.8f, 100, 100 + chart.getWidth(), 100 + chart.getWidth());
        assertEquals("71.5", value(grid, 0));
        tap(chart);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        DayHistoryActivity day = AppTestSupport.open(DayHistoryActivity.class, intent);
        ListView records = day.findViewById(R.id.lv_day_history);
        assertEquals(2, records.getCount());
        assertTrue(records.getItemAtPosition(1).toString().startsWith("20:00:00"));

        // swipe the evening record open and delete it
        assertEquals(1, server.store().records(EMAIL, "Tom", "2024-01-10", "2024-01-11").size());
        View row = records.getChildAt(1);
        gesture(records, row.getTop() + row.getHeight() / 2f, 300, 150, 50);
        click(((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0));
        assertEquals(1, records.getCount());
        ArrayList<UserCodes> left = new ArrayList<>();
        new UserInfosSQLiteDAO().queryDatasOfDay(tom.getDataTableName(), "2024-01-10", left, 1);
        assertEquals(1, left.size());
        await(() -> server.store().records(EMAIL, "Tom", "2024-01-10", "2024-01-11").size() == 0);

        // History reloads with the same day chosen: its morning weighing is left
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(day).getResultIntent());
        await(() -> "70.0".equals(value(grid, 0)));
        assertTrue(drawnTexts(chart).contains("70.0kg"));
    }

    // J24 a day tapped in the middle stays chosen when one of its records is deleted; the last day emptied leaves the day before it chosen
    @Test
    public void changedDayStaysChosen() {
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(EMAIL, "Tom", 1));
        AppTestSupport.record(tom, "2024-01-10", "08:00:00", 700, 0f);
        AppTestSupport.record(tom, "2024-01-11", "08:00:00", 710, 0f);
        AppTestSupport.record(tom, "2024-01-11", "20:00:00", 730, 0f);
        AppTestSupport.record(tom, "2024-01-12", "08:00:00", 740, 0f);
        View history = openHistory();
        GridView grid = history.findViewById(R.id.gv_record);
        LineChartView chart = find(history);

        deleteOnDay(chart, "01/11", 0);
        await(() -> !"72.0".equals(value(grid, 0)));
        assertEquals("73.0", value(grid, 0));

        deleteOnDay(chart, "01/12", 0);
        await(() -> !"74.0".equals(value(grid, 0)));
        assertEquals("73.0", value(grid, 0));
    }

    // J42 reaching the oldest day downloads older weighings: they show with the chosen day kept, each stored once
    @Test
    public void oldestDayDownloadsOlderWeighings() {
        String email = "older@test.example";
        UserInfo tom = AppTestSupport.login(AppTestSupport.user(email, "Tom", 1));
        AppTestSupport.record(tom, "2024-04-10", "08:00:00", 700, 0f);
        AppTestSupport.record(tom, "2024-04-12", "08:00:00", 720, 0f);
        server.store().addRecords(email, new JsonParser().parse("[{username:Tom,date:'2024-04-10',time:'08:00:00',weight:70.0},"
                + "{username:Tom,date:'2024-03-31',time:'08:00:00',weight:68.0}]").getAsJsonArray(), "2024-04-12 09:00:00");
        View history = openHistory();
        LineChartView chart = find(history);

        // dragged to the first day, which stays chosen when the weighing of March's last day comes down
        gesture(chart, chart.getHeight() * 0.8f, 100, 100 + chart.getWidth(), 100 + chart.getWidth());
        await(() -> drawnTexts(chart).contains("03/31"));
        assertEquals("70.0", value(history.findViewById(R.id.gv_record), 0));
        assertEquals(2, new UserInfosSQLiteDAO().queryHasDate(tom.getDataTableName(), "2024-03-31", "2024-04-10"));
    }

    private View openHistory() {
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class)).get();
        View view = AppTestSupport.page(main, R.id.nav_record, RecordFragment.class);
        await(() -> view.findViewById(R.id.tv_record_loading).getVisibility() != View.INVISIBLE
                || ((GridView) view.findViewById(R.id.gv_record)).getCount() > 0);
        return view;
    }

    private static LineChartView find(View history) {
        return (LineChartView) ((ViewGroup) history.findViewById(R.id.tv_record_loading).getParent()).getChildAt(0);
    }

    private static String value(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_record_item_value)).getText().toString();
    }

    private static int circles(View chart) {
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount();
    }

    /** The bar under the day's label tapped, the record in that row of its day deleted, and the result handed back to History. */
    private void deleteOnDay(LineChartView chart, String label, int row) {
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        float x = -1;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).text.equals(label)) {
                x = drawn.getDrawnTextEvent(i).x;
            }
        }
        gesture(chart, chart.getHeight() * 0.8f, x, x);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        DayHistoryActivity day = AppTestSupport.open(DayHistoryActivity.class, intent);
        ListView records = day.findViewById(R.id.lv_day_history);
        View item = records.getChildAt(row);
        gesture(records, item.getTop() + item.getHeight() / 2f, 300, 150, 50);
        click(((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(day).getResultIntent());
    }

    /** A finger down at the first x, moved through the others and lifted at the last. */
    private static void gesture(View view, float y, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 500, action, xs[i], y, 0));
        }
        idle();
    }

    /** A finger on the chosen point, at the middle of the chart, in the bars' column. */
    private static void tap(View chart) {
        drawnTexts(chart);
        gesture(chart, chart.getHeight() * 0.8f, chart.getWidth() / 2f, chart.getWidth() / 2f);
    }
}
