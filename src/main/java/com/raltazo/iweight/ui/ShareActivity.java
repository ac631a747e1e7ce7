package com.raltazo.iweight.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.SelectShareStyleFragment;

/**
 * 分享：holds the share fragments in zh_share_fragment_contain, starting with the style menu for
 * the user in extra SHARE_USER_NAME. The style fragments replace one another there on the back
 * stack, so back returns to the menu and then closes the page.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.zh_share_fragment_contain, SelectShareStyleFragment.newInstance(
                            getIntent().getStringExtra(SelectShareStyleFragment.SHARE_USER_NAME)))
                    .commit();
        }
    }
}
