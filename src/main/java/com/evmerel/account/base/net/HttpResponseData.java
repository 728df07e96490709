/*
 * Holds the outcome of one HTTP call made through HttpConnect: the connection used, the status
 * code, and either the response body or the exception that ended the call. RequestAsyncTask reads
 * the code to choose between its callback's onResponse and onFailure.
 */
package com.evmerel.account.base.net;

/**
 * @descripe: 请求消息一体类
 * 
 */
public class HttpResponseData {
	
	public HttpConnect mHttpConnect;
	
	public int mHttpResponseCode;
	
	public String mHttpResponse;
	
	public Exception mException;

	/**
	 * In the body constructor mException stays null, so a failure callback built from this object
	 * receives a null exception.
	 */
	public HttpResponseData(HttpConnect httpConnect, int httpResponseCode, String httpResponse) {
		mHttpConnect = httpConnect;
		mHttpResponseCode = httpResponseCode;
		mHttpResponse = httpResponse;
	}
	
	public HttpResponseData(HttpConnect httpConnect, int httpResponseCode, Exception exception) {
		mHttpConnect = httpConnect;
		mHttpResponseCode = httpResponseCode;
		mException = exception;
	}

	public Exception getException() {
		return mException;
	}

	public HttpConnect getHttpConnect() {
		return mHttpConnect;
	}
	
	public String getHttpResponse() {
		return mHttpResponse;
	}

	public int getHttpResponseCode() {
		return mHttpResponseCode;
	}

	public void setException(Exception exception) {
		mException = exception;
	}

	public void setHttpConnect(HttpConnect httpConnect) {
		mHttpConnect = httpConnect;
	}
	
	public void setHttpResponse(String httpResponse) {
		mHttpResponse = httpResponse;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		mHttpResponseCode = httpResponseCode;
	}
}
