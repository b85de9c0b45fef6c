package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.cc;

/**
 * Tells that the registration of cc.al succeeded.
 */
public class RegisterResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(cc.al + " 注册成功");
        setContentView(text);
    }
}
