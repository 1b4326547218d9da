package unnamed;

import com.badlogic.gdx.InputAdapter;

/**
 * Input processor kept in InputManager.menuInput for menu screens; the menus are stage actors, so
 * it lets every event through.
 */
public final class MenuInputProcessor extends InputAdapter {
}
