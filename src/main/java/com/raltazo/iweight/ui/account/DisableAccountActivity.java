/*
 * Lets the user pick a deactivation reason and type extra text, then passes both to the
 * confirmation screen. initData builds six reasons with type codes 100 to 105 and hands them to
 * DisableAccountWhereforeAdapter, which holds the selected index. onClick reads that index,
 * composes the feedback text and starts DisableAccountOkActivity for a result. When that screen
 * returns RESULT_OK, this activity finishes too.
 */
package com.raltazo.iweight.ui.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DisableAccountActivity extends AppBaseActivity implements View.OnClickListener, DisableAccountWhereforeAdapter.OnItemClickListener {

    private RecyclerView rv_stop_user_wherefore;
    private EditText et_disable_account_wherefore_data;
    private Button btn_disable_account_ok;
    private List<DisableAccountWhereforeBean> mList;
    private DisableAccountWhereforeAdapter mAdapter;
    private String mData;
    /**
     * Request code that onActivityResult matches to recognise the confirmation screen's reply.
     */
    private static int DISABLE_ACCOUNT = 0x002;
    /**
     * Extra keys shared with DisableAccountOkActivity, which reads the values back under the same
     * names.
     */
    public static final String DISABLE_ACCOUNT_TYPE = "type";
    public static final String DISABLE_ACCOUNT_DATA = "data";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disable_account;
    }

    @Override
    protected void initView() {
        et_disable_account_wherefore_data = (EditText) findViewById(R.id.et_disable_account_wherefore_data);
        btn_disable_account_ok = (Button) findViewById(R.id.btn_disable_account_ok);
        rv_stop_user_wherefore = (RecyclerView) findViewById(R.id.rv_stop_user_wherefore);
        rv_stop_user_wherefore.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initListener() {
        btn_disable_account_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(getString(R.string.account_security_deactivate_account));
        }
        mList = new ArrayList<>();
        mList.add(new DisableAccountWhereforeBean(100, getString(R.string.account_security_deactivate_account_r1)));
        mList.add(new DisableAccountWhereforeBean(101, getString(R.string.account_security_deactivate_account_r2)));
        mList.add(new DisableAccountWhereforeBean(102, getString(R.string.account_security_deactivate_account_r3)));
        mList.add(new DisableAccountWhereforeBean(103, getString(R.string.account_security_deactivate_account_r4)));
        mList.add(new DisableAccountWhereforeBean(104, getString(R.string.account_security_deactivate_account_r5)));
        mList.add(new DisableAccountWhereforeBean(105, getString(R.string.account_security_deactivate_account_r6)));
        // The adapter starts with the last entry selected, so without a tap the reason sent is the
        // one with type 105.
        mAdapter = new DisableAccountWhereforeAdapter(mContext, mList, this);
        rv_stop_user_wherefore.setAdapter(mAdapter);

        // Fixed prefix for the feedback text built in onClick.
        mData = "注销账户:";
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_disable_account_ok:
                String otherWherefore = et_disable_account_wherefore_data.getText().toString().trim();
                // Index 0 is used only if the adapter was never created; otherwise the adapter's
                // current selection is used.
                int select = 0;
                if (mAdapter != null) {
                    select = mAdapter.getSelectOk();
                }
                DisableAccountWhereforeBean bean = mList.get(select);
                // The free text is trimmed first. For example, with the reason name R and the box
                // holding "  slow  ", data becomes the prefix followed by "R:slow".
                String data = mData + bean.getName() + ":" + otherWherefore;
                Intent intent = new Intent(mContext, DisableAccountOkActivity.class);
                intent.putExtra(DISABLE_ACCOUNT_TYPE, mList.get(select).getType());
                intent.putExtra(DISABLE_ACCOUNT_DATA, data);
                startActivityForResult(intent, DISABLE_ACCOUNT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The adapter has already stored the tapped position before calling here, so this only
        // needs to call the base class's onTriggerHideKeyBoard.
        onTriggerHideKeyBoard();
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // Panning keeps the focused reason box in view above the keyboard instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == DISABLE_ACCOUNT) {
            // Any other result code, such as one from backing out, leaves this screen open so
            // another reason can be picked.
            if (resultCode == RESULT_OK) {
                //关闭
                finish();
            }
        }
    }

}
