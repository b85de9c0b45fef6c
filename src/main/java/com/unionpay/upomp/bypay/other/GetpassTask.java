/*
 * Runs the password-question lookup as an AsyncTask. onPreExecute marks the step and shows a
 * progress dialog, and request posts the entered values on a worker thread. showReply then picks
 * one of four outcomes by the reply code on the UI thread. Inputs and results go through
 * GetpassActivity's static accessors; the current screen and the shared dialog come from
 * PluginState and Utils.
 */
package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;
import android.view.View;

import com.unionpay.upomp.bypay.activity.GetpassActivity;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Sends one "question_tag" request off the UI thread and updates GetpassActivity from the reply.
 * The raw AsyncTask overrides below only forward to the typed request and showReply methods.
 */
public class GetpassTask extends AsyncTask {
    /**
     * Field and view changes go to this activity, while dialogs are built on PluginState.activity.
     */
    final GetpassActivity activity;

    public GetpassTask(GetpassActivity activity) {
        this.activity = activity;
    }

    protected QuestionReply request(Integer... params) {
        // With the validation row hidden, an empty code is sent. Example: a second Next after a
        // success sends "name|tel|mail|".
        if (!GetpassActivity.isCodeShown(activity))
            GetpassActivity.setCode(activity, "");

        final PluginClient client = Utils.post("question_tag",
                Utils.questionBody(GetpassActivity.getLoginName(activity),
                        GetpassActivity.getMobile(activity), GetpassActivity.getEmail(activity),
                        GetpassActivity.getCode(activity)));
        // PluginState.connection is cleared after every request, whether or not a client came back.
        PluginState.connection = null;

        // A null client gives a null reply, which showReply handles the same as a failed request.
        return client != null ? client.getQuestionReply() : null;
    }

    protected void showReply(final QuestionReply response) {
        // This calls AsyncTask's empty default and has no effect on the flow.
        super.onPostExecute(response);

        // Nothing happens while PluginState.o_2 is set. Otherwise Utils.dismissDialog() always runs,
        // and the view updates need PluginState.screenShown true and PluginState.activity non-null.
        if (!PluginState.o_2) {
            Utils.dismissDialog();

            if (PluginState.screenShown && PluginState.activity != null) {
                if (response == null) {
                    // A null reply brings the validation row back, empties it and shows the input
                    // hint in a plain OK dialog.
                    GetpassActivity.setCodeShown(activity, true);
                    GetpassActivity.getCodeRow(activity).setVisibility(View.VISIBLE);
                    GetpassActivity.clearCode();
                    Utils.prepareDialog(0,
                            PluginState.activity.getResources().getString(
                                    Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_pay_it_inputtel")));
                    Utils.showDialog();
                } else if (response.getCode().equals("0000")) {
                    // On success step 2 is filled. The mobile keeps three characters at each end,
                    // so 12345678901 shows as 123*****901.
                    GetpassActivity.getQuestionText(activity).setText(response.getQuestion());
                    GetpassActivity.getMobileText(activity).setText(Utils.mask(response.getMobile(), 3, 3));
                    GetpassActivity.setCodeShown(activity, false);
                    GetpassActivity.getCodeRow(activity).setVisibility(View.GONE);
                    GetpassActivity.getEmailText(activity).setText(response.getEmail());
                    // questionFound stays true afterwards; this task never resets it.
                    PluginState.questionFound = true;
                    GetpassActivity.getStep1(activity).setVisibility(View.GONE);
                    GetpassActivity.getStep2(activity).setVisibility(View.VISIBLE);
                } else if (response.getCode().equals("3022")) {
                    // Code 3022 shows the session hint, whose OK closes PluginState.activity.
                    Utils.showSessionHint(PluginState.activity.getResources().getString(
                            Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_error")), PluginState.activity
                            .getResources().getString(
                                    Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_sessionhint")));
                } else {
                    GetpassActivity.setCodeShown(activity, true);
                    GetpassActivity.getCodeRow(activity).setVisibility(View.VISIBLE);
                    GetpassActivity.clearCode();
                    // Shows the description and code joined by "|", for example "bad input|1234".
                    Utils.prepareDialog(0, response.getDescription() + "|" + response.getCode());
                    Utils.showDialog();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... p) {
        // The cast depends on execute being given an Integer[], as GetpassActivity.next does; any
        // other array type throws ClassCastException.
        return request((Integer[]) p);
    }

    @Override
    protected void onPostExecute(Object o) {
        showReply((QuestionReply) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set before the request starts. The register task uses "register" here.
        PluginState.step = "getpass1";
        // Type 2 is the progress kind in Utils.prepareDialog, and the dismissDialog in showReply
        // closes it. PluginState.activity must already be set, as onResume does.
        Utils.prepareDialog(2, PluginState.activity.getResources().getString(
                Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_splash_loading")));
        Utils.showDialog();
    }
}
