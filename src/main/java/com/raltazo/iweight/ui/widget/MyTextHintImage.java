/*
 * Builds its two children in code: a weighted text view and a fixed arrow. setTextHint and getText
 * both act on that same text view, so the row also serves as a display of a picked value that
 * callers can read back.
 */
package com.raltazo.iweight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;

/**
 * 可点击的一行：左边显示提示文字(如日期、时间)，右边一个箭头图标。
 */
public class MyTextHintImage extends LinearLayout {

    private TextView tvHint;

    public MyTextHintImage(Context context) {
        this(context, null);
    }

    public MyTextHintImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHint = new TextView(context);
        tvHint.setTextColor(ContextCompat.getColor(context, R.color.black));
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 gives the text all space left after the arrow, so long text cannot
        // push the arrow out.
        addView(tvHint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView ivImage = new ImageView(context);
        ivImage.setImageResource(R.mipmap.ic_arrow_right);
        // The arrow keeps its own size and always sits at the right end.
        addView(ivImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextHint(String hint) {
        tvHint.setText(hint);
    }

    /**
     * Returns "" until a hint has been set, since a new text view's text is empty.
     */
    public String getText() {
        return tvHint.getText().toString();
    }
}
