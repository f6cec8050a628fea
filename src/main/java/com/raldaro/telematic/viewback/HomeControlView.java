/*
 * Callbacks for the vehicle control screen: progress show and hide, plus results for position,
 * current journey, current data, control polling, start, last warning, alarm on and off, lights,
 * atmosphere light and button status. Most actions come as a Success and Failed pair, where
 * success may carry a response bean or value and failure carries nothing.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResAlarm;
import com.raldaro.telematic.model.res.ResButtonStatus;
import com.raldaro.telematic.model.res.ResEndRideDetail;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.model.res.ResPoll;
import com.raldaro.telematic.model.res.ResVehicleDetail;

public interface HomeControlView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    /**
     * Unlike the other callbacks, this one has no Failed counterpart in this interface.
     */
    void getCurrentPositionSuccess(ResLocation location);

    void getCurrentJournetSuccess(ResEndRideDetail bean);

    void getCurrentJournetFailed();

    void getCurrentDataSuccess(ResVehicleDetail bean);

    void getCurrentDataFailed();

    /**
     * Success passes the ResPoll bean together with the powerOFF int.
     */
    void vehicleControlPollSuccess(ResPoll bean, int powerOFF);

    void vehicleControlPollFailed();

    void startSuccess(int status);

    void startFailed();

    void getLastWarnInfoByVinSuccess(ResAlarm bean);

    void getLastWarnInfoByVinFailed();

    void turnOffTheAlarmSuccess();

    void turnOffTheAlarmFailed();

    void turnOnTheAlarmSuccess();

    void turnOnTheAlarmFailed();

    void lightSuccess();

    void lightFailed();

    void atmosphereLightSuccess(String state);

    void atmosphereLightFailed();

    void getVccButtonStatusSuccess(ResButtonStatus bean);

    void getVccButtonStatusFailed();
}
