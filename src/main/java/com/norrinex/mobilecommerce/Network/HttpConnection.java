package com.norrinex.mobilecommerce.Network;

import android.os.Handler;
import android.os.Message;

import com.valvoro.plataformcommunication.Connection;
import com.valvoro.plataformcommunication.Utils.ConnectionType;
import com.valvoro.plataformcommunication.interfaces.ConnectionListener;
import com.valvoro.plataformcommunication.models.ConnectionReturns;

/**
 * GETs a URL on its own thread, through the platform's Connection, and sends the body to the
 * handler as msg.obj: a String, or null when the request fails or is answered with an error
 * status.
 */
public class HttpConnection {

    private Handler handler;
    private String url;

    public HttpConnection(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    public void start() {
        new Connection(url, ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
            @Override
            public void onConnectionFinnish(ConnectionReturns returns) {
                // Codes below 400 send the body. Codes of 400 and above send null, like a
                // connection error, so handlers must expect a null msg.obj. what is always 0.
                handler.sendMessage(Message.obtain(handler, 0, returns.getCode() < 400 ? returns.getMessage() : null));
            }

            @Override
            public void onConnectionError(String error) {
                handler.sendMessage(Message.obtain(handler, 0, null));
            }
        }, true).start();
    }
}
