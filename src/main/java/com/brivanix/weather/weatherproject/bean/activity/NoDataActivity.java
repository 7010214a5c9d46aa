/*
 * Reuses MainActivity as is; onCreate only delegates, so it behaves identically.
 */
package com.brivanix.weather.weatherproject.bean.activity;

import android.os.Bundle;

public class NoDataActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
