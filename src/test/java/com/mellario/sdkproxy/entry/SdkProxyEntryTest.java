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

    private void tap(String button, String expected) throws Exception {
        if (button.equals("login"))
            game.login(null);
        else
            game.pay(null);
        Idle.until(() -> screen().contains(expected));
    }

    @Test
    public void initReportsAndFollowsTheGamesLifecycle() {
        assertEquals("onInitSuccess\n", screen());
        assertTrue(ShadowLog.getLogsForTag("SdkTool").stream()
                .anyMatch(log -> log.msg.equals("sdkProxy_activeReport:360")));
        controller.configurationChange(new Configuration());
        controller.destroy();
    }

    @Test
    public void loginKeepsTheSessionForPay() throws Exception {
        tap("login", "onLoginSuccess");
        String skyId = String.valueOf(AppContext.get("skyId"));
        assertTrue(skyId.startsWith("sky"));
        assertTrue(screen().contains("onLoginSuccess " + skyId + " user" + skyId.substring(3)));
        assertEquals("qid" + skyId.substring(3), AppContext.get("quserId"));
        assertTrue(AppContext.get("token") != null && AppContext.get("skyToken") != null);
    }

    @Test
    public void paidOrderComesBackWithItsTradeCode() throws Exception {
        tap("login", "onLoginSuccess");
        Matrix.setPaid(true);
        tap("pay", "onPaySuccess T1");
        Matrix.setPaid(false);
        tap("pay", "onPayFailure 103 pay fail");
    }

    @Test
    public void forumOpensTheSdkScreen() {
        game.forum(null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("function_code", 0));
    }

    @Test
    public void payBeforeLoginIsRefusedByTheServer() throws Exception {
        AppContext.put("skyId", null);
        AppContext.put("skyToken", null);
        tap("pay", "onPayFailure 103 bad skytoken");
    }

    @Test
    public void noReplyEndsIn104() throws Exception {
        server.stop(0);
        tap("login", "onLoginFailure 104 ");
        tap("pay", "onPayFailure 104 ");
    }

    @Test
    public void jsonPathReadsArrayIndexes() {
        JsonContext json = JsonContext.Create("{\"data\":{\"items\":[{\"id\":7},{\"id\":9}]},\"errno\":0}");
        assertEquals(9, json.getValue("data/items:1/id"));
        assertNull(json.getValue("data/items:2/id"));
        assertNull(json.getValue("data"));
        assertNull(JsonContext.Create("not json"));
    }
}
