/*
 * Draws a horizontally scrollable chart of body-measurement records, either as a line of points or
 * as bars, with a date label for each record in a band along the bottom. setValueList turns a list
 * of records into points, and each point's height is the chosen measure scaled against a reference
 * value. onDraw repositions the points each frame from one shared offset, so the selected record
 * sits at the horizontal centre. Touch handling moves that offset while dragging and starts a
 * Scroller fling on release; computeScroll feeds the fling back through the same path. A release
 * normally ends in countMoveEnd, which snaps to the nearest record and reports it to the listener.
 * setFatData must be called before setValueList for its values to shape the scale.
 */
package com.raltazo.iweight.ui.customview;

import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.utils.ParseData;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.LineChartValue;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Keeps all records in valueList keyed by index and derives every on-screen x from mOffset, so
 * scrolling changes one number and the next draw moves everything. Heights are stored as pixels
 * above the bottom band and are flipped to screen coordinates only while drawing.
 */
public class LineChartView extends View {

    /**
     * Width from the last measure pass. It is 0 until onMeasure runs, and half of it is the x at
     * which the selected record is drawn.
     */
    private int viewWidth;
    /**
     * onMeasure always sets this to 200 dp, even when the view is laid out taller, so all vertical
     * positions are measured from that height.
     */
    private int viewHeight;

    /**
     * The two chart styles, compared against chartType when drawing and hit testing.
     */
    public static final int TYPE_LINE = 0;
    public static final int TYPE_BAR = 1;

    /**
     * Unit codes passed as a byte to DataUtils.getWeightStr when the weight or bone mass label is
     * formatted.
     */
    public static final int UNIT_KG = 0;
    public static final int UNIT_LB = 1;
    public static final int UNIT_ST = 2;
    public static final int UNIT_JIN = 3;

    /**
     * Runs flings started in countVelocityTracker; computeScroll reads its x each frame and turns
     * the change into mMove.
     */
    private Scroller scroller;
    /**
     * Smallest release speed, in pixels per second, that starts a fling; slower releases only
     * snap.
     */
    private int minVelocity;
    /**
     * Created on the first touch event and fed every event after that.
     */
    private VelocityTracker velocityTracker;

    /**
     * Scale factor between record indexes and an internal step count. Every formula multiplies and
     * divides by it, so it cancels out: with minValue 0, an index of 3 gives (3 * 10) / 10 = 3.
     */
    private final int perValue = 10;

    private int chartType = TYPE_LINE;
    private int valueType = ValueType.VALUE_TYPE_WEIGHT;

    /**
     * Pixels per unit of the measured value; setMaxData sets it, and each record's height is
     * multiplied by it.
     */
    private float perHeightValue = 5f;
    /**
     * Reference value for the vertical scale, taken from fatData for the current value type before
     * setMaxData adds headroom.
     */
    private float maxData = 80f;

    /**
     * Period of the current list. It chooses the bar width in setValueList, and it decides whether
     * drawBottomText trims the date label.
     */
    private int dateType = DateType.TYPE_DAY;
    /**
     * Read only when a click is released: if it is TYPE_DAY, the clicked record also becomes the
     * selection.
     */
    private int preDateType = dateType;

    private int unitType = UNIT_KG;

    /**
     * Index of the record drawn at the centre, which is highlighted and reported to the listener;
     * XML can preset it through lcvSelectValue.
     */
    private int selectValue = 0;

    /**
     * Index bounds of the list: minValue stays 0, and setValueList sets maxValue to the last
     * index.
     */
    private int maxValue = 30;
    private int minValue = 0;

    /**
     * Number of records, derived in setValueList as maxValue - minValue + 1 by way of perValue; it
     * sets how far mMaxOffset lets the chart scroll.
     */
    private int mTotalLine;
    /**
     * Last touch x, or the scroller's last x during a fling. countMoveEnd resets it to 0 because
     * flings start at x 0.
     */
    private int mLastX;
    /**
     * Horizontal shift in pixels not yet applied. It is positive when the finger moves left, and
     * it is subtracted from mOffset and then cleared.
     */
    private int mMove;

    /**
     * Most negative offset allowed, where the last record sits at the centre: with 5 records and
     * 74 px spacing it is -(5 - 1) * 74 = -296.
     */
    private int mMaxOffset;
    /**
     * Shift of record 0 from the centre, kept between mMaxOffset and 0; after a snap it equals
     * -selectValue * lineSpaceWidth.
     */
    private float mOffset;

    private OnValueChangeListener mListener;

    /**
     * Record whose values set the vertical scale. It is read only through setMaxData during
     * setValueList.
     */
    private FatData fatData;

