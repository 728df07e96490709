package com.evmerel.account.base.net;

import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;

/**
 * @descripe: 请求接口方法管理类
 * 
 */
public class RequestConnectManager {

	/**
	 * Volatile so the double-checked creation below publishes a fully built instance.
	 */
	public static volatile RequestConnectManager INSTANCE = null;
			
    public static RequestConnectManager getInstance() {
    	if (INSTANCE == null) {
    		synchronized (RequestConnectManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new RequestConnectManager();
				}
			}
    	}
    	return INSTANCE;
    }
	
	
	/**
	 * 服务器请求方法异步
	 * @param method Method.GET，Method.POST
	 * @param url 请求链接url全路径
	 * @param params 请求参数
	 * @param appendCommonParams 是否携带公参
	 * @param requestCallBack 回调
	 * @return 已启动的请求任务
	 */
	public RequestAsyncTask request(Method method, String url, 
			HashMap<String, String> params, boolean appendCommonParams,
			RequestCallBack requestCallBack) {
		RequestAsyncTask requestAsyncTask = new RequestAsyncTask(method, url, 
				params, appendCommonParams, requestCallBack);
		// Uses the shared thread pool so several requests run in parallel instead of queuing on
		// the serial default executor.
		requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return requestAsyncTask;
	}
	
	/**
	 * 上传文件
	 * @param url 请求链接url全路径
	 * @param file 文件
	 * @param params 请求参数
	 * @param appendCommonParams 是否携带公参
	 * @param requestCallBack 回调
	 * @return 已启动的上传任务
	 */
	public RequestAsyncTask uploadFile(String url, File file, HashMap<String, String> params,
			 boolean appendCommonParams, RequestCallBack requestCallBack) {
		// Starts right away; the returned task can be cancelled, but it has already begun.
		RequestAsyncTask requestAsyncTask = new RequestAsyncTask(url, file, params, appendCommonParams, requestCallBack);
		requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return requestAsyncTask;
	}
}
