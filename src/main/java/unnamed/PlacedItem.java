/*
 * Holds one owned item (weapon, module, spell or trap) as it moves between the bag, the seven main
 * slots and the two spare slots, together with the combat stats derived for it. The constructor
 * copies identity, upgrades and mastery from an ItemData and resolves the category and static
 * table entry. recalculateStats rebuilds the derived numbers from that data plus the slot contents
 * and battle state at the time of the call. placeInSlot and removeFromSlot keep the save arrays,
 * the scene's slot arrays and the turrets and panels in step, and removeFromSlot ends by
 * recalculating. Weapon stats depend on the other items in slots 0 to 2, read through the scene's
 * shared slot array.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.renneno.grimdefender.base.GameData;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Mutable per-item record. Apart from the identity fields set in the constructor, the numeric
 * fields are outputs of recalculateStats, and a field that a branch does not touch keeps whatever
 * an earlier call or its initializer left in it.
 */
public final class PlacedItem {
   /**
    * Holds one of the SlotState constants and starts as UNPLACED. placeInSlot and removeFromSlot
    * switch it, and it decides how slotIndex is read.
    */
   public int slotState;
   /**
    * Built by refreshImage; null until its first call.
    */
   public Image image;
   public CrossbowData weapon;
   public SpellData spell;
   public TrapData trap;
   public ModuleData module;
   /**
    * Derived stats. Each one is written by recalculateStats only in the branches that use it, so a
    * stat outside the item's own branch stays at its initial value.
    */
   public float damage = 0.0F;
   public float cooldown = 0.0F;
   public float fireRate = 0.0F;
   public float range = 0.0F;
   public float splashRadius = 0.0F;
   public float burnDamage = 0.0F;
   public float burnDuration = 0.0F;
   public float slowAmount = 0.0F;
   public float pushbackForce = 0.0F;
   public float freezeDuration = 0.0F;
   public float freezeChance = 0.0F;
   public int shotCount = 0;
   public int bounceCount = 0;
   /**
    * Per-bounce damage factor for chained lightning, chosen so that raising it to bounceCount
    * gives the share of damage left after the last bounce.
    */
   public double bounceDecay = 0.0D;
   public int hitPoints = 0;
   /**
    * Number of weapons in slots 0 to 2, counting this item when it sits there. The combo, side and
    * ranged boosts all key off it.
    */
   public int adjacentCount = 0;
   /**
    * Id (1 to 5) of the last damage-scaling module found in slots 0 to 2, or a marker set by the
    * center or side slot boosts; 0 when none applies.
    */
   public int moduleBoostType = 0;
   /**
    * Holds the module id minus 5 for modules 6 to 10, or 1 from the side boost; 0 when none
    * applies.
    */
   public int moduleSpecial = 0;
   /**
    * Reset to 1 on each weapon recalculation, then lowered to 0.6 by modules 6 to 10 or to 0.5 by
    * the side boost.
    */
   public float speedMultiplier = 1.0F;
   /* scales how fast this item's shots fly; the bullet speed legendary raises it */
   public float speedFactor = 1.0F;
   public float pierceChance = 0.0F;
   public float pierceDamage = 0.0F;
   public float shieldBreakMultiplier = 1.0F;
   public float stunChance = 0.0F;
   public GameData.ItemType type;
   // 0 = weapon, 1 = module, 2 = spell, 3 = trap
   public int category;
   /**
    * uid identifies this particular owned copy and is what the save slot arrays and the bag store.
    * itemId is the table key shared by every copy of the same item.
    */
   public int uid;
   public int itemId;
   /**
    * For IN_SLOT items this is a main slot 0 to 6, for ON_FIELD items a spare slot 0 or 1, and -1
    * while unplaced. The same number means different things depending on slotState.
    */
   public int slotIndex;
   /**
    * recalculateStats unboxes the entries it reads, so a missing key for an upgrade that its
    * branch uses throws NullPointerException.
    */
   public HashMap<GameData.Upgrade, Integer> upgradeLevels;
   public int masteryLevel = 0;
   /**
    * Mastery level actually used in the formulas. It equals masteryLevel unless the top combo
    * pools the mastery of the front weapons.
    */
   public int effectiveLevel;
   private MainGame game;
   /**
    * Scratch list shared by all instances and refilled on each weapon recalculation, so its
    * contents mean something only during one call.
    */
   private static Array<PlacedItem> moduleList = new Array<PlacedItem>(8);

