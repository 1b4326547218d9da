/*
 * Plain holder for tower icon sizes, texture regions, timers and combat values; the class itself
 * has no behaviour, so any other code reads and writes these fields directly.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class TowerSprites {
    public MainGame game;
    /**
     * Each size pair keeps height at twice width: 40 by 80, 32 by 64, and 22 by 44 for both the
     * label and side pairs.
     */
    public float iconWidth = 40.0F;
    public float iconHeight = 80.0F;
    public float barWidth = 32.0F;
    public float barHeight = 64.0F;
    public float labelWidth = 22.0F;
    public float labelHeight = 44.0F;
    public float sideWidth = 22.0F;
    public float sideHeight = 44.0F;
    public TextureRegion idleRegion;
    public TextureRegion buildRegion;
    public TextureRegion hitRegion;
    public TextureRegion repairRegion;
    public TextureRegion shotRegion;
    public TextureRegion castleRegion;
    public float attackTimer;
    public float reloadTimer;
    public float rangeValue;
    public float damageValue;
    public float speedValue;
    public float slowValue;
    public float splashValue;
    public float critValue;
    public float fireTimer;
    public boolean active;

    public TowerSprites(MainGame game) {
        this.game = game;
    }
}
