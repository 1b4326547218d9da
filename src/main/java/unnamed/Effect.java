/*
 * Timed overlay state: init stores the position, sets time and maxTime to twice the duration,
 * zeroes progress and adds the object to the world's activeOverlays; reset puts progress 0.25
 * below lifeSpan.
 */
package unnamed;

public final class Effect {
    
    public float posX, posY;

    public float maxTime, time, lifeSpan, progress;

    public MainGame world;

    public Effect(MainGame mainGame) {
        world = mainGame;
    }

    public final void init(float x, float y, float duration, float span) {
        posX = x;
        posY = y;
        time = maxTime = duration * 2.0f;
        lifeSpan = span;
        progress = 0.0f;
        world.activeOverlays.add(this);
    }

    public final void reset() {
        progress = lifeSpan - 0.25f;
    }
}
