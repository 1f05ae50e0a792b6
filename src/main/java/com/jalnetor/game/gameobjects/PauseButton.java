package com.jalnetor.game.gameobjects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalnetor.game.screens.GameScreen;

public class PauseButton extends ImageButton {

    private GameScreen gameScreen;

    public PauseButton(Drawable up, Drawable down, Drawable checked, final GameScreen gameScreen) {
        super(up, down, checked);

        this.gameScreen = gameScreen;

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each click toggles the running flag, so one button both pauses and resumes.
                // pauseScreenAction runs after the toggle and sees the new value.
                gameScreen.playClickSound();
                gameScreen.running = !gameScreen.running;
                gameScreen.pauseScreenAction();
                gameScreen.getGame().adHandler.showTappxAds(true);
            }
        });


    }


}
