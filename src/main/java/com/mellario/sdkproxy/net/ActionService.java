/*
 * Hands out the network action for an id. ACTION_ID_LOGIN gives a LoginAction and any other id
 * gives a PayAction, each bound to this service and its Activity.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;

public class ActionService {

	private Activity activity;

	public ActionService(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public BaseAction getAction(int actionId, int sdkId) {
		if (actionId == BaseAction.ACTION_ID_LOGIN)
			return new LoginAction(this, sdkId);
		return new PayAction(this, sdkId);
	}
}
