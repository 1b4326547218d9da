/*
 * Builds, lays out and animates the in-battle heads-up display: spell and trap buttons, the level
 * or timer label, the progress bar, the potion button, the pause, jump and skip-intro buttons, and
 * the success and nightmare badges. build2 creates every actor once. layoutSpellButtons then
 * places the buttons according to the save's stage code, and showIntro, showHud and showAll slide
 * the groups on screen with tweens on game.messageQueue, while hideAll, hideIntroBars, hide and
 * hideHud slide them away again. The class is also the input listener for the spell images and
 * buttons: touchDown arms a slot, touchDragged moves a dragged trap, and touchUp casts the spell
 * or places the trap and starts that slot's cooldown.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renneno.grimdefender.base.GameData;

public final class BattleHud extends Panel {
	
	/**
	 * Parent of the intro elements; hide removes it from the stage after the slide-out delay.
	 */
	private Group introGroup;
	/**
	 * Root group for almost every HUD actor; showIntro and showHud add it to the stage, and
	 * hideHud removes it after a delay.
	 */
	private Group hudGroup;
	private Image nightmareBox1;
	private Image nightmareBox2;
	private Image nightmareBox3;
	private Image magicButton1;
	private Image magicButton2;
	private Image magicButton3;
	private Image barBackground;
	private Image successIcon1;
	private Image successIcon2;
	/**
	 * These flags make the success icons pulse and play a sound once per showHud instead of on
	 * every timer update.
	 */
	private boolean successIcon1Shown;
	private boolean successIcon2Shown;
	private Group labelGroup;
	private Group potionGroup;
	
	// Slots
	private Vector2 slot1Position;
	/**
	 * Bottom-left origins of the six button slots: slots 1 to 3 run from the left edge and slots 4
	 * to 6 end at the right edge.
	 */
	private Vector2 slot2Position;
	private Vector2 slot3Position;
	private Vector2 slot4Position;
	private Vector2 slot5Position;
	private Vector2 slot6Position;
	
	/**
	 * Holds the magic buttons and spell images; it slides in and out as one unit.
	 */
	public Group buttonGroup;
	/**
	 * Screen areas over the placed buttons; canPlaceHere tests the release point against them, and
	 * layoutSpellButtons sets them.
	 */
	private Rectangle validArea1;
	private Rectangle validArea2;
	
	public Label levelLabel;
	public Image pauseButton;
	/**
	 * Icons of the items in slots 3, 4 and 5; updateSlot replaces them, so each may be null until
	 * its slot is filled.
	 */
	public Image spellImage1;
	public Image spellImage2;
	public Image spellImage3;
	public Image barFill;
	public Image potionImage;
	public Label potionLabel;
	
	TextButton jumpButton;
	TextButton skipIntroButton;

	/**
	 * Labels paired with cooldown1 to cooldown3; labelGroup carries them so they slide with the
	 * buttons.
	 */
	public Label cooldownLabel1;
	public Label cooldownLabel2;
	public Label cooldownLabel3;
	
	public Label hintLabel;
	
	/**
	 * The last whole second that updateTimer drew; starting at -1 lets the first call, at second
	 * 0, still draw.
	 */
	private int lastSecond = -1;
	
	/**
	 * Remaining cooldowns for slots 3, 4 and 5; while a value is above zero, touchDown and touchUp
	 * ignore presses on that slot's image.
	 */
	public float cooldown1 = 0f;
	public float cooldown2 = 0f;
	public float cooldown3 = 0f;
	
	/**
	 * Touch state shared by touchDown, touchDragged and touchUp: touchBusy and activePointer keep
	 * a single pointer at a time, pressedActor holds the image that was pressed, and needsTarget
	 * marks a spell press that is waiting for release.
	 */
	public boolean touchActive = false;
	public boolean needsTarget = false;
	public int activePointer = -1;
	public boolean touchBusy = false;
	public Actor pressedActor = null;
	/**
	 * Trap spawned on a trap press; touchDragged moves it and touchUp places it with step().
	 */
	public Actor2 dragTrap;
	/**
	 * Trap position during a drag, kept clamped to the trap field.
	 */
	private float trapX;
	private float trapY;
	/**
	 * View center at the previous drag event; each drag moves the trap by the difference from this
	 * value.
	 */
	private float lastMouseX;
	private float lastMouseY;
	
	public BattleHud(MainGame game) {
		super(game);
	}
	
	/**
	 * Resets the success icons and puts both groups on the stage, then takes one of two paths: in
	 * preview mode only the pause button and the skip-intro button appear, otherwise the full HUD
	 * slides in.
	 */
	public void showHud() {
		showPauseIcon();
		successIcon1.remove();
		successIcon2.remove();
		successIcon1Shown = false;
		successIcon2Shown = false;
		stage.addActor(introGroup);
		stage.addActor(hudGroup);
		// Removed first so a repeated showHud never adds a second copy of the skip button.
		skipIntroButton.remove();
		if (game.isSkipped) {
			if (!MainGame.isIos()) {
				showPauseButton();
			}
			// The preview's only way out: it leads to the consent dialog and the real game.
			skipIntroButton.setPosition(stage.getWidth() - skipIntroButton.getWidth() - 20, 1080 - pauseButton.getHeight() - 40 - skipIntroButton.getHeight());
			hudGroup.addActor(skipIntroButton);
			return;
		}
		// Full HUD path: showAll starts the slide-in tweens, and the phase switches to HUD.
		showAll();
		game.screenLayers.phase = GameSystems.Phase.HUD;

		hudGroup.addActor(hintLabel);

		// The potion button stays hidden while liveSave.getO() is below 6; at 6 or more it is
		// shown.
		if (game.gameData.liveSave.getO() < 6) {
			potionImage.setVisible(false);
			potionLabel.setVisible(false);
		} else {
			potionImage.setVisible(true);
			potionLabel.setVisible(true);
		}
		// Resets the timer cache so the next updateTimer call redraws the label, even at second 0.
		lastSecond = -1;
		// The jump button is offered only when getO() or getP() is above 300; showJumpButton
		// checks further conditions.
		if (game.gameData.liveSave.getO() > 300 || game.gameData.liveSave.getP() > 300) {
			showJumpButton();
		}
	}
	
	@Override
	public void hide() {
		// Starts the slide-out tweens; introGroup is removed only after game.dropChance, the tween
		// length, so its slide-out can play first.
		hideAll();
		
		Tween.call(new Callback() {
			@Override
			public void run() {
				introGroup.remove();
			}
		}).delay(game.dropChance).start(game.messageQueue);
		
		game.screenLayers.debugPanel.refresh();
		// The HUD group is kept on stage only while the shop state is STARTING and the result
		// screen's phase is not PLAYING.
		if (game.shopController.state != LevelManager.LevelState.STARTING || game.screenLayers.rankingPanel.mode == LevelManager.LevelState.PLAYING) {
			hideHud();
		}
		// hintLabel is removed at once, with no slide.
		hintLabel.remove();
	}
	
	/**
	 * Disables touch first so the button can't be pressed while it slides down to y -185.
	 */
	public void hideJumpButton() {
		jumpButton.setTouchable(Touchable.disabled);
		Tween.to(jumpButton, 0, game.dropChance).target(-185)
		.start(game.messageQueue);
	}
	
	/**
	 * Runs only in the PLAYING state: it puts the label text "Jump to <checkpoint>", sizes the
	 * button to the text plus 20 px by 57 px, and slides it from y -185 up to 6.
	 */
	private void showJumpButton() {
		jumpButton.setTouchable(Touchable.enabled);
		// Removed before it is added again so showHud never leaves two copies of the button in
		// hudGroup.
		jumpButton.remove();
		if (game.shopController.state == LevelManager.LevelState.PLAYING) {
			hudGroup.addActor(jumpButton);
			jumpButton.setText("Jump to " + game.shopController.checkpointLevel);
			jumpButton.getLabel().pack();
			jumpButton.setSize(jumpButton.getLabel().getWidth() + 20, 57);
			jumpButton.getLabelCell().padBottom(7);
			// With stage code "3-0" every button sits on the left, so the jump button goes to the
			// right of the bar; with any other code it goes to the left of the bar, 15 px away.
			if (game.gameData.liveSave.getAu().equals("3-0")) {								
				jumpButton.setX(barBackground.getX() + barBackground.getWidth() + 15);
			} else {
				jumpButton.setX(barBackground.getX() - jumpButton.getWidth() - 15);
			}
			jumpButton.setY(-185);	
			Tween.to(jumpButton, 0, game.dropChance).target(6)
			.start(game.messageQueue);
		}
	}
	
	/**
	 * The intro bars slide out first; hudGroup leaves the stage 0.5 s after the slide time, so its
	 * children are off screen before removal.
	 */
	public void hideHud() {
		hideIntroBars();
		
		Tween.call(new Callback() {
			@Override
			public void run() {
				hudGroup.remove();
			}
		}).delay(game.dropChance + 0.5f).start(game.messageQueue);
	}
	
	/**
	 * Places the bar, level label and potion group below the screen but animates only the button
	 * and label groups up to y 0; the bar and level label stay hidden until showAll tweens them.
	 */
	public void showIntro() {
		barBackground.setPosition(stage.getWidth() / 2f - barBackground.getWidth() / 2f, -171);
		barFill.setY(-167);
		levelLabel.setPosition(game.stage.getWidth() / 2f - levelLabel.getWidth() / 2f, game.langOffsetE + -185);
		potionGroup.setPosition(0f, -185f);
		hudGroup.addActor(buttonGroup);
		hudGroup.addActor(labelGroup);
		buttonGroup.setPosition(0f, -185f);
		Tween.to(buttonGroup, 0, game.dropChance).target(0f)
		.start(game.messageQueue);						
		labelGroup.setPosition(0f, -185f);
		Tween.to(labelGroup, 0, game.dropChance).target(0f)
		.start(game.messageQueue);
		// Images that updateSlot has not yet created are null, so they get no listener.
		if (spellImage1 != null) {
			spellImage1.addListener(this);
		}
		if (spellImage2 != null) {
			spellImage2.addListener(this);
		}
		if (spellImage3 != null) {
			spellImage3.addListener(this);
		}		
		stage.addActor(hudGroup);
	}
	
	/**
	 * Slides the pause button to 20 px below a screen top of 1080.
	 */
	private void showPauseButton() {
		Tween.to(pauseButton, 0, game.dropChance).target(1080 - pauseButton.getHeight() - 20)
		.start(game.messageQueue);		
	}
	
	/**
	 * Slides the full HUD on screen. Each group is first set to its off-screen y and then tweened
	 * over game.dropChance: the buttons and labels go from -185 to 0, the bar background from -171
	 * to 14, the fill from -167 to 18, and the level label to langOffsetE - 3.
	 */
	public void showAll() {
		
		// Potion taps are enabled here and disabled again in hideAll, so the potion can't be used
		// while the HUD is hidden.
		potionImage.setTouchable(Touchable.enabled);
		
		hudGroup.addActor(buttonGroup);
		hudGroup.addActor(labelGroup);
		buttonGroup.setPosition(0f, -185f);
		Tween.to(buttonGroup, 0, game.dropChance).target(0f)
		.start(game.messageQueue);						
		labelGroup.setPosition(0f, -185f);
		Tween.to(labelGroup, 0, game.dropChance).target(0f)
		.start(game.messageQueue);
		barBackground.setPosition(stage.getWidth() / 2f - barBackground.getWidth() / 2f, -171);		
		Tween.to(barBackground, 0, game.dropChance).target(14)
		.start(game.messageQueue);
		barFill.setY(-167);		
		Tween.to(barFill, 0, game.dropChance).target(18)
		.start(game.messageQueue);
		levelLabel.setPosition(game.stage.getWidth() / 2f - levelLabel.getWidth() / 2f, game.langOffsetE + -185);
		Tween.to(levelLabel, 0, game.dropChance).target(game.langOffsetE + -3)
		.start(game.messageQueue);
		if (spellImage1 != null) {
			spellImage1.addListener(this);
		}
		if (spellImage2 != null) {
			spellImage2.addListener(this);
		}
		if (spellImage3 != null) {
			spellImage3.addListener(this);
		}		
		
		hudGroup.addActor(potionGroup);
		
		// Codes "0-2" and "0-3" place no buttons on the left, so the potion sits at the
		// bottom-left; every other layout slides it down from the top. With a stage height of 1080
		// and a 125 px potion, its target y is 1080 - 125 - 95 - 10 = 850.
		if (game.gameData.liveSave.getAu().equals("0-2") || game.gameData.liveSave.getAu().equals("0-3")) {
			potionGroup.setPosition(0, -185);
			Tween.to(potionGroup, 0, game.dropChance).target(0)
			.start(game.messageQueue);
		} else {
			potionGroup.setPosition(0, stage.getHeight());
			Tween.to(potionGroup, 0, game.dropChance).target(stage.getHeight() - potionImage.getHeight() - 95 - 10)
			.start(game.messageQueue);
		}
		
		Tween.to(pauseButton, 0, game.dropChance).target(1080 - pauseButton.getHeight() - 20)
		.start(game.messageQueue);
		
		// The nightmare boxes are centered on the level label and raised 60 px (65 px for the
		// third box); their targets copy the label's target y of langOffsetE - 3, so they arrive
		// together with it.
		nightmareBox1.setPosition(levelLabel.getX() + levelLabel.getWidth() / 2f - nightmareBox1.getWidth() / 2f, levelLabel.getY() + levelLabel.getHeight() / 2f - nightmareBox1.getHeight() / 2f + 60);		
		nightmareBox2.setPosition(levelLabel.getX() + levelLabel.getWidth() / 2f - nightmareBox2.getWidth() / 2f, levelLabel.getY() + levelLabel.getHeight() / 2f - nightmareBox2.getHeight() / 2f + 60);
		nightmareBox3.setPosition(levelLabel.getX() + levelLabel.getWidth() / 2f - nightmareBox3.getWidth() / 2f, levelLabel.getY() + levelLabel.getHeight() / 2f - nightmareBox3.getHeight() / 2f + 65);
		Tween.to(nightmareBox1, 0, game.dropChance).target(game.langOffsetE + -3 + levelLabel.getHeight() / 2f - nightmareBox1.getHeight() / 2f + 60)
		.start(game.messageQueue);
		Tween.to(nightmareBox2, 0, game.dropChance).target(game.langOffsetE + -3 + levelLabel.getHeight() / 2f - nightmareBox2.getHeight() / 2f + 60)
		.start(game.messageQueue);
		Tween.to(nightmareBox3, 0, game.dropChance).target(game.langOffsetE + -3 + levelLabel.getHeight() / 2f - nightmareBox3.getHeight() / 2f + 65)
		.start(game.messageQueue);						

	}	
	
	/**
	 * Reverses showAll for buttons, labels, potion, pause and jump: each is sent back to its
	 * off-screen y, and the spell listeners are detached so the hidden buttons ignore touches. The
	 * intro bars are handled separately by hideIntroBars.
	 */
	public void hideAll() {
		
		potionImage.setTouchable(Touchable.disabled);

		Tween.to(buttonGroup, 0, game.dropChance)
		.target(-185).start(game.messageQueue);
		Tween.to(labelGroup, 0, game.dropChance)
		.target(-185).start(game.messageQueue);
		if (game.gameData.liveSave.getAu().equals("0-2") || game.gameData.liveSave.getAu().equals("0-3")) {				
			Tween.to(potionGroup, 0, game.dropChance).target(-185)
			.start(game.messageQueue);
		} else {
			// The potion leaves the way it came: down for the bottom layout, up past the stage
			// height for the top layout.
			Tween.to(potionGroup, 0, game.dropChance).target(stage.getHeight())
			.start(game.messageQueue);
		}
		if (spellImage1 != null) {
			spellImage1.removeListener(this);
		}
		if (spellImage2 != null) {
			spellImage2.removeListener(this);
		}
		if (spellImage3 != null) {
			spellImage3.removeListener(this);
		}				
		// A y of 1130 puts the pause button above a 1080 screen top, the same start position that
		// build2 sets.
		Tween.to(pauseButton, 0, game.dropChance).target(1130)
		.start(game.messageQueue);		
		
		Tween.to(jumpButton, 0, game.dropChance).target(-185)
		.start(game.messageQueue);		

	}
	
	/**
	 * Slides the bar, fill, level label, nightmare boxes and success icons back to the y values
	 * below the screen that showAll starts from.
	 */
	private void hideIntroBars() {		
		Tween.to(barBackground, 0, game.dropChance).target(-171)
		.start(game.messageQueue);		
		Tween.to(barFill, 0, game.dropChance).target(-167)
		.start(game.messageQueue);
		Tween.to(levelLabel, 0, game.dropChance).target(game.langOffsetE + -185)
		.start(game.messageQueue);
		
		Tween.to(nightmareBox1, 0, game.dropChance).target(game.langOffsetE + -185 + levelLabel.getHeight() / 2f - nightmareBox1.getHeight() / 2f + 60)
		.start(game.messageQueue);
		Tween.to(nightmareBox2, 0, game.dropChance).target(game.langOffsetE + -185 + levelLabel.getHeight() / 2f - nightmareBox2.getHeight() / 2f + 60)
		.start(game.messageQueue);
		Tween.to(nightmareBox3, 0, game.dropChance).target(game.langOffsetE + -185 + levelLabel.getHeight() / 2f - nightmareBox3.getHeight() / 2f + 65)
		.start(game.messageQueue);				
		
		Tween.to(successIcon1, 0, game.dropChance).target(game.langOffsetE + -185 + 15)
		.start(game.messageQueue);
		Tween.to(successIcon2, 0, game.dropChance).target(game.langOffsetE + -185 + 15)
		.start(game.messageQueue);
	}
	
	// Add slot listeners
	@Override
	public void build2() {
		// Transform is turned off on each group, so scene2d draws the children without a group
		// transform; the groups are only moved, never scaled or rotated.
		introGroup = new Group();
		introGroup.setTransform(false);
		hudGroup = new Group();
		hudGroup.setTransform(false);
		buttonGroup = new Group();
		buttonGroup.setTransform(false);
		hudGroup.addActor(buttonGroup);
		potionGroup = new Group();
		potionGroup.setTransform(false);
		hudGroup.addActor(potionGroup);
		labelGroup = new Group();
		labelGroup.setTransform(false);
		hudGroup.addActor(labelGroup);
		
		levelLabel = new Label("", game.largeLabelStyle);
		
		// The three nightmare boxes mark level tiers; updateLevelLabel shows at most one of them
		// at a time.
		nightmareBox1 = new Image(skin.getDrawable("box/nightmare1"));
		nightmareBox2 = new Image(skin.getDrawable("box/nightmare2"));
		nightmareBox3 = new Image(skin.getDrawable("box/nightmare3"));
		nightmareBox1.setSize(90, 105);
		nightmareBox2.setSize(120, 119);
		nightmareBox3.setSize(120, 131);
		
		pauseButton = new Image(skin.getDrawable("box/pause"));
		magicButton1 = new Image(skin.getDrawable("box/magic_button_clean"));
		magicButton2 = new Image(skin.getDrawable("box/magic_button_clean"));
		magicButton3 = new Image(skin.getDrawable("box/magic_button_clean"));
		
		
		potionImage = new Image(skin.getDrawable("consumables/dark_potion"));
		potionLabel = new Label("", game.largeLabelStyle);
		// Touch is disabled on the label so taps on the number fall through to the potion image
		// under it.
		potionLabel.setTouchable(Touchable.disabled);
		potionGroup.addActor(potionImage);
		potionImage.setSize(125, 125);
		potionImage.setPosition(25, 30);
		// Centers the count label on the potion image, moves it 16 px right and 19 px down, then
		// applies the language offset langOffsetA minus 2 px.
		potionLabel.setPosition(potionImage.getX() + potionImage.getWidth() / 2f - potionLabel.getWidth() / 2f + 15 + 1, potionImage.getY() + potionImage.getHeight() / 2f - potionLabel.getHeight() / 2f - 19 + game.langOffsetA - 2);
		potionGroup.addActor(potionLabel);
		potionImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {				
				// A potion is cast only when getN() is above zero and no spell is active already;
				// the parent click handling runs in both cases.
				if (game.gameData.liveSave.getN() > 0 && !game.spellController.active) { 			
					game.spellController.cast();
					super.clicked(event, x, y);
				} else {
					super.clicked(event, x, y);
				}
			}
		});
		
		// The sizes must be set before the slot vectors below, which read magicButton1.getWidth().
		magicButton1.setSize(175f, 175f);
		magicButton2.setSize(175f, 175f);
		magicButton3.setSize(175f, 175f);		
		// With 175 px buttons and 40 px gaps, slots 1 to 3 start at x 40, 255 and 470. On a 1920
		// px wide stage, slots 4 to 6 start at 1275, 1490 and 1705, so slot 6 ends 40 px from the
		// right edge.
		slot1Position = new Vector2(40f, 10f);
		slot2Position = new Vector2(40f + magicButton1.getWidth() + 40f, 10f);
		slot3Position = new Vector2(40f + magicButton1.getWidth() + 40f + magicButton1.getWidth() + 40f, 10f);	
		slot4Position = new Vector2(stage.getWidth() - 40f - 40f - 40f - magicButton1.getWidth() * 3f, 10f);
		slot5Position = new Vector2(stage.getWidth() - 40f - 40f - magicButton1.getWidth() * 2f, 10f);
		slot6Position = new Vector2(stage.getWidth() - 40f - magicButton1.getWidth() * 1f, 10f);
		
		validArea1 = new Rectangle();
		validArea2 = new Rectangle();		
		
		// The class is the listener for the buttons as well, so touchDown and touchUp also receive
		// presses on empty slots.
		magicButton1.addListener(this);
		magicButton2.addListener(this);
		magicButton3.addListener(this);		
				
		barBackground = new Image(skin.getDrawable("box/bar_bg"));
		barBackground.setSize(450f, 38f);
		barBackground.setPosition(stage.getWidth() / 2f - barBackground.getWidth() / 2f, 14f);
		barFill = new Image(skin.getDrawable("box/bar4"));
		// The fill sits 4 px inside the background on each axis: the background is at y 14 and the
		// fill at y 18.
		barFill.setPosition(barBackground.getX() + 4f, 18f);
		barFill.setColor(1f, 1f, 1f, 1f);
		hudGroup.addActor(barBackground);
		hudGroup.addActor(barFill);
		hudGroup.addActor(levelLabel);
		
		cooldownLabel1 = new Label("", game.largeLabelStyle);
		cooldownLabel2 = new Label("", game.largeLabelStyle);
		cooldownLabel3 = new Label("", game.largeLabelStyle);
		
		cooldownLabel1.addListener(this);
		cooldownLabel2.addListener(this);
		cooldownLabel3.addListener(this);
		hintLabel = new Label("", game.largeLabelStyle);
		hudGroup.addActor(hintLabel);

		labelGroup.addActor(cooldownLabel1);
		labelGroup.addActor(cooldownLabel2);
		labelGroup.addActor(cooldownLabel3);
		
		// Starts with cooldowns at zero and empty, packed labels.
		clearLabels();
		
		pauseButton.setSize(100, 100);
		// The pause button starts at y 1130, above the screen, until a show method slides it in.
		pauseButton.setPosition(stage.getWidth() - pauseButton.getWidth() - 20f, 1130);		
		
		// The placeholder text is replaced by showJumpButton before the button is ever shown.
		jumpButton = new TextButton("-> 400", game.compactButtonStyle);
		jumpButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.shopController.skipLevel();
				jumpButton.remove();
				game.upgradeManager.playSound("Menu-Click", true, 1);
				super.clicked(event, x, y);
			}
		});
		
		successIcon1 = new Image(skin.getDrawable("castleshop/success"));		
		successIcon2 = new Image(skin.getDrawable("castleshop/success"));
		successIcon1.setSize(60, 50);
		successIcon2.setSize(60, 50);
		skipIntroButton = new TextButton(game.i18nBundle.get("preview_skip_intro"), game.compactButtonStyle);
		skipIntroButton.setSize(skipIntroButton.getLabel().getWidth() + 30, skipIntroButton.getLabel().getHeight() + 16);		
		skipIntroButton.getLabelCell().padBottom(8);
		skipIntroButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Acts only in preview mode: it resets the player controller, logs the level time,
				// then restarts the game from save data.
				if (game.isSkipped) {
					game.screenLayers.playerController.reset();
					game.serverClient.submitLog("skip_intro: " + game.shopController.levelTime);
					game.gameData.restartGame();
				}
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * The stage code picks which slots hold buttons. The first digit is the number of buttons on
	 * the left and the second the number on the right; for "1-2", button 1 goes to slot 1 and
	 * buttons 2 and 3 to slots 5 and 6. Any code not listed leaves every button removed and the
	 * valid areas as they were.
	 */
	public void layoutSpellButtons() {
		magicButton1.remove();
		magicButton2.remove();
		magicButton3.remove();
		String stageCode = game.gameData.liveSave.getAu();
		// Area widths cover adjacent slots: two slots are 175 + 40 + 175 = 390 px and three are 3
		// * 175 + 2 * 40 = 605 px. The second area is zeroed when all buttons sit on one side.
		if (stageCode.equals("0-2")) {
			magicButton1.setPosition(slot5Position.x, slot5Position.y);
			magicButton2.setPosition(slot6Position.x, slot6Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);					
			validArea1.set(slot5Position.x, slot5Position.y, 390f, 175f);
			validArea2.set(0, 0, 0, 0);
		} else if (stageCode.equals("1-1")) {
			magicButton1.setPosition(slot1Position.x, slot1Position.y);
			magicButton2.setPosition(slot6Position.x, slot6Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);					
			validArea1.set(slot1Position.x, slot1Position.y, 175f, 175f);
			validArea2.set(slot6Position.x, slot6Position.y, 175f, 175f);
		} else if (stageCode.equals("2-0")) {
			magicButton1.setPosition(slot1Position.x, slot1Position.y);
			magicButton2.setPosition(slot2Position.x, slot2Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);					
			validArea1.set(slot1Position.x, slot1Position.y, 390f, 175f);
			validArea2.set(0, 0, 0, 0);
		} else if (stageCode.equals("0-3")) {
			magicButton1.setPosition(slot4Position.x, slot4Position.y);
			magicButton2.setPosition(slot5Position.x, slot5Position.y);
			magicButton3.setPosition(slot6Position.x, slot6Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);
			buttonGroup.addActor(magicButton3);						
			validArea1.set(slot4Position.x, slot4Position.y, 605f, 175f);
			validArea2.set(0, 0, 0, 0);
		} else if (stageCode.equals("1-2")) {
			magicButton1.setPosition(slot1Position.x, slot1Position.y);
			magicButton2.setPosition(slot5Position.x, slot5Position.y);
			magicButton3.setPosition(slot6Position.x, slot6Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);
			buttonGroup.addActor(magicButton3);		
			validArea1.set(slot5Position.x, slot5Position.y, 390f, 175f);
			validArea2.set(slot1Position.x, slot1Position.y, 175f, 175f);
		} else if (stageCode.equals("2-1")) {
			magicButton1.setPosition(slot1Position.x, slot1Position.y);
			magicButton2.setPosition(slot2Position.x, slot2Position.y);
			magicButton3.setPosition(slot6Position.x, slot6Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);					
			buttonGroup.addActor(magicButton3);			
			validArea1.set(slot6Position.x, slot6Position.y, 175f, 175f);
			validArea2.set(slot1Position.x, slot1Position.y, 390f, 175f);
		} else if (stageCode.equals("3-0")) {
			magicButton1.setPosition(slot1Position.x, slot1Position.y);
			magicButton2.setPosition(slot2Position.x, slot2Position.y);
			magicButton3.setPosition(slot3Position.x, slot3Position.y);
			buttonGroup.addActor(magicButton1);
			buttonGroup.addActor(magicButton2);
			buttonGroup.addActor(magicButton3);			
			validArea1.set(slot1Position.x, slot1Position.y, 605f, 175f);
			validArea2.set(0, 0, 0, 0);
		}		
		// Both hide calls run last, so a new layout starts parked off screen until showIntro or
		// showAll brings it in.
		hideAll();
		hideIntroBars();
	}
	
	/**
	 * Passes the current level as the previous one, so no crossing is detected and no badge
	 * pulses.
	 */
	public void refreshLevel() {
		updateLevelLabel(game.shopController.level);
	}
	
	/**
	 * Rebuilds the level text and badges. In PLAYING state the text is "endless (N)" from the
	 * bundle; otherwise it is "Level " plus the save's getO(). previousLevel is used only to
	 * detect a tier or job threshold crossed by this update.
	 */
	public void updateLevelLabel(int previousLevel) {		
		String text;
		if (game.shopController.state == LevelManager.LevelState.PLAYING) {
			text = game.i18nBundle.get("endless") + " (" + Integer.toString(game.shopController.level) + ")";
		} else {
			text = "Level " + Integer.toString(game.gameData.liveSave.getO());
		}
		levelLabel.setText(text);
		levelLabel.pack();
		levelLabel.setPosition(game.stage.getWidth() / 2f - levelLabel.getWidth() / 2f, game.langOffsetE + -3);
		
		// Everything is removed and then added again at the end, so no stale badge stays behind
		// and levelLabel, added last, draws on top.
		levelLabel.remove();
		nightmareBox1.remove();
		nightmareBox2.remove();
		nightmareBox3.remove();
		
		// Tiers above 1300, 1000 and 700 use box 3, 2 and 1. A box pulses only on the update that
		// crosses its limit: a move from 700 to 701 pulses box 1, and a move from 701 to 702 does
		// not.
		if (game.shopController.level > 1300) {
			hudGroup.addActor(nightmareBox3);
			if (previousLevel <= 1300) {
				pulseActor(nightmareBox3);
			}
		} else if (game.shopController.level > 1000) {
			hudGroup.addActor(nightmareBox2);
			if (previousLevel <= 1000) {
				pulseActor(nightmareBox2);
			}
		} else if (game.shopController.level > 700) {
			hudGroup.addActor(nightmareBox1);
			if (previousLevel <= 700) {
				pulseActor(nightmareBox1);
			}
		}
		
		// In endless mode the success icon appears once the level reaches the job target, placed 7
		// px right of the label, and it pulses with a sound only on the crossing update.
		if (game.shopController.state == LevelManager.LevelState.PLAYING && game.jobRegistry.endlessJob != null) {
			if (game.shopController.level >= game.jobRegistry.endlessJob.getJobTarget()) {
				hudGroup.addActor(successIcon1);
				successIcon1.setPosition(levelLabel.getX() + levelLabel.getWidth() + 7, levelLabel.getY() + 15);
				if (previousLevel < game.jobRegistry.endlessJob.getJobTarget()) {
					pulseBig(successIcon1);
					game.upgradeManager.playSound("Menu-Click", true, 1);
				}
			}
		}
		hudGroup.addActor(levelLabel);
	}
	
	/**
	 * Redraws only when the whole-second count rises. At 125 s, minutes = 2 and remainingSeconds =
	 * 5, so "%2d:%02d" gives " 2:05", and the label is centered again on its new width.
	 */
	public void updateTimer() {
		int seconds = (int) game.shopController.levelTime;
		if (seconds > lastSecond) {
			lastSecond = seconds;
			int minutes = lastSecond / 60;
			int remainingSeconds = lastSecond - (minutes * 60);
			String text = String.format("%2d:%02d", minutes, remainingSeconds);
			levelLabel.setText(text);
			levelLabel.pack();
			levelLabel.setX(game.stage.getWidth() / 2f - levelLabel.getWidth() / 2f);

			// Nightmare boxes are removed and not added back, so the timer display shows no tier
			// badge.
			levelLabel.remove();
			nightmareBox1.remove();
			nightmareBox2.remove();
			nightmareBox3.remove();
			
			hudGroup.addActor(levelLabel);
			
			// On "battle" levels the first success icon appears at 100 s and the second at 120 s,
			// or at 110 s and 130 s on hard battles; the second sits 10 px further right than the
			// first.
			int successWave1Target = 100;
			int successWave2Target = 120;
			
			if (game.shopController.levelData.isHardBattle()) {
				successWave1Target = 110;
				successWave2Target = 130;
			}
			
			if (seconds >= successWave1Target && game.shopController.levelData.getType().equals("battle")) {
				hudGroup.addActor(successIcon1);
				successIcon1.setPosition(levelLabel.getX() + levelLabel.getWidth() + 7, levelLabel.getY() + 15);
				if (!successIcon1Shown) {
					successIcon1Shown = true;
					pulseBig(successIcon1);
					game.upgradeManager.playSound("Menu-Click", true, 1);
				}
			}
			
			if (seconds >= successWave2Target && game.shopController.levelData.getType().equals("battle")) {
				hudGroup.addActor(successIcon2);
				successIcon2.setPosition(levelLabel.getX() + levelLabel.getWidth() + 17, levelLabel.getY() + 15);
				if (!successIcon2Shown) {
					successIcon2Shown = true;
					pulseBig(successIcon2);
					game.upgradeManager.playSound("Menu-Click", true, 1);
				}
			}
			
		}
	}
	
	/** Endless: the checkpoint level is reached, so the level label pulses. */
	public void onCheckpointReached() {
		pulseBig(levelLabel);
	}

	/**
	 * Origin 1 is the center alignment, so the actor scales about its middle: it grows to 1.2 over
	 * half of game.critChance and returns to 1 over the other half.
	 */
	private void pulseActor(Actor actor) {
		actor.setOrigin(1);
		actor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, game.critChance / 2f), Actions.scaleTo(1f, 1f, game.critChance / 2f)));
	}
	
	/**
	 * Same as pulseActor, with a larger peak of 1.5.
	 */
	private void pulseBig(Actor actor) {
		actor.setOrigin(1);
		actor.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, game.critChance / 2f), Actions.scaleTo(1f, 1f, game.critChance / 2f)));
	}
	
	/**
	 * Slots 3, 4 and 5 of sceneUpdater map to buttons 1, 2 and 3. The old icon is removed first;
	 * if the slot is now empty, only the plain button remains.
	 */
	public void updateSlot(int slotNumber) {		
		PlacedItem slotItem = game.sceneUpdater.slots[slotNumber];
		if (slotNumber == 3) {
			magicButton1.setVisible(true);
			if (spellImage1 != null) spellImage1.remove();
		} else if (slotNumber == 4) {
			magicButton2.setVisible(true);
			if (spellImage2 != null) spellImage2.remove();
		} else if (slotNumber == 5) {
			magicButton3.setVisible(true);
			if (spellImage3 != null) spellImage3.remove();
		}
		
		// A category 2 item uses its spell texture at 178.18181 px and a category 3 item uses its
		// trap texture at 182 px, each centered on the 175 px button; a 182 px icon, for example,
		// sits 3.5 px left of and below the button.
		if (slotItem != null) {
			if (slotNumber == 3) {
				if (slotItem.category == 2) {
					spellImage1 = new Image(game.skin.getDrawable(slotItem.spell.getTexture()));
					spellImage1.setSize(178.18181f, 178.18181f);
				} else if (slotItem.category == 3) {
					spellImage1 = new Image(game.skin.getDrawable(slotItem.trap.getTexture()));
					spellImage1.setSize(182f, 182f);
				}
				spellImage1.setPosition(magicButton1.getX() + magicButton1.getWidth() / 2f - spellImage1.getWidth() / 2f, magicButton1.getY() + magicButton1.getHeight() / 2f - spellImage1.getHeight() / 2f);
				spellImage1.addListener(this);
				buttonGroup.addActor(spellImage1);									
				// Adding the cooldown label again moves it to the end of labelGroup, so it draws
				// above the other labels.
				labelGroup.addActor(cooldownLabel1);
				// Trap icons hide the button frame beneath them; spell icons keep it visible.
				if (slotItem.category == 3) {
					magicButton1.setVisible(false);
				} else {
					magicButton1.setVisible(true);
				}
			} else if (slotNumber == 4) {								
				if (slotItem.category == 2) {
					spellImage2 = new Image(game.skin.getDrawable(slotItem.spell.getTexture()));
					spellImage2.setSize(178.18181f, 178.18181f);
				} else if (slotItem.category == 3) {
					spellImage2 = new Image(game.skin.getDrawable(slotItem.trap.getTexture()));
					spellImage2.setSize(182f, 182f);
				}
				spellImage2.setPosition(magicButton2.getX() + magicButton2.getWidth() / 2f - spellImage2.getWidth() / 2f, magicButton2.getY() + magicButton2.getHeight() / 2f - spellImage2.getHeight() / 2f);
				spellImage2.addListener(this);
				buttonGroup.addActor(spellImage2);					
				labelGroup.addActor(cooldownLabel2);	
				if (slotItem.category == 3) {
					magicButton2.setVisible(false);
				} else {
					magicButton2.setVisible(true);
				}
			} else if (slotNumber == 5) {				
				if (slotItem.category == 2) {
					spellImage3 = new Image(game.skin.getDrawable(slotItem.spell.getTexture()));
					spellImage3.setSize(178.18181f, 178.18181f);
				} else if (slotItem.category == 3) {
					spellImage3 = new Image(game.skin.getDrawable(slotItem.trap.getTexture()));
					spellImage3.setSize(182f, 182f);
				}
				spellImage3.setPosition(magicButton3.getX() + magicButton3.getWidth() / 2f - spellImage3.getWidth() / 2f, magicButton3.getY() + magicButton3.getHeight() / 2f - spellImage3.getHeight() / 2f);			
				spellImage3.addListener(this);							
				buttonGroup.addActor(spellImage3);					
				labelGroup.addActor(cooldownLabel3);		
				if (slotItem.category == 3) {
					magicButton3.setVisible(false);
				} else {
					magicButton3.setVisible(true);
				}
			}
		}			
	}
	
	/**
	 * Zeroes every cooldown and packs the empty labels, so each label shrinks to its empty size.
	 */
	public void clearLabels() {
		cooldown1 = 0f;
		cooldown2 = 0f;
		cooldown3 = 0f;
		
		cooldownLabel1.setText("");
		cooldownLabel2.setText("");
		cooldownLabel3.setText("");
		
		cooldownLabel1.pack();
		cooldownLabel2.pack();
		cooldownLabel3.pack();
	}
	
	/**
	 * The pause icon lives in hudGroup and slides with the HUD.
	 */
	public void showPauseIcon() {
		pauseButton.setDrawable(skin.getDrawable("box/pause"));
		pauseButton.remove();
		hudGroup.addActor(pauseButton);
	}
	
	/**
	 * The play icon is added straight to the stage, so it stays visible even when hudGroup is not
	 * on the stage.
	 */
	public void showPlayIcon() {
		pauseButton.setDrawable(skin.getDrawable("box/play"));
		pauseButton.remove();
		stage.addActor(pauseButton);
	}
	
	@Override
	public boolean touchDown(InputEvent e, float x, float y, int p, int b) {
	    if (touchBusy) return true;
		if (p >= 2) return true;
	    touchBusy = true;
		activePointer = p;
		if (b != Buttons.LEFT) return super.touchDown(e, x, y, p, b);
		// When getO() is 2 and isT() is false, presses pass straight to the parent without arming
		// a slot.
		if (game.gameData.liveSave.getO() == 2 && !game.gameData.liveSave.isT()) return super.touchDown(e, x, y, p, b);
		// a dragged trap starts at the trap field edge on the pressed button's side of the screen
		float spellSlot = e.getTarget().getX() + e.getTarget().getWidth() / 2f;
		// The pressed actor's center decides the side; an actor centered at x 1040 is past 960, so
		// the trap starts at the play area's right edge.
		if (spellSlot > 960f) {
			trapX = game.trapField.playArea.x + game.trapField.playArea.width;
			trapY = game.trapField.playArea.y;
		} else {
			trapX = game.trapField.playArea.x;
			trapY = game.trapField.playArea.y;
		}
		// Records the view center so touchDragged can move the trap by the change from here.
		lastMouseX = game.viewCenter.x;
		lastMouseY = game.viewCenter.y;
		dragTrap = null;
		// Only one of these three checks can match a given target. A slot on cooldown passes
		// through unarmed; otherwise a trap item spawns a trap to drag, and a spell item waits for
		// release.
		if (e.getTarget().equals(spellImage1)) {
			if (cooldown1 > 0f) return super.touchDown(e, x, y, p, b);
			pressedActor = spellImage1;
			touchActive = true;
			if (game.sceneUpdater.slots[3].category == 3) {
				dragTrap = game.stageManager.spawnTrap(3, trapX, trapY, false);
				game.trapField.valid = true;
			} else {
				needsTarget = true;
			}
			// A lightning spell turns on game.debugMode for the length of the press; touchUp turns
			// it off again.
			if (game.sceneUpdater.slots[3].type == GameData.ItemType.SPELL_LIGHTNING) {
				game.debugMode = true;
			}
		}
		if (e.getTarget().equals(spellImage2)) {
			if (cooldown2 > 0f) return super.touchDown(e, x, y, p, b);
			pressedActor = spellImage2;
			touchActive = true;
			if (game.sceneUpdater.slots[4].category == 3) {
				dragTrap = game.stageManager.spawnTrap(4, trapX, trapY, false);
				game.trapField.valid = true;
			} else {
				needsTarget = true;
			}
			if (game.sceneUpdater.slots[4].type == GameData.ItemType.SPELL_LIGHTNING) {
				game.debugMode = true;
			}
		}
		if (e.getTarget().equals(spellImage3)) {
			if (cooldown3 > 0f) return super.touchDown(e, x, y, p, b);
			pressedActor = spellImage3;
			touchActive = true;
			if (game.sceneUpdater.slots[5].category == 3) {
				dragTrap = game.stageManager.spawnTrap(5, trapX, trapY, false);
				game.trapField.valid = true;
			} else {
				needsTarget = true;
			}
			if (game.sceneUpdater.slots[5].type == GameData.ItemType.SPELL_LIGHTNING) {
				game.debugMode = true;
			}
		}
		return super.touchDown(e, x, y, p, b);
	}
	
	@Override
	public void touchDragged(InputEvent e, float x, float y, int p) {
		float dx = game.viewCenter.x - lastMouseX;
		trapX += dx;
		trapX = game.trapField.clampX(trapX);
		float dy = game.viewCenter.y - lastMouseY;
		trapY += dy;
		trapY = game.trapField.clampY(trapY);
		lastMouseX = game.viewCenter.x;
		lastMouseY = game.viewCenter.y;
		if (dragTrap != null) {
			dragTrap.setPosition(trapX, trapY);
		}		
		super.touchDragged(e, x, y, p);
	}
	
	@Override
	public void touchUp(InputEvent e, float x, float y, int p, int b) {
		// Releases from other pointers are ignored, which keeps touchBusy set until the pointer
		// that pressed is released.
		if (p != activePointer) return;
	    touchBusy = false;
		if (b != Buttons.LEFT) return;		
		if (game.gameData.liveSave.getO() == 2 && !game.gameData.liveSave.isT()) {
			super.touchUp(e, x, y, p, b);
			return;
		}
		// Clears the press-time flags before any slot handling.
		game.debugMode = false;
		game.trapField.valid = false;
		// The release must land on the image that was pressed. A slot on cooldown, or a release
		// with no armed press, does nothing.
		if (e.getTarget().equals(spellImage1) && pressedActor == spellImage1) {
			if (cooldown1 > 0f || touchActive == false) {
				super.touchUp(e, x, y, p, b);
				return;
			}
			needsTarget = false;
			// A lightning spell with no selected enemy is not cast. A release over the buttons
			// (canPlaceHere) casts at viewCenterOrigin, but only once the game is initialized; a
			// release elsewhere casts at the release point.
			if (game.sceneUpdater.slots[3].category == 2) {
				if (game.sceneUpdater.slots[3].type == GameData.ItemType.SPELL_LIGHTNING && game.settingsScreen.selectedEnemy == null) {
					super.touchUp(e, x, y, p, b);
					return;
				}
				if (canPlaceHere()) {
					if (!game.initialized) {
						super.touchUp(e, x, y, p, b);
						return;
					}
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[3], game.viewCenterOrigin.x, game.viewCenterOrigin.y);
					game.touchHandler.consume();
					// From slot 3 only, a player controller in PREPARE mode moves to READY and
					// advances; a controller in CONFIRM mode is reset.
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.PREPARE) {
						game.screenLayers.playerController.mode = GameMode.GameModeValue.READY;						
						game.screenLayers.playerController.advance();
					}
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.CONFIRM) {
						game.screenLayers.playerController.reset();
					}
				} else {
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[3], game.touchStatesAlt.get(activePointer).position.x, game.touchStatesAlt.get(activePointer).position.y);
					game.touchHandler.consume();
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.PREPARE) {
						game.screenLayers.playerController.mode = GameMode.GameModeValue.READY;						
						game.screenLayers.playerController.advance();
					}
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.CONFIRM) {
						game.screenLayers.playerController.reset();
					}
				}
			} else if (game.sceneUpdater.slots[3].category == 3) {
				dragTrap.step();
				dragTrap = null;
				game.upgradeManager.playSound("Trap-Placement", true, 3);
				game.touchHandler.consume();
			}
			// Starts the cooldown from the slot item and fades the icon to 40% alpha.
			cooldown1 = game.sceneUpdater.slots[3].cooldown;
			spellImage1.setColor(1f, 1f, 1f, 0.4f);
		}
		if (e.getTarget().equals(spellImage2) && pressedActor == spellImage2) {
			if (cooldown2 > 0f|| touchActive == false) {
				super.touchUp(e, x, y, p, b);
				return;
			}
			needsTarget = false;
			if (game.sceneUpdater.slots[4].category == 2) {
				if (game.sceneUpdater.slots[4].type == GameData.ItemType.SPELL_LIGHTNING && game.settingsScreen.selectedEnemy == null) {
					super.touchUp(e, x, y, p, b);
					return;
				}
				if (canPlaceHere()) {
					if (!game.initialized) {
						super.touchUp(e, x, y, p, b);
						return;
					}
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[4], game.viewCenterOrigin.x, game.viewCenterOrigin.y);
					game.touchHandler.consume();
					// Slot 4 handles only the CONFIRM reset, not the PREPARE step.
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.CONFIRM) {
						game.screenLayers.playerController.reset();
					}					
				} else {
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[4], game.touchStatesAlt.get(activePointer).position.x, game.touchStatesAlt.get(activePointer).position.y);
					game.touchHandler.consume();
					if (game.screenLayers.playerController.active && game.screenLayers.playerController.mode == GameMode.GameModeValue.CONFIRM) {
						game.screenLayers.playerController.reset();
					}
				}
			} else if (game.sceneUpdater.slots[4].category == 3) {
				dragTrap.step();
				dragTrap = null;
				game.upgradeManager.playSound("Trap-Placement", true, 3);
				game.touchHandler.consume();
			}
			cooldown2 = game.sceneUpdater.slots[4].cooldown;
			spellImage2.setColor(1f, 1f, 1f, 0.4f);
		}
		if (e.getTarget().equals(spellImage3) && pressedActor == spellImage3) {			
			if (cooldown3 > 0f || touchActive == false) {
				super.touchUp(e, x, y, p, b);
				return;
			}
			needsTarget = false;
			if (game.sceneUpdater.slots[5].category == 2) {
				if (game.sceneUpdater.slots[5].type == GameData.ItemType.SPELL_LIGHTNING && game.settingsScreen.selectedEnemy == null) {
					super.touchUp(e, x, y, p, b);
					return;
				}
				// Slot 5 does not touch the player controller at all.
				if (canPlaceHere()) {
					if (!game.initialized) {
						super.touchUp(e, x, y, p, b);
						return;
					}
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[5], game.viewCenterOrigin.x, game.viewCenterOrigin.y);
					game.touchHandler.consume();
				} else {
					SpellCaster proj = game.pools.spellCasters.obtain();
					proj.cast(game.sceneUpdater.slots[5], game.touchStatesAlt.get(activePointer).position.x, game.touchStatesAlt.get(activePointer).position.y);
					game.touchHandler.consume();
				}
			} else if (game.sceneUpdater.slots[5].category == 3) {
				dragTrap.step();
				dragTrap = null;
				game.upgradeManager.playSound("Trap-Placement", true, 3);
				game.touchHandler.consume();
			}
			cooldown3 = game.sceneUpdater.slots[5].cooldown;
			spellImage3.setColor(1f, 1f, 1f, 0.4f);
		}		
		// Early returns above skip this reset; only a release that reaches the end clears
		// touchActive here.
		touchActive = false;
		super.touchUp(e, x, y, p, b);
	}
	
	/**
	 * Tests the release point of the active pointer against both valid areas; the point counts
	 * when either area contains it.
	 */
	public boolean canPlaceHere() {
		boolean canPlace1 = validArea1.contains(game.touchStatesAlt.get(activePointer).position.x, game.touchStatesAlt.get(activePointer).position.y);
		boolean canPlace2 = validArea2.contains(game.touchStatesAlt.get(activePointer).position.x, game.touchStatesAlt.get(activePointer).position.y);
		return canPlace1 || canPlace2;
	}
}
