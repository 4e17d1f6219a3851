/*
 * Delivers results and errors to the three converter listener types on the Android main thread.
 * Each method builds a Handler bound to the main Looper whose handleMessage calls the listener,
 * then posts an empty message, so the callback runs later on the UI thread even when the caller is
 * on a background thread. When sendErrorLog is true, the error methods first pass the platform
 * details, request and message to ServiceLogSender.sendErrorLog on the calling thread. A null
 * listener skips only the callback, not the log.
 */
package com.valvoro.plataformmodels.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvoro.plataformmodels.log.ServiceLogSender;

import java.util.ArrayList;

public class SendMessagesInterface {
	
	/**
	 * Reports a connection failure to an object listener; message and listener are final so the
	 * anonymous Handler can capture them.
	 */
	public static void sendErrorOnObjectListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertObjectListener listener, boolean sendErrorLog){
		
		if(sendErrorLog) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			// A new Handler is created on each call; handleMessage ignores msg, so the what value
			// 0 carries no meaning.
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConnectionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Same as the connection variant, but ends in onConversionError so the listener can tell the
	 * two failure kinds apart.
	 */
	public static void sendErrorConversionOnObjectListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertObjectListener listener, boolean sendErrorLog){
		
		if(sendErrorLog == true) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConversionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Passes object to onConversionSuccess as received, including null.
	 */
	public static void sendSuccessOnObjectListener(final Object object, final ConvertObjectListener listener) {
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {

				public void handleMessage(Message msg) {
					listener.onConversionSuccess(object);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * List-listener counterpart of the connection error delivery, with the same optional logging.
	 */
	public static void sendErrorOnListListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertListObjectListener listener, boolean sendErrorLog){
		
		if(sendErrorLog == true) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConnectionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * List-listener counterpart of the conversion error delivery.
	 */
	public static void sendErrorConversionOnListListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertListObjectListener listener, boolean sendErrorLog){
		
		if(sendErrorLog == true) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConversionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * The captured reference is posted, so changes the caller makes to the list before the main
	 * thread runs the callback are seen by the listener.
	 */
	public static void sendSuccessOnListListener(final ArrayList<?> listObjects, final ConvertListObjectListener listener) {
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {

				public void handleMessage(Message msg) {
					listener.onConversionSuccess(listObjects);
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Response-listener counterpart of the connection error delivery.
	 */
	public static void sendErrorOnResponseListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertResponseListener listener, boolean sendErrorLog){
		
		if(sendErrorLog == true) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConnectionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Response-listener counterpart of the conversion error delivery.
	 */
	public static void sendConversionErrorOnResponseListener(String platform, String platformID, String platformCode, String request, final String message, final ConvertResponseListener listener, boolean sendErrorLog){
		
		if(sendErrorLog == true) {
			ServiceLogSender.sendErrorLog(platform, platformID, platformCode, request, message);
		}
		
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {
	
				public void handleMessage(Message msg) {
					listener.onConversionError(message);
				}
			};
			handler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * A false isSuccess, a failed operation, reaches the listener as a conversion error with the
	 * text "false".
	 */
	public static void sendSuccessOnResponseListener(final Boolean isSuccess, final ConvertResponseListener listener) {
		if(listener != null) {
			Handler handler = new Handler(Looper.getMainLooper()) {

				public void handleMessage(Message msg) {
					// isSuccess is unboxed here, so a null Boolean throws NullPointerException on
					// the main thread when the message is handled, not in the caller.
					if(isSuccess) {
						listener.onConversionSuccess();
					} else {
						listener.onConversionError(String.valueOf(isSuccess));
					}
				}
			};
			handler.sendEmptyMessage(0);
		}
	}
}
