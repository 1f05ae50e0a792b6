/*
 * Checks scoring on the real headless game: right and wrong taps, new and kept bests, the Good,
 * Great and Amazing chain for rows tapped together, a row tapped apart breaking it, and missed
 * shapes ending the run. Scores are asserted as sums of one point per shape plus each pair's
 * bonus.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.gameobjects.Shape;
import com.jalnetor.game.screens.GameScreen;
import com.jalnetor.game.utils.Assets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class PlayTest extends GameTest {

    /**
     * Same cached assets the game plays, each path holding its own Sound mock, so verify tells
     * sounds apart.
     */
    private static Sound sound(String name) {
        return Assets.assetManager.get("sounds/" + name, Sound.class);
    }

    @Test
    void aRightTapScoresSendsTheShapeBackAboveItsColumnAndSpeedsTheFall() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        Shape shape = answer(true, true);

        assertEquals(1, call(() -> screen.score));
        assertTrue(texts().contains("1"));
        assertTrue(texts().contains("+1"));
        verify(sound("UI_Quirky1.mp3")).play(0.5f);
        assertTrue(call(() -> screen.scoreSpeed) > 0);
        List<Actor> column = call(() -> actors().stream()
                .filter(a -> a instanceof Shape && ((Shape) a).isLeft())
                .sorted(Comparator.comparing(Actor::getY)).collect(Collectors.toList()));
        assertEquals(shape, column.get(2));
        // Placed one spacing above the previous highest, shape height plus pad, which is 500 here.
        assertEquals(500f, call(() -> shape.getY() - column.get(1).getY()), 0.01f);
        assertTrue(call(() -> screen.running));
    }

    @Test
    void aWrongTapEndsTheRunAndSavesANewBest() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        // Right on the right column for 1 point, then wrong on the left: the run ends with 1,
        // above the unsaved best.
        answer(false, true);
        answer(true, false);

        assertFalse(call(() -> screen.running));
        assertTrue(call(() -> screen.highScore));
        assertEquals(1, prefs().getInteger("best"));
        settle();
        assertTrue(texts().contains("NEW BEST SCORE!!"));
        assertTrue(call(() -> screen.shareButton.isVisible() && screen.reloadBtngameover.isTouchable()));
        assertFalse(call(() -> screen.pressable.isTouchable()));
        // A new best skips the game-over sound, which gameOver plays only in its else branch.
        verify(sound("jingles_PIZZA07.ogg"), never()).play(anyFloat());
    }

    @Test
    void aWrongTapBelowTheBestKeepsItAndPlaysTheGameOverSound() {
        // Written before the first frame, so a final score of 0 stays below it.
        startAtMenu(() -> prefs().putInteger("best", 5).flush());
        GameScreen screen = play();
        answer(false, false);

        assertFalse(call(() -> screen.highScore));
        assertEquals(5, prefs().getInteger("best"));
        verify(sound("jingles_PIZZA07.ogg")).play(0.5f);
        settle();
        assertTrue(texts().contains("Best Score: 5"));
        assertFalse(call(() -> screen.shareButton.isVisible()));
    }

    @Test
    void aRowTappedTogetherGivesGoodGreatThenAmazingWithAStarAndStartsAgain() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        // Each pair is 2 for its shapes plus 1, 2, then 3; after Amazing bonusSpecifier is 0, so
        // the fourth pair earns 1 again.
        pair();
        assertEquals(2 + 1, call(() -> screen.score));
        pair();
        assertEquals(3 + 2 + 2, call(() -> screen.score));
        pair();
        assertEquals(7 + 2 + 3, call(() -> screen.score));
        assertTrue(texts().contains("12"));
        assertTrue(texts().contains("1"));
        pair();
        assertEquals(12 + 2 + 1, call(() -> screen.score));
        verify(sound("jingles_PIZZA10.ogg")).play(0.5f, 1.5f, 0);
    }

    @Test
    void aRowTappedApartGivesNoBonusAndBreaksTheChain() {
        startAtMenu(() -> {});
        GameScreen screen = play();
        pair();
        answer(true, true);
        // A shape falls its own height in under 0.6 s: half of that keeps the row apart.
        sleep(400);
        // After the sleep the right shape lies over half a height from the left one, so the pair
        // resets the chain.
        answer(false, true);
        assertEquals(3 + 2, call(() -> screen.score));
        assertEquals(0, call(() -> screen.bonusSpecifier));
        pair();
        assertEquals(5 + 2 + 1, call(() -> screen.score));
    }

    @Test
    void shapesMissedInBothColumnsEndTheRunOnceAndSaveItsStarsOnce() {
        // Three rows earn one star and score 12; nothing more is tapped, so both columns' shapes
        // fall past the bottom.
        startAtMenu(() -> prefs().putInteger("stars", 4).flush());
        GameScreen screen = play();
        pair();
        pair();
        pair();
        waitFor(() -> !screen.running);
        settle();
        // Saved once though both columns missed: 4 becomes 5, not 6.
        assertEquals(5, prefs().getInteger("stars"));
        assertEquals(12, prefs().getInteger("best"));
        assertTrue(texts().contains("NEW BEST SCORE!!"));
    }
}
