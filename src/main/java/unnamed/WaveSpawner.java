/*
 * Builds power-sorted spawn tables from the game's enemy table and picks enemies, wave types and
 * spawn positions for waves. buildSpawnTables must run first: it fills the normal and hard tables,
 * sorted weakest first, and the cumulative wave-type weights that pickWaveType reads. Each
 * candidate selector scans upward until an entry exceeds a power cap, filters by
 * game.shopController.level, and returns one of a few shared arrays that the next selector call
 * clears, so callers must use or copy the result first. Spawn slots are fixed grid positions,
 * shuffled and handed out by one cursor shared by both slot arrays.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public final class WaveSpawner {

    /* ---------------- fields ---------------- */
    private MainGame game;
	/**
	 * totalWeight, cumulativeWeights and waveTypes are parallel: weight i belongs to type i. After
	 * buildSpawnTables the weights hold running fractions ending near 1.
	 */
	private float totalWeight = 0f;
    private Array<Float> cumulativeWeights = new Array<Float>();
    private Array<WaveType> waveTypes = new Array<WaveType>();
	
    /**
     * Reused result buffers: selectors clear and refill them instead of allocating, and may return
     * any one of them.
     */
    private Array<SpawnEntry> normalEntries, hardEntries,
            candidates, normalCandidates, nightmareCandidates, eliteCandidates;
    public Array<SpawnEntry> spawnList;

    public Array<SpawnSlot> primarySlots, secondarySlots;
    public float fieldWidth, headerHeight;
	
    /**
     * One cursor for both the primary and secondary slot arrays, so interleaved draws from the two
     * advance and wrap the same position.
     */
    private int slotIndex;

    public enum WaveType {
        CHAOS, 
        V_WAVE, 
        H_WAVE, 
        TRIA, 
        BOSS, 
		SUICIDE
    }

    /* ------------------------------------------------------------------
       inner POJO for spawn slots
       ------------------------------------------------------------------ */
    public final class SpawnSlot {
        public float posX;
        public float posY;
        /**
         * Grows by 240 (primary) or 300 (secondary) each time the whole array has been handed out,
         * and returns to 0 on reset.
         */
        public float cooldown;
    }

    public WaveSpawner(MainGame game) {
        this.game = game;

        normalEntries = new Array<SpawnEntry>();
        hardEntries = new Array<SpawnEntry>();

        candidates = new Array<SpawnEntry>();
        normalCandidates = new Array<SpawnEntry>();
        nightmareCandidates = new Array<SpawnEntry>();
        eliteCandidates = new Array<SpawnEntry>();

        spawnList = new Array<SpawnEntry>();
        primarySlots = new Array<SpawnSlot>();
        secondarySlots = new Array<SpawnSlot>();

        // Both slot builders derive positions from these two values, so they must be set first;
        // changing them later does not move existing slots.
        fieldWidth = 790f;
        headerHeight = 125f;

        initPrimarySlots();
        initSecondarySlots();
    }

    /* ------------------------------------------------------------------
       build sorted spawn tables
       ------------------------------------------------------------------ */
    public final void buildSpawnTables() {
        // Normal lane (id <= 100)
		for (Integer key : game.gameData.enemyTable.keySet()) {
            // Only ids up to 100 enter the normal table; the hard table is derived from these
            // entries.
            if (key.intValue() <= 100) {
                SpawnEntry e = new SpawnEntry(game, game.gameData.enemyTable.get(key));
                e.computePower();
                normalEntries.add(e);
            }
        }

        // Hard lane (cloned then multiplied)
        for (SpawnEntry n : normalEntries) {
            // Positive ids take the enemy stored 100 ids higher, and non-positive ids take the
            // enemy at the negated id. The hard entry's power is then overwritten with the normal
            // power times 3 or 3.8, so normal power 10 gives 30 or 38.
            if (n.data.getId() > 0) {
                SpawnEntry ent = new SpawnEntry(game, game.gameData.enemyTable.get(n.data.getId()  + 100));
                ent.computePower();
                ent.power = n.power * 3f;
                hardEntries.add(ent);
            } else {
                SpawnEntry ent = new SpawnEntry(game, game.gameData.enemyTable.get(-n.data.getId()));
                ent.computePower();
                ent.power = n.power * 3.8f;
                hardEntries.add(ent);
            }
        }

        // Ascending order lets every selector break at the first entry above its cap and makes
        // peek return the strongest entry.
        normalEntries.sort();
        hardEntries.sort();

        for (SpawnEntry n : normalEntries) {
        }
        for (SpawnEntry n : hardEntries) {
        }
		
        // Each call appends, so a second buildSpawnTables call duplicates both the tables and the
        // weights.
        addWaveType(WaveType.CHAOS, 5.0f);
        addWaveType(WaveType.V_WAVE, 10.0f);
        addWaveType(WaveType.H_WAVE, 10.0f);
        addWaveType(WaveType.TRIA, 10.0f);
        addWaveType(WaveType.BOSS, 6.0f);
        addWaveType(WaveType.SUICIDE, 4.0f);

        // Turns raw weights into cumulative fractions: 5, 10, 10, 10, 6 and 4 out of 45 become
        // about 0.111, 0.333, 0.556, 0.778, 0.911 and 1.0.
        float accum = 0f;
        for (int i = 0; i < cumulativeWeights.size; i++) {
            accum += cumulativeWeights.get(i) / totalWeight;
            cumulativeWeights.set(i, accum);
        }
    }
    /* ------------------------------------------------------------------
       wave type weights
       ------------------------------------------------------------------ */
	   
    private void addWaveType(WaveType type, float weight) {
        totalWeight += weight;
        cumulativeWeights.add(weight);
        waveTypes.add(type);
    }

    /**
     * roll is expected in [0, 1], and the first type whose cumulative fraction reaches it wins:
     * 0.2 gives V_WAVE, 0.5 gives H_WAVE. A roll above the last fraction, even one left just under
     * 1 by float rounding, falls back to the first type.
     */
    public final WaveType pickWaveType(float roll) {
        for (int i = 0; i < cumulativeWeights.size; i++) {
            if (cumulativeWeights.get(i) >= roll) {
                return waveTypes.get(i);
            }
        }
        return waveTypes.get(0);
    }	   
	   
    /* ------------------------------------------------------------------
       candidate-selection helpers
       ------------------------------------------------------------------ */

    public final Array<SpawnEntry> chooseSpawnCandidates(float power, int mode) {
        candidates.clear();
        nightmareCandidates.clear();
        eliteCandidates.clear();

        // Scans the hard table up to three times the requested power. Ordinary candidates exclude
        // boss, suicide, siege and nightmare enemies; in-range nightmares with ids above 1000
        // count as elites and the rest as nightmares.
        for (int i = 0; i < hardEntries.size; i++) {
            SpawnEntry e = hardEntries.get(i);
            if (e.power > power * 3f) {
                break;
            }
            if (e.data.getMin_level() <= game.shopController.level && game.shopController.level <= e.data.getMax_level() && !e.data.isBoss() && !e.data.isSuicide() && !e.data.isSiege() && !e.data.isNightmare()) {
                candidates.add(e);
            }
            if (e.data.getMin_level() <= game.shopController.level && game.shopController.level <= e.data.getMax_level() && e.data.isNightmare()) { // collect nightmares
                if (e.data.getId() > 1000) {
                    eliteCandidates.add(e);
                } else {
                    nightmareCandidates.add(e);
                }
            }
        }

        // p is the elite chance at high levels: 0.5 up to level 3000, 0.6 from 3001 to 5000 and
        // 0.7 above 5000.
        float p = 0.6f;
        // Mode 2 never trims: when no special pool is chosen it merges nightmares and elites into
        // the ordinary candidates and returns them all.
        if (mode == 2) {
            // Between levels 1601 and 2000, half of the calls try a special pool: nightmares on a
            // further coin flip, otherwise elites, each only if non-empty.
            if (game.shopController.level > 1600 && game.shopController.level <= 2000 && RandomUtil.chance(0.5f)) {
                if (nightmareCandidates.size > 0 && RandomUtil.nextBoolean()) {
                    return nightmareCandidates;
                }
                if (eliteCandidates.size > 0) {
                    return eliteCandidates;
                }
            }

            if (game.shopController.level > 2000) {				
				if (game.shopController.level > 5000) { p= .7f;
				} else if (game.shopController.level <= 3000){ p= .5f; }
                if (eliteCandidates.size > 0 && RandomUtil.chance(p)) {
                    return eliteCandidates;
                }
                if (nightmareCandidates.size > 0) {
                    return nightmareCandidates;
                }
            }
            candidates.addAll(nightmareCandidates);
            candidates.addAll(eliteCandidates);

            return candidates;
        }

        // Mode 0 and every other mode follow the same rules and differ only in the random source.
        // From level 701 to 1600 half the calls return nightmares; above 1600, elites come with
        // chance p and nightmares otherwise.
        if (mode == 0) {
            if (game.shopController.level > 700 && game.shopController.level <= 1600 && nightmareCandidates.size > 0 && RandomUtil.chance(.5f)) {
                return nightmareCandidates;
            } 
			if (game.shopController.level > 1600) {
				if (game.shopController.level > 5000) { p= .7f;
				} else if (game.shopController.level <= 3000){ p= .5f; }
                if (RandomUtil.chance(p) && eliteCandidates.size > 0) {
                    return eliteCandidates;
                }
                if (nightmareCandidates.size > 0) {
                    return nightmareCandidates;
                }
            }
        } else {
            if (game.shopController.level > 700 && game.shopController.level <= 1600 && nightmareCandidates.size > 0 && MathUtils.randomBoolean(.5f)) {
                return nightmareCandidates;
			}
			if (game.shopController.level > 1600) {
				if (game.shopController.level > 5000) { p= .7f;
				} else if (game.shopController.level <= 3000){ p= .5f; }
                if (MathUtils.randomBoolean(p) && eliteCandidates.size > 0) {
                    return eliteCandidates;
                }
                if (nightmareCandidates.size > 0) {
                    return nightmareCandidates;
                }
            }
        }
        // Keeps only the last four, the strongest given the ascending scan; seven candidates lose
        // their first three.
        if (candidates.size > 4) {
            int rem = candidates.size - 4;
            for (int j = 0; j < rem; j++) {
                candidates.removeIndex(0);
            }
        }
        return candidates;
    }

    /* ------------------------------------------------------------------
       additional candidate selectors
       ------------------------------------------------------------------ */
    public final Array<SpawnEntry> getStandardCandidates(float power) {
        candidates.clear();
        // Walks the current scene's enemy ids in their listed order, looked up through
        // game.levelManager, and stops at the first entry above the power cap.
        for (int i = 0; i < game.shopController.scene.enemyIds.size; i++) {
            SpawnEntry e = game.levelManager.findEntryById(game.shopController.scene.enemyIds.get(i));
            if (e.power > power) {
                break;
            }
            // A bound of 999999 counts as no bound on that side. Ids 60, 152 and 160 also need
            // levels of at least 301, 551 and 601.
            if ((e.data.getMin_level() == 999999 || e.data.getMin_level() <= game.shopController.level)
                    && (e.data.getMax_level() == 999999 || game.shopController.level <= e.data.getMax_level())
                    && !(e.data.getId() == 60 && game.shopController.level < 301)
                    && !(e.data.getId() == 152 && game.shopController.level < 551)
                    && !(e.data.getId() == 160 && game.shopController.level < 601)) {
                candidates.add(e);
            }
        }
        candidates.sort();
        // Above ten candidates, the weakest surplus is dropped with chance surplus / 12, keeping
        // the ten strongest. Thirteen candidates give a 25% chance, and a surplus of 12 or more
        // always trims.
        if (candidates.size > 10) {
            int rem = candidates.size - 10;
            if (MathUtils.randomBoolean((float) rem / 12f)) {
                for (int k = 0; k < rem; k++) {
                    candidates.removeIndex(0);
                }
            }
        }
        return candidates;
    }

    public final Array<SpawnEntry> getWeightedCandidates(float power) {
        candidates.clear();
        normalCandidates.clear();
        nightmareCandidates.clear();
        eliteCandidates.clear();

        // Ordinary candidates are in-range entries that are not boss, suicide, siege or nightmare.
        // In-range nightmares with positive ids are nightmares, and those with negative ids are
        // elites.
        for (int i = 0; i < normalEntries.size; i++) {
            SpawnEntry e = normalEntries.get(i);
            if (e.power > power) {
                break;
            }
            if (e.data.getMin_level() <= game.shopController.level && game.shopController.level <= e.data.getMax_level() && !e.data.isBoss() && !e.data.isSuicide() && !e.data.isSiege() && !e.data.isNightmare()) {
                normalCandidates.add(e);
            }
            if (e.data.getMin_level() <= game.shopController.level && game.shopController.level <= e.data.getMax_level() && e.data.isNightmare()  && e.data.getId() > 0) { // collect nightmares
                nightmareCandidates.add(e);
            }
            if (e.data.getMin_level() <= game.shopController.level && game.shopController.level <= e.data.getMax_level() && e.data.isNightmare() && e.data.getId() < 0) { // collect elites
                eliteCandidates.add(e);
            }
        }

        // With no ordinary candidate the empty buffer is returned, even if nightmares or elites
        // were found.
        if (normalCandidates.size == 0) {
            return candidates;
        }

        SpawnEntry best = normalCandidates.peek();
		float w;
        for (int i = 0; i < normalCandidates.size; i++) {
            SpawnEntry e = normalCandidates.get(i);
            // Inclusion chance is power / best × 1.5, capped at 1, so any entry with at least two
            // thirds of the best power is always kept; power 4 against a best of 10 gives 0.6.
            w = e.power / best.power * 1.5f;
            if (w > 1f) {
                w = 1f;
            };

            if (RandomUtil.chance(w)) {
                candidates.add(e);
            } else {
				// Rejected entries are still kept when they are the second or third strongest, or
				// when their id is 12 to 16; the contains check stops a second copy.
				if ( i >= 0 && ( i == (normalCandidates.size-2)  || i == (normalCandidates.size-3) ) ) {
					candidates.add(e);
				}
				if  (e.data.getId() == 12 || e.data.getId() == 13 || e.data.getId() == 14 || e.data.getId() == 15 || e.data.getId() == 16) {
					if (!candidates.contains(e, true)) {
						candidates.add(e);
					} 				
				}
			}				
        }

        /* chance to return nightmare candidates instead */
        float p = 0.0f;
        // The chance of switching to the nightmare pool rises with level: 0 up to 700, 0.35 up to
        // 1600, then in steps to 1.0 above 5000.
        if (game.shopController.level > 5000) {
            p = 1.0f;
        } else if (game.shopController.level > 4000) {
            p = 0.9f;
        } else if (game.shopController.level > 3000) {
            p = 0.75f;
        } else if (game.shopController.level > 2500) {
            p = 0.65f;
        } else if (game.shopController.level > 2000) {
            p = 0.55f;
        } else if (game.shopController.level > 1600) {
            p = 0.425f;
        } else if (game.shopController.level > 700) {
            p = 0.35f;
        }
        // Once nightmares are chosen, elites replace them with chance w, from 0.2 up to level 2000
        // to 0.7 above 6000. Level 2600 gives 0.65 for nightmares, then 0.25 for elites.
        if (nightmareCandidates.size > 0 && RandomUtil.chance(p)) {
			if (game.shopController.level > 6000) {
				w = 0.7f;
			} else if (game.shopController.level > 5000) {
				w = 0.6f;
			} else if (game.shopController.level > 4000) {
				w = 0.475f;
			} else if (game.shopController.level > 3000)  {
				w = 0.35f;
			} else if (game.shopController.level > 2000) {
				w = 0.25f;
			} else {
				w = 0.2f;
			}
            if (eliteCandidates.size > 0 && RandomUtil.chance(w)) {
                return eliteCandidates;
            }
            return nightmareCandidates;
        }
        return candidates;
    }

    public final Array<SpawnEntry> getCandidatesBySpeed(float speed, float power) {
        candidates.clear();
        for (int i = 0; i < normalEntries.size; i++) {
            SpawnEntry e = normalEntries.get(i);
            if (!(e.power <= power)) {
                break;
            }
            // Needs an exact float match on movement speed and a minimum level no higher than the
            // shop level minus game.pendingLoads. Bosses are excluded, and there is no
            // maximum-level check.
            if (e.data.getMin_level() <= game.shopController.level - game.pendingLoads && e.data.getMovement_speed() == speed && !e.data.isBoss()) {
                candidates.add(e);
            }
        }
        return candidates;
    }

    public final Array<SpawnEntry> getBossCandidates(float power) {
        candidates.clear();
        for (int i = 0; i < normalEntries.size; i++) {
            SpawnEntry e = normalEntries.get(i);
            if (!(e.power <= power)) {
                break;
            }
            // Only bosses qualify, with the same shifted minimum-level test and no maximum-level
            // check.
            if (e.data.isBoss() && e.data.getMin_level() <= game.shopController.level - game.pendingLoads) {
                candidates.add(e);
            }
        }
        return candidates;
    }

    /* ------------------------------------------------------------------
       special one-offs
       ------------------------------------------------------------------ */
    public final SpawnEntry getSpecialEntry(boolean isSparta) {
        // 156 is above 100, so it is looked up in the hard table, while 56 comes from the normal
        // table; either result is null if absent.
        if (isSparta) {
            return findEntryById(156);
        }
        return findEntryById(56);
    }

    /* ------------------------------------------------------------------
       slot helpers
       ------------------------------------------------------------------ */
    private void initPrimarySlots() {
        // Cell width is (790 − 125 − 20) / 13 ≈ 49.6, giving 3 rows of 14 slots at y = 0, 80 and
        // 160, with x running from 135 to about 780.
        float cellW = (fieldWidth - headerHeight - 20f) / 13f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 14; c++) {
                SpawnSlot s = new SpawnSlot();
                s.posY = r * 80f;
                s.posX = headerHeight + 10f + c * cellW;
                s.cooldown = 0f;
                primarySlots.add(s);
            }
        }
        primarySlots.shuffle();
    }

    private void initSecondarySlots() {
        // Cell width is (790 − 100 − 225 − 20) / 5 = 89, giving 3 rows of 6 slots at y = 0, 100
        // and 200, with x running from 235 to 680.
        float cellW = (fieldWidth - 100f - (headerHeight + 100f) - 20f) / 5f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 6; c++) {
                SpawnSlot s = new SpawnSlot();
                s.posY = r * 100f;
                s.posX = headerHeight + 100f + 10f + c * cellW;
                s.cooldown = 0f;
                secondarySlots.add(s);
            }
        }
        secondarySlots.shuffle();
    }

    /**
     * Also rewinds the shared cursor, which affects draws from the secondary array too.
     */
    public final void resetPrimarySlots() {
        for (SpawnSlot s : primarySlots) {
            s.cooldown = 0f;
        }
        primarySlots.shuffle();
        slotIndex = 0;
    }

    public final void resetSecondarySlots() {
        for (SpawnSlot s : secondarySlots) {
            s.cooldown = 0f;
        }
        secondarySlots.shuffle();
        slotIndex = 0;
    }

    /**
     * When the cursor passes the end, every slot's cooldown grows by 240 and handing out restarts
     * at the first slot in the current shuffled order, without reshuffling.
     */
    public final SpawnSlot nextPrimarySlot() {
        if (slotIndex > primarySlots.size - 1) {
            for (SpawnSlot s : primarySlots) {
                s.cooldown += 240f;
            }
            slotIndex = 0;
        }
        return primarySlots.get(slotIndex++);
    }

    public final SpawnSlot nextSecondarySlot() {
        // Same cycle with a 300 increment; a cursor left past 17 by primary draws forces an
        // immediate wrap here.
        if (slotIndex > secondarySlots.size - 1) {
            for (SpawnSlot s : secondarySlots) {
                s.cooldown += 300f;
            }
            slotIndex = 0;
        }
        return secondarySlots.get(slotIndex++);
    }

    /* ------------------------------------------------------------------
           utility: lookup by enemy id
           ------------------------------------------------------------------ */
    public final SpawnEntry findEntryById(int id) {
        // Ids above 100 are searched in the hard table and all others in the normal table, by
        // linear scan. The result is null when nothing matches, or when buildSpawnTables has not
        // run.
        if (id > 100) {
            for (SpawnEntry e : hardEntries) {
                if (e.data.getId() == id) {
                    return e;
                }
            }
        } else {
            for (SpawnEntry e : normalEntries) {
                if (e.data.getId() == id) {
                    return e;
                }
            }
        }
        return null;
    }
}
