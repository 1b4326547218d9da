/*
 * Shows an inventory side panel with three tabs of square cells: bag items, upgradable items and
 * skins, each in its own scroll pane, plus a detail box that slides in beside it. build2 creates
 * the shared widgets and listeners once, and it must run before any add, refresh or show call,
 * since those use the groups, scroll panes, inventoryPanel and cellSize it sets up. addBagItem,
 * addUpgradeItem and addSkin each build one cell Group. The refresh methods lay the cells out
 * three per row and put each tab's scroll pane into its tab. Clicking a cell fills the detail box
 * through showUpgradeDetails or showEffectDetails, whose reused labels and buttons are shared with
 * the inner listener classes that sell, buy or toggle. setMode, called before show, switches bag
 * cells from opening a dialog to placing the item into a slot.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends Panel, whose game, stage and skin fields are used throughout; every actor here lives
 * under root, which show adds to the stage and hide removes.
 */
public final class InventoryGrid extends Panel {

    /** The groups representing items in the player's bag and equipment. */
    private Array<Group> bagItems = new Array<>();

    /** Tracks images for bag items by their unique id. */
    HashMap<Integer, Image> bagImages = new HashMap<>();

    /**
     * Skin cells built by addSkin; each group's user object is the skin table id, and
     * refreshSkinList lays these out in the third tab.
     */
    public Array<Group> items = new Array<>();

    /** Array of upgrade item groups. */
    private Array<Group> upgradeItems = new Array<>();

    /** Level badge images for upgrade items. */
    HashMap<InventorySlot, Image> upgradeImages = new HashMap<>();

    /** Level labels for upgrade items. */
    HashMap<InventorySlot, Label> upgradeLabels = new HashMap<>();

    /** Root group containing the overlay, sell panel, and details panel. */
    private Group root;

    /** True when the panel is opened to pick an item for a slot. */
    boolean sellMode;

    /** True when the target slot belongs to the second slot group (index offset by 7). */
    boolean filterActive;

    /** Index of the slot to fill. */
    int filterType;

    /** Title label shown in detail panel. */
    Label titleLabel;

    /** Description label shown in details panel. */
    Label descLabel;

    /** Overlay image to visually dim the background. */
    private Image overlay;

    /** Label used to measure the text of the sell button. */
    private Label sellLabel;

    /** Panels for the player's items/equipment. */
    TabbedBox inventoryPanel;

    /** Panel showing details for the current selection. */
    TabbedBox detailPanel;

    /** Button used to confirm the sell operation. */
    TextButton sellConfirmButton;

    /** Text label on the sell confirmation button. */
    Label sellConfirmLabel;

    /** Listener selling the selected upgrade item. */
    SellListener sellListener;

    /** Base width/height of each item cell in the grid. */
    public float cellSize;

    /** Whether the detail panel is currently visible. */
    boolean detailShown;

    private TextButton actionButton;

    /** Price display on the sell confirmation button. */
    PriceDisplay sellCost;

    /** List of all active scroll panes within this panel. */
    Array<ScrollPane> scrollPanes;

    /** Listener used for purposes of buying individual upgrade items. */
    private BuyListener buyListener;

    /** True when the whole panel is on-screen and interactive. */
    private boolean visible;

    /** The scroll panes for the player's bag and upgrade tabs. */
    private ScrollPane bagScroll, upgradeScroll;

    /** The group inside the bag scroll pane, and a further group. */
    private Group bagGroup, extraGroup;

    /** Group used for the upgrade panel contents. */
    private Group upgradeGroup;

    /** Width of the root group and scroll panes. */
    private float panelWidth;

    /**
     * Single instance reused for every upgrade item; showUpgradeDetails sets its item just before
     * attaching it to sellButton.
     */
    private SellPromptListener sellPromptListener;
    /** Heading of the current level. */
    private Label currentTitle;

    /** Button used to purchase the next upgrade level. */
    private TextButton upgradeButton;
    /** Price display within {@link #upgradeButton}. */
    private PriceDisplay upgradeCost;

    /** Label on {@link #upgradeButton}. */
    private Label levelUpLabel;

    /** Button listener toggling an item's active state. */
    ItemToggleListener toggleListener;

    /** Next-level heading and description labels. */
    private Label nextTitle, nextDesc;

    /** Button to put up the selected item for sale. */
    private TextButton sellButton;

    /** Current-level description. */
    private Label currentDesc;

    /** Button toggling between enable and disable. */
    TextButton toggleButton;

    /**
     * Only stores game in Panel; no actors exist until build2 runs.
     */
    public InventoryGrid(final MainGame game) {
        super(game);
    }

    /**
     * Configures which slot the panel picks an item for.
     *
     * @param sell whether clicking an item places it into a slot
     * @param filter whether the slot belongs to the second slot group
     * @param type index of the slot
     */
    public final void setMode(final boolean sell, final boolean filter, final int type) {
        // The stored values are read later by refreshBagList for dimming and by each bag cell's
        // click listener for placement, so set them before show, which calls refreshBagList. With
        // filter true the item goes to slot 7 + type, e.g. type 1 becomes slot 8.
        sellMode = sell;
        filterActive = filter;
        filterType = type;
    }

    /** Displays the inventory panel. */
    public final void show() {
        // Cancels any touch still in progress on the stage before the panel's actors appear over
        // it.
        stage.cancelTouchFocus();
        // root is added last, so the overlay and boxes draw above the actors already on the stage.
        stage.addActor(root);
        // Every tab is rebuilt on each show, so cells added or removed since the last show appear,
        // and bag dimming follows the current sellMode and filter.
        refreshBagList();
        refreshUpgradeList();
        refreshSkinList();
        // Registers the panel in screenLayers.panels; hide removes it by identity.
        game.screenLayers.panels.add(this);
        // In sell mode the inventory box is disabled and the main menu is left showing; otherwise
        // the box is enabled and the main menu is hidden.
        if (sellMode) {
            inventoryPanel.disable();
        } else {
            inventoryPanel.enable();
        }
        inventoryPanel.show();
        if (!sellMode) {
            game.screenLayers.mainMenu.hide();
        }
        // The detail box starts closed, and clearing detailShown makes the first cell click slide
        // it in instead of pulsing it.
        detailPanel.detach();
        detailShown = false;
        visible = true;
        // The large delta finishes any running scroll animation. setScrollY(0) then sends each
        // registered pane back to its top, and the second act moves the visible position there at
        // once instead of easing toward it.
        for (ScrollPane pane : scrollPanes) {
            pane.act(999);
            pane.setScrollY(0);
            pane.act(999);
        }
    }

