/*
 * Builds and drives a leaderboard panel: a title box with a season picker, the player's own row
 * and a sortable column header, above a box of four tabs mapped to the BEST, PLAYER, SEARCH and
 * FOLLOWS request types, whose scrolling list is requested page by page from the server. build2
 * creates every widget once; open resets sort and paging state, rebuilds the own row from a fresh
 * save snapshot and requests page 0; hide detaches everything. Tab clicks, the season picker, the
 * sort buttons and the search button all reset the same shared paging fields before requesting
 * again. refreshEntries lays out whatever rows sit in entries, tick runs the season countdown and
 * asks for further pages when the list is scrolled to an edge, and applyServerSave copies the
 * player's rankings from a server reply into the snapshot.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntSet;
import com.renneno.grimdefender.base.GameData;
import com.renneno.grimdefender.net.SaveStateRequest;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A Panel whose widgets all come from build2, so build2 has to run before open, tick or any row
 * builder; the class also serves as the click listener of its own search button through its
 * clicked override.
 */
public final class LeaderboardScreen extends Panel {
    public TabbedBox titlePanel;
    public TabbedBox tabPanel;
    public ScrollPane scrollPane;
    public Group headerGroup;
    /**
     * The sort toggles are the level and endless cells of the row last built by buildEntryRow with
     * localPlayer true; rankButton is the rank cell of the own row, rebuilt by each open.
     */
    private TextButton levelSortButton, endlessSortButton, rankButton;
    private Label rankLabel, changeLabel;
    /**
     * Green and red arrows beside the own rank, attached only when refreshRankDisplay gets true
     * and the rank change is nonzero.
     */
    private Image upArrow, downArrow;
    private TextButton levelScoreButton, endlessScoreButton, nameButton;
    /**
     * Three badge tiers per score column of the own row; refreshRankDisplay attaches at most one
     * per column, by a score above 700, 1000 or 1300.
     */
    private Image levelBadge1, levelBadge2, levelBadge3, endlessBadge1, endlessBadge2, endlessBadge3;
    private Table rowTable;
    /**
     * One trophy image per season index for each medal, rebuilt by populateSeasons; buildEntryRow
     * picks by its trophyIdx argument. Separate images are needed because a scene2d actor has only
     * one parent at a time.
     */
    private Array<Image> goldTrophies, silverTrophies, bronzeTrophies;
    /**
     * Trophies for the own rank cell only; since an actor has a single parent, these cannot be
     * shared with list rows.
     */
    private Image goldTrophy, silverTrophy, bronzeTrophy;
    private Group screenGroup;
    /**
     * padding is the 10-pixel gap set in build2 between rows and at the list margins; listWidth
     * and listHeight are the list box size, also fixed in build2.
     */
    private float padding, listWidth, listHeight;
    private TextField searchField;
    private TextButton searchButton;
    /**
     * True between open and hide; tick draws the countdown and pages the list only while it holds.
     */
    private boolean visible;
    private Group hardcoreGroup;
    private Image hardcoreBackground;
    private Label hardcoreTitle, hardcoreInfo;
    private TextButton hardcoreJoinButton;
    private Group seasonGroup;
    private Image seasonBackground;
    private Label seasonInfo, seasonTitle;
    private TextButton seasonJoinButton;
    private Label countdownLabel, startsInLabel, seasonStartLabel;
    private Image countdownBackground;
    private ChangeListener selectChangeListener;
    /**
     * Page numbers of the first and last loaded pages; tick asks for topPage - 1 at the top edge
     * and bottomPage + 1 at the bottom edge.
     */
    public int topPage;
    public int bottomPage;
    /**
     * Once set, no further page is requested in that direction and refreshEntries drops that end's
     * "..." marker.
     */
    public boolean topReached, bottomReached;
    /**
     * Gate for the next request: tick pages only while it is true and clears it when it sends one;
     * in the search tab the search button also needs it true.
     */
    public boolean loadingMore;
    public SaveStateRequest.SaveStateRequestType requestType;
    public SaveStateRequest.SaveStateRequestSort sortType;
    /**
     * Seconds spent at a list edge with a page due; a request goes out only once it passes 0.2.
     */
    float loadDelay;
    /**
     * Save snapshot taken at open; refreshRankDisplay reads it and applyServerSave writes the
     * server's rankings into it.
     */
    PlayerSaveState playerSave;
    public Label titleLabel, subtitleLabel;
    /**
     * Row count refreshEntries uses to keep the view steady after rows are added above; each row
     * counts as 92 pixels plus padding.
     */
    public int rowCount;

    public LeaderboardScreen(MainGame game) {
        super(game);
    }

    public Group placeholderGroup;

