/*
 * Binds SubmitTask to the question path; setParams takes the question's id first, then the
 * follow-up text.
 */
package com.valsalio.sdk.im.task;

import android.content.Context;

/**
 * Sends a follow-up question: params are the question's id and the text.
 */
public class QuestionSubmitTask extends SubmitTask {

    public QuestionSubmitTask(Context context) {
        super(context, "question", "id", "content");
    }
}
