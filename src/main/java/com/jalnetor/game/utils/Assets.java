/*
 * Holds the game's shared assets in static fields. queue creates a new AssetManager and three
 * bitmap fonts, then enqueues textures, music and sounds by path. The fonts load at once inside
 * queue, while the enqueued assets are only requested. The manager must finish loading them before
 * any get call, such as ShopScreen's lookups of "white.png", "UI/star.png" and "UI/shopBG.png".
 * Every caller shares the same font and manager instances, so a change made to one is seen
 * everywhere.
 */
package com.jalnetor.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Assets {

    /**
     * Null until queue runs; each call to queue replaces it with a new, empty manager.
     */
    public static AssetManager assetManager;

    /**
     * The fonts are built directly rather than through assetManager, so disposing the manager does
     * not release them.
     */
    private static BitmapFont scoreFont;
    private static BitmapFont bigScoreFont;
    private static BitmapFont bestScoreFont;

    public static void queue(){
        assetManager = new AssetManager();

        // Reads the .fnt file and its page texture from internal storage at once. Linear filtering
        // on both min and mag smooths glyphs when the text is scaled.
        scoreFont = new BitmapFont(Gdx.files.internal("fonts/Muli.fnt"));
        scoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        bigScoreFont = new BitmapFont(Gdx.files.internal("fonts/Cambria.fnt"));
        bigScoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        bestScoreFont = new BitmapFont(Gdx.files.internal("fonts/NirmalaUIsmall.fnt"));
        bestScoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        // Each asset is keyed by this exact path string, and a later get must use the same string
        // and type, or the lookup fails.
        assetManager.load("white.png",Texture.class);
        assetManager.load("whiteOverlay.png",Texture.class);
        assetManager.load("overlay.png",Texture.class);
        assetManager.load("UI/buttonContainer.png",Texture.class);
        assetManager.load("UI/lCircle.png",Texture.class);
        assetManager.load("UI/lTriangle.png",Texture.class);
        assetManager.load("UI/rCircle.png",Texture.class);
        assetManager.load("UI/rTriangle.png",Texture.class);

        // Ten textures numbered 0 to 9 in each of the four prefix groups under UI/shapes, forty in
        // all.
        assetManager.load("UI/shapes/l0.png",Texture.class);
        assetManager.load("UI/shapes/l1.png",Texture.class);
        assetManager.load("UI/shapes/l2.png",Texture.class);
        assetManager.load("UI/shapes/l3.png",Texture.class);
        assetManager.load("UI/shapes/l4.png",Texture.class);
        assetManager.load("UI/shapes/l5.png",Texture.class);
        assetManager.load("UI/shapes/l6.png",Texture.class);
        assetManager.load("UI/shapes/l7.png",Texture.class);
        assetManager.load("UI/shapes/l8.png",Texture.class);
        assetManager.load("UI/shapes/l9.png",Texture.class);

        assetManager.load("UI/shapes/ll0.png",Texture.class);
        assetManager.load("UI/shapes/ll1.png",Texture.class);
        assetManager.load("UI/shapes/ll2.png",Texture.class);
        assetManager.load("UI/shapes/ll3.png",Texture.class);
        assetManager.load("UI/shapes/ll4.png",Texture.class);
        assetManager.load("UI/shapes/ll5.png",Texture.class);
        assetManager.load("UI/shapes/ll6.png",Texture.class);
        assetManager.load("UI/shapes/ll7.png",Texture.class);
        assetManager.load("UI/shapes/ll8.png",Texture.class);
        assetManager.load("UI/shapes/ll9.png",Texture.class);

        assetManager.load("UI/shapes/r0.png",Texture.class);
        assetManager.load("UI/shapes/r1.png",Texture.class);
        assetManager.load("UI/shapes/r2.png",Texture.class);
        assetManager.load("UI/shapes/r3.png",Texture.class);
        assetManager.load("UI/shapes/r4.png",Texture.class);
        assetManager.load("UI/shapes/r5.png",Texture.class);
        assetManager.load("UI/shapes/r6.png",Texture.class);
        assetManager.load("UI/shapes/r7.png",Texture.class);
        assetManager.load("UI/shapes/r8.png",Texture.class);
        assetManager.load("UI/shapes/r9.png",Texture.class);

        assetManager.load("UI/shapes/rr0.png",Texture.class);
        assetManager.load("UI/shapes/rr1.png",Texture.class);
        assetManager.load("UI/shapes/rr2.png",Texture.class);
        assetManager.load("UI/shapes/rr3.png",Texture.class);
        assetManager.load("UI/shapes/rr4.png",Texture.class);
        assetManager.load("UI/shapes/rr5.png",Texture.class);
        assetManager.load("UI/shapes/rr6.png",Texture.class);
        assetManager.load("UI/shapes/rr7.png",Texture.class);
        assetManager.load("UI/shapes/rr8.png",Texture.class);
        assetManager.load("UI/shapes/rr9.png",Texture.class);

        // Two more numbered sets, l0–l9 and r0–r9, directly under UI, ten each.
        assetManager.load("UI/l0.png",Texture.class);
        assetManager.load("UI/l1.png",Texture.class);
        assetManager.load("UI/l2.png",Texture.class);
        assetManager.load("UI/l3.png",Texture.class);
        assetManager.load("UI/l4.png",Texture.class);
        assetManager.load("UI/l5.png",Texture.class);
        assetManager.load("UI/l6.png",Texture.class);
        assetManager.load("UI/l7.png",Texture.class);
        assetManager.load("UI/l8.png",Texture.class);
        assetManager.load("UI/l9.png",Texture.class);

        assetManager.load("UI/r0.png",Texture.class);
        assetManager.load("UI/r1.png",Texture.class);
        assetManager.load("UI/r2.png",Texture.class);
        assetManager.load("UI/r3.png",Texture.class);
        assetManager.load("UI/r4.png",Texture.class);
        assetManager.load("UI/r5.png",Texture.class);
        assetManager.load("UI/r6.png",Texture.class);
        assetManager.load("UI/r7.png",Texture.class);
        assetManager.load("UI/r8.png",Texture.class);
        assetManager.load("UI/r9.png",Texture.class);

        // Ten numbered shop images, one per entry, matching the ten entries ShopScreen builds.
        assetManager.load("UI/shop/0.png",Texture.class);
        assetManager.load("UI/shop/1.png",Texture.class);
        assetManager.load("UI/shop/2.png",Texture.class);
        assetManager.load("UI/shop/3.png",Texture.class);
        assetManager.load("UI/shop/4.png",Texture.class);
        assetManager.load("UI/shop/5.png",Texture.class);
        assetManager.load("UI/shop/6.png",Texture.class);
        assetManager.load("UI/shop/7.png",Texture.class);
        assetManager.load("UI/shop/8.png",Texture.class);
        assetManager.load("UI/shop/9.png",Texture.class);

        // Fixed UI button and panel textures, several queued as pairs under a base name and a
        // suffixed variant.
        assetManager.load("UI/pauseBtn.png",Texture.class);
        assetManager.load("UI/menu.png",Texture.class);
        assetManager.load("UI/menuD.png",Texture.class);
        assetManager.load("UI/pausedPlatform.png",Texture.class);
        assetManager.load("UI/gameover.png",Texture.class);
        assetManager.load("UI/reloadbig.png",Texture.class);
        assetManager.load("UI/reloadbigD.png",Texture.class);
        assetManager.load("UI/menubig.png",Texture.class);
        assetManager.load("UI/menubigD.png",Texture.class);
        assetManager.load("UI/reload.png",Texture.class);
        assetManager.load("UI/reloadD.png",Texture.class);
        assetManager.load("UI/resume.png",Texture.class);
        assetManager.load("UI/resumeD.png",Texture.class);
        assetManager.load("UI/shop.png",Texture.class);
        assetManager.load("UI/shopd.png",Texture.class);

        assetManager.load("UI/pauseBtnPressed.png",Texture.class);

        assetManager.load("title.png",Texture.class);
        assetManager.load("UI/menu-play-btn.png",Texture.class);
        assetManager.load("UI/menu-play-btn-d.png",Texture.class);
        assetManager.load("UI/about-btn.png",Texture.class);
        assetManager.load("UI/about-btn-pressed.png",Texture.class);
        assetManager.load("UI/mute.png",Texture.class);
        assetManager.load("UI/mute-p.png",Texture.class);

        assetManager.load("UI/Good.png",Texture.class);
        assetManager.load("UI/Great.png",Texture.class);
        assetManager.load("UI/Amazing.png",Texture.class);
        assetManager.load("UI/share.png",Texture.class);
        assetManager.load("UI/shareD.png",Texture.class);

        // Textures used by the shop screen, including the star icon and the panel behind the star
        // count.
        assetManager.load("UI/star.png",Texture.class);
        assetManager.load("UI/shop/lock.png",Texture.class);
        assetManager.load("UI/shop/selected.png",Texture.class);
        assetManager.load("UI/shopBG.png",Texture.class);



        // Music is loaded as a streamed track rather than held fully in memory the way a Sound is.
        assetManager.load("sounds/Quirky-Puzzle-Game-Menu.mp3", Music.class);
        // Short effects loaded as Sound, which keeps the whole clip in memory for quick playback.
        assetManager.load("sounds/UI_Quirky1.mp3", Sound.class);
        assetManager.load("sounds/jingles_PIZZA07.ogg", Sound.class);
        assetManager.load("sounds/jingles_PIZZA10.ogg", Sound.class);
        assetManager.load("sounds/switch28.wav", Sound.class);
    }

    /**
     * Returns the shared font created in queue, or null if queue has not yet run.
     */
    public static BitmapFont getScoreFont(){
        return scoreFont;
    }

    public static BitmapFont getBigScoreFont(){
        return bigScoreFont;
    }

    /**
     * ShopScreen builds its star count label style from this font.
     */
    public static BitmapFont getBestScoreFont(){
        return bestScoreFont;
    }
}
