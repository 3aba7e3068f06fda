/*
 * Draws a full-screen splash overlay: a solid background with a centered column holding a
 * KMarkView and the app name, in dark or light colours. updateTheme recolours it in place until it
 * is dismissed. dismiss sets a one-way flag, plays a scale-and-fade on the content and a slightly
 * delayed fade on the whole overlay, and removes the view from its parent when that fade ends.
 * After dismissal, both methods do nothing.
 */
package com.welberia.kinoclass.runtime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SplashOverlayView extends android.widget.FrameLayout {
    @org.jetbrains.annotations.NotNull
    private final android.widget.LinearLayout contentGroup;
    /**
     * Its colour is updated by updateTheme together with the label.
     */
    @org.jetbrains.annotations.NotNull
    private final com.welberia.kinoclass.runtime.KMarkView markView;
    @org.jetbrains.annotations.NotNull
    private final android.widget.TextView nameView;
    /**
     * Set once by dismiss and never reset; it blocks theme changes and repeated dismiss
     * animations.
     */
    private boolean dismissed = false;
    
    public SplashOverlayView(@org.jetbrains.annotations.NotNull
    android.content.Context context, boolean darkMode) {
        super(context);
        // Clickable and focusable, so touches and focus land on the overlay instead of the views
        // underneath while it is showing.
        setClickable(true);
        setFocusable(true);
        // The same colour pairs are used in updateTheme; a change in one place has to be made in
        // the other.
        int backgroundColor = darkMode ? Color.parseColor("#09090B") : Color.WHITE;
        int foregroundColor = darkMode ? Color.parseColor("#FAFAFA") : Color.parseColor("#09090B");
        setBackgroundColor(backgroundColor);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentGroup = layout;
        markView = new KMarkView(context, foregroundColor);
        // The mark is 72 dp square; at density 2.0 this gives 144 by 144 pixels.
        int markSize = (int) (72.0F * density);
        contentGroup.addView(markView, new LinearLayout.LayoutParams(markSize, markSize));
        TextView label = new TextView(context);
        label.setText("KinoClass");
        label.setTextColor(foregroundColor);
        label.setAlpha(0.8F);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        label.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        label.setLetterSpacing(-0.025F);
        nameView = label;
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 14 dp gap between mark and label, so 28 pixels at density 2.0.
        nameParams.topMargin = (int) (density * 14.0F);
        contentGroup.addView(nameView, nameParams);
        addView(contentGroup, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
    
    /**
     * Only background, mark and label colours change; layout and sizes stay as built.
     */
    public final void updateTheme(boolean darkMode) {
        if (dismissed) {
            return;
        }
        int backgroundColor = darkMode ? Color.parseColor("#09090B") : Color.WHITE;
        int foregroundColor = darkMode ? Color.parseColor("#FAFAFA") : Color.parseColor("#09090B");
        setBackgroundColor(backgroundColor);
        markView.setForegroundColor(foregroundColor);
        nameView.setTextColor(foregroundColor);
    }
    
    /**
     * Touches are released at once, before the animations start, so views underneath can react
     * while the overlay fades.
     */
    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        setClickable(false);
        setFocusable(false);
        // The content grows to 112 percent and fades over 420 ms, while the whole overlay waits 50
        // ms and fades over 360 ms; both end at 410 and 420 ms.
        contentGroup.animate().scaleX(1.12F).scaleY(1.12F).alpha(0.0F).setDuration(420L)
                .setInterpolator(new DecelerateInterpolator(1.8F)).start();
        // Removal runs only in the end action of the outer fade, so the view stays attached until
        // it is fully transparent.
        animate().alpha(0.0F).setStartDelay(50L).setDuration(360L).setInterpolator(new DecelerateInterpolator(1.5F))
                .withEndAction(() -> dismissView()).start();
    }
    
    // Detaches the overlay from its parent once the fade-out has finished.
    private final void dismissView() {
        // If the overlay is no longer attached to a ViewGroup, nothing is removed.
        ViewParent parent = getParent();
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (group != null) {
            group.removeView(this);
        }
    }
}
