/*
 * Picks one DbOperations per provider on first use, caches it and forwards every call to it. Null
 * entities are filtered out before the backend sees them, with delete then returning 0. Module id
 * arguments pass through unchecked.
 */
package com.vivo.vcodeimpl.db.interf;

import java.util.List;

/**
 * Storage of one event kind. The backend is chosen once, on first use, by createDbOperations;
 * every call is then handed to it.
 */
public abstract class DbProvider<T extends DbEntity> {
    private volatile DbOperations<T> operations;

    public abstract DbOperations<T> createDbOperations();

    /**
     * Double-checked locking: the volatile field is read into a local and checked again under the
     * lock. This way createDbOperations runs at most once, even when threads race on first use.
     */
    private DbOperations<T> getOperations() {
        DbOperations<T> ops = operations;
        if (ops == null) {
            synchronized (this) {
                ops = operations;
                if (ops == null) {
                    ops = createDbOperations();
                    operations = ops;
                }
            }
        }
        return ops;
    }

    public void insert(T entity) {
        if (entity != null) {
            getOperations().insert(entity);
        }
    }

    public int delete(T entity) {
        return entity == null ? 0 : getOperations().delete(entity);
    }

    public void update(T entity) {
        if (entity != null) {
            getOperations().update(entity);
        }
    }

    public List<T> queryByModuleId(String moduleId) {
        return getOperations().queryByModuleId(moduleId);
    }

    public void deleteByModuleId(String moduleId) {
        getOperations().deleteByModuleId(moduleId);
    }

    public int getStorageCount(String moduleId) {
        return getOperations().getStorageCount(moduleId);
    }
}
