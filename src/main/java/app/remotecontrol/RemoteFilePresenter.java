/*
 * Drives the remote PC file browser: it lists a remote directory through fileListRepo, keeps a
 * stack of RemoteDirState snapshots plus route and path segment lists for going back, and runs
 * search, folder creation and deletion through the other request objects. Downloads start in
 * downloadSelectedFiles, which sums the selection and checks free space. They pass through
 * confirmAndDownload to confirm each path, may stop at mobile-network or partial-failure dialogs,
 * and end in submitDownload, which hands the beans to BraleNixManager. Static fields such as
 * isMac, firstLevelDirType and currentRootType are shared by every instance and set by setMac and
 * enterRootDir. The count listeners and network callback registered in the constructor are removed
 * in onDestroy.
 */
package app.remotecontrol;

import prefs.PreferenceStore;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.remotecontrol.base.BasePresenter;

import app.dragdrop.DragAndDropDialog;
import app.dragdrop.FileSelectionManager;
import app.dragdrop.TransferReporter;
import dragdrop.NetworkDialogHelper;

import filesort.FileSortUtil;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.ConfirmFileExistResponseValue;
import com.vivo.remotecontrol.entiy.api.DeleteRemoteFileResponseValue;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.helper.FileTransferReportHelper;

import app.api.ApiCallback;
import app.remotecontrol.data.RemoteControlRepository;
import app.bralenix.DownloadFileInfo;
import app.bralenix.BraleNixManager;
import app.event.ConfirmFileExistApi;
import app.event.CreateRemoteDirApi;
import app.event.DeleteRemoteFileApi;
import app.event.RemoteFileListApi;
import app.event.SearchFileListApi;
import remote.RemoteDataManager;
import remote.RemoteListCallback;
import remote.ResultCallback;
import app.remote.RemoteControlService;
import upload.UploadToPcManager;

