package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Shared preview of a shop skin: three enemy figures (enemies 1, 4 and 12, built in
 * MainGame.resetGame) with the skin drawn on each; the inventory places and fills them.
 */
public final class EffectPreview {
    public MainGame game;
    public Image firstFigure;
    public Image secondFigure;
    public Image thirdFigure;
    public Image firstEffect;
    public Image secondEffect;
    public Image thirdEffect;

    /**
     * All six images stay null after construction; only game is stored here.
     */
    public EffectPreview(MainGame game) {
        this.game = game;
    }
}
