/*
 * Holds the game's input processors and one multiplexer whose list is replaced as a whole whenever
 * setProcessors() is called.
 */
package unnamed;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public final class InputManager {
    public InputProcessor menuInput;
    public InputProcessor gameInput;
    public InputProcessor overlayInput;
    public InputProcessor pauseInput;
    public InputProcessor dialogInput;

    InputMultiplexer multiplexer = new InputMultiplexer();

    public final void setProcessors(final InputProcessor... processors) {
        multiplexer.clear();

        // Order matters: the multiplexer offers each event to processors in the order added,
        // stopping at the first that handles it.
        for (int i = 0; i < processors.length; i++) {
            multiplexer.addProcessor(processors[i]);
        }
    }
}
