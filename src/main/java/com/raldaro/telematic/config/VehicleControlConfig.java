/*
 * Vehicle control constants: 1 and 2 start opening or closing, and the strings are success codes.
 */
package com.raldaro.telematic.config;

public interface VehicleControlConfig {
    int START_OPEN = 1;
    int START_CLOSE = 2;

    String SUCCESS_01="01";

    String SUCCESS_03="03";

    String SUCCESS_05="05";




}
