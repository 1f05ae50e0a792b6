/*
 * Drives the pause and game-over overlays through the real headless game: pausing by button, back
 * key or escape and resuming after a countdown; reloading from either overlay; leaving for the
 * menu from either overlay; and sharing after a new best. Each test enters play through the menu
 * and calls settle so entrance actions end before taps land.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.jalnetor.game.screens.GameScreen;
import com.jalnetor.game.screens.MenuScreen;
import com.jalnetor.game.utils.ScreenshotFactory;
import java.io.File;
import org.junit.jupiter.api.Test;

class OverlayTest extends GameTest {

    /**
     * Reload sets a new GameScreen instance, so this waits for one other than before.
     */
    private GameScreen next(GameScreen before) {
        waitFor(() -> game.getScreen() instanceof GameScreen && game.getScreen() != before);
        settle();
        return (GameScreen) game.getScreen();
    }

    @Test
    void pauseByButtonBackOrEscapeThenResumeCountsDownAndPlayGoesOn() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        // Way 0 taps the pause button, 1 sends the back key, 2 escape; each round pauses and
        // resumes the same screen.
        for (int way = 0; way < 3; way++) {
            if (way == 0) {
                tap(call(() -> screen.pauseButton));
            } else {
                key(way == 1 ? Input.Keys.BACK : Input.Keys.ESCAPE);
            }
            assertFalse(call(() -> screen.running));
            settle();
            // Shapes must not fall while paused: the lowest left shape keeps its height over 100
            // ms of frames.
            float y = call(() -> lowest(true).getY());
            sleep(100);
            assertEquals(y, call(() -> lowest(true).getY()));
            assertFalse(call(() -> screen.pressable.isTouchable()));

            tap(call(() -> screen.resumeBtn));
            waitFor(() -> texts().contains("2"));
            waitFor(() -> texts().contains("1"));
            // Even after 2 and 1 have shown, running stays off until the countdown ends.
            assertFalse(call(() -> screen.running));
            waitFor(() -> screen.running);
            assertTrue(call(() -> !screen.resumeBtn.isVisible() && !screen.menuBtn.isTouchable()
                    && !screen.pausePlatform.isVisible() && !screen.scoreBig.isVisible()));
            waitFor(() -> lowest(true).getY() < y);
            // Play goes on from where it stopped: the shape moved down by under 100 units, not
            // jumped.
            assertTrue(call(() -> y - lowest(true).getY() < 100));
        }
        // Default verify means exactly one showTappxAds(true) over the three rounds.
        verify(ads).showTappxAds(true);
    }

    @Test
    void reloadFromThePauseOrTheGameOverOverlayStartsANewRunAtZero() {
        startAtMenu(() -> {});
        GameScreen first = play();
        answer(true, true);
        key(Input.Keys.ESCAPE);
        settle();
        tap(call(() -> first.reloadBtn));
        GameScreen second = next(first);
        assertEquals(0, call(() -> second.score));
        assertTrue(call(() -> second.running && second.pressable.isTouchable()));

        answer(true, true);
        // A wrong button on the right column ends the second run and brings in the game-over
        // overlay.
        answer(false, false);
        settle();
        tap(call(() -> second.reloadBtngameover));
        GameScreen third = next(second);
        assertEquals(0, call(() -> third.score));
        assertTrue(call(() -> third.running && !third.reloadBtngameover.isVisible()));
        assertTrue(call(() -> lowest(true).getY() > 500));
    }

    @Test
    void menuFromThePauseOrTheGameOverOverlayShowsTheSavedBestAndStars() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        key(Input.Keys.BACK);
        settle();
        tap(call(() -> screen.menuBtn));
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        verify(ads).showAds(true);
        settle();

        GameScreen again = play();
        // Three rows together score 3 + 4 + 5 = 12, then the wrong tap ends the run, so the menu
        // shows 12 and 1.
        pair();
        pair();
        pair();
        answer(true, false);
        settle();
        tap(call(() -> again.menuBtngameover));
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        // One call from each menu button, pause then game-over.
        verify(ads, times(2)).showAds(true);
        settle();
        assertTrue(texts().contains("12"));
        assertTrue(texts().contains("1"));
    }

    @Test
    void aNewBestOffersShareWhichSavesTheScreenAndHandsItOn() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        answer(true, true);
        answer(true, false);
        settle();
        assertTrue(texts().contains("NEW BEST SCORE!!"));
        File shot = call(() -> Gdx.files.local(ScreenshotFactory.FILE_NAME).file());
        // Deleting first means isFile proves this tap wrote the screenshot.
        shot.delete();
        tap(call(() -> screen.shareButton));
        assertTrue(shot.isFile());
        verify(share).share();
        shot.delete();
    }
}
