/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnetor.game.utils;

public class FBConfig {
}
