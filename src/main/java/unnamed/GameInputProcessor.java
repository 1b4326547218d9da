package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;

/**
 * First input processor of the play screen: it keeps the latest pointer position, unprojected
 * into the 1920x1080 view, in game.viewCenter and the state of pointers 0 and 1 in
 * game.touchStatesAlt, and passes every event on to the stage. The back key pauses a battle and,
 * between battles, asks whether to quit the game.
 */
public class GameInputProcessor extends InputAdapter {
    final MainGame game;
    private final HashMap<Integer, IndexedVector> touches;
    private final boolean consumes;

    public GameInputProcessor(MainGame game) {
        // The public form writes into the shared touchStatesAlt map and never consumes touches, so
        // the stage after it still gets them.
        this(game, game.touchStatesAlt, false);
    }

    GameInputProcessor(MainGame game, HashMap<Integer, IndexedVector> touches, boolean consumes) {
        this.game = game;
        this.touches = touches;
        this.consumes = consumes;
    }

    private IndexedVector track(int screenX, int screenY, int pointer) {
        this.game.viewportHolder.viewport.unproject(this.game.viewCenter.set(screenX, screenY, 0.0F));
        // Only pointers that have an entry in the map are tracked; for others null comes back, but
        // viewCenter still moves.
        IndexedVector touch = this.touches.get(pointer);
        if (touch != null) {
            touch.position.set(this.game.viewCenter);
        }
        return touch;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        IndexedVector touch = track(screenX, screenY, pointer);
        if (touch != null) {
            touch.active = true;
            // Stamped only on touch down, so it holds the time the press began.
            touch.timestamp = TimeUtils.nanoTime();
        }
        return this.consumes;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        track(screenX, screenY, pointer);
        return this.consumes;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        IndexedVector touch = track(screenX, screenY, pointer);
        if (touch != null) {
            touch.active = false;
        }
        return this.consumes;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys other than BACK are left for the next processor.
        if (keycode != Input.Keys.BACK) return false;
        GameSystems layers = this.game.screenLayers;
        if (this.game.shopController.isActive()) {
            // With the shop controller active, the quit menu opens unless the phase is PAUSED;
            // otherwise BACK toggles how-to-play by whether it is in panels.
            if (layers.phase != GameSystems.Phase.PAUSED) layers.quitMenu.show();
        } else if (layers.panels.contains(layers.howToPlay, true)) {
            layers.howToPlay.hide();
        } else {
            layers.howToPlay.show();
        }
        // BACK is consumed here every time, even when nothing opens.
        return true;
    }
}
