/*
 * Click handler that leaves a finished run for the menu: a click plays the click sound, sets a new
 * MenuScreen on the game and asks the ad handler to show ads. The constructor starts the game-over
 * menu button hidden, untouchable and at zero scale, so no click reaches it until something makes
 * it touchable again.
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

/**
 * Click handler for the menu button of the game-over overlay; it works like MenuButtonListener
 * does for the pause overlay.
 */
public class MenuButtonGameOverListener extends ClickListener {
    TheTapGame game;
    GameScreen screen;

    public MenuButtonGameOverListener(GameScreen screen, final TheTapGame game) {
        this.game = game;
        this.screen = screen;
        this.screen.menuBtngameover.setTouchable(Touchable.disabled);
        // The origin is set before the zero scale so the button shrinks toward its centre and
        // grows back out of it.
        this.screen.menuBtngameover.setOrigin(Align.center);
        this.screen.menuBtngameover.addAction(Actions.hide());
        this.screen.menuBtngameover.addAction(Actions.scaleTo(0,0));
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.playClickSound();
        this.game.setScreen(new MenuScreen(this.game));
        this.game.adHandler.showAds(true);
        super.clicked(event, x, y);
    }
}