    /**
     * Chart point for every record, keyed by list index. x is rewritten on each draw; y is set
     * only by setValueList.
     */
    private SparseArray<LineChartValue> valueList;
    /**
     * Records near the screen, rebuilt on each draw by setDisplayValueList; touch hit tests search
     * only these.
     */
    private SparseArray<LineChartValue> displayValueList;


    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the XML overrides, converts the dp and sp defaults to pixels and then builds the
     * paints. The conversions must come first, because initBottomPaint and initValuePaint read
     * bottomTextSize and selectTextSize.
     */
    protected void init(Context context, AttributeSet attrs) {
        scroller = new Scroller(context);
        valueList = new SparseArray<>();
        displayValueList = new SparseArray<>();
        // The defaults come from the field initializers, which have already run at this point.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);
        lineWidth = ta.getDimension(R.styleable.LineChartView_lcvLineWidth, DensityUtils.dp2px(context, lineWidth));
        lineColor = ta.getColor(R.styleable.LineChartView_lcvLineColor, lineColor);
        mTextSize = ta.getDimension(R.styleable.LineChartView_lcvTextSize, DensityUtils.sp2px(context, mTextSize));
        mTextColor = ta.getColor(R.styleable.LineChartView_lcvTextColor, mTextColor);
        selectValue = ta.getInt(R.styleable.LineChartView_lcvSelectValue, selectValue);
        selectTextColor = ta.getColor(R.styleable.LineChartView_lcvSelectTextColor, selectTextColor);
        // Unlike the other attributes, a missing chart type falls back to TYPE_LINE rather than to
        // the field's current value.
        chartType = ta.getInt(R.styleable.LineChartView_lcvChartType, TYPE_LINE);
        barColor = ta.getColor(R.styleable.LineChartView_lcvBarColor, barColor);
        barSelectColor = ta.getColor(R.styleable.LineChartView_lcvBarSelectColor, barSelectColor);
        pointCenterColor = ta.getColor(R.styleable.LineChartView_lcvPointCenterColor, pointCenterColor);
        bottomBgColor = ta.getColor(R.styleable.LineChartView_lcvBottomBgColor, bottomBgColor);
        bottomTextColor = ta.getColor(R.styleable.LineChartView_lcvBottomTextColor, bottomTextColor);
        bottomTextSelectColor = ta.getColor(R.styleable.LineChartView_lcvBottomTextSelectColor, bottomTextSelectColor);

        minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        bottomHeight = DensityUtils.dp2px(context, bottomHeight);
        bottomTextSize = DensityUtils.sp2px(context, bottomTextSize);
        selectTextSize = DensityUtils.sp2px(context, selectTextSize);
        valueRectFHeight = DensityUtils.dp2px(context, valueRectFHeight);
        lineClickSpace = DensityUtils.dp2px(context, lineClickSpace);
        barChartWidth = DensityUtils.dp2px(context, barChartWidth);
        // Computed after barChartWidth has been converted, because the spacing is the bar width
        // doubled plus a gap.
        lineSpaceWidth = getLineSpaceWidth();
        triangleHeight = DensityUtils.dp2px(context, triangleHeight);
        ta.recycle();
        initLinePaint();
        initBottomPaint();
        initValuePaint();
        initNoDataPaint();
    }


