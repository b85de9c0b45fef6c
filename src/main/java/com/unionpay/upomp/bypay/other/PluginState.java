/*
 * Static fields shared by the plug-in's screens, tasks and Utils. Nothing here synchronizes them,
 * and each value lasts until it is overwritten.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.content.Context;

import java.net.HttpURLConnection;

/**
 * The plug-in's shared state. The screens keep activity, context and screenShown current while they
 * are shown.
 */
public class PluginState {
    public static Activity activity;
    public static Context context;
    public static boolean screenShown;
    /**
     * While true, both tasks skip all reply handling, including the dialog dismissal.
     */
    public static boolean o_2;
    public static boolean questionFound;
    /** The request that is running, if any. */
    public static HttpURLConnection connection;
    /**
     * Set by each task's onPreExecute to "getpass1" or "register".
     */
    public static String step;
    public static String loginName;
    /**
     * Set, together with loginName, from a successful register reply.
     */
    public static String userId;
    /**
     * aJ through U are joined, in this order, into RegisterTask's log record.
     */
    public static String aJ;
    public static String aK;
    public static String ac;
    public static String ad;
    public static String ag;
    public static String af;
    public static String U;
}
