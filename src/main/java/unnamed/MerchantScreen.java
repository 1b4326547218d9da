/*
 * Builds and runs the merchant overlay: a right-hand TabbedBox with three tabs (dark gold packs
 * priced by game.getPriceText, trades of one dark gold into gold or rubies, and skins paid in game
 * currencies), plus a side TabbedBox, moneyPanel, that shows the detail and action button of
 * whichever entry was tapped. build2 creates every actor once and must run before show, which puts
 * the overlay on the stage, refreshes prices, trade amounts and owned-skin ticks, then opens the
 * main box; hide undoes this. Entry taps fill moneyPanel and slide it in, and the side panel's
 * close button and tab switches slide it out again. Trades and skin purchases edit
 * game.gameData.liveSave only between saveManager.verifyStats and saveManager.encodeStats.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public final class MerchantScreen extends Panel {

    /**
     * Every vertical list of the three tabs; the tab listener snaps each one back to the top when
     * the tab changes.
     */
    Array<ScrollPane> scrollPanes;
    /**
     * True from show until hide.
     */
    public boolean active;
    private Label alreadyOwnedLabel;
    /**
     * Shows the three-part skin price inside purchaseButton; showSkinOffer refills and re-attaches
     * it for each tapped skin.
     */
    private PriceDisplay merchantHelper;
    private TextButton purchaseButton;
    /**
     * Carries the offer currently shown in the side panel, so one listener serves every skin.
     */
    private PurchaseListener purchaseListener;
    private Label descriptionLabel;
    private Label buyTextLabel;
    /**
     * The buy button for a dark gold pack, shared by all pack entries; each tap resizes it and
     * swaps its labels.
     */
    private TextButton popupButton;
    private Label popupPriceLabel;
    /**
     * Same role as popupPriceLabel, but in currencyLabelStyle; used when the medium font lacks a
     * glyph of the price text.
     */
    private Label popupErrorLabel;
    TabbedBox merchantPanel;
    Label amountLabel;
    public Label noConnectionLabel;
    private Label priceLabel1;
    private Label priceLabel2;
    private Label priceLabel3;
    private Label priceLabel4;
    private Label priceLabel5;
    /**
     * Width of the main box and of every list inside it, taken from game.bottomY in build2.
     */
    private float panelWidth;
    /**
     * While true, taps on dark gold entries only finish the click and open nothing.
     */
    public boolean busy;
    Label rubyAmountLabel;
    Label goldAmountLabel;
    Image goldIcon;
    Image rubyIcon;
    /**
     * Copies of the dark stone images for the side panel, one per built pack entry, so index =
     * loop index i minus 1 on iOS (tier 1 is not built there) and i elsewhere.
     */
    Array<Image> entryImages;
    /**
     * Assigned in build2 but separate from the backdrop image added to the overlay, which is a
     * local of the same name.
     */
    public Image dimImage;
    /**
     * Tick images keyed by skin id; markOwnedSkins attaches them to the matching itemGroups entry.
     */
    ObjectMap<Integer, Image> itemImages;
    ObjectMap<Integer, Group> itemGroups;
    /**
     * Root group holding the backdrop and both boxes; adding or removing it shows or hides the
     * whole merchant.
     */
    Group overlay;
    AmountListener amountListener;
    TabbedBox moneyPanel;
    /**
     * "money" after a pack tap, "skins" after a skin tap; chooses between slideOutAll and
     * slideOutFarAll when the side panel closes.
     */
    String selectedCategory = "";
    /**
     * Whether moneyPanel is slid in; openSidePanel pulses instead of sliding again while it is
     * true.
     */
    boolean panelOpen;
    private ScrollPane darkGoldScroll;
    /**
     * Time in System.nanoTime units of the last accepted buy-button click, read by AmountListener.
     */
    long lastClickTime = 0;

    public MerchantScreen(MainGame game) {
        super(game);
    }

    @Override
    public final void hide() {
        // The flag is cleared first, then touch focus is dropped before the overlay leaves the
        // stage, so a drag in progress does not keep sending events to removed actors.
        this.active = false;
        this.stage.cancelTouchFocus();
        this.overlay.remove();
        this.game.screenLayers.panels.removeValue(this, true);
        // Completes running slide or fade actions at once, so the next show starts from a settled
        // box.
        this.merchantPanel.finishAllActions();
        this.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    /**
     * Opens the merchant with the store's current prices.
     */
    public final void show() {
        this.active = true;
        this.stage.cancelTouchFocus();
        // The overlay is added on every show and removed on every hide, so it sits at most once on
        // the stage while the two stay paired.
        this.stage.addActor(this.overlay);
        this.game.screenLayers.panels.add(this);
        // Price text can change between opens, so labels are restyled and re-aligned each time.
        this.updatePrices();
        showTradeAmount(goldAmountLabel, goldIcon, game.gameBalance.getGoldTradeAmount());
        showTradeAmount(rubyAmountLabel, rubyIcon, game.gameBalance.getRubyTradeAmount());
        markOwnedSkins();
        this.merchantPanel.show();
    }

    /**
     * Resets every owned-skin tick, then re-adds one for each skin in overlayCache.skins, so
     * calling it again after a purchase is safe. Each skin level must be an id from the skin
     * table, since itemGroups only holds those keys.
     */
    void markOwnedSkins() {
        for (Image image3 : itemImages.values()) {
            image3.remove();
        }

        for (EffectSlot effectSlot : game.overlayCache.skins) {
            itemGroups.get(effectSlot.level).addActor(itemImages.get(effectSlot.level));
        }
    }

    /** What one dark gold trades for now, centred under its icon. */
    private static void showTradeAmount(Label label, Image icon, int amount) {
        label.setText(Integer.toString(amount));
        label.pack();
        // Centres on the icon: with icon x 400, width 165 and label width 45, x = 400 + 82.5 -
        // 22.5 = 460.
        label.setX(icon.getX() + icon.getWidth() / 2 - label.getWidth() / 2);
    }

    /**
     * All five tiers run the same steps: choose mediumLabelStyle if its font draws every character
     * of the price, otherwise currencyLabelStyle, then pack and right-align the label 2 px left of
     * x 637 at y 12 inside its entry. Example: a label 80 wide lands at x 555.
     */
    public final void updatePrices() {
        String text = this.game.getPriceText(1);
        if (hasAllGlyphs(this.game.mediumLabelStyle.font, text)) {
            priceLabel1.setStyle(game.mediumLabelStyle);
        } else {
            priceLabel1.setStyle(game.currencyLabelStyle);
        }
        priceLabel1.setText(text);
        priceLabel1.pack();
        priceLabel1.setPosition(637f - 2 - priceLabel1.getWidth(), 12);
        text = this.game.getPriceText(2);
        if (hasAllGlyphs(this.game.mediumLabelStyle.font, text)) {
            priceLabel2.setStyle(game.mediumLabelStyle);
        } else {
            priceLabel2.setStyle(game.currencyLabelStyle);
        }
        priceLabel2.setText(text);
        priceLabel2.pack();
        priceLabel2.setPosition(637f - 2 - priceLabel2.getWidth(), 12);

        text = this.game.getPriceText(3);
        if (hasAllGlyphs(this.game.mediumLabelStyle.font, text)) {
            priceLabel3.setStyle(game.mediumLabelStyle);
        } else {
            priceLabel3.setStyle(game.currencyLabelStyle);
        }
        priceLabel3.setText(text);
        priceLabel3.pack();
        priceLabel3.setPosition(637f - 2 - priceLabel3.getWidth(), 12);

        text = this.game.getPriceText(4);
        if (hasAllGlyphs(this.game.mediumLabelStyle.font, text)) {
            priceLabel4.setStyle(game.mediumLabelStyle);
        } else {
            priceLabel4.setStyle(game.currencyLabelStyle);
        }
        priceLabel4.setText(text);
        priceLabel4.pack();
        priceLabel4.setPosition(637f - 2 - priceLabel4.getWidth(), 12);

        text = this.game.getPriceText(5);
        if (hasAllGlyphs(this.game.mediumLabelStyle.font, text)) {
            priceLabel5.setStyle(game.mediumLabelStyle);
        } else {
            priceLabel5.setStyle(game.currencyLabelStyle);
        }
        priceLabel5.setText(text);
        priceLabel5.pack();
        priceLabel5.setPosition(637f - 2 - priceLabel5.getWidth(), 12);
    }

    /**
     * True only if the font has a glyph for each char of the text; a null text counts as drawable.
     * Each char is looked up alone, so a character outside the basic plane, stored as two chars,
     * needs glyphs for both halves.
     */
    static boolean hasAllGlyphs(BitmapFont f, String text) {
        if (text == null) return true;
        for (int n = 0; n < text.length(); n++) {
            char c = text.charAt(n);
            BitmapFont.Glyph glyph = f.getData().getGlyph(c);
            if (glyph == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void build2() {
        // Shown in the side panel in place of the buy button for a skin already owned.
        this.alreadyOwnedLabel = new Label(game.i18nBundle.get("alreadyown"), game.smallLabelStyle);
        this.overlay = new Group();
        // Transforms are off for this group and the entry groups below, so children draw in plain
        // offsets without a matrix change.
        overlay.setTransform(false);

        this.scrollPanes = new Array<>();

        Drawable dimDrawable = skin.getDrawable("ui/trans_pixel_half");
        Image dimImage = new Image(dimDrawable);
        // Backdrop over the whole 1920x1080 scene; a tap on it closes the merchant through
        // closeListener.
        dimImage.setSize(1920f, 1080f);
        overlay.addActor(dimImage);

        // Shared by the backdrop and by merchantPanel's own close control, so both paths run hide.
        ClickListener closeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent ie, float offsetX, float offsetY) {
                hide();
                super.clicked(ie, offsetX, offsetY);
            }
        };

        dimImage.addListener(closeListener);

        panelWidth = game.bottomY;

        // Centre x of the main box: it hugs the right edge, inset by padding, gapX and offsetX.
        // The y centre sits half of game.topY plus the same insets above the bottom.
        final float boxX = 1920f - panelWidth / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX;
        final float boxY = game.topY / 2 + game.sceneUpdater.padding + game.gapX;

        merchantPanel = new TabbedBox(game, panelWidth, game.topY, boxX, boxY, closeListener);
        merchantPanel.setTitle(game.i18nBundle.get("merchant"));

        Drawable trans = skin.getDrawable("merchant/darkstone2");
        Image goldTabIcon = new Image(trans);
        merchantPanel.addTab(goldTabIcon);

        Drawable trans2 = skin.getDrawable("box/reiter_icons/trade_lit");
        Image trade = new Image(trans2);
        merchantPanel.addTab(trade);
        merchantPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/bonus")));
        // With hasExtra set, the first tab also draws the discount band added to tabImages(0),
        // before layoutTabs places the tab images.
        merchantPanel.hasExtra = true;
        Array<Image> extra1 = merchantPanel.tabImages.get(0);
        Drawable trans3 = skin.getDrawable("merchant/band/darkgold_discount");
        Image discount = new Image(trans3);
        extra1.add(discount);
        merchantPanel.layoutTabs();

        // Close action of moneyPanel: the slide variant depends on which kind of entry filled it,
        // and panelOpen is cleared so the next tap slides it in again.
        ClickListener slideOutListener = new ClickListener() {
            @Override
            public void clicked(InputEvent ie, float offsetX, float offsetY) {
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                if (selectedCategory.equals("skins")) {
                    moneyPanel.slideOutAll();
                } else {
                    moneyPanel.slideOutFarAll();
                }
                panelOpen = false;
                super.clicked(ie, offsetX, offsetY);
            }
        };

        ClickListener tabListener = new ClickListener() {
            @Override
            public void clicked(InputEvent ie, float offsetX, float offsetY) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                if (selectedCategory.equals("skins")) {
                    moneyPanel.slideOutAll();
                } else {
                    moneyPanel.slideOutFarAll();
                }
                panelOpen = false;
                // act(999) runs any fling or smooth scroll to its end, setScrollY(0) sets the
                // target to the top, and the second act(999) jumps the visible scroll there at
                // once instead of easing to it.
                for (ScrollPane scrollPane : scrollPanes) {
                    scrollPane.act(999);
                    scrollPane.setScrollY(0);
                    scrollPane.act(999);
                }


                super.clicked(ie, offsetX, offsetY);
            }
        };

        merchantPanel.setTabListener(tabListener, 0);

        merchantPanel.setTabListener(tabListener, 1);

        merchantPanel.setTabListener(tabListener, 2);

        // Both boxes use the overlay as root, tying them to the group that show adds and hide
        // removes.
        merchantPanel.root = this.overlay;

        itemImages = new ObjectMap<>();
        itemGroups = new ObjectMap<>();

        priceLabel1 = new Label("", game.mediumLabelStyle);
        priceLabel2 = new Label("", game.mediumLabelStyle);
        priceLabel3 = new Label("", game.mediumLabelStyle);
        priceLabel4 = new Label("", game.mediumLabelStyle);
        priceLabel5 = new Label("", game.mediumLabelStyle);
        // The price labels lie on top of the entry image that holds the click listener; disabling
        // touch lets taps fall through to it.
        priceLabel1.setTouchable(Touchable.disabled);
        priceLabel2.setTouchable(Touchable.disabled);
        priceLabel3.setTouchable(Touchable.disabled);
        priceLabel4.setTouchable(Touchable.disabled);
        priceLabel5.setTouchable(Touchable.disabled);

        noConnectionLabel = new Label(game.i18nBundle.get("no_connection_billing"), game.smallLabelStyle);
        noConnectionLabel.setAlignment(Align.center);

        Drawable transpixel = skin.getDrawable("ui/trans_pixel_half");
        this.dimImage = new Image(transpixel);

        entryImages = new Array<>();
        Group top = new Group();
        top.setTransform(false);

        // On iOS a header text sits above the packs and tier 1 is left out. iosGapY is the extra
        // height taken: 16 px padding, the label height and 5 px more, e.g. a 40 px label gives
        // 61.
        float iosGapY = 0;
        if (MainGame.isIos()) {
            Label ios = new Label(game.i18nBundle.get("text_buy_darkgold"), game.mediumLabelStyle);
            iosGapY += 8 * 2 + ios.getHeight();
            ios.setPosition(panelWidth / 2 - ios.getWidth() / 2, 0 - iosGapY);
            top.addActor(ios);
            iosGapY += 5;
        }

        // i is the 0-based pack index and finalI the tier 1..5 used by getDarkGoldAmount,
        // getPriceText and the description keys.
        for (int i = MainGame.isIos() ? 1 : 0; i < 5; i++) {

            int finalI = i + 1;

            Group group = new Group();
            group.setTransform(false);
            Drawable panel = skin.getDrawable("box/entry66");
            Image p = new Image(panel);
            p.setSize(panelWidth - 40, 175);
            group.addActor(p);

            Image img = null;
            if (i == 3) {
                Drawable good = skin.getDrawable("merchant/band2/good2");
                img = new Image(good);
            } else if (i == 4) {
                Drawable best = skin.getDrawable("merchant/band2/best5");
                img = new Image(best);
            }

            if (img != null) {
                img.setSize(169, 129);
                img.setPosition(500, 47);
                group.addActor(img);
                img.setTouchable(Touchable.disabled);
            }

            Drawable darkStone = skin.getDrawable("merchant/darkstone" + finalI);
            Image darkStoneImg = new Image(darkStone);
            // Base size by index from getEntrySize, centred on the point (97.5, 87.5) of the 175
            // px high entry, then nudged per index below.
            darkStoneImg.setSize(getEntrySize(i), getEntrySize(i));
            darkStoneImg.setPosition(87.5f - getEntrySize(i) / 2 + 10, 87.5f - getEntrySize(i) / 2);
            darkStoneImg.setTouchable(Touchable.disabled);

            // A second image of the same stone for the side panel; it takes the final size of the
            // shown one, and build2 enlarges it again after the loop.
            Drawable darkStone2 = skin.getDrawable("merchant/darkstone" + finalI);
            Image darkStoneImg2 = new Image(darkStone2);
            entryImages.add(darkStoneImg2);
            darkStoneImg2.setTouchable(Touchable.disabled);

            if (i == 2) {
                darkStoneImg.setX(darkStoneImg.getX() + 10);
            } else if (i == 3) {
                darkStoneImg.setX(darkStoneImg.getX() + 15);
            } else if (i == 4) {
                darkStoneImg.setX(darkStoneImg.getX() + 20);
            }


            if (i == 1) {
                darkStoneImg.setSize(darkStoneImg.getWidth() * 1.2f, darkStoneImg.getHeight() * 1.2f);
                darkStoneImg.setY(darkStoneImg.getY() - 15);
            } else if (i == 2) {
                darkStoneImg.setSize(darkStoneImg.getWidth() * 1.25f, darkStoneImg.getHeight() * 1.25f);
                darkStoneImg.setY(darkStoneImg.getY() - 22);
            } else if (i == 3) {
                darkStoneImg.setSize(darkStoneImg.getWidth() * 1.2f, darkStoneImg.getHeight() * 1.2f);
                darkStoneImg.setX(darkStoneImg.getX() + 5);
                darkStoneImg.setY(darkStoneImg.getY() + 5);
            } else if (i == 4) {
                darkStoneImg.setSize(darkStoneImg.getWidth() * 1.1f, darkStoneImg.getHeight() * 1.1f);
                darkStoneImg.setX(darkStoneImg.getX() + 15 + 4);
                darkStoneImg.setY(darkStoneImg.getY() - 5);
            }
            darkStoneImg2.setSize(darkStoneImg.getWidth(), darkStoneImg.getHeight());

            group.addActor(darkStoneImg);

            // Tiers 3 to 5 carry the noads band at the left of the entry; indices 3 and 4 also
            // carry a band at x 500.
            if (finalI == 3 || finalI == 4 || finalI == 5) {
                Drawable noAds = skin.getDrawable("merchant/band/noads");
                Image noAdsImg = new Image(noAds);
                noAdsImg.setSize(169, 129);
                noAdsImg.setPosition(0, 47);
                group.addActor(noAdsImg);
                noAdsImg.setTouchable(Touchable.disabled);
            }

            group.setSize(panelWidth - 40, 175);
            // Rows are 175 high with a 20 px gap, 195 apart, placed below y 0 and shifted up
            // later. Non-iOS: tier 1 at -195, tier 5 at -975.
            group.setPosition(20, 0 - iosGapY - ((finalI - (MainGame.isIos() ? 1 : 0)) * 195));
            top.addActor(group);

            p.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent ie, float offsetX, float offsetY) {
                    // busy blocks opening a pack while set; the click still completes so the
                    // listener's pressed state resets.
                    if (busy) {
                        super.clicked(ie, offsetX, offsetY);
                        return;
                    }
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    selectedCategory = "money";
                    // The side panel is rebuilt from empty on each tap, so only this tier's actors
                    // remain.
                    moneyPanel.clearContent();
                    amountLabel.setText(getDarkGoldAmount(finalI) + " " + game.i18nBundle.get("dg"));
                    amountLabel.pack();
                    amountLabel.setPosition(10, moneyPanel.height - 10 - amountLabel.getHeight() + 20);

                    buyTextLabel.setText(game.i18nBundle.get("buy"));
                    buyTextLabel.pack();


                    // Only one of the two price labels may sit on the shared popupButton; both are
                    // detached before the right one is re-added.
                    popupPriceLabel.remove();
                    popupErrorLabel.remove();
                    String priceText = game.getPriceText(finalI);

                    if (hasAllGlyphs(game.mediumLabelStyle.font, priceText)) {
                        popupPriceLabel.setText(priceText);
                        popupPriceLabel.pack();
                        // Button width is the wider label plus 30, plus 25, but never below
                        // game.panelWidth. Example: buy label 60, price 90 gives 120 + 25 = 145,
                        // then max with game.panelWidth.
                        float newW = Math.max(buyTextLabel.getWidth() + 30, popupPriceLabel.getWidth() + 30);
                        popupButton.setWidth(Math.max(newW + 25, game.panelWidth));
                        popupPriceLabel.setPosition(popupButton.getWidth() / 2 - popupPriceLabel.getWidth() / 2, 8 + 3 + game.langOffsetB);
                        popupButton.addActor(popupPriceLabel);
                    } else {
                        popupErrorLabel.setText(priceText);
                        popupErrorLabel.pack();
                        float newW = Math.max(buyTextLabel.getWidth() + 30, popupErrorLabel.getWidth() + 30);
                        popupButton.setWidth(Math.max(newW + 25, game.panelWidth));
                        popupErrorLabel.setPosition(popupButton.getWidth() / 2 - popupErrorLabel.getWidth() / 2, 8 + 3 + game.langOffsetB);
                        popupButton.addActor(popupErrorLabel);
                    }


                    buyTextLabel.setPosition(popupButton.getWidth() / 2 - buyTextLabel.getWidth() / 2, 55 + 8 + 3 + game.langOffsetC);
                    popupButton.addActor(buyTextLabel);

                    popupButton.setHeight(game.buttonHeight);
                    // Right-aligned 10 px from the side panel's right edge and vertically centred.
                    popupButton.setPosition(moneyPanel.width - popupButton.getWidth() - 10, moneyPanel.height / 2 - popupButton.getHeight() / 2);

                    // The buy button reads this tier when clicked, so it must be set before the
                    // button can be tapped.
                    amountListener.tier = finalI;

                    moneyPanel.addToTab(amountLabel, 0);
                    moneyPanel.addToTab(popupButton, 0);


                    if (finalI == 1) {
                        descriptionLabel.setText(game.i18nBundle.get("buy_dg1"));
                    } else if (finalI == 2) {
                        descriptionLabel.setText(game.i18nBundle.get("buy_dg3"));
                    } else if (finalI == 3) {
                        descriptionLabel.setText(game.i18nBundle.get("buy_dg5"));
                    } else if (finalI == 4) {
                        descriptionLabel.setText(game.i18nBundle.get("buy_dg10"));
                    } else if (finalI == 5) {
                        descriptionLabel.setText(game.i18nBundle.get("buy_dg20"));
                    }

                    placeDescription(popupButton);

                    int offset = MainGame.isIos() ? 1 : 0;

                    // finalI - 1 - offset maps the tier back to the entryImages index, e.g. tier 3
                    // on iOS gives 3 - 1 - 1 = 1.
                    Image darkStone3 = entryImages.get(finalI - 1 - offset);
                    // Distance of the stone's bottom edge below the side panel's top, set per tier
                    // since the stones differ in size.
                    float yP = 0;
                    if (finalI == 1) {
                        yP = 14;
                    } else if (finalI == 2) {
                        yP = 64;
                    } else if (finalI == 3) {
                        yP = 105;
                    } else if (finalI == 4) {
                        yP = 65;
                    } else if (finalI == 5) {
                        yP = 145;
                    }
                    darkStone3.setPosition(moneyPanel.width / 2 - darkStone3.getWidth() / 2, moneyPanel.height - yP);
                    moneyPanel.addToTab(darkStone3, 0);

                    openSidePanel();

                    super.clicked(ie, offsetX, offsetY);
                }
            });

            // The locale-formatted whole number has any '.' grouping turned into ','; for amounts
            // 1 to 20 no separator appears.
            String goldAmount = String.format("%,.0f", (double) getDarkGoldAmount(finalI)).replaceAll("[.]", ",");
            Label goldLabel = new Label(goldAmount, game.largeLabelStyle);
            goldLabel.setPosition(group.getWidth() / 2 - goldLabel.getWidth() / 2, group.getHeight() / 2 - goldLabel.getHeight() / 2);
            group.addActor(goldLabel);
            goldLabel.setTouchable(Touchable.disabled);

            // Each tier's price label, filled by updatePrices, goes into its own entry.
            if (finalI == 1) {
                group.addActor(priceLabel1);
            } else if (finalI == 2) {
                group.addActor(priceLabel2);
            } else if (finalI == 3) {
                group.addActor(priceLabel3);
            } else if (finalI == 4) {
                group.addActor(priceLabel4);
            } else if (finalI == 5) {
                group.addActor(priceLabel5);
            }

        }
        // Total list height: the iOS header gap, 195 per built row and a 20 px bottom margin.
        // Non-iOS: 5 * 195 + 20 = 995. Shifting every child up by it moves rows into 0..995, tier
        // 1 at 800 and tier 5 at 20.
        float height = iosGapY + ((5 - (MainGame.isIos() ? 1 : 0)) * 195) + 20;
        top.setSize(panelWidth, height);
        for (Actor a : top.getChildren()) {
            a.setY(a.getY() + height);
        }

        darkGoldScroll = new ScrollPane(top);
        darkGoldScroll.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        darkGoldScroll.setScrollingDisabled(true, false);
        // The pane is never taller than the box; a shorter list is pushed up to the box's top
        // edge.
        darkGoldScroll.setSize(panelWidth, Math.min(merchantPanel.height, height));
        darkGoldScroll.setPosition(0, Math.max(0, merchantPanel.height - height));
        merchantPanel.addToTab(darkGoldScroll, 0);
        scrollPanes.add(darkGoldScroll);


        // Enlarges the side-panel copies of indices 1 to 4 beyond the list sizes; the offset keeps
        // the indices right when tier 1 is not built on iOS.
        int offset = MainGame.isIos() ? 1 : 0;
        entryImages.get(1 - offset).setSize(entryImages.get(1 - offset).getWidth() * 1.2f, entryImages.get(1 - offset).getHeight() * 1.2f);
        entryImages.get(2 - offset).setSize(entryImages.get(2 - offset).getWidth() * 1.35f, entryImages.get(2 - offset).getHeight() * 1.35f);
        entryImages.get(3 - offset).setSize(entryImages.get(3 - offset).getWidth() * 1.3f, entryImages.get(3 - offset).getHeight() * 1.3f);
        entryImages.get(4 - offset).setSize(entryImages.get(4 - offset).getWidth() * 1.3f, entryImages.get(4 - offset).getHeight() * 1.3f);

        Group top2 = new Group();
        top2.setTransform(false);

        Group gold = new Group();
        gold.setTransform(false);
        Drawable goldPanel = skin.getDrawable("box/entry66");
        Image p0 = new Image(goldPanel);
        p0.setSize(panelWidth - 40, 175);
        gold.addActor(p0);
        gold.setSize(panelWidth - 40, 175);
        // Trade rows go at -195 and -390, then move up by 410 to sit at 215 and 20.
        gold.setPosition(20, 0 - 195);
        top2.addActor(gold);
        Drawable darkStone = skin.getDrawable("merchant/darkstone1");
        Image darkStoneImg = new Image(darkStone);
        Drawable goldDrawable = skin.getDrawable("merchant/tradegold");
        goldIcon = new Image(goldDrawable);

        Drawable arrowDrawable = skin.getDrawable("merchant/pfeil2_lit");
        Image arrowImg = new Image(arrowDrawable);

        darkStoneImg.setSize(165, 165);
        goldIcon.setSize(165, 165);
        arrowImg.setSize(225, 40);

        // Stone on the left quarter, target icon on the right quarter, arrow and trade button near
        // the middle; the constants are pixel nudges.
        arrowImg.setPosition(gold.getWidth() / 2 - arrowImg.getWidth() / 2 + 5 + 6 - 18, gold.getHeight() / 2 - arrowImg.getHeight() / 2);
        darkStoneImg.setPosition(gold.getWidth() / 4 - darkStoneImg.getWidth() / 2 - 40 - 4, gold.getHeight() / 2 - darkStoneImg.getHeight() / 2);
        goldIcon.setPosition(gold.getWidth() / 4 * 3 - goldIcon.getWidth() / 2 + 40, gold.getHeight() / 2 - goldIcon.getHeight() / 2);

        gold.addActor(darkStoneImg);
        gold.addActor(goldIcon);
        gold.addActor(arrowImg);

        TextButton goldBtn = new TextButton(game.i18nBundle.get("trade"), game.buttonStyle);
        goldBtn.getLabelCell().padBottom(7 + game.langOffsetC);
        goldBtn.setSize(goldBtn.getLabel().getWidth() + 40, goldBtn.getLabel().getHeight() + 30);
        goldBtn.setPosition(gold.getWidth() / 2 - goldBtn.getWidth() / 2 - 7 - 11, gold.getHeight() / 2 - goldBtn.getHeight() / 2);
        gold.addActor(goldBtn);

        goldBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ie, float offsetX, float offsetY) {
                // A trade needs at least one M. When there is none, the play screen flash and
                // an error sound run and nothing changes.
                if (game.gameData.liveSave.getM() <= 0) {
                    game.settingsScreen.delta = 0.01f;
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    super.clicked(ie, offsetX, offsetY);
                    return;
                }
                game.upgradeManager.playSound("Menu-Buy", true, 1);
                // One dark gold (M) buys getGoldTradeAmount gold (K); Ax and Av move along by the
                // same steps. The edits sit between verifyStats and encodeStats, as every liveSave
                // change in this class does, and should keep that order.
                game.saveManager.verifyStats();
                game.gameData.liveSave.setM(game.gameData.liveSave.getM() - 1);
                game.gameData.liveSave.setK(game.gameData.liveSave.getK() + game.gameBalance.getGoldTradeAmount());
                game.gameData.liveSave.setAx(game.gameData.liveSave.getAx() - 1);
                game.gameData.liveSave.setAv(game.gameData.liveSave.getAv() + game.gameBalance.getGoldTradeAmount());
                game.saveManager.encodeStats();
                super.clicked(ie, offsetX, offsetY);
            }
        });

        // Fixed "1": each trade costs exactly one dark gold.
        Label goldAm = new Label("1", game.largeLabelStyle);
        goldAm.setPosition(darkStoneImg.getX() + darkStoneImg.getWidth() / 2 - goldAm.getWidth() / 2 - 3 + game.langOffsetA, gold.getHeight() / 2 - goldAm.getHeight() / 2 - 3 + game.langOffsetA - 1);
        gold.addActor(goldAm);

        // show() writes the amount the trade pays into this label and the ruby one.
        goldAmountLabel = new Label("23523", game.mediumLabelStyle);
        goldAmountLabel.setPosition(goldIcon.getX() + goldIcon.getWidth() / 2 - goldAmountLabel.getWidth() / 2, gold.getHeight() / 2 - goldAmountLabel.getHeight() / 2 - 4);
        gold.addActor(goldAmountLabel);

        Group ruby = new Group();
        ruby.setTransform(false);
        Drawable rubyPanel = skin.getDrawable("box/entry66");
        Image p1 = new Image(rubyPanel);
        p1.setSize(panelWidth - 40, 175);
        ruby.addActor(p1);
        ruby.setSize(panelWidth - 40, 175);
        ruby.setPosition(20, 0 - 195 * 2);
        top2.addActor(ruby);
        // Same layout and steps as the gold row, but the icon is 185 px and 8 px lower, and the
        // trade adds to L and Aw.
        Drawable darkStone2 = skin.getDrawable("merchant/darkstone1");
        Image darkStoneImg2 = new Image(darkStone2);
        Drawable rubyDrawable = skin.getDrawable("merchant/traderuby");
        rubyIcon = new Image(rubyDrawable);

        Drawable arrowDrawable2 = skin.getDrawable("merchant/pfeil2_lit");
        Image arrowImg2 = new Image(arrowDrawable2);

        darkStoneImg2.setSize(165, 165);
        rubyIcon.setSize(185, 185);
        arrowImg2.setSize(225, 40);

        arrowImg2.setPosition(ruby.getWidth() / 2 - arrowImg2.getWidth() / 2 + 5 + 6 - 18, ruby.getHeight() / 2 - arrowImg2.getHeight() / 2);
        darkStoneImg2.setPosition(ruby.getWidth() / 4 - darkStoneImg2.getWidth() / 2 - 40 - 4, ruby.getHeight() / 2 - darkStoneImg2.getHeight() / 2);
        rubyIcon.setPosition(ruby.getWidth() / 4 * 3 - rubyIcon.getWidth() / 2 + 40, ruby.getHeight() / 2 - rubyIcon.getHeight() / 2 - 8);

        ruby.addActor(darkStoneImg2);
        ruby.addActor(rubyIcon);
        ruby.addActor(arrowImg2);

        TextButton rubyBtn = new TextButton(game.i18nBundle.get("trade"), game.buttonStyle);
        rubyBtn.getLabelCell().padBottom(7 + game.langOffsetC);
        rubyBtn.setSize(rubyBtn.getLabel().getWidth() + 40, rubyBtn.getLabel().getHeight() + 30);
        rubyBtn.setPosition(ruby.getWidth() / 2 - rubyBtn.getWidth() / 2 - 7 - 11, ruby.getHeight() / 2 - rubyBtn.getHeight() / 2);
        ruby.addActor(rubyBtn);

        rubyBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ie, float offsetX, float offsetY) {
                // Without dark gold the trade is refused with the same flash and error sound as
                // the gold trade.
                if (game.gameData.liveSave.getM() <= 0) {
                    game.settingsScreen.delta = 0.01f;
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    super.clicked(ie, offsetX, offsetY);
                    return;
                }
                game.upgradeManager.playSound("Menu-Buy", true, 1);
                game.saveManager.verifyStats();
                game.gameData.liveSave.setM(game.gameData.liveSave.getM() - 1);
                game.gameData.liveSave.setL(game.gameData.liveSave.getL() + game.gameBalance.getRubyTradeAmount());
                game.gameData.liveSave.setAx(game.gameData.liveSave.getAx() - 1);
                game.gameData.liveSave.setAw(game.gameData.liveSave.getAw() + game.gameBalance.getRubyTradeAmount());
                game.saveManager.encodeStats();
                super.clicked(ie, offsetX, offsetY);

            }
        });

        Label rubyAm = new Label("1", game.largeLabelStyle);
        rubyAm.setPosition(darkStoneImg2.getX() + darkStoneImg2.getWidth() / 2 - rubyAm.getWidth() / 2 - 3 + game.langOffsetA, ruby.getHeight() / 2 - rubyAm.getHeight() / 2 - 3 + game.langOffsetA - 1);
        ruby.addActor(rubyAm);

        rubyAmountLabel = new Label("321", game.mediumLabelStyle);
        rubyAmountLabel.setPosition(rubyIcon.getX() + rubyIcon.getWidth() / 2 - rubyAmountLabel.getWidth() / 2, ruby.getHeight() / 2 - rubyAmountLabel.getHeight() / 2 - 4);
        ruby.addActor(rubyAmountLabel);

        // Two rows of 195 plus a 20 px margin.
        float size = 410;
        top2.setSize(panelWidth, size);
        for (Actor a : top2.getChildren()) {
            a.setY(a.getY() + size);
        }

        ScrollPane scrollPane = new ScrollPane(top2);
        scrollPane.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(panelWidth, Math.min(merchantPanel.height, size));
        scrollPane.setPosition(0, Math.max(0, merchantPanel.height - size));
        merchantPanel.addToTab(scrollPane, 1);
        scrollPanes.add(scrollPane);

        merchantPanel.addToTab(darkGoldScroll, 0);

        // The side panel fills the space left of the main box: its left edge (centerX - width/2)
        // less two paddings and three gaps. Its centre x is that edge less a padding, two gaps and
        // half the width, and its centre y sits near the bottom.
        float boxWidth = merchantPanel.centerX - merchantPanel.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
        float boxHeight = game.buttonWidth;
        float boxX2 = merchantPanel.centerX - merchantPanel.width / 2 - game.sceneUpdater.padding - boxWidth / 2 - game.gapX * 2;
        float boxY2 = game.sceneUpdater.padding + game.gapX + game.buttonWidth / 2;

        moneyPanel = new TabbedBox(game, boxWidth, boxHeight, boxX2, boxY2, slideOutListener);

        moneyPanel.root = this.overlay;

        descriptionLabel = new Label("", game.smallLabelStyle);
        amountLabel = new Label("", game.mediumLabelStyle);
        buyTextLabel = new Label("", game.mediumLabelStyle);
        purchaseButton = new TextButton("", game.buttonStyle);
        purchaseListener = new PurchaseListener();
        purchaseButton.addListener(purchaseListener);
        // Built once and moved between skin offers.
        merchantHelper = PriceDisplayFactory.obtainReward();
        popupButton = new TextButton("", game.buttonStyle);
        amountListener = new AmountListener();
        popupButton.addListener(amountListener);
        popupPriceLabel = new Label("", game.mediumLabelStyle);
        // Picked when the medium font cannot draw the price text; see hasAllGlyphs.
        popupErrorLabel = new Label("", game.currencyLabelStyle);
        // Needs merchantPanel, moneyPanel, the shared labels, purchaseButton and scrollPanes, so
        // it runs last.
        buildSkinOffers();
    }

    /**
     * The third tab: one entry per skin of the skin table, in id order. A tap shows the skin in
     * the side panel with its price and the purchase button; an owned skin carries a tick
     * (itemImages) and shows alreadyOwnedLabel there instead.
     */
    private void buildSkinOffers() {
        // Skin ids are sorted so the list order does not depend on the hash map's iteration order.
        Array<Integer> ids = new Array<>();
        for (Integer id : game.gameData.skinTable.keySet()) ids.add(id);
        ids.sort();
        Group list = new Group();
        list.setTransform(false);
        // 195 per row plus 20 px margin; row i sits at height - 195(i+1). Example with 3 skins:
        // height 605, rows at 410, 215 and 20, the lowest id at the top.
        float height = ids.size * 195 + 20;
        for (int i = 0; i < ids.size; i++) {
            final ShopOffer offer = game.gameData.skinTable.get(ids.get(i));
            Group group = new Group();
            group.setTransform(false);
            Image entry = new Image(skin.getDrawable("box/entry66"));
            entry.setSize(panelWidth - 40, 175);
            group.addActor(entry);
            Image picture = new Image(skin.getDrawable(offer.getInventory_texture()));
            picture.setSize(135, 135);
            picture.setPosition(20, 20);
            picture.setTouchable(Touchable.disabled);
            group.addActor(picture);
            Label name = new Label(game.i18nBundle.get(offer.getName()), game.mediumLabelStyle);
            name.setPosition(175, 87.5f - name.getHeight() / 2);
            name.setTouchable(Touchable.disabled);
            group.addActor(name);
            // Tick shown only for owned skins; markOwnedSkins adds it to this group.
            Image owned = new Image(skin.getDrawable("castleshop/success"));
            owned.setSize(60, 50);
            owned.setPosition(panelWidth - 40 - 80, 87.5f - 25);
            owned.setTouchable(Touchable.disabled);
            itemImages.put(offer.getId(), owned);
            itemGroups.put(offer.getId(), group);
            group.setSize(panelWidth - 40, 175);
            group.setPosition(20, height - 195 * (i + 1));
            list.addActor(group);
            entry.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent ie, float offsetX, float offsetY) {
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    selectedCategory = "skins";
                    showSkinOffer(offer);
                    super.clicked(ie, offsetX, offsetY);
                }
            });
        }
        list.setSize(panelWidth, height);
        ScrollPane scrollPane = new ScrollPane(list);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(panelWidth, Math.min(merchantPanel.height, height));
        scrollPane.setPosition(0, Math.max(0, merchantPanel.height - height));
        merchantPanel.addToTab(scrollPane, 2);
        scrollPanes.add(scrollPane);
    }

    /**
     * Fills the side panel for one skin: name at the top, then either the owned note or the buy
     * button with the price, then the wrapped description, and slides the panel in.
     */
    private void showSkinOffer(ShopOffer offer) {
        moneyPanel.clearContent();
        amountLabel.setText(game.i18nBundle.get(offer.getName()));
        amountLabel.pack();
        amountLabel.setPosition(10, moneyPanel.height - 10 - amountLabel.getHeight() + 20);
        moneyPanel.addToTab(amountLabel, 0);
        boolean owned = false;
        // Owned if any owned skin's level equals this offer's id.
        for (EffectSlot slot : game.overlayCache.skins) owned |= slot.level == offer.getId();
        Actor action;
        if (owned) {
            alreadyOwnedLabel.pack();
            action = alreadyOwnedLabel;
        } else {
            // The button's listener and contents are switched to this offer before it can be
            // tapped.
            purchaseListener.offer = offer;
            // Drops the previous price display and buy label before re-adding them for this offer.
            purchaseButton.clearChildren();
            merchantHelper.setRewards(offer.getPrice()[0], offer.getPrice()[1], offer.getPrice()[2]);
            // At least game.panelWidth wide, or the price display plus 55 if wider.
            purchaseButton.setSize(Math.max(merchantHelper.getWidth() + 55, game.panelWidth), game.buttonHeight);
            merchantHelper.setPosition(purchaseButton.getWidth() / 2 - merchantHelper.getWidth() / 2, game.langOffsetB + 16);
            purchaseButton.addActor(merchantHelper);
            buyTextLabel.setText(game.i18nBundle.get("buy"));
            buyTextLabel.pack();
            // buyTextLabel is shared with the dark gold button; addActor moves it from wherever it
            // was attached.
            buyTextLabel.setPosition(purchaseButton.getWidth() / 2 - buyTextLabel.getWidth() / 2, game.langOffsetC + 66);
            purchaseButton.addActor(buyTextLabel);
            action = purchaseButton;
        }
        action.setPosition(moneyPanel.width - action.getWidth() - 10, moneyPanel.height / 2 - action.getHeight() / 2);
        moneyPanel.addToTab(action, 0);
        descriptionLabel.setText(game.i18nBundle.get(offer.getDescription()));
        placeDescription(action);
        openSidePanel();
    }

    /** The description fills the side panel left of the action beside it, wrapped. */
    private void placeDescription(Actor beside) {
        descriptionLabel.setWrap(true);
        // The space between the panel's left edge and the action actor, less 30 px of margins.
        float width = moneyPanel.width - beside.getWidth() - 30;
        descriptionLabel.setWidth(width);
        // pack gives the wrapped height for the set width but can also change the width, so the
        // width is set again after it.
        descriptionLabel.pack();
        descriptionLabel.setWidth(width);
        // Vertically centred in the area below the title label, 2 px higher.
        descriptionLabel.setPosition(10, (moneyPanel.height - amountLabel.getHeight() + 20) / 2 - descriptionLabel.getHeight() / 2 + 2);
        moneyPanel.addToTab(descriptionLabel, 0);
    }

    /**
     * If the panel is already out, a new selection only pulses it; otherwise it is shown and slid
     * in, and the flag marks it open until a close or tab switch clears it.
     */
    private void openSidePanel() {
        if (panelOpen) {
            moneyPanel.pulseAll();
        } else {
            moneyPanel.show();
            moneyPanel.slideInAll();
            panelOpen = true;
        }
    }

    /**
     * Tier 1..5 maps to 1, 3, 5, 10 and 20 dark gold; any other value gives -1.
     */
    static int getDarkGoldAmount(int finalI) {
        if (finalI == 1) {
            return 1;
        } else if (finalI == 2) {
            return 3;
        } else if (finalI == 3) {
            return 5;
        } else if (finalI == 4) {
            return 10;
        } else if (finalI == 5) {
            return 20;
        }

        return -1;
    }

    /**
     * Base stone size for list index 0..3; every other index, in practice 4, gets 270.
     */
    private static float getEntrySize(int i) {
        if (i == 0) {
            return 145;
        } else if (i == 1) {
            return 155;
        } else if (i == 2) {
            return 175;
        } else if (i == 3) {
            return 215;
        } else return 270;
    }

    /**
     * Buy button of the dark gold side panel; tier is set by the last pack tapped.
     */
    final class AmountListener extends ClickListener {

        int tier;

        @Override
        public final void clicked(InputEvent ie, float a, float b) {
            // ignore clicks within one second of the previous one
            if ((System.nanoTime() - lastClickTime) / 1000000f < 1000) {
                return;
            }
            // The time is recorded only for accepted clicks, so the one-second gap counts from the
            // last purchase attempt, not from rejected taps.
            lastClickTime = System.nanoTime();

            // Cz is raised on every accepted click, even for a tier outside 1..5, which then
            // starts no purchase.
            game.gameData.liveSave.setCz(game.gameData.liveSave.getCz() + 1);


            // The purchase count equals getDarkGoldAmount(tier).
            switch (tier) {
                case 1:
                    game.soundBank.purchase(1);
                    break;

                case 2:
                    game.soundBank.purchase(3);
                    break;

                case 3:
                    game.soundBank.purchase(5);
                    break;

                case 4:
                    game.soundBank.purchase(10);
                    break;

                case 5:
                    game.soundBank.purchase(20);
                    break;
            }
        }
    }

    /**
     * Buy button of the skin side panel; showSkinOffer sets offer before the button is shown, so
     * offer is set whenever it can be clicked.
     */
    final class PurchaseListener extends ClickListener {

        private ShopOffer offer;

        @Override
        public void clicked(InputEvent ie, float offsetX, float offsetY) {
            // Each of the three price parts is compared with its own balance: K, L and M. Any
            // shortfall refuses the purchase with flash and error sound.
            if (offer.getPrice()[0] > game.gameData.liveSave.getK() || offer.getPrice()[1] > game.gameData.liveSave.getL() || offer.getPrice()[2] > game.gameData.liveSave.getM()) {
                game.settingsScreen.delta = 0.01f;
                game.upgradeManager.playSound("Menu-Error", true, 1);
                super.clicked(ie, offsetX, offsetY);
                return;
            }
            game.upgradeManager.playSound("Menu-Buy", true, 1);

            // Balances are read before verifyStats and written back reduced by each price part,
            // e.g. K 500 and price part 200 leave 300.
            double e2 = game.gameData.liveSave.getK();
            int l2 = game.gameData.liveSave.getL();
            int m2 = game.gameData.liveSave.getM();
            game.saveManager.verifyStats();
            game.gameData.liveSave.setK(e2 - offer.getPrice()[0]);
            game.gameData.liveSave.setL(l2 - offer.getPrice()[1]);
            game.gameData.liveSave.setM(m2 - offer.getPrice()[2]);
            game.saveManager.encodeStats();
            // A price with any negative part also sets Ab and Bn to 10.
            if (offer.getPrice()[0] < 0 || offer.getPrice()[1] < 0 || offer.getPrice()[2] < 0) {
                game.gameData.liveSave.setAb(true);
                game.gameData.liveSave.setBn(10);
            }

            game.screenLayers.inventoryPanel.addSkin(offer.getId(), false);

            Label l = new Label(game.i18nBundle.get("thankyou"), game.mediumLabelStyle);

            // The thank-you text replaces the price and button, so the same offer cannot be bought
            // twice from this panel.
            moneyPanel.clearContent();
            l.setPosition(10, moneyPanel.height / 2 - l.getHeight() / 2 + 7);
            moneyPanel.addToTab(l, 0);

            // When the player controller is active and O is 31, it switches to ITEM_BOUGHT and
            // advances.
            if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 31) {
                game.screenLayers.playerController.mode = GameMode.GameModeValue.ITEM_BOUGHT;
                game.screenLayers.playerController.advance();
            }

            moneyPanel.pulseAll();

            // Re-adds the ticks so the new skin shows as owned in the list at once.
            markOwnedSkins();

            super.clicked(ie, offsetX, offsetY);
        }
    }
}
