/*
 * Works out the promotion start in epoch milliseconds. A positive activation time wins and is
 * saved to shared preferences under the start-window key. Otherwise the value passed to the
 * constructor is used, and failing that the current time is taken and saved, so later reads find a
 * stored start.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.services.apps.driveactivator.activationtime.ActivationTimeProvider;
import com.motorola.services.apps.driveactivator.settings.AndroidSharedPrefsHelper;

public class PromoWindowStartTimeProvider implements Provider<Long> {

    @Inject ActivationTimeProvider activationTimeProvider;
    @Inject SharedPreferences prefs;

    long promoStartWindow;

    @Inject
    PromoWindowStartTimeProvider(@Named("com.motorola.services.apps.driveactivator.drive.promo.startwindow") String promoStartWindow) {
        try {
            this.promoStartWindow = Long.valueOf(promoStartWindow);
        } catch (Exception e) {
            // A null or non-numeric stored value becomes -1, which get treats as no stored start.
            this.promoStartWindow = -1;
        }
    }

    @Override
    public Long get() {
        long promoStartWindow = activationTimeProvider.get();
        // Only a positive activation time counts; zero or negative falls through to the stored
        // value.
        if (promoStartWindow > 0) {
            AndroidSharedPrefsHelper.setConfig(prefs, "com.motorola.services.apps.driveactivator.drive.promo.startwindow",
                    Long.toString(promoStartWindow));
       } else {
            // A stored value of 0 passes this test and is returned as is.
            if (this.promoStartWindow > -1) {
                promoStartWindow = this.promoStartWindow;
            } else {
                promoStartWindow = System.currentTimeMillis();
                AndroidSharedPrefsHelper.setConfig(prefs, "com.motorola.services.apps.driveactivator.drive.promo.startwindow",
                        Long.toString(promoStartWindow));
            }
        }
        return promoStartWindow;
    }
}
