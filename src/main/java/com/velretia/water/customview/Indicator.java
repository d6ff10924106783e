/*
 * Draws three dots in a row: the one at the selected index in the selected color, the others in
 * the plain color. Colors, radius and spacing come from XML attributes, and the view sizes itself
 * from radius and spacing alone.
 */
package com.velretia.water.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velretia.water.R;

public class Indicator extends View {
    private Paint activePaint;
    private Paint inactivePaint;

    private int activeColor;
    private int inactiveColor;

    private int dotRadius = 2;
    private int dotSpacing = 6;

    private int currentIndex;
    private int viewWidth;
    private int viewHeight;

    public Indicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public Indicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Every constructor runs this. It reads the two colors and two sizes, recycles the TypedArray
     * once read, and builds one paint per color.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        // Dimension defaults are raw pixels.
        inactiveColor = a.getColor(R.styleable.Indicator_dotColor, 0xFF96E4DA);
        activeColor = a.getColor(R.styleable.Indicator_dotColorSelected, 0xFF06C1AE);
        dotRadius = a.getDimensionPixelSize(R.styleable.Indicator_dotRadius, 2);
        dotSpacing = a.getDimensionPixelSize(R.styleable.Indicator_dotSpacing, 6);
        a.recycle();

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(inactiveColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots sit at one, two and three quarters of the width, centred vertically. An index
        // outside 0 to 2 leaves all three unselected. With radius 2 and spacing 6, the view is 40
        // by 4 and the centres fall at x 10, 20 and 30.
        for (int i = 0; i < 3; i++) {
            if (currentIndex == i) {
                canvas.drawCircle(viewWidth * (1 + i) / 4
                        , viewHeight / 2
                        , dotRadius, activePaint);
            } else {
                canvas.drawCircle(viewWidth * (1 + i) / 4
                        , viewHeight / 2
                        , dotRadius, inactivePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever the parent offered: four slots of spacing plus one diameter across,
        // and exactly one diameter high, so the dots fill the height.
        setMeasuredDimension((dotSpacing + dotRadius * 2) * 4, dotRadius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 设置选中指示符
     */
    public void setSelectedPosition(int index) {
        // Index 0 is selected until this is called; invalidate schedules a redraw that shows the
        // new choice.
        currentIndex = index;
        invalidate();
    }
}
