/*
 * Displays the activity_recharge layout in a plain AppCompatActivity, with no presenter, data
 * loading or event handling.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.telematic.R;

public class RechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }
}
