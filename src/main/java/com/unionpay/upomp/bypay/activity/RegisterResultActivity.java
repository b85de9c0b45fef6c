/*
 * Shows a single TextView with PluginState.loginName followed by fixed success text. RegisterTask
 * sets loginName from the reply just before it starts this screen.
 */
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.PluginState;

/**
 * Tells that the registration of PluginState.loginName succeeded.
 */
public class RegisterResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // If loginName is unset, the text begins with "null".
        text.setText(PluginState.loginName + " 注册成功");
        setContentView(text);
    }
}
