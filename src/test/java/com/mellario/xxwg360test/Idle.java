/*
 * Polls the main looper for tests whose results come from other threads: each round runs all
 * posted work, checks the condition, and sleeps 20 ms before trying again.
 */
package com.mellario.xxwg360test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the UI thread's posted work until the condition holds, or fails after 10 s. */
public final class Idle {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a condition met on the last round
            // still passes; the sleep lets background threads make progress between idles.
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
