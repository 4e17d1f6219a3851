package com.valvoro.plataformcommunication.Utils;

import android.text.Html;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class Formatter {

	/**
	 * Reads the entity body as a string, optionally logs it, then strips markup unless the
	 * response is XML.
	 */
	public static String returnStringFromEntity(HttpEntity entity,
			boolean isXmlResponse, boolean debug) throws Exception {
		String content = null;
		if (entity != null) {
			content = EntityUtils.toString(entity);
		}
		// With a null entity this logs "null".
		if (debug == true) {
			Log.v(ConnectionConstants.LOG_TAG, " Response " + content);
		}
		// A null entity leaves content null, which is returned as it is.
		if (!isXmlResponse && content != null) {
			content = removeHtmlTags(content);
		}

		return content;
	}

	/**
	 * Drops every "&quot;" before HTML parsing, so escaped quotes disappear rather than turning
	 * into quote characters.
	 */
	public static String removeHtmlTags(String string) {
		string = string.replace("&quot;", "");
		string = Html.fromHtml(string).toString();
		return string;
	}
}
