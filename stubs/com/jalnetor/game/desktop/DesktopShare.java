package com.jalnetor.game.desktop;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.utils.ActionResolver;
import com.jalnetor.game.utils.ScreenshotFactory;

/**
 * Stand-in for the platform share sheet, which the desktop does not have: it only prints the
 * screenshot file it was handed to share.
 */
public class DesktopShare implements ActionResolver {
    @Override
    public void share() {
        System.out.println("Share: " + Gdx.files.local(ScreenshotFactory.FILE_NAME).file().getAbsolutePath());
    }
}
