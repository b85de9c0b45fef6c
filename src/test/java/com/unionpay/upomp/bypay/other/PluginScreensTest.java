/*
 * Robolectric tests for the registration and password-recovery screens, with a stub server started
 * before and stopped after each case. Helpers fill the form fields by resource id and call the
 * screen's action method. Tests then wait with Idle.until for the screen to finish, for a step to
 * become visible or for an alert, and compare what is shown or left in PluginState. Stopping the
 * server early checks each screen's no-reply message.
 */
package com.unionpay.upomp.bypay.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellario.xxwg360test.Idle;
import com.mellario.xxwg360test.R;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.upomp.bypay.activity.GetpassActivity;
import com.unionpay.upomp.bypay.activity.RegisterResultActivity;
import com.unionpay.upomp.bypay.view.Register2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The payment plug-in's two screens and their requests, RegisterTask and GetpassTask. */
@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String messageShown() throws Exception {
        // Skips ProgressDialog because it is also an AlertDialog and would otherwise match; only a
        // showing alert counts.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The server replies checked below appear here as description|code.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Fills all five fields the screen reads, with fixed values except the login name, then calls
     * register directly instead of clicking the button.
     */
    private static Register2 register(String loginName) {
        Register2 screen = Robolectric.setupActivity(Register2.class);
        type(screen, R.id.upomp_bypay_register_name, loginName);
        type(screen, R.id.upomp_bypay_register_password, "secret");
        type(screen, R.id.upomp_bypay_register_tel, "13812345678");
        type(screen, R.id.upomp_bypay_register_mail, "li@example.com");
        type(screen, R.id.upomp_bypay_register_question, "first pet?");
        screen.register(null);
        return screen;
    }

    /**
     * Same pattern for the recovery screen with a fixed verification code; next(null) sends the
     * request.
     */
    private static GetpassActivity getpass(String loginName) {
        GetpassActivity screen = Robolectric.setupActivity(GetpassActivity.class);
        type(screen, R.id.upomp_bypay_getpass_name, loginName);
        type(screen, R.id.upomp_bypay_getpass_tel, "13812345678");
        type(screen, R.id.upomp_bypay_getpass_mail, "li@example.com");
        type(screen, R.id.upomp_bypay_getpass_code, "4321");
        screen.next(null);
        return screen;
    }

    @Test
    public void registrationOpensTheResultScreen() throws Exception {
        Register2 screen = register("li");
        // The screen finishing marks success; after that PluginState holds the login name and the
        // server's user id U1.
        Idle.until(screen::isFinishing);
        assertEquals("li", PluginState.loginName);
        assertEquals("U1", PluginState.userId);
        // The recorded intent is replayed into a real RegisterResultActivity so its first content
        // view can be read: the login name, a space and a fixed suffix.
        Activity result = Robolectric.buildActivity(RegisterResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("li 注册成功", ((TextView) ((ViewGroup) result.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString());
    }

    @Test
    public void takenLoginNameShowsDescriptionAndCode() throws Exception {
        // The first registration must finish first, so the stub already holds the name when the
        // second request arrives.
        Idle.until(register("li")::isFinishing);
        register("li");
        assertEquals("login name taken|1001", messageShown());
    }

    @Test
    public void questionLookupShowsStepTwoWithMaskedMobile() throws Exception {
        // Registering first gives the stub a user with a question, mobile and email to return.
        Idle.until(register("li")::isFinishing);
        GetpassActivity screen = getpass("li");
        Idle.until(() -> screen.findViewById(R.id.upomp_bypay_getpass_step2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.upomp_bypay_getpass_step1).getVisibility());
        assertEquals("first pet?", text(screen, R.id.upomp_bypay_getpass_question));
        // The mobile is masked: an 11-digit number keeps its first three and last three digits,
        // with five stars in between.
        assertEquals("138*****678", text(screen, R.id.upomp_bypay_getpass_mobile));
        assertEquals("li@example.com", text(screen, R.id.upomp_bypay_getpass_email));
    }

    @Test
    public void unknownUserShowsDescriptionAndAsksTheCodeAgain() throws Exception {
        // The name was never registered, so the lookup is refused with a description and code.
        GetpassActivity screen = getpass("nobody");
        assertEquals("no such user|1002", messageShown());
        // After the refusal the code row stays visible and its field is emptied, so a new code has
        // to be typed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upomp_bypay_getpass_code_row).getVisibility());
        assertEquals("", text(screen, R.id.upomp_bypay_getpass_code));
    }

    @Test
    public void noReplyShowsEachScreensMessage() throws Exception {
        // With the server down, each screen shows a different string resource; the expected text
        // is read from resources instead of being written into the test.
        server.stop(0);
        getpass("li");
        assertEquals(string(R.string.upomp_bypay_pay_it_inputtel), messageShown());
        // messageShown reads the latest dialog, so the registration alert replaces the recovery
        // alert checked just above.
        register("li");
        assertEquals(string(R.string.upomp_bypay_linkerror), messageShown());
    }
}
