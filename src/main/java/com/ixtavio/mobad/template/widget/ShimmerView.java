/*
 * Draws a pill-shaped button bar made of a background bitmap, a tinted outline and a centred
 * label. While running, it also draws a splash bitmap sliding right and light lines travelling
 * along the top and bottom edges. The animated draw steps call invalidate, so each frame asks for
 * the next. When the splash and lines have left the view, onDraw resets the counters and
 * scheduleNext either posts another round after frameDelay or ends once repeatCount rounds are
 * counted. setColor derives the colours the outline and lines use, and start, stop and an optional
 * controller toggle the running flag.
 */
package com.ixtavio.mobad.template.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.view.util.DisplayUtils;
import com.ixtavio.mobad.template.cmn.AdEventListener;

public class ShimmerView extends View {

    private Bitmap shadingBitmap = null;
    private Bitmap buttonBitmap = null;
    private int barHeight;
    private int textSize;
    private String text;
    private int color;
    private int highlightColor;
    private int margin;
    private int strokeWidth;

    private Paint shadePaint, textPaint, linePaint;
    private SweepGradient sweepShader;
    private LinearGradient linearShader;
    /**
     * sweepOffset is the splash's right edge in pixels. shineProgress and fadeProgress drive the
     * top line, and leftProgress and rightProgress drive the bottom one. All of them return to 0
     * at the end of each round.
     */
    private float sweepOffset = 0.0f;
    private float shineProgress = 0.0f;
    private float fadeProgress = 0.0f;
    private float leftProgress = 0.0f;
    private float rightProgress = 0.0f;
    private int[] gradientColors;
    private float[] gradientPositions;

    private int shadowColor;
    private int shadeColor;

    private int viewWidth;
    private int viewHeight;

    private boolean running;

    private int fadeAlpha = 0;
    private int alphaCounter = 0;
    private int fadeCounterRight = 0;
    private int alphaCounterRight = 0;

    int alpha = 255;
    float splashWidth = 0;
    float splashMargin = 0;

    private int segmentLength;
    private float shineSpeed = 22.0f;
    private float shineStep = 12.0f;

    private int repeatCount = 1;
    private int repeatIndex = 0;
    private int frameDelay = 2000;

    private AdEventListener controller;


    public ShimmerView(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        loadResources(context);

        // The bar's height is fixed at the bar height computed from 44 in loadResources, while its
        // width follows the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        shadePaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
    }

