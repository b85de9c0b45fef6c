/*
 * Reacts to the end of an evaluation submit. It first closes the progress dialog that the holder
 * opened. It then reads the integer result code: on success it marks the group as evaluated and
 * hides the evaluate controls, on code 1 it shows the task's own message, and on code 2 it shows a
 * failure toast. QueryItemHolder creates one observer per holder, and the observer works through
 * that holder's views and its adapter's shared state.
 */
package com.valsalio.sdk.im;

import android.view.View;
import android.widget.Toast;

import com.valsalio.sdk.im.model.QueryGroup;

import java.util.Observable;
import java.util.Observer;

/**
 * 评价的观察者
 */
final class EvaluateObserver implements Observer {
    /**
     * The holder whose buttons, rating group and adapter this observer updates; it is set once in
     * the constructor.
     */
    private QueryItemHolder holder;

    EvaluateObserver(QueryItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void update(Observable observable, Object data) {
        int status;

        // After dismissing, the shared dialog field is set back to null, so the next submit starts
        // with no dialog and a repeated update skips this block.
        if (holder.adapter.progressDialog != null) {
            if (holder.adapter.progressDialog.isShowing()) {
                holder.adapter.progressDialog.dismiss();
            }
            holder.adapter.progressDialog = null;
        }

        // data must be a non-null Integer, otherwise the cast or unboxing throws; codes other than
        // 0, 1 and 2 fall through to default, which only leaves the dialog closed.
        status = ((Integer) data).intValue();
        switch (status) {
        case 0:
            // 评价提交成功
            Toast.makeText(holder.adapter.context, "评价提交成功", Toast.LENGTH_SHORT)
                    .show();

            // 成功后隐藏评价布局和按钮
            holder.ratingGroup.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
            // 隐藏追加按钮
            holder.addButton.setVisibility(View.GONE);
            // bind sets this tag, so the group is the one the row was last bound to, and it is the
            // same object held in adapter.groups.
            QueryGroup group = (QueryGroup) holder.evaluateButton.getTag();
            // 更新为已评价
            group.setStatus(2);
            // 更新listView
            holder.adapter.notifyDataSetChanged();
            // The status change to 2 makes the rebind show the evaluated badge in GroupViewHolder
            // and keep both buttons hidden in QueryItemHolder.
            break;

        case 1:
            // 显示任务返回的提示信息
            Toast.makeText(holder.adapter.context,
                    holder.adapter.evaluateTask.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            break;

        case 2:
            // 评价提交失败
            Toast.makeText(holder.adapter.context, "评价提交失败",
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
