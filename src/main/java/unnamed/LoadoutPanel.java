/*
 * Runs the loadout screen's slot frames, item icons and platform images, animating them between
 * where they sit on the field and a grid of slot rectangles. build2 creates every actor and array
 * and must run before any other method. rebuildItems copies the equipped items from
 * game.sceneUpdater into the image arrays. show then snaps icons to their field spots and tweens
 * frames and icons into the grid. hide tweens everything back and queues dismissCallback to take
 * the groups off the stage. All tweens run on the shared game.messageQueue manager.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import unnamed.GameMode.GameModeValue;
import com.renneno.grimdefender.base.GameData;

/**
 * The five groups are added to the stage in a fixed order in show. Later groups draw above earlier
 * ones, so frames sit at the bottom, then platforms, then module icons, then the weapon icon, then
 * the overlay. Every group is built with transform off, so children are drawn without the group's
 * own transform applied.
 */
public final class LoadoutPanel extends Panel {

   // tween kinds passed to Tween.to: 2 alpha, 4 rotation, 5 position, 6 size, 7 origin

   private Group slotGroup;

   /**
    * moduleGroup holds the icon of every main slot except index 1, plus every spare-slot icon.
    * weaponGroup holds only the index 1 icon, which draws above the others. rebuildItems makes
    * this split.
    */
   private Group moduleGroup;
   private Group platformGroup;
   private Group weaponGroup;
   private Group overlayGroup;

   /**
    * itemImages has seven entries indexed like sceneUpdater.slots and slotRects. An entry is null
    * exactly when rebuildItems found that slot empty. placeItems, layoutAll and hide read
    * slots[i].type or category only after a non-null check, so they depend on rebuildItems having
    * run since the last change to slots. Each entry is the equipped item's own image actor,
    * assigned by reference.
    */
   private Image[] itemImages;
   /**
    * platformImages holds four entries. Index 1 is the main platform, which stays in
    * platformGroup. Indexes 0 and 2 mirror platformView.topSupport and bottomSupport, and index 3
    * mirrors the spell turret. Those three enter the group only through rebuildItems or
    * attachPlatforms.
    */
   private Image[] platformImages;
   /**
    * extraItemImages has two entries, one per spareSlots entry, and is null where that spare slot
    * is empty. The icons are sized to the rectangles returned by sceneUpdater.getSlot(i).
    */
   private Image[] extraItemImages;
   /**
    * slotImages holds seven clickable frames, one per slotRects index. Their rest size is
    * leftLaneX square. show and hide animate them from and to half that size at their field
    * anchors.
    */
   private Image[] slotImages;
   /**
    * extraSlotImages holds two frames for the spare slots. build2 leaves them unpositioned, so
    * rebuildItems or placeSlots has to place them inside sceneUpdater.getSlot(i).
    */
   private Image[] extraSlotImages;

   /**
    * This runs at the end of hide, from a delay that is queued after all the exit tweens. It takes
    * every group off the stage in one step, so nothing is removed while it is still animating, and
    * only then sets game.resumeFlag.
    */
   private Callback dismissCallback = new Callback() {
      @Override
      public final void run() {
         slotGroup.remove();
         platformGroup.remove();
         moduleGroup.remove();
         weaponGroup.remove();
         overlayGroup.remove();
         game.resumeFlag = true;
      }
   };

   /**
    * Only hands game to Panel. No group, array or image exists until build2 runs, so calling show,
    * hide or rebuildItems before that would dereference null fields.
    */
   public LoadoutPanel(MainGame game) {
      super(game);
   }

   /**
    * Sets each frame's starting state synchronously through placeSlots and layoutAll before the
    * first frame is drawn after the groups join the stage, so frames begin invisible at their
    * field anchors instead of flashing in the grid. Touch is enabled at the end, which means
    * frames can be clicked while their entry tweens are still running.
    */
   public final void show() {
      placeSlots();

      layoutAll();

      this.game.screenLayers.mainMenu.animateSettingsTip();

      // The order of these addActor calls is the draw order described on the class, because a
      // stage draws its root actors in the order they were added.
      this.stage.addActor(this.slotGroup);
      this.stage.addActor(this.platformGroup);
      this.stage.addActor(this.moduleGroup);
      this.stage.addActor(this.weaponGroup);
      this.stage.addActor(this.overlayGroup);
      
      // hide disables touch on every frame. These loops restore it so the ClickListeners attached
      // in build2 can fire again.
      for (int i = 0; i < this.slotImages.length; i++) {
         this.slotImages[i].setTouchable(Touchable.enabled);
      }

      for (int i = 0; i < this.extraSlotImages.length; i++) {
         this.extraSlotImages[i].setTouchable(Touchable.enabled);
      }
   }

