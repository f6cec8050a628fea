/*
 * Snapshot of six integer status codes, fixed at construction and read through getters only.
 */
package com.raldaro.telematic.model.res;

/**
 * 车辆按钮状态 (/carRealTimeData/getVccButtonStatus)
 */
public class ResButtonStatus {
    //大灯 1开 0关
    private int headLightStatus;
    //氛围灯颜色
    private int ambientLightColor;
    //氛围灯状态 1单色 3全彩 其它关
    private int ambientLightStatus;
    //骑行状态 1骑行中
    private int runingStatus;
    //移动报警 0关 1开 2有报警
    private int alarmStatus;
    //电子围栏 1开启
    private int electronicFenceStatus;

    /**
     * Arguments are stored without checks, so codes outside the listed values reach callers
     * unchanged.
     */
    public ResButtonStatus(int headLightStatus, int ambientLightColor, int ambientLightStatus, int runingStatus, int alarmStatus, int electronicFenceStatus) {
        this.headLightStatus = headLightStatus;
        this.ambientLightColor = ambientLightColor;
        this.ambientLightStatus = ambientLightStatus;
        this.runingStatus = runingStatus;
        this.alarmStatus = alarmStatus;
        this.electronicFenceStatus = electronicFenceStatus;
    }

    public int getHeadLightStatus() {
        return headLightStatus;
    }

    public int getAmbientLightColor() {
        return ambientLightColor;
    }

    public int getAmbientLightStatus() {
        return ambientLightStatus;
    }

    public int getRuningStatus() {
        return runingStatus;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getElectronicFenceStatus() {
        return electronicFenceStatus;
    }
}
