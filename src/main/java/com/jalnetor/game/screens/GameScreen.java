/*
 * Runs one round of a two-column tapping game on a libGDX Stage. show builds every actor, and
 * render moves the shapes, drives the resume countdown and runs the camera shake. The tap, pause,
 * resume, reload and menu listeners call back into the public methods and fields here. Shapes fall
 * at speed plus scoreSpeed, and when an unanswered one reaches y 150, updateShapes ends the round,
 * saves the best score and opens the game-over overlay. The running flag gates shape movement and
 * the game-over check, and render's countdown branch sets it back to true. Because hide disposes
 * the stage, show rebuilds the whole scene each time the screen is shown.
 */
package com.jalnetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.gameobjects.CleanupImages;
import com.jalnetor.game.gameobjects.GameoverDialog;
import com.jalnetor.game.gameobjects.PauseButton;
import com.jalnetor.game.gameobjects.PauseDialog;
import com.jalnetor.game.gameobjects.Shape;
import com.jalnetor.game.input.MenuButtonGameOverListener;
import com.jalnetor.game.input.MenuButtonListener;
import com.jalnetor.game.input.ReloadButtonGameOverListener;
import com.jalnetor.game.input.ReloadButtonListener;
import com.jalnetor.game.input.ResumeButtonListener;
import com.jalnetor.game.input.ShapeButtonListener;
import com.jalnetor.game.utils.Assets;
import com.jalnetor.game.utils.Constants;
import com.jalnetor.game.utils.ScreenshotFactory;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Main play screen with two columns of falling shapes, four tap buttons, and pause and game-over
 * overlays. The flag running is false while an overlay or the resume countdown is up.
 */
public class GameScreen implements Screen {

    /**
     * Created anew in each show and disposed in hide; every actor below lives on it.
     */
    private Stage stage;
    private Table btnHolder, btnHolderHolder,btnHoldergameover,btnHolderHoldergameover, container, scoreHolder, scoreMarginBottom,gameoverPlatformTable,pausePlatformTable,scorePosition;
    public Table bonusHolder, bonusLabelHolder, bonusLabelHolderMarginDown;
    public Table countDownHolder,countDownHolderHolder;
    private Image bgRight, bgLeft, lButtonBlue,lButtonRed,rButtonBlue,rButtonRed,damageOverlay;
    /**
     * Each column's three shapes; on game over, updateShapes moves the element at index 0 to the
     * end.
     */
    private Array<Shape> lShapes, rShapes;
    public Table pressable;
    public ImageButton menuBtn,menuBtngameover,reloadBtn,reloadBtngameover,resumeBtn,shareButton;
    /**
     * Base fall speed in world units per second; updateShapes adds scoreSpeed to it, so at 350 and
     * 60 frames a second a shape drops about 5.8 units per frame.
     */
    private float speed = 350;
    /**
     * Time left in the current shake; render counts it down past zero, then restores it from
     * shakeTimer.
     */
    private float shakeDuration = 0.5f;
    /**
     * Value shakeDuration is restored to after each shake; show sets it to 0.5.
     */
    private float shakeTimer;
    /**
     * Set by damage and cleared by render when the shake time runs out.
     */
    private boolean damaged;
    public int score = 0;
    /**
     * Extra fall speed on top of speed; updateShapes resets it to 0 on game over.
     */
    public int scoreSpeed = 0;
    /**
     * Best score loaded from the "best" preference; raised and saved when a round ends with a
     * higher score.
     */
    public int bestScorepref;
    /**
     * tapCount and bonusSpecifier are both zeroed by updateShapes on game over.
     */
    public int tapCount;
    public int bonusSpecifier;
    public GameoverDialog gameoverDialog;
    public PauseDialog pauseDialog;
    /**
     * Holds the keys "best", "stars", "lButton" and "rButton"; read in the constructor and show,
     * written by updateShapes and flushPrefs.
     */
    public Preferences pref = Gdx.app.getPreferences("cyclone");
    private Sound bonus,correct,gameOverSound,click;
    public Table scoreBig,scoreBigShadow;
    public Image gameoverPlatform,pausePlatform;
    public PauseButton pauseButton;
    public Label scoreLabel ,scoreBigLabel,scoreBigLabelShadow,bestScoreLabel,pauseCountdownLabel;
    /**
     * One pop-up label per column, so both columns can flash a score at the same time.
     */
    private Label rPopScore,lPopScore;
    public Image specifierBonus;
    public float leftTapY;
    public float rightTapY;
    /**
     * Vertical gap between stacked shapes, used by resetShapes, the respawn height in updateShapes
     * and the tap listeners.
     */
    float pad = 300;
    /**
     * Camera offset for the current shake frame, each drawn from 0 up to 10.
     */
    float x, y;
    /**
     * Length of the resume countdown; the label shows the whole part of pauseCountdown, so 4 shows
     * for one frame and then 3, 2 and 1 follow, about 3 seconds in all.
     */
    public float pauseCountdownTime = 4f;
    public float pauseCountdown=pauseCountdownTime;
    /**
     * False while an overlay or the countdown is up; it stops shape movement in render and blocks
     * a second game over in the same frame.
     */
    public boolean running = true;
    private Random r;

