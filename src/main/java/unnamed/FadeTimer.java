/*
 * Tracks idle time against a 30 second limit for a label; consume() restarts the count and, if the
 * label is showing, fades it out over half a second.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class FadeTimer {
    public MainGame game;

    private Label label;
    private final float maxTime = 30.0f;
    public float idleTime = maxTime;
    public float moveTimer;
    public float lastY;
    public float lastX;
    private boolean active = false;

    public FadeTimer(MainGame game) {
        this.game = game;
    }

    public final void consume() {
        idleTime = maxTime;
        if (active) {
            active = false;

            label.clearActions();
            label.addAction(Actions.fadeOut(0.5f));
        }
    }

    /**
     * Expiry needs idleTime to drop strictly below zero.
     */
    public final boolean isExpired() {
        return idleTime < 0.0f;
    }
}