    /**
     * Paint for the empty-state message, centred on its x and drawn in the line colour.
     */
    private void initNoDataPaint() {
        noDataPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setColor(lineColor);
        noDataPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));
    }


    /**
     * One paint shared by lines, points and bars. The drawing code sets its colour and style
     * before each use, so no caller may rely on its state between calls.
     */
    private void initLinePaint() {
        chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartPaint.setStrokeWidth(lineWidth);
        chartPaint.setColor(lineColor);
    }


    /**
     * The colour set here is replaced in drawValue according to the chart type.
     */
    private void initValuePaint() {
        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setTextAlign(Paint.Align.CENTER);
        selectTextPaint.setTextSize(selectTextSize);
        selectTextPaint.setColor(selectTextColor);
    }

    /**
     * bottomPaint fills the date band and also the triangle under a selected bar.
     * bottomTextPaint's white is replaced for each label in drawBottomText, and getBarChartWidth
     * measures with it, so it must exist before setValueList runs.
     */
    private void initBottomPaint() {
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(bottomBgColor);
        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(Color.WHITE);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setTextSize(bottomTextSize);
    }


    /**
     * 设置显示图表的类型
     * {@link ChartType}
     *
     * @param chartType 图表类型
     */
    public void setChartType(@ChartType int chartType) {
        // Only redraws, because the stored points do not depend on the chart type.
        this.chartType = chartType;
        invalidate();
    }

    /**
     * 设置显示的数值类型
     * {@link ValueType}
     *
     * @param valueType 数值类型
     */
    public void setValueType(@ValueType int valueType) {
        // Changes the label format at once, but the stored heights and the scale keep the earlier
        // type until setValueList runs again.
        this.valueType = valueType;
        invalidate();
    }

    /**
     * 设置单位
     * {@link UnitType}
     */
    public void setUnitType(@UnitType int unitType) {
        // Only the weight and bone mass labels use the unit, and they are formatted at draw time.
        this.unitType = unitType;
        invalidate();
    }

    /**
     * Has no effect until a click is released.
     */
    public void setPreDateType(@DateType int preDateType) {
        this.preDateType = preDateType;
    }

    /**
     * Nothing is redrawn here; the value is used at the next setValueList call.
     */
    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }

    /**
     * Picks the reference value for the given type from fatData, or keeps the current maxData when
     * fatData is null, and then derives the pixels-per-unit scale.
     */
    private void setMaxData(@ValueType int valueType) {
        if (fatData != null) {
            switch (valueType) {
                case ValueType.VALUE_TYPE_WEIGHT:
                    // Weight goes through DataUtils.getKgWeight, the same conversion setValueList
                    // uses for each record's height, so the scale and the points share one unit.
                    maxData = DataUtils.getKgWeight(fatData);
                    break;
                case ValueType.VALUE_TYPE_BMI:
                    maxData = fatData.getBmi();
                    break;
                case ValueType.VALUE_TYPE_BFR:
                    maxData = fatData.getBfr();
                    break;
                case ValueType.VALUE_TYPE_ROM:
                    maxData = fatData.getRom();
                    break;
                case ValueType.VALUE_TYPE_VWC:
                    maxData = fatData.getVwc();
                    break;
                case ValueType.VALUE_TYPE_BM:
                    maxData = fatData.getBm();
                    break;
                case ValueType.VALUE_TYPE_BMR:
                    maxData = fatData.getBmr();
                    break;
                case ValueType.VALUE_TYPE_UVI:
                    maxData = fatData.getUvi();
                    break;
                case ValueType.VALUE_TYPE_SFR:
                    maxData = fatData.getSfr();
                    break;
                case ValueType.VALUE_TYPE_PP:
                    maxData = fatData.getPp();
                    break;
                case ValueType.VALUE_TYPE_BODY_AGE:
                    maxData = fatData.getBodyAge();
                    break;
            }
        }
        // This adds 25% headroom above the reference value. perHeightValue is the number of pixels
        // per unit of value in the area above the bottom band. For example, with a 352 px area and
        // a value of 80, maxData becomes 100 and each unit takes 3.52 px. A reference of zero or
        // less (the value was never recorded) falls back to 0.5.
        maxData = maxData + maxData * 0.25f;
        perHeightValue = maxData > 0 ? (DensityUtils.dp2px(getContext(), 200) - bottomHeight) / maxData : 0.5f;
    }


    /**
     * Replaces the chart contents, and the order of steps matters. The scale is set before the
     * points are built, and the bar width and spacing are set before any offset. countMoveEnd runs
     * last to snap the offset to the selection and notify the listener. A negative selectValue
     * selects the last record, so with 7 records it becomes 6.
     */
    public void setValueList(List<UserCodes> valueList, @DateType int dateType, @ValueType int valueType, int selectValue) {
        this.valueType = valueType;
        setMaxData(valueType);
        this.valueList.clear();
        // The bar half-width comes from the width of a sample label, so each date fits under its
        // bar. Months widen it by 12/11 and years by 13/11, and the day view measures a
        // calorie-sized sample instead.
        switch (dateType) {
            case DateType.TYPE_WEEK:
                barChartWidth = getBarChartWidth("00/00-00/00");
                break;
            case DateType.TYPE_MONTH:
                barChartWidth = getBarChartWidth("00/00-00/00") * 12 / 11f;
                break;
            case DateType.TYPE_YEAR:
                barChartWidth = getBarChartWidth("00/00-00/00") * 13 / 11f;
                break;
            default:
                barChartWidth = getBarChartWidth("9999kcal");
                break;
        }
        // The spacing follows the new bar width, so it must be recomputed before the offsets
        // below.
        lineSpaceWidth = getLineSpaceWidth();
        if (selectValue < 0) {
            this.selectValue = valueList.size() - 1;
        } else {
            this.selectValue = selectValue;
        }
        maxValue = valueList.size() - 1;
        // With perValue 10 and minValue 0 this is (maxValue * 10) / 10 + 1, the record count: 7
        // records give 7.
        mTotalLine = (maxValue * perValue - minValue * perValue) / perValue + 1;

        this.dateType = dateType;
        mMaxOffset = (int) (-(mTotalLine - 1) * lineSpaceWidth);
        // This offset only seeds the x values built below; countMoveEnd at the end of this method
        // recomputes it in float arithmetic.
        mOffset = (minValue - this.selectValue) / perValue * lineSpaceWidth * perValue;
        setValueList(valueList, valueType);
        invalidate();
        // Passes the selection as if it were a click, so it is kept as is rather than recomputed
        // from the offset.
        countMoveEnd(this.selectValue);
    }

    /**
     * Builds one point per record. x comes from the current offset and is redone on each draw, so
     * a zero viewWidth before layout is corrected at the next draw. y is the type's value times
     * perHeightValue, truncated to whole pixels: a weight of 60 kg at 3.52 px per unit gives 211.
     */
    private void setValueList(List<UserCodes> valueList, @ValueType int valueType) {
        int startX = viewWidth / 2;
        switch (valueType) {
            case ValueType.VALUE_TYPE_WEIGHT:
                for (int i = 0; i < valueList.size(); i++) {
                    float weight = DataUtils.getKgWeight(valueList.get(i).getFatData());
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (weight * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BMI:
                for (int i = 0; i < valueList.size(); i++) {
                    double bmi = valueList.get(i).getFatData().getBmi();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bmi * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BFR:
                for (int i = 0; i < valueList.size(); i++) {
                    double bfr = valueList.get(i).getFatData().getBfr();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bfr * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_ROM:
                for (int i = 0; i < valueList.size(); i++) {
                    double rom = valueList.get(i).getFatData().getRom();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (rom * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_VWC:
                for (int i = 0; i < valueList.size(); i++) {
                    double vwc = valueList.get(i).getFatData().getVwc();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (vwc * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BM:
                for (int i = 0; i < valueList.size(); i++) {
                    double bm = valueList.get(i).getFatData().getBm();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bm * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BMR:
                for (int i = 0; i < valueList.size(); i++) {
                    // BMR is cut to a whole number before scaling, unlike the types read as
                    // double.
                    int bmr = (int) valueList.get(i).getFatData().getBmr();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bmr * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_UVI:
                for (int i = 0; i < valueList.size(); i++) {
                    int uvi = valueList.get(i).getFatData().getUvi();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (uvi * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_SFR:
                for (int i = 0; i < valueList.size(); i++) {
                    double sfr = valueList.get(i).getFatData().getSfr();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (sfr * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_PP:
                for (int i = 0; i < valueList.size(); i++) {
                    double pp = valueList.get(i).getFatData().getPp();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (pp * perHeightValue)), valueList.get(i)));
                }
                break;
            case ValueType.VALUE_TYPE_BODY_AGE:
                for (int i = 0; i < valueList.size(); i++) {
                    int bodyAge = valueList.get(i).getFatData().getBodyAge();
                    this.valueList.put(i, new LineChartValue(new Point((int) (startX + mOffset + i * lineSpaceWidth), (int) (bodyAge * perHeightValue)), valueList.get(i)));
                }
                break;
        }
    }


    /**
     * Half a bar's width: half the measured label plus 1.5 dp, so the full bar is the label width
     * plus 3 dp. A 60 px label at density 2 gives 30 + 3 = 33 px.
     */
    private float getBarChartWidth(String value) {
        return bottomTextPaint.measureText(value) / 2f + DensityUtils.dp2px(getContext(), 1.5f);
    }

    /**
     * Distance between neighbouring records: a full bar plus a 4 dp gap. With a 33 px half-width
     * at density 2 it is 66 + 8 = 74 px.
     */
    private float getLineSpaceWidth() {
        return barChartWidth * 2 + DensityUtils.dp2px(getContext(), 4);
    }


    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mListener = onValueChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = DensityUtils.dp2px(getContext(), 200);
        if (modeHeight == MeasureSpec.EXACTLY && sizeHeight >= viewHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomBg(canvas);
        if (valueList.size() == 0) {
            drawNoData(canvas);
            return;
        }
        int startX = viewWidth / 2;
        // x = half width + offset + index * spacing, so record selectValue lands at the centre
        // once mOffset equals -selectValue * lineSpaceWidth.
        for (int i = 0; i < valueList.size(); i++) {
            int xt = (int) (startX + mOffset + i * lineSpaceWidth);
            LineChartValue chartValue = valueList.get(i);
            chartValue.getPoint().set(xt, chartValue.getPoint().y);
        }
        setDisplayValueList();
        if (chartType == TYPE_LINE) {
            for (int a = 0; a < valueList.size(); a++) {
                // Segments are drawn from each visible point to both of its neighbours, so a
                // segment that runs to an off-screen record still reaches the edge.
                if (valueList.get(a).getPoint().x >= 0 && valueList.get(a).getPoint().x <= viewWidth) {
                    onDrawLine(canvas, a);
                }
            }
        }
        for (int p = 0; p < valueList.size(); p++) {
            if (valueList.get(p).getPoint().x >= 0 && valueList.get(p).getPoint().x <= viewWidth) {
                drawChart(canvas, p);
                drawBottomText(canvas, p);
            }
        }
    }

    private void drawNoData(Canvas canvas) {
        // The message is centred in the area above the band.
        canvas.drawText(getResources().getString(R.string.meiyoufaxianshuju), viewWidth / 2f, (viewHeight - bottomHeight) / 2f, noDataPaint);
    }

    /**
     * Walks left from the selection until a record lies left of the view, then walks right until
     * one lies past its width, so the map holds the on-screen run around the selection. The
     * selected record is added even when it is off-screen itself.
     */
    private void setDisplayValueList() {
        displayValueList.clear();
        for (int i = selectValue; i >= 0; i--) {
            LineChartValue chartValue = valueList.get(i);
            if (chartValue != null) {
                if (chartValue.getPoint().x < 0) {
                    break;
                }
                displayValueList.put(i, chartValue);
            }
        }
        displayValueList.put(selectValue, valueList.get(selectValue));
        for (int i = selectValue; i < valueList.size(); i++) {
            LineChartValue chartValue = valueList.get(i);
            if (chartValue != null) {
                if (chartValue.getPoint().x > viewWidth) {
                    break;
                }
                displayValueList.put(i, chartValue);
            }
        }
    }


    /**
     * Height of the date band; it holds dp until init converts it to pixels.
     */
    private float bottomHeight = 24f;

    /**
     * 底部背景颜色
     */
    private int bottomBgColor = Color.GRAY;

    /**
     * 底部文字颜色
     */
    private int bottomTextColor = Color.WHITE;

    /**
     * 底部选中文字颜色
     */
    private int bottomTextSelectColor = Color.parseColor("#3F51B5");

    /**
     * 底部文字大小
     */
    private float bottomTextSize = 12f;

    private TextPaint noDataPaint;

    private Paint bottomPaint;

    private Paint bottomTextPaint;

    /**
     * Rebuilt on each draw by drawBottomBg, and null before the first draw.
     */
    private RectF bottomRectF;

    /**
     * 绘制底部矩形框
     *
     * @param canvas
     */
    private void drawBottomBg(Canvas canvas) {
        bottomRectF = new RectF(0, viewHeight - bottomHeight, viewWidth, viewHeight);
        canvas.drawRect(bottomRectF, bottomPaint);
    }

    /**
     * 绘制底部文字
     *
     * @param canvas
     */
    private void drawBottomText(Canvas canvas, int position) {
        Paint.FontMetricsInt metricsInt = bottomTextPaint.getFontMetricsInt();
        // Centres the text vertically in the band. With a band from 376 to 400 and font metrics of
        // top -12 and bottom 3, the baseline is (400 + 376 - 3 + 12) / 2 = 392.5.
        float baseLineY = (bottomRectF.bottom + bottomRectF.top - metricsInt.bottom - metricsInt.top) / 2f;
        if (position == selectValue) {
            bottomTextPaint.setColor(bottomTextSelectColor);
        } else {
            bottomTextPaint.setColor(bottomTextColor);
        }
        float x = valueList.get(position).getPoint().x;
        String value = valueList.get(position).getUserCodes().getFatData().getDate();
        // In the day view the first five characters of the date are dropped, and other periods
        // show the date as stored. A date shorter than five characters throws here.
        canvas.drawText(dateType == DateType.TYPE_DAY ? value.substring(5, value.length()) : value, x, baseLineY, bottomTextPaint);
    }


    private float mTextSize = 14f;

    private int mTextColor = 1;

    private float lineWidth = 1.0f;

    private int lineColor = Color.WHITE;


    /**
     * Half the width of a bar. It holds dp until init converts it, and setValueList later replaces
     * it with a value measured from a label.
     */
    private float barChartWidth = 20f;

    private float lineSpaceWidth = 25f;

    private int barColor = Color.LTGRAY;

    private int barSelectColor = Color.WHITE;

    /**
     * Field initializers run in text order, so this copies the default of bottomTextSelectColor,
     * and the two fields below copy the default lineColor. Colours set later from XML are not
     * carried over to them.
     */
    private int pointCenterColor = bottomTextSelectColor;

    private int pointStrokeColor = lineColor;

    private int pointSelectCenterColor = pointStrokeColor;

    private int pointSelectStrokeColor = Color.parseColor("#50FFFFFF");

    /**
     * Radius of an unselected point, in pixels and not converted from dp. The coloured centre is 2
     * px smaller, which leaves a ring.
     */
    private float pointWidth = 8f;

    private float pointSelectWidth = 14f;

    /**
     * Height of the notch under a selected bar, converted from dp in init; it is also used as half
     * of the notch's base width.
     */
    private float triangleHeight = 5f;

    private Paint chartPaint;


    /**
     * Turns the stored height into a screen y measured down from the band's top edge. Both the
     * centred record and the record under a finger get the selected look and the value label.
     */
    private void drawChart(Canvas canvas, int position) {
        float x = valueList.get(position).getPoint().x;
        float y = valueList.get(position).getPoint().y;
        float newY = viewHeight - bottomHeight - y;
        if (chartType == TYPE_LINE) {
            if (position == selectValue || position == clickValue) {
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setColor(pointSelectStrokeColor);
                // The selected point is a translucent 14 px disc with an 8 px centre.
                canvas.drawCircle(x, newY, pointSelectWidth, chartPaint);
                chartPaint.setColor(pointSelectCenterColor);
                canvas.drawCircle(x, newY, pointSelectWidth - 6, chartPaint);
                drawValue(canvas, x, position, newY);
            } else {
                chartPaint.setColor(pointStrokeColor);
                chartPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, newY, pointWidth, chartPaint);
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setColor(pointCenterColor);
                canvas.drawCircle(x, newY, pointWidth - 2, chartPaint);
            }

        }
        if (chartType == TYPE_BAR) {
            if (position == selectValue || position == clickValue) {
                chartPaint.setColor(barSelectColor);
                // The bar runs from the point down to the band's top edge and is 2 * barChartWidth
                // wide.
                canvas.drawRect(x - barChartWidth, newY, x + barChartWidth, viewHeight - bottomHeight, chartPaint);
                // A small triangle in the band colour, with its base on the band and its tip
                // triangleHeight up into the bar.
                Path path = new Path();
                path.moveTo(x, viewHeight - bottomHeight - triangleHeight);
                path.lineTo(x - triangleHeight, viewHeight - bottomHeight);
                path.lineTo(x + triangleHeight, viewHeight - bottomHeight);
                path.close();
                canvas.drawPath(path, bottomPaint);
                drawValue(canvas, x, position, newY);
            } else {
                chartPaint.setColor(barColor);
                canvas.drawRect(x - barChartWidth, newY, x + barChartWidth, viewHeight - bottomHeight, chartPaint);
            }

        }
    }


    /**
     * 选中条目上面需要绘制出数值大小的区域高度
     */
    private float valueRectFHeight = 30f;

    /**
     * 选中条目字体大小
     */
    private float selectTextSize = 12f;

    /**
     * 选中条目字体颜色
     */
    private int selectTextColor = Color.BLACK;

    private Paint selectTextPaint;

    /**
     * Places a label box valueRectFHeight tall at the point and writes the formatted value centred
     * in it. In line mode the box sits above the point, or below it if it would pass the top of
     * the view. In bar mode it sits inside the bar below the bar's top, or above it if it would
     * reach the band.
     */
    private void drawValue(Canvas canvas, float x, int position, float y) {
        float top;
        float bottom;
        if (chartType != TYPE_BAR) {
            if ((y - valueRectFHeight) < 0) {
                top = y;
                bottom = y + valueRectFHeight;
            } else {
                top = y - valueRectFHeight;
                bottom = y;
            }
            selectTextPaint.setColor(lineColor);
        } else {
            selectTextPaint.setColor(selectTextColor);
            if ((y + valueRectFHeight) > (viewHeight - bottomHeight)) {
                top = y - valueRectFHeight;
                bottom = y;
            } else {
                top = y;
                bottom = y + valueRectFHeight;
            }
        }
        Paint.FontMetricsInt metricsInt = selectTextPaint.getFontMetricsInt();
        // Same vertical centring as the date labels, using this paint's metrics.
        float baseLineY = (top + bottom - metricsInt.bottom - metricsInt.top) / 2f;
        UserCodes userCodes = valueList.get(position).getUserCodes();
        switch (valueType) {
            case ValueType.VALUE_TYPE_WEIGHT:
                String weightStr = DataUtils.getWeightStr(userCodes.getFatData().getWeight(), (byte) unitType, userCodes.getFatData().getDecInfo(), getContext());
                canvas.drawText(weightStr, x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BMI:
                canvas.drawText(String.valueOf(userCodes.getFatData().getBmi()), x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BFR:
                canvas.drawText(userCodes.getFatData().getBfr() + "%", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_ROM:
                canvas.drawText(userCodes.getFatData().getRom() + "%", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_VWC:
                canvas.drawText(userCodes.getFatData().getVwc() + "%", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BM:
                // The bone mass value is multiplied by 10 before formatting, and no decInfo is
                // passed.
                // 骨量不以 st 显示，改用 lb
                int unitType = this.unitType == UNIT_ST ? UNIT_LB : this.unitType;
                String bmStr = DataUtils.getWeightStr(userCodes.getFatData().getBm() * 10, (byte) unitType, null, getContext());
                canvas.drawText(TextUtils.isEmpty(bmStr) ? "" : bmStr, x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BMR:
                canvas.drawText(ParseData.keepDecimal(userCodes.getFatData().getBmr(), 0) + "kcal", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_UVI:
                canvas.drawText(String.valueOf(userCodes.getFatData().getUvi()), x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_SFR:
                canvas.drawText(userCodes.getFatData().getSfr() + "%", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_PP:
                canvas.drawText(userCodes.getFatData().getPp() + "%", x, baseLineY, selectTextPaint);
                break;
            case ValueType.VALUE_TYPE_BODY_AGE:
                canvas.drawText(String.valueOf(userCodes.getFatData().getBodyAge()), x, baseLineY, selectTextPaint);
                break;
        }
    }

    /**
     * Draws from the given point to the previous and the next record, so the first and last
     * records have only one segment. Both ends use stored heights flipped below the band's top
     * edge.
     */
    private void onDrawLine(Canvas canvas, int position) {
        chartPaint.setColor(lineColor);
        Point currentPoint = valueList.get(position).getPoint();
        if (position != 0) {
            Point lastPoint = valueList.get(position - 1).getPoint();
            canvas.drawLine(lastPoint.x, (viewHeight - bottomHeight) - lastPoint.y, currentPoint.x, (viewHeight - bottomHeight) - currentPoint.y, chartPaint);
        }
        if (position != valueList.size() - 1) {
            Point nextPoint = valueList.get(position + 1).getPoint();
            canvas.drawLine(nextPoint.x, (viewHeight - bottomHeight) - nextPoint.y, currentPoint.x, (viewHeight - bottomHeight) - currentPoint.y, chartPaint);
        }
    }


    /**
     * Record under the finger since ACTION_DOWN, or -1 if there is none; drawChart highlights it
     * the same way as the selection.
     */
    private int clickValue = -1;
    /**
     * Press-time coordinates of that record: x on screen, and y as a height above the band, which
     * is what valueContainsPoint expects.
     */
    private int clickValueX;
    private int clickValueY;


    /**
     * 点击数值后的回调
     * 滑动后的回调
     */
    public interface OnValueChangeListener {
        /**
         * Called with the pressed record's index on a release that lands on that record.
         */
        void onValueClick(int position);

        /**
         * Called with the selection after every drag step, fling step and snap, and after
         * setValueList, so the same index can repeat.
         */
        void onValueChange(int position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive mMove, which lowers mOffset and slides the
                // records left.
                mMove = mLastX - x;
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                clickValue = getClickValue(x, y);
                if (clickValue != -1) {
                    // getClickValue only returns keys whose entry is non-null, so this lookup
                    // always finds a record.
                    Point value = displayValueList.get(clickValue).getPoint();
                    clickValueX = value.x;
                    clickValueY = value.y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release counts as a click only if it lands in the hit area of the pressed
                // record's press-time position; moving away turns the gesture into a scroll.
                if (clickValue != -1 && valueContainsPoint(clickValueX, clickValueY, x, y)) {
                    if (mListener != null) {
                        mListener.onValueClick(clickValue);
                    }
                    // Outside the day view the click is reported, but the selection stays where it
                    // was.
                    if (preDateType == DateType.TYPE_DAY) {
                        countMoveEnd(clickValue);
                    }
                } else {
                    // Snapping first resets mLastX to 0, which matches the fling's start x of 0,
                    // so computeScroll measures the first fling step correctly.
                    countMoveEnd(-1);
                    countVelocityTracker();
                }
                // Clearing the press removes its highlight at the next draw.
                clickValue = -1;
                return false;
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd(-1);
                countVelocityTracker();
                clickValue = -1;
                return false;
            default:
                break;
        }
        mLastX = x;
        return true;
    }


    /**
     * 数据点点击扩展区域大小
     */
    private float lineClickSpace = 10f;

    /**
     * Hit test against one record, where px is a screen x and py is a height above the band. In
     * bar mode, a touch inside the bar from its top down to the view's bottom matches. Otherwise,
     * and also for a bar, a square of lineClickSpace around the point matches: for a point 100 px
     * above a band top of 352 and a space of 10, y must lie between 242 and 262.
     */
    public boolean valueContainsPoint(int px, int py, int x, int y) {
        int ny = ((int) (viewHeight - bottomHeight - py));
        if (chartType == TYPE_BAR) {
            if (x <= px + barChartWidth && x >= px - barChartWidth && y <= viewHeight && y >= ny) {
                return true;
            }
        }
        return x <= px + lineClickSpace && x >= px - lineClickSpace &&
                y <= ny + lineClickSpace && y >= ny - lineClickSpace;
    }

    /**
     * Applies the same test as valueContainsPoint to displayValueList. Keys are visited in
     * ascending order and later matches overwrite earlier ones, so the highest matching index
     * wins; -1 means no match.
     */
    private int getClickValue(int x, int y) {
        int p = -1;
        if (chartType == TYPE_BAR) {
            for (int i = 0; i < displayValueList.size(); i++) {
                int keyAt = displayValueList.keyAt(i);
                LineChartValue chartValue = displayValueList.get(keyAt);
                if (chartValue != null) {
                    Point point = chartValue.getPoint();
                    int ny = ((int) (viewHeight - bottomHeight - point.y));
                    if (x <= point.x + barChartWidth && x >= point.x - barChartWidth && y <= viewHeight && y >= ny) {
                        p = keyAt;
                    }
                }
            }
        } else {
            for (int i = 0; i < displayValueList.size(); i++) {
                int keyAt = displayValueList.keyAt(i);
                LineChartValue chartValue = displayValueList.get(keyAt);
                if (chartValue != null) {
                    Point point = chartValue.getPoint();
                    int ny = ((int) (viewHeight - bottomHeight - point.y));
                    if (x <= point.x + lineClickSpace && x >= point.x - lineClickSpace &&
                            y <= ny + lineClickSpace && y >= ny - lineClickSpace) {
                        p = keyAt;
                    }
                }
            }
        }
        return p;

    }


    /**
     * 根据抬手时的速度进行惯性滑动
     */
    private void countVelocityTracker() {
        // 1000 asks for pixels per second, the unit minVelocity uses.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > minVelocity) {
            // Starts at x 0 with no bounds. computeScroll applies each change in the scroller's x,
            // and the clamping of mOffset ends the fling at either end.
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * Applies any pending move and clamps to the scroll range. It then takes the given index as
     * the selection, or for -1 the record nearest the centre, and snaps mOffset to it exactly.
     * With spacing 50 and an offset of -130, round(2.6) gives 3 and the offset becomes -150.
     */
    private void countMoveEnd(int clickValue) {
        mOffset -= mMove;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }
        // Reset so the next fling, which starts at x 0, measures its first step from 0.
        mLastX = 0;
        mMove = 0;
        if (clickValue != -1) {
            selectValue = clickValue;
        } else {
            int index = Math.round(Math.abs(mOffset) * 1.0f / lineSpaceWidth);
            selectValue = (int) (minValue + (index * perValue) / (perValue * 1.0f));
        }
        mOffset = ((minValue - selectValue) * 1.0f) / perValue * lineSpaceWidth * perValue;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * Applies one drag or fling step, clamps it and moves the selection to the nearest record
     * without snapping, so the chart follows the finger. Reaching either end also stops a fling;
     * both limits are exact record positions, so no snap is needed there.
     */
    private void changeMoveAndValue() {
        mOffset -= mMove;
        mMove = 0;// applied: countMoveEnd must not apply it again
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            scroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            scroller.forceFinished(true);
        }
        int index = Math.round(Math.abs(mOffset) * 1.0f / lineSpaceWidth);
        selectValue = (int) (minValue + (index * perValue) / (perValue * 1.0f));
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(selectValue);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                countMoveEnd(-1);
            } else {
                int x = scroller.getCurrX();
                // A rightward fling raises the scroller's x, so mMove is negative and the chart
                // moves right, as it would under a finger.
                mMove = (mLastX - x);
                changeMoveAndValue();
                mLastX = x;
            }
        }
    }


    /**
     * Measures that setValueList and drawValue can show. With SOURCE retention the annotation is
     * dropped at compile time and only marks which ints a parameter expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType {
        int VALUE_TYPE_WEIGHT = 0;
        int VALUE_TYPE_BMI = 1;
        int VALUE_TYPE_BFR = 2;
        int VALUE_TYPE_ROM = 3;
        int VALUE_TYPE_VWC = 4;
        int VALUE_TYPE_BM = 5;
        int VALUE_TYPE_BMR = 6;
        int VALUE_TYPE_UVI = 7;
        int VALUE_TYPE_SFR = 8;
        int VALUE_TYPE_PP = 9;
        int VALUE_TYPE_BODY_AGE = 10;
    }


    /**
     * Periods accepted by setValueList. Each one picks a bar width, and TYPE_DAY also trims the
     * date labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {
        int TYPE_DAY = 0;
        int TYPE_WEEK = 1;
        int TYPE_MONTH = 2;
        int TYPE_YEAR = 3;
    }

    /**
     * Declares no members; the unit values are the UNIT_ constants on the view.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnitType {
    }

    /**
     * Declares no members; the chart types are TYPE_LINE and TYPE_BAR on the view.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChartType {
    }

}
