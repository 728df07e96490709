/*
 * Serves as the base for network requests: subclasses build a request through request and turn the
 * server's string response into a result through parse, reusing the parameter building inherited
 * from RequestParams.
 */
package com.vivo.upgradelibrary.common.network;

public abstract class Request2 extends RequestParams {

    private static final String TAG = "Request";
    protected static final int ORIGIN_CODE_QUERY = 1;
    protected static final int DEFAULT_TRY_NUM = 3; // default network try
    public static String sCurrentApkSha256 = ""; // 需要检测的程序文件的sha256值
    public static final ThreadLocal<Integer> sFlagLocal = new IpcClient();

    public abstract Object request(Object obj);


    public abstract Object parse(String result, Object obj);

    public Request2() {

    }

}
