/*
 * Sends the platform's HTTP requests for client-credentials tokens, app configuration, push device
 * registration and points of interest, and reports each outcome through a listener. Each request
 * method builds its URL from the daltero.api.url system property or, failing that, a staging or
 * production base chosen by isStaging. It then adds headers and parameters and starts a Connection
 * whose callback converts the reply with ConvertObject. Results and errors, including exceptions
 * thrown while creating or starting the connection, reach listeners only through
 * SendMessageToListener. The last three methods send their token argument as a Bearer
 * Authorization header.
 */
package com.daltero.network;

import com.daltero.interfaces.AuthenticationResponseListener;
import com.daltero.interfaces.RegisterDeviceListener;
import com.daltero.interfaces.StoreConfigResponseListener;
import com.daltero.mapper.ConvertObject;
import com.daltero.utils.SendMessageToListener;
import com.valvoro.plataformcommunication.Connection;
import com.valvoro.plataformcommunication.Utils.ConnectionType;
import com.valvoro.plataformcommunication.interfaces.ConnectionListener;
import com.valvoro.plataformcommunication.models.ConnectionHeader;
import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.Store;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class APIConnection {

    /**
     * Public and mutable: when no daltero.api.url property is set, it selects the staging base
     * instead of production, and each request reads it afresh.
     */
    public boolean isStaging = false;

    private APIConnection(boolean development) {
        this.isStaging = development;
    }

    /**
     * Each call creates a new instance; nothing is cached or shared, so setting isStaging on one
     * instance does not affect others.
     */
    public static APIConnection getInstance(boolean development) {
        return new APIConnection(development);
    }

    /**
     * Same as getInstance(false), which uses the production base.
     */
    public static APIConnection getInstance() {
        return new APIConnection(false);
    }

    /**
     * Requests a client-credentials token by POSTing grant_type, client_id and client_secret with
     * a form-encoded Content-Type header. The listener gets the access_token on success,
     * "CONVERTION_ERROR" when the reply is unusable or lacks a token, or an exception or
     * connection message otherwise.
     */
    public void getConnectionAuthentication(final String client_id, final String client_secret, final AuthenticationResponseListener listener) {
        String URL = "";
        final String GRAN_TYPE_TAG = "grant_type", GRAN_TYPE = "client_credentials";
        final String CONTENT_TYPE_TAG = "Content-Type", CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
        final String CLIENT_ID_TAG = "client_id";
        final String CLIENT_SECRET_TAG = "client_secret";

        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        headers.add(new ConnectionHeader(CONTENT_TYPE_TAG, CONTENT_TYPE));
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair(GRAN_TYPE_TAG, GRAN_TYPE));
        parameters.add(new BasicNameValuePair(CLIENT_ID_TAG, client_id));
        parameters.add(new BasicNameValuePair(CLIENT_SECRET_TAG, client_secret));
        try {
            // The base URL is read when the call is made, so changing isStaging or the
            // daltero.api.url setting affects later calls.
            URL = System.getProperty("daltero.api.url", isStaging ? "https://staging.service.example/v1/" : "https://service.example/v1/");
            // The path is appended directly to the base, so the base must end with a slash: a
            // property value ending in "v1" would yield "v1oauth/token".
            URL += "oauth/token";
            Connection connection = new Connection(URL,
                    ConnectionType.CONNECTION_TYPE_POST, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns connectionReturns) {
                    try {
                        // A reply with status 400 or above is rejected inside the converter, which
                        // returns null. That leads to the CONVERTION_ERROR branch rather than
                        // onConnectionError.
                        String token = ConvertObject.convertReponseAPIToToken(connectionReturns);
                        if (token != null) {
                            SendMessageToListener.sendSuccessMessageToAuthenticationResponseListener(token, listener);
                        } else {
                            SendMessageToListener.sendErrorMessageToAuthenticationResponseListener("CONVERTION_ERROR", listener);
                        }
                    } catch (Exception ex) {
                        // Covers unparsable bodies; the listener receives the exception's message,
                        // which may be null.
                        SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(ex.getMessage(), listener);
                    }
                }
                @Override
                public void onConnectionError(String message) {
                    SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(message, listener);
                }
            }, headers, parameters);
            connection.start();
        } catch (Exception e) {
            SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(e.getMessage(), listener);
        }
    }

    /**
     * Fetches an app's configuration and reports both its CustomSettings object and the Store
     * built from the same reply. id_app is appended to the path as given.
     */
    public void getStoreInformation(final String token, String id_app, final StoreConfigResponseListener listener) {
        final String AUTHORIZATION_TAG = "Authorization";
        final String AUTHORIZATION_VALUE = "Bearer " + token;
        String URL = System.getProperty("daltero.api.url", isStaging ? "https://staging.service.example/v1/" : "https://service.example/v1/") + "apps/" + id_app;

        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        headers.add(new ConnectionHeader(AUTHORIZATION_TAG, AUTHORIZATION_VALUE));
        try {
            Connection connection = new Connection(URL, ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try {
                                // The reply is parsed once per converter. A reply missing
                                // Data.CustomSettings throws and lands in the catch block, while a
                                // Data object without Platforms yields a null store.
                                JSONObject dataObject = ConvertObject.convertReponseAPIToJSONObject(returns);
                                Store store = ConvertObject.convertToLocalStore(returns);

                                // Both parts are required. A null settings object (bad status or
                                // no Data) or a null store (no Platforms) sends CONVERTION_ERROR.
                                if (dataObject != null && store != null) {
                                    SendMessageToListener.sendSuccessMessageToStoreConfigResponseListener(dataObject, store, listener);
                                } else {
                                    SendMessageToListener.sendErrorMessageToStoreConfigResponseListener("CONVERTION_ERROR", listener);
                                }
                            } catch (Exception ex) {
                                SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(ex.getMessage(), listener);
                            }
                        }

                        @Override
                        public void onConnectionError(String message) {
                            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(message, listener);
                        }
                    }, headers);
            connection.start();
        } catch (Exception e) {
            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(e.getMessage(), listener);
        }
    }

    /**
     * Registers a push token by POSTing PlatformName=Android and DeviceToken to the app's
     * device_tokens path, authorized by the Bearer header.
     */
    public void registerDeviceToPush(final String token, String id_app, final String push_token, final RegisterDeviceListener listener) {
        final String AUTHORIZATION_TAG = "Authorization";
        final String AUTHORIZATION_VALUE = "Bearer " + token;
        final String PUSH_TOKEN_TAG = "DeviceToken", PUSH_TOKEN_VALUE = push_token;
        final String PLATAFORM_TAG = "PlatformName", PLATAFORM_VALUE = "Android";

        String URL = System.getProperty("daltero.api.url", isStaging ? "https://staging.service.example/v1/" : "https://service.example/v1/") + "apps/" + id_app + "/device_tokens";

        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        headers.add(new ConnectionHeader(AUTHORIZATION_TAG, AUTHORIZATION_VALUE));
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair(PLATAFORM_TAG, PLATAFORM_VALUE));
        parameters.add(new BasicNameValuePair(PUSH_TOKEN_TAG, PUSH_TOKEN_VALUE));
        try {
            Connection connection = new Connection(URL, ConnectionType.CONNECTION_TYPE_POST,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try {
                                // Success requires status 200 exactly. Any other status passes the
                                // raw response body to the listener as the error text.
                                boolean success = ConvertObject.isSuccessToRegister(returns);
                                if (success) {
                                    SendMessageToListener.sendSuccessToDeviceRegistration(listener);
                                } else {
                                    SendMessageToListener.sendErrorMessageToDeviceRegistration(returns.getMessage(), listener);
                                }
                            } catch (Exception ex) {
                                SendMessageToListener.sendErrorMessageToDeviceRegistration(ex.getMessage(), listener);
                            }
                        }

                        @Override
                        public void onConnectionError(String message) {
                            SendMessageToListener.sendErrorMessageToDeviceRegistration(message, listener);
                        }
                    }, headers, parameters);
            connection.start();
        } catch (Exception e) {
            SendMessageToListener.sendErrorMessageToDeviceRegistration(e.getMessage(), listener);
        }
    }

    /**
     * Fetches the app's geofence points of interest and reuses StoreConfigResponseListener for the
     * result. The listener gets the whole parsed reply, Data included, with a null Store, so
     * onResponseSuccess implementations must accept a null store.
     */
    public void getPoiFromApp(final String token, String id_app, final StoreConfigResponseListener listener) {
        final String AUTHORIZATION_TAG = "Authorization";
        final String AUTHORIZATION_VALUE = "Bearer " + token;
        String URL = System.getProperty("daltero.api.url", isStaging ? "https://staging.service.example/v1/" : "https://service.example/v1/") + "apps/" + id_app + "/features/geofences/poi/";

        ArrayList<ConnectionHeader> headers = new ArrayList<>();
        headers.add(new ConnectionHeader(AUTHORIZATION_TAG, AUTHORIZATION_VALUE));
        try {
            Connection connection = new Connection(URL, ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try {
                                // Only the presence of a non-null Data member is checked here; its
                                // contents are passed on without conversion.
                                JSONObject dataObject = ConvertObject.getJsonReponseAPI(returns);

                                if (dataObject != null) {
                                    SendMessageToListener.sendSuccessMessageToStoreConfigResponseListener(dataObject, null, listener);
                                } else {
                                    SendMessageToListener.sendErrorMessageToStoreConfigResponseListener("CONVERTION_ERROR", listener);
                                }
                            } catch (Exception ex) {
                                SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(ex.getMessage(), listener);
                            }
                        }

                        @Override
                        public void onConnectionError(String message) {
                            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(message, listener);
                        }
                    }, headers);
            // Exceptions from creating or starting the connection are reported to the same
            // listener as reply errors.
            connection.start();
        } catch (Exception e) {
            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(e.getMessage(), listener);
        }
    }
}
