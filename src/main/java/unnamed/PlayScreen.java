/*
 * Runs one battle screen of a libGDX game: each render call runs queued main-thread tasks, steps
 * the simulation through updateGame, then draws the frame. updateGame always advances the drifting
 * front layers, the tween queue and the UI layers, and unless game.soundOn is set it runs the
 * battle in a fixed order: HUD, turrets, spawner, traps, enemies, arrows, spells, a spatial grid
 * rebuilt from enemy hitboxes, projectile moves, then grid-based hit tests. Rendering builds a
 * lightmap in a framebuffer, draws the world through a shaking scissor box and shader, multiplies
 * the lightmap in, then adds lightning, popups, debug shapes and the UI stage. State lives on the
 * shared MainGame, and show must run before render.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;
import com.renneno.grimdefender.base.GameData;

import java.io.PrintStream;
import java.util.Comparator;
import java.util.Iterator;

public final class PlayScreen implements Screen {
   public MainGame game;
   /**
    * Offsets of frontRegion2Alt, the second copy of region "vorne2". They start at 50 and -50, and
    * each update moves them by the opposite of the frontOffset step, so the two copies drift
    * against each other.
    */
   private float layerOffsetX = 50.0F;
   private float layerOffsetY = -50.0F;
   /**
    * Remaining screen-shake time in seconds. While it is above zero, render shifts the scissor box
    * and shader by ±8 and counts it down by the frame delta; a PAUSED phase sets it to zero.
    * Render's parameter of the same name shadows it, so it is reached there only as this.delta.
    */
   public float delta = 0.0F;
   /**
    * Centre of the random drift speed for the front layer. Each new velocity is drawn from
    * shakeAmount ± 2, so with the default of 6 the layer moves at 4 to 8 units per second.
    */
   private float shakeAmount = 6.0F;
   /**
    * Summed only for steps between 0 and 1 second while the level (shopController) is active and
    * soundOn is clear. Because steps are clamped first, each addition is at most 0.03.
    */
   public double elapsedTime = 0.0D;
   private TextureAtlas.AtlasRegion frontRegion1;
   private TextureAtlas.AtlasRegion frontRegion2;
   private TextureAtlas.AtlasRegion frontRegion2Alt;
   private TextureAtlas.AtlasRegion frontRegion3;
   private float shakeVelocityX;
   private float shakeVelocityY;
   /**
    * scissorArea receives the screen-space scissor box computed every render from clipArea, the
    * fixed 1920x1080 world rectangle. Both are created in show, so render needs show to have run
    * first.
    */
   private Rectangle scissorArea;
   private Rectangle clipArea;
   public ShapeRenderer shapeRenderer;
   /**
    * Touches with x below this value still set game.initialized, but they never move
    * viewCenterOrigin.
    */
   private float targetMinX = 130.0F;
   public boolean needsRefresh = false;
   /**
    * Drift offset of frontRegion2. X bounces between about 0 and 50 and Y between about -50 and 0,
    * because a new random velocity pointing back inside the range is drawn whenever a bound is
    * reached or passed.
    */
   private float frontOffsetX;
   private float frontOffsetY;
   private float fogTimer = 0.0F;
   private float idleTimer = 0.0F;
   /**
    * Number of hitbox tests made in the last collision pass. It is reset before the pass and
    * summed from the return values of both check methods.
    */
   private int collisionComparisons;
   private int pendingCount = 0;
   private int activeCount = 0;
   /**
    * xSorter orders activeEntities by originX before the grid is filled, so each grid cell lists
    * its enemies left to right. ySorter re-sorts small cells by originY before projectile tests.
    */
   private PlayScreen.XComparator xSorter = new PlayScreen.XComparator();
   private PlayScreen.YComparator ySorter = new PlayScreen.YComparator();
   /**
    * Scratch rectangle reused for every hitbox test, so collision checks allocate nothing. Each
    * test overwrites it with a hitbox moved to the enemy's origin.
    */
   public Rectangle hitBox = new Rectangle();
   /**
    * Holds the splash circle of the most recent splash hit. The debug overlay outlines it in
    * render.
    */
   public Circle touchCircle = new Circle();
   /**
    * Enemy nearest the aim point in debug mode, flagged with isElite for that step. The previous
    * pick has its flag cleared before each new search.
    */
   public Enemy selectedEnemy = null;
   /** Debug: every frame runs a hundred game updates (the x100 button). */
   public boolean fastForward;
   /**
    * isTransitioning and isPausedByUser both block the automatic save in pause(). The callback
    * scheduled in show clears isTransitioning after 0.5 s, and if isPausedByUser was set it clears
    * that flag and saves once.
    */
   public boolean isTransitioning = false;
   public boolean isPausedByUser = false;

   public PlayScreen(MainGame gameRef) {
      this.game = gameRef;
   }

   /**
    * Advances one simulation step. The front drift, tween queue and UI layers run in every step.
    * When game.soundOn is set only screenLayers are updated; otherwise the full battle runs in an
    * order later steps rely on: queued spawns merge into the active lists before their loops, the
    * grid is rebuilt after enemies move, and projectiles move before the collision pass reads
    * their positions.
    */
   private void updateGame(float deltaTime) {
      // game.initialized ends up true only when at least one of the two tracked pointers is active
      // this step. findNearestEnemy reads it to choose its aim point.
      this.game.initialized = false;
      if (!this.game.soundOn) {
         long earliestStart = Long.MAX_VALUE;

         // Of pointers 0 and 1, the active one right of targetMinX with the smallest timestamp
         // wins and becomes viewCenterOrigin. For example, if pointer 1 went down at 200 ms and
         // pointer 0 at 350 ms, pointer 1's position is used.
         for(int index = 0; index < 2; ++index) {
            IndexedVector touch = this.game.touchStates.get(index);
            if (touch.active) {
               this.game.initialized = true;
               if (touch.position.x >= this.targetMinX && touch.timestamp < earliestStart) {
                  this.game.viewCenterOrigin.x = touch.position.x;
                  this.game.viewCenterOrigin.y = touch.position.y;
                  earliestStart = touch.timestamp;
               }
            }
         }
      }

      // Caps the step at 0.03 s, so a long 0.1 s frame advances the game by only 0.03 s. Movement
      // and collision stay small per step, and the game runs slower than real time when frames are
      // long.
      if (deltaTime > 0.03F) {
         deltaTime = 0.03F;
      }

      // Idle tracking runs only for steps between 0 and 1 second while the level is active and
      // soundOn is clear. Every 0.5 s it compares viewCenterOrigin with the last sample and calls
      // consume() if the point moved, then stores the new sample. moveTimer keeps the remainder,
      // so 0.6 s leaves 0.1.
      if (deltaTime > 0.0F && deltaTime < 1.0F && this.game.shopController.isActive() && !this.game.soundOn) {
         this.elapsedTime += (double)deltaTime;
         FadeTimer touchHandler = this.game.touchHandler;
         touchHandler.idleTime -= deltaTime;
         touchHandler.moveTimer += deltaTime;
         if (touchHandler.moveTimer > 0.5F) {
            touchHandler.moveTimer -= 0.5F;
            if (touchHandler.game.viewCenterOrigin.x != touchHandler.lastX || touchHandler.game.viewCenterOrigin.y != touchHandler.lastY) {
               touchHandler.consume();
            }

            touchHandler.lastX = touchHandler.game.viewCenterOrigin.x;
            touchHandler.lastY = touchHandler.game.viewCenterOrigin.y;
         }
      }

      // Reward polling runs outside an active level while the news panel is hidden. Once 120000 ms
      // have passed since lastUpdate, the timestamp is refreshed before anything else, so at most
      // one poll starts per two minutes even while a request is still pending.
      if (!this.game.shopController.isActive() && !this.game.screenLayers.newsPanel.visible) {
         DailyBonusTimer rewardChecker = this.game.achievements;
         if (TimeUtils.millis() - rewardChecker.lastUpdate > 120000.0F) {
            PrintStream out = System.out;
            rewardChecker.lastUpdate = TimeUtils.millis();
            // The POST to /getrewards is sent only when game.showIntro is set. Its body is
            // liveSave.getAm(), and the reply arrives asynchronously at a RewardsListener.
            // updateRefreshState runs whether or not a request was sent.
            if (rewardChecker.game.showIntro) {
               ServerClient client = rewardChecker.game.serverClient;
               Net.HttpRequest request = client.requestBuilder.newRequest().method("POST")
                  .url(client.baseUrl() + "/getrewards").content(client.game.gameData.liveSave.getAm())
                  .header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000)
                  .build();
               RewardsListener listener = new RewardsListener(client);
               Gdx.net.sendHttpRequest(request, listener);
               PrintStream out1 = System.out;
            }

            rewardChecker.game.screenLayers.newsPanel.updateRefreshState();
         }
      }

      this.fogTimer += deltaTime;
      if (this.fogTimer > 20.0F) {
         this.fogTimer -= 20.0F;
      }

      FrameProfiler.start("move fog, shake ground, update tween, update UI");
      // Horizontal front drift, with a = shakeAmount. When frontOffsetX reaches 50, a leftward
      // speed in [-(a+2), -(a-2)] is drawn; at 0 or below, a rightward one is drawn; between the
      // bounds the old velocity carries on. layerOffsetX moves by the same amount in the opposite
      // direction.
      if (this.frontOffsetX >= 50.0F) {
         this.shakeVelocityX = MathUtils.random(-(this.shakeAmount + 2.0F), -(this.shakeAmount - 2.0F));
      } else if (this.frontOffsetX <= 0.0F) {
         this.shakeVelocityX = MathUtils.random(this.shakeAmount - 2.0F, this.shakeAmount + 2.0F);
      }

      float offset = this.frontOffsetX;
      float velocity = this.shakeVelocityX;
      this.frontOffsetX = offset + velocity * deltaTime;
      this.layerOffsetX -= velocity * deltaTime;
      // The vertical drift mirrors the horizontal one over the range -50 to 0, with layerOffsetY
      // again moving opposite.
      if (this.frontOffsetY <= -50.0F) {
         this.shakeVelocityY = MathUtils.random(this.shakeAmount - 2.0F, this.shakeAmount + 2.0F);
      } else if (this.frontOffsetY >= 0.0F) {
         this.shakeVelocityY = MathUtils.random(-(this.shakeAmount + 2.0F), -(this.shakeAmount - 2.0F));
      }

      offset = this.frontOffsetY;
      velocity = this.shakeVelocityY;
      this.frontOffsetY = offset + velocity * deltaTime;
      this.layerOffsetY -= velocity * deltaTime;
      // messageQueue is the tween manager that show uses for the intro and delayed callbacks. It
      // is updated here, before the soundOn branch, so those tweens keep running in both modes.
      this.game.messageQueue.update(deltaTime);
      FrameProfiler.stop("move fog, shake ground, update tween, update UI");
      // upgradeManager.update runs here when isSkipped is set, and later in the battle branch
      // otherwise. So it is called at most once per step, and with isSkipped clear it runs only
      // while soundOn is clear.
      if (this.game.isSkipped) {
         this.game.upgradeManager.update(deltaTime);
      }

      // With soundOn set, only screenLayers advance. The HUD, turrets, enemies, projectiles and
      // collisions below stay frozen.
      if (this.game.soundOn) {
         this.game.screenLayers.update(deltaTime);
      } else {
         // Background tower animation: reloadTimer runs while active is set, and it resets, with
         // active cleared, after two lengths of gameData.animation. Render uses reloadTimer to
         // pick the catapult frame.
         TowerSprites towerSprites = this.game.backgroundRenderer;
         if (towerSprites.active) {
            towerSprites.reloadTimer += deltaTime;
         }

         if (towerSprites.reloadTimer >= towerSprites.game.gameData.animation.getAnimationDuration() * 2.0F) {
            towerSprites.active = false;
            towerSprites.reloadTimer = 0.0F;
         }

         // Four bob values oscillate by bouncing: each grows by its rate times the step, and on
         // passing its bound it is clamped and its rate negated. fireTimer swings within ±3.5,
         // rangeValue within ±2.75, and damageValue and speedValue within ±2. Render adds them to
         // the y of the repair icons for slots 3, 4 and 5 and for the spell turret.
         towerSprites.fireTimer += towerSprites.slowValue * deltaTime;
         if (towerSprites.fireTimer > 3.5F) {
            towerSprites.fireTimer = 3.5F;
            towerSprites.slowValue = -towerSprites.slowValue;
         }

         if (towerSprites.fireTimer < -3.5F) {
            towerSprites.fireTimer = -3.5F;
            towerSprites.slowValue = -towerSprites.slowValue;
         }

         towerSprites.rangeValue += towerSprites.splashValue * deltaTime;
         if (towerSprites.rangeValue > 2.75F) {
            towerSprites.rangeValue = 2.75F;
            towerSprites.splashValue = -towerSprites.splashValue;
         }

         if (towerSprites.rangeValue < -2.75F) {
            towerSprites.rangeValue = -2.75F;
            towerSprites.splashValue = -towerSprites.splashValue;
         }

         towerSprites.damageValue += towerSprites.critValue * deltaTime;
         if (towerSprites.damageValue > 2.0F) {
            towerSprites.damageValue = 2.0F;
            towerSprites.critValue = -towerSprites.critValue;
         }

         if (towerSprites.damageValue < -2.0F) {
            towerSprites.damageValue = -2.0F;
            towerSprites.critValue = -towerSprites.critValue;
         }

         towerSprites.speedValue += towerSprites.attackTimer * deltaTime;
         if (towerSprites.speedValue > 2.0F) {
            towerSprites.speedValue = 2.0F;
            towerSprites.attackTimer = -towerSprites.attackTimer;
         }

         if (towerSprites.speedValue < -2.0F) {
            towerSprites.speedValue = -2.0F;
            towerSprites.attackTimer = -towerSprites.attackTimer;
         }

         FrameProfiler.start("update ingame, hud, sfx");
         BattleHud hud = this.game.screenLayers.battleHud;
         // Stage progress bar width is countdown / stageTime scaled to 442 units; for example, 30
         // of 60 seconds gives 221. With a stageTime of zero the float division yields an infinite
         // or NaN width.
         float fill = hud.game.shopController.countdown / hud.game.shopController.stageTime * 442.0F;
         hud.barFill.setSize(fill, 30.0F);
         // Each of the three spell cooldowns counts down while it is positive. The label shows the
         // seconds left rounded up, by adding 1 before truncating, so 2.4 shows 3 and 0.2 shows 1.
         // On reaching zero the label is emptied and a cooldown-end sound plays. Once the cooldown
         // is at zero, the spell image colour is reset to opaque white.
         if (hud.cooldown1 > 0.0F) {
            hud.cooldown1 -= deltaTime;
            if (hud.cooldown1 <= 0.0F) {
               hud.cooldown1 = 0.0F;
               hud.cooldownLabel1.setText("");
               hud.cooldownLabel1.pack();
               hud.game.upgradeManager.playSound("Spell-Cooldown-End", true, 3);
            } else {
               hud.cooldownLabel1.setText(Integer.toString((int)(hud.cooldown1 + 1.0F)));
               hud.cooldownLabel1.pack();
            }

            hud.cooldownLabel1.setPosition(hud.spellImage1.getX() + hud.spellImage1.getWidth() / 2.0F - hud.cooldownLabel1.getWidth() / 2.0F, hud.spellImage1.getY() + hud.spellImage1.getHeight() / 2.0F - hud.cooldownLabel1.getHeight() / 2.0F + 5.0F - 3.0F + hud.game.langOffsetB);
         } else if (hud.spellImage1 != null) {
            hud.spellImage1.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         }

         if (hud.cooldown2 > 0.0F) {
            hud.cooldown2 -= deltaTime;
            if (hud.cooldown2 <= 0.0F) {
               hud.cooldown2 = 0.0F;
               hud.cooldownLabel2.setText("");
               hud.cooldownLabel2.pack();
               hud.game.upgradeManager.playSound("Spell-Cooldown-End", true, 3);
            } else {
               hud.cooldownLabel2.setText(Integer.toString((int)(hud.cooldown2 + 1.0F)));
               hud.cooldownLabel2.pack();
            }

            hud.cooldownLabel2.setPosition(hud.spellImage2.getX() + hud.spellImage2.getWidth() / 2.0F - hud.cooldownLabel2.getWidth() / 2.0F, hud.spellImage2.getY() + hud.spellImage2.getHeight() / 2.0F - hud.cooldownLabel2.getHeight() / 2.0F + 5.0F - 3.0F + hud.game.langOffsetB);
         } else if (hud.spellImage2 != null) {
            hud.spellImage2.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         }

         if (hud.cooldown3 > 0.0F) {
            hud.cooldown3 -= deltaTime;
            if (hud.cooldown3 <= 0.0F) {
               hud.cooldown3 = 0.0F;
               hud.cooldownLabel3.setText("");
               hud.cooldownLabel3.pack();
               hud.game.upgradeManager.playSound("Spell-Cooldown-End", true, 3);
            } else {
               hud.cooldownLabel3.setText(Integer.toString((int)(hud.cooldown3 + 1.0F)));
               hud.cooldownLabel3.pack();
            }

            hud.cooldownLabel3.setPosition(hud.spellImage3.getX() + hud.spellImage3.getWidth() / 2.0F - hud.cooldownLabel3.getWidth() / 2.0F, hud.spellImage3.getY() + hud.spellImage3.getHeight() / 2.0F - hud.cooldownLabel3.getHeight() / 2.0F + 5.0F - 3.0F + hud.game.langOffsetB);
         } else if (hud.spellImage3 != null) {
            hud.spellImage3.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         }

         // The hint label is blanked every step. It is refilled only while the seventh slot is
         // active and the spell turret holds an item of nonzero category; it then shows
         // reloadTimer rounded up, centred 60 units below the spawn point.
         hud.hintLabel.setText("");
         if (hud.game.sceneUpdater.seventhSlotActive && hud.game.uiBuilder.spellTurret.item != null && hud.game.uiBuilder.spellTurret.item.category != 0) {
            int reloadSeconds = (int)(hud.game.uiBuilder.spellTurret.reloadTimer + 1.0F);
            if (reloadSeconds > 0) {
               hud.hintLabel.setText(Integer.toString(reloadSeconds));
               hud.hintLabel.pack();
               hud.hintLabel.setPosition(hud.game.sceneUpdater.spawnPoint.x - hud.hintLabel.getWidth() / 2.0F, hud.game.sceneUpdater.spawnPoint.y - hud.hintLabel.getHeight() / 2.0F - 60.0F);
            }
         }

         // The potion count comes from liveSave.getN(). The icon and count are dimmed to 30% alpha
         // while the spell controller is active or the count is zero.
         hud.potionLabel.setText(Integer.toString(hud.game.gameData.liveSave.getN()));
         hud.potionLabel.pack();
         hud.potionLabel.setPosition(hud.potionImage.getX() + hud.potionImage.getWidth() / 2.0F - hud.potionLabel.getWidth() / 2.0F + 15.0F + 1.0F, hud.potionImage.getY() + hud.potionImage.getHeight() / 2.0F - hud.potionLabel.getHeight() / 2.0F - 19.0F + hud.game.langOffsetA - 2.0F);
         if (!hud.game.spellController.active && hud.game.gameData.liveSave.getN() > 0) {
            hud.potionImage.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            hud.potionLabel.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         } else {
            hud.potionImage.setColor(1.0F, 1.0F, 1.0F, 0.3F);
            hud.potionLabel.setColor(1.0F, 1.0F, 1.0F, 0.3F);
         }

         HudPanel panel = this.game.screenLayers.hud;
         // Level and run-time readouts update only when liveSave.isDf() is true and the level is
         // PLAYING. Each label is re-packed only when its value changed, not in every step.
         if (panel.game.gameData.liveSave.isDf() && panel.game.shopController.state == LevelManager.LevelState.PLAYING) {
            if (panel.hoveredIndex != panel.game.shopController.level) {
               panel.hoveredIndex = panel.game.shopController.level;
               panel.valueLabelB.setText(Integer.toString(panel.hoveredIndex));
               panel.valueLabelB.pack();
               panel.valueLabelB.setPosition(panel.killsLabel.getX() - panel.valueLabelB.getWidth() - 5.0F, panel.killsLabel.getY());
            }

            // selectedIndex keeps the last second shown and only moves forward, so the time label
            // changes once per whole second of totalTime.
            int seconds = (int)panel.game.shopController.totalTime;
            if (seconds > panel.selectedIndex) {
               panel.selectedIndex = seconds;
               // Seconds are split into minutes and remainder, so 125 becomes 2:05 with the
               // minutes padded to two places. The label is right-aligned at x 1780.
               String time = String.format("%2d:%02d", panel.selectedIndex / 60, panel.selectedIndex - panel.selectedIndex / 60 * 60);
               panel.valueLabelC.setText(time);
               panel.valueLabelC.pack();
               Label timeLabel = panel.valueLabelC;
               timeLabel.setPosition(1780.0F - panel.valueLabelC.getWidth(), panel.bestLabel.getY() - panel.valueLabelC.getHeight() + 8.0F);
            }
         }

         panel.goldCount.setText(Long.toString((long)panel.game.gameData.liveSave.getK()));
         panel.rubyCount.setText(Integer.toString(panel.game.gameData.liveSave.getL()));
         panel.darkstoneCount.setText(Integer.toString(panel.game.gameData.liveSave.getM()));
         panel.goldCount.pack();
         panel.rubyCount.pack();
         panel.darkstoneCount.pack();
         // Resource icon pulse: raising rubyScale above goldScale starts a pulse. goldScale grows
         // by 0.03 per step until it reaches rubyScale, which is then reset to 1, and goldScale
         // then shrinks by 0.03 per step back to 1. A rubyScale of 1.3 gives about ten steps up
         // and ten down. The hpScale/darkstoneScale and labelScale/iconScale pairs drive the other
         // two icons the same way.
         if (panel.rubyScale > panel.goldScale) {
            panel.goldScale += 0.03F;
            if (panel.goldScale >= panel.rubyScale) {
               panel.rubyScale = 1.0F;
            }
         } else {
            panel.goldScale -= 0.03F;
            if (panel.goldScale <= 1.0F) {
               panel.goldScale = 1.0F;
            }
         }

         panel.goldIcon.setSize(panel.goldWidth * panel.goldScale, panel.goldHeight * panel.goldScale);
         panel.goldIcon.setPosition(panel.panelY - panel.goldIcon.getWidth() / 2.0F, panel.topY - panel.goldIcon.getHeight() / 2.0F);
         panel.goldCount.setPosition(panel.panelY + 31.0F + 2.0F + 2.0F, panel.topY - 37.0F - 1.0F + panel.game.langOffsetD);
         panel.goldBackground.setSize(panel.goldCount.getWidth() + 25.0F, 38.0F);
         panel.goldBackground.setPosition(panel.panelY, panel.topY - panel.goldBackground.getHeight() / 2.0F - 1.0F);
         if (panel.hpScale > panel.darkstoneScale) {
            panel.darkstoneScale += 0.03F;
            if (panel.darkstoneScale >= panel.hpScale) {
               panel.hpScale = 1.0F;
            }
         } else {
            panel.darkstoneScale -= 0.03F;
            if (panel.darkstoneScale <= 1.0F) {
               panel.darkstoneScale = 1.0F;
            }
         }

         // The three counters are laid out in a chain: each following icon's x adds a spacing
         // taken from slotXPositions, indexed by the preceding count's digit count minus one, plus
         // 10 and hpLabelOffset. Wider numbers therefore push later icons right. The count strings
         // come from Long/Integer.toString and are never empty, so the index is never negative.
         float goldSpacing = panel.slotXPositions[panel.goldCount.getText().length - 1] + 10.0F;
         panel.rubyIcon.setSize(panel.rubyWidth * panel.darkstoneScale, panel.rubyHeight * panel.darkstoneScale);
         panel.rubyIcon.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset - panel.rubyIcon.getWidth() / 2.0F, panel.topY - panel.rubyIcon.getHeight() / 2.0F + 2.0F);
         panel.rubyCount.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset + 33.0F + 2.0F + 2.0F, panel.topY - 37.0F - 1.0F + panel.game.langOffsetD);
         panel.rubyBackground.setSize(panel.rubyCount.getWidth() + 25.0F, 38.0F);
         panel.rubyBackground.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset, panel.topY - panel.rubyBackground.getHeight() / 2.0F - 1.0F);
         if (panel.labelScale > panel.iconScale) {
            panel.iconScale += 0.03F;
            if (panel.iconScale >= panel.labelScale) {
               panel.labelScale = 1.0F;
            }
         } else {
            panel.iconScale -= 0.03F;
            if (panel.iconScale <= 1.0F) {
               panel.iconScale = 1.0F;
            }
         }

         float rubySpacing = panel.slotXPositions[panel.rubyCount.getText().length - 1] + 10.0F;
         panel.darkstoneIcon.setSize(panel.darkstoneWidth * panel.iconScale, panel.darkstoneHeight * panel.iconScale);
         panel.darkstoneIcon.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset + rubySpacing + panel.hpLabelOffset - panel.darkstoneIcon.getWidth() / 2.0F + 31.0F, panel.topY - panel.darkstoneIcon.getHeight() / 2.0F - 1.0F);
         panel.darkstoneCount.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset + rubySpacing + panel.hpLabelOffset + 31.0F + 31.0F + 4.0F + 3.0F, panel.topY - 37.0F - 1.0F + panel.game.langOffsetD);
         panel.hpBarBackground.setSize(panel.darkstoneCount.getWidth() + 25.0F, 38.0F);
         panel.hpBarBackground.setPosition(panel.goldCount.getX() + goldSpacing + panel.hpLabelOffset + rubySpacing + panel.hpLabelOffset + 31.0F, panel.topY - panel.hpBarBackground.getHeight() / 2.0F - 1.0F);
         // Castle HP is shown as a number centred at x 245 and as a bar 451 units wide at full
         // health; for example, 150 of 300 gives 225.5.
         panel.hpLabel.setText(Integer.toString(panel.game.castleWall.health));
         panel.hpLabel.pack();
         panel.hpLabel.setPosition(245.0F - panel.hpLabel.getWidth() / 2.0F, panel.darkstoneCount.getY());
         float hpWidth = (float)panel.game.castleWall.health / panel.game.castleWall.maxHealth * 451.0F;
         panel.hpBar.setWidth(hpWidth);
         // game.timeAccumulator is overwritten with this step's clamped delta rather than added
         // to.
         this.game.timeAccumulator = deltaTime;
         if (!this.game.isSkipped) {
            this.game.upgradeManager.update(deltaTime);
         }

         FrameProfiler.stop("update ingame, hud, sfx");
         FrameProfiler.start("update aiplay, allturrets");
         // scoreTracker advances only while game.pendingReset is set. uiBuilder, the turret
         // controller that render draws, advances in every battle step.
         if (this.game.pendingReset) {
            this.game.scoreTracker.update(deltaTime);
         }

         this.game.uiBuilder.update(deltaTime);
         FrameProfiler.stop("update aiplay, allturrets");
         FrameProfiler.start("update spawner");
         // shopController is the level manager whose countdown, state and level the HUD reads. It
         // and dataCache advance before traps and enemies in each step.
         this.game.shopController.update(deltaTime);
         this.game.dataCache.update(deltaTime);
         FrameProfiler.stop("update spawner");
         FrameProfiler.start("update traps");
         // A trap whose update returns true is finished. It is removed through the iterator and
         // returned to a pool: LightningTower has a dedicated pool, and other kinds go to the
         // global Pools. It is also dropped from pendingActors, the sorted draw list, and
         // palisades are dropped from pendingLabels, where their health bars are drawn.
         Iterator<Actor2> trapIterator = this.game.pendingEffects.iterator();

         while(trapIterator.hasNext()) {
            Actor2 trap = trapIterator.next();
            if (trap.update(deltaTime)) {
               trapIterator.remove();
               if (trap instanceof LightningTower) {
                  LightningTower tower = (LightningTower)trap;
                  this.game.pools.lightningTowerPool.free(tower);
               } else {
                  Pools.free(trap);
               }

               this.game.pendingActors.removeValue(trap.asEntity(), true);
               if (trap instanceof PalisadeTrap) {
                  PalisadeTrap palisade = (PalisadeTrap)trap;
                  this.game.pendingLabels.removeValue(palisade, true);
               }
            }
         }

         FrameProfiler.stop("update traps");
         FrameProfiler.start("update enemies");
         // Enemies queued in pendingEntities join activeEntities before the loop, so the list does
         // not grow while it is iterated. onScreenEnemies is rebuilt from scratch in the same
         // pass.
         this.game.activeEntities.addAll(this.game.pendingEntities);
         this.game.pendingEntities.clear();
         this.game.onScreenEnemies.clear();
         Iterator<Enemy> enemyIterator = this.game.activeEntities.iterator();

         while(enemyIterator.hasNext()) {
            Enemy enemy = enemyIterator.next();
            // onScreenEnemies is rebuilt each frame as the living enemies whose target point is
            // on screen (x below 1920).
            if (enemy.state != Enemy.State.dead && enemy.originX + enemy.targetPointX < 1920.0F) {
               this.game.onScreenEnemies.add(enemy);
            }

            // updateState receives the iterator so an enemy can remove itself from activeEntities
            // during the loop.
            enemy.updateState(deltaTime, enemyIterator);
         }

         Iterator<Arrow> arrowIterator = this.game.activeTraps.iterator();

         while(arrowIterator.hasNext()) {
            // Arrows in activeTraps receive the iterator for the same reason, so each can remove
            // itself while the loop runs.
            arrowIterator.next().advance(deltaTime, arrowIterator);
         }

         FrameProfiler.stop("update enemies");
         // cheatChecker advances only when battleState.hasCatapult is set; render draws the
         // catapult under the same flag.
         if (this.game.battleState.hasCatapult) {
            this.game.cheatChecker.update(deltaTime);
         }

         this.game.spellController.update(deltaTime);
         FrameProfiler.start("prepare collision grid");
         // The grid is rebuilt after all enemies have moved and before projectiles are tested
         // against it, so hit tests use this step's enemy positions.
         this.buildCollisionGrid();
         FrameProfiler.stop("prepare collision grid");
         FrameProfiler.start("update projectiles");
         // Projectiles queued during the step join activeProjectiles before they move, so new
         // shots are moved and tested in the same step.
         this.game.activeProjectiles.addAll(this.game.pendingProjectiles);
         this.game.pendingProjectiles.clear();
         Iterator<Projectile> projectileIterator = this.game.activeProjectiles.iterator();

         while(projectileIterator.hasNext()) {
            Projectile projectile = projectileIterator.next();
            projectile.stateTime += deltaTime;
            if (projectile.spin > 0.0F) {
               projectile.rotation -= projectile.spin * deltaTime;
            }

            if (projectile.texture.isAnimated()) {
               projectile.currentFrame = projectile.animation.getKeyFrame(projectile.stateTime, true);
            }

            // x/y place the sprite, while posX/posY are the hit point used by the collision test
            // and the debug view. Both move by velocity × step × speedFactor, so they stay the
            // same distance apart.
            float moveX = projectile.velX * deltaTime * projectile.data.speedFactor;
            float moveY = projectile.velY * deltaTime * projectile.data.speedFactor;
            projectile.x += moveX;
            projectile.y += moveY;
            projectile.posX += moveX;
            projectile.posY += moveY;
            // A projectile is removed once it passes the right edge by half its width, or the top
            // or bottom by half its height. Its set of already-hit enemy ids is emptied and pooled
            // first, because the pooled projectile keeps its hashCode and a leftover set would
            // carry old hits into its next shot.
            if (projectile.x > projectile.halfWidth + 1920.0F || projectile.y > projectile.halfHeight + 1080.0F || projectile.y < 0.0F - projectile.halfHeight) {
               IntSet hitEnemies = projectile.game.idSets.remove(projectile.hashCode());
               if (hitEnemies != null) {
                  hitEnemies.clear();
                  projectile.game.pools.intSetPool.free(hitEnemies);
               }

               projectileIterator.remove();
               projectile.game.pools.projectilePool.free(projectile);
               projectile.ready = false;
            } else if (projectile.pierceCount > 0) {
               --projectile.pierceCount;
               projectile.ready = false;
            } else {
               projectile.ready = true;
            }
         }

         // Spell projectiles move the same way, with hitX/hitY as their test point, and are freed
         // to their own pool when they leave the screen.
         Iterator<SpellProjectile> spellIterator = this.game.spellProjectiles.iterator();

         while(spellIterator.hasNext()) {
            SpellProjectile spellProjectile = spellIterator.next();
            spellProjectile.stateTime += deltaTime;
            if (spellProjectile.spriteInfo.isAnimated()) {
               spellProjectile.currentFrame = spellProjectile.animation.getKeyFrame(spellProjectile.stateTime, true);
            }

            float moveX = spellProjectile.velX * deltaTime * spellProjectile.spell.speedFactor;
            float moveY = spellProjectile.velY * deltaTime * spellProjectile.spell.speedFactor;
            spellProjectile.x += moveX;
            spellProjectile.y += moveY;
            spellProjectile.hitX += moveX;
            spellProjectile.hitY += moveY;
            if (spellProjectile.x > spellProjectile.halfWidth + 1920.0F || spellProjectile.y > spellProjectile.halfHeight + 1080.0F || spellProjectile.y < 0.0F - spellProjectile.halfHeight) {
               spellIterator.remove();
               spellProjectile.game.pools.spellProjectilePool.free(spellProjectile);
            }
         }

         FrameProfiler.stop("update projectiles");
         FrameProfiler.start("check collision");
         // Only projectiles marked ready in this step are tested. Each check may remove its
         // projectile, which is why the iterator is passed in.
         this.collisionComparisons = 0;
         projectileIterator = this.game.activeProjectiles.iterator();

         while(projectileIterator.hasNext()) {
            Projectile projectile = projectileIterator.next();
            if (projectile.ready) {
               this.collisionComparisons += this.checkProjectileCollision(projectile, projectileIterator);
            }
         }

         spellIterator = this.game.spellProjectiles.iterator();

         while(spellIterator.hasNext()) {
            SpellProjectile spellProjectile = spellIterator.next();
            this.collisionComparisons += this.checkSpellCollision(spellProjectile, spellIterator);
         }

         FrameProfiler.stop("check collision");
         FrameProfiler.start("get selected enemy...");
         // The previous pick loses isElite first, so at most one enemy carries the flag. With
         // debugMode off, nothing new is picked and selectedEnemy keeps its last value, now
         // unflagged.
         if (this.selectedEnemy != null) {
            this.selectedEnemy.isElite = false;
         }

         if (this.game.debugMode) {
            this.selectedEnemy = this.findNearestEnemy();
            if (this.selectedEnemy != null) {
               this.selectedEnemy.isElite = true;
            }
         }

         FrameProfiler.stop("get selected enemy...");
         FrameProfiler.start("update effects in game");
         // Effects in both spawn queues advance, and each goes back to effectPool once advance
         // reports that it is done.
         Iterator<AnimatedEffect> effectIterator = this.game.spawnQueueA.iterator();

         while(effectIterator.hasNext()) {
            AnimatedEffect effect = effectIterator.next();
            if (effect.advance(deltaTime)) {
               effectIterator.remove();
               this.game.pools.effectPool.free(effect);
            }
         }

         effectIterator = this.game.spawnQueueB.iterator();

         while(effectIterator.hasNext()) {
            AnimatedEffect effect = effectIterator.next();
            if (effect.advance(deltaTime)) {
               effectIterator.remove();
               this.game.pools.effectPool.free(effect);
            }
         }

         FrameProfiler.stop("update effects in game");
         FrameProfiler.start("update spells");
         // A finished SpellCaster clears its shard list before pooling, so a reused caster starts
         // empty. Finished chain lightning is treated the same way through clear().
         Iterator<SpellCaster> casterIterator = this.game.spellCasters.iterator();

         while(casterIterator.hasNext()) {
            SpellCaster caster = casterIterator.next();
            if (caster.update(deltaTime)) {
               casterIterator.remove();
               caster.clearProjectiles();
               this.game.pools.spellCasters.free(caster);
            }
         }

         Iterator<ChainLightning> chainIterator = this.game.pendingSpawns.iterator();

         while(chainIterator.hasNext()) {
            ChainLightning chain = chainIterator.next();
            if (chain.update(deltaTime)) {
               chainIterator.remove();
               chain.clear();
               this.game.pools.chainLightningPool.free(chain);
            }
         }

         FrameProfiler.stop("update spells");

         // Render fades overlays by their progress. Here progress grows, and an overlay that
         // reaches lifeSpan is removed from activeOverlays and pooled.
         for (Effect overlay : this.game.activeOverlays) {
            overlay.progress += deltaTime;
            if (overlay.progress >= overlay.lifeSpan) {
               overlay.world.activeOverlays.removeValue(overlay, true);
               overlay.world.pools.overlayPool.free(overlay);
            }
         }

         FrameProfiler.start("update castle,camera,debug, UI, resourceingame, showhp, showmoney");
         CastleWall wall = this.game.castleWall;
         // Castle regeneration runs in every level state except IDLE, FINISHED, REPORTING and
         // STARTING. While health is full the timer stays at zero, so the first regeneration after
         // damage comes a full interval later. Each interval adds regenRate, capped at maxHealth.
         if (wall.game.shopController.state != LevelManager.LevelState.IDLE && wall.game.shopController.state != LevelManager.LevelState.FINISHED && wall.game.shopController.state != LevelManager.LevelState.REPORTING && wall.game.shopController.state != LevelManager.LevelState.STARTING) {
            if (wall.health == wall.maxHealth) {
               wall.regenTimer = 0.0F;
            }

            wall.regenTimer += deltaTime;
            // speed is 1 + battleState.speedMultiplier, plus 0.5 while the spell controller is
            // active, and plus boostAmount if boosted as well. It shortens the 4 s interval only
            // under slowMo. For example, a multiplier of 1 with an active spell gives 2.5 and an
            // interval of 1.6 s.
            float speed = wall.game.battleState.speedMultiplier + 1.0F;
            if (wall.game.spellController.active) {
               speed += 0.5F;
               if (wall.game.battleState.boosted) {
                  speed += wall.game.battleState.boostAmount;
               }
            }

            float regenInterval = 4.0F;
            if (wall.game.battleState.slowMo) {
               regenInterval = 4.0F / speed;
            }

            if (wall.regenTimer >= regenInterval) {
               wall.regenTimer -= regenInterval;
               wall.health += wall.regenRate;
               if (wall.health > wall.maxHealth) {
                  wall.health = wall.maxHealth;
               }
            }
         }

         this.game.viewportHolder.camera.update();
         DebugPanel debugPanel = this.game.screenLayers.debugPanel;
         // Debug readouts refresh while showHints is clear. The raw delta string is cut to five
         // characters, so 0.016666668 becomes 0.016, and shorter strings leave the previous text
         // in place. difLabel is red when randomSpacing is on and green otherwise; modeLabel shows
         // P for useExponential and N otherwise.
         if (!debugPanel.game.showHints) {
            debugPanel.fpsLabel.setText(StringBuilderPool.obtainBuilder().append("FPS: ").append(Gdx.graphics.getFramesPerSecond()).toString());
            debugPanel.fpsLabel.pack();
            String rawDelta = Float.toString(Gdx.graphics.getRawDeltaTime());
            if (rawDelta.length() >= 5) {
               String shortDelta = rawDelta.substring(0, 5);
               debugPanel.deltaLabel.setText(shortDelta);
            }

            debugPanel.deltaLabel.pack();
            if (debugPanel.game.shopController.randomSpacing) {
               debugPanel.difLabel.setColor(Color.RED);
            } else {
               debugPanel.difLabel.setColor(Color.GREEN);
            }

            debugPanel.difLabel.setText("0");
            debugPanel.difLabel.pack();
            if (debugPanel.game.shopController.useExponential) {
               debugPanel.modeLabel.setText("P");
            } else {
               debugPanel.modeLabel.setText("N");
            }

            debugPanel.modeLabel.pack();
         }

         // UI layers, health popups and damage texts update last, so they read this step's final
         // game state.
         this.game.screenLayers.update(deltaTime);
         this.game.titleRenderer.update(deltaTime);
         this.game.textHelper.update(deltaTime);
         FrameProfiler.stop("update castle,camera,debug, UI, resourceingame, showhp, showmoney");
      }
   }

   @Override
   public final void render(float delta) {
      // Tasks queued for the main thread run before the update, and the list is cleared only after
      // all of them have run.
      if (this.game.mainThreadTasks != null) {
         Iterator taskIterator = this.game.mainThreadTasks.iterator();

         while(taskIterator.hasNext()) {
            Runnable task = (Runnable)taskIterator.next();
            task.run();
         }

         this.game.mainThreadTasks.clear();
      }

      FrameProfiler.start("all");
      FrameProfiler.start("update");
      // With fastForward on, each of the 99 extra calls reuses the same frame delta, which
      // updateGame clamps to 0.03 on each call.
      this.updateGame(delta);
      for (int i = 0; this.fastForward && i < 99; i++) {
         this.updateGame(delta);
      }
      FrameProfiler.stop("update");
      // The batch and the ShapeRenderer share the camera's combined matrix, so everything below is
      // drawn in 1920x1080 world units.
      this.game.batch.setProjectionMatrix(this.game.viewportHolder.camera.combined);
      this.shapeRenderer.setProjectionMatrix(this.game.viewportHolder.camera.combined);
      FrameProfiler.start("create lightmap");
      // Lightmap pass into game.frameBuffer. The buffer is cleared to light grey for a new game
      // and near black otherwise; 16384 is GL_COLOR_BUFFER_BIT. Everything is then drawn with
      // additive blending (GL_SRC_ALPHA, GL_ONE), so overlapping lights brighten each other.
      this.game.frameBuffer.begin();
      if (this.game.isNewGame) {
         Gdx.gl.glClearColor(0.75F, 0.75F, 0.75F, 1.0F);
      } else {
         Gdx.gl.glClearColor(0.1F, 0.1F, 0.1F, 1.0F);
      }

      Gdx.gl.glClear(16384);
      this.game.batch.setBlendFunction(770, 1);
      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      this.game.batch.begin();
      // For a new game, one 2400-unit lockRegion covers the screen; otherwise three 1000-unit
      // copies are placed near the left edge.
      if (this.game.isNewGame) {
         this.game.batch.draw(this.game.gameData.lockRegion, -850.0F, -660.0F, 2400.0F, 2400.0F);
      } else {
         this.game.batch.draw(this.game.gameData.lockRegion, -310.0F, 40.0F, 1000.0F, 1000.0F);
         this.game.batch.draw(this.game.gameData.lockRegion, -300.0F, -230.0F, 1000.0F, 1000.0F);
         this.game.batch.draw(this.game.gameData.lockRegion, -310.0F, 210.0F, 1000.0F, 1000.0F);
      }

      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

      // Enemy auras, coin or ruby overlays, and arrow glows are added to the lightmap here.
      for (Enemy enemy : this.game.activeEntities) {
         enemy.drawAura(this.game.batch);
      }

      for (Effect overlay : this.game.activeOverlays) {
         SpriteBatch overlayBatch = this.game.batch;
         float alpha;
         // Overlay alpha ramps up over the first 0.25 s, holds at 1, then ramps down over the last
         // 0.25 s of lifeSpan. With lifeSpan 2, both progress 0.1 and progress 1.9 give 0.4.
         // maxTime and time serve as the overlay's width and height.
         if (overlay.progress < 0.25F) {
            alpha = overlay.progress * 4.0F;
         } else if (!(overlay.progress > overlay.lifeSpan - 0.25F)) {
            alpha = 1.0F;
         } else {
            alpha = (overlay.lifeSpan - overlay.progress) * 4.0F;
         }

         overlayBatch.setColor(1.0F, 1.0F, 1.0F, alpha);
         if (overlay.world.isNewGame) {
            overlayBatch.draw(overlay.world.gameData.coinRegion, overlay.posX - overlay.maxTime / 2.0F, overlay.posY - overlay.time / 2.0F, overlay.maxTime, overlay.time);
         } else {
            overlayBatch.draw(overlay.world.gameData.rubyRegion, overlay.posX - overlay.maxTime / 2.0F, overlay.posY - overlay.time / 2.0F, overlay.maxTime, overlay.time);
         }
      }

      for (Arrow arrow : this.game.activeTraps) {
         SpriteBatch arrowBatch = this.game.batch;
         if (!arrow.game.isNewGame) {
            // Arrows add their glow only when isNewGame is clear, fading in over their first 0.25
            // s of elapsed time.
            arrowBatch.setColor(1.0F, 1.0F, 1.0F, arrow.elapsed < 0.25F ? arrow.elapsed * 4.0F : 1.0F);
            arrowBatch.draw(arrow.game.gameData.rubyRegion, arrow.x + arrow.width / 2.0F - 150.0F, arrow.y + arrow.height / 2.0F - 150.0F, 300.0F, 300.0F);
         }
      }

      this.game.batch.end();
      // Ending the framebuffer restores the default render target. viewport.apply(false) then
      // resets the GL viewport to the game viewport without recentring the camera.
      this.game.frameBuffer.end();
      this.game.viewportHolder.viewport.apply(false);
      FrameProfiler.stop("create lightmap");
      FrameProfiler.start("render");
      // Main pass: the screen itself is now cleared to black.
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      Gdx.gl.glClear(16384);
      FrameProfiler.start("prepare scissors / batch");
      float shakeX = 0.0F;
      float shakeY = 0.0F;
      // Screen shake: while this.delta is positive and the game is not PAUSED, a random ±8 offset
      // is picked on each axis every frame, and the remaining time shrinks by the frame delta.
      // Pausing drops the rest of the shake.
      if (this.delta > 0.0F) {
         if (this.game.screenLayers.phase != GameSystems.Phase.PAUSED) {
            this.delta -= delta;
            shakeX = MathUtils.randomBoolean() ? 8.0F : -8.0F;
            shakeY = MathUtils.randomBoolean() ? 8.0F : -8.0F;
         } else {
            this.delta = 0.0F;
         }
      }

      // calculateScissors projects clipArea, the whole world, to screen pixels. The shake offset
      // is then scaled to screen size, so 8 world units on a 960-pixel-wide viewport move the box
      // 4 pixels. The same offsets go to the shader's u_distort.
      ScissorStack.calculateScissors(this.game.viewportHolder.camera, this.game.viewportHolder.viewport.getScreenX(), this.game.viewportHolder.viewport.getScreenY(), this.game.viewportHolder.viewport.getScreenWidth(), this.game.viewportHolder.viewport.getScreenHeight(), this.game.batch.getTransformMatrix(), this.clipArea, this.scissorArea);
      Rectangle scissors = this.scissorArea;
      scissors.x += (float)this.game.viewportHolder.viewport.getScreenWidth() / 1920.0F * shakeX;
      scissors = this.scissorArea;
      scissors.y += (float)this.game.viewportHolder.viewport.getScreenHeight() / 1080.0F * shakeY;
      // Every world draw until popScissors is clipped to this shifted box.
      ScissorStack.pushScissors(this.scissorArea);
      FrameProfiler.stop("prepare scissors / batch");
      FrameProfiler.start("render game world bg");
      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      // The earthquake shader stays on the batch for every draw that follows. The scene uses
      // ordinary alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA).
      this.game.batch.setShader(this.game.earthquakeShader);
      this.game.batch.setBlendFunction(770, 771);
      this.game.batch.begin();
      this.game.earthquakeShader.setUniformf("u_distort", shakeX, shakeY, 0.0F, 0.0F);
      TowerSprites towerSprites = this.game.backgroundRenderer;
      SpriteBatch backgroundBatch = this.game.batch;
      // Blending is off for the full-screen background, which overwrites the cleared screen
      // regardless of alpha. It is switched back on for the tower sprites layered on top.
      backgroundBatch.disableBlending();
      backgroundBatch.draw(towerSprites.idleRegion, 0.0F, 0.0F, 1920.0F, 1080.0F);
      backgroundBatch.enableBlending();
      // With liveSave.isE() set, the extra tower is drawn back to front: base, shot, a repair icon
      // bobbing by damageValue when slot 5 is filled, then buildRegion over it. The spell turret
      // and the castle towers use the same shot, icon, build layering.
      if (towerSprites.game.gameData.liveSave.isE()) {
         backgroundBatch.draw(towerSprites.hitRegion, 4.0F, 704.0F, 255.0F, 360.0F);
         backgroundBatch.draw(towerSprites.shotRegion, 88.0F, 893.0F, 100.0F, 139.0F);
         if (towerSprites.game.sceneUpdater.slots[5] != null) {
            backgroundBatch.draw(towerSprites.repairRegion, 132.0F - towerSprites.labelWidth / 2.0F, 983.0F - towerSprites.labelHeight / 2.0F + towerSprites.damageValue, towerSprites.labelWidth, towerSprites.labelHeight);
         }

         backgroundBatch.draw(towerSprites.buildRegion, 88.0F, 893.0F, 100.0F, 139.0F);
      }

      if (towerSprites.game.uiBuilder.spellTurret.active && towerSprites.game.uiBuilder.spellTurret.item.category != 0) {
         backgroundBatch.draw(towerSprites.shotRegion, 260.0F, 850.0F, 100.0F, 139.0F);
         backgroundBatch.draw(towerSprites.repairRegion, 304.0F - towerSprites.barWidth / 2.0F, 940.0F - towerSprites.barHeight / 2.0F + towerSprites.speedValue, towerSprites.barWidth, towerSprites.barHeight);
         backgroundBatch.draw(towerSprites.buildRegion, 255.0F, 850.0F, 100.0F, 139.0F);
      }

      if (towerSprites.game.battleState.hasCatapult) {
         // The catapult frame is picked from gameData.animation by reloadTimer, which updateGame
         // resets after two animation lengths.
         backgroundBatch.draw(towerSprites.game.gameData.animation.getKeyFrame(towerSprites.reloadTimer), 264.0F, 700.0F, 60.0F, 180.0F);
      }

      FrameProfiler.stop("render game world bg");
      FrameProfiler.start("render trapfield");
      PlacementFinder trapField = this.game.trapField;
      SpriteBatch trapFieldBatch = this.game.batch;
      // While trapField.valid is set, the trap field icon is drawn 5 units larger than playArea on
      // each side.
      if (trapField.valid) {
         trapFieldBatch.draw(trapField.icon, trapField.playArea.x - 5.0F, trapField.playArea.y - 5.0F, trapField.playArea.width + 10.0F, trapField.playArea.height + 10.0F);
      }

      FrameProfiler.stop("render trapfield");
      FrameProfiler.start("render turrets");
      TurretController turretController = this.game.uiBuilder;
      SpriteBatch turretBatch = this.game.batch;
      // Turret platform parts are drawn only while game.resumeFlag is set, and show clears that
      // flag. Modules are drawn for slots 0, 2, 1 in that order, so the slot 1 module lands on
      // top.
      if (turretController.game.resumeFlag) {
         PlatformView platformView = turretController.platformView;
         platformView.platform.draw(turretBatch);
         if (platformView.game.sceneUpdater.hasTopSupport) {
            platformView.topSupport.draw(turretBatch);
         }

         if (platformView.game.sceneUpdater.hasBottomSupport) {
            platformView.bottomSupport.draw(turretBatch);
         }

         if (platformView.game.sceneUpdater.slots[0] != null && platformView.game.sceneUpdater.slots[0].type == GameData.ItemType.MODULE) {
            platformView.firstModule.draw(turretBatch);
         }

         if (platformView.game.sceneUpdater.slots[2] != null && platformView.game.sceneUpdater.slots[2].type == GameData.ItemType.MODULE) {
            platformView.thirdModule.draw(turretBatch);
         }

         if (platformView.game.sceneUpdater.slots[1] != null && platformView.game.sceneUpdater.slots[1].type == GameData.ItemType.MODULE) {
            platformView.secondModule.draw(turretBatch);
         }

         turretController.leftTurret.draw(turretBatch);
         turretController.rightTurret.draw(turretBatch);
         CrossbowTurret crossbow = turretController.crossbow;
         if (crossbow.active && crossbow.item.type != GameData.ItemType.MODULE) {
            crossbow.sprite.draw(turretBatch);
         }

         SpellTurret spellTurret = turretController.spellTurret;
         if (spellTurret.active) {
            float offsetY;
            float iconWidth;
            float iconHeight;
            // Category 0 spell items draw a 68x68 icon at the turret point, rotated by half of
            // (sprite rotation − 90), then the turret sprite. Other categories are drawn with the
            // background towers instead, so nothing of theirs is drawn here.
            if (spellTurret.item.category == 0) {
               offsetY = 0.0F;
               iconWidth = 68.0F;
               iconHeight = 68.0F;
            } else {
               offsetY = 50.0F;
               iconWidth = 160.0F;
               iconHeight = 197.0F;
            }

            if (spellTurret.item.category == 0) {
               turretBatch.draw(spellTurret.autoIcon, spellTurret.turretX - iconWidth / 2.0F, spellTurret.turretY - iconHeight / 2.0F + offsetY, iconWidth / 2.0F, iconHeight / 2.0F, iconWidth, iconHeight, 1.0F, 1.0F, (spellTurret.sprite.getRotation() - 90.0F) / 2.0F);
               spellTurret.sprite.draw(turretBatch);
            }
         }
      }

      FrameProfiler.stop("render turrets");
      FrameProfiler.start("render renderobjects / projectiles / palisades / effects / spells");
      // pendingActors is sorted by its natural order in every frame before drawing, so the draw
      // order keeps following that order as objects move.
      this.game.pendingActors.sort();

      for (Drawable2 renderObject : this.game.pendingActors) {
         renderObject.draw(this.game.batch);
      }

      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

      for (PalisadeTrap palisade : this.game.pendingLabels) {
         SpriteBatch palisadeBatch = this.game.batch;
         // Palisade health bars appear only after a hit (hitFlash above zero) while tutorialActive
         // is set. The inner bar width is health / hitPoints × 80, so 30 of 120 gives 20.
         if (palisade.hitFlash > 0.0F && palisade.game.tutorialActive) {
            palisadeBatch.draw(palisade.game.gameData.selectRegion, 81.0F + (palisade.originX + -5.0F - 44.0F + 45.0F), palisade.stakeHeight + palisade.originY, 88.0F, 14.0F);
            palisadeBatch.draw(palisade.game.gameData.downRegion, 81.0F + (palisade.originX + -5.0F - 40.0F + 45.0F), palisade.originY + palisade.stakeHeight + 4.0F, (float)palisade.health / palisade.spawnData.hitPoints * 80.0F, 6.0F);
         }
      }

      // The dragon's aura is also drawn in the main pass, but only while the dragon is active and
      // walking.
      if (this.game.entityPools.dragon.active && this.game.entityPools.dragon.state == Enemy.State.walk) {
         this.game.entityPools.dragon.drawAura(this.game.batch);
      }

      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      TowerSprites frontSprites = this.game.backgroundRenderer;
      SpriteBatch frontBatch = this.game.batch;
      // Castle front, back to front: the castle base, two tower shots, bobbing repair icons for
      // slots 3 and 4 (offset by fireTimer and rangeValue), then the tower fronts drawn over them.
      frontSprites.game.batch.draw(frontSprites.game.backgroundRenderer.castleRegion, 0.0F, 0.0F, 451.0F, 380.0F);
      frontBatch.draw(frontSprites.shotRegion, -10.0F, 225.0F, 180.0F, 250.0F);
      frontBatch.draw(frontSprites.shotRegion, 251.0F, 264.0F, 143.0F, 199.0F);
      if (frontSprites.game.sceneUpdater.slots[3] != null) {
         frontBatch.draw(frontSprites.repairRegion, 70.0F - frontSprites.iconWidth / 2.0F, 388.0F - frontSprites.iconHeight / 2.0F + frontSprites.fireTimer, frontSprites.iconWidth, frontSprites.iconHeight);
      }

      if (frontSprites.game.sceneUpdater.slots[4] != null) {
         frontBatch.draw(frontSprites.repairRegion, 314.0F - frontSprites.sideWidth / 2.0F, 393.0F - frontSprites.sideHeight / 2.0F + frontSprites.rangeValue, frontSprites.sideWidth, frontSprites.sideHeight);
      }

      frontBatch.draw(frontSprites.buildRegion, -10.0F, 225.0F, 180.0F, 250.0F);
      frontBatch.draw(frontSprites.buildRegion, 251.0F, 264.0F, 143.0F, 199.0F);

      // Arrows, projectiles and spell projectiles draw their packed atlas regions shifted by
      // scaled offsetX/offsetY. This restores the whitespace the packer trimmed and keeps the
      // rotation pivot at the sprite's origin.
      for (Arrow arrow : this.game.activeTraps) {
         this.game.batch.draw(arrow.currentRegion, arrow.x + arrow.currentRegion.offsetX * arrow.scaleX, arrow.y + arrow.currentRegion.offsetY * arrow.scaleY, arrow.width / 2.0F - arrow.currentRegion.offsetX * arrow.scaleX, arrow.height / 2.0F - arrow.currentRegion.offsetY * arrow.scaleY, arrow.currentRegion.packedWidth * arrow.scaleX, arrow.currentRegion.packedHeight * arrow.scaleY, 1.0F, 1.0F, arrow.rotation);
      }

      for(int index = 0; index < this.game.activeProjectiles.size; ++index) {
         Projectile projectile = this.game.activeProjectiles.get(index);
         this.game.batch.draw(projectile.currentFrame, projectile.x + projectile.currentFrame.offsetX * projectile.scaleX, projectile.y + projectile.currentFrame.offsetY * projectile.scaleY, projectile.originX - projectile.currentFrame.offsetX * projectile.scaleX, projectile.originY - projectile.currentFrame.offsetY * projectile.scaleY, projectile.currentFrame.packedWidth * projectile.scaleX, projectile.currentFrame.packedHeight * projectile.scaleY, 1.0F, 1.0F, projectile.rotation);
      }

      for(int index = 0; index < this.game.spellProjectiles.size; ++index) {
         SpellProjectile spellProjectile = this.game.spellProjectiles.get(index);
         this.game.batch.draw(spellProjectile.currentFrame, spellProjectile.x + spellProjectile.currentFrame.offsetX * spellProjectile.scaleX, spellProjectile.y + spellProjectile.currentFrame.offsetY * spellProjectile.scaleY, spellProjectile.originX - spellProjectile.currentFrame.offsetX * spellProjectile.scaleX, spellProjectile.originY - spellProjectile.currentFrame.offsetY * spellProjectile.scaleY, spellProjectile.currentFrame.packedWidth * spellProjectile.scaleX, spellProjectile.currentFrame.packedHeight * spellProjectile.scaleY, 1.0F, 1.0F, spellProjectile.rotation);
      }

      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);

      for (AnimatedEffect effect : this.game.spawnQueueB) {
         effect.draw(this.game.batch);
      }

      for (AnimatedEffect effect : this.game.spawnQueueA) {
         effect.draw(this.game.batch);
      }

      // Only fire and ice casters draw shards here, and a shard with a positive delay has not
      // started yet. Inverted shards are drawn with negative width and height to mirror the frame,
      // with position and origin shifted by the full size to keep the pivot in place.
      for (SpellCaster caster : this.game.spellCasters) {
         SpriteBatch spellBatch = this.game.batch;
         if (caster.spell.type != GameData.ItemType.SPELL_FIRE && caster.spell.type != GameData.ItemType.SPELL_ICE) {
            continue;
         }

         for (SpellProjectile2 shard : caster.projectiles) {
            if (!(shard.delay > 0.0F)) {
               if (shard.inverted) {
                  float originX = shard.width - shard.frame.offsetX * shard.scaleX;
                  float originY = shard.height - shard.frame.offsetY * shard.scaleY;
                  spellBatch.draw(shard.frame, shard.posX + originX, shard.posY + originY, 0.0F - originX, shard.height / 2.0F - originY, -shard.frame.packedWidth * shard.scaleX, -shard.frame.packedHeight * shard.scaleY, 1.0F, 1.0F, shard.angle);
                  continue;
               }

               spellBatch.draw(shard.frame, shard.posX + shard.frame.offsetX * shard.scaleX, shard.posY + shard.frame.offsetY * shard.scaleY, 0.0F - shard.frame.offsetX * shard.scaleX, shard.height / 2.0F - shard.frame.offsetY * shard.scaleY, shard.frame.packedWidth * shard.scaleX, shard.frame.packedHeight * shard.scaleY, 1.0F, 1.0F, shard.angle);
            }
         }
      }

      FrameProfiler.stop("render renderobjects / projectiles / palisades / effects / spells");
      FrameProfiler.start("render fogspider, blending, lightning, light, traps lightning, hp, money");
      // Foreground layers are atlas regions drawn at twice their packed size and offset.
      // frontRegion2 adds the drifting frontOffset; frontRegion2Alt, the same region, is drawn
      // after the lightmap with layerOffset.
      TextureAtlas.AtlasRegion region = this.frontRegion1;
      this.game.batch.draw(region, region.offsetX * 2.0F, this.frontRegion1.offsetY * 2.0F, this.frontRegion1.packedWidth * 2.0F, this.frontRegion1.packedHeight * 2.0F);
      region = this.frontRegion2;
      this.game.batch.draw(region, region.offsetX * 2.0F + this.frontOffsetX, this.frontRegion2.offsetY * 2.0F + this.frontOffsetY, this.frontRegion2.packedWidth * 2.0F, this.frontRegion2.packedHeight * 2.0F);
      // Touch particles age with render's unclamped delta, not in updateGame, so they keep
      // animating while soundOn freezes the battle. A particle that reaches its lifetime is
      // removed and pooled.
      Iterator<Particle> particleIterator = Particle.active.iterator();

      while(particleIterator.hasNext()) {
         Particle particle = particleIterator.next();
         particle.age += delta;
         if (particle.age >= particle.lifetime) {
            particleIterator.remove();
            Particle.pool.free(particle);
            continue;
         }

         // Particles grow with age (scale = age + 0.2) and start fading after 45% of their
         // lifetime. With lifetime 1 and age 0.7, alpha is 0.3 / 0.55 ≈ 0.55.
         float scale = particle.age + 0.2F;
         float alpha = particle.age > particle.lifetime * 0.45F ? (particle.lifetime - particle.age) / (particle.lifetime * 0.55F) : 1.0F;
         Particle.game.batch.setColor(1.0F, 1.0F, 1.0F, alpha);
         Particle.game.batch.draw(particle.touchRegion, particle.x + particle.scaleX * particle.touchRegion.offsetX, particle.y + particle.scaleY * particle.touchRegion.offsetY, particle.width / 2.0F - particle.touchRegion.offsetX * particle.scaleX, particle.height / 2.0F - particle.touchRegion.offsetY * particle.scaleY, particle.touchRegion.packedWidth * particle.scaleX, particle.touchRegion.packedHeight * particle.scaleY, scale, scale, 0.0F);
      }

      FrameProfiler.start("draw lightmap");
      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      // multiply the scene by the lightmap
      this.game.batch.setBlendFunction(774, 0);
      // The buffer texture is drawn from y 1080 with height -1080, which flips it vertically,
      // because framebuffer color textures are stored bottom-up compared with batch drawing.
      Texture colorBufferTexture = this.game.frameBuffer.getColorBufferTexture();
      this.game.batch.draw(colorBufferTexture, 0.0F, 1080.0F, 1920.0F, -1080.0F);
      FrameProfiler.stop("draw lightmap");
      // After the lightmap, blending is additive again for the drifting second copy and the
      // lightning bolts, then back to normal alpha for frontRegion3 and the popups.
      this.game.batch.setBlendFunction(770, 1);
      region = this.frontRegion2Alt;
      this.game.batch.draw(region, region.offsetX * 2.0F + this.layerOffsetX, this.frontRegion2Alt.offsetY * 2.0F + this.layerOffsetY, this.frontRegion2Alt.packedWidth * 2.0F, this.frontRegion2Alt.packedHeight * 2.0F);

      // bolt.draw returns true once a bolt has finished; the bolt is then cleared, removed and
      // pooled during drawing. Bolt lifetime is therefore tied to render calls rather than to
      // updateGame.
      for (ChainLightning chain : this.game.pendingSpawns) {
         SpriteBatch chainBatch = this.game.batch;
         Iterator<LightningBolt> boltIterator = chain.bolts.iterator();

         while(boltIterator.hasNext()) {
            LightningBolt bolt = boltIterator.next();
            if (bolt.draw(chainBatch, chain.color)) {
               bolt.clear();
               boltIterator.remove();
               chain.game.pools.lightningBolts.free(bolt);
            }
         }
      }

      // Traps carry their own bolts, which are drawn and expired the same way.
      for (Actor2 trappable : this.game.pendingEffects) {
         if (trappable instanceof Trap) {
            Trap trap = (Trap)trappable;
            SpriteBatch trapBatch = this.game.batch;
            Iterator<LightningBolt> boltIterator = trap.bolts.iterator();

            while(boltIterator.hasNext()) {
               LightningBolt bolt = boltIterator.next();
               if (bolt.draw(trapBatch, trap.boltColor)) {
                  bolt.clear();
                  boltIterator.remove();
                  trap.world.pools.lightningBolts.free(bolt);
               }
            }
         }
      }

      this.game.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      this.game.batch.setBlendFunction(770, 771);
      region = this.frontRegion3;
      this.game.batch.draw(region, region.offsetX * 2.0F, this.frontRegion3.offsetY * 2.0F, this.frontRegion3.packedWidth * 2.0F, this.frontRegion3.packedHeight * 2.0F);
      FrameProfiler.start("render show hp");
      // Health popups are grouped by key in popupsByKey. The groups are copied into popupGroups
      // and sorted by groupOrder every frame. The font cache text is rebuilt only when the key
      // differs from the previous entry, so entries sharing a key reuse the laid-out text and are
      // only moved and tinted.
      if (this.game.tutorialActive) {
         HealthBarRenderer healthBars = this.game.titleRenderer;
         SpriteBatch healthBatch = this.game.batch;
         healthBars.popupGroups.clear();

         for (Array<HealthBarRenderer.Popup> group : healthBars.popupsByKey.values()) {
            healthBars.popupGroups.add(group);
         }

         healthBars.popupGroups.sort(healthBars.groupOrder);

         for (Array group : healthBars.popupGroups) {
            for(int index = 0; index < group.size; ++index) {
               HealthBarRenderer.Popup entry = (HealthBarRenderer.Popup)group.get(index);
               if (healthBars.lastKey != entry.key) {
                  healthBars.font.getCache().setText(entry.text, 0.0F, 0.0F);
                  healthBars.lastKey = entry.key;
               }

               healthBars.font.getCache().setPosition(entry.posX, entry.posY);
               healthBars.font.getCache().tint(entry.color);
               healthBars.font.getCache().draw(healthBatch);
            }
         }
      }

      FrameProfiler.stop("render show hp");
      DamageTextRenderer damageTexts = this.game.textHelper;
      SpriteBatch textBatch = this.game.batch;
      if (damageTexts.game.tutorialActive) {
         for (DamageTextRenderer.RewardPopup damageText : damageTexts.popups) {
            float progress;
            float scale;
            // Reward popup scale rises from 1 to 1.7 over 0.2 s and returns to 1 by 0.4 s; ages
            // 0.1 and 0.3 both give progress 0.5 and scale 1.35. The text shifts right by (scale −
            // 1) × 21 to clear the enlarged icon.
            if (damageText.age < 0.2F) {
               progress = damageText.age / 0.2F;
               scale = progress * 0.7F + 1.0F;
            } else if (!(damageText.age < 0.4)) {
               scale = 1.0F;
            } else {
               progress = 1.0F - (damageText.age - 0.2F) / 0.2F;
               scale = progress * 0.7F + 1.0F;
            }

            damageTexts.font.setColor(damageText.tint.r, damageText.tint.g, damageText.tint.b, damageText.alpha);
            damageTexts.font.draw(textBatch, damageText.text, damageText.posX + damageText.iconWidth + damageText.bobOffset + 5.0F + 2.0F + (scale - 1.0F) * 21.0F, damageText.textY);
            textBatch.setColor(1.0F, 1.0F, 1.0F, damageText.alpha);
            textBatch.draw(damageText.icon, damageText.posX + damageText.icon.offsetX * damageText.scaleX, damageText.posY + damageText.icon.offsetY * damageText.scaleY, -damageText.icon.offsetX * damageText.scaleX + damageText.iconWidth / 2.0F, -damageText.icon.offsetY * damageText.scaleY + damageText.iconHeight / 2.0F, damageText.icon.packedWidth * damageText.scaleX, damageText.icon.packedHeight * damageText.scaleY, scale, scale, 0.0F);
         }
      }

      // flush sends the pending sprites while the scissor box is still set. Popping first would
      // let them draw unclipped.
      this.game.batch.flush();
      ScissorStack.popScissors();
      this.game.batch.end();
      FrameProfiler.stop("render fogspider, blending, lightning, light, traps lightning, hp, money");
      // game.needsRefresh turns on the debug overlay. It draws filled dots for enemy target points
      // and for projectile, arrow and spell hit points (red), hitbar points (blue), walk points
      // (yellow), attack points (cyan) and right points (white). It adds red outlines for hitboxes
      // and the last splash circle, orange dots at render anchors, trap shapes, spawn slots,
      // caster shards, and castle, grid and menu debug.
      if (this.game.needsRefresh) {
         this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
         this.shapeRenderer.setColor(Color.RED);

         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               this.shapeRenderer.circle(enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY, 5.0F, 5);
            }
         }

         for (Projectile projectile : this.game.activeProjectiles) {
            this.shapeRenderer.circle(projectile.posX, projectile.posY, 5.0F, 5);
         }

         for (Arrow arrow : this.game.activeTraps) {
            this.shapeRenderer.circle(arrow.x + arrow.hitOffsetX, arrow.y + arrow.height / 2.0F, 5.0F, 5);
         }

         for (SpellProjectile spellProjectile : this.game.spellProjectiles) {
            this.shapeRenderer.circle(spellProjectile.hitX, spellProjectile.hitY, 5.0F, 5);
         }

         this.shapeRenderer.setColor(Color.BLUE);

         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               this.shapeRenderer.circle(enemy.originX + enemy.hitbarPointX, enemy.originY + enemy.hitbarPointY, 5.0F, 5);
            }
         }

         this.shapeRenderer.setColor(Color.YELLOW);

         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               this.shapeRenderer.circle(enemy.originX + enemy.unitData.getWalkPointX(), enemy.originY + enemy.unitData.getWalkPointY(), 5.0F, 5);
            }
         }

         this.shapeRenderer.setColor(Color.CYAN);

         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               this.shapeRenderer.circle(enemy.originX + enemy.unitData.getAttackPointX(), enemy.originY + enemy.unitData.getAttackPointY(), 5.0F, 5);
            }
         }

         this.shapeRenderer.setColor(Color.WHITE);

         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               // The white marker sits at a fixed height of 100 above the enemy origin.
               this.shapeRenderer.circle(enemy.originX + enemy.unitData.getRightPointX(), enemy.originY + 100.0F, 5.0F, 5);
            }
         }

         this.shapeRenderer.end();
         this.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
         this.shapeRenderer.setColor(Color.RED);

         // Hitboxes are outlined at origin plus box offset, the same placement the collision tests
         // use.
         for (Enemy enemy : this.game.activeEntities) {
            if (enemy.state != Enemy.State.dead) {
               for (Rectangle box : enemy.hitboxes) {
                  this.shapeRenderer.rect(box.x + enemy.originX, box.y + enemy.originY, box.getWidth(), box.getHeight());
               }
            }
         }

         this.shapeRenderer.circle(this.touchCircle.x, this.touchCircle.y, this.touchCircle.radius);
         this.shapeRenderer.end();
         this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
         this.shapeRenderer.setColor(Color.ORANGE);

         for (Drawable2 renderObject : this.game.pendingActors) {
            // Orange dots mark each render object at originY + depthOffset.
            this.shapeRenderer.circle(renderObject.originX, renderObject.originY + renderObject.depthOffset, 5.0F);
         }

         this.shapeRenderer.end();
         this.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

         for (Actor2 trappable : this.game.pendingEffects) {
            trappable.drawDebug(this.shapeRenderer);
         }

         this.shapeRenderer.end();
         this.shapeRenderer.setColor(Color.WHITE);
         WaveSpawner spawnPlan = this.game.levelManager;
         ShapeRenderer planRenderer = this.shapeRenderer;
         planRenderer.begin(ShapeRenderer.ShapeType.Filled);

         for (WaveSpawner.SpawnSlot entry : spawnPlan.primarySlots) {
            // Spawn slots are plotted with posY plus 500 (primary) or 520 (secondary) as x, and
            // posX as y.
            planRenderer.circle(entry.posY + 500.0F, entry.posX, 5.0F);
         }

         planRenderer.setColor(Color.BLUE);

         for (WaveSpawner.SpawnSlot entry : spawnPlan.secondarySlots) {
            planRenderer.circle(entry.posY + 520.0F, entry.posX, 5.0F);
         }

         planRenderer.end();

         for (SpellCaster caster : this.game.spellCasters) {
            ShapeRenderer casterRenderer = this.shapeRenderer;
            casterRenderer.begin(ShapeRenderer.ShapeType.Line);

            for (SpellProjectile2 shard : caster.projectiles) {
               // Each shard shows its source's splash radius around its start point and a dot at
               // its current position.
               casterRenderer.circle(shard.startX, shard.startY, shard.source.splashRadius);
               casterRenderer.circle(shard.posX, shard.posY, 5.0F);
            }

            casterRenderer.end();
         }

         this.game.castleWall.debugRender(this.shapeRenderer);
         this.game.spatialGrid.debugDraw(this.shapeRenderer);
         this.game.menuHandler.draw(this.shapeRenderer);
      }

      FrameProfiler.start("render trapcircle, castle debug");
      // 3042 is GL_BLEND. Blending is enabled by hand for the translucent range circles, because
      // ShapeRenderer does not switch it on itself, and it is disabled again before the stage
      // draws.
      Gdx.gl20.glEnable(3042);
      Gdx.gl20.glBlendFunc(770, 771);
      // While a touch drags on the battle HUD, a 175-unit range circle follows that pointer. A
      // dragged trap or a selected trap draws its own range.
      if (this.game.screenLayers.battleHud.touchActive) {
         drawRangeCircle(this.shapeRenderer, this.game.touchStatesAlt.get(this.game.screenLayers.battleHud.activePointer).position.x, this.game.touchStatesAlt.get(this.game.screenLayers.battleHud.activePointer).position.y, 175.0F);
      }

      if (this.game.screenLayers.battleHud.dragTrap != null) {
         this.game.screenLayers.battleHud.dragTrap.drawRange(this.shapeRenderer);
      }

      if (this.game.screenLayers.trapPanel.selectedTrap != null) {
         this.game.screenLayers.trapPanel.selectedTrap.drawRange(this.shapeRenderer);
      }

      Gdx.gl20.glDisable(3042);
      FrameProfiler.stop("render trapcircle, castle debug");
      FrameProfiler.start("render UI");
      // The UI stage draws last, after the scissor box is popped, so it is neither clipped nor
      // shifted by the shake.
      this.game.stage.draw();
      FrameProfiler.stop("render UI");
      FrameProfiler.stop("render");
      FrameProfiler.stop("all");
      if (FrameProfiler.report()) {
         PrintStream out = System.out;
         new StringBuilder("enemies in game: ").append(this.game.activeEntities.size);
         PrintStream out1 = System.out;
         PrintStream out2 = System.out;
         PrintStream out3 = System.out;
         new StringBuilder("collision comparisons: ").append(this.collisionComparisons);
         PrintStream out4 = System.out;
         new StringBuilder("max sprites in batch: ").append(this.game.batch.maxSpritesInBatch);
         PrintStream out5 = System.out;
         new StringBuilder("fps: ").append(Gdx.graphics.getFramesPerSecond());
         PrintStream out6 = System.out;
      }
   }

   /**
    * Draws a circle of the given radius as a faint red fill (alpha 0.125) with a half-transparent
    * black outline. It begins and ends the renderer twice, so the caller must not have it begun.
    * The alpha shows only if the caller has enabled blending, as render does.
    */
   public static void drawRangeCircle(ShapeRenderer renderer, float x, float y, float radius) {
      renderer.begin(ShapeRenderer.ShapeType.Filled);
      renderer.setColor(1.0F, 0.5F, 0.5F, 0.125F);
      renderer.circle(x, y, radius);
      renderer.end();
      renderer.begin(ShapeRenderer.ShapeType.Line);
      renderer.setColor(0.0F, 0.0F, 0.0F, 0.5F);
      renderer.circle(x, y, radius);
      renderer.end();
   }

   @Override
   public final void show() {
      // update followed by finishLoading blocks until every queued asset is loaded before the skin
      // regions below are looked up.
      this.game.assets.update();
      this.game.assets.finishLoading();
      this.game.stage.cancelTouchFocus();
      this.game.stage.clear();
      this.game.screenLayers.hud.showHud();
      // Fetches the foreground regions by their atlas names. frontRegion2 and frontRegion2Alt are
      // the same region, drawn twice with different offsets.
      this.frontRegion1 = (TextureAtlas.AtlasRegion) this.game.skin.getRegion("vorne1");
      this.frontRegion2 = (TextureAtlas.AtlasRegion) this.game.skin.getRegion("vorne2");
      this.frontRegion2Alt = (TextureAtlas.AtlasRegion) this.game.skin.getRegion("vorne2");
      this.frontRegion3 = (TextureAtlas.AtlasRegion) this.game.skin.getRegion("vorne3");
      // A new ShapeRenderer is created on each show.
      this.shapeRenderer = new ShapeRenderer();
      // The play input processor is installed as overlayInput, after gameInput and pauseInput in
      // the processor list.
      this.game.inputHandler.overlayInput = new PlayInputProcessor(this.game);
      this.game.inputHandler.setProcessors(this.game.inputHandler.gameInput, this.game.inputHandler.pauseInput, this.game.inputHandler.overlayInput);
      Gdx.app.log("play screen loaded", "");
      this.game.resumeFlag = false;
      // A recovered or reset save has reached the play screen: uploads may go on.
      this.needsRefresh = false;
      // The loadout and battle HUD are rebuilt from the current save before a menu is shown;
      // updateSlot runs for slots 3, 4 and 5.
      this.game.screenLayers.loadout.attachPlatforms();
      this.game.screenLayers.loadout.rebuildItems();
      this.game.screenLayers.loadout.updateVisibility();
      this.game.screenLayers.battleHud.layoutSpellButtons();
      this.game.screenLayers.battleHud.updateSlot(3);
      this.game.screenLayers.battleHud.updateSlot(4);
      this.game.screenLayers.battleHud.updateSlot(5);
      // Between battles the main menu is up. A player without a name is asked for one first, once
      // the preview is over; the name panel brings the menu up once the name is entered.
      if (this.game.gameData.liveSave.getAl().isEmpty() && !this.game.isSkipped) {
         this.game.screenLayers.soundSettings.show();
      } else {
         this.game.screenLayers.loadout.show();
         this.game.screenLayers.mainMenu.show();
      }
      // Intro animation on the tween manager: over one second the background slides off by its own
      // height, the lower background moves to 1080, and the logo tween (type 2) goes to 0. Touch
      // is disabled at 0.75 s and the intro is hidden at 1 s. These advance because updateGame
      // updates messageQueue.
      BackgroundScreen intro = this.game.screenLayers.intro;
      intro.stage.addActor(intro.root);
      Tween.to(intro.background, 0, 1.0F).target(-intro.background.getHeight()).start(intro.game.messageQueue);
      Tween bottomMove = Tween.to(intro.backgroundLow, 0, 1.0F);
      bottomMove.target(1080.0F).start(intro.game.messageQueue);
      Tween.to(intro.logo, 2, 1.0F).target(0.0F).start(intro.game.messageQueue);
      ((Tween)Tween.call(new HideCallback(intro)).delay(1.0F)).start(intro.game.messageQueue);
      ((Tween)Tween.call(new DisableTouchCallback(intro)).delay(0.75F)).start(intro.game.messageQueue);
      // Creates the rectangles render needs for scissoring; clipArea covers the whole world.
      this.scissorArea = new Rectangle();
      this.clipArea = new Rectangle(0.0F, 0.0F, 1920.0F, 1080.0F);
      // Counts this show in liveSave through setBd and stores game.version through setBl. It then
      // posts to the server's /getversionnew endpoint, and a VersionListener handles the reply.
      this.game.gameData.liveSave.setBd(this.game.gameData.liveSave.getBd() + 1);
      this.game.gameData.liveSave.setBl(this.game.version);
      ServerClient client = this.game.serverClient;
      PrintStream out = System.out;
      Net.HttpRequest request = client.requestBuilder.newRequest().method("POST")
         .url(client.baseUrl() + "/getversionnew").header("content-encoding", "gzip")
         .timeout(3000).build();
      VersionListener listener = new VersionListener(client);
      Gdx.net.sendHttpRequest(request, listener);
      ((Tween)Tween.call(new Callback() {
         @Override
         public final void run() {
            // Half a second after show, a user-set pause is resolved with a single save, and
            // isTransitioning is cleared, which re-enables the automatic save in pause().
            if (PlayScreen.this.isPausedByUser) {
               PlayScreen.this.isPausedByUser = false;
               PrintStream out = System.out;
               PlayScreen.this.game.gameData.save();
            }

            PlayScreen.this.isTransitioning = false;
         }
      }).delay(0.5F)).start(this.game.messageQueue);
   }

   /**
    * Rebuilds the spatial grid: every cell is emptied, enemies are sorted by originX, and each
    * living enemy whose origin is not beyond x 1920 is added once to every cell that any of its
    * hitboxes covers.
    */
   private void buildCollisionGrid() {
      SpatialGrid grid = this.game.spatialGrid;

      // Clears cells column by column, using the row count of cells[0] for every column.
      for(int column = 0; column < grid.cells.length; ++column) {
         for(int row = 0; row < grid.cells[0].length; ++row) {
            grid.cells[column][row].clear();
         }
      }

      this.game.activeEntities.sort(this.xSorter);

      for(int index = 0; index < this.game.activeEntities.size; ++index) {
         Enemy enemy = this.game.activeEntities.get(index);
         if (enemy.state != Enemy.State.dead && !(enemy.originX > 1920.0F)) {
            SpatialGrid enemyGrid = this.game.spatialGrid;
            // ids collects the cell numbers (columns × row + column) already given to this enemy,
            // so an enemy whose hitboxes overlap is added to each cell only once.
            enemyGrid.ids.clear();

            for(int boxIndex = 0; boxIndex < enemy.hitboxes.size; ++boxIndex) {
               Rectangle box = enemy.hitboxes.get(boxIndex);
               // tileX..tileY are the first and last column, and cursorX..cursorY the first and
               // last row, that the hitbox spans, by integer division of its world edges. With
               // cellWidth 100, originX 250 and a box at 10 that is 80 wide, it covers columns 2
               // to 3. Casting truncates toward zero, so an edge at -50 falls in column 0; cells
               // outside the grid are skipped.
               enemyGrid.tileX = (int)((enemy.originX + box.x) / enemyGrid.cellWidth);
               enemyGrid.tileY = (int)((enemy.originX + box.x + box.width) / enemyGrid.cellWidth);
               enemyGrid.cursorX = (int)((enemy.originY + box.y) / enemyGrid.cellHeight);
               enemyGrid.cursorY = (int)((enemy.originY + box.y + box.height) / enemyGrid.cellHeight);

               for(int row = enemyGrid.cursorX; row <= enemyGrid.cursorY; ++row) {
                  for(int column = enemyGrid.tileX; column <= enemyGrid.tileY; ++column) {
                     if (column >= 0 && column < enemyGrid.columns && row >= 0 && row < enemyGrid.rows) {
                        int cellId = enemyGrid.columns * row + column;
                        if (enemyGrid.ids.add(cellId)) {
                           enemyGrid.cells[column][row].add(enemy);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Tests one spell projectile's hit point against the enemies in its grid cell and returns the
    * number of hitbox tests made. Each living enemy with a hitbox containing the point is affected
    * once: bosses are stunned and others pushed. The projectile keeps flying unless it meets one
    * of the two stopping unit types, which removes and pools it.
    */
   private int checkSpellCollision(SpellProjectile spellProjectile, Iterator<SpellProjectile> iterator) {
      // A null cell means there is nothing to test, and it counts as zero comparisons.
      Array cell = this.game.spatialGrid.cellAt(spellProjectile.hitX, spellProjectile.hitY);
      if (cell == null) {
         return 0;
      }

      int comparisons = 0;

      for(int index = 0; index < cell.size; ++index) {
         Enemy enemy = (Enemy)cell.get(index);
         if (enemy.state != Enemy.State.dead) {
            boolean consumed = false;

            for(int boxIndex = 0; boxIndex < enemy.hitboxes.size; ++boxIndex) {
               Rectangle box = enemy.hitboxes.get(boxIndex);
               ++comparisons;
               this.hitBox.set(box.x + enemy.originX, box.y + enemy.originY, box.width, box.height);
               if (!this.hitBox.contains(spellProjectile.hitX, spellProjectile.hitY)) {
                  continue;
               }

               if (enemy.unitData.isBoss()) {
                  enemy.stun();
               } else {
                  // these units stop the spell projectile instead of being pushed back
                  if (enemy.unitData.getId() == 55 || enemy.unitData.getAsset_id() == 56) {
                     consumed = true;
                     break;
                  }

                  // Push is damage × pushback × 1.2, and decay is (push / 10 − 0.001) / pushback,
                  // with velocity = push + decay. For damage 10 and pushback 2: push 24, decay
                  // 1.1995, velocity 25.1995. Each value replaces the enemy's current one only if
                  // it is larger, so overlapping pushes do not stack. Invulnerable enemies end
                  // with both at zero.
                  float push = spellProjectile.spell.damage * enemy.unitData.getPushback_amount() * 1.2F;
                  float decay = (push / 10.0F - 0.001F) / enemy.unitData.getPushback_amount();
                  float velocity = push + decay;
                  if (!(velocity > enemy.pushVelocity)) {
                     velocity = enemy.pushVelocity;
                  }

                  enemy.pushVelocity = velocity;
                  if (!(decay > enemy.pushDecay)) {
                     decay = enemy.pushDecay;
                  }

                  enemy.pushDecay = decay;
                  if (enemy.invulnerable) {
                     enemy.pushVelocity = 0.0F;
                     enemy.pushDecay = 0.0F;
                  }
               }
               // After the first containing hitbox, this enemy is done, so several matching boxes
               // still give a single push; the loop then moves on to the other enemies in the
               // cell.
               break;
            }

            if (consumed) {
               iterator.remove();
               this.game.pools.spellProjectilePool.free(spellProjectile);
               return comparisons;
            }
         }
      }

      return comparisons;
   }

   /**
    * Tests one ready projectile's hit point against its grid cell and returns the number of hitbox
    * tests made. The first living, not-yet-hit enemy in cell order whose hitbox contains the point
    * takes receiveAttack. A true result destroys the projectile, which is removed through the
    * iterator and pooled together with its hit set.
    */
   private int checkProjectileCollision(Projectile projectile, Iterator<Projectile> iterator) {
      Array cell = this.game.spatialGrid.cellAt(projectile.posX, projectile.posY);
      if (cell == null) {
         return 0;
      }

      // Cells with fewer than four enemies are re-sorted by originY, so the lowest enemy among
      // them is tested first. Larger cells keep the x order from the grid build.
      if (cell.size < 4) {
         cell.sort(this.ySorter);
      }

      int comparisons = 0;
      boolean hit = false;
      boolean destroyed = false;

      for(int index = 0; index < cell.size; ++index) {
         Enemy enemy = (Enemy)cell.get(index);
         if (enemy.state != Enemy.State.dead) {
            // idSets maps a projectile's hashCode to the hashCodes of the enemies it has already
            // hit, and those enemies are skipped. A missing set means nothing has been hit yet.
            IntSet hitEnemies = this.game.idSets.get(projectile.hashCode());
            if (hitEnemies == null || !hitEnemies.contains(enemy.hashCode())) {
               for(int boxIndex = 0; boxIndex < enemy.hitboxes.size; ++boxIndex) {
                  Rectangle box = enemy.hitboxes.get(boxIndex);
                  ++comparisons;
                  this.hitBox.set(box.x + enemy.originX, box.y + enemy.originY, box.width, box.height);
                  if (!this.hitBox.contains(projectile.posX, projectile.posY)) {
                     continue;
                  }

                  destroyed = enemy.receiveAttack(projectile);
                  // Unless altDamage is set, splash reaches every other living enemy near the
                  // point whose hitbox overlaps the splash circle, once each. The enemy hit
                  // directly is excluded, so it does not also take the splash.
                  if (projectile.data.splashRadius > 0.0F && !projectile.altDamage) {
                     Array<Enemy> nearby = this.game.spatialGrid.queryNear(projectile.posX, projectile.posY, projectile.data.splashRadius);
                     this.touchCircle.set(projectile.posX, projectile.posY, projectile.data.splashRadius);

                     for (Enemy other : nearby) {
                        if (other.state != Enemy.State.dead && other != enemy) {
                           for (Rectangle otherBox : other.hitboxes) {
                              this.hitBox.set(other.originX + otherBox.x, other.originY + otherBox.y, otherBox.width, otherBox.height);
                              if (Intersector.overlaps(this.touchCircle, this.hitBox)) {
                                 other.receiveSplash(projectile);
                                 break;
                              }
                           }
                        }
                     }
                  }

                  hit = true;
                  break;
               }

               // A destroyed projectile empties and pools its hit set before the projectile itself
               // is pooled. The reused object keeps its hashCode, so a leftover set would make its
               // next shot skip old targets.
               if (destroyed) {
                  IntSet removedSet = this.game.idSets.remove(projectile.hashCode());
                  if (removedSet != null) {
                     removedSet.clear();
                     this.game.pools.intSetPool.free(removedSet);
                  }

                  iterator.remove();
                  this.game.pools.projectilePool.free(projectile);
                  return comparisons;
               }

               // A surviving hit also ends the test, so a projectile directly damages at most one
               // enemy per step.
               if (hit) {
                  return comparisons;
               }
            }
         }
      }

      return comparisons;
   }

   /**
    * Returns the living enemy whose target point is nearest the aim point within 250 units, or
    * null if none is. The aim point is viewCenterOrigin when the HUD needs a target and a pointer
    * is down this step; otherwise it is the HUD's active pointer in touchStatesAlt. Enemies at 120
    * and 80 give the one at 80, and one at 260 is ignored even if the grid query returned it.
    */
   private Enemy findNearestEnemy() {
      float x;
      float y;
      if (this.game.screenLayers.battleHud.needsTarget && this.game.initialized) {
         x = this.game.viewCenterOrigin.x;
         y = this.game.viewCenterOrigin.y;
      } else {
         x = this.game.touchStatesAlt.get(this.game.screenLayers.battleHud.activePointer).position.x;
         y = this.game.touchStatesAlt.get(this.game.screenLayers.battleHud.activePointer).position.y;
      }

      Array<Enemy> nearby = this.game.spatialGrid.queryNear(x, y, 250.0F);
      float bestDistance = Float.MAX_VALUE;
      Enemy nearest = null;

      for (Enemy enemy : nearby) {
         if (enemy.state != Enemy.State.dead) {
            float enemyX = enemy.originX + enemy.targetPointX;
            float enemyY = enemy.originY + enemy.targetPointY;
            float distance = (float)Math.sqrt(Math.pow(enemyX - x, 2.0D) + Math.pow(enemyY - y, 2.0D));
            if (distance < 250.0F && distance < bestDistance) {
               nearest = enemy;
               bestDistance = distance;
            }
         }
      }

      return nearest;
   }

   @Override
   public final void resize(int width, int height) {
      PrintStream out = System.out;
      // Passes the new window size to the viewport, whose screen area render reads when computing
      // the scissor box.
      this.game.viewportHolder.viewport.update(width, height);
   }

   @Override
   public final void hide() {
      PrintStream out = System.out;
      this.dispose();
   }

   @Override
   public final void pause() {
      PrintStream out = System.out;
      // pause first lets the music player auto-pause, then saves unless the user has already
      // paused, a transition is running, soundOn is set or the ranking panel is shown.
      if (this.game.musicPlayer != null) {
         this.game.musicPlayer.autoPause();
      }

      if (!this.isPausedByUser && !this.isTransitioning && !this.game.soundOn && !this.game.screenLayers.rankingPanel.shown) {
         this.game.gameData.save();
      }
   }

   @Override
   public final void resume() {
      PrintStream out = System.out;
      // resume blocks on finishLoading for any queued assets, then lets the music player
      // auto-resume.
      this.game.assets.finishLoading();
      if (this.game.musicPlayer != null) {
         this.game.musicPlayer.autoResume();
      }
   }

   @Override
   public final void dispose() {
      PrintStream out = System.out;
   }

   /**
    * Orders enemies by ascending originY, with equal values comparing as 0. It is used only on
    * small grid cells in checkProjectileCollision.
    */
   final class YComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
         Enemy firstEnemy = (Enemy)first;
         Enemy secondEnemy = (Enemy)second;
         if (firstEnemy.originY < secondEnemy.originY) {
            return -1;
         } else if (firstEnemy.originY > secondEnemy.originY) {
            return 1;
         } else {
            return 0;
         }
      }
   }

   /**
    * Orders enemies by ascending originX, with equal values comparing as 0, for the sort that runs
    * before the grid is filled.
    */
   final class XComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
         Enemy firstEnemy = (Enemy)first;
         Enemy secondEnemy = (Enemy)second;
         if (firstEnemy.originX < secondEnemy.originX) {
            return -1;
         } else if (firstEnemy.originX > secondEnemy.originX) {
            return 1;
         } else {
            return 0;
         }
      }
   }
}
