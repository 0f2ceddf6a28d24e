/*
 * Writes messages to the Android log under one tag at five levels, each prefixed as
 * "[Foo.java#12|bar] text" with the caller's location.
 */
package com.lorvonix.telopmanager.util;

import android.util.Log;

public class TJLog {

	private static final String TAG = "Telop";
	
	public static void d(String msg) {
		Log.d(TAG, buildLogMsg(msg));
	}
	
	public static void e(String msg) {
		Log.e(TAG, buildLogMsg(msg));
	}
	
	public static void i(String msg) {
		Log.i(TAG, buildLogMsg(msg));
	}
	
	public static void w(String msg) {
		Log.w(TAG, buildLogMsg(msg));
	}
	
	public static void v(String msg) {
		Log.v(TAG, buildLogMsg(msg));
	}
	
	// Prefixes the message with the caller's file, line and method
	private static String buildLogMsg(String message) {
	    // Index 4 skips the stack-query frames, this method and the level method, so it lands on
	    // the caller only when reached through d, e, i, w or v.
	    StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

	    StringBuilder sb = new StringBuilder();
	    sb.append("[");
	    sb.append(ste.getFileName()+"#"+ste.getLineNumber()+"|");
	    sb.append(ste.getMethodName());
	    sb.append("] ").append(message);

	    return sb.toString();
	} 
}
