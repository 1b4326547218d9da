/*
 * Runs trap placement over the field. show swaps the main menu for a tabbed box with reset and
 * done buttons and a hint, slides the slot group up from below, and puts listeners on the slot
 * images while traps remain. The panel itself is that listener: touchDown starts a placement from
 * the touched slot, touchDragged moves the picked trap along with the camera, and touchUp commits
 * it through the stage manager and counts down pendingTraps. That count drives the hint text, and
 * at zero the listeners are removed. build2 must run first, and layoutButtons and placeTrapSlot
 * fill the slot group.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** panel that handles the trap placement */
public final class TrapPlacementPanel extends Panel {

    /** UI elements */
    public Group slotGroup, menuGroup; // slotGroup is for the trap slots, menuGroup for the menu box
    public Image slot1Image, slot2Image;
    private Image slotBackground1, slotBackground2;
    public TabbedBox panel;

    /**
     * Set to 10 in build2; it spaces the buttons from the box edges and from each other, and feeds
     * into the hint and box positions.
     */
    private float padding; // outside padding

    /** current selected trap for dragging and placement */
    public Actor2 selectedTrap;

    /** number of traps left to place and the position of the dragged trap */
    private int pendingTraps;
    /**
     * Hold the dragged trap's position. touchDown seeds them from the play area's right edge and
     * bottom, and touchDragged shifts and clamps them.
     */
    private float boundRight, boundBottom;
    private boolean placing;
    /**
     * The camera centre at the previous touch event; the change from it is how far the trap moves.
     */
    private float lastX, lastY; // used for dragging

    private Label hintLabel;

    public TrapPlacementPanel(MainGame game) {
        super(game);
    }

    public final void updateTrapCount() {
        // calculate current trap limit
        if (game.gameData.liveSave.isAi()) {
            pendingTraps = 7;
        } else if (game.gameData.liveSave.isAh()) {
            pendingTraps = 4;
        } else if (game.gameData.liveSave.isAg()) {
            pendingTraps = 2;
        } else {
            pendingTraps = 0;
        }

        // add base and bonus traps
        pendingTraps += game.battleState.baseTraps;
        if (game.battleState.bonusEnabled) pendingTraps += game.battleState.bonusTraps;

        // substract placed traps
        pendingTraps -= game.stageManager.placedTraps.size;
    }

