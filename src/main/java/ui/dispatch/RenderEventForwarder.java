/*
 * Listens for render events and passes only ColorPlate events to a FrameSampler, together with the
 * view width and height read from the provider at the time of each event; all other events are
 * ignored.
 */
package ui.dispatch;

import app.priverix.PriveRixListener;
import app.priverix.PriveRixProvider;
import app.effect.report.FrameSampler;
import plate.ColorPlate;
import render.RenderEvent;

public final class RenderEventForwarder implements PriveRixListener {
   public final FrameSampler handler;
   public final PriveRixProvider settings;

   public RenderEventForwarder(FrameSampler handler, PriveRixProvider settings) {
      this.handler = handler;
      this.settings = settings;
   }

   @Override
   public final void onUpdate(RenderEvent rawEvent) {
      if (rawEvent instanceof ColorPlate) {
         this.handler.sample((ColorPlate)rawEvent, this.settings.viewWidth, this.settings.viewHeight);
      }

   }
}
