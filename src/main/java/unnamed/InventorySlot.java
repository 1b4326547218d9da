/*
 * Owns one legendary upgrade and turns its id and level into settings on game.battleState. init
 * records the slot, looks its Legendary up in towerTable, builds its icon, hands it to the
 * inventory panel and then calls apply; revert undoes the upgrade by writing off values to the
 * same fields. Both dispatch on id alone, so an id with no case does nothing, and a level a case
 * does not list leaves that case's tiered fields as they were. Many cases then call
 * sceneUpdater.refresh, loadout.rebuildItems, stageManager or castleWall after writing, so those
 * calls run with the new values in place.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class InventorySlot {

    public Legendary item;
    public Image icon;
    /**
     * Legendary id; it keys towerTable in init and selects the case in apply and revert.
     */
    public int id;
    /**
     * Zero-based tier; most tiered cases handle 0 to 2, while ids 75 and 11 also handle 3 and 4.
     */
    public int level;
    private final MainGame game;

    public InventorySlot(MainGame main_instance) {
        this.game=main_instance;
    }

    /**
     * Registers and applies a slot in one pass. The slot is appended to overlayCache.legendaries
     * before anything else, and a libGDX Array keeps duplicates, so calling init twice on the same
     * slot lists it twice. id and level are set before apply runs at the end because apply reads
     * both, and the panel receives the slot only after its icon exists.
     */
    public final void init(int legendID, int level) {
        game.overlayCache.legendaries.add(this);
        this.item =game.gameData.towerTable.get(legendID);
        this.id=legendID;
        this.level=level;
        icon=new Image();
        // Every slot starts with the same lit box drawable; nothing here varies it by legendary.
        icon.setDrawable(game.skin.getDrawable("box/invbutton9_lit"));
        game.screenLayers.inventoryPanel.addUpgradeItem(this);
        apply();
    }

    /**
     * Sets battleState for the current id and level. Tiers are literal values rather than
     * formulas; for example id 30 at level 1 sets gold, ruby and darkstone to 1.2 each, and at
     * level 5 it changes nothing. Flags such as hasDodge are set even when the level has no
     * matching tier.
     */
    public final void apply() {
        switch(id ){
            // Flag-only cases such as 110, 120 and 105 just switch the feature on and refresh;
            // revert switches it off the same way.
            case 110: game.battleState.hasHeal=true;
                game.sceneUpdater.refresh();
                break;
            case 125:
                game.battleState.hasDodge=true;
                if(level==0) {
                    // Dodge tiers give chance 0.3, 0.4, 0.5 and duration 0.5, 1, 1.5 for levels 0
                    // to 2; any other level keeps the previous chance and duration while hasDodge
                    // is still set.
                    game.battleState.dodgeChance=0.3f;
                    game.battleState.dodgeDuration=0.5f;
                } else if(level==1) {
                    game.battleState.dodgeChance=0.4f;
                    game.battleState.dodgeDuration=1f;
                } else if(level==2) {
                    game.battleState.dodgeChance=0.5f;
                    game.battleState.dodgeDuration=1.5f;
                }
                break;
            case 120:
                game.battleState.hasArmor=true;
                game.sceneUpdater.refresh();
                break;
            case 115:
                game.battleState.hasRegen=true;
                // The level is stored directly as the rate, so level 0 turns regen on with a rate
                // of 0 and level 2 gives 2.
                game.battleState.regenRate=level;
                game.sceneUpdater.refresh();
                break;
            // One more slot than the level: level 0 gives 1 and level 2 gives 3; the loadout is
            // rebuilt after the count changes.
            case 10: game.battleState.extraSlots=level+1;
                game.screenLayers.loadout.rebuildItems();
                break;
            case 30:
                if(level==0 ) {
                    game.battleState.goldMultiplier=1.15f;
                    game.battleState.rubyChance=1.15f;
                    game.battleState.darkstoneChance=1.15f;
                } else if(level==1 ) {
                    game.battleState.goldMultiplier=1.2f;
                    game.battleState.rubyChance=1.2f;
                    game.battleState.darkstoneChance=1.2f;
                } else if(level==2 ) {
                    game.battleState.goldMultiplier=1.25f;
                    game.battleState.rubyChance=1.25f;
                    game.battleState.darkstoneChance=1.25f;
                }
                break;
            case 76:
                if(level==0) {
                    // reloadScale and reloadBonus rise together by 0.1 per level, so level 2 gives
                    // 1.45 and 1.6.
                    game.battleState.reloadScale =1.25f;
                    game.battleState.reloadBonus =1.4f;
                }else if(level==1) {
                    game.battleState.reloadScale =1.35f;
                    game.battleState.reloadBonus =1.5f;
                }else if(level==2) {
                    game.battleState.reloadScale =1.45f;
                    game.battleState.reloadBonus =1.6f;
                }
                game.sceneUpdater.refresh();
                break;
            case 47:
                game.battleState.hasPierce=true;
                if(level==0) {
                    // Each pierce tier adds the same step: chance 0.1, damage 0.015 and range
                    // 0.15, so level 1 gives 0.25, 0.045 and 0.45.
                    game.battleState.pierceChance=0.15f;
                    game.battleState.pierceDamage=0.03f;
                    game.battleState.pierceRange=0.3f;
                }else if(level==1) {
                    game.battleState.pierceChance=0.25f;
                    game.battleState.pierceDamage=0.045f;
                    game.battleState.pierceRange=0.45f;
                }else if(level==2) {
                    game.battleState.pierceChance=0.35f;
                    game.battleState.pierceDamage=0.06f;
                    game.battleState.pierceRange=0.6f;
                }
                break;
            case 48:
                game.battleState.hasStun=true;
                if(level==0) {
                    game.battleState.stunDuration=1.0f;
                    // stunChance is given whole numbers (5, 15, 25) while the other chances in
                    // this switch are fractions below 1.
                    game.battleState.stunChance=5;
                } else if(level==1) {
                    game.battleState.stunDuration=2.0f;
                    game.battleState.stunChance=15;
                } else if(level==2) {
                    game.battleState.stunDuration=3.0f;
                    game.battleState.stunChance=25;
                }
                break;
            case 60:
                game.battleState.hasSlow=true;
                if(level==0) {
                    game.battleState.slowAmount=0.2f;
                    game.battleState.slowDuration=0.3f;
                } else if(level==1) {
                    game.battleState.slowAmount=0.25f;
                    game.battleState.slowDuration=0.35f;
                } else if(level==2) {
                    game.battleState.slowAmount=0.3f;
                    game.battleState.slowDuration=0.4f;
                }
                break;
            case 62:
                game.battleState.hasBurn=true;
                // burnDamage equals level + 1 for levels 0 to 2.
                if(level==0) game.battleState.burnDamage=1.0f;
                else if(level==1) game.battleState.burnDamage=2.0f;
                else if(level==2) game.battleState.burnDamage=3.0f;
                break;
            case 70:
                game.battleState.rangedBoostActive=true;
                if(level==0) {
                    // frontBoost and rangedBoost both grow by 0.1 per level, with rangedBoost 0.2
                    // higher at each tier.
                    game.battleState.frontBoost=0.2f;
                    game.battleState.rangedBoost=0.4f;
                } else if(level==1) {
                    game.battleState.frontBoost=0.3f;
                    game.battleState.rangedBoost=0.5f;
                } else if(level==2) {
                    game.battleState.frontBoost=0.4f;
                    game.battleState.rangedBoost=0.6f;
                }
                game.sceneUpdater.refresh();
                break;
            case 65:
                game.battleState.hasFreeze=true;
                if(level==0) {
                    game.battleState.freezeChance=0.05f;
                    game.battleState.freezeDuration=0.03f;
                } else if(level==1) {
                    game.battleState.freezeChance=0.07f;
                    game.battleState.freezeDuration=0.05f;
                } else if(level==2) {
                    game.battleState.freezeChance=0.1f;
                    game.battleState.freezeDuration=0.07f;
                }
                break;
            case 50:
                game.battleState.hasBounce=true;
                if(level==0) {
                    // Only level 0 writes bounceCount and bounceDecay; at other levels hasBounce
                    // turns on but both keep their current values, for instance 0 after a revert.
                    game.battleState.bounceCount=3;
                    game.battleState.bounceDecay=0.1f;
                }
                game.screenLayers.loadout.rebuildItems();
                game.sceneUpdater.refresh();
                break;
            case 75:
                if(level==0) {
                    // Steps of 0.25 per level, from 1.25 at level 0 to 2.25 at level 4.
                    game.battleState.speedMultiplier=1.25f;
                }else if(level==1) {
                    game.battleState.speedMultiplier=1.5f;
                }else if(level==2) {
                    game.battleState.speedMultiplier=1.75f;
                }else if(level==3) {
                    game.battleState.speedMultiplier=2.0f;
                } else if(level==4) {
                    game.battleState.speedMultiplier=2.25f;
                }
                game.sceneUpdater.refresh();
                break;
            case 105:
                game.battleState.hasBarrier=true;
                game.sceneUpdater.refresh();
                break;
            case 90:
                // Fixed values with no tier: level is ignored here, as it is for ids 100, 80, 105,
                // 110 and 120.
                game.battleState.bulletSpeedScale=1.05f;
                game.battleState.sizeScale =1.35f;
                game.battleState.pierceScale=1.5f;
                game.battleState.splashScale=1.25f;
                game.sceneUpdater.refresh();
                break;
            case 100:
                game.battleState.poisonScale=1.05f;
                game.battleState.poisonDuration=1.5f;
                game.battleState.poisonChance=0.05f;
                game.sceneUpdater.refresh();
                break;
            case 80:
                game.battleState.hasLifesteal=true;
                game.battleState.lifestealRatio =1.35f;
                game.sceneUpdater.refresh();
                game.stageManager.refresh();
                game.stageManager.reset();
                break;
            case 46:
                game.battleState.hasCrit=true;
                if(level==0) {
                    // critMultiplier is three quarters of critChance at each tier, so a chance of
                    // 0.6 gives 0.45.
                    game.battleState.critChance =0.4F;
                    game.battleState.critMultiplier =0.3f;
                } else if(level==1) {
                    game.battleState.critChance =0.6f;
                    game.battleState.critMultiplier =0.45f;
                } else if(level==2) {
                    game.battleState.critChance =0.8f;
                    game.battleState.critMultiplier =0.6f;
                }
                break;
            case 20:
                game.battleState.hasMagnet=true;
                // magnetLevel, like chainLevel in case 130, copies the level unchanged.
                game.battleState.magnetLevel =level;
                game.sceneUpdater.refresh();
                break;
            case 130:
                // Catapult also turns chaining on; revert clears both flags together.
                game.battleState.hasCatapult=true;
                game.battleState.chainEnabled=true;
                game.battleState.chainLevel =level;
                break;
            case 11:
                game.battleState.hasShield=true;
                if(level==0) {
                    // Shield tiers scale linearly: amount is 50 × (level + 1), rate 5 × (level +
                    // 1) and delay 0.2 plus 0.05 per level, so level 3 gives 200, 20 and 0.35.
                    game.battleState.shieldAmount=50;
                    game.battleState.shieldRate=5;
                    game.battleState.shieldDelay =0.2f;
                } else if(level==1) {
                    game.battleState.shieldAmount=100;
                    game.battleState.shieldRate=10;
                    game.battleState.shieldDelay =0.25f;
                } else if(level==2) {
                    game.battleState.shieldAmount=150;
                    game.battleState.shieldRate=15;
                    game.battleState.shieldDelay =0.3f;
                } else if(level==3) {
                    game.battleState.shieldAmount=200;
                    game.battleState.shieldRate=20;
                    game.battleState.shieldDelay =0.35f;
                } else if(level==4) {
                    game.battleState.shieldAmount=250;
                    game.battleState.shieldRate=25;
                    game.battleState.shieldDelay =0.4f;
                }
                // The shield applies its changes through castleWall.
                game.castleWall.reset();
                break;
        }
    }

    /**
     * Clears the effect of id by writing off values: flags become false, chances and durations 0,
     * and multipliers such as goldMultiplier, speedMultiplier and the id 90 scales go back to 1.
     * level is not read, so reverting works the same at any tier. The same refresh, rebuild or
     * reset calls as apply follow, and ids 10 and 50 also call loadout.updateVisibility.
     */
    public final void revert() {
        switch(id){
            case 110: game.battleState.hasHeal=false;
                game.sceneUpdater.refresh();
                break;
            case 125:
                game.battleState.hasDodge=false;
                game.battleState.dodgeChance=0f;
                game.battleState.dodgeDuration=0f;
                break;
            case 120:
                game.battleState.hasArmor=false;
                game.sceneUpdater.refresh();
                break;
            case 115:
                game.battleState.hasRegen=false;
                game.battleState.regenRate=0;
                game.sceneUpdater.refresh();
                break;
            case 10: game.battleState.extraSlots=0;
                game.screenLayers.loadout.rebuildItems();
                game.screenLayers.loadout.updateVisibility();
                break;
            case 30:
                // Resets to 1, the base that apply's tiers of 1.15 to 1.25 scale up from.
                game.battleState.goldMultiplier=1f;
                game.battleState.rubyChance=1f;
                game.battleState.darkstoneChance=1f;
                break;
            case 76:
                game.battleState.reloadScale =1f;
                game.battleState.reloadBonus =1f;
                game.sceneUpdater.refresh();
                break;
            case 47:
                game.battleState.hasPierce=false;
                game.battleState.pierceChance=0f;
                game.battleState.pierceBonus=0f;
                game.battleState.pierceDamage=0f;
                game.battleState.pierceRange=0f;
                break;
            case 48:
                game.battleState.hasStun=false;
                game.battleState.stunDuration=0f;
                game.battleState.stunChance=0;
                break;
            case 60:
                game.battleState.hasSlow=false;
                game.battleState.slowDuration=0f;
                game.battleState.slowAmount=0f;
                break;
            case 62:
                game.battleState.hasBurn=false;
                game.battleState.burnDamage=0f;
                break;
            case 70:
                game.battleState.rangedBoostActive=false;
                game.battleState.frontBoost=0f;
                game.battleState.rangedBoost=0f;
                game.sceneUpdater.refresh();
                break;
            case 65:
                game.battleState.hasFreeze=false;
                game.battleState.freezeChance=0f;
                game.battleState.freezeDuration=0f;
                break;
            case 50:
                game.battleState.hasBounce=false;
                game.battleState.bounceCount=0;
                game.battleState.bounceDecay=0f;
                game.screenLayers.loadout.rebuildItems();
                game.screenLayers.loadout.updateVisibility();
                game.sceneUpdater.refresh();
                break;
            case 75:
                game.battleState.speedMultiplier=1f;
                game.sceneUpdater.refresh();
                break;
            case 105:
                game.battleState.hasBarrier=false;
                game.sceneUpdater.refresh();
                break;
            case 90:
                game.battleState.bulletSpeedScale=1f;
                game.battleState.sizeScale =1f;
                game.battleState.pierceScale=1f;
                game.battleState.splashScale=1f;
                game.sceneUpdater.refresh();
                break;
            case 100:
                game.battleState.poisonScale=1f;
                game.battleState.poisonDuration=1f;
                game.battleState.poisonChance=0f;
                game.sceneUpdater.refresh();
                break;
            case 80:
                game.battleState.hasLifesteal=false;
                // lifestealRatio returns to 1 while hasLifesteal is cleared; stageManager is then
                // refreshed and reset in the same order as in apply.
                game.battleState.lifestealRatio =1f;
                game.sceneUpdater.refresh();
                game.stageManager.refresh();
                game.stageManager.reset();
                break;
            case 46:
                game.battleState.hasCrit=false;
                game.battleState.critChance =0f;
                game.battleState.critMultiplier =0f;
                break;
            case 20:
                game.battleState.hasMagnet=false;
                game.battleState.magnetLevel =0;
                game.sceneUpdater.refresh();
                break;
            case 130:
                game.battleState.hasCatapult=false;
                game.battleState.chainEnabled=false;
                game.battleState.chainLevel =0;
                break;
            case 11:
                game.battleState.hasShield=false;
                game.battleState.shieldAmount=0;
                game.battleState.shieldRate=0;
                game.battleState.shieldDelay =0;
                // castleWall.reset runs after the shield fields are zeroed, as in apply.
                game.castleWall.reset();
                break;
        }
    }
}
