/*
 * Applies the server's reply to a save upload, parsed as a SeasonResponse on the render thread.
 * When the reply reports success, season progress is cleared in both the hardcore and main saves
 * and the live save's season values are set. The ranking panel's rank cache on game is also
 * updated, either showing a rank badge or setting start and end values on the panel. Whatever the
 * success flag, the season schedule fields, timeLeftMs and isMuted are then copied and the main
 * menu is refreshed. The whole handler sits in one try block, so any exception stops the remaining
 * steps and only prints a stack trace.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.renneno.grimdefender.base.GameData;

public final class SaveUploadListener implements Net.HttpResponseListener {
    final ServerClient client;

    public SaveUploadListener(ServerClient serverClient) {
        client = serverClient;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        final String response = httpResponse.getResultAsString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (client.game.getScreen() != client.game.settingsScreen) {
                    return;
                }
                // A null parse result throws on isSuccess and lands in the catch, so nothing below
                // is applied.
                try {
                    SeasonResponse req = client.game.gameData.json.fromJson(SeasonResponse.class, response);
                    if (req.isSuccess()) {
                        GameData gameData = client.game.gameData;
                        // Either save may be null; only the saves that are present are reset, and
                        // both are reset the same way.
                        if (gameData.hardcoreSave != null) {
                            gameData.hardcoreSave.setChangeLvl(0);
                            gameData.hardcoreSave.setChangeEndless(0);
                            gameData.hardcoreSave.getSeasonRewards().clear();
                            gameData.hardcoreSave.setHasJoinedHardcore(false);
                        }
                        if (gameData.mainSave != null) {
                            gameData.mainSave.setChangeLvl(0);
                            gameData.mainSave.setChangeEndless(0);
                            gameData.mainSave.getSeasonRewards().clear();
                            gameData.mainSave.setHasJoinedHardcore(false);
                        }
                        // cq always takes the reply's player season, while firstSeason is set only
                        // once, while it is still null.
                        client.game.gameData.liveSave.setCq(req.getPlayer_season());
                        if (client.game.gameData.liveSave.getFirstSeason() == null) {
                            client.game.gameData.liveSave.setFirstSeason(req.getPlayer_season());
                        }
                        ResultScreen rankingPanel = client.game.screenLayers.rankingPanel;
                        int lvlRanking = req.getLvl_ranking();
                        int endlessRanking = req.getEndless_ranking();
                        req.getMedals_ranking();
                        int changeLvl = req.getChange_lvl();
                        int changeEndless = req.getChange_endless();
                        req.getChange_medals();
                        // Integer.MIN_VALUE marks an unset cache. If either rank is unset, all
                        // four cached values are seeded from this reply, so a badge built below
                        // shows the new rank and change.
                        if (rankingPanel.game.cachedWidthA == Integer.MIN_VALUE || rankingPanel.game.cachedWidthB == Integer.MIN_VALUE) {
                            rankingPanel.game.cachedWidthA = lvlRanking;
                            rankingPanel.game.cachedWidthB = endlessRanking;
                            rankingPanel.game.cachedHeightA = changeLvl;
                            rankingPanel.game.cachedHeightB = changeEndless;
                        }
                        // The previous badge is hidden before any new one is built.
                        rankingPanel.statsPanel.hide();
                        // A badge appears only when O exceeds 2 or Cm is set, the panel is shown,
                        // and mode is COUNTDOWN or PLAYING. COUNTDOWN reads the A cache (level
                        // ranking) and PLAYING reads the B cache (endless ranking).
                        if ((rankingPanel.game.gameData.liveSave.getO() > 2 || rankingPanel.game.gameData.liveSave.isCm()) && rankingPanel.shown
                                && (rankingPanel.mode == LevelManager.LevelState.COUNTDOWN || rankingPanel.mode == LevelManager.LevelState.PLAYING)) {
                            int rank;
                            int change;
                            if (rankingPanel.mode == LevelManager.LevelState.COUNTDOWN && rankingPanel.game.cachedWidthA != Integer.MIN_VALUE) {
                                rank = rankingPanel.game.cachedWidthA;
                                change = rankingPanel.game.cachedHeightA;
                            } else if (rankingPanel.mode == LevelManager.LevelState.PLAYING && rankingPanel.game.cachedWidthB != Integer.MIN_VALUE) {
                                rank = rankingPanel.game.cachedWidthB;
                                change = rankingPanel.game.cachedHeightB;
                            } else {
                                // MIN_VALUE here means there is no cached rank for the mode, so no
                                // badge is added.
                                rank = Integer.MIN_VALUE;
                                change = 0;
                            }
                            if (rank != Integer.MIN_VALUE) {
                                Group badge = rankingPanel.statsPanel.showRank(rank, change, false);
                                // Places the badge 35 units left of the result panel, with its top
                                // edge on the panel's top. With centerX 960, width 400 and a badge
                                // 100 wide, x is 960 - 200 - 100 - 35 = 625.
                                badge.setPosition(rankingPanel.resultPanel.centerX - rankingPanel.resultPanel.width / 2.0F - badge.getWidth() - 35.0F,
                                        rankingPanel.resultPanel.centerY + rankingPanel.resultPanel.height / 2.0F - badge.getHeight());
                                rankingPanel.rootGroup.addActor(badge);
                            }
                        }
                        if (rankingPanel.game.gameData.liveSave.getO() > 2 || rankingPanel.game.gameData.liveSave.isCm()) {
                            // While the panel is hidden, the cache simply takes the new values.
                            if (!rankingPanel.shown) {
                                rankingPanel.game.cachedWidthA = lvlRanking;
                                rankingPanel.game.cachedWidthB = endlessRanking;
                                rankingPanel.game.cachedHeightA = changeLvl;
                                rankingPanel.game.cachedHeightB = changeEndless;
                            } else if (rankingPanel.mode == LevelManager.LevelState.COUNTDOWN && rankingPanel.game.cachedWidthA != Integer.MIN_VALUE) {
                                // The old cached values become the start and the new ones the end,
                                // with progress reset to 0, and then the cache moves on. Example:
                                // cached level rank 50 and new rank 42 in COUNTDOWN give startX 50
                                // and endX 42, and cachedWidthA becomes 42. After seeding above,
                                // start and end are equal.
                                rankingPanel.startX = rankingPanel.game.cachedWidthA;
                                rankingPanel.startY = rankingPanel.game.cachedHeightA;
                                rankingPanel.endX = lvlRanking;
                                rankingPanel.endY = changeLvl;
                                rankingPanel.progress = 0.0F;
                                rankingPanel.game.cachedWidthA = lvlRanking;
                                rankingPanel.game.cachedWidthB = endlessRanking;
                                rankingPanel.game.cachedHeightA = changeLvl;
                                rankingPanel.game.cachedHeightB = changeEndless;
                            } else if (rankingPanel.mode == LevelManager.LevelState.PLAYING && rankingPanel.game.cachedWidthB != Integer.MIN_VALUE) {
                                rankingPanel.startX = rankingPanel.game.cachedWidthB;
                                rankingPanel.startY = rankingPanel.game.cachedHeightB;
                                rankingPanel.endX = endlessRanking;
                                rankingPanel.endY = changeEndless;
                                rankingPanel.progress = 0.0F;
                                rankingPanel.game.cachedWidthA = lvlRanking;
                                rankingPanel.game.cachedWidthB = endlessRanking;
                                rankingPanel.game.cachedHeightA = changeLvl;
                                rankingPanel.game.cachedHeightB = changeEndless;
                            }
                        }
                    }
                    // These updates also run for unsuccessful replies, because they sit outside
                    // the isSuccess branch.
                    client.game.gameData.liveSave.setDk(req.getNewest_live_season());
                    // Long.parseLong throws on a missing or non-numeric value. The catch then
                    // skips Dq, isMuted, Dp, Dm and the main-menu refresh, so the order of these
                    // setters matters.
                    client.game.screenLayers.leaderboard.timeLeftMs = Long.parseLong(req.getTime_millis_until_next_season());
                    client.game.gameData.liveSave.setDq(req.getActive_seasons_before_non_season());
                    client.game.isMuted = req.isBc();
                    new StringBuilder("success: ").append(req.isSuccess());
                    client.game.gameData.liveSave.setDp(req.getHours_before_display_new_season());
                    client.game.gameData.liveSave.setDm(req.getGet_ranked_normal());
                    client.game.screenLayers.mainMenu.refresh();
                } catch (Exception e) {
                    // Errors are only printed; nothing signals the failure and no retry happens.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A failed or cancelled upload leaves every season and ranking value unchanged.
     */
    @Override
    public final void failed(Throwable throwable) {
        new StringBuilder("failed to upload save: ").append(throwable.toString());
    }

    @Override
    public final void cancelled() {
    }
}
