package com.raldaro.telematic.config;

public interface VehicleControlConfig {
    int START_OPEN = 1;
    int START_CLOSE = 2;

    String SUCEESS_01="01";

    String SUCEESS_03="03";

    String SUCEESS_05="05";




}
