/*
 * Binds SubmitTask to the evaluate path with two field names, so setParams must get the id first
 * and the rating second.
 */
package com.valsalio.sdk.im.task;

import android.content.Context;

/**
 * Sends an evaluation: params are the question's id and the rating (1 solved, 0 not).
 */
public class EvaluateSubmitTask extends SubmitTask {

    public EvaluateSubmitTask(Context context) {
        super(context, "evaluate", "id", "rating");
    }
}
