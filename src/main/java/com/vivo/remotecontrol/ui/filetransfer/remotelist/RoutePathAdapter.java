/*
 * Shows a list of path strings as RecyclerView rows. Every row except the first has an arrow
 * before it. The last row is drawn in the theme color and ignores clicks. Clicks on other rows go
 * through onPathClicked to the OnPathClickListener, with the row's position and text. Text color
 * for the other rows comes from SettingsManager at construction: the theme color in mode 0,
 * otherwise a saved color. setTextColor can replace it, and -1 falls back to a color resource.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import app.control.ViewUtils;
import app.util3.AccessibilityUtils;
import app.util3.DisplayUtils;
import app.util3.NightModeUtil;
import app.util3.SettingsManager;
import app.util3.VersionUtils;

import java.util.List;

public class RoutePathAdapter extends RecyclerView.Adapter<RoutePathAdapter.ViewHolder> {

    /**
     * Elements are cast to String when bound, and a null list makes getItemCount return 0.
     */
    public List paths;

    /**
     * -1 means no color is set, and non-last rows then use app_theme_color_common instead.
     */
    public int textColor = -1;

    public OnPathClickListener listener;

    public RoutePathAdapter(List list) {
        this.paths = list;
        if (SettingsManager.getInstance().getMode() == 0) {
            this.textColor = VersionUtils.getThemeColor();
        } else {
            this.textColor = SettingsManager.getInstance().getSavedColor();
        }
    }

    /**
     * The last position never reaches the listener. With three paths, clicks at 0 and 1 are
     * forwarded and a click at 2 is dropped. Nothing is forwarded while no listener is set.
     */
    public final void onPathClicked(int i, String str, View view) {
        if (i != getItemCount() - 1 && this.listener != null) {
            this.listener.onItemClick(i, str);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A position outside the list leaves the holder as it was.
        if (i >= 0 && i < this.paths.size()) {
            if (i == 0) {
                ViewUtils.setViewVisibility(viewHolder.arrowIv, View.GONE);
            } else {
                ViewUtils.setViewVisibility(viewHolder.arrowIv, View.VISIBLE);
            }
            // Rotating 180 degrees mirrors the arrow in right-to-left layouts.
            viewHolder.arrowIv.setRotation(DisplayUtils.isRtlLayout() ? 180.0f : 0.0f);
            final String str = (String) this.paths.get(i);
            viewHolder.textTv.setText(str);
            // The last row gets the theme color and is taken out of accessibility focus. Other
            // rows get textColor and are made focusable.
            if (i == getItemCount() - 1) {
                NightModeUtil.setNightTextColor(viewHolder.textTv, R.color.app_theme_color, R.color.app_theme_color);
                AccessibilityUtils.setNotFocusableForAccessibility(viewHolder.itemView);
            } else {
                int i2 = this.textColor;
                if (i2 != -1) {
                    viewHolder.textTv.setTextColor(i2);
                } else {
                    viewHolder.textTv.setTextColor(viewHolder.textTv.getContext().getResources().getColor(R.color.app_theme_color_common));
                }
                AccessibilityUtils.setFocusableForAccessibility(viewHolder.itemView);
            }
            // A fresh listener is set on each bind and captures this bind's position and text. A
            // later move of the row is only seen after it is rebound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    RoutePathAdapter.this.onPathClicked(i, str, view);
                }
            });
            // With accessibility enabled, every row ends up not focusable for accessibility,
            // overriding the focusable setting from the branch above.
            if (AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance())) {
                AccessibilityUtils.setNotFocusableForAccessibility(viewHolder.itemView);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List list = this.paths;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_remote_path_viewpager, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public void setOnPathClickListener(OnPathClickListener onPathClickListener) {
        this.listener = onPathClickListener;
    }

    /**
     * Only rows bound after this call use the new color, and existing rows keep theirs until
     * rebound.
     */
    public void setTextColor(int i) {
        this.textColor = i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.arrow_iv)
        ImageView arrowIv;
        @BindView(R.id.text_tv)
        TextView textTv;

        public ViewHolder(View view) {
            super(view);
            // bind must run first, so that arrowIv and textTv are filled before the night-mode
            // calls use them.
            ButterKnife.bind(this, view);
            NightModeUtil.setViewNightMode(this.textTv, 0);
            NightModeUtil.setViewNightMode(this.arrowIv, 0);
        }
    }

    public interface OnPathClickListener {
        void onItemClick(int i, String str);
    }
}
