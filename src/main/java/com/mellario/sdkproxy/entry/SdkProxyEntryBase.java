/*
 * Base class for an SDK-specific entry point; a concrete subclass implements the game-facing
 * actions. This class copies the manifest meta-data into AppContext's shared map once per process
 * and keeps one waiting dialog per instance. The one-argument init must run before anything reads
 * settings; the abstract two-argument init is the subclass's own start-up.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What a game calls, whichever SDK stands behind it. The settings come from the manifest's
 * meta-data and are loaded once, by init.
 */
public abstract class SdkProxyEntryBase {

	private static final AppContext appContext = new AppContext();
	/**
	 * Static, so the copy happens once per process even when there are several entry instances.
	 */
	private static boolean loaded;
	private ProgressDialog waitingDialog;

	public void init(Activity context) {
		if (loaded)
			return;
		try {
			Bundle settings = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Each value keeps its Bundle type, for example Integer or String.
			// AppContext.getSdkType copes with this by parsing the string form.
			for (String name : settings.keySet())
				AppContext.put(name, settings.get(name));
			loaded = true;
		} catch (PackageManager.NameNotFoundException e) {
			// loaded stays false on a lookup failure, so the next init call tries again.
			e.printStackTrace();
		}
	}

	public abstract void init(Activity context, Object listen);

	public abstract void release(Activity context);

	public abstract void enterGameForum(Activity context, Object listen);

	public abstract void enterUserCenter(Activity context, Object listen);

	public abstract void login(Activity context, Object listen);

	public abstract void pay(Activity context, Object order, Object listener);

	public abstract void onDestroy();

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void activeReport(Activity context) {
	}

	public AppContext getContext(Activity context) {
		// The Activity argument is ignored; every instance returns the same static AppContext.
		return appContext;
	}

	public void showWaitingDialog(Activity context, String message) {
		// Only the newest dialog is kept, so dismissWaitingDialog closes only that one.
		waitingDialog = ProgressDialog.show(context, null, message);
	}

	public void dismissWaitingDialog() {
		// When no dialog was shown, this only clears the reference.
		if (waitingDialog != null)
			waitingDialog.dismiss();
		waitingDialog = null;
	}
}
