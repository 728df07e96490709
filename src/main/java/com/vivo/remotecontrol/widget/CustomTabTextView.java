/*
 * Tab label that fades its text colour between two resource colours when its selection changes.
 * setSelected starts a 250 ms ARGB colour animation and does not pass the flag to the TextView
 * superclass. The scale fields are set in initColors but are not applied in this class.
 */
package com.vivo.remotecontrol.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import com.vivo.remotecontrol.R;

public class CustomTabTextView extends AppCompatTextView {
    public int selectedColor;
    public int unselectedColor;
    public float selectedScale;
    public float unselectedScale;

    public CustomTabTextView(Context context) {
        super(context);
        initColors();
    }

    public CustomTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        selectedColor = getResources().getColor(R.color.color_0610);
        unselectedColor = getResources().getColor(R.color.color_00c8);
        selectedScale = 1.0f;
        unselectedScale = 0.9f;
        // Every label starts in the unselected colour.
        setTextColor(unselectedColor);
    }


    public final void animateToSelected() {
        // Animate color
        AnimatorSet animatorSet = new AnimatorSet();
        // "TextColor" resolves to setTextColor(int). ArgbEvaluator blends each colour channel
        // separately, whereas plain int interpolation would produce unrelated colours between the
        // two ends.
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "TextColor", unselectedColor, selectedColor);
        colorAnimator.setDuration(250);
        colorAnimator.setEvaluator(new ArgbEvaluator());

        animatorSet.playTogether(colorAnimator);
        // Each call builds a new set and does not cancel a colour animation that is already
        // running.
        animatorSet.start();
    }

    public final void animateToUnselected() {
        // Animate color
        AnimatorSet animatorSet = new AnimatorSet();
        // Always starts from selectedColor, so deselecting a label that is already unselected
        // briefly flashes the selected colour before fading back.
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "TextColor", selectedColor, unselectedColor);
        colorAnimator.setDuration(250);
        colorAnimator.setEvaluator(new ArgbEvaluator());

        animatorSet.playTogether(colorAnimator);
        animatorSet.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void setSelected(boolean selected) {
        // Both branches animate, even when the selection has not changed.
        if (selected) {
            animateToSelected();
        } else {
            animateToUnselected();
        }
    }
}
