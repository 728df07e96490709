package md;

/**
 * How a request of the tracking SDK is sent: to which URL, with which content type, and whether
 * its body is compressed and encrypted. Built with {@link Builder}; compression, encryption,
 * caching and retry are on unless the request turns them off.
 */
public class RequestOptions {
    private final String url;
    private final String contentType;
    private final boolean compress;
    private final boolean encrypt;
    private final boolean cache;
    private final boolean retry;
    private final boolean fqEnabled;

    private RequestOptions(Builder builder) {
        this.url = builder.url;
        this.contentType = builder.contentType;
        this.compress = builder.gzip;
        this.encrypt = builder.encrypt;
        this.cache = builder.cache;
        this.retry = builder.retry;
        this.fqEnabled = builder.fq;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Whether the request asks the server for its frequency answer (fq=1 in the URL).
     */
    public boolean isFqEnabled() {
        return fqEnabled;
    }

    public static class Builder {
        private String url;
        private String contentType;
        private boolean gzip = true;
        private boolean encrypt = true;
        private boolean cache = true;
        private boolean retry = true;
        private boolean fq = false;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder gzip(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder retry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
