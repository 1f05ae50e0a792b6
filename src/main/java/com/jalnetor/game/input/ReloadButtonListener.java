/*
 * Click handler for a reload button: a click plays the click sound and sets a brand-new GameScreen
 * on the game, so score and shapes come from that screen's own start rather than being reset in
 * place. The package-private constructor takes the button to prepare, which lets the game-over
 * subclass reuse this with its own button.
 */
package com.jalnetor.game.input;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.screens.GameScreen;

/**
 * Click handler for the reload button of the pause overlay: a new run from score 0, with new
 * shapes and no overlay.
 */
public class ReloadButtonListener extends ClickListener {
    TheTapGame game;
    GameScreen screen;

    public ReloadButtonListener(GameScreen screen, final TheTapGame game) {
        this(screen, game, screen.reloadBtn);
    }

    ReloadButtonListener(GameScreen screen, final TheTapGame game, ImageButton button) {
        this.game = game;
        this.screen = screen;
        // Untouchable, hidden and shrunk to zero about its centre until an overlay brings it in.
        button.setTouchable(Touchable.disabled);
        button.setOrigin(Align.center);
        button.addAction(Actions.hide());
        button.addAction(Actions.scaleTo(0,0));
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.playClickSound();
        this.game.setScreen(new GameScreen(this.game));
        super.clicked(event, x, y);
    }
}