    /**
     * Opens the placement over the field: the menu bar makes way for the trap slots, which slide
     * up from the bottom and take drags while traps are left to place; done brings the bar back.
     */
    public final void show() {
        // Drops any touch in progress, so a drag begun before the panel opened does not carry into
        // it.
        stage.cancelTouchFocus();
        game.screenLayers.mainMenu.hide();
        updateTrapCount();
        updateHint();
        // Each show first clears the panel's listener from a slot, then adds it back only while
        // traps remain; a slot that is still null is skipped.
        for (Image slot : new Image[] {slot1Image, slot2Image}) {
            if (slot == null) continue;
            slot.removeListener(this);
            if (pendingTraps > 0) slot.addListener(this);
        }
        // Starts 185 below its resting y of 0 and is tweened to 0 over game.dropChance on
        // game.messageQueue.
        slotGroup.setY(-185f);
        stage.addActor(slotGroup);
        Tween.to(slotGroup, 0, game.dropChance).target(0f).start(game.messageQueue);
        stage.addActor(menuGroup);
        panel.show();
        game.upgradeManager.playSound("Menu-Click", true, 1);
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        menuGroup.remove();
        if (slot1Image != null) slot1Image.removeListener(this);
        if (slot2Image != null) slot2Image.removeListener(this);
        // Runs before animateOut, so the tweens started there come after the flush.
        game.flushMessages();
        animateOut();
        panel.finishAllActions();
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    // tweens the slot group out and removes it afterwards
    private void animateOut() {
        Tween.to(slotGroup, 0, game.dropChance)
                .target(-185f).start(game.messageQueue);

        // The callback waits the same game.dropChance as the slide, so the group leaves the stage
        // only once the slide-out is done.
        Tween.call(new Callback() {
            @Override
            public final void run() {
                slotGroup.remove();
            }
        }).delay(game.dropChance)
                .start(game.messageQueue);
    }

    // resets the traps on the field
    public final void resetTraps() {
        // Placed traps are cleared first so that updateTrapCount subtracts none and restores the
        // full limit. The listeners then go back on even if they were removed when the count
        // reached zero.
        game.stageManager.placedTraps.clear();
        game.stageManager.resetPlacement();
        updateTrapCount();
        updateHint();
        if (slot1Image != null) slot1Image.addListener(this);
        if (slot2Image != null) slot2Image.addListener(this);
    }

    public final void updateHint() {
        // update hint text and center it
        if (game.gameData.liveSave.getBm().equals("ru") || game.gameData.liveSave.getBm().equals("uk"))
            hintLabel.setStyle(game.smallLabelStyle);
        else hintLabel.setStyle(game.mediumLabelStyle);
        // Zero shows the all-set text, one the singular phrase, and any other count the plural
        // phrase with the number in front.
        if (pendingTraps == 0) hintLabel.setText(game.i18nBundle.get("all_set"));
        else if (pendingTraps == 1) hintLabel.setText(pendingTraps + " " + game.i18nBundle.get("trap_to_set"));
        else hintLabel.setText(pendingTraps + " " + game.i18nBundle.get("traps_to_set")); // multiple
        hintLabel.pack();
        // Centred across the box by its packed width; y is the label height plus fixed spacing and
        // the language offsets.
        hintLabel.setPosition(panel.width / 2f - hintLabel.getWidth() / 2f,
                hintLabel.getHeight() + 20f + padding + 3f + game.langOffsetE * 3f + game.langOffsetC + 27f);
    }

    @Override
    public final void build2() {
        padding = 10f;

        slotGroup = new Group();
        slotGroup.setTransform(false);
        menuGroup = new Group();
        menuGroup.setTransform(false);

        TextButton resetBtn, doneBtn;

        slotBackground1 = new Image(skin.getDrawable("box/magic_button_clean"));
        slotBackground2 = new Image(skin.getDrawable("box/magic_button_clean"));
        slotBackground1.setSize(175f, 175f);
        slotBackground2.setSize(175f, 175f);

        resetBtn = new TextButton(game.i18nBundle.get("reset"), game.buttonStyle);
        resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetTraps();
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                // This check returns the tutorial from mode T to mode S, the mode in which picking
                // up slot 0 advances it again, so resetting repeats that step.
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMaxSlots()
                        && game.screenLayers.playerController.mode == GameMode.GameModeValue.T) { // check tutorial
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.S; // set to next tutorial state
                    game.screenLayers.playerController.advance(); // show the next tutorial step
                }
                super.clicked(event, x, y);
            }
        });
        // Spanish saves give the done button the compact style.
        if (game.gameData.liveSave.getBm().equals("es")) {
            doneBtn = new TextButton(game.i18nBundle.get("done"), game.compactButtonStyle);
        } else {
            doneBtn = new TextButton(game.i18nBundle.get("done"), game.buttonStyle);
        }
        doneBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                game.screenLayers.mainMenu.show();
                game.screenLayers.trapPanel.updateTrapCount();
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMaxSlots()
                        && game.screenLayers.playerController.mode == GameMode.GameModeValue.T) { // check tutorial
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.U; // set to next tutorial state
                    game.screenLayers.playerController.advance(); // show the next tutorial step
                }
                super.clicked(event, x, y);
            }
        });

        // The reset height is its label plus 30. done copies that height so both buttons match,
        // and sits one button width plus two paddings plus 6 to the right.
        resetBtn.setSize(197f, resetBtn.getLabel().getHeight() + 30f * 1f);
        resetBtn.getLabelCell().padBottom(game.langOffsetE + 5f);
        resetBtn.setPosition(padding, padding);

        doneBtn.setSize(197f, resetBtn.getHeight());
        doneBtn.getLabelCell().padBottom(game.langOffsetE + 5f);
        doneBtn.setPosition(resetBtn.getWidth() + 2 * padding + 6f, padding);

        // Box geometry: x = 3 × 10 + 400 = 430, y = 2 × 10 + 170 - 3 = 187, width = stage width
        // minus 341.5, height = 540.
        float x = padding * 3f + 400f;
        float y = padding * 2f + 170f - 3f;
        float w = stage.getWidth() - 40 - 40 - 350f + 87.5f + 1;
        float h = 540f;

        panel = new TabbedBox(game, x, y, w, h, null);
        // The box's root is menuGroup, the group that show adds to the stage and hide removes.
        panel.root = menuGroup;

        panel.addToTab(resetBtn, 0);
        panel.addToTab(doneBtn, 0);

        hintLabel = new Label("", game.largeLabelStyle);

        panel.addToTab(hintLabel, 0);
    }

    public final void layoutButtons() {
        // Both backgrounds are removed first, so a second call rebuilds the slots to match the
        // current save. The isAi case sets two slots at the right edge: on a stage 1920 wide they
        // sit at x 1490 and 1705, 40 apart. The isAg case sets only the left one.
        slotBackground1.remove();
        slotBackground2.remove();
        if (game.gameData.liveSave.isAi()) {
            slotBackground1.setPosition(stage.getWidth() - 40 - 40 - slotBackground1.getWidth() * 2, 10f);
            slotBackground2.setPosition(stage.getWidth() - 40 - slotBackground2.getWidth() * 1, 10f);
            slotGroup.addActor(slotBackground1);
            slotGroup.addActor(slotBackground2);
        } else if (game.gameData.liveSave.isAg()) {
            slotBackground1.setPosition(stage.getWidth() - 40 - 40 - slotBackground1.getWidth() * 2, 10f);
            slotGroup.addActor(slotBackground1);
        }
    }

    public final void placeTrapSlot(int slot) {
        // slot indexes game.sceneUpdater.spareSlots directly, so it must lie within that array.
        PlacedItem data = game.sceneUpdater.spareSlots[slot];

        // The old image is removed and the empty background shown first, so a null entry leaves
        // the slot looking empty.
        if (slot == 0) {
            if (slot1Image != null) slot1Image.remove();
            slotBackground1.setVisible(true);
        } else if (slot == 1) {
            if (slot2Image != null) slot2Image.remove();
            slotBackground2.setVisible(true);
        }

        if (data != null) {
            // show the trap image centered on its slot
            if (slot == 0) {
                slot1Image = new Image(game.skin.getDrawable(data.trap.getTexture()));
                // A 182 square image centred on a 175 background, so it overhangs by 3.5 on each
                // side.
                slot1Image.setSize(182, 182);
                slot1Image.setPosition(slotBackground1.getX() + slotBackground1.getWidth() / 2f - slot1Image.getWidth() / 2f,
                        slotBackground1.getY() + slotBackground1.getHeight() / 2f - slot1Image.getHeight() / 2f);
                slotGroup.addActor(slot1Image);
                // The background is hidden so the trap image replaces it instead of sitting on
                // top.
                slotBackground1.setVisible(false);
            } else if (slot == 1) {
                slot2Image = new Image(game.skin.getDrawable(data.trap.getTexture()));
                slot2Image.setSize(182, 182);
                slot2Image.setPosition(slotBackground2.getX() + slotBackground2.getWidth() / 2f - slot2Image.getWidth() / 2f,
                        slotBackground2.getY() + slotBackground2.getHeight() / 2f - slot2Image.getHeight() / 2f);
                slotGroup.addActor(slot2Image);
                slotBackground2.setVisible(false);
            }
        }
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Any button but left, or a count of zero, skips placement and passes straight to the
        // superclass.
        if (button != Input.Buttons.LEFT) return super.touchDown(event, x, y, pointer, button); // use only left mouse
        if (pendingTraps == 0) return super.touchDown(event, x, y, pointer, button); // just continue here, if there are no traps

        // The dragged trap starts at the play area's right edge and bottom y, and the camera
        // centre becomes the reference for the drag.
        boundRight = game.trapField.playArea.x + game.trapField.playArea.width;
        boundBottom = game.trapField.playArea.y;
        lastX = game.viewCenter.x;
        lastY = game.viewCenter.y;
        // Cleared so that a touch on anything but a slot image leaves no trap selected and placing
        // false.
        selectedTrap = null;
        placing = false;
        game.trapField.valid = false;
        // equals with a null slot image is false, so an unfilled slot never starts a placement.
        if (event.getTarget().equals(slot1Image)) {
            placing = true;
            selectedTrap = game.stageManager.beginPlacement(0, boundRight, boundBottom, true);
            game.trapField.valid = true;
            // Slot 0 is also the tutorial path: picking it up in mode S shows the next step.
            if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMaxSlots()
                    && game.screenLayers.playerController.mode == GameMode.GameModeValue.S) {
                game.screenLayers.playerController.advance();
            }
        }
        if (event.getTarget().equals(slot2Image)) {
            placing = true;
            selectedTrap = game.stageManager.beginPlacement(1, boundRight, boundBottom, true);
            game.trapField.valid = true;
        }

        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (pendingTraps == 0) {
            super.touchDragged(event, x, y, pointer);
            return; // just continue here, if there are no traps left
        }

        // move the x/y based on the camera difference
        boundRight += game.viewCenter.x - lastX;
        boundRight = game.trapField.clampX(boundRight);
        boundBottom += game.viewCenter.y - lastY;
        boundBottom = game.trapField.clampY(boundBottom);
        lastX = game.viewCenter.x;
        lastY = game.viewCenter.y;

        // selectedTrap stays null when the touch began away from a slot, so then only the stored
        // position moves.
        if (selectedTrap != null) {
            selectedTrap.setPosition(boundRight, boundBottom);
        }
        super.touchDragged(event, x, y, pointer);
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Unlike touchDown, a release with any other button returns without calling the
        // superclass.
        if (button != Input.Buttons.LEFT) return; // use only left mouse
        if (pendingTraps == 0) {
            super.touchUp(event, x, y, pointer, button);
            return; // just continue here, if there are no traps left
        }
        // valid is cleared on every left release while traps remain, whether or not a trap is
        // placed.
        game.trapField.valid = false;
        if (selectedTrap == null) {
            super.touchUp(event, x, y, pointer, button);
            return;
        }
        // A commit needs the release on the same slot image, a placement already started, and
        // engage returning true. Otherwise the trap stays selected and the count is unchanged.
        if (event.getTarget().equals(slot1Image)) {
            if (!placing) {
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            if (selectedTrap.engage()) {
                game.stageManager.placeTrap(0, selectedTrap.getX(), selectedTrap.getY());
                game.upgradeManager.playSound("Trap-Placement", true, 1);
                selectedTrap = null;
                // One trap fewer. At zero both slots stop listening, so touches do nothing until
                // show or resetTraps adds the listeners back.
                pendingTraps--;
                updateHint();
                if (pendingTraps == 0) {
                    if (slot1Image != null) slot1Image.removeListener(this);
                    if (slot2Image != null) slot2Image.removeListener(this);
                    if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMaxSlots()
                            && game.screenLayers.playerController.mode == GameMode.GameModeValue.S) { // check tutorial
                        // Only slot 0 moves the tutorial from S to T; slot 1 can reach zero
                        // without this step.
                        game.screenLayers.playerController.mode = GameMode.GameModeValue.T; // set to next tutorial state
                        game.screenLayers.playerController.advance(); // show the next tutorial step
                    }
                }
            }
        }
        if (event.getTarget().equals(slot2Image)) {
            if (!placing) {
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            if (selectedTrap.engage()) {
                // The same commit as for slot 0, but with index 1 and no tutorial step.
                game.stageManager.placeTrap(1, selectedTrap.getX(), selectedTrap.getY());
                game.upgradeManager.playSound("Trap-Placement", true, 1);
                selectedTrap = null;
                pendingTraps--;
                updateHint();
                if (pendingTraps == 0) {
                    if (slot1Image != null) slot1Image.removeListener(this);
                    if (slot2Image != null) slot2Image.removeListener(this);
                }
            }
        }
        super.touchUp(event, x, y, pointer, button);
    }
}
