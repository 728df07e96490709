/*
 * Runs one HTTP request off the main thread as an AsyncTask. A constructor fixes the method,
 * parameters and callback and rewrites the URL through serverUrl. doInBackground uploads when a
 * file is set and does a plain connect otherwise, and onPostExecute turns the resulting
 * HttpResponseData into a single callback call on the main thread.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import com.evmerel.account.base.common.AccountBaseLib;

import java.io.File;
import java.util.HashMap;

/**
 * @descripe:异步请求方法类
 * 
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, HttpResponseData>{
	public static final String TAG = "RequestAsyncTask";

	
	public static final int DEFAULT_RETRY_TIMES = 1;
	
	public RequestCallBack mRequestCallBack;
	
	/**
	 * Both constructors overwrite this default, and the file constructor forces POST.
	 */
	public Method mMethod = Method.GET;
	
	public HashMap<String, String> mParams;
	
	public boolean mAppendCommonParams;
	
	public String mUrl;
	
	/**
	 * This is non-null only via the file constructor, and that is what makes doInBackground upload
	 * instead of connect.
	 */
	public File mFile;

	public RequestAsyncTask(Method method, String url, 
			HashMap<String, String> params, boolean appendCommonParams,
			RequestCallBack requestCallBack) {
		mRequestCallBack = requestCallBack;
		mMethod = method;
		mParams = params;
		mAppendCommonParams = appendCommonParams;
		mUrl = serverUrl(url);
	}
	
	public RequestAsyncTask(String url, File file, HashMap<String, String> params, 
			boolean appendCommonParams, RequestCallBack requestCallBack) {
		mMethod = Method.POST;
		mRequestCallBack = requestCallBack;
		mFile = file;
		mParams = params;
		mAppendCommonParams = appendCommonParams;
		mUrl = serverUrl(url);
	}

	/**
	 * A set account.server.url (e.g. https://127.0.0.1:8443, a loopback sign-in server) replaces
	 * the scheme and host of the given URL; the path is kept.
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("account.server.url");
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return base + (path < 0 ? "" : url.substring(path));
	}

	@Override
	public HttpResponseData doInBackground(Void... params) {
		HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext());
		HttpResponseData responseData;
		if (mFile != null) {
			responseData = httpConnect.uploadFile(mUrl, mFile, mParams, 
					mAppendCommonParams, DEFAULT_RETRY_TIMES);
		} else {
			responseData = httpConnect.connect(mMethod, mUrl, mParams, 
					mAppendCommonParams, DEFAULT_RETRY_TIMES);
		}
		return responseData;
	}

	@Override
	public void onPostExecute(HttpResponseData responseData) {
		super.onPostExecute(responseData);
	
		// Only status 200 counts as success; any other code goes to onFailure. When no callback is
		// set, the result goes unreported.
		if(responseData.getHttpResponseCode() == 200) {
			if(mRequestCallBack != null) {
				mRequestCallBack.onResponse(responseData.getHttpResponseCode(),
						responseData.getHttpResponse());
			}
		} else {
			if(mRequestCallBack != null) {
				mRequestCallBack.onFailure(responseData.getHttpResponseCode(), 
					responseData.getException());
			}
		}	
	}
}
