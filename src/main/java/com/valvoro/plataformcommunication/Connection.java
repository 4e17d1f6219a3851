/*
 * Runs one HTTP request with HttpURLConnection on its own thread. The request method and a debug
 * flag come from the ConnectionType enum name, then optional headers and URL-encoded form fields
 * are sent. The answer body is read from the input or error stream, decoded by Formatter in the
 * answer's charset, and packed with the status code and response headers into a ConnectionReturns.
 * Each run ends in one listener call made on this worker thread, so a listener that touches views
 * must move back to the UI thread.
 */
package com.valvoro.plataformcommunication;

import android.util.Log;

import com.valvoro.plataformcommunication.Utils.ConnectionConstants;
import com.valvoro.plataformcommunication.Utils.ConnectionType;
import com.valvoro.plataformcommunication.Utils.Formatter;
import com.valvoro.plataformcommunication.interfaces.ConnectionListener;
import com.valvoro.plataformcommunication.models.ConnectionHeader;
import com.valvoro.plataformcommunication.models.ConnectionReturns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHeader;

/**
 * One HTTP request on its own thread. Every HTTP answer, 4xx and 5xx included, reaches
 * onConnectionFinnish; a request that gets no answer at all reaches onConnectionError.
 */
public class Connection extends Thread {

	private String url;
	private ConnectionType type;
	private ConnectionListener listener;
	private ArrayList<ConnectionHeader> headers;
	private ArrayList<NameValuePair> formParams;
	/**
	 * Stays false for the header and form constructors.
	 */
	private boolean isXmlResponse;

	public Connection(String url, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers, ArrayList<NameValuePair> formParams) {
		this.url = url;
		this.type = type;
		this.listener = listener;
		this.headers = headers;
		this.formParams = formParams;
	}

	public Connection(String url, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers) {
		this(url, type, listener, headers, null);
	}

	/**
	 * No headers are sent through this constructor.
	 */
	public Connection(String url, ConnectionType type, ConnectionListener listener, boolean isXmlResponse) {
		this(url, type, listener, isXmlResponse, null);
	}

	public Connection(String url, ConnectionType type, ConnectionListener listener, boolean isXmlResponse, ArrayList<ConnectionHeader> headers) {
		// This chain passes no form fields, so these requests send no body.
		this(url, type, listener, headers, null);
		this.isXmlResponse = isXmlResponse;
	}

	@Override
	public void run() {
		// For example CONNECTION_TYPE_POST_WITH_DEBUG gives debug true and method "POST", and
		// CONNECTION_TYPE_GET gives "GET" with no logging. A name outside this pattern gives a
		// method that setRequestMethod rejects, which is reported through onConnectionError.
		boolean debug = type.name().endsWith("_WITH_DEBUG");
		String method = type.name().replace("CONNECTION_TYPE_", "").replace("_WITH_DEBUG", "");
		HttpURLConnection connection = null;
		ConnectionReturns returns;
		try {
			if (debug) {
				Log.v(ConnectionConstants.LOG_TAG, " Request " + method + " " + url);
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(ConnectionConstants.TIMEOUT);
			connection.setReadTimeout(ConnectionConstants.TIMEOUT);
			// Headers are applied in list order, and setRequestProperty replaces, so a repeated
			// name keeps its last value.
			if (headers != null) {
				for (ConnectionHeader header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (formParams != null) {
				StringBuilder body = new StringBuilder();
				// Names and values are URL-encoded and joined by '&', with a null value sent as
				// empty: (q, "a b") and (page, "2") give "q=a+b&page=2".
				for (NameValuePair param : formParams) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
				connection.setDoOutput(true);
				OutputStream output = connection.getOutputStream();
				output.write(body.toString().getBytes("UTF-8"));
				output.close();
			}
			// This sends the request and waits within TIMEOUT; a timeout or an unreachable host
			// throws and ends in onConnectionError.
			int code = connection.getResponseCode();
			// Bodies of codes 400 and up come only from the error stream, where getInputStream
			// would throw and turn a 404 into onConnectionError. The error stream can be null,
			// which leaves an empty body.
			InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (input != null) {
				byte[] buffer = new byte[ConnectionConstants.TAM_MAX_BUFFER];
				int read;
				while ((read = input.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				input.close();
			}
			// The body is read in the answer's charset, UTF-8 when it names none.
			String contentType = connection.getContentType();
			// The default is text/plain in UTF-8, and a header such as "application/json;
			// charset=ISO-8859-1" is parsed whole.
			ContentType entityType = ContentType.create("text/plain", "UTF-8");
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				entityType = ContentType.parse(contentType);
			}
			ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray(), entityType);
			String message = Formatter.returnStringFromEntity(entity, isXmlResponse, debug);

			ArrayList<Header> responseHeaders = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
				// The status line sits in the header map under a null key and is skipped, and a
				// header with several values becomes one Header per value.
				if (entry.getKey() != null) {
					for (String value : entry.getValue()) {
						responseHeaders.add(new BasicHeader(entry.getKey(), value));
					}
				}
			}
			returns = new ConnectionReturns(message, code, responseHeaders.toArray(new Header[responseHeaders.size()]));
		} catch (Exception e) {
			if (debug) {
				Log.v(ConnectionConstants.LOG_TAG, " Error " + e);
			}
			// Every failure, parse errors included, ends here, and the listener gets only the
			// message, which can be null.
			listener.onConnectionError(e.getMessage());
			return;
		} finally {
			if (connection != null) {
				// Runs on both paths, before either listener call.
				connection.disconnect();
			}
		}
		// Called outside the try, so an exception in the listener is not reported as a connection
		// error.
		listener.onConnectionFinnish(returns);
	}
}
