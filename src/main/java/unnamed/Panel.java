/*
 * Base for UI panels that double as click listeners. The constructor copies the game's skin and
 * stage, so both must be set first, then calls build2.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class Panel extends ClickListener {
    public Stage stage;
    public Skin skin;
    public MainGame game;

    public abstract void build2();
    public abstract void hide();

    public Panel(MainGame game) {
        this.game = game;
        this.skin = game.skin;
        this.stage = game.stage;
        build2();
    }
}
