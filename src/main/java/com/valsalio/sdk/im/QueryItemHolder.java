/*
 * Builds and drives the expanded content of one question. bind rebuilds the conversation as
 * stacked rows of question, follow-up and reply text. It then decides which of the add and
 * evaluate buttons to show from the message count, the first reply and the group status. Both
 * buttons act as two-step toggles: the first tap opens the follow-up editor or the rating group
 * and turns the tapped button into a commit button. The second tap starts QuestionSubmitTask or
 * EvaluateSubmitTask behind a progress dialog stored on the adapter. Results come back through
 * QuestionObserver or this holder's EvaluateObserver, which update these same views and the group
 * data.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.sdk.im.model.QueryGroup;
import com.valsalio.sdk.im.model.QueryMessage;

import java.util.List;
import java.util.Observer;

/**
 * Clicks from both buttons route to this holder; the button tags carry the group being shown.
 */
final class QueryItemHolder implements View.OnClickListener {
    Button addButton;
    RelativeLayout addLayout;
    OnlineHelpAdapter adapter;
    EditText addEditText;
    /** 内容布局的容器 */
    LinearLayout layout;
    /** 评价按钮 */
    Button evaluateButton;
    /** 评价群组 */
    RadioGroup ratingGroup;
    /** 「解决」按钮 */
    RadioButton yesButton;
    RadioButton noButton;
    /** 输入的文字数目显示 */
    TextView textNum;
    /**
     * Created once per holder and reused for every evaluate submit made from this row.
     */
    private Observer observer;
    /** 字数监听，重新绑定时先移除上一个 */
    private TextWatcher watcher;

    QueryItemHolder(OnlineHelpAdapter adapter) {
        this.adapter = adapter;
        observer = new EvaluateObserver(this);
    }

