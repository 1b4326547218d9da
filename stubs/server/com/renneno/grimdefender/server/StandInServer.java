/*
 * Stand-in for the game's own server, which can't be had: a small HTTP server on loopback that
 * answers each request of ServerClient (and of BillingHelper and MailboxScreen) from what it is
 * sent, with the game's own beans and the same libGDX Json setup, so the field names always
 * match. It keeps everything in memory: uploaded saves (the leaderboard ranks and pages them by
 * the request's board, type and sort), player codes, friend and bonus codes, rewards owed to
 * players, news, events, logs and purchases. News and bonus codes come from its two admin paths.
 *
 *   java -cp <classes> com.renneno.grimdefender.server.StandInServer <port> [debug-token]
 *
 * The game is pointed at it with -Dserver.url=http://127.0.0.1:<port>.
 */
package com.renneno.grimdefender.server;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.renneno.grimdefender.net.SaveStateRequest;
import com.renneno.grimdefender.net.answer.PurchaseInfo;
import com.renneno.grimdefender.net.bonus.BonusCodeResponse;
import com.renneno.grimdefender.net.bonus.JBonus;
import com.renneno.grimdefender.net.news.NewsRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import unnamed.BonusRequest;
import unnamed.HardcoreSave;
import unnamed.MailMessage;
import unnamed.NewsResponse;
import unnamed.PlayerSaveState;
import unnamed.PlayerStats;
import unnamed.Record;
import unnamed.RewardsResponse;
import unnamed.SaveStateResponse;
import unnamed.Season;
import unnamed.SeasonResponse;
import unnamed.VersionResponse;

public final class StandInServer {
    static final int PAGE = 20;
    static final long SEASON_MS = 14L * 24 * 3600 * 1000;

    /** One player, known by the private key of the saves it uploads. */
    static final class Player {
        final String pk;
        long lastSeen;
        PlayerStats save;
        String saveJson;
        String code;
        String inviter;
        final List<Record> owed = new ArrayList<>();
        /** Last rank on each board and sort, for the change figures. */
        final Map<String, Integer> lastRanks = new HashMap<>();

        Player(String pk, long now) {
            this.pk = pk;
            this.lastSeen = now;
        }
    }

    final Json json = new Json();
    final String debugToken;
    final long seasonStart;
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, String> codeToPk = new HashMap<>();
    final Map<String, JBonus> bonusCodes = new HashMap<>();
    final Map<String, List<String>> bonusUsedBy = new HashMap<>();
    final List<MailMessage> news = new ArrayList<>();
    final Map<String, Integer> events = new HashMap<>();
    public final List<String> logs = new ArrayList<>();
    final Map<String, String> purchaseOwner = new HashMap<>();
    String newestVersion = "0.0";
    HttpServer http;

    public StandInServer(String debugToken, long seasonStart) {
        this.debugToken = debugToken;
        this.seasonStart = seasonStart;
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreUnknownFields(true);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 1 ? args[1] : null, System.currentTimeMillis());
        server.start(Integer.parseInt(args[0]));
        System.out.println("stand-in game server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/submitevent", body -> { events.merge(body, 1, Integer::sum); return "ok"; });
        route("/submitlognew", body -> { logs.add(body); return "ok"; });
        route("/uploadpurchase", body -> { logs.add(body); return "ok"; });
        route("/getnewsnew", body -> json.toJson(news(json.fromJson(NewsRequest.class, body)), NewsResponse.class));
        route("/getplayercode", this::playerCode);
        route("/getsaves", body -> saves(json.fromJson(SaveStateRequest.class, body)));
        route("/uploadsave", body -> upload(body));
        route("/getrewards", this::rewards);
        route("/getbonus", body -> bonus(json.fromJson(BonusRequest.class, body)));
        route("/getversionnew", body -> {
            VersionResponse version = new VersionResponse();
            version.setVersion_android(newestVersion);
            version.setVersion_ios(newestVersion);
            return json.toJson(version, VersionResponse.class);
        });
        route("/active", body -> "true");
        route("/getallsavestest", this::allSaves);
        route("/recoversave", body -> { Player p = players.get(body.trim()); return p == null ? "" : p.saveJson; });
        route("/getsavetest", this::findSave);
        route("/verifypurchase", body -> verifyPurchase(json.fromJson(PurchaseInfo.class, body)));
        route("/admin/news", body -> { addNews(body); return "ok"; });
        route("/admin/bonuscode", this::addBonusCode);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void route(String path, Function<String, String> handler) {
        http.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                String reply;
                synchronized (this) {
                    reply = handler.apply(body);
                }
                out = reply.getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                out = new byte[0];
            }
            System.out.println(path + " <- " + body.length() + " bytes, -> " + out.length + " bytes");
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    Player player(String pk) {
        long now = System.currentTimeMillis();
        Player p = players.computeIfAbsent(pk, key -> new Player(key, now));
        p.lastSeen = now;
        return p;
    }

