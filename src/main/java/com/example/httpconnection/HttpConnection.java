/*
 * Fetches one url on a new thread and reports its progress as Handler messages, so handleMessage
 * runs on the handler's looper thread. A caller gets DID_START first, then exactly one of
 * DID_SUCCEED, carrying the body String, or DID_ERROR, carrying the exception.
 */
package com.example.httpconnection;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a url on a background thread and reports to the handler: DID_START when it starts,
 * DID_SUCCEED with the reply's body as a String, DID_ERROR with the exception when it fails.
 */
public class HttpConnection implements Runnable {

    public static final int DID_START = 0;
    public static final int DID_ERROR = 1;
    public static final int DID_SUCCEED = 2;

    /**
     * Milliseconds, used for both the connect timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 20000;

    private Handler handler;
    private String url;

    public HttpConnection(Handler handler) {
        this.handler = handler;
    }

    public void get(String url) {
        // The url is stored in a field for run() to read on the new thread.
        this.url = url;
        new Thread(this).start();
    }

    @Override
    public void run() {
        handler.sendMessage(Message.obtain(handler, DID_START));
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT);
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            handler.sendMessage(Message.obtain(handler, DID_SUCCEED, body));
        } catch (Exception e) {
            handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
        } finally {
            // Runs on both success and failure, so each request closes its client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
