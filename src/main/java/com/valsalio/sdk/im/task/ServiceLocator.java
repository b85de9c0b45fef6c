/*
 * Builds one evaluation task and one follow-up task up front and returns the same instances on
 * every lookup, so all callers share their params and observers.
 */
package com.valsalio.sdk.im.task;

import android.content.Context;

/**
 * Gives the help tasks by service id: 103 evaluation, 104 follow-up question.
 */
public class ServiceLocator {
    private Context context;
    private EvaluateSubmitTask evaluateTask;
    private QuestionSubmitTask questionTask;

    public ServiceLocator(Context context) {
        this.context = context;
        evaluateTask = new EvaluateSubmitTask(context);
        questionTask = new QuestionSubmitTask(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Any id other than 103 or 104 gives null, and callers must cast the Object they get back.
     */
    public Object getService(int id) {
        switch (id) {
        case 103:
            return evaluateTask;
        case 104:
            return questionTask;
        default:
            return null;
        }
    }
}
