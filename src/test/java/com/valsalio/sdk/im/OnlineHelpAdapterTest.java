/*
 * Robolectric tests for OnlineHelpAdapter, which provides group header views and child row views
 * over a shared list of QueryGroup and is wired to a ServiceLocator whose tasks post to a stub
 * server. group builds and appends groups, and row builds a group's single child row. Tests click
 * the row's buttons, type into its input and wait for toasts, covering follow-ups, evaluations,
 * the server's refusal and a stopped server.
 */
package com.valsalio.sdk.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.xxwg360test.Idle;
import com.sun.net.httpserver.HttpServer;
import com.valsalio.sdk.im.model.QueryGroup;
import com.valsalio.sdk.im.model.QueryMessage;
import com.valsalio.sdk.im.task.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The online help list: its rows, follow-ups and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHelpAdapterTest {
    private HttpServer server;
    /**
     * The adapter holds this same list, so groups appended after construction are visible to it.
     */
    private final List<QueryGroup> groups = new ArrayList<>();
    private OnlineHelpAdapter adapter;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        adapter = new OnlineHelpAdapter(new ServiceLocator(Robolectric.setupActivity(Activity.class)), groups);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments come in question/reply pairs, with a null reply meaning unanswered; an odd count
     * throws ArrayIndexOutOfBoundsException. Ids follow list position starting at 1, and each
     * message's time is built from its pair index.
     */
    private QueryGroup group(int status, String... questionsAndReplies) {
        List<QueryMessage> messages = new ArrayList<>();
        for (int i = 0; i < questionsAndReplies.length; i += 2) {
            QueryMessage message = new QueryMessage();
            message.setContent(questionsAndReplies[i]);
            message.setTime("2024-03-0" + (i + 1) + " 10:00");
            message.setReply(questionsAndReplies[i + 1]);
            messages.add(message);
        }
        QueryGroup group = new QueryGroup();
        group.setId(groups.size() + 1);
        group.setStatus(status);
        group.setMessages(messages);
        groups.add(group);
        return group;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private View row(QueryGroup group) {
        // Each group has a single child at position 0; no view is passed for reuse.
        return adapter.getChildView(groups.indexOf(group), 0, true, null, null);
    }

    private static void toastSaid(String text) throws Exception {
        // Compares against the latest toast only, so the text must be the most recent toast shown.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first click opens the input, the text is typed, and the second click sends it.
     */
    private void followUp(QueryGroup group, String text) {
        View row = row(group);
        row.findViewById(R.id.btnAdd).performClick();
        ((TextView) row.findViewById(R.id.etAdd)).setText(text);
        row.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void headersAndRowsShowQuestionsByStatus() {
        group(0, "Where is my gold?", null);
        group(1, "How to log in?", "With your account");
        group(2, "Lost item", "Returned");
        View header = adapter.getGroupView(0, false, null, null);
        // The header shows the first question and a status label; for an unanswered group the
        // bottom line is the date part of the first message's time.
        assertEquals("Where is my gold?", text(header, R.id.tvProblem));
        assertEquals("未回复", text(header, R.id.tvStatusTop));
        assertEquals("2024-03-01", text(header, R.id.tvStatusBottom));
        assertEquals("已回复", text(adapter.getGroupView(1, false, null, null), R.id.tvStatusBottom));
        assertEquals("已评价", text(adapter.getGroupView(2, false, null, null), R.id.tvStatusBottom));
        // question and reminder; question and reply
        assertEquals(2, ((LinearLayout) row(groups.get(0)).findViewById(R.id.itemContainer)).getChildCount());
        assertEquals(2, ((LinearLayout) row(groups.get(1)).findViewById(R.id.itemContainer)).getChildCount());
    }

    @Test
    public void buttonsFollowStatusAndMessageCount() {
        // Expected Add and Evaluate visibility per case: unanswered shows Add only; answered with
        // one message shows both; answered with a follow-up shows Evaluate only; an unanswered
        // follow-up shows neither; evaluated shows neither.
        List<int[]> expected = Arrays.asList(
                new int[] { View.VISIBLE, View.GONE }, new int[] { View.VISIBLE, View.VISIBLE },
                new int[] { View.GONE, View.VISIBLE }, new int[] { View.GONE, View.GONE },
                new int[] { View.GONE, View.GONE });
        List<QueryGroup> cases = Arrays.asList(group(0, "q", null), group(1, "q", "r"),
                group(1, "q", "r", "more", null), group(0, "q", null, "more", null), group(2, "q", "r"));
        for (int i = 0; i < cases.size(); i++) {
            View row = row(cases.get(i));
            assertEquals("case " + i, expected.get(i)[0], shown(row, R.id.btnAdd));
            assertEquals("case " + i, expected.get(i)[1], shown(row, R.id.btnEvaluate));
        }
    }

    @Test
    public void followUpIsCountedSentAndAppended() throws Exception {
        QueryGroup group = group(1, "How to log in?", "With your account");
        View row = row(group);
        // The first click only reveals the input area; a second click with empty text is refused
        // with a toast.
        row.findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, shown(row, R.id.layoutAdd));
        row.findViewById(R.id.btnAdd).performClick();
        toastSaid("请输入问题描述");
        ((TextView) row.findViewById(R.id.etAdd)).setText("Still fails");
        // The counter comes from TextNumWatcher: eleven characters typed.
        assertEquals("11", text(row, R.id.tvTextNum));
        row.findViewById(R.id.btnAdd).performClick();
        toastSaid("问题提交成功");
        // On success the follow-up is appended to the group's own list, and with two messages the
        // group no longer offers Add.
        assertEquals(2, group.getMessages().size());
        assertEquals(View.GONE, shown(row, R.id.btnAdd));
    }

    @Test
    public void evaluationMarksTheGroupEvaluated() throws Exception {
        QueryGroup group = group(1, "How to log in?", "With your account");
        View row = row(group);
        row.findViewById(R.id.btnEvaluate).performClick();
        assertEquals(View.VISIBLE, shown(row, R.id.rbGroup));
        // Choosing yes and clicking Evaluate again sends the rating; on success the group's status
        // becomes 2.
        row.findViewById(R.id.rbYes).performClick();
        row.findViewById(R.id.btnEvaluate).performClick();
        toastSaid("评价提交成功");
        assertEquals(2, group.getStatus());
    }

    @Test
    public void secondFollowUpIsRefusedWithTheServersMessageAndNoServerFails() throws Exception {
        QueryGroup group = group(1, "How to log in?", "With your account");
        followUp(group, "Still fails");
        toastSaid("问题提交成功");
        // The stub refuses a second follow-up on the same group, and the toast shows the server's
        // message text instead of a fixed string.
        followUp(group, "Still fails");
        toastSaid("already sent for this question");
        // With the server stopped the task ends in status 2, which shows the fixed failure toast.
        server.stop(0);
        followUp(group, "Again");
        toastSaid("问题提交失败");
    }
}
