/*
 * Draws a honeycomb loading indicator: seven pointy-top hexagons laid out in rows of 2, 3 and 2
 * that fade in one after another and then fade out in the same order. onMeasure derives cell
 * width, cell height and padding from the view's width. onDraw asks computeAlpha for each cell's
 * opacity at the shared progress value, then either fills a tinted Path from createHexagonPath or
 * draws the optional drawable rotated per cell. startAnimation runs a linear 0–1450 float animator
 * over animationTime milliseconds. Attaching or becoming visible starts it; detaching or hiding
 * cancels it and zeroes progress.
 */
package com.weltatro.appmanage.view;

import app.anim.StaticRoute;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.UploadRoute;

public class HiveProgressView extends View {
    /**
     * One color per cell index 1 to 7, used only when rainbow is on; getColorForIndex reads entry
     * i-1.
     */
    public static final int[] RAINBOW_COLORS = {16711680, 16744192, 16776960, 65280, 255, 4915330, 9699539};
    public AnimatorSet animatorSet;
    public int animationTime;
    public int color;
    public int cornerRadius;
    public Drawable drawable;
    public int drawableResId;
    public int hexHeight;
    public int hexWidth;
    public int maxAlpha;
    public final Paint paint;
    public int padding;
    /**
     * Animation position in the 0–1450 range that onDraw reads; computeAlpha defines each cell's
     * fade windows against it.
     */
    public float progress;
    public boolean rainbow;
    /**
     * When true, a hexagon's size follows its alpha fraction, so cells grow as they fade in and
     * shrink as they fade out.
     */
    public boolean shrink;


    public HiveProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.paint = new Paint();
        this.padding = 0;
        this.progress = 0.0f;
        this.maxAlpha = 70;
        this.animationTime = 2000;
        this.drawableResId = 0;

        // Indexes read: 0 animation time, 1 color, 2 corner radius, 3 drawable, 4 max alpha, 5
        // rainbow, 6 shrink; recycle must come after the last read.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, UploadRoute.attrs, 0, 0);
        this.animationTime = obtainStyledAttributes.getInteger(0, 2000);
        this.maxAlpha = obtainStyledAttributes.getInteger(4, 70);
        // Color is read only when the attribute is present; otherwise the field keeps its default
        // of 0.
        if (obtainStyledAttributes.hasValue(1)) {
            this.color = obtainStyledAttributes.getColor(1, View.MEASURED_STATE_MASK);
        }

