package com.jalnetor.game.input;

import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.screens.GameScreen;

/**
 * Click handler for the reload button of the game-over overlay; it works like the pause overlay's.
 */
public class ReloadButtonGameOverListener extends ReloadButtonListener {

    public ReloadButtonGameOverListener(GameScreen screen, final TheTapGame game) {
        super(screen, game, screen.reloadBtngameover);
    }
}
