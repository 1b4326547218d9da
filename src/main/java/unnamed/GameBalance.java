/*
 * Computes the game's balance numbers from a level: enemy health, experience needed, costs,
 * rewards, drop rate, bounty, health and scaling multipliers, plus weapon power and cost per item
 * type. Most curves start from a base value and then add or subtract one term for each threshold
 * the level passes, so a value includes every threshold below it. Instance methods read the
 * MainGame given to the constructor: live-save flags, scale factors and pending loads. Static
 * methods depend only on their arguments. The cumulative totals loop over every level from 1 and
 * call the per-level curves, and getTotalReward also writes a flag to the live save that changes
 * later drop-rate results.
 */
package unnamed;

import com.renneno.grimdefender.base.GameData.ItemType;

public final class GameBalance {
    /**
     * Set by the constructor. Every method that reads it needs it non-null, which covers all
     * instance methods except the weapon power and cost lookups.
     */
    public MainGame context;
    /**
     * Per-weapon power values, read only through getWeaponPower. itemScaleBase is the weapon cost
     * that matches a power of 0.1.
     */
    private float piercePower = 0.11f, armorPower = 0.14f, pushbackPower = 0.16f, icePower = 0.1f, firePower = 0.08f, itemScaleBase = 0.01f;
    /**
     * These fields are public and mutable, so callers can change them between calls.
     * getRewardMultiplier and getBountyMultiplier read globalMultiplier, both as a multiplier and
     * as a divisor.
     */
    public float globalMultiplier = 1f, fastRate = 0.25f, slowRate = 0.2f, mediumRate = 0.3f, heavyRate = 0.4f;
    /**
     * Maps the five weapon item types to their power fields.
     */
    public final float getWeaponPower(ItemType type) {
        switch (type) {
            case WEP_PIERCE:    return piercePower;
            case WEP_ARMOR:     return armorPower;
            case WEP_PUSHBACK:  return pushbackPower;
            case WEP_ICE:       return icePower;
            case WEP_FIRE:      return firePower;
        }
        // Every other item type, including non-weapons, falls through to 0.1. That makes its cost
        // in getWeaponCost equal to itemScaleBase.
        return 0.1f;
    }
    /**
     * Scales itemScaleBase by power relative to 0.1. For example, pierce: 0.01 × (0.11 / 0.1) =
     * 0.011, and fire: 0.01 × 0.8 = 0.008.
     */
    public final float getWeaponCost(ItemType type) {
        float power = getWeaponPower(type);
        return itemScaleBase * (power / 0.1f);
    }
    /**
     * Only SPELL_LIGHTNING gets 0.4. Every other type, weapons included, gets 0.35.
     */
    public static float getSpellFactor(ItemType type) {
        if (type == ItemType.SPELL_LIGHTNING) return 0.4f;
        return 0.35f;
    }
    /**
     * Only WEP_FIRE gets 0.3. Every other type gets 0.4.
     */
    public static float getItemFactor(ItemType type) {
        if (type == ItemType.WEP_FIRE) return 0.3f;
        return 0.4f;
    }

