/*
 * Serializable snapshot of the store configuration: identity, colour, debug and active flags,
 * social accounts, and lists of banners, addresses, phones and e-mails, filled by setters and add
 * methods. It is serialized whole, nested objects included, so every element type has to be
 * serializable, and model, when set, must be serializable too or writing fails.
 */
package com.valvoro.plataformmodels;

import com.valvoro.plataformmodels.interfaces.AppModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Store configuration read from the app backend: identity, colours, social accounts, contacts and
 * banners. Kept on the device through ServiceStorageStore.
 */
public class Store implements Serializable {

	/**
	 * Fixed so that a Store already saved on the device can still be read after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String url;
	private String logo;
	private String color;
	/**
	 * Per ConvertObjectTest, taken from the Android platform entry only.
	 */
	private boolean debug;
	/**
	 * Per ConvertObjectTest, false when the backend lists no Android platform.
	 */
	private boolean active;
	private AppModel model;
	private String facebook;
	private String instagram;
	private String instagramTag;
	private String twitter;
	private String youtube;
	/**
	 * Each list starts empty and the add methods append to it; the getters return the live lists.
	 */
	private ArrayList<String> banners = new ArrayList<String>();
	private ArrayList<Address> addresses = new ArrayList<Address>();
	private ArrayList<Phones> phones = new ArrayList<Phones>();
	private ArrayList<Email> emails = new ArrayList<Email>();

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setModel(AppModel model) {
		this.model = model;
	}
	public void addBanners(String banner) {
		this.banners.add(banner);
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getInstagram() {
		return instagram;
	}
	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}
	public String getInstagramTag() {
		return instagramTag;
	}
	public void setInstagramTag(String instagramTag) {
		this.instagramTag = instagramTag;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public String getYoutube() {
		return youtube;
	}
	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}
	public ArrayList<Address> getAddresses() {
		return addresses;
	}
	public void addAddresses(Address address) {
		this.addresses.add(address);
	}
	public ArrayList<Phones> getPhones() {
		return phones;
	}
	public void addPhones(Phones phone) {
		this.phones.add(phone);
	}
	public ArrayList<Email> getEmails() {
		return emails;
	}
	public void addEmails(Email email) {
		this.emails.add(email);
	}
}
