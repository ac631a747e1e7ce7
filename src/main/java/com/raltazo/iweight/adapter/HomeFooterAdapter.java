/*
 * Drives an expandable list with two kinds of group row: a list group whose children are
 * measurement items, and a history group showing the latest weight and a curve of past weights.
 * Each group's type field picks its row kind through getGroupItemViewType, and both the create and
 * bind callbacks switch on it: 0 means the list layout and 1 means the history layout. The context
 * and zanwu fields are set while a group holder is created and are read later when children are
 * bound. Taps on history rows and on child rows go to the OnGroupClickListener.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.ui.customview.HistoryCurveView;
import com.raltazo.iweight.ui.widget.ExpandableItemIndicator;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class HomeFooterAdapter extends AbstractExpandableItemAdapter {
    /**
     * Resource text read once, on the first group holder creation. A child value equal to it is
     * shown without its unit.
     */
    private String zanwu;
    /**
     * Callbacks for a tapped child item of the first group and for a tap anywhere on a history
     * group row.
     */
    public interface OnGroupClickListener {
        void onListChildItemClick(ChildItem childItem);

        void onRecordListener();
    }

    /**
     * Gives short access to the expand state flag constants it inherits from
     * ExpandableItemConstants.
     */
    private interface Expandable extends ExpandableItemConstants {
    }

    /**
     * Taken from the parent only when a group holder is created, so child binding relies on a
     * group holder having been created first.
     */
    private Context context;
    private List<GroupItem> groupItems;
    private OnGroupClickListener listener;
    /**
     * When true, the list group cannot expand and shows neither its time nor its indicator.
     */
    private boolean isVisitor;

    public HomeFooterAdapter(List<GroupItem> groupItem, boolean isVisitor, OnGroupClickListener listener) {
        this.groupItems = groupItem;
        // Group ids come from GroupItem.id and child ids from ChildItem.getId. RecyclerView uses
        // them to identify rows across updates.
        setHasStableIds(true);
        this.isVisitor = isVisitor;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null child list counts as zero children, so the group still shows and simply has
        // nothing to expand.
        List<ChildItem> childrenItem = groupItems.get(groupPosition).childrenItem;
        if (childrenItem == null) {
            return 0;
        } else {
            return childrenItem.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupItems.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).childrenItem.get(childPosition).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (zanwu == null && context != null) {
            zanwu = context.getString(R.string.zanwu);
        }

        // viewType is the group's type from getGroupItemViewType. Any value other than 0 or 1
        // throws here, and again in onBindGroupViewHolder.
        switch (viewType) {
            case 0:
                return new FooterListHolder(LayoutInflater.from(context).inflate(R.layout.item_home_footer_group_list, parent, false));
            case 1:
                return new FooterHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_home_footer_group_history, parent, false));
            default:
                throw new IllegalStateException("Unknown group type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_footer_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        switch (viewType) {
            case 0:
                // 最新的测量数据
                FooterListHolder footerListHolder = (FooterListHolder) holder;
                if (isVisitor) {
                    // 游客
                    footerListHolder.ivExpandable.setVisibility(View.GONE);
                    footerListHolder.tvParamsTime.setVisibility(View.GONE);
                } else {
                    // A list group with no children keeps its indicator hidden and returns before
                    // the time and expand state are set.
                    if (groupItems.get(groupPosition).childrenItem.size() <= 0) {
                        footerListHolder.ivExpandable.setVisibility(View.GONE);
                        return;
                    } else {
                        footerListHolder.ivExpandable.setVisibility(View.VISIBLE);
                    }
                    // 设置 日期
                    DataUtils.setTvWeightTime(context, groupItems.get(groupPosition).date,
                            groupItems.get(groupPosition).time, footerListHolder.tvParamsTime);

                    // 设置图标 扩张
                    final int expandState = footerListHolder.getExpandStateFlags();
                    // The indicator is updated only when the library marks the state as updated.
                    // It animates only when the expanded state itself changed, so a plain rebind
                    // of an expanded group sets it without animation.
                    if ((expandState & Expandable.STATE_FLAG_IS_UPDATED) != 0) {
                        final boolean isExpanded;
                        final boolean animateIndicator = ((expandState & Expandable.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0);

                        isExpanded = (expandState & Expandable.STATE_FLAG_IS_EXPANDED) != 0;

                        footerListHolder.ivExpandable.setExpandedState(isExpanded, animateIndicator);
                    }
                }
                break;
            case 1:
                // 历史数据
                FooterHistoryHolder footerHistoryHolder = (FooterHistoryHolder) holder;
                final List<HistoryCurveData> curveDataList = groupItems.get(groupPosition).curveDataList;    // curve data
                byte weightUnit = groupItems.get(groupPosition).unit;   // 单位
                // With no history, the curve is hidden, the time shows the no_wei text and the
                // value is formatted from 0.0f in the group's unit.
                if (curveDataList.size() == 0) {
                    footerHistoryHolder.hcvWeight.setVisibility(View.GONE);
                    footerHistoryHolder.tvFooterTime.setText(R.string.no_wei);
                    footerHistoryHolder.tvFooterValue.setText(DataUtils.getWeightStr(0.0f, weightUnit, null, context));
                } else {
                    // The last list entry is treated as the latest reading. Its date and time fill
                    // the time field and its weight fills the value field.
                    HistoryCurveData curveData = curveDataList.get(curveDataList.size() - 1);
                    // A single point cannot form a curve, so the curve is hidden. With two or more
                    // points the curve runs from the first entry's date to this last one's.
                    if (curveDataList.size() == 1) {
                        footerHistoryHolder.hcvWeight.setVisibility(View.GONE);
                    } else {
                        footerHistoryHolder.hcvWeight.setVisibility(View.VISIBLE);
                        String beginDate = curveDataList.get(0).getDate();
                        String endDate = curveData.getDate();
                        footerHistoryHolder.hcvWeight.setValueList(DataUtils.curveDataToFloatList(curveDataList), beginDate, endDate);
                    }

                    // The date loses its first five characters and the time its last three, so a
                    // time "08:30:15" shows as "08:30". If either string is empty, the time field
                    // keeps whatever text the recycled holder had.
                    if (!TextUtils.isEmpty(curveData.getDate()) && !TextUtils.isEmpty(curveData.getTime())) {
                        footerHistoryHolder.tvFooterTime.setText(curveData.getDate().substring(5)
                                + " " + curveData.getTime().substring(0, curveData.getTime().length() - 3));
                    }

                    // The weight is multiplied by ten before formatting, with the same unit byte
                    // as in the empty case.
                    footerHistoryHolder.tvFooterValue.setText(DataUtils.getWeightStr(curveData.getWeight() * 10, weightUnit, null, context));
                }

                break;
            default:
                throw new IllegalStateException("Unknown group type");
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        ChildHolder childHolder = (ChildHolder) holder;
        // Child items are read without a null check here, unlike getChildCount.
        ChildItem childItem = groupItems.get(groupPosition).childrenItem.get(childPosition);

        childHolder.ivParamsType.setImageResource(childItem.getIcon());
        // The child whose id is 15 shows its state text in the value field and leaves the state
        // field empty. All other children show the state text, plus the value with the unit
        // appended.
        if (childItem.getId() != 15) {
            childHolder.tvParamsState.setText(DataUtils.getDataState(context, childItem));
            String textValue;
            // A value equal to the cached zanwu text is shown alone, so no unit follows it.
            if (TextUtils.equals(childItem.getValue(), zanwu)) {
                textValue = childItem.getValue();
            } else {
                textValue = childItem.getValue() + childItem.getUnit();
            }
            childHolder.tvParamsValue.setText(textValue);
        } else {
            childHolder.tvParamsValue.setText(DataUtils.getDataState(context, childItem));
            childHolder.tvParamsState.setText("");
        }

        childHolder.tvParamsType.setText(childItem.getTitle());

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Only the first group can expand or collapse by touch, and only for a non-visitor when it
        // has at least one child.
        if (groupPosition == 0) {
            if (groupItems.get(groupPosition).childrenItem.size() > 0 && !isVisitor) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // This value is the viewType that the create and bind switches receive.
        return groupItems.get(groupPosition).type;
    }


    /**
     * Holder for the list group row (type 0). ButterKnife.bind fills its fields through the
     * matching binding class.
     */
    class FooterListHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_params_type)
        ImageView ivParamsType;
        @BindView(R.id.tv_params_type)
        TextView tvParamsType;
        @BindView(R.id.tv_params_time)
        TextView tvParamsTime;
        @BindView(R.id.iv_expandable)
        ExpandableItemIndicator ivExpandable;

        FooterListHolder(View header) {
            super(header);
            ButterKnife.bind(this, header);
        }
    }

    /**
     * Holder for the history group row (type 1). A tap anywhere on the row calls onRecordListener
     * when a listener is set.
     */
    class FooterHistoryHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_footer_icon)
        ImageView ivFooterIcon;

        @BindView(R.id.tv_footer_title)
        TextView tvFooterTitle;
        @BindView(R.id.tv_footer_time)
        TextView tvFooterTime;
        @BindView(R.id.tv_footer_value)
        TextView tvFooterValue;
        @BindView(R.id.hcv_weight)
        HistoryCurveView hcvWeight;

        FooterHistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRecordListener();
                    }
                }
            });
        }
    }

    /**
     * Holder for a child row. A tap is mapped back to an item of the first group's child list.
     */
    class ChildHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_params_type)
        ImageView ivParamsType;
        @BindView(R.id.tv_params_type)
        TextView tvParamsType;
        @BindView(R.id.tv_params_value)
        TextView tvParamsValue;
        @BindView(R.id.tv_params_state)
        TextView tvParamsState;

        ChildHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // children follow the first group's row, so shift the adapter position by one
                    int position = getAdapterPosition();
                    --position;
                    Log.i("TAG", "onClick: position " + position);
                    List<ChildItem> childrenItem = groupItems.get(0).childrenItem;
                    // The range check drops taps whose shifted position falls outside the first
                    // group's children. For example, NO_POSITION (-1) becomes -2 and is ignored.
                    if (position >= 0 && position < childrenItem.size()) {
                        listener.onListChildItemClick(childrenItem.get(position));
                    }
                }
            });
        }


    }
}
