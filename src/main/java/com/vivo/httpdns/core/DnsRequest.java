/*
 * A lookup request that can only be built through its Builder. The Builder defaults to v4, the
 * cache, disk and network flags, and non-persistent. The request has getters but no setters.
 */
package com.vivo.httpdns.core;

public class DnsRequest {
    private int flags;
    private IpType ipType;
    private final String domain;
    private final boolean persistent ;
    /**
     * Holds the caller's array itself, not a copy, so later changes to that array show through
     * getHosts.
     */
    private String[] hosts;


    public static class Builder {
        private IpType ipType = IpType.v4;
        /**
         * The default flag value is 4 | 8 | 2 = 14, the same bits as QueryFlags.FLAG_ALL.
         */
        private int flags = QueryFlags.FLAG_CACHE | QueryFlags.FLAG_DISK | QueryFlags.FLAG_NET;

        // 默认为非持久化的HttpDNS
        private boolean persistent = false;
        private String[] hosts;
        /**
         * Stays null unless setDomain is called; build does not check it.
         */
        private String domain;

        public Builder setIpType(IpType ipType) {
            this.ipType = ipType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public DnsRequest build() {
            return new DnsRequest(this);
        }
    }

    private DnsRequest(Builder builder) {
        this.flags = builder.flags;
        this.persistent = builder.persistent;
        this.hosts = builder.hosts;
        this.ipType = builder.ipType;
        this.domain = builder.domain;
    }

    public String[] getHosts() {
        return hosts;
    }

    public int getFlags() {
        return flags;
    }

    public IpType getIpType() {
        return ipType;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