import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.PrefsUtil;
import app.util3.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class RemoteFilePresenter extends BasePresenter<RemoteControlView> {

  /**
   * Static, so shared by every presenter; set by enterRootDir and passed to the enter-root and
   * file-result reports.
   */
  public static String firstLevelDirType = "";
  /**
   * Last non-empty root type set by enterRootDir; on the non-Mac branch an unknown type leaves it
   * unchanged, while firstLevelDirType becomes empty.
   */
  public static String currentRootType = "";
  /**
   * Static flag set through setMac; it switches the root path ("/" or "root"), the sorting rules
   * and how listing paths are filled in.
   */
  public static boolean isMac;
  /** The PC's model name, sent with the file-list-shown report. */
  public static String deviceModel = "";
  /** When set, showing a file list is reported along with deviceModel and isMac. */
  public static boolean needReportList;
  /**
   * Thirty days in milliseconds: 30*24*60*60 is the int 2,592,000, and multiplying by 1000L widens
   * to long, giving 2,592,000,000, which would overflow an int. Expired downloads are those older
   * than now minus this value.
   */
  public final long retentionMillis = 30 * 24 * 60 * 60 * 1000L;
  /**
   * Set true when refreshDirectory sends a listing request and false in both its success and
   * failure callbacks.
   */
  public boolean refreshing = false;
  /**
   * Selected remote beans, looked up by remote path through getBean; cleared after downloads are
   * queued, dialogs are cancelled and on navigation.
   */
  public final FileSelectionManager selectedFiles;
  /**
   * Segments filled by setPathSegments and cut back by truncatePathSegments when returning to an
   * earlier level.
   */
  public List pathSegments = new ArrayList();
  /**
   * Names of the folders entered, one appended per enterDirectory or jumpToDir call; replaced from
   * a RemoteDirState on backToPreDir.
   */
  public final List routePathList = new ArrayList();
  /**
   * Full listing of the current directory after sorting and path fixing in refreshDirectory;
   * saveDirState stores it in each snapshot.
   */
  public final List currentDirFiles;
  /**
   * Entries shown to the view; refreshDirectory and backToPreDir fill it with the same beans as
   * currentDirFiles, and countSmallFiles counts from it.
   */
  public final List visibleFiles;
  /**
   * Ten generated beans, built once by loadSampleFiles in the constructor.
   */
  public final List sampleFiles;
  /**
   * Filled through cacheFileBean, which overwrites any bean already stored under the same key.
   */
  public final HashMap beanCache;
  /**
   * Maps selection keys to DownloadFileInfo entries; deleteLocalDownloads and
   * getSelectedDownloadedCount look selected keys up here, and getTaskMap exposes it.
   */
  public final HashMap taskByKey;
  public final List dirStates;
  /**
   * Kept as a field so onDestroy can pass the same listener instance to removeCountListener.
   */
  public BraleNixManager.DownloadCountListener transferQuotaListener;
  public UploadToPcManager.UploadCountListener mobileQuotaListener;
  public RemoteFileFilter pageHelper = new RemoteFileFilter();
  public int dataVersion = 0;
  /**
   * Starts as BraleNixManager's download count minus its completed count, then follows whatever
   * its count listener reports.
   */
  public int transferQuota;
  /**
   * Starts as UploadToPcManager's task count minus its failed count, then follows its count
   * listener.
   */
  public int mobileQuota;
  /**
   * 200 MiB, or 209,715,200 bytes; in modes other than 0 and 2, selections below this go straight
   * to confirmAndDownload.
   */
  public long smallDownloadThreshold = 200 * 1024 * 1024L;
  /**
   * 2 GiB, or 2,147,483,648 bytes; the 2L keeps the product a long, since the int product would
   * overflow. The device config replaces it, and it also bounds countSmallFiles.
   */
  public long maxDownloadSize = 2L * 1024 * 1024 * 1024;
  /**
   * Replaced by the device config value divided by 1024, so 2048 gives 2.
   */
  public long maxDownloadSizeKb = 2L;
  /**
   * Session singleton used for the session id, the WebSocket helper and its state.
   */
  public RemoteControlService deviceSession;
  public static boolean isFirstLevelDir;
  /**
   * When true, the next successful listing binds the device through RemoteDataManager and clears
   * the flag; a failed listing only clears it.
   */
  public boolean busy = false;
  public final RemoteFileListApi fileListRepo = new RemoteFileListApi();
  public final SearchFileListApi searchRepo = new SearchFileListApi();
  public final CreateRemoteDirApi createDirRepo = new CreateRemoteDirApi();
  public final DeleteRemoteFileApi deleteRepo = new DeleteRemoteFileApi();
  public final ConfirmFileExistApi confirmRepo = new ConfirmFileExistApi();
  /**
   * Bean of the directory being shown; null means the root, which makes isAtRoot true and
   * getCurrentDirPath return "/" or "root".
   */
  public RemoteFileListResponseValue.RemoteFileBean currentDirBean;
  /**
   * Set together with pendingBatchState when a download stops at the mobile-network question;
   * retryPendingOperation resubmits both.
   */
  public List pendingFileList;
  public BatchState pendingBatchState;
  /**
   * Defaults to 50 and is replaced by DeviceConfig.maxDelMumber once the device config loads.
   */
  public long maxDeleteNumber = 50;

  /**
   * Lowercase names that enterRootDir compares with lowercased folder names, to decide whether a
   * Mac folder below the root counts as a root area.
   */
  public String[] macSystemDirs =
      new String[] {
        "bin", "cores", "dev", "library", "opt", "private", "sbin", "system", "users", "user",
        "volumes"
      };
  /**
   * Set in the constructor through Arrays.asList, which gives a fixed-size list backed by
   * macSystemDirs.
   */
  public List allowedRootNames;

  /** The listing page to request next; 0 is the first page. */
  public int page = 0;

  /**
   * Builds the collections, reads the current quotas, subscribes to count changes, loads the
   * device limits asynchronously, deletes expired downloads and registers the network callback.
   */
  public RemoteFilePresenter(RemoteControlView view, Context context) {
    super(view, context);
    this.currentDirFiles = new ArrayList();
    this.beanCache = new HashMap();
    this.selectedFiles = new FileSelectionManager();
    this.visibleFiles = new ArrayList();
    this.dirStates = new ArrayList();
    this.sampleFiles = new ArrayList();
    this.taskByKey = new HashMap();
    // Must run after sampleFiles is created above, because loadSampleFiles adds to that list.
    loadSampleFiles();
    deviceSession = RemoteControlService.getInstance(context);
    dataVersion = RemoteDataManager.getInstance(this.context).getDataVersion();
    // For example, 5 downloads with 2 completed gives a starting value of 3.
    transferQuota =
        BraleNixManager.getInstance().getDownloadCount()
            - BraleNixManager.getInstance().countCompleted();
    mobileQuota =
        UploadToPcManager.getInstance().getTaskCount() - UploadToPcManager.getInstance().countFailed();
    // The lambdas capture the constructor's view argument, so updates go to the view passed in at
    // construction.
    transferQuotaListener = count -> onTransferQuotaChanged(view, count);
    BraleNixManager.getInstance().addCountListener(transferQuotaListener);
    mobileQuotaListener = count -> onMobileQuotaChanged(view, count);
    UploadToPcManager.getInstance().addCountListener(mobileQuotaListener);
    // The device limits arrive later; until then the default values above stay in effect.
    RemoteDataManager.getInstance(this.context)
        .getAllDevices(
            new ResultCallback() {
              @Override
              public void onSuccess(Object result) {
                if (result instanceof DeviceConfig) {
                  DeviceConfig deviceConfig = (DeviceConfig) result;
                  maxDeleteNumber = deviceConfig.maxDelMumber;
                  long downloadSizeSC = deviceConfig.maxDownloadSize;
                  // The config value is multiplied by 1024*1024 in long arithmetic, so 2048
                  // becomes 2,147,483,648 without overflow.
                  maxDownloadSize = downloadSizeSC * 1024 * 1024;
                  maxDownloadSizeKb = downloadSizeSC / 1024;
                } else {
                  // Any other result goes to onError, which does nothing, so the defaults remain.
                  onError(-1, "", null);
                }
              }

              @Override
              public void onError(int errorCode, String errorMessage, Object obj) {}
            });
    // Runs on every construction, so expired downloads are purged each time a presenter is
    // created.
    deleteExpiredDownloads();
    registerNetworkCallback();
    allowedRootNames = Arrays.asList(macSystemDirs);
  }

  /**
   * Handles the dialog for selections between smallDownloadThreshold and maxDownloadSize. Negative
   * drops the selection. Positive asks the view to run its pre-download check with a
   * ContinueAfterDialog, which later calls confirmAndDownload in mode 0. Any other button does
   * nothing.
   */
  public final void onDownloadDialogClick(
      List filePathList, BatchState batch, DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      selectedFiles.clear();
    } else if (which == DialogInterface.BUTTON_POSITIVE) {
      view.checkBeforeDownload(new ContinueAfterDialog(this, filePathList, batch));
    }
  }

  /**
   * Handles the alert that submitWithConfirmation shows when some items could not be included.
   * Positive queues the accepted beans with the batch's resultType and schedules the
   * load_failed_hint message 500 ms later. Negative clears the selection.
   */
  public final void onRetryDialogClick(
      List pathlist, BatchState data, DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      selectedFiles.clear();
    } else if (which == DialogInterface.BUTTON_POSITIVE) {
      ThreadUtils.postToMainDelayed(() -> showLoadFailed(), 500L);
      submitDownload(pathlist, data.resultType);
    }
  }

  /**
   * The view check matters because this runs from a delayed post, when the view may already be
   * gone.
   */
  public final void showLoadFailed() {
    if (view != null) {
      view.showInfo(context.getString(R.string.load_failed_hint));
    }
  }

  public final void showLoadFailedLater() {
    if (view != null) {
      view.showInfo(context.getString(R.string.load_failed_hint));
    }
  }

  /**
   * Updates only on a change, so reporting 3 and then 3 again sends one update; the view receives
   * both counts, with mobileQuota unchanged.
   */
  public final void onTransferQuotaChanged(RemoteControlView view, int count) {
    if (transferQuota != count) {
      transferQuota = count;
      if (view != null) {
        view.updateProgress(count, mobileQuota);
      }
    }
  }

  /**
   * Same pattern as onTransferQuotaChanged, with the roles of the two counts swapped.
   */
  public final void onMobileQuotaChanged(RemoteControlView view, int count) {
    if (mobileQuota != count) {
      mobileQuota = count;
      if (view != null) {
        view.updateProgress(transferQuota, count);
      }
    }
  }

  /**
   * Needs a non-empty session id. Without one it logs and returns, so neither the start report nor
   * either manager's onChannelConnect happens. With one, the report comes first and then both
   * managers receive the id.
   */
  public void onFileTransferConnected() {
    LogUtil2.logInfo(tag, "onFileTransferChannelConnect");
    String sessionId = RemoteControlService.getInstance(context).getSessionId();
    if (TextUtils.isEmpty(sessionId)) {
      LogUtil2.logError(tag, "onFileTransferChannelConnect error deviceCode = " + sessionId);
      return;
    }
    FileTransferReportHelper.getInstance().reportStart();
    BraleNixManager.getInstance().onChannelConnect(sessionId);
    UploadToPcManager.getInstance().onChannelConnect(sessionId);
  }

  /**
   * Counterpart of onFileTransferConnected; it needs no session id.
   */
  public void onFileTransferDisconnected() {
    LogUtil2.logInfo(tag, "onFileTransferDisconnect");
    BraleNixManager.getInstance().onChannelDisconnect();
    UploadToPcManager.getInstance().onChannelDisconnect();
  }

  /**
   * Stamps the record with the current time before saving it, then asks BraleNixManager to drop
   * its entry for the saved file. confirmAndDownload uses it when it reuses the local copy instead
   * of downloading again.
   */
  public void markFileDownloaded(DownloadFile file) {
    file.setTime(System.currentTimeMillis());
    RemoteDataManager.getInstance(context).saveDownloadFile(file);
    BraleNixManager.getInstance().removeSavedFile(new File(file.getSavePath()));
  }

  /**
   * Requests the listing of getCurrentDirPath. On success it sorts, fixes up paths and root types,
   * replaces currentDirFiles and visibleFiles, and clears the selection. Every outcome ends by
   * setting a view mode.
   */
  public void refreshDirectory() {
    LogUtil2.logInfo(tag, "refreshData from pc");
    setRefreshing(true);
    // Snapshot that onSuccess compares with the field; it also shadows the field in the last
    // request argument.
    RemoteFileListResponseValue.RemoteFileBean currentDirBean = this.currentDirBean;
    final String currentDirPath = getCurrentDirPath();
    fileListRepo.requestFileList(
        currentDirPath,
        new ApiCallback<ResponseData>() {
          @Override
          public void onSuccess(ResponseData response) {
            setRefreshing(false);
            // A pending busy flag is used up by the first successful listing: the device is bound
            // once and the flag cleared.
            if (isBusy()) {
              RemoteDataManager.getInstance(context)
                  .bindDevice(
                      DeviceManager.getInstance(context).getDeviceNo(),
                      "AC10032",
                      context.getString(R.string.app_name),
                      DeviceUtils.getAppVersionCode(context),
                      deviceSession.getWebSocketHelper().getDeviceId());
              setBusy(false);
            }
            if (view != null) {
              view.setBusy(false);
            }
            LogUtil2.logInfo(tag, "refreshData onSuccess  currentDirPath = " + currentDirPath);
            // Reference comparison: if navigation replaced currentDirBean while the request was in
            // flight, the stale result is discarded, though the view still leaves its loading
            // mode.
            if (currentDirBean != RemoteFilePresenter.this.currentDirBean) {
              LogUtil2.logError(
                  tag, "refreshData dir already change ！currentDirPath = " + currentDirPath);
              if (view != null) {
                view.setViewMode(1);
              }
              return;
            }
            if (response == null) {
              LogUtil2.logError(
                  tag, "refreshData onSuccess response == null currentDirPath = " + currentDirPath);
              if (view != null) {
                view.setViewMode(1);
              }
              return;
            }
            RemoteFileListResponseValue remoteFileListResponseValue =
                (RemoteFileListResponseValue) response.getValue();
            // Copies the listing's getMikdirPermission onto the current directory bean; at the
            // root there is no bean to update.
            if (RemoteFilePresenter.this.currentDirBean != null
                && remoteFileListResponseValue != null) {
              RemoteFilePresenter.this.currentDirBean.setMikdirPermission(
                  remoteFileListResponseValue.getMikdirPermission());
            }
            if (remoteFileListResponseValue == null) {
              LogUtil2.logDebug(
                  tag,
                  "refreshData onSuccess remoteFileListResponseValue == null currentDirPath = "
                      + currentDirPath);
              if (view != null) {
                view.setViewMode(1);
              }
              return;
            }
            // The old listing is cleared only once a usable value exists, so the early returns
            // above keep what was shown.
            currentDirFiles.clear();
            List<RemoteFileListResponseValue.RemoteFileBean> remoteFileBeanList =
                remoteFileListResponseValue.getList();
            // toString on a null list would throw here; the catch keeps a null list from stopping
            // the refresh.
            try {
              LogUtil2.logDebug(tag, remoteFileBeanList.toString());
            } catch (Exception e) {
              LogUtil2.logErrorWithThrowable(tag, "remoteFileBeanList error: ", e);
            }
            // The sort preference is read with a separate flag for the Mac root. The tens digit is
            // the order index and the units digit the sort index, so 21 gives orderIndex 2 and
            // sortIndex 1.
            int orderNum = PrefsUtil.getOrderNum(context, isMac && isAtRoot());
            int orderIndex = orderNum / 10;
            int sortIndex = orderNum % 10;
            if (remoteFileBeanList != null && !remoteFileBeanList.isEmpty()) {
              boolean macRoot = isMac && RemoteFilePresenter.this.currentDirBean == null;
              LogUtil2.logInfo(
                  tag,
                  "mIsMac : "
                      + isMac
                      + " ,macRoot : "
                      + macRoot
                      + " orderIndex : "
                      + orderIndex
                      + " ,sortIndex : "
                      + sortIndex);
              // Sorts any subdirectory listing. At the Mac root it sorts only when the preference
              // is not 0 and 0, so 0/0 keeps the order the PC sent. A non-Mac root listing is not
              // sorted here.
              if ((currentDirBean != null || macRoot)
                  && (!macRoot || orderIndex != 0 || sortIndex != 0)) {
                FileSortUtil.sortList(remoteFileBeanList, orderIndex, sortIndex);
              }
              // Keep Users, System and Library at the top of a sorted macOS root listing.
              if (macRoot && (orderIndex != 0 || sortIndex != 0)) {
                List<RemoteFileListResponseValue.RemoteFileBean> userBeans = new ArrayList<>();
                RemoteFileListResponseValue.RemoteFileBean userBean = null;
                RemoteFileListResponseValue.RemoteFileBean systemBean = null;
                RemoteFileListResponseValue.RemoteFileBean libraryBean = null;
                // Matching is exact and case-sensitive, and the loop stops after three matches.
                for (RemoteFileListResponseValue.RemoteFileBean bean : remoteFileBeanList) {
                  if ("Users".equals(bean.getName())) {
                    userBeans.add(bean);
                    userBean = bean;
                  }
                  if ("System".equals(bean.getName())) {
                    userBeans.add(bean);
                    systemBean = bean;
                  }

                  if ("Library".equals(bean.getName())) {
                    userBeans.add(bean);
                    libraryBean = bean;
                  }
                  if (userBeans.size() == 3) {
                    break;
                  }
                }
                // Each found folder is removed, then reinserted at index 0 in the order Library,
                // System, Users, so the list ends up starting with Users, System, Library.
                remoteFileBeanList.removeAll(userBeans);
                if (libraryBean != null) remoteFileBeanList.add(0, libraryBean);
                if (systemBean != null) remoteFileBeanList.add(0, systemBean);
                if (userBean != null) remoteFileBeanList.add(0, userBean);
              }
              // A null or empty list leaves currentDirFiles empty, and the view still switches to
              // mode 1 below.
              currentDirFiles.addAll(remoteFileBeanList);
            }
            visibleFiles.clear();
            selectedFiles.clear();
            if (view != null) {
              view.clearSelection();
            }
            // Inside a directory each child's path is joined onto the parent's path and its
            // extension computed; off a Mac the child also takes the parent's root type.
            if (RemoteFilePresenter.this.currentDirBean != null) {
              for (RemoteFileListResponseValue.RemoteFileBean bean :
                  (List<RemoteFileListResponseValue.RemoteFileBean>) currentDirFiles) {
                if (bean != null) {
                  bean.jointDirToPath(RemoteFilePresenter.this.currentDirBean.getPath());
                  bean.calcExt();
                }
              }
              if (!isMac) {
                for (RemoteFileListResponseValue.RemoteFileBean bean :
                    (List<RemoteFileListResponseValue.RemoteFileBean>) currentDirFiles) {
                  if (bean != null) {
                    bean.setRootType(RemoteFilePresenter.this.currentDirBean.getRootType());
                  }
                }
              }
            } else if (isMac) {
              // At the Mac root only items that arrive without a path get one from
              // jointBaseDirToPathForMac; items that have a path keep it.
              for (RemoteFileListResponseValue.RemoteFileBean fileBean :
                  (List<RemoteFileListResponseValue.RemoteFileBean>) currentDirFiles) {
                if (fileBean != null) {
                  if (TextUtils.isEmpty(fileBean.getPath()))
                    fileBean.jointBaseDirToPathForMac();
                  fileBean.calcExt();
                }
              }
            } else {
              // At a non-Mac root each entry is its own root area, so its type becomes its root
              // type, which enterRootDir later maps to a code.
              for (RemoteFileListResponseValue.RemoteFileBean bean :
                  (List<RemoteFileListResponseValue.RemoteFileBean>) currentDirFiles) {
                if (bean != null) {
                  bean.setRootType(bean.getType());
                }
              }
            }
            // Both lists hold the same bean objects.
            visibleFiles.addAll(currentDirFiles);
            if (view != null) {
              view.setViewMode(1);
            }
          }

          // Repeats the bookkeeping of onSuccess but skips the device binding. Code -1 gives view
          // mode -1 and any other code gives mode 2; the previous listing stays in the lists.
          @Override
          public void onFail(int code, String msg) {
            // refreshing is set to false here, as it is on success.
            setRefreshing(false);
            if (isBusy()) {
              setBusy(false);
            }
            if (view != null) {
              view.setBusy(false);
            }
            LogUtil2.logError(
                tag,
                "refreshData onFail code = "
                    + code
                    + ", msg = "
                    + msg
                    + "currentDirPath = "
                    + currentDirPath);
            if (view != null) {
              view.setViewMode(code == -1 ? -1 : 2);
            }
          }
        },
        isMac && currentDirBean == null);
  }

  /**
   * Called from the constructor; unregisterNetworkCallback, called in onDestroy, removes the same
   * callback instance.
   */
  public final void registerNetworkCallback() {
    NetworkMonitor.getInstance(context).registerCallback(networkCallback);
  }

  /**
   * Drops the state at position and every later one, so with four states, position 2 leaves states
   * 0 and 1. An out-of-range position only logs.
   */
  public void removeDirStatesFrom(int position) {
    if (position < 0 || position >= dirStates.size()) {
      LogUtil2.logInfo(
          tag, "removeDirState error position = " + position + ", stateListSize = " + dirStates.size());
    } else if (position == 0) {
      dirStates.clear();
    } else {
      while (position < dirStates.size()) {
        dirStates.remove(position);
      }
    }
  }

  /**
   * Empties the navigation and listing state but leaves currentDirBean; resetToRoot also clears
   * that.
   */
  public final void clearAll() {
    pathSegments.clear();
    dirStates.clear();
    routePathList.clear();
    currentDirFiles.clear();
    visibleFiles.clear();
    selectedFiles.clear();
  }

  /**
   * Records which top-level area is being entered and reports it. On a Mac the first path segment
   * is the type, and a folder whose lowercased name is in allowedRootNames also counts. Elsewhere
   * the type string, or the bean's root type for a "folder", is mapped to a code.
   */
  public void enterRootDir(String type, String path, boolean fromBreadcrumb, RemoteFileListResponseValue.RemoteFileBean bean) {
    if (isMac) {
      isFirstLevelDir = FileUtils2.isRootLevelPath(path);
      firstLevelDirType = FileUtils2.getFirstPathSegment(path);
      currentRootType = firstLevelDirType;
      LogUtil2.logInfo(
          tag,
          "mIsFirstLevelDir "
              + isFirstLevelDir
              + " mFirstLevelDirType : "
              + firstLevelDirType
              + "  remoteFileBean : "
              + bean);
      if (isFirstLevelDir) {
        EventTracker.reportEnterRoot(firstLevelDirType, fromBreadcrumb, isMac);
      } else {
        // The bean must be non-null here, because its name is read whenever the path is not at
        // root level.
        String name = bean.getName();
        // For example, a folder named "Users" lowercases to "users", which is in the list.
        if (allowedRootNames != null && allowedRootNames.contains(name.toLowerCase())) {
          firstLevelDirType = name;
          currentRootType = name;
          EventTracker.reportEnterRoot(name, fromBreadcrumb, isMac);
        }
      }
    } else {
      String str = String.valueOf(bean);
      LogUtil2.logDebug("remoteFileBean", "" + str);
      // A "folder" entry has no root type of its own, so the root type that refreshDirectory
      // stored on the bean is used instead.
      boolean isFileTypeDir = "folder".equals(type);
      if (isFileTypeDir) {
        type = bean.getRootType();
      }
      String typeStr = "";
      // Any type not listed leaves typeStr empty, which makes isFirstLevelDir false below.
      switch (type) {
        case "desktop":
          typeStr = "1";
          break;
        case "document":
          typeStr = "3";
          break;
        case "download":
          typeStr = "2";
          break;
        case "music":
          typeStr = "5";
          break;
        case "picture":
          typeStr = "4";
          break;
        case "video":
          typeStr = "6";
          break;
        case "driver":
          typeStr = "7";
          break;
        default:
          break;
      }
      // firstLevelDirType is overwritten even with an empty code, while currentRootType keeps its
      // last non-empty value.
      firstLevelDirType = typeStr;
      if (!TextUtils.isEmpty(firstLevelDirType)) {
        currentRootType = firstLevelDirType;
      }
      isFirstLevelDir = !typeStr.isEmpty();
      // Direct entry into a root area is reported; entry through a folder that carries that root
      // type is not.
      if (!typeStr.isEmpty() && !isFileTypeDir) {
        EventTracker.reportEnterRoot(typeStr, fromBreadcrumb, isMac);
      }
    }
  }

  /**
   * Reacts only to networks that have internet capability; Wi-Fi changes just log.
   */
  public final NetworkMonitor.NetworkCallback networkCallback =
      new NetworkMonitor.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
          if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
              LogUtil2.logInfo(tag, "Network change to wifi Connected");
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
              LogUtil2.logInfo(tag, "Network change to Mobile Connected");
              // Pauses all downloads and uploads on the main thread, but only when the preference
              // does not allow mobile data, uploads are not already paused and BraleNixManager is
              // not busy.
              if (!PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)
                  && !UploadToPcManager.getInstance().isPaused()
                  && !BraleNixManager.getInstance().isBusy()) {
                LogUtil2.logInfo(tag, "Network change to Mobile Connected SP_USE_MOBILE_NETWORK = false");
                ThreadUtils.runOnMainThread(
                    () -> {
                      BraleNixManager.getInstance().pauseAllDownloads();
                      UploadToPcManager.getInstance().pauseAllUploads();
                    });
              }
            }
          }
        }

        @Override
        public void onLost() {}

        @Override
        public void onUnavailable() {}
      };

  /**
   * Resubmits what confirmAndDownload stored in pendingFileList and pendingBatchState, but only
   * once the mobile-network preference is on; otherwise it does nothing.
   */
  public void retryPendingOperation() {
    boolean isAllNet = PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false);
    if (isAllNet) {
      submitWithConfirmation(pendingFileList, pendingBatchState);
    }
  }

  public void clearCurrentDir() {
    currentDirBean = null;
  }

  /**
   * Restores the snapshot at position. That snapshot and every later one are removed, then its
   * bean, route list and listing become current, the path segments are cut to position entries,
   * and the view is told. An invalid position logs and changes nothing.
   */
  public void backToPreDir(int position, String currentRemoteDirPath) {
    LogUtil2.logInfo(
        tag, "backToPreDir position = " + position + ", path = " + currentRemoteDirPath);
    RemoteDirState remoteDirState = getDirStateAt(position);
    if (remoteDirState == null) {
      LogUtil2.logError(tag, "backToPreDir error remoteDirState = null");
      return;
    }
    removeDirStatesFrom(position);
    currentDirBean = remoteDirState.getCurrentRemoteFileBean();
    routePathList.clear();
    List<String> routePathList = remoteDirState.getRoutePathList();
    if (routePathList != null) {
      this.routePathList.addAll(routePathList);
    }
    // For example, position 1 keeps only the first path segment.
    truncatePathSegments(position);
    currentDirFiles.clear();
    visibleFiles.clear();
    selectedFiles.clear();
    List<RemoteFileListResponseValue.RemoteFileBean> remoteFileBeanList =
        remoteDirState.getRemoteFileBeanListAll();
    if (remoteFileBeanList != null) {
      currentDirFiles.addAll(remoteFileBeanList);
      visibleFiles.addAll(remoteFileBeanList);
    }
    if (view != null) {
      view.updateDirState(remoteDirState);
    }
  }

  /**
   * Pushes a snapshot of the current level; enterDirectory calls it before switching so that
   * backToPreDir can return here.
   */
  public final void saveDirState() {
    RemoteDirState remoteDirState = new RemoteDirState();
    remoteDirState.setCurrentRemoteFileBean(currentDirBean);
    remoteDirState.setRoutePathList(routePathList);
    remoteDirState.setRemoteFileBeanListAll(currentDirFiles);
    dirStates.add(remoteDirState);
  }

  public void clearVisibleFiles() {
    visibleFiles.clear();
  }

  /**
   * Sends a search and reports to both the view's preview and resultCallback. A null response, a
   * null value or a negative result code each give state 1 with no list. A failure shows -1 for
   * code -1 and 2 otherwise in the view, and passes the raw code to the callback.
   */
  public void searchFiles(
      int searchMode,
      int includeSubdirs,
      String pattern,
      String[] excludeDirs,
      String[] paths,
      int flags,
      int resultLimit,
      boolean isPreview,
      SearchResultCallback resultCallback) {
    // One more than the limit is requested, so a limit of 8 asks for 9; a limit of 0 or less also
    // asks for 9.
    int sendPageSize;
    if (resultLimit > 0) {
      sendPageSize = resultLimit + 1;
    } else {
      sendPageSize = 9;
    }
    searchRepo.searchFileList(
        searchMode,
        includeSubdirs,
        pattern,
        excludeDirs,
        paths,
        flags,
        sendPageSize,
        new ApiCallback<ResponseData>() {
          @Override
          public void onSuccess(ResponseData response) {
            LogUtil2.logInfo(tag, "searchData success");
            if (response == null) {
              LogUtil2.logError(tag, "searchData onSuccess response == null, searchPaths = " + paths);
              if (view != null) {
                view.showPreview(1, searchMode, resultLimit, null, 0);
              }
              if (resultCallback != null) {
                resultCallback.onResult(1, null);
              }
              return;
            }
            RemoteFileListResponseValue remoteFileListResponseValue =
                (RemoteFileListResponseValue) response.getValue();
            if (remoteFileListResponseValue == null) {
              LogUtil2.logError(
                  tag, "searchData onSuccess remoteFileListResponseValue == null, searchPaths = " + paths);
              if (view != null) {
                view.showPreview(1, searchMode, resultLimit, null, 0);
              }
              if (resultCallback != null) {
                resultCallback.onResult(1, null);
              }
              return;
            }
            int code = remoteFileListResponseValue.getCode();
            LogUtil2.logInfo(tag, "searchData code : " + code);
            if (code < 0) {
              if (view != null) {
                view.showPreview(1, searchMode, resultLimit, null, code);
              }
              if (resultCallback != null) {
                resultCallback.onResult(1, null);
              }
              return;
            }
            List<RemoteFileListResponseValue.RemoteFileBean> remoteFileBeanList =
                remoteFileListResponseValue.getList();
            // Once the code is non-negative, the list and each bean's path are expected to be
            // non-null.
            for (RemoteFileListResponseValue.RemoteFileBean fileBean : remoteFileBeanList) {
              String absPath = fileBean.getPath();
              // Backslash-separated paths are rewritten with forward slashes, so "C:\Users\a"
              // becomes "C:/Users/a" before the search path is joined in.
              if (absPath.contains("\\")) {
                absPath = Arrays.asList(absPath.split("\\\\")).stream().collect(Collectors.joining("/"));
              }
              fileBean.jointDirToPathForSearch(absPath);
              fileBean.calcExt();
            }
            if (view != null) {
              view.showPreview(1, searchMode, resultLimit, remoteFileBeanList, code);
            }
            if (resultCallback != null) {
              resultCallback.onResult(1, remoteFileBeanList);
            }
          }

          @Override
          public void onFail(int code, String msg) {
            LogUtil2.logInfo(tag, "searchData fail ,code: " + code + " ,msg = " + msg);
            if (view != null) {
              view.showPreview(code == -1 ? -1 : 2, searchMode, resultLimit, null, code);
            }
            if (resultCallback != null) {
              resultCallback.onResult(code, null);
            }
          }
        },
        isPreview);
  }

  public void clearDirRoutes() {
    routePathList.clear();
  }

  /**
   * Sends filePaths to confirmRepo and decides from the reply what to download. Mode 1 handles a
   * single file: it checks the first reply entry against recent local download records and may
   * reuse, replace or ignore the local copy. Other modes count the accepted paths into batch,
   * explain failures and pass the rest to submitWithConfirmation. Both branches may stop first to
   * ask about mobile data.
   */
  public void confirmAndDownload(final List filePaths, final BatchState batch, final int mode) {
    confirmRepo.confirmFileExist(
        filePaths,
        new ApiCallback<ResponseData>() {
          // A failure is only logged, and the selection stays as it was.
          @Override
          public void onFail(int code, String msg) {
            LogUtil2.logError(tag, "ConfirmFileExist onFail code = " + code + ", msg = " + msg);
          }

          private void handleConfirmData(ResponseData response) {
            LogUtil2.logInfo(tag, "ConfirmFileExist onSuccess ");
            // Holds the selected beans to download, looked up from selectedFiles.
            final List validPaths = new ArrayList();
            if (mode == 1) {
              final List statusCode = new ArrayList<>();
              statusCode.add(1);
              // The query passes the session id, 1, a status list holding 1 and the cutoff now
              // minus retentionMillis.
              long recentRetention = System.currentTimeMillis() - retentionMillis;
              RemoteControlRepository.getInstance()
                  .fetchDownloadFilesBeforeAsync(
                      RemoteControlService.getInstance(context).getSessionId(),
                      1,
                      statusCode,
                      recentRetention,
                      new RemoteListCallback() {
                        @Override
                        public void onListLoaded(List data) {
                          // True when the reply holds at least one entry; only the first entry is
                          // read, and status 0 there means the remote file exists.
                          boolean remoteFileIsFavorite =
                              !((List) response.getValue()).isEmpty();
                          DownloadFile currentRecord = null;
                          ConfirmFileExistResponseValue resp = null;
                          boolean remoteFileExist = false;
                          if (remoteFileIsFavorite) {
                            resp = (ConfirmFileExistResponseValue) ((List) response.getValue()).get(0);
                            remoteFileExist = resp.getStatus() == 0;
                            LogUtil2.logInfo(
                                tag,
                                "File Confirm response "
                                    + resp.getTime()
                                    + "size:"
                                    + resp.getSize());
                          }
                          boolean localFileExist = false;
                          // Looks for the record of the first requested path and stops at the
                          // first match. A matching record whose saved file is gone is deleted
                          // from the repository and counts as having no local copy.
                          for (DownloadFile downloadFile : (List<DownloadFile>) data) {
                            String localFilePath = (String) filePaths.get(0);
                            if (localFilePath.equals(
                                    downloadFile.getRemoteFilePath())) {
                              if (FileUtils2.pathExists(downloadFile.getSavePath())) {
                                localFileExist = true;
                                LogUtil2.logInfo(
                                    tag,
                                    "localCache exist file : " + downloadFile.getRemoteFilePath());
                                currentRecord = downloadFile;
                              } else {
                                RemoteControlRepository.getInstance()
                                    .deleteDownloadFile(downloadFile.getUniqueStr());
                              }
                              break;
                            }
                          }
                          // Four outcomes: with neither copy, show a hint and report; with only a
                          // local copy, reuse it through markFileDownloaded; with both, compare
                          // below; with only the remote copy, download it.
                          if (!localFileExist && !remoteFileExist) {
                            LogUtil2.logInfo(tag, "no local and remote file");
                            view.showInfo(context.getString(R.string.file_hint_3));
                            EventTracker.reportFileResult(
                                "0",
                                0L,
                                "",
                                0L,
                                "999996",
                                isMac,
                                firstLevelDirType,
                                RemoteFilePresenter.this.getCurrentRootPath());
                            return;
                          } else if (localFileExist && !remoteFileExist) {
                            LogUtil2.logInfo(tag, "only loca file exist");
                            markFileDownloaded(currentRecord);
                            selectedFiles.clear();
                            return;
                          }
                          // The bean is looked up by the path that comes back in the first reply
                          // entry.
                          final RemoteFileBean selectedBean = (RemoteFileBean) selectedFiles.getBean(resp.getPath());
                          final long remoteTime = resp.getTime();
                          if (remoteFileExist && localFileExist) {
                            LogUtil2.logInfo(
                                tag,
                                "local time "
                                    + currentRecord.getRemoteTime()
                                    + "remoteTime:"
                                    + remoteTime);
                            // Without a remote time, the local copy is reused only if the selected
                            // bean's time or recent-open time equals the stored remote time;
                            // otherwise the file is downloaded again and the old record is kept.
                            if (remoteTime == 0L) {
                              long localTime = currentRecord.getRemoteTime();
                              if (selectedBean != null
                                  && (selectedBean.getTime() == localTime
                                      || selectedBean.getRecentOpenFileTime() == localTime)) {
                                markFileDownloaded(currentRecord);
                                selectedFiles.clear();
                                return;
                              }
                            } else {
                              // With a remote time, equal size and time reuse the local copy; any
                              // difference deletes the old file and its record before the file is
                              // downloaded again.
                              if (currentRecord.getSize() == resp.getSize()
                                  && currentRecord.getRemoteTime() == remoteTime) {
                                LogUtil2.logInfo(tag, "local and remote file same");
                                markFileDownloaded(currentRecord);
                                selectedFiles.clear();
                                ((RemoteControlView) view).showEmptyState();
                                return;
                              }
                              FileUtils2.deleteFile(new File(currentRecord.getSavePath()));
                              RemoteControlRepository.getInstance()
                                  .deleteDownloadFile(currentRecord.uniqueStr);
                            }
                          }
                          // Network gate: when NetworkUtils2 reports no network, uploads are not
                          // paused, BraleNixManager is not busy and the preference does not allow
                          // mobile data, the request is stored in the pending fields and the
                          // view's dismiss listener takes over.
                          if (!NetworkUtils2.isNetworkAvailable()
                              && !UploadToPcManager.getInstance().isPaused()
                              && !BraleNixManager.getInstance().isBusy()
                              && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                            pendingFileList = validPaths;
                            pendingBatchState = batch;
                            view.setDismissListener(
                                (dialog, index) ->
                                    onQuotaDialogClick(selectedBean, remoteTime, validPaths, mode, dialog, index));
                            return;
                          }
                          // A remote time of zero leaves the bean's listed time unchanged.
                          if (selectedBean != null && remoteTime != 0L) {
                            selectedBean.setTime(remoteTime);
                          }
                          validPaths.add(selectedBean);
                          submitDownload(validPaths, mode);
                        }

                        @Override
                        public void onError(int code, String msg) {
                          LogUtil2.logError(tag, "query recently open file error");
                        }

                        // Negative drops the selection. Neutral lets BraleNixManager use mobile
                        // data and shows a hint. Positive saves the preference and shows a
                        // different hint. Every answer except negative then downloads the file.
                        private void onQuotaDialogClick(
                            RemoteFileBean selectedBean,
                            long remoteFileTime,
                            List validPaths,
                            int mode,
                            DialogInterface dialog,
                            int which) {
                          if (which == DialogInterface.BUTTON_NEGATIVE) {
                            selectedFiles.clear();
                            return;
                          }
                          if (which == DialogInterface.BUTTON_NEUTRAL) {
                            BraleNixManager.getInstance().setAllowMobileNetwork(true);
                            view.showInfo(
                                context.getString(R.string.ignore_mobile_network_download_hint));
                          } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            view.showInfo(
                                context.getString(R.string.use_mobile_network_download_hint));
                            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                          }
                          if (selectedBean != null && remoteFileTime != 0L) {
                            selectedBean.setTime(remoteFileTime);
                          }
                          validPaths.add(selectedBean);
                          submitDownload(validPaths, mode);
                        }
                      });
              return;
            }
            // Batch path: status 0 and not yet queued adds the bean; status 0 but already queued
            // sets hasLocalFile; any other status sets hasFailedFile. The first skipped name is
            // kept for the messages.
            int successCount = 0;
            Iterator iterator = ((List) response.getValue()).iterator();
            while (iterator.hasNext()) {
              ConfirmFileExistResponseValue confirmValue =
                  (ConfirmFileExistResponseValue) iterator.next();
              if (confirmValue.getStatus() == 0) {
                if (BraleNixManager.getInstance()
                    .isInDownloadQueue(confirmValue.getPath())) {
                  batch.hasLocalFile = true;
                  if (batch.firstFileName.isEmpty()) {
                    batch.firstFileName = FileUtils2.getLastPathSegment(confirmValue.getPath());
                  }
                } else {
                  validPaths.add(selectedFiles.getBean(confirmValue.getPath()));
                  successCount++;
                }
              } else {
                batch.hasFailedFile = true;
                if (batch.firstFileName.isEmpty()) {
                  batch.firstFileName = FileUtils2.getLastPathSegment(confirmValue.getPath());
                }
              }
            }

            // For example, five selected items with three accepted gives remainingCount 2, which
            // makes submitWithConfirmation show its partial-failure dialog. Selected folders also
            // count here.
            batch.remainingCount = selectedFiles.size() - successCount;
            // Every mode except 2 is reset to 0, so a mode 1 batch that arrives through
            // ContinueAfterDialog continues as 0.
            if (batch.resultType != 2) {
              batch.resultType = 0;
            }

            // Nothing to download: if no reason flag is set, the method returns quietly and keeps
            // the selection; otherwise it explains the reasons and clears the selection.
            if (successCount == 0) {
              if (!batch.hasLocalFile
                  && !batch.hasFailedFile
                  && !batch.hasDirectory) {
                LogUtil2.logError(tag, "successCount == 0 but not failed file.");
                return;
              }

              if (batch.resultType == 2) {
                String contentTitle =
                    context.getString(
                        R.string.no_available_file_can_be_downloaded);
                String contentMsg =
                    context.getString(
                        R.string.download_failed_with_reason, getSummaryText(batch.hasLocalFile, batch.hasFailedFile, batch.hasDirectory));
                view.showTransferTasks(
                    contentTitle,
                    contentMsg, "", "", context.getString(R.string.ok));
                // Only the first entry of the selection map is reported.
                Iterator entryIterator =
                    selectedFiles.getBeanMap().entrySet().iterator();
                if (entryIterator.hasNext()) {
                  RemoteFileBean f = (RemoteFileBean) ((Map.Entry) entryIterator.next()).getValue();
                  TransferReporter.getInstance().reportDownload("2", "3", f.getExt(), f.getSize(), "desk", confirmRepo.getConnectionId(), isMac);
                }
              } else {
                String message = context.getString(
                        R.string.download_failed_with_reason, getSummaryText(batch.hasLocalFile, batch.hasFailedFile, batch.hasDirectory));
                view.showInfo(
                    context.getString(
                        R.string.no_available_file_can_be_downloaded),
                    message);
              }

              selectedFiles.clear();
              return;
            }

            // Same network gate as the single-file path; mode 2 uses a three-button dialog, and
            // the other modes use the view's dismiss listener.
            if (!NetworkUtils2.isNetworkAvailable()
                && !UploadToPcManager.getInstance().isPaused()
                && !BraleNixManager.getInstance().isBusy()
                && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
              pendingFileList = validPaths;
              pendingBatchState = batch;
              if (2 == batch.resultType) {
                view.showTransferTasks(
                    context.getString(
                        R.string.alert_favorite_selection_hint_title),
                    context.getString(R.string.alert_favorite_selection_hint_content),
                    context.getString(R.string.use_mobile_network_download_positive),
                    context.getString(R.string.alert_favorite_selection_hint_network_label),
                    context.getString(R.string.cancel_download_selection),
                    new DragAndDropDialog.DragAndDropCallback() {
                      // Neutral allows mobile data in BraleNixManager only, negative saves the
                      // preference, and both then submit; positive cancels.
                      @Override
                      public void onNeutralClick() {
                        BraleNixManager.getInstance()
                            .setAllowMobileNetwork(true);
                        submitWithConfirmation(validPaths, batch);
                      }

                      @Override
                      public void onPositiveClick() {
                        selectedFiles.clear();
                      }

                      @Override
                      public void onNegativeClick() {
                        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                        submitWithConfirmation(validPaths, batch);
                      }
                    });
                return;
              }
              view.setDismissListener(
                  (dialog, index) ->
                      onFileExistDialogClick(validPaths, batch, dialog, index));
              return;
            }
            submitWithConfirmation(validPaths, batch);
          }

          @Override
          public void onSuccess(ResponseData response) {
            handleConfirmData(response);
          }

          // Negative cancels. Neutral grants mobile data in BraleNixManager, positive saves the
          // preference, and any button except negative then submits.
          private void onFileExistDialogClick(
              List validPaths, BatchState batch, DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
              selectedFiles.clear();
              return;
            }
            if (which == DialogInterface.BUTTON_NEUTRAL) {
              BraleNixManager.getInstance().setAllowMobileNetwork(true);
              view.showInfo(
                      context.getString(R.string.ignore_mobile_network_download_hint));
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
              view.showInfo(
                      context.getString(R.string.use_mobile_network_download_hint));
              PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
            }
            submitWithConfirmation(validPaths, batch);
          }
        });
  }

  /**
   * Clears fileListRepo's connection id.
   */
  public void cancelFileListing() {
    fileListRepo.clearConnectionId();
  }

  /** Drops the folder listing still on its way, as the file screen names it. */
  public void cancelLoading() {
    cancelFileListing();
  }

  /**
   * Sends the volume only while a WebSocket helper exists and its state is 1; otherwise the value
   * is dropped without any message.
   */
  public void setDeviceVolume(int p_volume) {
    if (deviceSession.getWebSocketHelper() != null && deviceSession.getWebSocketState2() == 1) {
      deviceSession.getWebSocketHelper().setVolume(p_volume);
    }
  }

  /**
   * Creates dirName under the directory path read when the call starts, so navigating while the
   * request is in flight does not change the target. Failure code 1 shows loading and other codes
   * show a failure hint; success refreshes whatever directory is current then.
   */
  public void createDirectory(String dirName) {
    final String currentDirPath = getCurrentDirPath();
    createDirRepo.createRemoteDir(
        currentDirPath,
        dirName,
        new ApiCallback<ResponseData>() {
          @Override
          public void onFail(int code, String msg) {
            LogUtil2.logError(
                tag,
                "CreateRemoteDir onFail code = "
                    + code
                    + ", msg = "
                    + msg
                    + "currentDirPath = "
                    + currentDirPath);
            if (view != null) {
              if (code == 1) {
                view.showLoading();
              } else {
                view.showInfo(context.getString(R.string.file_create_dir_fail_hint));
              }
            }
          }

          @Override
          public void onSuccess(ResponseData response) {
            LogUtil2.logInfo(
                tag,
                "CreateRemoteDir onSuccess  currentDirPath = " + currentDirPath + " name=" + dirName);
            if (view != null) {
              view.showInfo(context.getString(R.string.success_folder_create));
              refreshDirectory();
              view.onDirCreated();
            }
          }
        });
  }

  /**
   * Splits on File.separator, which is "/" on Android and is read as a regex. For example, "/a/b"
   * gives "", "a" and "b", because the leading separator produces an empty first segment.
   */
  public void setPathSegments(String targetPosition) {
    String[] positions = targetPosition.split(File.separator);
    pathSegments.clear();
    pathSegments.addAll(Arrays.asList(positions));
  }

  /**
   * Keeps the first index segments, so three segments and index 1 leave one; a negative index or
   * one above the size is ignored.
   */
  public void truncatePathSegments(int index) {
    if (index >= 0 && index <= pathSegments.size()) {
      pathSegments.subList(index, pathSegments.size()).clear();
    }
  }

  public void cacheFileBean(String key, RemoteFileListResponseValue.RemoteFileBean bean) {
    beanCache.put(key, bean);
  }

  /**
   * Runs on a worker thread through ThreadUtils.execute, passing the thirty-day cutoff and 1 to
   * updateTimestamp.
   */
  public void cleanExpiredCache() {
    ThreadUtils.execute(
        new Runnable() {
          @Override
          public void run() {
            RemoteDataManager.getInstance(context)
                .updateTimestamp(System.currentTimeMillis() - retentionMillis, 1);
          }
        });
  }

  /**
   * Writes the static field, so the change applies to every presenter instance.
   */
  public void setMac(boolean p_isMac) {
    isMac = p_isMac;
  }

  /**
   * Asks for this session's records with status 1 at the thirty-day cutoff, deletes each record's
   * saved file and then runs cleanExpiredCache; a null or empty result does neither.
   */
  public void deleteExpiredDownloads() {
    final List statusCode = new ArrayList<>();
    statusCode.add(1);
    long recentRetention = System.currentTimeMillis() - retentionMillis;
    RemoteDataManager.getInstance(context)
            .reportRecords(
                    RemoteControlService.getInstance(context).getSessionId(),
                    1,
                    statusCode,
                    recentRetention,
                    new RemoteListCallback() {
                      @Override
                      public void onListLoaded(List data) {
                        if (data != null && !data.isEmpty()) {
                          for (DownloadFile downloadFile : (List<DownloadFile>) data) {
                            FileUtils2.deleteFileByPath(downloadFile.getSavePath());
                          }
                          cleanExpiredCache();
                        }
                      }

                      @Override
                      public void onError(int code, String msg) {
                        LogUtil2.logError(
                                tag,
                                "deleteCacheSavedFile quary onError mDeviceCode = "
                                        + RemoteControlService.getInstance(context).getSessionId());
                      }
                    });
  }

  public void setFirstLevelDir(boolean value) {
    isFirstLevelDir = value;
  }

  /**
   * Sends the paths of all selected beans for deletion. On success it tallies the per-file codes,
   * reports them, clears the selection, refreshes the listing and chooses one message. The loading
   * dialog is dismissed 250 ms later on both outcomes.
   */
  public void deleteSelectedRemoteFiles() {
    EventTracker.reportDeleteClick(isMac);
    view.showLoadingDialog(context.getString(R.string.delete_progress_hint));
    List<String> paths = new ArrayList<>();
    for (Map.Entry item : (Set<Map.Entry>) getSelectionManager().getBeanMap().entrySet()) {
      RemoteFileListResponseValue.RemoteFileBean bean =
          (RemoteFileListResponseValue.RemoteFileBean) item.getValue();
      paths.add(bean.getPath());
    }
    deleteRepo.deleteRemoteFiles(
        paths,
        new ApiCallback<ResponseData>() {
          @Override
          public void onSuccess(ResponseData response) {
            LogUtil2.logInfo(tag, "DeleteRemoteFile onSuccess ");
            ThreadUtils.postToMainDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    view.dismissLoadingDialog();
                  }
                },
                250L);
            List<String> subPathList = new ArrayList<>();
            int duplicateNum = 0;
            int notFound = 0;
            int protectedNum = 0;
            int deleteSuccess = 0;
            int deleteFailed = 0;
            int sum = 0;
            String duplicateFiles = "";
            List valueList =
                (List) response.getValue();
            for (DeleteRemoteFileResponseValue value :
                (List<DeleteRemoteFileResponseValue>) valueList) {
              // Paths with a non-zero code are collected for updateFileList.
              if (value.getCode() != 0 && !TextUtils.isEmpty(value.getPath())) {
                subPathList.add(value.getPath());
              }

              // Codes are counted as follows: 0 into duplicateNum, 1 into notFound, 2 into
              // protectedNum (keeping the first name), 4 into deleteSuccess and others into
              // deleteFailed. sum counts only code 2 and the unknown codes.
              if (value.getCode() == 0) {
                duplicateNum++;
                continue;
              }
              if (value.getCode() == 1) {
                notFound++;
                continue;
              }
              if (value.getCode() == 2) {
                if (duplicateFiles.isEmpty()) {
                  duplicateFiles = FileUtils2.getLastPathSegment(value.getPath());
                }
                protectedNum++;
              } else if (value.getCode() == 4) {
                deleteSuccess++;
                continue;
              } else {
                deleteFailed++;
              }
              sum++;
            }
            EventTracker.reportDeleteResult(
                duplicateNum,
                notFound,
                protectedNum,
                deleteSuccess,
                deleteFailed,
                isMac,
                getCurrentRootPath());
            selectedFiles.clear();
            if (view != null) {
              refreshDirectory();
              view.hideLoading();
              // Names longer than twelve characters keep six at each end, so "abcdefghijklmnop"
              // becomes "abcdef...klmnop".
              if (duplicateFiles.length() > 12) {
                int nameLength = duplicateFiles.length();
                duplicateFiles =
                    duplicateFiles.substring(0, 6)
                        + "..."
                        + duplicateFiles.substring(nameLength - 6);
              }
              // With no code 0 or code 1 entries, protected files give a permission message, other
              // failures give a limit hint, and otherwise only a log line appears. Otherwise
              // protected files give a single-name or plural message, then other failures a toast,
              // and else a generic failure.
              if (duplicateNum == 0 && notFound == 0) {
                if (protectedNum > 0) {
                  ThreadUtils.postToMainDelayed(() -> {
                    view.showInfo(
                            context.getString(R.string.file_operation_fail_hint),
                            context.getString(R.string.no_delete_permission));
                  }, 500L);
                } else if (sum > 0) {
                  view.showInfo(context.getString(R.string.delete_max_num_fail_hint));
                } else {
                  LogUtil2.logInfo(tag, "DeleteRemoteFile list is empty.");
                }
              } else if (protectedNum > 0) {
                if (protectedNum == 1) {
                  String finalFile = duplicateFiles;
                  ThreadUtils.postToMainDelayed(() -> {
                    String localTitle =
                        context.getString(R.string.delete_protected_fail);
                    String delContent = context.getString(R.string.file_operation_protcted_single_hint, finalFile);
                    view.showInfo(localTitle, delContent);
                  }, 500L);
                } else {
                  int finalProtectedNum = protectedNum;
                  String finalFile = duplicateFiles;
                  ThreadUtils.postToMainDelayed(() -> {
                    String localTitle =
                        context.getString(R.string.delete_protected_fail);
                    view.showInfo(
                            localTitle,
                            context.getResources().getQuantityString(
                                    R.plurals.file_operation_protcted_fail_hint,
                                    finalProtectedNum, finalFile, finalProtectedNum));
                  }, 500L);
                }
              } else if (sum > 0) {
                view.showInfo(context.getString(R.string.file_operation_toast_fail));
              } else {
                view.showInfo(context.getString(R.string.delete_file_fail));
              }
              // The flag tells the view whether any entry came back with code 0.
              if (duplicateNum == 0) {
                view.updateFileList(false, subPathList);
              } else {
                view.updateFileList(true, subPathList);
              }
            }
          }

          // On failure the selection is kept, and the view receives a null path list.
          @Override
          public void onFail(int code, String msg) {
            LogUtil2.logError(tag, "DeleteRemoteFile onFail code = " + code + ", msg = " + msg);
            if (view != null) {
              view.showInfo(context.getString(R.string.delete_max_num_fail_hint));
              view.updateFileList(false, null);
              ThreadUtils.postToMainDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      view.dismissLoadingDialog();
                    }
                  },
                  250L);
            }
          }
        });
  }

  public void setBusy(boolean p_busy) {
    busy = p_busy;
  }

  /**
   * Deletes the local copies of the selected items on the calling thread. Every selected key is
   * expected to have a DownloadFileInfo in taskByKey, whose record gives the saved file to delete
   * and the unique string passed to deleteDevice.
   */
  public void deleteLocalDownloads() {
    view.showLoadingDialog(context.getString(R.string.delete_progress_hint));
    for (Map.Entry item : (Set<Map.Entry>) getSelectionManager().getBeanMap().entrySet()) {
      DownloadFileInfo downloadFileInfo = (DownloadFileInfo) taskByKey.get(item.getKey());
      DownloadFile downloadFile = downloadFileInfo.getDownloadFile();
      File fileToDelete = new File(downloadFile.getSavePath());
      FileUtils2.deleteFile(fileToDelete);
      RemoteDataManager.getInstance(context).deleteDevice(downloadFile.getUniqueStr());
    }
    ThreadUtils.postToMainDelayed(
        new Runnable() {
          @Override
          public void run() {
            view.dismissLoadingDialog();
          }
        },
        250L);
    selectedFiles.clear();
  }

  public void setRefreshing(boolean reflashing) {
    refreshing = reflashing;
  }

  public void download(int mode) {
    downloadSelectedFiles(mode);
  }

  /**
   * Splits the selection into folders, which only set hasDirectory and the first name, and files,
   * whose paths are collected and sizes summed. It then checks free space and, in modes other than
   * 0 and 2, the size bands, before calling confirmAndDownload.
   */
  public void downloadSelectedFiles(int p_mode) {
    BatchState batch = new BatchState();
    batch.hasLocalFile = false;
    batch.hasFailedFile = false;
    batch.hasDirectory = false;
    batch.firstFileName = "";
    batch.resultType = p_mode;
    List<String> filePathList = new ArrayList<>();
    long totalSize = 0L;
    for (Map.Entry entry : (Set<Map.Entry>) selectedFiles.getBeanMap().entrySet()) {
      RemoteFileListResponseValue.RemoteFileBean bean =
          (RemoteFileListResponseValue.RemoteFileBean) entry.getValue();
      if (bean.getType().equals("folder")) {
        batch.hasDirectory = true;
        if (batch.firstFileName.isEmpty()) {
          batch.firstFileName =
              FileUtils2.getLastPathSegment(
                  ((RemoteFileListResponseValue.RemoteFileBean) entry.getValue()).getPath());
        }
      } else {
        filePathList.add(bean.getPath());
        totalSize = totalSize + bean.getSize();
      }
    }

    // Returns only when nothing usable was selected; a selection of folders alone continues with
    // an empty path list.
    if (filePathList.isEmpty() && !batch.hasDirectory) {
      LogUtil2.logError(tag, "Download filePathList.isEmpty() and !data.existDir");
      return;
    }

    // Free bytes on external storage, compared with the summed file sizes.
    long availableBytes =
        new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();

    // Modes other than 0 and 2 use size bands: below 200 MiB downloads directly, strictly between
    // 200 MiB and maxDownloadSize asks first, and anything else shows an input error. For example,
    // 500 MiB (524,288,000 bytes) with the default limit shows the dialog.
    if (p_mode != 0 && 2 != p_mode) {
      if (totalSize > availableBytes) {
        String content = DeviceUtils.isChineseSystem()
            ? context.getString(R.string.delete_file_major_no_enough_space)
            : context.getString(R.string.delete_file_major_no_enough_space_en);
        view.showInfo(context.getString(R.string.disk_full_hint), content);
        selectedFiles.clear();
        EventTracker.reportFileResult("0", 0L, "", totalSize, "999986", isMac, firstLevelDirType,
            getCurrentRootPath());
        return;
      }
      if (totalSize < smallDownloadThreshold) {
        confirmAndDownload(filePathList, batch, p_mode);
        return;
      }
      if (totalSize > smallDownloadThreshold && totalSize < maxDownloadSize) {
        String msg;
        String tip;
        if (DeviceUtils.isChineseSystem()) {
          msg = context.getString(R.string.file_down_hint_begin);
          tip = context.getString(R.string.file_down_hint_tiwen);
        } else {
          msg = context.getString(R.string.file_down_hint_begin_eng);
          tip = context.getString(R.string.file_down_hint_tiwen_eng);
        }

        view.showAlertDialog(
            context.getString(R.string.disk_full_hint),
            msg,
            tip,
            (dialog, which) -> onDownloadDialogClick(filePathList, batch, dialog, which));
        return;
      }
      view.showInfo(context.getString(R.string.file_down_input_error));
      selectedFiles.clear();
      return;
    }

    // Modes 0 and 2 check only free space, and mode 2 shows a different message.
    if (totalSize > availableBytes) {
      if (2 == p_mode) {
        String contentInfo1 = DeviceUtils.isChineseSystem()
            ? context.getString(R.string.file_operation_no_enough_space)
            : context.getString(R.string.file_operation_no_enough_space_en);
        view.showInfo(contentInfo1);
      } else {
        String contentInfo1 = DeviceUtils.isChineseSystem()
            ? context.getString(R.string.download_file_major_no_enough_space)
            : context.getString(R.string.download_file_major_no_enough_space_en);
        view.showInfo(context.getString(R.string.file_down_hint_no_title), contentInfo1);
      }
      selectedFiles.clear();
      return;
    }
    confirmAndDownload(filePathList, batch, p_mode);
  }

  public void addRoutePaths(List targetPaths) {
    routePathList.addAll(targetPaths);
  }

  /**
   * A null or empty list does nothing and keeps the selection; otherwise the beans go to
   * BraleNixManager with the mode, and the selection is cleared.
   */
  public void submitDownload(List filePathList, int mode) {
    if (filePathList != null && !filePathList.isEmpty()) {
      BraleNixManager.getInstance().addDownloadTasks(filePathList, mode);
      selectedFiles.clear();
    }
  }

  /**
   * Passes the arguments unchanged to the view's showTransferTasks.
   */
  public void showConfirmDialog(
      String title,
      String message,
      String positiveText,
      String negativeText,
      String neutralText,
      DragAndDropDialog.DragAndDropCallback... callback) {
    view.showTransferTasks(title, message, positiveText, negativeText, neutralText, callback);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterNetworkCallback();
    BraleNixManager.getInstance().removeCountListener(transferQuotaListener);
    UploadToPcManager.getInstance().removeCountListener(mobileQuotaListener);
  }

  /**
   * Last step before queuing. If remainingCount is above zero, a dialog names the first skipped
   * item and the reasons, and queues the download only if the user agrees. Otherwise resultType 0
   * also schedules the load_failed_hint message 500 ms later, and the list is submitted.
   */
  public void submitWithConfirmation(final List pathlist, final BatchState data) {
    if (pathlist == null || pathlist.isEmpty()) {
      return;
    }
    if (data.remainingCount > 0) {
      String fileName1 = data.firstFileName;
      // Same shortening as for delete names: more than twelve characters keep six on each side.
      if (fileName1.length() > 12) {
        int nameLength = data.firstFileName.length();
        fileName1 =
            data.firstFileName.substring(0, 6) + "..." + data.firstFileName.substring(nameLength - 6);
      }

      if (data.resultType == 2) {
        String title = context.getString(R.string.no_available_file_can_be_favorite);
        String subMsg = getSummaryText(data.hasLocalFile, data.hasFailedFile, data.hasDirectory);
        // More than one remaining item uses the plural resource with the count; exactly one uses
        // the singular string.
        final String message = data.remainingCount > 1
            ? context.getResources().getQuantityString(
                R.plurals.favorite_failed_with_reason_2,
                data.remainingCount,
                fileName1, data.remainingCount, subMsg)
            : context.getString(
                R.string.favorite_failed_with_reason_1,
                fileName1, subMsg);
        view.showTransferTasks(
            title,
            message,
            context.getString(R.string.favorite_selection_hint_with_error_positive_btn),
            "",
            context.getString(R.string.cancel_download_selection),
            new DragAndDropDialog.DragAndDropCallback() {
              // In this dialog the positive button cancels and the negative one downloads.
              @Override
              public void onPositiveClick() {
                selectedFiles.clear();
              }

              @Override
              public void onNegativeClick() {
                submitDownload(pathlist, data.resultType);
              }

              @Override
              public void onNeutralClick() {
              }
            });
        return;
      }

      String subMsg = getSummaryText(data.hasLocalFile, data.hasFailedFile, data.hasDirectory);
      final String message = data.remainingCount == 1
              ? context.getString(R.string.favorite_failed_with_reason_1,
              fileName1, subMsg) : context.getResources().getQuantityString(
              R.plurals.favorite_failed_with_reason_2,
              data.remainingCount, fileName1, data.remainingCount, subMsg);
      view.showAlertDialog(
          context.getString(R.string.no_available_file_can_be_favorite),
          message,
          context.getString(R.string.favorite_selection_hint_with_error_positive_btn),
          (dialog, which) -> onRetryDialogClick(pathlist, data, dialog, which));

      return;
    }

    // Only resultType 0 schedules the hint; mode 2 is submitted without it.
    if (data.resultType == 0) {
      ThreadUtils.postToMainDelayed(() -> showLoadFailedLater(), 500L);
    }
    submitDownload(pathlist, data.resultType);
  }

  public void cancelSearch() {
    searchRepo.cancelLast();
  }

  /**
   * Joins one reason per flag that is set, in the order already-exists, device-failed,
   * folder-included. Before a second or third reason is appended, every "。" already in the text
   * becomes "；", so the reasons read as one sentence. With all flags false it returns an empty
   * string.
   */
  public String getSummaryText(
      boolean hasLocalFile, boolean hasFailedFile, boolean hasDirectory) {
    String breakStr = "";
    int count = 1;
    if (hasLocalFile) {
      breakStr = breakStr + context.getString(R.string.favorite_selection_hint_already_exist);
      count++;
    }
    if (hasFailedFile) {
      if (count > 1) {
        breakStr = breakStr.replace("。", "；");
      }
      breakStr = breakStr + context.getString(R.string.favorite_selection_hint_only_device_failed);
      count++;
    }
    if (hasDirectory) {
      if (count > 1) {
        breakStr = breakStr.replace("。", "；");
      }
      breakStr = breakStr + context.getString(R.string.favorite_selection_hint_dir_included);
    }
    return breakStr;
  }

  public final void unregisterNetworkCallback() {
    NetworkMonitor.getInstance(context).unregisterCallback(networkCallback);
  }

  /**
   * At the root the path is "/" on a Mac and "root" otherwise.
   */
  public String getCurrentDirPath() {
    String path = isMac ? "/" : "root";
    if (currentDirBean != null) {
      path = currentDirBean.getPath();
    }
    return path;
  }

  public RemoteFileListResponseValue.RemoteFileBean getCurrentDirBean() {
    return currentDirBean;
  }

  public boolean isMac() {
    return isMac;
  }

  /**
   * Logs and returns null for an out-of-range position; backToPreDir then does nothing.
   */
  public RemoteDirState getDirStateAt(int position) {
    if (position < 0 || position >= dirStates.size()) {
      LogUtil2.logInfo(
          tag, "backToPreDir error position = " + position + ", stateListSize = " + dirStates.size());
      return null;
    }
    RemoteDirState remoteDirState = (RemoteDirState) dirStates.get(position);
    return remoteDirState;
  }

  public int getTransferQuota() {
    return transferQuota;
  }

  public String getCurrentRootType() {
    return currentRootType;
  }

  public HashMap getTaskMap() {
    return taskByKey;
  }

  public List<RemoteFileBean> getVisibleFiles() {
    return (List<RemoteFileBean>) visibleFiles;
  }

  public String getCurrentRootPath() {
    return fileListRepo.getRootPath();
  }

  /**
   * Counts selected beans whose type is exactly "folder".
   */
  public int countFolders() {
    int count = 0;
    for (Map.Entry fileSet : (Set<Map.Entry>) selectedFiles.getBeanMap().entrySet()) {
      RemoteFileListResponseValue.RemoteFileBean remoteFileList =
          (RemoteFileListResponseValue.RemoteFileBean) fileSet.getValue();
      if (remoteFileList.getType().equals("folder")) {
        count++;
      }
    }
    return count;
  }

  public FileSelectionManager getSelectionManager() {
    return selectedFiles;
  }

  public int getMobileQuota() {
    return mobileQuota;
  }

  /**
   * Counts visible entries of type "file" smaller than maxDownloadSize; isAllFilesSelected
   * compares the selection size with this number.
   */
  public int countSmallFiles() {
    int count = 0;
    for (RemoteFileBean file : (List<RemoteFileBean>) visibleFiles) {
      if (file.getType().equals("file") && file.getSize() < maxDownloadSize) {
        count++;
      }
    }
    return count;
  }

  public List getDirStates() {
    return dirStates;
  }

  public List getDirRoutes() {
    return routePathList;
  }

  public boolean isBusy() {
    return busy;
  }

  /**
   * Ignores null and plain files. It saves the current level, makes targetFolder current and
   * empties the listing and selection; this method sends no listing request itself.
   */
  public void enterDirectory(RemoteFileBean targetFolder) {
    if (targetFolder == null) {
      return;
    }
    if ("file".equals(targetFolder.getType())) {
      return;
    }
    saveDirState();
    LogUtil2.logInfo(tag, "goToDir path = " + targetFolder.getPath());
    currentDirBean = targetFolder;
    routePathList.add(targetFolder.getName());
    currentDirFiles.clear();
    visibleFiles.clear();
    selectedFiles.clear();
    if (view != null) {
      view.setSceneType(currentDirBean);
    }
  }

  /**
   * currentDirBean is null after clearCurrentDir, so the view's setSceneType receives null.
   */
  public void resetToRoot() {
    clearAll();
    clearCurrentDir();
    if (view != null) {
      view.setSceneType(currentDirBean);
    }
  }

  /**
   * Names run from "0" to "9" with paths "/0" to "/9"; the first five are folders and the rest are
   * ".mp3" files.
   */
  public final void loadSampleFiles() {
    for (int i = 0; i < 10; i++) {
      RemoteFileListResponseValue.RemoteFileBean bean = new RemoteFileListResponseValue.RemoteFileBean();
      bean.setName(i + "");
      if (i < 5) {
        bean.setType("folder");
      } else {
        bean.setType("file");
        bean.setExt(".mp3");
      }
      bean.setPath("/" + String.valueOf(i));
      sampleFiles.add(bean);
    }
  }

  public boolean isAtRoot() {
    return currentDirBean == null;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  /**
   * Compares counts only: it is true when the selection is non-empty and its size equals
   * countSmallFiles, for example 4 selected with 4 small visible files.
   */
  public boolean isAllFilesSelected() {
    if (selectedFiles.size() == 0) {
      return false;
    } else {
      if (countSmallFiles() == selectedFiles.size()) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Same condition that setDeviceVolume checks before sending.
   */
  public boolean isConnected() {
    return deviceSession.getWebSocketHelper() != null && deviceSession.getWebSocketState2() == 1;
  }

  /**
   * Works like enterDirectory, but replaces the whole dirStates stack with stateList instead of
   * saving the current level; routePathList is appended to, not replaced.
   */
  public void jumpToDir(RemoteFileListResponseValue.RemoteFileBean targetFolder, List stateList) {
    if (targetFolder == null) {
      return;
    }
    if ("file".equals(targetFolder.getType())) {
      return;
    }
    dirStates.clear();
    dirStates.addAll(stateList);

    LogUtil2.logInfo(tag, "jumpToDir path = " + targetFolder.getPath());
    currentDirBean = targetFolder;
    routePathList.add(targetFolder.getName());
    currentDirFiles.clear();
    visibleFiles.clear();
    selectedFiles.clear();
    if (view != null) {
      view.setSceneType(currentDirBean);
    }
  }

  public void setPage(int p_page) {
    page = p_page;
  }

  /** Counts the selected items that already have a local download in taskByKey. */
  public int getSelectedDownloadedCount() {
    int count = 0;
    for (Object key : selectedFiles.getBeanMap().keySet()) {
      if (taskByKey.containsKey(key)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Asks whether mobile data may be used. The answers are wired as in the remote control screen's
   * mobile data question: neutral always allows, negative allows once, positive cancels.
   */
  public void showMobileNetworkDialog(
      String title,
      String message,
      String alwaysBtn,
      String onceBtn,
      String cancelBtn,
      final NetworkDialogHelper.Callback callback) {
    // With no view the callback gets no answer at all.
    if (view == null) {
      return;
    }
    view.showTransferTasks(
        title,
        message,
        alwaysBtn,
        onceBtn,
        cancelBtn,
        new DragAndDropDialog.DragAndDropCallback() {
          @Override
          public void onPositiveClick() {
            callback.onCancel();
          }

          @Override
          public void onNegativeClick() {
            callback.onAllowOnce();
          }

          @Override
          public void onNeutralClick() {
            callback.onAlwaysAllow();
          }
        });
  }

  /**
   * Receives 1 and the list on success; 1 and null when the response or its value is missing or
   * the code is negative; and the failure code with null when the request fails.
   */
  public interface SearchResultCallback {
    void onResult(int code, List resultList);
  }

  /**
   * Carries one download request through confirmAndDownload and submitWithConfirmation. resultType
   * starts as the mode, the three flags record why items were skipped, firstFileName names the
   * first skipped item, and remainingCount counts the selected items that were not accepted.
   */
  public static class BatchState {
    public String firstFileName;
    public int remainingCount;
    /**
     * Mode 2 keeps its own messages and dialogs; confirmAndDownload turns every other value into 0
     * on its batch path.
     */
    public int resultType;
    public boolean hasLocalFile;
    public boolean hasFailedFile;
    public boolean hasDirectory;

    /**
     * Uses the same defaults that downloadSelectedFiles also sets explicitly before filling in the
     * mode.
     */
    public BatchState() {
      this.firstFileName = "";
      this.remainingCount = 0;
      this.resultType = 0;
      this.hasLocalFile = false;
      this.hasFailedFile = false;
      this.hasDirectory = false;
    }
  }
}
