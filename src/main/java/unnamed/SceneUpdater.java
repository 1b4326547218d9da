package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The castle's equipment and its layout. slots holds the items in the battle slots (0 left
 * weapon, 1 main weapon, 2 right weapon, 3 to 5 spells and traps, 6 the auto turret) and
 * spareSlots the two trap mastery slots, mirroring the save's slot arrays. The geometry gives the
 * platform, its turrets and the loadout boxes, in the 1920x1080 view.
 */
public final class SceneUpdater {
    public MainGame game;
    /**
     * Null entries are empty slots. start and refresh skip them.
     */
    public PlacedItem[] slots = new PlacedItem[7];
    public PlacedItem[] spareSlots = new PlacedItem[2];

    /** Loadout boxes of the seven battle slots. */
    public Rectangle[] slotRects = new Rectangle[7];
    /** Margin between the screen edge and the menu panels. */
    public float padding = 20.0F;

    /** Centre of the turning platform; the crossbow turns about it. */
    public Vector2 center = new Vector2(150.0F, 457.0F);
    /** Auto turret position, above the castle. */
    public Vector2 spawnPoint = new Vector2(305.0F, 920.0F);
    /** Points the spells of slots 3 to 5 start from, on the castle. */
    public Point slot3Point = new Point(138.0F, 990.0F);
    public Point slot4Point = new Point(138.0F, 965.0F);
    public Point slot5Point = new Point(138.0F, 940.0F);
    /** Where the slot 6 box goes while no weapon is on the auto turret. */
    public Point lockedPoint = new Point(305.0F, 1000.0F);
    /** Distance of the side weapons from the platform centre, and the turret sizes (left and
     * right weapons, crossbow, auto turret). */
    public float weaponOffset = 104.0F;
    public float size0 = 100.0F;
    public float size1 = 120.0F;
    public float size6 = 68.0F;
    /** The trap slot buttons in battle, and the loadout boxes of the two spare trap slots. */
    private final Point[] extraPoints = {new Point(1577.5F, 97.5F), new Point(1792.5F, 97.5F)};
    private final Rectangle[] extraRects = new Rectangle[2];

    /** A point of the scene. */
    public static final class Point {
        public float a;
        public float b;

        Point(float a, float b) {
            this.a = a;
            this.b = b;
        }
    }

    public boolean hasTopSupport;
    public boolean hasBottomSupport;
    public boolean firstSlotActive;
    public boolean thirdSlotActive;
    public boolean seventhSlotActive;

    public SceneUpdater(MainGame game) {
        this.game = game;
    }

    /**
     * Lays out the loadout boxes: the three platform slots in a column, the spells beside them
     * and the auto turret on top.
     */
    public final void prepare() {
        for (int i = 0; i < 3; i++) {
            // Boxes are 165 px with 25 px gaps, so rows sit at y 700, 510 and 320. The spell
            // column is 190 px right of the weapon column, at x 520.
            this.slotRects[i] = new Rectangle(330.0F, 700.0F - i * 190.0F, 165.0F, 165.0F);
            this.slotRects[i + 3] = new Rectangle(520.0F, 700.0F - i * 190.0F, 165.0F, 165.0F);
        }
        // The columns span x 330 to 685, centre 507.5. This box's centre is also 425 + 82.5 =
        // 507.5, and it sits one 190 px row above the top row.
        this.slotRects[6] = new Rectangle(425.0F, 890.0F, 165.0F, 165.0F);
        // The spare boxes form a third column at x 710 (520 + 190), level with the top two rows.
        this.extraRects[0] = new Rectangle(710.0F, 700.0F, 165.0F, 165.0F);
        this.extraRects[1] = new Rectangle(710.0F, 510.0F, 165.0F, 165.0F);
    }

    /** The loadout box of spare slot i. */
    public final Rectangle getSlot(int i) {
        return this.extraRects[i];
    }

    /** The centre of the loadout box of spare slot i, as x and y. */
    public final float[] getExtraCenter(int i) {
        // For spare slot 0: (710 + 82.5, 700 + 82.5) = (792.5, 782.5). A new array is returned on
        // each call.
        return new float[]{this.extraRects[i].x + this.extraRects[i].width / 2.0F, this.extraRects[i].y + this.extraRects[i].height / 2.0F};
    }

    /** The trap button of spare slot i in battle. */
    public final Point getExtraPoint(int i) {
        // Returns the stored Point itself, so a caller that changes it moves the trap button for
        // every later reader.
        return this.extraPoints[i];
    }

    /** Reads which parts of the castle are built: the two supports and the auto turret. */
    public final void reset() {
        this.hasTopSupport = this.game.gameData.liveSave.isA();
        this.hasBottomSupport = this.game.gameData.liveSave.isB();
        // The first and third slot flags copy the support flags here and change only when reset
        // runs again.
        this.firstSlotActive = this.hasTopSupport;
        this.thirdSlotActive = this.hasBottomSupport;
        this.seventhSlotActive = this.game.gameData.liveSave.isC();
    }

    /** Arms the turrets of the filled slots once the save's items are in them. */
    public final void start() {
        // Only slots 0, 1, 2 and 6 have turrets. Items in slots 3 to 5 arm nothing here.
        TurretController turrets = this.game.uiBuilder;
        if (this.slots[0] != null) turrets.leftTurret.activate();
        if (this.slots[1] != null) turrets.crossbow.activate();
        if (this.slots[2] != null) turrets.rightTurret.activate();
        if (this.slots[6] != null) turrets.spellTurret.activate();
        turrets.platformView.updateSprites();
    }

    /** Recomputes the stats of every placed item, after a bonus that they read has changed. */
    public final void refresh() {
        for (PlacedItem item : this.slots) {
            if (item != null) item.recalculateStats();
        }
        for (PlacedItem item : this.spareSlots) {
            if (item != null) item.recalculateStats();
        }
        // Only the active side turrets recompute their fire interval. The crossbow and the auto
        // turret are not recomputed here.
        if (this.game.uiBuilder.leftTurret.active) this.game.uiBuilder.leftTurret.recalcFireInterval();
        if (this.game.uiBuilder.rightTurret.active) this.game.uiBuilder.rightTurret.recalcFireInterval();
    }

    /** A slot's item changed: its neighbours' combo and module bonuses change with it. */
    public final void refreshSlots() {
        // Every slot is recomputed, not only the changed slot's neighbours.
        refresh();
    }

    /** The castle gained a support or the auto turret: the platform is rebuilt. */
    public final void refreshScene() {
        // The support flags are re-read before the platform sprites are rebuilt.
        reset();
        this.game.uiBuilder.platformView.updateSprites();
    }
}
