package com.example.zhou.livewallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads. A banner's container
 * is kept only until destroyBanner2 releases it.
 */
public class AdsView {
    private static LinearLayout bannerContainer;

    public static void showInterstitial2(Activity activity) {
    }

    public static void showBanner2(LinearLayout container, Activity activity) {
        bannerContainer = container;
    }

    public static void destroyBanner2() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
    }
}
