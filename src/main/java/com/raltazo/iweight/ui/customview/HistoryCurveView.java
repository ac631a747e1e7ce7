/*
 * Draws a weight history as a filled, smoothed area chart with a start label and an end label
 * along the bottom. setValueList stores the values and labels, and initPoint maps the values to
 * screen points. onMeasure sets the height, builds the label band and the vertical gradient on the
 * first pass, and recomputes the points once the width is known. onDraw fills each pair of
 * neighbouring points as its own closed region under a cubic curve, then draws the two labels.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryCurveView extends View {

    private Path curvePath = new Path();


    private int startColor = Color.parseColor("#33CCBC");

    private int endColor = Color.parseColor("#0299C2");

    private int timeColor = Color.parseColor("#FFFFFF");

    private float timeTextSize = 12;

    private String startTime = "";

    private String endTime = "";

    private Paint curvePaint;

    private Paint timePaint;

    private int viewHeight;

    private int viewWidth;

    private LinearGradient linearGradient;

    private RectF timeRectF;

    private List<PointF> pointList = new ArrayList<>();

    private List<Float> valueList = new ArrayList<>();

    /**
     * Styled attributes can override the two gradient colours, the label colour and the label
     * size. The default size of 12 is converted from sp to px here, because getDimension returns
     * its default unchanged as a pixel value.
     */
    public HistoryCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HistoryCurveView);
        startColor = array.getColor(R.styleable.HistoryCurveView_hcvStartColor, startColor);
        endColor = array.getColor(R.styleable.HistoryCurveView_hcvEndColor, endColor);
        timeColor = array.getColor(R.styleable.HistoryCurveView_hcvTimeColor, timeColor);
        timeTextSize = array.getDimension(R.styleable.HistoryCurveView_hcvTimeTextSize, DensityUtils.sp2px(context, timeTextSize));
        array.recycle();
        init();
    }

    public HistoryCurveView(Context context) {
        this(context, null);
    }

    public HistoryCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        initCurvePaint();
        initTimePaint();
    }

    /**
     * 仅需传入数值的集合,剩下的交给此view
     * @param valueList 数值集合
     */
    public void setValueList(List<Float> valueList, String startTime, String endTime) {
        // Lists with fewer than two items are ignored and the earlier values and labels are kept,
        // because a curve needs at least two points.
        if(valueList.size()<2) {
            return;
        }
        this.valueList = valueList;
        this.startTime = startTime;
        this.endTime = endTime;
        // If the view has not been measured yet, viewWidth is 0 here; onMeasure runs initPoint
        // again with the real width.
        initPoint();
        invalidate();
    }

    /**
     * 设置pointList
     */
    private void initPoint() {
        pointList.clear();
        if (valueList.size() < 2) {
            return;
        }
        // The step keeps its fraction, so with width 1000 and 7 values it is 166.67 and the
        // points are evenly spaced up to 1000.
        float partWidth = (float) viewWidth / (valueList.size() - 1);
        float largest = Collections.max(valueList);
        float lowest = Collections.min(valueList);
        for (int i = 0 ; i < valueList.size(); i++) {
            PointF p = new PointF();
            //最后一个点贴在view的最右边
            if (i == valueList.size() -1) {
                p.x = viewWidth;
            }else p.x = i * partWidth;
            float value = valueList.get(i);
            //最大value在最高的10px处,最小值在距底部40px处
            if (value == largest) {
                p.y = 10;
            } else if (value == lowest){
                p.y = viewHeight - 40;
            } else {
                // Placed in proportion between the two: height 300, range 60..80 and value 70
                // give 10 + 250 * 10 / 20 = 135.
                p.y = 10 + (viewHeight - 50) * (largest - value) / (largest - lowest);
            }
            pointList.add(p);
        }
    }

    /**
     * Returns the 100dp height set in onMeasure, or 0 before the first measure.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    private void initCurvePaint() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.FILL);
    }

    private void initTimePaint() {
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setColor(timeColor);
        timePaint.setTextSize(timeTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 明确指定且不小于默认高度时使用系统测量,否则使用默认高度100dp
        //高:
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // After every measure, viewHeight holds the 100dp value, even when the branch below keeps
        // an exact size from the parent. The points, the gradient and the label band are all laid
        // out against it.
        viewHeight = DensityUtils.dp2px(getContext(), 100);
        if (heightSpecMode == MeasureSpec.EXACTLY && heightSpecSize >=viewHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }

        // The label band (the bottom 16dp) and the gradient are created on the first measure only
        // and reused on later passes.
        if(timeRectF == null) {
            timeRectF = new RectF(0, viewHeight - DensityUtils.dp2px(getContext(), 16), viewWidth, viewHeight);
        }

        if (linearGradient == null) {
            // The gradient runs vertically, from startColor at the bottom to endColor at the top.
            linearGradient = new LinearGradient(0, viewHeight, 0, 0, new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        }
        curvePaint.setShader(linearGradient);
        // The points are rebuilt here because viewWidth is only known after measuring.
        initPoint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        curvePath.reset();
        for(int i = 0; i < pointList.size()-1; i++) {
            PointF startPoint = pointList.get(i);
            // Each segment is its own contour: a curve to the next point, straight down to the
            // bottom, back along the bottom, then closed and filled with the gradient.
            curvePath.moveTo(startPoint.x, startPoint.y);
            PointF endPoint = pointList.get(i+1);
            PointF[] controlPoint = getControlPoint(startPoint, endPoint);
            PointF controlPoint1 = controlPoint[0];
            PointF controlPoint2 = controlPoint[1];
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);
            curvePath.lineTo(endPoint.x , viewHeight);
            curvePath.lineTo(startPoint.x, viewHeight);
            curvePath.close();
            canvas.drawPath(curvePath, curvePaint);
        }
        drawStartTime(canvas);
        drawEndTime(canvas);
    }

    /**
     * 左边的时间为StartTime
     * @param canvas 画布
     */
    private void drawStartTime(Canvas canvas) {
        //垂直居中的时间
        Paint.FontMetricsInt fontMetricsInt = timePaint.getFontMetricsInt();
        // Centres the text vertically in timeRectF. With a band from 284 to 300 and font metrics
        // top -12 and bottom 3, the baseline is (300 + 284 + 12 - 3) / 2 = 296.5.
        float baseline = (timeRectF.bottom + timeRectF.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
        //边框左边空余0dp
        canvas.drawText(startTime, 0, baseline, timePaint);
    }

    /**
     * 右边的时间时endTime,但是可以让它尽量的出现在靠右的地方
     * @param canvas 画布
     */
    private void drawEndTime(Canvas canvas) {
        //垂直居中的时间
        Paint.FontMetricsInt fontMetricsInt = timePaint.getFontMetricsInt();
        float baseline = (timeRectF.bottom + timeRectF.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
        //尽量靠右
        canvas.drawText(endTime, getWidth()-timePaint.measureText(endTime), baseline, timePaint);
    }



    /**
     * Both control points sit at the horizontal midpoint, each at its own endpoint's height, so
     * the curve is level where it leaves and reaches each point. For example, (0,10) to (100,60)
     * gives controls (50,10) and (50,60).
     */
    private PointF[] getControlPoint(PointF prePoint, PointF nextPoint) {
        float midpoint = (prePoint.x + nextPoint.x) / 2;
        PointF preControlPoint = new PointF();
        preControlPoint.y = prePoint.y;
        preControlPoint.x = midpoint;

        PointF nextControlPoint = new PointF();
        nextControlPoint.y = nextPoint.y;
        nextControlPoint.x = midpoint;
        return new PointF[]{preControlPoint, nextControlPoint};

    }

    /**
     * A plain mutable x/y pair used for the chart points and the curve control points.
     */
    private class PointF {
        public float x;
        public float y;
    }

}
