/*
 * Registers a user as an AsyncTask. onPreExecute marks the register step and shows progress, and
 * request hashes the password and posts the form on a worker thread. showReply picks an outcome by
 * the reply code. On success it stores the new login name and user id in PluginState, writes a log
 * record and replaces the current screen with RegisterResultActivity.
 */
package com.unionpay.upomp.bypay.other;

import android.content.Intent;
import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.RegisterResultActivity;
import com.unionpay.upomp.bypay.util.Utils;
import com.unionpay.upomp.bypay.view.Register2;

/**
 * Same flow as GetpassTask, for Register2 with the "register_tag" request.
 */
public class RegisterTask extends AsyncTask {
    /**
     * Register2's data is reached only through its static accessors.
     */
    final Register2 register;

    public RegisterTask(Register2 register) {
        this.register = register;
    }

    protected RegisterReply request(Integer... params) {
        // The password is replaced by Utils.sha1 of itself before being read again for the
        // request, so the request carries the transformed value.
        Register2.setPassword(register, Utils.sha1(Register2.getPassword(register)));

        // Utils.sha1 yields 40 hex characters, so the body carries that length whatever was typed.
        final PluginClient client = Utils.post("register_tag",
                Utils.registerBody(Register2.getLoginName(register), Register2.getPassword(register),
                        Register2.getMobile(register), Register2.getEmail(register),
                        Register2.getQuestion(register)));
        // Leaves no finished connection in the shared state for the next request.
        PluginState.connection = null;

        return client != null ? client.getRegisterReply() : null;
    }

    protected void showReply(final RegisterReply response) {
        // This calls AsyncTask's empty default and has no effect on the flow.
        super.onPostExecute(response);

        if (!PluginState.o_2) {
            Utils.dismissDialog();

            if (PluginState.screenShown && PluginState.activity != null) {
                // Unlike the getpass task, a null reply shows the linkerror string.
                if (response == null) {
                    Utils.prepareDialog(0, 
                    		PluginState.activity.getResources().getString(
                    				Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_linkerror")));
			        Utils.showDialog();
                } else if (response.getCode().equals("0000")) {
                    // RegisterResultActivity reads this value for its text.
                    PluginState.loginName = response.getLoginName();
                    PluginState.userId = response.getUserId();

                    // PluginState.loginName is set from the reply just above and appears twice in this
                    // "|"-joined list, so the assignments must come first.
                    Utils.logRecord(1, PluginState.aJ + "|" + PluginState.aK + "|" + 
                    		PluginState.loginName + "|" + PluginState.loginName + "|" +
                    		PluginState.ac + "|" + PluginState.ad + "|" + PluginState.ag + "|" + 
                    		PluginState.af + "|" + PluginState.U);

                    // PluginState.activity is finished right after starting the result screen, so nothing
                    // more is shown on it.
                    Intent intent = new Intent(PluginState.context, RegisterResultActivity.class);
                    PluginState.activity.startActivity(intent);
                    PluginState.activity.finish();
                } else if (response.getCode().equals("3022")) {
                    Utils.showSessionHint(PluginState.activity.getResources().getString(
                    		Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_error")), 
                    		PluginState.activity.getResources().getString(
                    				Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_sessionhint")));
                } else {
                	// Any other code shows description|code and leaves the form unchanged; unlike
                	// the getpass task, it does not reset a validation row.
                	Utils.prepareDialog(0, response.getDescription() + "|" + response.getCode());
    		        Utils.showDialog();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... p) {
        // The cast needs execute to be given an Integer[]; any other array type throws
        // ClassCastException.
        return request((Integer[]) p);
    }

    @Override
    protected void onPostExecute(Object o) {
        showReply((RegisterReply) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set before the request starts; showReply does not read it.
        PluginState.step = "register";
        Utils.prepareDialog(2, 
        		PluginState.activity.getResources().getString(
        				Utils.getResourceId(Utils.appContext, "string", "upomp_bypay_splash_loading")));
        Utils.showDialog();
    }
}
