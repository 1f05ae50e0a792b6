/*
 * Shows a logo while the shared asset manager loads everything Assets.queue() registers, then
 * opens the menu. The constructor builds the logo stage and sets the global Constants.VOLUME from
 * the saved "mute" preference. show() queues the assets. Each render advances loading by one step
 * and switches to a new MenuScreen once loading is complete.
 */
package com.jalnetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.utils.Assets;
import com.jalnetor.game.utils.Constants;

public class LoadingScreen implements Screen {
    public Preferences pref;
    private Stage stage;
    private Texture texture;
    private TheTapGame game;
    float color;
    public LoadingScreen(TheTapGame game){
        pref = Gdx.app.getPreferences("cyclone");
        this.game = game;
        stage = new Stage(new ExtendViewport(700,1000,game.gameCamera));
        texture = new Texture(Gdx.files.internal("cyclone-logo.png"));
        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Image cyclone = new Image(texture);
        cyclone.setSize(400,400);
        // x centres the 400-wide logo, so a 700-wide stage gives 350 - 200 = 150. y puts the
        // logo's bottom edge at mid-height, so the logo sits in the upper half.
        cyclone.setPosition(stage.getWidth()/2f - cyclone.getWidth()/2f,stage.getHeight()/2f);
        stage.addActor(cyclone);
        color = 46f/255f;
        // The volume is set here, before any MenuScreen exists, because the menu reads
        // Constants.VOLUME when it first starts its music.
        boolean muted = pref.getBoolean("mute",false);
        if(muted){
            Constants.VOLUME = 0.0f;
        }else{
            Constants.VOLUME = 0.5f;
        }




    }

    private void update(){
        // Each call loads a slice of the queue and returns true only when every queued asset has
        // finished loading.
        if(Assets.assetManager.update()){
            game.setScreen(new MenuScreen(game));
        }

    }
    @Override
    public void show() {
        // Queuing happens before the first render, so update() always has the queued work to
        // advance.
        queueAssets();

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(color,color,color,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            update();

        // Once update() has opened the menu, hide() has disposed the stage.
        if(game.getScreen()!=this) return;
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width,height,false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        stage.dispose();
        // The stage does not own the logo's texture.
        texture.dispose();
    }

    @Override
    public void dispose() {

    }

    private void queueAssets(){
        Assets.queue();


    }


}
