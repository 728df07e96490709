/*
 * Each jump starts from a Context and passes the caller's role. The three child jumps add a
 * requestCode and their own details: child ids, a spaceId or deviceInfo. jumpToFamilyListActivity
 * takes no requestCode.
 */
package com.evmerel.account.base.common.absinterface;

import android.content.Context;

/**
 * Opens the account app's family and child-account screens.
 */
public interface AccountFamilyRouterInterface {
    void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId,
                              String childNickName, String spaceId, boolean hasChildSpace, int requestCode);

    void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode);

    void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId,
                                  String spaceId, int requestCode);

    void jumpToFamilyListActivity(Context context, int role);
}
