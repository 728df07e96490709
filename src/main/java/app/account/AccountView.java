/*
 * Lets the account presenter display a fetched user profile or an error code.
 */
package app.account;

import mvp.BaseView2;

import com.vivo.remotecontrol.database.bean.VivoUserInfo;

public interface AccountView extends BaseView2 {


    void showUserInfo(VivoUserInfo info);

    void showError(int error_code);
}
