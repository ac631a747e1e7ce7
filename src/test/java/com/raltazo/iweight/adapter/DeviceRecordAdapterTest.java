package com.raltazo.iweight.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** J12: a scale record shows under its user, and swiping its row and tapping delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordAdapterTest {
    private int deletes;

    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeDeleteRemovesTheRecord() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo user = new UserInfo("Anna", 30, "anna@example.com");
        user.setHeight(165);
        user.setDataTableName("data_anna");
        FatData record = new FatData();
        record.setDate("2024-05-01");
        record.setTime("08:00:00");
        record.setWeight(625);
        record.setBfr(22.5f);
        record.setHeight(165);
        record.setAge(30);
        dao.saveData(user, record);
        List<FatData> records = new ArrayList<>(Collections.singletonList(record));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new DeviceRecordAdapter(Collections.singletonList(user), records, dao, () -> deletes++));
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = recyclerView.getChildAt(0).findViewById(R.id.item_lv_device_record);
        assertEquals("62.5", ((TextView) list.findViewById(R.id.item_tv_device_record_weight_value)).getText().toString());
        assertEquals("22.5%", ((TextView) list.findViewById(R.id.item_tv_device_record_bfr_value)).getText().toString());
        int width = list.getWidth();
        float y = list.getChildAt(0).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, width - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, width - 250, y);
        touch(list, MotionEvent.ACTION_UP, width - 250, y);
        touch(list, MotionEvent.ACTION_DOWN, width - 10, y);
        touch(list, MotionEvent.ACTION_UP, width - 10, y);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, deletes);
        assertEquals(0, records.size());
        assertNull(dao.queryDateIntervalUserInfos("data_anna", "2024-05-01", "2024-05-01"));
    }
}
