/*
 * Sends one encrypted JSON POST request and reports its outcome to observers on the UI thread. A
 * subclass fills content through putData, then actionStart builds the URL from actionId and sdkId
 * and hands the request to HttpUtil with this object as listener. onComplete or onError stores the
 * reply and posts run to the activity's UI thread. There the JSON is parsed, onSuccess is called
 * for code 200, and observers receive SUCCESS, ERROR or EXCEPTION as the notify argument. putData
 * must run before actionStart, otherwise content is null and no body is sent.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Observable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction extends Observable implements HttpListener, Runnable {

	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int EXCEPTION = 2;

	public final static int SDK_ID_MP = 0;
	public final static int SDK_ID_DL = 1;
	public final static int SDK_ID_UC = 2;
	public final static int SDK_ID_91 = 3;
	public final static int SDK_ID_360 = 4;
	public final static int SDK_ID_XM = 5;
	public final static int SDK_ID_LV = 6;
	
    public final static int ACTION_ID_LOGIN = 1;
    public final static int ACTION_ID_PAY = 2;
    
    /**
     * Indexed by sdkId to form the pay URL suffix: for example, sdkId 4 gives "qh", so the path
     * ends in "payqh"; an sdkId above 6 throws when a pay URL is built.
     */
    public final static String[] SDKS = {"mp", "dl", "uc", "joy","qh","xm","lv"};

	private final static String TAG = "BaseAction";

	protected Activity context;
	protected ActionService service;
	protected HttpUtil httpUtil;
	protected String response;
	protected String resMsg;
	protected int method;
	protected String content;
	protected int errorCode;
	protected int actionId;
	protected int sdkId;

	public String getResMsg() {
		return resMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Context getContext() {
	    return context;
	}
	
	public ActionService getActionService() {
	    return service;
	}
	
	public BaseAction(ActionService service, int actionId, int sdkId) {
		this.service = service;
		this.context = service.getActivity();
		this.actionId = actionId;
		this.sdkId = sdkId;
		httpUtil = new HttpUtil(context);
		// doRequest casts the created request to HttpPost whenever a body is present, so this
		// method value must make createHttpRequest return a POST.
		method = 2;
	}

	/**
	 * Failures here are only printed, so observers are never notified when the request cannot be
	 * built or sent.
	 */
	public void actionStart() {
		try {
			doRequest(getURL(), content);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Fields that every request body carries; sdkId is sent under "type".
	 */
	protected void putBasicData(JSONObject object) throws JSONException {
		object.put("ver", HttpUtil.NETWORK_PROTOCOL_VER);
		object.put("type", sdkId);
		object.put("mid", SdkTool.getMid(null));
		object.put("appid", SdkTool.getAppId());
		object.put("channelid", String.valueOf(SdkTool.getChannelId()));
		object.put("afid", SdkTool.getAppVer());
	}

	public abstract void putData(Object... params);

	public void doRequest(String url, String data)
			throws UnsupportedEncodingException {
		Log.d(TAG, "action request url is " + url);
		HttpUriRequest request = httpUtil.createHttpRequest(url, method);
		if (data != null) {
			// The header key is derived from the already encrypted body, so encryption must come
			// first.
			data = SecTool.encrypt(data, 0x20C5, 0x14962);
			String key = SecTool.makeSecKey(data, "");
			HttpPost post = (HttpPost) request;
			StringEntity stringEntity = new StringEntity(data);
			post.setEntity(stringEntity);
			post.addHeader("mellario", key);
		}
		// HttpUtil reports back through onComplete or onError on this object.
		httpUtil.request(url, request, this);
	}

    @Override
	public void onComplete(String result) {
		Log.d(TAG, "action response received");
		response = result;
		// Posting to the UI thread makes run, and therefore every observer callback, execute
		// there.
		context.runOnUiThread(this);
	}	

    @Override
	public void onError(int result, String message) {
		Log.e(TAG, "do action response error");
		resMsg = message;
		// A null response makes run report ERROR, with resMsg holding the transport message.
		response = null;
		context.runOnUiThread(this);
	}

	/**
	 * Any actionId other than login or pay yields a null URL.
	 */
	protected String getURL() {
		String url = null;

		switch (actionId) {
		case ACTION_ID_LOGIN:
			url = httpUtil.REQUEST_HOST_LOGIN + "login";
			break;
		case ACTION_ID_PAY:
			url = httpUtil.REQUEST_HOST_PAY + "pay" + SDKS[sdkId];
			break;
		}

		return url;
	}

    @Override
	public void run() {
		try {		    
    		// Observable ignores notifyObservers unless setChanged was called first.
    		setChanged();
			if (response == null) {
				notifyObservers(ERROR);
			} else {
				JSONObject jobj = new JSONObject(response);
				int code = jobj.getInt("code");
				// onSuccess fills the subclass fields before SUCCESS is sent, so observers can
				// read them; if it throws, the catch reports ERROR instead.
				if (code == 200) {
                    onSuccess(jobj);
                    notifyObservers(SUCCESS);
				} else {
				    // Without a "msg" field, resMsg keeps whatever value it held before.
				    if (!jobj.isNull("msg")) {
				        resMsg = jobj.getString("msg");
				    }
					notifyObservers(EXCEPTION);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "parse json error on action run method");
			e.printStackTrace();
			resMsg = "parse response json error";
			notifyObservers(ERROR);
		}
	}
	
	public abstract void onSuccess(JSONObject jobj) throws Exception;
}
