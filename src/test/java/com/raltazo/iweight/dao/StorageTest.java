/*
 * Robolectric tests of the app's SQLite storage through UserInfosSQLiteDAO, together with
 * DataUtils' unit conversion and user matching. Before each test a fresh UserInfosSQLiteOpenHelper
 * is registered with DatabaseManager, and after it that helper is closed. The tests that check
 * tables directly open the database through the same manager. Users come from AppTestSupport as
 * 175 cm men with a data table named from "user", the name and the number. Weights are stored in
 * kg × 10, so 700 means 70 kg.
 */
package com.raltazo.iweight.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/** Measurements and users in the app's SQLite database (UserInfosSQLiteDAO) with DataUtils. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private static final String EMAIL = "tom@test.example";
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Replaced before each test and closed after it.
     */
    private UserInfosSQLiteOpenHelper helper;

    @Before
    public void openDatabase() {
        helper = new UserInfosSQLiteOpenHelper(context);
        // Registers the helper with the DatabaseManager singleton that the table checks below open
        // the database through.
        DatabaseManager.initializeInstance(helper);
    }

    @After
    public void closeDatabase() {
        helper.close();
    }

    private static UserInfo user(String name, int number) {
        return AppTestSupport.user(EMAIL, name, number);
    }

    /**
     * Builds an unsaved weighing with weight in kg × 10 and adc as its impedance, where 0 means
     * none. Date and time may stay null where the weighing is never stored.
     */
    private static FatData reading(float weight, int adc, String date, String time) {
        FatData fatData = new FatData();
        fatData.setWeight(weight);
        fatData.setAdc(adc);
        fatData.setDate(date);
        fatData.setTime(time);
        return fatData;
    }

    // J23 history averages per day, week, month and year; readings of 0 are left out of a mean
    @Test
    public void averagesAreGroupedByPeriod() {
        UserInfo tom = user("Tom", 1);
        dao.saveUser(tom);
        // Two weighings share 2024-03-04: weights 700 and 720 average to 710, and body fats 20 and
        // 22 average to 21. The 03-06 weighing has no body fat.
        FatData first = reading(700, 500, "2024-03-04", "08:00:00");
        first.setBfr(20);
        FatData second = reading(720, 500, "2024-03-04", "20:00:00");
        second.setBfr(22);
        for (FatData fatData : Arrays.asList(first, second, reading(740, 0, "2024-03-06", "08:00:00"),
                reading(760, 0, "2024-04-10", "08:00:00"))) {
            dao.saveData(tom, fatData);
        }
        String table = tom.getDataTableName();
        List<UserCodes> days = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_DAY);
        assertEquals(3, days.size());
        assertEquals("2024/03/04", days.get(0).getFatData().getDate());
        assertEquals(710f, days.get(0).getFatData().getWeight(), 0.001f);
        assertEquals(21f, days.get(0).getFatData().getBfr(), 0.001f);
        // Index 1 is 2024-03-04's successor, 03-06, whose only weighing carries no body fat, so
        // its mean stays 0.
        assertEquals(0f, days.get(1).getFatData().getBfr(), 0f);
        // The week of Monday 03/04 holds 700, 720 and 740, which average to 720. April's month
        // holds only 760.
        List<UserCodes> weeks = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_WEEK);
        assertEquals("03/04-03/10", weeks.get(0).getFatData().getDate());
        assertEquals(720f, weeks.get(0).getFatData().getWeight(), 0.001f);
        List<UserCodes> months = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_MONTH);
        assertEquals("2024/04", months.get(1).getFatData().getDate());
        assertEquals(760f, months.get(1).getFatData().getWeight(), 0.001f);
        List<UserCodes> years = dao.getDataAvg(table, UserInfosSQLiteDAO.AvgType.TYPE_YEAR);
        assertEquals(1, years.size());
        // The year mean is over the four weighings, (700 + 720 + 740 + 760) / 4 = 730. It is not
        // the mean of the daily averages, which would be about 736.7.
        assertEquals(730f, years.get(0).getFatData().getWeight(), 0.001f);
        // getMaxData picks the heaviest stored weighing, 760.
        assertEquals(760f, dao.getMaxData(table).getFatData().getWeight(), 0.001f);
    }

    // J23 the same week number of two years gives two weeks; a week across the new year is one
    @Test
    public void weeksOfEachYearAreAveragedApart() {
        UserInfo tom = user("Tom", 1);
        dao.saveUser(tom);
        // 2023-03-06 and 2024-03-04 are both Mondays of the same calendar week in their years.
        // 2024-12-31 and 2025-01-02 fall in a single Monday-to-Sunday week.
        for (FatData fatData : Arrays.asList(reading(700, 0, "2023-03-06", "08:00:00"), reading(720, 0, "2024-03-04", "08:00:00"),
                reading(740, 0, "2024-12-31", "08:00:00"), reading(760, 0, "2025-01-02", "08:00:00"))) {
            dao.saveData(tom, fatData);
        }
        List<UserCodes> weeks = dao.getDataAvg(tom.getDataTableName(), UserInfosSQLiteDAO.AvgType.TYPE_WEEK);
        // Three weeks result: the two March weeks stay apart by year, and the year-end pair forms
        // one week.
        assertEquals(3, weeks.size());
        assertEquals("03/06-03/12", weeks.get(0).getFatData().getDate());
        assertEquals(700f, weeks.get(0).getFatData().getWeight(), 0.001f);
        assertEquals("03/04-03/10", weeks.get(1).getFatData().getDate());
        assertEquals(720f, weeks.get(1).getFatData().getWeight(), 0.001f);
        // The year-end week is labelled by its Monday and Sunday across the new year, and it
        // averages (740 + 760) / 2 = 750.
        assertEquals("12/30-01/05", weeks.get(2).getFatData().getDate());
        assertEquals(750f, weeks.get(2).getFatData().getWeight(), 0.001f);
    }

    // J41 J22 a user with weighings comes back with the latest weighing that login stored on him
    @Test
    public void userComesBackWithHisLatestWeighing() {
        UserInfo tom = user("Tom", 1);
        dao.saveUser(tom);
        FatData fatData = reading(700, 500, "2024-03-04", "08:00:00");
        fatData.setBfr(20);
        dao.saveData(tom, fatData);
        // The newest row of Tom's table is copied onto his user row, as login does. getCurrentUser
        // then returns the weight in kg (700 → 70), together with that weighing's body fat and
        // date.
        dao.updateOneUserInfosbyUserCodes(dao.getLastUserCodes(tom.getDataTableName()), EMAIL, "Tom");
        UserInfos current = dao.getCurrentUser("Tom", EMAIL);
        assertEquals(70f, current.getWeight(), 0.001f);
        assertEquals(20f, current.getBfr(), 0.001f);
        assertEquals("2024-03-04", current.getDate());
    }

    // J30 a weight shown in kg, lb, st:lb and jin, and typed values turned back into kg
    @Test
    public void weightIsConvertedToTheUsersUnit() {
        // 700 tenths is 70 kg, shown in the unit the byte selects. 0 gives kg. 1 gives lb, about
        // 154.3. 2 gives st:lb, since 154.3 lb = 11 st and 0.3 lb. 3 gives jin, at 2 per kg.
        assertEquals("70.0kg", DataUtils.getWeightStr(700, (byte) 0, null, context));
        assertEquals("154.3lb", DataUtils.getWeightStr(700, (byte) 1, null, context));
        assertEquals("11:0.3st", DataUtils.getWeightStr(700, (byte) 2, null, context));
        assertEquals("140.0jin", DataUtils.getWeightStr(700, (byte) 3, null, context));
        assertEquals(70f, DataUtils.getKgWeight(reading(700, 0, null, null)), 0.001f);
        // getWeightToKg parses typed text in the same units back to 70 kg, including the st:lb
        // form "11:0.3".
        assertEquals(70f, DataUtils.getWeightToKg(1, "154.3", 1), 0.001f);
        assertEquals(70f, DataUtils.getWeightToKg(2, "11:0.3", 1), 0.001f);
        assertEquals(70f, DataUtils.getWeightToKg(3, "140", 1), 0.001f);
        // 220 lb × 0.4536 ≈ 99.79, which rounds to the expected 99.8 kg.
        assertEquals(99.8f, DataUtils.lb2kg(220), 0.001f);
    }

    // J10 a weighing belongs to the user when within 2 kg and, if both have impedance, 20 ohm
    @Test
    public void weighingMatchesTheUser() {
        UserInfo tom = user("Tom", 1);
        tom.setFatData(reading(700, 500, null, null));
        // 715 differs by 1.5 kg and 515 by 15 Ω from Tom's 700 and 500, so it matches. 680 is
        // exactly 2 kg lighter and has no impedance, so only the weight counts, and the limit is
        // inclusive.
        assertTrue(DataUtils.isUserMatch(tom, reading(715, 515, null, null), false));
        assertTrue(DataUtils.isUserMatch(tom, reading(680, 0, null, null), false));
        // 730 is 3 kg off, and 530 is 30 Ω off. Either alone rejects the weighing.
        assertFalse(DataUtils.isUserMatch(tom, reading(730, 500, null, null), false));
        assertFalse(DataUtils.isUserMatch(tom, reading(700, 530, null, null), false));
        // With the third argument true, even an identical weighing does not match.
        assertFalse(DataUtils.isUserMatch(tom, reading(700, 500, null, null), true));
        tom.setFatData(new FatData());
        // A user whose stored weighing is empty matches any weighing, here 90 kg at 300.
        assertTrue(DataUtils.isUserMatch(tom, reading(900, 300, null, null), false));
    }

    // J16 J18 at most 8 users an account, each numbered 1-8 with its own data table
    @Test
    public void usersAreLimitedToEight() {
        // Nine users arrive from the server, one more than an account may hold.
        List<UserInfos> server = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            UserInfos userInfos = new UserInfos();
            userInfos.setName("Kid " + i);
            userInfos.setEmail(EMAIL);
            userInfos.setHeight(120);
            userInfos.setBirthday("2015-01-01");
            server.add(userInfos);
        }
        // Only eight users are stored, and the call returns the eighth one's name.
        assertEquals("Kid 8", dao.updateUserInfosBySync(server, EMAIL, dao));
        List<UserInfo> users = dao.getUserList(EMAIL);
        assertEquals(8, users.size());
        // The third user, "Kid 3", gets number 3 and the table userKid33.
        assertEquals("userKid33", users.get(2).getDataTableName());
        assertEquals(3, users.get(2).getNumber());
        assertEquals(8, dao.getUserNumberLimit8(EMAIL));

        // Deleting Kid 3 drops his table, and renumbering from 3 gives the next user number 3. Kid
        // 4's table keeps its name userKid44 through the renumbering.
        dao.deleteUser(users.get(2));
        dao.updateUsersNumber(EMAIL, 3);
        assertEquals(8, dao.getUserNumberLimit8(EMAIL));
        assertEquals(3, dao.getUserList(EMAIL).get(2).getNumber());
        assertFalse(DAOUtils.tableIsExist(DatabaseManager.getInstance().openDatabase(), "userKid33"));
        assertTrue(DAOUtils.tableIsExist(DatabaseManager.getInstance().openDatabase(), "userKid44"));
        // Once number 1 is freed by deleting Kid 1, getUserNumberLimit8 gives 1.
        dao.deleteUser(users.get(0));
        assertEquals(1, dao.getUserNumberLimit8(EMAIL));
    }
}
