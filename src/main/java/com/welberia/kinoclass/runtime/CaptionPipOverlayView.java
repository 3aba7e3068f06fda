/*
 * Shows live captions in a dark panel that stays hidden until setPipActive(true) makes it visible.
 * Callers push state through update, which keeps the last accepted lines, scale, translation flag
 * and waiting text, then calls render. render puts the newest non-blank line in the main text,
 * shows that line's original text above it when translating, and shows the line before it faded at
 * the top. applyFontSizes derives all three text sizes from the view height and the scale. It runs
 * from render and on every size change, so the fonts follow the picture-in-picture window.
 */
package com.welberia.kinoclass.runtime;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class CaptionPipOverlayView extends LinearLayout {

    private final TextView mainTextView;
    private final TextView origTextView;
    private final TextView prevTextView;
    private final View dotView;
    private final ObjectAnimator pulseAnimator;

    /**
     * Starts empty, so render shows the waiting text until update supplies lines.
     */
    private List<PipCaptionLine> lines = CollectionsKt.emptyList();
    /**
     * update stores a value from 0.75 to 2.0, but applyFontSizes limits it again to 0.8 to 1.45,
     * so 1.45 and 2.0 give the same font size.
     */
    private float scale = 1.0f;
    private boolean showTranslation = true;
    private String waitingText = "Listening\u2026";

    public CaptionPipOverlayView(Context context) {
        super(context);

        // Config
        setOrientation(LinearLayout.VERTICAL);
        // When the panel is taller than its content, the rows sit against the bottom edge and
        // hidden rows free space above them.
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(Color.parseColor("#09090B")); // dark background
        // Hidden until setPipActive(true).
        setVisibility(GONE);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, (int) (8 * density), pad, (int) (8 * density));

        // Header: red dot + wordmark
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);

        dotView = new View(context);
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(Color.parseColor("#EF4444"));
        dotView.setBackground(dotDrawable);
        int dotSize = (int) (6 * density);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        dotParams.setMarginEnd(dotSize);
        headerLayout.addView(dotView, dotParams);

        TextView wordmark = new TextView(context);
        wordmark.setText("KinoClass");
        wordmark.setTextColor(Color.parseColor("#99FAFAFA")); // muted text
        wordmark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f);
        wordmark.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        wordmark.setMaxLines(1);
        headerLayout.addView(wordmark);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headParams.bottomMargin = (int) (4 * density);
        addView(headerLayout, headParams);

        // Setup text views
        prevTextView = new TextView(context);
        prevTextView.setTextColor(Color.parseColor("#88A1A1AA")); // faded
        prevTextView.setMaxLines(1);
        // A long previous line loses its beginning, so its final words stay visible on one line.
        prevTextView.setEllipsize(TextUtils.TruncateAt.START);
        prevTextView.setVisibility(GONE);
        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        prevParams.bottomMargin = (int) (3 * density);
        addView(prevTextView, prevParams);

        origTextView = new TextView(context);
        origTextView.setTextColor(Color.parseColor("#A1A1AA")); // muted
        origTextView.setMaxLines(2);
        // Start ellipsizing works on one line only: bottom gravity scrolls a longer text to its
        // newest words.
        origTextView.setGravity(Gravity.BOTTOM);
        origTextView.setVisibility(GONE);
        LinearLayout.LayoutParams origParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        origParams.bottomMargin = (int) (2 * density);
        addView(origTextView, origParams);

        mainTextView = new TextView(context);
        mainTextView.setTextColor(Color.parseColor("#FAFAFA")); // foreground
        mainTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        mainTextView.setMaxLines(3);
        mainTextView.setGravity(Gravity.BOTTOM);
        mainTextView.setText(waitingText);
        addView(mainTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Pulse animation for the indicator dot
        pulseAnimator = ObjectAnimator.ofFloat(dotView, View.ALPHA, 1.0f, 0.35f);
        // Alpha goes from 1 to 0.35 in 900 ms and back again, so one full pulse takes 1800 ms, and
        // it repeats until cancelled.
        pulseAnimator.setDuration(900);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public final void setPipActive(boolean active) {
        setVisibility(active ? VISIBLE : GONE);
        if (active) {
            render();
            // Checks first so that activating again while already active does not restart the
            // pulse.
            if (!pulseAnimator.isStarted()) {
                pulseAnimator.start();
            }
        } else {
            // cancel leaves the dot at whatever alpha the pulse had reached, so the alpha is reset
            // to fully opaque.
            pulseAnimator.cancel();
            dotView.setAlpha(1.0f);
        }
    }

    public final void update(
            List<PipCaptionLine> newLines,
            Float newScale,
            Boolean newShowTranslation,
            String newWaitingText
    ) {
        // Each argument is optional: null keeps the current value, so a caller can change one
        // setting without resending the rest.
        if (newLines != null) {
            this.lines = newLines;
        }
        // NaN and infinite scales are dropped; a scale of 3.0 is stored as 2.0, and 0.5 as 0.75.
        if (newScale != null && !Float.isNaN(newScale) && !Float.isInfinite(newScale)) {
            this.scale = RangesKt.coerceIn(newScale.floatValue(), 0.75f, 2.0f);
        }
        if (newShowTranslation != null) {
            this.showTranslation = newShowTranslation;
        }
        // Blank waiting text is ignored, so the idle message never becomes empty.
        if (newWaitingText != null && !StringsKt.isBlank(newWaitingText)) {
            this.waitingText = newWaitingText;
        }
        render();
    }

    private void render() {
        // getHeight is 0 before the first layout, and applyFontSizes then falls back to a height
        // of 110 dp.
        applyFontSizes(getHeight());

        // A line counts if either its text or its translation has non-whitespace content.
        List<PipCaptionLine> validLines = new ArrayList<>();
        for (PipCaptionLine line : lines) {
            if (!StringsKt.isBlank(line.getText()) || !StringsKt.isBlank(line.getTranslation())) {
                validLines.add(line);
            }
        }

        // Waiting state: the main text turns the muted color and the other two rows are hidden.
        if (validLines.isEmpty()) {
            prevTextView.setVisibility(GONE);
            origTextView.setVisibility(GONE);
            mainTextView.setTextColor(Color.parseColor("#A1A1AA"));
            mainTextView.setText(waitingText);
            return;
        }

        // The newest valid line is the current one, and the valid line before it is shown faded;
        // blank lines in between are skipped.
        PipCaptionLine currentLine = validLines.get(CollectionsKt.getLastIndex(validLines));
        PipCaptionLine prevLine = null;
        if (validLines.size() >= 2) {
            prevLine = validLines.get(validLines.size() - 2);
        }

        // Previous line (faded): translation when shown, otherwise the original text
        if (prevLine != null) {
            // Falls back to the original text when translation is off or when this line has no
            // translation.
            String prevText = (showTranslation && !StringsKt.isBlank(prevLine.getTranslation()))
                    ? prevLine.getTranslation()
                    : prevLine.getText();
            if (!StringsKt.isBlank(prevText)) {
                prevTextView.setText(prevText);
                prevTextView.setVisibility(VISIBLE);
            } else {
                prevTextView.setVisibility(GONE);
            }
        } else {
            prevTextView.setVisibility(GONE);
        }

        // Original transcript: only shown when translating
        if (showTranslation && !StringsKt.isBlank(currentLine.getTranslation())) {
            if (!StringsKt.isBlank(currentLine.getText())) {
                origTextView.setText(currentLine.getText());
                origTextView.setVisibility(VISIBLE);
            } else {
                origTextView.setVisibility(GONE);
            }
            // Resets the foreground color, because the waiting state may have left the muted one.
            mainTextView.setTextColor(Color.parseColor("#FAFAFA"));
            mainTextView.setText(currentLine.getTranslation());
        } else {
            origTextView.setVisibility(GONE);
            mainTextView.setTextColor(Color.parseColor("#FAFAFA"));
            String txt = currentLine.getText();
            // Also reached when a line has only a translation but translation display is off; the
            // waiting text is then shown in the foreground color.
            mainTextView.setText(StringsKt.isBlank(txt) ? waitingText : txt);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the font sizes matched to the new height; otherwise they would only change on the
        // next render.
        applyFontSizes(h);
    }

    private void applyFontSizes(int containerHeight) {
        float density = getResources().getDisplayMetrics().density;
        // Converts pixels to dp and treats densities below 1 as 1; for example, 300 px at density
        // 2 gives 150 dp.
        float dp = containerHeight > 0 ? containerHeight / (density < 1 ? 1 : density) : 110.0f;
        // 150 dp gives 20.25, which is clamped to 18; the 110 dp fallback gives 14.85.
        float baseFont = RangesKt.coerceIn(dp * 0.135f, 11.5f, 18.0f);
        float finalFont = baseFont * RangesKt.coerceIn(scale, 0.8f, 1.45f);

        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalFont);
        // The original and previous rows are scaled down from the main size within their own
        // limits: a main size of 14.85 sp gives about 11.6 sp for the original and about 10.7 sp
        // for the previous line.
        float origFont = RangesKt.coerceIn(finalFont * 0.78f, 9.5f, 14.0f);
        origTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, origFont);
        prevTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(9.0f, origFont * 0.92f));
    }
}
