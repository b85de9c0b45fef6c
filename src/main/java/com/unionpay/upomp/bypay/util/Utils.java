/*
 * Static helpers shared by the plug-in's screens and tasks: resource lookup by name, one blocking
 * POST per call, the "|"-joined request bodies, hashing, masking and a single dialog slot.
 * prepareDialog must run before showDialog, and both need PluginState.activity to be a live
 * screen. post needs appContext, which GetpassActivity sets in onResume.
 */
package com.unionpay.upomp.bypay.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.unionpay.upomp.bypay.other.PluginClient;
import com.unionpay.upomp.bypay.other.PluginState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The plug-in's helpers. It finds its resources by name in the package of appContext, so that it works
 * inside any app; the server's URL is its string upomp_bypay_server.
 */
public class Utils {
    public static Context appContext;
    /**
     * Holds one dialog at a time. prepareDialog replaces it and dismissDialog closes the current
     * one, so preparing again before dismissing drops the old reference.
     */
    private static Dialog dialog;

    public static int getResourceId(Context context, String type, String name) {
        // Returns 0 when no resource of that type and name exists in the context's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Posts body to the server's tag; null when no reply came. */
    public static PluginClient post(String tag, String body) {
        try {
            // The tag is appended to the server string as is, so the string must end with whatever
            // separator the server expects. The connection is kept in PluginState while the
            // request runs.
            PluginState.connection = (HttpURLConnection) new URL(
                    appContext.getString(getResourceId(appContext, "string", "upomp_bypay_server")) + tag).openConnection();
            PluginState.connection.setDoOutput(true);
            // setDoOutput makes this a POST. Writing the body connects and blocks the calling
            // thread, so callers run it from doInBackground.
            PluginState.connection.getOutputStream().write(body.getBytes("UTF-8"));
            // Only the first line of the reply is read; any further lines are ignored.
            return new PluginClient(new BufferedReader(
                    new InputStreamReader(PluginState.connection.getInputStream(), "UTF-8")).readLine());
        } catch (IOException e) {
            // Any IOException gives null, including the one getInputStream throws for an HTTP
            // error status.
            return null;
        }
    }

    /** The question_tag body. */
    public static String questionBody(String loginName, String mobile, String email, String code) {
        // Example: a, b, c and an empty code give "a|b|c|".
        return loginName + "|" + mobile + "|" + email + "|" + code;
    }

    /** The register_tag body. */
    public static String registerBody(String loginName, String password, String mobile, String email, String question) {
        // Example: name n, password p, mobile m, e-mail e and question q give "n|p|m|e|q".
        return loginName + "|" + password + "|" + mobile + "|" + email + "|" + question;
    }

    /** The password as it travels: its SHA-1, in hex. */
    public static String sha1(String password) {
        try {
            // The password's bytes use the platform default charset, and %040x pads the result to
            // 40 hex characters.
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(password.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** Keeps the first head and last tail characters of s and puts '*' between. */
    public static String mask(String s, int head, int tail) {
        StringBuilder masked = new StringBuilder(s);
        // Nothing is masked when s is no longer than head plus tail; for example, abcdef with 3
        // and 3 stays abcdef.
        for (int i = head; i < s.length() - tail; i++)
            masked.setCharAt(i, '*');
        return masked.toString();
    }

    /**
     * Readies the dialog on PluginState.activity: type 2 a progress dialog, otherwise a message with OK.
     */
    public static void prepareDialog(int type, String text) {
        // Type 2 gives a progress dialog. Any other value gives a message whose OK button only
        // closes it.
        if (type == 2) {
            ProgressDialog progress = new ProgressDialog(PluginState.activity);
            progress.setMessage(text);
            dialog = progress;
        } else {
            dialog = new AlertDialog.Builder(PluginState.activity).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
    }

    public static void showDialog() {
        // Throws NullPointerException when prepareDialog has never run, since dialog is still
        // null.
        dialog.show();
    }

    public static void dismissDialog() {
        // The reference is kept after dismissing, so showDialog without a new prepareDialog shows
        // the same dialog again.
        if (dialog != null)
            dialog.dismiss();
    }

    /** The session hint: its OK closes PluginState.activity. */
    public static void showSessionHint(String title, String text) {
        // This dialog is not stored in dialog, so dismissDialog never closes it. OK finishes
        // whichever screen PluginState.activity holds at the moment it is tapped.
        new AlertDialog.Builder(PluginState.activity).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        PluginState.activity.finish();
                    }
                }).show();
    }

    public static void logRecord(int type, String record) {
        // Example: type 1 with "a|b" logs "1:a|b" under the tag Utils.
        Log.i("Utils", type + ":" + record);
    }
}