        this.rainbow = obtainStyledAttributes.getBoolean(5, false);
        this.shrink = obtainStyledAttributes.getBoolean(6, false);
        this.cornerRadius = obtainStyledAttributes.getInteger(2, 0);
        this.drawableResId = obtainStyledAttributes.getResourceId(3, 0);
        obtainStyledAttributes.recycle();
        this.paint.setAlpha(0);
        // The corner effect rounds every hexagon vertex by cornerRadius and is built once, from
        // the value read here.
        this.paint.setPathEffect(new CornerPathEffect(this.cornerRadius));
        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // A non-zero resource id switches every cell in onDraw to the drawable branch.
        if (this.drawableResId != 0) {
            this.drawable = getResources().getDrawable(this.drawableResId);
        }
    }

    // Cell i fades in during the first 700 units of progress and fades out during the next 700
    public final int computeAlpha(int i, float f) {
        float f2;
        // Fade-in rises linearly from 0 at progress 100(i-1) to maxAlpha at 100i, then holds; with
        // maxAlpha 70 and i 3, progress 250 gives offset 50 and alpha 35, and progress 350 gives
        // 70.
        float offset = f - ((float) ((i - 1) * 100));
        float f3 = f > ((float) (i * 100)) ? (float) this.maxAlpha : ((offset > 0.0f ? offset : 0.0f) * this.maxAlpha) / 100.0f;
        // Past 700 the same ramp runs in reverse on progress-700, so cell i fades out between
        // 700+100(i-1) and 700+100i; for i 3, progress 950 gives 70-35 = 35 and 1000 gives 0.
        if (f > 700.0f) {
            float f4 = f - 700.0f;
            float fadeOffset = f4 - ((float) ((i - 1) * 100));
            f3 = f4 > ((float) (i * 100)) ? 0.0f : ((float) this.maxAlpha) - (((fadeOffset > 0.0f ? fadeOffset : 0.0f) * this.maxAlpha) / 100.0f);
        }

        // Beyond 1400 every cell is cleared, so the animator's last 50 units, up to 1450, show an
        // empty view.
        if (f > 1400.0f) {
            f2 = 0.0f;
        } else {
            f2 = f3;
        }
        return (int) f2;

    }

    public final int getColorForIndex(int i) {
        // Index is 1-based; with rainbow off, or for any i above 7, every cell uses the single
        // configured color.
        if (!this.rainbow || i > 7) {
            return this.color;
        }
        return RAINBOW_COLORS[i - 1];
    }

    public final Path createHexagonPath(int i, int i2, int i3, int i4, float f) {
        Path path = new Path();
        // Side length is half the smaller box dimension, so the hexagon fits its box. Box
        // 0,0–100,120 gives side 50, half-width 43 and a vertical step of 25, with vertices (50,0)
        // (93,25) (93,75) (50,100) (7,75) (7,25).
        int abs = Math.abs(i4 - i2);
        int abs2 = Math.abs(i3 - i);
        if (abs2 > abs) {
            abs2 = abs;
        }
        int i6 = abs2 / 2;
        if (this.shrink) {
            // scale the hexagon side by the given fraction
            float f2 = (float) i6;
            float f3 = f * f2;
            // Moving the top down by the lost length keeps the vertical centre in place: side 50
            // at f 0.5 becomes 25 with the top moved to 25, so the hexagon spans 25–75 around the
            // same centre of 50.
            i2 += (int) (f2 - f3);
            i6 = (int) f3;
        }
        // Horizontal centre of the box; the top and bottom vertices sit on it, and the hexagon's
        // total height is twice the side.
        int i8 = ((i3 - i) / 2) + i;
        int sqrt = (int) ((i6 * Math.sqrt(3.0d)) / 2.0d);
        int half = i6 / 2;
        path.moveTo((float) i8, (float) i2);
        path.lineTo((float) (i8 + sqrt), (float) (i2 + half));
        path.lineTo((float) (i8 + sqrt), (float) ((i2 + half) + i6));
        path.lineTo((float) i8, (float) (((i2 + half) + i6) + half));
        path.lineTo((float) (i8 - sqrt), (float) ((i2 + half) + i6));
        path.lineTo((float) (i8 - sqrt), (float) (i2 + half));
        path.close();
        return path;
    }

    public final void startAnimation() {
        // Cancelling first stops two animators from driving the same view at once when this is
        // called again.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        // At the default 2000 ms, each 100 units of progress, which is one cell's fade step, takes
        // about 138 ms.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1450.0f);
        ofFloat.setDuration((long) this.animationTime);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addUpdateListener(new app.anim.UploadRoute(0, this));
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(ofFloat);
        this.animatorSet.addListener(new StaticRoute(0, this));
        this.animatorSet.start();
    }

    public int getAnimationTime() {
        return this.animationTime;
    }

    public int getColor() {
        return this.color;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public int getMaxAlpha() {
        return this.maxAlpha;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Zeroing progress and dropping the set means the next attach restarts from an empty view
        // with a fresh animator.
        this.progress = 0.0f;
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawable mode draws the same drawable in each of the seven cell boxes. Each is rotated
        // by a fixed angle about its box's centre and given its alpha from computeAlpha; rainbow
        // and shrink are not applied in this branch.
        if (this.drawable != null) {
            // Each save/restore pair keeps one cell's rotation from carrying over into the next
            // cell.
            canvas.save();
            int computeAlpha = computeAlpha(1, this.progress);
            this.drawable.setBounds((this.hexWidth / 2), this.padding, ((this.hexWidth * 3) / 2), this.hexHeight - this.padding);
            this.drawable.setAlpha(computeAlpha);
            canvas.rotate(10.0f, (float) ((((this.hexWidth * 3) / 4) + (this.hexWidth / 2)) - (this.hexWidth / 4)), (float) (this.hexHeight / 2));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha2 = computeAlpha(2, this.progress);
            this.drawable.setBounds(((this.hexWidth * 3) / 2), this.padding, ((this.hexWidth * 5) / 2), this.hexHeight - this.padding);
            this.drawable.setAlpha(computeAlpha2);
            canvas.rotate(-10.0f, (float) ((((this.hexWidth * 5) / 4) + ((this.hexWidth * 3) / 2)) - ((this.hexWidth * 3) / 4)), (float) (this.hexHeight / 2));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha3 = computeAlpha(6, this.progress);
            this.drawable.setBounds(0, (((this.hexHeight * 3) / 4) + this.padding), this.hexWidth, ((this.hexHeight * 7) / 4) - this.padding);
            this.drawable.setAlpha(computeAlpha3);
            canvas.rotate(-10.0f, (float) (this.hexWidth / 2), ((float) ((((this.hexHeight * 7) / 8) + ((this.hexHeight * 3) / 4)) - ((this.hexHeight * 3) / 8))));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha4 = computeAlpha(7, this.progress);
            this.drawable.setBounds(this.hexWidth, (((this.hexHeight * 3) / 4) + this.padding), (this.hexWidth * 2), ((this.hexHeight * 7) / 4) - this.padding);
            this.drawable.setAlpha(computeAlpha4);
            canvas.rotate(5.0f, (float) ((this.hexWidth + this.hexWidth) - (this.hexWidth / 2)), (float) ((((this.hexHeight * 7) / 8) + ((this.hexHeight * 3) / 4)) - ((this.hexHeight * 3) / 8)));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha5 = computeAlpha(3, this.progress);
            this.drawable.setBounds((this.hexWidth * 2), (((this.hexHeight * 3) / 4) + this.padding), (this.hexWidth * 3), ((this.hexHeight * 7) / 4) - this.padding);
            this.drawable.setAlpha(computeAlpha5);
            canvas.rotate(-10.0f, (float) ((((this.hexWidth * 3) / 2) + (this.hexWidth * 2)) - this.hexWidth), (float) ((((this.hexHeight * 7) / 8) + ((this.hexHeight * 3) / 4)) - ((this.hexHeight * 3) / 8)));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha6 = computeAlpha(5, this.progress);
            this.drawable.setBounds((this.hexWidth / 2), (((this.hexHeight * 6) / 4) + this.padding), ((this.hexWidth * 3) / 2), ((this.hexHeight * 10) / 4) - this.padding);
            this.drawable.setAlpha(computeAlpha6);
            canvas.rotate(20.0f, (float) ((((this.hexWidth * 3) / 4) + (this.hexWidth / 2)) - (this.hexWidth / 4)), (float) ((((this.hexHeight * 10) / 8) + ((this.hexHeight * 6) / 4)) - ((this.hexHeight * 6) / 8)));
            this.drawable.draw(canvas);
            canvas.restore();
            canvas.save();
            int computeAlpha7 = computeAlpha(4, this.progress);
            this.drawable.setBounds(((this.hexWidth * 3) / 2), (((this.hexHeight * 6) / 4) + this.padding), ((this.hexWidth * 5) / 2), ((this.hexHeight * 10) / 4) - this.padding);
            this.drawable.setAlpha(computeAlpha7);
            canvas.rotate(10.0f, (float) ((((this.hexWidth * 5) / 4) + ((this.hexWidth * 3) / 2)) - ((this.hexWidth * 3) / 4)), (float) ((((this.hexHeight * 10) / 8) + ((this.hexHeight * 6) / 4)) - ((this.hexHeight * 6) / 8)));
            this.drawable.draw(canvas);
            canvas.restore();
            return;
        }
        // Cells are drawn by position: top row, middle row, bottom row. The indices make the fade
        // run clockwise round the ring (top-left, top-right, middle-right, bottom-right,
        // bottom-left, middle-left) and end at the centre cell 7.
        int computeAlpha8 = computeAlpha(1, this.progress);
        this.paint.setColor(getColorForIndex(1));
        // Alpha must be set after setColor, because setColor also replaces the paint's alpha with
        // the color's own.
        this.paint.setAlpha(computeAlpha8);
        // The fraction alpha/maxAlpha, from 0 to 1, is the shrink scale, so with shrink on a
        // cell's size tracks its fade.
        canvas.drawPath(createHexagonPath((this.hexWidth / 2), this.padding, ((this.hexWidth * 3) / 2), this.hexHeight + this.padding, ((float) computeAlpha8) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha9 = computeAlpha(2, this.progress);
        this.paint.setColor(getColorForIndex(2));
        this.paint.setAlpha(computeAlpha9);
        canvas.drawPath(createHexagonPath(((this.hexWidth * 3) / 2), this.padding, ((this.hexWidth * 5) / 2), this.hexHeight + this.padding, ((float) computeAlpha9) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha10 = computeAlpha(6, this.progress);
        this.paint.setColor(getColorForIndex(6));
        this.paint.setAlpha(computeAlpha10);
        // Middle-row boxes are one hexWidth wide each and start three quarters of hexHeight down,
        // which nests them between the upper and lower rows.
        canvas.drawPath(createHexagonPath(0, (((this.hexHeight * 3) / 4) + this.padding), this.hexWidth, (((this.hexHeight * 7) / 4) + this.padding), ((float) computeAlpha10) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha11 = computeAlpha(7, this.progress);
        this.paint.setColor(getColorForIndex(7));
        this.paint.setAlpha(computeAlpha11);
        canvas.drawPath(createHexagonPath(this.hexWidth, (((this.hexHeight * 3) / 4) + this.padding), (this.hexWidth * 2), (((this.hexHeight * 7) / 4) + this.padding), ((float) computeAlpha11) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha12 = computeAlpha(3, this.progress);
        this.paint.setColor(getColorForIndex(3));
        this.paint.setAlpha(computeAlpha12);
        canvas.drawPath(createHexagonPath((this.hexWidth * 2), (((this.hexHeight * 3) / 4) + this.padding), (this.hexWidth * 3), (((this.hexHeight * 7) / 4) + this.padding), ((float) computeAlpha12) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha13 = computeAlpha(5, this.progress);
        this.paint.setColor(getColorForIndex(5));
        this.paint.setAlpha(computeAlpha13);
        canvas.drawPath(createHexagonPath((this.hexWidth / 2), (((this.hexHeight * 6) / 4) + this.padding), ((this.hexWidth * 3) / 2), (((this.hexHeight * 10) / 4) + this.padding), ((float) computeAlpha13) / ((float) this.maxAlpha)), this.paint);
        int computeAlpha14 = computeAlpha(4, this.progress);
        this.paint.setColor(getColorForIndex(4));
        this.paint.setAlpha(computeAlpha14);
        canvas.drawPath(createHexagonPath(((this.hexWidth * 3) / 2), (((this.hexHeight * 6) / 4) + this.padding), ((this.hexWidth * 5) / 2), (((this.hexHeight * 10) / 4) + this.padding), ((float) computeAlpha14) / ((float) this.maxAlpha)), this.paint);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Only the width spec is read, and the view is forced square. Size 300 gives hexWidth 100,
        // hexHeight 120 and padding 13; the three middle cells span 0–300, and each hexagon, with
        // side min(120,100)/2 = 50, is 100 tall.
        int size = View.MeasureSpec.getSize(i);
        this.hexWidth = size / 3;
        this.hexHeight = (size * 2) / 5;
        this.padding = size / 23;
        setMeasuredDimension(size, size);
    }

    public void setAnimationTime(int i) {
        // Takes effect at the next startAnimation; an animator already running keeps its duration.
        this.animationTime = i;
    }

    public void setColor(int i) {
        // Read through getColorForIndex on every draw.
        this.color = i;
    }

    public void setCornerRadius(int i) {
        // Only stored here; the paint's corner effect keeps the radius it was built with in the
        // constructor.
        this.cornerRadius = i;
    }

    public void setMaxAlpha(int i) {
        // Read on every draw, both as the peak alpha and as the divisor of the shrink fraction.
        this.maxAlpha = i;
    }

    public void setRainbow(boolean z) {
        this.rainbow = z;
    }

    public void setShrink(boolean z) {
        this.shrink = z;
    }

    @Override
    public void setVisibility(int i) {
        // Acts only when visibility actually changes. 0 (VISIBLE) restarts the animation; 8 (GONE)
        // or 4 (INVISIBLE) zero progress and discard the animator; any other value does nothing.
        int visibility = getVisibility();
        super.setVisibility(i);
        if (i != visibility) {
            if (i == 0) {
                startAnimation();
            } else if (i != 8 && i != 4) {
            } else {
                this.progress = 0.0f;
                if (this.animatorSet != null) {
                    this.animatorSet.cancel();
                    this.animatorSet = null;
                }
            }
        }
    }
}
