/*
 * View contract for the transfer presenter; it adds nothing to BaseView2.
 */
package filetransfer.presenter;

import mvp.BaseView2;

public interface TransferPresenterView extends BaseView2 {



}
