/*
 * Builds a three-tab shop overlay and runs its purchases. The tabs are upgrades (spells, traps,
 * crossbows, modules), legendaries and consumables, and each tab is a vertical ScrollPane of entry
 * boxes. Clicking an unlocked entry calls showItemDetail, which refills one shared detail panel
 * with a title, description and price button. ItemBuyListener on that button takes the price out
 * of liveSave and creates the bought item. Consumable 20 instead leads to a confirm view driven by
 * the slider, the checkbox and ResetListener. build2 must run before show or hide, because it
 * creates every actor these methods use; show attaches rootGroup and marks owned modules and
 * legendaries with overlays.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.renneno.grimdefender.base.GameData;

import java.util.Comparator;
import java.util.HashMap;

/**
 * The panel is built once in build2 and then attached and detached by show and hide. The labels,
 * button, price displays and slider behind the detail panel are created once and re-filled on each
 * click.
 */
public final class ShopMenu extends Panel {
	/**
	 * Parent of the full-screen background and both boxes; show adds it to the stage and hide
	 * removes it.
	 */
	Group rootGroup;
	/**
	 * Tab 0 holds upgradeScroll, tab 1 the legendary pane and tab 2 the consumable pane, following
	 * the addToTab indexes used while building.
	 */
	TabbedBox shopPanel;
	/**
	 * Side box to the left of shopPanel; each entry click clears and rebuilds its content and
	 * bounds.
	 */
	TabbedBox detailPanel;
	/**
	 * One PriceDisplay reused for every detail view; it is re-added to actionButton each time with
	 * the price of the clicked item.
	 */
	PriceDisplay costDisplay;
	/**
	 * The three tab panes; tabChangeListener scrolls each one back to the top.
	 */
	Array<ScrollPane> scrollPanes;
	Label damageLabel; // Label for the damage stats of an item
	Label alreadyOwnedLabel;
	/**
	 * Keyed by module id (the first id of each block of five); holds the overlay drawn over a
	 * module entry while an item from that block is placed.
	 */
	private ObjectMap<Integer, Image> moduleOverlays;
	/**
	 * Entry group for each module id, where refreshModuleOverlays attaches the matching overlay.
	 */
	private ObjectMap<Integer, Group> moduleGroupById;
	/**
	 * Overlay per legendary id, attached by refreshLegendaryOverlays while a slot with that id
	 * exists.
	 */
	private ObjectMap<Integer, Image> legendaryOverlayById;
	private ObjectMap<Integer, Group> legendaryGroupById;
	/**
	 * Taken from game.bottomY in build2; sets the width of shopPanel and of every scroll pane and
	 * entry.
	 */
	private float panelWidth;
	private Image backgroundImage;
	private Label thankYouLabel;
	/**
	 * True while the detail panel is slid in; an entry click then only pulses the panel instead of
	 * sliding it in again.
	 */
	boolean detailOpen;
	/**
	 * Set in buildConsumables to the entry, and its PriceDisplay, of the last consumable in sorted
	 * order whose id is not 10.
	 */
	Group lastEntryGroup;
	PriceDisplay lastCostDisplay;
	/**
	 * Holds the totals from computeTotalCost for the reset view.
	 */
	PriceDisplay totalPriceDisplay;
	Label resetLevelLabel;
	Label levelValueLabel;
	/**
	 * Range 0 to 100 in steps of 1; getTargetLevel maps its value into a range of getO() values.
	 */
	Slider levelSlider;
	Label resetCountLabel;
	Label resetWarningLabel;
	CheckBox confirmCheckBox;
	Label totalPriceLabel;
	Label titleLabel;
	Label descriptionLabel;
	TextButton actionButton;
	Label actionLabel;
	/**
	 * buyListener and confirmListener take turns on actionButton: each path removes one before
	 * adding the other, so one click runs a single handler.
	 */
	ItemBuyListener buyListener;
	ResetListener confirmListener;
	/**
	 * levels, entryGroups, entryOverlays and entryReqLabels are parallel: one element per trap,
	 * crossbow and module entry (5 + 5 + 4), appended in display order.
	 */
	Array<Integer> levels;
	Array<Group> entryGroups;
	Array<Image> entryOverlays;
	Array<Label> entryReqLabels;
	public ScrollPane upgradeScroll;
	// Variables for Legendary
	Array<Image> legendaryOverlays;
	Array<Label> legendaryReqLabels;
	Array<Legendary> sortedLegendaries;
	Array<Group> legendaryGroups;
	// Variables for Consumables
	Array<Image> consumableOverlays;
	Array<Label> consumableReqLabels;
	Array<ConsumableData> sortedConsumables;
	Array<Group> consumableGroups;

	// Updates the level label below the reset slider
	ChangeListener sliderListener = new ChangeListener() {
		@Override
		public final void changed(ChangeEvent event, Actor actor) {
			// Shows the same number that purchaseConsumable later stores through setO.
			levelValueLabel.setText("" + getTargetLevel());
			levelValueLabel.pack();
			levelValueLabel.setPosition(levelSlider.getX() + levelSlider.getWidth() / 2 - levelValueLabel.getWidth() / 2, levelSlider.getY() - 2 + game.langOffsetC);
		}
	};

	/**
	 * Only passes game to the superclass; no actor exists until build2 runs.
	 */
	public ShopMenu(final MainGame game) {

		super(game);
	}

	/**
	 * Closes the shop menu together with its panels.
	 */
	@Override
	public final void hide() {
		// Runs only while the controller is active, getO() equals getMaxSlots() and the mode is
		// SHOP_PENDING, which layoutDetailPanel sets after a purchase.
		if (
			game.screenLayers.playerController.active
			&& game.gameData.liveSave.getO() == game.getMaxSlots()
			&& game.screenLayers.playerController.mode == GameMode.GameModeValue.SHOP_PENDING
		) {
			// showItemDetail may have moved the detail panel under the controller's gameRoot; it
			// is detached and re-attached under rootGroup so it leaves the stage together with the
			// shop.
			detailPanel.detach();
			detailPanel.root = rootGroup;
			detailPanel.attach();
			// Returns the controller to RUNNING before rootGroup is removed.
			game.screenLayers.playerController.mode = GameMode.GameModeValue.RUNNING;
			game.screenLayers.playerController.advance();
		}

		// Drops any touch or drag still focused on shop actors so it can't keep acting on actors
		// that are no longer on the stage.
		stage.cancelTouchFocus();
		rootGroup.remove();
		game.screenLayers.panels.removeValue(this, true);
		// Completes any running slide animations at once, so the next show starts from their end
		// state.
		shopPanel.finishAllActions();
		detailPanel.finishAllActions();

		game.upgradeManager.playSound("Menu-Click-Low", true, 1);
	}

	/**
	 * Opens the shop on its first tab, with the purchase overlays brought up to date.
	 */
	public final void show() {
		// Steps run in this order so the owned overlays are current before the panel becomes
		// visible.
		stage.cancelTouchFocus();
		stage.addActor(rootGroup);
		game.screenLayers.panels.add(this);
		refreshModuleOverlays();
		refreshLegendaryOverlays();
		shopPanel.show();
	}

	/**
	 * Places the title right of the item icon and the wrapped description just below it, inside an
	 * entry box of height 175.
	 */
	private void addTitleAndDescription(final Group entryGroup, final String title, final String description) {

		Label titleText = new Label(title, game.mediumLabelStyle);
		titleText.setPosition(168, 105);
		entryGroup.addActor(titleText);

		Label descriptionText = new Label(description, game.outlineLabelStyle);
		// Wrapping needs a width before pack can measure the wrapped height; pack then resizes to
		// preferred size, so the width is set to 480 again afterwards.
		descriptionText.setWrap(true);
		descriptionText.setWidth(480);
		descriptionText.pack();
		descriptionText.setWidth(480);
		// Puts the description's top 6 units below the title's baseline: for a title at y 105 and
		// a description 60 high, y = 105 - 60 + 6 = 51.
		descriptionText.setPosition(
			171, titleText.getY() - descriptionText.getHeight() + 10 - 4
		);
		entryGroup.addActor(descriptionText);
	}

	/**
	 * Shared by every entry type; the display's right edge sits at x 630 in the entry, so a
	 * display 120 wide starts at 510.
	 */
	private static PriceDisplay addCostDisplay(
		final Group entryGroup, final int coin, final int rubys, final int darkgold
	) {
		PriceDisplay costDisplay = PriceDisplayFactory.obtainReward();
		costDisplay.setRewards(coin, rubys, darkgold);
		costDisplay.setPosition(630 - costDisplay.getWidth(), 18);
		entryGroup.addActor(costDisplay);

		return costDisplay;
	}

	/**
	 * Create damage bar with scale value (from zero to one)
	 */
	private Group createDamageBar(final float scale) {
		Group rootGroup = new Group();

		Image barbgImage = new Image(skin.getDrawable("dmgbar/barbg"));
		Image barlaImage = new Image(skin.getDrawable("dmgbar/bar_l"));
		Image barmaImage = new Image(skin.getDrawable("dmgbar/bar_m"));
		Image barriImage = new Image(skin.getDrawable("dmgbar/bar_r"));

		barbgImage.setSize(155, 35);
		barlaImage.setSize(8, 31);
		barriImage.setSize(7, 31);
		rootGroup.addActor(barbgImage);
		barlaImage.setPosition(barbgImage.getX() + 2, barbgImage.getY() + 2);
		rootGroup.addActor(barlaImage);
		barmaImage.setSize(136 * scale, 31);
		barmaImage.setPosition(
			barlaImage.getY() + barlaImage.getWidth(), barlaImage.getY()
		);
		rootGroup.addActor(barmaImage);
		barriImage.setPosition(
			barmaImage.getX() + barmaImage.getWidth(), barmaImage.getY()
		);
		rootGroup.addActor(barriImage);

		// Sized to the background so callers can place a second bar with getX() + getWidth().
		rootGroup.setSize(barbgImage.getWidth(), barbgImage.getHeight());
		// With transform off, the group's children are drawn without a matrix change, and the
		// group's own rotation and scale are not applied.
		rootGroup.setTransform(false);

		return rootGroup;
	}

	/**
	 * Maps the slider's 0 to 100 onto the range from minVal up to the current getO(). minVal is
	 * getO() - 100 but not below 41. With getO() 150: minVal 50, slider 100 gives 150 and slider
	 * 50 gives 100. With getO() 60: minVal 41, slider 0 gives 41 and slider 100 gives 60.
	 */
	final int getTargetLevel() {

		final float percent = levelSlider.getValue() / 100f;
		int minVal = game.gameData.liveSave.getO() - 100;

		if (minVal < 41) {

			minVal = 41;
		}

		// The cast truncates, so slider 33 with a span of 19 gives 41 + 6 = 47.
		return (
			minVal + (int) (percent * (game.gameData.liveSave.getO() -
			minVal))
		);
	}

