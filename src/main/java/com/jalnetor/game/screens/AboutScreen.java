/*
 * Shows a static page of play instructions and credits on a flat grey background. show() builds a
 * fresh stage each time, and hide() disposes it. Pressing BACK or Escape, or touching anywhere,
 * replaces this screen with a new MenuScreen.
 */
package com.jalnetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.utils.Assets;

public class AboutScreen implements Screen {
    private Label instruction;
    private Label creditsHeader;
    private Label instructionHeader;
    private Label creditsBody;
    private TheTapGame game;
    private Stage stage;
    float color;
    private Table container;
    public AboutScreen(TheTapGame game){
        this.game = game;
    }

    @Override
    public void show() {
        // 46/255 in all three channels is the dark grey used by the glClearColor call in render().
        color = 46f/255f;
        // The ExtendViewport keeps at least 700 by 1000 world units visible and extends one axis
        // when the window's aspect ratio differs.
        stage = new Stage(new ExtendViewport(700,1000,game.gameCamera)){
            @Override
            public boolean keyUp(int keyCode) {

                // Escape is handled the same way as BACK.
                if(Input.Keys.BACK == keyCode || Input.Keys.ESCAPE == keyCode){
                    game.setScreen(new MenuScreen(game));
                }

                return super.keyUp(keyCode);
            }
        };


        Gdx.input.setInputProcessor(stage);
        container = new Table();
        // The table fills the whole stage, so its rows are centred in the visible area.
        container.setSize(stage.getWidth(),stage.getHeight());
        Label.LabelStyle header = new Label.LabelStyle(Assets.getScoreFont(), Color.WHITE);
        Label.LabelStyle body = new Label.LabelStyle(Assets.getBestScoreFont(),Color.WHITE);
        instructionHeader = new Label("How To Play",header);
        instruction = new Label("Tap the corresponding shapes on each column. Tapping the shapes simultaneously will give you extra points!",body);
        instruction.setWrap(true);
        creditsHeader = new Label("Credits",header);
        creditsBody = new Label("'UI Quirky 1'\n'Quirky Puzzle Game Menu'\n by Jon Sample\nwww.composer.example\n\n UI sfx from www.kenney.nl\n\n Developed by Studio Nimbus\nsocial.example/studio-nimbus",body);
        container.add(instructionHeader);
        container.row();
        // A wrapping label reports no preferred width of its own, so this fixed 600-unit cell
        // width decides where the instruction text breaks.
        container.add(instruction).width(600f);
        container.row();
        container.add(creditsHeader).padTop(100f);
        container.row();
        container.add(creditsBody);
        stage.addActor(container);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(color,color,color,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if(Gdx.input.justTouched()){
            game.setScreen(new MenuScreen(game));
            // hide() has disposed the stage, so it is neither acted nor drawn again.
            return;
        }
        stage.act();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // false keeps the camera where it is instead of re-centring it on the world.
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
        // The stage is created in show(), so it is released here rather than in dispose().
        stage.dispose();
    }

    @Override
    public void dispose() {

    }
}
