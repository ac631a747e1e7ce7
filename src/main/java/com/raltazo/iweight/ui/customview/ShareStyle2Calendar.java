/*
 * Shows a swipeable month calendar made of a header with the year and month, a row of weekday
 * names starting on Sunday, and a three-page ViewPager whose pages hold the previous, current and
 * following months. The constructor inflates the layout, builds the weekday list and the three
 * month grids, and then wires the buttons and the pager. Only three grids exist. When a swipe
 * settles on an outer page, the month data moves one page over, the pager jumps back to the middle
 * page without animation, and the freed outer page is rebuilt one month further out. The calendar
 * field tracks the month shown on the middle page.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.entity.CalendarCellBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShareStyle2Calendar extends LinearLayout {

    private Button previous,next;
    private TextView dateText;
    private GridView gridWeek;
    private ViewPager calendarPager;
    /**
     * Each adapter stays bound to the same pager position (left, middle, right) while the months
     * it displays rotate through it.
     */
    private CalendarGridAdapter nowCalendarGridAdapter,prevCalendarGridAdapter,nextCalendarGridAdapter;
    private ArrayList<String> weekList;
    private ArrayList<GridView> gridViewList;
    /**
     * Month shown on the middle page; it moves by one month on each settled swipe and feeds the
     * header text and the listener.
     */
    private Calendar calendar=Calendar.getInstance();
    /**
     * Header format is a four-digit year, a dash and a two-digit month.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM", Locale.US);
    private OnMonthChangeListener onMonthChangeListener;

    /**
     * Called after a swipe has settled and the pages have been shifted, with the time of the new
     * middle month.
     */
    public interface OnMonthChangeListener{
        void onPreviousMonth(Date date);
        void onNextMonth(Date date);
    }

    public ShareStyle2Calendar(Context context) {
        this(context,null);
    }

    public ShareStyle2Calendar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * initView must run first because the later steps use the views it looks up, and initWeek must
     * run before initCalendarPager, which hands weekList to the weekday adapter.
     */
    public ShareStyle2Calendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initWeek();
        initCalendarPager();
        initEvent();
    }

    /**
     * These getters return adapters by page position, so after a swipe the same adapter holds a
     * different month than before.
     */
    public CalendarGridAdapter getNowCalendarGridAdapter() {
        return nowCalendarGridAdapter;
    }

    public CalendarGridAdapter getPrevCalendarGridAdapter() {
        return prevCalendarGridAdapter;
    }

    public CalendarGridAdapter getNextCalendarGridAdapter() {
        return nextCalendarGridAdapter;
    }

    /**
     * Sunday comes first to match initCalendar, which starts every grid row on a Sunday.
     */
    private void initWeek(){
        weekList=new ArrayList<>();
        weekList.add(getContext().getString(R.string.sunday));
        weekList.add(getContext().getString(R.string.monday));
        weekList.add(getContext().getString(R.string.tuesday));
        weekList.add(getContext().getString(R.string.wednesday));
        weekList.add(getContext().getString(R.string.thursday));
        weekList.add(getContext().getString(R.string.friday));
        weekList.add(getContext().getString(R.string.saturday));
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.share_style2_calendar_layout,this);
        previous=findViewById(R.id.previous);
        next=findViewById(R.id.next);
        dateText=findViewById(R.id.date);
        gridWeek=findViewById(R.id.week);
        calendarPager=findViewById(R.id.calendar_viewpager);
    }

    private void initCalendarPager(){
        // Each page works on its own clone so that adding or subtracting months never moves the
        // field that tracks the middle month.
        Calendar calendar=(Calendar)this.calendar.clone();
        GridView now=new GridView(getContext());
        now.setNumColumns(7);
        nowCalendarGridAdapter =new CalendarGridAdapter(getContext(),initCalendar(calendar),calendar);
        now.setAdapter(nowCalendarGridAdapter);

        calendar=(Calendar)this.calendar.clone();
        calendar.add(Calendar.MONTH,-1);
        GridView prev=new GridView(getContext());
        prev.setNumColumns(7);
        prevCalendarGridAdapter =new CalendarGridAdapter(getContext(),initCalendar(calendar),calendar);
        prev.setAdapter(prevCalendarGridAdapter);

        calendar=(Calendar)this.calendar.clone();
        calendar.add(Calendar.MONTH,1);
        GridView next=new GridView(getContext());
        next.setNumColumns(7);
        nextCalendarGridAdapter =new CalendarGridAdapter(getContext(),initCalendar(calendar),calendar);
        next.setAdapter(nextCalendarGridAdapter);

        // The list order is left, middle, right, so the current month sits at index 1.
        gridViewList=new ArrayList<>();
        gridViewList.add(prev);
        gridViewList.add(now);
        gridViewList.add(next);

        CalendarPagerAdapter calendarPagerAdapter =new CalendarPagerAdapter(gridViewList);
        calendarPager.setAdapter(calendarPagerAdapter);

        gridWeek.setAdapter(new WeekAdapter(getContext(),weekList));

        // Starting on the middle page leaves one page on each side to swipe to.
        calendarPager.setCurrentItem(1);

        dateText.setText(sdf.format(this.calendar.getTime()));
    }

    private void initEvent(){
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons only move the pager by one page; the month change happens in the
                // scroll-state handler once the page settles, the same as for a finger swipe.
                calendarPager.setCurrentItem(calendarPager.getCurrentItem()-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarPager.setCurrentItem(calendarPager.getCurrentItem()+1);
            }
        });

        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Only three pages exist: shift the months through them and jump back to the middle page
            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for IDLE lets the page swap happen after the scroll animation ends, so
                // the user does not see the content being replaced.
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    if(calendarPager.getCurrentItem()==0){
                        calendar.add(Calendar.MONTH,-1);
                        dateText.setText(sdf.format(calendar.getTime()));

                        // Contents move one page right: the right page takes the middle month and
                        // the middle page takes the left month. Doing this before the silent jump
                        // keeps the visible month unchanged when the pager returns to the middle.
                        nextCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(),nowCalendarGridAdapter.getCalendar());
                        nowCalendarGridAdapter.updateCalendar(prevCalendarGridAdapter.getCellBeanList(),prevCalendarGridAdapter.getCalendar());

                        // With three pages, size minus 2 is the middle index 1.
                        calendarPager.setCurrentItem(gridViewList.size()-2,false);

                        // The left page is then rebuilt one month earlier, so there is again a
                        // month to swipe back into.
                        Calendar calendar=prevCalendarGridAdapter.getCalendar();
                        calendar.add(Calendar.MONTH,-1);
                        prevCalendarGridAdapter.updateCalendar(initCalendar(calendar),calendar);

                        if(onMonthChangeListener!=null)
                            onMonthChangeListener.onPreviousMonth(ShareStyle2Calendar.this.calendar.getTime());
                    }
                    // This branch mirrors the one above: contents move one page left, the pager
                    // jumps back to the middle, and the right page is rebuilt one month later.
                    if(calendarPager.getCurrentItem()==gridViewList.size()-1){
                        calendar.add(Calendar.MONTH,1);
                        dateText.setText(sdf.format(calendar.getTime()));

                        prevCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(),nowCalendarGridAdapter.getCalendar());
                        nowCalendarGridAdapter.updateCalendar(nextCalendarGridAdapter.getCellBeanList(),nextCalendarGridAdapter.getCalendar());

                        calendarPager.setCurrentItem(1,false);

                        Calendar calendar=nextCalendarGridAdapter.getCalendar();
                        calendar.add(Calendar.MONTH,1);
                        nextCalendarGridAdapter.updateCalendar(initCalendar(calendar),calendar);

                        // The listener gets the field's time after it has moved, which is the
                        // newly shown month.
                        if(onMonthChangeListener!=null)
                            onMonthChangeListener.onNextMonth(ShareStyle2Calendar.this.calendar.getTime());
                    }
                }
            }
        });
    }


    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    // Six weeks of cells, starting on the Sunday on or before the first day of the month
    private ArrayList<CalendarCellBean> initCalendar(Calendar calendar){
        ArrayList<CalendarCellBean> cellBeanList=new ArrayList<>();

        // The argument is cloned, so the caller's calendar keeps its month.
        calendar =(Calendar) calendar.clone();
        calendar.set(Calendar.DAY_OF_MONTH,1);
        // DAY_OF_WEEK counts Sunday as 1. If the 1st falls on a Wednesday (4), the calendar steps
        // back 3 days to the preceding Sunday; if it falls on a Sunday, it steps back 0 days.
        calendar.add(Calendar.DAY_OF_MONTH,-(calendar.get(Calendar.DAY_OF_WEEK)-1));


        // 42 cells form six rows of seven, enough for any month, with days of the neighbouring
        // months filling both ends.
        while (cellBeanList.size()<42){
            CalendarCellBean cellBean=new CalendarCellBean();
            // Every cell starts with an empty user-info list.
            cellBean.setUserInfoList(new ArrayList<>());
            cellBean.setDate(calendar.getTime());
            cellBeanList.add(cellBean);
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }

        return cellBeanList;
    }

    /**
     * Renders the weekday names as fixed-height, centred white labels.
     */
    class WeekAdapter extends ArrayAdapter{

        WeekAdapter(@NonNull Context context, ArrayList<String> dayList) {
            // No layout resource is passed, because getView builds each TextView itself.
            super(context, 0, dayList);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled view is already a styled TextView, so only its text is replaced.
            if(convertView==null){
                Context context=parent.getContext();
                TextView textView=new TextView(context);
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#ffffffff"));

                DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
                // The row is 35 dp tall, converted to pixels for the current screen density.
                int height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35,displayMetrics);
                AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
                textView.setLayoutParams(params);

                textView.setGravity(Gravity.CENTER);

                convertView=textView;
            }
            String day=(String)getItem(position);
            ((TextView) convertView).setText(day);
            return convertView;
        }
    }

    /**
     * Serves the three prebuilt month grids as pages. The same GridView objects are added and
     * removed each time and are never recreated.
     */
    class CalendarPagerAdapter extends PagerAdapter{

        private ArrayList<GridView> list;

        CalendarPagerAdapter(ArrayList<GridView> list){
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own view, so identity is the match test.
            return view==object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The prebuilt grid for that position is attached and also returned as the page key.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(list.get(position));
        }
    }

}
