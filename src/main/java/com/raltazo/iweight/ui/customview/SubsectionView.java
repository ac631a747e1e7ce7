/*
 * Draws a horizontal bar split into coloured segments, with a dashed divider and value label at
 * each threshold, a text label under each segment, and an optional icon marking where a value
 * falls. Styling comes from XML attributes read once in the constructor into three paints, while
 * thresholds, labels, colours, value, unit and icon come from setters. Thresholds, segment labels
 * and divider labels must be set before the first draw. onMeasure caches the width, height and
 * horizontal padding used by onDraw. Segments share the width equally, so the thresholds affect
 * only where the marker sits inside its segment.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.raltazo.iweight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SubsectionView extends View {

    /**
     * Cached in onMeasure and read by every drawing step.
     */
    private int width,height;

    private float paddingLeft,paddingRight;

    /**
     * Thickness of the segment strokes.
     */
    private float lineHeight;

    /**
     * Gap between neighbouring segments; half of it is taken from each side of a boundary.
     */
    private float padding;

    /**
     * Half the icon's side length: the icon fills a square 2 × iconSize wide, centred on the
     * marker position.
     */
    private float iconSize;

    private float value;

    private float dividerWidth;

    private float textSize;

    private int dividerColor;

    private int textColor;

    /**
     * There are four default colours, indexed by segment, so more than four segment labels need
     * setSubsectionColor.
     */
    private int[] subsectionColor={Color.parseColor("#3d94ff"),Color.parseColor("#9fff52"),Color.parseColor("#00ff06"),Color.parseColor("#eed750")};

    /**
     * Ascending thresholds, one per boundary between segments; with n thresholds, n + 1 segments
     * are expected.
     */
    private float[] subsectionArr;

    private String[] textArr;

    /**
     * One label per threshold, drawn above each divider; each is parsed as a float when
     * showInteger is set.
     */
    private String[] dividerLabelArr;

    private boolean showInteger;

    private String unit;

    private @DrawableRes int iconRes=0;

    /**
     * The last segment spans from the last threshold up to 1.5 times that threshold.
     */
    private static final float MAX_MULTIPLE=1.5f;

    /**
     * Because the multiplier is 0, the first segment always starts at 0.
     */
    private static final float MIN_MULTIPLE=0.0f;

    private Paint subsectionPaint;

    private Paint dividerPaint;

    private Paint textPaint;

    public SubsectionView(Context context) {
        this(context,null);
    }

    public SubsectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SubsectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to a dp or sp default converted for the current screen
        // density.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.SubsectionView);
        lineHeight=typedArray.getDimension(R.styleable.SubsectionView_ssvLineHeight,dp2px(context,4));
        padding=typedArray.getDimension(R.styleable.SubsectionView_ssvPadding,dp2px(context,8));
        dividerWidth=typedArray.getDimension(R.styleable.SubsectionView_ssvDividerWidth,dp2px(context,1));
        textSize = typedArray.getDimension(R.styleable.SubsectionView_ssvTextSize,sp2px(context,14));
        iconSize = typedArray.getDimension(R.styleable.SubsectionView_ssvIconSize,sp2px(context,10));
        dividerColor = typedArray.getColor(R.styleable.SubsectionView_ssvDividerColor,Color.parseColor("#A8E3E6"));
        textColor = typedArray.getColor(R.styleable.SubsectionView_ssvTextColor,Color.parseColor("#A8E3E6"));
        typedArray.recycle();

        init();
    }

    private void init(){
        initDividerPaint();
        initTextPaint();
        initSubsectionPaint();
    }

    private void initDividerPaint(){
        dividerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(dividerColor);
        // Dashes are 12 px drawn, then 10 px skipped.
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{12,10},0));
    }

    private void initTextPaint(){
        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initSubsectionPaint(){
        subsectionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        subsectionPaint.setStyle(Paint.Style.FILL);
        // The stroke width gives the thickness of the segment lines drawn with canvas.drawLine.
        subsectionPaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width=getMeasuredWidth();

        measureHeight(heightMeasureSpec);

        paddingLeft=getPaddingLeft();
        paddingRight=getPaddingRight();
    }

    private void measureHeight(int heightMeasureSpec){
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);

        // An exact spec gives its size; otherwise the height measured by super.onMeasure is used.
        if (heightMode==MeasureSpec.EXACTLY)
            height=heightSize;
        else
            height=getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLine(canvas);
    }

    private void drawLine(Canvas canvas){
        // For example, a width of 400, padding of 20 on each side and 4 segments give a drawWidth
        // of 360 and an averageWidth of 90.
        float drawWidth=width-paddingLeft-paddingRight;

        float minValue = subsectionArr[0]*MIN_MULTIPLE;
        float maxValue = subsectionArr[subsectionArr.length-1]*MAX_MULTIPLE;

        float averageWidth=drawWidth/textArr.length;

        float y=height/2;

        drawDivider(canvas,averageWidth);

        for (int i = 0; i < textArr.length; i++) {

            subsectionPaint.setColor(subsectionColor[i]);

            // Each segment label is centred in its slot. The first and last labels are shifted
            // half a gap outward, toward the segment that reaches the edge.
            float text_x=paddingLeft + i * averageWidth + averageWidth/2;

            //绘制首个叠加区间
            if (i==0){
                // The outer segments run right to the padding edge instead of stopping half a gap
                // short; the general stroke below is still drawn and overlaps this one.
                canvas.drawLine(paddingLeft,y, paddingLeft + averageWidth - (padding/2),y,subsectionPaint);
                text_x -= padding/2;
            }
            //绘制末个叠加区间
            if(i==textArr.length-1){
                canvas.drawLine(padding/2 + (width-paddingRight-averageWidth),y, width-paddingRight,y,subsectionPaint);
                text_x += padding/2;
            }
            //绘制字符串
            drawBottomLabelText(canvas,textArr[i],text_x);

            // With an averageWidth of 90 and a gap of 8, segment 1 runs from 20+90+4=114 to
            // 20+180−4=196.
            canvas.drawLine(paddingLeft + i * averageWidth + padding/2,y, paddingLeft + (i+1) * averageWidth - (padding/2),y,subsectionPaint);

        }

        float x = -1;

        // Values outside the scale pin the marker just inside the left or right edge.
        if (value<=minValue){
            x = paddingLeft + iconSize;
        }else if (value>=maxValue){
            x = width - paddingRight - iconSize;
        }else{
            // For example, with thresholds {18.5, 24, 28} and a value of 26, the index is 2, the
            // range is 24 to 28 and the ratio is 0.5. The marker x is then 20+2×90+45=245.
            int index = getValueIndex(value,subsectionArr);
            if (index!=-1){
                float max,min,ratio;
                if (index==0){
                    max = subsectionArr[index];
                    min = minValue;
                    ratio = (value - min)/(max - min);
                }else if (index==subsectionArr.length){
                    max = maxValue;
                    min = subsectionArr[index-1];
                    ratio = (value - min)/(max - min);
                }else{
                    max = subsectionArr[index];
                    min = subsectionArr[index-1];
                    ratio = (value - min)/(max - min);
                }

                x = (paddingLeft+index*averageWidth) + (averageWidth * ratio);

                // This keeps the whole icon inside the padded area.
                if(x-iconSize<paddingLeft)
                    x=paddingLeft+iconSize;
                if(x+iconSize>width-paddingRight)
                    x=width-paddingRight-iconSize;
            }
        }
        if(iconRes!=0)
            drawIcon(canvas,x);
    }

    /**
     * Returns the array length for values above the last threshold. Otherwise it returns the first
     * index whose threshold is at least the value, which relies on ascending order. For example,
     * {18.5, 24, 28} gives 2 for 26 and 3 for 30.
     */
    private int getValueIndex(float value,float[] subsectionArr){
        int result=-1;
        if (value>subsectionArr[subsectionArr.length-1])
            result=subsectionArr.length;
        else
            for (int i = 0; i < subsectionArr.length; i++) {
                if(value<=subsectionArr[i]){
                    result = i;
                    break;
                }
            }
        return result;
    }

    private void drawDivider(Canvas canvas,float dividerSpacing){
        for (int i = 0; i < subsectionArr.length; i++) {
            // Divider i sits on the boundary after segment i.
            float x = paddingLeft + (i+1)*dividerSpacing;
            Path path=new Path();
            // Each divider spans the middle third of the height.
            path.moveTo(x,height/2-height/6);
            path.lineTo(x,height/2+height/6);
            canvas.drawPath(path,dividerPaint);

            // With showInteger set, each label is rounded to a whole number.
            if(showInteger)
                drawDividerLabelText(canvas,keepDecimal(Float.parseFloat(dividerLabelArr[i]),0),x);
            else
                drawDividerLabelText(canvas,dividerLabelArr[i],x);
        }
    }

    private void drawDividerLabelText(Canvas canvas,String text,float x){
        Paint.FontMetricsInt fontMetricsInt=textPaint.getFontMetricsInt();
        // Centres the text vertically in the band above the divider top, around height/6. The
        // formula places the baseline so that the font's top-to-bottom box is centred.
        float y = (height/ 2 - height / 6)/2 - (fontMetricsInt.bottom - fontMetricsInt.top)/2 - fontMetricsInt.top;

        canvas.drawText(text+unit,x,y,textPaint);
    }

    private void drawBottomLabelText(Canvas canvas,String text,float x){
        Paint.FontMetricsInt fontMetricsInt=textPaint.getFontMetricsInt();
        // The baseline is placed so the label's font box is centred at three quarters of the
        // height.
        float y = height*3/4 - (fontMetricsInt.bottom - fontMetricsInt.top)/2 - fontMetricsInt.top;

        canvas.drawText(text,x,y,textPaint);
    }

    private void drawIcon(Canvas canvas,float x){
        // A position of −1 means no marker position was computed.
        if(x==-1)
            return;
        RectF dst=new RectF();
        dst.top=height/2-iconSize;
        dst.left=x-iconSize;
        dst.right=x+iconSize;
        dst.bottom=height/2+iconSize;
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),iconRes),null,dst,null);
    }

    public void setSubsectionArr(float[] subsectionArr) {
        this.subsectionArr = subsectionArr;
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
    }

    public void setValue(float value){
        this.value=value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIcon(@DrawableRes int res){
        this.iconRes=res;
    }

    public void setShowInteger(boolean showInteger) {
        this.showInteger = showInteger;
    }

    public void setSubsectionColor(int[] subsectionColor) {
        this.subsectionColor = subsectionColor;
    }

    public void setDividerLabelArr(String[] dividerLabelArr) {
        this.dividerLabelArr = dividerLabelArr;
    }

    public int dp2px(Context context,float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public int sp2px(Context context,float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The pattern always keeps at least one integer digit and adds exactly scale decimals.
     * DecimalFormat rounds half-even by default, so (24.5, 0) gives "24" and (3.14159, 2) gives
     * "3.14". Locale.US keeps the decimal separator a dot.
     */
    public static String keepDecimal(float f, int scale){
        StringBuilder pattern=new StringBuilder();
        pattern.append("#####0");
        if(scale>0){
            for (int i=0;i<scale;i++){
                if(i==0)
                    pattern.append(".");
                pattern.append("0");
            }
        }
        DecimalFormat decimal= new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));
        return decimal.format(f);
    }

}