	/**
	 * Removes unnecessary zeros from ends of a number
	 */
	private static String stripTrailingZeros(final String number) {
		String myNumber = number;

		while (myNumber.endsWith("0")) {

			myNumber = myNumber.substring(0, myNumber.length() -1);
		}

		if (myNumber.endsWith(".")) {

			myNumber = myNumber.substring(0, myNumber.length() -1);
		}

		return myNumber;
	}

	/**
	 * Removes last word of a string
	 */
	static String removeLastWord(final String title) {
		String[] splitted = title.split("[ ]");
		String title2 = "";

		for (int i = 0; i < splitted.length - 1; i++) {

			title2 = title2 + splitted[i];

			if (i < splitted.length - 2) {

				title2 = title2 + " ";
			}
		}

		return title2;
	}

	/**
	 * Detaches every module overlay, then attaches one again for each placed item of category 1.
	 */
	final void refreshModuleOverlays() {
		for (Image image: moduleOverlays.values()) {

			image.remove();
		}

		for (PlacedItem placedItem: game.overlayCache.items) {

			if (placedItem.category == 1) {
				// Rounds the item id down to the first id of its block of five, which is how
				// build2 keyed the module entries (1, 6, 11, 16). For example, item 8 gives 1 + (7
				// / 5) * 5 = 6.
				final int index = 1 + (((placedItem.itemId - 1) / 5) * 5);
				// Group.addActor first removes the actor from any current parent, so two items in
				// the same block still leave one overlay. Adding it last draws it above the entry.
				moduleGroupById.get(index).addActor(moduleOverlays.get(index));
			}
		}
	}

	/**
	 * Same pattern for legendaries, keyed directly by the slot's id.
	 */
	final void refreshLegendaryOverlays() {
		for (Image image: legendaryOverlayById.values()) {
			image.remove();
		}

		for (InventorySlot slot: game.overlayCache.legendaries) {
			legendaryGroupById.get(slot.id).addActor(legendaryOverlayById.get(slot.id));
		}
	}

	/**
	 * Builds tab 2. It copies castleTable into sortedConsumables, orders them by getReq and then
	 * getId, and stacks one entry per consumable in a scroll pane.
	 */
	private void buildConsumables() {

		sortedConsumables = new Array<>();
		consumableGroups = new Array<>();
		consumableOverlays = new Array<>();
		consumableReqLabels = new Array<>();

		for (ConsumableData consumable: game.gameData.castleTable.values()) {

			sortedConsumables.add(consumable);
		}

		// Breaking ties on id keeps the order fixed when two consumables share a requirement.
		sortedConsumables.sort(new Comparator<ConsumableData>() {

			@Override
			public int compare(ConsumableData consumable0, ConsumableData consumable1) {

				if (consumable0.getReq() < consumable1.getReq()) {

					return -1;
				}

				if (consumable0.getReq() > consumable1.getReq()) {

					return 1;
				}

				if (consumable0.getId() < consumable1.getId()) {

					return -1;
				}

				if (consumable0.getId() > consumable1.getId()) {

					return 1;
				}

				return 0;
			}
		});

		Group consumableRootGroup = new Group();
		consumableRootGroup.setTransform(false);
		Label headerName = new Label(game.i18nBundle.get("consumables"), game.mediumLabelStyle);
		consumableRootGroup.addActor(headerName);
		// Layout grows downward from y 0 with negative coordinates; once the total height is
		// known, every child is shifted up by it.
		headerName.setPosition(panelWidth / 2 - headerName.getWidth() / 2, 0 - headerName.getHeight() - 3 - 12);
		// Starting offset below the header: its height + 21, e.g. 51 for a header 30 high.
		float currentY = headerName.getHeight() - 8 + 3 + 13 + 13 + 0;

		for (int index = 0; index < sortedConsumables.size; index++) {
			// Looks the consumable up again by id, so the listener captures the table's own
			// object.
			final ConsumableData consumable = game.gameData.castleTable.get(sortedConsumables.get(index).getId());
			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image boxImage = new Image(skin.getDrawable("box/entry66"));
			boxImage.setSize(panelWidth - 40, 175);
			entryGroup.addActor(boxImage);

			Image itemImage = new Image(skin.getDrawable(consumable.getTexture()));
			itemImage.setSize(135, 135);
			itemImage.setPosition(20, 20);
			itemImage.setOrigin(itemImage.getWidth() / 2, itemImage.getHeight() / 2);
			entryGroup.addActor(itemImage);

			entryGroup.setSize(panelWidth - 40, 175);
			// Entry i sits at -currentY - (i + 1) * 195: a 175-high box plus a 20 gap per row.
			entryGroup.setPosition(20, 0 - currentY - (index + 1) * 195);
			consumableRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {

					// Still locked when getO() equals the requirement, unlike traps, crossbows and
					// modules, which unlock at equality.
					if (game.gameData.liveSave.getO() <= consumable.getReq()) {

						super.clicked(event, x, y);
						return;
					}

					final int id = consumable.getId();
					// Consumable 10 uses the generic detail view; every other consumable gets the
					// reset view built here, and ItemBuyListener's id 20 branch then turns it into
					// a confirmation.
					if (id == 10) {
						showItemDetail(5, id);
					} else {
						detailPanel.clearContent();
						game.upgradeManager.playSound("Menu-Click", true, 1);
						// Three price components for the reset, shown on the button.
						int[] info = game.gameData.computeScreenInfo();
						final ConsumableData data = game.gameData.castleTable.get(id);
						// Detail width fills the gap left of shopPanel; the same formula is used
						// in build2, layoutDetailPanel, showItemDetail and ItemBuyListener.
						float width = shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
						actionLabel.setText("Reset");
						actionLabel.pack();
						costDisplay.setRewards(info[0], info[1], info[2]);
						// Button width is the wider of label and price plus 30, plus 25, but at
						// least game.panelWidth: label 90 and price 120 give 175 before that
						// minimum.
						float buttonWidth = Math.max(actionLabel.getWidth() + 30, costDisplay.getWidth() + 30);
						actionButton.setWidth(Math.max(buttonWidth + 25, game.panelWidth));
						costDisplay.setPosition(actionButton.getWidth() / 2 - costDisplay.getWidth() / 2, game.langOffsetB + 16);
						actionButton.addActor(costDisplay);
						actionLabel.setPosition(actionButton.getWidth() / 2 - actionLabel.getWidth() / 2, game.langOffsetC + 66);
						actionButton.addActor(actionLabel);
						actionButton.setHeight(game.buttonHeight);
						detailPanel.addToTab(actionButton, 0);

						// Actor.addListener skips a listener already registered, so repeated opens
						// don't stack sliderListener.
						levelSlider.addListener(sliderListener);
						// At 100 the target equals getO(), which matches the text set on
						// levelValueLabel below.
						levelSlider.setValue(100);
						levelSlider.pack();
						levelSlider.setWidth(width - 40 - actionButton.getWidth());
						detailPanel.addToTab(levelSlider, 0);
						levelSlider.setPosition(10, 17);

						resetLevelLabel.setText("Reset to Level");
						resetLevelLabel.pack();
						detailPanel.addToTab(resetLevelLabel, 0);
						resetLevelLabel.setPosition(levelSlider.getWidth() / 2 - resetLevelLabel.getWidth() / 2 + 10, 77);

						levelValueLabel.setTouchable(Touchable.disabled);
						levelValueLabel.setText("" + game.gameData.liveSave.getO());
						levelValueLabel.pack();
						detailPanel.addToTab(levelValueLabel, 0);
						levelValueLabel.setPosition(levelSlider.getX() + levelSlider.getWidth() / 2 - levelValueLabel.getWidth() / 2, levelSlider.getY() - 2 + game.langOffsetC);

						// Content is stacked upward from the bottom; the first text row starts
						// this far above the slider's row.
						float currentHeight = resetLevelLabel.getHeight() + 10 + 35 + 55;

						long[] totalPrice = game.gameData.computeTotalCost();
						// Cost totals come back as long; the second and third are narrowed to int
						// for the display.
						totalPriceDisplay.setRewards(totalPrice[0], (int) totalPrice[1], (int) totalPrice[2]);
						// A display of width 0 is treated as having nothing to show, and the label
						// ends in a dash instead.
						if (totalPriceDisplay.getWidth() == 0) {
							totalPriceLabel.setText("Total selling price: -");
						} else {
							totalPriceLabel.setText("Total selling price:");
						}
						totalPriceLabel.pack();
						detailPanel.addToTab(totalPriceLabel, 0);
						totalPriceLabel.setPosition(10, currentHeight);
						currentHeight += totalPriceLabel.getHeight();

						detailPanel.addToTab(totalPriceDisplay, 0);
						totalPriceDisplay.setPosition(totalPriceLabel.getX() + totalPriceLabel.getWidth() + 10 + 5, totalPriceLabel.getY() + 5);

						descriptionLabel.setText(game.i18nBundle.get(data.getFull_description()));
						descriptionLabel.setWrap(true);
						descriptionLabel.setWidth(width);
						descriptionLabel.pack();
						descriptionLabel.setWidth(width);
						detailPanel.addToTab(descriptionLabel, 0);
						descriptionLabel.setPosition(10, currentHeight + 10);
						currentHeight += descriptionLabel.getHeight() + 10;

						titleLabel.setText(game.i18nBundle.get(data.getName()));
						titleLabel.pack();
						titleLabel.setPosition(10, currentHeight + 10);
						currentHeight += titleLabel.getHeight() + 1;

						float newWidth = width;
						float newHeight = currentHeight;
						// Height is the stacked content height, and the panel's bottom stays at
						// padding + gapX while it grows upward.
						detailPanel.setBounds(newWidth, newHeight, shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding - newWidth / 2 - game.gapX * 2, game.sceneUpdater.padding + game.gapX + newHeight / 2);
						detailPanel.positionTabChildren(0);
						// Detach and attach re-add the panel to its root after its bounds change.
						detailPanel.detach();
						detailPanel.attach();

						titleLabel.setColor(game.hudController.pickColor(5, id));
						detailPanel.addToTab(titleLabel, 0);
						actionButton.setPosition(detailPanel.width - actionButton.getWidth() - 10, 10);

						// The button then runs ItemBuyListener with category 5, whose id 20 branch
						// swaps in the confirmation view.
						buyListener.setTarget(5, id);
						actionButton.removeListener(confirmListener);
						actionButton.addListener(buyListener);

						if (detailOpen) {
							detailPanel.pulseAll();
						} else {
							// In this controller state the panel is hosted in the controller's
							// gameRoot; hide moves it back to rootGroup.
							if (
								game.screenLayers.playerController.active
								&& game.gameData.liveSave.getO() == game.getMaxSlots()
							) {
								detailPanel.detach();
								detailPanel.root = game.screenLayers.playerController.gameRoot;
							} else {
								detailPanel.root = rootGroup;
							}

							detailPanel.show();
							detailPanel.slideInAll();
							detailOpen = true;
						}
					}
					// Calls the base handler on unlocked clicks too, after the detail view is
					// built.
					super.clicked(event, x, y);
				}
			});