    /**
     * The constructor's instances are replaced in show before they are positioned or added to a
     * stage.
     */
    public Shape  lShape1,lShape2,lShape3,rShape1,rShape2,rShape3;

    private TheTapGame game;

    SpriteDrawable white,goodImg,greatImg,pauseDrawableDown,amazingImg,pauseDrawable,whiteOverlay;

    private Table gameoverOverlay;
    private Table pausedOverlay;

    private Image starImage;
    /**
     * Stars earned this round from amazing bonuses; flushPrefs adds it to the stored total.
     */
    private int starCounter;
    private Label starLabel;
    /**
     * Reads the best score and fetches the four sounds from Assets.assetManager, which must
     * already hold them, since AssetManager.get does not load on demand.
     */
    public GameScreen(TheTapGame game) {
        r = new Random();
        lShape1 = new Shape(true);
        lShape2 = new Shape(true);
        lShape3 = new Shape(true);
        rShape1 = new Shape(false);
        rShape2 = new Shape(false);
        rShape3 = new Shape(false);
        bestScorepref = pref.getInteger("best", 0);
        this.game = game;

        bonus = Assets.assetManager.get("sounds/jingles_PIZZA10.ogg", Sound.class);
        correct = Assets.assetManager.get("sounds/UI_Quirky1.mp3", Sound.class);
        gameOverSound=Assets.assetManager.get("sounds/jingles_PIZZA07.ogg", Sound.class);
        click=Assets.assetManager.get("sounds/switch28.wav", Sound.class);

    }

