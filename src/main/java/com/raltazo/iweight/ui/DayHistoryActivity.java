/*
 * Loads one user's records for one day from the DAO into dayCodes; showRecords turns each record
 * into a list row and fills the detail list for the selected index. The selected index is shared
 * by the row adapter, which highlights it, by item clicks and by deletion, and loadRecords clamps
 * it whenever the count changes. A delete removes the local record, starts the server delete on a
 * background thread, sets the changed result, reloads, and closes the page once the day is empty.
 */
package com.raltazo.iweight.ui;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DetailDataAdapter;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.WriteLogHandler;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日历史：the records of one day (extras RECORD_DATA_TIME, the chart's "yyyy/MM/dd" label, and
 * USER_INFO, the user's name), the chosen record's values below. Swiping a record deletes it here
 * and on the server; the result then carries RECORD_DATA_CHANGED so the history reloads.
 */
public class DayHistoryActivity extends BaseActivity {
    private UserInfosSQLiteDAO dao;
    private UserInfo userInfo;
    private String email;
    private String date;
    private final ArrayList<UserCodes> dayCodes = new ArrayList<>();
    private final List<String> recordTexts = new ArrayList<>();
    private final ArrayList<ChildItem> detailItems = new ArrayList<>();
    private ArrayAdapter<String> recordAdapter;
    private DetailDataAdapter detailAdapter;
    private int selected;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chart labels days "yyyy/MM/dd"; records are stored under "yyyy-MM-dd".
        date = getIntent().getStringExtra("RECORD_DATA_TIME").replace("/", "-");
        setActTitle(date);
        dao = new UserInfosSQLiteDAO();
        email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        // USER_INFO here carries a name, not a UserInfo object, and the user is looked up within
        // the logged-in account.
        userInfo = dao.queryCurrentUser(getIntent().getStringExtra("USER_INFO"), email, false);

        SwipeMenuListView lvRecords = findViewById(R.id.lv_day_history);
        // Tints only the row at the selected index and sets every other row transparent, because
        // the list reuses row views.
        recordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recordTexts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(position == selected
                        ? ContextCompat.getColor(getContext(), R.color.theme_color_30) : Color.TRANSPARENT);
                return view;
            }
        };
        lvRecords.setAdapter(recordAdapter);
        lvRecords.setMenuCreator(menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            // The delete button is 54 dp wide, converted to pixels for this screen.
            deleteItem.setWidth(DensityUtils.dp2px(this, 54));
            deleteItem.setIcon(R.mipmap.delete_record_data);
            menu.addMenuItem(deleteItem);
        });
        lvRecords.setOnMenuItemClickListener((position, menu, index) -> {
            deleteRecord(position);
            return true;
        });
        // Selecting a record redraws all rows, so the highlight and the detail list change
        // together.
        lvRecords.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            showRecords();
        });
        RecyclerView rvDetail = findViewById(R.id.rv_day_history_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new DetailDataAdapter(this, detailItems);
        rvDetail.setAdapter(detailAdapter);
        loadRecords();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_day_history, parent, false);
    }

    private void loadRecords() {
        dayCodes.clear();
        dao.queryDatasOfDay(userInfo.getDataTableName(), date, dayCodes, 1);
        // Keeps the selected index inside the list after a reload: with 3 records and index 2,
        // deleting one gives min(2, 1) = 1; with none left, min gives -1 and max raises it to 0,
        // which matches no row.
        selected = Math.max(0, Math.min(selected, dayCodes.size() - 1));
        showRecords();
    }

    /**
     * A record's row shows its time, weight, BMI and body fat (the items without an icon); the
     * chosen record's other values are listed below it.
     */
    private void showRecords() {
        recordTexts.clear();
        detailItems.clear();
        for (int i = 0; i < dayCodes.size(); i++) {
            // Only the selected record adds to detailItems, so the detail list shows a single
            // record's values, or nothing when the day is empty.
            StringBuilder text = new StringBuilder(dayCodes.get(i).getFatData().getTime());
            for (ChildItem item : DataUtils.getRecordItems(dayCodes.get(i).getFatData(), userInfo, this)) {
                if (item.getIcon() == 0) {
                    text.append("   ").append(getString(item.getTitle())).append(' ').append(item.getValue()).append(item.getUnit());
                } else if (i == selected) {
                    detailItems.add(item);
                }
            }
            recordTexts.add(text.toString());
        }
        // Both adapters are backed by the lists rebuilt above, so notifying them is enough to
        // redraw.
        recordAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
    }

    private void deleteRecord(int position) {
        // The record is identified, both locally and on the server, by its date and time strings.
        FatData fatData = dayCodes.get(position).getFatData();
        dao.deleteSingleData(userInfo.getDataTableName(), fatData.getDate(), fatData.getTime());
        // The local delete stands whatever the server replies; the background thread only logs the
        // reply.
        deleteOnServer(fatData.getDate(), fatData.getTime());
        Intent intent = new Intent();
        intent.putExtra("RECORD_DATA_CHANGED", true);
        // Set before the reload, so the changed flag is still returned if the page finishes just
        // below.
        setResult(RESULT_OK, intent);
        loadRecords();
        // Nothing is left on this day, so the page closes with the result already set.
        if (dayCodes.isEmpty()) {
            finish();
        }
    }

    /**
     * POST weightdata/deleteSingleData (form: emailaddress, username, date, time), off the main
     * thread; only logged in and online. The reply ("success", or "none" for a record never
     * uploaded) is logged.
     */
    private void deleteOnServer(final String date, final String time) {
        // The name is read on the main thread before the background thread starts.
        final String name = userInfo.getName();
        // Not logged in (empty address) or offline: only the local delete takes place.
        if (TextUtils.isEmpty(email) || !NetUtils.isConnected(this)) {
            return;
        }
        new Thread(() -> {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("emailaddress", email));
            params.add(new BasicNameValuePair("username", name));
            params.add(new BasicNameValuePair("date", date));
            params.add(new BasicNameValuePair("time", time));
            HttpPost httpPost = new HttpPost(UrlConfig.DELETE_SINGLE_DATA_URL);
            try {
                // The form fields are URL-encoded as UTF-8 and sent with the shared client from
                // ConnectServer.
                httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response = ConnectServer.getHttpClient().execute(httpPost);
                WriteLogHandler.getInstance().writeLog("删除服务器单条数据:" + EntityUtils.toString(response.getEntity()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
