/*
 * Connects the file listing screen to the shared base presenter; it holds no logic of its own.
 */
package presenter;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

/**
 * Presenter of the screen that lists the phone's other files (categories and folders).
 */
public class FilePresenter extends BasePresenter<FileSourceHost> {
    public FilePresenter(FileSourceHost view, Context context) {
        super(view, context);
    }
}
