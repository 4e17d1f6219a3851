/*
 * Adapts the shared ServiceApiModel contract to one store backend. It fetches store settings,
 * banners, category trees and product pages with GET connections, caches the raw responses through
 * VtexStorage, and keeps cart contents in local storage. getStoreInformation authenticates with
 * APIConnection, saves the returned Store as the default store under DATABASENAME, and then loads
 * banners. Most later error reports read that default store's name and debug flag, so it is
 * expected to run first. Categories load as a chain: main, second, other and side lists, each
 * later level fetched only when storage holds a value for it. A main-looper Handler repeats the
 * store and category refresh every hour while the Activity is alive, and store addresses are
 * geocoded one at a time on background threads.
 */
package com.lanvabex.vtex;

import android.app.Activity;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvabex.vtex.Mapper.VtexMapper;
import com.lanvabex.vtex.Models.VtexAddress;
import com.lanvabex.vtex.Models.VtexCategory;
import com.lanvabex.vtex.Models.VtexProducts;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.lanvabex.vtex.Utils.ConnectionAssets;
import com.lanvabex.vtex.Utils.Constants;
import com.lanvabex.vtex.inteface.ConvertListObjectWithMaxRequest;
import com.daltero.interfaces.AuthenticationResponseListener;
import com.daltero.interfaces.RegisterDeviceListener;
import com.daltero.interfaces.StoreConfigResponseListener;
import com.daltero.network.APIConnection;
import com.valvoro.plataformcommunication.Connection;
import com.valvoro.plataformcommunication.Utils.ConnectionType;
import com.valvoro.plataformcommunication.interfaces.ConnectionListener;
import com.valvoro.plataformcommunication.models.ConnectionHeader;
import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.Address;
import com.valvoro.plataformmodels.Cart;
import com.valvoro.plataformmodels.Category;
import com.valvoro.plataformmodels.Enums.ProductViewType;
import com.valvoro.plataformmodels.PaymentMethod;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.ShippingMethod;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.User;
import com.valvoro.plataformmodels.communication.ServiceApiModel;
import com.valvoro.plataformmodels.interfaces.ConvertListObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;
import com.valvoro.plataformmodels.interfaces.SendMessagesInterface;
import com.valvoro.plataformmodels.storage.ServiceStorageStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceApiMapper extends ServiceApiModel {
    /**
     * Delay between refresh cycles in milliseconds, as sendEmptyMessageDelayed reads it: 3600000 /
     * 1000 / 60 = 60 minutes.
     */
    private static final int TIMES_UPDATE = 3600000;
    /**
     * Passed as the source name only by the getStoreInformation and registerDevice error paths,
     * which can run before any default store has been saved and so have no store name to read.
     */
    private String APP_NAME = "VTEX";
    /**
     * Storage name passed to every ServiceStorageStore.getInstance call here; the default store
     * written by getStoreInformation and read by the error paths and getStoresLocations lives
     * under it.
     */
    public final static String DATABASENAME = "DATABASE_NAME_STORAGE";
    /**
     * Used for storage, connection asset lookups, the Geocoder and device registration; its
     * isFinishing state also decides whether the hourly refresh keeps rescheduling itself.
     */
    private Activity context;
    /**
     * Bound to the main looper, so asyncStoreUpdate always starts on the UI thread; the message
     * code is ignored and any message triggers one refresh cycle.
     */
    private Handler handlerAsynUpdate = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            asyncStoreUpdate();
        }
    };

    /**
     * Keeps the Activity without a null check; only updateHandlerAfterDelay tests it for null.
     */
    public ServiceApiMapper(Activity context){
        this.context = context;
    }

    /**
     * Returns a new instance on each call, each with its own refresh handler, so refresh loops
     * started on different instances run independently of each other.
     */
    public static ServiceApiMapper getApi(Activity context){
        return new ServiceApiMapper(context);
    }


    /**
     * Fixed for this backend: product lists are shown as a carousel whatever the store settings
     * say.
     */
    @Override
    public ProductViewType getProductViewType() {
        return ProductViewType.PRODUCT_VIEW_CAROUSSEL;
    }

    /**
     * Sends an immediate message, so the first refresh runs as soon as the main looper handles it
     * and later ones follow at TIMES_UPDATE. Each cycle ends by scheduling one follow-up, so every
     * call here adds another loop; two calls give two interleaved hourly loops.
     */
    public void startAsyncUpdateStores() {
        handlerAsynUpdate.sendEmptyMessage(0);
    }

    /**
     * Requests categories only after store information succeeds. Each outcome, success or either
     * kind of error at either step, ends in updateHandlerAfterDelay, so a failed refresh is
     * retried an hour later instead of stopping the loop.
     */
    private void asyncStoreUpdate() {
        getStoreInformation(new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object object) {
                getCategories(new ConvertListObjectListener() {
                    @Override
                    public void onConversionSuccess(ArrayList<?> objects) {
                        // The category list itself is not used here; getCategories is called for
                        // the responses it caches in VtexStorage.
                        updateHandlerAfterDelay();
                    }

                    @Override
                    public void onConversionError(String error) {
                        updateHandlerAfterDelay();

                    }

                    @Override
                    public void onConnectionError(String error) {
                        updateHandlerAfterDelay();

                    }
                });
            }

            @Override
            public void onConversionError(String error) {
                // A store failure skips the category request for this cycle but still reschedules
                // the next one.
                updateHandlerAfterDelay();

            }

            @Override
            public void onConnectionError(String error) {
                updateHandlerAfterDelay();

            }
        });
    }

    // Schedules the next store refresh only while the activity is still alive
    private void updateHandlerAfterDelay() {
        // Once the Activity is finishing no new message is queued, which ends the loop; a message
        // already waiting in the queue still runs one more cycle.
        if (context != null && !context.isFinishing())
        handlerAsynUpdate.sendEmptyMessageDelayed(0, TIMES_UPDATE);
    }



    @Override
    public void getStoreInformation(final ConvertObjectListener listener) {

        // Authenticates first, because the returned token is needed both for device registration
        // and for the store information request.
        APIConnection.getInstance().getConnectionAuthentication("vtex", "YOUR_API_PASSWORD", new AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(final String token) {
                // Registration runs in the background and reports nothing to listener, so its
                // outcome never changes the store result.
                registerDevice(token);
                // Uses the same token and Constants.LANVABEX_APP_ID; the Store handed back is
                // completed and saved below before it reaches listener.
                APIConnection.getInstance().getStoreInformation(token, Constants.LANVABEX_APP_ID, new StoreConfigResponseListener() {
                    @Override
                    public void onResponseSuccess(JSONObject information, final Store store) {
                        boolean isCustomResponse;
                        try {
                            // A false result is reported as ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY.
                            // Any exception here or below goes to listener as an error, including
                            // one thrown by getCustomBanners before it connects.
                            isCustomResponse =VtexMapper.convertCustomSettings(context, information);
                            if (isCustomResponse) {
                                // The store URL is replaced with VtexStorage.getAPIUrl, read after
                                // convertCustomSettings has processed the response.
                                store.setUrl(VtexStorage.getAPIUrl(context));
                                // Saved before banners are requested because every
                                // getCustomBanners error path reads the default store's name and
                                // debug flag from this storage.
                                ServiceStorageStore.getInstance(context,DATABASENAME).saveDefaultStore(store);
                                // The banner outcome never changes the result: on success or on
                                // either error the saved store is delivered to listener.
                                getCustomBanners(new ConvertListObjectListener() {
                                    @Override
                                    public void onConversionSuccess(ArrayList<?> objects) {
                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);
                                    }

                                    @Override
                                    public void onConversionError(String error) {
                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);
                                    }

                                    @Override
                                    public void onConnectionError(String error) {
                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);

                                    }
                                });

                            } else {
                                SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "getStoreInformation", Constants.ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY,listener, false);
                            }
                        } catch (Exception e) {
                            SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "getStoreInformation", e.getLocalizedMessage(),listener, false);
                        }

                    }

                    @Override
                    public void onResponseError(String errorMessage) {
                        SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "getStoreInformation", errorMessage,listener, false);
                    }
                });
            }

            @Override
            public void onAuthenticationError(String errorMessage) {
                SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "getStoreInformation", errorMessage,listener, false);

            }
        });

    }

    /**
     * GoogleCloudMessaging.register blocks on the network, so it runs in doInBackground. The
     * device token it returns is sent together with the auth token to registerDeviceToken. Any
     * failure is reported with a null listener, so no caller waiting on the store result hears of
     * it.
     */
    private void registerDevice(final String token) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {

            }

            @Override
            protected Void doInBackground(Void... params) {
                String deviceToken;
                try {
                    deviceToken = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
                    registerDeviceToken(token, deviceToken);
                } catch (Exception e) {
                    SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "registerDevice", e.getLocalizedMessage(),null, false);
                }

                return null;
            }
        }.execute();
    }

    private void registerDeviceToken(final String token, String deviceToken) {
        // Success needs no follow-up; a failure is only reported, with a null listener and debug
        // off.
        APIConnection.getInstance().registerDeviceToPush(token, Constants.LANVABEX_APP_ID, deviceToken, new RegisterDeviceListener() {
            @Override
            public void onRegistrationSuccess() {

            }

            @Override
            public void onRegistrationError(String errorMessage) {
                SendMessagesInterface.sendErrorOnObjectListener(APP_NAME,"vtex",Constants.LANVABEX_APP_ID, "registerDevice", errorMessage,null,false);
            }
        });
    }

    /**
     * Fetches the banner list from ConnectionAssets.getBannersUrl and caches the raw response
     * message only after it converts; a failed conversion stores null in its place. Callers need a
     * default store saved first, because every error path reads its name and debug flag.
     */
    private void getCustomBanners(final ConvertListObjectListener listener) throws Exception {
        String url = ConnectionAssets.getBannersUrl(context);
        new Connection(url, ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
            @Override
            public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                try {
                    ArrayList<VtexCategory> listBanner = VtexMapper.convertCustomCategory(context, returnsConnection);
                    VtexStorage.saveVtexBanners(context,returnsConnection.getMessage());
                    SendMessagesInterface.sendSuccessOnListListener(listBanner, listener);
                } catch (Exception e) {
                    VtexStorage.saveVtexBanners(context,null);
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getBanners/ on url request "+ConnectionAssets.getBannersUrl(context)+" and return "+returnsConnection.getMessage(), e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                }
            }

            @Override
            public void onConnectionError(String errorMessage) {
                // A connection error leaves the cached banners as they were, unlike a conversion
                // failure, which stores null.
                SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getBanners/ on url request " + ConnectionAssets.getBannersUrl(context), errorMessage, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                }
        }, true).start();
    }

    /**
     * Same flow as getCustomBanners for a caller-given url. keyStorage chooses where the raw
     * response is kept, and a conversion failure stores null under that same key instead.
     */
    public void getCustomCategories(final ConvertListObjectListener listener, final String url, final String keyStorage) throws Exception {
        new Connection(url, ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
            @Override
            public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                try {
                    ArrayList<VtexCategory> listBanner = VtexMapper.convertCustomCategory(context,returnsConnection);
                    VtexStorage.saveCustomCatories(context,returnsConnection.getMessage(),keyStorage);
                    SendMessagesInterface.sendSuccessOnListListener(listBanner,listener);
                } catch (Exception e) {
                    VtexStorage.saveCustomCatories(context,null,keyStorage);
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCustomCategories/ on url request "+ url +" and return "+returnsConnection.getMessage(), e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                }
            }

            @Override
            public void onConnectionError(String errorMessage) {
                SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCustomCategories/ on url request "+url, errorMessage,listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
            }
        },true).start();
    }


    @Override
    public void getCategoriesImage(Category category, ConvertObjectListener listener) {

    }

    @Override
    public void getCategories(final ConvertListObjectListener listener) {
        // With no categories URL the call succeeds at once with an empty list and makes no
        // request.
        if (ConnectionAssets.getCategoriesUrl(context)==null){
            SendMessagesInterface.sendSuccessOnListListener(new ArrayList<>(),listener);
        } else {
            try {
                new Connection(ConnectionAssets.getCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
                    @Override
                    public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                        try {
                            final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(context, returnsConnection);
                            // The raw response is cached only after it converts; a conversion
                            // failure skips both the cache write and the later levels.
                            VtexStorage.saveVtexCategories(returnsConnection.getMessage(), context);
                            // Lower levels are fetched only when storage holds a second-category
                            // value. Either way the caller receives this main list, so a failure
                            // further down the chain never becomes an error here.
                            if (VtexStorage.getSecondCategory(context)== null){
                                SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);
                            } else {
                                getSecondCategories(new ConvertListObjectListener() {
                                    @Override
                                    public void onConversionSuccess(ArrayList<?> objects) {
                                        SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);
                                    }

                                    @Override
                                    public void onConversionError(String error) {
                                        SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);
                                    }

                                    @Override
                                    public void onConnectionError(String error) {
                                        SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);
                                    }
                                });
                            }
                        }catch (Exception e) {
                            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returnsConnection.getMessage(), e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());

                        }
                    }

                    @Override
                    public void onConnectionError(String errorMessage) {
                        SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCategories/ on url request "+ ConnectionAssets.getCategoriesUrl(context),errorMessage,listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                    }
                },true).start();
            } catch (Exception e) {
                // A failure while building or starting the connection is reported the same way as
                // a connection error.
                SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCategories/ on url request "+ ConnectionAssets.getCategoriesUrl(context),e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
            }
        }
    }

    /**
     * Second level of the chain: caches its response, then fetches other categories only if
     * storage holds a value for them.
     */
    private void getSecondCategories(final ConvertListObjectListener listener) {
        try {
            new Connection(ConnectionAssets.getSecondCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                    try {
                        final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(context, returnsConnection);
                        VtexStorage.saveVtexSecondCategories(returnsConnection.getMessage(), context);
                        if (VtexStorage.getOtherCategory(context)== null){
                            SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);
                        } else {
                            getOtherCategories(new ConvertListObjectListener() {
                                @Override
                                public void onConversionSuccess(ArrayList<?> objects) {
                                    // When the other-categories request succeeds, its list is
                                    // passed on in place of this level's; on its failure this
                                    // level's own list is sent.
                                    SendMessagesInterface.sendSuccessOnListListener(objects,listener);
                                }

                                @Override
                                public void onConversionError(String error) {
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);

                                }

                                @Override
                                public void onConnectionError(String error) {
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);

                                }
                            });
                        }
                    }catch (Exception e) {
                        SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returnsConnection.getMessage(), e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());

                    }
                }

                @Override
                public void onConnectionError(String errorMessage) {
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCategories/ on url request "+ ConnectionAssets.getCategoriesUrl(context),errorMessage,listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                }
            },true).start();
        } catch (Exception e) {
            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getCategories/ on url request "+ ConnectionAssets.getCategoriesUrl(context),e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Third level: caches its response and fetches side categories only when storage holds a value
     * for them. It always reports its own list, whatever the side request returns.
     */
    private void getOtherCategories(final ConvertListObjectListener listener) {
        try {
            new Connection(ConnectionAssets.getOtherCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                    try {
                        final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(context, returnsConnection);
                        VtexStorage.saveVtexOthersCategories(returnsConnection.getMessage(), context);
                        if (VtexStorage.getSideCategory(context) == null) {
                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                        } else {
                            getSideCategories(new ConvertListObjectListener() {
                                @Override
                                public void onConversionSuccess(ArrayList<?> objects) {
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                }

                                @Override
                                public void onConversionError(String error) {
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);

                                }

                                @Override
                                public void onConnectionError(String error) {
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);

                                }
                            });
                        }
                    } catch (Exception e) {
                        SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getBanners/ on url request " + ConnectionAssets.getCategoriesUrl(context) + " and return " + returnsConnection.getMessage(), e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());

                    }
                }

                @Override
                public void onConnectionError(String errorMessage) {
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getCategories/ on url request " + ConnectionAssets.getCategoriesUrl(context), errorMessage, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                }
            }, true).start();
        } catch (Exception e) {
            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getCategories/ on url request " + ConnectionAssets.getCategoriesUrl(context), e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Last level of the chain; it caches and reports its list with no further request.
     */
    private void getSideCategories(final ConvertListObjectListener listener) {
        try {
            new Connection(ConnectionAssets.getSideCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returnsConnection) {
                    try {
                        final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(context, returnsConnection);
                        VtexStorage.saveVtexSideCategories(returnsConnection.getMessage(), context);
                                SendMessagesInterface.sendSuccessOnListListener(listCategory,listener);

                    } catch (Exception e) {
                        SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getBanners/ on url request " + ConnectionAssets.getCategoriesUrl(context) + " and return " + returnsConnection.getMessage(), e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());

                    }
                }

                @Override
                public void onConnectionError(String errorMessage) {
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getCategories/ on url request " + ConnectionAssets.getCategoriesUrl(context), errorMessage, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                }
            }, true).start();
        } catch (Exception e) {
            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getCategories/ on url request " + ConnectionAssets.getCategoriesUrl(context), e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Loads one page of products. page and quantity go into a paginator header added to
     * VtexStorage's default headers, and the converted list goes to listener. A null result from
     * the mapper is reported as ERROR_LANVABEX_PRODUCTS, with the raw response in the message.
     */
    public void getProductsFromUrl(final String url, int page, int quantity, final ConvertListObjectWithMaxRequest listener){
        final ArrayList<ConnectionHeader> headers = VtexStorage.getVTEXDefaultHeaders(context);
        headers.add(new ConnectionHeader(Constants.HEADER_RESOURCES,ConnectionAssets.createPaginatorHeaderWithPageAndQauntity(page,quantity)));
        try {
            new Connection(url,ConnectionType.CONNECTION_TYPE_GET,new ConnectionListener(){

                @Override
                public void onConnectionFinnish(final ConnectionReturns returnsConnection){
                    try {
                        ArrayList<VtexProducts> products = VtexMapper.convertLabellamafiaProductsFromResponse(returnsConnection, context);
                        if (products==null){
                            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getProductsFromUrl/ on url request "+ url+ " and Response "+returnsConnection.getMessage(), Constants.ERROR_LANVABEX_PRODUCTS,listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());

                        } else {
                            // The total count from the response headers goes to
                            // onConversionSuccessMaxRequest through a main-looper post, queued
                            // before the list is handed to sendSuccessOnListListener. It is sent
                            // only when the products converted.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onConversionSuccessMaxRequest(VtexMapper.getNumberOfProducts(returnsConnection.getHeaders()));
                                }
                            });
                            SendMessagesInterface.sendSuccessOnListListener(products,listener);
                        }


                    } catch (Exception e) {
                        SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getProductsFromUrl/ on url request "+ url, e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                    }
                }

                @Override
                public void onConnectionError(String errorMessage) {
                    SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getProductsFromUrl/ on url request "+ url, errorMessage,listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
                }
            },true,headers).start();
        } catch (Exception e) {
            SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(),"vtex",Constants.LANVABEX_APP_ID, "getProductsFromUrl/ on url request "+ url, e.getLocalizedMessage(),listener, ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Builds the category URL from id and the sort order, then relies on getProductsFromUrl for
     * paging and error reporting.
     */
    public void getProductsByCategoryIdWithOrder(Constants.ProductsOrderRequest order,String id, ConvertListObjectWithMaxRequest listener, int page, int quantity) {
        getProductsFromUrl(ConnectionAssets.getProductUrlWithIdAndOrder(context, id, order), page, quantity, listener);
    }

    @Override
    public void getProductsByCategoryID(Category ID, ConvertListObjectListener listener, int page, int quantity) {

    }
    @Override
    public void getAllProducts(final ConvertListObjectListener listener, int page, int quantity) {
        // Lists every product by passing "/" as the category id with ascending name order. The
        // adapter forwards the list and errors to the plain listener and drops the total count.
        getProductsFromUrl(ConnectionAssets.getProductUrlWithIdAndOrder(context, "/", Constants.ProductsOrderRequest.OrderByNameASC), page, quantity, new ConvertListObjectWithMaxRequest() {
            @Override
            public void onConversionSuccess(ArrayList<?> objects) {
                SendMessagesInterface.sendSuccessOnListListener(objects, listener);

            }

            @Override
            public void onConversionError(String error) {
                SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getAllProducts/ on url request " + ConnectionAssets.getCategoriesUrl(context), error, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());

            }

            @Override
            public void onConversionSuccessMaxRequest(int maxRequest) {

            }

            @Override
            public void onConnectionError(String error) {
                SendMessagesInterface.sendErrorOnListListener(ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore().getName(), "vtex", Constants.LANVABEX_APP_ID, "getAllProducts/ on url request " + ConnectionAssets.getCategoriesUrl(context), error, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());

            }
        });
    }

    @Override
    public void getProductByID(final Product product, ConvertObjectListener listener) {

    }

    @Override
    public void updateProductOnCart(ProductCart productComplete, String quantity, ConvertResponseListener listener) {

    }

    @Override
    public void getCart(ConvertObjectListener listener) {

    }

    @Override
    public void getProductBySearch(String search, ConvertListObjectListener listener, int page, int quantity) {

    }

    @Override
    public void getAddressesStates(ConvertListObjectListener listener) {

    }


    @Override
    public void createUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void loginUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void updateUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void getUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void updateAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void deleteAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void choiceShippingAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void createAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void getUserAddresses(ConvertListObjectListener listener) {

    }

    @Override
    public void inserPaymentMethod(PaymentMethod payment, ConvertResponseListener listener) {

    }

    @Override
    public void inserShippingMethod(ShippingMethod shipping, ConvertResponseListener listener) {

    }

    @Override
    public void getShippingMethods(ConvertListObjectListener listener) {

    }

    @Override
    public void getPaymentsMethods(ConvertListObjectListener listener) {

    }

    @Override
    public void finnishOrder(ConvertObjectListener listener) {

    }

    @Override
    public String getPlatformCurrency() {
        return null;
    }

    @Override
    public ArrayList<Object> getStoreCookies() {
        return null;
    }

    @Override
    public void insertProductsOnCart(ArrayList<ProductCart> productsCart, ConvertResponseListener listener) {
        // Cart contents live only in local storage. The boolean from saveProductsOnCart is passed
        // to sendSuccessOnResponseListener rather than choosing an error path.
        final boolean result = VtexStorage.saveProductsOnCart(context, productsCart);
        SendMessagesInterface.sendSuccessOnResponseListener(result, listener);
    }

    @Override
    public void deleteProductFromCart(ProductCart productCart, ConvertResponseListener listener) {
        // Without a product the whole stored cart is deleted; with one, only that product's entry.
        final boolean result = productCart == null ? VtexStorage.deleteProductsFromCart(context) : VtexStorage.deleteProductFromCart(context, productCart);
        SendMessagesInterface.sendSuccessOnResponseListener(result, listener);
    }
    @Override
    public void confirmCheckoutWithCart(Cart cart, ConvertObjectListener listener){
        confirmCheckoutWithCart(cart,null,listener);
    }

    /**
     * Builds a checkout URL from the product ids VtexStorage holds for the cart plus the optional
     * urlComplement, and delivers what createUrlCartFromIdsList returns as the result; no request
     * is made.
     */
    public void confirmCheckoutWithCart(Cart cart, String urlComplement, ConvertObjectListener listener) {
        ArrayList<Map<String, String>> productsId = VtexStorage.getProductsIdFromCart(context);
        SendMessagesInterface.sendSuccessOnObjectListener(ConnectionAssets.createUrlCartFromIdsList(context,productsId,urlComplement),listener);
    }

    /**
     * Needs a default store saved under DATABASENAME. Its addresses are resolved in order,
     * starting at index 0, into a fresh list.
     */
    public void getStoresLocations(final ConvertListObjectListener listener){
        Store store = ServiceStorageStore.getInstance(context,DATABASENAME).getDefaultStore();
        final ArrayList<Address> addresses = store.getAddresses();
        getLocationAddress(addresses,new ArrayList<VtexAddress>(),0,listener);
    }

    /**
     * Walks addresses one index at a time and delivers the collected list once index reaches the
     * size. -1 is passed as the default coordinates and read back as unresolved: if either
     * coordinate is still -1, the address is geocoded. Example: three addresses where only the
     * second lacks coordinates and the geocoder finds nothing give a list of two, in their
     * original order.
     */
    private void getLocationAddress(final ArrayList<Address> addresses, final ArrayList<VtexAddress> vtexAddresses, final int index, final ConvertListObjectListener listener) {
        // An empty address list ends here at once with an empty list.
        if (addresses.size()<=index){
         SendMessagesInterface.sendSuccessOnListListener(vtexAddresses,listener);
        } else {
            VtexAddress address = new VtexAddress();
            address.updateAddress(addresses.get(index),-1,-1);
            if (address.getLatitude()!=-1&&address.getLongitude()!=-1){
                vtexAddresses.add(address);
                // A resolved address recurses on the same thread, so a run of them adds one stack
                // frame each.
                getLocationAddress(addresses,vtexAddresses,index+1,listener);
            } else {
                // The lookup goes to the network, so it runs on its own thread and the walk goes on
                // from there; the listener still gets the list on the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                       try {
                           // Asks for at most one match, searched by the address's toString text.
                           List<android.location.Address> addrs = new Geocoder(context).getFromLocationName(addresses.get(index).toString(),1);
                           // With no match this address is dropped, but the walk still continues.
                           if (addrs!=null&&addrs.size()>0){
                               android.location.Address addr = addrs.get(0);
                               VtexAddress address = new VtexAddress();
                               address.updateAddress(addresses.get(index),addr.getLatitude(),addr.getLongitude());
                               vtexAddresses.add(address);

                           }
                           // From here the rest of the walk runs on this background thread and
                           // starts a new thread at the next unresolved address. Each step hands
                           // the shared list on, so only one thread adds to it at a time.
                           getLocationAddress(addresses,vtexAddresses,index+1,listener);

                       } catch (Exception e){
                           // A Geocoder failure, such as an IOException when no network is
                           // available, also skips this address instead of ending the walk.
                           getLocationAddress(addresses,vtexAddresses,index+1,listener);

                       }
                    }
                }).start();

            }


        }

    }

}
