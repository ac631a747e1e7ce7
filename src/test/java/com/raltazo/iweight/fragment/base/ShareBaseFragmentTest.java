package com.raltazo.iweight.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.ShareActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.io.FileInputStream;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** J22: the latest result drawn as a picture and handed to the chosen platform. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBaseFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        ShareSDK.SHARED.clear();
    }

    @Test
    public void cardIsSharedAsPictureToChosenPlatform() throws Exception {
        UserInfo tom = new UserInfo("Tom", 30, "tom@test.example");
        tom.setSex(1);
        tom.setHeight(175);
        tom.setBirthday("1994-01-01");
        tom.setNumber(1);
        tom.setDataTableName("userTom1");
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        dao.saveUser(tom);
        FatData fatData = new FatData();
        fatData.setWeight(700);
        fatData.setBmi(22.9f);
        fatData.setDate("2024-03-04");
        fatData.setTime("08:00:00");
        dao.saveData(tom, fatData);
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, "tom@test.example");

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("SHARE_USER_NAME", "Tom")).setup().get();
        click(activity.findViewById(R.id.share_style1));
        View head = activity.findViewById(R.id.share_head);
        assertEquals(View.GONE, head.getVisibility());
        ViewGroup ways = activity.findViewById(R.id.share_way);
        assertEquals("Wechat", ((TextView) ways.getChildAt(0)).getText().toString());
        click(ways.getChildAt(0));

        // the head is part of the picture; the picture is the card as laid out
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(1, ShareSDK.SHARED.size());
        Map.Entry<String, Platform.ShareParams> shared = ShareSDK.SHARED.get(0);
        assertEquals("Wechat", shared.getKey());
        View card = activity.findViewById(R.id.share_card);
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(shared.getValue().getImagePath())) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertTrue(card.getHeight() > 0);
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getHeight(), picture.getHeight());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
