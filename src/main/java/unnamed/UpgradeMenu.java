/*
 * Shows the detail panel for the selected castle upgrade and lets the player buy it. build2
 * creates the labels and buttons once. refresh needs selectedUpgrade set; it rebuilds the panel's
 * tab 0 from the live save, showing levels, price, description and any unmet prerequisite, and
 * hands the stats to BuyListener. BuyListener buys one level or one unlock through
 * gameData.purchaseUpgrade, writes the result to liveSave, then redraws this menu and other screen
 * layers. For wall and regen, five single buys since the last hide make a twenty-level bulk button
 * appear when the gold covers it, and hide resets that count.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renneno.grimdefender.base.GameData;

public final class UpgradeMenu extends Panel {
    /**
     * Set false by hide and by the close listener.
     */
    public boolean open;
    /**
     * Group given to the panel as its root in build2; hide takes it off the stage.
     */
    Group root;
    TabbedBox panel;
    TextButton bulkBuyButton;
    /**
     * Successful single wall or regen purchases since the last hide. At five or more, each further
     * buy checks whether to offer the bulk button. Bulk buys do not add to it.
     */
    int purchaseCount;
    private PriceDisplay costDisplay;
    private Label warningLabel;
    private TextButton buyButton;
    private Label buyLabel;
    private Label nameLabel;
    private Label descriptionLabel;
    private Label currentLabel;
    private Label nextLabel;
    private Label currentBonusLabel;
    private Label nextBonusLabel;
    private Image background;
    private BuyListener buyListener;
    private Label bulkBuyLabel;
    private Label bulkCountLabel;
    /**
     * Inset in pixels used for placing labels and buttons inside the panel.
     */
    private float padding = 10;
    /**
     * Upgrade whose details refresh shows; it must be set before refresh runs, since refresh and
     * both buy listeners branch on it.
     */
    GameData.Upgrade selectedUpgrade = null;
    /**
     * Attached to bulkBuyButton only while wall or regen is selected, as arranged at the end of
     * refresh. Buys twenty levels in one click, then redraws the same way a single buy does.
     */
    private ClickListener bulkBuyListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {

            if ( selectedUpgrade == GameData.Upgrade.CASTLE_WALL ) {
                // The starting level is kept so the next bulk check starts twenty levels on. Each
                // of the twenty steps buys at the current level and then raises it by one, so from
                // level 30 it buys 30 through 49 and leaves the level at 50.
                final int base_level = game.gameData.liveSave.getD();
                for (int i = 0; i < 20; i++) {
                    game.gameData.purchaseUpgrade(selectedUpgrade, game.gameData.liveSave.getD());
                    game.gameData.liveSave.setD(game.gameData.liveSave.getD() + 1);
                }
                game.castleWall.reset();
                game.upgradeManager.playSound("Menu-Buy", true, 1);

                panel.pulseAll();
                refresh();

                game.screenLayers.upgradeScreen.refresh();
                game.screenLayers.hud.reattach();
                // Offer the button again only if the next twenty levels, starting at base_level +
                // 20, are affordable with the gold left.
                if (canBulkBuy(base_level + 20)) {
                    panel.addToTab(bulkBuyButton, 0);
                } else {
                    bulkBuyButton.remove();
                }
            } else if ( selectedUpgrade == GameData.Upgrade.CASTLE_REGEN ) {
                // Same flow as the wall branch, using the level stored through getAf and setAf.
                final int base_level = game.gameData.liveSave.getAf();
                for (int i = 0; i < 20; i++) {
                    game.gameData.purchaseUpgrade(selectedUpgrade, game.gameData.liveSave.getAf());
                    game.gameData.liveSave.setAf(game.gameData.liveSave.getAf() + 1);
                }
                game.castleWall.reset();
                game.upgradeManager.playSound("Menu-Buy", true, 1);

                panel.pulseAll();
                refresh();

                game.screenLayers.upgradeScreen.refresh();
                game.screenLayers.hud.reattach();

                if (canBulkBuy(base_level + 20)) {
                    panel.addToTab(bulkBuyButton, 0);
                } else {
                    bulkBuyButton.remove();
                }
            }

            super.clicked(event, x, y);
        }
    };

    public UpgradeMenu(MainGame game) {
        super(game);
    }

    /**
     * Returns whether the gold from liveSave.getK covers the next twenty levels starting at
     * current_level, and if so also sizes and places bulkBuyButton with its labels; callers add or
     * remove the button. Level n costs startGold + perLevelGold * n, so with startGold 100,
     * perLevelGold 10 and level 5 the costs run 150, 160, up to 340 and total 4900.
     */
    private boolean canBulkBuy(int current_level) {
        boolean canBuy = true;
        double gold = game.gameData.liveSave.getK();

        UpgradeStat upgradeStats = game.gameData.upgradeInfo.get(selectedUpgrade);
        int gold_cost = 0;
        for (int i = 0; i < 20; i++) {
            gold_cost += (upgradeStats.getStartGold() + (upgradeStats.getPerLevelGold() * current_level));
            current_level++;
            // Stops at the first running total above the gold; a total exactly equal to the gold
            // still counts as affordable.
            if (gold_cost > gold) {
                canBuy = false;
                break;
            }
        }

        if (!canBuy) return false;

        bulkBuyLabel.setText("Upgrade");
        bulkCountLabel.setText("x20");
        bulkBuyLabel.pack();
        bulkCountLabel.pack();
        // Only the label width counts here, and the button is never narrower than game.panelWidth.
        float priceAreaWidth = Math.max(bulkBuyLabel.getWidth() + padding * 3, 0);
        bulkBuyButton.setWidth(Math.max(priceAreaWidth + 25, game.panelWidth));
        bulkBuyButton.setHeight(game.buttonHeight);
        // Sits 40 pixels to the right of the single buy button on the same row, so buyButton must
        // already have been placed by refresh.
        bulkBuyButton.setPosition(buyButton.getX() + buyButton.getWidth() + 40, buyButton.getY());
        bulkBuyButton.addActor(bulkBuyLabel);
        bulkBuyButton.addActor(bulkCountLabel);
        // Both labels are centred horizontally with the same language offsets as the single buy
        // button's children; the count label sits 4 pixels lower than costDisplay does.
        bulkBuyLabel.setPosition(bulkBuyButton.getWidth() / 2 - bulkBuyLabel.getWidth() / 2, game.langOffsetC + 66);
        bulkCountLabel.setPosition(bulkBuyButton.getWidth() / 2 - bulkCountLabel.getWidth() / 2, game.langOffsetB + 16 - 4);

        return true;
    }

    /**
     * Takes the menu off the stage at once. Touch focus is cancelled first so a press in progress
     * is not left tracked by actors being removed, and pending panel actions are finished so none
     * keep running on the detached panel.
     */
    @Override
    public void hide() {
        stage.cancelTouchFocus();
        root.remove();
        panel.finishAllActions();
        open = false;
        purchaseCount = 0; // reset counter when menu closes
        // After reopening, the bulk button has to be earned again by five more single buys.
        bulkBuyButton.remove();
    }

    /**
     * Rebuilds tab 0 for selectedUpgrade from scratch: level labels and buy visibility, price,
     * name and description, panel bounds, then the positions that depend on the laid-out panel,
     * the warning, and the bulk listener. The buy listeners call it after every purchase so the
     * new level and price show.
     */
    public void refresh() {
        // Empties the tab first, since every actor below is added again on each call.
        panel.clearContent();

        float panelWidth;
        boolean showBuy = true;
        UpgradeStat upgradeStats = game.gameData.upgradeInfo.get(selectedUpgrade);


        if (selectedUpgrade == GameData.Upgrade.CASTLE_WALL) { /// CASTLE WALL
            boolean max = false;
            // Compares for exact equality with the max level; the buy listener also treats a
            // maxLevel of -1 as having no cap.
            if (game.gameData.liveSave.getD() == upgradeStats.getMaxLevel()) {
                max = true;
            }
            // Shown values are startValue + improvePerLevel * level, plus a fixed 100 for the wall
            // only. With startValue 500 and improvePerLevel 50 at level 2, this shows 700 now and
            // 750 next.
            int current = (int) (upgradeStats.getStartValue() + (upgradeStats.getImprovePerLevel() * game.gameData.liveSave.getD()) + 100);
            int next = (int) (upgradeStats.getStartValue() + (upgradeStats.getImprovePerLevel() * (game.gameData.liveSave.getD() + 1)) + 100);
            // The bonus labels put the battle's shield amount beside both values; current and next
            // show the same amount.
            if (game.battleState.hasShield) {
                currentBonusLabel.setText("(+" + game.battleState.shieldAmount + ")");
                currentBonusLabel.pack();
                currentBonusLabel.setColor(game.hudController.pickColor(4, 0));
                nextBonusLabel.setText("(+" + game.battleState.shieldAmount + ")");
                nextBonusLabel.pack();
                nextBonusLabel.setColor(game.hudController.pickColor(4, 0));
            }

            if (max) {
                showBuy = false;
                currentLabel.setText(game.i18nBundle.get("current") + " " + current + " (Max)");
                nextLabel.setText(game.i18nBundle.get("next") + " " + next);
            } else {
                currentLabel.setText(game.i18nBundle.get("current") + " " + current);
                nextLabel.setText(game.i18nBundle.get("next") + " " + next);
            }
            currentLabel.pack();
            nextLabel.pack();
            // The labels form a row along the bottom: current, then its bonus 10 px to the right,
            // then next 40 px further on, then next's bonus.
            currentLabel.setPosition(padding, padding - 12);
            if (game.battleState.hasShield) {
                currentBonusLabel.setPosition(currentLabel.getX() + currentLabel.getWidth() + 10, currentLabel.getY() + 6);
                nextLabel.setPosition(currentBonusLabel.getX() + currentBonusLabel.getWidth() + 40, padding - 12);
                nextBonusLabel.setPosition(nextLabel.getX() + nextLabel.getWidth() + 10, nextLabel.getY() + 6);
                panel.addToTab(currentBonusLabel, 0);
                panel.addToTab(nextBonusLabel, 0);
            } else {
                nextLabel.setPosition(currentLabel.getX() + currentLabel.getWidth() + 40, padding - 12);
            }

            panel.addToTab(currentLabel, 0);

            // At max level only the current value, marked (Max), is shown.
            if (!max) {
                panel.addToTab(nextLabel, 0);
            }

            showBuy = !max; // change button content if can't buy
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_REGEN) { /// CASTLE REGEN
            boolean max = false;
            if (game.gameData.liveSave.getAf() == upgradeStats.getMaxLevel()) {
                max = true;
            }
            // Same layout as the wall, but without the extra 100 and with the shield rate as the
            // bonus.
            int current = (int) (upgradeStats.getStartValue() + (upgradeStats.getImprovePerLevel() * game.gameData.liveSave.getAf()));
            int next = (int) (upgradeStats.getStartValue() + (upgradeStats.getImprovePerLevel() * (game.gameData.liveSave.getAf() + 1)));

            if (game.battleState.hasShield) {
                currentBonusLabel.setText("(+" + game.battleState.shieldRate + ")");
                currentBonusLabel.pack();
                currentBonusLabel.setColor(game.hudController.pickColor(4, 0));
                nextBonusLabel.setText("(+" + game.battleState.shieldRate + ")");
                nextBonusLabel.pack();
                nextBonusLabel.setColor(game.hudController.pickColor(4, 0));
            }

            if (max) {
                showBuy = false;
                currentLabel.setText(game.i18nBundle.get("current") + " " + current + " (Max)");
                nextLabel.setText(game.i18nBundle.get("next") + " " + next);
            } else {
                currentLabel.setText(game.i18nBundle.get("current") + " " + current);
                nextLabel.setText(game.i18nBundle.get("next") + " " + next);
            }
            currentLabel.pack();
            nextLabel.pack();
            currentLabel.setPosition(padding, padding - 12);

            if (game.battleState.hasShield) {
                currentBonusLabel.setPosition(currentLabel.getX() + currentLabel.getWidth() + 10, currentLabel.getY() + 6);
                nextLabel.setPosition(currentBonusLabel.getX() + currentBonusLabel.getWidth() + 40, padding - 12);
                nextBonusLabel.setPosition(nextLabel.getX() + nextLabel.getWidth() + 10, nextLabel.getY() + 6);
                panel.addToTab(currentBonusLabel, 0);
                panel.addToTab(nextBonusLabel, 0);
            } else {
                nextLabel.setPosition(currentLabel.getX() + currentLabel.getWidth() + 40, padding - 12);
            }

            panel.addToTab(currentLabel, 0);
            if (!max) {
                panel.addToTab(nextLabel, 0);
            }

            showBuy = !max;

        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_MAGIC) { // CASTLE MAGIC
            // Each one-time unlock shows its buy button only if it is not yet bought and its
            // prerequisite holds. SUP1 needs getO at least getMinSlots, SUP2 needs SUP1, AUTO
            // needs SUP2, TRAP_MASTERY_1 needs getO at least getMaxSlots, and each later trap
            // mastery needs the one before.
            showBuy = !game.gameData.liveSave.isE();
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP1) { // CASTLE SUP1
            showBuy = !game.gameData.liveSave.isA() && game.gameData.liveSave.getO() >= game.getMinSlots();
            // When the player controller is active in mode X and getO equals getMinSlots, showing
            // SUP1 switches it to mode Y and advances it.
            if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMinSlots()
                    && game.screenLayers.playerController.mode == GameMode.GameModeValue.X) {
                game.screenLayers.playerController.mode = GameMode.GameModeValue.Y;
                game.screenLayers.playerController.advance();
            }
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP2) { // CASTLE SUP2
            showBuy = !game.gameData.liveSave.isB() && game.gameData.liveSave.isA();
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_AUTO) { // CASTLE AUTO
            showBuy = !game.gameData.liveSave.isC() && game.gameData.liveSave.isB();
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_1) { // TRAP MASTERY 1
            showBuy = !game.gameData.liveSave.isAg() && game.gameData.liveSave.getO() >= game.getMaxSlots();
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_2) { // TRAP MASTERY 2
            showBuy = !game.gameData.liveSave.isAh() && game.gameData.liveSave.isAg();
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_3) { // TRAP MASTERY 3
            showBuy = !game.gameData.liveSave.isAi() && game.gameData.liveSave.isAh();
        }
        /// DEFAULT
        buyLabel.setText("Upgrade");
        buyLabel.pack();

        int goldPrice;
        int rubyPrice;
        int darkPrice;
        // Levelled upgrades cost gold only, rising per level: startGold 100 and perLevelGold 10 at
        // level 3 costs 130. Unlocks use their fixed gold, ruby and dark gold prices.
        if (selectedUpgrade == GameData.Upgrade.CASTLE_WALL) {
            int base_level = game.gameData.liveSave.getD();
            goldPrice = upgradeStats.getStartGold() + (upgradeStats.getPerLevelGold() * base_level);
            rubyPrice = 0;
            darkPrice = 0;
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_REGEN) {
            int base_level = game.gameData.liveSave.getAf();
            goldPrice = upgradeStats.getStartGold() + (upgradeStats.getPerLevelGold() * base_level);
            rubyPrice = 0;
            darkPrice = 0;
        } else {
            goldPrice = upgradeStats.getStartGold();
            rubyPrice = upgradeStats.getStartRuby();
            darkPrice = upgradeStats.getStartDarkGold();
            // With isDb set, SUP1 costs 1 gold and nothing else.
            if (game.gameData.liveSave.isDb() && selectedUpgrade == GameData.Upgrade.CASTLE_SUP1) {
                goldPrice = 1;
                rubyPrice = 0;
                darkPrice = 0;
            }
        }
        costDisplay.setRewards(goldPrice, rubyPrice, darkPrice);

        // The button is wide enough for the wider of its label and the price, plus padding, and
        // never narrower than game.panelWidth; both children are centred on that width.
        float priceAreaWidth = Math.max(buyLabel.getWidth() + padding * 3, costDisplay.getWidth() + padding * 3);
        buyButton.setWidth(Math.max(priceAreaWidth + 25, game.panelWidth));
        costDisplay.setPosition(buyButton.getWidth() / 2 - costDisplay.getWidth() / 2, game.langOffsetB + 16);
        buyButton.addActor(costDisplay);
        buyLabel.setPosition(buyButton.getWidth() / 2 - buyLabel.getWidth() / 2, game.langOffsetC + 66);
        buyButton.addActor(buyLabel);
        buyButton.setHeight(game.buttonHeight);

        if (showBuy) {
            // The button is sized even when it is not added, because later steps read its width
            // and position.
            panel.addToTab(buyButton, 0);
        }
        // Set up listener for upgrade type
        buyListener.upgradeInfo = upgradeStats;

        nameLabel.setText(game.i18nBundle.get(upgradeStats.getName()));
        nameLabel.pack();
        // Width available to the left of the upgrade screen's own panel: that panel's left edge,
        // less twice the scene padding and three gaps.
        panelWidth = (game.screenLayers.upgradeScreen.panel.centerX - game.screenLayers.upgradeScreen.panel.width / 2f - (game.sceneUpdater.padding * 2)) - (game.gapX * 3);

        // For the auto upgrade the description takes a percentage argument: 150% when isCm is set
        // and 200% otherwise.
        if (upgradeStats.getType() == GameData.Upgrade.CASTLE_AUTO) { // CASTLE AUTO
            if (game.gameData.liveSave.isCm()) {
                descriptionLabel.setText(game.i18nBundle.format("auto_turret_text", "150%"));
            } else {
                descriptionLabel.setText(game.i18nBundle.format("auto_turret_text", "200%"));
            }
        } else {
            descriptionLabel.setText(game.i18nBundle.get(upgradeStats.getDescription()));
        }
        descriptionLabel.setWrap(true);
        // The description wraps in the space left of the buy button, less 30 px, or in nearly the
        // full width when the button is hidden.
        float maxDescriptionWidth = panelWidth - buyButton.getWidth() - 30;
        if (!showBuy) maxDescriptionWidth = panelWidth - 20;
        descriptionLabel.setWidth(maxDescriptionWidth);
        // pack gives the wrapped label its height for the width just set. The width is set again
        // because pack also resets it to the label's preferred width.
        descriptionLabel.pack();
        descriptionLabel.setWidth(maxDescriptionWidth);

        // The panel is game.buttonWidth tall and grows by however much the description exceeds 119
        // px, so a 150 px description adds 31.
        float panelHeight = descriptionLabel.getHeight() > 119 ? game.buttonWidth + (descriptionLabel.getHeight() - 119) : game.buttonWidth;

        // The position arguments subtract half of panelWidth and add half of panelHeight, so the
        // panel is placed by its middle.
        panel.setBounds(
                panelWidth,
                panelHeight,
                (((game.screenLayers.upgradeScreen.panel.centerX - game.screenLayers.upgradeScreen.panel.width / 2f - game.sceneUpdater.padding)) - panelWidth / 2) - (game.gapX * 2),
                game.sceneUpdater.padding + game.gapX + panelHeight / 2
        );

        panel.positionTabChildren(0);

        // attach panel

        // detach() then attach() lays the panel out again for the bounds set above (attach runs
        // layoutContent) and leaves it on screen; the positions below read its new size.
        panel.detach();
        panel.attach();

        // The buy button is right-aligned and vertically centred in the panel's new size;
        // canBulkBuy places the bulk button relative to this position.
        buyButton.setPosition(panel.width - buyButton.getWidth() - padding, panel.height / 2 - buyButton.getHeight() / 2);
        nameLabel.setPosition(padding, panel.height - padding - nameLabel.getHeight() + 20);

        // Wall and regen centre the description in the whole panel height, above the bottom row of
        // level labels; other upgrades centre it in the height below the name line.
        if (selectedUpgrade == GameData.Upgrade.CASTLE_WALL || selectedUpgrade == GameData.Upgrade.CASTLE_REGEN) {
            descriptionLabel.setPosition(padding, panel.height / 2 - descriptionLabel.getHeight() / 2 + 2);
        } else {
            descriptionLabel.setPosition(padding, ((panel.height - nameLabel.getHeight() + 20) / 2 - descriptionLabel.getHeight() / 2) + 2);
        }

        panel.addToTab(nameLabel, 0);
        panel.addToTab(descriptionLabel, 0);


        // Only the first unmet prerequisite, checked in this order, sets a warning; when none
        // applies, the label is not added.
        String warningMessage = null;
        if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP1 && game.gameData.liveSave.getO() < game.getMinSlots()) {
            // The number passed to req_lvl is one less than the slot threshold, so a getMinSlots
            // of 4 shows 3.
            warningMessage = game.i18nBundle.format("req_lvl", game.getMinSlots() - 1);
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP2 && !game.gameData.liveSave.isA()) {
            warningMessage = game.i18nBundle.get("req_sup_1");
        } else if (selectedUpgrade == GameData.Upgrade.CASTLE_AUTO && !game.gameData.liveSave.isB()) {
            warningMessage = game.i18nBundle.get("req_sup_2");
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_1 && game.gameData.liveSave.getO() < game.getMaxSlots()) {
            warningMessage = game.i18nBundle.format("req_lvl", game.getMaxSlots() - 1);
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_2 && !game.gameData.liveSave.isAg()) {
            warningMessage = game.i18nBundle.get("req_trap_1");
        } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_3 && !game.gameData.liveSave.isAh()) {
            warningMessage = game.i18nBundle.get("req_trap_2");
        }

        warningLabel.setText(warningMessage);
        warningLabel.pack();
        warningLabel.setColor(Color.RED);

        if (warningMessage != null) {
            warningLabel.setPosition(nameLabel.getX() + nameLabel.getWidth() + 35, nameLabel.getY() + 7);
            panel.addToTab(warningLabel, 0);
        }

        // Removing the listener first means only wall and regen keep the bulk listener on the
        // button.
        bulkBuyButton.removeListener(bulkBuyListener);
        if ( selectedUpgrade == GameData.Upgrade.CASTLE_WALL ) {
            bulkBuyButton.addListener(bulkBuyListener);
        } else if ( selectedUpgrade == GameData.Upgrade.CASTLE_REGEN ) {
            bulkBuyButton.addListener(bulkBuyListener);
        }
    }

    @Override
    public void build2() {
        root = new Group();
        root.setTransform(false);

        background = new Image(skin.getDrawable("ui/trans_pixel_half"));
        background.setSize(1920f, 1080f);

        // Closing slides the panel out, clears open and removes both castle selection actors from
        // the upgrade screen; purchaseCount is reset only by hide.
        ClickListener closeListener = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                panel.slideOutAll();
                open = false;
                game.screenLayers.upgradeScreen.castle1Selection.remove();
                game.screenLayers.upgradeScreen.castle2Selection.remove();
                super.clicked(event, x, y);
            }
        };

        // The panel gets this close listener and the menu's root group.
        panel = new TabbedBox(game, 1f, 1f, 1f, 1f, closeListener);
        panel.root = root;

        nameLabel = new Label("", game.mediumLabelStyle);
        descriptionLabel = new Label("", game.smallLabelStyle);

        currentLabel = new Label("", game.mediumLabelStyle);
        nextLabel = new Label("", game.mediumLabelStyle);
        currentBonusLabel = new Label("", game.smallLabelStyle);
        nextBonusLabel = new Label("", game.smallLabelStyle);
        buyButton = new TextButton("", game.buttonStyle);

        buyLabel = new Label("Upgrade", game.mediumLabelStyle);
        buyListener = new BuyListener();
        buyButton.addListener(buyListener);

        warningLabel = new Label("", game.smallLabelStyle);
        // A single price widget from PriceDisplayFactory is reused for every upgrade; refresh adds
        // it to buyButton again on each call.
        costDisplay = PriceDisplayFactory.obtainReward();

        bulkBuyLabel = new Label("", game.mediumLabelStyle);
        bulkCountLabel = new Label("", game.mediumLabelStyle);
        bulkBuyButton = new TextButton("", game.buttonStyle);
    }

    /**
     * Handles the single buy button. Wall and regen buy one level at the stored level, and every
     * other upgrade is a one-time unlock bought with level 0. After a successful purchase the save
     * is updated first, then this menu, the upgrade screen and the hud are redrawn; after a failed
     * purchase this listener changes nothing.
     */
    final class BuyListener extends ClickListener {
        /**
         * Stats of the upgrade currently shown, set by refresh on each call.
         */
        UpgradeStat upgradeInfo;

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            if (selectedUpgrade == GameData.Upgrade.CASTLE_WALL) {
                int p_key = game.gameData.liveSave.getD();

                // A maxLevel of -1 means no cap; otherwise a click at or above the cap does
                // nothing. With a cap of 50, for example, a click at level 50 returns here.
                if (upgradeInfo.getMaxLevel() != -1 && p_key >= upgradeInfo.getMaxLevel() ) { // max level
                    super.clicked(event, x, y);
                    return;
                }

                if ( game.gameData.purchaseUpgrade(selectedUpgrade, p_key) ) {
                    game.upgradeManager.playSound("Menu-Buy", true, 1);
                    // The level is raised only after purchaseUpgrade reports success, and before
                    // refresh, so the panel shows the next level and price.
                    game.gameData.liveSave.setD(p_key + 1);
                    game.castleWall.reset();

                    panel.pulseAll();
                    refresh();

                    game.screenLayers.upgradeScreen.refresh();
                    game.screenLayers.hud.reattach();
                    game.gameData.liveSave.setV(true);

                    purchaseCount++;
                    // From the fifth single buy on, each buy rechecks the next twenty levels from
                    // the new level p_key + 1, then shows or removes the bulk button.
                    if ( purchaseCount >= 5 ) {
                        if (canBulkBuy(p_key + 1)) {
                            panel.addToTab(bulkBuyButton, 0);
                        } else {
                            bulkBuyButton.remove();
                        }
                    }
                } else {
                    super.clicked(event, x, y);
                }
            } else if (selectedUpgrade == GameData.Upgrade.CASTLE_REGEN) {
                int p_key = game.gameData.liveSave.getAf();

                if (upgradeInfo.getMaxLevel() != -1 && p_key >= upgradeInfo.getMaxLevel() ) { // max level
                    super.clicked(event, x, y);
                    return;
                }

                if ( game.gameData.purchaseUpgrade(selectedUpgrade, p_key) ) {
                    game.upgradeManager.playSound("Menu-Buy", true, 1);
                    game.gameData.liveSave.setAf(p_key + 1);
                    game.castleWall.reset();

                    panel.pulseAll();
                    refresh();

                    game.screenLayers.upgradeScreen.refresh();
                    game.screenLayers.hud.reattach();
                    game.gameData.liveSave.setV(true);

                    purchaseCount++;
                    if ( purchaseCount >= 5 ) {
                        if (canBulkBuy(p_key + 1)) {
                            panel.addToTab(bulkBuyButton, 0);
                        } else {
                            bulkBuyButton.remove();
                        }
                    }
                } else {
                    super.clicked(event, x, y);
                }
            } else {
                // Unlocks are bought with level 0. The bought unlock's flag is set on the save,
                // and then the views that depend on it are rebuilt.
                if ( game.gameData.purchaseUpgrade(selectedUpgrade, 0) ) {
                    game.upgradeManager.playSound("Menu-Buy", true, 1);
                    if (selectedUpgrade == GameData.Upgrade.CASTLE_MAGIC) { // CASTLE MAGIC
                        game.gameData.liveSave.setE(true);
                        // Only these three getAu values are rewritten; any other value is left
                        // unchanged.
                        if (game.gameData.liveSave.getAu().equals("0-2")) {
                            game.gameData.liveSave.setAu("0-3");
                        } else if (game.gameData.liveSave.getAu().equals("1-1")) {
                            game.gameData.liveSave.setAu("1-2");
                        } else if (game.gameData.liveSave.getAu().equals("2-0")) {
                            game.gameData.liveSave.setAu("3-0");
                        }
                        game.screenLayers.battleHud.layoutSpellButtons();
                        game.gameData.liveSave.setV(true);

                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.rebuildItems();
                        game.screenLayers.battleHud.layoutSpellButtons();
                        // Slots 3 to 5 of the battle hud are updated after the loadout has been
                        // rebuilt.
                        game.screenLayers.battleHud.updateSlot(3);
                        game.screenLayers.battleHud.updateSlot(4);
                        game.screenLayers.battleHud.updateSlot(5);
                    } else if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP1) { // CASTLE SUP1
                        game.gameData.liveSave.setA(true);
                        game.sceneUpdater.refreshScene();
                        game.screenLayers.battleHud.layoutSpellButtons();
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.attachPlatforms();
                        game.screenLayers.loadout.rebuildItems();
                    } else if (selectedUpgrade == GameData.Upgrade.CASTLE_SUP2) { // CASTLE SUP2
                        game.gameData.liveSave.setB(true);
                        game.sceneUpdater.refreshScene();
                        game.screenLayers.battleHud.layoutSpellButtons();
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.attachPlatforms();
                        game.screenLayers.loadout.rebuildItems();
                    } else if (selectedUpgrade == GameData.Upgrade.CASTLE_AUTO) { // CASTLE AUTO
                        game.gameData.liveSave.setC(true);
                        game.sceneUpdater.refreshScene();
                        game.screenLayers.battleHud.layoutSpellButtons();
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.attachPlatforms();
                        game.screenLayers.loadout.rebuildItems();
                    } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_1) { // TRAP MASTERY 1
                        game.gameData.liveSave.setAg(true);
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.rebuildItems();
                        game.screenLayers.trapPanel.layoutButtons();
                        game.screenLayers.trapPanel.placeTrapSlot(0);
                        game.screenLayers.trapPanel.placeTrapSlot(1);
                        game.screenLayers.trapPanel.resetTraps();
                        game.screenLayers.trapPanel.updateTrapCount();
                        // Like the SUP1 check in refresh, an active player controller in mode L
                        // with getO equal to getMaxSlots switches to mode M and advances.
                        if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == game.getMaxSlots() && game.screenLayers.playerController.mode == GameMode.GameModeValue.L) {
                            game.screenLayers.playerController.mode = GameMode.GameModeValue.M;
                            game.screenLayers.playerController.advance();
                        }
                    } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_2) { // TRAP MASTERY 2
                        game.gameData.liveSave.setAh(true);
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.rebuildItems();
                        game.screenLayers.trapPanel.layoutButtons();
                        game.screenLayers.trapPanel.placeTrapSlot(0);
                        game.screenLayers.trapPanel.placeTrapSlot(1);
                        game.screenLayers.trapPanel.resetTraps();
                        game.screenLayers.trapPanel.updateTrapCount();
                    } else if (selectedUpgrade == GameData.Upgrade.TRAP_MASTERY_3) { // TRAP MASTERY 3
                        game.gameData.liveSave.setAi(true);
                        game.screenLayers.loadout.updateVisibility();
                        game.screenLayers.loadout.rebuildItems();
                        game.screenLayers.trapPanel.layoutButtons();
                        game.screenLayers.trapPanel.placeTrapSlot(0);
                        game.screenLayers.trapPanel.placeTrapSlot(1);
                        game.screenLayers.trapPanel.resetTraps();
                        game.screenLayers.trapPanel.updateTrapCount();
                    }

                    // Redraw shared by every unlock. It runs after the flag is set, so refresh
                    // hides the buy button of the unlock just bought.
                    panel.pulseAll();
                    refresh();

                    game.screenLayers.upgradeScreen.refresh();
                    game.screenLayers.hud.reattach();
                } else {
                    super.clicked(event, x, y);
                }

            }
        }
    }
}
