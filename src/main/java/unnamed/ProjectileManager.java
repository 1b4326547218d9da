package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.renneno.grimdefender.base.GameData;

/**
 * Sets traps on the field. A battle slot's trap (slots 3 to 6) is made for a cast or a drag from
 * the HUD; the trap mastery slots' traps are placed before a level, kept in placedTraps (and in
 * the save) and set on the field again whenever the field is cleared.
 */
public final class ProjectileManager {
    public MainGame world;
    /** The mastery traps set on the field, in the order they were placed. */
    public Array<TrapPosition> placedTraps = new Array<>();
    /** Placements made in the current round, one per mastery trap, until the round is reset. */
    public Array<QueuedAction> queuedActions = new Array<>();
    public Pool<QueuedAction> actionPool = Pools.get(QueuedAction.class);

    public ProjectileManager(MainGame game) {
        this.world = game;
    }

    public static final class QueuedAction {
        public int slot;
    }

    /**
     * Makes the trap of a placed item at (x, y): it is drawn at once and waits to be dropped
     * (step), set (engage) or, when arrived, stands armed on the field already.
     */
    private Actor2 createTrap(PlacedItem item, float x, float y, boolean arrived) {
        Actor2 trap;
        if (item.type == GameData.ItemType.TRAP_LIGHTNING) {
            LightningTower tower = this.world.pools.lightningTowerPool.obtain();
            tower.setup(item, x, y);
            trap = tower;
        } else if (item.type == GameData.ItemType.TRAP_EXPLOSIVE) {
            ExplosionTrap explosion = Pools.obtain(ExplosionTrap.class);
            explosion.initialize(this.world, item, x, y);
            trap = explosion;
        } else if (item.type == GameData.ItemType.TRAP_ICE) {
            IceTrap ice = Pools.obtain(IceTrap.class);
            ice.initialize(this.world, item, x, y);
            trap = ice;
        } else if (item.type == GameData.ItemType.TRAP_PALISADE) {
            PalisadeTrap palisade = Pools.obtain(PalisadeTrap.class);
            palisade.setup(this.world, item, x, y);
            trap = palisade;
        } else if (item.type == GameData.ItemType.TRAP_PUSHBACK) {
            Minion minion = Pools.obtain(Minion.class);
            minion.setup(this.world, item, x, y);
            trap = minion;
        } else {
            Trap stasis = Pools.obtain(Trap.class);
            stasis.setup(this.world, item, x, y);
            trap = stasis;
        }
        // Marked only after setup or initialize, so the armed state is not overwritten.
        if (arrived) {
            trap.markArrived();
        }
        return trap;
    }

    /** The trap of battle slot 3 to 6, at (x, y). */
    public final Actor2 spawnTrap(int slot, float x, float y, boolean arrived) {
        return createTrap(this.world.sceneUpdater.slots[slot], x, y, arrived);
    }

    /**
     * A trap of mastery slot 0 or 1 that the player drags onto the field from the trap panel;
     * dragged is always true there, and the trap waits for engage() like any dragged trap.
     */
    public final Actor2 beginPlacement(int slot, float x, float y, boolean dragged) {
        // Not arrived when dragged, so the trap waits for engage().
        return createTrap(this.world.sceneUpdater.spareSlots[slot], x, y, !dragged);
    }

    /** Records a mastery trap set at (x, y) and stores the list in the save. */
    public final void placeTrap(int slot, float x, float y) {
        QueuedAction action = this.actionPool.obtain();
        action.slot = slot;
        this.queuedActions.add(action);
        TrapPosition position = new TrapPosition();
        // Coordinates are cut toward zero on the way in, so 12.9 is stored as 12.
        position.setX((int) x);
        position.setY((int) y);
        position.setPos(slot);
        this.placedTraps.add(position);
        writeToSave();
    }

    public final void writeToSave() {
        // A new Array goes to the save, so later adds or clears on placedTraps leave the saved
        // list as it is.
        Array<TrapPosition> saved = new Array<>();
        saved.addAll(this.placedTraps);
        this.world.gameData.liveSave.setAk(saved);
    }

    /** Ends the placement round: the mastery traps on the field go and the save's list empties. */
    public final void resetPlacement() {
        removeMasteryTraps();
        // The actions go back to the pool before the list is cleared; after clear no pooled object
        // is still referenced here.
        this.actionPool.freeAll(this.queuedActions);
        this.queuedActions.clear();
        writeToSave();
    }

    /** Reads the placed mastery traps of the current save and sets them on the field. */
    public final void prepare() {
        // Cleared first so a second prepare does not append the save's list twice; a null list
        // leaves it empty.
        this.placedTraps.clear();
        if (this.world.gameData.liveSave.getAk() != null) {
            this.placedTraps.addAll(this.world.gameData.liveSave.getAk());
        }
        refresh();
    }

    /** The same as prepare(), after the save was switched or reloaded. */
    public final void reload() {
        prepare();
    }

    /** After the field was cleared, the placed mastery traps stand on it again. */
    public final void reset() {
        refresh();
    }

    /** Brings the mastery traps on the field in line with placedTraps. */
    public final void refresh() {
        // Clears the old mastery traps first, so calling refresh twice does not set each trap
        // twice.
        removeMasteryTraps();
        for (TrapPosition position : this.placedTraps) {
            PlacedItem item = this.world.sceneUpdater.spareSlots[position.getPos()];
            // An empty slot is skipped but its entry stays in placedTraps, so the trap returns
            // once the slot holds an item again.
            if (item != null) {
                createTrap(item, position.getX(), position.getY(), true);
            }
        }
    }

    private void removeMasteryTraps() {
        // Walks backwards because removeIndex shifts later entries down. From the end, the indices
        // still to be visited stay valid.
        for (int i = this.world.pendingEffects.size - 1; i >= 0; i--) {
            Actor2 trap = this.world.pendingEffects.get(i);
            PlacedItem owner = trap.getSpawnData();
            // Owners are compared by identity with the two mastery slot items. Traps of battle
            // slots 3 to 6 stay on the field.
            if (owner != null && (owner == this.world.sceneUpdater.spareSlots[0] || owner == this.world.sceneUpdater.spareSlots[1])) {
                this.world.pendingEffects.removeIndex(i);
                this.world.pendingActors.removeValue(trap.asEntity(), true);
                // Each trap goes back to the pool createTrap took it from. A tower to
                // lightningTowerPool, any other to the Pools pool of its class.
                if (trap instanceof LightningTower) {
                    this.world.pools.lightningTowerPool.free((LightningTower) trap);
                } else {
                    Pools.free(trap);
                }
            }
        }
    }
}