    /**
     * 创建一个问答行
     * 
     * @param context - 上下文
     * @param title - 左边标题
     * @param message - 消息内容
     * @param timestamp - 右边时间
     * @return 问答行布局
     */
    private LinearLayout createRow(Context context, String title,
            String message, String timestamp) {
        // Used only for the message content view; the title and time views get their own params.
        LayoutParams widthWrapContent = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(adapter.context.getResources().getColor(
                R.color.type));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The vertical margins are 5dp rounded to pixels; for example, density 2.0 gives 10.5,
        // which truncates to 10.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (adapter.context.getResources()
                .getDisplayMetrics().density * 5 + 0.5);
        params.bottomMargin = (int) (adapter.context.getResources()
                .getDisplayMetrics().density * 5 + 0.5);
        linearLayout.addView(textView, params);
        TextView textContent = new TextView(context);
        // Two full-width spaces indent the message under its title.
        textContent.setText("　　" + message);
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textContent.setTextColor(adapter.context.getResources().getColor(
                R.color.unfold));
        linearLayout.addView(textContent, widthWrapContent);
        // A null timestamp skips the time line; the reminder row below relies on this.
        if (timestamp != null) {
            TextView textTime = new TextView(context);
            textTime.setText(timestamp);
            textTime.setTextColor(adapter.context.getResources().getColor(
                    R.color.time));
            textTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textTime.setGravity(Gravity.RIGHT);
            linearLayout.addView(textTime, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return linearLayout;
    }

    public final void bind(int groupPosition) {
        // The watcher from the previous bind is removed first, so a reused EditText updates the
        // count through only one watcher.
        addEditText.removeTextChangedListener(watcher);
        watcher = new TextNumWatcher(textNum);
        addEditText.addTextChangedListener(watcher);

        // Clears the rows left by the previous bind, since a recycled view may have shown another
        // group.
        layout.removeAllViews();
        LinearLayout linearLayout;

        QueryGroup group = (QueryGroup) adapter.groups
                .get(groupPosition);
        List list = group.getMessages();
        // The first message is titled as the question and later ones as follow-ups; each message
        // with a reply gets an answer row right after it, using the same margins.
        for (int i = 0; i < list.size(); i++) {
            QueryMessage message = (QueryMessage) list.get(i);
            // The side margins are 10dp rounded to pixels; for example, density 3.0 gives 30.5,
            // which truncates to 30.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (adapter.context.getResources()
                    .getDisplayMetrics().density * 10 + 0.5);
            params.rightMargin = (int) (adapter.context.getResources()
                    .getDisplayMetrics().density * 10 + 0.5);
            linearLayout = createRow(adapter.context,
                    i == 0 ? "提问：" : "追加：",
                    message.getContent(), message.getTime());
            layout.addView(linearLayout, params);
            if (message.getReply() != null) {
                linearLayout = createRow(adapter.context,
                        "回答：",
                        message.getReply(), message.getReplyTime());
                layout.addView(linearLayout, params);
            }
        }
        // Unanswered groups end with a reminder row that has no time line.
        if (group.getStatus() == 0) {
            linearLayout = createRow(adapter.context,
                    "提醒：",
                    adapter.context.getString(R.string.please),
                    null);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (adapter.context.getResources()
                    .getDisplayMetrics().density * 10 + 0.5);
            params.rightMargin = (int) (adapter.context.getResources()
                    .getDisplayMetrics().density * 10 + 0.5);
            layout.addView(linearLayout, params);
        }
        // Both buttons go back to their first-step label and white background, and both panels are
        // hidden, so a recycled view never starts half-way through a toggle.
        addButton.setText(adapter.context.getString(R.string.add));
        addButton.setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
        addLayout.setVisibility(View.GONE);

        evaluateButton.setText(adapter.context.getString(R.string.evaluate));
        evaluateButton
                .setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
        ratingGroup.setVisibility(View.GONE);

        // 清空「补充提问」的文本框
        addEditText.setText("");
        // 只有一条提问且已回复时，显示评价和追加按钮
        if (list.size() == 1
                && ((QueryMessage) list.get(0)).getReply() != null) {
            // One answered question shows both buttons, with evaluate placed to the left of add.
            evaluateButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            loparams.addRule(RelativeLayout.BELOW, R.id.hide_layout_opt);
            loparams.addRule(RelativeLayout.LEFT_OF, R.id.btnAdd);
            evaluateButton.setLayoutParams(loparams);
        }
        // 只有一条提问且未回复时，隐藏评价按钮
        if (list.size() == 1
                && ((QueryMessage) list.get(0)).getReply() == null) {
            // One unanswered question allows only a follow-up.
            evaluateButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        // 已经评价的，隐藏评价和追加按钮
        if (group.getStatus() == 2) {
            // These checks run in order, and later ones override earlier ones; for example, a
            // single answered question with status 2 first gets both buttons shown, then has both
            // hidden here.
            evaluateButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        // 已经添加过问题
        if (group.getStatus() == 1 && list.size() == 2) {
            // Status 1 with two messages (a question plus one follow-up) allows only evaluation,
            // and with add hidden, evaluate is right-aligned under the same anchor.
            evaluateButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            loparams.addRule(RelativeLayout.BELOW, R.id.hide_layout_opt);
            loparams.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.hide_layout_opt);
            evaluateButton.setLayoutParams(loparams);
        }
        // 提问没有回复时不可添加，评价
        if (group.getStatus() == 0 && list.size() == 2) {
            // Status 0 with two messages means the follow-up is already sent but unanswered, so
            // both actions are hidden.
            evaluateButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
        //设置组值，以便点击事件返回值
        addButton.setTag(group);
        addButton.setOnClickListener(this);
        evaluateButton.setTag(group);
        evaluateButton.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        QueryGroup group = (QueryGroup) v.getTag();
        
        // 「添加」按钮
        if (v == addButton) {
            // The button label tells which step is active: the add label means open the editor,
            // and any other label (the commit label) means submit.
            if (addButton.getText().toString().equals(adapter.context.getString(R.string.add))) {
                addLayout.setVisibility(View.VISIBLE);
                // Opening one panel closes the other and resets the other button, so at most one
                // button shows the commit label.
                ratingGroup.setVisibility(View.GONE);

                addButton.setText(R.string.commit);
                addButton
                        .setBackgroundResource(R.drawable.onlinehelp_btn_yellow_short);
                evaluateButton.setText(R.string.evaluate);
                evaluateButton
                        .setBackgroundResource(R.drawable.onlinehelp_btn_white_short);

            } else {
                // Empty input stops here with a toast, before any dialog opens or any task starts.
                String text = addEditText.getText().toString();
                if (text.length() == 0) {
                    Toast.makeText(adapter.context, "请输入问题描述",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is stored on the adapter so that QuestionObserver can dismiss it.
                adapter.progressDialog = ProgressDialog.show(
                        adapter.context, null, "问题提交中...");
                // The task receives the group id and the text; a new QuestionObserver keeps the
                // same group and text so it can append the message on success.
                adapter.questionTask.setParams(new Object[] {
                        group.getId(), text });
                adapter.questionTask
                        .addObserver(new QuestionObserver(this, group, text));
                adapter.questionTask.submit();
            }

        } else if (v == evaluateButton) {
            // The same two-step toggle as add: opening the rating group hides the follow-up editor
            // and resets the add button.
            if (evaluateButton.getText().toString().equals(adapter.context.getString(R.string.evaluate))) {
                addLayout.setVisibility(View.GONE);
                ratingGroup.setVisibility(View.VISIBLE);
                addButton.setText(R.string.add);
                addButton
                        .setBackgroundResource(R.drawable.onlinehelp_btn_white_short);
                evaluateButton.setText(R.string.commit);
                evaluateButton
                        .setBackgroundResource(R.drawable.onlinehelp_btn_yellow_short);

            } else {
                adapter.progressDialog = ProgressDialog.show(adapter.context,
                        null, "评价提交中...");
                // The rating is 1 when the yes button is checked and 0 otherwise, including when
                // neither button is checked.
                adapter.evaluateTask.setParams(group.getId(), yesButton.isChecked() ? 1 : 0);
                adapter.evaluateTask.addObserver(observer);
                adapter.evaluateTask.submit();
            }
        }
    }
}
