// Stand-in for the ad service's MobileAds (not served by any registry here): an ad service is not
// rebuilt, so initialising it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String application_id) {
    }
}
