/*
 * The screen for finding a password question. It binds its views by resource name through
 * Utils.getResourceId and keeps the entered values in fields. On Next it starts a GetpassTask,
 * which reads those values and rewrites the screen through the static accessors. While resumed it
 * registers itself in PluginState, which the task and Utils use to reach the current screen and
 * its dialogs.
 */
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.GetpassTask;
import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Finds the password question: step 1 takes login name, mobile, e-mail and validation code, and
 * Next asks the server; step 2 shows what it found.
 */
public class GetpassActivity extends Activity {
    private String loginName;
    private String mobile;
    private String email;
    private String code;
    /**
     * True while the validation row is part of the form. GetpassTask sends an empty code while it
     * is false and sets it back to true on any failed reply.
     */
    private boolean codeShown = true;
    private View codeRow;
    private EditText codeInput;
    private View step1;
    private View step2;
    private TextView question;
    private TextView maskedMobile;
    private TextView shownEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier gives 0 for a missing name, so the layout and every id must exist under
        // these exact names in the host package.
        setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_getpass"));
        codeRow = view("upomp_bypay_getpass_code_row");
        codeInput = (EditText) view("upomp_bypay_getpass_code");
        step1 = view("upomp_bypay_getpass_step1");
        step2 = view("upomp_bypay_getpass_step2");
        question = (TextView) view("upomp_bypay_getpass_question");
        maskedMobile = (TextView) view("upomp_bypay_getpass_mobile");
        shownEmail = (TextView) view("upomp_bypay_getpass_email");
    }

    private View view(String name) {
        return findViewById(Utils.getResourceId(this, "id", name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the shared state points at whichever screen is in front.
        // Utils needs appContext for the server URL and strings.
        Utils.appContext = getApplicationContext();
        PluginState.activity = this;
        PluginState.context = this;
        PluginState.screenShown = true;
    }

    @Override
    protected void onPause() {
        // Cleared before pausing, so a reply that arrives while the screen is hidden skips the
        // view updates; it still dismisses the dialog.
        PluginState.screenShown = false;
        super.onPause();
    }

    public void next(View button) {
        // Inputs are read here on the UI thread and stored, so the task's background work reads
        // fields rather than views.
        loginName = ((EditText) view("upomp_bypay_getpass_name")).getText().toString();
        mobile = ((EditText) view("upomp_bypay_getpass_tel")).getText().toString();
        email = ((EditText) view("upomp_bypay_getpass_mail")).getText().toString();
        code = codeInput.getText().toString();
        // The empty Integer array carries no data; its runtime type is what
        // GetpassTask.doInBackground casts to.
        new GetpassTask(this).execute((Object[]) new Integer[0]);
    }

    /**
     * Static accessors that take the activity let GetpassTask, in another package, reach these
     * private fields.
     */
    public static boolean isCodeShown(GetpassActivity activity) {
        return activity.codeShown;
    }

    public static void setCodeShown(GetpassActivity activity, boolean shown) {
        activity.codeShown = shown;
    }

    public static void setCode(GetpassActivity activity, String code) {
        activity.code = code;
    }

    public static View getCodeRow(GetpassActivity activity) {
        return activity.codeRow;
    }

    /** Readies the validation row of the screen shown for another try. */
    public static void clearCode() {
        ((GetpassActivity) PluginState.activity).codeInput.setText("");
    }

    public static String getLoginName(GetpassActivity activity) {
        return activity.loginName;
    }

    public static String getMobile(GetpassActivity activity) {
        return activity.mobile;
    }

    public static String getEmail(GetpassActivity activity) {
        return activity.email;
    }

    public static String getCode(GetpassActivity activity) {
        return activity.code;
    }

    /**
     * The task sets text on these views directly, which it does from onPostExecute on the UI
     * thread.
     */
    public static TextView getQuestionText(GetpassActivity activity) {
        return activity.question;
    }

    public static TextView getMobileText(GetpassActivity activity) {
        return activity.maskedMobile;
    }

    public static TextView getEmailText(GetpassActivity activity) {
        return activity.shownEmail;
    }

    /**
     * GetpassTask hides step1 and shows step2 on a successful reply.
     */
    public static View getStep1(GetpassActivity activity) {
        return activity.step1;
    }

    public static View getStep2(GetpassActivity activity) {
        return activity.step2;
    }
}
