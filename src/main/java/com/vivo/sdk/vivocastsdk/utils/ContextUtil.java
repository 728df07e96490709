/*
 * Holds the Application plus a phone and a virtual Context in static fields that callers fill
 * through init and the setters and read back later; each stays null until set.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * 处理Context，获取ApplicationContext和PhoneContext
 *
 */
public class ContextUtil {
	private static final String TAG = "ContextUtil";
	private static Application sApplication;
	private static Context PhoneContex;
	private static Context virtualContext;

	public static Application getApplication() {
		// A missing Application is only logged; null is still returned to the caller.
		if (sApplication == null) {
			CastLog.e(TAG, String.format("%s is null,"
					+ "should call VivoCastSDK.init(application) first,"
					+ "Otherwise it will trigger a NullPointerException", "Application"));
		}
		return ContextUtil.sApplication;
	}

	public static Context getPhoneContext() {
		return ContextUtil.PhoneContex;
	}

	public static Context getVirtualContext() {
		return ContextUtil.virtualContext;
	}

	public static void init(Application application) {
		ContextUtil.sApplication = application;
	}

	public static void setPhoneContext(Context context) {
		ContextUtil.PhoneContex = context;
	}

	public static void setVirtualContext(Context context) {
		ContextUtil.virtualContext = context;
	}

}
