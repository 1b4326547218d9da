package unnamed;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The game's tween callback: run() is called when the tween it is handed to completes
 * (Tween.call(callback).delay(d) runs it after d seconds).
 */
public interface Callback extends TweenCallback {
    void run();

    @Override
    default void onEvent(int type, BaseTween<?> source) {
        // The event type and source are ignored, so run() fires for every event delivered here.
        run();
    }
}
