/*
 * Request and result codes for startActivityForResult. 0xA03 and 0x0A03 are the same value, and
 * 0xA10 is 2576, seven above 0xA09.
 */
package com.raldaro.telematic.config;

public interface CodeConfig {
    int REQUEST_BIND=0x0A01;
    int RESULT_BIND=0x0A02;

    int REQUEST_VEHICLE = 0xA03;
    int RESULT_VEHICLE=0x0A04;

    int REQUEST_PERSONAL=0xA05;
    int RESULT_PERSONAL=0x0A06;

    int REQUEST_ALBUM = 0xA07;

    int REQUEST_TAKE_PHOTO = 0xA08;

    int REQUEST_PHOTO_ZOOM = 0xA09;

    int REQUEST_COMMENT = 0xA10;

    int REQUEST_DYNAMIC = 0xA11;

    int REQUEST_LIKES = 0xA12;


}
