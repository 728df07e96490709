/*
 * Holds one process-wide pairing of a remote-file activity and its split view, so that other code
 * can reset the split stack.
 */
package app.ui.shell;

import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.rxui.view.splitview.impl.SplitView;

public class SplitViewManager {
    public RemoteFileActivity activity;
    public SplitView splitView;
    /**
     * Created when the class loads, so the locked branch in getInstance runs only if this field is
     * later set to null.
     */
    public volatile static SplitViewManager instance = new SplitViewManager();

    public static SplitViewManager getInstance(){
        if (SplitViewManager.instance == null){
            synchronized (SplitViewManager.class){
                if (SplitViewManager.instance == null){
                    SplitViewManager.instance = new SplitViewManager();
                }
            }
        }
        return SplitViewManager.instance;
    }

    /**
     * Both references stay until bind is called again. collapseStack does nothing until a split
     * view has been bound.
     */
    public void bind(RemoteFileActivity activity, SplitView splitView){
        this.splitView = splitView;
        this.activity = activity;
    }

    public void collapseStack(){
        if (splitView != null) {
            splitView.getISplitStack().reset();
        }
    }
}
