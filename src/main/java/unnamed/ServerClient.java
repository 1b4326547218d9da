/*
 * Sends the game's HTTP requests through libGDX's Net API and routes each reply to a listener.
 * Every request is a POST to baseUrl() plus a path, built from the shared requestBuilder with JSON
 * and gzip headers and a 3- or 10-second timeout. Listeners here that change state read the body
 * on the network thread and post a Runnable to the render thread. That Runnable acts only if the
 * current screen is settingsScreen. fetchNews and fetchSaveStatesPage share pendingNewsRequest, so
 * starting either one cancels whichever of them is still in flight.
 */
package unnamed;

import static com.renneno.grimdefender.net.SaveStateRequest.SaveStateRequestSort.*;
import com.renneno.grimdefender.net.news.NewsRequest;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.TimeUtils;
import com.renneno.grimdefender.net.SaveStateRequest;

public final class ServerClient {
    /**
     * Shared by every method; each request starts from newRequest(), so settings from an earlier
     * request are not reused.
     */
    public HttpRequestBuilder requestBuilder;
    public MainGame game;
    /**
     * Holds the last request started by fetchNews or fetchSaveStatesPage so the next call to
     * either can cancel it. It is cleared only on cancellation, not when a reply arrives.
     */
    private HttpRequest pendingNewsRequest;
    /**
     * Stored address, decoded on each baseUrl call by StatGuard.decryptString and then
     * Base64Coder.decodeString; it is read only when no override is set.
     */
    public String serverBaseUrl = "bHR0eHN6Lz;ifZRl\\2ixgXwuZ49uN2Jj\\3toboQvZ6KreXToZmYv\\GWy";

    /**
     * The server address every request starts with: the "server.url" system property or the
     * SERVER_URL environment variable when one is set (to point the game at a local server),
     * otherwise the stored address.
     */
    public final String baseUrl() {
        // The property is looked up with the environment value as its default, so server.url wins
        // when both are set. The stored address is decoded again on every call rather than cached.
        String url = System.getProperty("server.url", System.getenv("SERVER_URL"));
        return url != null ? url : Base64Coder.decodeString(StatGuard.decryptString(serverBaseUrl));
    }

    /** Asks the server for the cloud save of a player key; a valid reply replaces the save. */
    public final void recoverSave(String key) {
        // The key is sent as the body unchanged, with a 10-second timeout; all result handling,
        // including failure and cancellation, is in RecoverSaveListener.
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/recoversave").content(key).header("content-type", "application/json").header("content-encoding", "gzip").timeout(10000).build();
        Gdx.net.sendHttpRequest(request, new RecoverSaveListener(this));
    }

    /** Debug browser: loads the save the server finds for the searched text. */
    public final void recoverSaveTest(String text) {
        // Same request shape as recoverSave but to /getsavetest, with SaveSearchListener giving
        // the same handling.
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/getsavetest").content(text).header("content-type", "application/json").header("content-encoding", "gzip").timeout(10000).build();
        Gdx.net.sendHttpRequest(request, new SaveSearchListener(this));
    }

    public ServerClient(final MainGame game) {
        this.game = game;
        requestBuilder = new HttpRequestBuilder();
    }

    public final void trackEvent(String json) {
        // Events are not sent while the live save has Cm set. When gameData or liveSave is still
        // null, this check passes and the event is sent.
        if (game.gameData != null && game.gameData.liveSave != null && game.gameData.liveSave.isCm()) {
            return;
        }
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/submitevent").content(json).header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
        // The reply is not acted on and nothing is posted to the render thread; failure and
        // cancellation are dropped.
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                new StringBuilder("server response: submit event received: ").append(httpResponse.getResultAsString());
            }

            @Override
            public final void failed(Throwable t) {
                new StringBuilder("failed to submit event: ").append(t.toString());
            }

