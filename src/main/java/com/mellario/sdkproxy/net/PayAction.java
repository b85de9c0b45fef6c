/*
 * The pay request for the proxy server. putData lays nine positional arguments into a JSON body
 * next to BaseAction's basic fields, and onSuccess keeps the reply's tradecode.
 */
package com.mellario.sdkproxy.net;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAction extends BaseAction {

    public String tradeCode;

    public PayAction(ActionService service, int sdkId) {
        super(service, ACTION_ID_PAY, sdkId);
    }

    /**
     * params: orderCode, amount, sAppId, appName, title, description, skyId, skyToken, callbackUrl.
     */
    @Override
    public void putData(Object... params) {
        String[] names = { "ordercode", "amount", "sappid", "appname", "title", "description", "skyid",
                "skytoken", "callbackurl" };
        try {
            JSONObject obj = new JSONObject();
            putBasicData(obj);
            for (int i = 0; i < names.length; i++) {
                // params needs at least nine entries in the documented order. Fewer throws
                // ArrayIndexOutOfBoundsException, extra entries are ignored, and null becomes
                // "null".
                obj.put(names[i], String.valueOf(params[i]));
            }
            content = obj.toString();
        } catch (JSONException e) {
            // On a JSON error, content keeps whatever it held before.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jobj) throws Exception {
        // getString throws JSONException when tradecode is absent, which leaves tradeCode
        // unchanged.
        tradeCode = jobj.getString("tradecode");
    }
}
