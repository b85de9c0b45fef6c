/*
 * Fills the title row of one question group: the first message's content becomes the problem text,
 * and a two-part status badge is chosen by the group's status code (0 unanswered, 1 answered, 2
 * evaluated). OnlineHelpAdapter.getGroupView creates one holder per inflated view, assigns its
 * three TextViews and calls bind on every reuse. Each branch therefore resets the size, text,
 * background and colour that the other branches change.
 */
package com.valsalio.sdk.im;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valsalio.sdk.im.model.QueryGroup;
import com.valsalio.sdk.im.model.QueryMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cached views for one group title row; the adapter reuses the holder across positions through the
 * view's tag.
 */
final class GroupViewHolder implements View.OnClickListener {
    /** 提问的问题内容 */
    TextView problemText;
    /** 问题状态的顶部的状态描述 */
    TextView statusTop;
    /** 问题状态的底部描述 */
    TextView statusBottom;
    private OnlineHelpAdapter adapter;

    GroupViewHolder(OnlineHelpAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 绑定数据
     * 
     * @param groupPosition - 当前组的群组
     */
    public final void bind(int groupPosition) {
        // get the item for the current position
        QueryGroup group = (QueryGroup) adapter.groups
                .get(groupPosition);
        // 得到指定群组的第1条Message
        QueryMessage message = (QueryMessage) group.getMessages().get(0);
        // A recycled view may still carry another status's settings, which is why each case sets
        // everything itself; an unknown status leaves the badge exactly as the previous bind left
        // it.
        switch (group.getStatus()) {
        // 未回复
        case 0:
            // The height is 20dp converted to pixels and rounded by adding 0.5 before truncation;
            // for example, density 1.5 gives 30.5, which is stored as 30.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    (int) (adapter.context.getResources().getDisplayMetrics().density * 20 + 0.5));
            // Removes any badge drawable left over from a status 1 or 2 bind, so the text-only
            // badge shows.
            statusTop.setBackgroundResource(0);
            statusTop.setLayoutParams(params);
            statusTop.setText("未回复");
            // A fixed fallback string, shown only when the message time can't be parsed.
            String time = "2013-09-05";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINA);
                // parse reads only the leading yyyy-MM-dd portion and ignores trailing text, so a
                // time that also carries hours and minutes still reformats to the date alone.
                Date date = sdf.parse(message.getTime());
                time = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            statusBottom.setText(time);
            statusBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            statusBottom.setTextColor(adapter.context.getResources()
                    .getColor(R.color.statusBottomUnFB));
            break;
        // 已回复
        case 1:
            // Answered groups show a square 20dp icon with empty text in place of the "未回复" label.
            params = new LayoutParams(
                    (int) (adapter.context.getResources().getDisplayMetrics().density * 20 + 0.5),
                    (int) (adapter.context.getResources().getDisplayMetrics().density * 20 + 0.5));
            statusTop.setLayoutParams(params);
            statusTop.setText("");
            statusTop.setBackgroundResource(R.drawable.onlinehelp_ic_replied);
            statusBottom.setText("已回复");
            statusBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            statusBottom.setTextColor(adapter.context.getResources()
                    .getColor(R.color.statusBottomFB));
            break;
        // 已评价
        case 2:
            params = new LayoutParams(
                    (int) (adapter.context.getResources().getDisplayMetrics().density * 20 + 0.5),
                    (int) (adapter.context.getResources().getDisplayMetrics().density * 20 + 0.5));
            statusTop.setLayoutParams(params);
            statusTop.setText("");
            statusTop.setBackgroundResource(R.drawable.onlinehelp_ic_evaluated);
            statusBottom.setText("已评价");
            statusBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            statusBottom.setTextColor(adapter.context.getResources()
                    .getColor(R.color.statusBottomEva));
            break;
        default:
            break;
        }
        // This is set after the switch so it applies to every status, including unknown ones;
        // message is the group's first entry, so the group needs at least one message.
        problemText.setText(message.getContent());
    }

    @Override
    public void onClick(View v) {
        
    }
}
