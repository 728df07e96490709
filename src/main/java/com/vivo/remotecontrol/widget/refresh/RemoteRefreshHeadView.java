/*
 * A header built on the library's classic header. Through reflection it writes string resources
 * into the superclass's private text fields and restyles itself when night mode changes. setMsg
 * and setFail look up a field by name on the direct superclass of the runtime class; if the field
 * is missing or inaccessible, the exception is swallowed and that text keeps its previous value.
 * lastUiMode keeps only the night bits of uiMode, so onConfigurationChanged acts only when those
 * bits change. It then rebuilds the progress drawable and rewrites the parent layout's overlay
 * colour, which needDiff chooses.
 */
package com.vivo.remotecontrol.widget.refresh;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.remotecontrol.R;

import ui.progress.IndicatorConfig;

import app.util3.NightModeUtil;
import ui.progress.RefreshIndicatorDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RemoteRefreshHeadView extends VClassicsHeader {
    public boolean needDiff ;
    public int lastUiMode;
    public RemoteRefreshHeadView(Context context) {
        this(context, null);
    }

    public RemoteRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        needDiff = false;
        // Masking keeps only the night bits, so uiMode changes outside those bits do not count as
        // a mode change.
        lastUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        progressBar.setNightMode(0);
        NightModeUtil.setViewNightMode(titleView, 0);
        // Runs after super has created progressBar and titleView, and fills all five texts from
        // the HeaderText table.
        initMsgs();
    }

    public void initMsgs() {
        setMsg(HeaderText.PULLING);
        setMsg(HeaderText.RELEASE);
        setMsg(HeaderText.REFRESHING);
        setMsg(HeaderText.FINISH);
        setMsg(HeaderText.FAILED);
    }

    public void refreshProgressStyle() {
        try {
            titleView.setTextColor(titleView.getContext().getColor(R.color.refresh_text_color));
            // The first declared method named createSpec is invoked, and its IndicatorConfig
            // result builds a new drawable. Any exception, including a failed cast, is caught, and
            // the title colour set above stays in place.
            Method[] declaredMethodArray = progressBar.getClass().getDeclaredMethods();
            for (Method method : declaredMethodArray) {
                if ("createSpec".equals(method.getName())) {
                    method.setAccessible(true);
                    IndicatorConfig config = (IndicatorConfig) method.invoke(progressBar,titleView.getContext(),null,Integer.valueOf(0),Integer.valueOf(0));
                    progressBar.setProgressDrawable(RefreshIndicatorDrawable.create(getContext(), config));
                    progressBar.invalidate();
                    break;
                }
            }
        } catch (Exception e){

        }
    }

    public void updateParentOverlayColor(){
        ViewGroup vg = (ViewGroup) getParent();
        // Only a VSmartRefreshLayout parent is recoloured; any other parent is left unchanged.
        if(vg instanceof VSmartRefreshLayout){
            VSmartRefreshLayout parent = (VSmartRefreshLayout)vg;
            Class clazz = parent.getClass();
            try {
                Field field = clazz.getDeclaredField("srlHeaderInsetStartOverlyColor");
                field.setAccessible(true);
                // The padding color is used only when needDiff is set and VListBase.checkNewDesign reports
                // true; otherwise the plain header color is used.
                int value = needDiff && VListBase.checkNewDesign(getContext()) ? getResources().getColor(R.color.header_padding_color) : getResources().getColor(R.color.header_color);
                // The chosen colour is stored into the parent's private field by reflection.
                field.set(parent,value);
            }catch (NoSuchFieldException | IllegalAccessException e){

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentUiMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Repeated configuration changes within the same night mode skip the reflective restyling.
        if(lastUiMode != currentUiMode){
            lastUiMode = currentUiMode;
            refreshProgressStyle();
            updateParentOverlayColor();
        }
    }

    /**
     * Writes a literal string into the same field that HeaderText.FAILED fills from resources,
     * replacing it.
     */
    public void setFail(String str) {
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("mTextFailed");
            field.setAccessible(true);
            field.set(this, str);
        } catch (NoSuchFieldException | IllegalAccessException e) {

        }
    }

    public void setMsg(HeaderText headerText) {
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField(headerText.key);
            field.setAccessible(true);
            // headerText.id is resolved against the current resources at each call.
            field.set(this,getResources().getString(headerText.id));
        }catch (NoSuchFieldException | IllegalAccessException e){

        }
    }

    public void setNeedDiff(boolean needDiff){
        this.needDiff = needDiff;
        // Reapplies the overlay colour at once, so the new flag takes effect without waiting for a
        // night-mode change.
        updateParentOverlayColor();
    }

    /**
     * Each constant pairs a private superclass field name with the string resource that setMsg
     * stores into it.
     */
    public enum HeaderText{
        PULLING("mTextPulling", R.string.refresh_prompt_pull_to_refresh),
        RELEASE("mTextRelease", R.string.refresh_prompt_release_refresh),
        REFRESHING("mTextRefreshing", R.string.refresh_prompt_refresh_ing),
        FINISH("mTextFinish", R.string.refresh_prompt_complete),
        FAILED("mTextFailed", R.string.refresh_prompt_failed);

        public String key;

        public int id;

        HeaderText(String key,int id){
            this.key = key;
            this.id = id;
        }

        public static HeaderText[] allValues(){
            // Returns a fresh array in declaration order on every call.
            return new HeaderText[]{PULLING,RELEASE,REFRESHING,FINISH,FAILED};
        }
    }

}
