package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.content.Context;

import java.net.HttpURLConnection;

/**
 * The plug-in's shared state. The screens keep a, a_4 and b_5 current while they are shown.
 */
public class cc {
    public static Activity a;
    public static Context a_4;
    public static boolean b_5;
    public static boolean o_2;
    public static boolean m_3;
    /** The request that is running, if any. */
    public static HttpURLConnection bj;
    public static String d_4;
    public static String al;
    public static String au;
    public static String aJ;
    public static String aK;
    public static String ac;
    public static String ad;
    public static String ag;
    public static String af;
    public static String U;
}