    public final int getEffectiveLevel() {
        // Weighted average: 80% cv, 20% o, minus 20, but never below o.
        int effectiveLevel;
        // When getO() is at least getCv(), the result is simply getO(). This also avoids a
        // negative difference below.
        if (context.gameData.liveSave.getO() >= context.gameData.liveSave.getCv()) {
            effectiveLevel = context.gameData.liveSave.getO();
        } else {
            float cvComponent = (context.gameData.liveSave.getCv() - context.gameData.liveSave.getO()) * 0.8f;
            // Worked example: o=100, cv=200 gives 200 × 0.8... precisely (200-100) × 0.8 = 80, so
            // 100 + 80 - 20 = 160. With o=10 and cv=20, the sum is 10 + 8 - 20 = -2, so max
            // returns 10.
            effectiveLevel = Math.max(context.gameData.liveSave.getO() + (int)cvComponent - 20, context.gameData.liveSave.getO());
        }
        return effectiveLevel;
    }
    /**
     * Reward built from the base-cost curve at the effective level, scaled by a tier multiplier
     * and by 0.8.
     */
    public final int getPrimaryReward() {
        int level = getEffectiveLevel();
        float d;
        // Tier multiplier for the level: 3 below 11, rising by one per band up to 8 from level
        // 500. getSecondaryReward uses the same bands.
        if (level < 11) d = 3f;
        else if (level < 50) d = 4f;
        else if (level < 100) d = 5f;
        else if (level < 300) d = 6f;
        else if (level < 500) d = 7f;
        else d = 8f;
        // Example at effective level 1: getBaseCost(1) returns 95, so the result is 95 × 3 × 0.8 =
        // 228. The cast truncates toward zero.
        return (int) (getBaseCost(level) * d * 0.8f);
    }
    /**
     * Reward built from the spell-damage curve instead of the base cost, with the same tier
     * multipliers as getPrimaryReward.
     */
    public final int getSecondaryReward() {
        int level = getEffectiveLevel();
        float d;
        if (level < 11) d = 3f;
        else if (level < 50) d = 4f;
        else if (level < 100) d = 5f;
        else if (level < 300) d = 6f;
        else if (level < 500) d = 7f;
        else d = 8f;
        // 1.5 × 0.9 gives an overall factor of 1.35 on spell damage times the tier multiplier.
        float cost = getSpellDamage(level) * d * 1.5f * 0.9f;
        // getSpellDamage is 0 below level 5, so low levels get the floor of 5.
        return (int) (cost < 5 ? 5 : cost);
    }
    /**
     * Floor of 5000. At effective level 1 the base cost is 95, so 950 is raised to 5000.
     */
    public final int getGoldTradeAmount() {
        return (int) Math.max(getBaseCost(getEffectiveLevel()) * 10, 5000);
    }
    /**
     * Spell damage is 0 below level 5, so those levels return exactly 15.
     */
    public final int getRubyTradeAmount() {
        return (int) Math.max(getSpellDamage(getEffectiveLevel()) * 15 + 15, 15);
    }

    /**
     * Returns a value between 35 and 100 for the level, tiered by band.
     */
    public final float getEnemyHealth(int level) {
        // When isSkipped is set, the level is ignored and the value is a flat 45.
        if (context.isSkipped) return 45f;
        // The band lookup and the isDb check both use the level after pendingLoads is subtracted.
        // An adjusted level of 0 or below falls into the "≤ 5" branch and gets 41.
        level -= context.pendingLoads;
        float additional = 0;
        // Example at adjusted level 60: 65 + 60 × 0.075 = 69.5. The 100 cap in the last branch
        // takes effect from level 467, where 65 + 35.025 exceeds 100.
        if (level == 1) additional = 35;
        else if (level == 2) additional = 38;
        else if (level <= 5) additional = 41;
        else if (level <= 10) additional = 43 + level * 0.075f;
        else if (level <= 20) additional = 46 + level * 0.075f;
        else if (level <= 30) additional = 50 + level * 0.075f;
        else if (level <= 40) additional = 55 + level * 0.075f;
        else if (level <= 50) additional = 60 + level * 0.075f;
        else additional = (65 + level * 0.075f) > 100 ? 100 : 65 + (level * 0.075f);
        // The 10% reduction applies only while the adjusted level is below 51, so the cap branch
        // never receives it.
        if (context.gameData.liveSave.isDb() && level < 51) additional *= 0.9f;
        return additional;
    }