            @Override
            public final void cancelled() {
            }
        });
    }

    public final void submitLog(String str) {
        String platform = "Android";
        // Any platform other than iOS is reported as Android.
        if (MainGame.isIos()) {
            platform = "iOS";
        }
        String prefix = "client side log, version " + game.version + " on " + platform + " --- ";
        if (game.gameData != null && game.gameData.liveSave != null) {
            // With a loaded save, the prefix adds getAl(), getO() under "lvl", isCm() under "hc"
            // and TimeUtils.millis(). Example: version V with no save on Android gives "client
            // side log, version V on Android --- " followed by str.
            prefix = "client side log, version " + game.version + " on " + platform + " from player " + game.gameData.liveSave.getAl() + ", lvl " + game.gameData.liveSave.getO() + ", hc: " + game.gameData.liveSave.isCm() + ", time: " + TimeUtils.millis() + " --- ";
        }
        String content = prefix + str;
        // Sent as a plain-text body to /submitlognew with a 3-second timeout; the reply is
        // ignored.
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/submitlognew").content(content).header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                new StringBuilder("server response: submit log received: ").append(httpResponse.getResultAsString());
            }

            @Override
            public final void failed(Throwable t) {
                new StringBuilder("failed to upload log: ").append(t.toString());
            }

            @Override
            public final void cancelled() {
            }
        });
    }

    public final void fetchNews(boolean older, long timestamp) {
        // Cancelling first means only the newest of fetchNews and fetchSaveStatesPage delivers a
        // reply, since cancelled() does nothing in either listener.
        if (pendingNewsRequest != null) {
            Gdx.net.cancelHttpRequest(pendingNewsRequest);
            pendingNewsRequest = null;
        }
        NewsRequest req = new NewsRequest();
        req.setOlder(older);
        req.setTimestamp(timestamp);
        // older and timestamp travel as the JSON NewsRequest body.
        String json = game.gameData.json.toJson(req, NewsRequest.class);
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/getnewsnew").content(json).header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
        Net.HttpResponseListener response = new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse resp) {
                String result = resp.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        MailboxScreen newsPanel = game.screenLayers.newsPanel;
                        // idleTime and refreshPending are set before the body is checked, so even
                        // an empty or malformed reply resets them.
                        newsPanel.idleTime = 0.0F;
                        newsPanel.refreshPending = true;
                        if (result != null && result.length() != 0) {
                            NewsResponse newsResponse;
                            try {
                                newsResponse = newsPanel.game.gameData.json.fromJson(NewsResponse.class, result);
                            } catch (Exception e) {
                                // A parse failure stops here, after the idle reset but before any
                                // time or list update.
                                return;
                            }
                            // While offsetMs is still 0, reset() runs once before the first server
                            // time is stored.
                            if (newsPanel.game.achievements.offsetMs == 0L) {
                                newsPanel.game.achievements.reset();
                            }
                            // offsetMs takes the reply's time and baseNanos the local nanoTime at
                            // arrival; checkDailyBonus runs only after both are set.
                            newsPanel.game.achievements.offsetMs = newsResponse.getTime();
                            newsPanel.game.achievements.baseNanos = TimeUtils.nanoTime();
                            newsPanel.game.achievements.checkDailyBonus();
                            boolean hasUnread = false;
                            for (int i = 0; i < newsResponse.getNews().size(); i++) {
                                MailMessage entry = (MailMessage) newsResponse.getNews().get(i);
                                // Entries are added to the list only while the panel is visible,
                                // but unread entries are counted either way.
                                if (newsPanel.visible) {
                                    newsPanel.notifications.add(entry);
                                }
                                // An entry is unread when its timestamp is later than
                                // liveSave.getBp() parsed as a long. Example: Bp "1000" and a
                                // timestamp of 1500 add one to pendingCount.
                                if (entry.getTimestamp() > Long.parseLong(newsPanel.game.gameData.liveSave.getBp())) {
                                    newsPanel.game.achievements.pendingCount++;
                                    hasUnread = true;
                                }
                            }
                            // Sorted with notificationSorter after all entries are added, so
                            // peek() below returns the last entry in that order.
                            newsPanel.notifications.sort(newsPanel.notificationSorter);
                            if (newsResponse.isOlder()) {
                                // truncated takes isMore() only for replies to older-page
                                // requests.
                                newsPanel.truncated = newsResponse.isMore();
                            }
                            if (newsPanel.notifications.size > 0) {
                                // lastItemCount receives the timestamp of the last sorted entry
                                // and keeps its old value when the list is empty.
                                newsPanel.lastItemCount = newsPanel.notifications.peek().getTimestamp();
                            }
                            if (newsPanel.visible && newsResponse.isOlder()) {
                                // The list is rebuilt only for older-page replies, and only while
                                // the panel is visible.
                                newsPanel.rebuildList();
                            }
                            // The main menu refreshes when any unread entry arrived, or when its
                            // badge is not already shown.
                            if (hasUnread || !newsPanel.game.screenLayers.mainMenu.badgeShown) {
                                newsPanel.game.screenLayers.mainMenu.refresh();
                            }
                        }
                    }
                });
            }

            @Override
            public final void failed(Throwable t) {
                new StringBuilder("retrieve news failed: ").append(t.toString());
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        MailboxScreen newsPanel = game.screenLayers.newsPanel;
                        // On failure the panel is marked for refresh, with truncated set to true
                        // and idleTime reset, and the list is not touched.
                        newsPanel.refreshPending = true;
                        newsPanel.truncated = true;
                        newsPanel.idleTime = 0.0F;
                    }
                });
            }

            @Override
            public final void cancelled() {
            }
        };
        Gdx.net.sendHttpRequest(request, response);
        // Stored after sending, so a later fetchNews or fetchSaveStatesPage can cancel it.
        pendingNewsRequest = request;
    }

    public final void fetchPlayerCode() {
        // The body is liveSave.getAm() unchanged, so liveSave must already be loaded when this is
        // called.
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/getplayercode").content(game.gameData.liveSave.getAm()).header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
        Net.HttpResponseListener response = new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse resp) {
                String result = resp.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        // The reply is stored with setAo unchecked, so an empty body replaces the
                        // old value with an empty string before refreshShareCode runs. Failure and
                        // cancellation leave Ao as it was.
                        game.gameData.liveSave.setAo(result);
                        game.screenLayers.newsPanel.refreshShareCode();
                    }
                });
            }

            @Override
            public final void failed(Throwable t) {
                new StringBuilder("get player code failed: ").append(t.toString());
            }

            @Override
            public final void cancelled() {
            }
        };
        Gdx.net.sendHttpRequest(request, response);
    }

    public final void requestRanking(int skip, SaveStateRequest.SaveStateRequestType type, SaveStateRequest.SaveStateRequestSort sort) {
        // Requests a plain ranking page: empty search query and last query, with a search skip of
        // 0.
        fetchSaveStatesPage(skip, type, sort, "", "", 0);
    }

    public final void fetchSaveStatesPage(int skip, SaveStateRequest.SaveStateRequestType type, SaveStateRequest.SaveStateRequestSort sort, String query, String queryLast, int searchOffset) {
        // Rankings of the season after the newest live one are not requested.
        if ((type == SaveStateRequest.SaveStateRequestType.BEST || type == SaveStateRequest.SaveStateRequestType.PLAYER) && game.screenLayers.leaderboard != null && game.screenLayers.leaderboard.getSelectedSeason() == game.gameData.liveSave.getCq() + 1) {
            return;
        }
        // Shares pendingNewsRequest with fetchNews, so a ranking request cancels an in-flight news
        // request and the other way round.
        if (pendingNewsRequest != null) {
            Gdx.net.cancelHttpRequest(pendingNewsRequest);
            pendingNewsRequest = null;
        }
        final SaveStateRequest saveStateRequest = new SaveStateRequest();
        saveStateRequest.setOffset(skip);
        saveStateRequest.setRequestType(type);
        saveStateRequest.setRequestSort(sort);
        // pk carries liveSave.getAm().
        saveStateRequest.setPk(game.gameData.liveSave.getAm());
        saveStateRequest.setSearchquery(query);
        saveStateRequest.setSearchquerylast(queryLast);
        saveStateRequest.setSearchskip(searchOffset);
        // Without a leaderboard screen, the season field keeps SaveStateRequest's default.
        if (game.screenLayers.leaderboard != null) {
            saveStateRequest.setSeason(game.screenLayers.leaderboard.getSelectedSeason());
        }
        String json = game.gameData.json.toJson(saveStateRequest, SaveStateRequest.class);
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/getsaves").content(json).header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
        Net.HttpResponseListener response = new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse resp) {
                String result = resp.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        LeaderboardScreen leaderboard = game.screenLayers.leaderboard;
                        // offset is the value this request sent, captured in saveStateRequest, not
                        // the value echoed in the reply; it decides the insert and end-of-list
                        // handling below.
                        int offset = saveStateRequest.getOffset();
                        // loadElapsed 0 and loadingMore true are set before any check, so they
                        // also apply to empty or rejected replies.
                        leaderboard.loadElapsed = 0.0F;
                        leaderboard.loadingMore = true;
                        // An empty body ends handling. Only for the PLAYER request type does it
                        // centre infoLabel in tab 1, remove the list actors and clear loadingMore.
                        if (result.length() == 0) {
                            if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.PLAYER) {
                                leaderboard.tabPanel.addToTab(leaderboard.infoLabel, 1);
                                leaderboard.infoLabel.setPosition(leaderboard.tabPanel.width / 2.0F - leaderboard.infoLabel.getWidth() / 2.0F,
                                        leaderboard.tabPanel.height / 2.0F - leaderboard.infoLabel.getHeight() / 2.0F);
                                leaderboard.scrollPane.remove();
                                leaderboard.headerGroup.remove();
                                leaderboard.loadingMore = false;
                            }
                            return;
                        }
                        SaveStateResponse statesResponse;
                        try {
                            statesResponse = leaderboard.game.gameData.json.fromJson(SaveStateResponse.class, result);
                        } catch (Exception e) {
                            // Malformed replies are dropped with no change beyond the loading
                            // fields set above.
                            return;
                        }
                        new StringBuilder("this type: ").append(leaderboard.requestType);
                        new StringBuilder("answer type: ").append(statesResponse.getQuery().getRequestType());
                        // A reply whose request type differs from the one the leaderboard now
                        // shows is dropped, so switching tabs before a reply arrives discards it.
                        if (leaderboard.requestType != statesResponse.getQuery().getRequestType()) {
                            return;
                        }
                        // On the first handled reply while Dr is false, Dr is set and the player
                        // controller is advanced in FIRST_LEADERBOARD_VISIT mode; later replies
                        // skip this.
                        if (!leaderboard.game.gameData.liveSave.isDr()) {
                            leaderboard.game.gameData.liveSave.setDr(true);
                            leaderboard.game.screenLayers.playerController.mode = GameMode.GameModeValue.FIRST_LEADERBOARD_VISIT;
                            leaderboard.game.screenLayers.playerController.advance();
                        }
                        // A positive reply offset raises bottomPage and a negative one lowers
                        // topPage; offset 0 changes neither counter.
                        if (statesResponse.getQuery().getOffset() > 0) {
                            leaderboard.bottomPage++;
                        } else if (statesResponse.getQuery().getOffset() < 0) {
                            leaderboard.topPage--;
                        }
                        leaderboard.rowCount = statesResponse.getSavestates().size;
                        // For a non-empty SEARCH reply, searchOffset counts rows that share the
                        // last returned name, restarting at 0 if any row's name differs from
                        // searchTerm, ignoring case. Example: searchTerm "bob" with names bob,
                        // bob, carl gives 0, then searchTerm "carl" and searchOffset 1. Names bob,
                        // bob with a previous searchOffset of 3 give 5.
                        if (statesResponse.getQuery().getRequestType() == SaveStateRequest.SaveStateRequestType.SEARCH
                                && statesResponse.getSavestates().size > 0) {
                            for (PlayerSaveState save : statesResponse.getSavestates()) {
                                if (!save.getName().toLowerCase().equals(leaderboard.searchTerm.toLowerCase())) {
                                    leaderboard.searchOffset = 0;
                                    break;
                                }
                            }
                            leaderboard.searchTerm = statesResponse.getSavestates().peek().getName();
                            int sameName = 0;
                            for (PlayerSaveState save : statesResponse.getSavestates()) {
                                if (save.getName().toLowerCase().equals(leaderboard.searchTerm.toLowerCase())) {
                                    sameName++;
                                }
                            }
                            leaderboard.searchOffset += sameName;
                        }
                        new StringBuilder("search skip: ").append(leaderboard.searchOffset);
                        if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS) {
                            // For FOLLOWS, every followed key from liveSave.getAp() starts out as
                            // missing. Each returned row that passes the season filter below
                            // removes its pk2, and the keys still missing afterwards are removed
                            // from the follow list.
                            leaderboard.missingFollows.clear();
                            for (String key : leaderboard.game.gameData.liveSave.getAp()) {
                                leaderboard.missingFollows.add(key);
                            }
                        }
                        for (int i = 0; i < statesResponse.getSavestates().size; i++) {
                            PlayerSaveState save = statesResponse.getSavestates().get(i);
                            // Rows whose player_season is later than the live save's cq are
                            // skipped.
                            if (save.getPlayer_season() <= leaderboard.game.gameData.liveSave.getCq()) {
                                LeaderboardScreen.PlayerEntry entry = leaderboard.new PlayerEntry(save);
                                if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS) {
                                    leaderboard.missingFollows.removeValue(save.getPk2(), false);
                                }
                                entry.setTransform(false);
                                // season defaults to the row's display season. FOLLOWS and SEARCH
                                // use the season picker instead: "  Hardcore" gives -1, "
                                // Non-Season" asks refreshSeasonSort, and anything else uses
                                // getSelectedSeason().
                                int season = entry.save.getSave_season_display();
                                int playerSeason;
                                boolean usePlayerSeason;
                                if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS
                                        || leaderboard.requestType == SaveStateRequest.SaveStateRequestType.SEARCH) {
                                    String selected = leaderboard.seasonSelect.getSelected();
                                    if (selected.equals("  Hardcore")) {
                                        season = -1;
                                    } else if (selected.equals("  Non-Season")) {
                                        season = leaderboard.refreshSeasonSort(entry.save, leaderboard.sortType);
                                    } else {
                                        season = leaderboard.getSelectedSeason();
                                    }
                                    // When the row has no data for that season, its listener opens
                                    // the row's own player season instead.
                                    if (!LeaderboardScreen.hasSeasonData(entry.save, season)) {
                                        playerSeason = entry.save.getPlayer_season();
                                        usePlayerSeason = true;
                                    } else {
                                        playerSeason = 0;
                                        usePlayerSeason = false;
                                    }
                                } else {
                                    playerSeason = 0;
                                    usePlayerSeason = false;
                                }
                                int seasonToOpen = usePlayerSeason ? playerSeason : season;
                                int rank = leaderboard.getRankingFor(season, entry.save);
                                PlayerSaveState entrySave = entry.save;
                                int change;
                                // For -1 the change comes from the hardcore save, or 0 if the row
                                // never joined. When season equals the row's player season it
                                // comes from the row's own fields, otherwise from the Season found
                                // by findSeasonSave, or 0 if none. sortType picks the lvl, endless
                                // or medals change, and any other sort gives 0.
                                if (season == -1) {
                                    if (entrySave.isHas_joined_hardcore()) {
                                        switch (leaderboard.sortType) {
                                            case LVL:
                                                change = entrySave.getHc_save().getChange_lvl();
                                                break;
                                            case ENDLESS:
                                                change = entrySave.getHc_save().getChange_endless();
                                                break;
                                            case MEDALS:
                                                change = entrySave.getHc_save().getChange_medals();
                                                break;
                                            default:
                                                change = 0;
                                                break;
                                        }
                                    } else {
                                        change = 0;
                                    }
                                } else if (season == entrySave.getPlayer_season()) {
                                    switch (leaderboard.sortType) {
                                        case LVL:
                                            change = entrySave.getChange_lvl();
                                            break;
                                        case ENDLESS:
                                            change = entrySave.getChange_endless();
                                            break;
                                        case MEDALS:
                                            change = entrySave.getChange_medals();
                                            break;
                                        default:
                                            change = 0;
                                            break;
                                    }
                                } else {
                                    Season seasonSave = LeaderboardScreen.findSeasonSave(season, entrySave);
                                    if (seasonSave != null) {
                                        switch (leaderboard.sortType) {
                                            case LVL:
                                                change = seasonSave.getChange_lvl();
                                                break;
                                            case ENDLESS:
                                                change = seasonSave.getChange_endless();
                                                break;
                                            case MEDALS:
                                                change = seasonSave.getChange_medals();
                                                break;
                                            default:
                                                change = 0;
                                                break;
                                        }
                                    } else {
                                        change = 0;
                                    }
                                }
                                String name = entry.save.getName();
                                String valueText = "" + LeaderboardScreen.getSeasonScore(season, entry.save);
                                int value = LeaderboardScreen.getSeasonScore(season, entry.save);
                                PlayerSaveState bestSave = entry.save;
                                int endlessBest;
                                // endlessBest follows the same three cases: hardcore medals, the
                                // current endless_best, or the found Season's xp. It is -2 when
                                // the row never joined hardcore or no Season is found.
                                if (season == -1) {
                                    if (bestSave.isHas_joined_hardcore()) {
                                        endlessBest = bestSave.getHc_save().getMedals();
                                    } else {
                                        endlessBest = -2;
                                    }
                                } else if (season == bestSave.getPlayer_season()) {
                                    endlessBest = bestSave.getEndless_best();
                                } else {
                                    Season seasonSave = LeaderboardScreen.findSeasonSave(season, bestSave);
                                    if (seasonSave != null) {
                                        endlessBest = seasonSave.getXp();
                                    } else {
                                        endlessBest = -2;
                                    }
                                }
                                // Row content is built before the click listener is attached and
                                // the entry is placed in the list.
                                leaderboard.buildEntryRow(rank, change, name, valueText, value, endlessBest, entry, entry.save.isSelect(), false,
                                        entry.save.getPlayer_season());
                                entry.addListener(new PlayerEntryListener(leaderboard, entry, seasonToOpen));
                                // For a page above, each entry is inserted at index i, so the page
                                // precedes the existing rows in reply order; other pages append.
                                if (offset < 0) {
                                    leaderboard.entries.insert(i, entry);
                                } else {
                                    leaderboard.entries.add(entry);
                                }
                            }
                        }
                        if (leaderboard.requestType == SaveStateRequest.SaveStateRequestType.FOLLOWS) {
                            for (String key : leaderboard.missingFollows) {
                                // Follow keys that no kept row matched are dropped from the live
                                // save here.
                                leaderboard.game.gameData.liveSave.getAp().removeValue(key, false);
                            }
                        }
                        // A reply with fewer than 20 rows marks the end in the request's
                        // direction: offset 40 with 12 rows sets bottomReached, offset -20 sets
                        // topReached, and offset 0 sets both.
                        if (statesResponse.getSavestates().size < 20) {
                            if (offset > 0) {
                                leaderboard.bottomReached = true;
                            } else if (offset < 0) {
                                leaderboard.topReached = true;
                            } else {
                                leaderboard.bottomReached = true;
                                leaderboard.topReached = true;
                            }
                        }
                        // If the first loaded entry ranks 1 in its display season, topReached is
                        // set as well, even when the page was full.
                        if (leaderboard.entries.size > 0 && leaderboard.getRankingFor(leaderboard.entries.get(0).save.getSave_season_display(), leaderboard.entries.get(0).save) == 1) {
                            leaderboard.topReached = true;
                        }
                        leaderboard.refreshEntries(offset);
                        leaderboard.onlineLabel.setText("Players online: " + statesResponse.getNow_active_players());
                        leaderboard.dailyLabel.setText("Players online 24h: " + statesResponse.getDaily_active_players());
                        leaderboard.onlineLabel.pack();
                        leaderboard.dailyLabel.pack();
                        leaderboard.onlineLabel.remove();
                        leaderboard.dailyLabel.remove();
                        // onlineLabel sits dailyLabel's height minus 10 above dailyLabel, which
                        // sits at the group origin.
                        leaderboard.onlineLabel.setPosition(0.0F, leaderboard.dailyLabel.getHeight() - 10.0F);
                        leaderboard.dailyLabel.setPosition(0.0F, 0.0F);
                        leaderboard.statsGroup.addActor(leaderboard.onlineLabel);
                        leaderboard.statsGroup.addActor(leaderboard.dailyLabel);
                        leaderboard.stage.getRoot().addActor(leaderboard.statsGroup);
                        // statsGroup sits 20 units right of the season picker, 3 units plus
                        // langOffsetA below the picker's y.
                        leaderboard.statsGroup.setPosition(leaderboard.seasonSelect.getX() + leaderboard.seasonSelect.getWidth() + 20.0F,
                                leaderboard.seasonSelect.getY() - 3.0F - leaderboard.game.langOffsetA);
                        leaderboard.applyServerSave(statesResponse);
                        leaderboard.setListVisible(true);
                    }
                });
            }

            @Override
            public final void failed(Throwable t) {
                new StringBuilder("retrieve save states failed: ").append(t.toString());
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        LeaderboardScreen leaderboard = game.screenLayers.leaderboard;
                        leaderboard.loadElapsed = 0.0F;
                        // A failed request only resets loadElapsed and sets loadingMore, leaving
                        // entries and paging flags unchanged.
                        leaderboard.loadingMore = true;
                    }
                });

            }

            @Override
            public final void cancelled() {
            }
        };
        Gdx.net.sendHttpRequest(request, response);
        pendingNewsRequest = request;
    }

    public final void fetchSaves(int code) {
        // The body joins game.debugToken and code with a hyphen: token T and code 7 give "T-7".
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/getallsavestest").content(game.debugToken + "-" + code).header("content-type", "application/json").timeout(10000).header("content-encoding", "gzip").build();
        Net.HttpResponseListener response = new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse resp) {
                final String result = resp.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        RecoverMenu recoverMenu = game.screenLayers.recoverMenu;
                        SavesBackupResponse backup;
                        try {
                            // Unparsable replies, failures and cancellations leave the recover
                            // menu as it was.
                            backup = recoverMenu.game.gameData.json.fromJson(SavesBackupResponse.class, result);
                        } catch (Exception e) {
                            return;
                        }
                        if (backup != null) {
                            Table table = new Table();
                            // Saves are sorted with BackupLevelComparator first, so rows follow
                            // its order. Each row is a label of getAl() and getO() joined by " -
                            // ", plus a Recover button bound to that save.
                            backup.getSaves().sort(new BackupLevelComparator(recoverMenu));
                            for (PlayerStats save : backup.getSaves()) {
                                Label label = new Label(save.getAl() + " - " + save.getO(), recoverMenu.game.styles.labelStyle);
                                TextButton button = new TextButton("Recover", recoverMenu.game.buttonStyle);
                                button.addListener(new BackupSaveListener(recoverMenu, save));
                                table.add(label, button);
                                table.row();
                            }
                            table.pack();
                            // The old pane is removed before a new one is stored, so these replies
                            // leave at most one saves pane on recoverMenu.root.
                            if (recoverMenu.savesPane != null) {
                                recoverMenu.savesPane.remove();
                            }
                            recoverMenu.savesPane = new ScrollPane(table);
                            recoverMenu.savesPane.setPosition(0.0F, 0.0F);
                            // The pane is as wide as the packed table, 1080 units tall and
                            // anchored at the origin.
                            recoverMenu.savesPane.setSize(table.getWidth(), 1080.0F);
                            recoverMenu.root.addActor(recoverMenu.savesPane);
                        }
                    }
                });
            }

            @Override
            public final void failed(Throwable t) {
            }

            @Override
            public final void cancelled() {
            }
        };
        Gdx.net.sendHttpRequest(request, response);
    }

    public final void fetchActiveStatus() {
        // Sends no body; the reply body alone decides flagged.
        HttpRequest request = requestBuilder.newRequest().method(Net.HttpMethods.POST).url(baseUrl() + "/active").header("content-type", "application/json").timeout(10000).header("content-encoding", "gzip").build();
        Net.HttpResponseListener response = new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse resp) {
                final String result = resp.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        if (game.getScreen() != game.settingsScreen) {
                            return;
                        }
                        // Only the exact text "true" sets flagged; any other body, including an
                        // empty one, clears it.
                        if (result.equals("true")) {
                            game.screenLayers.settingsMenu.flagged = true;
                        } else {
                            game.screenLayers.settingsMenu.flagged = false;
                        }
                        SettingsMenu settingsMenu = game.screenLayers.settingsMenu;
                        // Both actors are removed before one is added back, so the tab shows the
                        // one matching flagged rather than both.
                        settingsMenu.cloudButton.remove();
                        settingsMenu.noConnectionLabel.remove();
                        if (settingsMenu.flagged) {
                            settingsMenu.subWindow.addToTab(settingsMenu.cloudButton, 0);
                        } else {
                            settingsMenu.subWindow.addToTab(settingsMenu.noConnectionLabel, 0);
                        }
                        RecoverMenu recoverMenu = game.screenLayers.recoverMenu;
                        recoverMenu.recoverButton.remove();
                        recoverMenu.noConnectionLabel.remove();
                        // recoverMenu reads the same flagged value that was just set on
                        // settingsMenu.
                        if (recoverMenu.game.screenLayers.settingsMenu.flagged) {
                            recoverMenu.root.addActor(recoverMenu.recoverButton);
                            return;
                        }
                        recoverMenu.root.addActor(recoverMenu.noConnectionLabel);
                    }
                });
            }

            // On failure or cancellation, flagged and the shown actors keep their previous state.
            @Override
            public final void failed(Throwable t) {
            }

            @Override
            public final void cancelled() {
            }
        };
        Gdx.net.sendHttpRequest(request, response);
    }
}
