package app.quality;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.core.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 25: the tracker's start also starts its quality counters, so a discarded event that is
 * counted gets its delayed save on the counters' thread.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityManagerTest {

    @Test
    public void theTrackerStartLetsACountedDiscardBeSaved() {
        Application app = RuntimeEnvironment.getApplication();
        TrackerConfig.setIdentifier("A715", 251);
        TrackerConfig.init(app, false, null);

        QualityManager.getInstance().onDiscard("A715", 3, 1);

        // 101: the save of the module's counters, queued on the thread that init() sets up.
        assertTrue(MessageDispatcher.getInstance().hasCommonEvent("QualityManager", 101));
    }
}
