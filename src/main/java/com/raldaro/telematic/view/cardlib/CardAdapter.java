/*
 * Binds each vehicle in the given list to an inflated card, showing its name, model and VIN. The
 * card's three buttons all go to a single CardClickListner. The list is stored by reference, so
 * changes other code makes to it appear after the adapter is notified. The bind button reports no
 * item, the info button reports the VIN, and unbind reports the item and its current adapter
 * position.
 */
package com.raldaro.telematic.view.cardlib;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResVehicleInfo;

import java.util.List;

/**
 * One card per bound vehicle: its name, model and VIN, with bind (another vehicle), info and
 * unbind buttons.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final List<ResVehicleInfo> list;
    private CardClickListner cardClickListner;

    public CardAdapter(List<ResVehicleInfo> list) {
        this.list = list;
    }

    public void setCardClickListner(CardClickListner cardClickListner) {
        this.cardClickListner = cardClickListner;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.me_card_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        final ResVehicleInfo info = list.get(position);
        // An empty or null vehicle name falls back to the default label.
        holder.tvName.setText(TextUtils.isEmpty(info.getVehicleName()) ? "我的爱车" : info.getVehicleName());
        holder.tvModel.setText(info.getCarName());
        // The VIN follows a fixed prefix; a null VIN prints as null.
        holder.tvVin.setText(String.format("车架号：%s", info.getVin()));
        // Listeners are set again on every bind because a recycled holder still carries the
        // previous item's listeners.
        holder.btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListner != null) {
                    // Bind carries no item data: it asks to add another vehicle, whichever card it
                    // is pressed on.
                    cardClickListner.bindVehicle();
                }
            }
        });
        holder.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListner != null) {
                    // info is the item captured at bind time. Each bind replaces this listener, so
                    // it matches what the card is showing.
                    cardClickListner.vehicleInfo(info.getVin());
                }
            }
        });
        holder.btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListner != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays right after items above have moved. It is -1 (NO_POSITION) while
                    // the item is removed or awaiting a fresh layout.
                    cardClickListner.unBindVehicle(info, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvModel;
        final TextView tvVin;
        final View btnBind;
        final View btnInfo;
        final View btnUnbind;

        /**
         * Child views are looked up once per holder, not on every bind.
         */
        CardViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_card_vehicle_name);
            tvModel = itemView.findViewById(R.id.tv_card_car_name);
            tvVin = itemView.findViewById(R.id.tv_card_vin);
            btnBind = itemView.findViewById(R.id.btn_card_bind);
            btnInfo = itemView.findViewById(R.id.btn_card_info);
            btnUnbind = itemView.findViewById(R.id.btn_card_unbind);
        }
    }

    public interface CardClickListner {
        void bindVehicle();

        void unBindVehicle(ResVehicleInfo obj, int position);

        void vehicleInfo(String vin);
    }
}
