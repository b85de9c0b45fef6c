package com.unionpay.upomp.bypay.other;

import android.content.Intent;
import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.RegisterResultActivity;
import com.unionpay.upomp.bypay.util.Utils;
import com.unionpay.upomp.bypay.view.Register2;

/**
 * Same flow as task a, for Register2 with the "register_tag" request.
 */
public class ax extends AsyncTask {
    final Register2 a;

    public ax(Register2 register) {
        a = register;
    }

    protected d a(Integer... params) {
        // The value from a_7 is replaced by Utils.h of itself before being read again for the
        // request, so the request carries the transformed value.
        Register2.a(a, Utils.h(Register2.a_7(a)));

        final au client = Utils.a("register_tag",
                Utils.a(Register2.b_4(a), Register2.a_7(a), Register2.c(a), Register2.d(a), Register2.e(a)));
        cc.bj = null;

        return client != null ? client.a_15() : null;
    }

    protected void a(final d response) {
        super.onPostExecute(response);

        if (!cc.o_2) {
            Utils.f();

            if (cc.b_5 && cc.a != null) {
                // Unlike the getpass task, a null reply shows the linkerror string.
                if (response == null) {
                    Utils.a(0, 
                    		cc.a.getResources().getString(
                    				Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_linkerror")));
			        Utils.e();
                } else if (response.b().equals("0000")) {
                    cc.al = response.a();
                    cc.au = response.d();

                    // cc.al is set from the reply just above and appears twice in this "|"-joined
                    // list, so the assignments must come first.
                    Utils.b(1, cc.aJ + "|" + cc.aK + "|" + 
                    		cc.al + "|" + cc.al + "|" +
                    		cc.ac + "|" + cc.ad + "|" + cc.ag + "|" + 
                    		cc.af + "|" + cc.U);

                    // cc.a is finished right after starting the result screen, so nothing more is
                    // shown on it.
                    Intent intent = new Intent(cc.a_4, RegisterResultActivity.class);
                    cc.a.startActivity(intent);
                    cc.a.finish();
                } else if (response.b().equals("3022")) {
                    Utils.a_9(cc.a.getResources().getString(
                    		Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_error")), 
                    		cc.a.getResources().getString(
                    				Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_sessionhint")));
                } else {
                	Utils.a(0, response.c() + "|" + response.b());
    		        Utils.e();
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... p) {
        return a((Integer[]) p);
    }

    @Override
    protected void onPostExecute(Object o) {
        a((d) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cc.d_4 = "register";
        Utils.a(2, 
        		cc.a.getResources().getString(
        				Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_splash_loading")));
        Utils.e();
    }
}
