package com.jalnetor.game.input;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.TheTapGame;
import com.jalnetor.game.gameobjects.Shape;
import com.jalnetor.game.screens.GameScreen;

/**
 * Answers the lowest shape of one column. The right button scores and sends the shape back above
 * its column; the wrong one ends the run.
 */
public class ShapeButtonListener extends ClickListener {
    Array<Shape> shapes;
    int id;
    GameScreen screen;
    float pad;

    public ShapeButtonListener(Array<Shape> shapes, int id, GameScreen screen, float pad, Stage stage, TheTapGame game) {
        this.shapes = shapes;
        this.id = id;
        this.screen = screen;
        this.pad = pad;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Acts on the press rather than the release, so a tap counts as soon as it lands.
        Shape shape = shapes.get(0);
        if (shape.getID() == id) {
            answer(shape);
        } else {
            gameOver();
        }
        return super.touchDown(event, x, y, pointer, button);
    }

    private void answer(Shape shape) {
        screen.setScore(screen.score + 1);
        screen.playShapeCorrectSound();
        screen.showPopScore(shape.isLeft(), 1, Color.WHITE, shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight());

        // Taps are judged in pairs: a left and a right shape answered at about the same height
        // belong to one row and were tapped together.
        if (shape.isLeft()) {
            screen.leftTapY = shape.getY();
        } else {
            screen.rightTapY = shape.getY();
        }
        screen.tapCount++;
        if (screen.tapCount == 2) {
            screen.tapCount = 0;
            if (Math.abs(screen.leftTapY - screen.rightTapY) < shape.getHeight() / 2) {
                // Good, Great, then Amazing with its star, after which the count starts again.
                screen.bonusSpecifier++;
                screen.showPopBonus(screen.bonusSpecifier);
                if (screen.bonusSpecifier == 3) {
                    screen.bonusSpecifier = 0;
                }
            } else {
                screen.bonusSpecifier = 0;
            }
        }
        screen.updateScore(screen.score);
        screen.scoreSpeed = screen.score * 2;

        // Back above the highest shape of the column, spaced like resetShapes does, and to the end
        // of the array so that index 0 stays the lowest.
        shape.setRandomShape();
        shape.setY(shapes.peek().getY() + shape.getHeight() + pad);
        shapes.removeIndex(0);
        shapes.add(shape);
    }

    // Ends the run the way a shape falling past the bottom does in GameScreen.updateShapes.
    private void gameOver() {
        screen.highScore = screen.bestScorepref < screen.score;
        if (screen.highScore) {
            screen.bestScorepref = screen.score;
            screen.pref.putInteger("best", screen.bestScorepref);
            screen.pref.flush();
        } else {
            screen.playGameOverSound();
        }
        screen.gameOverScreenAction(screen.highScore);
        screen.damage();
        screen.scoreSpeed = 0;
        screen.bonusSpecifier = 0;
        screen.tapCount = 0;
        screen.running = false;
    }
}
