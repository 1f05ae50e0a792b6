/*
 * Shows one of two shapes for the left or right side, taken from a shape set named in preferences.
 * The constructor reads the keys l1, l2, r1 and r2, which ShopItem writes when a set is chosen,
 * loads the four textures and keeps two drawables per side in parallel arrays. setRandomShape then
 * picks an index and shows the drawable for this instance's side. The answered flag is plain state
 * for callers to set and read.
 */
package com.jalnetor.game.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.utils.Assets;

import java.util.Random;

/**
 * An image showing a random shape for the left or right side, using the shape set selected in the
 * preferences.
 */

public class Shape extends Image {

    private Random r = new Random();
    private Preferences prefs = Gdx.app.getPreferences("cyclone");

    private SpriteDrawable lTriangle, lCircle, rTriangle, rCircle;
    private Array<SpriteDrawable> lShapes, rShapes;

    private boolean answered;
    private boolean left;

    int id;

    public Shape(boolean left) {
        // Defaults apply until ShopItem has stored a selection, and each value becomes a file name
        // under UI/shapes.
        String l1 = prefs.getString("l1", "l0");
        String l2 = prefs.getString("l2", "ll0");
        String r1 = prefs.getString("r1", "r0");
        String r2 = prefs.getString("r2", "rr0");


        lTriangle = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shapes/" + l1 + ".png", Texture.class)));
        lCircle = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shapes/" + l2 + ".png", Texture.class)));
        rTriangle = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shapes/" + r1 + ".png", Texture.class)));
        rCircle = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shapes/" + r2 + ".png", Texture.class)));

        // These textures come from the asset manager, so the filter also applies wherever else the
        // same files are drawn.
        lTriangle.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        lCircle.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rTriangle.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rCircle.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        setSize(200, 200);

        lShapes = new Array<SpriteDrawable>();
        rShapes = new Array<SpriteDrawable>();

        lShapes.addAll(lTriangle, lCircle);
        rShapes.addAll(rTriangle, rCircle);

        this.left = left;

        setRandomShape();
    }

    /**
     * Inclusive on both ends: randInt(0, 1) calls nextInt(2) and returns 0 or 1. A max below min
     * gives a non-positive bound, which nextInt rejects.
     */
    private int randInt(int min, int max) {
        return r.nextInt((max - min) + 1) + min;
    }

    public void setRandomShape() {
        // With two shapes per side, id is 0 or 1. It is kept so getID() can report the pick.
        id = randInt(0, lShapes.size - 1);
        if (left) {
            setDrawable(lShapes.get(id));
        } else {
            setDrawable(rShapes.get(id));
        }
    }

    public int getID() {
        return id;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isLeft() {
        return left;
    }
}
