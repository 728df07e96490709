/*
 * Routes hover responses: layout-state decisions go to a pluggable HoverStateListener, while
 * enter, update and exit calls go to a ResponseAttrsView. When the state listener reports a
 * handled change, handleResponse re-reads isEnabled and sends onEnter or onExit for the view last
 * given to setCurrentView.
 */
package rxui.core;

import android.app.Activity;
import android.view.View;

import app.display2.FoldableStrategy;
import app.display2.ResponseStrategy;
import hover.listener.HoverStateListener;
import hover.listener.HoverViewListener;
import hover.listener.ResponseChecker;
import response.ResponseAttrsView;
import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

public class ResponseDispatcher implements HoverStateListener, HoverViewListener {
	public HoverViewListener defaultResponder;
	public HoverStateListener responder;
	public View currentView;
	
	/**
	 * Wraps the given checker in a ResponseStrategy; with null, a FoldableStrategy is wrapped
	 * instead, so the dispatcher gets a non-null responder either way.
	 */
	public static ResponseDispatcher create(ResponseChecker responseChecker) {
		if(responseChecker != null) {
			return new ResponseDispatcher(new ResponseStrategy(responseChecker));
		} else {
			return new ResponseDispatcher(new ResponseStrategy(new FoldableStrategy()));
		}
	}
	
	public ResponseDispatcher(HoverStateListener response) {
		this.defaultResponder = new ResponseAttrsView();
		this.responder = null;
		this.currentView = null;
		RxuiLog.verbose("ResponseDispatcher", "ResponseDispatcher response:" + response);
		this.responder = response;
	}

	@Override
	public boolean isEnabled() {
		return this.responder != null ? this.responder.isEnabled() : false;
	}

	@Override
	public void onEnter(View view) {
		this.defaultResponder.onEnter(view);
	}

	@Override
	public void onActivityAttached(Activity activity) {
		if(this.responder != null) {
			this.responder.onActivityAttached(activity);
		}
	}

	@Override
	public void onUpdate(View view, DeviceInfo2 info) {
		this.defaultResponder.onUpdate(view, info);
	}

	@Override
	public void onExit(View view) {
		this.defaultResponder.onExit(view);
	}
	
	public void setCurrentView(View view) {
		this.currentView = view;
	}

	@Override
	public boolean handleResponse(DeviceInfo2 info) {
		if(this.responder != null) {
			if(this.responder.handleResponse(info)) {
				// Enabled state is read after the responder has handled info, so the enter or exit
				// choice reflects the new state; currentView stays null unless setCurrentView ran
				// first.
				if(this.isEnabled()) {
					this.onEnter(this.currentView);
				} else {
					this.onExit(this.currentView);
				}
				return true;
			}
		}
		return false;
	}
}
