/*
 * Robolectric tests drive the home screen's account tab against a local ApiServer, through helpers
 * inherited from AppTestBase. Each test starts the app and opens screens from the tab. It types
 * into fields, clicks, and checks toasts. Checks made on the device are asserted at once, while
 * server answers are awaited with waitUntil. Login state survives startApp, so a second startApp
 * stands for an app restart. serverUser reads what the server stored by logging in through
 * UserApi. returnTo must follow a closed screen so the tab refreshes.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavel.jyjpsy.api.UserApi;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.ui.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.imageio.ImageIO;

import server.ApiServer;

/** What the account tab offers: login, logout, registering, password, phone and profile. */
public class AccountTest extends AppTestBase {

    @Test
    public void loginIsRememberedAcrossStartsAndLogoutClearsIt() {
        // A fresh start shows the logged-out block, hides logout and shows the anonymous avatar
        // resource.
        HomeActivity home = startApp();
        View tab = accountTab(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llUnLogged).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btnLogout).getVisibility());
        ImageView avatar = tab.findViewById(R.id.ivIcon);
        assertEquals(R.drawable.anonymous, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Passing true makes submitLogin tick the remember box before logging in.
        Activity login = submitLogin(home, "alice", "alice123", true);
        waitUntil(login::isFinishing);
        assertEquals(string(R.string.login_success), toast());
        assertTrue(AppConfig.getToken(false).length() > 0);

        // Restarts the app; the remembered user's greeting shows "Alice", not the typed id
        // "alice".
        home = startApp();
        tab = accountTab(home);
        assertEquals(string(R.string.hello_user, "Alice"), text(tab, R.id.tvName));
        TextView bind = tab.findViewById(R.id.tvBindMobile);
        assertEquals(string(R.string.change_bind_mobile), bind.getText().toString());
        // A user with a bound phone sees the "change" label in black. The bind test shows the
        // orange label of a user without a phone.
        assertEquals(home.getColor(R.color.black), bind.getCurrentTextColor());

        click(tab.findViewById(R.id.btnLogout));
        assertEquals(string(R.string.logout_success), toast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llUnLogged).getVisibility());
        // Logout clears the stored token, and after the next start there is no current user
        // either.
        assertNull(AppConfig.getToken(false));
        startApp();
        assertNull(User.getCurrentUser());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordAndForgetsUnticked() {
        HomeActivity home = startApp();
        // An empty password is refused on the device, so the toast is asserted without waiting.
        Activity login = submitLogin(home, "alice", "", false);
        assertEquals(string(R.string.wraning_userid_pwd_not_null), toast());
        login = submitLogin(home, "alice", "wrong-pw", false);
        // A wrong password is refused by the server, so the test waits for the message, and the
        // login screen stays open.
        waitUntil(() -> "Wrong user ID or password".equals(toast()));
        assertFalse(login.isFinishing());

        // Without the remember tick the login holds for this run but is gone after restart.
        login = submitLogin(home, "bob_88", "bob456", false);
        waitUntil(login::isFinishing);
        assertEquals(string(R.string.hello_user, "Bob"), text(returnTo(home), R.id.tvName));
        startApp();
        assertNull(User.getCurrentUser());
    }

    @Test
    public void registerFromAgreementLogsInAndShowsSuccessLine() throws Exception {
        HomeActivity home = startApp();
        Activity register = openRegister(home);
        // The agreement screen shows the asset file's text exactly, read as UTF-8.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/user_agreement.txt")), "UTF-8"),
                text(register.getWindow().getDecorView(), R.id.tvAgreement));
        click(register.findViewById(R.id.btnAgree));
        View normal = register.findViewById(R.id.llNormalRegister);
        type(normal, R.id.etUserId, "bob_88");
        type(normal, R.id.etPassword, "bob4567");
        type(normal, R.id.etConfirmPassword, "bob4567");
        click(register.findViewById(R.id.btnRegister));
        // "bob_88" already exists on the server, so the refusal comes back asynchronously.
        waitUntil(() -> "This user ID is already registered".equals(toast()));
        type(normal, R.id.etUserId, "acct_carol");
        type(normal, R.id.etPassword, "carol123");
        type(normal, R.id.etConfirmPassword, "carol124");
        click(register.findViewById(R.id.btnRegister));
        // The mismatch is caught on the device, so no wait is needed.
        assertEquals("The passwords don't match", toast());
        type(normal, R.id.etConfirmPassword, "carol123");
        click(register.findViewById(R.id.btnRegister));
        waitUntil(register::isFinishing);
        assertEquals(string(R.string.register_success), toast());

        // The register screen's result must reach home before returnTo, or the success line stays
        // hidden. The greeting shows the id because no nickname was set.
        resultOf(register, home);
        View tab = returnTo(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvRegisterSuccess).getVisibility());
        assertEquals(string(R.string.hello_user, "acct_carol"), text(tab, R.id.tvName));
        assertEquals("acct_carol", serverUser("acct_carol", "carol123").getString("userid"));
    }

    @Test
    public void registerByPhoneWithTheSentCode() throws Exception {
        HomeActivity home = startApp();
        Activity register = openRegister(home);
        click(register.findViewById(R.id.btnAgree));
        click(register.findViewById(R.id.tvMobileRegister));
        View mobile = register.findViewById(R.id.llMobileRegister);
        TextView sendCode = mobile.findViewById(R.id.btnSendVerificationCode);
        // A 7-digit number is rejected on the device before any code is sent.
        type(mobile, R.id.etMobileNum, "1390001");
        click(sendCode);
        assertEquals("Enter an 11-digit mobile number", toast());

        String phone = "13900010001";
        type(mobile, R.id.etMobileNum, phone);
        click(sendCode);
        // Sending starts a countdown whose first shown value is 59 seconds, with the button
        // disabled meanwhile.
        waitUntil(() -> ("59" + string(R.string.second)).equals(sendCode.getText().toString()));
        assertFalse(sendCode.isEnabled());
        type(mobile, R.id.etPassword, "phone123");
        type(mobile, R.id.etConfirmPassword, "phone123");
        String code = ApiServer.lastSmsCode(phone);
        // Picks a code sure to differ from the sent one: if the server sent "123456" the test
        // types "654321", otherwise "123456".
        type(mobile, R.id.etVerification, code.equals("123456") ? "654321" : "123456");
        click(register.findViewById(R.id.btnRegister));
        waitUntil(() -> "Wrong verification code".equals(toast()));

        type(mobile, R.id.etVerification, code);
        click(register.findViewById(R.id.btnRegister));
        waitUntil(register::isFinishing);
        resultOf(register, home);
        View tab = returnTo(home);
        assertEquals(string(R.string.change_bind_mobile), text(tab, R.id.tvBindMobile));
        assertEquals(phone, serverUser(phone, "phone123").getString("phonenum"));
    }

    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() {
        HomeActivity home = startApp();
        // The user is registered straight through UserApi and then logged in with remember ticked.
        loggedInNewUser(home, "acct_dave", "dave123");
        click(accountTab(home).findViewById(R.id.tvModifyPassword));
        Activity change = launch(home);
        type(change, R.id.etNewPassword, "dave456");
        type(change, R.id.etConfirmNewPassword, "dave456");
        type(change, R.id.etOldPassword, "dave999");
        click(change.findViewById(R.id.btnSubmit));
        // The server, not the device, rejects the wrong old password "dave999".
        waitUntil(() -> "The old password is wrong".equals(toast()));
        type(change, R.id.etOldPassword, "dave123");
        click(change.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.change_password_success).equals(toast()));

        // After logout the old password must fail and the new one succeed.
        click(accountTab(home).findViewById(R.id.btnLogout));
        submitLogin(home, "acct_dave", "dave123", false);
        waitUntil(() -> "Wrong user ID or password".equals(toast()));
        Activity login = submitLogin(home, "acct_dave", "dave456", false);
        waitUntil(login::isFinishing);
    }

    @Test
    public void bindPhoneShowsTheNewNumberAndRefusesTheSameOne() throws Exception {
        HomeActivity home = startApp();
        loggedInNewUser(home, "acct_erin", "erin123");
        TextView bindLink = accountTab(home).findViewById(R.id.tvBindMobile);
        // A user without a phone sees the "bind" label in orange.
        assertEquals(string(R.string.bind_mobile_), bindLink.getText().toString());
        assertEquals(home.getColor(R.color.orange), bindLink.getCurrentTextColor());
        click(bindLink);
        Activity bind = launch(home);
        String phone = "13900020002";
        type(bind, R.id.etMobileNum, phone);
        click(bind.findViewById(R.id.btnSendVerificationCode));
        // Sending the code is asynchronous, so the test waits until the server has recorded one
        // for this number.
        waitUntil(() -> ApiServer.lastSmsCode(phone) != null);
        type(bind, R.id.etVerification, ApiServer.lastSmsCode(phone));
        click(bind.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.bind_phonenum_success).equals(toast()));
        assertEquals(phone, serverUser("acct_erin", "erin123").getString("phonenum"));

        bind.finish();
        assertEquals(string(R.string.change_bind_mobile), text(returnTo(home), R.id.tvBindMobile));
        click(bindLink);
        bind = launch(home);
        // Reopening the screen pre-fills the bound number. Submitting that same number is refused
        // on the device, whatever code is typed.
        assertEquals(phone, text(bind.getWindow().getDecorView(), R.id.etMobileNum));
        type(bind, R.id.etVerification, "123456");
        click(bind.findViewById(R.id.btnSubmit));
        assertEquals(string(R.string.warning_same_binded_phonenum), toast());
    }

    @Test
    public void profileSavesNicknameSexBirthdayAndUploadedIcon() throws Exception {
        HomeActivity home = startApp();
        loggedInNewUser(home, "acct_fay", "fay12345");
        click(accountTab(home).findViewById(R.id.tvModifyPersonlInfo));
        Activity profile = launch(home);
        ImageView iconRow = profile.findViewById(R.id.ivIcon);
        assertEquals(R.drawable.anonymous, shadowOf(iconRow.getDrawable()).getCreatedFromResId());
        click(profile.findViewById(R.id.rlNickname));
        type(profile, R.id.etNickname, "Fay F");
        click(profile.findViewById(R.id.rlSex));
        click(profile.findViewById(R.id.tvFemale));
        assertEquals(string(R.string.female), text(profile.getWindow().getDecorView(), R.id.tvSex));
        click(profile.findViewById(R.id.rlBirthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 shows as "5" in "1990-5-17".
        picker.updateDate(1990, 4, 17);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-5-17", text(profile.getWindow().getDecorView(), R.id.tvBirthday));

        click(profile.findViewById(R.id.rlIcon));
        click(profile.findViewById(R.id.tvSelectFromAlbum));
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes a 300x200 PNG into the cache and returns its Uri as the gallery result.
        File photo = new File(profile.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The app must start the crop on the picked image's own Uri.
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Bitmap picked = BitmapFactory.decodeFile(crop.intent.getData().getPath());
        // Plays the crop app: it scales the picked image to the requested outputX by outputY size,
        // 128 by 128, and returns it in "data".
        Bitmap cropped = Bitmap.createScaledBitmap(picked, crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), true);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(128, ((BitmapDrawable) iconRow.getDrawable()).getBitmap().getWidth());

        click(profile.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.modify_profile_succes).equals(toast()));
        JSONObject stored = serverUser("acct_fay", "fay12345");
        assertEquals("Fay F", stored.getString("nickname"));
        // Choosing female is stored as sex 2, and the uploaded icon gets an http URL.
        assertEquals(2, stored.getInt("sex"));
        String icon = stored.getString("icon_url");
        assertTrue(icon.startsWith("http://"));

        home = startApp();
        User me = User.getCurrentUser();
        assertEquals(icon, me.getIconUrl());
        assertEquals(2, me.getSex());
        assertEquals("1990-5-17", me.getBirthday());
        View tab = accountTab(home);
        assertEquals(string(R.string.hello_user, "Fay F"), text(tab, R.id.tvName));
        ImageView avatar = tab.findViewById(R.id.ivIcon);
        // The avatar is tagged with the icon URL at once, but its bitmap arrives only after the
        // background download. So the test waits, then checks the 128-pixel width the uploaded
        // crop had.
        assertEquals(icon, avatar.getTag());
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(128, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    private static View accountTab(HomeActivity home) {
        click(home.findViewById(R.id.rlAccount));
        // The tab's root is taken as the parent of the register-success line.
        return (View) home.findViewById(R.id.tvRegisterSuccess).getParent();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    /**
     * Opens the login screen from the tab, fills it and submits; callers decide what to wait for.
     */
    private static Activity submitLogin(HomeActivity home, String id, String password, boolean remember) {
        click(accountTab(home).findViewById(R.id.tvLogin));
        Activity login = launch(home);
        type(login, R.id.etUserId, id);
        type(login, R.id.etPassword, password);
        if (remember) {
            click(login.findViewById(R.id.tvRemeberPwd));
        }
        click(login.findViewById(R.id.tvLogin));
        return login;
    }

    private static Activity openRegister(HomeActivity home) {
        click(accountTab(home).findViewById(R.id.tvRegister));
        return launch(home);
    }

    /** The register screen's result goes back to the home screen, as the system does. */
    private static void resultOf(Activity register, HomeActivity home) {
        // Delivers the register screen's result code and intent to home under the intent that
        // started it.
        shadowOf(home).receiveResult(register.getIntent(), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
    }

    /** The home screen shows again after another one closed: it pauses and resumes. */
    private static View returnTo(HomeActivity home) {
        // Pausing and resuming home runs its resume handling, which refreshes the tab after
        // another screen closed.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        return accountTab(home);
    }

    /** A user registered elsewhere (through the app's API), then logged in here. */
    private static void loggedInNewUser(HomeActivity home, String id, String password) {
        User user = new User();
        user.setUserId(id);
        user.setPassword(password);
        // A result_code of "1" marks a successful registration.
        assertEquals("1", UserApi.register(user).get("result_code"));
        Activity login = submitLogin(home, id, password, true);
        waitUntil(login::isFinishing);
        returnTo(home);
    }

    /** What the server holds of a user, as its login answer tells. */
    private static JSONObject serverUser(String id, String password) throws Exception {
        User user = new User();
        user.setUserId(id);
        user.setPassword(password);
        Map result = UserApi.login(user);
        // The login answer's result_msg is a JSON string whose "user" object holds the stored
        // fields.
        return new JSONObject((String) result.get("result_msg")).getJSONObject("user");
    }
}
