// Stand-in for the ad service's AdView (not served by any registry here): an empty banner view
// that can sit in a layout; loading an ad into it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest ad_request) {
    }
}
