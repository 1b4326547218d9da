/*
 * Launches a placed spell and then advances it frame by frame until it is done. cast picks a level
 * from the item id and a start point from the slot, registers the caster in game.spellCasters and
 * creates the spell's work: paired pooled projectiles for ice and fire, a started PushbackEmitter
 * for pushback, or an immediate hit plus a queued chain for lightning. update is then called with
 * the frame delta and returns true once nothing remains: all ice or fire projectiles have landed
 * and been freed, the pushback has run out of waves, or at once for lightning. The projectiles
 * array and the pushback emitter are reused across casts, so cast clears them first.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;

import java.util.Iterator;

public final class SpellCaster {
    private MainGame game;
    /**
     * The spell currently being run; update branches on its type, so cast must have set it before
     * the first update.
     */
    public PlacedItem spell;
    /**
     * Holds the pooled SpellProjectile2 instances of the current ice or fire cast; update removes
     * each one when its animation time reaches its duration and hands it back to
     * spellProjectile2Pool.
     */
    public Array<SpellProjectile2> projectiles;
    /**
     * Derived in cast as (itemId - 1) % 3 + 1, so ids 1, 2, 3 and 4 give 1, 2, 3 and 1; an id of 0
     * gives 0, which matches no level branch.
     */
    private int level;
    /**
     * One emitter per caster, restarted on each pushback cast and stepped from update.
     */
    private PushbackEmitter pushback;
    /**
     * Holds the handle returned by playSound for the pushback sound; it is -1 whenever no such
     * sound belongs to this caster.
     */
    public long soundId;

    public SpellCaster(MainGame game) {
        this.game = game;
        this.projectiles = new Array<SpellProjectile2>();
        this.pushback = new PushbackEmitter(game);
    }

    /**
     * Advances the current spell by delta seconds and returns true once it has finished; false
     * means it should be called again next frame, which is also the result for any type other than
     * the four handled.
     */
    public final boolean update(float delta) {
        // Ice and fire share one projectile path and differ only in the spellType each projectile
        // carries.
        if (spell.type == GameData.ItemType.SPELL_ICE || spell.type == GameData.ItemType.SPELL_FIRE) {
            // An explicit iterator is used so that landed projectiles can be removed from the
            // array while it is being walked.
            for (Iterator<SpellProjectile2> iterator = this.projectiles.iterator(); iterator.hasNext(); ) {
                SpellProjectile2 projectile = iterator.next();
                boolean deactivate = false;
                // The delay counts down first. The launch sound plays once, on the frame the delay
                // drops below zero, and only for projectiles flagged active (type 1 is fire, type
                // 2 is ice).
                if (projectile.delay > 0.0f) {
                    projectile.delay -= delta;
                    if (projectile.delay < 0.0f) {
                        projectile.delay = 0.0f;
                        if (projectile.active) {
                            if (projectile.spellType == 1) {
                                projectile.game.upgradeManager.playSound("Spell-Fireball-Launch", true, 3);
                            } else if (projectile.spellType == 2) {
                                projectile.game.upgradeManager.playSound("Spell-Ice-Launch", true, 3);
                            }
                        }
                    }
                }

                // a projectile whose delay runs out starts moving in the same frame
                if (!(projectile.delay > 0.0f)) {
                    // The animation loops on stateTime, and both the origin and position pairs
                    // move by the same velocity step; for example, velX 400 with delta 0.016 moves
                    // both x values by 6.4.
                    projectile.stateTime += delta;
                    projectile.frame = projectile.animation.getKeyFrame(projectile.stateTime, true);
                    projectile.originX += projectile.velX * delta;
                    projectile.originY += projectile.velY * delta;
                    projectile.posX += projectile.velX * delta;
                    projectile.posY += projectile.velY * delta;
                    // Every projectile is removed once stateTime reaches duration; only inactive
                    // ones also deal splash damage and spawn the impact effects first.
                    if (projectile.stateTime >= projectile.duration) {
                        if (!projectile.active) {

                            PlayScreen settings = projectile.game.settingsScreen;
                            // Candidates come from the spatial grid around startX/startY within
                            // the source's splashRadius, and the same circle is then tested
                            // exactly against each enemy's hitboxes.
                            Array<Enemy> enemies = settings.game.spatialGrid.queryNear(projectile.startX, projectile.startY, projectile.source.splashRadius);
                            Iterator i = enemies.iterator();
                            settings.touchCircle.set(projectile.startX, projectile.startY, projectile.source.splashRadius);
                            while (i.hasNext()) {
                                Enemy e = (Enemy) i.next();
                                // Dead enemies are skipped, so they take no further damage.
                                if (e.state == Enemy.State.dead) {
                                    continue;
                                }
                                boolean touch = false;

                                // Hitboxes are relative to the enemy origin, so each is shifted
                                // into world space before the circle test. The loop stops at the
                                // first overlap, so an enemy with several overlapping hitboxes is
                                // damaged only once.
                                for (Rectangle hitBox : e.hitboxes) {
                                    settings.hitBox.set(e.originX + hitBox.x, e.originY + hitBox.y, hitBox.width, hitBox.height);
                                    if (Intersector.overlaps(settings.touchCircle, settings.hitBox)) {
                                        touch = true;
                                        break;
                                    }
                                }

                                if (touch) {
                                    e.takeSpellDamage(projectile.source, 1f);
                                }
                            }

                            projectile.game.settingsScreen.delta = 0.01f;
                            // spellType picks the impact visuals: 1 is fire (effect 86, then 85
                            // and 86, on spawnQueueA) and 2 is ice (effect 45 three times, on
                            // spawnQueueB); any other value spawns nothing.
                            switch (projectile.spellType) {
                                case 1: {
                                    // The impact point is copied into locals so the delayed
                                    // callbacks below still see it after this projectile is freed
                                    // to the pool later in this same update and possibly reused.
                                    float posX = projectile.startX;
                                    float posY = projectile.startY;

                                    AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                    // Each burst gets its own random rotation between 0 and 360
                                    // degrees.
                                    anim.setupRotated(86, posX, posY, 256, 256, MathUtils.random(0f, 360f));
                                    projectile.game.spawnQueueA.add(anim);

                                    Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                    bigExplosion.init(posX, posY, 350.0f, 1.0f);

                                    // Two follow-up bursts are scheduled on game.messageQueue at
                                    // 0.1 s and 0.2 s after impact, giving three bursts in total
                                    // from one landing.
                                    Tween.call(new Callback() {
                                        @Override
                                        public void run() {

                                            AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                            anim.setupRotated(85, posX, posY, 256, 256, MathUtils.random(0f, 360f));
                                            projectile.game.spawnQueueA.add(anim);

                                            Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                            bigExplosion.init(posX, posY, 350f, 1);
                                        }
                                    }).delay(0.1f).start(projectile.game.messageQueue);
                                    Tween.call(new Callback() {
                                        @Override
                                        public void run() {

                                            AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                            anim.setupRotated(86, posX, posY, 256, 256, MathUtils.random(0f, 360f));
                                            projectile.game.spawnQueueA.add(anim);

                                            Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                            bigExplosion.init(posX, posY, 350f, 1);
                                        }
                                    }).delay(0.2f).start(projectile.game.messageQueue);
                                    // The second playSound argument comes from the projectile's
                                    // stopped flag here, while the launch sounds always pass true.
                                    projectile.game.upgradeManager.playSound("Explosion-2", projectile.stopped, 3);
                                    break;
                                }

                                case 2: {
                                    float posX = projectile.startX;
                                    float posY = projectile.startY;

                                    AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                    // Ice starts with a 310x310 burst; the two delayed ones are
                                    // 246x247, stretched by 30 and then by 60.
                                    anim.setupRotated(45, posX, posY, 310, 310, MathUtils.random(0f, 360f));
                                    projectile.game.spawnQueueB.add(anim);

                                    Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                    bigExplosion.init(posX, posY, 350.0f, 1.0f);

                                    Tween.call(new Callback() {
                                        @Override
                                        public void run() {

                                            AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                            // This callback's rotation is a whole degree from
                                            // MathUtils.random(int, int), unlike the float angle
                                            // of the first ice burst.
                                            anim.setupRotated(45, posX, posY, 246, 247, (float) MathUtils.random(0, 360));
                                            anim.stretchBy(30);
                                            projectile.game.spawnQueueB.add(anim);

                                            Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                            bigExplosion.init(posX, posY, 350.0f, 1);
                                        }
                                    }).delay(0.1f).start(projectile.game.messageQueue);
                                    Tween.call(new Callback() {
                                        @Override
                                        public void run() {

                                            AnimatedEffect anim = projectile.game.pools.effectPool.obtain();
                                            anim.setupRotated(45, posX, posY, 246, 247, (float) MathUtils.random(0, 360));
                                            anim.stretchBy(60);
                                            projectile.game.spawnQueueB.add(anim);

                                            Effect bigExplosion = projectile.game.pools.overlayPool.obtain();
                                            bigExplosion.init(posX, posY, 350.0f, 1);
                                        }
                                    }).delay(0.2f).start(projectile.game.messageQueue);
                                    projectile.game.upgradeManager.playSound("Spell-Ice-Impact", projectile.stopped, 3);
                                    break;
                                }
                            }

                        }
                        // Reached for both active and inactive projectiles once their duration is
                        // up.
                        deactivate = true;
                    }
                }

                if (deactivate) {
                    // Removal goes through the iterator so the walk continues with the next
                    // element; the freed object must not be used after this point.
                    iterator.remove();
                    this.game.pools.spellProjectile2Pool.free(projectile);
                }
            }

            // An ice or fire cast ends only when every projectile has run its full duration, so
            // the longest delay plus duration sets how long it lasts.
            if (this.projectiles.size == 0) {
                return true;
            }
        } else if (spell.type == GameData.ItemType.SPELL_PUSHBACK) {
            // Pushback state lives entirely in the emitter. The Projectile shots it makes go to
            // game.activeProjectiles and are not tracked here, so finishing does not wait on them.
            PushbackEmitter emitter = this.pushback;
            boolean finished;
            // wavesLeft is checked before ticking, so the frame that fires the last tick still
            // returns false and the next frame reports completion.
            if (emitter.wavesLeft == 0) {
                finished = true;
            } else {
                // Time left over after subtracting 0.016 carries over. A frame of 0.05 s fires one
                // tick and leaves 0.034, which then yields ticks on the following frames even when
                // those frames are short.
                emitter.timer += delta;
                // at most one tick every 0.016 s: four streams fanned around the aim angle
                if (!(emitter.timer < 0.016f)) {
                    emitter.timer -= 0.016f;
                    Projectile shot1 = emitter.game.pools.projectilePool.obtain();
                    // The four shots fly at angle + 2*offset, angle - 2*offset, angle + offset and
                    // angle - offset. With offset swinging between 0 and 7.5, the outer pair
                    // sweeps up to 15 degrees each side and the inner pair up to 7.5.
                    shot1.init(emitter.texture, emitter.spell, emitter.originX, emitter.originY, emitter.originX, emitter.originY, 0.0f, emitter.offset * 2.0f + emitter.angle, false, 0.0f);
                    emitter.game.activeProjectiles.add(shot1);
                    Projectile shot2 = emitter.game.pools.projectilePool.obtain();
                    shot2.init(emitter.texture, emitter.spell, emitter.originX, emitter.originY, emitter.originX, emitter.originY, 0.0f, emitter.angle - emitter.offset * 2.0f, false, 0.0f);
                    emitter.game.activeProjectiles.add(shot2);
                    Projectile shot3 = emitter.game.pools.projectilePool.obtain();
                    shot3.init(emitter.texture, emitter.spell, emitter.originX, emitter.originY, emitter.originX, emitter.originY, 0.0f, emitter.offset + emitter.angle, false, 0.0f);
                    emitter.game.activeProjectiles.add(shot3);
                    Projectile shot4 = emitter.game.pools.projectilePool.obtain();
                    shot4.init(emitter.texture, emitter.spell, emitter.originX, emitter.originY, emitter.originX, emitter.originY, 0.0f, emitter.angle - emitter.offset, false, 0.0f);
                    emitter.game.activeProjectiles.add(shot4);
                    // Offset grows by step on each tick of one wave and shrinks on the next. With
                    // step 1.5, the ticks fire at 0, 1.5, 3, 4.5 and 6, then at 7.5, 6, 4.5, 3 and
                    // 1.5, then from 0 again.
                    if (!emitter.reversing) {
                        emitter.offset += emitter.step;
                    } else {
                        emitter.offset -= emitter.step;
                    }
                    emitter.shotCount++;
                    // After shotsPerWave ticks a wave ends, the sweep direction flips and
                    // wavesLeft drops. Level 1 runs 25 waves of 5 ticks: 125 ticks, or 500 shots,
                    // over about 2 s.
                    if (emitter.shotCount == emitter.shotsPerWave) {
                        emitter.shotCount = 0;
                        emitter.wavesLeft--;
                        emitter.reversing ^= true;
                    }
                }
                finished = false;
            }
            if (finished) {
                // The pushback sound id is passed to registerSoundInstance and then cleared, so it
                // is handed over once per cast.
                this.game.upgradeManager.registerSoundInstance("Spell-Pushback", this.soundId);
                this.soundId = -1;
                return true;
            }
        } else if (spell.type == GameData.ItemType.SPELL_LIGHTNING) {
            // Lightning does all its work in cast, so its caster finishes on the first update.
            return true;
        }

        return false;
    }

    /**
     * Returns every projectile of the previous cast to spellProjectile2Pool and empties the array,
     * so an unfinished cast holds on to nothing when the caster is reused.
     */
    public final void clearProjectiles() {
        for (SpellProjectile2 s : projectiles) {
            game.pools.spellProjectile2Pool.free(s);
        }

        projectiles.clear();
    }

    /**
     * Starts spell s aimed at (targetX, targetY), replacing whatever this caster was running;
     * whether the caster is added to game.spellCasters depends on the spell type.
     */
    public final void cast(PlacedItem s, float targetX, float targetY) {
        // Reset so that the pushback sound handle is only set by a pushback cast.
        soundId = -1;
        clearProjectiles();
        spell = s;
        level = (s.itemId - 1) % 3 + 1;
        float startX = 0;
        float startY = 0;
        // Slots 3 to 5 take their fixed slot points and slot 6 takes the spawn point; any other
        // slot leaves the start at (0, 0).
        switch (s.slotIndex) {
            case 3: {
                startX = game.sceneUpdater.slot3Point.a;
                startY = game.sceneUpdater.slot3Point.b;
                break;
            }
            case 4: {
                startX = game.sceneUpdater.slot4Point.a;
                startY = game.sceneUpdater.slot4Point.b;
                break;
            }
            case 5: {
                startX = game.sceneUpdater.slot5Point.a;
                startY = game.sceneUpdater.slot5Point.b;
                break;
            }
            case 6: {
                startX = game.sceneUpdater.spawnPoint.x;
                startY = game.sceneUpdater.spawnPoint.y;
                break;
            }
        }

        // projectiles come in pairs: one rises from the slot up to height 2080,
        // the other falls from that point onto its target
        switch (s.type) {
            // A level outside 1 to 3 still registers the caster but adds no projectiles, so its
            // first update finds the array empty and returns true.
            case SPELL_ICE: {
                game.spellCasters.add(this);
                switch (level) {
                    case 1: {
                        // Each projectile comes from spellProjectile2Pool and is kept in
                        // projectiles so that update and clearProjectiles can return it.
                        SpellProjectile2 sp1 = (game.pools.spellProjectile2Pool.obtain());
                        // The apex x is the midpoint of start and target, shifted by half the
                        // offset inside the brackets. For example, startX 100 and targetX 500 give
                        // 300, and the -80 variants below give (500 + 100 + 80) / 2 = 340.
                        sp1.launch(2, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = (game.pools.spellProjectile2Pool.obtain());
                        // The falling half starts from exactly the apex the rising half ends at,
                        // uses the same zero delay, and lands on the target.
                        sp2.launch(2, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY, 0f, false);
                        projectiles.add(sp2);
                        break;
                    }

                    // Level 2 adds two pairs whose apexes sit 40 to either side. They land at
                    // (-120, -110) and (+120, -110) from the target with delay 0.1, and a third
                    // pair lands at (0, +150) with delay 0.2.
                    case 2: {
                        SpellProjectile2 sp1 = game.pools.spellProjectile2Pool.obtain();
                        sp1.launch(2, s, startX, startY, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = game.pools.spellProjectile2Pool.obtain();
                        sp2.launch(2, s, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, targetX - 120, targetY - 110, 0f, false);
                        projectiles.add(sp2);
                        SpellProjectile2 sp3 = game.pools.spellProjectile2Pool.obtain();
                        sp3.launch(2, s, startX, startY, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, 0.1f, true);
                        projectiles.add(sp3);
                        SpellProjectile2 sp4 = game.pools.spellProjectile2Pool.obtain();
                        sp4.launch(2, s, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, targetX + 120, targetY - 110, 0.1f, false);
                        projectiles.add(sp4);
                        SpellProjectile2 sp5 = game.pools.spellProjectile2Pool.obtain();
                        sp5.launch(2, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.2f, true);
                        projectiles.add(sp5);
                        SpellProjectile2 sp6 = game.pools.spellProjectile2Pool.obtain();
                        sp6.launch(2, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY + 150, 0.2f, false);
                        projectiles.add(sp6);
                        break;
                    }

                    // Level 3 launches seven pairs, landing at the target, 275 either side on y,
                    // and at the four corners (+-250, +-125), with apexes shifted by up to 90.
                    // Here the falling half's delay often differs from its rising half's, for
                    // example 0.1 against 0.4 for the pair aimed at targetY - 275.
                    case 3: {
                        SpellProjectile2 sp1 = game.pools.spellProjectile2Pool.obtain();
                        sp1.launch(2, s, startX, startY, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = game.pools.spellProjectile2Pool.obtain();
                        sp2.launch(2, s, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, targetX, targetY, 0f, false);
                        projectiles.add(sp2);
                        SpellProjectile2 sp3 = game.pools.spellProjectile2Pool.obtain();
                        sp3.launch(2, s, startX, startY, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, 0.05f, true);
                        projectiles.add(sp3);
                        SpellProjectile2 sp4 = game.pools.spellProjectile2Pool.obtain();
                        sp4.launch(2, s, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, targetX, targetY + 275, 0.1f, false);
                        projectiles.add(sp4);
                        SpellProjectile2 sp5 = game.pools.spellProjectile2Pool.obtain();
                        sp5.launch(2, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.1f, true);
                        projectiles.add(sp5);
                        SpellProjectile2 sp6 = game.pools.spellProjectile2Pool.obtain();
                        sp6.launch(2, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY - 275, 0.4f, false);
                        projectiles.add(sp6);
                        SpellProjectile2 sp7 = game.pools.spellProjectile2Pool.obtain();
                        sp7.launch(2, s, startX, startY, targetX - ((targetX - 180 - startX)
                                / 2f), 2080.0f, 0.15f, true);
                        projectiles.add(sp7);
                        SpellProjectile2 sp8 = game.pools.spellProjectile2Pool.obtain();
                        sp8.launch(2, s, targetX - ((targetX - 180 - startX)
                                / 2f), 2080.0f, targetX - 250, targetY - 125, 0.1f, false);
                        projectiles.add(sp8);
                        SpellProjectile2 sp9 = game.pools.spellProjectile2Pool.obtain();
                        sp9.launch(2, s, startX, startY, targetX - ((targetX + 180 - startX)
                                / 2f), 2080.0f, 0.2f, true);
                        projectiles.add(sp9);
                        SpellProjectile2 sp10 = game.pools.spellProjectile2Pool.obtain();
                        sp10.launch(2, s, targetX - ((targetX + 180 - startX)
                                / 2f), 2080.0f, targetX - 250, targetY + 125, 0.4f, false);
                        projectiles.add(sp10);
                        SpellProjectile2 sp11 = game.pools.spellProjectile2Pool.obtain();
                        sp11.launch(2, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.25f, true);
                        projectiles.add(sp11);
                        SpellProjectile2 sp12 = game.pools.spellProjectile2Pool.obtain();
                        sp12.launch(2, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX + 250, targetY - 125, 0.05f, false);
                        projectiles.add(sp12);
                        SpellProjectile2 sp13 = game.pools.spellProjectile2Pool.obtain();
                        sp13.launch(2, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.3f, true);
                        projectiles.add(sp13);
                        SpellProjectile2 sp14 = game.pools.spellProjectile2Pool.obtain();
                        sp14.launch(2, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX + 250, targetY + 125, 0.4f, false);
                        projectiles.add(sp14);
                        break;
                    }
                }
                break;
            }

            // Fire uses the same pairs, apexes, landing points and delays as ice at each level;
            // only the spell type passed to launch is 1 instead of 2.
            case SPELL_FIRE: {
                game.spellCasters.add(this);
                switch (level) {
                    case 1: {
                        SpellProjectile2 sp1 = game.pools.spellProjectile2Pool.obtain();
                        sp1.launch(1, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = game.pools.spellProjectile2Pool.obtain();
                        sp2.launch(1, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY, 0f, false);
                        projectiles.add(sp2);
                        break;
                    }

                    case 2: {
                        SpellProjectile2 sp1 = game.pools.spellProjectile2Pool.obtain();
                        sp1.launch(1, s, startX, startY, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = game.pools.spellProjectile2Pool.obtain();
                        sp2.launch(1, s, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, targetX - 120, targetY - 110, 0f, false);
                        projectiles.add(sp2);
                        SpellProjectile2 sp3 = game.pools.spellProjectile2Pool.obtain();
                        sp3.launch(1, s, startX, startY, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, 0.1f, true);
                        projectiles.add(sp3);
                        SpellProjectile2 sp4 = game.pools.spellProjectile2Pool.obtain();
                        sp4.launch(1, s, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, targetX + 120, targetY - 110, 0.1f, false);
                        projectiles.add(sp4);
                        SpellProjectile2 sp5 = game.pools.spellProjectile2Pool.obtain();
                        sp5.launch(1, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.2f, true);
                        projectiles.add(sp5);
                        SpellProjectile2 sp6 = game.pools.spellProjectile2Pool.obtain();
                        sp6.launch(1, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY + 150, 0.2f, false);
                        projectiles.add(sp6);
                        break;
                    }

                    case 3: {
                        SpellProjectile2 sp1 = game.pools.spellProjectile2Pool.obtain();
                        sp1.launch(1, s, startX, startY, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, 0f, true);
                        projectiles.add(sp1);
                        SpellProjectile2 sp2 = game.pools.spellProjectile2Pool.obtain();
                        sp2.launch(1, s, targetX - ((targetX - 80 - startX)
                                / 2f), 2080.0f, targetX, targetY, 0f, false);
                        projectiles.add(sp2);
                        SpellProjectile2 sp3 = game.pools.spellProjectile2Pool.obtain();
                        sp3.launch(1, s, startX, startY, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, 0.05f, true);
                        projectiles.add(sp3);
                        SpellProjectile2 sp4 = game.pools.spellProjectile2Pool.obtain();
                        sp4.launch(1, s, targetX - ((targetX + 80 - startX)
                                / 2f), 2080.0f, targetX, targetY + 275, 0.1f, false);
                        projectiles.add(sp4);
                        SpellProjectile2 sp5 = game.pools.spellProjectile2Pool.obtain();
                        sp5.launch(1, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.1f, true);
                        projectiles.add(sp5);
                        SpellProjectile2 sp6 = game.pools.spellProjectile2Pool.obtain();
                        sp6.launch(1, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX, targetY - 275, 0.4f, false);
                        projectiles.add(sp6);
                        SpellProjectile2 sp7 = game.pools.spellProjectile2Pool.obtain();
                        sp7.launch(1, s, startX, startY, targetX - ((targetX - 180 - startX)
                                / 2f), 2080.0f, 0.15f, true);
                        projectiles.add(sp7);
                        SpellProjectile2 sp8 = game.pools.spellProjectile2Pool.obtain();
                        sp8.launch(1, s, targetX - ((targetX - 180 - startX)
                                / 2f), 2080.0f, targetX - 250, targetY - 125, 0.1f, false);
                        projectiles.add(sp8);
                        SpellProjectile2 sp9 = game.pools.spellProjectile2Pool.obtain();
                        sp9.launch(1, s, startX, startY, targetX - ((targetX + 180 - startX)
                                / 2f), 2080.0f, 0.2f, true);
                        projectiles.add(sp9);
                        SpellProjectile2 sp10 = game.pools.spellProjectile2Pool.obtain();
                        sp10.launch(1, s, targetX - ((targetX + 180 - startX)
                                / 2f), 2080.0f, targetX - 250, targetY + 125, 0.4f, false);
                        projectiles.add(sp10);
                        SpellProjectile2 sp11 = game.pools.spellProjectile2Pool.obtain();
                        sp11.launch(1, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.25f, true);
                        projectiles.add(sp11);
                        SpellProjectile2 sp12 = game.pools.spellProjectile2Pool.obtain();
                        sp12.launch(1, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX + 250, targetY - 125, 0.05f, false);
                        projectiles.add(sp12);
                        SpellProjectile2 sp13 = game.pools.spellProjectile2Pool.obtain();
                        sp13.launch(1, s, startX, startY, targetX - ((targetX - startX)
                                / 2f), 2080.0f, 0.3f, true);
                        projectiles.add(sp13);
                        SpellProjectile2 sp14 = game.pools.spellProjectile2Pool.obtain();
                        sp14.launch(1, s, targetX - ((targetX - startX)
                                / 2f), 2080.0f, targetX + 250, targetY + 125, 0.4f, false);
                        projectiles.add(sp14);
                        break;
                    }
                }
                break;
            }

            case SPELL_PUSHBACK: {
                game.spellCasters.add(this);
                // pushback.start resets the emitter, sets the aim and bursts its 50 particles; the
                // waves are then fired from update.
                pushback.start(level, s, startX, startY, targetX, targetY);
                // The handle is kept so that update can pass it to registerSoundInstance when the
                // waves run out.
                soundId = game.upgradeManager.playSound("Spell-Pushback", true, 3);
                break;
            }

            case SPELL_LIGHTNING: {
                // Without a selected enemy, nothing is launched, no sound plays and the caster is
                // not added to game.spellCasters.
                if (game.settingsScreen.selectedEnemy != null) { // we have a target
                    game.spellCasters.add(this);

                    ChainLightning lightning = game.pools.chainLightningPool.obtain();
                    // The chain starts at the slot point on the selected enemy, takes the item's
                    // bounceCount, and is queued on game.pendingSpawns rather than run here.
                    lightning.launch(startX, startY, game.settingsScreen.selectedEnemy, s, s.bounceCount);
                    game.pendingSpawns.add(lightning);

                    // The selected enemy is damaged directly at cast time, separately from the
                    // queued chain.
                    game.settingsScreen.selectedEnemy.takeSpellDamage(s, 1f);

                    game.upgradeManager.playSound("Spell-Lightning-Strong", true, 3);
                    break;
                }

            }
        }
    }
}
