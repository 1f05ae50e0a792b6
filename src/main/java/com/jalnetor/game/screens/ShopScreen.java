/*
 * Builds the shape shop screen: show creates a stage over a 700 by 1000 ExtendViewport and fills
 * it with a two-tone background, a star count and a grid of ten ShopItem cells. The star count,
 * the selected entry and a per-entry unlock flag string are all read from the "cyclone"
 * preferences. render clears the screen, advances the stage and draws it, and hide disposes the
 * stage. show must run first, since render, resize, updateStars and notEnoughStars all use actors
 * it creates. Back or Escape shows an ad through game.adHandler and switches to MenuScreen.
 */
package com.jalnetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.gameobjects.ShopItem;
import com.jalnetor.game.utils.Assets;

import java.util.Random;

public class ShopScreen implements Screen{

    private Table container;
    private Stage stage;

    Image star;
    Label starLabel;

    private Preferences prefs;

    /**
     * Index of the entry to mark as selected; show reloads it from the "selected" preference,
     * defaulting to 0.
     */
    int selected = 0;

    /**
     * One character per shop entry, ten in all. Only the first is '1', so with no stored value
     * only entry 0 counts as unlocked.
     */
    private String currentDefault = "1000000000";

    public TheTapGame game;

    Random r;

    public ShopScreen(TheTapGame game){
        // This one preferences file holds the "stars", "selected" and "unlockedShapes" keys that
        // show reads.
        prefs = Gdx.app.getPreferences("cyclone");
        this.game = game;
        r = new Random();
    }

    /**
     * Returns a value in the inclusive range [min, max]: randInt(0,1) calls nextInt(2) and yields
     * 0 or 1. If min is greater than max the bound is not positive, and nextInt throws.
     */
    private int randInt(int min, int max) {

        return r.nextInt((max - min) + 1) + min;
    }

