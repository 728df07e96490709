/*
 * Picks between two content-provider readers for account data: when AccountUtils reports extras
 * support it queries by account type through AccountsExtrasOperator, otherwise it reads all rows
 * through AccountInfoOperator and ignores the type.
 */
package com.evmerel.account.base.data;

import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.utils.AccountUtils;

/**
 * Accounts,AccountExtras 操作类
 */
public class AccountExtrasCompatOperator {

    public Context mContext;

    public AccountExtrasCompatOperator(Context context) {
        mContext = context;
    }

    /**
     * 获取账号相关信息
     *
     * @param accountType 账号类型
     */
    public Bundle getAccountInfoByType(String accountType) {
        return AccountUtils.isAccountSupportedExtrasData() ? new AccountsExtrasOperator(mContext).getAccountInfo(accountType)
                : new AccountInfoOperator(mContext).getAccountInfo();
    }
}
