/*
 * Handles the end of a follow-up question submit by first closing the adapter's progress dialog.
 * On code 0 it appends the submitted text as a new message stamped with the current time, hides
 * the follow-up controls and refreshes the list. Code 1 shows the task's message and code 2 shows
 * a failure toast. QueryItemHolder creates a new instance for each submit, carrying the holder,
 * group and text that update needs.
 */
package com.valsalio.sdk.im;

import android.view.View;
import android.widget.Toast;

import com.valsalio.sdk.im.model.QueryGroup;
import com.valsalio.sdk.im.model.QueryMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 提交问题的观察者
 */
final class QuestionObserver implements Observer {
    private QueryItemHolder holder;
    private String content;
    /**
     * The group the text was submitted for; it is captured at click time rather than read from a
     * button tag.
     */
    private QueryGroup group;

    /**
     * 生成提交问题的观察者
     * 
     * @param holder - 要观察的holder
     * @param group - 问题模块对象
     * @param content - 提交的问题
     */
    public QuestionObserver(QueryItemHolder holder, QueryGroup group,
            String content) {
        this.holder = holder;
        this.group = group;
        this.content = content;
    }

    @Override
    public final void update(Observable observable, Object data) {
        int status;

        // Same dialog cleanup as in EvaluateObserver, done before the result is handled.
        if (holder.adapter.progressDialog != null) {
            if (holder.adapter.progressDialog.isShowing()) {
                holder.adapter.progressDialog.dismiss();
            }
            holder.adapter.progressDialog = null;
        }

        // This uses the same integer codes as EvaluateObserver; data that is not an Integer
        // throws.
        status = ((Integer) data).intValue();
        switch (status) {
        case 0:
            // 提交问题成功，更新listView显示
            Toast.makeText(holder.adapter.context, "问题提交成功", Toast.LENGTH_SHORT)
                    .show();

            // 隐藏补充提问布局和按钮
            holder.addLayout.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
            // 更新listView
            QueryMessage message = new QueryMessage();
            message.setContent(content);
            Calendar calendar = Calendar.getInstance();
            // The time is kept to the minute; GroupViewHolder reads only the date part, and only
            // from the first message, which an appended message never is.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    Locale.CHINA);
            String timestamp = format.format(calendar.getTime());
            message.setTime(timestamp);
            // This changes the group object shared with adapter.groups, so notifyDataSetChanged
            // rebuilds the rows with the new message.
            group.getMessages().add(message);
            holder.adapter.notifyDataSetChanged();
            break;

        case 1:
            // 显示任务返回的提示信息
            Toast.makeText(holder.adapter.context,
                    holder.adapter.questionTask.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            // The message text comes from the task itself, so its content depends on what the task
            // last set.
            break;

        case 2:
            // 提交问题失败
            Toast.makeText(holder.adapter.context, "问题提交失败",
                    Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
