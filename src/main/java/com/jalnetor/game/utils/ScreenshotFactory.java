package com.jalnetor.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Saves what is on screen as a PNG in local storage, where the platform's share picks it up.
 */
public class ScreenshotFactory {

    public static final String FILE_NAME = "screenshot.png";

    public static void saveScreenshot() {
        int w = Gdx.graphics.getBackBufferWidth();
        int h = Gdx.graphics.getBackBufferHeight();
        // Flipped, since the frame buffer's first row is the bottom of the screen.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
        // The frame buffer's alpha is not meant to be seen, so the picture is made opaque.
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 255;
        }
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        PixmapIO.writePNG(Gdx.files.local(FILE_NAME), pixmap);
        pixmap.dispose();
    }
}
