/*
 * Main menu. The constructor takes the menu music and click sound from the already loaded asset
 * manager and starts the looping music unless the saved "mute" flag is set. show() builds a fresh
 * stage with two coloured background halves and a table that holds the about, mute and shop
 * buttons, the title, the play button, the best score and the star count, each sliding in. Play
 * slides everything out and then opens GameScreen. About and shop switch screens at once, and mute
 * stores its state and changes the global volume. hide() disposes the stage.
 */
package com.jalnetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.utils.Assets;
import com.jalnetor.game.utils.Constants;

public class MenuScreen  implements Screen {


    private ImageButton about;
    private Image title;
    private ImageButton playButton;
    private Label highScoreLabel;
    private Label bestScoreLabel;
    private Stage stage;
    private TheTapGame game;
    private Table container;
    private ImageButton mute;
    private ImageButton shop;
    private Image underline;
    private Image star;
    private Label starLabel;
    public static final String TAG = "Menu FB";
    /**
     * Both the preferences and the best score are read when the screen is constructed, so the
     * label shows the best score from that moment.
     */
    public Preferences pref = Gdx.app.getPreferences("cyclone");
    public int bestScorepref = pref.getInteger("best",0);
    private TextButton tButton;
    boolean muted;
    private Array<String> permissionsRead = new Array<>();
    private Array<String> permissionsPublish = new Array<>();

    private boolean autoLoginFinished = false;
    private Music music;
    private Sound click;
    public MenuScreen(TheTapGame game){

        this.game = game;
        // The asset manager hands back the same loaded Music object to every MenuScreen. The
        // isPlaying check below therefore keeps the track from restarting when the player returns
        // from another screen.
        if(music==null){
            music = Assets.assetManager.get("sounds/Quirky-Puzzle-Game-Menu.mp3",Music.class);
        }
        click = Assets.assetManager.get("sounds/switch28.wav",Sound.class);
        muted = pref.getBoolean("mute", false);

        if(!music.isPlaying() && !muted){
            music.setLooping(true);
            music.setVolume(Constants.VOLUME);
            music.play();
        }
    }

    @Override
    public void show() {
        // A fresh stage is built on each show(), because hide() disposes the previous one.
        stage = new Stage(new ExtendViewport(700,1000,game.gameCamera)){
            @Override
            public boolean keyUp(int keyCode) {

                // Escape is handled the same way as BACK; on the menu both quit the app.
                if(Input.Keys.BACK == keyCode || Input.Keys.ESCAPE == keyCode){
                    // BACK or Escape on the menu quits the application.
                    Gdx.app.exit();
                }

                return super.keyUp(keyCode);
            }
        };

        Gdx.input.setInputProcessor(stage);


         Table bgL = new Table();
         Table bgR = new Table();
        // The left and right halves are each half the stage wide. bgR is moved to the midpoint
        // further down.
        bgL.setSize(stage.getWidth()/2,stage.getHeight());
        bgR.setSize(stage.getWidth()/2,stage.getHeight());
        SpriteDrawable white = new SpriteDrawable(new Sprite(Assets.assetManager.get("white.png",Texture.class)));
        SpriteDrawable playDrawableUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menu-play-btn.png",Texture.class)));
        SpriteDrawable playDrawableDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menu-play-btn-d.png",Texture.class)));
        // Setting the filter changes the shared texture held by the asset manager, not just this
        // sprite.
        playDrawableDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        playDrawableUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         playButton = new ImageButton(playDrawableUp,playDrawableDown);
        playButton.addListener(new ClickListener(){
            Runnable openGame = new Runnable() {
                @Override
                public void run() {
                    game.setScreen(new GameScreen(game));
                }
            };
            @Override
            public void clicked(InputEvent event, float x, float y) {
                click.play(Constants.VOLUME);
                // The top-row buttons and the title slide up by 400 units, while the play button,
                // score elements and star row slide down by 400. Each slide takes 0.5 seconds and
                // ends at alpha 0.
                about.addAction(Actions.sequence(Actions.moveBy(0,400,0.5f, Interpolation.swingIn),Actions.alpha(0)));
                mute.addAction(Actions.sequence(Actions.moveBy(0,400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                shop.addAction(Actions.sequence(Actions.moveBy(0,400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                title.addAction(Actions.sequence(Actions.moveBy(0,400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                // Only this sequence runs openGame, so the switch to GameScreen waits for the play
                // button's slide to finish. The other slides have the same length and end together
                // with it.
                playButton.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0),Actions.run(openGame)));
                highScoreLabel.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                bestScoreLabel.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                underline.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                star.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0)));
                starLabel.addAction(Actions.sequence(Actions.moveBy(0,-400,0.5f,Interpolation.swingIn),Actions.alpha(0)));

            }
        });


        // Entry animation: the button turns invisible, jumps down 100 units, turns visible again
        // and swings back up 100 units over 0.5 seconds.
        playButton.addAction(Actions.sequence(Actions.alpha(0),Actions.moveBy(0,-100),Actions.alpha(1),Actions.moveBy(0,100,0.5f,Interpolation.swingOut)));

            bgL.setBackground(white);
            bgR.setBackground(white);
            // The white texture is tinted by each table's colour, giving two differently coloured
            // halves.
            bgL.setColor(Color.valueOf("#566975"));
            bgR.setColor(Color.valueOf("#8d8e81"));
            bgR.setPosition(stage.getWidth()/2f,0);
             container = new Table();
             container.setSize(stage.getWidth(),stage.getHeight());
            Table top = new Table();
            // Up-Buttons
        SpriteDrawable aboutUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/about-btn.png",Texture.class)));
         SpriteDrawable aboutDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/about-btn-pressed.png",Texture.class)));
        SpriteDrawable muteUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/mute.png",Texture.class)));
         SpriteDrawable muteDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/mute-p.png",Texture.class)));
        SpriteDrawable shopUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shop.png",Texture.class)));
        SpriteDrawable shopDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shopd.png",Texture.class)));




        about = new ImageButton(aboutUp,aboutDown);
        // The third drawable is the checked image, so a muted button keeps showing its pressed
        // look.
        mute = new ImageButton(muteUp,muteDown,muteDown);
        shop = new ImageButton(shopUp,shopDown);
        about.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new AboutScreen(game));
                click.play(Constants.VOLUME);
            }
        });