			String item_title = game.i18nBundle.get(consumable.getName());
			String item_description = game.i18nBundle.get(consumable.getDescription());
			final int id = consumable.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);
			// Consumable 10 shows its table price; the others show computeScreenInfo's values as
			// they are at build time.
			if (id == 10) {
				addCostDisplay(entryGroup, consumable.getPrice()[0], consumable.getPrice()[1], consumable.getPrice()[2]);
			} else {
				int[] info = game.gameData.computeScreenInfo();
				lastCostDisplay = addCostDisplay(entryGroup, info[0], info[1], info[2]);
				lastEntryGroup = entryGroup;
			}

			// Created and stored in the parallel arrays; it is not added to the entry here.
			Image overlayImage = new Image(skin.getDrawable("box/entrytrans"));
			overlayImage.setSize(boxImage.getWidth(), boxImage.getHeight());
			consumableOverlays.add(overlayImage);

			// The requirement label is built from the two localised halves around getReq.
			Label lblReq = new Label(game.i18nBundle.get("req_left") + " " + consumable.getReq() + game.i18nBundle.get("req_right"), game.smallLabelStyle);
			lblReq.setColor(Color.RED);
			lblReq.setPosition(entryGroup.getWidth() - lblReq.getWidth() - 30, 112);
			consumableReqLabels.add(lblReq);

			consumableGroups.add(entryGroup);
		}

		// Final height: e.g. three entries under a 51 offset give 51 + 585 + 20 = 656.
		currentY = currentY + (195 * sortedConsumables.size + 20);
		consumableRootGroup.setSize(panelWidth, currentY);

		// After the shift, entry 0 moves from -246 to 410 and entry 2 from -636 to 20, which
		// leaves a 20 margin at the bottom.
		for (Actor actor: consumableRootGroup.getChildren()) {
			actor.setY(actor.getY() + currentY);
		}

		ScrollPane scrollPane = new ScrollPane(consumableRootGroup);
		// Overscroll settings come from the three values in game.priceTiers.
		scrollPane.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
		// Horizontal scrolling is off; only vertical scrolling stays enabled.
		scrollPane.setScrollingDisabled(true, false);
		// A pane shorter than the tab is raised so it sits at the tab's top: content 656 in a tab
		// 900 high gives a pane 656 tall at y 244.
		scrollPane.setSize(panelWidth, Math.min(shopPanel.height, currentY));
		scrollPane.setPosition(0, Math.max(0, shopPanel.height - currentY));
		shopPanel.addToTab(scrollPane, 2);
		scrollPanes.add(scrollPane);
	}

	@Override
	public final void build2() {

		rootGroup = new Group();
		rootGroup.setTransform(false);
		// A 1920 by 1080 translucent layer behind both boxes; a click on it runs closeListener.
		backgroundImage = new Image(skin.getDrawable("ui/trans_pixel_half"));
		backgroundImage.setSize(1920, 1080);
		rootGroup.addActor(backgroundImage);
		this.scrollPanes = new Array<>();
		this.thankYouLabel = new Label(game.i18nBundle.get("thankyou"), game.mediumLabelStyle);
		// Outside the controller state (active and getO() == getMaxSlots()) any click closes the
		// shop. Inside it the shop closes only in SHOP_PENDING, which layoutDetailPanel sets after
		// a purchase.
		ClickListener closeListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (
					game.screenLayers.playerController.active &&
					game.gameData.liveSave.getO() == game.getMaxSlots()
					) {
					if (game.screenLayers.playerController.mode == GameMode.GameModeValue.SHOP_PENDING) {
						hide();
					}

					super.clicked(event, x, y);
					return;
				}

				hide();
				super.clicked(event, x, y);
			}
		};
		backgroundImage.addListener(closeListener);
		this.panelWidth = game.bottomY;
		// The centre is chosen so the right edge sits at 1920 - padding - gapX - offsetX and the
		// bottom at padding + gapX; the same closeListener is passed to the box.
		this.shopPanel = new TabbedBox(game, panelWidth, game.topY, 1920 - panelWidth / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX, game.topY / 2 + game.sceneUpdater.padding + game.gapX, closeListener);
		shopPanel.setTitle(game.i18nBundle.get("shop"));
		Image crossbowIcon = new Image(skin.getDrawable("box/reiter_icons/pierce1"));
		// Tabs are added in index order 0, 1, 2, which the later addToTab calls depend on.
		shopPanel.addTab(crossbowIcon); // Upgrades
		Image legendaryIcon = new Image(skin.getDrawable("box/reiter_icons/holygrail"));
		shopPanel.addTab(legendaryIcon); // Legendary
		Image upgradeIcon = new Image(skin.getDrawable("box/reiter_icons/consumables"));
		shopPanel.addTab(upgradeIcon); // Consumables
		// Forms the basic tabs
		shopPanel.layoutTabs();
		// Given to detailPanel's constructor; it slides the panel out and clears detailOpen so the
		// next entry click slides it in again.
		ClickListener detailCloseListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				detailPanel.slideOutAll();
				detailOpen = false;

				game.upgradeManager.playSound("Menu-Click-Low", true, 1);
				super.clicked(event, x, y);
			}
		};
		// Switching tabs closes the detail panel and scrolls every pane back to the top.
		ClickListener tabChangeListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				detailPanel.slideOutAll();
				detailOpen = false;
				game.upgradeManager.playSound("Menu-Click", true, 1);
				for (ScrollPane pane : scrollPanes) {
					// A large delta lets each pane finish any fling and smoothing in one step. The
					// second call makes the shown position jump to 0 instead of easing there.
					pane.act(999);
					pane.setScrollY(0);
					pane.act(999);
				}
				super.clicked(event, x, y);
			}
		};
		shopPanel.setTabListener(tabChangeListener, 0);
		shopPanel.setTabListener(tabChangeListener, 1);
		shopPanel.setTabListener(tabChangeListener, 2);
		shopPanel.root = rootGroup;

		this.legendaryOverlayById = new ObjectMap<>();
		this.legendaryGroupById = new ObjectMap<>();
		this.moduleOverlays = new ObjectMap<>();
		this.moduleGroupById = new ObjectMap<>();

		this.levels = new Array<>();
		this.entryGroups = new Array<>();
		this.entryOverlays = new Array<>();
		this.entryReqLabels = new Array<>();

		Group upgradeRootGroup = new Group();
		upgradeRootGroup.setTransform(false);
		Label headerName2 = new Label(game.i18nBundle.get("spells"), game.mediumLabelStyle);
		upgradeRootGroup.addActor(headerName2);
		headerName2.setPosition(panelWidth / 2 - headerName2.getWidth() / 2, 0 - headerName2.getHeight() - 3 - 12);
		// Same starting offset as the other tabs: header height + 21.
		float curY = headerName2.getHeight() - 8 + 3 + 13 + 13 + 0;

		for (int index = 0; index < 4; index++) {
			// Spells are listed with ids 1, 4, 7, 10.
			final SpellData spell = game.gameData.spellTable.get(1 + 3 * index);
			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image imgEntry = new Image(skin.getDrawable("box/entry66"));
			imgEntry.setSize(panelWidth - 40, 175);
			entryGroup.addActor(imgEntry);

			Image imgItem = new Image(skin.getDrawable(spell.getTexture()));
			imgItem.setSize(145, 145);
			imgItem.setPosition(15, 15);
			imgItem.setOrigin(imgItem.getWidth() / 2, imgItem.getHeight() / 2);
			entryGroup.addActor(imgItem);

			entryGroup.setSize(panelWidth - 40, 175);
			entryGroup.setPosition(20, 0 - curY - (index+1) * 195);
			upgradeRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Locks Spells only during tutorial
					if (game.screenLayers.playerController.active &&
						game.gameData.liveSave.getO() == game.getMaxSlots()) {
						super.clicked(event, x, y);
						return;
					}
					showItemDetail(2, spell.getId());
					super.clicked(event, x, y);
				}
			});
			addCostDisplay(entryGroup, spell.getPrice()[0], spell.getPrice()[1], spell.getPrice()[2]);

			// Entry titles drop the last word of the localised name; the detail title does the
			// same.
			String item_title = removeLastWord(game.i18nBundle.get(spell.getName()));
			String item_description = game.i18nBundle.get(spell.getDescription());
			final int id = spell.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);
		}
		// Moves past four rows and a 20 gap before the traps header.
		curY = curY + (4 * 195 + 20);
		Label headerName3 = new Label(game.i18nBundle.get("traps"), game.mediumLabelStyle);
		upgradeRootGroup.addActor(headerName3);
		headerName3.setPosition(panelWidth / 2 - headerName3.getWidth() / 2, 0 - curY - headerName3.getHeight() - 19);
		// The next section starts below the header, which is placed 19 below the running offset.
		curY = curY + (headerName3.getHeight() - 8) + 20 + 13;
		for (int index = 0; index < 5; index++) {
			// Display order: index 0 to 4 becomes oIndex 1, 5, 0, 4, 3, so traps 4, 16, 1, 13, 10
			// are listed in that order.
			int oIndex = index;
			if (index == 0) {
				oIndex = 1;
			}
			if (index == 1) {
				oIndex = 5;
			}
			if (index == 2) {
				oIndex = 0;
			}
			if (index == 3) {
				oIndex = 4;
			}
			if (index == 4) {
				oIndex = 3;
			}
			final TrapData trap = game.gameData.trapTable.get(1 + 3 * oIndex);

			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image imgEntry = new Image(skin.getDrawable("box/entry66"));
			imgEntry.setSize(panelWidth - 40, 175);
			entryGroup.addActor(imgEntry);

			Image imgItem = new Image(skin.getDrawable(trap.getTexture()));
			imgItem.setSize(145, 145);
			imgItem.setPosition(15, 15);
			imgItem.setOrigin(imgItem.getWidth() / 2, imgItem.getHeight() / 2);
			entryGroup.addActor(imgItem);

			entryGroup.setSize(panelWidth - 40, 175);
			entryGroup.setPosition(20, 0 - curY - (index + 1) * 195);
			upgradeRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Locked until the required level is reached
					if (game.gameData.liveSave.getO() < game.getMaxSlots()) {
						super.clicked(event, x, y);
						return;
					}
					showItemDetail(3, trap.getId());
					super.clicked(event, x, y);
				}
			});
			addCostDisplay(entryGroup, trap.getPrice()[0], trap.getPrice()[1], trap.getPrice()[2]);

			String item_title = removeLastWord(game.i18nBundle.get(trap.getName()));
			String item_description = game.i18nBundle.get(trap.getDescription());
			final int id = trap.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);

			Image imgTrans = new Image(skin.getDrawable("box/entrytrans"));
			imgTrans.setSize(imgEntry.getWidth(), imgEntry.getHeight());
			imgTrans.setPosition(imgEntry.getX(), imgEntry.getY());
			// The label shows getMaxSlots() - 1, while levels stores getMaxSlots() itself.
			Label lblReq = new Label(game.i18nBundle.format("req_level_done", game.getMaxSlots() - 1), game.smallLabelStyle);
			lblReq.setColor(Color.RED);
			lblReq.setPosition(entryGroup.getWidth() - lblReq.getWidth() - 30, 112);
			levels.add(game.getMaxSlots());
			entryGroups.add(entryGroup);
			entryOverlays.add(imgTrans);
			entryReqLabels.add(lblReq);
		}

		curY = curY + (5 * 195) + (20);
		Label headerName4 = new Label(game.i18nBundle.get("crossbows"), game.mediumLabelStyle);
		upgradeRootGroup.addActor(headerName4);
		headerName4.setPosition(panelWidth / 2 - headerName4.getWidth() / 2, 0 - curY - headerName4.getHeight() - 19);
		curY = curY + (headerName4.getHeight() - 8) + 20 + 13;
		for (int index = 0; index < 5; index++) {
			// Display order: oIndex 0, 1, 2, 4, 3, so crossbows 1, 6, 11, 21, 16 are listed in
			// that order.
			int oIndex = index;
			if (index == 4) {
				oIndex = 3;
			}
			if (index == 3) {
				oIndex = 4;
			}
			final CrossbowData crossbow = game.gameData.weaponTable.get(1 + 5 * oIndex);

			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image imgEntry = new Image(skin.getDrawable("box/entry66"));
			imgEntry.setSize(panelWidth - 40, 175);
			entryGroup.addActor(imgEntry);

			Image imgItem = new Image(skin.getDrawable(crossbow.getTexture()));
			imgItem.setSize(145, 145);
			imgItem.setPosition(15, 15);
			entryGroup.addActor(imgItem);

			entryGroup.setSize(panelWidth - 40, 175);
			entryGroup.setPosition(20, 0 - curY - (index + 1) * 195);
			upgradeRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Crossbows use getMinSlots() as their bound, here and in ItemBuyListener.
					if (game.gameData.liveSave.getO() < game.getMinSlots()) {
						super.clicked(event, x, y);
						return;
					}

					showItemDetail(0, crossbow.getId());
					super.clicked(event, x, y);
				}
			});

			addCostDisplay(entryGroup, crossbow.getPrice()[0], crossbow.getPrice()[1], crossbow.getPrice()[2]);
			String item_title = removeLastWord(game.i18nBundle.get(crossbow.getName()));
			String item_description = game.i18nBundle.get(crossbow.getDescription());
			final int id = crossbow.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);

			Image imgTrans = new Image(skin.getDrawable("box/entrytrans"));
			imgTrans.setSize(imgEntry.getWidth(), imgEntry.getHeight());
			imgTrans.setPosition(imgEntry.getX(), imgEntry.getY());
			Label lblReq = new Label(game.i18nBundle.format("req_level_done", game.getMinSlots() - 1), game.smallLabelStyle);
			lblReq.setColor(Color.RED);
			lblReq.setPosition(entryGroup.getWidth() - lblReq.getWidth() - 30, 112);

			levels.add(game.getMinSlots());
			entryGroups.add(entryGroup);
			entryOverlays.add(imgTrans);
			entryReqLabels.add(lblReq);
		}

		curY = curY + (5 * 195) + (20);
		Label headerName7 = new Label(game.i18nBundle.get("modules"), game.mediumLabelStyle);
		upgradeRootGroup.addActor(headerName7);
		headerName7.setPosition(panelWidth / 2 - headerName7.getWidth() / 2, 0 - curY - headerName7.getHeight() - 19);
		curY = curY + (headerName7.getHeight() - 8) + 20 + 13;
		for (int index = 0; index < 4; index++) {
			// Display order: oIndex 2, 3, 0, 1, so modules 11, 16, 1, 6 are listed in that order.
			int oIndex = index == 0 ? 2 : 0;
			if (index == 1) {
				oIndex = 3;
			}
			if (index == 2) {
				oIndex = 0;
			}
			if (index == 3) {
				oIndex = 1;
			}
			final ModuleData module = game.gameData.moduleTable.get(1 + 5 * oIndex);

			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image imgEntry = new Image(skin.getDrawable("box/entry66"));
			imgEntry.setSize(panelWidth - 40, 175);
			entryGroup.addActor(imgEntry);

			Image imgItem = new Image(skin.getDrawable(module.getTexture()));
			imgItem.setSize(145, 145);
			imgItem.setPosition(15, 15);
			imgItem.setOrigin(imgItem.getWidth() / 2, imgItem.getHeight() / 2);
			entryGroup.addActor(imgItem);

			entryGroup.setSize(panelWidth - 40, 175);
			entryGroup.setPosition(20, 0 - curY - (index + 1) * 195);
			upgradeRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Modules use getFooterSpacing() as their bound, here and in ItemBuyListener.
					if (game.gameData.liveSave.getO() < game.getFooterSpacing()) {
						super.clicked(event, x, y);
						return;
					}

					showItemDetail(1, module.getId());
					super.clicked(event, x, y);
				}
			});

			addCostDisplay(entryGroup, module.getPrice()[0], module.getPrice()[1], module.getPrice()[2]);
			String item_title = removeLastWord(game.i18nBundle.get(module.getName()));
			String item_description = game.i18nBundle.get(module.getDescription());
			final int id = module.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);

			Image imgTrans = new Image(skin.getDrawable("box/entrytrans"));
			imgTrans.setSize(imgEntry.getWidth(), imgEntry.getHeight());
			imgTrans.setPosition(imgEntry.getX(), imgEntry.getY());
			Label lblReq = new Label(game.i18nBundle.format("req_level_done", game.getFooterSpacing() - 1), game.smallLabelStyle);
			lblReq.setColor(Color.RED);
			lblReq.setPosition(entryGroup.getWidth() - lblReq.getWidth() - 30, 112);
			levels.add(game.getFooterSpacing());
			entryGroups.add(entryGroup);
			entryOverlays.add(imgTrans);
			entryReqLabels.add(lblReq);

			// This overlay is separate from imgTrans; refreshModuleOverlays attaches it while an
			// item from this module's block is placed.
			Image ownedOverlay = new Image(skin.getDrawable("box/entrytrans"));
			ownedOverlay.setSize(imgEntry.getWidth(), imgEntry.getHeight());
			moduleOverlays.put(module.getId(), ownedOverlay);
			moduleGroupById.put(module.getId(), entryGroup);
		}

		curY = curY + (4 * 195) + (20);
		// Total height of all four sections; children are shifted up by it as in buildConsumables.
		upgradeRootGroup.setSize(panelWidth, curY);
		for (Actor actor: upgradeRootGroup.getChildren()) {
			actor.setY(actor.getY() + curY);
		}
		this.upgradeScroll = new ScrollPane(upgradeRootGroup);
		upgradeScroll.setupOverscroll(game.priceTiers[0], game.priceTiers[1],
			game.priceTiers[2]);
		upgradeScroll.setScrollingDisabled(true, false);
		upgradeScroll.setSize(panelWidth, Math.min(shopPanel.height, curY));
		upgradeScroll.setPosition(0, Math.max(0, shopPanel.height - curY));
		shopPanel.addToTab(upgradeScroll, 0); // Upgrades
		scrollPanes.add(upgradeScroll);
		// Start legendary
		this.sortedLegendaries = new Array<>();
		this.legendaryGroups = new Array<>();
		this.legendaryOverlays = new Array<>();
		this.legendaryReqLabels = new Array<>();

		// Legendaries are ordered like consumables: by requirement, then by id.
		for (Legendary legendary : game.gameData.towerTable.values()) {
			sortedLegendaries.add(legendary);
		}

		sortedLegendaries.sort(new Comparator<Legendary>() {
			@Override
			public int compare(Legendary o1, Legendary o2) {
				if (o1.getReq() < o2.getReq()) {
					return -1;
				}
				if (o1.getReq() > o2.getReq()) {
					return 1;
				}

				if (o1.getId() < o2.getId()) {
					return -1;
				}
				if (o1.getId() > o2.getId()) {
					return 1;
				}

				return 0;
			}
		});
		Group legendaryRootGroup = new Group();
		legendaryRootGroup.setTransform(false);
		Label headerName = new Label(game.i18nBundle.get("legendaries"), game.mediumLabelStyle);
		legendaryRootGroup.addActor(headerName);
		headerName.setPosition(panelWidth / 2 - headerName.getWidth() / 2, 0 - headerName.getHeight() - 3 - 12);
		curY = headerName.getHeight() - 8 + 3 + 13 + 13 + 0;

		for (int index = 0; index < sortedLegendaries.size; index++) {
			final Legendary legendary = game.gameData.towerTable.get(sortedLegendaries.get(index).getId());

			Group entryGroup = new Group();
			entryGroup.setTransform(false);
			Image boxImage = new Image(skin.getDrawable("box/entry66"));
			boxImage.setSize(panelWidth - 40, 175);
			entryGroup.addActor(boxImage);

			Image itemImage = new Image(skin.getDrawable(legendary.getTexture()));
			itemImage.setSize(135, 135);
			itemImage.setPosition(20, 20);
			itemImage.setOrigin(itemImage.getWidth() / 2, itemImage.getHeight() / 2);
			entryGroup.addActor(itemImage);

			entryGroup.setSize(panelWidth - 40, 175);
			entryGroup.setPosition(20, 0 - curY - (index + 1) * 195);
			legendaryRootGroup.addActor(entryGroup);

			entryGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A legendary entry stays locked while getO() is at or below its requirement.
					if (game.gameData.liveSave.getO() <= legendary.getReq()) {
						super.clicked(event, x, y);
						return;
					}

					showItemDetail(4, legendary.getId());
					super.clicked(event, x, y);
				}
			});

			String item_title = game.i18nBundle.get(legendary.getLname());
			// The entry uses the name key with "_text_1" and the detail view uses "_text_2".
			String item_description = game.i18nBundle.get(legendary.getLname() + "_text_1");
			final int id = legendary.getId();
			addTitleAndDescription(entryGroup, item_title, item_description);
			addCostDisplay(entryGroup, legendary.getPrice()[0], legendary.getPrice()[1], legendary.getPrice()[2]);

			// The first overlay goes into the id-keyed map used by refreshLegendaryOverlays; a
			// second, separate one goes into legendaryOverlays.
			Image overlayImage = new Image(skin.getDrawable("box/entrytrans"));
			overlayImage.setSize(boxImage.getWidth(), boxImage.getHeight());
			legendaryOverlayById.put(legendary.getId(), overlayImage);
			legendaryGroupById.put(legendary.getId(), entryGroup);

			overlayImage=new Image(skin.getDrawable("box/entrytrans"));
			overlayImage.setSize(boxImage.getWidth(), boxImage.getHeight());
			legendaryOverlays.add(overlayImage);

			Label lblReq = new Label(game.i18nBundle.get("req_left") + " " + legendary.getReq() + game.i18nBundle.get("req_right"), game.smallLabelStyle);
			lblReq.setColor(Color.RED);
			lblReq.setPosition(entryGroup.getWidth() - lblReq.getWidth() - 30, 112);
			legendaryReqLabels.add(lblReq);

			legendaryGroups.add(entryGroup);
		}

		curY = curY + (195 * sortedLegendaries.size + 20);
		legendaryRootGroup.setSize(panelWidth, curY);

		for (Actor actor: legendaryRootGroup.getChildren()) {
			actor.setY(actor.getY() + curY);
		}

		ScrollPane scrollPane = new ScrollPane(legendaryRootGroup);
		scrollPane.setupOverscroll(game.priceTiers[0], game.priceTiers[1],
			game.priceTiers[2]);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(panelWidth, Math.min(shopPanel.height, curY));
		scrollPane.setPosition(0, Math.max(0, shopPanel.height - curY));
		// The legendary pane goes into tab 1, matching the tab's icon order.
		shopPanel.addToTab(scrollPane, 1);

		this.scrollPanes.add(scrollPane);
		// Start consumables
		buildConsumables();

		float width = shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
		// Width and centre put the panel between padding + gapX and shopPanel's left edge minus
		// padding + 2 * gapX, with its bottom level with shopPanel's bottom. Height starts at
		// game.buttonWidth.
		detailPanel = new TabbedBox(game, width, game.buttonWidth, shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding - width / 2 - game.gapX * 2, game.sceneUpdater.padding + game.gapX + game.buttonWidth / 2, detailCloseListener);
		detailPanel.root = rootGroup;

		titleLabel = new Label("", game.mediumLabelStyle);
		descriptionLabel = new Label("", game.smallLabelStyle);
		damageLabel = new Label("", game.smallLabelStyle);
		actionButton = new TextButton("", game.buttonStyle);
		actionLabel = new Label("Upgrade", game.mediumLabelStyle);

		// Both listeners are created once and swapped on actionButton as views change.
		buyListener = new ItemBuyListener();
		confirmListener = new ResetListener();

		costDisplay = PriceDisplayFactory.obtainReward();
		alreadyOwnedLabel = new Label(game.i18nBundle.get("alreadyown"), game.smallLabelStyle);

		totalPriceDisplay = PriceDisplayFactory.obtainReward();
		totalPriceLabel = new Label("", game.mediumLabelStyle);

		// Horizontal slider from 0 to 100 in steps of 1, starting at 100, which maps to the
		// current getO().
		levelSlider = new Slider(0, 100, 1, false, game.styles.sliderStyle);
		levelSlider.setValue(100);
		resetLevelLabel = new Label("", game.mediumLabelStyle);
		levelValueLabel = new Label("", game.mediumLabelStyle);
		resetWarningLabel = new Label("", game.smallLabelStyle);
		resetCountLabel = new Label("", game.smallLabelStyle);
		confirmCheckBox = new CheckBox("", game.styles.checkBoxStyle);
		// The CheckBox's own listener, added by its constructor, runs first, so isChecked already
		// shows the new state and the sound matches it.
		confirmCheckBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (confirmCheckBox.isChecked()) {
					game.upgradeManager.playSound("Menu-Click", true, 1);
				} else {
					game.upgradeManager.playSound("Menu-Click-Low", true, 1);
				}
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Handles consumables 10 and 20. Consumable 10 uses its table price and adds 10 through setCk.
	 * Consumable 20 charges computeScreenInfo's price, pays back computeTotalCost, clears all
	 * items and slots, and stores getTargetLevel through setO. Returns false, with an error sound,
	 * when any price part exceeds getK, getL or getM.
	 */
	private boolean purchaseConsumable(final int id) {
		final ConsumableData consumable = game.gameData.castleTable.get(id);
		int[] price = null;
		if (id == 10) {
			price = consumable.getPrice();
		} else if (id == 20) {
			price = game.gameData.computeScreenInfo();
		}
		if (
			price[0] > game.gameData.liveSave.getK()
			|| price[1] > game.gameData.liveSave.getL()
			|| price[2] > game.gameData.liveSave.getM()
		) {
			game.upgradeManager.playSound("Menu-Error", true, 1);
			// Every failed purchase in this file sets settingsScreen.delta to 0.01f alongside the
			// error sound.
			game.settingsScreen.delta = 0.01f;
			return false;
		}
		// Else price must be sufficient
		if (id == 10) {
			game.upgradeManager.playSound("Menu-Buy", true, 1);
		} else {
			game.upgradeManager.playSound("Menu-Sell", true, 1);
		}
		double currentCoins = game.gameData.liveSave.getK();
		int currentRubies = game.gameData.liveSave.getL();
		int currentDarkgold = game.gameData.liveSave.getM();

		// Every setK, setL, setM and setO call in this file sits between verifyStats and
		// encodeStats.
		game.saveManager.verifyStats();
		game.gameData.liveSave.setK(currentCoins - price[0]);
		game.gameData.liveSave.setL(currentRubies - price[1]);
		game.gameData.liveSave.setM(currentDarkgold - price[2]);
		game.saveManager.encodeStats();

		// A negative price part also sets Ab to true and Bn to 10, the same as in every other
		// purchase path here.
		if (price[0] < 0 || price[1] < 0 || price[2] < 0) {
			game.gameData.liveSave.setAb(true);
			game.gameData.liveSave.setBn(10);
		}

		if (id == 10) {
			game.gameData.liveSave.setCk(game.gameData.liveSave.getCk() + 10);
		}
		else if (id == 20) {
			// The totals are computed before any item is removed, so they include everything
			// currently owned.
			long[] info = game.gameData.computeTotalCost();

			game.saveManager.verifyStats();
			game.gameData.liveSave.setK(game.gameData.liveSave.getK() + info[0]);
			game.gameData.liveSave.setL((int) (game.gameData.liveSave.getL() + info[1]));
			game.gameData.liveSave.setM((int) (game.gameData.liveSave.getM() + info[2]));
			game.saveManager.encodeStats();

			GameData m = game.gameData;
			// Cached items are merged into towerList so one loop handles both lists; both lists
			// are cleared after it.
			m.towerList.addAll(game.overlayCache.items);
			for (PlacedItem towerController: game.gameData.towerList) {
				if (
					towerController.slotState == PlacedItem.SlotState.IN_SLOT
					|| towerController.slotState == PlacedItem.SlotState.ON_FIELD
				) {
					// Only items IN_SLOT or ON_FIELD are taken out of their slot first; every item
					// is then dropped from unitsById and the bag.
					towerController.removeFromSlot();
				}
				game.gameData.unitsById.remove(towerController.uid);
				game.screenLayers.inventoryPanel.removeBagItem(towerController.uid);
			}

			game.overlayCache.items.clear();
			game.gameData.towerList.clear();
			for (InventorySlot slot: game.overlayCache.legendaries) {
				// Each legendary slot is handed to the inventory panel before revert runs on it.
				game.screenLayers.inventoryPanel.addUpgradeItem(slot);
				slot.revert();
			}

			game.overlayCache.legendaries.clear();
			game.gameData.liveSave.setD(0);
			game.gameData.liveSave.setAf(0);
			game.gameData.liveSave.setA(false);
			game.gameData.liveSave.setB(false);
			game.gameData.liveSave.setC(false);
			game.gameData.liveSave.setE(false);
			game.gameData.liveSave.setAg(false);
			game.gameData.liveSave.setAh(false);
			game.gameData.liveSave.setAi(false);
			game.gameData.liveSave.setAu("0-2");

			game.screenLayers.inventoryPanel.refreshBagList();
			CastleUpgradeMenu panel = game.screenLayers.upgradeScreen;
			// These upgrade-screen checks and locks are detached before panel.refresh rebuilds
			// that screen.
			panel.sup1Check.remove();
			panel.sup2Check.remove();
			panel.autoCheck.remove();
			panel.trap1Check.remove();
			panel.trap2Check.remove();
			panel.trap3Check.remove();
			panel.trap1Extra.remove();
			panel.sup1Extra.remove();
			panel.magicCheck.remove();
			panel.sup2Lock.remove();
			panel.autoLock.remove();
			panel.trap2Lock.remove();
			panel.trap3Lock.remove();

			panel.refresh();
			game.screenLayers.battleHud.layoutSpellButtons();
			game.screenLayers.battleHud.updateSlot(3);
			game.screenLayers.battleHud.updateSlot(4);
			game.screenLayers.battleHud.updateSlot(5);

			game.sceneUpdater.reset();
			game.screenLayers.loadout.updateVisibility();
			game.screenLayers.loadout.rebuildItems();
			game.screenLayers.loadout.rebuildItems();

			game.saveManager.verifyStats();
			// getTargetLevel still reads the old getO() here, because setO runs after it has
			// computed its result.
			game.gameData.liveSave.setO(getTargetLevel());
			game.gameData.liveSave.setCv(game.gameData.liveSave.getO());
			game.saveManager.encodeStats();
			// After the save values are reset, V is set and the save is uploaded.
			game.gameData.liveSave.setV(true);
			game.gameData.uploadSave();
		}

		return true;
	}

	/**
	 * Shown after each successful purchase: it resets the detail panel to default height and shows
	 * only the thank-you label. In the controller state it sets SHOP_PENDING, the mode hide and
	 * closeListener wait for; in this file SHOP_PENDING is set only here.
	 */
	private void layoutDetailPanel() {

		float width = shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;

		detailPanel.setBounds(width, game.buttonWidth, shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding - width / 2 - game.gapX * 2, game.sceneUpdater.padding + game.gapX + game.buttonWidth / 2);

		detailPanel.positionTabChildren(0);
		detailPanel.detach();
		detailPanel.attach();
		detailPanel.clearContent();

		// Centres the label vertically, 7 units above the exact middle.
		thankYouLabel.setPosition(10, detailPanel.height / 2 - thankYouLabel.getHeight() / 2 + 7);
		detailPanel.addToTab(thankYouLabel, 0);

		if (
			game.screenLayers.playerController.active
			&& game.gameData.liveSave.getO() == game.getMaxSlots()
		) {
			game.screenLayers.playerController.mode = GameMode.GameModeValue.SHOP_PENDING;
			game.screenLayers.playerController.advance();
		}

		detailPanel.pulseAll();
	}

	/**
	 * Checks and charges the legendary's price and then creates its InventorySlot.
	 * refreshLegendaryOverlays rebuilds the owned overlays from overlayCache.legendaries.
	 */
	private boolean purchaseLegendary(final int id) {

		Legendary legendary = game.gameData.towerTable.get(id);

		if (legendary.getPrice()[0] > game.gameData.liveSave.getK()
			|| legendary.getPrice()[1] > game.gameData.liveSave.getL()
			|| legendary.getPrice()[2] > game.gameData.liveSave.getM()
		) {
			// insufficient gold/rubies/darkgold
			game.settingsScreen.delta = 0.01f;

			game.upgradeManager.playSound("Menu-Error", true, 1);

			return false;
		}

		game.upgradeManager.playSound("Menu-Buy", true, 1);

		double currentCoins = game.gameData.liveSave.getK();
		int currentRubies = game.gameData.liveSave.getL();
		int currentDarkGold = game.gameData.liveSave.getM();

		game.saveManager.verifyStats();
		game.gameData.liveSave.setK(currentCoins - legendary.getPrice()[0]);
		game.gameData.liveSave.setL(currentRubies - legendary.getPrice()[1]);
		game.gameData.liveSave.setM(currentDarkGold - legendary.getPrice()[2]);
		game.saveManager.encodeStats();

		if (
			legendary.getPrice()[0] < 0
			|| legendary.getPrice()[1] < 0
			|| legendary.getPrice()[2] < 0
		) {
			game.gameData.liveSave.setAb(true);
			game.gameData.liveSave.setBn(10);
		}

		InventorySlot newItem = new InventorySlot(game);
		// The new slot is not stored in this method.
		newItem.init(id, 0);
		refreshLegendaryOverlays();

		return true;
	}

	/**
	 * Fills the shared detail labels for an item and sizes the panel to fit. Category is 0
	 * crossbow, 1 module, 2 spell, 3 trap, 4 legendary, 5 consumable. Modules whose type is
	 * already held and legendaries already held become not purchasable: the buy button is left out
	 * and an already-owned label is added.
	 */
	private void showItemDetail(final int category, final int id){
		detailPanel.clearContent();

		game.upgradeManager.playSound("Menu-Click", true, 1);
		// Cleared first, so categories and ids without a damage line show nothing from the
		// previous item.
		damageLabel.setText("");
		actionLabel.setText(game.i18nBundle.get("buy"));
		actionLabel.pack();

		int[] price = null;
		boolean purchasable = true;

		switch (category) {
			// crossbows
		case 0:
			final CrossbowData hitter = game.gameData.weaponTable.get(id);
			titleLabel.setText(removeLastWord(game.i18nBundle.get(hitter.getName())));
			descriptionLabel.setText(game.i18nBundle.get(hitter.getFull_description()));
			// Base damage and fire rate are truncated to ints for display.
			damageLabel.setText("D: " + (int) hitter.getBase_damage() + "   S: " + (int) hitter.getBase_fire_rate());
			price = hitter.getPrice();

			break;
			// modules
		case 1:
			final ModuleData module = game.gameData.moduleTable.get(id);
			titleLabel.setText(removeLastWord(game.i18nBundle.get(module.getName())));
			descriptionLabel.setText(game.i18nBundle.get(module.getFull_description()));
			price = module.getPrice();
			if (game.overlayCache.hasEntityOfType(module.getType())) {
				purchasable = false;
			}

			break;
			// spells
		case 2:
			final SpellData spell = game.gameData.spellTable.get(id);
			titleLabel.setText(removeLastWord(game.i18nBundle.get(spell.getName())));
			descriptionLabel.setText(game.i18nBundle.get(spell.getFull_description()));
			price = spell.getPrice();

			// Spell ids 1 to 3, 4 to 6 and 7 to 9 show a start damage value; ids 10 to 12 show
			// none.
			if (id <= 3) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_FIRE_DAMAGE).getStartValue());
			} else if (id <= 6) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_ICE_DAMAGE).getStartValue());
			} else if (id <= 9) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.SPELL_LIGHTNING_DAMAGE).getStartValue());
			}
			break;
			// traps
		case 3:
			final TrapData trap = game.gameData.trapTable.get(id);
			titleLabel.setText(removeLastWord(game.i18nBundle.get(trap.getName())));
			descriptionLabel.setText(game.i18nBundle.get(trap.getFull_description()));
			price = trap.getPrice();

			// Trap ids 1 to 3, 4 to 6 and 13 to 15 show a start damage value; the other ranges
			// show none.
			if (id <= 3) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_LIGHTNING_DAMAGE).getStartValue());
			} else if (id <= 6) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_EXPLOSIVE_DAMAGE).getStartValue());
			} else if (id >= 13 && id <= 15) {
				damageLabel.setText("D: " + (int) game.gameData.upgradeInfo.get(GameData.Upgrade.TRAP_STASIS_DAMAGE).getStartValue());
			}
			break;
			// legendaries
		case 4:
			final Legendary legendary = game.gameData.towerTable.get(id);
			titleLabel.setText(game.i18nBundle.get(legendary.getLname()));
			descriptionLabel.setText(game.i18nBundle.get(legendary.getLname() + "_text_2"));
			price = legendary.getPrice();

			if (game.overlayCache.hasSlot(legendary.getId())) {
				purchasable = false;
			}

			break;
			// consumables
		case 5:
			final ConsumableData consumable = game.gameData.castleTable.get(id);
			price = consumable.getPrice();
			titleLabel.setText(game.i18nBundle.get(consumable.getName()));
			// Consumable 10 gets " x10" after its name, matching the 10 added through setCk when
			// it is bought.
			if (consumable.getId() == 10) {
				titleLabel.setText(game.i18nBundle.get(consumable.getName()) + " x10");
			}
			consumable.getId();
			descriptionLabel.setText(game.i18nBundle.get(consumable.getFull_description()));
			break;
		}

		costDisplay.setRewards(price[0], price[1], price[2]);
		float width0 = Math.max(actionLabel.getWidth() + 30, costDisplay.getWidth() + 30);
		actionButton.setWidth(Math.max(width0 + 25, game.panelWidth));

		costDisplay.setPosition(actionButton.getWidth() / 2 - costDisplay.getWidth() / 2, game.langOffsetB + 16);
		actionButton.addActor(costDisplay);
		actionLabel.setPosition(actionButton.getWidth() / 2 - actionLabel.getWidth() / 2, game.langOffsetC + 66);
		actionButton.addActor(actionLabel);
		actionButton.setHeight(game.buttonHeight);

		float width = shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;

		descriptionLabel.setWrap(true);
		// Without a button, the description may use all but 20 of the panel width.
		float wrapWidth = width - actionButton.getWidth() - 30;
		if (!purchasable) {
			wrapWidth = width - 20;
		}
		descriptionLabel.setWidth(wrapWidth);
		descriptionLabel.pack();
		descriptionLabel.setWidth(wrapWidth);

		float newHeight;
		// Each unit of description height above 119 adds one unit of panel height: a 150-high
		// description gives buttonWidth + 31.
		if (descriptionLabel.getHeight() > 119) {
			newHeight = game.buttonWidth + (descriptionLabel.getHeight() - 119);
		} else {
			newHeight = game.buttonWidth;
		}
		detailPanel.setBounds(width, newHeight, shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding - width / 2 - game.gapX * 2, game.sceneUpdater.padding + game.gapX + newHeight / 2);

		detailPanel.positionTabChildren(0);
		detailPanel.detach();
		detailPanel.attach();

		titleLabel.pack();
		// The title's top ends up 10 above the panel's nominal height: y + h = height + 10.
		titleLabel.setPosition(10, detailPanel.height - 10 - titleLabel.getHeight() + 20);
		titleLabel.setColor(game.hudController.pickColor(category, id));
		totalPriceDisplay.setPosition(titleLabel.getX() + titleLabel.getWidth(), titleLabel.getY() + 4 - game.langOffsetD);
		descriptionLabel.setPosition(10, (detailPanel.height - titleLabel.getHeight() + 20) / 2 - descriptionLabel.getHeight() / 2 + 2);
		// The button is centred vertically at the panel's right edge, 10 in.
		actionButton.setPosition(detailPanel.width - actionButton.getWidth() - 10, detailPanel.height / 2 - actionButton.getHeight() / 2);
		if (category == 0) {
			String damagePath = "";
			String speedPath = "";
			Group sprite1Group = null;
			Group sprite2Group = null;
			// Bars are given only for crossbow ids 1, 6, 11, 16 and 21, the ids listed in build2.
			// The first bar takes the damage icon and the second the speed icon.
			if (id == 1) {
				sprite1Group = createDamageBar(0.7f);
				sprite2Group = createDamageBar(0.7f);
				damagePath = "boxitem/upgrade_attackdamage_pierce";
				speedPath = "boxitem/upgrade_attackspeed_pierce";
			} else if (id == 6) {
				sprite1Group = createDamageBar(1);
				sprite2Group = createDamageBar(0.45f);
				damagePath = "boxitem/upgrade_attackdamage_shieldbreak";
				speedPath = "boxitem/upgrade_attackspeed_shieldbreak";
			} else if (id == 11) {
				sprite1Group = createDamageBar(0.4f);
				sprite2Group = createDamageBar(1);
				damagePath = "boxitem/upgrade_attackdamage_pushback";
				speedPath = "boxitem/upgrade_attackspeed_pushback";
			} else if (id == 16) {
				sprite1Group = createDamageBar(0.7f);
				sprite2Group = createDamageBar(0.4f);
				damagePath = "boxitem/upgrade_attackdamage_ice";
				speedPath = "boxitem/upgrade_attackspeed_ice";
			} else if (id == 21) {
				sprite1Group = createDamageBar(0.85f);
				sprite2Group = createDamageBar(0.4f);
				damagePath = "boxitem/upgrade_attackdamage_fire";
				speedPath = "boxitem/upgrade_attackspeed_fire";
			}
			Image sprite1 = new Image(skin.getDrawable(damagePath));
			Image sprite2 = new Image(skin.getDrawable(speedPath));
			sprite1.setSize(80, 80);
			sprite2.setSize(80, 80);
			// The 80 by 80 icon is offset by -22 so it overlaps the bar's left end.
			sprite1.setPosition(-22, -22);
			sprite2.setPosition(-22, -22);
			sprite1Group.addActor(sprite1);
			sprite2Group.addActor(sprite2);
			// The bars sit right of the title; the second starts 30 after the first.
			sprite1Group.setPosition(titleLabel.getX() + titleLabel.getWidth() + 35, titleLabel.getY() + 9 - game.langOffsetD);
			sprite2Group.setPosition(sprite1Group.getX() + sprite1Group.getWidth() + 30, sprite1Group.getY());
			detailPanel.addToTab(sprite1Group, 0);
			detailPanel.addToTab(sprite2Group, 0);
		} else if (category == 1 && purchasable) {
			String text2 = "";
			// Modules above 10 show their getValue as a percentage, e.g. 12.5 gives "(+12.5%)";
			// ids 1 to 10 use fixed localised keys.
			if (id > 10) {

				if (id > 15) {
					text2 = "(+" + stripTrailingZeros("" + game.gameData.moduleTable.get(id).getValue()) + "%)";
				} else
					text2 = "(+" + stripTrailingZeros("" + game.gameData.moduleTable.get(id).getValue()) + "%)";
			} else if (id == 1)
				text2 = game.i18nBundle.get("mod_2_arrows");
			else if (id == 2)
				text2 = game.i18nBundle.get("mod_3_arrows");
			else if (id == 3)
				text2 = game.i18nBundle.get("mod_4_arrows");
			else if (id == 4)
				text2 = game.i18nBundle.get("mod_5_arrows");
			else if (id == 5)
				text2 = game.i18nBundle.get("mod_6_arrows");
			else if (id == 6)
				text2 = game.i18nBundle.get("splinter_2_arrows");
			else if (id == 7)
				text2 = game.i18nBundle.get("splinter_3_arrows");
			else if (id == 8)
				text2 = game.i18nBundle.get("splinter_4_arrows");
			else if (id == 9)
				text2 = game.i18nBundle.get("splinter_5_arrows");
			else if (id == 10)
				text2 = game.i18nBundle.get("splinter_6_arrows");
			Label lblBonus = new Label(text2, game.smallLabelStyle);
			lblBonus.setPosition(titleLabel.getX() + titleLabel.getWidth() + 20, titleLabel.getY() + 6);
			lblBonus.setColor(game.hudController.pickColor(1, 0));
			detailPanel.addToTab(lblBonus, 0);
		}
		damageLabel.pack();
		// The damage label sits 35 right of the title, 7 above the title's y.
		damageLabel.setPosition(titleLabel.getX() + titleLabel.getWidth() + 35, titleLabel.getY() + 7);
		detailPanel.addToTab(titleLabel, 0);
		detailPanel.addToTab(descriptionLabel, 0);
		if (purchasable) {
			detailPanel.addToTab(actionButton, 0);
		}

		// Setting the target before the swap means the buy handler acts on this item even if the
		// reset view left confirmListener attached.
		buyListener.setTarget(category, id);
		actionButton.removeListener(confirmListener);
		actionButton.addListener(buyListener);

		if (!purchasable) {
			alreadyOwnedLabel.setColor(Color.ORANGE);
			alreadyOwnedLabel.setPosition(detailPanel.width - 35 - alreadyOwnedLabel.getWidth(), titleLabel.getY() + 7);
			detailPanel.addToTab(alreadyOwnedLabel, 0);
		}

		if (detailOpen) {
			detailPanel.pulseAll();
		} else {
			// Same root choice as the consumable reset view: the controller's gameRoot in the
			// controller state, otherwise rootGroup.
			if (
				game.screenLayers.playerController.active
				&& game.gameData.liveSave.getO() == game.getMaxSlots()
			) {
				detailPanel.detach();
				detailPanel.root = game.screenLayers.playerController.gameRoot;
			} else {
				detailPanel.root = rootGroup;
			}

			detailPanel.show();
			detailPanel.slideInAll();
			detailOpen = true;
		}
	}

	/**
	 * Runs the purchase for whatever item setTarget last named. Each category checks the price
	 * against getK, getL and getM (and, for traps, modules and crossbows, a getO() bound), charges
	 * it and adds a new item. On success it shows layoutDetailPanel.
	 */
	final class ItemBuyListener extends ClickListener {
		/**
		 * Same numbering as showItemDetail's category parameter; index is the item's table id.
		 */
		private int category;
		private int index;

		/**
		 * Constructor
		 */
		private ItemBuyListener() {
			super();
		}

		public final void setTarget(final int category, final int index) {
			this.category = category;
			this.index = index;
		}

		@Override
		public final void clicked(final InputEvent event,
			final float x, final float y) {

			// Build consumables
			if (category == 5) {
				int id = index;
				if (id == 20) {
					// Uses the same width formula as the other detail layouts.
					float width0 = shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;

					detailPanel.clearContent();

					resetWarningLabel.setText(game.i18nBundle.get("are_you_sure_undone"));
					resetWarningLabel.pack();
					// Leaves room for actionButton, whose width is still the one set when the
					// reset view was opened.
					float wwidth = width0 - actionButton.getWidth() - 30;
					resetWarningLabel.setWrap(true);
					resetWarningLabel.setWidth(wwidth);
					resetWarningLabel.pack();
					resetWarningLabel.setWidth(wwidth);

					// Height of the warning plus a 5 gap plus the count line; the panel never goes
					// below game.buttonWidth.
					float totalHeight = 0 + resetWarningLabel.getHeight() + 5;

					// The message shows the value that the reset will later store through setO.
					resetCountLabel.setText(game.i18nBundle.format("are_you_sure_reset2","" + getTargetLevel()));
					resetCountLabel.pack();
					totalHeight += resetCountLabel.getHeight();

					detailPanel.setBounds(width0, Math.max(totalHeight, game.buttonWidth), shopPanel.centerX - shopPanel.width / 2 - game.sceneUpdater.padding - width0 / 2 - game.gapX * 2, game.sceneUpdater.padding + game.gapX + Math.max(totalHeight, game.buttonWidth) / 2);

					detailPanel.positionTabChildren(0);
					detailPanel.detach();
					detailPanel.attach();

					detailPanel.addToTab(resetWarningLabel, 0);
					detailPanel.addToTab(resetCountLabel, 0);
					detailPanel.addToTab(confirmCheckBox, 0);
					confirmCheckBox.pack();

					resetCountLabel.setColor(Color.ORANGE);
					// The count line is centred vertically, the warning 5 above it, and the
					// checkbox 10 below its y at the left.
					resetCountLabel.setPosition(confirmCheckBox.getWidth() + 10 + 25, detailPanel.height / 2 - totalHeight / 2 + 5);
					resetWarningLabel.setPosition(10, resetCountLabel.getY() + resetCountLabel.getHeight() + 5);
					confirmCheckBox.setPosition(10, resetCountLabel.getY() - 10);

					detailPanel.addToTab(actionButton, 0);
					// From here on the button runs ResetListener, which needs the checkbox ticked.
					actionButton.removeListener(buyListener);
					actionButton.addListener(confirmListener);
					actionButton.setPosition(detailPanel.width - actionButton.getWidth() - 10, detailPanel.height / 2 - actionButton.getHeight() / 2);
					// Unticked each time the confirmation is shown, so every reset needs a fresh
					// tick.
					confirmCheckBox.setChecked(false);

					game.upgradeManager.playSound("Menu-Click", true, 1);
					detailPanel.pulseAll();

				} else if (purchaseConsumable(id)) {
					layoutDetailPanel();
				}
			// Build legendaries
			} else if (category == 4) {
				if (purchaseLegendary(index)) {
					layoutDetailPanel();
				}
			// Build traps
			} else if (category == 3) {
				boolean purchase = false;
				int id = index;

				final TrapData trap = game.gameData.trapTable.get(id);

				if (
					trap.getPrice()[0] > game.gameData.liveSave.getK()
					|| trap.getPrice()[1] > game.gameData.liveSave.getL()
					|| trap.getPrice()[2] > game.gameData.liveSave.getM()
					|| game.gameData.liveSave.getO() < game.getMaxSlots()
				) {
					// insufficient gold/rubies/darkgold or level too low
					game.settingsScreen.delta = 0.01f;

					game.upgradeManager.playSound("Menu-Error", true, 1);

				} else {

					// Else price is sufficient
					game.upgradeManager.playSound("Menu-Buy", true, 1);
					purchase = true;

					double currentCoins = game.gameData.liveSave.getK();
					int currentRubies = game.gameData.liveSave.getL();
					int currentDarkGold = game.gameData.liveSave.getM();

					game.saveManager.verifyStats();
					game.gameData.liveSave.setK(currentCoins - trap.getPrice()[0]);
					game.gameData.liveSave.setL(currentRubies - trap.getPrice()[1]);
					game.gameData.liveSave.setM(currentDarkGold - trap.getPrice()[2]);
					game.saveManager.encodeStats();

					if (
						trap.getPrice()[0] < 0
						|| trap.getPrice()[1] < 0
						|| trap.getPrice()[2] < 0
					) {
						game.gameData.liveSave.setAb(true);
						game.gameData.liveSave.setBn(10);
					}

					GameData.ItemType category1 = null;
					// Trap ids map to types in blocks of three: 1 to 3 lightning, 4 to 6
					// explosive, up to 16 to 18 ice; id 13 gives TRAP_STASIS.
					if (id <= 3) {
						category1 = GameData.ItemType.TRAP_LIGHTNING;
					} else if (id <= 6) {
						category1 = GameData.ItemType.TRAP_EXPLOSIVE;
					} else if (id <= 9) {
						category1 = GameData.ItemType.TRAP_PUSHBACK;
					} else if (id <= 12) {
						category1 = GameData.ItemType.TRAP_PALISADE;
					} else if (id <= 15) {
						category1 = GameData.ItemType.TRAP_STASIS;
					} else if (id <= 18) {
						category1 = GameData.ItemType.TRAP_ICE;
					}

					// Starts each stat key of the trap type at 0 for the new item.
					HashMap<String, Integer> rangeMap = new HashMap<>();
					switch (category1) {
					case TRAP_LIGHTNING:
						rangeMap.put("TRAP_COOLDOWN", 0);
						rangeMap.put("TRAP_LIGHTNING_FIRE_RATE", 0);
						rangeMap.put("TRAP_LIGHTNING_DAMAGE", 0);
						rangeMap.put("TRAP_LIGHTNING_SHOTS_FIRED", 0);
						break;
					case TRAP_EXPLOSIVE:
						rangeMap.put("TRAP_COOLDOWN",0);
						rangeMap.put("TRAP_EXPLOSIVE_DAMAGE",0);
						rangeMap.put("TRAP_EXPLOSIVE_SPLASH",0);
						break;
					case TRAP_PUSHBACK:
						rangeMap.put("TRAP_COOLDOWN",0);
						rangeMap.put("TRAP_PUSHBACK",0);
						break;
					case TRAP_PALISADE:
						rangeMap.put("TRAP_COOLDOWN",0);
						rangeMap.put("TRAP_PALISADE_HITPOINTS",0);
						break;
					case TRAP_STASIS:
						rangeMap.put("TRAP_COOLDOWN",0);
						rangeMap.put("TRAP_STASIS_DAMAGE",0);
						rangeMap.put("TRAP_STASIS_SLOW",0);
						break;
					case TRAP_ICE:
						rangeMap.put("TRAP_COOLDOWN",0);
						rangeMap.put("TRAP_ICE_SPLASH",0);
						rangeMap.put("TRAP_ICE_FREEZE",0);
						rangeMap.put("TRAP_ICE_DURATION",0);
						break;
					default:
						break;
					}

					ItemData itemData = new ItemData();
					// The counter is incremented before use, so each new item's uid is one above
					// the previous maxUid.
					game.gameData.maxUid++;
					itemData.setUid(game.gameData.maxUid);
					itemData.setType(category1);
					itemData.setId(id);
					itemData.setUpgrades(rangeMap);
					// The item is registered in unitsById, the overlay cache's items and the
					// inventory bag.
					final PlacedItem item = new PlacedItem(game, itemData);
					game.gameData.unitsById.put(item.uid, item);
					item.refreshImage();
					item.recalculateStats();
					game.overlayCache.items.add(item);

					game.screenLayers.inventoryPanel.addBagItem(item);

				}
				if (purchase) {
					layoutDetailPanel();
				}
			// Build spells
			} else if (category == 2) {
				boolean purchase = false;
				int id = index;

				final SpellData spell = game.gameData.spellTable.get(id);

				if (
					spell.getPrice()[0] > game.gameData.liveSave.getK()
					|| spell.getPrice()[1] > game.gameData.liveSave.getL()
					|| spell.getPrice()[2] > game.gameData.liveSave.getM()
				) {
					// insufficient gold/rubies/darkgold
					game.settingsScreen.delta = 0.01f;

					game.upgradeManager.playSound("Menu-Error", true, 1);

				} else {
					// Else price is sufficient
					game.upgradeManager.playSound("Menu-Buy", true, 1);
					purchase = true;
					double currentCoins = game.gameData.liveSave.getK();
					int currentRubies = game.gameData.liveSave.getL();
					int currentDarkGold = game.gameData.liveSave.getM();
					game.saveManager.verifyStats();
					game.gameData.liveSave.setK(currentCoins - spell.getPrice()[0]);
					game.gameData.liveSave.setL(currentRubies - spell.getPrice()[1]);
					game.gameData.liveSave.setM(currentDarkGold - spell.getPrice()[2]);
					game.saveManager.encodeStats();

					if (
						spell.getPrice()[0] < 0
						|| spell.getPrice()[1] < 0
						|| spell.getPrice()[2] < 0
					) {
						game.gameData.liveSave.setAb(true);
						game.gameData.liveSave.setBn(10);
					}

					GameData.ItemType category1 = null;

					// Spell ids map to types in blocks of three: 1 to 3 fire, 4 to 6 ice, 7 to 9
					// lightning, 10 to 12 pushback.
					if (id <= 3) {
						category1 = GameData.ItemType.SPELL_FIRE;
					} else if (id <= 6) {
						category1 = GameData.ItemType.SPELL_ICE;
					} else if (id <= 9) {
						category1 = GameData.ItemType.SPELL_LIGHTNING;
					} else if (id <= 12) {
						category1 = GameData.ItemType.SPELL_PUSHBACK;
					}

					HashMap<String, Integer> rangeMap = new HashMap<>();
					switch (category1) {
					case SPELL_FIRE:
						rangeMap.put("SPELL_FIRE_DAMAGE", 0);
						rangeMap.put("SPELL_COOLDOWN", 0);
						rangeMap.put("SPELL_BURN", 0);
						rangeMap.put("SPELL_BURN_DURATION", 0);
						break;
					case SPELL_ICE:
						rangeMap.put("SPELL_ICE_DAMAGE",0);
						rangeMap.put("SPELL_COOLDOWN",0);
						rangeMap.put("SPELL_FREEZE",0);
						rangeMap.put("SPELL_FREEZE_DURATION",0);
						break;
					case SPELL_LIGHTNING:
						rangeMap.put("SPELL_LIGHTNING_DAMAGE", 0);
						rangeMap.put("SPELL_COOLDOWN", 0);
						break;
					case SPELL_PUSHBACK:
						rangeMap.put("SPELL_PUSHBACK", 0);
						rangeMap.put("SPELL_COOLDOWN", 0);
						break;
					default:
						break;
					}

					ItemData itemData = new ItemData();
					game.gameData.maxUid++;
					itemData.setUid(game.gameData.maxUid);
					itemData.setType(category1);
					itemData.setId(id);
					itemData.setUpgrades(rangeMap);
					final PlacedItem item = new PlacedItem(game, itemData);
					game.gameData.unitsById.put(item.uid, item);
					item.refreshImage();
					item.recalculateStats();
					game.overlayCache.items.add(item);

					game.screenLayers.inventoryPanel.addBagItem(item);

				}
				if(purchase) {
					layoutDetailPanel();
					game.gameData.liveSave.setCo(true);
					// Aa is checked before Ci may be set below, so Aa can only follow on a later
					// spell purchase once Ci is already true.
					if (
						game.gameData.liveSave.isCp()
						&& game.gameData.liveSave.isCi()
					) {
						game.gameData.liveSave.setAa(true);
					}

					// Ci is set when the size of getI() differs from the number of legendary table
					// entries.
					if (
						game.gameData.liveSave.getI().size != game.gameData.towerTable.size()
						&& !game.gameData.liveSave.isCi()
					) {
						game.gameData.liveSave.setCi(true);
					}
				}
			// Build modules
			} else if (category == 1) {
				boolean purchase = false;

				final ModuleData module = game.gameData.moduleTable.get(index);

				if (
					module.getPrice()[0] > game.gameData.liveSave.getK()
					|| module.getPrice()[1] > game.gameData.liveSave.getL()
					|| module.getPrice()[2] > game.gameData.liveSave.getM()
					|| game.gameData.liveSave.getO() < game.getFooterSpacing()
				) {
					// insufficient gold/rubies/darkgold or level too low
					game.settingsScreen.delta = 0.01f;

					game.upgradeManager.playSound("Menu-Error", true, 1);
				} else {
					game.upgradeManager.playSound("Menu-Buy", true, 1);
					purchase = true;

					double currentCoins = game.gameData.liveSave.getK();
					int currentRubies = game.gameData.liveSave.getL();
					int currentDarkGold = game.gameData.liveSave.getM();

					game.saveManager.verifyStats();
					game.gameData.liveSave.setK(currentCoins - module.getPrice()[0]);
					game.gameData.liveSave.setL(currentRubies - module.getPrice()[1]);
					game.gameData.liveSave.setM(currentDarkGold - module.getPrice()[2]);
					game.saveManager.encodeStats();

					if (
						module.getPrice()[0] < 0
						|| module.getPrice()[1] < 0
						|| module.getPrice()[2] < 0
					) {
						game.gameData.liveSave.setAb(true);
						game.gameData.liveSave.setBn(10);
					}

					// Every module shares the MODULE type and starts with an empty upgrade map;
					// index is its table id.
					GameData.ItemType category1 = GameData.ItemType.MODULE;

					HashMap<String, Integer> rangeMap = new HashMap<>();
					ItemData itemData = new ItemData();
					game.gameData.maxUid++;
					itemData.setUid(game.gameData.maxUid);
					itemData.setType(category1);
					itemData.setId(index);
					itemData.setUpgrades(rangeMap);
					final PlacedItem item = new PlacedItem(game, itemData);
					game.gameData.unitsById.put(item.uid, item);
					item.refreshImage();
					item.recalculateStats();
					game.overlayCache.items.add(item);

					game.screenLayers.inventoryPanel.addBagItem(item);

					// Marks the bought module's block as owned in the upgrades tab at once.
					refreshModuleOverlays();
				}
				if (purchase) {
					layoutDetailPanel();
				}
			// Build crossbow
			} else if (category == 0) {
				boolean purchase = false;

				final CrossbowData wep = game.gameData.weaponTable.get(index);

				if (
					wep.getPrice()[0] > game.gameData.liveSave.getK()
					|| wep.getPrice()[1] > game.gameData.liveSave.getL()
					|| wep.getPrice()[2] > game.gameData.liveSave.getM()
					|| game.gameData.liveSave.getO() < game.getMinSlots()
				) {
					// insufficient gold/rubies/darkgold or level too low
					game.settingsScreen.delta = 0.01f;

					game.upgradeManager.playSound("Menu-Error", true, 1);

				} else {
					// Else price is sufficient
					game.upgradeManager.playSound("Menu-Buy", true, 1);
					purchase = true;
					double currentCoins = game.gameData.liveSave.getK();
					int currentRubies = game.gameData.liveSave.getL();
					int currentDarkGold = game.gameData.liveSave.getM();

					game.saveManager.verifyStats();
					game.gameData.liveSave.setK(currentCoins - wep.getPrice()[0]);
					game.gameData.liveSave.setL(currentRubies - wep.getPrice()[1]);
					game.gameData.liveSave.setM(currentDarkGold - wep.getPrice()[2]);
					game.saveManager.encodeStats();

					if (
						wep.getPrice()[0] < 0
						|| wep.getPrice()[1] < 0
						|| wep.getPrice()[2] < 0
					) {
						game.gameData.liveSave.setAb(true);
						game.gameData.liveSave.setBn(10);
					}

					GameData.ItemType category1 = null;

					// Crossbow ids map to types in blocks of five: 1 to 5 pierce up to 21 to 25
					// fire; id 16 gives WEP_ICE.
					if (index <= 5) {
						category1 = GameData.ItemType.WEP_PIERCE;
					} else if (index <= 10) {
						category1 = GameData.ItemType.WEP_ARMOR;
					} else if (index <= 15) {
						category1 = GameData.ItemType.WEP_PUSHBACK;
					} else if (index <= 20) {
						category1 = GameData.ItemType.WEP_ICE;
					} else if (index <= 25) {
						category1 = GameData.ItemType.WEP_FIRE;
					}

					HashMap<String, Integer> rangeMap = new HashMap<>();
					switch (category1) {
					case WEP_PIERCE:

						rangeMap.put("WEP_DAMAGE", 0);
						rangeMap.put("WEP_SPEED", 0);
						rangeMap.put("WEP_PIERCE_DAMAGE", 0);
						rangeMap.put("WEP_PIERCE", 0);
						break;
					case WEP_ARMOR:
						rangeMap.put("WEP_DAMAGE", 0);
						rangeMap.put("WEP_SPEED", 0);
						rangeMap.put("WEP_SHIELDBREAK", 0);
						rangeMap.put("WEP_STUN", 0);
						break;
					case WEP_PUSHBACK:
						rangeMap.put("WEP_DAMAGE", 0);
						rangeMap.put("WEP_SPEED", 0);
						rangeMap.put("WEP_PUSHBACK",0);
						break;
					case WEP_ICE:
						rangeMap.put("WEP_DAMAGE", 0);
						rangeMap.put("WEP_SPEED",0);
						rangeMap.put("WEP_SPLASH",0);
						rangeMap.put("WEP_FREEZE",0);
						rangeMap.put("WEP_DURATION",0);
						break;
					case WEP_FIRE:
						rangeMap.put("WEP_DAMAGE", 0);
						rangeMap.put("WEP_SPEED",0);
						rangeMap.put("WEP_SPLASH",0);
						rangeMap.put("WEP_BURN",0);
						rangeMap.put("WEP_DURATION",0);
						break;
					default:
						break;
					}

					ItemData itemData = new ItemData();
					game.gameData.maxUid++;
					itemData.setUid(game.gameData.maxUid);
					itemData.setType(category1);
					itemData.setId(index);
					itemData.setUpgrades(rangeMap);
					final PlacedItem item = new PlacedItem(game, itemData);
					game.gameData.unitsById.put(item.uid, item);
					item.refreshImage();
					item.recalculateStats();
					game.overlayCache.items.add(item);

					game.screenLayers.inventoryPanel.addBagItem(item);
				}
				if (purchase) {
					layoutDetailPanel();
				}
			}

			super.clicked(event, x, y);
		}
	}

	/**
	 * Attached to actionButton only while the reset confirmation is shown.
	 */
	final class ResetListener extends ClickListener {

		/**
		 * Constructor
		 */
		private ResetListener() {
			super();
		}

		@Override
		public final void clicked(final InputEvent event,
			final float x, final float y) {

			// Without the tick, it plays the error sound and sets settingsScreen.delta like a
			// failed purchase.
			if (!confirmCheckBox.isChecked()) {

				game.upgradeManager.playSound("Menu-Error", true, 1);
				game.settingsScreen.delta = 0.01f;
				super.clicked(event, x, y);
				return;
			}

			// A successful reset closes the whole shop instead of showing the thank-you view.
			if (purchaseConsumable(20)) {

				hide();
			}

			super.clicked(event, x, y);
		}
	}

}
