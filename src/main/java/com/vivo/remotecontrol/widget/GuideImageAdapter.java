/*
 * Binds guide pages, each a Lottie animation with a description below it, from two lists indexed
 * by position. Two flags set the text's minimum lines and the animation height.
 */
package com.vivo.remotecontrol.widget;

import common.DensityUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.remotecontrol.R;

import java.util.List;

import app.util3.FontSizeUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtil;

public class GuideImageAdapter extends RecyclerView.Adapter<GuideImageAdapter.GuideViewHolder> {

    /**
     * Parallel lists: entries at the same position make one page; animationFiles holds Strings and
     * descriptions holds CharSequences.
     */
    public List animationFiles;
    public List descriptions;
    public boolean twoLineText;
    public boolean reduceHeight;

    public GuideImageAdapter(List animationFiles, List descriptions, boolean twoLineText, boolean reduceHeight) {
        this.animationFiles = animationFiles;
        this.descriptions = descriptions;
        this.twoLineText = twoLineText;
        this.reduceHeight = reduceHeight;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        holder.animationView.setAnimation((String) animationFiles.get(position));
        holder.textView.setText((CharSequence) descriptions.get(position));
        // Two minimum lines keep pages the same height when some descriptions are shorter.
        if (twoLineText) {
            holder.textView.setMinLines(2);
        }
        LogUtil2.logInfo("GuideImageAdapter", "mReduceHeight=" + reduceHeight);
        // The height is set on every bind, so a recycled holder never keeps the previous height.
        if (reduceHeight) {
            ViewGroup.LayoutParams layoutParams = holder.animationView.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(108.0F);
            holder.animationView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.animationView.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(186.0F);
            holder.animationView.setLayoutParams(layoutParams);
        }

        // Both views are passed to the night-mode helper with the same mode on each bind.
        NightModeUtil.setViewNightMode(holder.animationView, 0);
        NightModeUtil.setViewNightMode(holder.textView, 0);
    }

    @Override
    public int getItemCount() {
        // Item count comes only from animationFiles, so descriptions must have at least as many
        // entries.
        return animationFiles.size();
    }

    /**
     * No notify call is made, so only items bound after this call use the new height.
     */
    public void setReduceHeight(boolean reduceHeight) {
        this.reduceHeight = reduceHeight;
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public LottieAnimationView animationView;
        public TextView textView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            animationView = itemView.findViewById(R.id.animationView);
            textView = itemView.findViewById(R.id.tvDescription);
            // Caps the description's font size by the helper's level 4 so large system fonts do
            // not break the page.
            FontSizeUtils.limitFontSize(textView.getContext(), textView, 4);
        }
    }

}
