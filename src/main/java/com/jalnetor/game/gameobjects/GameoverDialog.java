/*
 * Turns a caller-supplied table into a full-screen overlay. The constructor sizes it past the
 * stage, gives it the overlay texture as background and queues it hidden, and show and hide then
 * queue visibility actions on that same table.
 */
package com.jalnetor.game.gameobjects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.jalnetor.game.utils.Assets;

public class GameoverDialog extends Table {

    Table overlay;
    private Stage stage;

    public GameoverDialog(Table dialog, Stage stage) {
        this.overlay = dialog;
        this.stage = stage;
        // Ten pixels larger than the stage each way, so the overlay covers it.
        dialog.setSize(stage.getWidth() + 10, stage.getHeight() + 10);
        SpriteDrawable transparent = new SpriteDrawable(new Sprite(Assets.assetManager.get("overlay.png", Texture.class)));
        dialog.setBackground(transparent);
        // Actions run when the stage acts, so the table stays visible until then.
        dialog.addAction(Actions.hide());
    }

    public void show() {
        overlay.addAction(Actions.show());
    }

    public void hide() {
        overlay.addAction(Actions.hide());
    }
}
