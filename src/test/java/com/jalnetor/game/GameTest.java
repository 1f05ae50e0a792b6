package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnetor.game.gameobjects.Shape;
import com.jalnetor.game.screens.GameScreen;
import com.jalnetor.game.screens.MenuScreen;
import com.jalnetor.game.utils.ActionResolver;
import com.jalnetor.game.utils.AdHandler;
import com.jalnetor.game.utils.Assets;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterEach;

/**
 * Starts the real TheTapGame headless, with a mocked GL, mocked sounds and a music that remembers
 * whether it plays, and drives its screens through their stages as a player would.
 */
public abstract class GameTest {
    static {
        try {
            // Headless preferences live below user.home: a temporary one keeps each run apart.
            System.setProperty("user.home", Files.createTempDirectory("tapgame").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private static int runs;

    protected TheTapGame game;
    protected AdHandler ads;
    protected ActionResolver share;
    protected Music music;
    protected boolean justTouched;
    /** Set when a deleted shader program is bound, as drawing a disposed stage does: GL refuses it. */
    protected volatile boolean deletedProgramUsed;
    private App app;
    private final String prefsDir = "prefs" + runs++ + "/";

    /** Starts the game with a fresh stand-in for each collaborator; setup runs before the first frame. */
    protected void start(Runnable setup) {
        ads = mock(AdHandler.class);
        share = mock(ActionResolver.class);
        music = mock(Music.class);
        AtomicBoolean playing = new AtomicBoolean();
        doAnswer(i -> { playing.set(true); return null; }).when(music).play();
        doAnswer(i -> { playing.set(false); return null; }).when(music).stop();
        when(music.isPlaying()).thenAnswer(i -> playing.get());
        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenReturn(music);
        when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));

        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        AtomicInteger programs = new AtomicInteger();
        Set<Object> deleted = ConcurrentHashMap.newKeySet();
        when(gl.glCreateProgram()).thenAnswer(i -> programs.incrementAndGet());
        doAnswer(i -> deleted.add(i.getArgument(0))).when(gl).glDeleteProgram(anyInt());
        doAnswer(i -> deletedProgramUsed |= deleted.contains(i.getArgument(0))).when(gl).glUseProgram(anyInt());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;

        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        // Assets load one a frame: more frames a second make the start quicker.
        config.updatesPerSecond = 240;
        game = new TheTapGame(ads, share);
        app = new App(game, config);
        call(() -> {
            Gdx.audio = audio;
            Gdx.input = new MockInput() {
                InputProcessor processor;

                @Override
                public void setInputProcessor(InputProcessor processor) {
                    this.processor = processor;
                }

                @Override
                public InputProcessor getInputProcessor() {
                    return processor;
                }

                @Override
                public boolean justTouched() {
                    return justTouched;
                }
            };
            setup.run();
            return null;
        });
    }

    protected void startAtMenu(Runnable setup) {
        start(setup);
        waitFor(() -> game.getScreen() instanceof MenuScreen && stage() != null);
        settle();
    }

    /** Lets frames run until every actor has finished its actions, entrances included. */
    protected void settle() {
        waitFor(() -> actors().stream().noneMatch(Actor::hasActions));
    }

    /** From the menu's Play button to a running GameScreen whose buttons take taps. */
    protected GameScreen play() {
        tap(find("UI/menu-play-btn.png").get(0));
        waitFor(() -> game.getScreen() instanceof GameScreen);
        settle();
        return (GameScreen) game.getScreen();
    }

    /** Ends the app, as closing the window does; true once its loop has stopped. */
    protected boolean stop() {
        app.exit();
        return ended();
    }

    protected boolean ended() {
        try {
            app.loop().join(5000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return !app.loop().isAlive();
    }

    @AfterEach
    void tearDown() {
        stop();
    }

    private static class App extends HeadlessApplication {
        App(TheTapGame game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        Thread loop() {
            return mainLoopThread;
        }
    }

    protected Preferences prefs() {
        return Gdx.app.getPreferences("cyclone");
    }

    /** Runs on the app's thread, between frames, and returns what it gives. */
    protected <T> T call(Callable<T> job) {
        try {
            if (Thread.currentThread() == app.loop()) {
                return job.call();
            }
            CompletableFuture<T> result = new CompletableFuture<>();
            app.postRunnable(() -> {
                try {
                    result.complete(job.call());
                } catch (Throwable t) {
                    result.completeExceptionally(t);
                }
            });
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected void run(Runnable job) {
        call(() -> {
            job.run();
            return null;
        });
    }

    /** Lets frames run until the condition, checked between frames, holds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (call(condition)) {
                return;
            }
            sleep(20);
        }
        fail("condition not met within 10 s");
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The current screen's stage, which each screen makes the input processor. */
    protected Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** Every actor of the current stage, in drawing order. */
    protected List<Actor> actors() {
        return call(() -> {
            List<Actor> all = new ArrayList<>();
            collect(stage().getRoot(), all);
            return all;
        });
    }

    private static void collect(Actor actor, List<Actor> all) {
        all.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, all);
            }
        }
    }

    /** The images and image buttons that show the given picture. */
    protected List<Actor> find(String path) {
        Texture texture = Assets.assetManager.get(path, Texture.class);
        List<Actor> found = new ArrayList<>();
        for (Actor actor : actors()) {
            Drawable d = actor instanceof Image ? ((Image) actor).getDrawable()
                    : actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
            Texture t = d instanceof SpriteDrawable ? ((SpriteDrawable) d).getSprite().getTexture()
                    : d instanceof TextureRegionDrawable ? ((TextureRegionDrawable) d).getRegion().getTexture() : null;
            if (t == texture && !(actor.getParent() instanceof ImageButton)) {
                found.add(actor);
            }
        }
        return found;
    }

    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors()) {
            if (actor instanceof Label && actor.isVisible() && actor.ascendantsVisible()) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts;
    }

    /** The lowest shape of a column, the one its buttons answer. */
    protected Shape lowest(boolean left) {
        Shape low = null;
        for (Actor actor : actors()) {
            if (actor instanceof Shape && ((Shape) actor).isLeft() == left && (low == null || actor.getY() < low.getY())) {
                low = (Shape) actor;
            }
        }
        return low;
    }

    /** The left or right column's button for a shape id: 0 the "Red" pair, 1 the "Blue" pair. */
    protected Actor button(boolean left, int id) {
        return find(id == 0 ? "UI/l0.png" : "UI/r0.png").get(left ? 0 : 1);
    }

    /** Taps the right (or the wrong) button for a column's lowest shape; the shape is returned. */
    protected Shape answer(boolean left, boolean right) {
        return call(() -> {
            Shape shape = lowest(left);
            Actor button = button(left, right ? shape.getID() : 1 - shape.getID());
            down(button, 0);
            up(button, 0);
            return shape;
        });
    }

    /** Taps both columns' lowest shapes right, with two fingers in one frame. */
    protected void pair() {
        run(() -> {
            Actor left = button(true, lowest(true).getID());
            Actor right = button(false, lowest(false).getID());
            down(left, 0);
            down(right, 1);
            up(left, 0);
            up(right, 1);
        });
    }

    /** Presses and releases at the middle of the actor, through the stage's own hit test. */
    protected void tap(Actor actor) {
        run(() -> {
            down(actor, 0);
            up(actor, 0);
        });
    }

    /** Call on the app's thread. */
    protected void down(Actor actor, int pointer) {
        Vector2 at = screen(actor);
        stage().touchDown((int) at.x, (int) at.y, pointer, 0);
    }

    protected void up(Actor actor, int pointer) {
        Vector2 at = screen(actor);
        stage().touchUp((int) at.x, (int) at.y, pointer, 0);
    }

    private Vector2 screen(Actor actor) {
        Stage stage = stage();
        // The headless window has no size: give the viewport the world's own.
        stage.getViewport().update(700, 1000, true);
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return stage.stageToScreenCoordinates(at);
    }

    protected void key(int keyCode) {
        run(() -> {
            stage().keyDown(keyCode);
            stage().keyUp(keyCode);
        });
    }
}
