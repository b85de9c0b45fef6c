package com.unionpay.upomp.bypay.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.unionpay.upomp.bypay.other.au;
import com.unionpay.upomp.bypay.other.cc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The plug-in's helpers. It finds its resources by name in the package of a_9, so that it works
 * inside any app; the server's URL is its string upomp_bypay_server.
 */
public class Utils {
    public static Context a_9;
    private static Dialog dialog;

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Posts body to the server's tag; null when no reply came. */
    public static au a(String tag, String body) {
        try {
            cc.bj = (HttpURLConnection) new URL(
                    a_9.getString(getResourceId(a_9, "string", "upomp_bypay_server")) + tag).openConnection();
            cc.bj.setDoOutput(true);
            cc.bj.getOutputStream().write(body.getBytes("UTF-8"));
            return new au(new BufferedReader(new InputStreamReader(cc.bj.getInputStream(), "UTF-8")).readLine());
        } catch (IOException e) {
            return null;
        }
    }

    /** The question_tag body. */
    public static String b(String loginName, String mobile, String email, String code) {
        return loginName + "|" + mobile + "|" + email + "|" + code;
    }

    /** The register_tag body. */
    public static String a(String loginName, String password, String mobile, String email, String question) {
        return loginName + "|" + password + "|" + mobile + "|" + email + "|" + question;
    }

    /** The password as it travels: its SHA-1, in hex. */
    public static String h(String password) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(password.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** Keeps the first head and last tail characters of s and puts '*' between. */
    public static String a(String s, int head, int tail) {
        StringBuilder masked = new StringBuilder(s);
        for (int i = head; i < s.length() - tail; i++)
            masked.setCharAt(i, '*');
        return masked.toString();
    }

    /** Readies the dialog on cc.a: type 2 a progress dialog, otherwise a message with OK. */
    public static void a(int type, String text) {
        if (type == 2) {
            ProgressDialog progress = new ProgressDialog(cc.a);
            progress.setMessage(text);
            dialog = progress;
        } else {
            dialog = new AlertDialog.Builder(cc.a).setMessage(text).setPositiveButton(android.R.string.ok, null).create();
        }
    }

    public static void e() {
        dialog.show();
    }

    public static void f() {
        if (dialog != null)
            dialog.dismiss();
    }

    /** The session hint: its OK closes cc.a. */
    public static void a_9(String title, String text) {
        new AlertDialog.Builder(cc.a).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        cc.a.finish();
                    }
                }).show();
    }

    public static void b(int type, String record) {
        Log.i("Utils", type + ":" + record);
    }
}
