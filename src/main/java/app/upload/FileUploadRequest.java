/*
 * Posts raw file bytes as application/octet-stream to the configured upload url, with the file
 * name in the fn query parameter. FileUploader builds this request and calls execute. The response
 * is parsed by IdentityJsonProcessor, and caching and retry are turned off, so repeated attempts
 * come only from the caller's stored retry count.
 */
package app.upload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.vivo.vcodeimpl.config.ConfigManager;

import md.BaseRequest;
import md.IdentityJsonProcessor;
import md.RequestOptions;
import md.ResponseParser;
import md.ResultCallback;

/**
 * 文件上传请求, 以 application/octet-stream 提交文件数据
 */
public class FileUploadRequest extends BaseRequest {
    public final byte[] fileData;
    /**
     * 上传地址中的 fn 参数
     */
    public final String fileName;

    /**
     * 初始化参数
     * @param moduleId  请求的模块id
     */
    public FileUploadRequest(String moduleId, String eventId, byte[] fileData, String fileName, ResultCallback callback) {
        super(moduleId, eventId, callback);
        this.fileData = fileData;
        this.fileName = fileName;
    }

    @Override
    public ResponseParser createParser() {
        return new IdentityJsonProcessor();
    }

    @Override
    public RequestOptions createConfig() {
        // The file name is URL-encoded, so characters such as '&' or spaces
        // do not alter the query string.
        String encodedName;
        try {
            encodedName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this fallback to the raw name is not expected
            // to run.
            encodedName = fileName;
        }
        String uri = ConfigManager.getUploadUrl().concat("?fn=").concat(encodedName);
        return new RequestOptions.Builder()
                .contentType("application/octet-stream")
                .url(uri)
                .cache(false)
                .retry(false)
                .build();
    }

    @Override
    public byte[] getPostData() {
        return fileData;
    }

    @Override
    public int getRequestType() {
        return 3;
    }
}