    public void addNews(String text) {
        MailMessage message = new MailMessage();
        message.setText(text);
        long timestamp = System.currentTimeMillis();
        for (MailMessage m : news) timestamp = Math.max(timestamp, m.getTimestamp() + 1);
        message.setTimestamp(timestamp);
        news.add(message);
    }

    /** Older: a page of the entries before the timestamp, newest first; else every newer entry. */
    NewsResponse news(NewsRequest request) {
        List<MailMessage> found = new ArrayList<>();
        for (MailMessage m : news) {
            if (request.isOlder() ? m.getTimestamp() < request.getTimestamp() : m.getTimestamp() > request.getTimestamp()) found.add(m);
        }
        found.sort(Comparator.comparingLong(MailMessage::getTimestamp).reversed());
        NewsResponse response = new NewsResponse();
        response.setOlder(request.isOlder());
        response.setMore(request.isOlder() && found.size() > 10);
        response.setNews(new ArrayList<>(request.isOlder() && found.size() > 10 ? found.subList(0, 10) : found));
        response.setTime(System.currentTimeMillis());
        return response;
    }

    /** The player's share code: made once, six characters from the key's hash, unique. */
    String playerCode(String body) {
        String pk = body.trim();
        if (pk.isEmpty()) return "";
        Player p = player(pk);
        if (p.code == null) {
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            long seed = pk.hashCode() & 0xffffffffL;
            do {
                StringBuilder code = new StringBuilder();
                for (long v = seed, i = 0; i < 6; i++, v /= alphabet.length()) code.append(alphabet.charAt((int) (v % alphabet.length())));
                p.code = code.toString();
                seed = seed * 31 + 7;
            } while (codeToPk.containsKey(p.code));
            codeToPk.put(p.code, pk);
        }
        return p.code;
    }

    int newestSeason() {
        return (int) ((System.currentTimeMillis() - seasonStart) / SEASON_MS);
    }

