/*
 * Plots a list of weights as a polyline. setWeightData stores the list and the unit and requests a
 * redraw. onDraw places each weight between the list's minimum and maximum to get its y position,
 * and spaces the points evenly across the width. Each point gets a dot, a label above it with the
 * weight converted to the chosen unit, and its date along the bottom edge. The line path is built
 * during the loop and stroked after it, so the line is drawn over the dots.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;

/**
 * 分享页的体重曲线：按顺序连接各点，点上方标体重(用户单位)，下方标日期。
 */
public class WeightCurveView extends View {

    /**
     * Starts empty, so onDraw draws nothing until data is set.
     */
    private ArrayList<WeightBean> weightData = new ArrayList<>();
    private int unit;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WeightCurveView(Context context) {
        this(context, null);
    }

    public WeightCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int themeColor = ContextCompat.getColor(context, R.color.theme_color);
        linePaint.setColor(themeColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        pointPaint.setColor(themeColor);
        textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        textPaint.setTextSize(DensityUtils.sp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param weightData 按时间顺序的体重(kg)
     * @param unit       显示单位：0 kg，1 lb，2 st，3 斤
     */
    public void setWeightData(ArrayList<WeightBean> weightData, int unit) {
        // The list is kept by reference, and invalidate() schedules onDraw with the new values.
        this.weightData = weightData;
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = weightData.size();
        if (size == 0) {
            return;
        }
        float max = weightData.get(0).weight;
        float min = max;
        for (WeightBean bean : weightData) {
            max = Math.max(max, bean.weight);
            min = Math.min(min, bean.weight);
        }
        // The top leaves 1.5 text heights for the weight label above the highest point, and the
        // bottom leaves 2.5 for the date row. With 22px text, textHeight is 33, top is 49.5 and
        // bottom is the view height minus 82.5.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float paddingX = DensityUtils.dp2px(getContext(), 36);
        float top = textHeight * 1.5f;
        float bottom = getHeight() - textHeight * 2.5f;
        // Points span the width minus 36dp on each side. With one point, stepX is 0 and the point
        // is centred instead, which avoids dividing by zero.
        float stepX = size > 1 ? (getWidth() - 2 * paddingX) / (size - 1) : 0;
        float radius = DensityUtils.dp2px(getContext(), 4);
        path.reset();
        for (int i = 0; i < size; i++) {
            WeightBean bean = weightData.get(i);
            float x = size > 1 ? paddingX + i * stepX : getWidth() / 2f;
            // 最重的点在最上面；体重都相同时画在中间
            float y = max == min ? (top + bottom) / 2 : bottom - (bean.weight - min) / (max - min) * (bottom - top);
            // The first point starts the path and each later one extends it in list order, so the
            // list must be in time order for the curve to read left to right.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, radius, pointPaint);
            // The first two entries of the converted array are joined into the label, which sits
            // two dot radii above the point.
            String[] weight = UtilsSundry.unitConversion_cwArr(getContext(), unit, bean.weight);
            canvas.drawText(weight[0] + weight[1], x, y - radius * 2, textPaint);
            canvas.drawText(bean.date, x, getHeight() - textHeight / 2, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * One plotted point: a date label and a weight in kg, which onDraw converts for display.
     */
    public class WeightBean {
        private String date;
        private float weight;

        public WeightBean(String date, float weight) {
            this.date = date;
            this.weight = weight;
        }
    }
}
