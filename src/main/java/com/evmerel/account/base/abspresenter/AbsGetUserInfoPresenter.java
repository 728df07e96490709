/*
 * Declares the contract for fetching user profile data: the int flags and the fields array select
 * what to return, the listener gets the result, and UnRegisterble allows detaching.
 */
package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 获取用户信息 接口抽象类
 */
public abstract class AbsGetUserInfoPresenter implements UnRegisterble {

    public abstract void getUserInfo(String appId, String packageName, final int needNickname,
                                        final int needAvatar, final int needVivoNumber, String[] fields, boolean isForceUpdate, OnUserInfoReceiveListener onUserInfoReceiveListener);

}
