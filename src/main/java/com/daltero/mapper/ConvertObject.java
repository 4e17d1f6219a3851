/*
 * Turns HTTP results from the platform connection into JSON objects, access tokens, Store models
 * and a registration success flag. The converters convertReponseAPIToJSONObject, getJsonReponseAPI
 * and convertReponseAPIToToken first check the result with isValidConnectionReturn and return null
 * when that check fails. Optional fields go through checkTagFromObject, so missing keys and JSON
 * nulls are skipped. convertToLocalStore builds a Store from the response's Data object and hands
 * each address, phone and email entry to a private helper. Malformed JSON or missing required keys
 * surface as exceptions for the caller to catch.
 */
package com.daltero.mapper;

import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.Address;
import com.valvoro.plataformmodels.Email;
import com.valvoro.plataformmodels.Phones;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.interfaces.AppModel;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertObject {
    /**
     * A result counts as usable only when it exists, has a status below 400 and carries a body.
     * For example, 302 with a body passes, while 404 or a null body fails.
     */
    private static boolean isValidConnectionReturn(ConnectionReturns connectionReturns){
        return connectionReturns != null && connectionReturns.getCode() < 400 && connectionReturns.getMessage() != null;
    }

    /**
     * True only when the key exists and its value is neither Java null nor printed as "null".
     * JSONObject.NULL prints that way, so JSON nulls count as absent, and so does a string whose
     * text is "null".
     */
    private static boolean checkTagFromObject(JSONObject object, String TAG) throws Exception{
        return object.has(TAG) && object.get(TAG) != null && !object.get(TAG).toString().equals("null");
    }

    /**
     * Returns the CustomSettings object nested in the response's Data object. Returns null when
     * the result is unusable or Data is absent or null.
     */
    public static JSONObject convertReponseAPIToJSONObject(ConnectionReturns connectionReturns) throws Exception{
        JSONObject object = null;
        if(isValidConnectionReturn(connectionReturns)){
            JSONObject response = new JSONObject(connectionReturns.getMessage());
            final String DATA_TAG = "Data";
            if(checkTagFromObject(response, DATA_TAG)){
                object = response.getJSONObject(DATA_TAG);
                final String CUSTOM_SETTING = "CustomSettings";
                // Unlike Data, CustomSettings is not checked first, so a missing or non-object
                // value throws JSONException instead of returning null.
                object = object.getJSONObject(CUSTOM_SETTING);
            }
        }
        return object;
    }

    /**
     * Returns the whole parsed response body, not its Data member, but only when Data is present
     * and not null; otherwise it returns null.
     */
    public static JSONObject getJsonReponseAPI(ConnectionReturns connectionReturns) throws Exception{
        JSONObject object = null;
        if(isValidConnectionReturn(connectionReturns)){
            object = new JSONObject(connectionReturns.getMessage());
            final String DATA_TAG = "Data";
            if(!checkTagFromObject(object, DATA_TAG)){
                object = null;
            }
        }
        return object;
    }

    /**
     * Reads access_token from the top level of the body. Returns null if the result is unusable or
     * the token is missing or null, and throws if the body is not a JSON object.
     */
    public static String convertReponseAPIToToken(ConnectionReturns connectionReturns) throws Exception{
        String token = null;
        if(isValidConnectionReturn(connectionReturns)){
            final String ACESS_TOKEN_TAG = "access_token";
            JSONObject object = new JSONObject(connectionReturns.getMessage());
            if(checkTagFromObject(object, ACESS_TOKEN_TAG)){
                token = object.getString(ACESS_TOKEN_TAG);
            }
        }
        return token;
    }

    /**
     * Builds a Store from the Data object, or returns null when Data has no usable Platforms
     * entry. Unlike the other converters it skips isValidConnectionReturn, so the body is parsed
     * whatever the status code, and a missing Data object throws JSONException.
     */
    public static Store convertToLocalStore(ConnectionReturns connectionReturns) throws Exception{
        final String SOCIAL_NETWORKS = "SocialNetworks";
        final String FACEBOOK = "Facebook";
        final String INSTAGRAM = "Instagram";
        final String INSTAGRAM_TAG = "InstagramHashtag";
        final String TWITTER = "Twitter";
        final String YOUTUBE = "YouTube";
        final String CONTACT_INFORMATION = "ContactInformation";
        final String ADDRESSES = "Addresses";
        final String PHONES = "Phones";
        final String EMAILS = "Emails";
        final String ID = "Id";
        final String LOGO = "Logo";
        final String COLOR = "Color";
        final String ACTIVE = "IsActive";
        final String TITLE = "Title";
        final String DEBUG = "Debug";
        final String PLATAFORM = "Platforms";
        final String PLATAFORM_NAME = "PlatformName";
        final String ANDROID = "Android";
        final String BANNERS = "Banners";
        final String BUILDVERSION = "BuildVersion";

        Store store = null;

        JSONObject object = new JSONObject(connectionReturns.getMessage());
        final String DATA_TAG = "Data";
        object = object.getJSONObject(DATA_TAG);

        if(checkTagFromObject(object, PLATAFORM)){
            store = new Store();
            JSONArray listPlataforms = object.getJSONArray(PLATAFORM);
            boolean foundPlataform = false;
            // Stops at the first entry whose PlatformName is exactly Android. Debug is read only
            // from that entry, and entries without a name are skipped.
            for (int count = 0; count < listPlataforms.length(); count++){
                JSONObject objectPlataform = listPlataforms.getJSONObject(count);
                if(checkTagFromObject(objectPlataform, PLATAFORM_NAME)){
                    if(objectPlataform.getString(PLATAFORM_NAME).equals(ANDROID)){
                        foundPlataform = true;
                        if(checkTagFromObject(objectPlataform, DEBUG)){
                            store.setDebug(objectPlataform.getBoolean(DEBUG));
                        }
                        break;
                    }
                }
            }

            // Id is required once Platforms exists: getString throws if it is missing, and the
            // partly built store is lost.
            store.setId(object.getString(ID));
            // Each social network link is optional and is set only when present.
            if(checkTagFromObject(object, SOCIAL_NETWORKS)){
                JSONObject objectSocial = object.getJSONObject(SOCIAL_NETWORKS);
                if(checkTagFromObject(objectSocial, FACEBOOK)){
                    store.setFacebook(objectSocial.getString(FACEBOOK));
                }
                if(checkTagFromObject(objectSocial, INSTAGRAM)){
                    store.setInstagram(objectSocial.getString(INSTAGRAM));
                }
                if(checkTagFromObject(objectSocial, INSTAGRAM_TAG)){
                    store.setInstagramTag(objectSocial.getString(INSTAGRAM_TAG));
                }
                if(checkTagFromObject(objectSocial, TWITTER)){
                    store.setTwitter(objectSocial.getString(TWITTER));
                }
                if(checkTagFromObject(objectSocial, YOUTUBE)){
                    store.setYoutube(objectSocial.getString(YOUTUBE));
                }
            }

            if(checkTagFromObject(object, CONTACT_INFORMATION)){
                JSONObject objectInformation = object.getJSONObject(CONTACT_INFORMATION);
                // Each array element must be a JSON object, since getJSONObject throws otherwise.
                if(checkTagFromObject(objectInformation, ADDRESSES)){
                    JSONArray listAddresses = objectInformation.getJSONArray(ADDRESSES);
                    for (int count = 0; count < listAddresses.length(); count++){
                        // The helpers always return a new object, so every element is added, even
                        // one with none of the known keys.
                        Address address = getStoreAddressFromJSONObject(listAddresses.getJSONObject(count));
                        if(address != null){
                            store.addAddresses(address);
                        }
                    }
                }
                if(checkTagFromObject(objectInformation, PHONES)){
                    JSONArray listPhones = objectInformation.getJSONArray(PHONES);
                    for (int count = 0; count < listPhones.length(); count++){
                        Phones phone = getStorePhoneFromJSONObject(listPhones.getJSONObject(count));
                        if(phone != null){
                            store.addPhones(phone);
                        }
                    }
                }
                if(checkTagFromObject(objectInformation, EMAILS)){
                    JSONArray listEmails = objectInformation.getJSONArray(EMAILS);
                    for (int count = 0; count < listEmails.length(); count++){
                        Email email = getStoreEmailFromJSONObject(listEmails.getJSONObject(count));
                        if(email != null){
                            store.addEmails(email);
                        }
                    }
                }
            }
            if(checkTagFromObject(object, TITLE)){
                store.setName(object.getString(TITLE));
            }

            if(checkTagFromObject(object, LOGO)){
                store.setLogo(object.getString(LOGO));
            }

            if(checkTagFromObject(object, COLOR)){
                // Prefixes a hash and upper-cases the stored text, so for example "ff8800" becomes
                // "#FF8800".
                store.setColor("#"+object.getString(COLOR).toUpperCase(Locale.getDefault()));
            }

            if(checkTagFromObject(object, ACTIVE)){
                store.setActive(object.getBoolean(ACTIVE));
            }

            if(checkTagFromObject(object, BANNERS)){
                JSONArray listBanners = object.getJSONArray(BANNERS);
                for (int count = 0; count < listBanners.length(); count++){
                    // Each banner is read with getString and stored as text in array order.
                    store.addBanners(listBanners.getString(count));
                }
            }

            // This runs after the IsActive step, so when no Android platform entry was found the
            // store is forced inactive whatever IsActive said. Moving it above the IsActive step
            // would let IsActive win.
            if(!foundPlataform){
                store.setActive(foundPlataform);
            }

            if(checkTagFromObject(object, BUILDVERSION)) {
                // Only the exact text "Business" maps to BUSINESS. Any other value maps to
                // ENTERPRISE, and a missing key leaves the model unchanged.
                store.setModel( object.getString(BUILDVERSION).equals("Business") ? AppModel.BUSINESS : AppModel.ENTERPRISE );
            }
        }
        return store;
    }

    /**
     * Copies each of the eight address fields that is present. Absent or null keys leave their
     * setter uncalled, so the Address keeps its defaults for them.
     */
    private static Address getStoreAddressFromJSONObject(JSONObject object) throws Exception{
        final String ADDRESSLINE1 = "AddressLine1";
        final String ADDRESSLINE2 = "AddressLine2";
        final String NUMBER = "Number";
        final String NEIGHBOURHOOD = "Neighbourhood";
        final String POSTAL_CODE = "PostalCode";
        final String CITY = "City";
        final String STATE = "State";
        final String COUNTRY = "Country";
        Address address = new Address();

        if(checkTagFromObject(object, ADDRESSLINE1)){
            address.setAddressLine1(object.getString(ADDRESSLINE1));
        }
        if(checkTagFromObject(object, ADDRESSLINE2)){
            address.setAddressLine2(object.getString(ADDRESSLINE2));
        }
        if(checkTagFromObject(object, NUMBER)){
            address.setNumber(object.getString(NUMBER));
        }
        if(checkTagFromObject(object, NEIGHBOURHOOD)){
            // The JSON key is spelled Neighbourhood while the setter is setNeighborhood.
            address.setNeighborhood(object.getString(NEIGHBOURHOOD));
        }
        if(checkTagFromObject(object, POSTAL_CODE)){
            address.setPostalCode(object.getString(POSTAL_CODE));
        }
        if(checkTagFromObject(object, CITY)){
            address.setCity(object.getString(CITY));
        }
        if(checkTagFromObject(object, STATE)){
            address.setState(object.getString(STATE));
        }
        if(checkTagFromObject(object, COUNTRY)){
            address.setCountry(object.getString(COUNTRY));
        }
        return address;
    }

    /**
     * Builds a phone from the optional Title, AreaCode, CountryCode and Number keys. The
     * CountryCode value is stored through setCountryNumber.
     */
    private static Phones getStorePhoneFromJSONObject(JSONObject object) throws Exception{
        final String TITLE = "Title";
        final String AREACODE = "AreaCode";
        final String NUMBER = "Number";
        final String COUNTRY_CODE = "CountryCode";

        Phones phone = new Phones();
        if(checkTagFromObject(object, TITLE)){
            phone.setTitle(object.getString(TITLE));
        }
        if(checkTagFromObject(object, AREACODE)){
            phone.setAreaCode(object.getString(AREACODE));
        }
        if(checkTagFromObject(object, COUNTRY_CODE)){
            phone.setCountryNumber(object.getString(COUNTRY_CODE));
        }
        if(checkTagFromObject(object, NUMBER)){
            phone.setNumber(object.getString(NUMBER));
        }
        return phone;
    }

    /**
     * Builds an email entry from the optional Title and Email keys.
     */
    private static Email getStoreEmailFromJSONObject(JSONObject object) throws Exception{
        final String TITLE = "Title";
        final String EMAIL = "Email";

        Email email = new Email();
        if(checkTagFromObject(object, TITLE)){
            email.setTitle(object.getString(TITLE));
        }
        if(checkTagFromObject(object, EMAIL)){
            email.setEmail(object.getString(EMAIL));
        }
        return email;
    }

    /**
     * Success means status exactly 200: for example 201 or 204 returns false, as does a null
     * result. The body is not inspected.
     */
    public static boolean isSuccessToRegister(ConnectionReturns connectionReturns) {
        if(connectionReturns == null){
            return false;
        }
        return connectionReturns.getCode() == 200;
    }
}
