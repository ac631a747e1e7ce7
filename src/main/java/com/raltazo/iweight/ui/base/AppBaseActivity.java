/*
 * Template for account pages. onCreate puts the subclass layout into the shared top bar frame,
 * then calls initView, initListener and initData strictly in that order, so listeners can rely on
 * views and data loading can rely on both. mHandler runs uiHandlerMessage on the main thread for
 * messages sent from any thread.
 */
package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

/**
 * 账户页面的模板基类：顶部栏（返回、标题 mTvTopTitle）下放 getLayoutId() 的布局，
 * 然后依次 initView、initListener、initData；消息交给 uiHandlerMessage 在主线程处理
 */
public abstract class AppBaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected TextView mTvTopTitle;
    /**
     * The handler is tied to the main looper, so messages sent from worker threads are handled on
     * the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            uiHandlerMessage(msg);
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void uiHandlerMessage(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This is an overridable hook, run before the layout is set.
        initWindows();
        setContentView(R.layout.activity_app_base);
        ViewGroup content = findViewById(R.id.fl_app_base_content);
        // With attachToRoot set to true, the page layout is added straight into the content frame.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        mTvTopTitle = findViewById(R.id.tv_app_base_title);
        findViewById(R.id.tv_app_base_back).setOnClickListener(v -> finish());
        initView();
        initListener();
        initData();
    }

    /**
     * 窗口设置：the keyboard stays hidden until a field is tapped.
     */
    protected void initWindows() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 隐藏软键盘
     */
    protected void onTriggerHideKeyBoard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, there is no window token to hide the keyboard from.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
