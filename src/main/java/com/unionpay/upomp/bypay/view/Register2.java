package com.unionpay.upomp.bypay.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.other.ax;
import com.unionpay.upomp.bypay.other.cc;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Registers a user of the plug-in: Register sends what the user typed to the server.
 */
public class Register2 extends Activity {
    private String loginName;
    private String password;
    private String mobile;
    private String email;
    private String question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_register2"));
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

    private String text(String name) {
        return ((EditText) findViewById(Utils.getResourceId(this, "id", name))).getText().toString();
    }

    public void register(View button) {
        loginName = text("upomp_bypay_register_name");
        password = text("upomp_bypay_register_password");
        mobile = text("upomp_bypay_register_tel");
        email = text("upomp_bypay_register_mail");
        question = text("upomp_bypay_register_question");
        new ax(this).execute((Object[]) new Integer[0]);
    }

    public static String b_4(Register2 register) {
        return register.loginName;
    }

    public static String a_7(Register2 register) {
        return register.password;
    }

    public static void a(Register2 register, String password) {
        register.password = password;
    }

    public static String c(Register2 register) {
        return register.mobile;
    }

    public static String d(Register2 register) {
        return register.email;
    }

    public static String e(Register2 register) {
        return register.question;
    }
}
