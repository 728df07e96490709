/*
 * Presenter base that passes its callbacks and context to BasePresenter and owns one HashMap made
 * per instance; getCache returns that same map, so every caller shares it.
 */
package app.ui.host;

import android.content.Context;
import android.content.Intent;

import com.vivo.remotecontrol.base.BasePresenter;

import java.util.HashMap;

public class BaseHostActivity extends BasePresenter {
    public final HashMap cache;

    public BaseHostActivity(HostCallbacks callbacks, Context context){
        super(callbacks, context);
        this.cache = new HashMap<>();
    }

    @Override
    public void init() {
        super.init();
    }

    public HashMap getCache() {return this.cache;}

    public void handleIntent(Intent intent) {

    }
}
