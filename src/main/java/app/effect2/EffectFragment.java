/*
 * A presenter whose only code hands its EffectHost view and context to the BasePresenter
 * constructor.
 */
package app.effect2;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class EffectFragment extends BasePresenter {

    public EffectFragment(EffectHost host, Context context) {
        super(host, context);
    }
}
