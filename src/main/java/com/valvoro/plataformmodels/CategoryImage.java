package com.valvoro.plataformmodels;

import java.io.Serializable;

/**
 * One image of a category: its link, size and the share of the screen width it takes.
 */
public class CategoryImage implements Serializable {

	/**
	 * Fixed so serialized instances can still be read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String link;
	private String width;
	private String height;
	/**
	 * Sizes and aspect ratio are kept as text; parsing is left to the reader.
	 */
	private String aspectRadio;

	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getAspectRadio() {
		return aspectRadio;
	}
	public void setAspectRadio(String aspectRadio) {
		this.aspectRadio = aspectRadio;
	}
}
