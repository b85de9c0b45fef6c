/*
 * Robolectric tests that start a stub HTTP server and set up the sample launcher activity before
 * each case, then drive login, pay and forum through it. They check the callback lines in the
 * launcher's log view, the session values left in AppContext and the intent that was started.
 * Asynchronous answers are awaited with Idle.until. The server is stopped after each case, or
 * earlier to get the no-reply path. The last case checks JsonContext's path lookup.
 */
package com.mellario.sdkproxy.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.mellario.skyproxy.tool.JsonContext;
import com.mellario.xxwg360test.Idle;
import com.mellario.xxwg360test.MainActivity;
import com.mellario.xxwg360test.R;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The SDK proxy's jobs, through the launcher that a game would be. */
@RunWith(RobolectricTestRunner.class)
public class SdkProxyEntryTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // setup takes the activity through create, start and resume, so its init callback has
        // already written to the log when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String screen() {
        return ((TextView) game.findViewById(R.id.log)).getText().toString();
    }

    /**
     * Any name other than login taps pay; null stands where a clicked View would be passed. It
     * waits until the log contains the expected text and fails after Idle's deadline.
     */
    private void tap(String button, String expected) throws Exception {
        if (button.equals("login"))
            game.login(null);
        else
            game.pay(null);
        Idle.until(() -> screen().contains(expected));
    }

    @Test
    public void initReportsAndFollowsTheGamesLifecycle() {
        // Exact equality proves init wrote one line and nothing else has been logged yet.
        assertEquals("onInitSuccess\n", screen());
        assertTrue(ShadowLog.getLogsForTag("SdkTool").stream()
                .anyMatch(log -> log.msg.equals("sdkProxy_activeReport:360")));
        // The configuration change and destroy only need to run without throwing; nothing is
        // asserted after them.
        controller.configurationChange(new Configuration());
        controller.destroy();
    }

    @Test
    public void loginKeepsTheSessionForPay() throws Exception {
        tap("login", "onLoginSuccess");
        // Login left the session in AppContext; the part after the three-letter sky prefix is
        // shared by the user name and quserId, so an id sky5 must show user5 and give qid5.
        String skyId = String.valueOf(AppContext.get("skyId"));
        assertTrue(skyId.startsWith("sky"));
        assertTrue(screen().contains("onLoginSuccess " + skyId + " user" + skyId.substring(3)));
        assertEquals("qid" + skyId.substring(3), AppContext.get("quserId"));
        assertTrue(AppContext.get("token") != null && AppContext.get("skyToken") != null);
    }

    @Test
    public void paidOrderComesBackWithItsTradeCode() throws Exception {
        tap("login", "onLoginSuccess");
        // setPaid switches the payment outcome between calls, so the same logged-in session sees
        // one success and then one failure.
        Matrix.setPaid(true);
        tap("pay", "onPaySuccess T1");
        Matrix.setPaid(false);
        tap("pay", "onPayFailure 103 pay fail");
    }

    /** A game's order with no tradeCode field to be filled. */
    static class BareOrder {
        /**
         * Package-private string fields; amount is changed below to a non-integer value.
         */
        String orderCode = "G1", amount = "1", title = "t", description = "d", callbackUrl = "c";
    }

    @Test
    public void everyPayAnswersTheListener() throws Exception {
        tap("login", "onLoginSuccess");
        List<String> calls = new ArrayList<>();
        // Listener passed as a plain Object with matching method names; calls records each answer
        // in the order it arrives.
        Object listener = new Object() {
            public void onPaySuccess(Object order) {
                calls.add("success " + ((BareOrder) order).orderCode);
            }

            public void onPayFailure(int errorCode, String errorMsg) {
                calls.add("failure " + errorCode);
            }
        };
        // A separate entry is created and initialised against the launcher, so pay is called
        // directly instead of through the button.
        SdkProxyEntry entry = new SdkProxyEntry();
        entry.init(game);
        Matrix.setPaid(true);
        entry.pay(game, new BareOrder(), listener);
        Idle.until(() -> calls.size() == 1);
        // An amount of 1.5 is answered with failure 103 even though payment is switched on, as the
        // expected list below shows.
        BareOrder cents = new BareOrder();
        cents.amount = "1.5";
        entry.pay(game, cents, listener);
        Idle.until(() -> calls.size() == 2);
        Matrix.setPaid(false);
        // A plain Object carries no order fields; its failure is asserted without waiting, so this
        // answer must arrive before pay returns.
        entry.pay(game, new Object(), listener);
        assertEquals("[success G1, failure 103, failure 103]", calls.toString());
    }

    @Test
    public void forumOpensTheSdkScreen() {
        game.forum(null);
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target class and function_code extra.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("function_code", 0));
    }

    @Test
    public void payBeforeLoginIsRefusedByTheServer() throws Exception {
        // With the stored session cleared, the request still goes out and the server's refusal
        // reason ends the failure line.
        AppContext.put("skyId", null);
        AppContext.put("skyToken", null);
        tap("pay", "onPayFailure 103 bad skytoken");
    }

    @Test
    public void noReplyEndsIn104() throws Exception {
        // With the server stopped both requests fail to connect; the trailing space in the
        // expected text means the message after code 104 is empty.
        server.stop(0);
        tap("login", "onLoginFailure 104 ");
        tap("pay", "onPayFailure 104 ");
    }

    @Test
    public void jsonPathReadsArrayIndexes() {
        // Segments are split on slash, and name:index picks an array element, so data/items:1/id
        // reaches the second item's 9.
        JsonContext json = JsonContext.Create("{\"data\":{\"items\":[{\"id\":7},{\"id\":9}]},\"errno\":0}");
        assertEquals(9, json.getValue("data/items:1/id"));
        // An index past the end, a path that stops on an object instead of a value, and unparsable
        // input all give null.
        assertNull(json.getValue("data/items:2/id"));
        assertNull(json.getValue("data"));
        assertNull(JsonContext.Create("not json"));
    }
}
