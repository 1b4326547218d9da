/*
 * Builds and shows a modal preview of another player's save taken from a leaderboard entry. The
 * preview holds a scaled copy of their castle layout with equipped items, placed traps, wall and
 * regen values, their level and endless results with rank cups, a scrollable grid of legendaries,
 * a season picker and a follow toggle. loadEntry stores the entry and the season index, with -1
 * meaning hardcore. showScreen then calls rebuildView, which picks one of three data sources (the
 * hardcore save, a stored past Season, or the current-season fields on the save) and drives
 * buildPreview, buildItemsPanel, updateRankLabels and updateFriendButton in that order. build2
 * must run once beforehand, because it creates every reused actor and all three TabbedBox panels.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.renneno.grimdefender.base.GameData;
import com.renneno.grimdefender.net.SaveStateRequest;

import java.io.PrintStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public final class SeasonPreviewScreen extends Panel
{
  /**
   * Replaced on every rebuildView. updateRankLabels centres the endless rank text and cups under
   * this label, so it must exist before that call.
   */
  private Label endlessValueLabel;
  /**
   * Small panel holding the season title, the level and endless columns and the rank cups. build2
   * sets its root to mainPanel's content, so it is shown inside the main panel.
   */
  private TabbedBox previewPanel;
  /**
   * Set in build2 to the 1920×1080 layout multiplied by scale, and used as the size of the preview
   * background.
   */
  private float screenWidth;
  private float screenHeight;
  /**
   * Fixed at 400 in build2. It is the width of previewPanel and itemsPanel and the basis for the
   * three-column item grid.
   */
  private float panelWidth;
  private Image goldMedal;
  private Image silverMedal;
  private Image bronzeMedal;
  /**
   * Cups for level ranks 1 to 3. These are single reused actors: updateRankLabels removes all of
   * them before adding at most one.
   */
  private Image goldCup;
  private Image silverCup;
  private Image bronzeCup;
  /**
   * Separate Image instances from the level cups, because a scene2d actor can have only one parent
   * and both columns may show a cup at the same time.
   */
  private Image goldEndlessCup;
  private Image silverEndlessCup;
  private Image bronzeEndlessCup;
  private Image goldTrophy;
  private Image silverTrophy;
  private Image bronzeTrophy;
  /**
   * Three badge tiers created once in build2. rebuildView removes all three and then adds back at
   * most one, chosen by a value threshold.
   */
  private Image nightmareBadge1;
  private Image nightmareBadge2;
  private Image nightmareBadge3;
  /**
   * Its items are rebuilt in showScreen as two-space-prefixed strings. seasonChangeListener parses
   * that exact format back into seasonIndex.
   */
  private SelectBox<String> seasonSelectBox;
  /**
   * Detached while showScreen fills and preselects the box, so that the programmatic selection
   * does not fire a second rebuild.
   */
  private ChangeListener seasonChangeListener;
  private Label seasonLabel;
  private TextButton friendButton;
  private Image friendIcon;
  /**
   * True from rebuildView until hide.
   */
  public boolean isShown;
  /**
   * Set by FriendToggleListener after the follow list changes, and checked by hide to decide
   * whether to upload the save. rebuildView sets it back to false.
   */
  boolean needsRefresh;
  /**
   * Red notice added to rootGroup when the follow list is full. It is removed by a delayed tween
   * or by hide.
   */
  Label tooManyLabel;
  /**
   * The delayed tween that removes tooManyLabel. It is killed before a new one starts, so only the
   * latest five-second timer runs.
   */
  Tween pendingAction;
  /**
   * The player being previewed. It is set by loadEntry, and every build step reads entry.save.
   */
  LeaderboardScreen.PlayerEntry entry;
  /**
   * Holds the full-screen dimmer and mainPanel. rebuildView adds it to the stage and hide removes
   * it.
   */
  Group rootGroup;
  /**
   * Main framed panel built in build2. It hosts the castle replica and, through its content group,
   * the preview and items panels.
   */
  TabbedBox mainPanel;
  TabbedBox itemsPanel;
  /**
   * Factor 0.6944444 that maps full-size game coordinates (slotRects, trap positions, the
   * 1920×1080 layout) into the preview.
   */
  public float scale;
  /**
   * One shared label for the name of a tapped legendary. It is removed when the background is
   * tapped, when an item popup opens, or on hide.
   */
  Label itemNameLabel;
  /**
   * -1 selects hardcore. Any other value is a zero-based season number; when it equals the
   * player's current season, the current fields on entry.save are used instead of a stored Season.
   */
  private int seasonIndex;
  private Label friendTextLabel;
  /**
   * Group, table and scroll pane for the legendaries grid built in buildItemsPanel. itemScroll is
   * created on first use and reused afterwards.
   */
  private Group itemGroup;
  private Table itemTable;
  private ScrollPane itemScroll;
  /**
   * The three bonus fields are derived from the chosen legendaries in rebuildView. buildPreview
   * reads them for the wall and regen numbers and for the voodoo figure.
   */
  private boolean hasLevelBonus;
  private int levelBonusTier;
  private boolean hasVoodooBonus;
  private Label levelRankLabel;
  private Label endlessRankLabel;
  private Label levelValueLabel;
  /**
   * Non-null only while a past season different from the player's current season is shown.
   * rebuildView resets it to null at the start of each rebuild.
   */
  private Season selectedSave = null;
  /**
   * One listener instance for the friend button. updateFriendButton switches its adding flag
   * between follow and unfollow.
   */
  private FriendToggleListener friendListener = new FriendToggleListener();
  // sorts from top to bottom so lower images are drawn last
  private Comparator<Image> imageYComparator = new Comparator()
  {
    @Override
    public final int compare(Object first, Object second)
    {
      Image firstImage = (Image)first;
      Image secondImage = (Image)second;
      // A lower y sorts after a higher y. For example, images at y 300 and 500 compare as 1, so
      // the y-300 image comes later in the sorted array and is added on top.
      if (firstImage.getY() < secondImage.getY()) {
        return 1;
      }
      return firstImage.getY() > secondImage.getY() ? -1 : 0;
    }
  };

  /**
   * Only hands the game to Panel. The actors are created later in build2, not here.
   */
  public SeasonPreviewScreen(MainGame game)
  {
    super(game);
  }

  /**
   * Rebuilds the whole preview for the current entry and seasonIndex. It first resolves
   * selectedSave, then derives the legendary bonuses, and only then calls buildPreview, which
   * reads them. After that it lays out the items panel, the season title and the stat columns,
   * then calls updateRankLabels, which needs the new value labels, then picks the badge and
   * finally rebuilds the friend button. It throws when a non-current season has no stored Season
   * record; showScreen and the season listener catch the exception.
   */
  private void rebuildView()
    throws Exception
  {
    this.selectedSave = null;
    // The stored-season lookup runs only for a real season index that differs from the player's
    // current one. The current season reads its fields directly from entry.save.
    if ((this.seasonIndex != -1) && (this.seasonIndex != this.entry.save.getPlayer_season()))
    {
      if (this.entry.save.getSeason_savestates() != null)
      {
        for (Season season : this.entry.save.getSeason_savestates())
        {
          if (season.getSeasonNumber() == this.seasonIndex)
          {
            this.selectedSave = season;
            // The first stored Season whose seasonNumber matches is used.
            break;
          }
        }
      }
      // The throw happens before anything is added to the stage, so a season with no stored record
      // leaves the screen untouched.
      if (this.selectedSave == null)
      {
        PrintStream out = System.out;
        throw new Exception("ui preview exception - should never happen");
      }
    }
    // Releases touch focus held by any actor before the preview is placed on top.
    this.stage.cancelTouchFocus();
    // Group.addActor detaches an actor from any previous parent, so re-adding on a season change
    // just moves rootGroup to the top of the stage.
    this.stage.addActor(this.rootGroup);
    this.isShown = true;
    // The bonus flags are reset so values from an earlier entry or season do not carry into this
    // build.
    this.hasLevelBonus = false;
    this.levelBonusTier = 0;
    this.hasVoodooBonus = false;
    // The hardcore / stored Season / current save three-way choice repeats throughout the class,
    // and each branch reads its own getters. Any new field must be added to all three branches.
    Array<LegendaryState> legendaries;
    if (this.seasonIndex == -1)
    {
      legendaries = this.entry.save.getHc_save().getLegendaries();
    }
    else if (this.selectedSave != null)
    {
      legendaries = this.selectedSave.getUpgrades();
    }
    else
    {
      legendaries = this.entry.save.getLegendaries();
    }
    // Scans every legendary. Id 11 sets the level bonus with its lvl as the tier, and id 130 sets
    // the voodoo flag. Ids missing from towerTable are skipped. If id 11 appears twice, the later
    // entry's lvl wins.
    for (LegendaryState legendaryEntry : legendaries)
    {
      Legendary legendary = this.game.gameData.towerTable.get(Integer.valueOf(legendaryEntry.getId()));
      if ((legendary != null) && (legendary.getId() == 11))
      {
        this.hasLevelBonus = true;
        this.levelBonusTier = legendaryEntry.getLvl();
      }
      if ((legendary != null) && (legendary.getId() == 130)) {
        this.hasVoodooBonus = true;
      }
    }
    // buildPreview clears mainPanel's content first, so everything else this method adds to
    // mainPanel, such as the badge and the friend button, has to come after it.
    buildPreview();
    // The items panel is attached only when the chosen source has at least one legendary.
    // Otherwise it is detached so no empty frame shows.
    if (buildItemsPanel()) {
      this.itemsPanel.attach();
    } else {
      this.itemsPanel.detach();
    }
    this.mainPanel.detach();
    this.mainPanel.positionTabChildren(0);
    this.mainPanel.attach();
    // Clears the previous season title and stats so repeated rebuilds do not stack labels.
    this.previewPanel.clearContent();
    if (this.seasonIndex == -1) {
      this.seasonLabel.setText("Hardcore");
    } else {
      // Seasons up to getDk() minus getDq() get the " (NS)" suffix, and the shown number is
      // one-based. For example, getDk 10 and getDq 7 give 3: index 2 shows "Season 3 (NS)" and
      // index 5 shows "Season 6".
      int maxSeason = this.game.gameData.liveSave.getDk() - this.game.gameData.liveSave.getDq();
      if (this.seasonIndex <= maxSeason) this.seasonLabel.setText("Season " + (this.seasonIndex + 1) + " (NS)"); else {
        this.seasonLabel.setText("Season " + (this.seasonIndex + 1));
      }
    }
    this.seasonLabel.pack();
    // Centres the title horizontally and places its bottom 5 below the panel's top edge.
    this.seasonLabel.setPosition(this.previewPanel.width / 2.0F - this.seasonLabel.getWidth() / 2.0F, this.previewPanel.height - 5.0F);
    this.previewPanel.getTabGroup().addActor(this.seasonLabel);
    int lvl;
    int endlessRanking;
    int endlessBest;
    // Gets the level, endless ranking and endless best values for the two stat columns, from the
    // same source chosen above.
    if (this.seasonIndex == -1)
    {
      lvl = this.entry.save.getHc_save().getLvl();
      this.entry.save.getHc_save().getLvl_ranking();
      endlessRanking = this.entry.save.getHc_save().getEndless_ranking();
      endlessBest = this.entry.save.getHc_save().getMedals();
    }
    else if (this.selectedSave != null)
    {
      lvl = this.selectedSave.getLevel();
      this.selectedSave.getLvl_ranking();
      endlessRanking = this.selectedSave.getEndless_ranking();
      endlessBest = this.selectedSave.getXp();
    }
    else
    {
      lvl = this.entry.save.getLvl();
      this.entry.save.getLvl_ranking();
      endlessRanking = this.entry.save.getEndless_ranking();
      endlessBest = this.entry.save.getEndless_best();
    }
    Label levelLabel = new Label("Level", this.game.mediumLabelStyle);
    this.levelValueLabel = new Label(String.valueOf(lvl), this.game.mediumLabelStyle);
    if ((endlessBest > 0) && (endlessRanking > 0)) {
      new StringBuilder().append(endlessBest).append(" (#").append(endlessRanking).append(")");
    }
    Label endlessLabel = new Label(this.game.i18nBundle.get("endless"), this.game.mediumLabelStyle);
    // An endless best of 0 is shown as "-" instead of the number.
    if (endlessBest == 0) {
      this.endlessValueLabel = new Label("-", this.game.mediumLabelStyle);
    } else {
      this.endlessValueLabel = new Label(String.valueOf(endlessBest), this.game.mediumLabelStyle);
    }
    Label medalsLabel = new Label("Medals: ".concat("-"), this.game.smallLabelStyle);
    // The level column is centred at one quarter of the panel width and the endless column at
    // three quarters, each pushed 4 outward. With a width of 400, the columns sit near x 96 and x
    // 304.
    float f = this.previewPanel.width / 4.0F;
    // The net vertical offset is 3 above the top edge minus the label height, lowered further by
    // 1.8 × langOffsetE for languages that need extra room.
    levelLabel.setPosition(f - levelLabel.getWidth() / 2.0F - 4.0F, this.previewPanel.height - levelLabel.getHeight() - 10.0F + 10.0F + 3.0F - this.game.langOffsetE * 1.8F);
    endlessLabel.setPosition(f * 3.0F - endlessLabel.getWidth() / 2.0F + 4.0F, levelLabel.getY());
    medalsLabel.setPosition(10.0F, endlessLabel.getY() - medalsLabel.getHeight());
    Image levelImg = new Image(this.game.skin.getDrawable("box/battle_level"));
    levelImg.setSize(60.0F, 60.0F);
    // The 60×60 icon is centred on its title label and dropped 2. It is added to the tab before
    // the label so it draws behind the text.
    levelImg.setPosition(levelLabel.getX() + levelLabel.getWidth() / 2.0F - levelImg.getWidth() / 2.0F, levelLabel.getY() + levelLabel.getHeight() / 2.0F - levelImg.getHeight() / 2.0F - 2.0F);
    Image endlessImg = new Image(this.game.skin.getDrawable("box/battle_endless"));
    endlessImg.setSize(60.0F, 60.0F);
    endlessImg.setPosition(endlessLabel.getX() + endlessLabel.getWidth() / 2.0F - endlessImg.getWidth() / 2.0F, endlessLabel.getY() + endlessLabel.getHeight() / 2.0F - endlessImg.getHeight() / 2.0F - 2.0F);
    // Each value label is centred under its title, and the two overlap by 12 to keep the column
    // compact.
    this.levelValueLabel.setPosition(levelLabel.getX() + levelLabel.getWidth() / 2.0F - this.levelValueLabel.getWidth() / 2.0F, levelLabel.getY() - this.levelValueLabel.getHeight() + 12.0F);
    this.endlessValueLabel.setPosition(endlessLabel.getX() + endlessLabel.getWidth() / 2.0F - this.endlessValueLabel.getWidth() / 2.0F, endlessLabel.getY() - this.endlessValueLabel.getHeight() + 12.0F);
    this.previewPanel.addToTab(levelImg, 0);
    this.previewPanel.addToTab(levelLabel, 0);
    this.previewPanel.addToTab(endlessImg, 0);
    this.previewPanel.addToTab(endlessLabel, 0);
    this.previewPanel.addToTab(this.levelValueLabel, 0);
    this.previewPanel.addToTab(this.endlessValueLabel, 0);
    // Must follow the value labels above, because the rank text and cups are positioned relative
    // to levelValueLabel and endlessValueLabel.
    updateRankLabels();
    this.previewPanel.attach();
    // All badges are removed first so that only the tier chosen below is visible after the
    // rebuild.
    this.nightmareBadge1.remove();
    this.nightmareBadge2.remove();
    this.nightmareBadge3.remove();
    // The badge uses the larger of level and endless best from the same source. For example, level
    // 800 and endless 1100 give 1100, which selects the second badge. Values above 1300 select the
    // third, above 1000 the second, above 700 the first, and 700 or less shows none.
    if (this.seasonIndex == -1)
    {
      if (this.entry.save.getHc_save().getLvl() > this.entry.save.getHc_save().getMedals()) {
        lvl = this.entry.save.getHc_save().getLvl();
      } else {
        lvl = this.entry.save.getHc_save().getMedals();
      }
    }
    else if (this.selectedSave != null)
    {
      if (this.selectedSave.getLevel() > this.selectedSave.getXp()) {
        lvl = this.selectedSave.getLevel();
      } else {
        lvl = this.selectedSave.getXp();
      }
    }
    else if (this.entry.save.getLvl() > this.entry.save.getEndless_best()) {
      lvl = this.entry.save.getLvl();
    } else {
      lvl = this.entry.save.getEndless_best();
    }
    if (lvl > 1300)
    {
      this.nightmareBadge3.setSize(110.0F, 120.0F);
      // The badge is centred on the preview panel's centre and lowered by 60, but it is added to
      // mainPanel so it sits outside the preview frame.
      this.nightmareBadge3.setPosition(this.previewPanel.centerX - this.nightmareBadge3.getWidth() / 2.0F, this.previewPanel.centerY - this.nightmareBadge3.getHeight() / 2.0F - 60.0F);
      this.mainPanel.addToTab(this.nightmareBadge3, 0);
    }
    else if (lvl > 1000)
    {
      this.nightmareBadge2.setSize(110.0F, 109.0F);
      this.nightmareBadge2.setPosition(this.previewPanel.centerX - this.nightmareBadge2.getWidth() / 2.0F, this.previewPanel.centerY - this.nightmareBadge2.getHeight() / 2.0F - 60.0F);
      this.mainPanel.addToTab(this.nightmareBadge2, 0);
    }
    else if (lvl > 700)
    {
      this.nightmareBadge1.setSize(80.0F, 93.0F);
      this.nightmareBadge1.setPosition(this.previewPanel.centerX - this.nightmareBadge1.getWidth() / 2.0F, this.previewPanel.centerY - this.nightmareBadge1.getHeight() / 2.0F - 60.0F);
      this.mainPanel.addToTab(this.nightmareBadge1, 0);
    }
    this.needsRefresh = false;
    // The friend button is rebuilt last because buildPreview cleared mainPanel's content, which
    // removed the earlier copy.
    updateFriendButton();
  }

  /**
   * Public entry point, called after loadEntry. It rebuilds the view, fills the season picker and
   * registers this panel with screenLayers. Any exception is printed and hide is called, so a
   * failed build does not leave a half-open panel registered.
   */
  public final void showScreen()
  {
    try
    {
      rebuildView();
      // Items are listed in this order: the current season first, then each stored Season in
      // stored order, then Hardcore when the player joined hardcore and a hardcore save exists.
      Array seasonItems = new Array();
      // Taken off before refilling and re-added at the end, so it sits above the freshly rebuilt
      // mainPanel content.
      this.seasonSelectBox.remove();
      int i = this.game.gameData.liveSave.getDk() - this.game.gameData.liveSave.getDq();
      if (this.entry.save.getPlayer_season() <= i) {
        // Every entry starts with two spaces and uses a one-based number with the same " (NS)"
        // rule as the title. seasonChangeListener depends on this exact format.
        seasonItems.add("  Season " + (this.entry.save.getPlayer_season() + 1) + " (NS)");
      } else {
        seasonItems.add("  Season " + (this.entry.save.getPlayer_season() + 1));
      }
      if (this.entry.save.getSeason_savestates() != null) {
        for (int j = 0; j < this.entry.save.getSeason_savestates().size; j++) {
          if (((Season)this.entry.save.getSeason_savestates().get(j)).getSeasonNumber() <= i) {
            seasonItems.add("  Season " + (((Season)this.entry.save.getSeason_savestates().get(j)).getSeasonNumber() + 1) + " (NS)");
          } else {
            seasonItems.add("  Season " + (((Season)this.entry.save.getSeason_savestates().get(j)).getSeasonNumber() + 1));
          }
        }
      }
      if ((this.entry.save.isHas_joined_hardcore()) && (this.entry.save.getHc_save() != null)) {
        seasonItems.add("  Hardcore");
      }
      // Removing the listener around setItems and setSelected stops those programmatic changes
      // from triggering rebuildView again.
      this.seasonSelectBox.removeListener(this.seasonChangeListener);
      this.seasonSelectBox.setItems(seasonItems);
      this.seasonSelectBox.pack();
      // The fixed 320×80 size overrides whatever size pack computed.
      this.seasonSelectBox.setSize(320.0F, 80.0F);
      // The preselected string must match one of the built items exactly, including the suffix, so
      // it reuses the same threshold i.
      if (this.seasonIndex == -1) {
        this.seasonSelectBox.setSelected("  Hardcore");
      } else if (this.seasonIndex <= i) {
        this.seasonSelectBox.setSelected("  Season " + (this.seasonIndex + 1) + " (NS)");
      } else {
        this.seasonSelectBox.setSelected("  Season " + (this.seasonIndex + 1));
      }
      this.seasonSelectBox.addListener(this.seasonChangeListener);
      this.mainPanel.getTabGroup().addActor(this.seasonSelectBox);
      // Right-aligned 60 in from mainPanel's right edge and placed 15 above its top edge.
      this.seasonSelectBox.setPosition(this.mainPanel.width - this.seasonSelectBox.getWidth() - 60.0F, this.mainPanel.height + 15.0F);
      // hide removes this panel from the list again, matching by identity.
      this.game.screenLayers.panels.add(this);
      this.mainPanel.show();
      return;
    }
    catch (Exception exception)
    {
      PrintStream out = System.out;
      exception.printStackTrace();
      hide();
    }
  }

  /**
   * Rebuilds the follow toggle from scratch. The button is always removed first and stays hidden
   * when the entry's getPk2() is null or empty, when the live save's getAp() list is null, or when
   * getPk2() equals the live save's getAn(). Otherwise the text and the listener's adding flag
   * reflect whether getPk2() is already in getAp().
   */
  final void updateFriendButton()
  {
    this.friendButton.remove();
    if ((this.entry.save.getPk2() == null) || (this.entry.save.getPk2().equals(""))) {
      return;
    }
    if ((this.game.gameData.liveSave.getAp() == null) || (this.entry.save.getPk2().equals(this.game.gameData.liveSave.getAn()))) {
      return;
    }
    String pk2 = this.entry.save.getPk2();
    // Array.contains with identity false compares with equals, so membership is decided by string
    // value.
    if (this.game.gameData.liveSave.getAp().contains(pk2, false))
    {
      this.friendListener.adding = false;
      this.friendTextLabel.setText(this.game.i18nBundle.get("remove_from") + " ");
      this.friendTextLabel.pack();
      this.friendButton.setText(this.game.i18nBundle.get("remove_from") + " ");
      // The button is the text width plus 96, and the label is padded 65 on the right to leave
      // room for the 80×80 icon placed 12 in from the right edge. For example, text width 200
      // gives a 296-wide button with the icon at x 204.
      this.friendButton.setSize(this.friendTextLabel.getWidth() + 96.0F, 80.0F);
      this.friendButton.getLabelCell().padRight(65.0F);
      this.friendIcon.setSize(80.0F, 80.0F);
      this.friendIcon.setPosition(this.friendButton.getWidth() - 12.0F - this.friendIcon.getWidth(), 0.0F);
      this.friendButton.addActor(this.friendIcon);
    }
    else
    {
      this.friendListener.adding = true;
      this.friendTextLabel.setText(this.game.i18nBundle.get("add_to") + " ");
      this.friendTextLabel.pack();
      this.friendButton.setText(this.game.i18nBundle.get("add_to") + " ");
      this.friendButton.setSize(this.friendTextLabel.getWidth() + 96.0F, 80.0F);
      this.friendButton.getLabelCell().padRight(65.0F);
      this.friendIcon.setSize(80.0F, 80.0F);
      this.friendIcon.setPosition(this.friendButton.getWidth() - 12.0F - this.friendIcon.getWidth(), 0.0F);
      this.friendButton.addActor(this.friendIcon);
    }
    // Bottom padding grows with the language offsets so that taller scripts stay inside the
    // button.
    this.friendButton.getLabelCell().padBottom(this.game.langOffsetE + 5.0F + this.game.langOffsetA);
    this.friendButton.setPosition(this.mainPanel.centerX - this.mainPanel.width / 2.0F + 40.0F, this.mainPanel.centerY + this.mainPanel.height / 2.0F - 118.0F);
    this.mainPanel.addToTab(this.friendButton, 0);
    // Actor.addListener skips a listener that is already registered, so repeated calls keep a
    // single instance.
    this.friendButton.addListener(this.friendListener);
  }

  /**
   * Closes the preview. It can be reached from the dimmer, mainPanel's close listener, a failed
   * showScreen, or an unfollow made from the follows list. Pending actions on both panels are
   * finished, and the save is uploaded only when the follow list was changed. Transient labels are
   * removed and the item popup flag is cleared.
   */
  @Override
  public final void hide()
  {
    this.isShown = false;
    this.stage.cancelTouchFocus();
    this.rootGroup.remove();
    this.game.screenLayers.panels.removeValue(this, true);
    this.mainPanel.finishAllActions();
    this.previewPanel.finishAllActions();
    if (this.needsRefresh) {
      this.game.gameData.uploadSave();
    }
    this.tooManyLabel.remove();
    this.game.upgradeManager.playSound("Menu-Click-Low", false, 1);
    this.game.screenLayers.itemPopup.shown = false;
    this.itemNameLabel.remove();
  }

  /**
   * Lays out the legendaries as a three-column grid inside a vertical scroll pane. It returns
   * false, without touching itemsPanel's bounds, when the source has no legendaries, and the
   * caller then detaches the panel. Cells are (400 − 40) / 3 = 120 square, with 90-square icons.
   */
  private boolean buildItemsPanel()
  {
    // Default panel height, used when there are more than six legendaries and the grid has to
    // scroll.
    float f1 = this.mainPanel.height - this.previewPanel.height - 170.0F;
    this.itemGroup.clear();
    this.itemTable.clear();
    float f2 = (this.panelWidth - 40.0F) / 3.0F;
    float f3 = f2 - 30.0F;
    Array legendaries;
    if (this.seasonIndex == -1) {
      legendaries = this.entry.save.getHc_save().getLegendaries();
    } else if (this.selectedSave != null) {
      legendaries = this.selectedSave.getUpgrades();
    } else {
      legendaries = this.entry.save.getLegendaries();
    }
    if (legendaries.size == 0) {
      return false;
    }
    // Up to 3 items take one row (20 + 120 = 140 tall), and 4 to 6 items take two rows (2 × 120 +
    // 30 = 270). Larger counts keep the default height.
    if (legendaries.size <= 3) {
      f1 = 20.0F + f2;
    } else if (legendaries.size <= 6) {
      f1 = f2 * 2.0F + 30.0F;
    }
    // Bounds are recomputed from f1 on each build, so the panel shrinks to fit one or two rows.
    this.itemsPanel.setBounds(this.panelWidth, f1, this.mainPanel.width - this.panelWidth / 2.0F - 50.0F, this.previewPanel.centerY - this.previewPanel.height / 2.0F - 70.0F - f1 / 2.0F);
    this.itemsPanel.positionTabChildren(0);
    // Integer division gives the row count. For example, 7 items give 6 / 3 + 1 = 3 rows; with a
    // 130 row step the content is 3 × 130 + 10 = 400 tall.
    float f4 = (legendaries.size - 1) / 3 + 1;
    float f5 = f2 + 10.0F;
    float f6 = f4 * f5 + 10.0F;
    for (int j = 0; j < legendaries.size; j++)
    {
      final LegendaryState legendaryEntry = (LegendaryState)legendaries.get(j);
      Group cell = new Group();
      cell.setTransform(false);
      Image cellBackground = new Image(this.game.skin.getDrawable("box/invbutton9_lit"));
      cellBackground.setSize(f2, f2);
      final Legendary legendary = this.game.gameData.towerTable.get(legendaryEntry.getId());
      // An id missing from towerTable produces no cell, but its index still counts in j, so its
      // grid position stays empty.
      if (legendary != null)
      {
        Image icon = new Image(this.skin.getDrawable(legendary.getTexture()));
        icon.setSize(f3, f3);
        cell.addActor(cellBackground);
        cell.addActor(icon);
        icon.setPosition(cellBackground.getWidth() / 2.0F - icon.getWidth() / 2.0F, cellBackground.getHeight() / 2.0F - icon.getHeight() / 2.0F);
        icon.setTouchable(Touchable.disabled);
        // Only upgradeable legendaries, those with a non-empty price array, get a corner badge. At
        // max level (lvl equal to the price count) the badge has no number. Otherwise it shows lvl
        // + 1; for example, lvl 1 out of 3 prices shows "2".
        if (legendary.getUprice().length > 0)
        {
          Image badge;
          if (legendaryEntry.getLvl() == legendary.getUprice().length)
          {
            badge = new Image(this.skin.getDrawable("batches/batch2"));
            badge.setSize(42.0F, 42.0F);
            badge.setPosition(f2 - 12.0F - badge.getWidth(), 12.0F);
            cell.addActor(badge);
            badge.setTouchable(Touchable.disabled);
          }
          else
          {
            badge = new Image(this.skin.getDrawable("batches/batch1"));
            badge.setSize(42.0F, 42.0F);
            badge.setPosition(f2 - 12.0F - badge.getWidth(), 12.0F);
            cell.addActor(badge);
            badge.setTouchable(Touchable.disabled);
            Label levelLabel = new Label("" + (legendaryEntry.getLvl() + 1), this.game.smallLabelStyle);
            levelLabel.setPosition(badge.getX() + badge.getWidth() / 2.0F - levelLabel.getWidth() / 2.0F, badge.getY() + badge.getHeight() / 2.0F - levelLabel.getHeight() / 2.0F + 2.0F);
            cell.addActor(levelLabel);
            levelLabel.setTouchable(Touchable.disabled);
          }
        }
        // The listener sits on the cell background because the icon, badge and number are
        // touch-disabled, so taps on them reach the background.
        cellBackground.addListener(new ClickListener()
        {
          @Override
          public final void clicked(InputEvent event, float x, float y)
          {
            // Upgradeable legendaries show their name followed by the one-based level. Others show
            // only the name.
            if (legendary.getUprice().length > 0) {
              SeasonPreviewScreen.this.itemNameLabel.setText(SeasonPreviewScreen.this.game.i18nBundle.get(legendary.getLname()) + " " + (legendaryEntry.getLvl() + 1));
            } else {
              SeasonPreviewScreen.this.itemNameLabel.setText(SeasonPreviewScreen.this.game.i18nBundle.get(legendary.getLname()));
            }
            SeasonPreviewScreen.this.itemNameLabel.pack();
            // Centred on itemsPanel, just below its top edge, and added to mainPanel so later
            // rebuilds clear it. Any open item popup is closed, so only one description is
            // visible.
            SeasonPreviewScreen.this.itemNameLabel.setPosition(SeasonPreviewScreen.this.itemsPanel.centerX - SeasonPreviewScreen.this.itemNameLabel.getWidth() / 2.0F + 2.0F, SeasonPreviewScreen.this.itemsPanel.centerY + SeasonPreviewScreen.this.itemsPanel.height / 2.0F - 3.0F);
            SeasonPreviewScreen.this.mainPanel.addToTab(SeasonPreviewScreen.this.itemNameLabel, 0);
            SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
            SeasonPreviewScreen.this.game.screenLayers.itemPopup.shown = false;
            SeasonPreviewScreen.this.game.screenLayers.itemPopup.hide();
            super.clicked(event, x, y);
          }
        });
        // x is column × 130 + 10, and y counts down from the top of the content. For example, with
        // content height 400, j = 4 falls in column 1 and row 1, giving x 140 and y 400 − 130 −
        // 130 = 140.
        cell.setPosition(j % 3 * f5 + 10.0F, f6 - f2 - 10.0F - j / 3 * (f2 + 10.0F));
        this.itemGroup.addActor(cell);
      }
    }
    this.itemGroup.setSize(this.panelWidth, f6);
    this.itemTable.add(this.itemGroup);
    this.itemTable.pack();
    // The scroll pane is made once. On later builds it receives the new table, and act with a
    // large delta settles its scroll position so it starts at the top without visible scrolling.
    if (this.itemScroll == null)
    {
      this.itemScroll = new ScrollPane(this.itemTable);
      // Overscroll parameters come from game.priceTiers indexes 0 to 2.
      this.itemScroll.setupOverscroll(this.game.priceTiers[0], this.game.priceTiers[1], this.game.priceTiers[2]);
    }
    else
    {
      this.itemScroll.remove();
      this.itemScroll.setWidget(this.itemTable);
      this.itemScroll.act(999.0F);
      this.itemScroll.setScrollY(0.0F);
      this.itemScroll.act(999.0F);
    }
    // Horizontal scrolling is off and vertical scrolling stays on.
    this.itemScroll.setScrollingDisabled(true, false);
    // The pane is no taller than the panel. A shorter grid is pinned to the top: for example,
    // panel height 400 and content 270 give y 130.
    this.itemScroll.setSize(this.panelWidth, Math.min(this.itemsPanel.height, f6));
    this.itemScroll.setPosition(0.0F, Math.max(0.0F, this.itemsPanel.height - f6));
    this.itemsPanel.addToTab(this.itemScroll, 0);
    return true;
  }

  /**
   * Shows the level and endless rank under their value labels. Every cup is removed first. A rank
   * of -1 shows "-", ranks 1 to 3 show empty text plus the matching cup, and any other rank shows
   * "#n". The endless column also shows "-" when the best value is 0. Both value labels must
   * already be positioned, because everything here is placed relative to them.
   */
  public final void updateRankLabels()
  {
    this.goldCup.remove();
    this.silverCup.remove();
    this.bronzeCup.remove();
    this.goldEndlessCup.remove();
    this.silverEndlessCup.remove();
    this.bronzeEndlessCup.remove();
    this.goldTrophy.remove();
    this.silverTrophy.remove();
    this.bronzeTrophy.remove();
    int lvlRanking;
    int endlessRanking;
    int endlessBest;
    // Reads the same three-way source as rebuildView, so the ranks always match the values shown
    // above them.
    if (this.seasonIndex == -1)
    {
      lvlRanking = this.entry.save.getHc_save().getLvl_ranking();
      endlessRanking = this.entry.save.getHc_save().getEndless_ranking();
      endlessBest = this.entry.save.getHc_save().getMedals();
    }
    else if (this.selectedSave != null)
    {
      lvlRanking = this.selectedSave.getLvl_ranking();
      endlessRanking = this.selectedSave.getEndless_ranking();
      endlessBest = this.selectedSave.getXp();
    }
    else
    {
      lvlRanking = this.entry.save.getLvl_ranking();
      endlessRanking = this.entry.save.getEndless_ranking();
      endlessBest = this.entry.save.getEndless_best();
    }
    if (lvlRanking == -1) {
      this.levelRankLabel.setText("-");
    } else if (lvlRanking == 1) {
      this.levelRankLabel.setText("");
      // The cup is centred under the value label and overlaps it by 1.
      this.previewPanel.addToTab(this.goldCup, 0);
      this.goldCup.setPosition(this.levelValueLabel.getX() + this.levelValueLabel.getWidth() / 2.0F - this.goldCup.getWidth() / 2.0F, this.levelValueLabel.getY() - this.goldCup.getHeight() + 1.0F);
    } else if (lvlRanking == 2) {
      this.levelRankLabel.setText("");
      this.previewPanel.addToTab(this.silverCup, 0);
      this.silverCup.setPosition(this.levelValueLabel.getX() + this.levelValueLabel.getWidth() / 2.0F - this.silverCup.getWidth() / 2.0F, this.levelValueLabel.getY() - this.goldCup.getHeight() + 1.0F);
    } else if (lvlRanking == 3) {
      this.levelRankLabel.setText("");
      this.previewPanel.addToTab(this.bronzeCup, 0);
      this.bronzeCup.setPosition(this.levelValueLabel.getX() + this.levelValueLabel.getWidth() / 2.0F - this.silverCup.getWidth() / 2.0F, this.levelValueLabel.getY() - this.bronzeCup.getHeight() + 1.0F);
    } else {
      this.levelRankLabel.setText("#" + String.valueOf(lvlRanking));
    }
    // Without an endless result, a leftover ranking is not shown as a number.
    if ((endlessRanking == -1) || (endlessBest == 0)) {
      this.endlessRankLabel.setText("-");
    } else if (endlessRanking == 1) {
      this.endlessRankLabel.setText("");
      this.previewPanel.addToTab(this.goldEndlessCup, 0);
      this.goldEndlessCup.setPosition(this.endlessValueLabel.getX() + this.endlessValueLabel.getWidth() / 2.0F - this.goldEndlessCup.getWidth() / 2.0F, this.endlessValueLabel.getY() - this.goldEndlessCup.getHeight() + 1.0F);
    } else if (endlessRanking == 2) {
      this.endlessRankLabel.setText("");
      this.previewPanel.addToTab(this.silverEndlessCup, 0);
      this.silverEndlessCup.setPosition(this.endlessValueLabel.getX() + this.endlessValueLabel.getWidth() / 2.0F - this.silverEndlessCup.getWidth() / 2.0F, this.endlessValueLabel.getY() - this.silverEndlessCup.getHeight() + 1.0F);
    } else if (endlessRanking == 3) {
      this.endlessRankLabel.setText("");
      this.previewPanel.addToTab(this.bronzeEndlessCup, 0);
      this.bronzeEndlessCup.setPosition(this.endlessValueLabel.getX() + this.endlessValueLabel.getWidth() / 2.0F - this.bronzeEndlessCup.getWidth() / 2.0F, this.endlessValueLabel.getY() - this.bronzeEndlessCup.getHeight() + 1.0F);
    } else {
      this.endlessRankLabel.setText("#" + String.valueOf(endlessRanking));
    }
    // Labels are packed after the text change so their widths are correct for centring. When a cup
    // is shown, the text is empty and sits behind the cup.
    this.levelRankLabel.pack();
    this.endlessRankLabel.pack();
    this.levelRankLabel.setPosition(this.levelValueLabel.getX() + this.levelValueLabel.getWidth() / 2.0F - this.levelRankLabel.getWidth() / 2.0F, this.levelValueLabel.getY() - this.levelRankLabel.getHeight() + 12.0F);
    this.endlessRankLabel.setPosition(this.endlessValueLabel.getX() + this.endlessValueLabel.getWidth() / 2.0F - this.endlessRankLabel.getWidth() / 2.0F, this.endlessValueLabel.getY() - this.endlessRankLabel.getHeight() + 12.0F);
    this.previewPanel.addToTab(this.levelRankLabel, 0);
    this.previewPanel.addToTab(this.endlessRankLabel, 0);
  }

  /**
   * Draws the castle replica into mainPanel's first tab. The order of additions is the draw order:
   * background, ball backs, crystals, ball fronts, voodoo figure, slot backgrounds and platforms,
   * mastery slots, auto slot, equipped items with hit areas, HP bar, wall and regen labels, and
   * finally the traps and stones sorted by y. Every position is given in full-size coordinates and
   * multiplied by scale.
   */
  private void buildPreview()
  {
    this.mainPanel.clearContent();
    Image background = new Image(this.skin.getDrawable("bgdraw/bgtest"));
    background.setSize(this.screenWidth, this.screenHeight);
    this.mainPanel.addToTab(background, 0);
    // Tapping empty background closes the item name label and the item popup.
    background.addListener(new ClickListener()
    {
      @Override
      public final void clicked(InputEvent event, float x, float y)
      {
        // The low click plays only when a name label was actually showing and no popup was open,
        // so a tap with nothing to close stays silent.
        if ((SeasonPreviewScreen.this.itemNameLabel.isDescendantOf(SeasonPreviewScreen.this.mainPanel.getContent())) && (!SeasonPreviewScreen.this.game.screenLayers.itemPopup.shown))
        {
          SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
          SeasonPreviewScreen.this.game.screenLayers.itemPopup.shown = false;
        }
        SeasonPreviewScreen.this.itemNameLabel.remove();
        SeasonPreviewScreen.this.game.screenLayers.itemPopup.hide();
        super.clicked(event, x, y);
      }
    });
    PlayerSaveState save = this.entry.save;
    // Maps uid to item for the chosen source. The equip arrays hold uids, with -1 meaning an empty
    // slot, and every slot lookup below goes through this map.
    final HashMap<Integer, ItemData> itemsByUid = new HashMap<>();
    final int[] equip;
    if (this.seasonIndex == -1)
    {
      for (ItemData item : save.getHc_save().getItems()) {
        itemsByUid.put(item.getUid(), item);
      }
      equip = save.getHc_save().getEquip();
    }
    else if (this.selectedSave != null)
    {
      for (ItemData item : this.selectedSave.getHeroes()) {
        itemsByUid.put(item.getUid(), item);
      }
      equip = this.selectedSave.getTrapLevels();
    }
    else
    {
      for (ItemData item : save.getItems()) {
        itemsByUid.put(item.getUid(), item);
      }
      equip = save.getEquip();
    }
    // Each ball is a back image and a front image of the same size and position. Whatever is added
    // between them, such as a crystal, appears inside the ball.
    Image leftBallBack = new Image(this.skin.getDrawable("bgdraw/kugel_hinten"));
    Image leftBallFront = new Image(this.skin.getDrawable("bgdraw/kugel_vorne"));
    leftBallBack.setSize(180.0F * this.scale, 250.0F * this.scale);
    leftBallFront.setSize(180.0F * this.scale, 250.0F * this.scale);
    leftBallBack.setPosition(-10.0F * this.scale, 225.0F * this.scale);
    leftBallFront.setPosition(-10.0F * this.scale, 225.0F * this.scale);
    leftBallBack.setTouchable(Touchable.disabled);
    leftBallFront.setTouchable(Touchable.disabled);
    Image rightBallBack = new Image(this.skin.getDrawable("bgdraw/kugel_hinten"));
    Image rightBallFront = new Image(this.skin.getDrawable("bgdraw/kugel_vorne"));
    float f1 = 251.0F * this.scale;
    float f2 = 264.0F * this.scale;
    rightBallBack.setSize(143.0F * this.scale, 199.0F * this.scale);
    rightBallFront.setSize(143.0F * this.scale, 199.0F * this.scale);
    rightBallBack.setPosition(f1, f2);
    rightBallFront.setPosition(f1, f2);
    rightBallBack.setTouchable(Touchable.disabled);
    rightBallFront.setTouchable(Touchable.disabled);
    // The magic flag enables the tower with the third ball, the slot-5 crystal and slot 5 itself.
    boolean magic;
    if (this.seasonIndex == -1)
    {
      magic = save.getHc_save().isMagic();
    }
    else if (this.selectedSave != null)
    {
      magic = this.selectedSave.isFullscreen();
    }
    else
    {
      magic = save.isMagic();
    }
    Image magicBallFront;
    if (magic)
    {
      Image tower = new Image(this.skin.getDrawable("bgdraw/turm"));
      tower.setSize(255.0F * this.scale, 360.0F * this.scale);
      tower.setPosition(4.0F * this.scale, 704.0F * this.scale);
      this.mainPanel.addToTab(tower, 0);
      tower.setTouchable(Touchable.disabled);
      Image magicBallBack = new Image(this.skin.getDrawable("bgdraw/kugel_hinten"));
      magicBallFront = new Image(this.skin.getDrawable("bgdraw/kugel_vorne"));
      magicBallBack.setSize(100.0F * this.scale, 139.0F * this.scale);
      magicBallFront.setSize(100.0F * this.scale, 139.0F * this.scale);
      magicBallBack.setPosition(88.0F * this.scale, 893.0F * this.scale);
      magicBallFront.setPosition(88.0F * this.scale, 893.0F * this.scale);
      this.mainPanel.addToTab(magicBallBack, 0);
      magicBallBack.setTouchable(Touchable.disabled);
      magicBallFront.setTouchable(Touchable.disabled);
    }
    else
    {
      magicBallFront = null;
    }
    this.mainPanel.addToTab(leftBallBack, 0);
    this.mainPanel.addToTab(rightBallBack, 0);
    // Slots 3 and 4 always get a crystal. Slot 5 gets one only when magic is set and equip[5] is
    // filled.
    for (int i = 3; i < 6; i++) {
      if ((i != 5) || (magic)) {
        if ((i != 5) || (equip[5] != -1))
        {
          Image crystal = new Image(this.game.skin.getDrawable("bgdraw/kristall"));
          if (i == 3)
          {
            crystal.setSize(40.0F * this.scale, 80.0F * this.scale);
            crystal.setPosition(70.0F * this.scale - crystal.getWidth() / 2.0F, 388.0F * this.scale - crystal.getHeight() / 2.0F);
          }
          else if (i == 4)
          {
            crystal.setSize(32.0F * this.scale, 64.0F * this.scale);
            crystal.setPosition(314.0F * this.scale - crystal.getWidth() / 2.0F, 393.0F * this.scale - crystal.getHeight() / 2.0F);
          }
          else if (i == 5)
          {
            crystal.setSize(22.0F * this.scale, 44.0F * this.scale);
            crystal.setPosition(132.0F * this.scale - crystal.getWidth() / 2.0F, 983.0F * this.scale - crystal.getHeight() / 2.0F);
          }
          this.mainPanel.addToTab(crystal, 0);
          crystal.setTouchable(Touchable.disabled);
        }
      }
    }
    // The fronts are added after the crystals so the crystals appear enclosed by the balls.
    this.mainPanel.addToTab(leftBallFront, 0);
    this.mainPanel.addToTab(rightBallFront, 0);
    if (magic) {
      this.mainPanel.addToTab(magicBallFront, 0);
    }
    if (this.hasVoodooBonus)
    {
      Image voodoo = new Image(this.skin.getDrawable("bgdraw/voodoo/voodoo_0"));
      voodoo.setSize(60.0F * this.scale, 180.0F * this.scale);
      voodoo.setPosition(264.0F * this.scale, 700.0F * this.scale);
      this.mainPanel.addToTab(voodoo, 0);
    }
    Image autoBack;
    Image autoFront;
    // A filled slot 6 with a non-weapon item gets a ball pair at (260, 850). A weapon gets the
    // auto icon, 68 × scale + 5 square, centred on slotRects[6]. Both are added later, after the
    // mastery slots.
    if (equip[6] != -1)
    {
      GameData.ItemType autoType = itemsByUid.get(equip[6]).getType();
      if ((autoType != GameData.ItemType.WEP_ARMOR) && (autoType != GameData.ItemType.WEP_FIRE) && (autoType != GameData.ItemType.WEP_ICE) && (autoType != GameData.ItemType.WEP_PIERCE) && (autoType != GameData.ItemType.WEP_PUSHBACK))
      {
        autoBack = new Image(this.skin.getRegion("bgdraw/kugel_hinten"));
        autoBack.setSize(100.0F * this.scale, 139.0F * this.scale);
        autoBack.setPosition(260.0F * this.scale, 850.0F * this.scale);
        autoFront = new Image(this.skin.getRegion("bgdraw/kugel_vorne"));
        autoFront.setSize(100.0F * this.scale, 139.0F * this.scale);
        autoFront.setPosition(260.0F * this.scale, 850.0F * this.scale);
      }
      else
      {
        autoFront = new Image(this.skin.getRegion("ingame/auto"));
        autoFront.setSize(68.0F * this.scale + 5.0F, 68.0F * this.scale + 5.0F);
        autoFront.setPosition((this.game.sceneUpdater.slotRects[6].getX() + this.game.sceneUpdater.slotRects[6].getWidth() / 2.0F) * this.scale - autoFront.getWidth() / 2.0F, (this.game.sceneUpdater.slotRects[6].getY() + this.game.sceneUpdater.slotRects[6].getHeight() / 2.0F) * this.scale - autoFront.getHeight() / 2.0F);
        autoBack = null;
      }
    }
    else
    {
      autoBack = null;
      autoFront = null;
    }
    boolean platformUp;
    boolean platformDown;
    boolean auto;
    if (this.seasonIndex == -1)
    {
      platformUp = save.getHc_save().isPlatformUp();
      platformDown = save.getHc_save().isPlatformDown();
      auto = save.getHc_save().isAuto();
    }
    else if (this.selectedSave != null)
    {
      platformUp = this.selectedSave.isBonusUnlocked();
      platformDown = this.selectedSave.isPremium();
      auto = this.selectedSave.isHardMode();
    }
    else
    {
      platformUp = save.isPlatform_up();
      platformDown = save.isPlatform_down();
      auto = save.isAuto();
    }
    // Slots 1, 3 and 4 always get a background. Slot 0 needs platformUp, slot 2 needs
    // platformDown, slot 5 needs magic and slot 6 needs auto. Backgrounds are leftLaneX square and
    // centred on each slot rectangle.
    for (int i = 0; i < 7; i++) {
      if (((i != 0) || (platformUp)) && ((i != 2) || (platformDown)) && ((i != 5) || (magic)) && ((i != 6) || (auto)))
      {
        Image slotBackground = new Image(this.skin.getDrawable("box/slot_bg"));
        slotBackground.setSize(this.game.leftLaneX * this.scale, this.game.leftLaneX * this.scale);
        slotBackground.setPosition((this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2.0F - this.game.leftLaneX / 2.0F) * this.scale, (this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2.0F - this.game.leftLaneX / 2.0F) * this.scale);
        this.mainPanel.addToTab(slotBackground, 0);
        slotBackground.setTouchable(Touchable.disabled);
        // Slot 1 gets the 145 main platform, centred with a half-size of 72.5. Slots 0 and 2 get
        // the 85 side platforms, centred with a half-size of 42.5 and shifted 4 down and 4 up
        // respectively.
        if (i == 1)
        {
          Image platform = new Image(this.skin.getDrawable("ingame/platform_main"));
          platform.setTouchable(Touchable.disabled);
          platform.setSize(145.0F * this.scale, 145.0F * this.scale);
          platform.setPosition((this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2.0F - 72.5F) * this.scale, (this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2.0F - 72.5F) * this.scale);
          this.mainPanel.addToTab(platform, 0);
          platform.setTouchable(Touchable.disabled);
        }
        else if (i == 0)
        {
          Image platform = new Image(this.skin.getDrawable("ingame/platform_sup"));
          platform.setTouchable(Touchable.disabled);
          platform.setSize(85.0F * this.scale, 85.0F * this.scale);
          platform.setPosition((this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2.0F - 42.5F) * this.scale, (this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2.0F - 42.5F - 4.0F) * this.scale);
          this.mainPanel.addToTab(platform, 0);
          platform.setTouchable(Touchable.disabled);
        }
        else if (i == 2)
        {
          Image platform = new Image(this.skin.getDrawable("ingame/platform_sup_flip"));
          platform.setTouchable(Touchable.disabled);
          platform.setSize(85.0F * this.scale, 85.0F * this.scale);
          platform.setPosition((this.game.sceneUpdater.slotRects[i].getX() + this.game.sceneUpdater.slotRects[i].getWidth() / 2.0F - 42.5F) * this.scale, (this.game.sceneUpdater.slotRects[i].getY() + this.game.sceneUpdater.slotRects[i].getHeight() / 2.0F - 42.5F + 4.0F) * this.scale);
          this.mainPanel.addToTab(platform, 0);
          platform.setTouchable(Touchable.disabled);
        }
      }
    }
    // Mastery slots come from sceneUpdater.getSlot. mastery3 shows slots 0 and 1, otherwise
    // mastery1 shows slot 0 only, otherwise neither is shown.
    boolean mastery1;
    boolean mastery3;
    final int[] masteryEquip;
    if (this.seasonIndex == -1)
    {
      mastery1 = save.getHc_save().isTmastery1();
      save.getHc_save().isTmastery2();
      mastery3 = save.getHc_save().isSelect();
      masteryEquip = save.getHc_save().getMasteryEquip();
    }
    else if (this.selectedSave != null)
    {
      mastery1 = this.selectedSave.isAutoPlay();
      this.selectedSave.isMusicOn();
      mastery3 = this.selectedSave.isSoundOn();
      masteryEquip = this.selectedSave.getTrapSlots();
    }
    else
    {
      mastery1 = save.isTmastery1();
      save.isTmastery2();
      mastery3 = save.isTmastery3();
      masteryEquip = save.getMastery_equip();
    }
    if (mastery3)
    {
      Image firstSlot = new Image(this.skin.getDrawable("box/slot_bg"));
      firstSlot.setSize(this.game.leftLaneX * this.scale, this.game.leftLaneX * this.scale);
      firstSlot.setPosition((this.game.sceneUpdater.getSlot(0).x + this.game.sceneUpdater.getSlot(0).width / 2.0F - this.game.leftLaneX / 2.0F) * this.scale, (this.game.sceneUpdater.getSlot(0).y + this.game.sceneUpdater.getSlot(0).height / 2.0F - this.game.leftLaneX / 2.0F) * this.scale);
      this.mainPanel.addToTab(firstSlot, 0);
      firstSlot.setTouchable(Touchable.disabled);
      // A filled mastery slot shows the trap's texture from trapTable over the slot. A 110×110
      // transparent hit area is centred on it, because the trap image itself is touch-disabled.
      if (masteryEquip[0] != -1)
      {
        int id = itemsByUid.get(masteryEquip[0]).getId();
        final Image trapImage = new Image(this.skin.getDrawable(this.game.gameData.trapTable.get(Integer.valueOf(id)).getTexture()));
        trapImage.setSize(this.game.sceneUpdater.getSlot(0).width * this.scale, this.game.sceneUpdater.getSlot(0).height * this.scale);
        trapImage.setPosition(this.game.sceneUpdater.getSlot(0).x * this.scale, this.game.sceneUpdater.getSlot(0).y * this.scale);
        this.mainPanel.addToTab(trapImage, 0);
        trapImage.setTouchable(Touchable.disabled);
        Image hitArea = new Image(this.skin.getDrawable("ui/trans_pixel_full"));
        hitArea.setSize(110.0F, 110.0F);
        hitArea.setPosition(trapImage.getX() + trapImage.getWidth() / 2.0F - hitArea.getWidth() / 2.0F, trapImage.getY() + trapImage.getHeight() / 2.0F - hitArea.getHeight() / 2.0F);
        this.mainPanel.addToTab(hitArea, 0);
        hitArea.addListener(new ClickListener()
        {
          @Override
          public final void clicked(InputEvent event, float x, float y)
          {
            SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
            try
            {
              // The popup is anchored to the trap image and the name label is removed so only one
              // description shows. Any exception from the popup is swallowed, so a tap never
              // escapes the listener.
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.showItemInfo(SeasonPreviewScreen.this.mainPanel.getContent(), itemsByUid.get(Integer.valueOf(masteryEquip[0])), trapImage);
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.show();
              SeasonPreviewScreen.this.itemNameLabel.remove();
            }
            catch (Exception ignored) {}
            super.clicked(event, x, y);
          }
        });
      }
      Image secondSlot = new Image(this.skin.getDrawable("box/slot_bg"));
      secondSlot.setSize(this.game.leftLaneX * this.scale, this.game.leftLaneX * this.scale);
      secondSlot.setPosition((this.game.sceneUpdater.getSlot(1).x + this.game.sceneUpdater.getSlot(1).width / 2.0F - this.game.leftLaneX / 2.0F) * this.scale, (this.game.sceneUpdater.getSlot(1).y + this.game.sceneUpdater.getSlot(1).height / 2.0F - this.game.leftLaneX / 2.0F) * this.scale);
      this.mainPanel.addToTab(secondSlot, 0);
      secondSlot.setTouchable(Touchable.disabled);
      if (masteryEquip[1] != -1)
      {
        int id = itemsByUid.get(masteryEquip[1]).getId();
        final Image trapImage = new Image(this.skin.getDrawable(this.game.gameData.trapTable.get(Integer.valueOf(id)).getTexture()));
        trapImage.setSize(this.game.sceneUpdater.getSlot(1).width * this.scale, this.game.sceneUpdater.getSlot(1).height * this.scale);
        trapImage.setPosition(this.game.sceneUpdater.getSlot(1).x * this.scale, this.game.sceneUpdater.getSlot(1).y * this.scale);
        this.mainPanel.addToTab(trapImage, 0);
        trapImage.setTouchable(Touchable.disabled);
        Image hitArea = new Image(this.skin.getDrawable("ui/trans_pixel_full"));
        hitArea.setSize(110.0F, 110.0F);
        hitArea.setPosition(trapImage.getX() + trapImage.getWidth() / 2.0F - hitArea.getWidth() / 2.0F, trapImage.getY() + trapImage.getHeight() / 2.0F - hitArea.getHeight() / 2.0F);
        this.mainPanel.addToTab(hitArea, 0);
        hitArea.addListener(new ClickListener()
        {
          @Override
          public final void clicked(InputEvent event, float x, float y)
          {
            SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
            try
            {
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.showItemInfo(SeasonPreviewScreen.this.mainPanel.getContent(), itemsByUid.get(Integer.valueOf(masteryEquip[1])), trapImage);
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.show();
              SeasonPreviewScreen.this.itemNameLabel.remove();
            }
            catch (Exception ignored) {}
            super.clicked(event, x, y);
          }
        });
      }
    }
    else if (mastery1)
    {
      Image firstSlot = new Image(this.skin.getDrawable("box/slot_bg"));
      firstSlot.setSize(this.game.leftLaneX * this.scale, this.game.leftLaneX * this.scale);
      firstSlot.setPosition((this.game.sceneUpdater.getSlot(0).x + this.game.sceneUpdater.getSlot(0).width / 2.0F - this.game.leftLaneX / 2.0F) * this.scale, (this.game.sceneUpdater.getSlot(0).y + this.game.sceneUpdater.getSlot(0).height / 2.0F - this.game.leftLaneX / 2.0F) * this.scale);
      this.mainPanel.addToTab(firstSlot, 0);
      firstSlot.setTouchable(Touchable.disabled);
      if (masteryEquip[0] != -1)
      {
        int id = itemsByUid.get(masteryEquip[0]).getId();
        final Image trapImage = new Image(this.skin.getDrawable(this.game.gameData.trapTable.get(Integer.valueOf(id)).getTexture()));
        trapImage.setSize(this.game.sceneUpdater.getSlot(0).width * this.scale, this.game.sceneUpdater.getSlot(0).height * this.scale);
        trapImage.setPosition(this.game.sceneUpdater.getSlot(0).x * this.scale, this.game.sceneUpdater.getSlot(0).y * this.scale);
        this.mainPanel.addToTab(trapImage, 0);
        trapImage.setTouchable(Touchable.disabled);
        Image hitArea = new Image(this.skin.getDrawable("ui/trans_pixel_full"));
        hitArea.setSize(110.0F, 110.0F);
        hitArea.setPosition(trapImage.getX() + trapImage.getWidth() / 2.0F - hitArea.getWidth() / 2.0F, trapImage.getY() + trapImage.getHeight() / 2.0F - hitArea.getHeight() / 2.0F);
        this.mainPanel.addToTab(hitArea, 0);
        hitArea.addListener(new ClickListener()
        {
          @Override
          public final void clicked(InputEvent event, float x, float y)
          {
            SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
            try
            {
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.showItemInfo(SeasonPreviewScreen.this.mainPanel.getContent(), itemsByUid.get(Integer.valueOf(masteryEquip[0])), trapImage);
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.show();
              SeasonPreviewScreen.this.itemNameLabel.remove();
            }
            catch (Exception ignored) {}
            super.clicked(event, x, y);
          }
        });
      }
    }
    // Added after the mastery slots so the auto ball or icon draws over them.
    if ((equip[6] != -1) && (autoBack != null))
    {
      this.mainPanel.addToTab(autoBack, 0);
      autoBack.setTouchable(Touchable.disabled);
    }
    if ((equip[6] != -1) && (autoFront != null))
    {
      this.mainPanel.addToTab(autoFront, 0);
      autoFront.setTouchable(Touchable.disabled);
    }
    // The item type decides which table supplies the texture: weapon types use weaponTable, spell
    // types spellTable, MODULE moduleTable and the trap types trapTable. Any other type gets a
    // null texture.
    for (int i = 0; i < 7; i++)
    {
      if (equip[i] != -1)
      {
        int id = itemsByUid.get(equip[i]).getId();
        GameData.ItemType itemType = itemsByUid.get(equip[i]).getType();
        String texture;
        if ((itemType != GameData.ItemType.WEP_ARMOR) && (itemType != GameData.ItemType.WEP_FIRE) && (itemType != GameData.ItemType.WEP_ICE) && (itemType != GameData.ItemType.WEP_PIERCE) && (itemType != GameData.ItemType.WEP_PUSHBACK)) {
          if ((itemType != GameData.ItemType.SPELL_FIRE) && (itemType != GameData.ItemType.SPELL_ICE) && (itemType != GameData.ItemType.SPELL_LIGHTNING) && (itemType != GameData.ItemType.SPELL_PUSHBACK))
          {
            if (itemType == GameData.ItemType.MODULE) {
              texture = this.game.gameData.moduleTable.get(Integer.valueOf(id)).getTexture();
            } else if ((itemType == GameData.ItemType.TRAP_EXPLOSIVE) || (itemType == GameData.ItemType.TRAP_LIGHTNING) || (itemType == GameData.ItemType.TRAP_PALISADE) || (itemType == GameData.ItemType.TRAP_PUSHBACK) || (itemType == GameData.ItemType.TRAP_STASIS) || (itemType == GameData.ItemType.TRAP_ICE)) {
              texture = this.game.gameData.trapTable.get(Integer.valueOf(id)).getTexture();
            } else {
              texture = null;
            }
          }
          else {
            texture = this.game.gameData.spellTable.get(Integer.valueOf(id)).getTexture();
          }
        }
        else {
          texture = this.game.gameData.weaponTable.get(Integer.valueOf(id)).getTexture();
        }
        final Image itemImage = new Image(this.skin.getDrawable(texture));
        itemImage.setSize(this.game.sceneUpdater.slotRects[i].width * this.scale, this.game.sceneUpdater.slotRects[i].height * this.scale);
        itemImage.setPosition(this.game.sceneUpdater.slotRects[i].getX() * this.scale, this.game.sceneUpdater.slotRects[i].getY() * this.scale);
        // Align value 1 is the centre, so weapons rotate −90 degrees about their middle.
        if ((itemType == GameData.ItemType.WEP_ARMOR) || (itemType == GameData.ItemType.WEP_FIRE) || (itemType == GameData.ItemType.WEP_ICE) || (itemType == GameData.ItemType.WEP_PIERCE) || (itemType == GameData.ItemType.WEP_PUSHBACK))
        {
          itemImage.setOrigin(1);
          itemImage.setRotation(-90.0F);
        }
        // Modules shrink to 0.37 of the slot and are re-centred in it. For example, a 100-wide
        // slot at scale 0.694 gives about 25.7.
        if (itemType == GameData.ItemType.MODULE)
        {
          itemImage.setSize(this.game.sceneUpdater.slotRects[i].width * this.scale * 0.37F, this.game.sceneUpdater.slotRects[i].height * this.scale * 0.37F);
          itemImage.setPosition(this.game.sceneUpdater.slotRects[i].getX() * this.scale + this.game.sceneUpdater.slotRects[i].getWidth() / 2.0F * this.scale - itemImage.getWidth() / 2.0F, this.game.sceneUpdater.slotRects[i].getY() * this.scale + this.game.sceneUpdater.slotRects[i].getHeight() / 2.0F * this.scale - itemImage.getHeight() / 2.0F);
        }
        this.mainPanel.addToTab(itemImage, 0);
        itemImage.setTouchable(Touchable.disabled);
        Image hitArea = new Image(this.skin.getDrawable("ui/trans_pixel_full"));
        hitArea.setSize(110.0F, 110.0F);
        hitArea.setPosition(itemImage.getX() + itemImage.getWidth() / 2.0F - hitArea.getWidth() / 2.0F, itemImage.getY() + itemImage.getHeight() / 2.0F - hitArea.getHeight() / 2.0F);
        this.mainPanel.addToTab(hitArea, 0);
        // Copied into a final local so the listener reads equip[slot] for its own slot when
        // tapped.
        final int slot = i;
        hitArea.addListener(new ClickListener()
        {
          @Override
          public final void clicked(InputEvent event, float x, float y)
          {
            SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
            try
            {
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.showItemInfo(SeasonPreviewScreen.this.mainPanel.getContent(), itemsByUid.get(Integer.valueOf(equip[slot])), itemImage);
              SeasonPreviewScreen.this.game.screenLayers.itemPopup.show();
              SeasonPreviewScreen.this.itemNameLabel.remove();
            }
            catch (Exception ignored) {}
            super.clicked(event, x, y);
          }
        });
      }
    }
    Array<TrapPosition> placedTraps;
    Array<ItemData> items;
    if (this.seasonIndex == -1)
    {
      placedTraps = save.getHc_save().getPlacedTraps();
      items = save.getHc_save().getItems();
    }
    else if (this.selectedSave != null)
    {
      placedTraps = this.selectedSave.getRelics();
      items = this.selectedSave.getHeroes();
    }
    else
    {
      placedTraps = save.getPlacedTraps();
      items = save.getItems();
    }
    Array<Image> sortedImages = new Array<>();
    // Each placed trap's pos indexes masteryEquip to get a uid. The matching item is then found by
    // a linear search of the source's items.
    for (TrapPosition placedTrap : placedTraps)
    {
      int uid = masteryEquip[placedTrap.getPos()];
      Iterator<ItemData> itemIterator = items.iterator();
      ItemData trapItem;
      do
      {
        if (!itemIterator.hasNext())
        {
          trapItem = null;
          break;
        }
        trapItem = itemIterator.next();
      } while (trapItem.getUid() != uid);
      float trapX = placedTrap.getX();
      float trapY = placedTrap.getY();
      Image trapImage;
      // Maps the item id to a preview drawable, with 5 and 6 sharing one image. For any other id,
      // continue moves on to the next placed trap, so unknown traps are not drawn.
      switch (trapItem.getId())
      {
      case 1:
        trapImage = new Image(this.skin.getDrawable("preview/blitz1"));
        break;
      case 2:
        trapImage = new Image(this.skin.getDrawable("preview/blitz2"));
        break;
      case 3:
        trapImage = new Image(this.skin.getDrawable("preview/blitz3"));
        break;
      case 4:
        trapImage = new Image(this.skin.getDrawable("preview/exp1"));
        break;
      case 5:
        trapImage = new Image(this.skin.getDrawable("preview/exp2"));
        break;
      case 6:
        trapImage = new Image(this.skin.getDrawable("preview/exp2"));
        break;
      case 10:
        trapImage = new Image(this.skin.getDrawable("preview/pali1"));
        // Palisades (10 to 12) are anchored differently: y drops by the walk point and half the
        // spawn zone height, and x shifts left by a fixed 121.
        trapY = trapY - this.game.gameData.trapTable.get(trapItem.getId()).getWalkPointY() - this.game.gameData.spawnZones.get(trapItem.getId()).height / 2.0F;
        trapX = trapX - 40.0F - 81.0F;
        break;
      case 11:
        trapImage = new Image(this.skin.getDrawable("preview/pali2"));
        trapY = trapY - this.game.gameData.trapTable.get(trapItem.getId()).getWalkPointY() - this.game.gameData.spawnZones.get(trapItem.getId()).height / 2.0F;
        trapX = trapX - 40.0F - 81.0F;
        break;
      case 12:
        trapImage = new Image(this.skin.getDrawable("preview/pali3"));
        trapY = trapY - this.game.gameData.trapTable.get(trapItem.getId()).getWalkPointY() - this.game.gameData.spawnZones.get(trapItem.getId()).height / 2.0F;
        trapX = trapX - 40.0F - 81.0F;
        break;
      case 13:
        trapImage = new Image(this.skin.getDrawable("preview/stasis1"));
        break;
      case 14:
        trapImage = new Image(this.skin.getDrawable("preview/stasis2"));
        break;
      case 15:
        trapImage = new Image(this.skin.getDrawable("preview/stasis3"));
        break;
      case 16:
        trapImage = new Image(this.skin.getDrawable("preview/ice1"));
        break;
      case 17:
        trapImage = new Image(this.skin.getDrawable("preview/ice2"));
        break;
      case 18:
        trapImage = new Image(this.skin.getDrawable("preview/ice3"));
        break;
      default:
        trapImage = null;
        continue;
      }
      // All other traps are centred horizontally on their x and lowered by their walk point.
      if ((trapItem.getId() != 10) && (trapItem.getId() != 11) && (trapItem.getId() != 12))
      {
        trapY -= (float)this.game.gameData.trapTable.get(trapItem.getId()).getWalkPointY();
        trapX -= this.game.gameData.trapTable.get(trapItem.getId()).getIngame_width() / 2.0F;
      }
      float trapWidth = this.game.gameData.trapTable.get(trapItem.getId()).getIngame_width();
      float trapHeight = this.game.gameData.trapTable.get(trapItem.getId()).getIngame_height();
      // Ice traps use a fixed 60×85 size, and explosive traps are drawn four times their listed
      // height.
      if ((trapItem.getId() == 16) || (trapItem.getId() == 17) || (trapItem.getId() == 18))
      {
        trapWidth = 60.0F;
        trapHeight = 85.0F;
      }
      if ((trapItem.getId() == 4) || (trapItem.getId() == 5) || (trapItem.getId() == 6)) {
        trapHeight *= 4.0F;
      }
      trapImage.setSize(trapWidth * this.scale, trapHeight * this.scale);
      trapImage.setPosition(trapX * this.scale, trapY * this.scale);
      // Traps are collected rather than added directly, so they can be depth-sorted together with
      // the stones.
      sortedImages.add(trapImage);
      trapImage.setTouchable(Touchable.disabled);
    }
    // The three stones have fixed positions and join the same y-sort, so traps overlap them
    // correctly.
    Image stone1 = new Image(this.game.skin.getRegion("effects/stone1"));
    stone1.setSize(104.0F * this.scale, 44.0F * this.scale);
    stone1.setX(771.0F * this.scale);
    stone1.setY(362.0F * this.scale);
    stone1.setTouchable(Touchable.disabled);
    Image stone2 = new Image(this.game.skin.getRegion("effects/stone2"));
    stone2.setSize(79.0F * this.scale, 36.0F * this.scale);
    stone2.setX(635.0F * this.scale);
    stone2.setY(627.0F * this.scale);
    stone2.setTouchable(Touchable.disabled);
    Image stone3 = new Image(this.game.skin.getRegion("effects/stone3"));
    stone3.setSize(168.0F * this.scale, 97.0F * this.scale);
    stone3.setX(969.0F * this.scale);
    stone3.setY(514.0F * this.scale);
    stone3.setTouchable(Touchable.disabled);
    sortedImages.add(stone1);
    sortedImages.add(stone2);
    sortedImages.add(stone3);
    Image hpBarBackground = new Image(this.skin.getDrawable("box/hpbar_bg"));
    Image hpBar = new Image(this.skin.getDrawable("box/hpbar"));
    hpBarBackground.setTouchable(Touchable.disabled);
    hpBar.setTouchable(Touchable.disabled);
    hpBarBackground.setSize(458.0F * this.scale, 38.0F * this.scale);
    hpBarBackground.setPosition(16.0F * this.scale, 1026.0F * this.scale);
    this.mainPanel.addToTab(hpBarBackground, 0);
    hpBar.setSize(451.0F * this.scale, 31.0F * this.scale);
    hpBar.setPosition(20.0F * this.scale, 1030.0F * this.scale);
    this.mainPanel.addToTab(hpBar, 0);
    // Tier t from 0 to 4 adds 50 × (t + 1) to the wall and 5 × (t + 1) to regen. Any other tier,
    // or no level bonus, adds nothing.
    int wallBonus = 0;
    int regenBonus = 0;
    if (this.hasLevelBonus) {
      if (this.levelBonusTier == 0)
      {
        wallBonus = 50;
        regenBonus = 5;
      }
      else if (this.levelBonusTier == 1)
      {
        wallBonus = 100;
        regenBonus = 10;
      }
      else if (this.levelBonusTier == 2)
      {
        wallBonus = 150;
        regenBonus = 15;
      }
      else if (this.levelBonusTier == 3)
      {
        wallBonus = 200;
        regenBonus = 20;
      }
      else if (this.levelBonusTier == 4)
      {
        wallBonus = 250;
        regenBonus = 25;
      }
    }
    int wall;
    int castleRegen;
    if (this.seasonIndex == -1)
    {
      wall = save.getHc_save().getWall();
      castleRegen = save.getHc_save().getCastleRegen();
    }
    else if (this.selectedSave != null)
    {
      wall = this.selectedSave.getDifficulty();
      castleRegen = this.selectedSave.getTotalGold();
    }
    else
    {
      wall = save.getWall();
      castleRegen = save.getCastle_regen();
    }
    // The wall is shown as wall × 10 + 100 + bonus. For example, wall 12 at tier 2 shows 120 + 100
    // + 150 = 370.
    Label wallLabel = new Label("" + (wall * 10 + 100 + wallBonus), this.game.largeLabelStyle);
    wallLabel.setFontScale(0.7F);
    wallLabel.setPosition((245.0F - wallLabel.getWidth() / 2.0F) * this.scale, (this.game.stage.getHeight() - wallLabel.getHeight() + 11.0F - 22.0F) * this.scale);
    this.mainPanel.addToTab(wallLabel, 0);
    wallLabel.setTouchable(Touchable.disabled);
    Image regenIcon = new Image(this.skin.getDrawable("castleshop/castle_regen"));
    regenIcon.setTouchable(Touchable.disabled);
    regenIcon.setSize(70.0F, 70.0F);
    regenIcon.setPosition(328.0F, (1080.0F - regenIcon.getHeight() - 15.0F) * this.scale);
    this.mainPanel.addToTab(regenIcon, 0);
    // The regen number is the source's castle regen plus the level bonus, placed 14 above the
    // icon's bottom edge.
    Label regenLabel = new Label("" + (castleRegen + regenBonus), this.game.smallLabelStyle);
    regenLabel.setPosition(regenIcon.getX() + regenIcon.getWidth() / 2.0F - regenLabel.getWidth() / 2.0F + 1.0F, regenIcon.getY() + 14.0F);
    regenLabel.setTouchable(Touchable.disabled);
    this.mainPanel.addToTab(regenLabel, 0);
    // Sorted and added last, so traps and stones draw above everything else and, among themselves,
    // from the highest y to the lowest.
    sortedImages.sort(this.imageYComparator);
    for (Image image : sortedImages) {
      this.mainPanel.addToTab(image, 0);
    }
  }

  /**
   * Must be called before showScreen. It stores the entry and the season index and sets the panel
   * title from the player's name. Exceptions are swallowed; if setTitle fails, the two fields are
   * already set.
   */
  public final void loadEntry(LeaderboardScreen.PlayerEntry playerEntry, int index)
  {
    try
    {
      this.seasonIndex = index;
      this.entry = playerEntry;
      this.mainPanel.setTitle(playerEntry.save.getName());
      return;
    }
    catch (Exception ignored) {}
  }

  /**
   * One-time creation of every reused actor and panel. It must run before any other method, since
   * they all dereference these fields.
   */
  @Override
  public final void build2()
  {
    this.itemNameLabel = new Label("", this.game.mediumLabelStyle);
    this.friendTextLabel = new Label("hi", this.game.mediumLabelStyle);
    this.panelWidth = 400.0F;
    Drawable drawable = this.skin.getDrawable("box/nightmare1");
    this.nightmareBadge1 = new Image(drawable);
    drawable = this.skin.getDrawable("box/nightmare2");
    this.nightmareBadge2 = new Image(drawable);
    drawable = this.skin.getDrawable("box/nightmare3");
    this.nightmareBadge3 = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/medal_gold");
    this.goldMedal = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/medal_silber");
    this.silverMedal = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/medal_bronze");
    this.bronzeMedal = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_gold");
    this.goldCup = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_silber");
    this.silverCup = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_bronze");
    this.bronzeCup = new Image(drawable);
    this.goldCup.setSize(45.0F, 46.0F);
    this.silverCup.setSize(45.0F, 46.0F);
    this.bronzeCup.setSize(45.0F, 46.0F);
    drawable = this.skin.getDrawable("box/medals/pokal_gold");
    this.goldEndlessCup = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_silber");
    this.silverEndlessCup = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_bronze");
    this.bronzeEndlessCup = new Image(drawable);
    this.goldEndlessCup.setSize(45.0F, 46.0F);
    this.silverEndlessCup.setSize(45.0F, 46.0F);
    this.bronzeEndlessCup.setSize(45.0F, 46.0F);
    drawable = this.skin.getDrawable("box/medals/pokal_gold");
    this.goldTrophy = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_silber");
    this.silverTrophy = new Image(drawable);
    drawable = this.skin.getDrawable("box/medals/pokal_bronze");
    this.bronzeTrophy = new Image(drawable);
    this.goldTrophy.setSize(45.0F, 46.0F);
    this.silverTrophy.setSize(45.0F, 46.0F);
    this.bronzeTrophy.setSize(45.0F, 46.0F);
    this.rootGroup = new Group();
    this.rootGroup.setTransform(false);
    drawable = this.skin.getDrawable("ui/trans_pixel_half");
    // A full-screen half-transparent dimmer behind the panel. Tapping it closes the preview
    // through the same listener as mainPanel's close control.
    Image dimmer = new Image(drawable);
    dimmer.setSize(1920.0F, 1080.0F);
    this.rootGroup.addActor(dimmer);
    ClickListener closeListener = new ClickListener()
    {
      @Override
      public final void clicked(InputEvent event, float x, float y)
      {
        SeasonPreviewScreen.this.hide();
        super.clicked(event, x, y);
      }
    };
    dimmer.addListener(closeListener);
    // Scale 0.6944444 makes the preview about 1333.3 × 750 out of the 1920 × 1080 layout.
    this.scale = 0.6944444F;
    this.screenWidth = 0.6944444F * 1920.0F;
    this.screenHeight = this.scale * 1080.0F;
    this.mainPanel = new TabbedBox(this.game, this.screenWidth, this.screenHeight, 960.0F, 508.0F, closeListener);
    this.mainPanel.root = this.rootGroup;
    // The 400×160 stats panel is rooted in mainPanel's content so it moves and clears with the
    // main panel.
    this.previewPanel = new TabbedBox(this.game, this.panelWidth, 160.0F, this.mainPanel.width - this.panelWidth / 2.0F - 50.0F, this.mainPanel.height - 50.0F - 80.0F, null);
    this.previewPanel.root = this.mainPanel.getContent();
    TabbedBox box = this.previewPanel;
    drawable = box.context.skin.getDrawable("box/reiter2/stange_top");
    new Image(drawable).setSize(box.width, 11.0F);
    drawable = box.context.skin.getDrawable("box/reiter2/stange_leftright");
    Image pole = new Image(drawable);
    // The pole is the box height plus 11 tall and starts 6 below the box, so it runs through the
    // whole frame.
    pole.setSize(11.0F, box.height - -11.0F);
    drawable = box.context.skin.getDrawable("box/reiter1/halterung");
    Image lowerHolder = new Image(drawable);
    lowerHolder.setSize(30.0F, 18.0F);
    drawable = box.context.skin.getDrawable("box/reiter1/halterung");
    Image upperHolder = new Image(drawable);
    upperHolder.setSize(36.0F, 22.0F);
    drawable = box.context.skin.getDrawable("box/reiter1/nubbel_u");
    Image upperKnob = new Image(drawable);
    upperKnob.setSize(20.0F, 7.0F);
    drawable = box.context.skin.getDrawable("box/reiter1/nubbel");
    Image lowerKnob = new Image(drawable);
    lowerKnob.setSize(20.0F, 7.0F);
    pole.setPosition(box.width / 2.0F - pole.getWidth() / 2.0F, -6.0F);
    // The holders and knobs are centred 1 left of the box's middle, one pair at the bottom and one
    // at the top, and are added to the current tab group above the pole.
    lowerHolder.setPosition(box.width / 2.0F - lowerHolder.getWidth() / 2.0F - 1.0F, -11.0F - lowerHolder.getHeight() / 2.0F);
    upperHolder.setPosition(box.width / 2.0F - upperHolder.getWidth() / 2.0F - 1.0F, box.height - 1.0F);
    lowerKnob.setPosition(box.width / 2.0F - lowerKnob.getWidth() / 2.0F - 1.0F, lowerHolder.getY() + lowerHolder.getHeight() - 1.0F);
    upperKnob.setPosition(box.width / 2.0F - lowerKnob.getWidth() / 2.0F - 1.0F, upperHolder.getY() - lowerKnob.getHeight() + 4.0F);
    box.tabGroups.get(box.currentIndex).addActor(pole);
    box.tabGroups.get(box.currentIndex).addActor(lowerHolder);
    box.tabGroups.get(box.currentIndex).addActor(upperHolder);
    box.tabGroups.get(box.currentIndex).addActor(lowerKnob);
    box.tabGroups.get(box.currentIndex).addActor(upperKnob);
    // The items panel's initial height is mainPanel's height minus 310. buildItemsPanel later
    // resizes it to fit the rows.
    float f = this.mainPanel.height - 160.0F - 150.0F;
    this.itemsPanel = new TabbedBox(this.game, this.panelWidth, f, this.mainPanel.width - this.panelWidth / 2.0F - 50.0F, f / 2.0F + 50.0F, null);
    this.itemsPanel.root = this.mainPanel.getContent();
    this.itemGroup = new Group();
    this.itemGroup.setTransform(false);
    this.itemTable = new Table();
    this.itemTable.setTransform(false);
    this.levelRankLabel = new Label("-", this.game.mediumLabelStyle);
    this.endlessRankLabel = new Label("-", this.game.mediumLabelStyle);
    this.friendButton = new TextButton("", this.game.orangeButtonStyle);
    drawable = this.skin.getDrawable("box/reiter_icons/friends");
    this.friendIcon = new Image(drawable);
    this.tooManyLabel = new Label(this.game.i18nBundle.get("toomany"), this.game.smallLabelStyle);
    this.tooManyLabel.setColor(Color.RED);
    this.seasonLabel = new Label("", this.game.mediumLabelStyle);
    SelectBox.SelectBoxStyle selectBoxStyle = this.game.styles.selectBoxStyle;
    this.seasonSelectBox = new SelectBox<>(selectBoxStyle);
    // Turns the picked string back into seasonIndex and rebuilds. A rebuild failure is printed and
    // no click sound plays.
    this.seasonChangeListener = new ChangeListener()
    {
      @Override
      public final void changed(ChangeListener.ChangeEvent event, Actor actor)
      {
        String selected = (String)SeasonPreviewScreen.this.seasonSelectBox.getSelected();
        if (selected.equals("  Hardcore"))
        {
          SeasonPreviewScreen.this.seasonIndex = -1;
        }
        else
        {
          // Splitting on runs of spaces leaves an empty first element. For example, "  Season 4
          // (NS)" splits into "", "Season", "4", "(NS)", so index 2 gives 4 and seasonIndex
          // becomes 3.
          int i = Integer.parseInt(selected.split("[ ]+")[2]) - 1;
          PrintStream out = System.out;
          SeasonPreviewScreen.this.seasonIndex = i;
        }
        try
        {
          SeasonPreviewScreen.this.rebuildView();
          SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
          SeasonPreviewScreen.this.game.screenLayers.itemPopup.shown = false;
          return;
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
    };
  }

  /**
   * Click handler for the follow toggle. It adds or removes the entry's getPk2() in the live
   * save's getAp() list, marks the save for upload on hide, and flips the button. When the
   * leaderboard is showing its follows list, it also removes the matching entry from that list and
   * closes the preview.
   */
  final class FriendToggleListener
    extends ClickListener
  {
    boolean adding;

    private FriendToggleListener() {}

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
      // Closing is deferred to the end so the leaderboard cleanup and super.clicked still run
      // first.
      boolean closeAfter = false;
      if (this.adding)
      {
        SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click", true, 1);
        // At 20 entries the add is refused: the red notice is centred near the bottom for five
        // seconds and the method returns with no change. Killing the previous tween means a repeat
        // tap restarts the full five seconds.
        if (SeasonPreviewScreen.this.game.gameData.liveSave.getAp().size >= 20)
        {
          PrintStream out = System.out;
          SeasonPreviewScreen.this.rootGroup.addActor(SeasonPreviewScreen.this.tooManyLabel);
          Label label = SeasonPreviewScreen.this.tooManyLabel;
          label.setPosition(960.0F - SeasonPreviewScreen.this.tooManyLabel.getWidth() / 2.0F, 43.0F);
          if (SeasonPreviewScreen.this.pendingAction != null) {
            SeasonPreviewScreen.this.pendingAction.kill();
          }
          SeasonPreviewScreen.this.pendingAction = (Tween)((Tween)Tween.call(new Callback()
          {
            @Override
            public final void run()
            {
              SeasonPreviewScreen.this.tooManyLabel.remove();
            }
          }).delay(5.0F)).start(SeasonPreviewScreen.this.game.messageQueue);
          return;
        }
        SeasonPreviewScreen.this.game.gameData.liveSave.getAp().add(SeasonPreviewScreen.this.entry.save.getPk2());
      }
      else
      {
        SeasonPreviewScreen.this.game.upgradeManager.playSound("Menu-Click-Low", true, 1);
        // removeValue with identity false removes the first entry equal to getPk2().
        SeasonPreviewScreen.this.game.gameData.liveSave.getAp().removeValue(SeasonPreviewScreen.this.entry.save.getPk2(), false);
      }
      // Set before updateFriendButton so that hide uploads the changed list.
      SeasonPreviewScreen.this.needsRefresh = true;
      SeasonPreviewScreen.this.updateFriendButton();
      LeaderboardScreen leaderboard = SeasonPreviewScreen.this.game.screenLayers.leaderboard;
      String pk2 = SeasonPreviewScreen.this.entry.save.getPk2();
      // Only the follows view is kept in step here. The first entry whose getPk2() matches is
      // removed, the list is redrawn, and an empty-state label goes on tab 3 once the live follow
      // list is empty.
      if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS)
      {
        Iterator<LeaderboardScreen.PlayerEntry> iterator = leaderboard.entries.iterator();
        while (iterator.hasNext())
        {
          if (iterator.next().save.getPk2().equals(pk2))
          {
            // the unfollowed player leaves the follows list, so this preview closes
            iterator.remove();
            leaderboard.refreshEntries(0);
            if (leaderboard.game.gameData.liveSave.getAp().size == 0)
            {
              leaderboard.tabPanel.addToTab(leaderboard.followsEmptyLabel, 3);
              leaderboard.followsEmptyLabel.setPosition(leaderboard.tabPanel.width / 2.0F - leaderboard.followsEmptyLabel.getWidth() / 2.0F, leaderboard.tabPanel.height / 2.0F - leaderboard.followsEmptyLabel.getHeight() / 2.0F);
            }
            closeAfter = true;
            break;
          }
        }
      }
      if (closeAfter) {
        SeasonPreviewScreen.this.hide();
      }
      super.clicked(event, x, y);
    }
  }
}
