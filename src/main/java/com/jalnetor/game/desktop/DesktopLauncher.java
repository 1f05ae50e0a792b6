package com.jalnetor.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnetor.game.TheTapGame;

/**
 * Starts the game in a desktop window shaped like the 700 x 1000 world.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("The Tap Game");
        config.setWindowedMode(560, 800);
        new Lwjgl3Application(new TheTapGame(new DesktopAdHandler(), new DesktopShare()), config);
    }
}
