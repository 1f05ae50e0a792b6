/*
 * Checks the start menu after loading: saved scores and stars on screen, music and click sounds
 * under the mute toggle, quitting on escape, and the three ways out of About. Mute is checked
 * across a stop and a fresh startAtMenu, so the saved flag must survive the restart.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.jalnetor.game.screens.AboutScreen;
import com.jalnetor.game.screens.MenuScreen;
import com.jalnetor.game.utils.Assets;
import com.jalnetor.game.utils.Constants;
import org.junit.jupiter.api.Test;

class StartMenuTest extends GameTest {

    @Test
    void loadingOpensTheMenuWithEveryAssetAndTheSavedScoresWhileMusicPlays() {
        startAtMenu(() -> prefs().putInteger("best", 27).putInteger("stars", 5).flush());
        assertTrue(Assets.assetManager.isFinished());
        // Unmuted, the shared volume is 0.5; muting sets it to 0.
        assertEquals(0.5f, Constants.VOLUME);
        verify(music).play();
        assertTrue(texts().contains("27"));
        assertTrue(texts().contains("5"));
    }

    @Test
    void escapeQuitsFromTheMenu() {
        startAtMenu(() -> {});
        key(Input.Keys.ESCAPE);
        assertTrue(ended());
    }

    @Test
    void muteIsSavedSilencesMusicAndClicksAndOutlivesARestart() {
        startAtMenu(() -> {});
        tap(find("UI/mute.png").get(0));
        assertTrue(prefs().getBoolean("mute"));
        assertEquals(0f, Constants.VOLUME);
        verify(music).stop();
        tap(find("UI/about-btn.png").get(0));
        // The About button's click still plays, but at the muted volume of 0f.
        verify(Assets.assetManager.get("sounds/switch28.wav", Sound.class)).play(0f);

        // stop() must report true before the second start reads the saved mute flag.
        assertTrue(stop());
        startAtMenu(() -> {});
        assertEquals(0f, Constants.VOLUME);
        // Because mute was saved, the restarted game leaves the music unplayed and shows the
        // toggle checked.
        verify(music, never()).play();
        Button mute = (Button) find("UI/mute.png").get(0);
        assertTrue(call(mute::isChecked));

        tap(mute);
        assertFalse(prefs().getBoolean("mute"));
        assertEquals(0.5f, Constants.VOLUME);
        verify(music).play();
    }

    @Test
    void aboutReturnsToTheMenuOnATapOrBackOrEscape() {
        startAtMenu(() -> {});
        // Way 0 leaves About by a simulated touch, way 1 by BACK and way 2 by ESCAPE.
        for (int way = 0; way < 3; way++) {
            tap(find("UI/about-btn.png").get(0));
            waitFor(() -> game.getScreen() instanceof AboutScreen);
            assertTrue(texts().contains("How To Play"));
            if (way == 0) {
                run(() -> justTouched = true);
            } else {
                key(way == 1 ? Input.Keys.BACK : Input.Keys.ESCAPE);
            }
            waitFor(() -> game.getScreen() instanceof MenuScreen);
            // The touch flag is cleared at once so the menu does not read it as a tap on its next
            // frame.
            run(() -> justTouched = false);
            settle();
        }
        // On a tap, About left without drawing the stage that its hide() had disposed.
        assertFalse(deletedProgramUsed);
    }
}