   /**
    * Resolves the category from the item type, then fetches the matching static entry by id from
    * one of four tables. It also copies uid, upgrades and mastery. The item starts unplaced with
    * slotIndex -1, and it has no image or stats until refreshImage and recalculateStats run.
    */
   public PlacedItem(MainGame game, ItemData itemData) {
      this.game = game;
      this.type = itemData.getType();
      if (this.type == GameData.ItemType.MODULE) {
         this.category = 1;
      } else if (this.type != GameData.ItemType.SPELL_FIRE && this.type != GameData.ItemType.SPELL_ICE && this.type != GameData.ItemType.SPELL_LIGHTNING && this.type != GameData.ItemType.SPELL_PUSHBACK) {
         if (this.type != GameData.ItemType.TRAP_LIGHTNING && this.type != GameData.ItemType.TRAP_EXPLOSIVE && this.type != GameData.ItemType.TRAP_PUSHBACK && this.type != GameData.ItemType.TRAP_PALISADE && this.type != GameData.ItemType.TRAP_STASIS && this.type != GameData.ItemType.TRAP_ICE) {
            this.category = 0;
         } else {
            this.category = 3;
         }
      } else {
         this.category = 2;
      }

      this.itemId = itemData.getId();
      int itemCategory = this.category;
      if (itemCategory == 0) {
         this.weapon = game.gameData.weaponTable.get(itemData.getId());
      } else if (itemCategory == 1) {
         this.module = game.gameData.moduleTable.get(itemData.getId());
      } else if (itemCategory == 2) {
         this.spell = game.gameData.spellTable.get(itemData.getId());
      } else if (itemCategory == 3) {
         this.trap = game.gameData.trapTable.get(itemData.getId());
      }

      this.uid = itemData.getUid();
      this.slotIndex = -1;
      // Save data keys upgrades by name. Each name goes through Upgrade.valueOf, which throws
      // IllegalArgumentException for a name with no matching constant.
      HashMap upgrades = itemData.getUpgrades();
      this.upgradeLevels = new HashMap<>();
      Iterator upgradeKeys = upgrades.keySet().iterator();

      while(upgradeKeys.hasNext()) {
         String key = (String)upgradeKeys.next();
         ((HashMap)this.upgradeLevels).put(GameData.Upgrade.valueOf(key), upgrades.get(key));
      }

      // recalculateStats reads WEP_STUN for armor weapons and would fail unboxing a null, so data
      // lacking that entry gets level 0.
      if (this.type == GameData.ItemType.WEP_ARMOR && this.upgradeLevels.get(GameData.Upgrade.WEP_STUN) == null) {
         this.upgradeLevels.put(GameData.Upgrade.WEP_STUN, 0);
      }

      this.slotState = SlotState.UNPLACED;
      this.masteryLevel = itemData.getMastery_lvl();
   }

