/*
 * A test activity that drives SdkProxyEntry. onCreate starts the proxy with a Listener, and the
 * login, pay and forum handlers pass that same listener on. Listener's methods are public and
 * named exactly as InitListener.call looks them up. Every callback appends one line to the log
 * view, so the lines show the order of calls.
 */
package com.mellario.xxwg360test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellario.sdkproxy.entry.SdkProxyEntry;

/**
 * The game's side of the SDK proxy: its buttons log in, pay and open the forum, and each call the
 * proxy makes on the listener is shown below them.
 */
public class MainActivity extends Activity {

	private final SdkProxyEntry entry = new SdkProxyEntry();
	private final Listener listener = new Listener();
	private TextView log;

	/** The game's own order; the proxy reads and fills its fields by name. */
	public static class Order {
		/**
		 * These public String fields match OrderContext.FIELDS by name, as createContext and
		 * createOrder require.
		 */
		public String orderCode;
		public String amount = "1";
		public String title = "100 gold";
		public String description = "100 gold for the game";
		public String callbackUrl = "http://game.example/paid";
		/**
		 * tradeCode is not among OrderContext.FIELDS, so createOrder leaves it null unless a
		 * context entry with that name was put.
		 */
		public String tradeCode;
	}

	/** The game's own listener; the proxy calls its methods by name. */
	public class Listener {
		public void onInitSuccess() {
			show("onInitSuccess");
		}

		public void onLoginSuccess(String skyId, String userName, String nickName, String skyToken) {
			show("onLoginSuccess " + skyId + " " + userName + " " + nickName);
		}

		public void onLoginFailure(int errorCode, String errorMsg) {
			show("onLoginFailure " + errorCode + " " + errorMsg);
		}

		public void onPaySuccess(Object order) {
			// The cast means the proxy must hand back an Order, as createOrder does when given
			// one.
			show("onPaySuccess " + ((Order) order).tradeCode);
		}

		public void onPayFailure(int errorCode, String errorMsg) {
			show("onPayFailure " + errorCode + " " + errorMsg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		log = (TextView) findViewById(R.id.log);
		// The buttons below rely on this having run, and each later call passes the same listener
		// object.
		entry.init(this, listener);
		entry.activeReport(this);
	}

	public void login(View view) {
		entry.login(this, listener);
	}

	public void pay(View view) {
		Order order = new Order();
		// Takes G followed by the current milliseconds, so two taps in the same millisecond would
		// share a code.
		order.orderCode = "G" + System.currentTimeMillis();
		entry.pay(this, order, listener);
	}

	public void forum(View view) {
		entry.enterGameForum(this, listener);
	}

	private void show(String call) {
		log.append(call + "\n");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the entry can react; the base class's version does nothing.
		entry.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// The proxy is torn down before the activity's own onDestroy.
		entry.onDestroy();
		super.onDestroy();
	}
}
