/*
 * Lists every body type with its picture and label, and highlights the row whose index equals
 * bodyType. The constructor reads both resource arrays once, and each row's position indexes both
 * of them, so the two arrays must list types in the same order.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;

/**
 * 全部体型的图片和名称，用户自己的体型(bodyType，-1 表示没有)用主题色标出。
 */
public class BodyTypeAdapter extends RecyclerView.Adapter<BodyTypeAdapter.BodyTypeHolder> {

    private Context context;
    private int bodyType;
    private String[] bodyTypeStrArr;
    private int[] bodyTypeDrawableIds;

    public BodyTypeAdapter(Context context, int bodyType) {
        this.context = context;
        this.bodyType = bodyType;
        bodyTypeStrArr = context.getResources().getStringArray(R.array.share_body_type);
        // report_body_type 与 share_body_type 同一顺序
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.report_body_type);
        bodyTypeDrawableIds = new int[typedArray.length()];
        for (int i = 0; i < bodyTypeDrawableIds.length; i++) {
            // The default of 0 leaves a slot with no image when an array entry is not a resource
            // reference.
            bodyTypeDrawableIds[i] = typedArray.getResourceId(i, 0);
        }
        // Returns the TypedArray to the system; it must not be read after this call.
        typedArray.recycle();
    }

    @Override
    public BodyTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BodyTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_body_type, parent, false));
    }

    @Override
    public void onBindViewHolder(BodyTypeHolder holder, int position) {
        holder.ivBodyType.setImageResource(bodyTypeDrawableIds[position]);
        holder.tvBodyType.setText(bodyTypeStrArr[position]);
        // Only an exact position match is highlighted. A bodyType of -1, or one past the last row,
        // leaves every label black.
        holder.tvBodyType.setTextColor(ContextCompat.getColor(context,
                position == bodyType ? R.color.theme_color : R.color.black));
    }

    @Override
    public int getItemCount() {
        // Takes the shorter array so neither is read past its end: 9 labels and 8 pictures give 8
        // rows.
        return Math.min(bodyTypeStrArr.length, bodyTypeDrawableIds.length);
    }

    class BodyTypeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_body_type)
        ImageView ivBodyType;
        @BindView(R.id.tv_body_type)
        TextView tvBodyType;

        BodyTypeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
