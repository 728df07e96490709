/*
 * Carries a file-path list and BatchState from a download dialog; when run, it passes them to
 * RemoteFilePresenter.confirmAndDownload with mode 0.
 */
package app.remotecontrol;

import java.util.List;

public class ContinueAfterDialog implements RemoteControlView.Callback {

  private final List files;
  private final RemoteFilePresenter.BatchState batch;
  private final RemoteFilePresenter presenter;

  public ContinueAfterDialog(
      RemoteFilePresenter presenter, List files, RemoteFilePresenter.BatchState batch) {
    this.files = files;
    this.batch = batch;
    this.presenter = presenter;
  }

  @Override
  public void run() {
    presenter.confirmAndDownload(files, batch, 0);
  }
}
