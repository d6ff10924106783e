/*
 * Draws a round gauge whose lower part fills with animated water up to a level between 0 and 1.
 * start sets running and posts the first message to a CircleFrameHandler, which then invalidates
 * the view every 30 ms. Each onDraw advances frameCount, and that count shifts the phase of a sine
 * curve so the water surface scrolls sideways. While stopped, or before a size is known, onDraw
 * shows a fixed half-filled circle instead. SavedState carries frameCount through the View state.
 */
package com.velretia.water.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    //外圆颜色
    private Paint outerRingPaint;
    //内环
    private Paint innerRingPaint;
    //描边
    private Paint strokePaint;
    //水波颜色
    private Paint wavePaint;
    //标签
    private Paint labelPaint;
    //内部文字
    private Paint textPaint;
    // 内圆背景
    private Paint backgroundPaint;
    // 水圆的路径
    private Path wavePath;
    //内圆 外圆宽度
    private int outerRingWidth = 15;
    private int innerRingWidth = 4;
    private int strokeWidth = 1;
    //内圆 外圆颜色
    private int foregroundColor = Color.WHITE;
    private int ringColor = Color.WHITE;
    // 水波颜色
    private int waveColor = 0xff4fd3c6;

    // view的宽和高
    private int viewWidth;
    private int viewHeight;

    /**
     * Frames drawn since the last start or stop; it sets the wave phase in onDraw.
     */
    private long frameCount = 0;

    // 水波摆动的频率
    private final float waveFrequency = 0.033f;
    private int maxLevel = 50;

    // 水波的振幅
    private float waveAmplitude = 20;
    // 水波的水平线的位置，0.0-1.0
    private float waterLevel = 0.5f;

    /**
     * Read by CircleFrameHandler to decide whether to schedule another frame, and by onDraw to
     * choose between the animated and the static picture.
     */
    boolean running = false;

    private Context viewContext;

    /**
     * Stored without invalidating. Only the running branch of onDraw reads it, so it shows on the
     * next animation frame and has no effect while stopped. The range is 0 to 1: outside it, the
     * square root in onDraw gets a negative argument.
     */
    public void setWaterLevel(float waterLevel) {
        this.waterLevel = waterLevel;
    }

    //内部文字
    private String emptyText = "";
    //设置内部环的 标签
    private String label = "还剩余";

    public CircleView(Context context) {
        super(context);
        viewContext = context;
        init(viewContext);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        init(viewContext);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        init(viewContext);
    }

    /**
     * DP转换PX
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Every constructor runs this. It replaces the pixel defaults of waveAmplitude and
     * innerRingWidth with dp-based values, builds the paints, and creates refreshHandler, which
     * start needs.
     */
    private void init(Context context) {
        waveAmplitude = dpToPx(context, 10);
        innerRingWidth = dpToPx(context, 3);
        // 外环
        outerRingPaint = new Paint();
        outerRingPaint.setColor(ringColor);
        outerRingPaint.setAlpha(50);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStrokeWidth(outerRingWidth);

        //内环
        innerRingPaint = new Paint();
        innerRingPaint.setColor(foregroundColor);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStrokeWidth(innerRingWidth);

        // 设置圆形背景
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xfffff5d0);
        backgroundPaint.setAntiAlias(true);

        //描边
        strokePaint = new Paint();
        strokePaint.setColor(foregroundColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        //标签颜色
        labelPaint = new Paint();
        labelPaint.setColor(foregroundColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(36);

        //内部文字颜色
        textPaint = new Paint();
        textPaint.setColor(foregroundColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(36);

        // 水波
        wavePaint = new Paint();
        // The paint keeps the default fill style, so drawArc in onDraw fills a segment rather than
        // outlining it. The width of 1 governs the vertical wave strokes.
        wavePaint.setStrokeWidth(1);
        wavePaint.setColor(waveColor);

        wavePath = new Path();

        refreshHandler = new CircleFrameHandler(this);
    }

    /**
     * Both sides take the smaller measured size, so the view measures itself square and onDraw can
     * use viewWidth as the diameter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        if (width < height) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }
    }

    /**
     * EXACTLY returns the given size. Otherwise the result starts at the suggested minimum plus
     * padding; under AT_MOST the width is raised to the offered size while the height is capped by
     * it. For example, AT_MOST 600 wide and 800 high, with no background and 10 px padding per
     * side, gives 600 and 20, and onMeasure then settles on 20 by 20.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() + padding : getSuggestedMinimumHeight() + padding;
            if (specMode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * waterLevel moves the water line linearly from three quarters of the height (at 0) to one
     * quarter (at 1). The chord's distance from the centre is half the width times (waterLevel −
     * 0.5), and asin of its ratio to the radius gives the angle where the chord meets the circle:
     * for a 400 px view at 0.75 that distance is 50 and the angle about 14.5 degrees. viewWidth
     * stands in for both diameter and height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();

        // 绘制圆形背景
        canvas.drawCircle(viewWidth / 2,
                viewHeight / 2,
                viewWidth / 2 - 2, backgroundPaint);

        //水平线垂直距离
        float chordVDistance = viewWidth / 2 * waterLevel - viewWidth / 4;
        //根据水平线离垂心的距离算出弦的中点
        chordVDistance = Math.abs(chordVDistance);
        // 水平线到y轴的水平距离
        float chordHDistance = viewWidth / 2;

        // 弧度
        float arc = (float) (Math.asin(chordVDistance / chordHDistance) * 180 / Math.PI);
        float startAngle = 0;
        float sweepAngle = 0;
        // Canvas angles run clockwise from three o'clock. Above half, the segment starts arc
        // degrees above three o'clock and sweeps through the bottom to the same height on the
        // left, which is 345.5 and 209 degrees in the example. At or below half, it is the smaller
        // segment under a chord below the centre.
        if (waterLevel > 0.5f) {
            startAngle = 360 - arc;
            sweepAngle = 180 + 2 * arc;
        } else {
            startAngle = arc;
            sweepAngle = 180 - 2 * arc;
        }

        int textWidth = (int) textPaint.measureText(label);
        // The animated picture needs a laid-out size. Before onSizeChanged, or while stopped, the
        // else branch draws instead.
        if (running && viewWidth != 0 && viewHeight != 0) {
            canvas.save();
            canvas.drawArc(new RectF(0, 0, viewWidth, viewHeight),
                    startAngle, sweepAngle, false, wavePaint);
            // The counter wraps far below the long range, which also keeps it within the int that
            // SavedState stores; the jump back makes the wave phase skip once.
            if (frameCount >= 8388607L) {
                frameCount = 0;
            }
            ++frameCount;


            //波浪中点y轴
            float waveMedian = viewHeight * (1 - (0.25f + waterLevel / 2f)) - waveAmplitude;
            //波浪起点的x轴
            float distance = (float) Math.sqrt(viewWidth * viewWidth / 16 - chordVDistance * chordVDistance);
            // 初始的x坐标， 保证从左面进入视野
            float initX = 0 + viewWidth / 4 - distance;
            //波浪底部y轴
            int waveBottom = (int) (waveMedian + waveAmplitude);
            //波浪末尾x轴
            int initXStop = (int) (viewWidth - initX);
            //波浪起点x轴
            int initXStart;

            //波浪从起点开始
            wavePath.reset();
            // The surface swings one amplitude either side of waveMedian. Its lowest point,
            // waveBottom, equals the chord height, so the strokes meet the filled segment. initX
            // is a quarter width minus the half-chord of a circle of radius w/4 at the chord
            // distance: 400 px at 0.75 gives 100 − 86.6, so strokes run from x 13 to 386. At or
            // below half, the range widens by one amplitude on each side.
            if (waterLevel > 0.5f) {
                initXStop = (int) (viewWidth - initX);
                initXStart = (int) (initX + 0);
            } else {
                initXStart = (int) (initX + 0 - waveAmplitude);
                initXStop = (int) (viewWidth - initX + waveAmplitude);
            }
            int currentY = 0;
            // Draws one vertical line per column, from the sine surface down to waveBottom. Adding
            // frameCount × width × waveFrequency to x shifts the phase by about 0.033π a frame, so
            // the pattern moves left.
            for (int currentX = initXStart; currentX < initXStop; currentX++) {
                currentY = (int) (waveMedian - waveAmplitude * Math.sin(Math.PI *
                        (currentX + (frameCount * width * waveFrequency)) / width));
                canvas.drawLine(currentX, currentY, currentX, waveBottom, wavePaint);
            }
            // The ring is drawn last, over the water. It is inset by half its stroke width so the
            // stroke stays inside the view.
            canvas.drawCircle(viewWidth / 2,
                    viewHeight / 2,
                    viewWidth / 2 - innerRingWidth / 2, innerRingPaint);
            canvas.restore();
        } else {
            // Stopped picture: the lower half is filled, whatever waterLevel holds.
            canvas.drawArc(new RectF(0, 0, viewWidth, viewHeight),
                    0, 180, false, wavePaint);
            canvas.drawCircle(viewWidth / 2,
                    viewHeight / 2,
                    viewWidth / 2 - innerRingWidth / 2, innerRingPaint);
        }
    }

    /**
     * Created in init. start posts to it, stop clears it, and CircleFrameHandler reposts through
     * it.
     */
    Handler refreshHandler;

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        SavedState ss = new SavedState(parcelable);
        ss.savedFrame = (int) frameCount;
        return ss;

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built in onSaveInstanceState; any other Parcelable would
        // throw here.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.frameCount = ss.savedFrame;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * savedFrame is written after the super state, and the Parcel constructor reads it back in
     * that same order.
     */
    static class SavedState extends BaseSavedState {
        int savedFrame;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedFrame = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedFrame);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new SavedStateCreator();

        static class SavedStateCreator implements Parcelable.Creator<SavedState> {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }
    }

    /**
     * Does nothing when already running, so repeated calls never start a second message chain.
     * Otherwise the phase restarts at frame 0 and the first message begins the handler's 30 ms
     * loop.
     */
    public void start() {
        if (!running) {
            frameCount = 0;
            running = true;
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Removing the pending message 0 ends the loop. A handleMessage already in progress sees
     * running as false and does not repost.
     */
    public void stop() {
        if (running) {
            frameCount = 0;
            running = false;
            refreshHandler.removeMessages(0);
        }
    }

    public boolean isRunning() {
        return running;
    }
}
