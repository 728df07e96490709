/*
 * Shared registry of kill-process listeners behind a singleton. onKillProcess first calls
 * CipherPrefs.onKillProcess, then each registered listener in registration order, each step
 * wrapped in its own trace section.
 */
package process.kill;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayList;

import prefs.CipherPrefs;

public class KillProcessRegistry implements IKillProcess {
    public static final String TAG = RuleUtil.genTag(KillProcessRegistry.class);

    public abstract static class RegistryHolder {
        public static final KillProcessRegistry INSTANCE = new KillProcessRegistry();

        public static KillProcessRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Static and shared by all callers; every access locks on the list itself.
     */
    public static final ArrayList<IKillProcess> killProcesses =
            new ArrayList();

    public static KillProcessRegistry getInstance() {
        return RegistryHolder.getInstance();
    }

    /**
     * Null is logged and ignored, and a listener equal to one already present is not added again,
     * so each is called once per dispatch.
     */
    public void registerKillProcess(IKillProcess killProcess) {
        if (killProcess == null) {
            LogUtil.e(TAG, "registerKillProcess invalid params");
            return;
        }

        synchronized (killProcesses) {
            if (!killProcesses.contains(killProcess)) {
                killProcesses.add(killProcess);
            }
        }
    }
    @Override
    public void onKillProcess() {

        // Each begin below is paired with an end, so the trace sections nest inside this outer
        // one.
        TraceUtil.begin(TAG, "onKillProcess");

        TraceUtil.begin(TAG, "onKillProcess PrefsManager");
        CipherPrefs.onKillProcess();
        TraceUtil.end(TAG, "onKillProcess PrefsManager");

        // Dispatch holds the lock and iterates over a copy, so a listener that registers another
        // listener from its callback on the same thread does not disturb the iteration.
        synchronized (killProcesses) {
            for (IKillProcess killProcess : new ArrayList<IKillProcess>(killProcesses)) {
                if (killProcess != null) {
                    TraceUtil.begin(TAG, "onKillProcess " + killProcess);
                    killProcess.onKillProcess();
                    TraceUtil.end(TAG, "onKillProcess " + killProcess);
                }
            }
        }

        TraceUtil.end(TAG, "onKillProcess");
    }
}
