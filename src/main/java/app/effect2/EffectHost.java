/*
 * A view contract for EffectFragment that adds nothing to BaseView2.
 */
package app.effect2;

import mvp.BaseView2;

public interface EffectHost extends BaseView2 {
}
