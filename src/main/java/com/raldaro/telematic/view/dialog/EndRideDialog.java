/*
 * Shows the summary of a finished ride in a dialog that Back and outside touches cannot cancel.
 * onCreateView sets up the window and binds the views. onStart then reads a ResEndRideDetail from
 * the arguments under DETAIL and fills those views, so the views exist before the data arrives.
 * The delete icon is the only way out: its click hands the whole argument bundle to the registered
 * OnBtnClickListener, then dismisses the dialog.
 */
package com.raldaro.telematic.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResEndRideDetail;
import com.raldaro.telematic.utils.TimeDateUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class EndRideDialog extends DialogFragment {


    /**
     * Argument key under which the caller stores a Serializable ResEndRideDetail.
     */
    public static final String DETAIL = "detail";
    private QMUIRadiusImageView ivEndRidePortrait;
    private TextView tvEndRideAllTime;
    private TextView tvEndRideStartTime;
    private TextView tvEndRideEndTime;
    private TextView tvEndRideMill;
    private TextView tvEndRideAverageSpeed;
    private TextView tvEndRideHighSpeed;
    private ImageView ivEndRideDelete;

    /**
     * Read again on every onStart, so it always matches the current arguments.
     */
    private ResEndRideDetail resEndRideDetail;



    /**
     * Optional; when null, the delete click only dismisses.
     */
    private OnBtnClickListener mListener;


    public EndRideDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before content is attached, and that happens only after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable is transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // With both cancel paths turned off, the delete icon is the only way to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.end_ride_dialog, container,
                false);
        ivEndRidePortrait = view.findViewById(R.id.iv_end_ride_portrait);
        tvEndRideAllTime = view.findViewById(R.id.tv_end_ride_all_time);
        tvEndRideStartTime = view.findViewById(R.id.tv_end_ride_start_time);
        tvEndRideEndTime = view.findViewById(R.id.tv_end_ride_end_time);
        tvEndRideMill = view.findViewById(R.id.tv_end_ride_mill);
        tvEndRideAverageSpeed = view.findViewById(R.id.tv_end_ride_average_speed);
        tvEndRideHighSpeed = view.findViewById(R.id.tv_end_ride_high_speed);
        ivEndRideDelete = view.findViewById(R.id.iv_end_ride_delete);

        BtnClickListener btnClickListener = new BtnClickListener();
        ivEndRideDelete.setOnClickListener(btnClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }

        // A missing key gives null, and the views keep the text from the layout.
        resEndRideDetail = (ResEndRideDetail) bundle.getSerializable(DETAIL);

        if (resEndRideDetail != null) {
            // The same placeholder resource is passed for both drawable arguments.
            GlideClient.loadImg(getActivity(),resEndRideDetail.getIcon(),ivEndRidePortrait,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
            // getRouteTime is passed as a count of seconds to the duration formatter.
            String allTime = TimeDateUtil.secondToTime(resEndRideDetail.getRouteTime());
            tvEndRideAllTime.setText(allTime);
            tvEndRideStartTime.setText(resEndRideDetail.getStartCtTime());
            tvEndRideEndTime.setText(resEndRideDetail.getEndCtTime());
            // The number is turned into text by string concatenation; resetView then chooses
            // between this text and "--".
            String mill = ""+resEndRideDetail.getDistance();
            resetView(tvEndRideMill,mill);
            String aSpeed = ""+resEndRideDetail.getAverageSpeed();
            resetView(tvEndRideAverageSpeed,aSpeed);
           String hSpeed =""+resEndRideDetail.getMaxSpeed();
            resetView(tvEndRideHighSpeed,hSpeed);

        }
    }

    /**
     * Writes content to the view, or "--" when content is null or empty, since TextUtils.isEmpty
     * covers both cases.
     */
    private void resetView(TextView view, String content){
        if(!TextUtils.isEmpty(content)){
            view.setText(content);
        }else {
            view.setText("--");
        }
    }



    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Disabling the view first stops a quick second tap from firing the callback again
            // while the dialog dismisses.
            view.setEnabled(false);

            if (R.id.iv_end_ride_delete == view.getId()) {
                if (mListener!=null){
                    // The listener gets the same Bundle the dialog was created with, so it can
                    // read DETAIL back itself.
                    mListener.delete(getArguments());
                }
            }
            dismiss();
        }
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the delete icon.
     */
    public interface OnBtnClickListener {

        void delete(Bundle b);
    }
}
