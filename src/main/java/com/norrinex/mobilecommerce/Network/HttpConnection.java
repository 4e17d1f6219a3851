package com.norrinex.mobilecommerce.Network;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL on its own thread and sends the body to the handler as msg.obj: a String, or null
 * when the request fails or is answered with an error status.
 */
public class HttpConnection extends Thread {

    private static final int TIMEOUT = 15000;

    private Handler handler;
    private String url;

    public HttpConnection(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() < 400) {
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                input.close();
                body = bytes.toString("UTF-8");
            }
            connection.disconnect();
        } catch (Exception e) {
            body = null;
        }
        handler.sendMessage(Message.obtain(handler, 0, body));
    }
}
