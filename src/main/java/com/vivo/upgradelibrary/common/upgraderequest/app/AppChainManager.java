/*
 * Keeps an ordered list of links and a cursor into it. start clears the list, lets the subclass
 * rebuild it through initRequestChain, resets the cursor and calls proceed; each link then calls
 * proceed again to reach the next one. The cursor is instance state, so one manager runs one query
 * at a time, and a link that called proceed twice would skip a link.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import com.vivo.upgradelibrary.common.upgraderequest.app.chain.IQueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.RequestChain;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one update query through its chain of links, in the order initRequestChain adds them. Each
 * link hands the request on with proceed; the last one posts it to the update server.
 */
public abstract class AppChainManager {
    protected final String mPackageName;
    protected final IQueryManager mIQueryManager;
    protected final boolean mIsInner;
    protected final boolean mIsDebug;
    /**
     * Filled only by addRequestChain and emptied on each start.
     */
    private final List<RequestChain> mRequestChains = new ArrayList<>();
    /**
     * Index of the next link that proceed hands to. It advances before that link runs, so nested
     * proceed calls walk forward through the list.
     */
    private int mIndex;

    public AppChainManager(String packageName, IQueryManager queryManager, boolean isInner, boolean isDebug,
            String channelId) {
        this.mPackageName = packageName;
        this.mIQueryManager = queryManager;
        this.mIsInner = isInner;
        this.mIsDebug = isDebug;
    }

    public AppChainManager(String packageName, IQueryManager queryManager, boolean isInner, boolean isDebug,
            String apiAuth, String key) {
        this(packageName, queryManager, isInner, isDebug, apiAuth);
    }

    public abstract void initRequestChain();

    public abstract boolean isManual();

    public void addRequestChain(RequestChain chain) {
        mRequestChains.add(chain);
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Builds the chain and runs it from its first link; null when a link ended the query or the
     * request failed.
     */
    public AppUpdateInfo start(AppUpdateInfo request) {
        // Clearing first keeps a second start from running every link twice.
        mRequestChains.clear();
        initRequestChain();
        mIndex = 0;
        return proceed(request);
    }

    /**
     * Hands the request to the next link; past the last link there is no answer.
     */
    public AppUpdateInfo proceed(AppUpdateInfo request) {
        // Also reached when the last link calls proceed, so that link gets null back.
        if (mIndex >= mRequestChains.size()) {
            return null;
        }
        RequestChain chain = mRequestChains.get(mIndex++);
        return chain.handle(this, request);
    }
}
