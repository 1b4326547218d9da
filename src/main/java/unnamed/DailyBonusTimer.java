/*
 * Schedules two kinds of timed rewards kept in liveSave: a daily bonus Record added to getJ() once
 * more than 72,000,000 ms (20 hours) have passed since the time in getBo(), and job or battle
 * records added to getBt() at one per 21,600,000 ms period counted from getBu(), with no more made
 * once three are held. The current time is offsetMs plus the nanoTime elapsed since baseNanos, in
 * milliseconds, and while offsetMs is zero the job methods do nothing. updateTimerDisplay, when
 * called repeatedly, calls payPendingRewards as the period count rises and refreshes the quest
 * menu countdown. Each new record gets a scrambled checksum through setCc before it is stored, and
 * pendingCount grows by one per record.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.PrintStream;
import java.util.Iterator;

public final class DailyBonusTimer {
   /**
    * Six hours in milliseconds, the length of one job period.
    */
   private final int periodMs;
   /**
    * Twenty hours in milliseconds; grantDailyBonus requires more than this much time since
    * getBo().
    */
   public final int bonusIntervalMs;
   /**
    * Five minutes; grantDailyBonus backdates a first bonus by bonusIntervalMs minus this amount,
    * so that bonus comes due 300,000 ms later.
    */
   public final int graceMs;
   /**
    * With offsetMs this gives the current time in ms as offsetMs + (nanoTime() - baseNanos) / 1e6;
    * reset zeroes both, which stops the job timer until offsetMs is set above zero again.
    */
   public long baseNanos;
   public long offsetMs;
   /**
    * Smallest getO() value at which jobs are generated or the countdown is shown.
    */
   public int minLevel;
   /**
    * Period count seen by the previous updateTimerDisplay call; Integer.MAX_VALUE means none, so
    * the next call only records a count and never pays.
    */
   private int lastPeriod;
   public boolean bonusAvailable;
   public long lastUpdate;
   public MainGame game;
   /**
    * Number of reward and job records; reset sets it to the two list sizes, and each grant or
    * generated job adds one.
    */
   public int pendingCount;

   /**
    * bonusAvailable starts false, so grantDailyBonus does nothing until checkDailyBonus or reset
    * has run.
    */
   public DailyBonusTimer(MainGame game) {
      this.lastUpdate = 0L;
      this.pendingCount = 0;
      this.bonusIntervalMs = 72000000;
      this.graceMs = 300000;
      this.periodMs = 21600000;
      this.baseNanos = 0L;
      this.offsetMs = 0L;
      this.minLevel = 3;
      this.lastPeriod = Integer.MAX_VALUE;
      this.game = game;
   }

   /**
    * Zeroes the clock so job timing pauses until a new offset arrives, recounts the pending
    * records, re-derives bonusAvailable and restamps every getJ() record's checksum from its
    * current fields.
    */
   public final void reset() {
      this.lastUpdate = 0L;
      this.pendingCount = this.game.gameData.liveSave.getJ().size + this.game.gameData.liveSave.getBt().size;
      this.game.screenLayers.mainMenu.notificationShown = false;
      this.baseNanos = 0L;
      this.offsetMs = 0L;
      this.checkDailyBonus();
      Iterator rewardIterator = this.game.gameData.liveSave.getJ().iterator();

      while(rewardIterator.hasNext()) {
         Record reward = (Record)rewardIterator.next();
         reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
      }

   }

   /**
    * Only one unclaimed daily bonus can exist: any getJ() record whose D is "daily_bonus" clears
    * bonusAvailable, and an empty list leaves it true.
    */
   public final void checkDailyBonus() {
      this.bonusAvailable = true;

      for(int i = 0; i < this.game.gameData.liveSave.getJ().size; ++i) {
         if (((Record)this.game.gameData.liveSave.getJ().get(i)).getD().equals("daily_bonus")) {
            this.bonusAvailable = false;
            break;
         }
      }

   }

   /**
    * Nothing happens unless the clock is set, the shop is inactive and getO() has reached
    * minLevel.
    */
   public final void payPendingRewards() {
      if (this.offsetMs > 0L) {
         if (!this.game.shopController.isActive()) {
            if (this.game.gameData.liveSave.getO() >= this.minLevel) {
               long now = this.offsetMs + (long)((double)(TimeUtils.nanoTime() - this.baseNanos) / 1000000.0D);
               // getBu() holds the start of the current period as a decimal ms string; 0 means no
               // job was ever granted.
               long lastGrant = Long.parseLong(this.game.gameData.liveSave.getBu());
               int maxJobs = 3;
               if (lastGrant == 0L && this.game.gameData.liveSave.getO() >= this.minLevel) {
                  int tier;
                  if (this.game.gameData.liveSave.getO() <= 40) {
                     tier = 1;
                  } else if (this.game.gameData.liveSave.getO() <= 80) {
                     tier = 2;
                  } else {
                     tier = 3;
                  }

                  // A first grant is backdated so that whole periods already count: tier 1 goes
                  // back 41,700,001 ms (1 period), tier 2 43,200,001 (2) and tier 3 64,800,001
                  // (3).
                  lastGrant = now - (tier == 1 ? 41700000L : tier * 21600000) - 1L;
               }

               if (lastGrant > 0L) {
                  long elapsed = now - lastGrant;
                  // one new job per elapsed six-hour period
                  if (elapsed >= 21600000L) {
                     PrintStream out = System.out;
                     int periods = (int)(elapsed / 21600000L);
                     // Free slots out of three; with three or more records held this is zero or
                     // less and the loop below makes no attempts.
                     int jobCount = 3 - this.game.gameData.liveSave.getBt().size;
                     // More than three periods still yield at most three, since maxJobs keeps its
                     // starting value of 3.
                     if (periods <= 3) {
                        maxJobs = periods;
                     }

                     // At getO() 20 or below, one job is made per call however many periods have
                     // passed.
                     if (maxJobs > 0 && this.game.gameData.liveSave.getO() <= 20) {
                        maxJobs = 1;
                     }

                     if (jobCount > maxJobs) {
                        jobCount = maxJobs;
                     }

                     // getBu() advances by whole periods and keeps the partial one: elapsed
                     // 50,000,000 gives 2 periods and remainder 6,800,000, so the next job is due
                     // in 14,800,000 ms. It advances even when no slot is free, so those periods
                     // are not carried over.
                     long remainder = elapsed % 21600000L;
                     this.game.gameData.liveSave.setBu("" + (now - remainder));
                     boolean generated = false;

                     // generateJob returns false when the registry has nothing to pick; the loop
                     // still makes jobCount attempts.
                     for(int i = 0; i < jobCount; ++i) {
                        if (this.generateJob()) {
                           generated = true;
                        }
                     }

                     this.game.jobRegistry.refreshActiveJobs();
                     if (generated) {
                        this.game.screenLayers.mainMenu.showNotification();
                        this.game.gameData.liveSave.setCc(true);
                     }

                     // An open quest menu gets onBackClick only when at least one job was added.
                     if (this.game.screenLayers.questMenu.menuOpen && generated) {
                        this.game.screenLayers.questMenu.onBackClick();
                     }

                  }
               }
            }
         }
      }
   }

   /**
    * Measures time since getBu() and pays out on the call where the period count rises.
    */
   public final void updateTimerDisplay() {
      if (this.offsetMs > 0L) {
         if (!this.game.shopController.isActive()) {
            if (this.game.gameData.liveSave.getO() >= this.minLevel) {
               long elapsed = this.offsetMs + (long)((double)(TimeUtils.nanoTime() - this.baseNanos) / 1000000.0D) - Long.parseLong(this.game.gameData.liveSave.getBu());
               int periods = (int)(elapsed / 21600000L);
               long remainder = elapsed % 21600000L;
               // Resetting lastPeriod to MAX_VALUE after paying makes the following call only
               // record the new count, since payPendingRewards has just moved getBu() forward.
               if (periods > this.lastPeriod) {
                  this.payPendingRewards();
                  this.lastPeriod = Integer.MAX_VALUE;
               } else {
                  this.lastPeriod = periods;
               }

               if (this.game.screenLayers.questMenu.menuOpen) {
                  // Rounds up to the next second: remainder 21,599,500 leaves 500 ms, shown as
                  // 00:00:01, and remainder 0 shows 06:00:01.
                  int secondsLeft = (int)((21600000L - remainder) / 1000L) + 1;
                  int minutesLeft = secondsLeft / 60;
                  int hoursLeft = minutesLeft / 60;
                  int seconds = secondsLeft % 60;
                  String countdown = String.format("%02d:%02d:%02d", hoursLeft, minutesLeft - hoursLeft * 60, seconds);
                  QuestMenu menu = this.game.screenLayers.questMenu;
                  // The title shows the quest header, the held job count out of three, and the
                  // countdown to the next job.
                  menu.titleLabel.setText(menu.game.i18nBundle.get("head_daily_quests") + " (" + menu.game.gameData.liveSave.getBt().size + "/3) (+1 in " + countdown + ")");
                  menu.titleLabel.pack();
                  menu.titleLabel.setPosition(menu.panel.width / 2.0F - menu.titleLabel.getWidth() / 2.0F, menu.panel.height - 3.0F);
               }

            }
         }
      }
   }

   /**
    * Builds one BattleRecord from a picked JobDefinition, fills its target and reward by type,
    * stamps its checksum and stores it in getBt(); returns false and adds nothing if no job is
    * picked.
    */
   public final boolean generateJob() {
      JobDefinition job = this.game.jobRegistry.pickJob();
      if (job == null) {
         PrintStream out = System.out;
         return false;
      } else {
         BattleRecord record = new BattleRecord();
         record.setType(job.category);
         record.setName(job.name);
         record.setTimestamp("" + TimeUtils.nanoTime());
         record.setJobDone(0);
         record.setJobTarget(0);
         record.setHardBattle(false);
         if (record.getType().equals("battle")) {
            int difficulty = 1;
            // Hard battles need an effective level above 100 and then come up 40% of the time,
            // when the 60% roll fails.
            if (this.game.gameBalance.getEffectiveLevel() > 100 && !MathUtils.randomBoolean(0.6F)) {
               difficulty = 2;
            }

            int primary = this.game.gameBalance.getPrimaryReward();
            int secondary = this.game.gameBalance.getSecondaryReward();
            if (difficulty == 1) {
               // Three reward shapes at about 37%, 37% (0.63 × 0.587) and 26%; each amount is 40%
               // of the base reward times 0.9–1.1, so a primary reward of 1000 gives 360–440,
               // rounded down to tens.
               if (MathUtils.randomBoolean(0.37F)) {
                  int primaryAmount = (int)((float)primary * 0.4F * MathUtils.random(0.9F, 1.1F));
                  int secondaryAmount = (int)((float)secondary * 0.4F * MathUtils.random(0.9F, 1.1F));
                  record.setG(roundReward(primaryAmount, false));
                  record.setG2(roundReward(primaryAmount, false));
                  record.setR2(roundReward(secondaryAmount, true));
               } else if (MathUtils.randomBoolean(0.587F)) {
                  int secondaryAmount = (int)((float)secondary * 0.4F * MathUtils.random(0.9F, 1.1F));
                  int primaryAmount = (int)((float)primary * 0.4F * MathUtils.random(0.9F, 1.1F));
                  record.setR(roundReward(secondaryAmount, true));
                  record.setG2(roundReward(primaryAmount, false));
                  record.setR2(roundReward(secondaryAmount, true));
               } else {
                  record.setP(1);
                  record.setP2(2);
               }
            } else if (difficulty == 2) {
               // Hard battles carry both a primary and a secondary amount, plus Dg2 and the hard
               // flag.
               int primaryAmount = (int)((float)primary * 0.4F * MathUtils.random(0.9F, 1.1F));
               int secondaryAmount = (int)((float)secondary * 0.4F * MathUtils.random(0.9F, 1.1F));
               record.setG(roundReward(primaryAmount, false));
               record.setR(roundReward(secondaryAmount, true));
               record.setDg2(1);
               record.setHardBattle(true);
            }
         } else if (record.getType().equals("job")) {
            float rewardFactor = 1.0F;
            // Tier defaults to 3 and is lowered: effective level up to 20 always gives tier 1, up
            // to 50 tier 1 or 2 evenly, and higher levels about 37% tier 1, 37% tier 2 and 26%
            // tier 3.
            int tier = 3;
            if (this.game.gameBalance.getEffectiveLevel() <= 20) {
               tier = 1;
            } else if (this.game.gameBalance.getEffectiveLevel() <= 50) {
               tier = MathUtils.random(1, 2);
            } else if (MathUtils.randomBoolean(0.37F)) {
               tier = 1;
            } else if (MathUtils.randomBoolean(0.587F)) {
               tier = 2;
            }

            int levelTarget;
            if (job.name.equals("killjob")) {
               int killTarget;
               if (this.game.gameData.liveSave.getO() < 11) {
                  // The kill target is computeScaledTarget times 7–8 below getO() 11, otherwise
                  // times 9–11; tiers 2 and 3 scale it by 1.5 and 2.5. For example base 10, roll 9
                  // and tier 3 give 225, stored as 220.
                  killTarget = this.game.jobRegistry.computeScaledTarget() * MathUtils.random(7, 8);
               } else {
                  int base = this.game.jobRegistry.computeScaledTarget();
                  killTarget = MathUtils.random(9, 11) * base;
               }

               if (tier == 2) {
                  killTarget = (int)((float)killTarget * 1.5F);
               } else if (tier == 3) {
                  killTarget = (int)((float)killTarget * 2.5F);
               }

               record.setJobTarget(roundReward(killTarget, false));
            }

            if (job.name.equals("leveljob")) {
               levelTarget = 10;
               if (tier == 2) {
                  levelTarget = 15;
               } else if (tier == 3) {
                  levelTarget = 20;
               }

               // Below getO() 16 this overrides the tier: the target becomes 5 and the reward is
               // scaled by 0.7.
               if (this.game.gameData.liveSave.getO() < 16) {
                  levelTarget = 5;
                  rewardFactor = 0.7F;
               }

               record.setJobTarget(levelTarget);
            }

            if (job.name.equals("leveljob_nodie")) {
               levelTarget = 0;
               if (tier == 1) {
                  levelTarget = 3;
               } else if (tier == 2) {
                  levelTarget = 5;
               } else if (tier == 3) {
                  levelTarget = 10;
               }

               record.setJobTarget(levelTarget);
            }

            if (job.name.equals("endlessjob")) {
               // Endless jobs always use tier 1, so they never take the Dg reward below.
               tier = 1;
               float endlessBonus = this.game.gameData.liveSave.getBx() / 4.0F;
               int extra;
               int currentLevel;
               // When getO() has reached getP(), the target is getO() plus 5–10 (10–20 above 100)
               // plus ten times a quarter of getBx().
               if (this.game.gameData.liveSave.getO() >= this.game.gameData.liveSave.getP()) {
                  if (this.game.gameData.liveSave.getO() <= 100) {
                     currentLevel = this.game.gameData.liveSave.getO();
                     extra = MathUtils.random(5, 10);
                  } else {
                     currentLevel = this.game.gameData.liveSave.getO();
                     extra = MathUtils.random(10, 20);
                  }

                  levelTarget = currentLevel + extra + (int)(endlessBonus * 10.0F);
               } else {
                  // Here getP() is the larger, so the target is getP() plus a 0–30 roll, minus 30,
                  // plus 30 × getBx()/4, but never below getO(); a higher roll also raises
                  // rewardFactor from 0.7 toward 1.4. For example getO() 40, getP() 60, getBx() 0
                  // and roll 0.5 give 45 and a factor of 1.05.
                  int highest = Math.max(this.game.gameData.liveSave.getO(), this.game.gameData.liveSave.getP());
                  float roll = MathUtils.random();
                  int rolled = highest + (int)(roll * 30.0F);
                  currentLevel = this.game.gameData.liveSave.getO();
                  levelTarget = Math.max(currentLevel, rolled - 30 + (int)(endlessBonus * 30.0F));
                  rewardFactor = 0.7F + roll * 0.7F;
               }

               // Fine rounding keeps targets above 50 on multiples of 5.
               record.setJobTarget(roundReward(levelTarget, true));
            }

            float baseReward;
            float variance;
            // Tier 3 gets Dg = 1. Tiers 1 and 2 get G from the primary reward about 37% of the
            // time and always while getO() is below 16; otherwise, from getO() 31 up, about 41%
            // get a P value, and the rest get R from the secondary reward.
            if (tier != 1 && tier != 2) {
               record.setDg(1);
            } else if (!MathUtils.randomBoolean(0.37F) && this.game.gameData.liveSave.getO() >= 16) {
               if (!MathUtils.randomBoolean(0.587F) && this.game.gameData.liveSave.getO() >= 31) {
                  if (tier == 1) {
                     // A lowered rewardFactor, below 0.95, gives P 2 instead of 3.
                     if (rewardFactor < 0.95F) {
                        record.setP(2);
                     } else {
                        record.setP(3);
                     }
                  } else if (tier == 2) {
                     record.setP(5);
                  }
               } else {
                  baseReward = (float)this.game.gameBalance.getSecondaryReward();
                  if (tier == 2) {
                     baseReward *= 1.4F;
                  }

                  variance = MathUtils.random(0.9F, 1.1F);
                  // The 0.9–1.1 roll is added to the base before rewardFactor scales it, and tier
                  // 2 first raises the base by 1.4: a base of 500 at tier 2 gives about 701,
                  // stored as 700.
                  record.setR(roundReward((int)((baseReward + variance) * rewardFactor), true));
               }
            } else {
               baseReward = (float)this.game.gameBalance.getPrimaryReward();
               if (tier == 2) {
                  baseReward *= 1.4F;
               }

               variance = MathUtils.random(0.9F, 1.1F);
               record.setG(roundReward((int)((baseReward + variance) * rewardFactor), false));
            }
         }

         // The checksum is taken after every field is set, so any later change to the record needs
         // setCc recomputed.
         record.setCc(StatGuard.scrambleInt(record.computeChecksum()));
         this.game.gameData.liveSave.getBt().add(record);
         ++this.pendingCount;
         return true;
      }
   }

   // rounds larger amounts down to steps that grow with the number of digits
   private static int roundReward(int amount, boolean fineSteps) {
      // Amounts up to 50, including zero and negatives, pass unchanged.
      if (amount <= 50) {
         return amount;
      } else {
         // fineSteps rounds down to a multiple of 5 at any size; otherwise 2–3 digit amounts go to
         // tens, 4 digits to fifties and 5 or more to 500s. For example 1234 becomes 1200 (1230
         // with fineSteps) and 12345 becomes 12000.
         int digits = String.valueOf(amount).length();
         byte step;
         if (digits <= 3) {
            if (!fineSteps) {
               return amount / 10 * 10;
            } else {
               step = 5;
               return amount / step * step;
            }
         } else if (digits == 4) {
            if (!fineSteps) {
               return amount / 50 * 50;
            } else {
               step = 5;
               return amount / step * step;
            }
         } else if (!fineSteps) {
            return amount / 500 * 500;
         } else {
            step = 5;
            return amount / step * step;
         }
      }
   }

   /**
    * now must be a positive millisecond time on the same scale as the value stored in getBo().
    */
   public final void grantDailyBonus(long now) {
      if (now > 0L) {
         if (this.bonusAvailable) {
            long lastBonus = Long.parseLong(this.game.gameData.liveSave.getBo());
            // A zero getBo() is backdated by bonusIntervalMs minus graceMs, so a first bonus comes
            // due 300,000 ms after now.
            if (lastBonus == 0L) {
               lastBonus = now - 71700000L;
               this.game.gameData.liveSave.setBo(String.valueOf(lastBonus));
            }

            if (now - lastBonus > 72000000L) {
               // 0.06666667 is 1/15; the rare C reward also needs getO() above 30, else the money
               // branches apply: 80% of the primary reward below getO() 21, otherwise primary or
               // secondary on a coin flip.
               boolean rareBonus = MathUtils.randomBoolean(0.06666667F);
               Record reward = new Record();
               if (rareBonus && this.game.gameData.liveSave.getO() > 30) {
                  reward.setC(1);
               } else if (this.game.gameData.liveSave.getO() < 21) {
                  reward.setA((float)this.game.gameBalance.getPrimaryReward() * 0.8F);
               } else if (MathUtils.randomBoolean()) {
                  reward.setA((float)this.game.gameBalance.getPrimaryReward());
               } else {
                  reward.setB((float)this.game.gameBalance.getSecondaryReward());
               }

               // checkDailyBonus looks for this tag. getBo() is not changed here, and
               // bonusAvailable set to false blocks a second grant until checkDailyBonus finds no
               // such record.
               reward.setD("daily_bonus");
               reward.setE("" + TimeUtils.millis());
               reward.setF("money");
               reward.setG(-1);
               reward.setCc(StatGuard.scrambleInt(reward.computeChecksum()));
               this.game.gameData.liveSave.getJ().add(reward);
               ++this.pendingCount;
               this.game.screenLayers.mainMenu.showNotification();
               this.bonusAvailable = false;
               this.game.screenLayers.mainMenu.refresh();
            }
         }
      }
   }
}