   /**
    * Reverses show. Each frame fades to zero and shrinks to half size over dropChance, and moves
    * back to its field anchor over spawnChance. Each icon and platform image flies back onto the
    * live sprite it stands for. All moves use spawnChance, and dismissCallback is queued with that
    * same delay, so the groups leave the stage once the moves have finished.
    */
   @Override
   public final void hide() {
      Tween tween;

      // Refreshes platformView.angle before the frame tweens for slots 0 to 2 read it as their
      // rotation target.
      this.game.uiBuilder.platformView.computeAim();

      for (int i = 0; i < this.slotImages.length; i++) {
         tween = Tween.to(this.slotImages[i], 2, this.game.dropChance).target(0f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         // Shrinks to half of leftLaneX, the size placeSlots starts from. Each position target
         // below subtracts leftLaneX / 4, which is half that shrunken size. With leftLaneX = 100
         // the frame ends at 50 x 50 with its corner at anchor minus 25, so its center lands
         // exactly on the anchor.
         tween = Tween.to(this.slotImages[i], 6, this.game.dropChance).target(this.game.leftLaneX / 2, this.game.leftLaneX / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         
         // Picks each frame's field anchor. Index 0 is the left turret spawn point, 1 is the
         // platform center and 2 is the right turret spawn point, and only these three also rotate
         // to the platform angle. Indexes 3 to 5 use fixed points from sceneUpdater, and 6 depends
         // on what slot 6 holds. A frame without a rotation tween keeps the rotation it already
         // has, which is 0 after placeSlots.
         if (i == 1) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.center.x - this.game.leftLaneX / 4, this.game.sceneUpdater.center.y - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.slotImages[i], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 0) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.uiBuilder.leftTurret.spawnX - this.game.leftLaneX / 4, this.game.uiBuilder.leftTurret.spawnY - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.slotImages[i], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 2) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.uiBuilder.rightTurret.spawnX - this.game.leftLaneX / 4, this.game.uiBuilder.rightTurret.spawnY - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.slotImages[i], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 3) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot3Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot3Point.b - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 4) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot4Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot4Point.b - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 5) {
            tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot5Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot5Point.b - this.game.leftLaneX / 4);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else if (i == 6) {
            // Slot 6 goes to spawnPoint only when it holds an item of category 0. When it is empty
            // or holds another category it goes to lockedPoint. The null test comes first and
            // short-circuits, so an empty slot never reaches the category read.
            if (this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
               tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.spawnPoint.x - this.game.leftLaneX / 4, this.game.sceneUpdater.spawnPoint.y - this.game.leftLaneX / 4);
               tween.ease(Sine.INOUT);
               tween.start(this.game.messageQueue);
            } else {
               tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.lockedPoint.a - this.game.leftLaneX / 4, this.game.sceneUpdater.lockedPoint.b - this.game.leftLaneX / 4);
               tween.ease(Sine.INOUT);
               tween.start(this.game.messageQueue);
            }
         }
      }

      // Spare frames get the same fade and shrink as main frames but no rotation tween. Each one
      // centers on sceneUpdater.getExtraPoint(i) using the same leftLaneX / 4 offset.
      for (int i = 0; i < this.extraSlotImages.length; i++) {
         tween = Tween.to(this.extraSlotImages[i], 2, this.game.dropChance).target(0f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.extraSlotImages[i], 6, this.game.dropChance).target(this.game.leftLaneX / 2, this.game.leftLaneX / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.extraSlotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.getExtraPoint(i).a - this.game.leftLaneX / 4, this.game.sceneUpdater.getExtraPoint(i).b - this.game.leftLaneX / 4);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      // Spare icons shrink to 0 x 0 and move to the extra point itself without any offset. Because
      // their size reaches zero, the corner and the point coincide at the end.
      for (int i = 0; i < this.extraItemImages.length; i++) {
         if (this.extraItemImages[i] != null) {
            tween = Tween.to(this.extraItemImages[i], 6, this.game.spawnChance).target(0f, 0f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.extraItemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.getExtraPoint(i).a, this.game.sceneUpdater.getExtraPoint(i).b);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }
      }

      // Brings the live platform, supports and turrets to their current aim before the icon tweens
      // below are created. Those tweens take getX, getRotation and getOrigin from these sprites as
      // their targets, so the sprites must be updated first or the icons would land on stale
      // geometry.
      this.game.uiBuilder.platformView.computeAim();
      
      this.game.uiBuilder.platformView.platform.setRotation(this.game.uiBuilder.platformView.angle);
      
      // Supports are rotated only when sceneUpdater says they are present, so an absent support
      // sprite is never touched.
      if (this.game.sceneUpdater.hasBottomSupport == true) {
         this.game.uiBuilder.platformView.bottomSupport.setRotation(this.game.uiBuilder.platformView.angle);
      }

      if (this.game.sceneUpdater.hasTopSupport == true) {
         this.game.uiBuilder.platformView.topSupport.setRotation(this.game.uiBuilder.platformView.angle);
      }

      // Each turret's target angle must be computed before the rotations below read targetAngle.
      this.game.uiBuilder.leftTurret.updateTargetAngle();
      this.game.uiBuilder.rightTurret.updateTargetAngle();
      this.game.uiBuilder.leftTurret.updatePosition();
      this.game.uiBuilder.crossbow.updateTargetAngle();
      this.game.uiBuilder.rightTurret.updatePosition();

      // Sprite rotation is the target angle minus 90. For example, a targetAngle of 120 gives a
      // rotation of 30.
      this.game.uiBuilder.leftTurret.sprite.setRotation(this.game.uiBuilder.leftTurret.targetAngle - 90f);
      this.game.uiBuilder.crossbow.sprite.setRotation(this.game.uiBuilder.crossbow.targetAngle - 90f);
      this.game.uiBuilder.rightTurret.sprite.setRotation(this.game.uiBuilder.rightTurret.targetAngle - 90f);

      // A non-module icon in slot 0 copies the left turret sprite's position, its size0 square,
      // rotation and origin, so it lands exactly over that sprite. A module icon becomes a 68 x 68
      // box centered horizontally above the platform, with its bottom edge 10 units above the
      // platform's top edge.
      if (this.itemImages[0] != null) {
         if (this.game.sceneUpdater.slots[0].type != GameData.ItemType.MODULE) {
            tween = Tween.to(this.itemImages[0], 5, this.game.spawnChance).target(this.game.uiBuilder.leftTurret.sprite.getX(), this.game.uiBuilder.leftTurret.sprite.getY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 6, this.game.spawnChance).target(this.game.sceneUpdater.size0, this.game.sceneUpdater.size0);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 4, this.game.spawnChance).target(this.game.uiBuilder.leftTurret.sprite.getRotation());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 7, this.game.spawnChance).target(this.game.uiBuilder.leftTurret.sprite.getOriginX(), this.game.uiBuilder.leftTurret.sprite.getOriginY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else {
            // Worked example with a platform height of 40. The box corner is at center.y + 30 and
            // the origin y on the next tween is -30, so the pivot is the platform center. The box
            // therefore swings with the platform when it rotates to platformView.angle.
            tween = Tween.to(this.itemImages[0], 5, this.game.spawnChance).target(this.game.sceneUpdater.center.x - 34f, this.game.sceneUpdater.center.y + this.game.uiBuilder.platformView.platform.getHeight() / 2 + 10f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 6, this.game.spawnChance).target(68f, 68f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[0], 7, this.game.spawnChance).target(34f, -this.game.uiBuilder.platformView.platform.getHeight() / 2 - 10f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }
      }

      // Slot 1 follows the crossbow sprite with size1. As a module it becomes a moduleSize square
      // centered on the platform center, with its own center as the origin, so it spins in place
      // to the platform angle.
      if (this.itemImages[1] != null) {
         if (this.game.sceneUpdater.slots[1].type != GameData.ItemType.MODULE) {
            tween = Tween.to(this.itemImages[1], 5, this.game.spawnChance).target(this.game.uiBuilder.crossbow.sprite.getX(), this.game.uiBuilder.crossbow.sprite.getY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 6, this.game.spawnChance).target(this.game.sceneUpdater.size1, this.game.sceneUpdater.size1);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 4, this.game.spawnChance).target(this.game.uiBuilder.crossbow.sprite.getRotation());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 7, this.game.spawnChance).target(this.game.uiBuilder.crossbow.sprite.getOriginX(), this.game.uiBuilder.crossbow.sprite.getOriginY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else {
            tween = Tween.to(this.itemImages[1], 5, this.game.spawnChance).target(this.game.sceneUpdater.center.x - PlatformView.moduleSize / 2, this.game.sceneUpdater.center.y - PlatformView.moduleSize / 2);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 6, this.game.spawnChance).target(PlatformView.moduleSize, PlatformView.moduleSize);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[1], 7, this.game.spawnChance).target(PlatformView.moduleSize / 2, PlatformView.moduleSize / 2);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }
      }

      // Slot 2 mirrors slot 0 using the right turret and size0. As a module its box hangs below
      // the platform. With a platform height of 40 the corner y is center.y - 98 and the origin y
      // is +98, so the pivot is again the platform center.
      if (this.itemImages[2] != null) {
         if (this.game.sceneUpdater.slots[2].type != GameData.ItemType.MODULE) {
            tween = Tween.to(this.itemImages[2], 5, this.game.spawnChance).target(this.game.uiBuilder.rightTurret.sprite.getX(), this.game.uiBuilder.rightTurret.sprite.getY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 6, this.game.spawnChance).target(this.game.sceneUpdater.size0, this.game.sceneUpdater.size0);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 4, this.game.spawnChance).target(this.game.uiBuilder.rightTurret.sprite.getRotation());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 7, this.game.spawnChance).target(this.game.uiBuilder.rightTurret.sprite.getOriginX(), this.game.uiBuilder.rightTurret.sprite.getOriginY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else {
            tween = Tween.to(this.itemImages[2], 5, this.game.spawnChance).target(this.game.sceneUpdater.center.x - 34f, this.game.sceneUpdater.center.y - this.game.uiBuilder.platformView.platform.getHeight() / 2 - 68f - 10f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 6, this.game.spawnChance).target(68f, 68f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.angle);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[2], 7, this.game.spawnChance).target(34f, this.game.uiBuilder.platformView.platform.getHeight() / 2 + 68f + 10f);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }
      }

      // Slot 6 is chosen by category instead of ItemType. Category 0 copies the spell turret
      // sprite with size6. Any other category collapses the icon to 0 x 0 at lockedPoint with
      // rotation 0.
      if (this.itemImages[6] != null) {
         if (this.game.sceneUpdater.slots[6].category == 0) {
            tween = Tween.to(this.itemImages[6], 5, this.game.spawnChance).target(this.game.uiBuilder.spellTurret.sprite.getX(), this.game.uiBuilder.spellTurret.sprite.getY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 6, this.game.spawnChance).target(this.game.sceneUpdater.size6, this.game.sceneUpdater.size6);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 4, this.game.spawnChance).target(this.game.uiBuilder.spellTurret.sprite.getRotation());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 7, this.game.spawnChance).target(this.game.uiBuilder.spellTurret.sprite.getOriginX(), this.game.uiBuilder.spellTurret.sprite.getOriginY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         } else {
            tween = Tween.to(this.itemImages[6], 5, this.game.spawnChance).target(this.game.sceneUpdater.lockedPoint.a, this.game.sceneUpdater.lockedPoint.b);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 6, this.game.spawnChance).target(0, 0);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 4, this.game.spawnChance).target(0);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.itemImages[6], 7, this.game.spawnChance).target(this.game.uiBuilder.spellTurret.sprite.getOriginX(), this.game.uiBuilder.spellTurret.sprite.getOriginY());
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }

      }

      // Slots 3 to 5 have no field sprite, so their icons shrink to nothing at their fixed
      // sceneUpdater points.
      if (this.itemImages[3] != null) {
         tween = Tween.to(this.itemImages[3], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot3Point.a, this.game.sceneUpdater.slot3Point.b);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.itemImages[3], 6, this.game.spawnChance).target(0, 0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         Tween.to(this.itemImages[3], 7, this.game.spawnChance).target(0, 0);
      }

      if (this.itemImages[4] != null) {
         tween = Tween.to(this.itemImages[4], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot4Point.a, this.game.sceneUpdater.slot4Point.b);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.itemImages[4], 6, this.game.spawnChance).target(0, 0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         Tween.to(this.itemImages[4], 7, this.game.spawnChance).target(0, 0);
      }

      if (this.itemImages[5] != null) {
         tween = Tween.to(this.itemImages[5], 5, this.game.spawnChance).target(this.game.sceneUpdater.slot5Point.a, this.game.sceneUpdater.slot5Point.b);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.itemImages[5], 6, this.game.spawnChance).target(0, 0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         Tween.to(this.itemImages[5], 7, this.game.spawnChance).target(0, 0);
      }

      // The support images are animated only when the save's isA or isB flag is set, and the main
      // platform image at index 1 is always animated. Each copies its live sprite's position,
      // size, rotation and origin, so it lands exactly over that sprite.
      if (this.game.gameData.liveSave.isA()) {
         tween = Tween.to(this.platformImages[0], 5, this.game.spawnChance).target(this.game.uiBuilder.platformView.topSupport.getX(), this.game.uiBuilder.platformView.topSupport.getY());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 6, this.game.spawnChance).target(this.game.uiBuilder.platformView.topSupport.getWidth(), this.game.uiBuilder.platformView.topSupport.getHeight());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.topSupport.getRotation());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 7, this.game.spawnChance).target(this.game.uiBuilder.platformView.topSupport.getOriginX(), this.game.uiBuilder.platformView.topSupport.getOriginY());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      tween = Tween.to(this.platformImages[1], 5, this.game.spawnChance).target(this.game.uiBuilder.platformView.platform.getX(), this.game.uiBuilder.platformView.platform.getY());
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 6, this.game.spawnChance).target(this.game.uiBuilder.platformView.platform.getWidth(), this.game.uiBuilder.platformView.platform.getHeight());
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.platform.getRotation());
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 7, this.game.spawnChance).target(this.game.uiBuilder.platformView.platform.getOriginX(), this.game.uiBuilder.platformView.platform.getOriginY());
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);

      if (this.game.gameData.liveSave.isB()) {
         tween = Tween.to(this.platformImages[2], 5, this.game.spawnChance).target(this.game.uiBuilder.platformView.bottomSupport.getX(), this.game.uiBuilder.platformView.bottomSupport.getY());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 6, this.game.spawnChance).target(this.game.uiBuilder.platformView.bottomSupport.getWidth(), this.game.uiBuilder.platformView.bottomSupport.getHeight());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 4, this.game.spawnChance).target(this.game.uiBuilder.platformView.bottomSupport.getRotation());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 7, this.game.spawnChance).target(this.game.uiBuilder.platformView.bottomSupport.getOriginX(), this.game.uiBuilder.platformView.bottomSupport.getOriginY());
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }
      
      // The auto image needs the isC flag and a category 0 item in slot 6. It becomes a 68 x 68
      // box centered on turretX and turretY, with its center as the origin. Its rotation target is
      // half of the spell turret rotation plus 90. For example, a sprite rotation of 30 gives 60.
      if (this.game.gameData.liveSave.isC() && this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
         tween = Tween.to(this.platformImages[3], 5, this.game.spawnChance).target(this.game.uiBuilder.spellTurret.turretX - 34f, this.game.uiBuilder.spellTurret.turretY - 34f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 6, this.game.spawnChance).target(68f, 68f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 4, this.game.spawnChance).target((this.game.uiBuilder.spellTurret.sprite.getRotation() + 90f) / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 7, this.game.spawnChance).target(34f, 34f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      final MainMenuScreen menu = this.game.screenLayers.mainMenu;

      // When the main menu's settings group is showing, it fades and scales to half size over
      // dropChance using scene2d actions instead of the tween manager.
      if (menu.settingsShown == true) {
         menu.settingsGroup.addAction(Actions.parallel(Actions.fadeOut(menu.game.dropChance), Actions.scaleTo(0.5f, 0.5f, menu.game.dropChance)));   
      }

      // Queued after every exit tween with a delay of spawnChance, so the groups are removed only
      // once the moves have finished.
      Tween.call(this.dismissCallback).delay(this.game.spawnChance).start(this.game.messageQueue);

      // Touch is cut immediately, so a click during the exit animation cannot open the item dialog
      // or inventory while the panel is leaving.
      for (int i = 0; i < this.slotImages.length; i++) {
         this.slotImages[i].setTouchable(Touchable.disabled);
      }

      for (int i = 0; i < this.extraSlotImages.length; i++) {
         this.extraSlotImages[i].setTouchable(Touchable.disabled);
      }
   }

   /**
    * Sets each frame's entry start state directly: alpha 0, half of leftLaneX, centered on its
    * field anchor. Slots 0 to 2 also take the platform angle. It then tweens every frame to full
    * opacity, full leftLaneX size, the center of slotRects[i] and rotation 0. Every start value is
    * written before the tweens are queued.
    */
   private void placeSlots() {
      Tween tween;

      for (int i = 0; i < this.slotImages.length; i++) {
         this.slotImages[i].setColor(1, 1, 1, 0);
         this.slotImages[i].setSize(this.game.leftLaneX / 2, this.game.leftLaneX / 2);

         if (i == 1) {
            this.slotImages[i].setPosition(this.game.sceneUpdater.center.x - this.game.leftLaneX / 4, this.game.sceneUpdater.center.y - this.game.leftLaneX / 4);
            this.slotImages[i].setRotation(this.game.uiBuilder.platformView.angle);
         } else if (i == 0) {
            this.slotImages[i].setPosition(this.game.uiBuilder.leftTurret.spawnX - this.game.leftLaneX / 4, this.game.uiBuilder.leftTurret.spawnY - this.game.leftLaneX / 4);
            this.slotImages[i].setRotation(this.game.uiBuilder.platformView.angle);
         } else if (i == 2) {
            this.slotImages[i].setPosition(this.game.uiBuilder.rightTurret.spawnX - this.game.leftLaneX / 4, this.game.uiBuilder.rightTurret.spawnY - this.game.leftLaneX / 4);
            this.slotImages[i].setRotation(this.game.uiBuilder.platformView.angle);
         } else if (i == 3) {
            this.slotImages[i].setPosition(this.game.sceneUpdater.slot3Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot3Point.b - this.game.leftLaneX / 4);
         } else if (i == 4) {
            this.slotImages[i].setPosition(this.game.sceneUpdater.slot4Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot4Point.b - this.game.leftLaneX / 4);
         } else if (i == 5) {
            this.slotImages[i].setPosition(this.game.sceneUpdater.slot5Point.a - this.game.leftLaneX / 4, this.game.sceneUpdater.slot5Point.b - this.game.leftLaneX / 4);
         } else if (i == 6) {
            if (this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
               this.slotImages[i].setPosition(this.game.sceneUpdater.spawnPoint.x - this.game.leftLaneX / 4, this.game.sceneUpdater.spawnPoint.y - this.game.leftLaneX / 4);
            } else {
               this.slotImages[i].setPosition(this.game.sceneUpdater.lockedPoint.a - this.game.leftLaneX / 4, this.game.sceneUpdater.lockedPoint.b - this.game.leftLaneX / 4);
            }
         }
      }

      for (int i = 0; i < this.slotImages.length; i++) {
         tween = Tween.to(this.slotImages[i], 2, this.game.dropChance).target(1);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.slotImages[i], 6, this.game.dropChance).target(this.game.leftLaneX, this.game.leftLaneX);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);

         // Centers the full-size frame in its slot rectangle. With slotRects x = 200, width = 120
         // and leftLaneX = 100, the target x is 200 + 60 - 50 = 210.
         tween = Tween.to(this.slotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].x + this.game.sceneUpdater.slotRects[i].width / 2 - this.game.leftLaneX / 2, this.game.sceneUpdater.slotRects[i].y + this.game.sceneUpdater.slotRects[i].height / 2 - this.game.leftLaneX / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.slotImages[i], 4, this.game.spawnChance).target(0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      // Spare frames start the same way, at half size and invisible on their extra point, then
      // grow and move to the center of getSlot(i). They get no rotation tween.
      for (int i = 0; i < this.extraSlotImages.length; i++) {
         this.extraSlotImages[i].setColor(1, 1, 1, 0);
         this.extraSlotImages[i].setSize(this.game.leftLaneX / 2, this.game.leftLaneX / 2);
         this.extraSlotImages[i].setPosition(this.game.sceneUpdater.getExtraPoint(i).a - this.game.leftLaneX / 4, this.game.sceneUpdater.getExtraPoint(i).b - this.game.leftLaneX / 4);
      }

      for (int i = 0; i < this.extraSlotImages.length; i++) {
         tween = Tween.to(this.extraSlotImages[i], 2, this.game.dropChance).target(1);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.extraSlotImages[i], 6, this.game.dropChance).target(this.game.leftLaneX, this.game.leftLaneX);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.extraSlotImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.getSlot(i).x + this.game.sceneUpdater.getSlot(i).width / 2 - this.game.leftLaneX / 2, this.game.sceneUpdater.getSlot(i).y + this.game.sceneUpdater.getSlot(i).height / 2 - this.game.leftLaneX / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }
   }

   /**
    * Snaps every icon and platform image, without tweening, to the field geometry that hide
    * animates them to. show therefore starts from where a hide would have ended. A non-module icon
    * takes its own center as origin rather than the sprite's origin. Module icons and slot 6
    * follow the same branches as hide.
    */
   private void placeItems() {
      if (this.itemImages[0] != null) {
         if (this.game.sceneUpdater.slots[0].type != GameData.ItemType.MODULE) {
            this.itemImages[0].setSize(this.game.sceneUpdater.size0, this.game.sceneUpdater.size0);
            this.itemImages[0].setPosition(this.game.uiBuilder.leftTurret.sprite.getX(), this.game.uiBuilder.leftTurret.sprite.getY());
            this.itemImages[0].setOrigin(this.itemImages[0].getWidth() / 2, this.itemImages[0].getHeight() / 2);
            this.itemImages[0].setRotation(this.game.uiBuilder.leftTurret.sprite.getRotation());
         } else {
            this.itemImages[0].setSize(68f, 68f);
            this.itemImages[0].setPosition(this.game.sceneUpdater.center.x - 34f, this.game.sceneUpdater.center.y + this.game.uiBuilder.platformView.platform.getHeight() / 2 + 10f);
            this.itemImages[0].setOrigin(34f, -this.game.uiBuilder.platformView.platform.getHeight() / 2 - 10f);
            this.itemImages[0].setRotation(this.game.uiBuilder.platformView.angle);
         }
      }

      if (this.itemImages[1] != null) {
         if (this.game.sceneUpdater.slots[1].type != GameData.ItemType.MODULE) {
            this.itemImages[1].setSize(this.game.sceneUpdater.size1, this.game.sceneUpdater.size1);
            this.itemImages[1].setPosition(this.game.uiBuilder.crossbow.sprite.getX(), this.game.uiBuilder.crossbow.sprite.getY());
            this.itemImages[1].setOrigin(this.itemImages[1].getWidth() / 2, this.itemImages[1].getHeight() / 2);
            this.itemImages[1].setRotation(this.game.uiBuilder.crossbow.sprite.getRotation());
         } else {
            this.itemImages[1].setSize(PlatformView.moduleSize, PlatformView.moduleSize);
            this.itemImages[1].setPosition(this.game.sceneUpdater.center.x - PlatformView.moduleSize / 2, this.game.sceneUpdater.center.y - PlatformView.moduleSize / 2);
            this.itemImages[1].setOrigin(PlatformView.moduleSize / 2, PlatformView.moduleSize / 2);
            this.itemImages[1].setRotation(this.game.uiBuilder.platformView.angle);
         }
      }

      if (this.itemImages[2] != null) {
         if (this.game.sceneUpdater.slots[2].type != GameData.ItemType.MODULE) {
            this.itemImages[2].setSize(this.game.sceneUpdater.size0, this.game.sceneUpdater.size0);
            this.itemImages[2].setPosition(this.game.uiBuilder.rightTurret.sprite.getX(), this.game.uiBuilder.rightTurret.sprite.getY());
            this.itemImages[2].setOrigin(this.itemImages[2].getWidth() / 2, this.itemImages[2].getHeight() / 2);
            this.itemImages[2].setRotation(this.game.uiBuilder.rightTurret.sprite.getRotation());
         } else {
            this.itemImages[2].setSize(68f, 68f);
            this.itemImages[2].setPosition(this.game.sceneUpdater.center.x - 34f, this.game.sceneUpdater.center.y - this.game.uiBuilder.platformView.platform.getHeight() / 2 - 68f - 10f);
            this.itemImages[2].setOrigin(34f, this.game.uiBuilder.platformView.platform.getHeight() / 2 + 68f + 10f);
            this.itemImages[2].setRotation(this.game.uiBuilder.platformView.angle);
         }
      }

      if (this.itemImages[6] != null) {
         if (this.game.sceneUpdater.slots[6].category == 0) {
            this.itemImages[6].setSize(this.game.sceneUpdater.size6, this.game.sceneUpdater.size6);
            this.itemImages[6].setPosition(this.game.uiBuilder.spellTurret.sprite.getX(), this.game.uiBuilder.spellTurret.sprite.getY());
            this.itemImages[6].setOrigin(this.itemImages[6].getWidth() / 2, this.itemImages[6].getHeight() / 2);
            this.itemImages[6].setRotation(this.game.uiBuilder.spellTurret.sprite.getRotation());
         } else {
            this.itemImages[6].setSize(0, 0);
            this.itemImages[6].setPosition(this.game.sceneUpdater.lockedPoint.a, this.game.sceneUpdater.lockedPoint.b);
            this.itemImages[6].setOrigin(0, 0);
            this.itemImages[6].setRotation(0);
         }
      }

      if (this.itemImages[3] != null) {
         this.itemImages[3].setSize(0, 0);
         this.itemImages[3].setOrigin(0, 0);
         this.itemImages[3].setPosition(this.game.sceneUpdater.slot3Point.a, this.game.sceneUpdater.slot3Point.b);
      }

      if (this.itemImages[4] != null) {
         this.itemImages[4].setSize(0, 0);
         this.itemImages[4].setOrigin(0, 0);
         this.itemImages[4].setPosition(this.game.sceneUpdater.slot4Point.a, this.game.sceneUpdater.slot4Point.b);
      }

      if (this.itemImages[5] != null) {
         this.itemImages[5].setSize(0, 0);
         this.itemImages[5].setOrigin(0, 0);
         this.itemImages[5].setPosition(this.game.sceneUpdater.slot5Point.a, this.game.sceneUpdater.slot5Point.b);
      }

      if (this.game.gameData.liveSave.isA()) {
         this.platformImages[0].setSize(this.game.uiBuilder.platformView.topSupport.getWidth(), this.game.uiBuilder.platformView.topSupport.getHeight());
         this.platformImages[0].setPosition(this.game.uiBuilder.platformView.topSupport.getX(), this.game.uiBuilder.platformView.topSupport.getY());
         this.platformImages[0].setOrigin(this.game.uiBuilder.platformView.topSupport.getOriginX(), this.game.uiBuilder.platformView.topSupport.getOriginY());
         // Both support images take the platform's rotation rather than their own sprite's.
         this.platformImages[0].setRotation(this.game.uiBuilder.platformView.platform.getRotation());
      }

      this.platformImages[1].setSize(this.game.uiBuilder.platformView.platform.getWidth(), this.game.uiBuilder.platformView.platform.getHeight());
      this.platformImages[1].setPosition(this.game.uiBuilder.platformView.platform.getX(), this.game.uiBuilder.platformView.platform.getY());
      this.platformImages[1].setOrigin(this.game.uiBuilder.platformView.platform.getOriginX(), this.game.uiBuilder.platformView.platform.getOriginY());
      this.platformImages[1].setRotation(this.game.uiBuilder.platformView.platform.getRotation());

      if (this.game.gameData.liveSave.isB()) {
         this.platformImages[2].setSize(this.game.uiBuilder.platformView.bottomSupport.getWidth(), this.game.uiBuilder.platformView.bottomSupport.getHeight());
         this.platformImages[2].setPosition(this.game.uiBuilder.platformView.bottomSupport.getX(), this.game.uiBuilder.platformView.bottomSupport.getY());
         this.platformImages[2].setOrigin(this.game.uiBuilder.platformView.bottomSupport.getOriginX(), this.game.uiBuilder.platformView.bottomSupport.getOriginY());
         this.platformImages[2].setRotation(this.game.uiBuilder.platformView.platform.getRotation());
      }

      if (this.game.gameData.liveSave.isC() && this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
         this.platformImages[3].setSize(68f, 68f);
         this.platformImages[3].setPosition(this.game.uiBuilder.spellTurret.turretX - 34f, this.game.uiBuilder.spellTurret.turretY - 34f);
         this.platformImages[3].setOrigin(34f, 34f);
         this.platformImages[3].setRotation((this.game.uiBuilder.spellTurret.sprite.getRotation() + 90f) / 2);
      }
   }

   /**
    * Calls placeItems first so every icon has its field starting geometry. It then tweens icons
    * and platform images into the slot grid. The platform tweens read each image's current width
    * and height, which placeItems has just set to the live sprite's size.
    */
   private void layoutAll() {
      Tween tween;

      placeItems();

      for (int i = 0; i < this.extraItemImages.length; i++) {
         if (this.extraItemImages[i] != null) {
            this.extraItemImages[i].setSize(0, 0);
            this.extraItemImages[i].setPosition(this.game.sceneUpdater.getExtraPoint(i).a, this.game.sceneUpdater.getExtraPoint(i).b);

            // A spare icon grows from 0 x 0 at its extra point to the getSlot(i) size, while its
            // corner moves so that it ends centered on getExtraCenter(i). For example, a center of
            // (300, 80) with an 80 x 80 slot gives a corner of (260, 40).
            tween = Tween.to(this.extraItemImages[i], 6, this.game.spawnChance).target(this.game.sceneUpdater.getSlot(i).width, this.game.sceneUpdater.getSlot(i).height);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
            tween = Tween.to(this.extraItemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.getExtraCenter(i)[0] - this.game.sceneUpdater.getSlot(i).width / 2, this.game.sceneUpdater.getExtraCenter(i)[1] - this.game.sceneUpdater.getSlot(i).height / 2);
            tween.ease(Sine.INOUT);
            tween.start(this.game.messageQueue);
         }
      }

      // The scale is the slot rectangle width divided by the field sprite size. For example, a
      // slotRects[1] width of 120 and a size1 of 60 give scaleMiddle = 2, so the platform image
      // ends at twice its field size. A zero size gives an infinite or NaN scale, because float
      // division does not throw.
      float scaleMiddle = this.game.sceneUpdater.slotRects[1].getWidth() / this.game.sceneUpdater.size1;
      float scale0 = this.game.sceneUpdater.slotRects[0].getWidth() / this.game.sceneUpdater.size0;

      if (this.game.gameData.liveSave.isA()) {
         // The top support centers in slotRects[0] at scale0 and sits 4 units lower. The bottom
         // support below sits 4 units higher. Every platform image ends with rotation 0 and its
         // scaled center as origin.
         tween = Tween.to(this.platformImages[0], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[0].getX() + this.game.sceneUpdater.slotRects[0].getWidth() / 2 - this.platformImages[0].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[0].getY() + this.game.sceneUpdater.slotRects[0].getHeight() / 2 - this.platformImages[0].getHeight() * scale0 / 2 - 4f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 6, this.game.spawnChance).target(this.platformImages[0].getWidth() * scale0, this.platformImages[0].getHeight() * scale0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 4, this.game.spawnChance).target(0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[0], 7, this.game.spawnChance).target(this.platformImages[0].getWidth() * scale0 / 2, this.platformImages[0].getHeight() * scale0 / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      tween = Tween.to(this.platformImages[1], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[1].getX() + this.game.sceneUpdater.slotRects[1].getWidth() / 2 - this.platformImages[1].getWidth() * scaleMiddle / 2, this.game.sceneUpdater.slotRects[1].getY() + this.game.sceneUpdater.slotRects[1].getHeight() / 2 - this.platformImages[1].getHeight() * scaleMiddle / 2);
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 6, this.game.spawnChance).target(this.platformImages[1].getWidth() * scaleMiddle, this.platformImages[1].getHeight() * scaleMiddle);
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 4, this.game.spawnChance).target(0);
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);
      tween = Tween.to(this.platformImages[1], 7, this.game.spawnChance).target(this.platformImages[1].getWidth() * scaleMiddle / 2, this.platformImages[1].getHeight() * scaleMiddle / 2);
      tween.ease(Sine.INOUT);
      tween.start(this.game.messageQueue);

      if (this.game.gameData.liveSave.isB()) {
         tween = Tween.to(this.platformImages[2], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[2].getX() + this.game.sceneUpdater.slotRects[2].getWidth() / 2 - this.platformImages[2].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[2].getY() + this.game.sceneUpdater.slotRects[2].getHeight() / 2 - this.platformImages[2].getHeight() * scale0 / 2 + 4f);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 6, this.game.spawnChance).target(this.platformImages[2].getWidth() * scale0, this.platformImages[2].getHeight() * scale0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 4, this.game.spawnChance).target(0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[2], 7, this.game.spawnChance).target(this.platformImages[2].getWidth() * scale0 / 2, this.platformImages[2].getHeight() * scale0 / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      // The auto image is centered in slotRects[6] and scaled by the same scale0 ratio taken from
      // slotRects[0] and size0.
      if (this.game.gameData.liveSave.isC() && this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
         tween = Tween.to(this.platformImages[3], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[6].getX() + this.game.sceneUpdater.slotRects[6].getWidth() / 2 - this.platformImages[3].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[6].getY() + this.game.sceneUpdater.slotRects[6].getHeight() / 2 - this.platformImages[3].getHeight() * scale0 / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 6, this.game.spawnChance).target(this.platformImages[3].getWidth() * scale0, this.platformImages[3].getHeight() * scale0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 4, this.game.spawnChance).target(0);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
         tween = Tween.to(this.platformImages[3], 7, this.game.spawnChance).target(this.platformImages[3].getWidth() * scale0 / 2, this.platformImages[3].getHeight() * scale0 / 2);
         tween.ease(Sine.INOUT);
         tween.start(this.game.messageQueue);
      }

      // A non-module icon fills its slot rectangle exactly and pivots about its center. It rests
      // at -90 for category 0 and at 0 otherwise, which matches the rotation rebuildItems gives
      // it.
      for (int i = 0; i < this.itemImages.length; i++) {
         if (this.itemImages[i] != null) {
            if (this.game.sceneUpdater.slots[i].type != GameData.ItemType.MODULE) {
               tween = Tween.to(this.itemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getX(), this.game.sceneUpdater.slotRects[i].getY());
               tween.ease(Sine.INOUT);
               tween.start(this.game.messageQueue);
               tween = Tween.to(this.itemImages[i], 6, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getWidth(), this.game.sceneUpdater.slotRects[i].getHeight());
               tween.ease(Sine.INOUT);
               tween.start(this.game.messageQueue);

               if (this.game.sceneUpdater.slots[i].category == 0) {
                  tween = Tween.to(this.itemImages[i], 4, this.game.spawnChance).target(-90);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
               } else {
                  tween = Tween.to(this.itemImages[i], 4, this.game.spawnChance).target(0);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
               }

               tween = Tween.to(this.itemImages[i], 7, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getWidth() / 2, this.game.sceneUpdater.slotRects[i].getHeight() / 2);
               tween.ease(Sine.INOUT);
               tween.start(this.game.messageQueue);
            } else {
               // A module in slot 0 or 2 becomes a 68 x 68 square centered in the slot rectangle.
               // With a rect at x = 200 and width 120, the corner x is 200 + 60 - 34 = 226. A
               // module in any other slot uses a moduleSize square instead.
               if (i == 0 || i == 2) {
                  if (i == 0) {
                     tween = Tween.to(this.itemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - 34f, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - 34f);
                     tween.ease(Sine.INOUT);
                     tween.start(this.game.messageQueue);
                  } else {
                     tween = Tween.to(this.itemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - 34f, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - 34f);
                     tween.ease(Sine.INOUT);
                     tween.start(this.game.messageQueue);
                  }

                  tween = Tween.to(this.itemImages[i], 6, this.game.spawnChance).target(68f, 68f);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
                  tween = Tween.to(this.itemImages[i], 4, this.game.spawnChance).target(0);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
                  tween = Tween.to(this.itemImages[i], 7, this.game.spawnChance).target(34f, 34f);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
               } else {
                  tween = Tween.to(this.itemImages[i], 5, this.game.spawnChance).target(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - PlatformView.moduleSize / 2, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - PlatformView.moduleSize / 2);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
                  tween = Tween.to(this.itemImages[i], 6, this.game.spawnChance).target(PlatformView.moduleSize, PlatformView.moduleSize);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
                  tween = Tween.to(this.itemImages[i], 4, this.game.spawnChance).target(0);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
                  tween = Tween.to(this.itemImages[i], 7, this.game.spawnChance).target(PlatformView.moduleSize / 2, PlatformView.moduleSize / 2);
                  tween.ease(Sine.INOUT);
                  tween.start(this.game.messageQueue);
               }
            }
         }
      }
   }

   /**
    * Puts the support and auto images straight into their final grid positions and sizes, the
    * values layoutAll's tweens end at, without animating. Each is removed first and re-added only
    * when its save flag allows. Actor.remove on an actor with no parent does nothing, so the
    * removals are harmless when an image is already off the group.
    */
   public final void attachPlatforms() {
      this.platformImages[0].remove();
      this.platformImages[2].remove();
      this.platformImages[3].remove();

      if (this.game.gameData.liveSave.isA()) {
         this.platformGroup.addActor(this.platformImages[0]);
         float scale0 = this.game.sceneUpdater.slotRects[0].getWidth() / this.game.sceneUpdater.size0;
         this.platformImages[0].setSize(this.game.uiBuilder.platformView.topSupport.getWidth(), this.game.uiBuilder.platformView.topSupport.getHeight());
         this.platformImages[0].setPosition(this.game.sceneUpdater.slotRects[0].getX() + this.game.sceneUpdater.slotRects[0].getWidth() / 2 - this.platformImages[0].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[0].getY() + this.game.sceneUpdater.slotRects[0].getHeight() / 2 - this.platformImages[0].getHeight() * scale0 / 2 - 4f);
         // Width and height are set to the sprite size first so the centering on the line above
         // uses the unscaled size. They are multiplied by scale0 only afterwards, the same order
         // layoutAll uses.
         this.platformImages[0].setSize(this.platformImages[0].getWidth() * scale0, this.platformImages[0].getHeight() * scale0);
         this.platformImages[0].setRotation(0);
         this.platformImages[0].setOrigin(this.platformImages[0].getWidth() * scale0 / 2, this.platformImages[0].getHeight() * scale0 / 2);
      }

      if (this.game.gameData.liveSave.isB()) {
         this.platformGroup.addActor(this.platformImages[2]);
         float scale0 = this.game.sceneUpdater.slotRects[2].getWidth() / this.game.sceneUpdater.size0;
         this.platformImages[2].setSize(this.game.uiBuilder.platformView.bottomSupport.getWidth(), this.game.uiBuilder.platformView.bottomSupport.getHeight());
         this.platformImages[2].setPosition(this.game.sceneUpdater.slotRects[2].getX() + this.game.sceneUpdater.slotRects[2].getWidth() / 2 - this.platformImages[2].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[2].getY() + this.game.sceneUpdater.slotRects[2].getHeight() / 2 - this.platformImages[2].getHeight() * scale0 / 2 + 4f);
         this.platformImages[2].setSize(this.platformImages[2].getWidth() * scale0, this.platformImages[2].getHeight() * scale0);
         this.platformImages[2].setRotation(0);
         this.platformImages[2].setOrigin(this.platformImages[2].getWidth() * scale0 / 2, this.platformImages[2].getHeight() * scale0 / 2);
      } 

      // Unlike layoutAll, the auto image here is scaled by the slotRects[6] width over size6, and
      // it is shifted 4 units up.
      if (this.game.gameData.liveSave.isC() && this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
         this.platformGroup.addActor(this.platformImages[3]);
         float scale0 = this.game.sceneUpdater.slotRects[6].getWidth() / this.game.sceneUpdater.size6;
         this.platformImages[3].setSize(68f, 68f);
         this.platformImages[3].setPosition(this.game.sceneUpdater.slotRects[6].getX() + this.game.sceneUpdater.slotRects[6].getWidth() / 2 - this.platformImages[3].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[6].getY() + this.game.sceneUpdater.slotRects[6].getHeight() / 2 - this.platformImages[3].getHeight() * scale0 / 2 + 4f);
         this.platformImages[3].setSize(this.platformImages[3].getWidth() * scale0, this.platformImages[3].getHeight() * scale0);
         this.platformImages[3].setRotation(0);
         this.platformImages[3].setOrigin(this.platformImages[3].getWidth() * scale0 / 2, this.platformImages[3].getHeight() * scale0 / 2);
      }
   }

   /**
    * Rebuilds the item images from sceneUpdater.slots and extras. Each old image is removed and
    * its entry cleared first, so an emptied slot leaves no image behind. Icon actors are taken
    * from the equipped items themselves.
    */
   public final void rebuildItems() {
      // Loops over sceneUpdater.slots.length but indexes the seven-entry arrays, so slots must not
      // be longer than seven. A module stored at an index other than 0, 1 or 2 keeps whatever size
      // and position its image already had.
      for (int i = 0; i < this.game.sceneUpdater.slots.length; i++) {
         if (this.itemImages[i] != null) {
            this.itemImages[i].remove();
            this.itemImages[i] = null;
         }

         if (this.game.sceneUpdater.slots[i] != null) {

            if (this.game.sceneUpdater.slots[i].type != GameData.ItemType.MODULE) {
               this.itemImages[i] = this.game.sceneUpdater.slots[i].image;
               this.itemImages[i].setSize(this.game.sceneUpdater.slotRects[i].getWidth(), this.game.sceneUpdater.slotRects[i].getHeight());
               this.itemImages[i].setPosition(this.game.sceneUpdater.slotRects[i].getX(), this.game.sceneUpdater.slotRects[i].getY());
               
               // A category 0 icon rests at -90 about its own center, which is the same end state
               // layoutAll tweens it to.
               if (this.game.sceneUpdater.slots[i].category == 0) {
                  this.itemImages[i].setRotation(-90f);               
                  this.itemImages[i].setOrigin(Align.center);               
               }
            } else {
               this.itemImages[i] = this.game.sceneUpdater.slots[i].image;

               if (i == 0) {
                  this.itemImages[0].setSize(68f, 68f);
                  this.itemImages[0].setPosition(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - 34f, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - 34f);
               } else if (i == 2) {
                  this.itemImages[2].setSize(68f, 68f);
                  this.itemImages[2].setPosition(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - 34f, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - 34f);
               } else if (i == 1) {
                  this.itemImages[1].setSize(PlatformView.moduleSize, PlatformView.moduleSize);
                  this.itemImages[1].setPosition(this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2 - PlatformView.moduleSize / 2, this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2 - PlatformView.moduleSize / 2);
               }
            }

            // addActor on a new group takes the actor off its previous parent, so an item image
            // moved between slots is never drawn twice.
            if (i == 1) {
               this.weaponGroup.addActor(this.itemImages[i]);
            } else {
               this.moduleGroup.addActor(this.itemImages[i]);               
            }
         }
      }

      // The spare frames are repositioned on every call, whether their spare slot is filled or
      // empty, to the center of getSlot(i) at full leftLaneX size. This loop also depends on
      // spareSlots having no more than two entries.
      for (int i = 0; i < this.game.sceneUpdater.spareSlots.length; i++) {
         if (this.extraItemImages[i] != null) {
            this.extraItemImages[i].remove();
            this.extraItemImages[i] = null;
         }

         if (this.game.sceneUpdater.spareSlots[i] != null) {
            this.extraItemImages[i] = this.game.sceneUpdater.spareSlots[i].image;
            this.extraItemImages[i].setSize(this.game.sceneUpdater.getSlot(i).getWidth(), this.game.sceneUpdater.getSlot(i).getHeight());
            this.extraItemImages[i].setPosition(this.game.sceneUpdater.getSlot(i).getX(), this.game.sceneUpdater.getSlot(i).getY());
            this.moduleGroup.addActor(this.extraItemImages[i]);
         }

         this.extraSlotImages[i].setPosition(this.game.sceneUpdater.getSlot(i).getX() + this.game.sceneUpdater.getSlot(i).getWidth() / 2 - this.game.leftLaneX / 2, this.game.sceneUpdater.getSlot(i).getY() + this.game.sceneUpdater.getSlot(i).getHeight() / 2 - this.game.leftLaneX / 2);
      }

      // Here the supports are gated by sceneUpdater.hasTopSupport and hasBottomSupport, while
      // attachPlatforms and the tweens use the save's isA and isB flags.
      this.platformImages[0].remove();
      this.platformImages[2].remove();

      if (this.game.sceneUpdater.hasTopSupport == true) {
         this.platformGroup.addActor(this.platformImages[0]);
      }

      if (this.game.sceneUpdater.hasBottomSupport == true) {
         this.platformGroup.addActor(this.platformImages[2]);
      }

      this.platformImages[3].remove();

      // The auto image returns to the group only when the seventh slot is active and slot 6 holds
      // a category 0 item. Its grid placement is computed the same way as in attachPlatforms,
      // except without the 4 unit shift.
      if( this.game.sceneUpdater.seventhSlotActive == true) {
         if (this.game.sceneUpdater.slots[6] != null && this.game.sceneUpdater.slots[6].category == 0) {
            this.platformGroup.addActor(this.platformImages[3]);
            float scale0 = this.game.sceneUpdater.slotRects[6].getWidth() / this.game.sceneUpdater.size6;
            this.platformImages[3].setSize(68f, 68f);
            this.platformImages[3].setPosition(this.game.sceneUpdater.slotRects[6].getX() + this.game.sceneUpdater.slotRects[6].getWidth() / 2 - this.platformImages[3].getWidth() * scale0 / 2, this.game.sceneUpdater.slotRects[6].getY() + this.game.sceneUpdater.slotRects[6].getHeight() / 2 - this.platformImages[3].getHeight() * scale0 / 2);
            this.platformImages[3].setSize(this.platformImages[3].getWidth() * scale0, this.platformImages[3].getHeight() * scale0);
            this.platformImages[3].setRotation(0);
            this.platformImages[3].setOrigin(this.platformImages[3].getWidth() * scale0 / 2, this.platformImages[3].getHeight() * scale0 / 2);
         }
      }
   }

   /**
    * Hides every frame, then shows those that are always available (1, 3 and 4) and those unlocked
    * by a save flag: isE for 5, isC for 6, isA for 0, isB for 2, and isAg and isAi for the two
    * spare frames.
    */
   public final void updateVisibility() {
      for (int i = 0; i < this.slotImages.length; i++) {
         this.slotImages[i].setVisible(false);
      }

      for (int i = 0; i < this.extraSlotImages.length; i++) {
         this.extraSlotImages[i].setVisible(false);
      }

      this.slotImages[1].setVisible(true);
      this.slotImages[3].setVisible(true);
      this.slotImages[4].setVisible(true);

      if (this.game.gameData.liveSave.isE()) {
         this.slotImages[5].setVisible(true);
      }

      if (this.game.gameData.liveSave.isC()) {
         this.slotImages[6].setVisible(true);
      }

      if (this.game.gameData.liveSave.isA()) {
         this.slotImages[0].setVisible(true);
      }

      if (this.game.gameData.liveSave.isB()) {
         this.slotImages[2].setVisible(true);
      }

      if (this.game.gameData.liveSave.isAg()) {
         this.extraSlotImages[0].setVisible(true);
      }

      if (this.game.gameData.liveSave.isAi()) {
         this.extraSlotImages[1].setVisible(true);
      }
   }

   @Override
   public final void build2() {
      this.slotGroup = new Group();
      this.slotGroup.setTransform(false);

      this.platformGroup = new Group();
      this.platformGroup.setTransform(false);

      this.moduleGroup = new Group();
      this.moduleGroup.setTransform(false);

      this.weaponGroup = new Group();
      this.weaponGroup.setTransform(false);

      this.overlayGroup = new Group();
      this.overlayGroup.setTransform(false);

      this.itemImages = new Image[7];
      this.platformImages = new Image[4];
      this.extraItemImages = new Image[2];

      this.slotImages = new Image[7];
      this.extraSlotImages = new Image[2];

      for (int i = 0; i < this.slotImages.length; i++) {
         this.slotImages[i] = new Image(skin.getDrawable("box/slot_bg"));
         this.slotImages[i].setSize(this.game.leftLaneX, this.game.leftLaneX);
         // Each frame is centered in its slot rectangle with its origin at its center, so the
         // rotation and size tweens in show and hide pivot about the middle.
         this.slotImages[i].setPosition(this.game.sceneUpdater.slotRects[i].x + this.game.sceneUpdater.slotRects[i].width / 2 - this.slotImages[i].getWidth() / 2, this.game.sceneUpdater.slotRects[i].y + this.game.sceneUpdater.slotRects[i].height / 2 - this.slotImages[i].getHeight() / 2);
         this.slotImages[i].setOrigin(this.slotImages[i].getWidth() / 2, this.slotImages[i].getHeight() / 2);
         this.slotGroup.addActor(this.slotImages[i]);

         // The loop index is copied into a final local so each listener keeps its own slot number.
         final int slot = i;

         this.slotImages[i].addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
               // Clicking a filled slot opens the item dialog for that item. If the guided
               // playerController is active, the save's getO() equals 3 and the item's
               // masteryLevel is 1, the controller's mode is set to ITEM_SELECTED and it advances.
               // An empty slot instead opens the inventory panel for that slot and plays the click
               // sound.
               if (LoadoutPanel.this.game.sceneUpdater.slots[slot] != null) {
                  LoadoutPanel.this.game.screenLayers.itemDialog.setItem(LoadoutPanel.this.game.sceneUpdater.slots[slot]);
                  LoadoutPanel.this.game.screenLayers.itemDialog.show();

                  if (LoadoutPanel.this.game.screenLayers.playerController.active == true && LoadoutPanel.this.game.gameData.liveSave.getO() == 3 && LoadoutPanel.this.game.sceneUpdater.slots[slot].masteryLevel == 1) {
                     LoadoutPanel.this.game.screenLayers.playerController.mode = GameModeValue.ITEM_SELECTED;
                     LoadoutPanel.this.game.screenLayers.playerController.advance();
                  }
               } else {
                  // Main frames pass false as the second flag and spare frames pass true, so the
                  // inventory panel can tell the two kinds of slot apart.
                  LoadoutPanel.this.game.screenLayers.inventoryPanel.setMode(true, false, slot);
                  LoadoutPanel.this.game.screenLayers.inventoryPanel.show();
                  LoadoutPanel.this.game.upgradeManager.playSound("Menu-Click", true, 1);
               }

               super.clicked(event, x, y);
            }
         });
      }

      for (int i = 0; i < this.extraSlotImages.length; i++) {
         this.extraSlotImages[i] = new Image(skin.getDrawable("box/slot_bg"));
         this.extraSlotImages[i].setSize(this.game.leftLaneX, this.game.leftLaneX);
         this.extraSlotImages[i].setOrigin(this.extraSlotImages[i].getWidth() / 2, this.extraSlotImages[i].getHeight() / 2);
         this.slotGroup.addActor(this.extraSlotImages[i]);

         final int slot = i;

         this.extraSlotImages[i].addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
               // A filled trap slot opens the placement of its traps on the field.
               if (LoadoutPanel.this.game.sceneUpdater.spareSlots[slot] != null) {
                  LoadoutPanel.this.game.screenLayers.trapPanel.show();
               } else {
                  LoadoutPanel.this.game.screenLayers.inventoryPanel.setMode(true, true, slot);
                  LoadoutPanel.this.game.screenLayers.inventoryPanel.show();
                  LoadoutPanel.this.game.upgradeManager.playSound("Menu-Click", true, 1);

                  // The guided step advances only when the controller is active, the save's getO()
                  // equals game.getMaxSlots(), the mode is EXTRA_SLOT_HINT and the first spare
                  // slot was clicked.
                  if (LoadoutPanel.this.game.screenLayers.playerController.active == true && LoadoutPanel.this.game.gameData.liveSave.getO() == LoadoutPanel.this.game.getMaxSlots() && LoadoutPanel.this.game.screenLayers.playerController.mode == GameModeValue.EXTRA_SLOT_HINT && slot == 0) {
                     LoadoutPanel.this.game.screenLayers.playerController.mode = GameModeValue.EXTRA_SLOT_PICKER;
                     LoadoutPanel.this.game.screenLayers.playerController.advance();
                  }
               }

               super.clicked(event, x, y);
            }
         });
      }

      // Only the main platform joins platformGroup here. Every platform image is untouchable, so a
      // click on it falls through to the slot frame beneath, even though platformGroup draws above
      // slotGroup.
      this.platformImages[1] = new Image(skin.getDrawable("ingame/platform_main"));
      this.platformImages[1].setTouchable(Touchable.disabled);
      this.platformGroup.addActor(this.platformImages[1]);

      this.platformImages[0] = new Image(skin.getDrawable("ingame/platform_sup"));
      this.platformImages[0].setTouchable(Touchable.disabled);
      this.platformImages[2] = new Image(skin.getDrawable("ingame/platform_sup_flip"));
      this.platformImages[2].setTouchable(Touchable.disabled);
      this.platformImages[3] = new Image(skin.getDrawable("ingame/auto"));
      this.platformImages[3].setTouchable(Touchable.disabled);
   }
}