   /**
    * Rebuilds the derived stats for the item's category from its static data, upgrade levels,
    * effective mastery, neighbouring slots and battle flags. Modules (category 1) get only
    * effectiveLevel and speedFactor. Later blocks read values set by earlier ones, such as
    * effectiveLevel and moduleBoostType, so the order of the blocks matters.
    */
   public final void recalculateStats() {
      this.effectiveLevel = this.masteryLevel;
      this.speedFactor = this.game.battleState.bulletSpeedScale;
      UpgradeStat info;
      float factor;
      // Weapon branch. It counts the weapons in the three front slots first, because the combo,
      // module and boost rules below all depend on that count.
      if (this.category == 0) {
         this.adjacentCount = 0;
         if (this.game.sceneUpdater.slots[0] != null && this.game.sceneUpdater.slots[0].category == 0) {
            ++this.adjacentCount;
         }

         if (this.game.sceneUpdater.slots[1] != null && this.game.sceneUpdater.slots[1].category == 0) {
            ++this.adjacentCount;
         }

         if (this.game.sceneUpdater.slots[2] != null && this.game.sceneUpdater.slots[2].category == 0) {
            ++this.adjacentCount;
         }

         // With the top combo level, the weapons in the first three slots pool their mastery levels
         if (this.game.battleState.comboActive && this.game.battleState.comboLevel == 1 && this.itemId % 5 == 0 && this.adjacentCount >= 2 && (this.slotIndex == 0 || this.slotIndex == 1 || this.slotIndex == 2)) {
            // Example: front masteries of 4, 3 and 5 give this item an effectiveLevel of 12, which
            // then feeds the damage formula below and, up to maxMastery, the fire rate formula.
            int levelSum = 0;
            if (this.game.sceneUpdater.slots[0] != null && this.game.sceneUpdater.slots[0].category == 0) {
               levelSum = 0 + this.game.sceneUpdater.slots[0].masteryLevel;
            }

            if (this.game.sceneUpdater.slots[1] != null && this.game.sceneUpdater.slots[1].category == 0) {
               levelSum += this.game.sceneUpdater.slots[1].masteryLevel;
            }

            if (this.game.sceneUpdater.slots[2] != null && this.game.sceneUpdater.slots[2].category == 0) {
               levelSum += this.game.sceneUpdater.slots[2].masteryLevel;
            }

            this.effectiveLevel = levelSum;
         }

         // Weapons come in groups of five ids that share a base entry, and the base is the first
         // id of the group. For example, itemId 7 gives (6/5)*5+1 = 6.
         int baseId = (this.itemId - 1) / 5 * 5 + 1;
         CrossbowData baseWeapon = this.game.gameData.weaponTable.get(baseId);
         UpgradeStat damageInfo = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_DAMAGE);
         // The damage scale is this weapon's base damage relative to the group base, plus a
         // per-level gain. Example: group base 10, this weapon 15, weapon power 0.1 and
         // effectiveLevel 3 give 1.5+0.3 = 1.8. With WEP_DAMAGE at level 2 and 0.1 per level,
         // damage is 10*1.8*1.2 = 21.6.
         float damageScale = this.weapon.getBase_damage() / baseWeapon.getBase_damage() + this.game.gameBalance.getWeaponPower(this.type) * (float)this.effectiveLevel;
         this.damage = baseWeapon.getBase_damage() * damageScale * ((float)this.upgradeLevels.get(GameData.Upgrade.WEP_DAMAGE) * damageInfo.getImprovePerLevel() + 1.0F);
         UpgradeStat speedInfo = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_SPEED);
         // Fire rate follows the same pattern but uses getWeaponCost as the per-level gain and
         // caps the level at maxMastery, so pooled combo levels above the cap do not raise it.
         float speedScale = this.weapon.getBase_fire_rate() / baseWeapon.getBase_fire_rate() + this.game.gameBalance.getWeaponCost(this.type) * (float)Math.min(this.effectiveLevel, this.game.maxMastery);
         this.fireRate = baseWeapon.getBase_fire_rate() * speedScale * ((float)this.upgradeLevels.get(GameData.Upgrade.WEP_SPEED) * speedInfo.getImprovePerLevel() + 1.0F);
         this.fireRate += 1.5F;
         this.fireRate += 1.5F;
         // While the spell controller is active, fire rate rises by 35%. Damage is multiplied by
         // 1.3, or by boostValue+1.3 when boosted, so a boostValue of 0.2 gives 1.5.
         if (this.game.spellController.active) {
            this.fireRate *= 1.35F;
            if (this.game.battleState.boosted) {
               this.damage *= this.game.battleState.boostValue + 1.3F;
            } else {
               this.damage *= 1.3F;
            }
         }

