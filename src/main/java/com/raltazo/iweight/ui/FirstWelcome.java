/*
 * Shows a full-screen onboarding pager of four banner images with one indicator dot per page.
 * NavigationPageAdapter builds an ImageView per page and loads the banner with Glide.
 * NavigationPageChangeListener moves the enabled dot and shows the enter button only on the last
 * page. That button sets RESULT_OK and finishes, and the back key is ignored.
 */
package com.raltazo.iweight.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;

/**
 * Application first welcome page, showing the navigation banners in a view pager.
 */
public class FirstWelcome extends AppCompatActivity {

    /**
     * Hidden in onCreate and shown only while the last page is selected.
     */
    private Button experienceBtn;

    // page resource image id
    private int[] pageViewResId = {R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3, R.drawable.banner_4};

    private LinearLayout pointGroup;
    /**
     * The one dot that is enabled; the listener disables it before enabling the new page's dot, so
     * only one is enabled at a time.
     */
    private View currentPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout draws under a transparent status bar; on older versions
        // the window is set to full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.firstwelcome_baseview);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        pointGroup = findViewById(R.id.point_group);
        experienceBtn = findViewById(R.id.experience_btn);
        // init view
        experienceBtn.setVisibility(View.GONE);
        pointGroup.removeAllViews();
        // Dot size comes from a text-size dimension: a value of 20px gives 10x10 dots with a 20px
        // right margin.
        int spaceDelta = (int)getResources().getDimension(R.dimen.textsize_welcome_btns_text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(spaceDelta / 2, spaceDelta / 2);
        // The same LayoutParams object is shared by every dot added below.
        layoutParams.setMargins(0, 0, spaceDelta, 0);

        // one indicator point per page
        for (int viewRes : pageViewResId) {
            View point = new View(this);
            point.setLayoutParams(layoutParams);
            point.setBackground(getResources().getDrawable(R.drawable.point_bg));
            point.setEnabled(false);
            pointGroup.addView(point);
        }

        // The first dot is enabled here because the listener is not called for the page shown when
        // the adapter is first set.
        currentPoint = pointGroup.getChildAt(0);
        currentPoint.setEnabled(true);
        // viewpager display content config
        mViewPager.setAdapter(new NavigationPageAdapter());
        mViewPager.addOnPageChangeListener(new NavigationPageChangeListener());

        // bottom button configuration
        // The button is the only way to close this screen, and the caller receives RESULT_OK.
        experienceBtn.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * The empty body, with no super call, makes the back key do nothing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Application new function navigation view pager adapter.
     */
    class NavigationPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The array length sets the page count, so positions given to instantiateItem always
            // index the array.
            return pageViewResId.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view uses the application context, while Glide is bound to the activity, so
            // image loads follow the activity's lifecycle.
            ImageView view = new ImageView(getApplicationContext());
            view.setScaleType(ImageView.ScaleType.FIT_START);
            Glide.with(FirstWelcome.this).load(pageViewResId[position]).into(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same ImageView that instantiateItem returned as the page key.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself as the key, so identity comparison matches
            // each page to its view.
            return view == o;
        }
    }

    class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // With four banners the button appears on position 3 and hides again on swiping back
            // to an earlier page.
            if (position == (pageViewResId.length - 1)) {
                experienceBtn.setVisibility(View.VISIBLE);
            } else {
                experienceBtn.setVisibility(View.GONE);
            }
            currentPoint.setEnabled(false);
            currentPoint = pointGroup.getChildAt(position);
            currentPoint.setEnabled(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
