/*
 * Drives the app's screens under Robolectric through adding, editing and deleting family users and
 * setting a target, then checks what reached the local database, shared preferences, a connected
 * scale's binder and the test server. Each test starts Main with users built by AppTestSupport and
 * opens each next screen from the intent the previous one started. It fills forms with clicks and
 * with the wheel dialogs that choose drives, then hands each screen's result back to its caller
 * with result. The server is started once for the class, a scale service is made before each test,
 * and AppTestSupport.close runs after each.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.AppTestSupport.click;
import static com.raltazo.iweight.AppTestSupport.idle;
import static com.raltazo.iweight.AppTestSupport.main;
import static com.raltazo.iweight.AppTestSupport.nextStarted;
import static com.raltazo.iweight.AppTestSupport.open;
import static com.raltazo.iweight.AppTestSupport.page;
import static com.raltazo.iweight.AppTestSupport.popup;
import static com.raltazo.iweight.AppTestSupport.result;
import static com.raltazo.iweight.AppTestSupport.text;
import static com.raltazo.iweight.AppTestSupport.user;
import static com.raltazo.iweight.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.DAOUtils;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import server.AppServer;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/** Family users from Main: added from Home's user list or Me's Users, edited and deleted from Me's header, a target from Me. */
@RunWith(RobolectricTestRunner.class)
public class FamilyUsersTest {
    /**
     * Shared by every instance: JUnit builds a new instance for each test, so the email
     * initializer bumps this once per test, giving family1, family2 and so on.
     */
    private static int account;
    private static AppServer server;
    // the server outlives each test, and users go up to it: every test has its own account
    private final String email = "family" + ++account + "@test.example";
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Made anew in setUp before each test; only userAddedFromMeReachesHomeAndScale connects a
     * binder to it.
     */
    private WBYService scale;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() {
        scale = AppTestSupport.scale();
    }

    @After
    public void close() {
        AppTestSupport.close();
    }

