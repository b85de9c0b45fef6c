/*
 * Bridges the game's login, pay, forum and lifecycle calls to the Matrix SDK and a server-side
 * action service. Login launches ContainerActivity for an authorization code, passes it to a
 * LoginAction, and on success stores the returned ids and tokens in AppContext. Pay runs a
 * PayAction first to get a trade code, then launches the SDK pay screen with values read from
 * AppContext, so a successful login must come before any pay. Both flows report through proxy
 * classes that record a data point before forwarding to the caller's listener. init must run
 * first, because it sets the activity and service fields the later calls rely on.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.mellario.sdkproxy.net.ActionService;
import com.mellario.sdkproxy.net.BaseAction;
import com.mellario.sdkproxy.net.LoginAction;
import com.mellario.sdkproxy.net.PayAction;
import com.mellario.sdkproxy.net.SdkTool;
import com.mellario.skyproxy.tool.JsonContext;

import java.util.Observable;
import java.util.Observer;

public class SdkProxyEntry extends SdkProxyEntryBase {

	static final String LOGTAG = "360Sdk";
	/**
	 * Sent to the SDK as notify_uri for every payment built by getQihooPayInfo; per-order
	 * callbackUrl values go only to the PayAction.
	 */
	static final String CALLBACKURL="http://payproxy.example/qhnotify";
	/**
	 * Compared with the pay screen's error_code: 0 is success and -1 is user cancel; any other
	 * value is reported as failure 103.
	 */
	static final int PAY_SUCCESS = 0;
	static final int PAY_FAIL = 1;
	static final int PAY_USER_CANCEL = -1;
	static final int PAY_PAYING = -2;
	protected static final String RESPONSE_TYPE_CODE = "code";
	/**
	 * Created in init and used by linkSkyLogin and linkSkyPay to obtain login and pay actions, so
	 * calling those paths before init fails.
	 */
	private ActionService 	_service;
	/**
	 * Set in init and reused by onDestroy and by the pay proxy in doPay, so it holds the activity
	 * from the most recent init call.
	 */
	private Activity 		_context;

	@Override
	public void init(final Activity context) {
		init(context,null);
	}

	@Override
	public void init(final Activity context,final Object listen) {
		// InitListener wraps the caller's object; onInitSuccess is only called when its obj field
		// is non-null, so passing null (as the one-argument init does) skips the callback.
		final InitListener listener=new InitListener(listen);
		_context=context;
		_service =new ActionService(context);
		super.init(context);
		// The orientation is sampled once here from the current display size; the callback logs
		// the SDK's result text even when it is null.
		Matrix.init(context,isScreenOritationLand(context), new IDispatcherCallback() {
			public void onFinished(String data) {
				if (data != null) {
					Log.i(LOGTAG, data);
				} else {
					Log.i(LOGTAG, "init result is null");
				}
				if(listener.obj!=null)
						listener.onInitSuccess();
			}
		});
		SdkTool.setDataPoint(context, "sdkProxy_init",getContext(context).getSdkType()+"");
	}

	@Override
	public void release(Activity context) {
	}

	@Override
	public void enterGameForum(Activity context, Object listen) {
		toBBS(context, isScreenOritationLand(context));
	}

	@Override
	public void enterUserCenter(Activity context, Object listen) {
		
	}

	@Override
	public void login(Activity context,final Object listen) {
		SdkTool.setDataPoint(context, "sdkProxy_login",getContext(context).getSdkType()+"");
		doLogin(context, isScreenOritationLand(context),true, new LoginListener(listen));
	}

	@Override
	public void pay(final Activity context, final Object order,Object listener) {
		try{
			// Any exception while building the order context or starting the pay action is turned
			// into failure 103 below instead of propagating to the caller.
			final OrderContext orderContext = OrderContext.createContext(order);
			SdkTool.setDataPoint(context, "sdkProxy_pay",getContext(context).getSdkType()+"",
					orderContext.get("orderCode"),orderContext.get("amount")+"|"+orderContext.get("title")+"|"+orderContext.get("description"));
			linkSkyPay(context,orderContext,order, new PayListener(listener));
		}catch(Exception e){
			e.printStackTrace();
			new PayListenerProxy(context, new PayListener(listener)).onPayFailure(103, "pay fail");
		}

	}

	@Override
	public void onDestroy() {
		// Uses the activity stored by init, not the one passed to later calls.
		Matrix.destroy(_context);
	}

	/**
	 *  登陆
	 */
	private void doLogin(final Activity context,boolean isLandscape,boolean isBackgroundTransparent,final LoginListener listener){
		// function_code 1 asks ContainerActivity for the login screen; pay uses 2 and the forum
		// uses 8.
		Bundle bundle = new Bundle();
			bundle.putBoolean("screen_orientation", isLandscape);
			bundle.putBoolean("login_bg_transparent",isBackgroundTransparent);
			//授权码方式
			bundle.putString("response_type", RESPONSE_TYPE_CODE);
			bundle.putInt("function_code", 1);
			bundle.putString("app_imei", getImei(context));
			bundle.putString("app_version", Matrix.getVersionName(context));
			bundle.putString("app_key",Matrix.getAppKey(context));
			bundle.putString("app_channel", Matrix.getChannel(context));
			Intent intent = new Intent(context, ContainerActivity.class);
			intent.putExtras(bundle);
			final LoginListenerProxy proxy=new LoginListenerProxy(context, listener);
			Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
				public void onFinished(String data) {
					// A null result means the screen closed without a response, reported as user
					// cancel with code 201.
					if(data==null){
						proxy.onLoginFailure(201,  "user cancel login");
						return;
					}
					Log.i(LOGTAG, "on pay finished "+data);
					JsonContext jc=JsonContext.Create(data);
					if(jc!=null){
						// errno 0 means the SDK issued an authorization code at data/code; it is
						// exchanged server-side by linkSkyLogin, which reports to the raw listener
						// through LoginCallBack.
						if((Integer) jc.getValue("errno")==0){
							String code=jc.getValue("data/code").toString();
							Log.i(LOGTAG, code);
							linkSkyLogin(context,code,listener);
						}else{
							proxy.onLoginFailure(104, "error_code:"+jc.getValue("error_code"));
						}
					}else{
						// A result that JsonContext cannot parse is reported as code 104.
						proxy.onLoginFailure( 104, "server response error");
					}
				}
			});
	}
	
	/**
	 * 支付操作
	 */
	private void doPay(final Activity context,boolean isLandscape,final OrderContext order,final Object porder,final PayListener listener){
		Log.i(LOGTAG, "Start Pay");
		// Built with the activity stored by init, so data points for this payment use that
		// activity's context.
		final PayListenerProxy proxy=new PayListenerProxy(_context, listener);
		// The token is stored only by a successful LoginCallBack, so paying before login fails
		// with code 103 without opening the pay screen.
		if(AppContext.get("token")==null){
			proxy.onPayFailure(103, "user not login");
			return;
		}
		QihooPayInfo payInfo;
		// getQihooPayInfo throws if the amount is not an integer or if skyId, userName or quserId
		// are missing, and every such case becomes failure 103.
		try{
			payInfo=getQihooPayInfo(context, order);
		}catch(Exception e){
			e.printStackTrace();
			proxy.onPayFailure(103, "pay fail");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape);
		bundle.putString("access_token", payInfo.getAccessToken());
		bundle.putString("private_key", payInfo.getPrivateKey());
		bundle.putString("app_key", payInfo.getAppKey());
		bundle.putString("qihoo_user_id", payInfo.getQihooUserId());
		bundle.putString("amount", payInfo.getMoneyAmount());
		bundle.putString("rate", payInfo.getExchangeRate());
		bundle.putString("product_name", payInfo.getProductName());
		bundle.putString("product_id", payInfo.getProductId());
		bundle.putString("notify_uri", payInfo.getNotifyUri());
		bundle.putString("app_name", payInfo.getAppName());
		bundle.putString("app_user_name", payInfo.getAppUserName());
		bundle.putString("app_user_id", payInfo.getAppUserId());
		bundle.putString("app_ext_1", payInfo.getAppExt1());
		bundle.putString("app_ext_2", payInfo.getAppExt2());
		bundle.putString("app_order_id", payInfo.getAppOrderId());
		bundle.putStringArray("pay_type_definition", payInfo.getPayTypes());
		bundle.putInt("function_code", 2);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
			public void onFinished(String data) {
				if(data==null){
					proxy.onPayFailure(301, "user cancel pay");
				}else{
					JsonContext jc=JsonContext.Create(data);
					if(jc!=null){
						// The error code is read as text and parsed, so a missing or non-numeric
						// error_code throws out of this callback instead of reporting a failure.
						int errId=Integer.parseInt(jc.getValue("error_code").toString());
						if(errId==PAY_SUCCESS){// 客户端请求支付成功
							// If createOrder fails, the original order object is passed to
							// onPaySuccess unchanged.
							Object payOrder=porder;
							try {
								payOrder=OrderContext.createOrder(porder,order);
							} catch (Exception e) {
								e.printStackTrace();
							}
							proxy.onPaySuccess(payOrder, order);	
						}else if(errId==PAY_USER_CANCEL){
							proxy.onPayFailure(301, "user cancel pay");
						}else{
							proxy.onPayFailure(103, "pay fail");
						}
					}else{
						// This branch records its own data point and calls the listener directly,
						// so only one pay_fail point is recorded, with 103 as its code while the
						// listener receives 104.
						SdkTool.setDataPoint(context, "sdkProxy_pay_fail",getContext(context).getSdkType()+"","103","system fail operation");
						listener.onPayFailure(104, "server result is error");
					}
				}
			}
		});
	}
	

	/**
	 * 打开360社区
	 */
	private void toBBS(Activity activity,boolean isLandscape){
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape);
		bundle.putString("app_key",Matrix.getAppKey(activity));
		bundle.putInt("function_code", 8);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		// No callback is passed, so the result of the forum screen is ignored.
		Matrix.invokeActivity(activity,intent,null);	
	}

	private void linkSkyLogin(Activity context,String code,LoginListener listener){
		// The action type is chosen by the SDK type of this context; the callback is attached
		// before actionStart so a fast result is not missed.
		BaseAction action=_service.getAction(BaseAction.ACTION_ID_LOGIN, getContext(context).getSdkType());
		action.putData(code);
		action.addObserver(new LoginCallBack(context,(LoginAction)action, listener));
		action.actionStart();
		// The dialog is shown after the action starts and closed by LoginCallBack.update once any
		// result arrives.
		showWaitingDialog(context, "登录中...");
	}
	private void linkSkyPay(Activity context,OrderContext orderContext,Object order,PayListener listener){
		BaseAction action=_service.getAction(BaseAction.ACTION_ID_PAY, getContext(context).getSdkType());
		// The trade code returned by this action is written into the order context by PayCallBack
		// before doPay reads it.
		action.putData(orderContext.get("orderCode"), orderContext.get("amount"), SdkTool.getSAppId(),  SdkTool.getAppName(),orderContext.get("title"), 
				orderContext.get("description"),AppContext.get("skyId"),AppContext.get("skyToken"),orderContext.get("callbackUrl"));
		action.addObserver(new PayCallBack(context,orderContext,order,(PayAction)action, listener));
		action.actionStart();
		showWaitingDialog(context, "支付中...");
	}
	
	private QihooPayInfo getQihooPayInfo(Activity context,OrderContext order) {
		QihooPayInfo payInfo= new QihooPayInfo();
		// The amount must be a whole-number string: "600" becomes 600 and goes back out as "600",
		// while "6.00" throws NumberFormatException and ends as failure 103.
		int ammount=Integer.parseInt(order.get("amount"));
		payInfo.setAppKey(Matrix.getAppKey(context));
		payInfo.setPrivateKey(Matrix.getPrivateKey(context));
		// token and quserId come from the ext2 and ext1 fields of the LoginAction stored at login.
		payInfo.setAccessToken(AppContext.get("token").toString());
		payInfo.setQihooUserId(AppContext.get("quserId").toString());
		payInfo.setProductName(order.get("title"));
		payInfo.setProductId(order.get("orderCode"));
		payInfo.setMoneyAmount(String.valueOf(ammount));
		payInfo.setNotifyUri(CALLBACKURL);
		Log.i(LOGTAG, "skyId:"+order.get("tradeCode"));
		// tradeCode is filled in by PayCallBack from the pay action, so this is the server's order
		// id, not the game's orderCode.
		payInfo.setAppOrderId(order.get("tradeCode"));
		payInfo.setAppName(SdkTool.getAppName());
		Log.i(LOGTAG, "skyId:"+AppContext.get("skyId").toString());
		Log.i(LOGTAG, "userName:"+AppContext.get("userName").toString());
		payInfo.setAppUserId(AppContext.get("skyId").toString());
		payInfo.setAppUserName(AppContext.get("userName").toString());
		// The rate is fixed at 1 for every order.
		payInfo.setExchangeRate("1");
		Log.i(LOGTAG, "Get PayInfo");
		return payInfo;
	}
	
	private String getImei(Activity context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	
	/**
	 * 横竖屏
	 */
	private boolean isScreenOritationLand(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Landscape is chosen only when width is strictly greater than height, so a square display
		// counts as portrait: 1080x1920 gives false and 1920x1080 gives true.
		if (dm.widthPixels > dm.heightPixels) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void activeReport(Activity context){
		super.activeReport(context);
		SdkTool.setDataPoint(context, "sdkProxy_activeReport",getContext(context).get("sdkId").toString());
	}
	
	/*************************************callBack封装***************************************************/

	class LoginListenerProxy{
		LoginListener _listener;
		Activity 	  _context;
		public LoginListenerProxy(Activity context,LoginListener listener){
			_listener=listener;
			_context =context;
		}
		public void onLoginSuccess(String skyId,String userName,String skyNickName,String skyToken){
			SdkTool.setDataPoint(_context, "sdkProxy_login_suc",getContext(_context).getSdkType()+"",skyId);
			_listener.onLoginSuccess(skyId, userName, skyNickName, skyToken);
		}
		public void onLoginFailure(int errorCode, String errorMsg){
			SdkTool.setDataPoint(_context, "sdkProxy_login_fail",getContext(_context).getSdkType()+"",errorCode+"",errorMsg);
			_listener.onLoginFailure(errorCode, errorMsg);
		}
	}
	class PayListenerProxy{
		PayListener _listener;
		Activity 	_context;
		public PayListenerProxy(Activity context,PayListener listener){
			_listener=listener;
			_context =context;
		}
		public void onPaySuccess(Object result,OrderContext order){
			SdkTool.setDataPoint(_context, "sdkProxy_pay_suc",getContext(_context).getSdkType()+"",order.get("orderCode"),order.get("tradeCode"));
			_listener.onPaySuccess(result);
		}
		public void onPayFailure(int errorCode, String errorMsg){
			SdkTool.setDataPoint(_context, "sdkProxy_pay_fail",getContext(_context).getSdkType()+"",errorCode+"",errorMsg);
			_listener.onPayFailure(errorCode, errorMsg);
		}
	}
	
	/**
	 * 登录回调
	 */
	class LoginCallBack implements Observer{
		LoginAction _action;
		LoginListener _listener;
		Activity _context;
		public LoginCallBack(Activity context,LoginAction action,LoginListener listener){
			_action=action;
			_listener=listener;
			_context=context;
		}
		public void update(Observable arg0, Object arg1) {
			LoginListenerProxy proxy=new LoginListenerProxy(_context, _listener);
			// arg1 is the status the action passes to its observers; a status outside the three
			// cases notifies no listener but still closes the dialog.
			switch((Integer)arg1){
			case BaseAction.SUCCESS:
				AppContext.put("skyId", _action.skyId);
				AppContext.put("userName", _action.skyUserName);
				AppContext.put("skyToken",_action.skyToken);
				// ext2 and ext1 of the login action become the SDK access token and user id that
				// doPay and getQihooPayInfo need later.
				AppContext.put("token", _action.ext2);
				AppContext.put("quserId",_action.ext1);
				proxy.onLoginSuccess(_action.skyId, _action.skyUserName, _action.skyNickName,_action.skyToken);
				Log.i(LOGTAG, _action.ext1);
				break;
			case BaseAction.ERROR:
				proxy.onLoginFailure(104, _action.getResMsg());
				break;
			case BaseAction.EXCEPTION:
				proxy.onLoginFailure(104, _action.getResMsg());
				break;
			}
			// Runs after every status so the dialog opened by linkSkyLogin never stays on screen.
			dismissWaitingDialog();
		}
		
	}
	class PayCallBack implements Observer{
		PayAction _action;
		PayListener _listener;
		Activity _context;
		OrderContext _order;
		Object _porder;
		public PayCallBack(Activity context,OrderContext order,Object porder,PayAction action,PayListener listener){
			_action=action;
			_listener=listener;
			_context=context;
			_order=order;
			_porder=porder;
		}
		public void update(Observable arg0, Object arg1) {
			PayListenerProxy proxy=new PayListenerProxy(_context, _listener);
			switch((Integer)arg1){
			case BaseAction.SUCCESS:
				// Stored before doPay because getQihooPayInfo reads tradeCode as the app order id.
				_order.put("tradeCode", _action.tradeCode);
				doPay(_context,isScreenOritationLand(_context),_order, _porder,_listener);
				break;
			case BaseAction.ERROR:
				// Server errors report 104 and exceptions report 103; a successful step reports
				// nothing here, since doPay reports the outcome of the pay screen.
				proxy.onPayFailure(104, _action.getResMsg());
				break;
			case BaseAction.EXCEPTION:
				proxy.onPayFailure(103, _action.getResMsg());
				break;
			}
			// On success the dialog closes after doPay has launched the pay screen or reported
			// that the user is not logged in.
			dismissWaitingDialog();
		}
		
	}
}
