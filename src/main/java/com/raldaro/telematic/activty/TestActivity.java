/*
 * Shows a single ChargeProgress view and sets it to two fixed values one after the other.
 */
package com.raldaro.telematic.activty;

import android.app.Activity;
import android.os.Bundle;

import com.raldaro.telematic.R;
import com.raldaro.telematic.view.ChargeProgress;

public class TestActivity extends Activity {

    private ChargeProgress chargeProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        chargeProgress = findViewById(R.id.ChargeProgress);
        // Even with a 0 ms delay the first value of 45 is applied later on the main thread, not
        // inside onCreate.
        chargeProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                chargeProgress.setProgress(45);
            }
        },0);
        chargeProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 7000 ms, seven seconds, after onCreate the progress drops from 45 to 25.
                chargeProgress.setProgress(25);
            }
        },7000);

    }
}
