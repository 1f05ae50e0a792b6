package com.jalnetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.jalnetor.game.screens.LoadingScreen;
import com.jalnetor.game.utils.ActionResolver;
import com.jalnetor.game.utils.AdHandler;

/**
 * The game itself. The platform launcher hands in its ad and share implementations; every screen
 * shares gameCamera, which GameScreen shakes.
 */
public class TheTapGame extends Game {

    public OrthographicCamera gameCamera;
    public AdHandler adHandler;
    public ActionResolver share;

    public TheTapGame(AdHandler adHandler, ActionResolver share) {
        this.adHandler = adHandler;
        this.share = share;
    }

    @Override
    public void create() {
        gameCamera = new OrthographicCamera();
        setScreen(new LoadingScreen(this));
    }
}
