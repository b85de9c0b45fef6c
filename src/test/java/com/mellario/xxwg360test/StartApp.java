/*
 * Runs the launcher as a scripted session: it starts the stub servers, sets up MainActivity, and
 * for each comma-separated name in the taps property finds the view whose text equals it, clicks
 * it, waits and prints the visible text. If a tap started another activity, that activity is built
 * from the intent and printed instead, but later taps still search the launcher.
 */
package com.mellario.xxwg360test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The README's start command, not a test: brings up the launcher with the stub servers running,
 * taps the buttons named in -Dtaps=Login,Pay,... in order, and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer.start();
        Activity screen = Robolectric.setupActivity(MainActivity.class);
        print("start", screen);
        // An unset property gives an empty string, which splits into one empty name and is
        // skipped, so only the start screen is printed.
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.isEmpty())
                continue;
            // find returns null when no TextView has exactly that text, so a misspelled name ends
            // the run with a NullPointerException.
            find(screen.getWindow().getDecorView(), name).performClick();
            // Used as a fixed 1.5 s wait that keeps running main-looper work so background
            // requests can answer; it stays under Idle's 10 s deadline.
            long settled = System.currentTimeMillis() + 1500;
            Idle.until(() -> System.currentTimeMillis() > settled);
            // getNextStartedActivity consumes the recorded intent, so each started screen is built
            // and printed once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            print(name, next == null ? screen : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
    }

    /**
     * Depth-first search in child order; the first matching TextView wins, and buttons match too
     * because Button extends TextView.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    private static void print(String tap, Activity screen) {
        StringBuilder shown = new StringBuilder();
        texts(screen.findViewById(android.R.id.content), shown);
        System.out.println("== after " + tap + ": " + screen.getClass().getSimpleName() + "\n" + shown);
    }

    /**
     * Collects every TextView's text in depth-first order, one per line, button labels included.
     */
    private static void texts(View view, StringBuilder shown) {
        if (view instanceof TextView)
            shown.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), shown);
    }
}