    @Override
    public void show() {
        // Reset here because a previous round may have left it false.
        running = true;
        // ExtendViewport keeps at least 700 by 1000 world units visible on the shared game camera,
        // so the sizes below are taken from stage width and height rather than screen pixels.
        stage = new Stage(new ExtendViewport(700, 1000, game.gameCamera)) {

            // Only acts while play is running. Setting running to false first keeps a second press
            // from reopening the overlay.
            @Override
            public boolean keyDown(int keyCode) {
                // Back or escape opens the pause screen while the game is running
                if ((Input.Keys.BACK==keyCode
                        || Input.Keys.ESCAPE==keyCode) && running) {

                    running=false;
                    pauseScreenAction();
                }

                return super.keyDown(keyCode);
            }
        };
        // The stage takes all input, so the key override above and every actor listener see the
        // events.
        Gdx.input.setInputProcessor(stage);


        final SpriteDrawable buttonContainer = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/buttonContainer.png", Texture.class)));

         white = new SpriteDrawable(new Sprite(Assets.assetManager.get("white.png", Texture.class)));
         goodImg = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/Good.png", Texture.class)));
         greatImg = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/Great.png", Texture.class)));
         amazingImg = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/Amazing.png", Texture.class)));
        bonusHolder = new Table();
        bonusLabelHolder = new Table();
        bonusLabelHolderMarginDown = new Table();

        // The bonus image sits in the top 30% band; the 70% table below only holds it there.
        bonusHolder.setSize(stage.getWidth(),stage.getHeight());
        bonusLabelHolder.setSize(stage.getWidth(),stage.getHeight()*0.3f);
        bonusLabelHolderMarginDown.setSize(stage.getWidth(),stage.getHeight()*0.7f);

        scoreHolder = new Table();
        scorePosition = new Table();
        scoreMarginBottom = new Table();
         // The score cell takes the top 8% of the height with the other 92% as spacer, which pins
         // the label near the top edge.
         scoreHolder.setSize(stage.getWidth(),stage.getHeight());
        scoreHolder.add(scorePosition).size(stage.getWidth(),stage.getHeight()*0.08f);
        scoreHolder.row();
        scoreHolder.add(scoreMarginBottom).size(stage.getWidth(),stage.getHeight()*0.92f);
        scoreBig=new Table();
        scoreBig.setSize(stage.getWidth(),stage.getHeight());

        scoreBigShadow =new Table();
        scoreBigShadow.setSize(stage.getWidth(),stage.getHeight());

        container = new Table();
         // Both halves share one white drawable and differ only by tint.
         bgLeft = new Image(white);
         bgRight = new Image(white);
        bgLeft.setZIndex(0);
        bgRight.setZIndex(0);
        container.setSize(stage.getWidth(),stage.getHeight());
        bgLeft.setColor(Color.valueOf("#566975"));
        bgRight.setColor(Color.valueOf("#8d8e81"));
        container.row();

        // Runs at the end of the panel's entry animation, so taps and pause stay blocked until the
        // buttons are in place.
        final Runnable transition = new Runnable() {
            @Override
            public void run() {
                pressable.setTouchable(Touchable.enabled);
                pauseButton.setTouchable(Touchable.enabled);
            }
        };

            pressable = new Table();
            // The overlays disable it too, and render's countdown branch enables it again.
            pressable.setTouchable(Touchable.disabled);
            pressable.setBackground(buttonContainer);

            // While transparent, the panel snaps 300 units down and is made opaque, then slides
            // back up over 0.4s and waits 0.5s, so input opens about 0.9s after show.
            pressable.addAction(sequence(alpha(0f),moveBy(0,-300),alpha(1f),moveBy(0,300,.4f,Interpolation.pow2),delay(.5f),run(transition)));

            // A top pad of stage height minus 180 pushes the panel to the bottom edge; the extra
            // 20 width hides its side edges.
            container.add(pressable).height(stage.getHeight()*.20f).colspan(2).padTop(stage.getHeight()-180).width(stage.getWidth()+20);


        // Button skins are read by name; with nothing stored, "l0" and "r0" are used, and both
        // must exist as UI textures.
        String l = pref.getString("lButton", "l0");
        String r = pref.getString("rButton", "r0");

        // Each column gets one button with the l skin and one with the r skin; the listeners below
        // give the l-skin buttons index 0 and the r-skin buttons index 1.
        lButtonRed = new Image(Assets.assetManager.get("UI/"+l+".png", Texture.class));
        lButtonBlue = new Image(Assets.assetManager.get("UI/"+r+".png", Texture.class));

        rButtonRed = new Image(Assets.assetManager.get("UI/"+l+".png", Texture.class));
        rButtonBlue = new Image(Assets.assetManager.get("UI/"+r+".png", Texture.class));

         // Order is the left column pair, a 60 gap at the column split, then the right column
         // pair.
         pressable.add(lButtonRed).size(120).padRight(30);
         pressable.add(lButtonBlue).size(120).padRight(60);
         pressable.add(rButtonRed).size(120).padRight(30);
         pressable.add(rButtonBlue).size(120);
        // Fresh shapes on every show, since hide disposed the stage that held the old ones.
        lShape1 = new Shape(true);
        lShape2 = new Shape(true);
        lShape3 = new Shape(true);
        rShape1 = new Shape(false);
        rShape2 = new Shape(false);
        rShape3 = new Shape(false);

         lShapes = new Array<>();
         rShapes = new Array<>();

        // Needs the stage first, because positions are taken from its size.
        resetShapes(lShape1,lShape2,lShape3,true);
        resetShapes(rShape1,rShape2,rShape3,false);

        // Each half is 10 units wider and taller than needed, so no gap shows at the seam or edges
        // during the camera shake.
        bgLeft.setSize(stage.getWidth() / 2 + 10, stage.getHeight() + 10);
        bgRight.setSize(stage.getWidth() / 2 + 10, stage.getHeight() + 10);
        bgRight.setX(stage.getWidth() / 2);
        // Actors draw in the order added: backgrounds, shapes, button panel, score, damage
        // overlay, pause button, overlays, pop-ups and stars, so later ones cover earlier ones.
        stage.addActor(bgLeft);
        stage.addActor(bgRight);
        lShapes.addAll(lShape1,lShape2,lShape3);

        stage.addActor(lShape1);
        stage.addActor(lShape2);
        stage.addActor(lShape3);

        rShapes.addAll(rShape1,rShape2,rShape3);

        stage.addActor(rShape1);
        stage.addActor(rShape2);
        stage.addActor(rShape3);

        stage.addActor(container);

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.getScoreFont(), Color.WHITE);
        scoreLabel = new Label(String.valueOf(score), labelStyle);
        scoreLabel.addAction(sequence(alpha(0f),moveBy(0,300),alpha(1f),moveBy(0,-300,.5f,Interpolation.swingOut)));


        rPopScore = new Label("", labelStyle);
        lPopScore = new Label("", labelStyle);
        specifierBonus = new Image(goodImg);

        // Pop labels start invisible and only appear when showPopScore fades them in.
        rPopScore.addAction(fadeOut(0f));
        lPopScore.addAction(fadeOut(0f));
        specifierBonus.addAction(Actions.hide());
        scorePosition.add(scoreLabel);
        stage.addActor(scoreHolder);
        // pauseScreen runs after gameoverScreen and replaces the big score and best score labels
        // that gameoverScreen made, so the labels laid out at the end of show are pauseScreen's.
        damageOverlayPopup();
        initPausedBtn();
        gameoverScreen();
        pauseScreen();
        gameoverScreenPopUp();
        pauseScreenPopUp();
        stage.addActor(rPopScore);
        stage.addActor(lPopScore);


        bonusHolder.add(bonusLabelHolder).size(stage.getWidth(),stage.getHeight()*0.3f);
        bonusHolder.row();
        bonusHolder.add(bonusLabelHolderMarginDown).size(stage.getWidth(),stage.getHeight()*0.7f);
        bonusLabelHolder.add(specifierBonus);
        bonusLabelHolder.row();


