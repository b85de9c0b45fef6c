/*
 * Stand-in for the game-center SDK's screen: a plain screen naming what was asked of it.
 */
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ContainerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the requested function code as text, in place of the SDK's own screens.
		TextView text = new TextView(this);
		text.setText("function_code " + getIntent().getIntExtra("function_code", 0));
		setContentView(text);
	}
}
