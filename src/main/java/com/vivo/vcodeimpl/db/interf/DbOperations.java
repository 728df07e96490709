/*
 * Contract that each storage backend implements for one event kind; it is reached through
 * DbProvider, which forwards every call. The two failure hooks do nothing by default, so a backend
 * overrides them only if it trims tables after a failed upload.
 */
package com.vivo.vcodeimpl.db.interf;

import java.util.List;

/**
 * What a storage backend (WCDB, SQLCipher or plain SQLite) does with the rows of one event kind.
 */
public interface DbOperations<T extends DbEntity> {
    void insert(T entity);

    int delete(T entity);

    void update(T entity);

    List<T> queryByModuleId(String moduleId);

    void deleteByModuleId(String moduleId);

    int getStorageCount(String moduleId);

    /**
     * After a failed upload of the module's single events the store may trim its table.
     */
    default void onUploadSingleFail(String moduleId) {
    }

    /**
     * After a failed upload of the module's trace events the store may trim its table.
     */
    default void onUploadTraceFail(String moduleId) {
    }
}
