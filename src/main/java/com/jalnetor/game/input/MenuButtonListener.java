/*
 * Click handler for the game screen's menu button. Construction leaves the button hidden, scaled
 * to zero and untouchable, so other code must reveal it and enable touch before a click can
 * arrive. A completed click plays the screen's click sound, replaces the screen with a new
 * MenuScreen and asks the game's ad handler to show ads.
 */
package com.jalnetor.game.input;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.screens.GameScreen;
import com.jalnetor.game.screens.MenuScreen;

public class MenuButtonListener extends ClickListener {
    TheTapGame game;
    GameScreen screen;

    public MenuButtonListener(GameScreen screen, final TheTapGame game) {
        this.game = game;
        this.screen = screen;
        this.screen.menuBtn.setTouchable(Touchable.disabled);
        // The origin is centred before scaling to zero, so any later scale-up grows the button
        // outward from its middle.
        this.screen.menuBtn.setOrigin(Align.center);
        this.screen.menuBtn.addAction(Actions.hide());
        this.screen.menuBtn.addAction(Actions.scaleTo(0,0));
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Only a release over the button counts, so dragging off it cancels.
        screen.playClickSound();
        this.game.setScreen(new MenuScreen(this.game));
        this.game.adHandler.showAds(true);
        super.clicked(event, x, y);

    }
}
