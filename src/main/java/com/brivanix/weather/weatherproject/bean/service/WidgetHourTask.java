/*
 * Timer task that holds the service and calls its updateWidgetWeatherMessage on each scheduled
 * run, on the timer's thread.
 */
package com.brivanix.weather.weatherproject.bean.service;

import java.util.TimerTask;

class WidgetHourTask extends TimerTask {
    final AIDLService service;

    WidgetHourTask(AIDLService aidlService) {
        this.service = aidlService;
    }

    @Override
    public void run() {
        this.service.updateWidgetWeatherMessage();
    }
}
