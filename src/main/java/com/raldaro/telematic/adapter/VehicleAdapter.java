/*
 * Feeds a list of vehicle records to an AdapterView, one row per record, showing only the vehicle
 * name. When given a recycled view, a row reuses it; the name TextView is found once and stored in
 * the view's tag.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResVehicleInfo;

import java.util.List;

public class VehicleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResVehicleInfo> resVehicleInfos;

    public VehicleAdapter(Context context, List<ResVehicleInfo> resVehicleInfos) {
        this.resVehicleInfos = resVehicleInfos;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView requests no rows.
        return resVehicleInfos != null ? resVehicleInfos.size() : 0;
    }

    @Override
    public ResVehicleInfo getItem(int i) {
        return resVehicleInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    public List<ResVehicleInfo> getDatas() {
        return resVehicleInfos;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ResVehicleInfo resVehicleInfo = getItem(i);

        final VehicleAdapter.ViewHolder holder;

        // A fresh view gets a holder in its tag. The else branch relies on every view passed back
        // having been made here.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.vehicle_detail_item_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.vehicleName = view.findViewById(R.id.tv_vehicle_name);
            view.setTag(holder);
        } else {
            holder = (VehicleAdapter.ViewHolder) view.getTag();
        }
        holder.vehicleName.setText(resVehicleInfo.getVehicleName());

        return view;
    }

    class ViewHolder {

        TextView vehicleName;
    }
}
