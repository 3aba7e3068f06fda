/*
 * Draws a K mark made of three foreground shapes and two accent wedges, defined once in a 1024 by
 * 1024 design space. onSizeChanged scales and centers them into the scaled path fields, and onDraw
 * paints only those scaled copies, so nothing is drawn before the first size change.
 * setForegroundColor recolors the three foreground shapes and redraws, while the accent color
 * stays fixed.
 */
package com.welberia.kinoclass.runtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class KMarkView extends View {
    private final Paint accentPaint;
    /**
     * Drawing reads this color through fgPaint, which setForegroundColor updates at the same time.
     */
    private int fgColor;
    private final Paint fgPaint;
    private final Path lowerArmPath;
    private final Matrix drawMatrix;
    private final Path scaledLower;
    private final Path scaledStem;
    private final Path scaledTealBottom;
    private final Path scaledTealTop;
    private final Path scaledUpper;
    private final Path stemPath;
    private final Path tealBottomPath;
    private final Path tealTopPath;
    private final Path upperArmPath;

    public KMarkView(Context context, int foreground) {
        super(context);
        this.stemPath = new Path();
        this.upperArmPath = new Path();
        this.lowerArmPath = new Path();
        this.tealTopPath = new Path();
        this.tealBottomPath = new Path();
        this.drawMatrix = new Matrix();
        this.scaledStem = new Path();
        this.scaledUpper = new Path();
        this.scaledLower = new Path();
        this.scaledTealTop = new Path();
        this.scaledTealBottom = new Path();
        this.fgColor = foreground;
        Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);
        fg.setStyle(Paint.Style.FILL);
        fg.setColor(this.fgColor);
        this.fgPaint = fg;
        Paint teal = new Paint(Paint.ANTI_ALIAS_FLAG);
        teal.setStyle(Paint.Style.FILL);
        teal.setColor(Color.parseColor("#2FA8BF"));
        this.accentPaint = teal;
        // Mark geometry in a 1024x1024 design space, scaled to the view in onSizeChanged
        this.stemPath.setFillType(Path.FillType.EVEN_ODD);
        this.stemPath.moveTo(327.0f, 244.0f);
        this.stemPath.lineTo(452.0f, 244.0f);
        this.stemPath.lineTo(452.0f, 795.0f);
        this.stemPath.lineTo(290.0f, 795.0f);
        this.stemPath.lineTo(290.0f, 281.0f);
        // Rounds the top-left corner with a radius of 37: the oval spans 290 to 364, and the
        // 90-degree sweep from 180 degrees runs from (290, 281) to (327, 244).
        this.stemPath.arcTo(290.0f, 244.0f, 364.0f, 318.0f, 180.0f, 90.0f, false);
        this.stemPath.close();
        this.stemPath.moveTo(452.0f, 388.0f);
        this.stemPath.lineTo(312.0f, 530.0f);
        this.stemPath.lineTo(452.0f, 672.0f);
        this.stemPath.close();
        this.upperArmPath.moveTo(632.0f, 244.0f);
        this.upperArmPath.lineTo(794.0f, 244.0f);
        this.upperArmPath.lineTo(576.0f, 470.0f);
        this.upperArmPath.lineTo(374.0f, 510.0f);
        this.upperArmPath.close();
        this.lowerArmPath.moveTo(374.0f, 548.0f);
        this.lowerArmPath.lineTo(576.0f, 589.0f);
        this.lowerArmPath.lineTo(794.0f, 795.0f);
        this.lowerArmPath.lineTo(630.0f, 795.0f);
        this.lowerArmPath.close();
        // The two accent wedges start near x 374 and widen toward x 608; a 2-unit gap between y
        // 528 and 530 separates their right ends.
        this.tealTopPath.moveTo(374.0f, 522.0f);
        this.tealTopPath.lineTo(608.0f, 490.0f);
        this.tealTopPath.lineTo(608.0f, 528.0f);
        this.tealTopPath.close();
        this.tealBottomPath.moveTo(374.0f, 534.0f);
        this.tealBottomPath.lineTo(608.0f, 530.0f);
        this.tealBottomPath.lineTo(608.0f, 566.0f);
        this.tealBottomPath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The accent wedges are drawn last, so they sit on top wherever they overlap the
        // foreground shapes.
        canvas.drawPath(this.scaledStem, this.fgPaint);
        canvas.drawPath(this.scaledUpper, this.fgPaint);
        canvas.drawPath(this.scaledLower, this.fgPaint);
        canvas.drawPath(this.scaledTealTop, this.accentPaint);
        canvas.drawPath(this.scaledTealBottom, this.accentPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Uses the shorter side so the square design fits whole; for example, 200 by 100 px gives
        // a scale of 100/1024 and offsets of 50 and 0.
        float scale = Math.min(width, height) / 1024.0f;
        float offsetX = (width - 1024.0f * scale) / 2.0f;
        float offsetY = (height - 1024.0f * scale) / 2.0f;
        this.drawMatrix.reset();
        // The translation is applied after scaling, so the offsets are in view pixels, not design
        // units.
        this.drawMatrix.setScale(scale, scale);
        this.drawMatrix.postTranslate(offsetX, offsetY);
        // Each resize rebuilds the scaled copies from the unscaled paths, so repeated resizing
        // never compounds the scale.
        this.stemPath.transform(this.drawMatrix, this.scaledStem);
        this.upperArmPath.transform(this.drawMatrix, this.scaledUpper);
        this.lowerArmPath.transform(this.drawMatrix, this.scaledLower);
        this.tealTopPath.transform(this.drawMatrix, this.scaledTealTop);
        this.tealBottomPath.transform(this.drawMatrix, this.scaledTealBottom);
    }

    public final void setForegroundColor(int newColor) {
        this.fgColor = newColor;
        this.fgPaint.setColor(newColor);
        // Only the paint changes and the scaled paths stay valid, so a redraw is enough.
        invalidate();
    }
}
