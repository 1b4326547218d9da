/*
 * Chooses which job to offer next and tracks progress on the player's active job records.
 * refreshActiveJobs rebuilds cached references to unfinished kill, level, no-die level and endless
 * records, plus any boss_rush record, from the live save's getBt() list. pickJob and the progress
 * methods read those references. pickJob filters randomJobs, or falls back to allJobs, against the
 * level from liveSave.getO(). computeScaledTarget turns that same level into a job target by
 * piecewise linear interpolation.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public final class JobManager {

    public MainGame game;

    public Array<JobDefinition> allJobs;
    public Array<JobDefinition> randomJobs;
	public JobDefinition defaultJob;
    /**
     * Scratch list that pickJob clears and refills on every call; the returned job is drawn at
     * random from it.
     */
    private Array<JobDefinition> availableJobs;

    /**
     * Cached records for unfinished jobs of each kind, or null when there is none. Only
     * refreshActiveJobs sets them, and the boss-rush record is kept even when it is finished.
     */
    private BattleRecord killJob = null;
    public BattleRecord levelJob = null;
	public BattleRecord endlessJob = null;
    public BattleRecord levelJobNoDie = null;
	private BattleRecord bossRushJob = null;
	
    public JobManager(MainGame game) {
        this.game = game;
		allJobs = new Array<JobDefinition>();
		randomJobs = new Array<JobDefinition>();
        availableJobs = new Array<JobDefinition>();
    }

    public final JobDefinition pickJob() {
		game.jobRegistry.refreshActiveJobs();
		availableJobs.clear();
		
		// With no boss_rush record and a high enough level, about one call in ten returns
		// defaultJob before any filtering.
		if (bossRushJob == null && game.gameData.liveSave.getO() >= defaultJob.unlockLevel && MathUtils.randomBoolean(.1f)) {
			return defaultJob;
		}
		
		// Below level 31 the random pool is always tried. From 31 on, about a third of calls skip
		// it, leave the list empty and so go straight to the allJobs fallback.
		if (game.gameData.liveSave.getO()  < 31 || MathUtils.randomBoolean(.66f) ) {		
			for (JobDefinition def : randomJobs) {
				if (def.name.equals("killjob") && killJob != null ) continue;
				if ((def.name.equals("leveljob") || def.name.equals("leveljob_nodie")) && (levelJob != null || levelJobNoDie != null )) continue;
				if (def.name.equals("endlessjob") && endlessJob != null ) continue;
				// Endless jobs are excluded when getCv() exceeds getO() by more than 300, and
				// dropped 40% of the time when it exceeds it by more than 50; getO() 100 with
				// getCv() 200 gives the 40% skip.
				if (def.name.equals("endlessjob") && game.gameData.liveSave.getCv() > game.gameData.liveSave.getO() + 300 ) continue;
				if (def.name.equals("endlessjob") && game.gameData.liveSave.getCv() > game.gameData.liveSave.getO() + 50 && MathUtils.randomBoolean(.4f) ) continue;
				if (game.gameData.liveSave.getO() < def.unlockLevel) continue;
				availableJobs.add(def);
			}
		}
		
		// Fallback only from level 31: it offers every unlocked job whose name is not already
		// among the save's records.
		if (game.gameData.liveSave.getO() >= 31 && availableJobs.size == 0) {
			for (JobDefinition def : allJobs) {
				boolean alreadyHas = false;
				for (int i = 0; i < game.gameData.liveSave.getBt().size; i++) {
					if (game.gameData.liveSave.getBt().get(i).getName().equals(def.name)) {
						alreadyHas = true;
						break;
					}
				}
				if (alreadyHas) continue;
				if (game.gameData.liveSave.getO() < def.unlockLevel) continue;
				availableJobs.add(def);
			}
		}
		
		// libGDX Array.random returns null on an empty array, so callers can get null when nothing
		// qualifies.
		JobDefinition j = availableJobs.random();
        return j;
    }
	
    /**
     * The first definition whose name matches wins; null means no definition has that name.
     */
    public final JobDefinition findJobFor(BattleRecord jb) {
        for (JobDefinition d : allJobs) {
            if (d.name.equals(jb.getName())) {
                return d;
            }
        }
        return null;
    }

    public final void refreshActiveJobs() {
        killJob = null;
        levelJob = null;
        endlessJob = null;
        levelJobNoDie = null;
		bossRushJob = null;
        // If several unfinished records share a name, the last one in the list is the one cached.
        for (BattleRecord jb : game.gameData.liveSave.getBt()) { // dont care about other jobs
			if (jb.getName().equals("killjob") && jb.getJobDone() < jb.getJobTarget()) {
				killJob = jb;
			}
			if (jb.getName().equals("leveljob") && jb.getJobDone() < jb.getJobTarget()) {
				levelJob = jb;
			}
			if (jb.getName().equals("endlessjob") && jb.getJobDone() < jb.getJobTarget()) {
				endlessJob = jb;
			}
			if (jb.getName().equals("leveljob_nodie") && jb.getJobDone() < jb.getJobTarget()) {
				levelJobNoDie = jb;
			}
			if (jb.getName().equals("boss_rush")) {
				bossRushJob = jb;
			}	
        }	
    }

    /**
     * The reference is dropped only when done reaches the target exactly, so later kills stop
     * counting toward that record.
     */
    public final void progressKillJob() {
        if (killJob != null) {
			killJob.setJobDone(killJob.getJobDone() + 1);
            if (killJob.getJobDone() == killJob.getJobTarget()) {
				killJob = null;
			}
        }		
    }

    public final void resetLevelJobNoDie() {
        if (levelJobNoDie != null) {
			levelJobNoDie.setJobDone(0);
        }		
    }

    /**
     * Reaching the target round marks the record complete and, for infinite runs, raises getBx()
     * by one unless it is already 4. Falling short removes the record from the save by identity,
     * lowers achievements.pendingCount and refreshes the main menu; for infinite runs it also
     * lowers getBx() by 2, floored at 0 (3 becomes 1, 1 becomes 0). Either way the cached
     * reference is cleared, so a second call does nothing.
     */
    public final void completeEndlessJob(int round, boolean infinite) {
        if (endlessJob != null) {
			if (round >= endlessJob.getJobTarget()) {
				endlessJob.setJobDone(endlessJob.getJobTarget());
				if (infinite) {
					int inf = game.gameData.liveSave.getBx();
					if (inf != 4) {
						inf++;
					}
					game.gameData.liveSave.setBx(inf);
				}
			} else {
				game.gameData.liveSave.getBt().removeValue(endlessJob, true);
				game.achievements.pendingCount--;
				game.screenLayers.mainMenu.refresh();
				if (infinite) {
					int inf = game.gameData.liveSave.getBx();
					inf -= 2;
					if (inf < 0) {
						inf = 0;
					}
					game.gameData.liveSave.setBx(inf);
				}
			}
			endlessJob = null;
        }
    }

	/**
	 * Interpolates between the key points listed below and truncates with the int cast. Level 250
	 * gives t = 0.5 and (240 + 296) / 2 = 268; level 500 gives (451 + 374) / 2 = 412.5, returned
	 * as 412. Negative levels extrapolate below 34.
	 */
	public final int computeScaledTarget() {

		int r = game.gameData.liveSave.getO();
		
        int target = 1;

        // Piecewise linear table of [level, target] key points:
        // Level:    0,   20,   50,   100,  200,  300,  400,  600,  1000, 1200
        // Target:   34,  64,   90,   135,  240,  296,  451,  374,  366,  493
        // From level 1200 on the target is 500, from level 2000 on it is 600.

        float t = 0f;
        if (r >= 20) {
            if (r >= 50) {
                if (r >= 100) {
                    if (r >= 200) {
                        if (r < 300) {
                            t = (r - 200);
                            t /= 100f;
                            target = (int) (240 * (1f - t) + 296 * t);
                        } else {
                            if (r >= 400) {
                                if (r < 600) {
                                    t = (r - 400);
                                    t /= 200f;
                                    target = (int) (451 * (1f - t) + 374 * t);
                                } else {
                                    if (r < 1000) {
                                        t = (r - 600);
                                        t /= 400f;
                                        target = (int) (374 * (1f - t) + 366 * t);
                                    } else if (r < 1200) {
                                        t = (r - 1000);
                                        t /= 200f;
                                        target = (int) (366 * (1f - t) + 493 * t);
                                    } else if (r < 2000) {
                                        // Just below 1200 the interpolation gives about 492, so
                                        // the result steps up to a flat 500 here.
                                        target = 500;
                                    } else  {
                                        target = 600;
                                    }
                                }
                            } else {
                                t = (r - 300);
                                t /= 100f;
                                target = (int) (296 * (1f - t) + 451 * t);
                            }
                        }
                    } else {
                        t = (r - 100);
                        t /= 100f;
                        target = (int) (135 * (1f - t) + 240 * t);
                    }
                } else {
                    t = (r - 50);
                    t /= 50f;
                    target = (int) (90 * (1f - t) + 135 * t);
                }
            } else {
                t = (r - 20);
                t /= 30f;
                target = (int) (64 * (1f - t) + 90 * t);
            }
        } else {
            t = (r);
            t /= 20f;
            target = (int) (34 * (1f - t) + 64 * t);
        }
		
		return target;
	}
	
}
