/*
 * Builds and runs a castle upgrade panel: a 3×3 grid of clickable tiles (wall, regen and magic on
 * top; sup1, sup2 and auto in the middle; three trap tiles at the bottom) inside a TabbedBox, laid
 * over a full-screen backdrop. build2 creates every actor once and stores it in fields. show and
 * refresh then attach or detach the check, lock and extra overlays by reading flags and counters
 * from game.gameData.liveSave. A click on a tile moves a selection frame onto it and hands the
 * tile's GameData.Upgrade id to game.screenLayers.upgradeMenu, opening that menu or refreshing it.
 * hide, whether called directly or through the shared close listener, reverses show and also hides
 * the upgrade menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.renneno.grimdefender.base.GameData;

/**
 * The menu registers itself as the click listener of every tile group, so its own clicked override
 * receives tile clicks. The backdrop and the TabbedBox get a separate anonymous listener that only
 * closes the menu.
 */
public final class CastleUpgradeMenu extends Panel
{

    /**
     * Root actor of the menu, added to the stage on show and removed on hide; it holds the
     * backdrop and is handed to the TabbedBox as its root.
     */
    Group container;

    /**
     * Box holding all tiles, arrows and titles; every addToTab call in this class targets tab
     * index 0.
     */
    public TabbedBox panel;

    /**
     * The check images are only ever added by refresh, never removed there, so a tick stays on its
     * tile once its save flag has been true.
     */
    public Image sup1Check;
    public Image sup2Check;
    public Image autoCheck;
    public Image magicCheck;
    public Image trap1Check;
    public Image trap2Check;
    public Image trap3Check;
    /**
     * Lock overlays cover a tile until the tile to its left in the same row is done: sup2 waits on
     * isA, auto on isB, trap2 on isAg, trap3 on isAh.
     */
    public Image sup2Lock;
    public Image autoLock;
    public Image trap2Lock;
    public Image trap3Lock;
    /**
     * The extra overlays show while liveSave.getO() is below a slot limit: trap1Extra for
     * getMaxSlots and sup1Extra for getMinSlots.
     */
    public Image trap1Extra;
    public Image sup1Extra;
    /**
     * castle1Selection is sized for 200-pixel tiles and castle2Selection for the 222-pixel frames
     * of the auto and trap3 tiles; one of them is placed on the last clicked tile.
     */
    public Image castle1Selection;
    public Image castle2Selection;

    /**
     * Full-screen 1920×1080 image behind the panel; clicking it closes the menu.
     */
    private Image backdrop;

    private Group wallGroup;
    private Group regenGroup;
    private Group magicGroup;
    private Group sup1Group;
    private Group sup2Group;
    private Group autoGroup;
    private Group trap1Group;
    private Group trap2Group;
    private Group trap3Group;

    private Image wallIcon;
    private Image regenIcon;
    private Image magicIcon;
    private Image sup1Icon;
    private Image sup2Icon;
    private Image autoIcon;
    private Image trap1Icon;
    private Image trap2Icon;
    private Image trap3Icon;

    private Image wallFrame;
    private Image regenFrame;
    private Image magicFrame;
    private Image sup1Frame;
    private Image sup2Frame;
    private Image autoFrame;
    private Image trap1Frame;
    private Image trap2Frame;
    private Image trap3Frame;

    private Label wallLevel;
    private Label regenLevel;

    /**
     * Both are set in build2 from game.bottomY and game.topY and drive the tile layout and the
     * title centring.
     */
    private float panelWidth;
    private float panelHeight;

    /**
     * Arrows drawn just left of each gated tile, joining it to the tile it depends on.
     */
    private Image sup2Arrow;
    private Image autoArrow;
    private Image trap2Arrow;
    private Image trap3Arrow;

    /**
     * Centred row headings, each placed above one row of tiles.
     */
    private Label wallTitle;
    private Label sup1Title;
    private Label magicTitle;

    public CastleUpgradeMenu(final MainGame game)
    {
        super(game);
    }