    /**
     * Resets the screen to the global tab sorted by level and sends the page-0 request.
     * populateSeasons must come before restoreSelection, which selects an item by its label and
     * needs the items to exist. The own row is a new PlayerEntry on every call, built from a fresh
     * buildSaveData snapshot.
     */
    public final void open() {
        placeholderGroup.remove();
        startsInLabel.remove();
        populateSeasons();
        restoreSelection();
        stage.cancelTouchFocus();
        stage.addActor(screenGroup);
        game.screenLayers.panels.add(this);
        titlePanel.clearContent();
        titlePanel.addToTab(headerGroup, 0);
        // The header's sort buttons are restyled to match sortType, which is reset to LVL further
        // down.
        levelSortButton.setStyle(game.highlightButtonStyle);
        endlessSortButton.setStyle(game.buttonStyle);

        playerSave = game.gameData.buildSaveData();
        PlayerEntry localEntry = new PlayerEntry(playerSave);
        // The own row's name is getAl(), its level text and label padding test use getO(), its
        // endless column getP(); the cells land in the fields refreshRankDisplay later rewrites.
        buildHeaderRow(game.gameData.liveSave.getAl(), "" + game.gameData.liveSave.getO(), game.gameData.liveSave.getO(), game.gameData.liveSave.getP(), localEntry);
        localEntry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With no save for the selected season there is nothing to show in the overlay, so
                // the click only falls through to the default handling.
                if (!hasSeasonData(playerSave, getSelectedSeason())) {
                    super.clicked(event, x, y);
                    return;
                }
                game.screenLayers.overlayPanel.loadEntry(localEntry, getSelectedSeason());
                game.screenLayers.overlayPanel.showScreen();
                game.upgradeManager.playSound("Menu-Click", true, 1);
                super.clicked(event, x, y);
            }
        });
        // Placed 10 pixels below the column header and inset by the padding margin.
        localEntry.setPosition(padding, headerGroup.getY() - localEntry.getHeight() - 10);
        titlePanel.addToTab(localEntry, 0);
        // Clearing entries and the paging fields drops any rows from the last visit before page 0
        // is requested.
        entries.clear();
        scrollPane.setScrollY(0);
        scrollPane.remove();
        topPage = 0;
        bottomPage = 0;
        // The global list starts at the top, so nothing above page 0 is fetched.
        topReached = true;
        bottomReached = false;
        loadingMore = false;
        loadElapsed = 0;
        searchTerm = "";
        searchOffset = 0;
        rankLabel.setText("-");
        requestType = SaveStateRequest.SaveStateRequestType.BEST;
        sortType = SaveStateRequest.SaveStateRequestSort.LVL;
        updateHardcorePanel();
        // Called with false, so the rank reads "-" and no trophy or arrow shows; scores and badges
        // still update.
        refreshRankDisplay(false);
        positionTitle();
        game.serverClient.requestRanking(0, requestType, sortType);
        titlePanel.addToTab(seasonSelect, 0);
        titlePanel.show();
        tabPanel.show();
        visible = true;
        // Placed right of the title hanger; the y works out to titlePanel.height + 15.
        seasonSelect.setPosition(titlePanel.titleHangerRight.getX() + 40, titlePanel.height + 25 - 2 - 3 - 5);
        titlePanel.addToTab(selectBoxOverlay, 0);
        // The invisible overlay is centred on the select box and 3 pixels lower; its touchDown
        // handler forwards taps to seasonSelect.
        selectBoxOverlay.setPosition(seasonSelect.getX() + seasonSelect.getWidth() / 2 - selectBoxOverlay.getWidth() / 2, seasonSelect.getY() - 3);
        // Mirrored on the title's left: the player's own saves (seasons, hardcore) to switch to.
        SeasonSelector saves = game.screenLayers.articleScreen;
        saves.populate();
        titlePanel.addToTab(saves.seasonBox, 0);
        // Worked example of the mirroring: titlePanel.width 1200, seasonSelect x 300 and a box 270
        // wide give x 630, so the box's right edge sits 300 from the right side.
        saves.seasonBox.setPosition(titlePanel.width - seasonSelect.getX() - saves.seasonBox.getWidth(), seasonSelect.getY());
        // Runs after the selection is restored, since it decides from getSelectedSeason whether
        // the join panel appears.
        updateSeasonPanel();
    }

    /**
     * Puts the pending-request placeholder into the current tab: 0 for BEST, 1 for PLAYER, 2 for
     * SEARCH, 3 for FOLLOWS. For BEST and PLAYER, a selected season equal to getDk() + 1, the
     * entry populateSeasons adds only inside the countdown window, gets the "Starts in" countdown
     * label instead of the loading label.
     */
    final void positionTitle() {
        switch (requestType) {
            case BEST:
                // Removed first because the same label can sit in either of the first two tabs.
                startsInLabel.remove();
                if (getSelectedSeason() == game.gameData.liveSave.getDk() + 1) {
                    tabPanel.addToTab(startsInLabel, 0);
                    startsInLabel.setPosition(tabPanel.width / 2 - startsInLabel.getWidth() / 2, tabPanel.height / 2 - startsInLabel.getHeight() / 2);
                } else {
                    tabPanel.addToTab(loadingLabel, 0);
                    loadingLabel.setPosition(tabPanel.width / 2 - loadingLabel.getWidth() / 2, tabPanel.height / 2 - loadingLabel.getHeight() / 2);
                }
                break;
            case PLAYER:
                startsInLabel.remove();
                if (getSelectedSeason() == game.gameData.liveSave.getDk() + 1) {
                    tabPanel.addToTab(startsInLabel, 1);
                    startsInLabel.setPosition(tabPanel.width / 2 - startsInLabel.getWidth() / 2, tabPanel.height / 2 - startsInLabel.getHeight() / 2);
                } else {
                    tabPanel.addToTab(loadingLabel, 1);
                    loadingLabel.setPosition(tabPanel.width / 2 - loadingLabel.getWidth() / 2, tabPanel.height / 2 - loadingLabel.getHeight() / 2);
                }
                break;
            case SEARCH:
                tabPanel.addToTab(loadingLabel, 2);
                // A fixed y of 243 minus half the label height, rather than the tab's middle used
                // by the other tabs.
                loadingLabel.setPosition(tabPanel.width / 2 - loadingLabel.getWidth() / 2, 324 - 81 - loadingLabel.getHeight() / 2);
                break;
            case FOLLOWS:
                tabPanel.addToTab(loadingLabel, 3);
                loadingLabel.setPosition(tabPanel.width / 2 - loadingLabel.getWidth() / 2, tabPanel.height / 2 - loadingLabel.getHeight() / 2);
                break;
            default:
                break;
        }
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        screenGroup.remove();
        startsInLabel.remove();
        game.screenLayers.panels.removeValue(this, true);
        titlePanel.finishAllActions();
        tabPanel.finishAllActions();
        visible = false;
        // Mobile only: closes the on-screen keyboard the search field may have opened.
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
            Gdx.input.setOnscreenKeyboardVisible(false);
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    /**
     * Rewrites the own row from playerSave for the selected season and sortType. The source is the
     * hardcore save for -1 once joined, the top-level fields when the season equals getCq(), a
     * matching stored season, or dashes with rank -1 otherwise. With pokal false the rank reads
     * "-" and no trophy or arrow is attached; the level and endless text and the badges update
     * either way. An open overlay panel gets its rank labels refreshed too.
     */
    public final void refreshRankDisplay(boolean pokal) {
        // Trophies, arrows and the change label are detached first so each call starts from a bare
        // rank cell.
        goldTrophy.remove();
        silverTrophy.remove();
        bronzeTrophy.remove();
        // red holds the rank change: positive draws the green arrow, negative the red one, zero
        // none.
        int red = 0;
        int rank = 0;
        if (getSelectedSeason() == -1 && playerSave.isHas_joined_hardcore()) {
            switch (sortType) {
                case LVL:
                    rank = playerSave.getHc_save().getLvl_ranking();
                    red = playerSave.getHc_save().getChange_lvl();
                    break;
                case ENDLESS:
                    rank = playerSave.getHc_save().getEndless_ranking();
                    red = playerSave.getHc_save().getChange_endless();
                    break;
                case MEDALS:
                    rank = playerSave.getHc_save().getMedals_ranking();
                    red = playerSave.getHc_save().getChange_medals();
                    break;
            }
            levelScoreButton.setText("" + playerSave.getHc_save().getLvl());
            // A zero score shows "-" rather than 0; for hardcore the second column shows the medal
            // count.
            if (playerSave.getHc_save().getMedals() == 0) endlessScoreButton.setText("-");
            else endlessScoreButton.setText("" + playerSave.getHc_save().getMedals());
        } else if (getSelectedSeason() == game.gameData.liveSave.getCq()) {
            switch (sortType) {
                case LVL:
                    rank = playerSave.getLvl_ranking();
                    red = playerSave.getChange_lvl();
                    break;
                case ENDLESS:
                    rank = playerSave.getEndless_ranking();
                    red = playerSave.getChange_endless();
                    break;
                case MEDALS:
                    rank = playerSave.getMedals_ranking();
                    red = playerSave.getChange_medals();
                    break;
            }
            levelScoreButton.setText("" + playerSave.getLvl());
            if (playerSave.getEndless_best() == 0) endlessScoreButton.setText("-");
            else endlessScoreButton.setText("" + playerSave.getEndless_best());
        } else if (hasSeasonData(playerSave, getSelectedSeason())) {
            Season seasonSaveState = null;
            // Linear search for the stored season save whose number matches the selection.
            for (Season ss : playerSave.getSeason_savestates()) {
                if (ss.getSeasonNumber() == getSelectedSeason()) {
                    seasonSaveState = ss;
                    break;
                }
            }
            switch (sortType) {
                case LVL:
                    rank = seasonSaveState.getLvl_ranking();
                    red = seasonSaveState.getChange_lvl();
                    break;
                case ENDLESS:
                    rank = seasonSaveState.getEndless_ranking();
                    red = seasonSaveState.getChange_endless();
                    break;
                case MEDALS:
                    rank = seasonSaveState.getMedals_ranking();
                    red = seasonSaveState.getChange_medals();
                    break;
            }
            levelScoreButton.setText("" + seasonSaveState.getLevel());
            if (seasonSaveState.getXp() == 0) endlessScoreButton.setText("-");
            else endlessScoreButton.setText("" + seasonSaveState.getXp());
        } else {
            levelScoreButton.setText("-");
            endlessScoreButton.setText("-");
            rank = -1;
            red = 0;
        }
        nameButton.setText(playerSave.getName());
        // Ranks 1 to 3 replace the number with a trophy added behind the button label; rank -1,
        // the no-data case, reads "-".
        if (pokal) {
            if (rank == 1) {
                rankLabel.setText("");
                rankButton.addActorBefore(rankButton.getLabel(), goldTrophy);
            } else if (rank == 2) {
                rankLabel.setText("");
                rankButton.addActorBefore(rankButton.getLabel(), silverTrophy);
            } else if (rank == 3) {
                rankLabel.setText("");
                rankButton.addActorBefore(rankButton.getLabel(), bronzeTrophy);
            } else if (rank != -1) rankLabel.setText(rank + "");
            else rankLabel.setText("-");
        } else rankLabel.setText("-");
        rankLabel.pack();

        changeLabel.remove();
        upArrow.remove();
        downArrow.remove();
        if (pokal && red > 0) {
            changeLabel.setText(red + "");
            changeLabel.pack();

            // Centres rank, arrow and change as one run: with rank 30, arrow 35 and change 20
            // pixels wide the run is 30 + 35 + 10 + 20 + 2 = 97, so in a 200-wide cell it starts
            // at 100 - 48.5 = 51.5, with 10 pixels before the arrow and 2 before the number.
            float posX = rankLabel.getWidth() + upArrow.getWidth() + 10 + changeLabel.getWidth() + 2;
            posX = rankButton.getWidth() / 2 - posX / 2;
            rankLabel.setPosition(posX, rankButton.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
            upArrow.setPosition(posX + rankLabel.getWidth() + 10, rankButton.getHeight() / 2 - upArrow.getHeight() / 2 - 3 + 2 - 1);
            changeLabel.setPosition(upArrow.getX() + upArrow.getWidth() + 2, rankButton.getHeight() / 2 - changeLabel.getHeight() / 2 + 2 - 1);
            rankButton.addActor(changeLabel);
            rankButton.addActor(upArrow);
        } else if (pokal && red < 0) {
            // The red arrow carries the direction, so only the magnitude is printed.
            changeLabel.setText("" + (-red));
            changeLabel.pack();

            float posX = rankLabel.getWidth() + downArrow.getWidth() + 10 + changeLabel.getWidth() + 2;
            posX = rankButton.getWidth() / 2 - posX / 2;
            rankLabel.setPosition(posX, rankButton.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
            downArrow.setPosition(posX + rankLabel.getWidth() + 10, rankButton.getHeight() / 2 - downArrow.getHeight() / 2 - 3 + 2 - 1);
            changeLabel.setPosition(downArrow.getX() + downArrow.getWidth() + 2, rankButton.getHeight() / 2 - changeLabel.getHeight() / 2 + 2 - 1);
            rankButton.addActor(changeLabel);
            rankButton.addActor(downArrow);
        } else {
            rankLabel.setPosition(rankButton.getWidth() / 2 - rankLabel.getWidth() / 2, rankButton.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
        }

        // For a top-three rank with a change, the trophy takes the rank text's place in the
        // centred run and the arrow overlaps it by 5 pixels; the trophy's y uses its width, within
        // a pixel of its height for these 60 by 61 images. These positions are set on every call,
        // whether or not the trophy was attached above.
        if (rank == 1 && red != 0) {
            Image arrow = red > 0 ? upArrow : downArrow;
            float posX = goldTrophy.getWidth() + changeLabel.getWidth() + arrow.getWidth() + 2 - 5;
            posX = rankButton.getWidth() / 2 - posX / 2;
            goldTrophy.setPosition(posX, rankButton.getHeight() / 2 - goldTrophy.getWidth() / 2);
            arrow.setPosition(posX + goldTrophy.getWidth() - 5, rankButton.getHeight() / 2 - arrow.getHeight() / 2 - 3 + 2 - 1);
            changeLabel.setPosition(arrow.getX() + arrow.getWidth() + 2, rankButton.getHeight() / 2 - changeLabel.getHeight() / 2 + 2 - 1);
        } else {
            goldTrophy.setPosition(rankButton.getWidth() / 2 - goldTrophy.getWidth() / 2, rankButton.getHeight() / 2 - goldTrophy.getHeight() / 2);
        }
        if (rank == 2 && red != 0) {
            Image arrow = red > 0 ? upArrow : downArrow;
            float posX = silverTrophy.getWidth() + changeLabel.getWidth() + arrow.getWidth() + 2 - 5;
            posX = rankButton.getWidth() / 2 - posX / 2;
            silverTrophy.setPosition(posX, rankButton.getHeight() / 2 - silverTrophy.getWidth() / 2);
            arrow.setPosition(posX + silverTrophy.getWidth() - 5, rankButton.getHeight() / 2 - arrow.getHeight() / 2 - 3 + 2 - 1);
            changeLabel.setPosition(arrow.getX() + arrow.getWidth() + 2, rankButton.getHeight() / 2 - changeLabel.getHeight() / 2 + 2 - 1);
        } else {
            silverTrophy.setPosition(rankButton.getWidth() / 2 - silverTrophy.getWidth() / 2, rankButton.getHeight() / 2 - silverTrophy.getHeight() / 2);
        }
        if (rank == 3 && red != 0) {
            Image arrow = red > 0 ? upArrow : downArrow;
            float posX = bronzeTrophy.getWidth() + changeLabel.getWidth() + arrow.getWidth() + 2 - 5;
            posX = rankButton.getWidth() / 2 - posX / 2;
            bronzeTrophy.setPosition(posX, rankButton.getHeight() / 2 - bronzeTrophy.getWidth() / 2);
            arrow.setPosition(posX + bronzeTrophy.getWidth() - 5, rankButton.getHeight() / 2 - arrow.getHeight() / 2 - 3 + 2 - 1);
            changeLabel.setPosition(arrow.getX() + arrow.getWidth() + 2, rankButton.getHeight() / 2 - changeLabel.getHeight() / 2 + 2 - 1);
        } else {
            bronzeTrophy.setPosition(rankButton.getWidth() / 2 - bronzeTrophy.getWidth() / 2, rankButton.getHeight() / 2 - bronzeTrophy.getHeight() / 2);
        }

        // badges
        levelScoreButton.getLabelCell().padBottom(5);
        endlessScoreButton.getLabelCell().padBottom(5);
        // Resetting both label paddings to 5 and detaching the old badges undoes the previous
        // call; an attached badge raises its column's label with a bottom pad of 32.
        if (levelBadge1 != null) levelBadge1.remove();
        if (levelBadge2 != null) levelBadge2.remove();
        if (levelBadge3 != null) levelBadge3.remove();
        if (endlessBadge1 != null) endlessBadge1.remove();
        if (endlessBadge2 != null) endlessBadge2.remove();
        if (endlessBadge3 != null) endlessBadge3.remove();
        // Picks level and endless scores again for the badge tiers; -1 leaves both columns without
        // a badge.
        int lvl = -1;
        int endless = -1;
        if (getSelectedSeason() == game.gameData.liveSave.getCq()) {
            lvl = playerSave.getLvl();
            endless = playerSave.getEndless_best();
        } else if (getSelectedSeason() == -1 && playerSave.isHas_joined_hardcore()) {
            lvl = playerSave.getHc_save().getLvl();
            endless = playerSave.getHc_save().getMedals();
        } else if (hasSeasonData(playerSave, getSelectedSeason())) {
            Season seasonSaveState = null;
            for (Season ss : playerSave.getSeason_savestates()) {
                if (ss.getSeasonNumber() == getSelectedSeason()) {
                    seasonSaveState = ss;
                    break;
                }
            }
            lvl = seasonSaveState.getLevel();
            endless = seasonSaveState.getXp();
        } else {
            lvl = -1;
            endless = -1;
        }

        // Only the highest passed tier is attached: a level of 1200 passes 1000 but not 1300 and
        // gets the second badge, while 700 or less gets none.
        if (lvl > 1300) {
            levelScoreButton.getLabelCell().padBottom(32);
            levelScoreButton.addActorBefore(levelScoreButton.getLabel(), levelBadge3);
        } else if (lvl > 1000) {
            levelScoreButton.getLabelCell().padBottom(32);
            levelScoreButton.addActorBefore(levelScoreButton.getLabel(), levelBadge2);
        } else if (lvl > 700) {
            levelScoreButton.getLabelCell().padBottom(32);
            levelScoreButton.addActorBefore(levelScoreButton.getLabel(), levelBadge1);
        }
        if (endless > 1300) {
            endlessScoreButton.getLabelCell().padBottom(32);
            endlessScoreButton.addActorBefore(endlessScoreButton.getLabel(), endlessBadge3);
        } else if (endless > 1000) {
            endlessScoreButton.getLabelCell().padBottom(32);
            endlessScoreButton.addActorBefore(endlessScoreButton.getLabel(), endlessBadge2);
        } else if (endless > 700) {
            endlessScoreButton.getLabelCell().padBottom(32);
            endlessScoreButton.addActorBefore(endlessScoreButton.getLabel(), endlessBadge1);
        }

        if (game.screenLayers.overlayPanel.isShown) {
            game.screenLayers.overlayPanel.updateRankLabels();
        }
    }

    /**
     * Merges the rankings of a server reply into the playerSave snapshot, then stores one set of
     * them in game's four cached fields. Seasons are matched by number; local seasons the reply
     * lacks keep their old values, and reply seasons with no local counterpart are ignored.
     */
    public final void applyServerSave(SaveStateResponse saveStateResponse) {
        PlayerSaveState own_save = saveStateResponse.getOwn_save();
        // A reply without the player's own save changes nothing, the cached fields included.
        if (own_save == null) {
            return;
        }

        playerSave.setLvl_ranking(own_save.getLvl_ranking());
        playerSave.setEndless_ranking(own_save.getEndless_ranking());
        playerSave.setChange_lvl(own_save.getChange_lvl());
        playerSave.setChange_endless(own_save.getChange_endless());

        // Hardcore rankings are copied only when both the snapshot and the reply have joined
        // hardcore.
        if (playerSave.isHas_joined_hardcore() && own_save.isHas_joined_hardcore()) {
            playerSave.getHc_save().setLvl_ranking(own_save.getHc_save().getLvl_ranking());
            playerSave.getHc_save().setEndless_ranking(own_save.getHc_save().getEndless_ranking());
            playerSave.getHc_save().setChange_lvl(own_save.getHc_save().getChange_lvl());
            playerSave.getHc_save().setChange_endless(own_save.getHc_save().getChange_endless());
        }

        if (playerSave.getSeason_savestates() != null && own_save.getSeason_savestates() != null) {
            for (Season localSeason : playerSave.getSeason_savestates()) {
                Season serverSeason = null;
                for (Season responseSeason : own_save.getSeason_savestates()) {
                    if (responseSeason.getSeasonNumber() == localSeason.getSeasonNumber()) {
                        serverSeason = responseSeason;
                        break;
                    }
                }
                if (serverSeason == null) {
                    continue;
                }
                localSeason.setLvl_ranking(serverSeason.getLvl_ranking());
                localSeason.setEndless_ranking(serverSeason.getEndless_ranking());
                localSeason.setChange_lvl(serverSeason.getChange_lvl());
                localSeason.setChange_endless(serverSeason.getChange_endless());
            }
        }

        // The cached fields get the reply's hardcore set when isCm() holds and the reply has a
        // hardcore save, the top-level set when getDl() equals getCq(), otherwise the reply season
        // numbered getDl(). With no such season they keep their earlier values.
        if (game.gameData.liveSave.isCm() && own_save.isHas_joined_hardcore() && own_save.getHc_save() != null) {
            game.cachedWidthA = own_save.getHc_save().getLvl_ranking();
            game.cachedWidthB = own_save.getHc_save().getEndless_ranking();
            game.cachedHeightA = own_save.getHc_save().getChange_lvl();
            game.cachedHeightB = own_save.getHc_save().getChange_endless();
            return;
        }

        if (game.gameData.liveSave.getDl() == game.gameData.liveSave.getCq()) {
            game.cachedWidthA = own_save.getLvl_ranking();
            game.cachedWidthB = own_save.getEndless_ranking();
            game.cachedHeightA = own_save.getChange_lvl();
            game.cachedHeightB = own_save.getChange_endless();
            return;
        }

        Season serverSeason = null;
        if (own_save.getSeason_savestates() != null) {
            for (Season responseSeason : own_save.getSeason_savestates()) {
                if (responseSeason.getSeasonNumber() == game.gameData.liveSave.getDl()) {
                    serverSeason = responseSeason;
                    break;
                }
            }
        }
        if (serverSeason != null) {
            game.cachedWidthA = serverSeason.getLvl_ranking();
            game.cachedWidthB = serverSeason.getEndless_ranking();
            game.cachedHeightA = serverSeason.getChange_lvl();
            game.cachedHeightB = serverSeason.getChange_endless();
        }
    }

    /**
     * Level score of a save for one season number: the hardcore level for -1 if joined, the
     * top-level level for the save's own player season, else the stored season's level; -1
     * whenever there is no data.
     */
    public static int getSeasonScore(int seasonNumber, PlayerSaveState save) {
        if (seasonNumber == -1) {
            if (save.isHas_joined_hardcore()) {
                return save.getHc_save().getLvl();
            }
            return -1;
        }
        if (seasonNumber == save.getPlayer_season()) {
            return save.getLvl();
        }
        Season seasonSave = findSeasonSave(seasonNumber, save);
        if (seasonSave == null) {
            return -1;
        }
        return seasonSave.getLevel();
    }

    /**
     * Same season resolution as getSeasonScore, but returns the ranking for the current sortType;
     * -1 means no ranking, and a sort outside LVL, ENDLESS and MEDALS falls through to -1 as well.
     */
    public final int getRankingFor(int seasonNumber, PlayerSaveState save) {
        if (seasonNumber == -1) {
            if (save.isHas_joined_hardcore()) {
                switch (sortType) {
                    case LVL:
                        return save.getHc_save().getLvl_ranking();
                    case ENDLESS:
                        return save.getHc_save().getEndless_ranking();
                    case MEDALS:
                        return save.getHc_save().getMedals_ranking();
                }
            }
            return -1;
        }
        if (seasonNumber == save.getPlayer_season()) {
            switch (sortType) {
                case LVL:
                    return save.getLvl_ranking();
                case ENDLESS:
                    return save.getEndless_ranking();
                case MEDALS:
                    return save.getMedals_ranking();
            }
            return -1;
        }
        Season seasonSave = findSeasonSave(seasonNumber, save);
        if (seasonSave == null) {
            return -1;
        }
        switch (sortType) {
            case LVL:
                return seasonSave.getLvl_ranking();
            case ENDLESS:
                return seasonSave.getEndless_ranking();
            case MEDALS:
                return seasonSave.getMedals_ranking();
        }
        return -1;
    }

    /**
     * First stored season with that number, or null when the save has no list or no match.
     */
    public static Season findSeasonSave(int seasonNumber, PlayerSaveState save) {
        Array<Season> seasons = save.getSeason_savestates();
        if (seasons == null) {
            return null;
        }
        for (int idx = 0; idx < seasons.size; idx++) {
            if (seasons.get(idx).getSeasonNumber() == seasonNumber) {
                return seasons.get(idx);
            }
        }
        return null;
    }

    /**
     * Rebuilds the list from entries and re-adds the scroll pane to the current tab.
     * refreshDirection picks the scroll afterwards: 0 jumps to the top, or in the player tab to
     * the marked row; a negative value keeps the old rows in view after rowCount rows were added
     * above; a positive value leaves scrollY as it was.
     */
    public final void refreshEntries(int refreshDirection) {
        loadingLabel.remove();
        rowTable.clear();
        rowTable.remove();
        // The "..." markers stand for pages not yet loaded; the top one needs at least one row.
        if (entries.size > 0 && !topReached) {
            rowTable.add(new Label("...", game.smallLabelStyle)).align(1).padBottom(30);
            rowTable.row();
        }

        for (int idx = 0; idx < entries.size; idx++) {
            // The last row loses its bottom gap when nothing follows it.
            if (idx == entries.size - 1 && bottomReached) rowTable.add(entries.get(idx));
            else {
                rowTable.add(entries.get(idx)).padBottom(padding);
                rowTable.row();
            }
        }

        if (!bottomReached) {
            rowTable.add(new Label("...", game.smallLabelStyle)).align(1).padBottom(20).padTop(-5);
        }
        rowTable.pack();
        scrollPane.setWidget(rowTable);
        if (requestType == SaveStateRequest.SaveStateRequestType.SEARCH) {
            // The pane is only as tall as its rows, capped 18 short of the list height, and the
            // search tab gives up another 128.
            scrollPane.setSize(listWidth, Math.min(listHeight - (18) - (128 * 1), rowTable.getHeight()));
            scrollPane.setPosition(0, Math.max(padding - 1, listHeight - 128 * 1 - rowTable.getHeight() - (padding - 1)));
        } else {
            scrollPane.setSize(listWidth, Math.min(listHeight - (18), rowTable.getHeight()));
            // Pins the rows under the list top: listHeight 800, padding 10 and 300 pixels of rows
            // give y = max(9, 800 - 300 - 9) = 491, so the rows end at 791; once the rows fill the
            // capped pane, y bottoms out at 9.
            scrollPane.setPosition(0, Math.max(padding - 1, listHeight - rowTable.getHeight() - (padding - 1)));
        }
        rowTable.validate();
        scrollPane.validate();
        // Acting with a huge delta settles the pane's scroll state at once, so the setScrollY
        // calls below start from final sizes.
        scrollPane.act(999);
        if (refreshDirection == 0) scrollPane.setScrollY(0);
        if (refreshDirection < 0) {
            // Keeps the previously first row in view after rowCount rows were prepended: rowCount
            // 20 and padding 10 give 1840 + 190 + 10 = 2040, or 78 less when the top "..." marker
            // is gone.
            if (topReached)
                scrollPane.setScrollY(92 * rowCount + padding * (rowCount - 1) - 78 + 10);
            else
                scrollPane.setScrollY(92 * rowCount + padding * (rowCount - 1) + 10);
        }
        if (refreshDirection == 0 && requestType == SaveStateRequest.SaveStateRequestType.PLAYER) {
            // Scrolls the marked row into view: the first three rows keep the top and the last
            // three scroll to the end; index 10 with padding 10 gives (10 - 3) * 102 + 60 = 774,
            // plus 76 when the top marker is present. An index of -1, no marked row, falls into
            // the top case.
            int selectedIdx = findSelectedIndex();

            if (selectedIdx <= 2) {
                scrollPane.setScrollY(0);
            } else if (selectedIdx >= entries.size - 3) {
                // The widget height exceeds the maximum scroll, and ScrollPane.setScrollY clamps
                // it, so this lands at the bottom.
                scrollPane.setScrollY(scrollPane.getWidget().getHeight());
            } else {
                float scrollY = selectedIdx - 3;
                scrollY *= (92 + padding);
                scrollY += 60;
                if (!topReached)
                    scrollY += 76;
                scrollPane.setScrollY(scrollY);
            }
        }
        // A second settle so the new scroll position is shown at once.
        scrollPane.act(999);
        // Removed and re-added so the pane sits in the tab matching requestType, even if the tab
        // changed since it was last shown.
        scrollPane.remove();
        switch (requestType) {
            case BEST:
                tabPanel.addToTab(scrollPane, 0);
                break;
            case PLAYER:
                tabPanel.addToTab(scrollPane, 1);
                break;
            case SEARCH:
                tabPanel.addToTab(scrollPane, 2);
                break;
            case FOLLOWS:
                tabPanel.addToTab(scrollPane, 3);
                break;
        }
    }

    /**
     * Index of the first entry whose save is marked selected, or -1; refreshEntries uses it to
     * scroll the player tab.
     */
    private int findSelectedIndex() {
        for (int idx = 0; idx < entries.size; idx++) {
            if (entries.get(idx).save.isSelect()) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Builds the own row into group: rank, name, level and endless cells 92 pixels high, with
     * widths of 26, 39, 17.5 and 17.5 percent of the list width less both margins, which sum to
     * the whole. Unlike buildEntryRow it keeps every cell and badge in fields, creates the arrows
     * and change label without attaching them and attaches no badge; refreshRankDisplay does that.
     * width and height are the level and endless scores, used for text and label padding.
     */
    private Group buildHeaderRow(String name, String lvl, int width, int height, Group group) {
        float wm = (listWidth - padding * 2);

        rankButton = new TextButton("", game.orangeButtonStyle);
        rankButton.setTransform(false);
        rankButton.setWidth(0.26f * wm);
        rankButton.setHeight(rankButton.getLabel().getHeight() + 30);
        rankButton.setHeight(92);
        rankButton.getLabelCell().padBottom(5);
        rankButton.setPosition(0, 0);
        group.addActor(rankButton);

        rankLabel = new Label("-1", game.mediumLabelStyle);
        rankButton.addActor(rankLabel);
        upArrow = new Image(skin.getDrawable("arrows/arrow_green"));
        upArrow.setSize(35, 24.15f);
        downArrow = new Image(skin.getDrawable("arrows/arrow_red"));
        downArrow.setSize(34.65f, 24.5f);
        changeLabel = new Label("", game.smallLabelStyle);
        String endless = "-";
        rankLabel.setText("-");
        rankLabel.pack();
        rankLabel.setPosition(rankButton.getWidth() / 2 - rankLabel.getWidth() / 2, rankButton.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);

        nameButton = new TextButton(name, game.orangeButtonStyle);
        nameButton.setTransform(false);
        nameButton.setWidth(0.39f * wm);
        nameButton.setHeight(nameButton.getLabel().getHeight() + 30);
        nameButton.setHeight(92);
        nameButton.getLabelCell().padBottom(5);
        nameButton.setPosition(rankButton.getX() + rankButton.getWidth(), 0);
        group.addActor(nameButton);

        TextButton levelButton = new TextButton(lvl, game.orangeButtonStyle);
        levelButton.setTransform(false);
        levelButton.setWidth(0.175f * wm);
        levelButton.setHeight(levelButton.getLabel().getHeight() + 30);
        levelButton.setHeight(92);
        if (width > 700) levelButton.getLabelCell().padBottom(32);
        else
            levelButton.getLabelCell().padBottom(5);
        levelButton.setPosition(nameButton.getX() + nameButton.getWidth(), 0);
        group.addActor(levelButton);

        levelScoreButton = levelButton;
        levelBadge1 = new Image(skin.getDrawable("box/nightmare1"));
        levelBadge1.setSize(40, 47);
        levelBadge1.setPosition(levelScoreButton.getWidth() / 2 - levelBadge1.getWidth() / 2,
            levelScoreButton.getHeight() / 2 - levelBadge1.getHeight() / 2 - 8);
        levelBadge2 = new Image(skin.getDrawable("box/nightmare2"));
        levelBadge2.setSize(55, 54);
        levelBadge2.setPosition(levelScoreButton.getWidth() / 2 - levelBadge2.getWidth() / 2,
            levelScoreButton.getHeight() / 2 - levelBadge2.getHeight() / 2 - 5);
        levelBadge3 = new Image(skin.getDrawable("box/nightmare3"));
        levelBadge3.setSize(55, 60);
        levelBadge3.setPosition(levelScoreButton.getWidth() / 2 - levelBadge3.getWidth() / 2,
            levelScoreButton.getHeight() / 2 - levelBadge3.getHeight() / 2 - 2);

        // A positive score shows as a number, -1 shows the localised "endless" heading, anything
        // else stays "-".
        if (height > 0)
            endless = String.valueOf(height);
        else if (height == -1) endless = game.i18nBundle.get("endless");
        TextButton endlessButton = new TextButton(endless, game.orangeButtonStyle);
        endlessButton.setTransform(false);
        endlessButton.setWidth(0.175f * wm);
        endlessButton.setHeight(endlessButton.getLabel().getHeight() + 30);
        endlessButton.setHeight(92);
        if (height > 700) endlessButton.getLabelCell().padBottom(32);
        else
            endlessButton.getLabelCell().padBottom(5);
        endlessButton.setPosition(levelButton.getX() + levelButton.getWidth(), 0);
        endlessBadge1 = new Image(skin.getDrawable("box/nightmare1"));
        endlessBadge1.setSize(40, 47);
        endlessBadge1.setPosition(endlessButton.getWidth() / 2 - endlessBadge1.getWidth() / 2,
            endlessButton.getHeight() / 2 - endlessBadge1.getHeight() / 2 - 8);
        endlessBadge2 = new Image(skin.getDrawable("box/nightmare2"));
        endlessBadge2.setSize(55, 54);
        endlessBadge2.setPosition(endlessButton.getWidth() / 2 - endlessBadge2.getWidth() / 2,
            endlessButton.getHeight() / 2 - endlessBadge2.getHeight() / 2 - 5);
        endlessBadge3 = new Image(skin.getDrawable("box/nightmare3"));
        endlessBadge3.setSize(55, 60);
        endlessBadge3.setPosition(endlessButton.getWidth() / 2 - endlessBadge3.getWidth() / 2,
            endlessButton.getHeight() / 2 - endlessBadge3.getHeight() / 2 - 5);
        endlessScoreButton = endlessButton;
        group.addActor(endlessButton);

        group.setSize(wm, nameButton.getHeight());
        return group;
    }

    /**
     * Builds one list row into group with the own row's four-cell layout. place -1 shows "-", -2
     * the localised "rank" heading, 1 to 3 a trophy taken from the arrays at trophyIdx, anything
     * else the number; change adds a green or red arrow with its magnitude. width and height are
     * the level and endless scores and choose the badge tier; marked switches to the orange style.
     * With localPlayer true the level and endless cells get icons and sort listeners and become
     * the sort buttons.
     */
    public final Group buildEntryRow(int place, int change, String name, String lvl, int width, int height, Group group, boolean marked,
                               boolean localPlayer, int trophyIdx) {
        float wm = (listWidth - padding * 2);

        TextButton.TextButtonStyle rankStyle = marked ? game.orangeButtonStyle : game.smallButtonStyle;
        TextButton rankCell = new TextButton("", rankStyle);
        rankCell.setTransform(false);
        rankCell.setWidth(0.26f * wm);
        rankCell.setHeight(rankCell.getLabel().getHeight() + 30);
        rankCell.setHeight(92);
        rankCell.getLabelCell().padBottom(5);
        rankCell.setPosition(0, 0);

        group.addActor(rankCell);

        Label rankLabel = new Label(String.valueOf(place), game.mediumLabelStyle);
        rankCell.addActor(rankLabel);
        Label changeText = null;
        Image changeArrow = null;
        if (change > 0) {
            changeText = new Label(String.valueOf(change), game.smallLabelStyle);
            rankCell.addActor(changeText);
            changeArrow = new Image(skin.getDrawable("arrows/arrow_green"));
            changeArrow.setSize(35, 24.15f);
            rankCell.addActor(changeArrow);
            float posX = rankLabel.getWidth() + changeArrow.getWidth() + 10 + changeText.getWidth() + 2;
            posX = rankCell.getWidth() / 2 - posX / 2;
            rankLabel.setPosition(posX, rankCell.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
            changeArrow.setPosition(posX + rankLabel.getWidth() + 10, rankCell.getHeight() / 2 - changeArrow.getHeight() / 2 - 3 + 2 - 1);
            changeText.setPosition(changeArrow.getX() + changeArrow.getWidth() + 2, rankCell.getHeight() / 2 - changeText.getHeight() / 2 + 2 - 1);
        } else if (change < 0) {
            changeText = new Label("" + (-change), game.smallLabelStyle);
            rankCell.addActor(changeText);
            changeArrow = new Image(skin.getDrawable("arrows/arrow_red"));
            changeArrow.setSize(34.65f, 24.5f);
            rankCell.addActor(changeArrow);
            float posX = rankLabel.getWidth() + changeArrow.getWidth() + 10 + changeText.getWidth() + 2;
            posX = rankCell.getWidth() / 2 - posX / 2;
            rankLabel.setPosition(posX, rankCell.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
            changeArrow.setPosition(posX + rankLabel.getWidth() + 10, rankCell.getHeight() / 2 - changeArrow.getHeight() / 2 - 3 + 2 - 1);
            changeText.setPosition(changeArrow.getX() + changeArrow.getWidth() + 2, rankCell.getHeight() / 2 - changeText.getHeight() / 2 + 2 - 1);
        } else {
            rankLabel.setPosition(rankCell.getWidth() / 2 - rankLabel.getWidth() / 2, rankCell.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
        }

        if (place == -1) {
            rankLabel.setText("-");
            rankLabel.pack();
            rankLabel.setPosition(rankCell.getWidth() / 2 - rankLabel.getWidth() / 2, rankCell.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
        } else if (place == -2) {
            rankLabel.setText(game.i18nBundle.get("rank"));
            rankLabel.pack();
            rankLabel.setPosition(rankCell.getWidth() / 2 - rankLabel.getWidth() / 2, rankCell.getHeight() / 2 - rankLabel.getHeight() / 2 + 2);
        } else {
            // Places 1 to 3 need a valid trophyIdx; the header row passes -1 together with place
            // -2, so it never reaches these lookups.
            if (place == 1) {
                rankLabel.setText("");
                rankCell.addActorBefore(rankCell.getLabel(), goldTrophies.get(trophyIdx));
            }
            if (place == 2) {
                rankLabel.setText("");
                rankCell.addActorBefore(rankCell.getLabel(), silverTrophies.get(trophyIdx));
            }
            if (place == 3) {
                rankLabel.setText("");
                rankCell.addActorBefore(rankCell.getLabel(), bronzeTrophies.get(trophyIdx));
            }
        }
        // Same centred run as in the own row: trophy, arrow overlapping it by 5 pixels, then the
        // change number.
        if (place == 1 && goldTrophies.get(trophyIdx) != null) {
            if (change != 0 && changeArrow != null && changeText != null) {
                float posX = goldTrophies.get(trophyIdx).getWidth() + changeText.getWidth() + changeArrow.getWidth() + 2 - 5;
                posX = rankCell.getWidth() / 2 - posX / 2;
                goldTrophies.get(trophyIdx).setPosition(posX, rankCell.getHeight() / 2 - goldTrophies.get(trophyIdx).getWidth() / 2);
                changeArrow.setPosition(posX + goldTrophies.get(trophyIdx).getWidth() - 5, rankCell.getHeight() / 2 - changeArrow.getHeight() / 2 - 3 + 2 - 1);
                changeText.setPosition(changeArrow.getX() + changeArrow.getWidth() + 2, rankCell.getHeight() / 2 - changeText.getHeight() / 2 + 2 - 1);
            } else {
                goldTrophies.get(trophyIdx).setPosition(rankCell.getWidth() / 2 - goldTrophies.get(trophyIdx).getWidth() / 2, rankCell.getHeight() / 2 - goldTrophies.get(trophyIdx).getHeight() / 2);
            }
        }
        if (place == 2 && silverTrophies.get(trophyIdx) != null) {
            if (change != 0 && changeArrow != null && changeText != null) {
                float posX = silverTrophies.get(trophyIdx).getWidth() + changeText.getWidth() + changeArrow.getWidth() + 2 - 5;
                posX = rankCell.getWidth() / 2 - posX / 2;
                silverTrophies.get(trophyIdx).setPosition(posX, rankCell.getHeight() / 2 - silverTrophies.get(trophyIdx).getWidth() / 2);
                changeArrow.setPosition(posX + silverTrophies.get(trophyIdx).getWidth() - 5, rankCell.getHeight() / 2 - changeArrow.getHeight() / 2 - 3 + 2 - 1);
                changeText.setPosition(changeArrow.getX() + changeArrow.getWidth() + 2, rankCell.getHeight() / 2 - changeText.getHeight() / 2 + 2 - 1);
            } else {
                silverTrophies.get(trophyIdx).setPosition(rankCell.getWidth() / 2 - silverTrophies.get(trophyIdx).getWidth() / 2, rankCell.getHeight() / 2 - silverTrophies.get(trophyIdx).getHeight() / 2);
            }
        }
        if (place == 3 && bronzeTrophies.get(trophyIdx) != null) {
            if (change != 0 && changeArrow != null && changeText != null) {
                float posX = bronzeTrophies.get(trophyIdx).getWidth() + changeText.getWidth() + changeArrow.getWidth() + 2 - 5;
                posX = rankCell.getWidth() / 2 - posX / 2;
                bronzeTrophies.get(trophyIdx).setPosition(posX, rankCell.getHeight() / 2 - bronzeTrophies.get(trophyIdx).getWidth() / 2);
                changeArrow.setPosition(posX + bronzeTrophies.get(trophyIdx).getWidth() - 5, rankCell.getHeight() / 2 - changeArrow.getHeight() / 2 - 3 + 2 - 1);
                changeText.setPosition(changeArrow.getX() + changeArrow.getWidth() + 2, rankCell.getHeight() / 2 - changeText.getHeight() / 2 + 2 - 1);
            } else {
                bronzeTrophies.get(trophyIdx).setPosition(rankCell.getWidth() / 2 - bronzeTrophies.get(trophyIdx).getWidth() / 2, rankCell.getHeight() / 2 - bronzeTrophies.get(trophyIdx).getHeight() / 2);
            }
        }

        TextButton nameButton = new TextButton(name, rankStyle);
        nameButton.setTransform(false);
        nameButton.setWidth(0.39f * wm);
        nameButton.setHeight(nameButton.getLabel().getHeight() + 30);
        nameButton.setHeight(92);
        nameButton.getLabelCell().padBottom(5);
        nameButton.setPosition(rankCell.getX() + rankCell.getWidth(), 0);
        group.addActor(nameButton);

        TextButton levelButton = null;
        String endless = "-";
        // A level score of -1 shows "-" in place of lvl.
        if (width == -1) {
            levelButton = new TextButton("-", rankStyle);
        } else levelButton = new TextButton(lvl, rankStyle);
        levelButton.setTransform(false);
        levelButton.setWidth(0.175f * wm);
        levelButton.setHeight(levelButton.getLabel().getHeight() + 30);
        levelButton.setHeight(92);
        if (width > 700)
            levelButton.getLabelCell().padBottom(32);
        else
            levelButton.getLabelCell().padBottom(5);
        levelButton.setPosition(nameButton.getX() + nameButton.getWidth(), 0);
        group.addActor(levelButton);

        // Badge tiers as in the own row: above 1300 the third, above 1000 the second, above 700
        // the first; the 32-pixel label pad set above leaves room for it.
        if (width > 1300) {
            Image badge = new Image(skin.getDrawable("box/nightmare3"));
            badge.setSize(55, 60);
            badge.setPosition(levelButton.getWidth() / 2 - badge.getWidth() / 2, levelButton.getHeight() / 2 - badge.getHeight() / 2 - 2);
            levelButton.addActorBefore(levelButton.getLabel(), badge);
        } else if (width > 1000) {
            Image badge = new Image(skin.getDrawable("box/nightmare2"));
            badge.setSize(55, 54);
            badge.setPosition(levelButton.getWidth() / 2 - badge.getWidth() / 2, levelButton.getHeight() / 2 - badge.getHeight() / 2 - 5);
            levelButton.addActorBefore(levelButton.getLabel(), badge);
        } else if (width > 700) {
            Image badge = new Image(skin.getDrawable("box/nightmare1"));
            badge.setSize(40, 47);
            badge.setPosition(levelButton.getWidth() / 2 - badge.getWidth() / 2, levelButton.getHeight() / 2 - badge.getHeight() / 2 - 8);
            levelButton.addActorBefore(levelButton.getLabel(), badge);
        }

        if (height > 0)
            endless = String.valueOf(height);
        else if (height == -1) endless = game.i18nBundle.get("endless");
        TextButton endlessButton = new TextButton(endless, rankStyle);
        endlessButton.setTransform(false);
        endlessButton.setWidth(0.175f * wm);
        endlessButton.setHeight(endlessButton.getLabel().getHeight() + 30);
        endlessButton.setHeight(92);
        if (height > 700)
            endlessButton.getLabelCell().padBottom(32);
        else
            endlessButton.getLabelCell().padBottom(5);
        endlessButton.setPosition(levelButton.getX() + levelButton.getWidth(), 0);

        if (height > 1300) {
            Image badge = new Image(skin.getDrawable("box/nightmare3"));
            badge.setSize(55, 60);
            badge.setPosition(endlessButton.getWidth() / 2 - badge.getWidth() / 2, endlessButton.getHeight() / 2 - badge.getHeight() / 2 - 2);
            endlessButton.addActorBefore(endlessButton.getLabel(), badge);
        } else if (height > 1000) {
            Image badge = new Image(skin.getDrawable("box/nightmare2"));
            badge.setSize(55, 54);
            badge.setPosition(endlessButton.getWidth() / 2 - badge.getWidth() / 2, endlessButton.getHeight() / 2 - badge.getHeight() / 2 - 5);
            endlessButton.addActorBefore(endlessButton.getLabel(), badge);
        } else if (height > 700) {
            Image badge = new Image(skin.getDrawable("box/nightmare1"));
            badge.setSize(40, 47);
            badge.setPosition(endlessButton.getWidth() / 2 - badge.getWidth() / 2, endlessButton.getHeight() / 2 - badge.getHeight() / 2 - 8);
            endlessButton.addActorBefore(endlessButton.getLabel(), badge);
        }
        group.addActor(endlessButton);

        // Sort header setup: the level cell starts highlighted because sortType starts as LVL.
        if (localPlayer) {
            endlessButton.setStyle(game.buttonStyle);
            levelButton.setStyle(game.highlightButtonStyle);
            levelSortButton = levelButton;
            endlessSortButton = endlessButton;
            Image levelIcon = new Image(game.skin.getDrawable("box/battle_level"));
            levelIcon.setSize(60, 60);
            levelButton.setHeight(nameButton.getHeight());
            levelButton.setHeight(92);
            levelButton.addActorBefore(levelButton.getLabel(), levelIcon);
            levelIcon.setPosition(levelButton.getWidth() / 2 - levelIcon.getWidth() / 2, levelButton.getHeight() / 2 - levelIcon.getHeight() / 2);
            TextButton levelButtonFinal = levelButton;
            levelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking the active sort does nothing. Otherwise the own row refreshes at
                    // once; the search tab's list is left as it is, while other tabs restart
                    // paging at page 0 with the new sort.
                    if (sortType == SaveStateRequest.SaveStateRequestSort.LVL) {
                        super.clicked(event, x, y);
                        return;
                    }
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    endlessButton.setStyle(game.buttonStyle);
                    levelButtonFinal.setStyle(game.highlightButtonStyle);
                    sortType = SaveStateRequest.SaveStateRequestSort.LVL;
                    refreshRankDisplay(true);
                    if (requestType == SaveStateRequest.SaveStateRequestType.SEARCH) {
                        super.clicked(event, x, y);
                        return;
                    }
                    topPage = 0;
                    bottomPage = 0;
                    loadingMore = false;
                    loadElapsed = 0;
                    loadDelay = 0;
                    searchTerm = "";
                    searchOffset = 0;
                    // Only the player tab leaves topReached false, so it can page upward.
                    if (requestType == SaveStateRequest.SaveStateRequestType.PLAYER) {
                        bottomReached = false;
                        topReached = false;
                    } else {
                        bottomReached = false;
                        topReached = true;
                    }
                    infoLabel.remove();
                    entries.clear();
                    scrollPane.setScrollY(0);
                    scrollPane.remove();
                    // positionTitle follows the request, so the loading placeholder shows in the
                    // current tab while it is pending.
                    if ((requestType == SaveStateRequest.SaveStateRequestType.BEST) || (requestType == SaveStateRequest.SaveStateRequestType.PLAYER) || (requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS)) {
                        game.serverClient.requestRanking(0, requestType, sortType);
                        positionTitle();
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        if (localPlayer) {
            Image medalIcon = new Image(game.skin.getDrawable("box/battle_endless"));
            medalIcon.setSize(60, 60);
            endlessButton.setHeight(nameButton.getHeight());
            endlessButton.setHeight(92);
            endlessButton.addActorBefore(endlessButton.getLabel(), medalIcon);
            medalIcon.setPosition(endlessButton.getWidth() / 2 - medalIcon.getWidth() / 2, endlessButton.getHeight() / 2 - medalIcon.getHeight() / 2);
            TextButton levelButtonFinal = levelButton;
            endlessButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Mirror of the level listener, switching sortType to ENDLESS and highlighting
                    // this cell instead.
                    if (sortType == SaveStateRequest.SaveStateRequestSort.ENDLESS) {
                        super.clicked(event, x, y);
                        return;
                    }
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    endlessButton.setStyle(game.highlightButtonStyle);
                    levelButtonFinal.setStyle(game.buttonStyle);
                    sortType = SaveStateRequest.SaveStateRequestSort.ENDLESS;
                    refreshRankDisplay(true);
                    if (requestType == SaveStateRequest.SaveStateRequestType.SEARCH) {
                        super.clicked(event, x, y);
                        return;
                    }
                    topPage = 0;
                    bottomPage = 0;
                    loadingMore = false;
                    loadElapsed = 0;
                    loadDelay = 0;
                    searchTerm = "";
                    searchOffset = 0;
                    if (requestType == SaveStateRequest.SaveStateRequestType.PLAYER) {
                        bottomReached = false;
                        topReached = false;
                    } else {
                        bottomReached = false;
                        topReached = true;
                    }
                    infoLabel.remove();
                    entries.clear();
                    scrollPane.setScrollY(0);
                    scrollPane.remove();
                    if ((requestType == SaveStateRequest.SaveStateRequestType.BEST) || (requestType == SaveStateRequest.SaveStateRequestType.PLAYER) || (requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS)) {
                        game.serverClient.requestRanking(0, requestType, sortType);
                        positionTitle();
                    }
                    super.clicked(event, x, y);
                }
            });

        }
        if (localPlayer) {
            new Image(game.skin.getDrawable("box/medals/medal_all")).setSize(58, 58);
        }

        group.setSize(wm, nameButton.getHeight());
        return group;
    }

    /**
     * Creates every widget once and wires their listeners. The outer width is game.rightLaneX +
     * 420 and the list height game.topY - 281, with a 211-high title box stacked above the list
     * box.
     */
    @Override
    public final void build2() {
        padding = 10;

        screenGroup = new Group();
        screenGroup.setTransform(false);

        infoLabel = new Label(game.i18nBundle.get("leaderboard_info_1"), game.smallLabelStyle);
        followsEmptyLabel = new Label(game.i18nBundle.get("leaderboard_info_3"), game.smallLabelStyle);
        followsEmptyLabel.setAlignment(Align.center);
        followsLockedLabel = new Label(game.i18nBundle.get("leaderboard_info_4"), game.smallLabelStyle);
        Drawable skinImage = skin.getDrawable("ui/trans_pixel_half");
        // A half-transparent full-screen image behind the boxes; clicking outside them lands on it
        // and closes the screen, and the same listener is handed to the title box.
        Image screenshot = new Image(skinImage);
        screenshot.setSize(1920, 1080);
        screenGroup.addActor(screenshot);
        ClickListener screenshotListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                super.clicked(event, x, y);
            }
        };
        screenshot.addListener(screenshotListener);

        float outerOffsetX = 70;
        float outerOffsetY = 70;
        float outerWidth = game.rightLaneX + 350 + outerOffsetX;
        float outerHeight = game.topY - 211 - outerOffsetY;
        listWidth = outerWidth;
        listHeight = outerHeight;
        titlePanel = new TabbedBox(game, outerWidth, 211, 1920 - outerWidth / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX, listHeight + outerOffsetY + 105.50f + game.sceneUpdater.padding + game.gapX, screenshotListener);
        titlePanel.setTitle(game.i18nBundle.get("leaderboard"));
        titlePanel.root = screenGroup;

        tabPanel = new TabbedBox(game, outerWidth, listHeight, 1920 - outerWidth / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX, listHeight / 2 + game.sceneUpdater.padding + game.gapX, null);
        tabPanel.root = screenGroup;
        tabPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/global")));
        tabPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/local")));
        tabPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/search")));
        tabPanel.addTab(new Image(skin.getDrawable("box/reiter_icons/friends")));
        tabPanel.layoutTabs();

        // hanger bar above the search tab
        tabPanel.currentIndex = 2;
        Image topBar = new Image(skin.getDrawable("box/reiter2/stange_top"));
        topBar.setSize(tabPanel.width, 11);
        Image leftHolder = new Image(skin.getDrawable("box/reiter2/halterung"));
        leftHolder.setSize(22, 36);
        Image rightHolder = new Image(skin.getDrawable("box/reiter2/halterung"));
        rightHolder.setSize(22, 36);
        Image leftKnob = new Image(skin.getDrawable("box/reiter2/nubbel_l"));
        leftKnob.setSize(7, 20);
        Image rightKnob = new Image(skin.getDrawable("box/reiter2/nubbel"));
        rightKnob.setSize(7, 20);
        // Bar, holders and knobs share a centre line at y 486 of the search tab; the holders sit
        // just outside each side edge and the knobs on their inner side.
        topBar.setPosition(0, 486 - topBar.getHeight() / 2);
        leftHolder.setPosition(0 - leftHolder.getWidth() + 3, 486 - leftHolder.getHeight() / 2);
        rightHolder.setPosition(tabPanel.width - 2 + 2, 486 - rightHolder.getHeight() / 2);
        leftKnob.setPosition(leftHolder.getX() + leftHolder.getWidth() - 2 - 1, 486 - leftKnob.getHeight() / 2);
        rightKnob.setPosition(rightHolder.getX() - rightKnob.getWidth() + 1, 486 - rightKnob.getHeight() / 2);
        tabPanel.tabGroups.get(tabPanel.currentIndex).addActor(topBar);
        tabPanel.tabGroups.get(tabPanel.currentIndex).addActor(rightHolder);
        tabPanel.tabGroups.get(tabPanel.currentIndex).addActor(leftHolder);
        tabPanel.tabGroups.get(tabPanel.currentIndex).addActor(rightKnob);
        tabPanel.tabGroups.get(tabPanel.currentIndex).addActor(leftKnob);
        // Reset to 0 so the global tab is shown first; the value 2 above only pointed
        // tabGroups.get(currentIndex) at the search tab.
        tabPanel.currentIndex = 0;

        // Global tab: the list starts at the top, so topReached starts true.
        tabPanel.setTabListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                titlePanel.addToTab(seasonSelect, 0);
                titlePanel.addToTab(selectBoxOverlay, 0);
                game.upgradeManager.playSound("Menu-Click", true, 1);
                requestType = SaveStateRequest.SaveStateRequestType.BEST;
                entries.clear();
                game.serverClient.requestRanking(0, requestType, sortType);
                positionTitle();
                topPage = 0;
                bottomPage = 0;
                loadingMore = false;
                loadElapsed = 0;
                loadDelay = 0;
                searchTerm = "";
                searchOffset = 0;
                bottomReached = false;
                topReached = true;
                scrollPane.remove();
                refreshRankDisplay(true);
                updateHardcorePanel();
                super.clicked(event, x, y);
            }
        }, 0);

        // Player tab: paging stays open in both directions.
        tabPanel.setTabListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                titlePanel.addToTab(seasonSelect, 0);
                titlePanel.addToTab(selectBoxOverlay, 0);
                game.upgradeManager.playSound("Menu-Click", true, 1);
                infoLabel.remove();
                requestType = SaveStateRequest.SaveStateRequestType.PLAYER;
                refreshRankDisplay(true);
                updateHardcorePanel();
                entries.clear();
                game.serverClient.requestRanking(0, requestType, sortType);
                positionTitle();
                topPage = 0;
                bottomPage = 0;
                loadingMore = false;
                loadElapsed = 0;
                loadDelay = 0;
                searchTerm = "";
                searchOffset = 0;
                bottomReached = false;
                topReached = false;
                scrollPane.remove();
                super.clicked(event, x, y);
            }
        }, 1);

        // Search tab: sends nothing until a name is searched; loadingMore set true here is what
        // lets the search button act.
        tabPanel.setTabListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                titlePanel.addToTab(seasonSelect, 0);
                titlePanel.addToTab(selectBoxOverlay, 0);
                game.upgradeManager.playSound("Menu-Click", true, 1);
                requestType = SaveStateRequest.SaveStateRequestType.SEARCH;
                entries.clear();
                topPage = 0;
                bottomPage = 0;
                loadingMore = true;
                loadElapsed = 0;
                loadDelay = 0;
                searchTerm = "";
                searchOffset = 0;
                bottomReached = false;
                topReached = true;
                scrollPane.remove();
                refreshRankDisplay(true);
                updateHardcorePanel();
                super.clicked(event, x, y);
            }
        }, 2);

        // Follows tab: with an empty getAp() list, or with getO() equal to 1 while isCl() is
        // false, a message label replaces the list and no request goes out. Otherwise both ends
        // count as reached, so refreshEntries shows no "..." markers.
        tabPanel.setTabListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                titlePanel.addToTab(seasonSelect, 0);
                titlePanel.addToTab(selectBoxOverlay, 0);
                game.upgradeManager.playSound("Menu-Click", true, 1);
                requestType = SaveStateRequest.SaveStateRequestType.FOLLOWS;
                refreshRankDisplay(true);
                updateHardcorePanel();
                followsEmptyLabel.remove();
                followsLockedLabel.remove();
                if (game.gameData.liveSave.getAp().size == 0) {
                    tabPanel.addToTab(followsEmptyLabel, 3);
                    followsEmptyLabel.setPosition(tabPanel.width / 2 - followsEmptyLabel.getWidth() / 2, tabPanel.height / 2 - followsEmptyLabel.getHeight() / 2);
                    loadingMore = false;
                    scrollPane.remove();
                    super.clicked(event, x, y);
                    return;
                } else if (game.gameData.liveSave.getO() == 1 && !game.gameData.liveSave.isCl()) {
                    tabPanel.addToTab(followsLockedLabel, 3);
                    followsLockedLabel.setPosition(tabPanel.width / 2 - followsLockedLabel.getWidth() / 2, tabPanel.height / 2 - followsLockedLabel.getHeight() / 2);
                    loadingMore = false;
                    scrollPane.remove();
                    super.clicked(event, x, y);
                    return;
                }
                entries.clear();
                game.serverClient.requestRanking(0, requestType, sortType);
                positionTitle();
                topPage = 0;
                bottomPage = 0;
                loadingMore = false;
                loadElapsed = 0;
                loadDelay = 0;
                searchTerm = "";
                searchOffset = 0;
                bottomReached = true;
                topReached = true;
                scrollPane.remove();
                super.clicked(event, x, y);
            }
        }, 3);

        rowTable = new Table();
        scrollPane = new ScrollPane(rowTable);
        scrollPane.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        // Horizontal scrolling is turned off; the list scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);
        // The column header is a full entry row: place -2 gives the "rank" heading, height -1 the
        // "endless" heading, and localPlayer true turns its level and endless cells into the sort
        // toggles.
        buildEntryRow(-2, 0, "Name", "Level", -2, -1, headerGroup = new Group(), false, true, -1);
        headerGroup.setPosition(10, 111);

        float fieldOffsetX = padding;
        // The search row sits at the top of the search tab, at y = listHeight - 100.
        float fieldOffsetY = listHeight - 92- padding + 2;
        TextField.TextFieldStyle inputStyle = game.inputStyle;
        searchField = new TextField("", inputStyle);
        searchField.setWidth(listWidth - 200 - padding * 4 - 1);
        searchField.setHeight(92);
        // 14 matches the length limit the search button checks.
        searchField.setMaxLength(14);
        searchField.setAlignment(Align.center);

        searchField.setTextFieldFilter(game.effectPool.keyFilter);
        searchField.addListener(game.effectPool.keyListener);

        searchButton = new TextButton(game.i18nBundle.get("search"), game.buttonStyle);
        searchButton.setSize(200, 92);
        searchButton.getLabelCell().padBottom(game.langOffsetA + 7);
        searchField.setPosition(fieldOffsetX, fieldOffsetY);
        // The field starts at x 10 and the button 19 pixels past its end, so the 200-wide button
        // ends 12 pixels short of listWidth.
        searchButton.setPosition(fieldOffsetX * 3 - 1 + searchField.getWidth(), fieldOffsetY);
        searchButton.addListener(this);
        tabPanel.addToTab(searchField, 2);
        tabPanel.addToTab(searchButton, 2);

        visible = false;
        requestType = SaveStateRequest.SaveStateRequestType.BEST;
        sortType = SaveStateRequest.SaveStateRequestSort.LVL;

        goldTrophy = new Image(skin.getDrawable("box/medals/pokal_gold"));
        silverTrophy = new Image(skin.getDrawable("box/medals/pokal_silber"));
        bronzeTrophy = new Image(skin.getDrawable("box/medals/pokal_bronze"));
        goldTrophy.setSize(60, 61);
        silverTrophy.setSize(60, 61);
        bronzeTrophy.setSize(60, 61);
        loadingLabel = new Label(game.i18nBundle.get("news_loading"), game.smallLabelStyle);
        loadingLabel.setPosition(tabPanel.width/2-loadingLabel.getWidth()/2, tabPanel.height/2-loadingLabel.getHeight()/2);

        hardcoreGroup = new Group();
        hardcoreGroup.setTransform(false);
        hardcoreTitle = new Label("Hardcore", game.mediumLabelStyle);
        hardcoreTitle.pack();
        skinImage = skin.getDrawable("ui/trans_pixel_half2");
        hardcoreBackground = new Image(skinImage);
        hardcoreJoinButton = new TextButton(game.i18nBundle.get("hc_join"), game.buttonStyle);

        // Width follows the label text plus 80; height is fixed at 110.
        hardcoreJoinButton.setSize(hardcoreJoinButton.getLabel().getWidth() + 80, 110);
        hardcoreJoinButton.getLabelCell().padBottom(7);

        hardcoreJoinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes the leaderboard before changeLevel(-1), the same -1 this screen uses for
                // hardcore.
                hide();
                StageSwitcher intro = game.introScreen;
                // first entry: create a fresh hardcore save with a starter weapon
                if (intro.game.gameData.liveSave.getCn() == null) {
                    PlayerStats hardcoreSave = new PlayerStats();
                    hardcoreSave.setA(false);
                    hardcoreSave.setB(false);
                    hardcoreSave.setC(false);
                    hardcoreSave.setF(new int[]{-1, 1, -1, -1, -1, -1, -1});
                    hardcoreSave.setAj(new int[]{-1, -1, -1});
                    hardcoreSave.setAk(new Array<>());
                    hardcoreSave.setAu("0-2");
                    hardcoreSave.setAy(0);
                    hardcoreSave.setBb(0);
                    hardcoreSave.setBa(0);
                    hardcoreSave.setAz(new Array<>());
                    hardcoreSave.setAe(new Array<>());
                    ItemData weapon = new ItemData();
                    weapon.setUid(1);
                    weapon.setType(GameData.ItemType.WEP_PIERCE);
                    weapon.setId(1);
                    HashMap<String, Integer> upgrades = new HashMap<>();
                    upgrades.put("WEP_DAMAGE", 0);
                    upgrades.put("WEP_SPEED", 0);
                    upgrades.put("WEP_PIERCE_DAMAGE", 0);
                    upgrades.put("WEP_PIERCE", 0);
                    weapon.setUpgrades(upgrades);
                    Array<ItemData> items = new Array<>();
                    items.add(weapon);
                    hardcoreSave.setG(items);
                    hardcoreSave.setI(new Array<>());
                    hardcoreSave.setJ(new Array<>());
                    // The three values set after these are derived from them: plus 750, plus 10
                    // and a copy; the season join button repeats the same formulas.
                    hardcoreSave.setK(125 + intro.game.gameBalance.getTotalUpgradeCost(0));
                    hardcoreSave.setL((int) (intro.game.gameBalance.getTotalSpellCost(0) + 1.0F));
                    hardcoreSave.setM((int) intro.game.gameBalance.getTotalReward(0));
                    hardcoreSave.setAv(hardcoreSave.getK() + 750.0);
                    hardcoreSave.setAw(hardcoreSave.getL() + 10);
                    hardcoreSave.setAx(hardcoreSave.getM());
                    hardcoreSave.setO(1);
                    hardcoreSave.setBo("0");
                    hardcoreSave.setBq(0);
                    hardcoreSave.setBr(0);
                    hardcoreSave.setBs(0);
                    hardcoreSave.setBt(new Array<>());
                    hardcoreSave.setBu("0");
                    hardcoreSave.setCa(new Array<>());
                    hardcoreSave.setCb(new Array<>());
                    hardcoreSave.setCc(false);
                    hardcoreSave.setCd(false);
                    // After setCl(true), updateHardcorePanel no longer offers this button.
                    intro.game.gameData.liveSave.setCl(true);
                    intro.game.gameData.liveSave.setCn(hardcoreSave);
                }
                game.introScreen.changeLevel(-1);
                super.clicked(event, x, y);
            }
        });

        goldTrophies = new Array<>();
        silverTrophies = new Array<>();
        bronzeTrophies = new Array<>();

        // Invisible 320 by 160 hit area over the select box; its touchDown hands the event to
        // seasonSelect.
        selectBoxOverlay = new Image(skin.getDrawable("ui/trans_pixel_full"));
        selectBoxOverlay.setSize(320, 64 + 96);
        selectBoxOverlay.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    seasonSelect.fire(event);
                } catch (Exception ignored) {

                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Season picker change: refreshes the side panels and the own row, with the rank shown as
        // "-", resets paging for the current tab and reloads page 0. The search tab, and a follows
        // tab with nothing to show, only clear the list and set loadingMore true.
        selectChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateSeasonPanel();
                updateHardcorePanel();
                game.upgradeManager.playSound("Menu-Click", true, 1);
                infoLabel.remove();
                refreshRankDisplay(false);

                topPage = 0;
                bottomPage = 0;
                loadingMore = false;
                loadElapsed = 0;
                loadDelay = 0;
                searchTerm = "";
                searchOffset = 0;

                if (requestType == SaveStateRequest.SaveStateRequestType.BEST) {
                    bottomReached = false;
                    topReached = true;
                }
                if (requestType == SaveStateRequest.SaveStateRequestType.PLAYER) {
                    bottomReached = false;
                    topReached = false;
                }
                if (requestType == SaveStateRequest.SaveStateRequestType.SEARCH) {
                    bottomReached = false;
                    topReached = true;
                    loadingMore = true;
                    entries.clear();
                    scrollPane.remove();
                    return;
                }
                if (requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS) {
                    bottomReached = true;
                    topReached = true;
                    // && binds tighter than ||: nothing to show when getAp() is empty, or when
                    // getO() is 1 while isCl() is false, the same two cases the follows tab
                    // checks.
                    if (game.gameData.liveSave.getAp().size == 0 || game.gameData.liveSave.getO() == 1 && !game.gameData.liveSave.isCl()) {
                        loadingMore = true;
                        entries.clear();
                        scrollPane.remove();
                        return;
                    }
                }

                entries.clear();
                game.serverClient.requestRanking(0, requestType, sortType);
                positionTitle();
                scrollPane.remove();
            }
        };
        seasonSelect = new SelectBox<>(game.styles.selectBoxStyle);
        titleLabel = new Label("", game.smallLabelStyle);
        subtitleLabel = new Label("", game.smallLabelStyle);
        placeholderGroup = new Group();
        startsInLabel = new Label("", game.mediumLabelStyle);
        countdownLabel = new Label("", game.mediumLabelStyle);
        seasonStartLabel = new Label("", game.mediumLabelStyle);
        skinImage = skin.getDrawable("ui/trans_pixel_half2");
        countdownBackground = new Image(skinImage);

        skinImage = skin.getDrawable("ui/trans_pixel_half2");
        seasonBackground = new Image(skinImage);
        seasonGroup = new Group();
        seasonInfo = new Label("", game.smallLabelStyle);
        seasonTitle = new Label("", game.mediumLabelStyle);
        seasonJoinButton = new TextButton(game.i18nBundle.get("leaderboard_join_season_btn"), game.buttonStyle);
        seasonJoinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checked again at click time; updateSeasonPanel shows this button only when it
                // holds.
                if (!canJoinSeason()) {
                    super.clicked(event, x, y);
                    return;
                }
                StageSwitcher intro = game.introScreen;
                // The new save takes the selected internal season number, the one canJoinSeason
                // and hasSeasonData compare against.
                int seasonNumber = getSelectedSeason();
                // fresh season save with a starter weapon
                Season seasonSave = new Season();
                seasonSave.setBonusUnlocked(false);
                seasonSave.setPremium(false);
                seasonSave.setHardMode(false);
                seasonSave.setTrapLevels(new int[]{-1, 1, -1, -1, -1, -1, -1});
                seasonSave.setTrapSlots(new int[]{-1, -1, -1});
                seasonSave.setRelics(new Array<>());
                seasonSave.setLastVersion("0-2");
                seasonSave.setKills(0);
                seasonSave.setCrystals(0);
                seasonSave.setShards(0);
                seasonSave.setTowerIds(new Array<>());
                seasonSave.setUnlockedIds(new Array<>());
                ItemData weapon = new ItemData();
                weapon.setUid(1);
                weapon.setType(GameData.ItemType.WEP_PIERCE);
                weapon.setId(1);
                HashMap<String, Integer> upgrades = new HashMap<>();
                upgrades.put("WEP_DAMAGE", 0);
                upgrades.put("WEP_SPEED", 0);
                upgrades.put("WEP_PIERCE_DAMAGE", 0);
                upgrades.put("WEP_PIERCE", 0);
                weapon.setUpgrades(upgrades);
                Array<ItemData> items = new Array<>();
                items.add(weapon);
                seasonSave.setHeroes(items);
                seasonSave.setUpgrades(new Array<>());
                seasonSave.setSpawns(new Array<>());
                seasonSave.setVolume(125 + intro.game.gameBalance.getTotalUpgradeCost(0));
                seasonSave.setLives((int) (intro.game.gameBalance.getTotalSpellCost(0) + 1.0F));
                seasonSave.setScore((int) intro.game.gameBalance.getTotalReward(0));
                // Same derived values as the hardcore save: plus 750, plus 10 and a copy.
                seasonSave.setSpeedMultiplier(seasonSave.getVolume() + 750.0);
                seasonSave.setLastWave(seasonSave.getLives() + 10);
                seasonSave.setWavesWon(seasonSave.getScore());
                seasonSave.setLevel(1);
                seasonSave.setPlayerName("0");
                seasonSave.setMaxHealth(0);
                seasonSave.setArmor(0);
                seasonSave.setSpeed(0);
                seasonSave.setInventory(new Array<>());
                seasonSave.setSelectedSkin("0");
                seasonSave.setBannedIds(new Array<>());
                seasonSave.setTags(new Array<>());
                seasonSave.setNewsRead(false);
                seasonSave.setRated(false);
                seasonSave.setSeasonNumber(seasonNumber);
                // The stored season list is created on the first join.
                if (intro.game.gameData.liveSave.getDj() == null) {
                    intro.game.gameData.liveSave.setDj(new Array<>());
                }
                intro.game.gameData.liveSave.getDj().add(seasonSave);
                game.introScreen.changeLevel(getSelectedSeason());
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * True only for a season equal to getDk() exactly, at least 3, above getCq() and with no
     * stored save yet; hardcore (-1) and -2 are excluded first. Example: with getDk() 5 and
     * getCq() 4, season 5 qualifies unless a stored save numbered 5 exists, while season 6, the
     * countdown entry, does not.
     */
    final boolean canJoinSeason() {
        if (getSelectedSeason() == -1)
            return false;
        if (getSelectedSeason() == -2)
            return false;
        if (getSelectedSeason() > game.gameData.liveSave.getDk())
            return false;
        if (getSelectedSeason() < game.gameData.liveSave.getDk())
            return false;
        if (getSelectedSeason() < 3)
            return false;
        if (getSelectedSeason() <= game.gameData.liveSave.getCq())
            return false;
        IntSet joinedSeasons = new IntSet();
        joinedSeasons.add(game.gameData.liveSave.getCq());
        if (game.gameData.liveSave.getDj() != null)
            for (Season season : game.gameData.liveSave.getDj()) {
                joinedSeasons.add(season.getSeasonNumber());
            }
        return !joinedSeasons.contains(getSelectedSeason());
    }

    /**
     * True when the save holds data for the season number: its own player season, a joined
     * hardcore save for -1, or a stored season with that number. Otherwise -2 returns false,
     * checked after the player-season test.
     */
    public static boolean hasSeasonData(PlayerSaveState saveState, int seasonNumber) {
        if (seasonNumber == saveState.getPlayer_season())
            return true;
        if (seasonNumber == -1 && saveState.isHas_joined_hardcore() && saveState.getHc_save() != null)
            return true;
        if (seasonNumber == -2)
            return false;
        if (saveState.getSeason_savestates() != null)
            for (Season season : saveState.getSeason_savestates()) {
                if (season.getSeasonNumber() == seasonNumber)
                    return true;
            }
        return false;
    }

    /**
     * Shows the join panel only when canJoinSeason holds, stacked bottom-up in a 500-wide box:
     * button at y 22, info text 15 above it, title 7 above that. The box top sits 5 pixels above
     * the title box's top edge, the corner the hardcore panel and countdown also use.
     */
    private void updateSeasonPanel() {
        seasonGroup.remove();
        if (!canJoinSeason())
            return;
        // Displayed season numbers are the internal index plus 1, as in the picker labels.
        seasonInfo.setText(game.i18nBundle.format("leaderboard_join_season_info", getSelectedSeason() + 1, getSelectedSeason() + 1));
        // Wrapped labels need the width before pack to get the wrapped height, and again after it,
        // since pack resets the width to the preferred one.
        seasonInfo.setWrap(true);
        seasonInfo.setWidth(480);
        seasonInfo.pack();
        seasonInfo.setWidth(480);
        seasonJoinButton.setText(game.i18nBundle.format("leaderboard_join_season_btn", "" + (getSelectedSeason() + 1)));
        seasonJoinButton.pack();
        seasonJoinButton.setSize(seasonJoinButton.getLabel().getWidth() + 80, 110);
        seasonJoinButton.getLabelCell().padBottom(7);
        float offset = 20f;
        seasonJoinButton.setPosition(250 - seasonJoinButton.getWidth() / 2, 22);
        seasonInfo.setPosition(250 - seasonInfo.getWidth() / 2, seasonJoinButton.getY() + seasonJoinButton.getHeight() + offset / 2 + 5);
        seasonTitle.setText("Season " + (getSelectedSeason() + 1));
        seasonTitle.setColor(Color.ORANGE);
        seasonTitle.pack();
        seasonTitle.setPosition(250 - seasonTitle.getWidth() / 2, seasonInfo.getY() + seasonInfo.getHeight() + 7);
        seasonBackground.setSize(500, seasonJoinButton.getHeight() + 48 + seasonInfo.getHeight() + seasonTitle.getHeight() + 10);
        seasonGroup.addActor(seasonBackground);
        seasonGroup.addActor(seasonInfo);
        seasonGroup.addActor(seasonJoinButton);
        seasonGroup.addActor(seasonTitle);
        screenGroup.addActor(seasonGroup);
        seasonGroup.setPosition(50, titlePanel.centerY + titlePanel.height / 2 - seasonBackground.getHeight() + 5);
    }

    /**
     * Fills the picker with "Season N" labels for recent seasons, then "Non-Season" for older
     * ones, then "Hardcore" last. Example: getDk() 4 and getDm() 2 give nowSeason 5 and
     * currentCount 2, so i runs 3 and 4 and the items are Season 4, Season 5, Non-Season,
     * Hardcore; in the countdown window nowSeason becomes 6 and Season 6 joins them. It also makes
     * nowSeason trophy images per medal for list rows.
     */
    private void populateSeasons() {
        int nowSeason = game.gameData.liveSave.getDk() + 1;
        // currentCount is the highest internal index folded into "Non-Season"; each later index i
        // is labelled i + 1.
        int currentCount = nowSeason - game.gameData.liveSave.getDm() - 1;
        long seasonDuration = (long) game.gameData.liveSave.getDp() * 3600 * 1000;
        // Never holds while timeLeftMs is Long.MAX_VALUE; the upcoming season is listed only once
        // fewer than getDp() hours, counted in milliseconds, remain.
        if (timeLeftMs < seasonDuration) {
            nowSeason++;
        }
        Array<String> all = new Array<>();
        for (int i = currentCount + 1; i < nowSeason; i++) {
            int seasonNumber = i + 1;
            all.add("  Season " + seasonNumber);
        }
        if (currentCount >= 0) {
            all.add("  Non-Season");
        }
        all.add("  Hardcore");
        // The listener is detached around setItems, so replacing the items does not run the
        // season-change reload.
        seasonSelect.removeListener(selectChangeListener);
        seasonSelect.setItems(all);
        seasonSelect.addListener(selectChangeListener);
        seasonSelect.pack();
        seasonSelect.setSize(270, 80);
        goldTrophies.clear();
        silverTrophies.clear();
        bronzeTrophies.clear();
        for (int idx = 0; idx < nowSeason; idx++) {
            goldTrophies.add(new Image(skin.getDrawable("box/medals/pokal_gold")));
            silverTrophies.add(new Image(skin.getDrawable("box/medals/pokal_silber")));
            bronzeTrophies.add(new Image(skin.getDrawable("box/medals/pokal_bronze")));
            goldTrophies.get(idx).setSize(60, 61);
            silverTrophies.get(idx).setSize(60, 61);
            bronzeTrophies.get(idx).setSize(60, 61);
        }
    }

    /**
     * Maps the picker label to an internal season index: "Hardcore" is -1, "Season N" is N - 1
     * from the last space-separated token, and "Non-Season" is getDl() when it lies in the
     * Non-Season range, otherwise refreshSeasonSort's pick, which may be -2. Example: "  Season 5"
     * splits into "", "Season" and "5", giving 4.
     */
    public final int getSelectedSeason() {
        String item = seasonSelect.getSelected();
        if (item.equals("  Hardcore")) {
            return -1;
        }
        if (item.equals("  Non-Season")) {
            int currentCount = game.gameData.liveSave.getDk() + 1 - game.gameData.liveSave.getDm() - 1;
            // getDl() is used directly only when it falls in the Non-Season range and isCm() is
            // false; otherwise refreshSeasonSort chooses among the older seasons.
            if (game.gameData.liveSave.isCm() || game.gameData.liveSave.getDl() > currentCount) {
                return refreshSeasonSort(playerSave, sortType);
            }
            return game.gameData.liveSave.getDl();
        } else {
            String[] parts = item.split("[ ]+");
            return Integer.parseInt(parts[parts.length - 1]) - 1;
        }
    }

    /**
     * Selects the item for the live save: "Hardcore" when both isCl() and isCm() hold, else
     * "Non-Season" or the "Season N" label of getDl(). nowSeason is raised to getCq() + 1 when
     * that is larger, which moves the Non-Season boundary with it. The change listener is detached
     * meanwhile, so no reload runs.
     */
    private void restoreSelection() {
        int nowSeason = game.gameData.liveSave.getDk() + 1;
        int hardSeason = game.gameData.liveSave.getCq() + 1;
        if (nowSeason < hardSeason)
            nowSeason = hardSeason;
        int currentCount = nowSeason - game.gameData.liveSave.getDm() - 1;
        seasonSelect.removeListener(selectChangeListener);
        if (game.gameData.liveSave.isCl() && game.gameData.liveSave.isCm()) {
            seasonSelect.setSelected("  Hardcore");
        } else {
            int activeSeason = game.gameData.liveSave.getDl();
            if (activeSeason <= currentCount)
                seasonSelect.setSelected("  Non-Season");
            else
                seasonSelect.setSelected("  Season " + (activeSeason + 1));
        }
        seasonSelect.addListener(selectChangeListener);
    }

    /**
     * Shows the hardcore info box only when the last picker item, "Hardcore", is selected and the
     * tab is neither search nor follows. Contents stack bottom-up from y 5: the optional join
     * button, the wrapped info text, then the red title.
     */
    final void updateHardcorePanel() {
        if (seasonSelect.getSelectedIndex() != seasonSelect.getItems().size - 1 || requestType == SaveStateRequest.SaveStateRequestType.SEARCH || requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS) {
            hardcoreGroup.remove();
            return;
        }
        hardcoreGroup.clear();
        hardcoreGroup.addActor(hardcoreBackground);
        float totalHeight = 5;
        // The join button is offered only when neither isCl() nor isCm() holds and the best level
        // passed 1500 or the best endless passed 1800.
        if (!game.gameData.liveSave.isCl() && !game.gameData.liveSave.isCm() && (game.gameData.maxLevelReached() > 1500 || game.gameData.maxEndlessReached() > 1800)) {
            hardcoreJoinButton.setPosition(250 - hardcoreJoinButton.getWidth() / 2, 20);
            hardcoreGroup.addActor(hardcoreJoinButton);
            // With the 110-high button the info text starts at 110 + 33 = 143 instead of 5.
            totalHeight = hardcoreJoinButton.getHeight() + 8 + 5 + 20;
        }
        // Created on first display and reused afterwards.
        if (hardcoreInfo == null) {
            hardcoreInfo = new Label(game.i18nBundle.get("hc_info1"), game.smallLabelStyle);
        }
        hardcoreInfo.setWrap(true);
        hardcoreInfo.setWidth(480);
        hardcoreInfo.pack();
        hardcoreInfo.setWidth(480);
        hardcoreInfo.setPosition(10, totalHeight);
        totalHeight += hardcoreInfo.getHeight() + 5 + 3;
        hardcoreTitle.setPosition(250 - hardcoreTitle.getWidth() / 2, totalHeight);
        hardcoreTitle.setColor(Color.RED);
        // Example: info 100 and title 40 high, with the button, give 143, then 251 for the title,
        // then 305 as the box height; the box top then sits 5 above the title box's top edge.
        totalHeight += hardcoreTitle.getHeight() + 8 + 5 + 1;
        hardcoreBackground.setSize(500, totalHeight);
        hardcoreGroup.addActor(hardcoreTitle);
        hardcoreGroup.addActor(hardcoreInfo);
        hardcoreGroup.setPosition(50, titlePanel.centerY + titlePanel.height / 2 - totalHeight + 5);
        // Index 1 puts it right after the dimming image, screenGroup's first child from build2, so
        // it draws before everything added later.
        screenGroup.addActorAt(1, hardcoreGroup);
    }

    /**
     * Per-frame update: counts timeLeftMs down and, while the screen is open, refreshes the
     * countdown labels and asks for the next page when the list sits at an edge. Paging needs
     * loadingMore, more than 0.5 seconds since the last request and more than 0.2 seconds at the
     * edge.
     */
    public final void tick(float delta) {
        timeLeftMs -= (long) (1000 * delta);
        // At zero the countdown is disarmed with Long.MAX_VALUE, the value from getDk() is
        // advanced by one, and an open screen is reopened so the picker and rows show the new
        // season.
        if (timeLeftMs <= 0) {
            timeLeftMs = Long.MAX_VALUE;
            game.gameData.liveSave.setDk(game.gameData.liveSave.getDk() + 1);
            game.screenLayers.articleScreen.populate();
            if (visible) {
                if (game.screenLayers.overlayPanel.isShown) {
                    game.screenLayers.overlayPanel.hide();
                }
                hide();
                open();
                game.screenLayers.mainMenu.refresh();
            }
        }
        if (!visible) {
            return;
        }
        // Example: 93,784,000 ms is 93,784 s, 1563 min, 26 h and 1 day, shown as "1d 2h 3m 4s".
        long seconds = (long) (((double) timeLeftMs) / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        StringBuilder builder = new StringBuilder();
        builder.append(days);
        builder.append("d ");
        builder.append(hours - days * 24);
        builder.append("h ");
        builder.append(minutes - hours * 60);
        builder.append("m ");
        builder.append(seconds % 60);
        builder.append("s");
        String value = builder.toString();
        countdownLabel.setText(String.valueOf(value));
        countdownLabel.pack();
        // The upcoming season's label number is getDk() + 2: internal index getDk() + 1, plus 1
        // for display.
        seasonStartLabel.setText("Season " + (game.gameData.liveSave.getDk() + 2) + " starts in");
        seasonStartLabel.pack();

        long ms = (long) game.gameData.liveSave.getDp() * 3600 * 1000;
        countdownBackground.remove();
        countdownLabel.remove();
        seasonStartLabel.remove();
        // The countdown box shows only inside the getDp()-hour window, not for hardcore, and only
        // when canJoinSeason is false, the case in which updateSeasonPanel leaves its panel out of
        // the same corner.
        if (timeLeftMs < ms && getSelectedSeason() != -1 && !canJoinSeason()) {
            screenGroup.addActor(countdownBackground);
            screenGroup.addActor(countdownLabel);
            screenGroup.addActor(seasonStartLabel);
        }
        // Layout is recomputed every frame because the countdown text and its width change each
        // second.
        countdownBackground.setSize(Math.max(seasonStartLabel.getWidth() + 20, countdownLabel.getWidth() + 20), seasonStartLabel.getHeight() + countdownLabel.getHeight() + 6);
        countdownBackground.setPosition(50, titlePanel.centerY + titlePanel.height / 2 - countdownBackground.getHeight() + 5);
        seasonStartLabel.setPosition(countdownBackground.getX() + countdownBackground.getWidth() / 2 - seasonStartLabel.getWidth() / 2, countdownBackground.getY() + countdownBackground.getHeight() - seasonStartLabel.getHeight() - 1);
        countdownLabel.setPosition(countdownBackground.getX() + countdownBackground.getWidth() / 2 - countdownLabel.getWidth() / 2, countdownBackground.getY() + 6);
        startsInLabel.setText("Starts in\n" + value);
        startsInLabel.setAlignment(Align.center);
        startsInLabel.pack();
        loadElapsed += delta;
        switch (requestType) {
            case BEST:
            case PLAYER:
                // Bottom edge, or an empty list: asks for bottomPage when nothing is loaded yet,
                // otherwise bottomPage + 1.
                if (loadingMore && loadElapsed > 0.5f && (scrollPane.isBottomEdge() || entries.size == 0) && !bottomReached) {
                    loadDelay += delta;
                    if (loadDelay > 0.2f) {

                        loadElapsed = 0;
                        loadingMore = false;
                        if (entries.size == 0)
                            game.serverClient.requestRanking(bottomPage, requestType, sortType);
                        else
                            game.serverClient.requestRanking(bottomPage + 1, requestType, sortType);
                    }
                } else if (loadingMore && loadElapsed > 0.5f && (scrollPane.isTopEdge() || entries.size == 0) && entries.size > 0 && !topReached) {
                    // Top edge with rows loaded and topReached false: asks for topPage - 1.
                    loadDelay += delta;
                    if (loadDelay > 0.2f) {
                        loadElapsed = 0;
                        loadingMore = false;
                        if (entries.size == 0)
                            game.serverClient.requestRanking(topPage, requestType, sortType);
                        else
                            game.serverClient.requestRanking(topPage - 1, requestType, sortType);
                    }
                } else {
                    // Leaving the edge, or any unmet condition, restarts the 0.2-second wait.
                    loadDelay = 0;
                }
                break;
            case SEARCH:
                // Search pages only downward and only once rows are loaded; the field text,
                // searchTerm and searchOffset go with the request.
                if (loadingMore && loadElapsed > 0.5f && scrollPane.isBottomEdge() && !bottomReached && entries.size > 0) {
                    loadDelay += delta;
                    if (loadDelay > 0.2f) {
                        loadElapsed = 0;
                        loadingMore = false;
                        game.serverClient.fetchSaveStatesPage(bottomPage + 1, requestType, sortType, searchField.getText(), searchTerm, searchOffset);
                    }
                } else {
                    // Any unmet condition restarts the 0.2-second wait.
                    loadDelay = 0;
                }
                break;
        }
    }

    /**
     * Milliseconds to the next season; Long.MAX_VALUE means no countdown, and tick restores it
     * after firing.
     */
    public long timeLeftMs = Long.MAX_VALUE;

    /**
     * Search button handler. It acts only while loadingMore is true, which the search tab and the
     * season picker set. A name of at most 14 characters that GameData.isValidSaveName accepts
     * clears the list and asks for page 0 of the search; any other name plays the error sound.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
            Gdx.input.setOnscreenKeyboardVisible(false);
        if (loadingMore) {
            String playerName = searchField.getText();
            if (playerName.length() <= 14 && GameData.isValidSaveName(playerName)) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                requestType = SaveStateRequest.SaveStateRequestType.SEARCH;
                entries.clear();
                topPage = 0;
                bottomPage = 0;
                // Cleared so further clicks and paging wait until loadingMore is set true again.
                loadingMore = false;
                loadElapsed = 0f;
                bottomReached = false;
                topReached = true;
                scrollPane.remove();
                game.serverClient.fetchSaveStatesPage(0, SaveStateRequest.SaveStateRequestType.SEARCH, sortType, playerName, "", 0);
                positionTitle();
            } else {
                game.upgradeManager.playSound("Menu-Error", true, 1);
                game.settingsScreen.delta = 0.01F;
            }
        }
        super.clicked(event, x, y);
    }

    /**
     * Chooses the older season shown under "Non-Season": -2 when the save's player season is newer
     * than currentCount, otherwise, among the player season and stored seasons up to currentCount,
     * the one with the highest level for LVL or endless score for ENDLESS. Ties keep the earlier
     * pick since the test is strict. Example: player season 1 at level 500, stored seasons 0 at
     * 800 and 2 at 900, currentCount 1: season 2 is skipped and 0 wins. Any other sort gives 0.
     */
    public final int refreshSeasonSort(PlayerSaveState saveState, SaveStateRequest.SaveStateRequestSort sortType) {
        int nowSeason = game.gameData.liveSave.getDk() + 1;
        int currentCount = nowSeason - game.gameData.liveSave.getDm() - 1;
        if (saveState.getPlayer_season() > currentCount)
            return -2;
        int bestSeason = 0;
        if (sortType == SaveStateRequest.SaveStateRequestSort.LVL) {
            bestSeason = saveState.getPlayer_season();
            int bestLevel = saveState.getLvl();

            if (saveState.getSeason_savestates() != null)
                for (Season seasonSaveState : saveState.getSeason_savestates()) {
                    if (seasonSaveState.getSeasonNumber() > currentCount)
                        continue;
                    if (seasonSaveState.getLevel() > bestLevel) {
                        bestSeason = seasonSaveState.getSeasonNumber();
                        bestLevel = seasonSaveState.getLevel();
                    }
                }
        } else if (sortType == SaveStateRequest.SaveStateRequestSort.ENDLESS) {
            bestSeason = saveState.getPlayer_season();
            int bestEndless = saveState.getEndless_best();

            if (saveState.getSeason_savestates() != null)
                for (Season seasonSaveState : saveState.getSeason_savestates()) {
                    if (seasonSaveState.getSeasonNumber() > currentCount)
                        continue;
                    if (seasonSaveState.getXp() > bestEndless) {
                        bestSeason = seasonSaveState.getSeasonNumber();
                        bestEndless = seasonSaveState.getXp();
                    }
                }
        }
        return bestSeason;
    }

    /**
     * List row that keeps the save it was built from; findSelectedIndex reads that save's selected
     * flag.
     */
    public final class PlayerEntry extends Group {
        public PlayerSaveState save;

        public PlayerEntry(PlayerSaveState save) {
            this.save = save;
        }
    }

    public Label infoLabel, loadingLabel;
    /** The players-online counts of the last reply, shown beside the season box. */
    public final Group statsGroup = new Group();
    public final Label onlineLabel = new Label("", game.smallLabelStyle);
    public final Label dailyLabel = new Label("", game.smallLabelStyle);
    /** Followed players that the last follows reply did not return; they leave the list. */
    public final Array<String> missingFollows = new Array<>();

    /** Shows the list and its header again once a reply has filled it, or hides both. */
    public final void setListVisible(boolean visible) {
        // Only a true value re-attaches a detached header; false just hides the header and pane
        // while leaving them attached.
        if (visible && headerGroup.getParent() == null) {
            titlePanel.addToTab(headerGroup, 0);
        }
        headerGroup.setVisible(visible);
        scrollPane.setVisible(visible);
    }

    Label followsEmptyLabel;
    Label followsLockedLabel;
    public SelectBox<String> seasonSelect;
    public float loadElapsed = 0;
    /**
     * Rows currently in the list, in display order; refreshEntries lays them out, and tab, sort
     * and season changes clear them.
     */
    public Array<PlayerEntry> entries = new Array<>();
    /**
     * Sent with each further search page request; every reset sets it back to empty, and
     * searchOffset to 0.
     */
    public String searchTerm = "";

    Image selectBoxOverlay;
    public int searchOffset = 0;

    public HashSet<String> knownNames = new HashSet<>();

    private IntArray seasonIds = new IntArray();

}
