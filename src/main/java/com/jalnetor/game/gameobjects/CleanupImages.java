/*
 * Sets linear min and mag filtering on the texture behind an image, smoothing it when drawn
 * scaled.
 */
package com.jalnetor.game.gameobjects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Applies linear filtering to the texture behind an image.
 */

public class CleanupImages {

    public static void filter(Image img) {
        // Throws ClassCastException unless the image's drawable is a TextureRegionDrawable.
        TextureRegionDrawable drawable = (TextureRegionDrawable) img.getDrawable();
        drawable.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
