/*
 * Shows gesture guide rows, each with a left and right image and a left and right text taken from
 * a GestureGuideBean. The constructor reads the theme fillet level once. onCreateViewHolder uses
 * that level to choose each row's corner background and clip radius. Because the level is fixed
 * per adapter, the fragment installs a new adapter when the fillet level or the configuration
 * changes. onBindViewHolder fills the row and sets an accessibility description chosen by
 * position.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DensityUtils;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.GestureGuideBean;

import java.util.List;
import app.util3.NightModeUtil;

public class GestureGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values 0 to 3 choose a corner drawable in onCreateViewHolder; any other value falls back to
     * the default drawable.
     */
    public int iconStyle;
    /**
     * Expected to hold GestureGuideBean objects; another element type makes the cast in
     * onBindViewHolder throw. A null list shows zero rows.
     */
    public List items;

    public GestureGuideAdapter(List items) {
        this.iconStyle = VThemeIconUtils.getThemeFilletLevel();
        this.items = items;
    }

    public static class GestureGuideHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.img_left)
        ImageView mImgLeft;
        @BindView(R.id.img_right)
        ImageView mImgRight;
        @BindView(R.id.tv_left)
        TextView mTvLeft;
        @BindView(R.id.tv_right)
        TextView mTvRight;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.item_container)
        LinearLayout mItemContainer;

        /**
         * ButterKnife.bind fills the annotated fields from this row's views.
         */
        public GestureGuideHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gesture_guide, parent, false);
        View content = layout.findViewById(R.id.rl_content);
        // Default radius, kept for style 0, for style 1 (which reassigns the same value) and for
        // unknown styles. Example: style 2 picks the right_top drawable and radius_vigour_rom14_2;
        // style 3 picks right_bottom and radius_vigour_rom14_3.
        float ss = parent.getResources().getDimension(R.dimen.radius_vigour_rom14_0);
        switch (iconStyle) {
            case 0:
                content.setBackgroundResource(R.drawable.corner_vigour_rom15_0_default);
                break;
            case 1:
                content.setBackgroundResource(R.drawable.corner_vigour_rom15_0_left_top);
                ss = parent.getResources().getDimension(R.dimen.radius_vigour_rom14_0);
                break;
            case 2:
                content.setBackgroundResource(R.drawable.corner_vigour_rom15_0_right_top);
                ss = parent.getResources().getDimension(R.dimen.radius_vigour_rom14_2);
                break;
            case 3:
                content.setBackgroundResource(R.drawable.corner_vigour_rom15_0_right_bottom);
                ss = parent.getResources().getDimension(R.dimen.radius_vigour_rom14_3);
                break;
            default:
                content.setBackgroundResource(R.drawable.corner_vigour_rom15_0_default);
        }
        // Clips the whole row to a rounded rectangle with the radius chosen above.
        DensityUtils.clipToRoundRect(layout, ss);
        NightModeUtil.setViewNightMode(layout, 0);
        return new GestureGuideHolder(layout);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list or an out-of-range position leaves the holder's views unchanged.
        if (items == null || items.isEmpty() || position < 0 || position >= items.size()) {
            return;
        }
        GestureGuideBean guideBean = (GestureGuideBean) items.get(position);
        // A null bean or a holder of another type is also skipped.
        if (guideBean == null || !(holder instanceof GestureGuideHolder)) {
            return;
        }
        GestureGuideHolder guideHolder = (GestureGuideHolder) holder;
        guideHolder.mImgLeft.setImageResource(guideBean.getImgResLeftId());
        guideHolder.mImgRight.setImageResource(guideBean.getImgResRightId());
        guideHolder.mTvLeft.setText(guideBean.getTextLeftId());
        guideHolder.mTvRight.setText(guideBean.getTextRightId());
        Context context = guideHolder.mItemContainer.getContext();
        // The descriptions follow the fixed order in which GestureGuideFragment.buildGuideItems
        // adds its eight rows, so reordering that list requires updating these cases. Positions
        // past 7 get no description here.
        switch (position){
            case 0:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.click_switch_dow));
                break;
            case 1:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.click_long_power_key));
                break;
            case 2:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.click_volume_add_down));
                break;
            case 3:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.click_side_buckle));
                break;
            case 4:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.click_with_two_fingers));
                break;
            case 5:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.double_slide_up));
                break;
            case 6:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.slide_up_hold));
                break;
            case 7:
                guideHolder.mItemContainer.setContentDescription(context.getString(R.string.double_click_back_top));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type suffices.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
