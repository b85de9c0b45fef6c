package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;
import android.view.View;

import com.unionpay.upomp.bypay.activity.GetpassActivity;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Sends one "question_tag" request off the UI thread and updates GetpassActivity from the reply.
 * The raw AsyncTask overrides below only forward to the typed a(...) methods.
 */
public class a extends AsyncTask {
    final GetpassActivity a;

    public a(GetpassActivity activity) {
        a = activity;
    }

    protected db a(Integer... params) {
        if (!GetpassActivity.a_10(a))
            GetpassActivity.a(a, "");

        final au client = Utils.a("question_tag",
                Utils.b(GetpassActivity.a_8(a), GetpassActivity.b_5(a),
                        GetpassActivity.c_5(a), GetpassActivity.d(a)));
        // cc.bj is cleared after every request, whether or not a client came back.
        cc.bj = null;

        // A null client gives a null reply, which a(db) handles the same as a failed request.
        return client != null ? client.a_17() : null;
    }

    protected void a(final db response) {
        super.onPostExecute(response);

        // Nothing happens while cc.o_2 is set. Otherwise Utils.f() always runs, and the view
        // updates need cc.b_5 true and cc.a non-null.
        if (!cc.o_2) {
            Utils.f();

            if (cc.b_5 && cc.a != null) {
                if (response == null) {
                    GetpassActivity.a(a, true);
                    GetpassActivity.a(a).setVisibility(View.VISIBLE);
                    GetpassActivity.a_9();
                    Utils.a(0,
                            cc.a.getResources().getString(
                                    Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_pay_it_inputtel")));
                    Utils.e();
                } else if (response.d().equals("0000")) {
                    GetpassActivity.a_7(a).setText(response.a());
                    GetpassActivity.b_4(a).setText(Utils.a(response.b(), 3, 3));
                    GetpassActivity.a(a, false);
                    GetpassActivity.a(a).setVisibility(View.GONE);
                    GetpassActivity.c_4(a).setText(response.c());
                    cc.m_3 = true;
                    GetpassActivity.b(a).setVisibility(View.GONE);
                    GetpassActivity.c(a).setVisibility(View.VISIBLE);
                } else if (response.d().equals("3022")) {
                    Utils.a_9(cc.a.getResources().getString(
                            Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_error")), cc.a
                            .getResources().getString(
                                    Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_sessionhint")));
                } else {
                    GetpassActivity.a(a, true);
                    GetpassActivity.a(a).setVisibility(View.VISIBLE);
                    GetpassActivity.a_9();
                    Utils.a(0, response.e() + "|" + response.d());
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
        a((db) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set before the request starts. The register task uses "register" here.
        cc.d_4 = "getpass1";
        Utils.a(2, cc.a.getResources().getString(
                Utils.getResourceId(Utils.a_9, "string", "upomp_bypay_splash_loading")));
        Utils.e();
    }
}
