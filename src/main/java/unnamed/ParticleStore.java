package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import java.util.HashMap;

/**
 * Live state of the touch markers and the shop skins: items is the list of touch markers on the
 * field (Particle.active), anchors holds, per enemy id, the point on each figure that a skin is
 * drawn at, and activeEffects the skin effect that holds each sprite id.
 */
public final class ParticleStore {
    public MainGame game;
    public Array<Particle> items;
    public IntMap<float[][]> anchors = new IntMap<>();
    public HashMap<Integer, EffectSlot> activeEffects = new HashMap<>();

    public ParticleStore(MainGame game) {
        this.game = game;
        // Holds the static Particle.active list itself, so every store sees the same markers.
        this.items = Particle.active;
    }
}
