/*
 * Backs an expandable list of help questions. Each entry of groups is one QueryGroup, shown as a
 * title row by GroupViewHolder and as exactly one child row by QueryItemHolder. The adapter also
 * holds state that those holders and the two observers share: the context, the two submit tasks
 * taken from the ServiceLocator, and one progress dialog field. A holder sets that field when a
 * submit starts and an observer clears it when the submit ends. Views are inflated once and then
 * reused through the holder stored in each view's tag.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.sdk.im.task.ServiceLocator;
import com.valsalio.sdk.im.task.EvaluateSubmitTask;
import com.valsalio.sdk.im.task.QuestionSubmitTask;

import java.util.List;

/**
 * The fields are package-private so that holders and observers in this package read and write them
 * directly.
 */
public final class OnlineHelpAdapter extends BaseExpandableListAdapter {
    Context context;
    EvaluateSubmitTask evaluateTask;
    QuestionSubmitTask questionTask;
    /** 持有所有模块(组)的对象 */
    List groups;
    /**
     * Holds the dialog of the submit in progress; EvaluateObserver and QuestionObserver dismiss it
     * and set it back to null.
     */
    ProgressDialog progressDialog;

    public OnlineHelpAdapter(ServiceLocator locator, List groups) {
        context = locator.getContext();
        this.groups = groups;
        // These casts throw ClassCastException if the locator returns another type for either id.
        evaluateTask = (EvaluateSubmitTask) locator
                .getService(103);
        questionTask = (QuestionSubmitTask) locator
                .getService(104);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only for a fresh view; a reused view keeps its holder
        // in the tag, so the lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.onlinehelp_view_query_msg_item_content, null);
            // Each inflated child view gets its own holder, and through it its own
            // EvaluateObserver.
            QueryItemHolder holder = new QueryItemHolder(this);
            // 提问内容的容器
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.itemContainer);

            holder.addButton = (Button) convertView
                    .findViewById(R.id.btnAdd);
            holder.evaluateButton = (Button) convertView
                    .findViewById(R.id.btnEvaluate);
            holder.addLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layoutAdd);
            holder.addEditText = (EditText) convertView
                    .findViewById(R.id.etAdd);
            holder.textNum = (TextView) convertView
                    .findViewById(R.id.tvTextNum);
            holder.ratingGroup = (RadioGroup) convertView
                    .findViewById(R.id.rbGroup);
            holder.yesButton = (RadioButton) convertView
                    .findViewById(R.id.rbYes);
            holder.noButton = (RadioButton) convertView
                    .findViewById(R.id.rbNo);
            convertView.setTag(holder);
        }
        QueryItemHolder holder = (QueryItemHolder) convertView.getTag();
        // Only the group position is passed, because each group has a single child, so
        // childPosition adds nothing.
        holder.bind(groupPosition);
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, and that row shows the group's whole
        // conversation.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // The group count follows the list size, so adding or removing groups needs
        // notifyDataSetChanged to take effect.
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false below.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.onlinehelp_view_query_msg_item_title, null);
            GroupViewHolder holder = new GroupViewHolder(this);
            holder.problemText = (TextView) convertView
                    .findViewById(R.id.tvProblem);
            holder.statusTop = (TextView) convertView
                    .findViewById(R.id.tvStatusTop);
            holder.statusBottom = (TextView) convertView
                    .findViewById(R.id.tvStatusBottom);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both fresh and reused views, so a single bind
        // call serves both.
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.bind(groupPosition);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
