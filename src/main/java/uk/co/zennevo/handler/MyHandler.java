package uk.co.zennevo.handler;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that every screen sends its requests through. The queue is
 * built from the application context, so it holds no activity. When the system property
 * backend.url is set (e.g. http://127.0.0.1:8080), each request goes to that base with its path
 * kept, instead of the scheme and host written in the code.
 */
public class MyHandler {

    private static MyHandler instance;
    private final RequestQueue requestQueue;

    private MyHandler(Context context) {
        String backendUrl = System.getProperty("backend.url");
        HurlStack stack = new HurlStack(url ->
                backendUrl == null ? url : url.replaceFirst("^[a-z]+://[^/]+", backendUrl));
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    public static synchronized MyHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyHandler(context);
        }
        return instance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }

    /** Cancels the queued requests with this tag; none of them answers after this. */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
