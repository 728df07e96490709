/*
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec (WCDB is native and does not load
 * here): the cipher settings of a database file, kept but not applied (the stand-in has no cipher).
 */
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int sqlCipherVersion = 4;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        sqlCipherVersion = version;
        return this;
    }
}