    /** Stores the save and answers with the caller's ranks on its board and the season clock. */
    String upload(String body) {
        JsonValue sent = new JsonReader().parse(body).get("save");
        PlayerStats save = sent == null ? null : json.readValue(PlayerStats.class, sent);
        SeasonResponse response = new SeasonResponse();
        int newest = newestSeason();
        response.setNewest_live_season(newest);
        response.setTime_millis_until_next_season("" + (seasonStart + (newest + 1) * SEASON_MS - System.currentTimeMillis()));
        response.setHours_before_display_new_season(24);
        response.setActive_seasons_before_non_season(1);
        // Every season the server has started so far is ranked and listed on its own.
        response.setGet_ranked_normal(newest + 1);
        if (save == null || save.getAm() == null || save.getAm().isEmpty()) return json.toJson(response, SeasonResponse.class);
        Player p = player(save.getAm());
        p.save = save;
        p.saveJson = json.toJson(save, PlayerStats.class);
        if (save.getBl() != null && compareVersions(save.getBl(), newestVersion) > 0) newestVersion = save.getBl();
        int board = boardOf(save);
        response.setSuccess(true);
        response.setPlayer_season(save.getCq() >= 0 && save.getCq() <= newest ? save.getCq() : newest);
        int[] ranks = new int[3];
        int[] changes = new int[3];
        SaveStateRequest.SaveStateRequestSort[] sorts = SaveStateRequest.SaveStateRequestSort.values();
        for (PlayerSaveState row : board(board, SaveStateRequest.SaveStateRequestSort.LVL)) {
            if (row.getPk2().equals(pk2(p))) ranks = new int[] {row.getLvl_ranking(), row.getEndless_ranking(), row.getMedals_ranking()};
        }
        for (int i = 0; i < 3; i++) {
            Integer last = p.lastRanks.put(board + "/" + sorts[i], ranks[i]);
            changes[i] = last == null ? 0 : last - ranks[i];
        }
        response.setLvl_ranking(ranks[0]);
        response.setEndless_ranking(ranks[1]);
        response.setMedals_ranking(ranks[2]);
        response.setChange_lvl(changes[0]);
        response.setChange_endless(changes[1]);
        response.setChange_medals(changes[2]);
        return json.toJson(response, SeasonResponse.class);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A hardcore save plays on board -1, any other on its season. */
    static int boardOf(PlayerStats save) {
        return save.isCm() && save.isCl() ? -1 : save.getCq();
    }

    static String pk2(Player p) {
        return p.save.getAn() != null && !p.save.getAn().isEmpty() ? p.save.getAn() : Integer.toHexString(p.pk.hashCode());
    }

    /** The rows of one board (a season, or -1 for hardcore), ranked 1.. by the sort, ties to the earlier player. */
    List<PlayerSaveState> board(int board, SaveStateRequest.SaveStateRequestSort sort) {
        List<PlayerSaveState> rows = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.save == null) continue;
            PlayerSaveState row = row(p, board);
            if (row != null) rows.add(row);
        }
        for (SaveStateRequest.SaveStateRequestSort s : SaveStateRequest.SaveStateRequestSort.values()) {
            List<PlayerSaveState> ranked = new ArrayList<>(rows);
            ranked.sort(Comparator.comparingInt((PlayerSaveState r) -> value(r, s)).reversed());
            for (int i = 0; i < ranked.size(); i++) {
                PlayerSaveState r = ranked.get(i);
                if (s == SaveStateRequest.SaveStateRequestSort.LVL) r.setLvl_ranking(i + 1);
                else if (s == SaveStateRequest.SaveStateRequestSort.ENDLESS) r.setEndless_ranking(i + 1);
                else r.setMedals_ranking(i + 1);
            }
        }
        rows.sort(Comparator.comparingInt((PlayerSaveState r) -> value(r, sort)).reversed());
        return rows;
    }

    static int value(PlayerSaveState row, SaveStateRequest.SaveStateRequestSort sort) {
        return sort == SaveStateRequest.SaveStateRequestSort.LVL ? row.getLvl()
                : sort == SaveStateRequest.SaveStateRequestSort.ENDLESS ? row.getEndless_best() : row.getMedals();
    }

    /** A player's row on a board, built from the latest save as the game builds its own; null when not on it. */
    static PlayerSaveState row(Player p, int board) {
        PlayerStats save = p.save;
        PlayerSaveState row = new PlayerSaveState();
        row.setName(save.getAl());
        row.setPk2(pk2(p));
        row.setPlayer_season(save.getCq());
        row.setWall(save.getD());
        row.setEquip(save.getF());
        row.setItems(save.getG());
        row.setSkins(save.getH());
        row.setLegendaries(save.getI());
        row.setTmastery1(save.isAg());
        row.setTmastery2(save.isAh());
        row.setTmastery3(save.isAi());
        row.setMastery_equip(save.getAj());
        row.setPlacedTraps(save.getAk());
        row.setCastle_regen(save.getAf());
        row.setSeason_savestates(save.getDj());
        if (save.isCl() && save.getCn() != null) {
            HardcoreSave hc = new HardcoreSave();
            hc.setLvl(save.getCn().getO());
            hc.setMedals(save.getCn().getP());
            hc.setEquip(save.getCn().getF());
            hc.setItems(save.getCn().getG());
            row.setHas_joined_hardcore(true);
            row.setHc_save(hc);
        }
        if (board == -1) {
            if (row.getHc_save() == null) return null;
            row.setLvl(save.getCn().getO());
            row.setEndless_best(save.getCn().getP());
        } else if (board == save.getCq() && !(save.isCm() && save.isCl())) {
            row.setLvl(save.getO());
            row.setEndless_best(save.getP());
        } else {
            Season season = null;
            if (save.getDj() != null) for (Season s : save.getDj()) if (s.getSeasonNumber() == board) season = s;
            if (season == null) return null;
            row.setLvl(season.getLevel());
            row.setEndless_best(season.getXp());
        }
        return row;
    }

    /** One page of a board: the best, around the player, the followed players, or a name search. */
    String saves(SaveStateRequest request) {
        Player caller = request.getPk() == null || request.getPk().isEmpty() ? null : player(request.getPk());
        SaveStateRequest.SaveStateRequestSort sort = request.getRequestSort() == null ? SaveStateRequest.SaveStateRequestSort.LVL : request.getRequestSort();
        List<PlayerSaveState> rows = board(request.getSeason(), sort);
        String callerPk2 = caller == null || caller.save == null ? null : pk2(caller);
        List<PlayerSaveState> page;
        switch (request.getRequestType()) {
            case PLAYER: {
                int index = -1;
                for (int i = 0; i < rows.size(); i++) if (rows.get(i).getPk2().equals(callerPk2)) index = i;
                if (index < 0) return "";
                int start = Math.max(0, index - PAGE / 2) + PAGE * request.getOffset();
                page = slice(rows, start);
                break;
            }
            case FOLLOWS: {
                List<PlayerSaveState> followed = new ArrayList<>();
                Array<String> follows = caller == null || caller.save == null ? null : caller.save.getAp();
                for (PlayerSaveState row : rows) if (follows != null && follows.contains(row.getPk2(), false)) followed.add(row);
                page = slice(followed, PAGE * request.getOffset());
                break;
            }
            case SEARCH: {
                String query = request.getSearchquery() == null ? "" : request.getSearchquery().toLowerCase();
                String last = request.getSearchquerylast() == null ? "" : request.getSearchquerylast().toLowerCase();
                List<PlayerSaveState> found = new ArrayList<>();
                for (PlayerSaveState row : rows) {
                    String name = row.getName() == null ? "" : row.getName().toLowerCase();
                    if (name.startsWith(query) && name.compareTo(last) >= 0) found.add(row);
                }
                found.sort(Comparator.comparing((PlayerSaveState r) -> r.getName().toLowerCase()).thenComparing(PlayerSaveState::getPk2));
                int skip = 0;
                while (skip < found.size() && skip < request.getSearchskip() && found.get(skip).getName().toLowerCase().equals(last)) skip++;
                page = slice(found, skip);
                break;
            }
            default:
                page = slice(rows, PAGE * request.getOffset());
        }
        int display = request.getRequestType() == SaveStateRequest.SaveStateRequestType.BEST || request.getRequestType() == SaveStateRequest.SaveStateRequestType.PLAYER ? request.getSeason() : -2;
        PlayerSaveState own = null;
        for (PlayerSaveState row : rows) if (row.getPk2().equals(callerPk2)) own = row;
        Array<PlayerSaveState> states = new Array<>();
        for (PlayerSaveState row : page) {
            row.setSelect(row.getPk2().equals(callerPk2));
            row.setSave_season_display(display == -2 ? row.getPlayer_season() : display);
            states.add(row);
        }
        long now = System.currentTimeMillis();
        int active = 0, daily = 0;
        for (Player p : players.values()) {
            if (now - p.lastSeen < 15 * 60 * 1000) active++;
            if (now - p.lastSeen < 24 * 3600 * 1000) daily++;
        }
        SaveStateResponse response = new SaveStateResponse();
        response.setQuery(request);
        response.setSavestates(states);
        response.setOwn_save(own);
        response.setNow_active_players(active);
        response.setDaily_active_players(daily);
        return json.toJson(response, SaveStateResponse.class);
    }

    static List<PlayerSaveState> slice(List<PlayerSaveState> rows, int start) {
        if (start < 0 || start >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + PAGE)));
    }

    /** Hands over and forgets what the player is owed. */
    String rewards(String body) {
        Player p = player(body.trim());
        RewardsResponse response = new RewardsResponse();
        response.setRecords(new ArrayList<>(p.owed));
        response.setCount(p.owed.size());
        p.owed.clear();
        return json.toJson(response, RewardsResponse.class);
    }

    static Record reward(double money, double premium, int tokens, String reason) {
        Record r = new Record();
        r.setA(money);
        r.setB(premium);
        r.setC(tokens);
        r.setD(reason);
        r.setE("" + System.currentTimeMillis());
        r.setF("money");
        return r;
    }

    /**
     * Another player's code, the first one this player enters, owes the code's owner a friend
     * bonus ("pce"); a bonus code with uses left pays out once per player; anything else fails.
     */
    String bonus(BonusRequest request) {
        String code = request.getA() == null ? "" : request.getA().trim();
        String pk = request.getB();
        if (pk == null || pk.isEmpty()) return "";
        Player p = player(pk);
        String owner = codeToPk.get(code.toUpperCase());
        if (owner != null) {
            if (owner.equals(pk) || p.inviter != null) return "";
            p.inviter = owner;
            player(owner).owed.add(reward(-0.5, 0, 1, "bonus_for_invite_friend_1"));
            return "pce";
        }
        JBonus bonus = bonusCodes.get(code);
        List<String> used = bonusUsedBy.get(code);
        if (bonus == null || used.contains(pk)) return "";
        used.add(pk);
        BonusCodeResponse response = new BonusCodeResponse();
        response.setA(bonus);
        response.setB(response.cc());
        return json.toJson(response, BonusCodeResponse.class);
    }

    /** Body "CODE money premium tokens reason" makes a bonus code. */
    public String addBonusCode(String body) {
        String[] f = body.trim().split("\\s+", 5);
        JBonus bonus = new JBonus();
        bonus.setA(Integer.parseInt(f[1]));
        bonus.setB(Integer.parseInt(f[2]));
        bonus.setC(Integer.parseInt(f[3]));
        bonus.setD(f.length > 4 ? f[4] : "bonus_code_received");
        bonusCodes.put(f[0], bonus);
        bonusUsedBy.put(f[0], new ArrayList<>());
        return "ok";
    }

    /** Debug browser: "token-0" the saves with the highest levels, "token-1" the latest uploads. */
    String allSaves(String body) {
        int dash = body.lastIndexOf('-');
        if (debugToken == null || dash < 0 || !body.substring(0, dash).equals(debugToken)) return "";
        List<Player> found = new ArrayList<>();
        for (Player p : players.values()) if (p.save != null) found.add(p);
        if (body.substring(dash + 1).trim().equals("0")) found.sort(Comparator.comparingInt((Player p) -> p.save.getO()).reversed());
        else found.sort(Comparator.comparingLong((Player p) -> p.lastSeen).reversed());
        Array<PlayerStats> saves = new Array<>();
        for (int i = 0; i < found.size() && i < 50; i++) saves.add(found.get(i).save);
        return "{\"saves\":" + json.toJson(saves, Array.class, PlayerStats.class) + "}";
    }

    /** The latest save of the player whose key or name is the text. */
    String findSave(String body) {
        String text = body.trim();
        for (Player p : players.values()) {
            if (p.save != null && (p.pk.equals(text) || text.equalsIgnoreCase(p.save.getAl()))) return p.saveJson;
        }
        return "";
    }

    /** A purchase token or order already claimed by another player is refused. */
    String verifyPurchase(PurchaseInfo info) {
        for (String id : new String[] {info.getToken(), info.getOrderId()}) {
            if (id == null || id.isEmpty()) continue;
            String owner = purchaseOwner.get(id);
            if (owner != null && !owner.equals(info.getPk())) return "cheater";
        }
        for (String id : new String[] {info.getToken(), info.getOrderId()}) {
            if (id != null && !id.isEmpty()) purchaseOwner.put(id, info.getPk());
        }
        return "verified";
    }
}
