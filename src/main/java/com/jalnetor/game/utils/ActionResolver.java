/*
 * Defines one callback, share, that takes no arguments and returns nothing.
 */
package com.jalnetor.game.utils;

public interface ActionResolver {
    public void share();
}
