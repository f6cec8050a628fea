/*
 * Shows a list of map search results in a RecyclerView, with one extra footer row after the last
 * result. A position equal to the list size marks the footer. getItemViewType, onCreateViewHolder
 * and onBindViewHolder all follow that rule, and getItemCount adds one row for it. The list given
 * to the constructor is held and changed in place by the add methods, which then refresh the whole
 * view. Row taps are passed to the listener set through setOnItemClickListener.
 */
package com.raldaro.telematic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int NORMAL = 0; // 正常显示的item
    public static final int BOTTOM = 1; // 尾部item

    private List<PoiItem> poiItems;
    private Context mContext;

    public PoiAdapter(Context context, List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.mContext = context;
    }

    // 设置有两种item
    @Override
    public int getItemViewType(int position) {
        // With three results, positions 0 to 2 are result rows and position 3 is the footer.
        if (position == poiItems.size()) {
            return BOTTOM;
        } else {
            return NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 加载 ITEM的视图
        if (viewType == BOTTOM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_bottom_layout, parent, false);
            return new BottomViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_layout, parent, false);
            return new PoiViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only result rows get text; the footer keeps its inflated layout as is. The subtitle
        // joins the city name and getAdName with a "-".
        if (!(holder instanceof BottomViewHolder)) {
            PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
            PoiItem poiItem = poiItems.get(position);
            poiViewHolder.tv_poi_title.setText(poiItem.getTitle());
            poiViewHolder.tv_poi_content.setText(String.format("%s-%s",poiItem.getCityName(),poiItem.getAdName()));
        }
        // Footer rows get the listener too, so it can receive a position equal to the list size
        // and must check for it before indexing the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * A null list gives zero rows, not even the footer. Any non-null list, even an empty one,
     * gives at least the footer row.
     */
    @Override
    public int getItemCount() {
        // 每次多一个，因为底部多一个item
        return poiItems != null?poiItems.size()+1:0;
    }

    //新添属性，和初始数据
    public void addDatas(List<PoiItem> list) {
        // The contents are replaced in place, so the list object given to the constructor is the
        // one that changes. If that list is null, this method and both addMore methods do nothing.
        if (poiItems != null) {
            this.poiItems.clear();
            this.poiItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<PoiItem> getDatas(){
        return this.poiItems;
    }

    /**
     * Each add refreshes every row through notifyDataSetChanged, not just the new ones.
     */
    public void addMoreData(PoiItem poiItem){
        if (poiItems != null) {
            this.poiItems.add(poiItem);
            notifyDataSetChanged();
        }
    }
    public void addMoreDatas(List<PoiItem> list){
        if (poiItems != null) {
            this.poiItems.addAll(list);
            notifyDataSetChanged();
        }
    }


    //尾部item
    static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);

        }
    }


    //普通item
    static class PoiViewHolder  extends RecyclerView.ViewHolder {


        private TextView tv_poi_title;
        private TextView tv_poi_content;
        public PoiViewHolder(View itemView) {
            super(itemView);
            tv_poi_title = itemView.findViewById(R.id.tv_poi_title);
            tv_poi_content = itemView.findViewById(R.id.tv_poi_content);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
