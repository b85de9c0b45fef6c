package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.a;
import com.unionpay.upomp.bypay.other.cc;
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
        Utils.a_9 = getApplicationContext();
        cc.a = this;
        cc.a_4 = this;
        cc.b_5 = true;
    }

    @Override
    protected void onPause() {
        cc.b_5 = false;
        super.onPause();
    }

    public void next(View button) {
        loginName = ((EditText) view("upomp_bypay_getpass_name")).getText().toString();
        mobile = ((EditText) view("upomp_bypay_getpass_tel")).getText().toString();
        email = ((EditText) view("upomp_bypay_getpass_mail")).getText().toString();
        code = codeInput.getText().toString();
        new a(this).execute((Object[]) new Integer[0]);
    }

    public static boolean a_10(GetpassActivity activity) {
        return activity.codeShown;
    }

    public static void a(GetpassActivity activity, boolean shown) {
        activity.codeShown = shown;
    }

    public static void a(GetpassActivity activity, String code) {
        activity.code = code;
    }

    public static View a(GetpassActivity activity) {
        return activity.codeRow;
    }

    /** Readies the validation row of the screen shown for another try. */
    public static void a_9() {
        ((GetpassActivity) cc.a).codeInput.setText("");
    }

    public static String a_8(GetpassActivity activity) {
        return activity.loginName;
    }

    public static String b_5(GetpassActivity activity) {
        return activity.mobile;
    }

    public static String c_5(GetpassActivity activity) {
        return activity.email;
    }

    public static String d(GetpassActivity activity) {
        return activity.code;
    }

    public static TextView a_7(GetpassActivity activity) {
        return activity.question;
    }

    public static TextView b_4(GetpassActivity activity) {
        return activity.maskedMobile;
    }

    public static TextView c_4(GetpassActivity activity) {
        return activity.shownEmail;
    }

    public static View b(GetpassActivity activity) {
        return activity.step1;
    }

    public static View c(GetpassActivity activity) {
        return activity.step2;
    }
}