    @Override
    public void show() {

        // A fresh stage is built on every show because hide disposes the previous one.
        stage = new Stage(new ExtendViewport(700,1000,game.gameCamera)){
            @Override
            public boolean keyUp(int keyCode) {
                // The back key and Escape are handled alike: one of the two ad calls is
                // picked at random, then the menu is shown.
                if(Input.Keys.BACK == keyCode || Input.Keys.ESCAPE == keyCode){
                    int t = randInt(0,1);
                    System.out.println(t);
                    if(t==0){
                        game.adHandler.showAds(true);
                    }else{
                        game.adHandler.showTappxAds(true);
                    }
                    game.setScreen(new MenuScreen(game));
                }
                return super.keyUp(keyCode);
            }
        };
        Gdx.input.setInputProcessor(stage);

        Table bgL = new Table();
        Table bgR = new Table();

        // The two tables each cover half of the stage width at show time, and bgR is then moved to
        // the midpoint to form the right half.
        bgL.setSize(stage.getWidth()/2,stage.getHeight());
        bgR.setSize(stage.getWidth()/2,stage.getHeight());

        // Both halves share this one white drawable; the setColor calls below tint each table to
        // its own color.
        SpriteDrawable white = new SpriteDrawable(new Sprite(Assets.assetManager.get("white.png",Texture.class)));

        bgL.setBackground(white);
        bgR.setBackground(white);

        bgL.setColor(Color.valueOf("#566975"));
        bgR.setColor(Color.valueOf("#8d8e81"));

        bgR.setPosition(stage.getWidth()/2,0);

        container = new Table();
        container.setSize(stage.getWidth(),stage.getHeight());

        stage.addActor(bgL);
        stage.addActor(bgR);

        Table stars = new Table();
        stars.setBackground(new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shopBG.png",Texture.class))));

        star = new Image(new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/star.png",Texture.class))));

        Label.LabelStyle style = new Label.LabelStyle(Assets.getBestScoreFont(), Color.WHITE);

        // Shows the stored star count, or 0 if none is stored; updateStars later replaces only
        // this text and does not write the preference.
        starLabel = new Label(prefs.getInteger("stars",0)+"",style);

        // expandX with right alignment pushes the star icon against the label, so the pair sits at
        // the right of the row.
        stars.add(star).size(50).padRight(20).expandX().right();
        stars.add(starLabel).padRight(20);
        starLabel.setAlignment(Align.left);

        container.add(stars);
        container.row();

        // Must run before the read below. It pads the stored flags to at least ten characters, so
        // charAt(i) in the item loop stays in range for i from 0 to 9.
        updatePrefs();
        String unlockedShapes = prefs.getString("unlockedShapes",currentDefault);


        Array<String> items = new Array<String>();
        Array<Integer> costs = new Array<Integer>();

        // Parallel arrays in which index i pairs an entry name with its cost, for example entry 1
        // costs 80 and entry 9 costs 210. Their size must not exceed the flag string's length.
        items.add("0");
        costs.add(0);

        items.add("1");
        costs.add(80);

        items.add("2");
        costs.add(100);

        items.add("3");
        costs.add(105);

        items.add("4");
        costs.add(110);

        items.add("5");
        costs.add(120);

        items.add("6");
        costs.add(140);

        items.add("7");
        costs.add(160);

        items.add("8");
        costs.add(180);

        items.add("9");
        costs.add(210);


        Table itemContainer = new Table();


        // Hides the label, jumps it up 300 units, makes it visible and then slides it back down
        // over 0.5 s with a swingOut overshoot. The star icon below gets the identical sequence,
        // so both drop in together.
        starLabel.addAction(
                Actions.sequence(
                        Actions.alpha(0),
                        Actions.moveBy(0,300),
                        Actions.alpha(1),
                        Actions.moveBy(0,-300,0.5f,Interpolation.swingOut)
                )
        );

        star.addAction(
                Actions.sequence(
                        Actions.alpha(0),
                        Actions.moveBy(0,300),
                        Actions.alpha(1),
                        Actions.moveBy(0,-300,0.5f,Interpolation.swingOut)
                )
        );

        // The saved selection is marked only when that entry's flag is '1'; a selected but locked
        // entry is built without it.
        selected = prefs.getInteger("selected",0);

        for(int i=0;i<items.size;i++){
            ShopItem shopItem;
            // A '1' flag builds the item with false as the fourth argument, and any other
            // character builds it with true; the entry cost is passed either way.
            if(unlockedShapes.charAt(i) == '1'){
                shopItem = new ShopItem(this,items.get(i),i,false,costs.get(i));
                if(i==selected)
                    shopItem.selected();
            }else {
                shopItem = new ShopItem(this,items.get(i),i,true,costs.get(i));
            }
            // Starts a new row at indices 0, 3, 6 and 9, giving rows 0–2, 3–5 and 6–8, then a last
            // row holding only entry 9.
            if(i%3==0)
                itemContainer.row();
            itemContainer.add(shopItem).size(200,200).top();
        }

        // The grid gets a fixed 700 by 800 cell, enough for three 200-wide columns, and is pinned
        // to the top.
        container.add(itemContainer).size(700,800).expand().top();

        stage.addActor(container);

    }

    @Override
    public void render(float delta) {
        // Clears to an opaque light grey before the stage draws its own backgrounds over it.
        Gdx.gl.glClearColor(0.75f, 0.75f, 0.75f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Advancing the stage runs its queued actions, such as the drop-in and the red flash.
        stage.act();
        stage.draw();
    }

    public void notEnoughStars(){
        // Flashes the count scarlet, then white, twice, at 0.2 s per step, for 0.8 s in total. The
        // star icon gets the same sequence.
        starLabel.addAction(
                Actions.sequence(
                        Actions.color(Color.SCARLET,0.2f),
                        Actions.color(Color.WHITE,0.2f),
                        Actions.color(Color.SCARLET,0.2f),
                        Actions.color(Color.WHITE,0.2f)
                )
        );

        star.addAction(
                Actions.sequence(
                        Actions.color(Color.SCARLET,0.2f),
                        Actions.color(Color.WHITE,0.2f),
                        Actions.color(Color.SCARLET,0.2f),
                        Actions.color(Color.WHITE,0.2f)
                )
        );
    }

    @Override
    public void resize(int width, int height) {
        // Only the viewport is updated, with centerCamera false; the background tables keep the
        // sizes they were given in show.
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
        // Releases the stage built in show, so this screen needs another show before it can be
        // rendered again.
        stage.dispose();
    }

    @Override
    public void dispose() {

    }

    // Pads the stored unlock flags with the defaults when new shapes were added
    private void updatePrefs(){
        // Example: a stored value of "1100" has length 4, so substring(4,10) appends "000000" to
        // give "1100000000". The result is saved and flushed. A value already ten or more
        // characters long is left as it is.
        String tmp = prefs.getString("unlockedShapes",currentDefault);

        if(tmp.length() < currentDefault.length()){
            String append = currentDefault.substring(tmp.length(),currentDefault.length());
            tmp = tmp + append;
            prefs.putString("unlockedShapes",tmp);
            prefs.flush();
        }
    }

    public void updateStars(int starsF){
        // Changes only the label text; the stored "stars" value is left to the caller.
        starLabel.setText(starsF+"");
    }
}
