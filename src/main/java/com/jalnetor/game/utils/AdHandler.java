/*
 * Defines two ad calls, each taking a show flag; ShopScreen picks one at random.
 */
package com.jalnetor.game.utils;

public interface AdHandler {
    public void showAds(boolean show);

    public void showTappxAds(boolean show);
}
