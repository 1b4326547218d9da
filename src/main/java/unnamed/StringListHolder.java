/*
 * Holds the game reference and an initially empty, growable list of names.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class StringListHolder {

    public MainGame game;

    public Array<String> names;

    public StringListHolder(MainGame game) {
        this.game = game;
        names = new Array<String>();
    }
}