        shop.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new ShopScreen(game));
                click.play(Constants.VOLUME);
            }
        });

        mute.setProgrammaticChangeEvents(true);
        // The checked state mirrors the saved preference. The click listener is added afterwards
        // and reacts only to touches, so this initial state does not run it.
        mute.setChecked(muted);
        mute.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Button's own listener, added in its constructor, has already toggled the checked
                // state, so isChecked() here is the new state.
                pref.putBoolean("mute",mute.isChecked());
                pref.flush();
                // Unmuting restarts the music and restores the volume to 0.5. Muting stops playing
                // music and sets the volume to 0, which the click sounds also read.
                if(!mute.isChecked()){
                    music.play();
                    Constants.VOLUME = 0.5f;
                    music.setVolume(Constants.VOLUME);
                    music.setLooping(true);
                }
                if(music.isPlaying() && mute.isChecked()){
                    music.stop();
                    Constants.VOLUME = 0.0f;
                }

            }
        });


        // The top-row buttons start 300 units higher and swing down into place over 0.5 seconds.
        about.addAction(Actions.sequence(Actions.alpha(0),Actions.moveBy(0,300),Actions.alpha(1),Actions.moveBy(0,-300,0.5f, Interpolation.swingOut)));
        mute.addAction(Actions.sequence(Actions.alpha(0),Actions.moveBy(0,300),Actions.alpha(1),Actions.moveBy(0,-300,0.5f, Interpolation.swingOut)));
        shop.addAction(Actions.sequence(Actions.alpha(0),Actions.moveBy(0,300),Actions.alpha(1),Actions.moveBy(0,-300,0.5f, Interpolation.swingOut)));

            // Mute sits above shop in a nested column on the right, and about sits on the left of
            // the top row.
            Table t = new Table();
            t.add(mute).size(80);
            t.row();
            t.add(shop).size(80).padTop(20);
            top.add(about).size(80).expandX().left().padLeft(20);
            top.add(t).size(80).expandX().right().padRight(20).padTop(80);

        Texture titleTexture = Assets.assetManager.get("title.png",Texture.class);
        titleTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
         title = new Image(titleTexture);
         // The best score is drawn in the larger score font, with the "Best Score" caption beneath
         // it in the smaller font.
         highScoreLabel = new Label(String.valueOf(bestScorepref),new Label.LabelStyle(Assets.getScoreFont(),Color.WHITE));
        highScoreLabel.setAlignment(Align.center);
         bestScoreLabel = new Label("Best Score",new Label.LabelStyle(Assets.getBestScoreFont(),Color.WHITE));
        highScoreLabel.setAlignment(Align.center);
         underline = new Image(Assets.assetManager.get("white.png",Texture.class));

            // The rows stack top to bottom: the top bar, title, play button, score, underline,
            // caption and stars. expand().top() pins the top bar to the top of the screen.
            container.add(top).size(stage.getWidth(),80f).padTop(20).expand().top();
            container.row();
            container.add(title).size(500,200);
            container.row();
            container.add(playButton).size(200,400);
            container.row();
            container.add(highScoreLabel).size(180,100).expandX().center();
            container.row();
            container.add(underline).size(200,5).top();
            container.row();
            container.add(bestScoreLabel).expand().top();
            container.row();
            Table stars = new Table();
            star = new Image(new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/star.png",Texture.class))));
            Label.LabelStyle style = new Label.LabelStyle(Assets.getBestScoreFont(),Color.WHITE);
            // The star count comes from the "stars" preference and defaults to 0.
            starLabel = new Label("" + pref.getInteger("stars",0),style);
            stars.add(star).size(50).padRight(10);
            stars.add(starLabel);
            container.add(stars).expand().top();
         // The backgrounds are added first so they are drawn beneath the menu table.
         stage.addActor(bgL);
         stage.addActor(bgR);
         stage.addActor(container);

        }


    @Override
    public void render(float delta) {
        // This light grey shows only where the two background halves do not cover the view.
        Gdx.gl.glClearColor(0.75f,0.75f,0.75f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        // Play's slide ends by opening the game, and hide() has then disposed the stage.
        if(game.getScreen()!=this) return;
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // The stage is rebuilt in show(), so disposing it here allows the screen to be shown
        // again.
        stage.dispose();
    }

    @Override
    public void dispose() {

    }
}
