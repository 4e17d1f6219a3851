/*
 * Builds a VTEX address from a generic Address, adding coordinates, a title, phones and opening
 * hours. updateAddress copies the base fields and tries to read the title and coordinates from a
 * JSON object stored in the source's addressLine2. If that fails, it keeps addressLine2 as plain
 * text, uses it as the title and takes the coordinates from the caller. The phone and opening-hour
 * lists start null and are created by their add methods on first use.
 */
package com.lanvabex.vtex.Models;

import com.valvoro.plataformmodels.Address;

import java.util.ArrayList;

import org.json.JSONObject;

public class VtexAddress extends Address {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private ArrayList<String> phones;
    private String title;
    private ArrayList<String> OpeningHours;

    /**
     * Passes the current coordinates as the fallback, so they stay unchanged when addressLine2
     * holds no usable JSON.
     */
    public VtexAddress updateAddress(Address address) {
        return  this.updateAddress(address, this.latitude, this.longitude);
    }

    public VtexAddress updateAddress(Address address, double latitude, double longitude) {

        this.setId(address.getId());
        this.setAddressLine1(address.getAddressLine1());
        // A string such as {"title":"Shop","lat":"4.6","long":"-74.1"} gives title Shop, latitude
        // 4.6 and longitude -74.1. On this path this object's own addressLine2 is left as it was.
        try {
            JSONObject json = new JSONObject(address.getAddressLine2());
            this.setTitle(json.getString("title"));
            this.setLatitude(Double.parseDouble(json.getString("lat")));
            this.setLongitude(Double.parseDouble(json.getString("long")));
        }
        catch (Exception e) {
            this.setAddressLine2(address.getAddressLine2());
            this.setTitle(this.getAddressLine2());
            this.setLatitude(latitude);
            this.setLongitude(longitude);
        }

        this.setNeighborhood(address.getNeighborhood());
        this.setNumber(address.getNumber());
        this.setPostalCode(address.getPostalCode());
        this.setCity(address.getCity());
        this.setState(address.getState());
        this.setCountry(address.getCountry());

        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    /**
     * The list is created on the first call, so getPhones returns null until a phone is added or a
     * list is set.
     */
    public void addPhone(String phone) {
        if (this.phones == null) {
            this.phones = new ArrayList<>();
        }
        this.phones.add(phone);
    }

    public ArrayList<String> getOpeningHour() {
        return OpeningHours;
    }

    public void setOpeningHour(ArrayList<String> openingHour) {
        OpeningHours = openingHour;
    }

    /**
     * Opening hours use the same lazy creation as phones, so getOpeningHour returns null until the
     * first add or set.
     */
    public void addOpeningHour(String openingHour) {
        if (this.OpeningHours == null) {
            this.OpeningHours = new ArrayList<>();
        }
        this.OpeningHours.add(openingHour);
    }
}
