/*
 * Drives MainActivity and Modifypass under Robolectric against an HTTP server process that each
 * test starts with StandIns.cgiServer() and stops afterwards. The tests fill fields and click
 * views, then read the outcome from toasts, dialogs, started-activity intents and the "Flag"
 * shared preferences. Because requests finish off the main thread, the helpers poll with
 * StandIns.waitFor until a dialog or toast appears instead of asserting at once. Tests that
 * register an account or reset a password then log in within the same test, since each test gets
 * its own server process.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Login, auto-login, agreements, register and password reset through MainActivity and Modifypass against the cgiServer stand-in
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Process server;

    @Before
    public void startServer() throws Exception {
        server = StandIns.cgiServer();
    }

    @After
    public void stopServer() throws Exception {
        StandIns.stop(server);
    }

    /**
     * Waits until the latest dialog is a different object from previous and is showing. Passing
     * the dialog that was current before an action therefore returns only the dialog that action
     * opened; with null, any showing dialog counts. The cast throws ClassCastException if the
     * dialog is not an AlertDialog.
     */
    static AlertDialog awaitDialog(Dialog previous) throws InterruptedException {
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads the platform message view in which AlertDialog places the text given through
        // setMessage.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as dismissing the dialog and
        // updating views, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The login screen on a first start: it shows the personal-information agreement, here agreed to. Its requests are made as on a device. */
    private MainActivity openLogin() throws Exception {
        MainActivity activity = StandIns.onDeviceNetwork(Robolectric.buildActivity(MainActivity.class).setup().get());
        // On a clean start the agreement dialog is the first one shown, so awaitDialog(null) is
        // enough to find it.
        click(awaitDialog(null), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private static void login(MainActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.intent_01_userLoginName)).setText(name);
        ((EditText) activity.findViewById(R.id.intent_01_login_password)).setText(password);
        // The click only starts the login, and its result arrives later, so callers wait for a
        // toast or for isFinishing.
        activity.findViewById(R.id.intent_01_login_submit).performClick();
    }

    private static SharedPreferences flag() {
        // MainActivity keeps its login state in this file, and the tests both seed it and read it
        // directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Flag", Context.MODE_PRIVATE);
    }

    @Test
    public void loginOpensDashboardAndStoresTheUser() throws Exception {
        MainActivity activity = openLogin();
        // An empty login name is rejected before any request is made, so the toast can be read
        // without waiting.
        login(activity, "", "admin123456");
        assertEquals("请填写登录名和密码！", ShadowToast.getTextOfLatestToast());
        login(activity, "admin01", "wrongpassword");
        // A wrong password needs the server's answer, so this toast is waited for.
        StandIns.awaitToast("您输入的登录名和密码有误！");
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(activity, "admin01", "admin123456");
        // A successful login finishes the activity, so isFinishing turning true shows that the
        // response was handled.
        StandIns.waitFor(activity::isFinishing);
        assertEquals(ContronlView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The email, property and id saved here come from the server's answer for admin01.
        // firstlogin is the flag that storedLoginOpensDashboardAtOnce later relies on.
        assertEquals("permission_Allow", flag().getString("firstlogin", ""));
        assertEquals("admin@example.com", flag().getString("userEmail", ""));
        assertEquals("administrator", flag().getString("property", ""));
        assertEquals("1", flag().getString("idIdentify", ""));
    }

    @Test
    public void loginNeedsTheAgreementTicked() throws Exception {
        MainActivity activity = openLogin();
        ((CheckBox) activity.findViewById(R.id.check_protacal)).setChecked(false);
        login(activity, "admin01", "admin123456");
        assertEquals("请阅读并勾选用户使用条款，然后进行登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedLoginOpensDashboardAtOnce() {
        // commit writes synchronously, so the flag is stored before setup runs. No server or
        // agreement dialog is needed, because the dashboard is started straight away.
        flag().edit().putString("firstlogin", "permission_Allow").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ContronlView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinksShowTheServersTextsAndSetTheBox() throws Exception {
        MainActivity activity = openLogin();
        CheckBox box = activity.findViewById(R.id.check_protacal);
        // The box is already ticked because openLogin accepted the first-start agreement.
        assertTrue(box.isChecked());

        activity.findViewById(R.id.user_Protocol).performClick();
        // Passing the current latest dialog makes the wait skip it and return the agreement that
        // the click opens.
        AlertDialog agreement = awaitDialog(ShadowDialog.getLatestDialog());
        // The dialog must show exactly the text the server serves at this path, fetched directly
        // for comparison.
        String expected = StandIns.get("/user_protacal.txt");
        assertEquals(expected, message(agreement));
        // The negative button unticks the box here, and further down the positive button ticks it
        // again.
        click(agreement, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(box.isChecked());

        activity.findViewById(R.id.user_personal_Protocol).performClick();
        AlertDialog personal = awaitDialog(agreement);
        assertEquals(StandIns.get("/user_personal_protacal.txt"), message(personal));
        click(personal, DialogInterface.BUTTON_POSITIVE);
        assertTrue(box.isChecked());
    }

    private static void fillRegister(MainActivity activity, String name, String loginName, String password) {
        ((EditText) activity.findViewById(R.id.editTextName)).setText(name);
        ((EditText) activity.findViewById(R.id.editTextLoginName)).setText(loginName);
        ((EditText) activity.findViewById(R.id.editTextContactPhone)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText(loginName + "@example.com");
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText(password);
        activity.findViewById(R.id.buttonRegister).performClick();
    }

    @Test
    public void registerChecksFieldsThenCreatesTheAccount() throws Exception {
        MainActivity activity = openLogin();
        activity.findViewById(R.id.user_register).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_layout).getVisibility());
        TextView notice = activity.findViewById(R.id.intent_01_textView_notice);

        fillRegister(activity, "Z", "zhangsan", "zhang123456");
        // A one-character name fails the two-character minimum; the next attempt fails because
        // "short" has 5 characters against the 10-character password minimum.
        assertEquals("真实姓名不少于两个字符", notice.getText().toString());
        fillRegister(activity, "张三", "zhangsan", "short");
        assertEquals("请设置不少于10位的密码", notice.getText().toString());
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText("other");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipsTextView).getVisibility());

        // Taking the latest dialog first lets awaitDialog return the confirmation that this valid
        // registration opens.
        Dialog before = ShadowDialog.getLatestDialog();
        fillRegister(activity, "张三", "zhangsan", "zhang123456");
        // The notice is hidden once every field check has passed.
        assertEquals(View.GONE, notice.getVisibility());
        AlertDialog confirm = awaitDialog(before);
        // Confirming sends the registration. The success dialog's positive button then switches
        // back from the register layout to the login layout.
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog result = awaitDialog(confirm);
        assertEquals("您已注册成功!", message(result));
        click(result, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register_layout).getVisibility());

        // A second registration with the same login name but a different name and password reaches
        // the server and is refused as already registered.
        activity.findViewById(R.id.user_register).performClick();
        fillRegister(activity, "李四", "zhangsan", "lisi1234567");
        AlertDialog again = awaitDialog(result);
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("该登录名已被注册！", message(awaitDialog(again)));

        // The account created above can log in, and its stored property becomes "user". The wait
        // polls because the property is written only after the response arrives.
        login(activity, "zhangsan", "zhang123456");
        StandIns.waitFor(() -> "user".equals(flag().getString("property", "")));
    }

    @Test
    public void failedLoginAndRegisterRequestsAreReported() throws Exception {
        MainActivity activity = openLogin();
        // The server is replaced by one that answers every request with an HTML error page, and
        // that reply must give the same failure toast as a network error.
        StandIns.stop(server);
        HttpServer errorPage = StandIns.answering("<html>502 Bad Gateway</html>");
        try {
            login(activity, "admin01", "admin123456");
            StandIns.awaitToast("服务器连接失败，请稍后重试！");
        } finally {
            // The error page is stopped in finally, so the registration below finds no server at
            // all and must still report the failure.
            errorPage.stop(0);
        }
        // Clearing the recorded toasts keeps awaitToast from matching the toast left over from the
        // login attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.user_register).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        fillRegister(activity, "张三", "zhangsan", "zhang123456");
        click(awaitDialog(before), DialogInterface.BUTTON_POSITIVE);
        StandIns.awaitToast("服务器连接失败，请稍后重试！");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passwordResetThenLoginWithTheNewPassword() throws Exception {
        // CHECKBOX_STATE true carries the ticked agreement into Modifypass; the last test shows
        // that false refuses at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Modifypass.class).putExtra("CHECKBOX_STATE", true);
        Modifypass modify = StandIns.onDeviceNetwork(Robolectric.buildActivity(Modifypass.class, intent).setup().get());
        ((EditText) modify.findViewById(R.id.editTextLoginName)).setText("admin01");
        ((EditText) modify.findViewById(R.id.editTextEmail)).setText("wrong@example.com");
        modify.findViewById(R.id.modifyPassword).performClick();
        // A login name paired with the wrong email is refused with a dialog.
        AlertDialog refused = awaitDialog(null);
        assertEquals("未查询到登录名和邮箱！", message(refused));
        click(refused, DialogInterface.BUTTON_POSITIVE);

        ((EditText) modify.findViewById(R.id.editTextEmail)).setText("admin@example.com");
        modify.findViewById(R.id.modifyPassword).performClick();
        // With the matching email the confirmation's positive button opens the password popup,
        // which is found by the id of its submit button.
        click(awaitDialog(refused), DialogInterface.BUTTON_POSITIVE);
        View popup = StandIns.popupContent(R.id.modifyPasswordSubmit);
        EditText input = popup.findViewById(R.id.modifyPasswordInput);
        EditText confirm = popup.findViewById(R.id.modifyPasswordConfirm);
        TextView notice = popup.findViewById(R.id.showNotice);
        // The two entries differ in their last digit, so the first submit shows the mismatch
        // notice; identical entries then go through.
        input.setText("newpass2026");
        confirm.setText("newpass2027");
        popup.findViewById(R.id.modifyPasswordSubmit).performClick();
        assertEquals("两次密码输入不一致或有输入有空字符", notice.getText().toString());
        confirm.setText("newpass2026");
        popup.findViewById(R.id.modifyPasswordSubmit).performClick();
        // A successful reset finishes Modifypass and starts MainActivity.
        StandIns.waitFor(modify::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(modify.isFinishing());

        // A new login screen shows the change reached the server: the old password is now refused
        // and the new one opens the dashboard.
        MainActivity activity = openLogin();
        login(activity, "admin01", "admin123456");
        StandIns.awaitToast("您输入的登录名和密码有误！");
        login(activity, "admin01", "newpass2026");
        StandIns.waitFor(activity::isFinishing);
        assertEquals(ContronlView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordResetNeedsTheAgreementTicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Modifypass.class).putExtra("CHECKBOX_STATE", false);
        Modifypass modify = Robolectric.buildActivity(Modifypass.class, intent).setup().get();
        // The toast can be asserted without waiting because the refusal happens during setup,
        // before any request is made.
        assertEquals("您必须勾选用户使用协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
    }
}
