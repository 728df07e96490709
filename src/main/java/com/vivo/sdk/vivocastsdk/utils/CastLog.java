/*
 * Static logging front end over VLog that adds a fixed tag prefix to each call, while one
 * process-wide flag set through setIsDebug gates the debug output. showErrorToast posts its Toast
 * through ThreadUtil using the Application stored in ContextUtil.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import vivo.util.VLog;

/**
 * All methods prefix the tag with PREFIX. Only d, printStackInfo, printStackTrace and the toast in
 * showErrorToast depend on isDebug; e, i, w and logAlways always log.
 */
public class CastLog {
	private static final String LOG_CTRL = "persist.sys.log.ctrl";
		/**
		 * Prepended to each tag; setIsDebug and the non-debug branch of showErrorToast pass PREFIX
		 * itself as the tag, so their tag carries it twice.
		 */
		private static String PREFIX = "vcast_-_";
	private static boolean isDebug;

	/**
	 * Debug output is written at verbose level through VLog.v, not at debug level.
	 */
	public static void d(@NonNull String tag, String str) {
		if (isDebug) {
			VLog.v(PREFIX + tag, str);
		}
	}

	public static void e(String tag, String str) {
		VLog.e(PREFIX + tag, str);
	}

	public static void e(String tag, String str, Throwable tr) {
		// Unlike the two-argument e, this drops the call when the tag is empty or when message and
		// throwable are both missing.
		if (!TextUtils.isEmpty(tag) && (!TextUtils.isEmpty(str) || tr != null)) {
			VLog.e(PREFIX + tag, str, tr);
		}
	}

	public static void d(@NonNull String tag, int int_) {
		if (isDebug) {
			VLog.v(PREFIX + tag, String.valueOf(int_));
		}
	}

	public static void i(@NonNull String tag, String str) {
		VLog.i(PREFIX + tag, str);
	}

	public static boolean isLogCtrlOn() {
		return "yes".equals(ReflectionUtils.getString(LOG_CTRL));
	}

	public static void printStackInfo(String tag, String str, int stackIndex) {
		// Frame 0 is printStackInfo itself, so stackIndex 0 names its direct caller and 1 the
		// caller's caller; an index past the stack end prints nothing. The message follows the
		// parenthesis with no gap, e.g. "a.B.run(B.java:42)msg", and goes through d, so debug must
		// be on.
		int i = stackIndex + 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		if (sts.length > i) {
			StackTraceElement st = sts[i];
			String className = st.getClassName();
			String fileName = st.getFileName();
			int lineNumber = st.getLineNumber();
			String methodName = st.getMethodName();
			StringBuilder sb = new StringBuilder();
			sb.append(className);
			sb.append(".");
			sb.append(methodName);
			sb.append("(");
			sb.append(fileName);
			sb.append(":");
			sb.append(lineNumber);
			sb.append(")");
			sb.append(str);
			d(tag, sb.toString());
		}
	}

	public static void printStackTrace() {
		if (isDebug) {
			VLog.v(PREFIX, Log.getStackTraceString(new Exception()));
		}
	}

	public static void logAlways(@NonNull String tag, String str) {
		VLog.v(PREFIX + tag, str);
	}

	public static void setIsDebug(boolean isDebug_) {
		isDebug = isDebug_;
		logAlways(PREFIX, "setIsDebug :" + isDebug_);
	}

	public static void showErrorToast( final String localTag,final String error){
		if (isDebug) {
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ContextUtil.getApplication(), localTag + ":" + error, Toast.LENGTH_SHORT).show();
					d(localTag, error);

				}
			});

		} else {
			logAlways(PREFIX, error);
		}
	}
	public static void w(String tag,String msg){
		VLog.w(PREFIX + tag,msg);
	}
}
