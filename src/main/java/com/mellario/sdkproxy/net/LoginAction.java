/*
 * Login request: putData builds the body from the common fields plus credential fields chosen by
 * sdkId, and onSuccess copies the returned account fields into public fields that observers read
 * after SUCCESS.
 */
package com.mellario.sdkproxy.net;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction extends BaseAction {

    public String skyId;
    public String skyToken;
    public String skyUserName;
    public String skyNickName;
    public String icon;
    public String ext1;
    public String ext2;
    public String ext3;
    
    public LoginAction(ActionService service, int sdkId) {
        super(service, ACTION_ID_LOGIN, sdkId);
    }

    @Override
    public void putData(Object... params) {
        try {
            JSONObject obj = new JSONObject();
            putBasicData(obj);
            
            // Arguments are positional per sdkId: the UC case needs one (sid), the 91 case needs
            // five, XM needs two. Too few arguments throw ArrayIndexOutOfBoundsException, which is
            // not caught here. MP and LV add no extra fields, and a null argument is sent as the
            // string "null".
            switch (sdkId) {
            case SDK_ID_DL:
                obj.put("uid", String.valueOf(params[0]));
                obj.put("username", String.valueOf(params[1]));
                obj.put("nickname", String.valueOf(params[2]));
                obj.put("token", String.valueOf(params[3]));
                break;
            case SDK_ID_UC:
                obj.put("sid", String.valueOf(params[0]));
                break;
            case SDK_ID_91:
                obj.put("uid", String.valueOf(params[0]));
                obj.put("username", String.valueOf(params[1]));
                obj.put("nickname", String.valueOf(params[2]));
                obj.put("token", String.valueOf(params[3]));
                obj.put("sid", String.valueOf(params[4]));
                break;
            case SDK_ID_360:
                obj.put("code", String.valueOf(params[0]));
                break;
            case SDK_ID_XM:
                obj.put("uid", String.valueOf(params[0]));
                obj.put("sid", String.valueOf(params[1]));
            }
            // actionStart sends this string; if a JSONException occurs, content keeps its previous
            // value.
            content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jobj) throws Exception {
        // These four fields are required: a missing one throws, and run reports ERROR. The
        // optional fields below keep their previous values when absent or null.
        skyId = jobj.getString("skyid");
        skyToken = jobj.getString("skytoken");
        skyUserName = jobj.getString("skyusername");
        skyNickName = jobj.getString("skynickname");
        if (!jobj.isNull("icon")) {
            icon = jobj.getString("icon");
        }
        if (!jobj.isNull("ext1")) {
            ext1 = jobj.getString("ext1");
        }
        if (!jobj.isNull("ext2")) {
            ext2 = jobj.getString("ext2");
        }
        if (!jobj.isNull("ext3")) {
            ext3 = jobj.getString("ext3");
        }
    }
}
