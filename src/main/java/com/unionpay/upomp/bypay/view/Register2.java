/*
 * Activity that shows the registration form and, on each call to register, copies the five typed
 * fields into its own state and starts a RegisterTask that is handed this activity. onResume
 * writes this screen into static fields of PluginState and Utils, where code outside this class
 * can read it. Layouts and ids are looked up by resource name at run time, not through generated
 * constants.
 */
package com.unionpay.upomp.bypay.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.other.RegisterTask;
import com.unionpay.upomp.bypay.other.PluginState;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Registers a user of the plug-in: Register sends what the user typed to the server.
 */
public class Register2 extends Activity {
    /**
     * Set only by register, so they stay null until the first call; each call overwrites them with
     * the fields' current text.
     */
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
        // Runs on every resume, not only in onCreate, so the shared static fields point at this
        // screen again whenever it comes back to the front.
        Utils.appContext = getApplicationContext();
        PluginState.activity = this;
        PluginState.context = this;
        PluginState.screenShown = true;
    }

    @Override
    protected void onPause() {
        // screenShown is true only between this screen's onResume and onPause.
        PluginState.screenShown = false;
        super.onPause();
    }

    /**
     * Finds the EditText by resource name; if the layout has no view with that id this throws, and
     * a view of another type fails the cast.
     */
    private String text(String name) {
        return ((EditText) findViewById(Utils.getResourceId(this, "id", name))).getText().toString();
    }

    public void register(View button) {
        loginName = text("upomp_bypay_register_name");
        password = text("upomp_bypay_register_password");
        mobile = text("upomp_bypay_register_tel");
        email = text("upomp_bypay_register_mail");
        question = text("upomp_bypay_register_question");
        // All fields are assigned before execute, and the task gets this activity with an empty
        // parameter array, so whatever input it uses must come from this object.
        new RegisterTask(this).execute((Object[]) new Integer[0]);
    }

    /**
     * Static accessors take the instance explicitly and give other classes access to the private
     * fields; setPassword is the only one that writes.
     */
    public static String getLoginName(Register2 register) {
        return register.loginName;
    }

    public static String getPassword(Register2 register) {
        return register.password;
    }

    public static void setPassword(Register2 register, String password) {
        register.password = password;
    }

    public static String getMobile(Register2 register) {
        return register.mobile;
    }

    public static String getEmail(Register2 register) {
        return register.email;
    }

    public static String getQuestion(Register2 register) {
        return register.question;
    }
}
