package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16: an account holds at most 8 users, so adding a ninth is refused and nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {
    private static final String EMAIL = "family@example.com";

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ninthUserIsRefused() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        for (int i = 1; i <= 8; i++) {
            UserInfo user = new UserInfo("member" + i, 30, EMAIL);
            user.setBirthday("1994-03-01");
            user.setHeight(170);
            user.setNumber(i);
            user.setDataTableName("usermember" + i + i);
            dao.saveUser(user);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("CURRENT_EMAIL", EMAIL).putExtra("REQUEST_CODE", 0);
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_user_name)).setText("Ninth");
        activity.findViewById(R.id.btn_edit_user_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.cannot_add_more_user), ShadowToast.getTextOfLatestToast());
        assertEquals(8, dao.getUserList(EMAIL).size());
        assertFalse(activity.isFinishing());
    }
}
