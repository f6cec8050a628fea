/*
 * Backs an ExpandableListView of vehicle check groups, each holding an optional list of child
 * check items. Group and child rows reuse convertView and keep their views in a holder stored as
 * the view's tag. With isFirst set, every group shows only its progress bar. Otherwise each group
 * shows a coloured status label, plus an expand arrow when it is not flagged and has children.
 * refreshDatas swaps in new data by changing the constructor's list in place.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.annotation.Nullable;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResVehicleCheckChildItem;
import com.raldaro.telematic.model.res.ResVehicleCheckItem;

import java.util.List;

public class ExpandListAdapter extends BaseExpandableListAdapter {
    private List<ResVehicleCheckItem> groupList;

    private Context mContext;


    /**
     * When true, each group row shows the progress bar and hides the status label and arrow,
     * whatever the item's data.
     */
    private boolean isFirst;


    public ExpandListAdapter(Context context, List<ResVehicleCheckItem> groupList, boolean isFirst){
        this.mContext = context;
        this.groupList = groupList;
        this.isFirst = isFirst;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so the group cannot be expanded into any
        // rows.
        List<ResVehicleCheckChildItem> resVehicleCheckChildItemList = groupList.get(groupPosition).getResVehicleCheckChildItemList();
        if(resVehicleCheckChildItemList != null){
            return resVehicleCheckChildItemList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, so the child list is non-null whenever
        // this runs.
        return groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a group's id changes whenever the list is reordered or
        // refreshed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder = null;
        // A new row is inflated and its views cached in a holder tag. A recycled row takes its
        // holder from the tag, so every field set below must be set on each call.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group,parent,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.ivIcon = convertView.findViewById(R.id.iv_vehicle_check_icon);
            groupViewHolder.pbFirst = convertView.findViewById(R.id.pb_vehicle_check_exception);
            groupViewHolder.tvTitle = convertView.findViewById(R.id.tv_vehicle_check_title);
            groupViewHolder.tvContent = convertView.findViewById(R.id.tv_vehicle_check_content);
            groupViewHolder.ivGroupDown = convertView.findViewById(R.id.iv_vehicle_check_exception);

            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.ivIcon.setImageResource(groupList.get(groupPosition).getLeftIcon());
        groupViewHolder.tvTitle.setText(groupList.get(groupPosition).getTitle());

        if(isFirst){
            groupViewHolder.tvContent.setVisibility(View.INVISIBLE);
            groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);
            groupViewHolder.pbFirst.setVisibility(View.VISIBLE);
        }else{
            groupViewHolder.tvContent.setVisibility(View.VISIBLE);
            groupViewHolder.ivGroupDown.setVisibility(View.VISIBLE);
            groupViewHolder.pbFirst.setVisibility(View.INVISIBLE);
            // A true isException shows the first label in the first colour and hides the arrow. A
            // false value shows the second label in the second colour.
            if(groupList.get(groupPosition).isException()){
                groupViewHolder.tvContent.setText("正常");
                groupViewHolder.tvContent.setTextColor(Color.parseColor("#4AC088"));
                groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);
            }else{
                groupViewHolder.tvContent.setText("异常");
                groupViewHolder.tvContent.setTextColor(Color.parseColor("#FF4139"));

                List<ResVehicleCheckChildItem> resVehicleCheckChildItemList = groupList.get(groupPosition).getResVehicleCheckChildItemList();
                // The arrow shows only when there are children to expand into; a null or empty
                // child list hides it.
                if(resVehicleCheckChildItemList != null && resVehicleCheckChildItemList.size() > 0){
                    groupViewHolder.ivGroupDown.setVisibility(View.VISIBLE);
                }else{
                    groupViewHolder.ivGroupDown.setVisibility(View.INVISIBLE);
                }


            }
        }

        // The arrow image follows the expanded state even when the arrow is invisible, so it is
        // correct once it becomes visible.
        if(isExpanded){
            groupViewHolder.ivGroupDown.setImageResource(R.mipmap.exception_up);

        }else{
            groupViewHolder.ivGroupDown.setImageResource(R.mipmap.exception_down);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, @Nullable View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child,parent,false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvTitle = convertView.findViewById(R.id.tv_vehicle_check_child_title);
            childViewHolder.ivChildDown = convertView.findViewById(R.id.iv_vehicle_check_child_exception);

            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.tvTitle.setText(groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition).getTitle());

        // A true isException on a child shows the normal icon, and false shows red_exception.
        if(groupList.get(groupPosition).getResVehicleCheckChildItemList().get(childPosition).isException()){
            childViewHolder.ivChildDown.setImageResource(R.mipmap.normal);

        }else{
            childViewHolder.ivChildDown.setImageResource(R.mipmap.red_exception);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void refreshDatas(List<ResVehicleCheckItem> list){
        // Clears and refills the list held since construction, so the caller's list changes too,
        // then redraws all groups. With a null list nothing happens.
        if(this.groupList != null){
            this.groupList.clear();
            this.groupList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