    private void loadResources(Context context) {
        barHeight = DisplayUtils.dip2px(context, 44f);
        strokeWidth = DisplayUtils.dip2px(context, 3f);
        textSize = DisplayUtils.dip2px(context, 14f);
        splashWidth = DisplayUtils.dip2px(context, 100f);
        splashMargin = DisplayUtils.dip2px(context, 60f);
        margin = DisplayUtils.dip2px(context, 20f);
        shadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.opos_mobad_full_button_shading);
        buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.opos_mobad_full_btn_splash);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bitmaps released by an earlier detach are loaded again.
        if (shadingBitmap == null) {
            loadResources(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping first ends the running branches that keep requesting frames. The bitmaps are
        // then released and set to null until the next attach.
        stop();
        if (shadingBitmap != null) {
            shadingBitmap.recycle();
            shadingBitmap = null;
        }
        if (buttonBitmap != null) {
            buttonBitmap.recycle();
            buttonBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // The lines' fixed length is a third of the width in integer pixels, so a width of 1000
        // gives 333.
        segmentLength = w / 3;
        // A colour set before the first layout gets its outline gradient centred on the new size.
        if (sweepShader != null) {
            setColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the controller's state is 0, a limited animation is switched off before drawing;
        // an endless one (repeatCount 0) keeps running.
        if (controller != null && controller.state == 0 && repeatCount != 0) {
            running = false;
        }
        canvas.drawBitmap(shadingBitmap, null, new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth), null);
        drawFrame(canvas);
        // The splash stays visible until its left edge, splashWidth behind sweepOffset, passes the
        // right side. With a 1000-pixel view and a 300-pixel splash, that takes 1300 / 22 rounded
        // up, so 60 frames.
        boolean splashVisible = sweepOffset < viewWidth + splashWidth;

        if (splashVisible && running) {
            drawSplash(canvas, sweepOffset);
        }

        boolean shineVisible = fadeProgress < (viewWidth - margin * 2);

        if (shineVisible && running) {
            drawTopShine(canvas);
            drawBottomShine(canvas);
        }

        drawText(canvas);

        // Once both animations have run past the view, reset and schedule the next round
        if (running) {
            if (!splashVisible && !shineVisible) {
                sweepOffset = 0;
                shineProgress = 0;
                fadeProgress = 0;
                leftProgress = 0;
                fadeAlpha = 0;
                fadeCounterRight = 0;
                rightProgress = 0;
                alpha = 255;
                alphaCounter = 0;
                alphaCounterRight = 0;
                shineStep = 12.0f;
                scheduleNext();
            }
        }

        // State 1 switches the animation back on and counts a round through scheduleNext on every
        // frame drawn in that state.
        if (controller != null && controller.state == 1) {
            running = true;
            scheduleNext();
        }

    }

    private void scheduleNext() {
        // Rounds are counted only when repeatCount is non-zero. Reaching it resets the index for a
        // later start and returns without posting, so with the default of 1 the first round ends
        // the animation until something else redraws the view.
        if (repeatCount != 0) {
            repeatIndex++;
            if (repeatIndex >= repeatCount) {
                repeatIndex = 0;
                return;
            }
        }
        postInvalidateDelayed(frameDelay);
    }


    private void drawSplash(Canvas canvas, float progress) {
        // The offset is advanced after it was passed in, so this frame draws at the old value and
        // the next frame sits 22 pixels further right.
        sweepOffset += shineSpeed;
        RectF roundRect = new RectF(splashWidth - splashWidth * 2 + progress, strokeWidth * 0.5f, progress, barHeight - strokeWidth * 1.5f);
        canvas.drawBitmap(buttonBitmap, null, roundRect, null);
        invalidate();
    }

    private void drawFrame(Canvas canvas) {
        shadePaint.reset();
        shadePaint.setAntiAlias(true);
        // The colour shows only while sweepShader is null, before any setColor call, and a zero
        // colour then gives a black outline. A corner radius of half the height makes the ends
        // round.
        shadePaint.setColor(color == 0 ? Color.BLACK : color);
        shadePaint.setShader(sweepShader);
        shadePaint.setStrokeWidth(strokeWidth);
        shadePaint.setStyle(Paint.Style.STROKE);
        RectF border = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, barHeight - strokeWidth);
        canvas.drawRoundRect(border, viewHeight / 2, viewHeight / 2, shadePaint);
    }

    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setColor(color == 0 ? Color.parseColor("#25A0D1") : color);
            textPaint.setTextSize(textSize);
            textPaint.setStrokeWidth(0.8f);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The text is centred horizontally, with its baseline half the text height below the
            // middle and raised by the stroke width. For example, a 132-pixel view, 30-pixel text
            // and 9-pixel stroke give 66 + 15 - 9 = 72.
            int bx = (viewWidth - textBounds.width()) / 2;
            int by = (viewHeight / 2) + textBounds.height() / 2 - strokeWidth;
            canvas.drawText(text, bx, by, textPaint);
        }
    }

    /**
     * Starts the shading animation
     */
    public ShimmerView start() {
        running = true;
        invalidate();
        return this;
    }

    /**
     * Sets the color of the shimmering bar.
     *
     * @param color The color to be used.
     */
    public ShimmerView setColor(int color) {
        this.color = color;

        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        // Each derived colour keeps the hue and halves the saturation, then divides lightness by
        // 2.5 for the highlight, 1.5 for the shadow and 2 for the shade. HSL (200, 0.8, 0.5) gives
        // lightness 0.2, about 0.33 and 0.25, all at saturation 0.4.
        hsl[1] = hsl[1] / 2;
        hsl[2] = hsl[2] / 2.5f;
        this.highlightColor = ColorUtils.HSLToColor(hsl);

        int[] sweepColors = new int[]{
                color, highlightColor, highlightColor, highlightColor, color, color, highlightColor, highlightColor, color
        };
        // Two highlight bands lie between the base-colour stops near 0, 0.5 and 1, which a sweep
        // gradient places right, left and right again of the centre.
        float[] sweepPositions = new float[]{
                0.002f, 0.026f, 0.03f, 0.4558f, 0.5f, 0.51f, 0.528f, 0.9600f, 1f
        };
        // The centre uses the size known at this call; onSizeChanged builds it again for a new size.
        sweepShader = new SweepGradient(viewWidth / 2, viewHeight / 2, sweepColors, sweepPositions);

        hsl[2] = hsl[2] / 1.5f;
        float[] shadowToHSL = new float[3];
        ColorUtils.colorToHSL(color, shadowToHSL);
        shadowToHSL[1] = shadowToHSL[1] / 2;
        shadowToHSL[2] = shadowToHSL[2] / 1.5f;
        this.shadowColor = ColorUtils.HSLToColor(shadowToHSL);

        float[] shadeToHSL = new float[3];
        ColorUtils.colorToHSL(color, shadeToHSL);
        shadeToHSL[1] = shadeToHSL[1] / 2;
        shadeToHSL[2] = shadeToHSL[2] / 2f;
        this.shadeColor = ColorUtils.HSLToColor(shadeToHSL);
        return this;
    }

    /**
     * Sets the text to be drawn on the view
     *
     * @param text The text to be drawn
     */
    public ShimmerView setText(String text) {
        this.text = text;
        return this;
    }

    // Step size depends on how far the top shine has travelled across the view
    public float calculateStep() {
        // Divisions by integers truncate. For a 600-pixel view the step is 6 below 100, 8 below
        // 120, 10 below 150, 12 below 200, 14 below about 333, 12 below 400 and 8 below 600. Past
        // the width, the last step is returned unchanged.
        if (shineProgress < (viewWidth / 6)) {
            shineStep = 6.0f;
        } else if (shineProgress < (viewWidth / 5)) {
            shineStep = 8.0f;
        } else if (shineProgress < (viewWidth / 4)) {
            shineStep = 10;
        } else if (shineProgress < (viewWidth / 3)) {
            shineStep = 12;
        } else if (shineProgress < (viewWidth / 2) || shineProgress < (viewWidth / 1.8f)) {
            shineStep = 14;
        } else if (shineProgress < (viewWidth / 1.5f)) {
            shineStep = 12;
        } else if (shineProgress < viewWidth) {
            shineStep = 8.0f;
        }
        return shineStep;
    }

    private void drawTopShine(Canvas canvas) {
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        float startX;
        float endX;
        int startColor = highlightColor;

        // The line first grows from the left margin until shineProgress reaches segmentLength.
        // After that, a segmentLength piece slides right by fadeProgress, which takes a second
        // step from calculateStep.
        shineProgress += calculateStep();

        if (shineProgress < segmentLength) {
            startColor = shadeColor;
            startX = margin;
            endX = margin + shineProgress;
        } else {
            fadeProgress += calculateStep();
            startX = strokeWidth + fadeProgress + margin;
            endX = startX + segmentLength;
        }
        int endColor = highlightColor;
        // Fade-in reaches full alpha after 51 frames (5 per frame up to 255), when the counter is
        // pinned at 256. From the next frame the line fades out by 5 per frame, floored at 0, and
        // its end turns to the shadow colour.
        if (alphaCounter > 255) {
            endColor = shadowColor;
            fadeAlpha += 5;
            int remaining = 255 - fadeAlpha;
            int fadeValue = remaining <= 0 ? 0 : remaining;
            linePaint.setAlpha(fadeValue);
        }
        alphaCounter += 5;
        if (alphaCounter <= 255) {
            linePaint.setAlpha(alphaCounter);
        }
        if (alphaCounter >= 255) {
            alphaCounter = 256;
        }
        gradientColors = new int[]{startColor, shadowColor, shadowColor, shadowColor, endColor,};
        gradientPositions = new float[]{0.05f, 0.3f, 0.5f, 0.9f, 1f};
        linearShader = new LinearGradient(startX, strokeWidth, endX, strokeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        linePaint.setShader(linearShader);
        canvas.drawLine(startX, strokeWidth, endX, strokeWidth, linePaint);
        invalidate();
    }

    public void drawBottomShine(Canvas canvas) {
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        float startX;
        float endX;

        // Steps come from calculateStep, which reads shineProgress, so this line moves at the top
        // line's pace. It grows leftwards from the right margin, then a segmentLength piece slides
        // left.
        leftProgress += calculateStep();


        if (leftProgress < segmentLength) {
            startX = viewWidth - leftProgress - margin;
            endX = viewWidth - margin;
        } else {
            rightProgress += calculateStep();
            startX = viewWidth - rightProgress - margin;
            endX = startX - segmentLength;
        }
        int startColor = shadeColor;
        int endColor = shadeColor;
        // Both ends start in the shade colour and switch to the highlight once they pass left of
        // 90% (start) and 80% (end) of the width.
        if (startX < viewWidth * 0.9) {
            startColor = highlightColor;
        }
        if (endX < viewWidth * 0.8) {
            endColor = highlightColor;
        }
        // This is the same fade-in then fade-out cycle as the top line. The at-least-255 test has
        // the same effect here, since the counter is already pinned at 256 when it first passes.
        if (alphaCounterRight >= 255) {
            endColor = shadowColor;
            fadeCounterRight += 5;
            int remaining = 255 - fadeCounterRight;
            int fadeValue = remaining <= 0 ? 0 : remaining;
            linePaint.setAlpha(fadeValue);
        }

        alphaCounterRight += 5;
        if (alphaCounterRight <= 255) {
            linePaint.setAlpha(alphaCounterRight);

        }
        if (alphaCounterRight >= 255) {
            alphaCounterRight = 256;
        }
        gradientColors = new int[]{startColor, shadowColor, shadowColor, shadowColor, endColor,};
        gradientPositions = new float[]{0.05f, 0.3f, 0.5f, 0.9f, 1f};
        linearShader = new LinearGradient(startX, viewHeight - strokeWidth, endX, viewHeight - strokeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        linePaint.setShader(linearShader);
        canvas.drawLine(startX, viewHeight - strokeWidth, endX, viewHeight - strokeWidth, linePaint);
        invalidate();

    }

    public ShimmerView stop() {
        // Only clears the flag, so the next draw skips the animated parts; a delayed redraw
        // already posted by scheduleNext is not cancelled.
        running = false;
        return this;
    }

    public void setController(AdEventListener controller) {
        this.controller = controller;
    }
}
