/*
 * Pays per-level rewards into gameData.liveSave and keeps the level's running totals for the
 * results summary. processKill turns each kill's fractional gold, ruby and darkstone amounts into
 * whole drops, with a random chance for the remainder, and wraps the save changes in
 * saveManager.verifyStats() and encodeStats(); the add methods do not do this themselves. The
 * collect methods credit Av or Aw at once and count K or L up through delayed Tween callbacks on
 * game.messageQueue, with goldBonusActive or rubyBonusActive false until the last callback runs.
 * Bonus totals go to the save manager's first and second counters as they grow.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;

import unnamed.LevelManager.LevelState;

public final class LevelResults
{
    MainGame game;
    public LevelResults(MainGame game)
    {
        this.game = game;
        // Both bonus flags start true; each goes false only while its count-up runs.
        this.goldBonusActive = true;
        this.rubyBonusActive = true;
    }
    public final void processKill(float gold, float ruby, float darkstone, float x, float y, Enemy enemy)
    {
        if (this.game.isSkipped)
        {
            return;
        }
        if (this.game.touchHandler.isExpired() == true)
        {
            // An expired touch handler cuts the darkstone amount to 80 percent before it is
            // counted or paid.
            darkstone *= 0.8F;
        }
        this.game.saveManager.verifyStats();
        this.darkstoneCollected += darkstone;
        this.rubyCollected += ruby;
        // pendingHit makes only the first call for an enemy pay; a repeat returns before any
        // currency is added.
        if (enemy.pendingHit == false)
        {
            enemy.pendingHit = true;
        }
        else
        {
            return;
        }
        this.addGold(gold);
        // Whole units are paid outright and the remainder becomes a chance: 2.3 darkstone with
        // darkstoneChance 1 pays 2, plus a third when random() in [0, 1) is at most 0.3, about 30
        // percent of the time.
        int darkstoneCount = 0;
        if (darkstone >= 1)
        {
            darkstoneCount = (int)darkstone;
            darkstone -= darkstoneCount;

            // Only a kill worth at least one whole darkstone appends the current shop level to the
            // save's Ae list.
            this.game.gameData.liveSave.getAe().add(this.game.shopController.level);
        }
        if (darkstone * this.game.battleState.darkstoneChance >= MathUtils.random())
        {
            ++darkstoneCount;
        }
        if (darkstoneCount > 0)
        {
            this.addDarkstone(darkstoneCount);


            this.game.textHelper.addReward(x, y, darkstoneCount, 2);
            // While the save's Y flag is false, the first darkstone payout sets it and bossReady,
            // and schedules a callback one second later that clears bossReady and, in COUNTDOWN
            // with soundOn false, switches the player controller to FIRST_DARKSTONE and advances
            // it; later payouts skip this block.
            if (!this.game.gameData.liveSave.isY())
            {
                {
                    Tween delayedAction = (Tween) Tween.call(new Callback() {

                        @Override
                        public final void run()
                        {
                            if (LevelResults.this.game.shopController.state == LevelState.COUNTDOWN)
                            {
                                if (!LevelResults.this.game.soundOn)
                                {
                                    LevelResults.this.game.screenLayers.playerController.mode = GameMode.GameModeValue.FIRST_DARKSTONE;
                                    LevelResults.this.game.screenLayers.playerController.advance();
                                }
                            }
                            LevelResults.this.game.bossReady = false;
                        }
                    }).delay(1F);
                    delayedAction.start(this.game.messageQueue);
                }

                this.game.gameData.liveSave.setY(true);
                this.game.bossReady = true;
            }
        }
        int rubyCount;
        // Uses greater-or-equal, like the darkstone branch, so an exact 1.0 ruby is always paid
        // here.
        if (ruby >= 1)
        {
            rubyCount = (int)ruby;
            ruby -= rubyCount;
        }
        else
        {
            rubyCount = 0;
        }
        // The ruby remainder gets the same chance test as darkstone, scaled by rubyChance.
        if (ruby * this.game.battleState.rubyChance >= MathUtils.random())
        {
            ++rubyCount;
        }
        if (rubyCount > 0)
        {
            this.addRuby(rubyCount);


            // When darkstone text was already added at this spot, rubies are paid without their
            // own reward text.
            if (darkstoneCount == 0)
            {
                this.game.textHelper.addReward(x, y, rubyCount, 1);
            }
        }
        // Signs the save again after the gold, ruby and darkstone changes above.
        this.game.saveManager.encodeStats();
    }
    public final void addGold(float val)
    {
        // Gold is scaled first, so 10 gold at a 1.5 multiplier adds 15 to K, Av and goldCollected,
        // and to Bi only while the state is PLAYING.
        val *= this.game.battleState.goldMultiplier;
        this.game.gameData.liveSave.setK(this.game.gameData.liveSave.getK() + val);
        this.game.gameData.liveSave.setAv(this.game.gameData.liveSave.getAv() + val);
        this.goldCollected += val;

        this.game.screenLayers.hud.goldScale = 1.15F;


        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBi(this.game.gameData.liveSave.getBi() + val);
        }
    }
    public final void addGoldBonus(float val)
    {
        // The amount is truncated toward zero, so 3.9 adds 3; the running total goes to
        // encodeFirstCounter for collectGoldBonus to check with verifyFirstCounter.
        this.goldBonus += (int) val;


        this.game.saveManager.encodeFirstCounter(this.goldBonus);
    }
    public final void collectGoldBonus()
    {
        // Av gets the whole bonus now, while K climbs in 20 callbacks 0.03 seconds apart, from 0
        // to 0.57 seconds, each adding a twentieth; the Bonus-Money sound plays on steps 0, 7 and
        // 14.
        this.goldBonusActive = false;
        this.game.saveManager.verifyStats();
        this.game.gameData.liveSave.setAv(this.game.gameData.liveSave.getAv() + (double)this.goldBonus);
        this.game.saveManager.encodeStats();


        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBi(this.game.gameData.liveSave.getBi() + this.goldBonus);
        }


        this.game.saveManager.verifyFirstCounter(this.goldBonus);

        this.game.screenLayers.rankingPanel.setPendingValues(this.goldBonus, 0);
        this.game.screenLayers.rankingPanel.layoutResults(false);
        final int bonusAmount = this.goldBonus;
        // Step 19 assigns this fixed target to K so float steps cannot leave it off: a bonus of 50
        // adds 2.5 per step and ends at exactly the old K plus 50. Any other change to K in those
        // 0.57 seconds is overwritten.
        final double targetGold = this.game.gameData.liveSave.getK() + (double)this.goldBonus;
        int i;
        for (i = 0; i < 20; ++i)
        {
            final int step = i;
            {
                Tween delayedAction = (Tween) Tween.call(new Callback() {

                    @Override
                    public final void run()
                    {
                        LevelResults.this.game.screenLayers.hud.goldScale = 1.15F;
                        LevelResults.this.game.saveManager.verifyStats();
                        LevelResults.this.game.gameData.liveSave.setK(LevelResults.this.game.gameData.liveSave.getK() + (float)bonusAmount / 20.0F);
                        if (step == 19)
                        {
                            LevelResults.this.game.gameData.liveSave.setK(targetGold);
                            LevelResults.this.goldBonusActive = true;
                        }
                        LevelResults.this.game.saveManager.encodeStats();
                        if (step == 0)
                        {
                            LevelResults.this.game.upgradeManager.playSound("Bonus-Money", true, 1);
                        }
                        if (step == 7 || step == 14)
                        {
                            LevelResults.this.game.upgradeManager.playSound("Bonus-Money", true, 1);
                        }
                    }
                }).delay(i * 0.03F);
                delayedAction.start(this.game.messageQueue);
            };
        }
    }
    public final void addRuby(int delta)
    {
        // The Drop-Ruby sound is skipped when the save's Dc flag is set; the counts still change.
        if (!this.game.gameData.liveSave.isDc())
        {
            this.game.upgradeManager.playSound("Drop-Ruby", true, 1);
        }
        this.game.gameData.liveSave.setL(this.game.gameData.liveSave.getL() + delta);
        this.game.gameData.liveSave.setAw(this.game.gameData.liveSave.getAw() + delta);
        this.rubyDrops += delta;
        this.game.screenLayers.hud.rubyScale = 1.15F;
        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBj(this.game.gameData.liveSave.getBj() + delta);
        }
    }
    public final void addRubyBonus(int delta)
    {
        // The running total goes to encodeSecondCounter, which collectRubyBonus checks with
        // verifySecondCounter.
        this.rubyBonus += delta;


        this.game.saveManager.encodeSecondCounter(this.rubyBonus);
    }
    /**
     * Shared by the count-up callbacks of one collectRubyBonus call, which zeroes both before
     * scheduling.
     */
    int rubyCarry;
    float rubyFraction;
    public final void collectRubyBonus()
    {
        // Aw gets the whole bonus now and L climbs over at most 20 steps; a zero bonus schedules
        // no callbacks.
        this.rubyBonusActive = false;
        this.game.saveManager.verifyStats();
        this.game.gameData.liveSave.setAw(this.game.gameData.liveSave.getAw() + rubyBonus);
        this.game.saveManager.encodeStats();
        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBj(this.game.gameData.liveSave.getBj() + this.rubyBonus);
        }
        this.game.saveManager.verifySecondCounter(this.rubyBonus);

        this.game.screenLayers.rankingPanel.setPendingValues(0, this.rubyBonus);
        this.game.screenLayers.rankingPanel.layoutResults(false);
        final int delta = this.rubyBonus;
        final int steps = Math.min(delta, 20);
        this.rubyFraction = 0;
        this.rubyCarry = 0;
        final float perStep = (float) delta / steps;
        final int targetRuby = this.game.gameData.liveSave.getL() + this.rubyBonus;
        int i;
        for (i = 0; i < steps; ++i)
        {
            final int step = i;
            {
                Tween delayedAction = (Tween) Tween.call(new Callback() {

                    @Override
                    public final void run()
                    {
                        // whole rubies per step, plus one extra whenever the fractional parts add up
                        int amount = (int) Math.floor(perStep);
                        rubyFraction += perStep;
                        rubyCarry += amount;
                        // Trace for a bonus of 30, so 20 steps of 1.5: step one pays 1 with
                        // fraction 1.5 and carry 1; step two has fraction 3 against carry 2, so it
                        // pays 2 and both return to 0, giving 1, 2, 1, 2 and 30 in all.
                        if ((int) Math.floor(rubyFraction) > rubyCarry)
                        {
                            ++amount;


                            rubyFraction -= rubyCarry;
                            --rubyFraction;
                            rubyCarry = 0;
                        }
                        LevelResults.this.game.saveManager.verifyStats();
                        LevelResults.this.game.gameData.liveSave.setL(LevelResults.this.game.gameData.liveSave.getL() + amount);
                        // The last step sets L to targetRuby, taken before scheduling, so the step
                        // amounts need not sum exactly.
                        if (step == steps - 1)
                        {
                            LevelResults.this.game.gameData.liveSave.setL(targetRuby);
                            LevelResults.this.rubyBonusActive = true;
                        }
                        LevelResults.this.game.saveManager.encodeStats();
                        LevelResults.this.game.screenLayers.hud.rubyScale = 1.15F;
                        if (step == 0)
                        {
                            LevelResults.this.game.upgradeManager.playSound("Drop-Ruby", true, 1);
                        }
                        else {
                            LevelResults.this.game.upgradeManager.playSound("Drop-Ruby", true, 1);
                        }
                    }
                }).delay((0.6F / steps) * i);
                // Steps are spread over 0.6 seconds: 20 steps fall 0.03 seconds apart, 4 steps
                // 0.15 seconds apart.
                delayedAction.start(this.game.messageQueue);
            };
        }
    }
    public final void commitRubyBonus()
    {
        // Credits the whole ruby bonus to L and Aw at once, with no count-up, panel update or
        // counter check; calling it as well as collectRubyBonus credits the bonus twice.
        this.game.saveManager.verifyStats();
        this.game.gameData.liveSave.setL(this.game.gameData.liveSave.getL() + this.rubyBonus);
        this.game.gameData.liveSave.setAw(this.game.gameData.liveSave.getAw() + this.rubyBonus);
        this.game.saveManager.encodeStats();
        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBj(this.game.gameData.liveSave.getBj() + this.rubyBonus);
        }
    }
    public final void addDarkstone(int delta)
    {
        // Unlike addRuby, the sound always plays; Bk grows only while the state is PLAYING.
        this.game.upgradeManager.playSound("Drop-Dark-Gold", true, 1);


        this.game.gameData.liveSave.setM(this.game.gameData.liveSave.getM() + delta);
        this.game.gameData.liveSave.setAx(this.game.gameData.liveSave.getAx() + delta);
        this.darkstoneDrops += delta;
        this.game.screenLayers.hud.darkstoneScale = 1.15F;


        if (this.game.shopController.state == LevelState.PLAYING)
        {
            this.game.gameData.liveSave.setBk(this.game.gameData.liveSave.getBk() + delta);
        }
    }
    public final void awardMilestone(int val)
    {
        // Adds to M and Ax without touching darkstoneDrops or Bk; only values 5, 10 and 20 set the
        // save's Z flag, and Bw rises by one per call whatever the value.
        this.game.gameData.liveSave.setM(this.game.gameData.liveSave.getM() + val);
        this.game.gameData.liveSave.setAx(this.game.gameData.liveSave.getAx() + val);
        this.game.screenLayers.hud.darkstoneScale = 1.15F;
        if (val == 5 || val == 10 || val == 20 )
        {
            this.game.gameData.liveSave.setZ(true);
        }
        this.game.gameData.liveSave.setBw(this.game.gameData.liveSave.getBw() + 1);
        this.game.upgradeManager.playSound("Drop-Dark-Gold", true, 1);
    }
    @Override
    public final String toString()
    {
        // Lists collected amounts beside the shop controller's expected ones, one per line, ending
        // with a dashed separator.
        String s = "level results\n";
        s += "kills: " + this.killCount + "\n";
        s += "gold collected: " + this.goldCollected + "\n";
        s += "gold bonus: " + this.goldBonus + "\n";
        s += "gold collected expected: " + this.game.shopController.expectedGold + "\n";
        s += "ruby collected: " + this.rubyCollected + "\n";
        s += "ruby bonus: " + this.rubyBonus + "\n";
        s += "ruby collected expected: " + this.game.shopController.expectedRuby + "\n";
        s += "darkstone collected: " + this.darkstoneCollected + "\n";
        s += "darkstone bonus: " + this.darkstoneBonus + "\n";
        s += "darkstone collected expected: " + this.game.shopController.expectedDarkGold + "\n";
        s += "-----";
        return s;
    }
    public final void reset()
    {
        // Clears the per-level totals; goldCount and both bonus flags keep their values.
        this.killCount = 0;
        this.goldCollected = 0;
        this.rubyDrops = 0;
        this.darkstoneDrops = 0;
        this.goldBonus = 0;
        this.rubyBonus = 0;
        this.darkstoneBonus = 0;
        darkstoneCollected = 0;
        rubyCollected = 0;
        this.extraCount = 0;
    }
    public int goldCount;
    public int killCount;
    public float goldCollected;
    public int goldBonus;
    public int rubyDrops;
    public int rubyBonus;
    public int extraCount;
    public boolean goldBonusActive;
    public boolean rubyBonusActive;
    public int darkstoneDrops;
    private float darkstoneCollected;
    private float rubyCollected;
    public int darkstoneBonus;

    /** Adds bought dark gold to the live save; the caller re-signs the stats around it. */
    public final void addDarkGold(int amount) {
        game.gameData.liveSave.setM(game.gameData.liveSave.getM() + amount);
    }
}