    @Override
    public final void hide() {
        // Drops any active touch first, so a press that began inside the panel does not carry on
        // after root leaves the stage.
        stage.cancelTouchFocus();
        root.remove();
        game.screenLayers.panels.removeValue(this, true);
        // The main menu is shown on every hide, including when the panel was opened in sell mode
        // with the menu still visible.
        game.screenLayers.mainMenu.show();
        // Ends the inventory box's pending actions so a later show starts from a settled state.
        inventoryPanel.finishAllActions();
        visible = false;
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    /**
     * Adds a new item to the upgradable inventory.
     *
     * @param slot slot containing the item
     */
    public final void addUpgradeItem(final InventorySlot slot) {
        // With transform off the group draws its children without pushing a transform matrix;
        // cells are never scaled or rotated here.
        Group parent = new Group();
        parent.setTransform(false);

        // The slot's own icon serves as the cell background and is sized to the cell, so cellSize
        // must already be set.
        slot.icon.setSize(cellSize, cellSize);
        parent.addActor(slot.icon);

        // The item art is fixed at 150×150 and centred in the cell; with cellSize 300 it sits at
        // (75, 75).
        Image upgradeImg = new Image(skin.getDrawable(slot.item.getTexture()));
        upgradeImg.setSize(150, 150);
        upgradeImg.setPosition(
                cellSize / 2f - upgradeImg.getWidth() / 2f,
                cellSize / 2f - upgradeImg.getHeight() / 2f
        );
        parent.addActor(upgradeImg);

        // A level badge appears only for items that have upgrade price rows. A level equal to the
        // row count shows the batch2 badge with no number; below that it shows batch1 with the
        // number level + 1, e.g. level 0 shows "1".
        if (slot.item.getUprice().length > 0) {
            if (slot.level == slot.item.getUprice().length) {
                Image batch = new Image(skin.getDrawable("batches/batch2"));
                batch.setSize(75, 75);
                // Badge position cellSize - 20 - 75 keeps its right edge and its bottom 20 px
                // inside the cell's bottom-right corner; with cellSize 300 it sits at (205, 20).
                batch.setPosition(cellSize - 20 - batch.getWidth(), 20);
                parent.addActor(batch);
                // Badges and level labels are keyed by the slot object so BuyListener can update
                // them after a purchase without rebuilding the cell.
                upgradeImages.put(slot, batch);
            } else {
                Image batch = new Image(skin.getDrawable("batches/batch1"));
                batch.setSize(75, 75);
                batch.setPosition(cellSize - 20 - batch.getWidth(), 20);
                parent.addActor(batch);
                upgradeImages.put(slot, batch);
                // The label is centred on the badge and nudged 3 px up.
                Label levelLabel = new Label("" + (slot.level + 1), game.smallLabelStyle);
                levelLabel.setPosition(
                        batch.getX() + batch.getWidth() / 2f - levelLabel.getWidth() / 2f,
                        batch.getY() + batch.getHeight() / 2f - levelLabel.getHeight() / 2f + 3
                );
                parent.addActor(levelLabel);
                upgradeLabels.put(slot, levelLabel);
            }
        }

        parent.setSize(cellSize, cellSize);
        // Clicking a cell opens its upgrade details in the detail box and plays a click sound.
        parent.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                slot.item.getUprice();
                showUpgradeDetails(slot);
                game.upgradeManager.playSound("Menu-Click", true, 1);
                super.clicked(event, x, y);
            }
        });
        // The slot id is the key removeUpgradeItem matches against.
        parent.setUserObject(slot.id);
        // The cell is only stored here; it becomes visible on the next refreshUpgradeList.
        upgradeItems.add(parent);
    }

    /**
     * Removes an item from the upgrade list after it has been sold.
     *
     * @param id item id
     */
    public final void removeUpgradeItem(final int id) {
        // Matches the cell whose user object, unboxed, equals id. Only the first match is removed
        // and the tab relaid; if nothing matches, the list and layout stay as they were.
        for (Iterator<Group> iterator = upgradeItems.iterator(); iterator.hasNext(); ) {
            Group g = iterator.next();
            if ((Integer) g.getUserObject() == id) {
                iterator.remove();
                refreshUpgradeList();
                break;
            }
        }
    }

    private void refreshUpgradeList() {
        // The group is emptied and refilled from upgradeItems, so list order decides grid order.
        upgradeGroup.clear();
        // Three cells and four 20 px gaps fill the width: with panelWidth 980, cellSize is (980 -
        // 80) / 3 = 300.
        cellSize = (panelWidth - 80) / 3;
        float totalHeight = placeInRows(upgradeItems, upgradeGroup);
        // The pane is created once, with overscroll settings from game.priceTiers; later calls
        // only rewrap the refilled group.
        if (upgradeScroll == null) {
            upgradeScroll = new ScrollPane(upgradeGroup);
            upgradeScroll.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        } else {
            upgradeScroll.setWidget(upgradeGroup);
        }
        // Horizontal scrolling is off, so the pane only scrolls vertically.
        upgradeScroll.setScrollingDisabled(true, false);
        // Short content gets a pane exactly its height, placed at the top of the tab; tall content
        // fills the tab and scrolls. With a tab 800 high, content 640 gives a pane 640 high at y
        // 160, and content 1280 gives 800 at y 0.
        upgradeScroll.setSize(panelWidth, Math.min(inventoryPanel.height, totalHeight));
        upgradeScroll.setPosition(0, Math.max(0, inventoryPanel.height - totalHeight));
        // Called on every refresh; the pane is handed to tab 1 each time.
        inventoryPanel.addToTab(upgradeScroll, 1);
        // Checked by identity, so repeated refreshes register the pane for scroll resets only
        // once.
        if (!scrollPanes.contains(upgradeScroll, true)) {
            scrollPanes.add(upgradeScroll);
        }
    }

    /** Places the cells three to a row into the group and returns the height they take. */
    private float placeInRows(Array<Group> cells, Group into) {
        // Rows use integer division: 7 cells give (6 / 3) + 1 = 3 rows, so with cellSize 300 the
        // height is 3 × 320 + 20 = 980. With no cells, -1 / 3 truncates to 0, so one empty row's
        // height, cellSize + 40, is still returned.
        float totalHeight = ((cells.size - 1) / 3 + 1) * (cellSize + 20) + 20;
        for (int i = 0; i < cells.size; i++) {
            Group g = cells.get(i);
            // Row 0 is at the top because y counts down from totalHeight. With cellSize 300 and 7
            // cells, index 4 is column 1, row 1, placed at (340, 340).
            g.setPosition(20 + (i % 3) * (cellSize + 20), totalHeight - cellSize - 20 - (i / 3) * (cellSize + 20));
            into.addActor(g);
        }
        // Uses whatever cellSize was last set; callers that change panel width must update
        // cellSize first.
        into.setSize(panelWidth, totalHeight);
        return totalHeight;
    }

    /**
     * Owns the skin of the skin table's id: it joins the game's skins and the skins tab, worn when
     * active is set.
     */
    public final EffectSlot addSkin(int id, boolean active) {
        // The new slot joins game.overlayCache.skins before its cell exists. level holds the skin
        // table id, which showEffectDetails later uses to look the skin up again.
        EffectSlot slot = new EffectSlot(game);
        game.overlayCache.skins.add(slot);
        slot.item = game.gameData.skinTable.get(id);
        slot.level = id;
        slot.spriteIds = slot.item.getFor_id();
        slot.icon = new Image();
        slot.icon.setDrawable(game.skin.getDrawable("box/invbutton9_lit"));
        // Activation happens before the cell is built; the toggle listener can change it later.
        if (active) slot.activate();

        Group group = new Group();
        group.setTransform(false);
        // The cell uses the cellSize current at call time; it is not resized if cellSize changes
        // later.
        slot.icon.setSize(cellSize, cellSize);
        group.addActor(slot.icon);
        // The skin's inventory art is fixed at 135×135 and centred in the cell.
        Image image = new Image(skin.getDrawable(slot.item.getInventory_texture()));
        image.setSize(135, 135);
        image.setPosition(cellSize / 2 - image.getWidth() / 2, cellSize / 2 - image.getHeight() / 2);
        group.addActor(image);
        group.setSize(cellSize, cellSize);
        // Each cell gets its own listener bound to this slot.
        group.addListener(new EffectClickListener(slot));
        group.setUserObject(slot.level);
        // The cell is only stored; refreshSkinList or the next show puts it on screen.
        items.add(group);
        return slot;
    }

    /** Lays the owned skins out in the third tab, three to a row like the other tabs. */
    public final void refreshSkinList() {
        // The skin tab reuses the shared layout. Unlike the other two tabs, cellSize is not
        // recomputed here, the pane gets no overscroll setup, and it is not added to scrollPanes,
        // so show and tab clicks leave its scroll position where it was.
        extraGroup.clear();
        float totalHeight = placeInRows(items, extraGroup);
        // Created on first use and kept afterwards; extraGroup is the same object each time, so
        // the pane keeps showing it after the clear and refill.
        if (skinScroll == null) skinScroll = new ScrollPane(extraGroup);
        skinScroll.setScrollingDisabled(true, false);
        skinScroll.setSize(panelWidth, Math.min(inventoryPanel.height, totalHeight));
        skinScroll.setPosition(0, Math.max(0, inventoryPanel.height - totalHeight));
        inventoryPanel.addToTab(skinScroll, 2);
    }

    /**
     * Scroll pane for the skins tab, created lazily by refreshSkinList.
     */
    private ScrollPane skinScroll;

    /**
     * Adds a new equipment/bag item to the display.
     *
     * @param slot placed item representing the gear
     */
    public final void addBagItem(final PlacedItem slot) {
        // The uid becomes the cell's user object, used by removeBagItem and by refreshBagList to
        // look the item up in gameData.unitsById.
        Group group = createBagItem(slot);
        group.setUserObject(slot.uid);
        // Shown only after the next refreshBagList.
        bagItems.add(group);
    }

    /**
     * Removes a bag item once it has been sold.
     *
     * @param id item id
     */
    public final void removeBagItem(final int id) {
        // Same matching as removeUpgradeItem, keyed by the uid: the first match is removed and the
        // bag tab relaid, and an id with no match changes nothing.
        for (Iterator<Group> iterator = bagItems.iterator(); iterator.hasNext(); ) {
            Group g = iterator.next();
            if ((Integer) g.getUserObject() == id) {
                iterator.remove();
                refreshBagList();
                break;
            }
        }
    }

    /**
     * Same three-per-row layout as placeInRows, written inline so each cell's tint can be set
     * during the same pass.
     */
    public final void refreshBagList() {
        bagGroup.clear();
        cellSize = (panelWidth - 80) / 3;
        float totalHeight = ((bagItems.size - 1) / 3 + 1) * (cellSize + 20) + 20;
        for (int i = 0; i < bagItems.size; i++) {
            Group g = bagItems.get(i);
            g.setPosition(20 + (i % 3) * (cellSize + 20), totalHeight - cellSize - 20 - (i / 3) * (cellSize + 20));
            // The tint is reset to opaque first, so cells dimmed during an earlier sell-mode show
            // look normal again.
            g.setColor(1, 1, 1, 1);
            if (sellMode) {
                // The PlacedItem is looked up by the uid stored in the cell, so every bag cell
                // needs a matching entry in unitsById.
                PlacedItem slot = game.gameData.unitsById.get((Integer) g.getUserObject());
                boolean dimmed = false;
                // With filterActive, slot types 0 and 1 dim everything except category 3. Other
                // types in that group dim nothing.
                if (filterActive) {
                    if ((filterType == 0 || filterType == 1) && slot.category != 3) {
                        dimmed = true;
                    }

                } else {
                    // Without the filter: types 0 and 2 dim categories 2 and 3, type 1 dims
                    // everything except 0 and 1, types 3 to 5 dim 0 and 1, and type 6 dims only
                    // category 1. Any other type dims nothing.
                    if (filterType == 0 || filterType == 2) {
                        if (slot.category == 2 || slot.category == 3) {
                            dimmed = true;
                        }
                    } else if (filterType == 1) {
                        if (slot.category != 0 && slot.category != 1) {
                            dimmed = true;
                        }
                    } else if (filterType == 3 || filterType == 4 || filterType == 5) {
                        if (slot.category == 0 || slot.category == 1) {
                            dimmed = true;
                        }
                    } else if (filterType == 6) {
                        if (slot.category == 1) {
                            dimmed = true;
                        }
                    }
                }

                // Dimming is only visual. The click listener in createBagItem repeats these rules
                // to decide what may be placed, so the two sets must be changed together.
                if (dimmed) {
                    g.setColor(1, 1, 1, 0.2f);
                }
            }
            bagGroup.addActor(g);
        }
        bagGroup.setSize(panelWidth, totalHeight);
        // As with the upgrade tab, the pane is created once with overscroll settings and later
        // only rewrapped.
        if (bagScroll == null) {
            bagScroll = new ScrollPane(bagGroup);
            bagScroll.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        } else {
            bagScroll.setWidget(bagGroup);
        }
        bagScroll.setScrollingDisabled(true, false);
        // Same size rule as the upgrade pane: the pane height is the smaller of the tab height and
        // the content, anchored to the top of tab 0.
        bagScroll.setSize(panelWidth, Math.min(inventoryPanel.height, totalHeight));
        bagScroll.setPosition(0, Math.max(0, inventoryPanel.height - totalHeight));
        inventoryPanel.addToTab(bagScroll, 0);
        if (!scrollPanes.contains(bagScroll, true)) {
            scrollPanes.add(bagScroll);
        }
    }

    /**
     * Builds the cell actors only; the caller sets the user object and stores the group.
     */
    private Group createBagItem(final PlacedItem slot) {
        Group item = new Group();
        item.setTransform(false);

        Image base = new Image(skin.getDrawable("box/invbutton9_lit"));
        base.setSize(cellSize, cellSize);
        // Category 1 cells get no frame; instead their icon is later stretched to fill the whole
        // cell.
        if (slot.category != 1) {
            item.addActor(base);
        }

        Image icon = null;
        // The category selects which data table supplies the texture: 0 weapon, 1 module, 2 spell,
        // 3 trap, each looked up by itemId.
        switch (slot.category) {
            case 0:
                icon = new Image(skin.getDrawable(game.gameData.weaponTable.get(slot.itemId).getTexture()));
                break;
            case 1:
                icon = new Image(skin.getDrawable(game.gameData.moduleTable.get(slot.itemId).getTexture()));
                break;
            case 2:
                icon = new Image(skin.getDrawable(game.gameData.spellTable.get(slot.itemId).getTexture()));
                break;
            case 3:
                icon = new Image(skin.getDrawable(game.gameData.trapTable.get(slot.itemId).getTexture()));
                break;
        }
        // Icons are 175×175 and centred; with cellSize 300 that puts them at (62.5, 62.5), while a
        // category 1 icon sits at (0, 0) and fills the cell.
        icon.setSize(175, 175);
        if (slot.category == 1) {
            icon.setSize(cellSize, cellSize);
        }

        icon.setPosition(cellSize / 2 - icon.getWidth() / 2, cellSize / 2 - icon.getHeight() / 2);
        item.addActor(icon);
        // Indexed by uid so the icon can be found later without searching the cell.
        bagImages.put(slot.uid, icon);

        item.setSize(cellSize, cellSize);
        item.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Outside sell mode a click opens the item dialog for this item.
                if (!sellMode) {
                    game.screenLayers.itemDialog.setItem(slot);
                    game.screenLayers.itemDialog.show();
                } else {
                    // allowed mirrors the dimming rules in refreshBagList for the same
                    // filterActive and filterType values.
                    boolean allowed = false;
                    if (filterActive) {
                        if ((filterType == 0 || filterType == 1) && slot.category == 3) {
                            allowed = true;
                        }
                    } else {
                        if (filterType == 0 || filterType == 2) {
                            if (slot.category == 0 || slot.category == 1) {
                                allowed = true;
                            }
                        } else if (filterType == 1) {
                            if (slot.category == 0 || slot.category == 1) {
                                allowed = true;
                            }

                        } else if (filterType == 3 || filterType == 4 || filterType == 5) {
                            if (slot.category == 2 || slot.category == 3) {
                                allowed = true;
                            }

                        } else if (filterType == 6) {
                            if (slot.category != 1) {
                                allowed = true;
                            }
                        }
                    }
                    // An allowed item is placed into slot 7 + filterType or filterType, the panel
                    // closes, and the scene refreshes. A click that is not allowed does nothing
                    // and leaves the panel open.
                    if (allowed) {
                        if (filterActive) {
                            slot.placeInSlot(7 + filterType);
                        } else {
                            slot.placeInSlot(filterType);
                        }
                        hide();
                        game.sceneUpdater.refresh();
                    }
                }
                // Runs after either branch, whenever the player controller is active and
                // liveSave.getO() returns 2: the controller's mode is set to ITEM_PLACED and it
                // advances.
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 2) {
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.ITEM_PLACED;
                    game.screenLayers.playerController.advance();
                }
                super.clicked(event, x, y);
            }
        });
        return item;
    }

    @Override
    public final void build2() {
        // root holds the dimming overlay first, so the boxes attached later draw above it.
        root = new Group();
        root.setTransform(false);
        // Never added to the stage; it only measures the width of the "sell" text for sizing
        // sellButton.
        sellLabel = new Label("", game.smallLabelStyle);
        scrollPanes = new Array<>();
        // A half-transparent pixel stretched over the 1920×1080 screen dims everything behind the
        // panel and catches clicks outside the boxes.
        Drawable trans = skin.getDrawable("ui/trans_pixel_half");
        overlay = new Image(trans);
        overlay.setSize(1920, 1080);
        root.addActor(overlay);
        // A click on the overlay closes the panel, except in two cases where it is swallowed: when
        // the controller is active and getO() is 2, or when the controller is active, getO()
        // equals game.getMaxSlots() and the mode is SELECT_ITEM.
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 2) {
                    super.clicked(event, x, y);
                    return;
                }
                if (game.screenLayers.playerController.active
                        && game.gameData.liveSave.getO() == game.getMaxSlots()
                        && game.screenLayers.playerController.mode == GameMode.GameModeValue.SELECT_ITEM) {
                    super.clicked(event, x, y);
                    return;
                }
                hide();
                super.clicked(event, x, y);
            }
        };
        // The same listener is also handed to the inventory box's constructor, so both ways of
        // closing obey the same controller checks.
        overlay.addListener(listener);
        // The width of the inventory box, its scroll panes and their groups is taken from
        // game.bottomY.
        panelWidth = game.bottomY;
        // The third and fourth arguments are half the box's size plus the screen margins, matching
        // how centerX is used for the detail box below.
        inventoryPanel = new TabbedBox(game, panelWidth, game.topY, 1920 - panelWidth / 2f -
                game.sceneUpdater.padding - game.gapX - game.offsetX,
                game.topY / 2f + game.sceneUpdater.padding + game.gapX, listener);
        inventoryPanel.setTitle(game.i18nBundle.get("inventory"));
        Drawable pierceI = skin.getDrawable("box/reiter_icons/pierce1");
        Image icon1 = new Image(pierceI);
        // Tab order fixes the indices used by addToTab: 0 is the bag, 1 the upgrades, 2 the skins.
        inventoryPanel.addTab(icon1);
        Drawable equipI = skin.getDrawable("box/reiter_icons/holygrail");
        Image icon2 = new Image(equipI);
        inventoryPanel.addTab(icon2);
        inventoryPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/bonus")));
        // Lays out the tabs once, after all three have been added.
        inventoryPanel.layoutTabs();

        // The detail box's close action slides its contents out and clears detailShown, so the
        // next selection slides it in again.
        ClickListener exit = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                detailShown = false;
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                detailPanel.slideOutAll();
                super.clicked(event, x, y);
            }
        };
        // Switching tabs closes the detail box and scrolls every registered pane back to its top,
        // using the same double act as show.
        ClickListener tab = new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                detailShown = false;
                game.upgradeManager.playSound("Menu-Click", true, 1);
                detailPanel.slideOutAll();
                for (ScrollPane pane : scrollPanes) {
                    pane.act(999);
                    pane.setScrollY(0);
                    pane.act(999);
                }
                super.clicked(event, x, y);
            }
        };
        inventoryPanel.setTabListener(tab, 0);
        inventoryPanel.setTabListener(tab, 1);
        inventoryPanel.setTabListener(tab, 2);
        // Both boxes share root, the group show adds to the stage.
        inventoryPanel.root = root;
        // The detail box fills the space left of the inventory box: its width is the inventory
        // box's left edge minus two paddings and three gaps. Taking its x as a centre, its left
        // edge lands at padding + gapX and its right edge at that left edge minus padding and two
        // gaps.
        float width = (inventoryPanel.centerX - inventoryPanel.width / 2) - game.sceneUpdater.padding * 2 - game.gapX * 3;
        detailPanel = new TabbedBox(game, width, game.buttonWidth,
                inventoryPanel.centerX - inventoryPanel.width / 2 - game.sceneUpdater.padding - width / 2
                        - game.gapX * 2,
                game.sceneUpdater.padding + game.gapX + game.buttonWidth / 2,
                exit);

        detailPanel.root = root;

        // The labels, buttons and price displays below are created once and refilled for each
        // selection, so only one selection can be shown at a time.
        titleLabel = new Label("", game.mediumLabelStyle);
        descLabel = new Label("", game.smallLabelStyle);
        sellCost = PriceDisplayFactory.obtainReward();
        sellConfirmLabel = new Label(game.i18nBundle.get("sell"), game.mediumLabelStyle);
        actionButton = new TextButton("", game.buttonStyle);
        toggleButton = new TextButton("", game.buttonStyle);
        sellConfirmButton = new TextButton("", game.buttonStyle);
        bagGroup = new Group();
        bagGroup.setTransform(false);
        extraGroup = new Group();
        extraGroup.setTransform(false);
        upgradeGroup = new Group();
        upgradeGroup.setTransform(false);
        // Set here as well as in the refreshes, so cells added before the first refresh are
        // already the right size.
        cellSize = (panelWidth - 80) / 3;
        // Each listener is a single shared instance whose item field is reassigned before it is
        // used.
        sellPromptListener = new SellPromptListener();
        sellListener = new SellListener();
        toggleListener = new ItemToggleListener();
        // The toggle listener is attached once here; the other buttons get their listeners when
        // their details are shown.
        toggleButton.addListener(toggleListener);
        currentTitle = new Label("", game.smallLabelStyle);
        nextTitle = new Label("", game.smallLabelStyle);
        currentDesc = new Label("", game.smallLabelStyle);
        nextDesc = new Label("", game.smallLabelStyle);
        upgradeButton = new TextButton("", game.buttonStyle);
        upgradeCost = PriceDisplayFactory.obtainReward();
        levelUpLabel = new Label("", game.mediumLabelStyle);
        sellButton = new TextButton("", game.compactButtonStyle);
        buyListener = new BuyListener();
    }

    /**
     * Shows the details of an effect in the detail panel, with its toggle button and preview sprites.
     *
     * @param effect the effect to show
     */
    private void showEffectDetails(final EffectSlot effect) {
        // Empties the box first, because the same label and button objects are reused for every
        // selection.
        detailPanel.clearContent();

        // effect.level holds the skin table id given to addSkin.
        ShopOffer shopOffer = game.gameData.skinTable.get(effect.level);

        titleLabel.setText(game.i18nBundle.get(shopOffer.getName()));
        titleLabel.pack();
        // y = height - 10 - titleHeight + 20 puts the title's top edge 10 px above the box's
        // stated height.
        titleLabel.setPosition(10,
                detailPanel.height - 10 - titleLabel.getHeight() + 20);
        titleLabel.setColor(Color.WHITE);
        detailPanel.addToTab(titleLabel, 0);

        // The button offers the opposite of the current state: "disable" when active, "enable"
        // otherwise.
        if (effect.active) {
            toggleButton.setText(game.i18nBundle.get("disable"));
        } else {
            toggleButton.setText(game.i18nBundle.get("enable"));
        }
        toggleButton.pack();
        toggleButton.getLabelCell().padBottom(6);

        toggleListener.item = effect;
        // The button width is derived from its label width: 50 px narrower, or 10 px narrower when
        // liveSave.getBm() is not "en". It is then right-aligned with a 10 px margin and centred
        // vertically.
        toggleButton.setWidth(toggleButton.getLabel().getWidth() - 50);
        if (!game.gameData.liveSave.getBm().equals("en")) {
            toggleButton.setWidth(toggleButton.getLabel().getWidth() - 10);
        }
        toggleButton.setHeight(game.buttonHeight);
        toggleButton.setPosition(detailPanel.width - toggleButton.getWidth() - 10,
                detailPanel.height / 2 - toggleButton.getHeight() / 2);
        detailPanel.addToTab(toggleButton, 0);

        descLabel.setText(game.i18nBundle.get(shopOffer.getFull_description()));
        descLabel.setWrap(true);
        // The description wraps within the width left of the toggle button, minus 30 px of
        // margins.
        float w = detailPanel.width - toggleButton.getWidth() - 30;
        descLabel.setWidth(w);
        // pack computes the wrapped height for the width just set but may change the width, so the
        // width is set again afterwards.
        descLabel.pack();
        descLabel.setWidth(w);
        // Centres the description vertically in the space below the title.
        descLabel.setPosition(10,
                ((detailPanel.height - titleLabel.getHeight() + 20) / 2)
                        - descLabel.getHeight() / 2 + 2);
        detailPanel.addToTab(descLabel, 0);

        // An already open box only pulses; a closed one is shown and slid in, and detailShown
        // records that.
        if (detailShown) {
            detailPanel.pulseAll();
        } else {
            detailPanel.show();
            detailPanel.slideInAll();
            detailShown = true;
        }

        // defaultSprites and sprites refer to the same shared preview object, so removing its
        // actors detaches them from wherever they were before they are added to this tab.
        TabbedBox slotPanel = detailPanel;
        EffectPreview defaultSprites = game.screenLayers.effectPreview;
        defaultSprites.firstFigure.remove();
        defaultSprites.secondFigure.remove();
        defaultSprites.thirdFigure.remove();
        defaultSprites.firstEffect.remove();
        defaultSprites.secondEffect.remove();
        defaultSprites.thirdEffect.remove();

        EffectPreview sprites = game.screenLayers.effectPreview;
        slotPanel.addToTab(sprites.firstFigure, 0);
        slotPanel.addToTab(sprites.secondFigure, 0);
        slotPanel.addToTab(sprites.thirdFigure, 0);
        // The three figures sit at x 450, 595 and 750, each 55 px (110 / 2 in integer arithmetic)
        // below the box's top, with the second 5 px lower and the third 5 px higher.
        sprites.firstFigure.setPosition(450, slotPanel.centerY + slotPanel.height / 2 - 110 / 2);
        sprites.secondFigure.setPosition(595, slotPanel.centerY + slotPanel.height / 2 - 110 / 2 - 5);
        sprites.thirdFigure.setPosition(750, slotPanel.centerY + slotPanel.height / 2 - 110 / 2 + 5);
        // All three effect images take the skin's texture and its in-game width and height.
        sprites.firstEffect.setDrawable(sprites.game.skin.getDrawable(shopOffer.getTexture()));
        sprites.secondEffect.setDrawable(sprites.game.skin.getDrawable(shopOffer.getTexture()));
        sprites.thirdEffect.setDrawable(sprites.game.skin.getDrawable(shopOffer.getTexture()));
        sprites.firstEffect.setSize(shopOffer.getIngame_width(), shopOffer.getIngame_height());
        sprites.secondEffect.setSize(shopOffer.getIngame_width(), shopOffer.getIngame_height());
        sprites.thirdEffect.setSize(shopOffer.getIngame_width(), shopOffer.getIngame_height());
        slotPanel.addToTab(sprites.firstEffect, 0);
        slotPanel.addToTab(sprites.secondEffect, 0);
        slotPanel.addToTab(sprites.thirdEffect, 0);

        // each effect sits on its figure's anchor point
        float xOff = sprites.game.particles.anchors.get(1)[0][0];
        // Each effect is centred horizontally on its figure's x plus the anchor's x. The figures
        // use anchor entries 1, 4 and 12, and the second and third effects are lowered by a
        // further 8 px.
        float yOff = sprites.game.particles.anchors.get(1)[0][1];
        sprites.firstEffect.setPosition(sprites.firstFigure.getX() + xOff - sprites.firstEffect.getWidth() / 2,
                sprites.firstFigure.getY() + yOff);
        xOff = sprites.game.particles.anchors.get(4)[0][0];
        yOff = sprites.game.particles.anchors.get(4)[0][1];
        sprites.secondEffect.setPosition(sprites.secondFigure.getX() + xOff - sprites.secondEffect.getWidth() / 2,
                sprites.secondFigure.getY() + yOff - 8);
        xOff = sprites.game.particles.anchors.get(12)[0][0];
        yOff = sprites.game.particles.anchors.get(12)[0][1];
        sprites.thirdEffect.setPosition(sprites.thirdFigure.getX() + xOff - sprites.thirdEffect.getWidth() / 2,
                sprites.thirdFigure.getY() + yOff - 8);
    }

    /**
     * Shows the details of an upgrade item, with its level texts and the level-up and sell buttons.
     *
     * @param slot slot containing the item
     */
    private void showUpgradeDetails(final InventorySlot slot) {
        // Empties the box before rebuilding; the widgets added below are the shared ones from
        // build2.
        detailPanel.clearContent();

        // Looked up by slot.id, the same key as the cell's user object.
        Legendary objUpgrade = game.gameData.towerTable.get(slot.id);
        // Same width as the detail box created in build2, recomputed so later layout changes to
        // the inventory box are picked up.
        float width = (inventoryPanel.centerX - inventoryPanel.width / 2) - game.sceneUpdater.padding * 2 - game.gapX * 3;
        float yOffset;
        // Runs only while another level can be bought: there is a price row at index slot.level.
        // The button shows that row's three prices and the "levelup" text.
        if (objUpgrade.getUprice().length > 0 && objUpgrade.getUprice().length > slot.level) {
            int[] prices = objUpgrade.getUprice()[slot.level];
            upgradeCost.setRewards(prices[0], prices[1], prices[2]);
            levelUpLabel.setText(game.i18nBundle.get("levelup"));
            levelUpLabel.pack();
            float w = Math.max(levelUpLabel.getWidth() + 30, upgradeCost.getWidth() + 30);
            // The button fits its wider content plus 55 px, but is never narrower than
            // game.panelWidth.
            upgradeButton.setWidth(Math.max(w + 25, game.panelWidth));
            upgradeCost.setPosition(upgradeButton.getWidth() / 2f - upgradeCost.getWidth() / 2f,
                    game.langOffsetB + 16);
            upgradeButton.addActor(upgradeCost);
            levelUpLabel.setPosition(upgradeButton.getWidth() / 2 - levelUpLabel.getWidth() / 2,
                    game.langOffsetC + 66);
            upgradeButton.addActor(levelUpLabel);
            upgradeButton.setHeight(game.buttonHeight);
            detailPanel.addToTab(upgradeButton, 0);
            nextTitle.setText(game.i18nBundle.get("next"));
            nextTitle.pack();
            currentTitle.setText(game.i18nBundle.get("current"));
            currentTitle.pack();
            // wDiff is how much wider the "current" heading is than "next". With widths 120 and
            // 80, wDiff is 40: the "next" heading shifts right by 40 so both headings end at x
            // 130, and both descriptions start at 140.
            float wDiff = currentTitle.getWidth() - nextTitle.getWidth();
            // The wrap width is what remains after the button, the heading, 40 px of gaps and the
            // heading width difference.
            float s = width - upgradeButton.getWidth() - nextTitle.getWidth() - 40 - Math.abs(wDiff);
            // Level texts use the keys lname + "_u" + level; the next level's text uses level + 1,
            // e.g. "_u2" for the text shown next to "_u1".
            nextDesc.setText(game.i18nBundle.get(objUpgrade.getLname() + "_u" + (slot.level + 1)));
            nextDesc.setColor(game.hudController.pickColor(4, slot.id));
            nextDesc.setWrap(true);
            nextDesc.setWidth(s);
            nextDesc.pack();
            nextDesc.setWidth(s);
            s = width - upgradeButton.getWidth() - currentTitle.getWidth() - 40 - Math.abs(wDiff);

            currentDesc.setText(game.i18nBundle.get(objUpgrade.getLname() + "_u" + slot.level));
            currentDesc.setColor(game.hudController.pickColor(4, slot.id));
            currentDesc.setWrap(true);
            currentDesc.setWidth(s);
            currentDesc.pack();
            currentDesc.setWidth(s);
            // the smaller of the texts and the button is centred against the taller one
            float buttonOffset = 0;
            float textOffset = 0;

            // With descriptions 120 px tall in total and a 100 px button, buttonOffset is 10. The
            // reverse case sets textOffset instead, so only one of the two is ever non-zero.
            if (currentDesc.getHeight() + nextDesc.getHeight() > upgradeButton.getHeight()) {
                buttonOffset = (currentDesc.getHeight() + nextDesc.getHeight() - upgradeButton.getHeight())
                        / 2;
            } else {
                textOffset = (upgradeButton.getHeight()
                        - (currentDesc.getHeight() + nextDesc.getHeight())) / 2;
            }
            // The button is right-aligned with a 10 px margin and sits 10 px above the bottom plus
            // its offset.
            upgradeButton.setPosition(width - upgradeButton.getWidth() - 10, buttonOffset + 10);
            // shift the narrower heading so both headings end at the same x
            float nextShift = wDiff;
            float currentShift = 0;
            if (!(wDiff > 0)) {
                currentShift = -wDiff;
                nextShift = 0;
            }

            // Each heading sits 47 px below the top of its description, and the current-level pair
            // is stacked above the next-level heading with a 5 px gap.
            nextTitle.setPosition(nextShift + 10, nextDesc.getHeight() - 47 + 10 + textOffset);
            nextDesc.setPosition(nextTitle.getX() + nextTitle.getWidth() + 10, textOffset + 10);
            currentTitle.setPosition(currentShift + 10,
                    nextTitle.getY() + nextTitle.getHeight() + 5 + (currentDesc.getHeight() - 47));
            currentDesc.setPosition(currentTitle.getX() + currentTitle.getWidth() + 10,
                    nextTitle.getY() + nextTitle.getHeight() + 5);
            // The general description starts 50 px above whichever is taller, the two level texts
            // or the button.
            yOffset = Math.max(currentDesc.getHeight() + nextDesc.getHeight(),
                    upgradeButton.getHeight()) + 10 + 40;
            // The buy listener is pointed at this slot and attached to the level-up button.
            buyListener.item = slot;
            upgradeButton.addListener(buyListener);

        } else {
            // Items with no purchasable level skip the upgrade block, so the description starts 5
            // px from the bottom.
            yOffset = 5;
        }

        // At max level (level equals the row count) only the current-level text is shown, at full
        // width minus its heading. yOffset grows by descHeight - 47 + 77, i.e. the text height
        // plus 30.
        if (objUpgrade.getUprice().length > 0 && objUpgrade.getUprice().length == slot.level) {
            currentTitle.setText(game.i18nBundle.get("current"));
            currentTitle.pack();
            float s = width - currentTitle.getWidth() - 40;
            currentDesc.setText(game.i18nBundle.get(objUpgrade.getLname() + "_u" + slot.level));
            currentDesc.setColor(game.hudController.pickColor(4, slot.id));
            currentDesc.setWrap(true);
            currentDesc.setWidth(s);
            currentDesc.pack();
            currentDesc.setWidth(s);

            currentTitle.setPosition(10, currentDesc.getHeight() - 47 + 10);
            currentDesc.setPosition(currentTitle.getX() + currentTitle.getWidth() + 10, 10);
            float yOff = currentDesc.getHeight() - 47 + 77;
            yOffset += yOff;
        }

        // Items with price rows use the "_text_3" description key; items without use "_text_2".
        if (objUpgrade.getUprice().length > 0) {
            descLabel.setText(game.i18nBundle.get(objUpgrade.getLname() + "_text_3"));
        } else {
            descLabel.setText(game.i18nBundle.get(objUpgrade.getLname() + "_text_2"));
        }
        descLabel.setWrap(true);
        float descWidth = width - 10;
        descLabel.setWidth(descWidth);
        descLabel.pack();
        descLabel.setWidth(descWidth);
        descLabel.setPosition(10, yOffset);
        // Each block raises yOffset, so yOffset ends as the total content height the box is later
        // sized to.
        yOffset += descLabel.getHeight() + 15;
        // With no price rows the title is the bare name. At max level it gets the level number and
        // " (Max)", e.g. "Name 4 (Max)" for three rows at level 3; otherwise just the name and
        // level + 1.
        if (objUpgrade.getUprice().length == 0) {
            titleLabel.setText(game.i18nBundle.get(objUpgrade.getLname()));
        } else {
            if (objUpgrade.getUprice().length == slot.level) {
                titleLabel.setText(
                        game.i18nBundle.get(objUpgrade.getLname()) + " " + (slot.level + 1) + " (Max)");
            } else {
                titleLabel.setText(game.i18nBundle.get(objUpgrade.getLname()) + " " + (slot.level + 1));
            }
        }
        titleLabel.pack();
        titleLabel.setPosition(10, yOffset + 10);
        titleLabel.setColor(game.hudController.pickColor(4, slot.id));
        yOffset += titleLabel.getHeight() + 5;
        sellLabel.setText(game.i18nBundle.get("sell"));
        sellLabel.pack();
        sellButton.setText(game.i18nBundle.get("sell"));
        sellButton.getLabelCell().padBottom(game.langOffsetC + 5);
        // The sell button is sized from the unattached sellLabel measurement plus 45 px, 60 px
        // high, and placed 20 px right of the title.
        sellButton.setSize(sellLabel.getWidth() + 45, 60);
        detailPanel.addToTab(sellButton, 0);
        sellButton.setPosition(titleLabel.getX() + titleLabel.getWidth() + 20,
                titleLabel.getY() - 3 - game.langOffsetE);
        // The sell prompt listener is pointed at this slot and attached to the sell button.
        sellPromptListener.item = slot;
        sellButton.addListener(sellPromptListener);

        // The box is resized to exactly the content height and re-placed so its bottom stays
        // padding + gapX above the screen bottom, with the same x pattern as in build2.
        detailPanel.setBounds(width, yOffset,
                (inventoryPanel.centerX - inventoryPanel.width / 2) - game.sceneUpdater.padding - width / 2
                        - game.gapX * 2,
                game.sceneUpdater.padding + game.gapX + yOffset / 2);
        detailPanel.positionTabChildren(0);
        // Detaching and reattaching puts the resized box back under root with its new bounds.
        detailPanel.detach();
        detailPanel.attach();

        // The next-level widgets are added only while a level remains; the current-level widgets
        // are added for any item with price rows.
        if (objUpgrade.getUprice().length > 0) {
            if (objUpgrade.getUprice().length > slot.level) {
                detailPanel.addToTab(nextTitle, 0);
                detailPanel.addToTab(nextDesc, 0);
            }
            detailPanel.addToTab(currentTitle, 0);
            detailPanel.addToTab(currentDesc, 0);
        }
        detailPanel.addToTab(titleLabel, 0);
        detailPanel.addToTab(descLabel, 0);
        // Same pulse-or-slide-in choice as showEffectDetails.
        if (detailShown) {
            detailPanel.pulseAll();
            return;
        }
        detailPanel.show();
        detailPanel.slideInAll();
        detailShown = true;
    }

    /** Listener performing the actual sell operation. */
    final class SellListener extends ClickListener {
        InventorySlot item;

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // The two verification calls run on the balances before the sale changes them, and
            // encodeStats runs after all six fields are written.
            game.upgradeManager.playSound("Menu-Sell", true, 1);
            game.saveManager.verifyPurchaseTotal();
            game.saveManager.verifyCurrencyTotals();
            // sellValue returns three amounts. The first is added as a double to K and Av, the
            // second and third are cast to int and added to L and Aw, and M and Ax.
            long[] rewards = game.gameData.sellValue(item.id, item.level);
            game.gameData.liveSave.setK(game.gameData.liveSave.getK() + (double) rewards[0]);
            game.gameData.liveSave.setL((int) (game.gameData.liveSave.getL() + rewards[1]));
            game.gameData.liveSave.setM((int) (game.gameData.liveSave.getM() + rewards[2]));
            game.gameData.liveSave.setAv(game.gameData.liveSave.getAv() + (double) rewards[0]);
            game.gameData.liveSave.setAw((int) (game.gameData.liveSave.getAw() + rewards[1]));
            game.gameData.liveSave.setAx((int) (game.gameData.liveSave.getAx() + rewards[2]));
            game.saveManager.encodeStats();
            // The slot leaves the legendaries cache by identity, and its cell is removed through
            // screenLayers.inventoryPanel, which relays the upgrade tab.
            game.overlayCache.legendaries.removeValue(item, true);
            game.screenLayers.inventoryPanel.removeUpgradeItem(item.id);
            item.revert();
            // Closes the detail box, since the item it described is gone.
            detailPanel.detach();
            detailShown = false;
            super.clicked(event, x, y);
        }
    }

    /** Listener attached to buy buttons for individual upgrade levels. */
    final class BuyListener extends ClickListener {

        /** Item associated with this listener. */
        InventorySlot item;

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // The price row for the current level. The button only appears while such a row
            // exists, so item.level is below the row count here.
            int[] prices = item.item.getUprice()[item.level];
            // If any of the three prices exceeds the matching balance, an error sound plays and
            // the method returns with level and balances unchanged.
            if (prices[0] > game.gameData.liveSave.getK() || prices[1] > game.gameData.liveSave.getL()
                    || prices[2] > game.gameData.liveSave.getM()) {
                game.settingsScreen.delta = 0.01F;
                game.upgradeManager.playSound("Menu-Error", true, 1);
                super.clicked(event, x, y);
                return;
            } else {
                game.upgradeManager.playSound("Menu-Buy", true, 1);
                // Balances are read before verifyPurchaseTotal runs, and the new values are
                // written from those readings.
                double startMoney = game.gameData.liveSave.getK();
                int startGems = game.gameData.liveSave.getL();
                int startDark = game.gameData.liveSave.getM();
                game.saveManager.verifyPurchaseTotal();
                game.gameData.liveSave.setK(startMoney - prices[0]);
                game.gameData.liveSave.setL(startGems - prices[1]);
                game.gameData.liveSave.setM(startDark - prices[2]);
                game.saveManager.encodeStats();
                // a negative price flags the player
                if (prices[0] < 0 || prices[1] < 0 || prices[2] < 0) {
                    game.gameData.liveSave.setAb(true);
                    game.gameData.liveSave.setBn(10);
                }
            }
            // Level and effects change only after payment; the details are then redrawn, which
            // picks the next row or the max-level layout.
            item.level++;
            item.apply();

            showUpgradeDetails(item);

            InventoryGrid self = InventoryGrid.this;
            InventorySlot s = item;
            // Reaching the row count switches the cell's badge to batch2 and removes its number.
            // The label exists because the cell was below max when it was built or last updated.
            // With 3 rows, buying at level 2 reaches max.
            if (s.level == s.item.getUprice().length) {
                self.upgradeLabels.get(s).remove();
                self.upgradeImages.get(s).setDrawable(self.skin.getDrawable("batches/batch2"));
                self.upgradeImages.get(s).setSize(75, 75);
                self.upgradeImages.get(s).setPosition(self.cellSize - 20 - self.upgradeImages.get(s).getWidth(), 20);
            } else {
                // Below max, the badge number becomes level + 1 and is re-centred on the badge, 3
                // px high, as in addUpgradeItem.
                self.upgradeLabels.get(s).setText("" + (s.level + 1));
                self.upgradeLabels.get(s).pack();
                self.upgradeLabels.get(s)
                        .setPosition(self.upgradeImages.get(s).getX() + self.upgradeImages.get(s).getWidth() / 2 - self.upgradeLabels.get(s).getWidth() / 2,
                                self.upgradeImages.get(s).getY() + self.upgradeImages.get(s).getHeight() / 2 - self.upgradeLabels.get(s).getHeight() / 2 + 3);
            }

            super.clicked(event, x, y);
        }
    }

    /** Listener showing the sell confirmation for an upgrade item. */
    final class SellPromptListener extends ClickListener {
        InventorySlot item;

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Replaces the item's details with a confirmation view in the same box.
            game.upgradeManager.playSound("Menu-Click", true, 1);
            InventoryGrid self = InventoryGrid.this;
            InventorySlot s = item;
            self.detailPanel.clearContent();
            Legendary objUpgrade = self.game.gameData.towerTable.get(s.id);
            // The title has no " (Max)" suffix here, unlike in showUpgradeDetails.
            if (objUpgrade.getUprice().length == 0) {
                self.titleLabel.setText(game.i18nBundle.get(objUpgrade.getLname()));
            } else {
                self.titleLabel.setText(game.i18nBundle.get(objUpgrade.getLname()) + " " + (s.level + 1));
            }
            self.titleLabel.pack();
            self.titleLabel.setColor(game.hudController.pickColor(4, s.id));
            self.sellConfirmLabel.setText(game.i18nBundle.get("sellsure"));
            self.sellConfirmLabel.pack();
            // The confirmation button shows the same three amounts SellListener will credit, taken
            // from sellValue with the current id and level.
            long[] rewards = self.game.gameData.sellValue(s.id, s.level);
            self.sellCost.setRewards(rewards[0], (int) rewards[1], (int) rewards[2]);
            float w = Math.max(self.sellConfirmLabel.getWidth() + 30, self.sellCost.getWidth() + 30);
            // Sized with the same rule as the level-up button: the wider content plus 55 px, at
            // least game.panelWidth.
            self.sellConfirmButton.setWidth(Math.max(w + 25, game.panelWidth));
            self.sellCost.setPosition(self.sellConfirmButton.getWidth() / 2f - self.sellCost.getWidth() / 2f,
                    game.langOffsetB + 16);
            self.sellConfirmButton.addActor(self.sellCost);
            self.sellConfirmLabel.setPosition(self.sellConfirmButton.getWidth() / 2 - self.sellConfirmLabel.getWidth() / 2,
                    game.langOffsetC + 66);
            self.sellConfirmButton.addActor(self.sellConfirmLabel);
            self.sellConfirmButton.setHeight(game.buttonHeight);
            self.detailPanel.addToTab(self.sellConfirmButton, 0);
            // The sell listener is pointed at this slot and attached to the confirmation button.
            self.sellListener.item = s;
            self.sellConfirmButton.addListener(self.sellListener);
            self.descLabel.setText(game.i18nBundle.get("selltext2"));
            self.descLabel.setWrap(true);
            // This wrap width uses the box's width before the resize below.
            float width = self.detailPanel.width - self.sellConfirmButton.getWidth() - 30;
            self.descLabel.setWidth(width);
            self.descLabel.pack();
            self.descLabel.setWidth(width);
            width = (self.inventoryPanel.centerX - self.inventoryPanel.width / 2) - game.sceneUpdater.padding * 2 - game.gapX * 3;
            // The confirmation view uses a fixed 170 px height, with the same positioning pattern
            // as showUpgradeDetails.
            float height = 170;
            self.detailPanel.setBounds(width, height,
                    (self.inventoryPanel.centerX - self.inventoryPanel.width / 2) - game.sceneUpdater.padding - width / 2
                            - game.gapX * 2,
                    game.sceneUpdater.padding + game.gapX + height / 2);
            self.detailPanel.positionTabChildren(0);
            self.detailPanel.detach();
            self.detailPanel.attach();
            // The title, description and button are placed after the resize because their y values
            // read the new height. The description is centred below the title, and the button is
            // right-aligned and vertically centred.
            self.titleLabel.setPosition(10,
                    self.detailPanel.height - 10 - self.titleLabel.getHeight() + 20 - 5);
            self.descLabel.setPosition(10,
                    ((self.detailPanel.height - self.titleLabel.getHeight() + 20) / 2)
                            - self.descLabel.getHeight() / 2 + 2);
            self.sellConfirmButton.setPosition(self.detailPanel.width - self.sellConfirmButton.getWidth() - 10,
                    self.detailPanel.height / 2 - self.sellConfirmButton.getHeight() / 2);
            self.detailPanel.addToTab(self.titleLabel, 0);
            self.detailPanel.addToTab(self.descLabel, 0);
            if (self.detailShown) {
                self.detailPanel.pulseAll();
            } else {
                self.detailPanel.show();
                self.detailPanel.slideInAll();
                self.detailShown = true;
            }
            super.clicked(event, x, y);
        }
    }

    /** Listener switching an effect on or off. */
    final class ItemToggleListener extends ClickListener {
        EffectSlot item;

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Flips the effect's state with a lower click for disabling, then redraws the details
            // so the button offers the opposite action.
            if (item.active) {
                item.deactivate();
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
            } else {
                item.activate();
                game.upgradeManager.playSound("Menu-Click", true, 1);
            }

            showEffectDetails(item);

            super.clicked(event, x, y);
        }

    }

    /** Listener showing the details of an effect when it is clicked. */
    final class EffectClickListener extends ClickListener {
        /**
         * Each skin cell has its own listener, and the effect it shows is fixed when the cell is
         * built.
         */
        private final EffectSlot effect;

        EffectClickListener(final EffectSlot effect) {
            this.effect = effect;
        }

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Shows this effect's details.
            showEffectDetails(effect);
            game.upgradeManager.playSound("Menu-Click", true, 1);
            super.clicked(event, x, y);
        }
    }

}
