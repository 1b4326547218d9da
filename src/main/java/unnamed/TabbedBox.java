/*
 * Builds and animates a framed scene2d dialog box with a column of selectable tabs down its left
 * side, where each tab owns a content group and a group of corners and close button. The visible
 * box is four groups: a back group holding inactive tab graphics, a frame group with background,
 * bars and optional title plaque, the current tab's content group, and the current tab's corner
 * group. attach adds them to root in that order, so later ones draw on top. Callers build the box,
 * add tabs with addTab and actors with addToTab, set root, then call show; switching tabs detaches
 * the four groups, changes currentIndex, reruns layoutTabs and reattaches. Geometry flows from
 * setBounds (size, center, corners) to layoutContent (frame and title) and layoutTabs (tab
 * column), and the y that attach records is where the slide and drop tweens come to rest.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;

public final class TabbedBox
{
	  /**
	   * Size of the box in pixels; setBounds, layoutContent and layoutTabs derive every frame,
	   * corner and tab position from these.
	   */
	  public float width;
	  public float height;
	  /**
	   * Center of the box in root's coordinates; each group is placed with its lower-left corner
	   * at center minus half the size.
	   */
	  public float centerX;
	  public float centerY;
	  /**
	   * Parent that attach adds the four groups to; nothing in this class assigns it, so it must
	   * be set before show or attach.
	   */
	  public Group root;

	  /**
	   * One content group per tab, indexed like tabImages and tabGroups; entry 0 is created in the
	   * constructor and addTab adds one for each later tab.
	   */
	  private Array<Group> contentGroups = new Array<Group>();
	  /**
	   * One corner group per tab, same indexing; the current one also receives the hit areas of
	   * all other tabs so they stay clickable above the content.
	   */
	  Array<Group> tabGroups = new Array<Group>();

	  /**
	   * Scale origin for popIn; the pair -1,-1 means the group's center is used instead.
	   */
	  public float originX = -1, originY = -1;
	  /**
	   * Index of the tab whose content and tab groups are attached; detach and every animation
	   * read it, so it must not change between attach and the matching detach.
	   */
	  public int currentIndex = 0;
	  public int tabCount = 0;
	  /**
	   * Fourteen images per tab, by index: 0 icon, 1 background, 2 top edge, 3 bottom edge, 4 side
	   * strut, 5 and 6 struts above and below, 7 and 8 hangers, 9 and 10 nubs, 11 and 12 circles,
	   * 13 transparent hit area. layoutTabs, disable and enable address them by these indices.
	   */
	  Array<Array<Image>> tabImages = new Array<Array<Image>>();
	  /**
	   * Edge length of each tab icon; the vertical step between tabs is the icon height plus 11,
	   * so 126 with this value.
	   */
	  private float tabSize = 115;
	  /**
	   * Optional extra click handler per tab index, run after the switch to that tab; a second put
	   * for the same index replaces the first.
	   */
	  HashMap<Integer, ClickListener> tabListeners = new HashMap<Integer, ClickListener>();

	  boolean hasExtra = false;

	  private Label title = null;
	  private TextButton button;
	  private ClickListener closeListener;
	  MainGame context;

	  /**
	   * Added to root first, so it draws beneath the frame; holds the graphics of inactive tabs.
	   */
	  private Group backGroup;
	  /**
	   * Holds the background, the four bars and, once setTitle is called, the title plaque and
	   * label.
	   */
	  private Group frameGroup;

	  private Image background;
	  private Image leftBar;
	  private Image rightBar;
	  private Image topBar;
	  private Image bottomBar;
	  private Image titleBg;
	  private Image titleEdgeLeft;
	  private Image titleEdgeRight;
	  private Image titleStrutLeft;
	  private Image titleStrutRight;
	  private Image titleStrutTop;
	  private Image titleHangerLeft;
	  Image titleHangerRight;
	  private Image titleNubLeft;
	  private Image titleNubRight;

	  /**
	   * Offsets computed by layoutContent, relative to the lower-left corner of frameGroup.
	   */
	  private float bgX;
	  private float bgY;
	  private float leftBarX;
	  private float leftBarY;
	  private float rightBarX;
	  private float rightBarY;
	  private float topBarX;
	  private float topBarY;
	  private float bottomBarX;
	  private float bottomBarY;
	  private float contentX;
	  private float contentY;
	  private float leftHangerX;
	  private float leftHangerY;
	  private float rightHangerX;
	  private float rightHangerY;
	  private float leftNubX;
	  private float leftNubY;
	  private float rightNubX;
	  private float rightNubY;
	  private float labelX;
	  private float labelY;
	  private float buttonX;
	  private float buttonY;

	  private float leftEdgeX;
	  private float leftEdgeY;
	  private float rightEdgeX;
	  private float rightEdgeY;
	  private float leftStrutX;
	  private float leftStrutY;
	  private float rightStrutX;
	  private float rightStrutY;
	  private float topStrutX;
	  private float topStrutY;



	  /**
	   * Resting y of frameGroup, recorded by attach; slideIn, slideInAfter and dropIn tween toward
	   * it, so attach must have run first.
	   */
	  private float savedY;

	  /**
	   * Builds the frame images plus the content and tab groups for tab 0; no tab images exist
	   * until addTab is called and nothing is added to root here.
	   */
	  public TabbedBox(MainGame context, float width, float height, float centerX, float centerY, ClickListener closeListener)
	  {
	    this.closeListener = closeListener;
	    this.contentGroups.add(new Group());
	    this.context = context;

	    this.backGroup = new Group();
	    this.frameGroup = new Group();


	    this.background = new Image(context.skin.getDrawable("box/boxbg2"));
	    // Runs before the bars exist; it only touches the background and the two groups, and
	    // tabGroups is still empty, so no corner layout happens yet.
	    setBounds(width,height,centerX,centerY);
	    this.leftBar = new Image(context.skin.getDrawable("box/left_bar3"));
	    this.rightBar = new Image(context.skin.getDrawable("box/left_bar3"));
	    this.topBar = new Image(context.skin.getDrawable("box/top_bar3"));
	    this.bottomBar = new Image(context.skin.getDrawable("box/top_bar3"));

	    frameGroup.addActor(background);
	    frameGroup.addActor(leftBar);
	    frameGroup.addActor(rightBar);
	    frameGroup.addActor(topBar);
	    frameGroup.addActor(bottomBar);

	    //this is _really_ wasteful, especially to allocate all those images even if they're not going to be used...
	    this.titleBg = new Image(context.skin.getDrawable("box/reiter1/bg"));

	    this.titleEdgeLeft = new Image(context.skin.getDrawable("box/reiter1/edge_l"));
	    this.titleEdgeRight = new Image(context.skin.getDrawable("box/reiter1/edge_r"));
	    this.titleStrutLeft = new Image(context.skin.getDrawable("box/reiter1/stange_leftright"));
	    this.titleStrutRight = new Image(context.skin.getDrawable("box/reiter1/stange_leftright"));
	    this.titleStrutTop = new Image(context.skin.getDrawable("box/reiter1/stange_top"));
	    this.titleHangerLeft = new Image(context.skin.getDrawable("box/reiter1/halterung"));
	    this.titleHangerRight = new Image(context.skin.getDrawable("box/reiter1/halterung"));
	    this.titleNubLeft = new Image(context.skin.getDrawable("box/reiter1/nubbel"));
	    this.titleNubRight = new Image(context.skin.getDrawable("box/reiter1/nubbel"));


	    // Becomes tabGroups entry 0; buildTabGroup reads closeListener, assigned above, to choose
	    // between the close button and a plain top-right corner.
	    Group group = new Group();
	    buildTabGroup(group);
	    // The group itself takes no touches, only its children do, so its full box-sized area does
	    // not swallow clicks meant for the content beneath.
	    group.setTouchable(Touchable.childrenOnly);



	  }

	  /**
	   * Resets to the first tab: detach runs while currentIndex still names the old tab so its
	   * groups leave root, layoutTabs moves tab images into the new groups, and attach lays out
	   * the frame and records savedY before the four groups scale in.
	   */
	  public void show()
	  {
	    detach();

	    this.currentIndex = 0;
	    layoutTabs();

	    attach();
	    popIn(backGroup);
	    popIn(frameGroup);
	    popIn(contentGroups.get(currentIndex));
	    popIn(tabGroups.get(currentIndex));
	  }

	  /**
	   * Dims the background of the tab at index 1 to 20% alpha and stops its hit area from taking
	   * touches; it needs at least two tabs, and enable restores both.
	   */
	  public void disable()
	  {
	    this.tabImages.get(1).get(0).setColor(1,1,1,0.20f);
	    this.tabImages.get(1).get(13).setTouchable(Touchable.disabled);
	  }

	  public void enable()
	  {
	    this.tabImages.get(1).get(0).setColor(1,1,1,1);
	    this.tabImages.get(1).get(13).setTouchable(Touchable.enabled);
	  }


	  /**
	   * Snaps the group to a slightly smaller scale, then eases back to 1 with a swingOut curve
	   * over context.critChance seconds. The start scale trims 40 pixels from the width: for width
	   * 400 it is 360 / 400 = 0.9.
	   */
	  private void popIn(Group g)
	  {
	    float s = (this.width - 40.0f) / this.width;
	    Interpolation i = Interpolation.swingOut;
	    if(this.originX == -1 && this.originY == -1)
	    {
	      // Alignment 1 is the center, so the group grows out from its middle.
	      g.setOrigin(1);
	    }
	    else g.setOrigin(this.originX,this.originY);
	    g.addAction(Actions.sequence(Actions.scaleTo(s, s, 0), Actions.scaleTo(1, 1, this.context.critChance,i)));
	  }

	  public void pulseAll()
	  {
	    pulse(backGroup);
	    pulse(frameGroup);
	    pulse(contentGroups.get(currentIndex));
	    pulse(tabGroups.get(currentIndex));
	  }

	  /**
	   * Scales up 5% around the center and back, each half taking a third of context.critChance,
	   * so the whole pulse lasts two thirds of it.
	   */
	  private void pulse(Group g)
	  {
	    g.setOrigin(1);
	    g.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, context.critChance/3),
	                Actions.scaleTo(1, 1, this.context.critChance/3)));
	  }

	  public void slideInAll()
	  {
	    slideIn(backGroup);
	    slideIn(frameGroup);
	    slideIn(contentGroups.get(currentIndex));
	    slideIn(tabGroups.get(currentIndex));
	  }

	  /**
	   * Places the four groups at y -210 at once, then tweens them to savedY after delay, so they
	   * wait at the start position instead of their current one.
	   */
	  public void slideInAfter(float delay)
	  {
	    this.backGroup.setY(-260+50);
	    this.frameGroup.setY(-260+50);
	    this.contentGroups.get(currentIndex).setY(-260+50);
	    this.tabGroups.get(currentIndex).setY(-260+50);

	    slideInGroupAfter(backGroup,delay);
	    slideInGroupAfter(frameGroup,delay);
	    slideInGroupAfter(contentGroups.get(currentIndex),delay);
	    slideInGroupAfter(tabGroups.get(currentIndex),delay);
	  }

	  public void slideOutAll()
	  {
	    slideOut(backGroup);
	    slideOut(frameGroup);
	    slideOut(contentGroups.get(currentIndex));
	    slideOut(tabGroups.get(currentIndex));
	  }

	  public void slideOutFarAll()
	  {
	    slideOutFar(backGroup);
	    slideOutFar(frameGroup);
	    slideOutFar(contentGroups.get(currentIndex));
	    slideOutFar(tabGroups.get(currentIndex));
	  }

	  public void dropInAll()
	  {
	    dropIn(backGroup);
	    dropIn(frameGroup);
	    dropIn(contentGroups.get(currentIndex));
	    dropIn(tabGroups.get(currentIndex));
	  }

	  /**
	   * Starts the group one box height plus 50 below y 0 and tweens it up to savedY with
	   * quadratic in-out easing. The tween runs on context.messageQueue rather than as a scene2d
	   * action, so finishAllActions does not complete it.
	   */
	  private void slideIn(Group g)
	  {
	    g.setY(-(this.height+50));
	    Tween t = Tween.to(g, 0, this.context.critChance).target(savedY);
	    t.ease(Quad.INOUT);
	    t.start(this.context.messageQueue);
	  }

	  private void slideInGroupAfter(Group g, float delay)
	  {
	    Tween t = Tween.to(g,0,this.context.critChance).target(savedY);
	    t.ease(Quad.INOUT);
	    t.delay(delay).start(this.context.messageQueue);
	  }

	  /**
	   * Targets the same low y that slideIn starts from, so slideOut followed by slideIn is a
	   * round trip.
	   */
	  private void slideOut(Group g)
	  {
	    Tween t = Tween.to(g, 0, this.context.critChance).target(-(this.height+50));
	    t.ease(Quad.INOUT);
	    t.start(this.context.messageQueue);
	  }

	  /**
	   * Goes 80 pixels lower than slideOut: for height 300 the target is -430 instead of -350.
	   */
	  private void slideOutFar(Group g)
	  {
	    Tween t = Tween.to(g, 0, this.context.critChance).target(-(this.height+50+80));
	    t.ease(Quad.INOUT);
	    t.start(this.context.messageQueue);
	  }

	  /**
	   * Starts the group at y 1130 and tweens it down to savedY.
	   */
	  private void dropIn(Group g)
	  {
	    g.setY(1130);
	    Tween t = Tween.to(g, 0, this.context.critChance).target(savedY);
	    t.ease(Quad.INOUT);
	    t.start(this.context.messageQueue);
	  }

	  /**
	   * Completes pending scene2d actions such as those from popIn and pulse on the four shown
	   * groups; the slide and drop tweens are left running.
	   */
	  public void finishAllActions()
	  {
	    finishActions(backGroup);
	    finishActions(frameGroup);
	    finishActions(contentGroups.get(currentIndex));
	    finishActions(tabGroups.get(currentIndex));
	  }

	  private static void finishActions(Group g)
	  {
	    for(Action action : g.getActions())
	    {
	      // Advancing by 999 seconds pushes any timed action shorter than that straight to its end
	      // state.
	      action.act(999);
	    }
	  }

	  /**
	   * tab is a content group index: tab 0 exists from construction, each later index only after
	   * its addTab call.
	   */
	  public void addToTab(Actor a, int tab)
	  {
	    contentGroups.get(tab).addActor(a);
	  }

	  /**
	   * Converts a lower-left corner to the center setBounds expects: a 400x200 box at (100, 50)
	   * gets center (300, 150).
	   */
	  public void setBoundsFromCorner(float width, float height, float x, float y)
	  {
	    setBounds(width, height,x + width/2.0f,y + height/2.0f);
	  }

	  /**
	   * Stores size and center, picks the wider background drawable for very wide boxes, and moves
	   * every group's lower-left corner to center minus half size. Bars and title are not resized
	   * here; layoutContent does that on attach.
	   */
	  public void setBounds(float width, float height, float centerX, float centerY)
	  {
	    this.width = width;
	    this.height = height;
	    // Strictly greater: 900x400 (ratio 2.25) uses boxbg3, while 800x400 (exactly 2) keeps
	    // boxbg2.
	    if(width / height > 2)this.background.setDrawable(this.context.skin.getDrawable("box/boxbg3"));
	    else this.background.setDrawable(this.context.skin.getDrawable("box/boxbg2"));
	    this.centerX = centerX;
	    this.centerY = centerY;

	    this.backGroup.setSize(width, height);
	    this.backGroup.setPosition(centerX - width/2.0f, centerY - height/2.0f);
	    this.frameGroup.setSize(width, height);
	    this.frameGroup.setPosition(centerX - width/2.0f, centerY - height/2.0f);

	    for(Group g: this.tabGroups)
	    {
	      g.setSize(width, height);
	      g.setPosition(centerX - width/2.0f, centerY - height/2.0f);
	    }

	    for(Group g : this.contentGroups)
	    {
	      g.setSize(width, height);
	      g.setPosition(centerX - width/2.0f, centerY - height/2.0f);
	    }

	    // Corner positions depend on width and height, so every tab group is laid out again, not
	    // only the current one.
	    for(int i = 0; i < this.tabGroups.size; i++)
	    {
	      positionTabChildren(i);
	    }
	  }

	  public void setTabListener(ClickListener cl, int tab)
	  {
	    this.tabListeners.put(tab,cl);
	  }

	  /**
	   * Creates the fourteen images for a new tab, with a hit area whose listener switches to it.
	   * The first call reuses the groups the constructor made; later calls add a new content and
	   * tab group pair, so once any tab exists there is one pair per tab. The images join groups
	   * only when layoutTabs runs.
	   */
	  public void addTab(Image icon)
	  {
	    icon.setSize(this.tabSize,this.tabSize);
	    Array<Image> tab = new Array<Image>();
	    this.tabImages.add(tab);
	    tab.add(icon);

	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/bg")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/edge_t")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/edge_b")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/stange_leftright")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/stange_top")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/stange_top")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/halterung")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/halterung")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/nubbel")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/nubbel")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/circle")));
	    tab.add(new Image(this.context.skin.getDrawable("box/reiter2/circle")));
	    tab.add(new Image(this.context.skin.getDrawable("ui/trans_pixel_full")));
	    // The last image, a transparent pixel, is the clickable area of the tab.
	    tab.get(13).addListener(new ClickListener()
	    {
	      // Captured when the listener is built, before tabCount is incremented below, so the
	      // first tab gets 0, the second 1 and so on.
	      private final int index = tabCount;

	      @Override
	      public void clicked(InputEvent event, float x, float y)
	      {
	        // detach must run before currentIndex changes, or the previous tab's content and tab
	        // groups would stay on root.
	        detach();

	        currentIndex = index;
	        layoutTabs();

	        attach();

	        // The per-tab listener runs after the new tab is attached, so getContent already
	        // returns the new tab's content group.
	        if(tabListeners.containsKey(index))
	        {
	          tabListeners.get(index).clicked(event,x,y);
	        }
	        super.clicked(event, x, y);
	      }
	    });
	    // Tab 0 already has its groups from the constructor.
	    if(this.tabCount > 0)
	    {
	      Group contentGroup = new Group();
	      contentGroup.setTransform(false);
	      this.contentGroups.add(contentGroup);
	      Group tabGroup = new Group();
	      tabGroup.setTransform(false);
	      // buildTabGroup adds the group to tabGroups itself.
	      buildTabGroup(tabGroup);
	      tabGroup.setTouchable(Touchable.childrenOnly);
	    }
	    this.tabCount++;
	    // Reapplies the bounds so the new groups get the box size and position and their corners
	    // are placed.
	    setBounds(this.width, this.height, this.centerX, this.centerY);
	  }

	  /**
	   * Lays each tab's images out in a column left of the box, each tab 126 pixels below the one
	   * before with the default size, and sorts them into groups. The current tab goes into its
	   * own tab group above the content; others shift 30 pixels right, go into backGroup under the
	   * frame, and leave their hit areas in the current tab group so they stay clickable.
	   * Positions are recomputed from the icon on each call, so the shifts do not add up across
	   * calls.
	   */
	  public void layoutTabs()
	  {

	    for(int index = 0; index < this.tabImages.size; index++)
	    {
	      Array<Image> tab = this.tabImages.get(index);
	      // With tabSize 115 the icon sits at x -135 and y height - 181, left of the box and just
	      // below its top.
	      tab.get(0).setPosition(0-tab.get(0).getWidth()-20,this.height - tab.get(0).getHeight()-66);
	      // The tab background is 10 pixels wider and 6 taller than the icon and starts 3 pixels
	      // left of and below it.
	      tab.get(1).setSize(tab.get(0).getWidth() + 6 + 4,tab.get(0).getHeight() + 6);
	      tab.get(1).setPosition(tab.get(0).getX()-3,tab.get(0).getY()-3);


	      tab.get(4).setSize(11,tab.get(0).getHeight());
	      tab.get(4).setPosition(tab.get(0).getX()-tab.get(4).getWidth()-2,tab.get(0).getY());

	      tab.get(5).setSize(tab.get(0).getWidth(),11);
	      tab.get(5).setPosition(tab.get(0).getX(),tab.get(0).getY()+tab.get(0).getHeight()+3-2);

	      tab.get(6).setSize(tab.get(0).getWidth(),11);
	      tab.get(6).setPosition(tab.get(0).getX(),tab.get(0).getY()-tab.get(6).getHeight()-3);


	      tab.get(2).setSize(26,27);
	      tab.get(2).setPosition(tab.get(0).getX()-tab.get(2).getWidth()+5,tab.get(0).getY()+tab.get(0).getHeight()-6-2);

	      tab.get(3).setSize(26,27);
	      tab.get(3).setPosition(tab.get(0).getX()-tab.get(3).getWidth()+5,tab.get(0).getY()-tab.get(3).getHeight()+6);

	      tab.get(7).setSize(22,36);
	      tab.get(7).setPosition(0 - tab.get(7).getWidth() + 2+1, tab.get(0).getY()+tab.get(0).getHeight()-11);

	      tab.get(9).setSize(7,20);
	      tab.get(9).setPosition(tab.get(7).getX()-tab.get(9).getWidth()+1, tab.get(7).getY() + 8);

	      tab.get(8).setSize(22,36);
	      tab.get(8).setPosition(0 - tab.get(7).getWidth() + 2+1, tab.get(0).getY()-36+11);

	      tab.get(10).setSize(7,20);
	      tab.get(10).setPosition(tab.get(8).getX()-tab.get(10).getWidth()+1, tab.get(8).getY() + 8);

	      tab.get(11).setSize(20,20);
	      tab.get(11).setPosition(tab.get(2).getX() + 3,tab.get(2).getY() + 5);

	      tab.get(13).setSize(tabSize+15,tabSize+10);
	      // The hit area is 130x125 and, with the default size, starts 32.5 pixels left of the
	      // icon's left edge and 3 pixels below its bottom.
	      tab.get(13).setPosition(tab.get(0).getX()+tab.get(0).getWidth()/2 - tab.get(13).getWidth()/2-25, tab.get(0).getY() + tab.get(0).getHeight()/2 - tab.get(13).getHeight()/2 - 2+4);

	      if(hasExtra && index <= 0)
	      {
	        tab.get(14).setSize(tabSize*0.7f,tabSize*0.7f);
	        tab.get(14).setPosition(tab.get(0).getX() - 15, tab.get(0).getY() + 50);
	      }

	      // Moves every image of this tab down by the previous icon height plus 11, times the
	      // index: with 115-pixel icons tab 2 moves 252 pixels down.
	      if(index > 0)
	      {
	        for(int j = 0; j < tab.size; j++)
	        {
	          tab.get(j).setY(tab.get(j).getY()-(tabImages.get(index-1).get(0).getHeight()+11)*index);
	        }
	      }

	      if(index == currentIndex)
	      {
	        // The current tab shows no circle; remove does nothing if the circle has no parent.
	        tab.get(11).remove();

	        // Add order sets draw order: background first, the icon over it, then struts, edges,
	        // hangers and nubs.
	        this.tabGroups.get(currentIndex).addActor(tab.get(1));
	        this.tabGroups.get(currentIndex).addActor(tab.get(0));
	        this.tabGroups.get(currentIndex).addActor(tab.get(4));
	        this.tabGroups.get(currentIndex).addActor(tab.get(5));
	        this.tabGroups.get(currentIndex).addActor(tab.get(6));
	        this.tabGroups.get(currentIndex).addActor(tab.get(2));
	        this.tabGroups.get(currentIndex).addActor(tab.get(3));
	        this.tabGroups.get(currentIndex).addActor(tab.get(7));
	        this.tabGroups.get(currentIndex).addActor(tab.get(9));
	        this.tabGroups.get(currentIndex).addActor(tab.get(8));
	        this.tabGroups.get(currentIndex).addActor(tab.get(10));
	        if(hasExtra && index <= 0)tabGroups.get(currentIndex).addActor(tab.get(14));
	      }
	      else
	      {
	        // Both edges are taken off first and only re-added below where this tab's place in the
	        // column calls for them.
	        tab.get(2).remove();
	        tab.get(3).remove();

	        for(int i = 0; i < tab.size; i++)
	        {
	          // Moves the inactive tab 30 pixels right so part of it sits under the frame.
	          tab.get(i).setX(tab.get(i).getX()+30);
	        }

	        this.backGroup.addActor(tab.get(1));
	        this.backGroup.addActor(tab.get(0));
	        this.backGroup.addActor(tab.get(4));
	        this.backGroup.addActor(tab.get(5));
	        this.backGroup.addActor(tab.get(6));
	        this.backGroup.addActor(tab.get(7));
	        this.backGroup.addActor(tab.get(9));
	        this.backGroup.addActor(tab.get(8));
	        this.backGroup.addActor(tab.get(10));
	        // An inactive first tab gets its top edge and any other inactive tab a circle; the
	        // last tab also gets its bottom edge.
	        if(index == 0)this.backGroup.addActor(tab.get(2));
	        else this.backGroup.addActor(tab.get(11));
	        if(index == tabImages.size-1)this.backGroup.addActor(tab.get(3));
	        // Inactive hit areas join the current tab group, which attach adds last, so they sit
	        // above the content and frame.
	        this.tabGroups.get(currentIndex).addActor(tab.get(13));
	        if(hasExtra && index <= 0) tab.get(14).remove();
	      }
	    }
	  }

	  /**
	   * Adds two horizontal struts across the box at one and two thirds of its height, each held
	   * by a bracket and nub on both sides, to the current tab group only. Each call adds new
	   * images sized from the current width and height, and setBounds does not move them within
	   * the group later. For height 300 the struts are centered at y 100 and 200.
	   */
	  public void addSideHangers()
	  {
	    for(int i = 0; i < 2; i++)
	    {

	    Image strut = new Image(context.skin.getDrawable("box/reiter2/stange_top"));
	    strut.setSize(this.width,11);
	    Image halter1 = new Image(context.skin.getDrawable("box/reiter2/halterung"));
	    halter1.setSize(22,36);
	    Image halter2 = new Image(context.skin.getDrawable("box/reiter2/halterung"));
	    halter2.setSize(22,36);
	    Image nub1 = new Image(context.skin.getDrawable("box/reiter2/nubbel_l"));
	    nub1.setSize(7,20);
	    Image nub2 = new Image(context.skin.getDrawable("box/reiter2/nubbel"));
	    nub2.setSize(7,20);

	    float later = 0 + (i + 1)*(this.height / 3);

	    strut.setPosition(0,later - strut.getHeight()/2);
	    halter1.setPosition(0 - halter1.getWidth() + 3,later - halter1.getHeight() / 2);
	    // width - 2 + 2 equals width, so the right bracket starts at the box's right edge.
	    halter2.setPosition(this.width - 2 + 2,later - halter2.getHeight() / 2);
	    nub1.setPosition(halter1.getX() + halter1.getWidth() - 2 - 1,later - nub1.getHeight() / 2);
	    nub2.setPosition(halter2.getX() - nub2.getWidth() + 1,later - nub2.getHeight() / 2);

	    tabGroups.get(currentIndex).addActor(strut);
	    this.tabGroups.get(currentIndex).addActor(halter2);
	    this.tabGroups.get(currentIndex).addActor(halter1);
	    this.tabGroups.get(currentIndex).addActor(nub2);
	    this.tabGroups.get(currentIndex).addActor(nub1);

	    }

	  }

	  /**
	   * Fills a group with corner images and registers it as the next tabGroups entry. The add
	   * order fixes the child indices positionTabChildren relies on: 0 bottom-left, 1
	   * bottom-right, 2 top-left, then either 3 the close button and 4 its hit area, or 3 the
	   * top-right corner.
	   */
	  private void buildTabGroup(Group tabGroup)
	  {
	    Image edgeTopLeft = new Image(this.context.skin.getDrawable("box/edge_tl"));
	    Image edgeTopRight = new Image(this.context.skin.getDrawable("box/edge_tr"));
	    Image edgeBottomLeft = new Image(this.context.skin.getDrawable("box/edge_bl"));
	    Image edgeBottomRight = new Image(this.context.skin.getDrawable("box/edge_br"));
	    Image closeButton = new Image(this.context.skin.getDrawable("box/box_xbutton"));
	    Image closeTrans = new Image(this.context.skin.getDrawable("box/trans_pixel_full"));

	    tabGroup.addActor(edgeBottomLeft);
	    tabGroup.addActor(edgeBottomRight);
	    tabGroup.addActor(edgeTopLeft);
	    if(this.closeListener != null)
	    {
	      tabGroup.addActor(closeButton);
	      tabGroup.addActor(closeTrans);
	      // The 100x97 transparent image carries the close listener, giving a larger hit area than
	      // the 80x79 button image.
	      closeTrans.addListener(this.closeListener);
	    }
	    else tabGroup.addActor(edgeTopRight);

	    edgeTopLeft.setSize(50,48);
	    edgeBottomLeft.setSize(50,48);
	    edgeTopRight.setSize(50, 48);
	    edgeBottomRight.setSize(50, 48);
	    closeButton.setSize(80,79);
	    closeTrans.setSize(100, 97);

	    this.tabGroups.add(tabGroup);
	    positionTabChildren(this.tabGroups.size-1);
	  }

	  /**
	   * Places the corners by the fixed child indices from buildTabGroup, reaching 15 to 17 pixels
	   * inside the box edges; actors added to the group later come after these indices and do not
	   * shift them. With 50x48 corners the bottom-left lands at (-33, -33).
	   */
	  public void positionTabChildren(int groupIndex)
	  {
	    SnapshotArray<Actor> tabChildren = this.tabGroups.get(groupIndex).getChildren();
	    float topLeftX = 0 - tabChildren.get(2).getWidth() + 15 + 2;
	    float topLeftY = this.height - 15;
	    float bottomLeftX = 0 - tabChildren.get(0).getWidth() + 15 + 2;
	    float bottomLeftY = 0 - tabChildren.get(0).getHeight() + 15;
	    float topRightX = this.width - 15;
	    float topRightY = this.height - 15;
	    float bottomRightX = this.width - 15;
	    float bottomRightY = 0 - tabChildren.get(1).getHeight() + 15;

	    // The hit area starts 5 pixels left of and below the button, and its larger size lets it
	    // extend past the button on the other sides too.
	    float confirmContentX = this.width - 34;
	    float confirmContentY = this.height - 29;
	    float cancelContentX = this.width - 39;
	    float cancelContentY = this.height - 34;

	    tabChildren.get(2).setPosition(topLeftX, topLeftY);
	    tabChildren.get(0).setPosition(bottomLeftX, bottomLeftY);

	    if(this.closeListener != null)
	    {
	      tabChildren.get(3).setPosition(confirmContentX,confirmContentY);
	      tabChildren.get(4).setPosition(cancelContentX,cancelContentY);
	    }
	    else
	    {
	      tabChildren.get(3).setPosition(topRightX, topRightY);
	    }

	    tabChildren.get(1).setPosition(bottomRightX, bottomRightY);
	  }


	  /**
	   * Sizes and places the frame images and, if a title is set, the title plaque, then recenters
	   * frameGroup and the current tab group. The background reaches 12 pixels past each edge and
	   * the bars sit just outside the box: for a 400x300 box the top bar is at y 303 and the left
	   * bar at x -15.
	   */
	  public void layoutContent()
	  {
	    this.background.setSize(this.width + 24, this.height + 24);
	    this.bgX = -12;
	    this.bgY = -12;

	    this.leftBar.setSize(13, this.height);
	    this.leftBarX = -5 - this.leftBar.getWidth() + 3;
	    this.leftBarY = 0;
	    this.rightBar.setSize(13, this.height);
	    this.rightBarX = this.width + 5;
	    this.rightBarY = 0;
	    this.topBar.setSize(this.width, 13);
	    this.topBarX = 0;
	    this.topBarY = this.height + 5 - 2;
	    this.bottomBar.setSize(this.width, 13);
	    this.bottomBarX = 0;
	    this.bottomBarY = -5 - this.bottomBar.getHeight();

	    if(this.title != null)
	    {
	      this.title.setStyle(this.context.largeLabelStyle);
	      this.title.pack();

	      // Falls back to the medium style when the label in the large style is wider than 320
	      // pixels.
	      if(this.title.getWidth() > 320)
	      {
	        this.title.setStyle(context.mediumLabelStyle);
	        this.title.pack();
	      }

	      // The plaque is 39 pixels wider and 10 pixels shorter than the packed label.
	      this.titleBg.setSize(this.title.getWidth()+27+12,this.title.getHeight()-14+4);
	      this.contentX = 55;

	      // A plaque that leaves less than 120 pixels of room is centered instead of starting 55
	      // from the left, and moves 11 further left with a close button. For width 400 and a
	      // 300-pixel label the plaque is 339 wide, so x is 200 - 169.5 - 11 = 19.5.
	      if(this.titleBg.getWidth()+120>=this.width)
	      {
	        this.contentX = this.width/2-this.titleBg.getWidth()/2;
	        if(this.closeListener != null) this.contentX -= 11;
	      }
	      // The plaque rests on top of the top bar, at height + 16.
	      this.contentY = this.topBarY + this.topBar.getHeight();

	      this.titleBg.setPosition(contentX, contentY);

	      this.titleHangerLeft.setSize(36,22);
	      this.leftHangerX = this.contentX - this.titleHangerLeft.getWidth() / 2 + 5;
	      this.leftHangerY = this.height - 2;
	      this.titleHangerLeft.setPosition(this.leftHangerX,this.leftHangerY);
	      this.titleHangerRight.setSize(36,22);
	      this.rightHangerX = this.contentX + this.titleBg.getWidth() - this.titleHangerRight.getWidth() / 2 - 5;
	      this.rightHangerY = this.height - 2;
	      this.titleHangerRight.setPosition(this.rightHangerX,this.rightHangerY);

	      this.titleStrutLeft.setSize(11, this.titleBg.getHeight());
	      this.leftStrutX = this.contentX;
	      this.leftStrutY = this.contentY;
	      this.titleStrutLeft.setPosition(this.leftStrutX, this.leftStrutY);
	      this.titleStrutRight.setSize(11, this.titleBg.getHeight());
	      this.rightStrutX = this.contentX + this.titleBg.getWidth() - this.titleStrutRight.getWidth();
	      this.rightStrutY = this.contentY;
	      this.titleStrutRight.setPosition(this.rightStrutX, this.rightStrutY);
	      this.titleStrutTop.setSize(this.titleBg.getWidth(), 11);
	      this.topStrutX = this.contentX;
	      this.topStrutY = this.contentY + this.titleBg.getHeight();
	      this.titleStrutTop.setPosition(this.topStrutX, this.topStrutY);

	      this.titleEdgeLeft.setSize(26, 27);
	      this.leftEdgeX = this.topStrutX - 7;
	      this.leftEdgeY = this.topStrutY - 7;
	      this.titleEdgeLeft.setPosition(this.leftEdgeX, this.leftEdgeY);
	      this.titleEdgeRight.setSize(26, 27);
	      this.rightEdgeX = this.topStrutX + this.titleStrutTop.getWidth() + 7 - this.titleEdgeRight.getWidth();
	      this.rightEdgeY = this.topStrutY - 7;
	      this.titleEdgeRight.setPosition(this.rightEdgeX, this.rightEdgeY);

	      this.titleNubLeft.setSize(20,7);
	      this.leftNubX = this.leftStrutX + this.titleStrutLeft.getWidth() / 2 - this.titleNubLeft.getWidth() / 2;
	      this.leftNubY = this.leftHangerY + this.titleHangerLeft.getHeight() - 1;
	      this.titleNubLeft.setPosition(this.leftNubX, this.leftNubY);
	      this.titleNubRight.setSize(20,7);
	      this.rightNubX = this.rightStrutX + this.titleStrutRight.getWidth() / 2 - this.titleNubRight.getWidth() / 2;
	      this.rightNubY = this.rightHangerY + this.titleHangerRight.getHeight() - 1;
	      this.titleNubRight.setPosition(this.rightNubX, this.rightNubY);

	      this.titleBg.setPosition(this.contentX, this.contentY);
	      // The label is inset 19 pixels into the plaque.
	      this.labelX = this.contentX + 10 + 3 + 6;
	      this.labelY = this.contentY -2 + 2;
	      this.title.setPosition(this.labelX, this.labelY);
	    }
	    else if(this.button != null)
	    {
	      // Same plaque layout sized around the button, starting 50 from the left with the hangers
	      // at the box's top edge.
	      this.titleBg.setSize(this.button.getWidth()+20, this.button.getHeight()-20);
	      this.contentX = 50;
	      this.contentY = this.topBarY + this.topBar.getHeight();

	      this.titleBg.setPosition(contentX, contentY);

	      this.titleHangerLeft.setSize(36,22);
	      this.leftHangerX = this.contentX - this.titleHangerLeft.getWidth() / 2 + 5;
	      this.leftHangerY = this.height;
	      this.titleHangerLeft.setPosition(this.leftHangerX,this.leftHangerY);
	      this.titleHangerRight.setSize(36,22);
	      this.rightHangerX = this.contentX + this.titleBg.getWidth() - this.titleHangerRight.getWidth() / 2 - 5;
	      this.rightHangerY = this.height;
	      this.titleHangerRight.setPosition(this.rightHangerX,this.rightHangerY);

	      this.titleStrutLeft.setSize(11, this.titleBg.getHeight());
	      this.leftStrutX = this.contentX;
	      this.leftStrutY = this.contentY;
	      this.titleStrutLeft.setPosition(this.leftStrutX, this.leftStrutY);
	      this.titleStrutRight.setSize(11, this.titleBg.getHeight());
	      this.rightStrutX = this.contentX + this.titleBg.getWidth() - this.titleStrutRight.getWidth();
	      this.rightStrutY = this.contentY;
	      this.titleStrutRight.setPosition(this.rightStrutX, this.rightStrutY);
	      this.titleStrutTop.setSize(this.titleBg.getWidth(), 11);
	      this.topStrutX = this.contentX;
	      this.topStrutY = this.contentY + this.titleBg.getHeight();
	      this.titleStrutTop.setPosition(this.topStrutX, this.topStrutY);

	      this.titleEdgeLeft.setSize(26, 27);
	      this.leftEdgeX = this.topStrutX - 7;
	      this.leftEdgeY = this.topStrutY - 7;
	      this.titleEdgeLeft.setPosition(this.leftEdgeX, this.leftEdgeY);
	      this.titleEdgeRight.setSize(26, 27);
	      this.rightEdgeX = this.topStrutX + this.titleStrutTop.getWidth() + 7 - this.titleEdgeRight.getWidth();
	      this.rightEdgeY = this.topStrutY - 7;
	      this.titleEdgeRight.setPosition(this.rightEdgeX, this.rightEdgeY);

	      this.titleNubLeft.setSize(20,7);
	      this.leftNubX = this.leftStrutX + this.titleStrutLeft.getWidth() / 2 - this.titleNubLeft.getWidth() / 2;
	      this.leftNubY = this.leftHangerY + this.titleHangerLeft.getHeight() - 1;
	      this.titleNubLeft.setPosition(this.leftNubX, this.leftNubY);
	      this.titleNubRight.setSize(20,7);
	      this.rightNubX = this.rightStrutX + this.titleStrutRight.getWidth() / 2 - this.titleNubRight.getWidth() / 2;
	      this.rightNubY = this.rightHangerY + this.titleHangerRight.getHeight() - 1;
	      this.titleNubRight.setPosition(this.rightNubX, this.rightNubY);

	      this.titleBg.setPosition(this.contentX, this.contentY);
	      this.buttonX = this.contentX + 10;
	      this.buttonY = this.contentY;
	      this.button.setPosition(this.buttonX, this.buttonY);
	    }


	    this.background.setPosition(this.bgX, this.bgY);
	    this.leftBar.setPosition(this.leftBarX, this.leftBarY);
	    this.rightBar.setPosition(this.rightBarX, this.rightBarY);
	    this.topBar.setPosition(this.topBarX, this.topBarY);
	    this.bottomBar.setPosition(this.bottomBarX, this.bottomBarY);

	    // Only frameGroup and the current tab group are recentered here; this also resets any y a
	    // slide tween left on frameGroup before attach reads savedY.
	    this.frameGroup.setSize(this.width, this.height);
	    this.frameGroup.setPosition(this.centerX - this.frameGroup.getWidth()/2.0f, this.centerY - this.frameGroup.getHeight()/2.0f);

	    this.tabGroups.get(currentIndex).setSize(this.width, this.height);
	    this.tabGroups.get(currentIndex).setPosition(this.centerX - this.width/2.0f, this.centerY - this.height/2.0f);
	  }



	  /**
	   * Replaces the title label and adds the plaque images and the label to frameGroup; addActor
	   * moves an actor that already has a parent, so repeated calls do not duplicate the plaque.
	   * The label goes last and draws on top, and it is laid out on the next layoutContent.
	   */
	  public void setTitle(String title)
	  {
	    if(this.title != null) this.title.remove();
	    this.title = new Label(title, this.context.largeLabelStyle);
	    if(title != null)
	    {
	      frameGroup.addActor(this.titleBg);
	      frameGroup.addActor(this.titleStrutLeft);
	      frameGroup.addActor(this.titleStrutRight);
	      frameGroup.addActor(this.titleStrutTop);
	      frameGroup.addActor(this.titleEdgeLeft);
	      frameGroup.addActor(this.titleEdgeRight);
	      frameGroup.addActor(this.titleNubLeft);
	      frameGroup.addActor(this.titleNubRight);
	      frameGroup.addActor(this.titleHangerLeft);
	      frameGroup.addActor(this.titleHangerRight);
	      frameGroup.addActor(this.title);
	    }
	  }

	  /**
	   * Adds the four groups to root from back to front, lays out the frame, then records
	   * frameGroup's y as savedY for the slide and drop tweens.
	   */
	  public void attach()
	  {
	      root.addActor(backGroup);
	      root.addActor(frameGroup);
	      root.addActor(contentGroups.get(currentIndex));
	      root.addActor(tabGroups.get(currentIndex));
	      layoutContent();

	      this.savedY = this.frameGroup.getY();
	  }

	  /**
	   * Removes the groups belonging to currentIndex, so it has to be called before currentIndex
	   * changes.
	   */
	  public void detach()
	  {
	    this.backGroup.remove();
	    this.frameGroup.remove();
	    this.contentGroups.get(currentIndex).remove();
	    this.tabGroups.get(currentIndex).remove();
	  }

	  /**
	   * Clears only the current tab's content; other tabs keep their actors.
	   */
	  public void clearContent()
	  {
	      contentGroups.get(currentIndex).clearChildren();
	  }

	  /**
	   * Returns the current tab's content group, which changes when the user switches tabs.
	   */
	  public Group getContent()
	  {
	    return contentGroups.get(currentIndex);
	  }

	  public Group getTabGroup()
	  {
	    return tabGroups.get(currentIndex);
	  }
}
