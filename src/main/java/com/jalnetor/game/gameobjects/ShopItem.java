/*
 * Builds one shop tile: a stack of the shape image, a lock image and a selection marker, above a
 * star icon with the price. All lasting state lives in the preferences store. Clicking the shape
 * writes the keys that Shape reads and returns to the menu. Clicking the lock spends stars, marks
 * the set unlocked and hides the lock. The screen supplies the star display update, the
 * not-enough-stars message and the game used to switch screens.
 */
package com.jalnetor.game.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.jalnetor.game.screens.MenuScreen;
import com.jalnetor.game.screens.ShopScreen;
import com.jalnetor.game.utils.Assets;
import com.jalnetor.game.utils.Constants;

/**
 * Generates a Shop item, contains a shape image and a star image with the cost of the shape, if the
 * item is clicked the shape is drawn in the game.
 */

public class ShopItem extends Table {

    Preferences prefs = Gdx.app.getPreferences("cyclone");
    Image selectedImage;
    private ShopScreen screen;
    boolean locked;
    /**
     * Position of this set in the unlockedShapes string and suffix of its shape file names.
     */
    int index;
    private Sound click;

    public ShopItem(final ShopScreen screen, String name, final int index, boolean locked, final int cost) {
        this.index = index;
        this.screen = screen;
        this.locked = locked;

        final SpriteDrawable drawable = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shop/" + name + ".png", Texture.class)));
        final SpriteDrawable lock = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shop/lock.png", Texture.class)));
        SpriteDrawable selected = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shop/selected.png", Texture.class)));
        click = Assets.assetManager.get("sounds/switch28.wav", Sound.class);

        Image image = new Image(drawable);
        selectedImage = new Image(selected);
        final Image lockImage = new Image(lock);

        Actor input = new Actor();


        // Stack gives every child its full size, one over another, so the later lockImage and
        // selectedImage take clicks before the shape under them whenever they are visible.
        stack(image, lockImage, selectedImage);

        final Table stars = new Table();

        Image star = new Image(new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/star.png", Texture.class))));
        Label.LabelStyle style = new Label.LabelStyle(Assets.getBestScoreFont(), Color.WHITE);
        Label starLabel = new Label(cost + "", style);
        stars.add(star).size(50f).padRight(10);
        stars.add(starLabel);

        row();
        add(stars);

        // Hidden until selected() is called. Hiding runs as an action, so it takes effect on the
        // next act.
        selectedImage.addAction(Actions.hide());

        // An already unlocked item shows neither the lock nor the price.
        if (!locked) {
            lockImage.addAction(Actions.hide());
            stars.addAction(Actions.hide());
        }


        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Each key stores a file name stem built from the index. For index 3, l1 becomes
                // l3, l2 becomes ll3 and r2 becomes rr3, which Shape turns into UI/shapes/l3.png
                // and so on.
                prefs.putString("l1", "l" + index);
                prefs.putString("l2", "ll" + index);
                prefs.putString("r1", "r" + index);
                prefs.putString("r2", "rr" + index);
                prefs.putString("lButton", "l" + index);
                prefs.putString("rButton", "r" + index);
                prefs.putInteger("selected", index);

                // Flush writes the values to persistent storage so the selection survives a
                // restart.
                prefs.flush();

                screen.game.setScreen(new MenuScreen(screen.game));
                click.play(Constants.VOLUME);
            }
        });

        // Once selected() shows it, this marker lies over the shape, so a click only returns to
        // the menu without rewriting the selection.
        selectedImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.game.setScreen(new MenuScreen(screen.game));
                click.play(Constants.VOLUME);
            }
        });

        lockImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The lock sits in the Stack that stack() created, whose parent is this ShopItem,
                // hence two getParent calls.
                ShopItem item = (ShopItem) event.getListenerActor().getParent().getParent();
                click.play(Constants.VOLUME);
                // Example: with 12 stars and a cost of 5, the purchase stores 7 stars and sets the
                // character at index to 1.
                if (prefs.getInteger("stars", 0) >= cost) {
                    // The default string has one character per set, with only set 0 unlocked.
                    String u = prefs.getString("unlockedShapes", "1000000000");
                    String r = replace(u, index, '1');
                    prefs.putString("unlockedShapes", r);
                    int starsN = prefs.getInteger("stars", 0);
                    int starsF = starsN - cost;
                    prefs.putInteger("stars", starsF);
                    prefs.flush();
                    lockImage.addAction(Actions.hide());
                    stars.addAction(Actions.hide());
                    screen.updateStars(starsF);
                    item.locked = false;
                } else {

                    // Nothing is written when the balance is short, and the screen only reports
                    // it.
                    screen.notEnoughStars();
                }
            }
        });

        input.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                ShopItem item = (ShopItem) event.getListenerActor().getParent();

                if (item.locked) {
                    prefs.putString("l1", "l" + index);
                    prefs.putString("l2", "ll" + index);
                    prefs.putString("r1", "r" + index);
                    prefs.putString("r2", "rr" + index);
                    prefs.putString("lButton", "l" + index);
                    prefs.putString("rButton", "r" + index);
                    prefs.putInteger("selected", index);

                    prefs.flush();

                    screen.game.setScreen(new MenuScreen(screen.game));
                    System.out.println("test");
                } else {


                    if (prefs.getInteger("stars", 0) >= cost) {
                        String u = prefs.getString("unlockedShapes", "1000000000");
                        String r = replace(u, index, '1');
                        prefs.putString("unlockedShapes", r);
                        int starsN = prefs.getInteger("stars", 0);
                        int starsF = starsN - cost;
                        prefs.putInteger("stars", starsF);
                        prefs.flush();
                        lockImage.addAction(Actions.hide());
                        stars.addAction(Actions.hide());
                        screen.updateStars(starsF);
                        item.locked = false;
                    } else {

                        screen.notEnoughStars();
                    }
                }
            }
        });
    }

    /**
     * Returns str unchanged when it is null or index falls outside it. Otherwise it copies str
     * with one character swapped, e.g. ("1000000000", 3, '1') gives "1001000000".
     */
    public String replace(String str, int index, char replace) {
        if (str == null || index < 0 || index >= str.length()) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        return String.valueOf(chars);
    }

    /**
     * Only shows the marker, and nothing here hides it again.
     */
    public void selected() {
        selectedImage.addAction(Actions.show());
    }
}
