/*
 * Holds one public mutable static volume value, starting at 0.0f.
 */
package com.jalnetor.game.utils;

public class Constants {

    public static float VOLUME = 0.0f;
}