    /** Turns the wheels of the dialog the row shows (wheel id, index, ...), then confirms it. */
    private static void choose(View row, int... wheels) {
        // The row's click opens its dialog, which getLatestDialog must then return, so nothing may
        // open another dialog in between.
        click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // wheels holds pairs of wheel id and index, so the loop steps by two; an odd count would
        // read past the end and throw. For example (R.id.wv_set_value_main, 122) turns the height
        // wheel to 162 cm.
        for (int i = 0; i < wheels.length; i += 2) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(wheels[i + 1]);
        }
        // Confirming puts the chosen values into the form's row, where value reads them back.
        click(dialog.findViewById(R.id.tv_pop_set_info_query));
    }

    private static String value(Activity activity, int row) {
        // The edit, add and target rows all keep their shown value in a child tv_my_value, so one
        // lookup serves them all.
        return text(activity.findViewById(row), R.id.tv_my_value);
    }

    // J16 from Home's user list a family member is added (name, sex, birthday, height) after the form's
    // checks, as the eighth user; a ninth is refused
    @Test
    public void familyMemberIsAdded() {
        // Seven users under one account, Tom first and Member1 to Member6 after, numbered 1 to 7,
        // so Ann becomes the eighth.
        UserInfo[] users = new UserInfo[7];
        for (int i = 0; i < users.length; i++) {
            users[i] = user(email, i == 0 ? "Tom" : "Member" + i, i + 1);
        }
        // Height unit 0 makes the height wheel count in centimetres from 40, as the 162cm check
        // shows.
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        MainActivity main = main(users);
        View home = view(main, HomeAdultFragment.class);
        // The title's left icon opens the user list popup, whose add item starts AddUserActivity.
        click(home.findViewById(R.id.iv_base_title_left));
        click(popup().findViewById(R.id.tv_pop_user_add));
        Intent started = nextStarted(main);
        AddUserActivity add = open(AddUserActivity.class, started);

        EditText name = add.findViewById(R.id.et_user_name);
        View ok = add.findViewById(R.id.btn_edit_user_query);
        // Each pair is a refused name and the toast it must raise: tom clashes with Tom despite
        // the case, and A fails the name check.
        for (Object[] refused : new Object[][]{{"tom", R.string.yonghuyicunzai}, {"A", R.string.user_name_error}}) {
            name.setText((String) refused[0]);
            click(ok);
            assertEquals(add.getString((int) refused[1]), ShadowToast.getTextOfLatestToast());
        }
        name.setText("Ann");
        click(add.findViewById(R.id.rb_act_edit_user_base_female));
        // The year wheel starts at 1920, so index 65 picks 1985; only the year is turned, and
        // month and day keep the form's values, which are stored as 1985-06-15.
        choose(add.findViewById(R.id.edit_user_item_birthday), R.id.wv_set_birth_year, 1985 - 1920);
        // Index 50 gives 90 cm, which the form refuses on confirm with the shengaobuzhunque toast
        // before anything is saved.
        choose(add.findViewById(R.id.edit_user_item_height), R.id.wv_set_value_main, 90 - 40);
        click(ok);
        assertEquals(add.getString(R.string.shengaobuzhunque), ShadowToast.getTextOfLatestToast());
        // Index 122 gives 162 cm, which passes and shows as 162cm in the row.
        choose(add.findViewById(R.id.edit_user_item_height), R.id.wv_set_value_main, 162 - 40);
        assertEquals("162cm", value(add, R.id.edit_user_item_height));
        click(ok);
        // Hands the add screen's result back to Main for the intent Main started, so the Home list
        // below can count Ann.
        result(main, started, add);

        UserInfo ann = DataUtils.getUserByName("Ann", email, dao.getUserList(email));
        // Sex 2 for the female button, the chosen birthday, 162 cm, and number 8 as the eighth
        // user.
        assertEquals(Arrays.asList(2, "1985-06-15", 162, 8), Arrays.asList(ann.getSex(), ann.getBirthday(), ann.getHeight(), ann.getNumber()));
        // Adding the user also creates the table that will hold her records.
        assertTrue(DAOUtils.tableIsExist(DatabaseManager.getInstance().openDatabase(), ann.getDataTableName()));
        // The new user becomes the current one.
        assertEquals("Ann", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        click(home.findViewById(R.id.iv_base_title_left));
        View list = popup();
        // Eight rows is as many as the list takes: the add below is refused with a toast.
        assertEquals(8, ((RecyclerView) list.findViewById(R.id.rv_pop_user_list)).getAdapter().getItemCount());
        click(list.findViewById(R.id.tv_pop_user_add));
        assertEquals(add.getString(R.string.cannot_add_more_user), ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // J16 a user added from Me's Users shows in Home's list and goes to the connected scale
    @Test
    public void userAddedFromMeReachesHomeAndScale() {
        MainActivity main = main(user(email, "Tom", 1));
        // Binds a connected scale so that the commands Main sends it can be read.
        WBYService.WBYBinder binder = AppTestSupport.connect(scale, "C1:00:00:00:00:03", "Swan");
        click(page(main, R.id.nav_my, MyFragment.class).findViewById(R.id.my_item_users));
        Intent managing = nextStarted(main);
        UserManageActivity manage = open(UserManageActivity.class, managing);
        click(manage.findViewById(R.id.btn_user_manage_add));
        Intent adding = nextStarted(manage);
        AddUserActivity add = open(AddUserActivity.class, adding);
        ((EditText) add.findViewById(R.id.et_user_name)).setText("Ann");
        click(add.findViewById(R.id.btn_edit_user_query));
        // Returns Add's result to UserManageActivity, then finishes that screen and returns its
        // result to Main, after which the last command sent is the user list.
        result(manage, adding, add);
        manage.finish();
        result(main, managing, manage);

        List<String> sent = binder.getSentCommands();
        // The last command must carry the account's whole stored list, Ann included, in the form
        // userInfoList2UserList gives.
        assertEquals("syncUserList " + DataUtils.userInfoList2UserList(dao.getUserList(email)), sent.get(sent.size() - 1));
        click(page(main, R.id.nav_home, HomeAdultFragment.class).findViewById(R.id.iv_base_title_left));
        // Tom and Ann.
        assertEquals(2, ((RecyclerView) popup().findViewById(R.id.rv_pop_user_list)).getAdapter().getItemCount());
    }

    // J17 Me's header opens the profile: sex, birthday, height, target in lb, athlete mode and a chosen photo, cropped round
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileIsEdited() throws Exception {
        // Weight unit 1 is pounds, as the 132.0lb check on the target row shows.
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 1);
        MainActivity main = main(user(email, "Tom", 1));
        View me = page(main, R.id.nav_my, MyFragment.class);
        click(me.findViewById(R.id.my_item_header));
        Intent started = nextStarted(main);
        EditUserActivity edit = open(EditUserActivity.class, started);
        // on the header's colour the chosen sex looks other than the one not chosen
        assertNotEquals(middle(edit, R.id.rb_act_edit_user_base_male), middle(edit, R.id.rb_act_edit_user_base_female));

        click(edit.findViewById(R.id.rb_act_edit_user_base_female));
        // Index 60 from 1920 gives 1980; month and day keep the form's values, stored here as
        // 1980-01-01.
        choose(edit.findViewById(R.id.edit_user_item_birthday), R.id.wv_set_birth_year, 1980 - 1920);
        // in ft-in, the English default: 5 ft 6 in
        choose(edit.findViewById(R.id.edit_user_item_height), R.id.wv_set_value_main, 5 - 1, R.id.wv_set_value_sub, 6);
        // The pound wheel starts at 22, so index 110 gives 132.0lb; it is stored in kilograms, as
        // the lb2kg(132) check shows.
        choose(edit.findViewById(R.id.edit_user_item_target), R.id.wv_set_value_main, 132 - 22);
        assertEquals("132.0lb", value(edit, R.id.edit_user_item_target));
        // Turns on athlete mode, which is saved as role 1.
        click(edit.findViewById(R.id.switch_athlete_mode));

        // Both permissions are granted up front, so the photo flow runs without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.civ_act_edit_user_base_photo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo));
        // The chooser's gallery item starts a pick for result, which the test answers with its own
        // file.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "gallery.png");
        // A 640×480 blue image, so the crop step starts from a source that is not square.
        write(picture, 640, 480);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // On the pick's result the screen starts a crop of the picked file, naming an output file
        // in EXTRA_OUTPUT.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        // the crop app writes the 300×300 square where it was told to
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        // The crop's result carries no data, so the screen must read the square from the output
        // file.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.civ_act_edit_user_base_photo)).getDrawable()).getBitmap();
        // The shown photo must be square, blue in the middle and transparent in the corner.
        assertRound(shown);
        click(edit.findViewById(R.id.btn_edit_user_query));
        result(main, started, edit);

        // Tom is the only user, so he is at index 0.
        UserInfo tom = dao.getUserList(email).get(0);
        // 5 ft 6 in is 152.4 + 15.24 = 167.64 cm, stored as 168; role 1 follows the athlete
        // switch.
        assertEquals(Arrays.asList(2, "1980-01-01", 168, 1), Arrays.asList(tom.getSex(), tom.getBirthday(), tom.getHeight(), tom.getRole()));
        assertEquals(DataUtils.lb2kg(132), tom.getTarget(), 0.01f);
        // The saved photo and Me's header both hold the round version.
        assertRound(tom.getPhoto());
        ImageView header = me.findViewById(R.id.iv_my_header_left);
        assertRound(((BitmapDrawable) header.getDrawable()).getBitmap());
        // Editing keeps the name.
        assertEquals("Tom", text(me, R.id.tv_my_header_title));
        // J41 the edited user goes up to the server's list without a new login
        AppTestSupport.await(() -> server.store().users(email).size() == 1);
        JsonObject up = server.store().users(email).get(0).getAsJsonObject();
        // The server's copy carries sex 0 for the same choice stored locally as 2, and the 168 cm
        // height.
        assertEquals(Arrays.asList(0, 168), Arrays.asList(up.get("sex").getAsInt(), up.get("height").getAsInt()));
    }

    /** The colour the form draws at the middle of a sex button's circle. */
    private static int middle(Activity form, int id) {
        View root = form.getWindow().getDecorView();
        // Draws the whole window into an ARGB bitmap; the calling test runs in NATIVE graphics
        // mode so real pixels are drawn.
        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        RadioButton button = form.findViewById(id);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // x is the button's left edge plus half its drawable's width and y its vertical middle, so
        // the point is the centre of the radio circle: a 48-pixel drawable at x 100 gives x 124.
        return shown.getPixel(at[0] + button.getButtonDrawable().getIntrinsicWidth() / 2, at[1] + button.getHeight() / 2);
    }

    private static void write(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Solid blue, so any crop of it is blue in the middle.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the blue stays exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A square blue photo with its corners cut away. */
    private static void assertRound(Bitmap photo) {
        // Square, with a blue centre and a fully transparent top-left pixel where the corner is
        // cut.
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertEquals(0, Color.alpha(photo.getPixel(0, 0)));
    }

    // J18 the edit screen's menu deletes the user on the server and here; the last remaining user becomes current
    @Test
    public void userIsDeleted() {
        List<UserInfo> users = Arrays.asList(user(email, "Tom", 1), user(email, "Ann", 2), user(email, "Bob", 3));
        // The server starts with the same three users, so its count can drop to two.
        server.store().syncUsers(email, new JsonParser().parse(DataUtils.getUserListStr(users)).getAsJsonArray());
        MainActivity main = main(users.toArray(new UserInfo[0]));
        View me = page(main, R.id.nav_my, MyFragment.class);
        // The header opens the current user, Tom, for editing.
        click(me.findViewById(R.id.my_item_header));
        Intent started = nextStarted(main);
        EditUserActivity edit = open(EditUserActivity.class, started);

        shadowOf(edit).clickMenuItem(R.id.menu_delete_user);
        // Lets the menu's confirmation dialog appear before it is read.
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Deletion finishes in the background; the screen finishing marks it done.
        AppTestSupport.await(edit::isFinishing);
        assertEquals(edit.getString(R.string.shanchuchenggong), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().users(email).size());
        assertFalse(dao.queryUserExist("Tom", email));
        // Tom's table, userTom1, is dropped with him.
        assertFalse(DAOUtils.tableIsExist(DatabaseManager.getInstance().openDatabase(), "userTom1"));
        assertEquals("Bob", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        // The users are renumbered: Bob moves from 3 to 2.
        assertEquals(2, DataUtils.getUserByName("Bob", email, dao.getUserList(email)).getNumber());
        result(main, started, edit);
        assertEquals("Bob", text(me, R.id.tv_my_header_title));
    }

    // J31 Me's target reminder stores the current user's target; the profile shows it
    @Test
    public void targetWeightIsSet() {
        MainActivity main = main(user(email, "Tom", 1));
        View me = page(main, R.id.nav_my, MyFragment.class);
        click(me.findViewById(R.id.my_item_reminder));
        MuBiaoActivity target = open(MuBiaoActivity.class, nextStarted(main));
        // The kilogram wheel starts at 10, so index 58 gives 68.0kg, which is saved to the
        // database at once, before the screen closes.
        choose(target.findViewById(R.id.mubiao_item_target), R.id.wv_set_value_main, 68 - 10);
        assertEquals("68.0kg", value(target, R.id.mubiao_item_target));
        assertEquals(68f, dao.getUserList(email).get(0).getTarget(), 0.01f);

        // The target screen is closed before Me's header is used again.
        target.finish();
        click(me.findViewById(R.id.my_item_header));
        EditUserActivity edit = open(EditUserActivity.class, nextStarted(main));
        assertEquals("68.0kg", value(edit, R.id.edit_user_item_target));
    }
}
