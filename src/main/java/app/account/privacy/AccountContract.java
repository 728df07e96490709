/*
 * Marker view contract for AccountController, adding nothing beyond BaseView2.
 */
package app.account.privacy;

import mvp.BaseView2;

public interface AccountContract extends BaseView2 {

}
