/*
 * Drives the shop from the menu. Each test seeds saved preferences before startAtMenu, opens the
 * shop by tapping its icon, then taps actors or presses keys and checks the on-screen texts and
 * the stored preferences. Every actor read goes through call.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mockingDetails;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.game.screens.MenuScreen;
import com.jalnetor.game.screens.ShopScreen;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ShopTest extends GameTest {

    private void openShop() {
        tap(find("UI/shop.png").get(0));
        // The tap only starts a screen change, so the test waits for a ShopScreen before looking
        // up any shop actors.
        waitFor(() -> game.getScreen() instanceof ShopScreen);
        settle();
    }

    /** The set's picture, its lock and its marker share one stack, in that order. */
    private Actor part(int set, int part) {
        // The stack is reached through the parent of the first actor drawn with the set's picture;
        // get(0) throws if no actor shows it.
        return call(() -> ((Group) find("UI/shop/" + set + ".png").get(0).getParent()).getChild(part));
    }

    private List<Actor> shown(String path) {
        // Only visible actors count, so hidden locks and markers drop out of the sizes checked
        // below.
        return call(() -> find(path).stream().filter(Actor::isVisible).collect(Collectors.toList()));
    }

    @Test
    void theShopShowsEachSetWithItsCostLockAndMarkerAndTheSavedStars() {
        startAtMenu(() -> prefs().putInteger("stars", 7).putString("unlockedShapes", "11").putInteger("selected", 1).flush());
        openShop();
        // A saved flag string shorter than ten is padded with zeros: "11" becomes "1100000000".
        assertEquals("1100000000", prefs().getString("unlockedShapes"));
        List<String> texts = texts();
        assertTrue(texts.contains("7"));
        // Prices show only on locked sets. Set 1's price of 80 is absent because the seed unlocked
        // it, and ten sets less two unlocked leave eight locks.
        assertTrue(texts.containsAll(List.of("100", "105", "110", "120", "140", "160", "180", "210")));
        assertFalse(texts.contains("80"));
        assertEquals(8, shown("UI/shop/lock.png").size());
        assertFalse(call(part(1, 1)::isVisible));
        assertEquals(List.of(part(1, 2)), shown("UI/shop/selected.png"));
    }

    @Test
    void aLockedSetIsBoughtWithEnoughStarsAndRefusedWithTooFew() {
        startAtMenu(() -> prefs().putInteger("stars", 100).flush());
        openShop();
        tap(part(1, 1));
        // 100 stars minus set 1's price of 80 leaves 20, which replaces the price on screen.
        assertEquals(20, prefs().getInteger("stars"));
        assertEquals("1100000000", prefs().getString("unlockedShapes"));
        assertFalse(call(part(1, 1)::isVisible));
        assertFalse(texts().contains("80"));
        assertTrue(texts().contains("20"));

        // Set 2 costs 100, more than the 20 left, so this tap changes neither the stars nor the
        // flags.
        tap(part(2, 1));
        assertEquals(20, prefs().getInteger("stars"));
        assertEquals("1100000000", prefs().getString("unlockedShapes"));
        assertTrue(call(part(2, 1)::isVisible));
        Label count = call(() -> (Label) actors().stream()
                .filter(a -> a instanceof Label && ((Label) a).textEquals("20")).findFirst().get());
        // The refusal shows only as the star count's label turning from white, so the test waits
        // for any other colour.
        waitFor(() -> !count.getColor().equals(Color.WHITE));
    }

    @Test
    void choosingAnUnlockedSetReturnsToTheMenuAndTheNextGameUsesIt() {
        startAtMenu(() -> prefs().putString("unlockedShapes", "1000010000").flush());
        openShop();
        tap(part(5, 0));
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        assertEquals(5, prefs().getInteger("selected"));
        assertEquals("rr5", prefs().getString("r2"));
        settle();
        play();
        assertEquals(2, find("UI/l5.png").size());
        assertEquals(2, find("UI/r5.png").size());
        assertEquals(3, find("UI/shapes/l5.png").size() + find("UI/shapes/ll5.png").size());
        assertEquals(3, find("UI/shapes/r5.png").size() + find("UI/shapes/rr5.png").size());
    }

    @Test
    void backOrEscapeLeavesTheShopWithOneAdCall() {
        startAtMenu(() -> {});
        for (int key : new int[]{Input.Keys.BACK, Input.Keys.ESCAPE}) {
            openShop();
            key(key);
            waitFor(() -> game.getScreen() instanceof MenuScreen);
            settle();
        }
        // One BACK exit and one ESCAPE exit give exactly two calls on the ads mock.
        assertEquals(2, mockingDetails(ads).getInvocations().size());
    }
}