         // Every weapon gets this same fixed range.
         this.range = 1950.0F;
         switch(this.type) {
         case WEP_ARMOR:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_SHIELDBREAK);
            // Upgrade values in this method follow start*(1+level*improve): start 20, improve 0.1
            // and level 3 give 26. Here the result is a percentage turned into a multiplier, so 26
            // becomes 1.26.
            this.shieldBreakMultiplier = (info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_SHIELDBREAK) * info.getImprovePerLevel() * info.getStartValue()) / 100.0F + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_STUN);
            this.stunChance = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_STUN) * info.getImprovePerLevel() * info.getStartValue();
            // Stored as a fraction, so 26 percent becomes 0.26.
            this.stunChance /= 100.0F;
            break;
         case WEP_FIRE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_DURATION);
            this.burnDuration = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_DURATION) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_BURN);
            // Burn level 0 means no burn. From level 1 on, the upgrade scaling uses level-1, so
            // the first level yields exactly the base value.
            if (this.upgradeLevels.get(GameData.Upgrade.WEP_BURN) == 0) {
               this.burnDamage = 0.0F;
            } else {
               // The position within the group of five picks the tier. For example, itemId 8 gives
               // 7%5+1 = 3, which is tier multiplier 2.0.
               int tier = (this.itemId - 1) % 5 + 1;
               float tierMultiplier = 1.0F;
               if (tier == 1) {
                  tierMultiplier = 1.0F;
               } else if (tier == 2) {
                  tierMultiplier = 1.5F;
               } else if (tier == 3) {
                  tierMultiplier = 2.0F;
               } else if (tier == 4) {
                  tierMultiplier = 2.5F;
               } else if (tier == 5) {
                  tierMultiplier = 3.0F;
               }

               factor = GameBalance.getItemFactor(this.type);
               // Example: tier multiplier 2.0, item factor 0.1 and effectiveLevel 5 give 2.5.
               // Times a start value of 4 that is 10. WEP_BURN level 1 leaves 10, and level 3 at
               // 0.2 per level gives 10*1.4 = 14.
               this.burnDamage = tierMultiplier + factor * (float)this.effectiveLevel;
               this.burnDamage *= info.getStartValue();
               this.burnDamage *= (float)(this.upgradeLevels.get(GameData.Upgrade.WEP_BURN) - 1) * info.getImprovePerLevel() + 1.0F;
            }

            // This runs after the if/else, so it also applies to the zero burn value, which stays
            // 0.
            this.burnDamage *= this.game.battleState.burnMultiplier;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_SPLASH);
            this.splashRadius = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_SPLASH) * info.getImprovePerLevel() * info.getStartValue();
            this.damage *= this.game.battleState.fireDamageMultiplier;
            break;
         case WEP_ICE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_DURATION);
            this.freezeDuration = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_DURATION) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_FREEZE);
            this.freezeChance = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_FREEZE) * info.getImprovePerLevel() * info.getStartValue();
            this.freezeChance /= 100.0F;
            // The battle bonus is added after the percent-to-fraction step, so it counts as an
            // absolute fraction: 0.10 plus a bonus of 0.05 gives 0.15.
            this.freezeChance += this.game.battleState.freezeBonus;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_SPLASH);
            this.splashRadius = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_SPLASH) * info.getImprovePerLevel() * info.getStartValue();
            this.damage *= this.game.battleState.iceMultiplier;
            break;
         case WEP_PUSHBACK:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_PUSHBACK);
            this.pushbackForce = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_PUSHBACK) * info.getImprovePerLevel() * info.getStartValue();
            break;
         case WEP_PIERCE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_PIERCE);
            if (this.upgradeLevels.get(GameData.Upgrade.WEP_PIERCE) == 0) {
               this.pierceChance = 0.0F;
            } else {
               // As with burn, pierce level 0 gives no chance and level 1 gives exactly the start
               // value.
               this.pierceChance = info.getStartValue() + (float)(this.upgradeLevels.get(GameData.Upgrade.WEP_PIERCE) - 1) * info.getImprovePerLevel() * info.getStartValue();
            }

            this.pierceChance /= 100.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.WEP_PIERCE_DAMAGE);
            this.pierceDamage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.WEP_PIERCE_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            this.pierceDamage /= 100.0F;
         }

         // Module and boost effects are reset here before being applied again, so removing a
         // module or losing a side boost takes effect on the next recalculation.
         this.moduleBoostType = 0;
         this.moduleSpecial = 0;
         this.speedMultiplier = 1.0F;
         // The combo needs at least two weapons in the front slots with this weapon among them.
         // Combo level 0 gives x1.3 and level 1 gives x1.45.
         if (this.adjacentCount >= 2 && (this.slotIndex == 0 || this.slotIndex == 1 || this.slotIndex == 2) && this.game.battleState.comboActive) {
            if (this.game.battleState.comboLevel == 0) {
               this.damage *= 1.3F;
            } else if (this.game.battleState.comboLevel == 1) {
               this.damage *= 1.45F;
            }
         }

         // Side boost applies only to the center weapon, and only when both of its neighbours are
         // also weapons.
         if (this.adjacentCount == 3 && this.slotIndex == 1 && this.game.battleState.sideBoost) {
            this.moduleSpecial = 1;
            this.speedMultiplier = 0.5F;
         }

         // Modules affect only weapons in the three front slots, and each module there applies to
         // every one of these weapons. Two damage modules therefore stack multiplicatively.
         if (this.slotIndex == 0 || this.slotIndex == 1 || this.slotIndex == 2) {
            moduleList.clear();

            for(int slot = 0; slot < 3; ++slot) {
               if (this.game.sceneUpdater.slots[slot] != null && this.game.sceneUpdater.slots[slot].type == GameData.ItemType.MODULE) {
                  moduleList.add(this.game.sceneUpdater.slots[slot]);
               }
            }

            Iterator<PlacedItem> moduleIterator = moduleList.iterator();

            while(moduleIterator.hasNext()) {
               PlacedItem moduleItem = moduleIterator.next();
               int moduleId = moduleItem.module.getId();
               // Module ids 1-5 scale damage, 6-10 set a special effect, 11-15 boost damage, the rest boost fire rate
               if (moduleId <= 5) {
                  this.moduleBoostType = moduleId;
                  // This multiplier is value/100 with no added 1, so a value of 80 cuts damage to
                  // 0.8x while 120 raises it to 1.2x. A later module of this kind overwrites
                  // moduleBoostType.
                  this.damage *= this.game.gameData.moduleTable.get(moduleId).getValue() / 100.0F;
               } else if (moduleId <= 10) {
                  this.moduleSpecial = moduleId - 5;
                  this.speedMultiplier = 0.6F;
               } else if (moduleId <= 15) {
                  // Ids 11 and above use value/100+1, so a value of 20 gives x1.2.
                  factor = moduleItem.module.getValue() / 100.0F + 1.0F;
                  this.damage *= factor;
               } else {
                  factor = moduleItem.module.getValue() / 100.0F + 1.0F;
                  this.fireRate *= factor;
               }
            }
         }

         // The center slot boost reads moduleBoostType, so it has to come after the module loop.
         // Without a damage module it sets a marker and lowers damage (x0.6 with three front
         // weapons, otherwise x0.75). With a damage module it adds 10%.
         if (this.slotIndex == 1 && this.game.battleState.centerSlotBoost) {
            if (this.moduleBoostType == 0) {
               if (this.adjacentCount == 3) {
                  this.damage *= 0.6F;
                  this.moduleBoostType = 2;
               } else {
                  this.damage *= 0.75F;
                  this.moduleBoostType = 1;
               }
            } else {
               this.damage *= 1.1F;
            }
         }

         // The outer front slots follow the same pattern: x0.75 and marker 1 when no damage module
         // is present, otherwise x1.1.
         if ((this.slotIndex == 0 || this.slotIndex == 2) && this.game.battleState.extraIconBoost) {
            if (this.moduleBoostType == 0) {
               this.damage *= 0.75F;
               this.moduleBoostType = 1;
            } else {
               this.damage *= 1.1F;
            }
         }

         // placeInSlot ties slot 6 to the spell turret. A weapon there deals 2x damage, or 1.5x
         // when liveSave.isCm() is true.
         if (this.slotIndex == 6) {
            if (this.game.gameData.liveSave.isCm()) {
               this.damage *= 1.5F;
            } else {
               this.damage *= 2.0F;
            }
         }

         if (this.slotIndex == 6 && this.game.battleState.lateSlotPenalty) {
            this.damage *= 0.75F;
         }

         // Weapons in a combo use frontBoost and all others use rangedBoost, each added to 1, so a
         // frontBoost of 0.25 gives x1.25.
         if (this.game.battleState.rangedBoostActive) {
            if (this.adjacentCount >= 2 && (this.slotIndex == 0 || this.slotIndex == 1 || this.slotIndex == 2)) {
               this.damage *= this.game.battleState.frontBoost + 1.0F;
            } else {
               this.damage *= this.game.battleState.rangedBoost + 1.0F;
            }
         }
      }

      // Spell branch. Damage starts from the upgrade formula rather than from table base damage,
      // then scales by spell factor times effectiveLevel plus 1.
      if (this.category == 2) {
         switch(this.type) {
         case SPELL_FIRE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_FIRE_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_FIRE_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            factor = GameBalance.getSpellFactor(this.type);
            // Example: a factor of 0.05 and effectiveLevel 4 give x1.2.
            this.damage *= factor * (float)this.effectiveLevel + 1.0F;
            this.damage *= this.game.battleState.spellDamageMultiplier;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_BURN);
            if (this.upgradeLevels.get(GameData.Upgrade.SPELL_BURN) == 0) {
               this.burnDamage = 0.0F;
            } else {
               // Spell tiers run in groups of three, so itemId 5 gives 4%3+1 = 2.
               int tier = (this.itemId - 1) % 3 + 1;
               factor = GameBalance.getItemFactor(this.type);
               this.burnDamage = 1.0F * (float)tier + factor * (float)this.effectiveLevel;
               this.burnDamage *= info.getStartValue();
               this.burnDamage *= (float)(this.upgradeLevels.get(GameData.Upgrade.SPELL_BURN) - 1) * info.getImprovePerLevel() + 1.0F;
            }

            this.burnDamage *= this.game.battleState.burnMultiplier;
            this.burnDamage *= this.game.battleState.spellBurnMultiplier;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_BURN_DURATION);
            this.burnDuration = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_BURN_DURATION) * info.getImprovePerLevel() * info.getStartValue();
            // Fire and ice spells use this fixed splash radius; lightning and pushback set 0.
            this.splashRadius = 175.0F;
            break;
         case SPELL_ICE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_ICE_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_ICE_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            this.damage *= this.game.battleState.iceSpellMultiplier;
            factor = GameBalance.getSpellFactor(this.type);
            this.damage *= factor * (float)this.effectiveLevel + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_FREEZE);
            this.freezeChance = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_FREEZE) * info.getImprovePerLevel() * info.getStartValue();
            this.freezeChance /= 100.0F;
            this.freezeChance += this.game.battleState.freezeBonus;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_FREEZE_DURATION);
            this.freezeDuration = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_FREEZE_DURATION) * info.getImprovePerLevel() * info.getStartValue();
            this.splashRadius = 175.0F;
            break;
         case SPELL_LIGHTNING:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_LIGHTNING_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_LIGHTNING_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            this.damage *= this.game.battleState.lightningMultiplier;
            factor = GameBalance.getSpellFactor(this.type);
            this.damage *= factor * (float)this.effectiveLevel + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            // Only ids 7, 8 and 9 set a base bounce count before the battle bonus is added.
            switch(this.itemId) {
            case 7:
               this.bounceCount = 8;
               break;
            case 8:
               this.bounceCount = 20;
               break;
            case 9:
               this.bounceCount = 40;
            }

            this.bounceCount += this.game.battleState.bounceBonus;
            // Per-bounce factor so that the last bounce is left with 5% of the damage
            this.bounceDecay = 0.05D;
            // Example: 8 bounces give 0.05^(1/8) ≈ 0.688 per bounce, and 0.688^8 ≈ 0.05.
            this.bounceDecay = Math.pow(this.bounceDecay, 1.0D / (double)this.bounceCount);
            this.splashRadius = 0.0F;
            break;
         case SPELL_PUSHBACK:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_PUSHBACK);
            this.pushbackForce = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_PUSHBACK) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.SPELL_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            this.range = 2500.0F;
            this.splashRadius = 0.0F;
         }

         // This runs after the switch, so it applies to every spell type.
         this.damage *= this.game.battleState.spellBurnMultiplier;
      }

      // Trap branch. Damage-dealing traps apply the optional trapBoost, a type multiplier, and a
      // per-level gain from gameBalance (fastRate or slowRate) times effectiveLevel plus 1.
      if (this.category == 3) {
         switch(this.type) {
         case TRAP_EXPLOSIVE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_EXPLOSIVE_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_EXPLOSIVE_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            if (this.game.battleState.trapBoostActive) {
               this.damage *= this.game.battleState.trapBoost + 1.0F;
            }

            this.damage *= this.game.battleState.explosiveMultiplier;
            this.damage *= this.game.gameBalance.fastRate * (float)this.effectiveLevel + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            // Default of one shot, replaced by the id cases below for ids 4, 5 and 6.
            this.shotCount = 1;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_EXPLOSIVE_SPLASH);
            this.splashRadius = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_EXPLOSIVE_SPLASH) * info.getImprovePerLevel() * info.getStartValue();
            this.range = 1000.0F;
            switch(this.itemId) {
            case 4:
               this.shotCount = 20;
               break;
            case 5:
               this.shotCount = 40;
               break;
            case 6:
               this.shotCount = 80;
            }
            break;
         case TRAP_LIGHTNING:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_LIGHTNING_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_LIGHTNING_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            if (this.game.battleState.trapBoostActive) {
               this.damage *= this.game.battleState.trapBoost + 1.0F;
            }

            this.damage *= this.game.battleState.lightningMultiplier;
            this.damage *= this.game.gameBalance.slowRate * (float)this.effectiveLevel + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_LIGHTNING_FIRE_RATE);
            this.fireRate = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_LIGHTNING_FIRE_RATE) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_LIGHTNING_SHOTS_FIRED);
            // The shot count is truncated to int after the upgrade formula, so 7.8 becomes 7.
            // extraShots then adds a flat 10.
            this.shotCount = (int)(info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_LIGHTNING_SHOTS_FIRED) * info.getImprovePerLevel() * info.getStartValue());
            if (this.game.battleState.extraShots) {
               this.shotCount += 10;
            }

            switch(this.itemId) {
            case 1:
               this.bounceCount = 0;
               break;
            case 2:
               this.bounceCount = 2;
               break;
            case 3:
               this.bounceCount = 5;
            }

            // Per-bounce factor so that the last bounce is left with 25% of the damage
            this.bounceDecay = 0.25D;
            // Example: 2 bounces give 0.25^(1/2) = 0.5 per bounce, and 5 bounces give about 0.758.
            // With 0 bounces (itemId 1) the exponent is 1/0 = infinity, and Math.pow then returns
            // 0.
            this.bounceDecay = Math.pow(this.bounceDecay, 1.0D / (double)this.bounceCount);
            break;
         case TRAP_ICE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_ICE_FREEZE);
            this.freezeChance = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_ICE_FREEZE) * info.getImprovePerLevel() * info.getStartValue();
            this.freezeChance /= 100.0F;
            this.freezeChance += this.game.battleState.freezeBonus;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_ICE_DURATION);
            this.freezeDuration = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_ICE_DURATION) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_ICE_SPLASH);
            this.splashRadius = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_ICE_SPLASH) * info.getImprovePerLevel() * info.getStartValue();
            // Ice traps deal no damage; they act through freeze chance, freeze duration and
            // splash.
            this.fireRate = 6.0F;
            this.damage = 0.0F;
            this.range = 600.0F;
            break;
         case TRAP_PALISADE:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_PALISADE_HITPOINTS);
            // Palisade sets only hit points and cooldown, and its hit points are truncated to int
            // like shot counts.
            this.hitPoints = (int)(info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_PALISADE_HITPOINTS) * info.getImprovePerLevel() * info.getStartValue());
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            break;
         case TRAP_PUSHBACK:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_PUSHBACK);
            this.pushbackForce = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_PUSHBACK) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            this.shotCount = 1;
            this.range = 2500.0F;
            break;
         case TRAP_STASIS:
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_COOLDOWN);
            this.cooldown = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_COOLDOWN) * info.getImprovePerLevel() * info.getStartValue();
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_STASIS_DAMAGE);
            this.damage = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_STASIS_DAMAGE) * info.getImprovePerLevel() * info.getStartValue();
            if (this.game.battleState.trapBoostActive) {
               this.damage *= this.game.battleState.trapBoost + 1.0F;
            }

            this.damage *= this.game.battleState.lightningMultiplier;
            this.damage *= this.game.gameBalance.fastRate * (float)this.effectiveLevel + 1.0F;
            info = this.game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_STASIS_SLOW);
            this.slowAmount = info.getStartValue() + (float)this.upgradeLevels.get(GameData.Upgrade.TRAP_STASIS_SLOW) * info.getImprovePerLevel() * info.getStartValue();
            // Slow is stored as a fraction.
            this.slowAmount /= 100.0F;
         }

         // This runs for every trap type after the switch. Traps in spare slots (ON_FIELD) take
         // removedMultiplier, and traps in any other state take multiplier.
         if (this.slotState == SlotState.ON_FIELD) {
            this.damage *= this.game.battleState.removedMultiplier;
         } else {
            this.damage *= this.game.battleState.multiplier;
         }
      }

   }

   /**
    * Replaces the item's image actor. It detaches the old one from its parent, then builds a
    * 165x165 image that ignores touch so input reaches the actors beneath it. The new image is not
    * added to any group here, so callers have to add it.
    */
   public final void refreshImage() {
      if (this.image != null) {
         this.image.remove();
      }

      int itemCategory = this.category;
      // Weapons and modules take their drawables from gameData.drawableCache by texture name;
      // spells and traps look theirs up in the UI skin.
      if (itemCategory == 0) {
         this.image = new Image(this.game.gameData.drawableCache.get(this.weapon.getTexture()));
         this.image.setTouchable(Touchable.disabled);
      } else if (itemCategory == 1) {
         this.image = new Image(this.game.gameData.drawableCache.get(this.module.getTexture()));
         this.image.setTouchable(Touchable.disabled);
      } else if (itemCategory == 2) {
         this.image = new Image(this.game.skin.getDrawable(this.spell.getTexture()));
         this.image.setTouchable(Touchable.disabled);
      } else if (itemCategory == 3) {
         this.image = new Image(this.game.skin.getDrawable(this.trap.getTexture()));
         this.image.setTouchable(Touchable.disabled);
      }

      this.image.setSize(165.0F, 165.0F);
   }

   /**
    * Slots 0 to 6 are main slots, and 7 and above map to the two spare slots. The save array
    * receives the uid, the scene array points at this item, and the matching turret or HUD entry
    * is refreshed. Afterwards the item leaves the bag by uid.
    */
   public final void placeInSlot(int slot) {
      if (slot < 7) {
         this.game.gameData.liveSave.getF()[slot] = this.uid;
         this.slotState = SlotState.IN_SLOT;
         this.game.sceneUpdater.slots[slot] = this;
         this.slotIndex = slot;
         // The scene array and slotIndex are set before refreshSlots and the turret activation
         // run, so both see this item already in place.
         this.game.sceneUpdater.refreshSlots();
         switch(this.slotIndex) {
         case 0:
            this.game.uiBuilder.leftTurret.activate();
            this.game.uiBuilder.platformView.updateSprites();
            break;
         case 1:
            this.game.uiBuilder.crossbow.activate();
            this.game.uiBuilder.platformView.updateSprites();
            break;
         case 2:
            this.game.uiBuilder.rightTurret.activate();
            this.game.uiBuilder.platformView.updateSprites();
            break;
         case 6:
            this.game.uiBuilder.spellTurret.activate();
            break;
         default:
            // Slots 3 to 5 have no turret and only refresh their HUD entry.
            this.game.screenLayers.battleHud.updateSlot(this.slotIndex);
         }
      } else {
         // Slot 7 maps to spare slot 0, every higher slot to spare slot 1
         this.game.gameData.liveSave.getAj()[slot == 7 ? 0 : 1] = this.uid;
         // Spare slots set ON_FIELD and store slotIndex 0 or 1, the spare index, not the requested
         // slot number.
         this.slotState = SlotState.ON_FIELD;
         this.game.sceneUpdater.spareSlots[slot == 7 ? 0 : 1] = this;
         this.slotIndex = slot == 7 ? 0 : 1;
         this.game.screenLayers.trapPanel.placeTrapSlot(slot == 7 ? 0 : 1);
         this.game.screenLayers.loadout.rebuildItems();
         // During the FILLING_SLOTS mode of an active player controller, the mode switches to
         // SLOTS_FULL and advances once getO() equals getMaxSlots().
         if (this.game.screenLayers.playerController.active && this.game.gameData.liveSave.getO() == this.game.getMaxSlots() && this.game.screenLayers.playerController.mode == GameMode.GameModeValue.FILLING_SLOTS) {
            this.game.screenLayers.playerController.mode = GameMode.GameModeValue.SLOTS_FULL;
            this.game.screenLayers.playerController.advance();
         }
      }

      this.game.screenLayers.loadout.rebuildItems();
      this.game.screenLayers.inventoryPanel.removeBagItem(this.uid);
   }

   /**
    * Undoes placeInSlot according to slotState, then returns the item to the bag and recalculates
    * with slotIndex -1 so slot-dependent bonuses no longer apply.
    */
   public final void removeFromSlot() {
      if (this.slotState == SlotState.IN_SLOT) {
         // slotIndex still holds the slot here; it is set to -1 only after every lookup that
         // indexes by it.
         this.game.gameData.liveSave.getF()[this.slotIndex] = -1;
         this.slotState = SlotState.UNPLACED;
         this.game.sceneUpdater.slots[this.slotIndex] = null;
         switch(this.slotIndex) {
         case 0:
            this.game.uiBuilder.leftTurret.deactivate();
            break;
         case 1:
            // The crossbow and spell turret are cleared by resetting their fields directly rather
            // than through a deactivate call.
            this.game.uiBuilder.crossbow.active = false;
            this.game.uiBuilder.crossbow.item = null;
            break;
         case 2:
            this.game.uiBuilder.rightTurret.deactivate();
            break;
         case 6:
            this.game.uiBuilder.spellTurret.active = false;
            this.game.uiBuilder.spellTurret.item = null;
            break;
         default:
            this.game.screenLayers.battleHud.updateSlot(this.slotIndex);
         }

         this.slotIndex = -1;
      } else if (this.slotState == SlotState.ON_FIELD) {
         ProjectileManager stageManager = this.game.stageManager;
         // Drop every active effect this item owns
         Iterator<Actor2> effectIterator = stageManager.world.pendingEffects.iterator();
         while(effectIterator.hasNext()) {
            Actor2 effect = effectIterator.next();
            if (this == effect.getSpawnData()) {
               // The actor is removed from pendingActors by identity before its object goes back
               // to a pool, so that list does not keep a freed instance.
               stageManager.world.pendingActors.removeValue(effect.asEntity(), true);
               // LightningTower instances return to their own pool; any other effect goes to
               // libGDX's global Pools, keyed by its class.
               if (effect instanceof LightningTower) {
                  LightningTower pooledEffect = (LightningTower)effect;
                  stageManager.world.pools.lightningTowerPool.free(pooledEffect);
               } else {
                  Pools.free(effect);
               }

               effectIterator.remove();
            }
         }

         Iterator<ProjectileManager.QueuedAction> actionIterator = stageManager.queuedActions.iterator();
         while(actionIterator.hasNext()) {
            ProjectileManager.QueuedAction action = actionIterator.next();
            // Queued actions are matched by spare slot index, so this loop has to run while
            // slotIndex still holds it. Each match is removed from the queue before its object is
            // freed back to actionPool.
            if (action.slot == this.slotIndex) {
               actionIterator.remove();
               stageManager.actionPool.free(action);
            }
         }

         this.game.gameData.liveSave.getAj()[this.slotIndex] = -1;
         this.slotState = SlotState.UNPLACED;
         this.game.sceneUpdater.spareSlots[this.slotIndex] = null;
         this.game.screenLayers.trapPanel.placeTrapSlot(this.slotIndex);
         this.slotIndex = -1;
         this.game.screenLayers.loadout.rebuildItems();
      }

      this.game.screenLayers.loadout.rebuildItems();
      this.game.screenLayers.inventoryPanel.addBagItem(this);
      this.game.screenLayers.inventoryPanel.refreshBagList();
      // Removing and then adding moves the item to the end of overlayCache.items without leaving a
      // duplicate.
      this.game.overlayCache.items.removeValue(this, true);
      this.game.overlayCache.items.add(this);
      // Recalculation runs last, once the item is unplaced and slotIndex is -1, so the neighbour,
      // module and slot boosts drop out of its stats.
      this.recalculateStats();
   }

   /**
    * Plain int constants used for slotState in place of an enum.
    */
   public static final class SlotState {
      public static final int IN_SLOT = 1;
      public static final int ON_FIELD = 2;
      public static final int UNPLACED = 3;
   }
}