    /**
     * Experience needed for a level. Levels 1–3 are fixed values, level 4 and up follow a
     * piecewise curve, and above 1600 growth becomes exponential. Every value below 1600 is
     * multiplied by difficultyScale and unitScale.
     */
    public final float getXpRequired(int level) {
        float additional = 0;
        // Level 1 gives 360 × difficultyScale × unitScale. The first three levels scale here
        // directly and skip the threshold terms.
        if (level == 1) {
            additional = 360f * context.difficultyScale * context.unitScale;
        } else if (level == 2) {
            additional = 430f * context.difficultyScale * context.unitScale;
        } else if (level == 3) {
            additional = 450f * context.difficultyScale * context.unitScale;
        } else {
            // Example at level 4: 460 + 38 = 498, and none of the later terms apply, so the result
            // is 498 × difficultyScale × unitScale. Zero or negative levels also land here, so
            // level 0 gives 460 − 114 = 346 before scaling.
            additional = 460f + ((level - 3) * 38);
            // Levels 6–10 get −20, level 9 gets a further −10, and level 15 gets −30 on the next
            // line.
            if (level > 5 && level <= 10) {
                additional -= 20f;
                if (level == 9) additional -= 10f;
            }
            if (level == 15) additional -= 30f;
            if (level > 20) additional += level * 2;
            if (level > 30) additional += level * 2;
            if (level > 35) additional += level;
            if (level > 40) additional += level * 3 + level * 0.5f;
            if (level > 45) additional += level * 1.2f;
            if (level > 50 && !context.gameData.liveSave.isDb()) additional += level * 2.5f;
            if (level > 50 && !context.gameData.liveSave.isDb()) additional += 70;
            if (level > 55 && !context.gameData.liveSave.isDb()) additional += 70;
            if (level > 60) additional += level * 2;
            if (level > 65) additional += 50;
            if (level > 70) additional += level * 2;
            if (level == 75) additional -= 150;
            if (level > 80) additional += level * 3;
            if (level > 90) additional += level * 2;
            if (level > 110) additional += level * 2;
            if (level > 120) additional += level * 2;
            if (level > 130) additional += level * 3;
            if (level > 140) additional += level * 2;
            if (level > 150) additional += level * 2;
            if (level > 160) additional += level * 2;
            if (level > 170) additional += level * 2;
            if (level > 180) additional += level * 2;
            if (level > 190) additional += level * 2;
            if (level > 200) additional += level * 2;
            if (level > 210) additional += level * 2;
            if (level > 230) additional += level * 2;
            if (level > 250) additional += level * 2;
            if (level > 260) additional += level * 2;
            if (level > 270) additional += level * 3;
            if (level > 280) additional += level * 3;
            if (level > 290) additional += level * 3;
            // Growth of 140 per level past 300. At 350 this term contributes 7000.
            if (level > 300) additional += 7000 * ((level - 300) * 0.02f);
            if (level > 350) additional += 9000 * ((level - 350) * 0.02f);
            // Has the same slope as the level-350 term, so past 550 that term stays flat at 9000 ×
            // 200 × 0.02 = 36000.
            if (level > 550) additional -= 9000 * ((level - 550) * 0.02f);
            if (level > 600) additional -= 5000 * ((level - 600) * 0.02f);
            if (level > 800) additional += 5000 * ((level - 800) * 0.02f);
            if (level > 1000) additional += 5000 * ((level - 1000) * 0.02f);
            if (level > 2000) additional += 5000 * ((level - 2000) * 0.02f);
            if (level > 3000) additional += 30000 * ((level - 3000) * 0.01f);
            // The isDb terms are added after the generic ones, so they are still covered by the
            // level-120 percentage and by the scale factors below.
            if (context.gameData.liveSave.isDb() && level > 5) additional += 150;
            if (context.gameData.liveSave.isDb() && level > 10) additional += level * 7;
            if (context.gameData.liveSave.isDb() && level > 15) additional += level * 8;
            if (context.gameData.liveSave.isDb() && level > 30) additional += 50;
            if (context.gameData.liveSave.isDb() && level > 35) additional += 50;
            if (level > 120) additional += 100;
            // The extra percentage grows linearly from 0 at level 120 to 3% at level 500 and stays
            // there. For example, level 310 gives (190 / 380) × 0.03, a factor of 1.015.
            if (level > 120) additional *= 1 + ((float) Math.min(level - 120, 380) / 380f) * 0.03f;

            // Above 1600, the value is recomputed from level 1600 and grows by a factor of
            // 1.44703125 for every 500 levels. The recursive call takes the non-exponential path,
            // so it recurses only once and its result already includes both scale factors.
            if (level > 1600) {
                if (level > 5500) level = 5500;
                float base = getXpRequired(1600);
                level = level - 1601;
                // Example at level 2101: the exponent is 500 / 500 = 1, so the result is base ×
                // 1.447. Because of the 5500 cap, every level from 5500 up gets the same value,
                // with an exponent of 7.798.
                return (float) (base * Math.pow(1.44703125, level / 500f));
            }
            additional *= context.difficultyScale;
            additional *= context.unitScale;
        }
        return additional;
    }

