/*
 * Robolectric tests in the zh-rCN locale. They log in a user, store one weighing derived from a
 * scale algorithm result and start the main screen, then tap items of the Home header list. One
 * test opens the metric analysis screen. It checks the title, value, status and advice against
 * DataUtils' state and the resource arrays, draws the scale bar at a capped height to check where
 * labels land, and fake-drags the pager to the next metric. The other test opens the body-type
 * page and checks the user's type name and its highlight colour.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.drawnTexts;
import static com.raltazo.iweight.AppTestSupport.idle;
import static com.raltazo.iweight.AppTestSupport.nextStarted;
import static com.raltazo.iweight.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

/** A metric of Home opens its analysis; the body type opens the body-type page. In China, where advice is given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AnalysisDataActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();
    private MainActivity main;
    private UserInfo tom;
    /**
     * Expected values come from this stored reading, not from fixed numbers, so the assertions
     * follow whatever DataUtils derives.
     */
    private FatData reading;
    /**
     * Child positions pick the metric: 0 opens the body-type page, and 2 opens the body fat
     * analysis.
     */
    private RecyclerView head;

    /**
     * Runs once before any test of the class, so the server is shared across tests.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Tom's latest weighing, with body composition as the scale's algorithm gives it, on Home. */
    @Before
    public void setUp() {
        AppTestSupport.scale();
        tom = AppTestSupport.login(AppTestSupport.user("analysis@test.example", "Tom", 1));
        // DataUtils converts the user and the algorithm result into the FatData that Home shows.
        reading = DataUtils.algorithmInfo2FatData(tom, new AlgorithmInfo(820, 1, 500, null));
        // Saved before MainActivity starts, so Home has this reading when it first lays out.
        new UserInfosSQLiteDAO().saveData(tom, reading);
        main = AppTestSupport.startMain(new Intent(app, MainActivity.class)).get();
        head = main.findViewById(R.id.rv_home_head);
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    // J20 body fat on Home opens its analysis: value, status on its scale and advice; a swipe shows the next metric
    @Test
    public void metricOpensItsAnalysis() {
        click(head.getChildAt(2));
        // nextStarted takes the intent that main launched, and open checks that it targets the
        // expected class and builds that class.
        AnalysisDataActivity analysis = AppTestSupport.open(AnalysisDataActivity.class, nextStarted(main));
        Toolbar toolbar = analysis.findViewById(R.id.toolbar_base_activity);
        assertEquals(res.getString(R.string.BFR), toolbar.getTitle().toString());
        ViewPager pager = analysis.findViewById(R.id.viewpager_ad);
        // The pager keeps neighbouring pages as children too, so the visible page is found by its
        // name rather than by its child index.
        View page = shown(pager, toolbar);
        // The 1 is the same value the user was created with, so the state index matches what the
        // screen computed.
        int state = DataUtils.getBfrState(tom.getAge(), 1, reading.getBfr());
        assertEquals(res.getString(R.string.BFR) + " " + ParseData.keepDecimal(reading.getBfr(), 1) + "%", text(page, R.id.tv_ad_child_value));
        // One state index selects both the status and the advice, so the two arrays must stay
        // aligned.
        assertEquals(res.getStringArray(R.array.bfr_hint)[state], text(page, R.id.tv_ad_child_status));
        assertEquals(res.getStringArray(R.array.bfr_hint_sug)[state], text(page, R.id.tv_ad_child_suggest));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_suggest).getVisibility());
        // drawnTexts returns the strings drawn by the bar, and every status label must be among
        // them.
        List<String> scale = drawnTexts(page.findViewById(R.id.subsection_view));
        for (String status : res.getStringArray(R.array.bfr_hint)) {
            assertTrue(scale.contains(status));
        }
        // in a wrap-content place (at most 200 px high) the scale's status labels stay in its lower half
        View bar = page.findViewById(R.id.subsection_view);
        // The width is kept exact while the height is capped at 200 px, as a wrap_content parent
        // would allow.
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        // Robolectric's legacy canvas shadow records each drawn text with its coordinates.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).text.equals(res.getStringArray(R.array.bfr_hint)[0])) {
                // Larger y is lower on screen, so the first status label must sit below the bar's
                // midpoint.
                assertTrue(drawn.getDrawnTextEvent(i).y > bar.getHeight() / 2f);
            }
        }

        pager.beginFakeDrag();
        // A negative drag of 60% of the width passes the halfway point, so the pager settles on
        // the next page after idle.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle();
        // the metrics of the home list follow: muscle next
        assertEquals(3, pager.getCurrentItem());
        assertEquals(res.getString(R.string.ROM), toolbar.getTitle().toString());
        // shown is looked up again because the title and the kept pages have changed.
        assertEquals(res.getString(R.string.ROM) + " " + ParseData.keepDecimal(reading.getRom(), 1) + "%", text(shown(pager, toolbar), R.id.tv_ad_child_value));
    }

    // J21 the body index opens the body-type page with the user's type named and marked
    @Test
    public void bodyTypeIsMarked() {
        click(head.getChildAt(0));
        BodyTypeDirectionsActivity page = AppTestSupport.open(BodyTypeDirectionsActivity.class, nextStarted(main));
        int type = DataUtils.getBodyType(tom.getAge(), 1, reading.getBfr(), reading.getRom());
        String name = res.getStringArray(R.array.share_body_type)[type];
        assertEquals(res.getString(R.string.your_body_type, name), text(page.getWindow().getDecorView(), R.id.tv_body_type));
        RecyclerView types = page.findViewById(R.id.rv_body_type);
        // The child index equals the type index only while rows are laid out from position 0.
        TextView marked = types.getChildAt(type).findViewById(R.id.tv_body_type);
        assertEquals(name, marked.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.theme_color), marked.getCurrentTextColor());
    }

    /** The page of the metric the title names. */
    private static View shown(ViewPager pager, Toolbar toolbar) {
        // Returns the first child whose name text equals the toolbar title. Otherwise it throws,
        // so the failure names the missing title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tv_ad_child_name).equals(toolbar.getTitle().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + toolbar.getTitle());
    }
}
