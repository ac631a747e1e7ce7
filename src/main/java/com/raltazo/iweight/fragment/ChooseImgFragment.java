/*
 * Lets the user pick exactly two JPEG or PNG images from the device's media store, then opens
 * ShareStyle3Fragment with their paths and modification times. onCreateView builds the grid and
 * empty lists, and initData queries the media store on a background thread. That thread fills
 * pathList newest first and posts IMG_DATA to the handler, which dismisses the loading dialog and
 * then either refreshes the grid or leaves the screen when nothing was found. The adapter's
 * checkbox touch handler keeps checkedList, checkedCount, the title counter and the compare button
 * in step, capping the selection at two.
 */
package com.raltazo.iweight.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;

import java.util.ArrayList;

public class ChooseImgFragment extends Fragment implements View.OnClickListener {

    /**
     * Message code the loader thread posts when the query is done; onDestroyView removes any copy
     * still queued.
     */
    private static final int IMG_DATA = 0x110;
    private static final String TAG = ChooseImgFragment.class.getName();
    private GridView gridView;
    private ImageView back;
    private Button compare;
    private TextView title;

    /**
     * The same list object is handed to MyAdapter, so rows the loader adds appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<ImgInformation> pathList;
    /**
     * Kept in selection order: index 0 becomes img1 and index 1 becomes img2 in the bundle built
     * by onClick.
     */
    private ArrayList<ImgInformation> checkedList;
    private ProgressDialog progressDialog;
    private MyAdapter adapter;
    /**
     * Mirrors checkedList.size(); the touch handler changes both together and uses this value for
     * the title text.
     */
    private int checkedCount;

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment. The loader
     * thread's IMG_DATA result is handled there, so dialog and adapter calls stay on that thread.
     * A result that arrives after onDestroyView is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IMG_DATA && getView() != null) {
                progressDialog.dismiss();
                if (pathList.isEmpty()) {
                    Toast.makeText(getContext(), R.string.img_not_found, Toast.LENGTH_SHORT).show();
                    // With no matching images the chooser closes itself after the toast.
                    getActivity().onBackPressed();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_img, container, false);
        gridView = view.findViewById(R.id.gridView);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        compare = view.findViewById(R.id.compare_btn);
        compare.setOnClickListener(this);
        // Stays disabled until a second image is checked.
        compare.setEnabled(false);
        title = view.findViewById(R.id.checked_count);
        title.setText(getString(R.string.checked_img_count, 0));

        pathList = new ArrayList<>();
        checkedList = new ArrayList<>();
        adapter = new MyAdapter(pathList);
        gridView.setAdapter(adapter);
        initData();
        return view;
    }

    private void initData() {
        // When storage is not mounted, no dialog or loader is started and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getContext(), R.string.sdcard_disabled, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading));
        ContentResolver mContentResolver = getActivity().getContentResolver();
        new Thread() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The selection matches either MIME type, and sorting on DATE_MODIFIED descending
                // puts the newest image first in the grid.
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // Each row becomes one ImgInformation holding the DATA path and the DATE_MODIFIED
                // value unchanged.
                while (cursor.moveToNext()) {
                    Log.i(TAG, "cursor.getColumnCount():" + cursor.getColumnCount());
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    Log.i(TAG, "图片路径：" + path);
                    Log.i(TAG, "图片时间：" + time);
                    ImgInformation information = new ImgInformation();
                    information.path = path;
                    information.time = time;
                    pathList.add(information);
                }
                // The cursor is closed and the list complete before IMG_DATA is sent, so the
                // handler sees every row.
                cursor.close();
                handler.sendEmptyMessage(IMG_DATA);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.compare_btn:
                // Only acts with exactly two images chosen; any other count just falls through to
                // the log line.
                if (checkedList.size() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("img1", checkedList.get(0).path);
                    bundle.putLong("img1Time", checkedList.get(0).time);
                    bundle.putString("img2", checkedList.get(1).path);
                    bundle.putLong("img2Time", checkedList.get(1).time);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ShareStyle3Fragment fragment = ShareStyle3Fragment.newInstance(bundle);
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Pops the top back-stack entry before the new fragment is committed with its
                    // own entry, so it takes that entry's place rather than stacking above it.
                    fm.popBackStack();
                    transaction.replace(R.id.zh_share_fragment_contain, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                Log.d("TAG", "checked img: " + checkedList);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops an undelivered IMG_DATA so the handler cannot reach the dialog or adapter after
        // the view is gone.
        handler.removeMessages(IMG_DATA);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * No equals override, so checkedList.contains and remove match by object identity, which works
     * because the grid hands out the same instances from pathList.
     */
    private class ImgInformation {
        String path;
        long time;
    }

    class MyAdapter extends BaseAdapter {

        private ArrayList<ImgInformation> list;

        MyAdapter(ArrayList<ImgInformation> list) {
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
        @SuppressLint("ClickableViewAccessibility")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // View-holder reuse: a new cell is inflated and tagged only when none is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.choose_img_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may still show another image's tint and check state, so both are
            // reset from checkedList every time.
            if (checkedList.contains(getItem(position))) {
                holder.imageView.setColorFilter(Color.parseColor("#77000000"));
                holder.checkBox.setChecked(true);
            } else {
                holder.imageView.setColorFilter(null);
                holder.checkBox.setChecked(false);
            }
            Glide.with(getContext()).
                    load(list.get(position).path).into(holder.imageView);
            // Returning true consumes every touch event, so the checkbox never toggles on its own;
            // state changes only here, on ACTION_UP.
            holder.checkBox.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CheckBox checkBox = (CheckBox) v;
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        // The count is raised first and rolled back if it passes two: with two
                        // checked, it becomes 3, returns to 2 and the box is unchecked, leaving
                        // checkedList unchanged.
                        checkedCount++;
                        if (checkedCount > 2) {
                            checkedCount--;
                            checkBox.setChecked(false);
                        } else {
                            checkedList.add((ImgInformation) getItem(position));
                            title.setText(getString(R.string.checked_img_count, checkedCount));
                            holder.imageView.setColorFilter(Color.parseColor("#77000000"));
                        }
                        // Reaching the second selection enables compare.
                        if (checkedCount == 2) {
                            compare.setEnabled(true);
                        }
                    } else {
                        checkBox.setChecked(false);
                        // Any uncheck leaves fewer than two, so compare is disabled.
                        compare.setEnabled(false);
                        checkedList.remove(getItem(position));
                        checkedCount--;
                        title.setText(getString(R.string.checked_img_count, checkedCount));
                        holder.imageView.setColorFilter(null);
                    }
                }
                return true;
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }
}
