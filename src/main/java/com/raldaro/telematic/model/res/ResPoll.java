/*
 * One poll result for three vehicle commands: start, light and atmosphere light. Each command has
 * a result, status and fault-info string, fixed by the constructor and read through getters.
 * Callers examine each group separately, so one command can have a result while the others do not.
 */
package com.raldaro.telematic.model.res;

/**
 * 车辆控制轮询结果 (/vc/vehicleControlPoll): 某项 result 非空表示该指令已有结果
 */
public class ResPoll {
    /**
     * The nine fields form three parallel groups; adding a command means adding fields,
     * constructor parameters and getters in the same order.
     */
    private String startResult;
    private String startStatus;
    private String startFaultInfo;
    private String lightResult;
    private String lightStatus;
    private String lightFaultInfo;
    private String atmosphereLightResult;
    private String atmosphereLightStatus;
    private String atmosphereLightFaultInfo;

    /**
     * Nine Strings in a row: argument position is the only thing binding a value to its field, so
     * passing lightStatus in the lightResult slot compiles without error.
     */
    public ResPoll(String startResult, String startStatus, String startFaultInfo, String lightResult, String lightStatus, String lightFaultInfo, String atmosphereLightResult, String atmosphereLightStatus, String atmosphereLightFaultInfo) {
        this.startResult = startResult;
        this.startStatus = startStatus;
        this.startFaultInfo = startFaultInfo;
        this.lightResult = lightResult;
        this.lightStatus = lightStatus;
        this.lightFaultInfo = lightFaultInfo;
        this.atmosphereLightResult = atmosphereLightResult;
        this.atmosphereLightStatus = atmosphereLightStatus;
        this.atmosphereLightFaultInfo = atmosphereLightFaultInfo;
    }

    public String getStartResult() {
        return startResult;
    }

    public String getStartStatus() {
        return startStatus;
    }

    public String getStartFaultInfo() {
        return startFaultInfo;
    }

    public String getLightResult() {
        return lightResult;
    }

    public String getLightStatus() {
        return lightStatus;
    }

    public String getLightFaultInfo() {
        return lightFaultInfo;
    }

    public String getAtmosphereLightResult() {
        return atmosphereLightResult;
    }

    public String getAtmosphereLightStatus() {
        return atmosphereLightStatus;
    }

    public String getAtmosphereLightFaultInfo() {
        return atmosphereLightFaultInfo;
    }
}
