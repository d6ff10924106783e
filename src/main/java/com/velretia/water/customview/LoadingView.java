/*
 * Shows a line of text followed, when dots are on, by four dots whose colors rotate one place
 * every 300 ms. Each constructor reads the sizes and starts the animation. FrameHandler increments
 * frameIndex, invalidates the view and posts itself again, holding the view only weakly so queued
 * messages do not keep it reachable. onDraw picks the color order from frameIndex modulo 4, and
 * onMeasure sizes the view to the text plus room for the dots. setText changes both the text and
 * whether the dots show.
 */
package com.velretia.water.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velretia.water.R;

import java.lang.ref.WeakReference;

public class LoadingView extends View {
    private float textSize;
    private float dotRadius;
    private int dotSpacing;

    private String firstColor = "#13C4B2";
    private String secondColor = "#29CAB9";
    private String thirdColor = "#58D5C9";
    private String fourthColor = "#81E0D6";

    private String text = "设备连接中";
    private boolean showDots = true;

    private float dotCenterY;

    /**
     * Grows by one on each 300 ms tick; only its value modulo 4 matters.
     */
    private int frameIndex = 0;

    /**
     * Built by the field initialiser, before any constructor body calls startAnimation.
     */
    private FrameHandler animHandler = new FrameHandler(this);

    public LoadingView(Context context) {
        super(context);
        initAttributes(context, null);
        startAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        startAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        startAnimation();
    }

    @TargetApi(21)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
        startAnimation();
    }

    /**
     * Defaults are raw pixels.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        textSize = a.getDimensionPixelSize(R.styleable.LoadingView_android_textSize, 20);
        dotRadius = a.getDimensionPixelSize(R.styleable.LoadingView_dotRadius, 2);
        dotSpacing = a.getDimensionPixelSize(R.styleable.LoadingView_dotSpacing, 20);
        a.recycle();
    }

    /**
     * Null or empty text is ignored but still redraws. Only the exact connecting text shows dots.
     * A new layout is requested, so the width follows the text and the dots.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text) && text.equals("设备连接中")) {
            this.text = text;
            setDotsVisible(true);
        } else if (!TextUtils.isEmpty(text)) {
            this.text = text;
            setDotsVisible(false);
        }
        requestLayout();
        invalidate();
    }

    private void setDotsVisible(boolean visible) {
        showDots = visible;
    }

    /**
     * Each call starts its own 300 ms chain, and every constructor already calls it once. A second
     * call without stopAnimation first makes frames advance twice per period.
     */
    public void startAnimation() {
        animHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints and the bounds rect are rebuilt on every frame. The four colors form the
        // cycle, and the text uses the second.
        Paint firstPaint = new Paint();
        firstPaint.setAntiAlias(true);
        firstPaint.setColor(Color.parseColor(firstColor));
        Paint secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(Color.parseColor(secondColor));
        Paint thirdPaint = new Paint();
        thirdPaint.setAntiAlias(true);
        thirdPaint.setColor(Color.parseColor(thirdColor));
        Paint fourthPaint = new Paint();
        fourthPaint.setAntiAlias(true);
        fourthPaint.setColor(Color.parseColor(fourthColor));

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(secondColor));
        Rect rect = new Rect();
        // rect receives the ink bounds of the text relative to its origin; the dots are placed
        // from rect.right.
        textPaint.getTextBounds(text, 0, text.length(), rect);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int baseline = (this.getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Drawing at y = −top puts the top of the font at the view's top edge. dotCenterY lies one
        // radius above that baseline, so each dot rests on it.
        dotCenterY = -fontMetrics.top - dotRadius;

        //drawText
        canvas.drawText(text, 0, -fontMetrics.top, textPaint);

        //start dot animation
        if (showDots) {
            // Each frame shifts the colors one slot to the right: the first color goes from dot 1
            // to 2, 3 and 4, then wraps, so it appears to travel along the row. Dot k is centred k
            // spacings past the text's right edge; with spacing 20 and text ending at 100, that is
            // 120, 140, 160 and 180.
            switch (frameIndex % 4) {
                case 0:
                    canvas.drawCircle(rect.right + dotSpacing, dotCenterY, dotRadius, firstPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 2, dotCenterY, dotRadius, secondPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 3, dotCenterY, dotRadius, thirdPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 4, dotCenterY, dotRadius, fourthPaint);
                    break;
                case 1:
                    canvas.drawCircle(rect.right + dotSpacing, dotCenterY, dotRadius, fourthPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 2, dotCenterY, dotRadius, firstPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 3, dotCenterY, dotRadius, secondPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 4, dotCenterY, dotRadius, thirdPaint);
                    break;
                case 2:
                    canvas.drawCircle(rect.right + dotSpacing, dotCenterY, dotRadius, thirdPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 2, dotCenterY, dotRadius, fourthPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 3, dotCenterY, dotRadius, firstPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 4, dotCenterY, dotRadius, secondPaint);
                    break;
                case 3:
                    canvas.drawCircle(rect.right + dotSpacing, dotCenterY, dotRadius, secondPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 2, dotCenterY, dotRadius, thirdPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 3, dotCenterY, dotRadius, fourthPaint);
                    canvas.drawCircle(rect.right + dotSpacing * 4, dotCenterY, dotRadius, firstPaint);
                    break;
            }
        }
        //end dot animation
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with a new paint of the same text size and ignores both specs. It also writes
        // the width into the layout params, so the view must already have layout params. The dots
        // add five spacings, four slots plus one after the last, giving 200 in the example above.
        // The height is the text bounds' height plus the bottom padding.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        if (showDots) {
            setMeasuredDimension(rect.right + this.dotSpacing * 5, rect.height() + this.getPaddingBottom());
            getLayoutParams().width = rect.right + this.dotSpacing * 5;
        } else {
            setMeasuredDimension(rect.right, rect.height() + this.getPaddingBottom());
            getLayoutParams().width = rect.right;
        }
    }

    public void stopAnimation() {
        // Drops every pending message of the handler and so ends the chain. startAnimation can
        // resume it, keeping frameIndex.
        animHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a weak reference, so a queued message keeps no strong path to the view.
     */
    private static class FrameHandler extends Handler {
        private final WeakReference<LoadingView> viewRef;

        public FrameHandler(LoadingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingView view = viewRef.get();
                    // the view may already have been collected
                    if (view == null) {
                        // Returning without reposting ends the chain for good.
                        break;
                    }
                    view.frameIndex++;
                    view.invalidate();
                    // Reposts on this handler, so stopAnimation's removal on the same handler cuts
                    // the loop.
                    sendEmptyMessageDelayed(0, 300);
                    break;
            }
        }
    }
}