    /**
     * Undoes show: detaches the menu from the stage and the panels list, and also closes the
     * upgrade menu that a tile click may have opened.
     */
    @Override
    public final void hide()
    {
        // Releasing touch focus first keeps no listener on the removed actors tracking a press
        // that is still in progress.
        stage.cancelTouchFocus();

        container.remove();
        game.screenLayers.panels.removeValue(this, true);
        // Completes any running TabbedBox animations at once, so a reopened panel does not resume
        // a half-finished slide.
        panel.finishAllActions();

        game.screenLayers.upgradeMenu.hide();
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    /**
     * Opens the castle menu with its tiles in line with the save.
     */
    public final void show()
    {
        // Order matters: the container goes on the stage and the menu joins the panels list before
        // refresh sets the overlays and panel.show runs.
        stage.cancelTouchFocus();
        stage.addActor(container);
        game.screenLayers.panels.add(this);
        refresh();
        panel.show();
    }

    /**
     * Syncs the tile overlays with liveSave. Safe to call repeatedly: scene2d's addListener
     * ignores a listener that is already registered, and remove() on a detached actor does
     * nothing. Requires build2 to have created every actor first.
     */
    public final void refresh()
    {
        if(game.gameData.liveSave.isA())
        {
            sup1Group.addActor(sup1Check);
        }

        if(game.gameData.liveSave.isB())
        {
            sup2Group.addActor(sup2Check);
        }

        if(game.gameData.liveSave.isC())
        {
            autoGroup.addActor(autoCheck);
        }

        // Shown level is the saved level plus the upgrade's start level, for example getD() = 3
        // and a start level of 1 gives "4". The empty-string prefix turns the int sum into text.
        wallLevel.setText("" + (game.gameData.liveSave.getD() + game.gameData.upgradeInfo.get(GameData.Upgrade.CASTLE_WALL).getStartLevel()));
        regenLevel.setText("" + (game.gameData.liveSave.getAf() + game.gameData.upgradeInfo.get(GameData.Upgrade.CASTLE_REGEN).getStartLevel()));

        if(game.gameData.liveSave.isE())
        {
            magicGroup.addActor(magicCheck);
        }

        if(game.gameData.liveSave.isAg())
        {
            trap1Group.addActor(trap1Check);
        }

        if(game.gameData.liveSave.isAh())
        {
            trap2Group.addActor(trap2Check);
        }

        if(game.gameData.liveSave.isAi())
        {
            trap3Group.addActor(trap3Check);
        }

        // With getMaxSlots() = 5, for example, getO() values 0 to 4 show trap1Extra and 5 hides
        // it. Both branches keep the tile listening, so the tile stays clickable either way.
        if(game.gameData.liveSave.getO() < game.getMaxSlots())
        {
            trap1Group.addActor(trap1Extra);
            trap1Group.addListener(this);
        } else
        {
            trap1Extra.remove();
            trap1Group.addListener(this);
        }

        // Same rule as above, but compared against getMinSlots(), so sup1Extra can disappear at a
        // lower getO() than trap1Extra.
        if(game.gameData.liveSave.getO() < game.getMinSlots())
        {
            sup1Group.addActor(sup1Extra);
            sup1Group.addListener(this);
        } else
        {
            sup1Extra.remove();
            sup1Group.addListener(this);
        }

	    // trap2 is unlocked by the same isAg flag that ticks trap1. In the same way, trap3 follows
	    // trap2's isAh, sup2 follows sup1's isA and auto follows sup2's isB.
	    if(!game.gameData.liveSave.isAg())
	    {
            trap2Group.addActor(trap2Lock);
            trap2Group.addListener(this);
	    } else
        {
            trap2Lock.remove();
            trap2Group.addListener(this);
        }

	    if(!game.gameData.liveSave.isAh())
	    {
            trap3Group.addActor(trap3Lock);
            trap3Group.addListener(this);
	    } else
        {
            trap3Lock.remove();
            trap3Group.addListener(this);
        }

        if(!game.gameData.liveSave.isA())
        {
            sup2Group.addActor(sup2Lock);
            sup2Group.addListener(this);
        } else
        {
            sup2Lock.remove();
            sup2Group.addListener(this);
        }

        if (!game.gameData.liveSave.isB())
        {
            autoGroup.addActor(autoLock);
            autoGroup.addListener(this);
        } else
        {
            autoLock.remove();
            autoGroup.addListener(this);
        }
    }

    /**
     * Creates every actor of the menu once; show, refresh and clicked only rearrange these
     * instances afterwards. Each tile Group stacks a frame, an icon and an optional overlay, all
     * positioned relative to the group's origin.
     */
    @Override
    public final void build2()
    {
        container = new Group();
        // With transform off, the group's own scale and rotation are not applied when its children
        // are drawn.
        container.setTransform(false);

        Drawable d = skin.getDrawable("ui/trans_pixel_half");
        backdrop = new Image(d);
        backdrop.setSize(1920, 1080);
        container.addActor(backdrop);

	    Drawable selection = skin.getDrawable("castleshop/castle1_selection");
	    castle1Selection = new Image(selection);
	    // The selection frames are drawn on top of a tile. Disabling touch lets clicks pass
	    // through to the tile group underneath instead of being taken by the frame.
	    castle1Selection.setTouchable(Touchable.disabled);

	    Drawable selection2 = skin.getDrawable("castleshop/castle2_selection");
	    castle2Selection = new Image(selection2);
	    castle2Selection.setTouchable(Touchable.disabled);

	    // One listener serves two close paths: the backdrop and the TabbedBox it is passed to.
	    // Both therefore run the same mode check before hide().
	    ClickListener clickListener = new ClickListener()
	    {
	        @Override
	        public final void clicked(InputEvent event, float x, float y)
            {
                // closing the menu at the maximum slot count moves the screen on to its next mode
                if(game.screenLayers.playerController.active)
                {
                    // The switch needs all three conditions: the player controller active, getO()
                    // exactly at getMaxSlots(), and the mode still CASTLE_MENU. Because the mode
                    // is overwritten, a second close cannot advance twice.
                    if (game.gameData.liveSave.getO() == game.getMaxSlots() && game.screenLayers.playerController.mode == GameMode.GameModeValue.CASTLE_MENU)
                    {
                        game.screenLayers.playerController.mode = GameMode.GameModeValue.AFTER_CASTLE_MENU;
                        game.screenLayers.playerController.advance();
                    }
                }

        	    // hide() runs on every click of this listener, after any mode change above.
        	    hide();
        	    super.clicked(event, x, y);
            }
        };

	    backdrop.addListener(clickListener);

        // The panel's width comes from game.bottomY and its height from game.topY; the layout
        // below derives from these two values.
        panelWidth = game.bottomY;
        panelHeight = game.topY;

        // The x argument counts back from the 1920 right edge by half the panel width plus
        // padding, gapX and offsetX; the y argument is half of topY plus padding and gapX. The
        // last argument gives the box the close listener.
        panel = new TabbedBox(game, panelWidth, game.topY, 1920 - panelWidth / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX, game.topY / 2 + game.sceneUpdater.padding + game.gapX, clickListener);
        panel.setTitle(game.i18nBundle.get("castle"));
        panel.addSideHangers();
        panel.root = container;

        Drawable f1 = skin.getDrawable("castleshop/f1");
        sup1Frame = new Image(f1);

        Drawable f2 = skin.getDrawable("castleshop/f2");
        sup2Frame = new Image(f2);

        Drawable f3 = skin.getDrawable("castleshop/f3");
        autoFrame = new Image(f3);

        // Frame drawables are reused: wall, magic, regen and trap1 share f1 with sup1.
        wallFrame = new Image(f1);
        magicFrame = new Image(f1);
        regenFrame = new Image(f1);

        trap1Frame = new Image(f1);

        Drawable f2_ = skin.getDrawable("castleshop/f2");
        trap2Frame = new Image(f2_);

        Drawable f3_ = skin.getDrawable("castleshop/f3");
        trap3Frame = new Image(f3_);

        sup1Frame.setSize(200, 200);
        sup2Frame.setSize(200, 200);
        // The 222-pixel frames are 11 pixels larger on each side than the 200-pixel icon; they are
        // offset by (-11, -11) below so the icon sits centred inside them.
        autoFrame.setSize(200 + 22, 200 + 22);

        wallFrame.setSize(200, 200);
        magicFrame.setSize(200, 200);
        regenFrame.setSize(200, 200);
        trap1Frame.setSize(200, 200);
        trap2Frame.setSize(200, 200);
        trap3Frame.setSize(200 + 22, 200 + 22);

        Drawable arrowSup2 = skin.getDrawable("castleshop/pfeil");
        sup2Arrow = new Image(arrowSup2);

        Drawable arrowAuto = skin.getDrawable("castleshop/pfeil");
        autoArrow = new Image(arrowAuto);

        Drawable arrowTrap2 = skin.getDrawable("castleshop/pfeil");
        trap2Arrow = new Image(arrowTrap2);

        Drawable arrowTrap3 = skin.getDrawable("castleshop/pfeil");
        trap3Arrow = new Image(arrowTrap3);

        // At 50×20, each arrow is centred below on the 200-pixel tile height.
        sup2Arrow.setSize(50, 20);
        autoArrow.setSize(50, 20);
        trap2Arrow.setSize(50, 20);
        trap3Arrow.setSize(50, 20);

        Drawable notyet1_ = skin.getDrawable("castleshop/notyet1");
        sup2Lock = new Image(notyet1_);

        Drawable notyet2_ = skin.getDrawable("castleshop/notyet2");
        autoLock = new Image(notyet2_);

        Drawable notyet1_2 = skin.getDrawable("castleshop/notyet1");
        trap2Lock = new Image(notyet1_2);

        Drawable notyet2_2 = skin.getDrawable("castleshop/notyet2");
        trap3Lock = new Image(notyet2_2);

        Drawable notyet3 = skin.getDrawable("castleshop/notyet1");
        trap1Extra = new Image(notyet3);

        Drawable notyet4 = skin.getDrawable("castleshop/notyet1");
        sup1Extra = new Image(notyet4);

        sup2Lock.setSize(200, 200);
        // The auto and trap3 locks match their 222-pixel frames; the other locks and the extras
        // cover a 200-pixel tile.
        autoLock.setSize(200 + 22, 200 + 22);
        trap2Lock.setSize(200, 200);
        trap3Lock.setSize(200 + 22, 200 + 22);
        trap1Extra.setSize(200, 200);
        sup1Extra.setSize(200, 200);

        Drawable ico1 = skin.getDrawable("castleshop/castle_sup1");
        sup1Icon = new Image(ico1);

        Drawable ico2 = skin.getDrawable("castleshop/castle_sup2");
        sup2Icon = new Image(ico2);

        Drawable ico3 = skin.getDrawable("castleshop/castle_auto2");
        autoIcon = new Image(ico3);

        Drawable ico4 = skin.getDrawable("castleshop/castle_wall");
        wallIcon = new Image(ico4);

        Drawable ico5 = skin.getDrawable("castleshop/magic3_lit");
        magicIcon = new Image(ico5);

        Drawable ico6 = skin.getDrawable("castleshop/castle_regen");
        regenIcon = new Image(ico6);

        Drawable ico7 = skin.getDrawable("castleshop/castle_tm1_lit");
        trap1Icon = new Image(ico7);

        Drawable ico7_2 = skin.getDrawable("castleshop/castle_tm1_lit");
        trap2Icon = new Image(ico7_2);

        Drawable ico7_3 = skin.getDrawable("castleshop/castle_tm1_lit");
        trap3Icon = new Image(ico7_3);

        sup1Icon.setSize(200, 200);
        sup2Icon.setSize(200, 200);
        autoIcon.setSize(200, 200);
        wallIcon.setSize(200, 200);
        magicIcon.setSize(200, 200);
        regenIcon.setSize(200, 200);
        trap1Icon.setSize(200, 200);
        trap2Icon.setSize(200, 200);
        trap3Icon.setSize(200, 200);

	    // One group per tile; clicked identifies the tile through the user object set on the group
	    // later in this method.
	    sup1Group = new Group();
	    sup2Group = new Group();
	    autoGroup = new Group();
	    wallGroup = new Group();
	    magicGroup = new Group();
	    regenGroup = new Group();
	    trap1Group = new Group();
	    trap2Group = new Group();
	    trap3Group = new Group();

	    sup1Group.setTransform(false);
	    sup2Group.setTransform(false);
	    autoGroup.setTransform(false);
	    wallGroup.setTransform(false);
	    magicGroup.setTransform(false);
	    regenGroup.setTransform(false);
	    trap1Group.setTransform(false);
	    trap2Group.setTransform(false);
	    trap3Group.setTransform(false);

	    sup1Group.addActor(sup1Frame);
	    sup1Group.addActor(sup1Icon);
	    sup1Icon.setPosition(0, 0);
	    Drawable check1 = skin.getDrawable("castleshop/success");
	    sup1Check = new Image(check1);
	    // The 60×60 tick sits 25 pixels in from the tile's lower-left corner. It is created here
	    // but attached only by refresh.
	    sup1Check.setSize(60, 60);
	    sup1Check.setPosition(25, 25);
	    sup1Group.addListener(this);

	    sup2Group.addActor(sup2Frame);
	    sup2Group.addActor(sup2Icon);
	    sup2Icon.setPosition(0, 0);
        Drawable check2 = skin.getDrawable("castleshop/success");
        sup2Check = new Image(check2);
        sup2Check.setSize(60, 60);
        sup2Check.setPosition(25, 25);
	    sup2Group.addListener(this);

        autoGroup.addActor(autoFrame);
        // The lock takes the frame's (-11, -11) offset so it covers the larger frame exactly.
        autoFrame.setPosition(-11, -11);
      	autoLock.setPosition(autoFrame.getX(), autoFrame.getY());
        autoGroup.addActor(autoIcon);
        autoIcon.setPosition(0, 0);
        Drawable check3 = skin.getDrawable("castleshop/success");
        autoCheck = new Image(check3);
        autoCheck.setSize(60, 60);
        autoCheck.setPosition(25, 25);
        autoGroup.addListener(this);

        wallGroup.addActor(wallFrame);
        wallGroup.addActor(wallIcon);
        wallIcon.setPosition(0, 0);
        // Starts as "0" and is overwritten by refresh from the save plus the start level.
        wallLevel = new Label("0", game.mediumLabelStyle);
        wallLevel.setPosition(27, 17);
        wallGroup.addActor(wallLevel);
        wallGroup.addListener(this);

        magicGroup.addActor(magicFrame);
        magicGroup.addActor(magicIcon);
        magicIcon.setPosition(0, 0);
        Drawable check4 = skin.getDrawable("castleshop/success");
        magicCheck = new Image(check4);
        magicCheck.setSize(60, 60);
        magicCheck.setPosition(25, 25);
        magicGroup.addListener(this);

        regenGroup.addActor(regenFrame);
        regenGroup.addActor(regenIcon);
        regenIcon.setPosition(0, 0);
        regenLevel = new Label("0", game.mediumLabelStyle);
        regenLevel.setPosition(27, 17);
        regenGroup.addActor(regenLevel);
        regenGroup.addListener(this);

        trap1Group.addActor(trap1Frame);
        trap1Group.addActor(trap1Icon);
        trap1Icon.setPosition(0, 0);
        Drawable check5 = skin.getDrawable("castleshop/success");
        trap1Check = new Image(check5);
        trap1Check.setSize(60, 60);
        trap1Check.setPosition(25, 25);
        trap1Group.addListener(this);

        trap2Group.addActor(trap2Frame);
        trap2Group.addActor(trap2Icon);
        trap2Icon.setPosition(0, 0);
        Drawable check5_ = skin.getDrawable("castleshop/success");
        trap2Check = new Image(check5_);
        trap2Check.setSize(60, 60);
        trap2Check.setPosition(25, 25);
        trap2Group.addListener(this);

        trap3Group.addActor(trap3Frame);
        trap3Frame.setPosition(-11, -11);
      	trap3Lock.setPosition(trap3Frame.getX(), trap3Frame.getY());
        trap3Group.addActor(trap3Icon);
        trap3Icon.setPosition(0, 0);
        Drawable check6_ = skin.getDrawable("castleshop/success");
        trap3Check = new Image(check6_);
        trap3Check.setSize(60, 60);
        trap3Check.setPosition(25, 25);
        trap3Group.addListener(this);

        // b is the equal gap left when three 200-pixel tiles share the panel width, four gaps in
        // all. With a width of 760, b = (760 - 600) / 4 = 40, so the columns start at x = 40, 280
        // and 520.
        float b = (panel.width - 200 * 3) / 4;

        // Top row: one gap and 40 pixels of heading room below the panel top. With panelHeight 900
        // and b 40, y = 900 - 200 - 40 - 40 = 620.
        wallGroup.setPosition(b, panelHeight - 200 - b - 40);
        regenGroup.setPosition(b * 2 + 200, panelHeight - 200 - b -  40);
        magicGroup.setPosition(b * 3 + 200 * 2, panelHeight - 200 - b - 40);

        // Middle row: two tiles and two gaps below the top, plus 40 + 50 + 20 for the headings.
        // With the same numbers, y = 900 - 400 - 80 - 110 = 310.
        sup1Group.setPosition(b, panelHeight - 200 * 2 - b * 2 - 40 - 50 - 20);
        sup2Group.setPosition(b * 2 + 200, panelHeight - 200 * 2 - b * 2 -  40 - 50 - 20);
        autoGroup.setPosition(b * 3 + 200 * 2, panelHeight - 200 * 2 - b * 2 - 40 - 50 - 20);

        // The bottom row sits b - 10 above the panel bottom, so with b = 40 it is at y = 30.
        trap1Group.setPosition(b, b - 10);
        trap2Group.setPosition(b * 2 + 200, b - 10);
        trap3Group.setPosition(b * 3 + 200 * 2, b - 10);

		// clicked reads these user objects back through getListenerActor to tell which tile was
		// hit.
		wallGroup.setUserObject(GameData.Upgrade.CASTLE_WALL);
		regenGroup.setUserObject(GameData.Upgrade.CASTLE_REGEN);
		magicGroup.setUserObject(GameData.Upgrade.CASTLE_MAGIC);
		sup1Group.setUserObject(GameData.Upgrade.CASTLE_SUP1);
		sup2Group.setUserObject(GameData.Upgrade.CASTLE_SUP2);
		autoGroup.setUserObject(GameData.Upgrade.CASTLE_AUTO);
		trap1Group.setUserObject(GameData.Upgrade.TRAP_MASTERY_1);
		trap2Group.setUserObject(GameData.Upgrade.TRAP_MASTERY_2);
        trap3Group.setUserObject(GameData.Upgrade.TRAP_MASTERY_3);

        // The arrow's right end overlaps the tile by 2 pixels, and its y centres it on the tile:
        // group.y + 100 - 20 / 2.
        sup2Arrow.setPosition(sup2Group.getX() - sup2Arrow.getWidth() + 2, sup2Group.getY() + 100 - sup2Arrow.getHeight() / 2);
        panel.addToTab(sup2Arrow, 0);

        autoArrow.setPosition(autoGroup.getX() - autoArrow.getWidth() + 2, autoGroup.getY() + 100 - autoArrow.getHeight() / 2);
        panel.addToTab(autoArrow, 0);

        trap2Arrow.setPosition(trap2Group.getX() - trap2Arrow.getWidth() + 2, trap2Group.getY() + 100 - trap2Arrow.getHeight() / 2);
        panel.addToTab(trap2Arrow, 0);

        trap3Arrow.setPosition(trap3Group.getX() - trap3Arrow.getWidth() + 2, trap3Group.getY() + 100 - trap3Arrow.getHeight() / 2);
        panel.addToTab(trap3Arrow, 0);

        // The tiles are added after the arrows, so any overlap between them draws with the tile on
        // top.
        panel.addToTab(wallGroup, 0);
        panel.addToTab(regenGroup, 0);
        panel.addToTab(magicGroup, 0);
        panel.addToTab(sup1Group, 0);
        panel.addToTab(sup2Group, 0);
        panel.addToTab(autoGroup, 0);
        panel.addToTab(trap1Group, 0);
        panel.addToTab(trap2Group, 0);
        panel.addToTab(trap3Group, 0);

        magicTitle = new Label(game.i18nBundle.get("castle_3"), game.mediumLabelStyle);
        // Centred horizontally and placed above the bottom trap row, whose tiles end at b + 190.
        // The result is shifted by game.langOffsetE.
        magicTitle.setPosition(panelWidth / 2 - magicTitle.getWidth() / 2, + b + 200 + 15 - 10 - 3 - 1 + game.langOffsetE);
        panel.addToTab(magicTitle, 0);

        sup1Title = new Label(game.i18nBundle.get("castle_2"), game.mediumLabelStyle);
        // Placed just above the middle row, using sup1Group's y, which was set earlier in build2.
        sup1Title.setPosition(panelWidth / 2 - sup1Title.getWidth() / 2, sup1Group.getY() + 200 + 15 - 10 + 3 + game.langOffsetE);
        panel.addToTab(sup1Title, 0);

        wallTitle = new Label(game.i18nBundle.get("castle_1"), game.mediumLabelStyle);
        wallTitle.setPosition(panelWidth / 2 - wallTitle.getWidth() / 2, wallGroup.getY() + 200 + 15 - 10 + 3 + game.langOffsetE);
        panel.addToTab(wallTitle, 0);

   }

    /**
     * Handles clicks on the nine tile groups. It places the matching selection frame on the
     * clicked tile, then points the shared upgrade menu at that tile's upgrade and opens or
     * refreshes it.
     */
    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        // The listener actor is the tile group this menu was added to, not the child image that
        // was hit, so the user object set in build2 is found.
        GameData.Upgrade id = (GameData.Upgrade) event.getListenerActor().getUserObject();

        // Both frames are detached first, so only the tile clicked now stays highlighted.
        castle1Selection.remove();
        castle2Selection.remove();

        // Sizes are reset on every click, so any size change made to the frames elsewhere does not
        // persist.
        castle1Selection.setSize(200, 200);
        castle2Selection.setSize(200 + 22, 200 + 22);

        if(id == GameData.Upgrade.CASTLE_WALL)
        {
            castle1Selection.setPosition(wallGroup.getX(), wallGroup.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.CASTLE_REGEN)
        {
            castle1Selection.setPosition(regenGroup.getX(), regenGroup.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.CASTLE_MAGIC)
        {
            castle1Selection.setPosition(magicGroup.getX(), magicGroup.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.CASTLE_SUP1)
        {
            castle1Selection.setPosition(sup1Group.getX(), sup1Group.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.CASTLE_SUP2)
        {
            castle1Selection.setPosition(sup2Group.getX(), sup2Group.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.CASTLE_AUTO)
        {
            // The auto and trap3 tiles use the 222-pixel frame, shifted by -11 to match their
            // enlarged frames.
            castle2Selection.setPosition(autoGroup.getX() - 11, autoGroup.getY() - 11);
            panel.addToTab(castle2Selection, 0);
        }

        else if(id == GameData.Upgrade.TRAP_MASTERY_1)
        {
            castle1Selection.setPosition(trap1Group.getX(), trap1Group.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.TRAP_MASTERY_2)
        {
            castle1Selection.setPosition(trap2Group.getX(), trap2Group.getY());
            panel.addToTab(castle1Selection, 0);
        }

        else if(id == GameData.Upgrade.TRAP_MASTERY_3)
        {
            castle2Selection.setPosition(trap3Group.getX() - 11, trap3Group.getY() - 11);
            panel.addToTab(castle2Selection, 0);
        }

        // Selecting a new upgrade also resets the pending purchase count to 0, so a count from the
        // previous tile does not carry over.
        game.screenLayers.upgradeMenu.selectedUpgrade = id;
        game.screenLayers.upgradeMenu.purchaseCount = 0;

        // The bulk buy button is taken off the upgrade menu before the refresh below.
        game.screenLayers.upgradeMenu.bulkBuyButton.remove();
        // When the upgrade menu is already open, it is refreshed and pulsed without a second
        // slide-in. Otherwise it is shown and slid in, and open is set so the next click takes the
        // first branch.
        if(game.screenLayers.upgradeMenu.open)
        {
            game.screenLayers.upgradeMenu.stage.cancelTouchFocus();
            game.screenLayers.upgradeMenu.stage.addActor(game.screenLayers.upgradeMenu.root);
            game.screenLayers.upgradeMenu.refresh();
            game.screenLayers.upgradeMenu.panel.pulseAll();
        } else
        {
            // Same preparation as the open case: release touch focus, put the menu root on its
            // stage, and refresh it for the new selection.
            game.screenLayers.upgradeMenu.stage.cancelTouchFocus();
            game.screenLayers.upgradeMenu.stage.addActor(game.screenLayers.upgradeMenu.root);
            game.screenLayers.upgradeMenu.refresh();
            game.screenLayers.upgradeMenu.panel.show();
            game.screenLayers.upgradeMenu.panel.slideInAll();
            game.screenLayers.upgradeMenu.open = true;
        }

        // The sound plays for every tile click, whichever branch ran above.
        game.upgradeManager.playSound("Menu-Click", true, 1);
        super.clicked(event, x, y);
    }
}