        stage.addActor(bonusHolder);

        // Each listener gets its column's shape list, the skin index, this screen and the gap used
        // between shapes.
        lButtonBlue.addListener(new ShapeButtonListener(lShapes,1,this,pad,stage,game));
        lButtonRed.addListener(new ShapeButtonListener(lShapes,0,this,pad,stage,game));
        rButtonBlue.addListener(new ShapeButtonListener(rShapes,1,this,pad,stage,game));
        rButtonRed.addListener(new ShapeButtonListener(rShapes,0,this,pad,stage,game));
        shakeTimer = 0.5f;
        // Must come after gameoverScreenPopUp and pauseScreenPopUp, because it also takes both
        // platform images.
        cleanImages();


        stage.addActor(scoreBigShadow);
        stage.addActor(scoreBig);
        // Star counter row at the top left; it drops in from above like the score label.
        Table stars = new Table();
        starImage = new Image(new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/star.png", Texture.class))));
        Label.LabelStyle style = new Label.LabelStyle(Assets.getBestScoreFont(), Color.WHITE);
        starLabel = new Label("0",style);
        // Counts only this round; flushPrefs adds it to the stored total.
        starCounter =0;

        stars.setPosition(80,stage.getHeight()-50);

        starLabel.addAction(sequence(alpha(0f),moveBy(0,300),alpha(1f),moveBy(0,-300,.5f,Interpolation.swingOut)));
        starImage.addAction(sequence(alpha(0f),moveBy(0,300),alpha(1f),moveBy(0,-300,.5f,Interpolation.swingOut)));
        stars.add(starImage).size(64,64).padRight(10);
        stars.add(starLabel);
        stage.addActor(stars);



        // The big score and best score stay hidden until an overlay action shows them after 1s.
        scoreBig.add(scoreBigLabel).padBottom(10);
        scoreBig.row();
        scoreBig.add(bestScoreLabel).padBottom(300);
        scoreBig.addAction(Actions.hide());
        scoreBigShadow.add(scoreBigLabelShadow).padBottom(345);
        scoreBigShadow.addAction(Actions.hide());

    }
    /**
     * Builds the game-over buttons and platform; the platform starts hidden at scale 0 so
     * gameOverScreenAction can grow it from its centre.
     */
    public void gameoverScreenPopUp(){
        btnHoldergameover = new Table();
        btnHoldergameover.setSize(stage.getWidth(),stage.getHeight()*0.2f);

        final SpriteDrawable reDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/reloadbig.png", Texture.class)));
        final SpriteDrawable reDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/reloadbigD.png", Texture.class)));

        // Linear filtering smooths the button textures while their animations scale them.
        reDUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        reDDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        reloadBtngameover = new ImageButton(reDUp,reDDown);
        // Group actors such as ImageButton ignore scale unless transform is on, so scaleTo needs
        // this.
        reloadBtngameover.setTransform(true);
        reloadBtngameover.addListener(new ReloadButtonGameOverListener(this,game));

        final SpriteDrawable mDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menubig.png", Texture.class)));
        final SpriteDrawable mDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menubigD.png", Texture.class)));

        mDUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        mDDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        menuBtngameover = new ImageButton(mDUp,mDDown);
        menuBtngameover.addListener(new MenuButtonGameOverListener(this,game));
        menuBtngameover.setTransform(true);

        final SpriteDrawable sDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/share.png", Texture.class)));
        final SpriteDrawable sDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/shareD.png", Texture.class)));
        shareButton = new ImageButton(sDUp,sDDown);
        // Saves a screenshot, then hands off to the share hook on the game.
        shareButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ScreenshotFactory.saveScreenshot();
                game.share.share();
            }
        });

        // Revealed only when gameOverScreenAction is told a new high score was set.
        shareButton.addAction(Actions.hide());


        btnHoldergameover.add(shareButton).size(200,80).colspan(2).padTop(20);
        btnHoldergameover.row();
        btnHoldergameover.add(reloadBtngameover).size(180).padRight(60);
        btnHoldergameover.add(menuBtngameover).size(180);

        btnHolderHoldergameover = new Table();
        btnHolderHoldergameover.setSize(stage.getWidth(),stage.getHeight());
        btnHolderHoldergameover.add(btnHoldergameover).size(stage.getWidth(),stage.getHeight()*0.5f).padTop(-(btnHoldergameover.getHeight()/2.3f)).padTop(180);

        gameoverPlatform  = new Image(Assets.assetManager.get("UI/gameover.png", Texture.class));
        gameoverPlatform.setSize(stage.getWidth()*0.8f,stage.getHeight()*0.4f);
        // With the origin at the centre, scaleTo grows the platform outward from its middle.
        gameoverPlatform.setOrigin(Align.center);
        gameoverPlatform.addAction(Actions.hide());
        gameoverPlatform.addAction(scaleTo(0f,0f));
        gameoverPlatformTable = new Table();
        gameoverPlatformTable.setSize(stage.getWidth(),stage.getHeight());
        gameoverPlatformTable.add(gameoverPlatform).size(stage.getWidth()*0.8f,stage.getHeight()*0.45f).padBottom(-gameoverPlatform.getHeight()*0.5f).padBottom(200);

        stage.addActor(gameoverPlatformTable);
        stage.addActor(btnHolderHoldergameover);

    }




    /**
     * Creates the game-over dialog and its overlay table, plus big score labels that pauseScreen
     * later replaces.
     */
    public void gameoverScreen(){
        gameoverOverlay = new Table();
        gameoverDialog = new GameoverDialog(gameoverOverlay,stage);
        stage.addActor(gameoverDialog);
        scoreBigLabel = new Label(String.valueOf(score),new Label.LabelStyle(Assets.getBigScoreFont(), Color.valueOf("#cee9e6")));
        scoreBigLabelShadow = new Label(String.valueOf(score),new Label.LabelStyle(Assets.getBigScoreFont(), Color.valueOf("#78bbaf")));
        bestScoreLabel= new Label("Best Score: " + bestScorepref,new Label.LabelStyle(Assets.getBestScoreFont(), Color.valueOf("#b1c7c3")));
        stage.addActor(gameoverOverlay);
    }

    /**
     * Blocks play input, then brings in the dialog, platform and buttons. The runnable
     * enableOverlayButtons enables the buttons after the 1s delay on the shadow table.
     */
    public void gameOverScreenAction(boolean highScore){
        System.out.println();
        // A new best changes the best-score text and reveals the share button.
        if (highScore){
            bestScoreLabel.setText("NEW BEST SCORE!!");
            shareButton.addAction(Actions.show());
        }
        gameoverDialog.show();
        // Both are disabled, so neither taps nor a pause reach the game while the overlay builds.
        pauseButton.setTouchable(Touchable.disabled);
        pressable.setTouchable(Touchable.disabled);
        scoreBig.addAction(Actions.sequence(Actions.delay(1), Actions.show()));
        scoreBigShadow.addAction(Actions.sequence(Actions.delay(1),Actions.show(),run(enableOverlayButtons)));
        gameoverPlatform.addAction(sequence(Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
        // The run inside parallel finishes on the first frame while the 0.3s delay holds the
        // sequence, so flushPrefs saves the best score and stars as soon as game over begins.
        reloadBtngameover.addAction(sequence(parallel(delay(.3f),run(flushPrefs)),Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
        menuBtngameover.addAction(sequence(delay(.3f),Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
    }

    /**
     * Same layout as the game-over buttons: a larger resume button in the middle, menu and reload
     * on either side, and a platform hidden at scale 0.
     */
    public void pauseScreenPopUp(){
        btnHolder = new Table();
        btnHolder.setSize(stage.getWidth(),stage.getHeight()*0.2f);

        final SpriteDrawable rDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/resume.png", Texture.class)));
        final SpriteDrawable rDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/resumeD.png", Texture.class)));

        rDUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        rDDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        resumeBtn = new ImageButton(rDUp,rDDown);
        resumeBtn.setTransform(true);
        resumeBtn.addListener(new ResumeButtonListener(this,game));

        final SpriteDrawable reDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/reloadbig.png", Texture.class)));
        final SpriteDrawable reDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/reloadbigD.png", Texture.class)));

        reDUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        reDDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        reloadBtn = new ImageButton(reDUp,reDDown);
        reloadBtn.addListener(new ReloadButtonListener(this,game));
        reloadBtn.setTransform(true);
        final SpriteDrawable mDUp = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menubig.png", Texture.class)));
        final SpriteDrawable mDDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/menubigD.png", Texture.class)));

        menuBtn = new ImageButton(mDUp,mDDown);

        mDUp.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        mDDown.getSprite().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        menuBtn.addListener(new MenuButtonListener(this,game));
        menuBtn.setTransform(true);
        btnHolder.add(menuBtn).size(100).padRight(60);
        btnHolder.add(resumeBtn).size(250).padRight(60);
        btnHolder.add(reloadBtn).size(100);
        btnHolderHolder = new Table();
        btnHolderHolder.setSize(stage.getWidth(),stage.getHeight());
        btnHolderHolder.add(btnHolder).size(stage.getWidth(),stage.getHeight()*0.5f).padTop(-(btnHolder.getHeight()/2.3f)).padTop(250);

         pausePlatform  = new Image(Assets.assetManager.get("UI/pausedPlatform.png", Texture.class));
        pausePlatform.setSize(stage.getWidth()*0.8f,stage.getHeight()*0.4f);
        pausePlatform.setOrigin(Align.center);
        pausePlatform.addAction(Actions.hide());
        pausePlatform.addAction(scaleTo(0f,0f));
        pausePlatformTable = new Table();
        pausePlatformTable.setSize(stage.getWidth(),stage.getHeight());
        pausePlatformTable.add(pausePlatform).size(stage.getWidth()*0.8f,stage.getHeight()*0.45f).padBottom(-pausePlatform.getHeight()*0.5f).padBottom(230);

        stage.addActor(pausePlatformTable);

        stage.addActor(btnHolderHolder);
    }
    /**
     * Builds the pause dialog and the resume countdown box, which stays hidden until render's
     * countdown branch shows it.
     */
    public void pauseScreen(){
        whiteOverlay = new SpriteDrawable(new Sprite(Assets.assetManager.get("whiteOverlay.png", Texture.class)));
        pausedOverlay=new Table();
        countDownHolder=new Table();
        countDownHolderHolder=new Table();
        // The holder is given 30% of the height, but its cell in countDownHolderHolder sizes it to
        // 20%.
        countDownHolder.setSize(stage.getWidth(),stage.getHeight()*.3f);
        countDownHolderHolder.setSize(stage.getWidth(),stage.getHeight());
        countDownHolder.setBackground(whiteOverlay);
        countDownHolder.addAction(Actions.hide());

        pauseDialog = new PauseDialog(pausedOverlay,stage);
        stage.addActor(pauseDialog);
        // These replace the labels gameoverScreen made; show adds these instances to scoreBig, and
        // updateScore writes to them.
        scoreBigLabel = new Label(String.valueOf(score),new Label.LabelStyle(Assets.getBigScoreFont(), Color.valueOf("#cee9e6")));
        scoreBigLabelShadow = new Label(String.valueOf(score),new Label.LabelStyle(Assets.getBigScoreFont(), Color.valueOf("#78bbaf")));
        pauseCountdownLabel = new Label("4",new Label.LabelStyle(Assets.getBigScoreFont(), Color.valueOf("#1b2c41")));
        pauseCountdownLabel.addAction(Actions.hide());
        countDownHolder.add(pauseCountdownLabel);
        countDownHolderHolder.add(countDownHolder).size(stage.getWidth(),stage.getHeight()*.2f);
        stage.addActor(countDownHolderHolder);
         bestScoreLabel= new Label("Best Score: " + bestScorepref,new Label.LabelStyle(Assets.getBestScoreFont(), Color.valueOf("#b1c7c3")));
        stage.addActor(pausedOverlay);
    }

    /**
     * Resume appears 0.3s in, and menu and reload 0.5s in. All three become touchable when
     * enableOverlayButtons runs after 1s.
     */
    public void pauseScreenAction(){
        pauseDialog.show();
        pauseButton.setTouchable(Touchable.disabled);
        pressable.setTouchable(Touchable.disabled);
        scoreBig.addAction(Actions.sequence(Actions.delay(1), Actions.show()));
        scoreBigShadow.addAction(Actions.sequence(Actions.delay(1),Actions.show(),run(enableOverlayButtons)));
        pausePlatform.addAction(sequence(Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
        resumeBtn.addAction(sequence(delay(.3f),Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
        reloadBtn.addAction(sequence(delay(.5f),Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
        menuBtn.addAction(sequence(delay(.5f),Actions.show(),scaleTo(1,1,.3f,Interpolation.sineOut)));
    }

    //make touchable enabled after 1sec
    Runnable enableOverlayButtons = new Runnable() {
        @Override
        public void run() {
            // Enables the buttons of both overlays at once, whichever overlay is open.
            reloadBtn.setTouchable(Touchable.enabled);
            resumeBtn.setTouchable(Touchable.enabled);
            menuBtn.setTouchable(Touchable.enabled);
            reloadBtngameover.setTouchable(Touchable.enabled);
            menuBtngameover.setTouchable(Touchable.enabled);
        }
    };
    /**
     * Saves the best score, adds this round's stars to the stored total, then flushes. Example: 5
     * stored stars and a starCounter of 2 give 7.
     */
    private Runnable flushPrefs = new Runnable() {

        @Override
        public void run() {

            // updateShapes may already have saved a higher best; this check keeps the stored value
            // from being lowered.
            if(bestScorepref < score){
                bestScorepref = score;
            }
            pref.putInteger("best", bestScorepref);
            int starsF = pref.getInteger("stars",0);
            pref.putInteger("stars", starCounter+starsF);
            pref.flush();
        }
    };


    /**
     * Stacks three shapes above the top edge of one column, each a shape height plus pad above the
     * one before. With stage height 1000, shape height 100 and pad 300, they sit at y 1000, 1400
     * and 1800.
     */
    public void resetShapes(Shape shape1, Shape shape2, Shape shape3,boolean left) {
        if (left){
            shape1.setPosition(stage.getWidth() / 4 - shape1.getWidth() / 2, stage.getHeight());
            shape2.setPosition(shape1.getX(), shape1.getY() + shape1.getHeight() + pad);
            shape3.setPosition(shape2.getX(), shape2.getY() + shape2.getHeight() + pad);

        }else {
         // Dividing the width by 1.33 puts the centre near three quarters of the width, the middle
         // of the right half; at width 700 that is about 526, against 175 for the left column.
         shape1.setPosition(stage.getWidth()/1.33f-shape1.getWidth()/2,stage.getHeight());
            shape2.setPosition(shape1.getX(),shape1.getY()+shape1.getHeight()+pad);
            shape3.setPosition(shape2.getX(),shape2.getY()+shape2.getHeight()+pad);
        }

    }


    /**
     * Writes the same value to the top label and both big labels so the overlays match; the score
     * field itself is not changed here.
     */
    public void updateScore(int score){
        scoreLabel.setText(String.valueOf(score));
        scoreBigLabel.setText(String.valueOf(score));
        scoreBigLabelShadow.setText(String.valueOf(score));
    }
    /**
     * Whether the last game over beat the stored best; set by updateShapes.
     */
    public boolean highScore = false;

    /**
     * Moves each shape down by (speed + scoreSpeed) * delta and ends the round when an unanswered
     * shape reaches y 150 while running is true.
     */
    private void updateShapes(float delta, Array<Shape> shapes) {
        for (int i = 0; i < shapes.size; i++) {

            Shape shape = shapes.get(i);
            shape.setY(shapes.get(i).getY() - (speed + scoreSpeed) * delta);
            // Because running is checked, only the first shape to cross in a frame ends the round,
            // even across both columns.
            if (shape.getY() <= 150 && !shape.isAnswered() && running){
                // A new best is stored and flushed at once, before the overlay opens.
                if (bestScorepref < score){
                    bestScorepref = score;
                    pref.putInteger("best",bestScorepref);
                    // stars are stored by flushPrefs once the game over screen runs
                    pref.flush();
                    highScore = true;
                    gameOverScreenAction(true);

                }else {

                    playGameOverSound();
                    highScore = false;
                    gameOverScreenAction(false);

                }

                // The shape that crossed gets a new random look and goes back above the column:
                // with height 100 and pad 300 it lands at (100 + 300) * 3 + 180 = 1380.
                shape.setRandomShape();
                shape.setY((shapes.get(i).getHeight()+ pad) * shapes.size +180);
                // Starts the red flash and camera shake, then clears the speed bonus and tap state
                // for the next round.
                damage();
                scoreSpeed = 0;
                bonusSpecifier = 0;
                tapCount = 0;
                // Halts movement; in this class, only render's countdown branch sets it true
                // again.
                running = false;
                // Rotates the list, moving the element at index 0 to the end.
                shapes.add(shapes.removeIndex(0));

            }

        }
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(.75f, .75f, .75f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (running){
            // Both columns move by the graphics delta, and neither moves while running is false.
            updateShapes(Gdx.graphics.getDeltaTime(),lShapes);
            updateShapes(Gdx.graphics.getDeltaTime(),rShapes);
        }

        // The text is set before the decrement, so the first frame reads 4; it then reads 3, 2 and
        // 1 and stops once the value reaches 1, about 3 seconds later.
        if (countDown){
            countDownHolder.addAction(Actions.show());
            pauseCountdownLabel.addAction(Actions.show());
            pauseCountdownLabel.setText( "" + ((int) pauseCountdown));
            pauseCountdown -= delta;
            // Restores the full 4 seconds, resumes play and unlocks the pause button and tap
            // panel.
            if (pauseCountdown <= 1) {
                pauseCountdown = pauseCountdownTime;
                running = true;
                pauseButton.setTouchable(Touchable.enabled);
                countDown = false;
                pressable.setTouchable(Touchable.enabled);
                pauseCountdownLabel.addAction(Actions.hide());
                countDownHolder.addAction(Actions.hide());
            }
        }

        if (damaged) {
            // Each shake frame puts the camera 0 to 10 units right of and above centre; when the
            // time runs out it is recentred and the timer restored.
            if (shakeDuration >= 0) {
                shakeDuration -= Gdx.graphics.getDeltaTime();
                x = r.nextFloat() * 10;
                y = r.nextFloat() * 10;
                game.gameCamera.position.set(game.gameCamera.viewportWidth / 2 + x, game.gameCamera.viewportHeight / 2 + y, 0);
                game.gameCamera.update();
            } else {
                shakeDuration = shakeTimer;
                damaged = false;
                x = 0;
                y = 0;
                game.gameCamera.position.set(game.gameCamera.viewportWidth / 2 + x, game.gameCamera.viewportHeight / 2 + y, 0);
                game.gameCamera.update();
            }
        }
        // Stage.act() with no argument uses the graphics delta capped at 1/30 s, so actions run
        // slower on long frames.
        stage.act();
        stage.draw();

    }

    /**
     * Flashes the red overlay from 75% opacity to clear over 0.5s; render shakes the camera while
     * damaged is true.
     */
    public void damage() {
        damaged = true;
        damageOverlay.addAction(sequence(alpha(0.75f), fadeOut(.5f)));
    }

    /**
     * Full-screen red layer, 20 units larger than the stage to cover the shake, untouchable so
     * taps pass through, and starting fully transparent.
     */
    public void damageOverlayPopup() {
         damageOverlay = new Image(white);
        damageOverlay.setSize(stage.getWidth() + 20,stage.getHeight()+ 20);
        damageOverlay.setColor(Color.FIREBRICK);
        damageOverlay.addAction(alpha(0));
        damageOverlay.setTouchable(Touchable.disabled);
        stage.addActor(damageOverlay);


    }

    @Override
    public void resize(int width, int height) {
        // Passing false keeps the viewport from recentring the shared camera.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Disposing the stage here means the next show rebuilds every actor.
        stage.dispose();
    }

    @Override
    public void dispose() {

    }

    /**
     * render sees the flag on the next frame and runs the resume countdown.
     */
    public void countDown() {
        countDown = true;
    }
    public boolean countDown = false;


    /**
     * Only the field changes; the labels change when updateScore is called.
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Sits 10 units in from the top-right corner, slides in from above, and stays untouchable
     * until the panel's transition runnable runs.
     */
    public void initPausedBtn() {
         pauseDrawable = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/pauseBtn.png", Texture.class)));
         pauseDrawableDown = new SpriteDrawable(new Sprite(Assets.assetManager.get("UI/pauseBtnPressed.png", Texture.class)));
        pauseButton = new PauseButton(pauseDrawable,pauseDrawableDown,pauseDrawable,this);
        pauseButton.addAction(sequence(alpha(0f),moveBy(0,300),alpha(1f),moveBy(0,-300,.5f,Interpolation.swingOut)));
        pauseButton.setTouchable(Touchable.disabled);
        pauseButton.setSize(70,70);
        pauseButton.setPosition(stage.getWidth() - (pauseButton.getWidth() + 10),stage.getHeight() - (pauseButton.getHeight() + 10) );

            stage.addActor(pauseButton);

    }

    /**
     * Flashes "+score" at the given point in the given colour for 0.4s, using the column's own
     * label.
     */
    public void showPopScore(boolean left, int score, Color color, float x, float y){
            if (left) {
                 lPopScore.setPosition(x,y);
                 lPopScore.setText("+" + score);
                lPopScore.setColor(color);
                lPopScore.addAction(sequence(fadeIn(0.2f), fadeOut(0.2f)));
            } else {
                rPopScore.setPosition(x,y);
                rPopScore.setText("+" + score);
                rPopScore.setColor(color);
                rPopScore.addAction(sequence(fadeIn(0.2f), fadeOut(0.2f)));
            }

    }


    /**
     * Values 1, 2 and 3 pick the good, great or amazing image, set the bonus sound's pitch to 1,
     * 1.25 or 1.5 and add that many points, and 3 also earns a star. Any other value only flashes
     * the image last set, with no sound or points.
     */
    public void showPopBonus(int specifier){
        // The image is shown, then fades in over 0.2s, holds for 0.75s and fades out over 0.2s.
        specifierBonus.addAction(Actions.show());
        if (specifier == 1){
            specifierBonus.setDrawable(goodImg);
            playBonusSound(1f);
            // Only the score field grows here; the labels change when updateScore is called.
            score +=1;
        }else if (specifier==2){
            specifierBonus.setDrawable(greatImg);
            playBonusSound(1.25f);
            score+=2;
        }else if (specifier==3){
            specifierBonus.setDrawable(amazingImg);
            playBonusSound(1.5f);
            starCounter+=1;
            updateStars(""+starCounter);
            score+=3;
        }
        specifierBonus.addAction(sequence(fadeIn(0.2f), Actions.delay(0.75f), fadeOut(0.2f)));
    }

    private void updateStars(String s) {
        starLabel.setText(s);
    }

    /**
     * Passes the four tap buttons and both platform images to CleanupImages.filter, so the
     * platforms must be built first.
     */
    public void cleanImages(){

        CleanupImages.filter(lButtonBlue);
        CleanupImages.filter(lButtonRed);
        CleanupImages.filter(rButtonBlue);
        CleanupImages.filter(rButtonRed);
        CleanupImages.filter(pausePlatform);
        CleanupImages.filter(gameoverPlatform);


    }

    public TheTapGame getGame() {
        return game;
    }


    /**
     * Every sound plays at Constants.VOLUME; the bonus sound also takes a pitch and a centre pan
     * of 0.
     */
    public  void playShapeCorrectSound(){
        correct.play(Constants.VOLUME);
    }
    public  void playGameOverSound(){
        gameOverSound.play(Constants.VOLUME);
    }
    public void playBonusSound(float pitch){
        bonus.play(Constants.VOLUME,pitch,0);
    }
    public void playClickSound(){
        click.play(Constants.VOLUME);
    }
}
