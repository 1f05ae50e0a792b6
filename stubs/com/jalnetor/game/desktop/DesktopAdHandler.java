package com.jalnetor.game.desktop;

import com.jalnetor.game.utils.AdHandler;

/**
 * Stand-in for the ad network, which the desktop does not have: it only prints which ad it was
 * asked to show.
 */
public class DesktopAdHandler implements AdHandler {
    @Override
    public void showAds(boolean show) {
        System.out.println("Ads: showAds(" + show + ")");
    }

    @Override
    public void showTappxAds(boolean show) {
        System.out.println("Ads: showTappxAds(" + show + ")");
    }
}
