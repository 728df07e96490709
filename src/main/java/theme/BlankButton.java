/*
 * Abstract button wrapper whose create factory always builds a VButtonWrapper and stores the view
 * from its createButton, so getView returns that button. The constructor ignores style; only
 * create uses it. followState starts true and is read by subclasses when choosing colors.
 */
package theme;

import android.content.Context;
import android.view.View;

public abstract class BlankButton {
    public Context context;
    public View view;
    public boolean followState = true;
    public BlankButton(Context context, int style){
        this.context = context;
    }
    public static BlankButton create(Context context, int style){
        VButtonWrapper wrapper = new VButtonWrapper(context,style);
        wrapper.view = wrapper.createButton(context, style);
        return wrapper;
    }
    public View getView(){
        return this.view;
    }
    public abstract void setText(CharSequence text);
    public void updateColor(int textColor, float textSize, boolean bold){
    }
    public abstract void setMinWidth(int minWidth);
    public abstract void setMinHeight(int minHeight);
    public abstract void setMaxWidth(int maxWidth);
    public void setFollowState(boolean followState){
        this.followState = followState;
    }
}
