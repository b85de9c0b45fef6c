/*
 * Shared base of the help tasks: a subclass fixes the server path and the form field names,
 * callers store values with setParams and then call submit, and the outcome reaches Observable
 * observers through a Handler on the main looper. Names and params are paired by position, so at
 * least names.length values must be set before submit. message is written on the worker thread and
 * read by observers after the posted notification.
 */
package com.valsalio.sdk.im.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsalio.sdk.im.R;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;

/**
 * Posts its params, under the given names, to the help server's path off the UI thread. Its
 * observers hear once, on the UI thread: 0 done, 1 refused (getMessage() holds why), 2 failed;
 * then they are dropped, since each submit adds one.
 */
public abstract class SubmitTask extends Observable {
    private final Context context;
    private final String path;
    private final String[] names;
    private Object[] params;
    private String message;

    SubmitTask(Context context, String path, String... names) {
        this.context = context;
        this.path = path;
        this.names = names;
    }

    public void setParams(Object... params) {
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public void submit() {
        // Captured now, so a setParams call after submit does not change this request; if params
        // was never set or is shorter than names, the loop below throws and the result is 2.
        final Object[] sent = params;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                int status;
                try {
                    StringBuilder body = new StringBuilder();
                    // Builds a form body such as id=3&rating=1, turning each value to text with
                    // String.valueOf and URL-encoding it as UTF-8; a null value is sent as the
                    // word null.
                    for (int i = 0; i < names.length; i++)
                        body.append(i == 0 ? "" : "&").append(names[i]).append('=')
                                .append(URLEncoder.encode(String.valueOf(sent[i]), "UTF-8"));
                    // The path is appended directly to the server string resource; no separator is
                    // added between them.
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            context.getString(R.string.onlinehelp_server) + path).openConnection();
                    // setDoOutput makes HttpURLConnection send a POST; writing the body and then
                    // reading the input stream completes the request.
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    // Only the first line of the response is parsed; an empty response, non-JSON
                    // text or a reply without an integer status throws, and the result becomes 2.
                    JSONObject reply = new JSONObject(new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "UTF-8")).readLine());
                    // optString gives an empty string, never null, when the reply has no message;
                    // it is set before status is read, so it is already updated even if getInt
                    // then fails.
                    message = reply.optString("message");
                    status = reply.getInt("status");
                } catch (Exception e) {
                    status = 2;
                }
                final int result = status;
                // Observers run on the UI thread; setChanged must come first, or Observable's
                // notifyObservers skips the call.
                handler.post(new Runnable() {
                    public void run() {
                        setChanged();
                        notifyObservers(result);
                        deleteObservers();
                    }
                });
            }
        }.start();
    }
}
