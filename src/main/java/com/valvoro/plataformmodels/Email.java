/*
 * Serializable pair of a contact e-mail and its title, held in Store's e-mail list.
 */
package com.valvoro.plataformmodels;

import java.io.Serializable;

/**
 * Store contact e-mail with its title.
 */
public class Email implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String email;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
