package presenter;

/**
 * A screen that offers the phone's files to send; FilePresenter reports to it.
 */
public interface FileSourceHost {
}
