/*
 * Draws a string centred horizontally on a point, measuring it first with a GlyphLayout. The font
 * and layout must be assigned before draw, because the constructor leaves them unset.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class CenteredText {

    BitmapFont font;
    MainGame game;
    GlyphLayout layout;

    public CenteredText(MainGame game) {
        super();
        this.game = game;
    }

    public final void draw(float posX, float posY, String text, Color color) {

        layout.setText(font, text);

        font.setColor(color);
        // Example: a 100-wide text at posX 500 starts drawing at 450.
        font.draw(game.batch, text, posX - layout.width / 2f, posY + layout.height - 5f);
    }

}
