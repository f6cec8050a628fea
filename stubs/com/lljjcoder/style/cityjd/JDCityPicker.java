// Stand-in for the city picker's JDCityPicker (com.lljjcoder.style.cityjd): a dialog listing provinces, then the chosen one's cities, then districts.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class JDCityPicker {

    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is ignored in this stub, so every pick runs province, city and district; the
     * library's picker takes its levels from the config's show type.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Here a plain AlertDialog lists one level at a time and swaps its rows and title after each
     * tap, where the library's JD-style picker shows a tab for each level.
     */
    public void showCityPicker() {
        final ListView list = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择省份")
                .setView(list)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        final JSONObject[] picked = new JSONObject[2];
        fill(adapter, CityPickerView.regions());
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONArray level = picked[0] == null ? CityPickerView.regions()
                    : picked[1] == null ? picked[0].optJSONArray("cities") : picked[1].optJSONArray("districts");
            JSONObject item = level.optJSONObject(position);
            if (picked[1] != null) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(picked[0].optString("name")),
                            new CityBean(picked[1].optString("name")), new DistrictBean(item.optString("name")));
                }
                return;
            }
            picked[picked[0] == null ? 0 : 1] = item;
            dialog.setTitle(picked[1] == null ? "选择城市" : "选择区县");
            fill(adapter, item.optJSONArray(picked[1] == null ? "cities" : "districts"));
        });
        dialog.show();
    }

    private static void fill(ArrayAdapter<String> adapter, JSONArray level) {
        adapter.clear();
        for (int i = 0; i < level.length(); i++) {
            adapter.add(level.optJSONObject(i).optString("name"));
        }
    }
}
