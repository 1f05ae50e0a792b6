/*
 * Click handler for the pause overlay's resume button. A click plays the click sound, hides the
 * dialog, the big score and its shadow, hides and shrinks the pause platform, and returns all
 * three pause buttons to untouchable, hidden and zero scale. Only after that does it call
 * countDown, so play is not restarted by the click itself.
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
 * Click handler for the resume button of the pause overlay: closes the overlay and starts the
 * countdown after which play goes on.
 */
public class ResumeButtonListener extends ClickListener {
    TheTapGame game;
    GameScreen screen;

    public ResumeButtonListener(GameScreen screen, final TheTapGame game) {
        this.game = game;
        this.screen = screen;
        // The same state the click restores, so this button takes no taps until the pause overlay
        // makes it touchable.
        this.screen.resumeBtn.setTouchable(Touchable.disabled);
        this.screen.resumeBtn.setOrigin(Align.center);
        this.screen.resumeBtn.addAction(Actions.hide());
        this.screen.resumeBtn.addAction(Actions.scaleTo(0,0));
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.playClickSound();
        // Everything pauseScreenAction brought in goes back to how the screen started.
        screen.pauseDialog.hide();
        screen.scoreBig.addAction(Actions.hide());
        screen.scoreBigShadow.addAction(Actions.hide());
        screen.pausePlatform.addAction(Actions.hide());
        screen.pausePlatform.addAction(Actions.scaleTo(0,0));
        // Touchable is disabled before hiding, so a second tap cannot land during the hide.
        for (ImageButton btn : new ImageButton[]{screen.resumeBtn, screen.reloadBtn, screen.menuBtn}) {
            btn.setTouchable(Touchable.disabled);
            btn.addAction(Actions.hide());
            btn.addAction(Actions.scaleTo(0,0));
        }
        screen.countDown();
        super.clicked(event, x, y);
    }
}