    /**
     * Reward multiplier built by adding small steps at thresholds. Example at level 50: only the
     * first step applies, giving 1.05 × shieldScale.
     */
    public final float getRewardMultiplier(int level) {
        float d = 1f;
        if (level > 40) d += 0.05f;
        if (level > 50) d += 0.025f;
        if (level > 60) d += 0.025f;
        if (level > 90) d += 0.05f * 0.5f;
        if (level > 120) d += 0.05f;
        if (level > 130) d += 0.05f;
        if (level > 140) d += 0.05f;
        if (level > 150) d += 0.05f;
        if (level > 160) d += 0.075f;
        if (level > 170) d += 0.05f * 0.5f;
        if (level > 190) d += 0.05f * 0.5f;
        if (level > 200) d += 0.05f * 0.5f;
        if (level > 230) d += 0.05f;
        if (level > 240) d += 0.10f;
        if (level > 250) d += 0.05f;
        if (level > 260) d += 0.05f;
        if (level > 270) d += 0.05f * 0.5f;
        if (level > 280) d += 0.05f;
        if (level > 290) d += 0.05f;
        if (level > 300) d += (0.1f * (level - 300)) * 0.01f;
        if (level > 330) d += 0.025f;
        if (level > 370) d += 0.05f;
        if (level > 400) d += 0.04f + (0.03f * (level - 400)) * 0.1f;
        if (level > 425) d += 0.04f;
        if (level > 450) d += 0.035f + (0.02f * (level - 450)) * 0.1f;
        if (level > 475) d += 0.035f;
        if (level > 470) d += (0.005f * (level - 470)) * 0.1f;
        if (level > 500) d += 0.005f;
        if (level > 500) d += (0.02f * (level - 500)) * 0.1f;
        if (level > 525) d += 0.01f;
        if (level > 550) d += (0.02f * (level - 550)) * 0.1f;
        if (level > 565) d += 0.015f;
        if (level > 570) d += 0.015f;
        if (level > 580) d += 0.01f;
        if (level > 585) d += 0.01f;
        if (level > 590) d += 0.01f;
        if (level > 595) d += 0.01f;
        if (level > 600) d += 0.01f;
        if (level > 610) d += 0.01f;
        if (level > 620) d += 0.01f;
        if (level > 630) d += 0.02f;
        if (level > 600) d += (0.375f * (level - 600)) * 0.01f;
        if (level > 760) d += 0.01f;
        if (level > 770) d += 0.01f;
        if (level > 800) d += (0.1f * (level - 800)) * 0.01f;
        if (level > 800) d += 0.02f;
        if (level > 810) d += 0.02f;
        if (level > 850) d += 0.02f;
        if (level > 1000) d += 0.02f + (0.1f * (level - 1000) * 0.01f);
        if (level > 1300) d += 0.01f + (0.1f * (level - 1300) * 0.01f);
        if (level > 1000) {
            d += (0.01f * (level - 1000)) * 0.01f;
        }
        if (level > 1600) {
            d -= (0.2f * (level - 1600)) * 0.01f;
        }
        if (level > 2300) {
            // From 2300 up, several reductions are divided by globalMultiplier, so a larger
            // multiplier softens them. A globalMultiplier of 0 makes 1f / globalMultiplier
            // infinite in float arithmetic.
            d -= (0.5f * (level - 2300)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 2700) {
            d -= (0.35f * (level - 2700)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 3500) {
            d -= (0.575f * (level - 3500)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 4000) {
            d -= (0.4f * (level - 4000)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 4500) {
            d -= (0.475f * (level - 4500)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 5000) {
            d -= (0.35f * (level - 5000)) * 0.01f * (1f / globalMultiplier);
        }
        if (level > 5500) {
            d += (3.25f * (level - 5500)) * 0.01f * globalMultiplier;
        }
        if (level > 6000) {
            d -= (0.15f * (level - 6000)) * 0.01f;
        }
        if (level > 7000) {
            d += (0.45f * (level - 7000)) * 0.01f * globalMultiplier;
        }
        if (level > 8000) {
            d += (0.55f * (level - 8000)) * 0.01f * globalMultiplier;
        }
        if (level > 9000) {
            d += (0.75f * (level - 9000)) * 0.01f * globalMultiplier;
        }

        // Together with the subtraction at 6000 above, these four blocks leave a net +0.2% per
        // level past each of 6000, 7000, 8000 and 9000, apart from the globalMultiplier terms.
        if (level > 6000) {
            d += (0.35f * (level - 6000)) * 0.01f;
        }
        if (level > 7000) {
            d += (0.35f * (level - 7000)) * 0.01f;
        }
        if (level > 8000) {
            d += (0.35f * (level - 8000)) * 0.01f;
        }
        if (level > 9000) {
            d += (0.35f * (level - 9000)) * 0.01f;
        }
        // Growth past 10000 is quadratic. For example, 1000 levels past the threshold add 0.8 ×
        // 1000 × 0.01 × 2 = 16 times globalMultiplier.
        if (level > 10000) {
            int lvl = level - 10000;
            d += (0.80f * lvl) * 0.01f * (1 + ((float)lvl / 1000f)) * globalMultiplier;
        }
        // The accumulated value is finally scaled by shieldScale from the context.
        return d * context.shieldScale;
    }
    /**
     * Bounty multiplier with per-level slopes that stack at each threshold. Example at level 100:
     * 1 + 0.004 × 50 = 1.2, before shieldScale.
     */
    public final float getBountyMultiplier(int level) {
        float d = 1f;
        if (level > 50) d += 0.004f * (level - 50);
        if (level > 170) d += 0.006f * (level - 170);
        if (level > 250) d += 0.005f * (level - 250);
        if (level > 300) d += 0.007f * (level - 300);
        if (level > 340) d += 0.005f * (level - 340);
        if (level > 370) d += 0.007f * (level - 370);
        if (level > 400) d += 0.01f * (level - 400);
        if (level > 450) d += 0.007f * (level - 450);
        if (level > 500) d += 0.01f * (level - 500);
        if (level > 510) d += 0.1f;
        if (level > 520) d += 0.1f;
        if (level > 530) d += 0.1f;
        if (level > 540) d += 0.1f;
        if (level > 550) d += 0.1f;
        if (level > 560) d += 0.1f;
        if (level >= 590) d += 0.1f;
        if (level >= 750) d += 0.1f + ((level - 750) * 0.01f);
        if (level > 1000) d += 0.1f + ((level - 1000) * 0.01f);

        if (level > 1600) d += 0.05f * (level - 1600);

        if (level > 2000) d += 0.4f * (level - 2000);
        // From 3000 up the terms grow quadratically and scale with globalMultiplier. Example at
        // level 4000: inc = 1000 gives 0.3 × 1000 × 1.5 = 450 × globalMultiplier.
        if (level > 3000) {
            int inc = level - 3000;
            d += 0.3f * inc * (1 + (float) inc / 2000f) * globalMultiplier;
        }
        if (level > 5000) {
            int lvl = level - 5000;
            d += 0.5f * lvl * (1 + ((float)lvl / 2000f)) * globalMultiplier;
        }
        if (level > 9000) {
            int lvl = level - 9000;
            d += 0.5f* lvl * (1 + ((float)lvl / 2000f)) * globalMultiplier;
        }
        if (level > 10000) {
            int lvl = level - 10000;
            d += 0.5f * lvl * (1 + ((float)lvl / 2000f)) * globalMultiplier;
        }
        return d * context.shieldScale;
    }

    /**
     * Health multiplier starting at 1.025, with steps at thresholds and slow linear terms past 350
     * and 600. A negative slope from 1200 gradually lowers it.
     */
    public final float getHealthMultiplier(int level) {
        float d = 1.025f;
        if (level > 20) d += 0.025f;
        if (level > 30) d += 0.025f;
        if (level > 50) d += 0.025f;
        if (level > 60) d += 0.025f;
        if (level > 80) d += 0.025f;
        if (level > 110) d += 0.025f;
        if (level > 200) d += 0.025f;
        if (level > 250) d += 0.025f;
        if (level > 300) d += 0.025f;
        if (level > 450) d += 0.010f;
        if (level > 350) d += (0.025f * (level - 350)) * 0.01f;
        if (level > 510) d += 0.01f;
        if (level > 550) d += 0.01f;
        if (level > 570) d += 0.01f;
        if (level > 600) d += 0.01f;
        if (level > 600) d += (0.015f * (level - 600)) * 0.01f;
        if (level > 1200) d -= (0.03f * (level - 1200)) * 0.01f;
        // From level 3000 up, this fixed value is returned and lateScale is not applied.
        // Everything accumulated above is discarded for those levels.
        if (level >= 3000) return 1.7824996f;
        return d * context.lateScale;
    }

    /**
     * Per-level base cost: 100 + 15 × level, reduced by a growing fraction of the level at each
     * threshold, then scaled by band multipliers. Example at level 50: 850 × 0.9 = 765, then ×
     * 1.15 from the 40–60 factor = 879.75.
     */
    public final float getBaseCost(int level) {
        float cost = 100 + 15 * level;
        // Level 1 returns 95 immediately, so none of the later multipliers, including 1.3 and
        // isDb, apply to it.
        if (level == 1) return cost - 20;
        if (level > 50) cost -= (0.5f * level);
        if (level > 60) cost -= (0.5f * level);
        if (level > 70) cost -= (0.4f * level);
        if (level > 80) cost -= (0.4f * level);
        if (level > 90) cost -= (0.4f * level);
        if (level > 100) cost -= (0.4f * level);
        if (level > 110) cost -= (0.3f * level);
        if (level > 120) cost -= (0.3f * level);
        if (level > 130) cost -= (0.2f * level);
        if (level > 140) cost -= (0.2f * level);
        if (level > 150) cost -= (0.2f * level);
        if (level > 160) cost -= (0.2f * level);
        if (level > 170) cost -= (0.15f * level);
        if (level > 180) cost -= (0.15f * level);
        if (level > 190) cost -= (0.15f * level);
        if (level > 200) cost -= (0.15f * level);
        if (level > 210) cost -= (0.075f * level);
        if (level > 220) cost -= (0.075f * level);
        if (level > 230) cost -= (0.075f * level);
        if (level > 240) cost -= (0.075f * level);
        if (level > 250) cost -= (0.075f * level);
        if (level > 260) cost -= (0.075f * level);
        if (level > 270) cost -= (0.075f * level);
        if (level > 280) cost -= (0.075f * level);
        if (level > 290) cost -= (0.075f * level);
        if (level > 300) cost -= (0.075f * level);
        if (level > 300) cost -= (0.01f * (level - 300)) * 150f;
        if (level > 400) cost += (0.01f * (level - 400)) * 25f;
        // Every level above 10 loses 10%. Above 50 a further band multiplier applies: 0.96, 0.92,
        // 0.88 or 0.84, the same bands used by getDropRate and getSpellDamage.
        if (level > 10) cost *= 0.9f;
        if (level > 50) cost *= (level < 100) ? 0.96f :
            (level < 300) ? 0.92f :
            (level < 500) ? 0.88f :
                0.84f;
        // Applied before the 1.3 factor, so at levels 2–30 with isDb set the two multiply
        // together. Example at level 2: 130 × 1.2 × 1.3 = 202.8.
        if (context.gameData.liveSave.isDb() && level < 31) cost *= 1.2f;
        if (level <= 40) {
            cost *= 1.3f;
        } else {
            // Past level 60 the extra factor would be below 1, so the cost returns unchanged. At
            // exactly 60 the factor is 0.
            if (level > 60) return cost;
            // Extra factor shrinking linearly from 1.3 at level 40 to 1.0 at level 60
            float factor = ((float) (60 - level) / 20f) * 0.30f;
            cost *= 1 + factor;
        }
        return cost;
    }

    /**
     * Tiered multiplier, rising from 1.1 at level 30 or below to 2 above 500. The cumulative
     * totals use it to weight each level.
     */
    private static float getLevelFactor(int level) {
        if (level <= 30) {
            return 1.1f;
        } else if (level <= 50) {
            return 1.3f;
        } else if (level <= 100) {
            return 1.4f;
        } else if (level <= 200) {
            return 1.5f;
        } else if (level <= 500) {
            return 1.7f;
        }
        return 2f;
    }

    /**
     * Per-level drop chance, 0 up to level 25, growing slowly and capped before the isAd
     * adjustment.
     */
    public final float getDropRate(int level) {
        if (level <= 25) return 0f;
        float d = 0.01f + (float) level / 22500f;
        if (level > 200) d += ((float)level - 200) / 17500f;
        // The cap is applied before the 2.5 boost, so when isAd is false the result can reach 0.1
        // before the band multipliers.
        if (d > 0.04f) d = 0.04f;
        // getTotalReward calls this inside its loop and may set isAd to true partway through,
        // which removes this boost for the levels after that point.
        if (!context.gameData.liveSave.isAd())  d *= 2.5f;
        if (level > 10) d *= 0.95f;
        // Example at level 45 with isAd false: (0.01 + 0.002) × 2.5 × 0.95 = 0.0285. Levels of 50
        // or below skip the band multiplier.
        return (level > 50) ? d * ((level < 100) ? 0.96f :
            (level < 300) ? 0.92f :
                (level < 500) ? 0.88f :
                    0.84f) : d;
    }

    /**
     * Bonus of 0, 1 or 2 for specific levels. The early listed levels give 1, 300 and multiples of
     * 500 give 2, and multiples of 20 above 500 give 1.
     */
    public final float getMilestoneBonus(int level) {
        // The check uses context.shopController.level, not the level argument. If getAe() contains
        // that value, every level returns 0.
        if (context.gameData.liveSave.getAe().contains(context.shopController.level, false)) return 0;
        if (context.gameData.liveSave.isDb() && level == 20) return 1f;
        if (level == 50 || level == 75 || level == 100 || level == 120 || level == 140 || level == 160 || level == 180 || level == 200
            || level == 220 || level == 240 || level == 250 || level == 260 || level == 280 || level == 320 || level == 340 || level == 350
            || level == 360 || level == 380 || level == 400 || level == 420 || level == 440 || level == 450 || level == 460 || level == 480) return 1f;
        // Checked before the multiple-of-20 rule, so 1000 returns 2, not 1. Level 0 also satisfies
        // the modulo test on the next line and returns 2.
        if (level == 300 || level == 500) return 2f;
        if (level % 500 == 0) return 2f;
        if (level > 500 && level % 20 == 0) return 1f;
        return 0;
    }

    /**
     * Sum of base cost × level factor over levels 1..level. Every tenth level is weighted 1.2, and
     * the total is multiplied by 1.075. It is linear in level, and zero or negative levels give 0.
     */
    public final float getTotalUpgradeCost(int level) {
        float d = 0f;
        for (int i = 1; i <= level; i++) {
            float cost = getBaseCost(i) * getLevelFactor(i);
            if (i % 10 == 0) d += 1.2f * cost;
            else {
                d += cost;
            }
        }
        d *= 1.075f;
        return d;
    }

    /**
     * Same weighting as getTotalUpgradeCost, but over spell damage and with a final factor of 1.3.
     */
    public final float getTotalSpellCost(int level) {
        // Starting at level adds 1 per level, so levels below 5 still count even though their
        // spell damage is 0. Example: level 4 gives 4 × 1.3 = 5.2.
        float d = level;
        for (int i = 1; i <= level; i++) {
            float cost = getSpellDamage(i) * getLevelFactor(i);
            if (i % 10 == 0) d += 1.2f * cost;
            else {
                d += cost;
            }
        }
        d *= 1.3f;
        return d;
    }

    /**
     * Sums weighted drop rates over levels 1..level, then adds the milestone bonus for each level.
     */
    public final float getTotalReward(int level) {
        float d = 0f;
        for (int i = 1; i <= level; i++) {
            float cost = getDropRate(i) * getLevelFactor(i) * 1.3f;
            if (i % 10 == 0) d += 1.2f * cost;
            else {
                d += cost;
            }
            // Once the running total reaches 1, isAd is set on the live save. From then on,
            // getDropRate in this loop and everywhere else drops its 2.5 boost.
            if (d >= 1f) context.gameData.liveSave.setAd(true);
        }
        // Runs after the drop-rate loop, so milestone bonuses never count toward the isAd
        // threshold.
        for (int i = 1; i <= level; i++) {
            d += getMilestoneBonus(i);
        }
        return d;
    }

    /**
     * Depends only on the level. Example: level 400 gives 1 + 0.2 + 0.15 = 1.35, because the 400
     * step requires a level above 400.
     */
    public static float getDifficultyScale(int level) {
        float factor = 1;
        if (level > 320) factor += 0.20f;
        if (level > 350) factor += 0.15f;
        if (level > 400) factor += 0.10f;
        if (level > 500) factor += 0.05f;
        if (level > 600) factor += 0.10f;
        if (level > 700) factor += ((0.13f * (level - 700)) * 0.01f);
        if (level > 850) factor += 0.1f;
        if (level > 1000) factor += ((0.1475f * (level - 1000)) * 0.01f);
        if (level > 2400) factor += ((0.205f * (level - 2400)) * 0.01f);
        if (level > 3000) factor += ((0.053f * (level - 3000)) * 0.01f);
        if (level > 10000) factor += ((0.15f * (level - 10000)) * 0.01f);
        return factor;
    }
    /**
     * Grows 0.1% per level past 700, plus 0.05% per level past 3000. Example: level 800 gives 1.1.
     */
    public static float getLateScale(int level) {
        float factor = 1;
        if (level > 700) factor += (0.10f * (level - 700)) * 0.01f;
        if (level > 3000) factor += (0.05f * (level - 3000)) * 0.01f;
        return factor;
    }

    /**
     * Steps of 0.15 at 320, 360 and 500, then linear terms. Example: level 700 gives 1.45 + 0.2 =
     * 1.65.
     */
    public static float getArmorScale(int level) {
        float factor = 1;
        if (level > 320) factor += 0.15f;
        if (level > 360) factor += 0.15f;
        if (level > 500) factor += 0.15f;
        if (level > 600) factor += ((0.2f * (level - 600)) * 0.01f);
        if (level > 800) factor += ((0.8f * (level - 800)) * 0.01f);
        if (level > 1200) factor += ((0.4f * (level - 1200)) * 0.01f);
        if (level > 2000) factor += ((0.4f * (level - 2000)) * 0.01f);
        if (level > 3000) factor += ((0.4f * (level - 3000)) * 0.01f);
        if (level > 4000) factor += ((0.5f * (level - 4000)) * 0.01f);
        // Past 5000, growth is quadratic in the levels beyond 5000.
        if (level > 5000) {
            int lvl = level - 5000;
            factor += ((0.2f * lvl) * 0.01f) * (1 + ((float)lvl / 5000f));
        }
        return factor;
    }
    /**
     * Spell damage curve: 0 below level 5, then 0.5 + level / 160, with its slope doubled past
     * 200.
     */
    public static float getSpellDamage(int level) {
        if (level < 5) return 0;
        float f = 0.5f + ((float)level / 160f);
        if (level > 200) f += ((float)(level - 200) / 160f);
        if (level > 10) f *= 0.9f;
        // Uses the same band multipliers as getBaseCost. Example at level 100: (0.5 + 0.625) × 0.9
        // × 0.92 = 0.9315.
        if (level > 50) f *= (level < 100) ? (0.96f) :
                                 (level < 300) ? 0.92f :
                                 (level < 500) ? 0.88f :
                                  0.84f;
        return f;
    }

    /**
     * Stores the context that the instance methods read. It must be set before any of those
     * methods are called.
     */
    public GameBalance(MainGame context) {
        this.context = context;
    }
}
