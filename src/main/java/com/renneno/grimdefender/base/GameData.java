/*
 * Holds the game's shared data and the player's save: lookup tables for weapons, modules, spells,
 * traps, enemies, upgrade costs and animations, plus three PlayerStats records. mainSave is what
 * gets written to disk, liveSave is the record the rest of the game reads and changes, and
 * hardcoreSave is a working record built from mainSave's nested Cn record or from a season entry
 * in Dj. updateCurrentSave decides which record liveSave points at, and save() folds liveSave back
 * into mainSave before a checksum is taken and Base64 JSON is written to preferences and a local
 * file. Loading tries preferences, then the local file, then backup preferences, and builds a
 * fresh save when all three fail. The cost methods price upgrades, units and legendaries from the
 * tables and return shared buffers that the next call overwrites.
 */
package com.renneno.grimdefender.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.MainGame;
import unnamed.StatGuard;
import unnamed.EffectSlot;
import unnamed.PlacedItem;
import unnamed.InventorySlot;
import unnamed.SceneUpdater;
import unnamed.AnimationData;
import unnamed.ConsumableData;
import unnamed.IconConfig;
import unnamed.EnemyData;
import unnamed.ItemData;
import unnamed.Legendary;
import unnamed.ModuleData;
import unnamed.TrapPosition;
import unnamed.ProjectileData;
import unnamed.LegendaryState;
import unnamed.SkinState;
import unnamed.PlayerStats;
import unnamed.Season;
import unnamed.ShopOffer;
import unnamed.SpellData;
import unnamed.TrapData;
import unnamed.UpgradeStat;
import unnamed.CrossbowData;
import unnamed.ServerClient;
import unnamed.SaveUploadListener;
import unnamed.SaveSession;
import unnamed.HardcoreSave;
import unnamed.PlayerSaveState;
import unnamed.NewGameSetup;

/**
 * Every method reaches other systems through the game object, and most read liveSave or mainSave
 * without null checks, so a save must be loaded or created through loadOrStartNewGame before the
 * cost, save and rebuild methods are called.
 */
public final class GameData {

    public TextureAtlas.AtlasRegion upRegion;
    public TextureAtlas.AtlasRegion downRegion;
    public Animation<TextureRegion> animation;
    public TextureRegion highlightRegion;
    public TextureRegion lockRegion;
    public TextureRegion coinRegion;
    public TextureRegion rubyRegion;
    public TextureRegion darkGoldRegion;
    public TextureAtlas.AtlasRegion selectRegion;


    public PlayerStats loadedSave;

    /**
     * Result of computeUpgradeCostRange. Slots 0 to 2 hold the gold, ruby and dark gold totals,
     * and slot 3 holds the number of affordable levels. The same array is returned on every call,
     * so read it before calling again.
     */
    private int[] costBuffer = new int[4];

    public MainGame game;

    /**
     * Language codes a new save may start with. The device locale's language is stored in Bm only
     * when it is in this set; otherwise English is used. The constructor fills it.
     */
    public HashSet<String> validLanguages = new HashSet<>();

    /**
     * Result buffer shared by computeCostWithRatio and computeUnitCostWithRatio, holding gold,
     * ruby and dark gold in that order. sellValue, computeUnitCost and computeTotalCost all return
     * or read this one array, so a second price call overwrites the first result.
     */
    private long[] priceBuffer = new long[3];
    /**
     * Scratch list of the upgrades that count toward a unit's price. computeUnitCostWithRatio
     * clears and refills it for each unit.
     */
    private Array<Upgrade> upgradeList = new Array<>();

    /**
     * Accumulator returned by computeTotalCost. It is zeroed at the start of each call.
     */
    private long[] totalCostBuffer = new long[3];

    private int[] spareIntBuffer = new int[3];

    /**
     * Result of computeScreenInfo, reused on every call.
     */
    private int[] screenInfo = new int[3];

    public Array<PlacedItem> towerList = new Array<>();

    /**
     * Data tables keyed by numeric id. The price code reads weaponTable, moduleTable, spellTable
     * and trapTable by consecutive ids within a tier, and reads towerTable for legendary prices.
     */
    public HashMap<Integer, CrossbowData> weaponTable;

    public HashMap<Integer, Legendary> towerTable;

    public HashMap<Integer, ConsumableData> castleTable;

    public HashMap<Integer, ShopOffer> skinTable;

    public HashMap<Integer, ModuleData> moduleTable;

    public HashMap<Integer, SpellData> spellTable;

    public HashMap<Integer, TrapData> trapTable;

    public HashMap<Integer, EnemyData> enemyTable;

    public HashMap<Integer, IconConfig> legendTable;

    public HashMap<Integer, ProjectileData> extraTable;

    /**
     * Cost curve for each upgrade kind: a start price and a per-level increase in each of the
     * three currencies, plus a max level that computeUpgradeCostRange compares against -1.
     */
    public HashMap<Upgrade, UpgradeStat> upgradeInfo;

    public HashMap<Integer, Array<Rectangle>> hitboxes;

    public HashMap<Integer, Rectangle> spawnZones;

    public HashMap<Integer, Rectangle> exitZones;

    public HashMap<Integer, Array<Animation<TextureAtlas.AtlasRegion>>> moveSets;

    public HashMap<Integer, Array<Animation<TextureAtlas.AtlasRegion>>> walkFrames;

    public HashMap<Integer, Array<Animation<TextureAtlas.AtlasRegion>>> attackSets;

    public HashMap<Integer, Array<Animation<TextureAtlas.AtlasRegion>>> deathFrames;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> idleAnims;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> walkAnims;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> attackAnims;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> projectileAnimations;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> castAnims;

    public HashMap<Integer, Animation<TextureAtlas.AtlasRegion>> effectAnims;

    /**
     * Drawables keyed by texture name. refreshDrawables fills it, so each weapon and module icon
     * is wrapped once rather than on every draw.
     */
    public HashMap<String, TransformDrawable> drawableCache;

    /**
     * Units of the current save keyed by uid. rebuildUnits rebuilds it from liveSave's item list,
     * and maxUid tracks the highest saved uid seen there.
     */
    public HashMap<Integer, PlacedItem> unitsById;

    public int maxUid;

    /**
     * Shared serializer for every save read and write. It writes plain JSON, and on read it
     * ignores unknown fields, so a save that holds fields PlayerStats lacks still parses.
     */
    public Json json;

    /**
     * liveSave is only ever assigned mainSave or hardcoreSave, never a copy. When it points at
     * mainSave, every change made through liveSave lands in mainSave directly. hardcoreSave is
     * created on first use by loadSeasonIntoHardcore or copyHardcoreToMain.
     */
    public PlayerStats liveSave = null;
    public PlayerStats mainSave = null;
    public PlayerStats hardcoreSave = null;

    /**
     * Only allocates empty tables and sets up the serializer. Nothing is loaded here, so the
     * tables stay empty until other code fills them, and the save fields stay null until
     * loadOrStartNewGame or loadSaveFromJson runs.
     */
    public GameData(MainGame g){
        game = g;
        weaponTable = new HashMap<>();
        towerTable = new HashMap<>();
        castleTable = new HashMap<>();
        skinTable = new HashMap<>();
        moduleTable = new HashMap<>();
        spellTable = new HashMap<>();
        trapTable = new HashMap<>();
        enemyTable = new HashMap<>();
        legendTable = new HashMap<>();
        extraTable = new HashMap<>();
        upgradeInfo = new HashMap<>();
        spawnZones = new HashMap<>();
        exitZones = new HashMap<>();
        hitboxes = new HashMap<>();
        moveSets = new HashMap<>();
        walkFrames = new HashMap<>();
        attackSets = new HashMap<>();
        deathFrames = new HashMap<>();
        idleAnims = new HashMap<>();
        walkAnims = new HashMap<>();
        attackAnims = new HashMap<>();
        projectileAnimations = new HashMap<>();
        castAnims = new HashMap<>();
        effectAnims = new HashMap<>();
        drawableCache = new  HashMap<>();
        unitsById = new HashMap<>();
        maxUid = 0;

        json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreUnknownFields(true);

        // Six language codes are accepted; createNewGame and the starter save in
        // loadOrStartNewGame both check the device locale against them.
        validLanguages.add("en");
        validLanguages.add("de");
        validLanguages.add("ru");
        validLanguages.add("uk");
        validLanguages.add("es");
        validLanguages.add("fr");
    }

    /**
     * Wraps each weapon and module texture from the skin in a TextureRegionDrawable and caches it
     * under the texture name. Weapons go in first, so when a module uses the same texture name,
     * its drawable replaces the weapon's. Existing entries are replaced rather than kept, and
     * entries for items no longer in the tables remain. Call this after the tables and game.skin
     * are loaded.
     */
    public final void refreshDrawables(){
        TransformDrawable drawable;
        for(Integer i : weaponTable.keySet()){
            drawable = new TextureRegionDrawable(game.skin.getRegion(weaponTable.get(i).getTexture()));
            drawableCache.put(weaponTable.get(i).getTexture(), drawable);
        }
        for(Integer i : moduleTable.keySet()){
            drawable = new TextureRegionDrawable(game.skin.getRegion(moduleTable.get(i).getTexture()));
            drawableCache.put(moduleTable.get(i).getTexture(), drawable);
        }
    }

    /**
     * Works out how many consecutive levels of an uncapped upgrade the player can afford, up to
     * 20, starting at startingLevel. Each pass adds the price of one more level to running totals
     * and stops at the first level that cannot be paid in all three currencies, so the totals
     * include that unaffordable level. Example: start gold 10, per-level gold 5, level 2 and 60
     * gold gives running totals 20, then 45, then 75, which fails; slot 3 is 2 and slot 0 is 75.
     */
    public final int[] computeUpgradeCostRange(GameData.Upgrade upgrade, int startingLevel){

        UpgradeStat currdata = game.gameData.upgradeInfo.get(upgrade);

        // Upgrades whose max level is anything other than -1 report zero purchasable levels. Only
        // slot 3 is written on this path, so slots 0 to 2 still hold the previous call's totals.
        if(currdata.getMaxLevel() != -1){
            costBuffer[3] = 0;
            return costBuffer;
        }

        // Gold is held as a double, while ruby and dark gold are ints. The comparisons below mix
        // these with the int running totals.
        double playergold = game.gameData.liveSave.getK();
        int playerruby = game.gameData.liveSave.getL();
        int playerdarkgold = game.gameData.liveSave.getM();

        int levels = 20;
        int gold = 0;
        int ruby = 0;
        int darkgold = 0;
        int purchasabletimes = 0;
        for(int i = 0; i < levels; i++){
            // Each pass prices one level as the start price plus the per-level price times the
            // current level, in each currency, and adds it to the totals.
            gold += currdata.getStartGold() + currdata.getPerLevelGold() * startingLevel;
            ruby += currdata.getStartRuby() + currdata.getPerLevelRuby() * startingLevel;
            darkgold += currdata.getStartDarkGold() + currdata.getPerLevelDarkGold() * startingLevel;

            // Advancing the level after pricing it makes the next pass price the following level.
            startingLevel++;

            if(playergold >= gold && playerruby >= ruby && playerdarkgold >= darkgold) {
                purchasabletimes++;
            }else{
                break;
            }

        }

        // When all 20 levels are affordable, the totals cover exactly those 20. Otherwise they
        // cover purchasabletimes levels plus the one level that failed.
        costBuffer[0] = gold;
        costBuffer[1] = ruby;
        costBuffer[2] = darkgold;
        costBuffer[3] = Math.min(20, purchasabletimes);

        return costBuffer;
    }

    /**
     * Buys one level of an upgrade at startingLevel. The price is the start price plus the
     * per-level price times startingLevel, in each currency. If the player holds enough of all
     * three, the balances are reduced and true is returned; otherwise an error sound plays and
     * false is returned with the save unchanged. Example: start gold 100 and per-level gold 20
     * make level 3 cost 160 gold.
     */
    public final boolean purchaseUpgrade(GameData.Upgrade upgrade, int startingLevel){
        UpgradeStat currdata = game.gameData.upgradeInfo.get(upgrade);
        int gold = currdata.getStartGold();
        int ruby = currdata.getStartRuby();
        int darkgold = currdata.getStartDarkGold();

        // When the live save's Db flag is set, the first castle support upgrade costs one gold and
        // nothing else; computeTotalCost counts it at the same price. The per-level part below
        // still applies when startingLevel is above zero.
        if(game.gameData.liveSave.isDb() && upgrade == Upgrade.CASTLE_SUP1) {
            gold = 1;
            ruby = 0;
            darkgold = 0;
        }

        // At level 0, or at a negative level, the start price alone is charged.
        if(startingLevel > 0) {
            gold += currdata.getPerLevelGold() * startingLevel;
            ruby += currdata.getPerLevelRuby() * startingLevel;
            darkgold += currdata.getPerLevelDarkGold() * startingLevel;
        }

        double playergold = game.gameData.liveSave.getK();
        int playerruby = game.gameData.liveSave.getL();
        int playerdarkgold = game.gameData.liveSave.getM();

        if(playergold >= gold && playerruby >= ruby && playerdarkgold >= darkgold) {
            // The three balances are written only between saveManager.verifyStats and
            // saveManager.encodeStats. A currency change made outside that pair would skip both
            // calls.
            game.saveManager.verifyStats();
            game.gameData.liveSave.setK(playergold - gold);
            game.gameData.liveSave.setL(playerruby - ruby);
            game.gameData.liveSave.setM(playerdarkgold - darkgold);
            game.saveManager.encodeStats();
        }else{
            game.settingsScreen.delta = 0.01f;
            game.upgradeManager.playSound("Menu-Error", true, 1);
            return false;
        }

        // Reached only after a successful purchase. A price that came out negative in any
        // currency, for example from negative per-level values in the table, sets Ab on the live
        // save and stores 10 in Bn.
        if(gold < 0 || ruby < 0 || darkgold < 0){
            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(10);
        }

        return true;
    }

    public final void rebuildUnits(){
        unitsById.clear();
        maxUid = 0;

        SceneUpdater bar = game.sceneUpdater;
        // Both slot arrays are emptied before any unit is assigned. A slot the save leaves empty
        // therefore ends up null rather than keeping a unit from the previous save.
        for (int i = 0; i < bar.slots.length; i++) {
            if(bar.slots[i] != null){
                bar.slots[i].image.remove();
            }
            bar.slots[i] = null;
        }
        for (int i = 0; i < bar.spareSlots.length; i++) {
            if(bar.spareSlots[i] != null){
                bar.spareSlots[i].image.remove();
            }
            bar.spareSlots[i] = null;
        }

        PlacedItem creator;
        // The table is keyed by creator.uid, while maxUid is taken from the saved uid. If two
        // items share a uid, only the later one stays in the table, though both are added to
        // overlayCache.items.
        for(ItemData item : game.gameData.liveSave.getG()){
            creator = new PlacedItem(game, item);
            unitsById.put(creator.uid, creator);
            if(item.getUid() > maxUid) maxUid = item.getUid();
            game.overlayCache.items.add(creator);
        }

        // Every entry other than -1 must be a uid present in the item list; otherwise
        // unitsById.get returns null and the state assignment fails. Example: F = {2, 3, -1} puts
        // uid 2 in slot 0 and uid 3 in slot 1.
        int[] dataToAssign = game.gameData.liveSave.getF();
        for (int i = 0; i < dataToAssign.length; i++) {
            if(dataToAssign[i] != -1){
                creator = unitsById.get(dataToAssign[i]);
                creator.slotState = PlacedItem.SlotState.IN_SLOT;
                creator.slotIndex = i;
            }
        }

        // Aj is processed after F, so a uid listed in both ends up ON_FIELD at its Aj index.
        dataToAssign = game.gameData.liveSave.getAj();
        for (int i = 0; i < dataToAssign.length; i++) {
            if(dataToAssign[i] != -1){
                creator = unitsById.get(dataToAssign[i]);
                creator.slotState = PlacedItem.SlotState.ON_FIELD;
                creator.slotIndex = i;
            }
        }

        // Units are copied into the slot arrays only after both assignment loops finish. UNPLACED
        // units stay out of both arrays.
        for(Integer i : game.gameData.unitsById.keySet()){
            creator = game.gameData.unitsById.get(i);
            if(creator.slotState == PlacedItem.SlotState.IN_SLOT){
                game.sceneUpdater.slots[creator.slotIndex] = creator;
            }else if(creator.slotState == PlacedItem.SlotState.UNPLACED){

            }else if(creator.slotState == PlacedItem.SlotState.ON_FIELD){
                game.sceneUpdater.spareSlots[creator.slotIndex] = creator;
            }
            creator.refreshImage();
        }

        // Stats are recalculated in a separate pass, after every unit has its slot and image. No
        // unit recalculates while others are still unassigned.
        for(Integer i : game.gameData.unitsById.keySet()){
            creator = game.gameData.unitsById.get(i);
            creator.recalculateStats();
        }

        // Bag items come from overlayCache.items, the same list that syncUnitsToSave later writes
        // back into G.
        for(PlacedItem item : game.overlayCache.items){
            if(item.slotState == PlacedItem.SlotState.UNPLACED) game.screenLayers.inventoryPanel.addBagItem(item);
        }

        // One InventorySlot is created and initialised for each saved legendary, with its id and
        // level. This method keeps no reference to it.
        for(LegendaryState leg : liveSave.getI()){
            InventorySlot s = new InventorySlot(game);
            s.init(leg.getId(), leg.getLvl());
        }

        game.screenLayers.inventoryPanel.items.clear();
        game.particles.activeEffects.clear();
        for(SkinState skin : liveSave.getH()){
            game.screenLayers.inventoryPanel.addSkin(skin.getId(), skin.isActive());
        }
    }

    /**
     * Builds an animation from atlas regions named after the texture with a suffix of _0 up to
     * frame_number - 1, each frame shown for frame_time. Example: texture fx with 3 frames loads
     * fx_0, fx_1 and fx_2. Every region must exist in game.skin and be an AtlasRegion for the cast
     * to succeed. A frame count of 0 gives an animation with no frames.
     */
    public final Animation<TextureAtlas.AtlasRegion> buildAnimation(AnimationData data){
        TextureAtlas.AtlasRegion[] frames = new TextureAtlas.AtlasRegion[data.getFrame_number()];

        for (int i = 0; i < data.getFrame_number(); i++) {

            frames[i] =
                    ((TextureAtlas.AtlasRegion) game.skin.getRegion(data.getTexture() + "_" + i));
        }

        Animation animation1 = new Animation(data.getFrame_time(), frames);
        return animation1;
    }

    /**
     * Upgrade kinds, used as keys in upgradeInfo and in each unit's upgrade levels. Saves store
     * them by their name strings, as syncUnitsToSave shows, so renaming a constant changes the key
     * written into saves.
     */
    public enum Upgrade{
        WEP_DAMAGE, WEP_SPEED, WEP_PIERCE, WEP_PIERCE_DAMAGE, WEP_SHIELDBREAK, WEP_STUN, WEP_SPLASH, WEP_FREEZE, WEP_DURATION, WEP_BURN, WEP_PUSHBACK, // weapon upgrades
        CASTLE_SUP1, CASTLE_SUP2, CASTLE_AUTO, CASTLE_WALL, CASTLE_MAGIC, // castle upgrades
        SPELL_FIRE_DAMAGE, SPELL_COOLDOWN, SPELL_BURN, SPELL_BURN_DURATION, SPELL_ICE_DAMAGE, SPELL_FREEZE, SPELL_FREEZE_DURATION, SPELL_LIGHTNING_DAMAGE, SPELL_PUSHBACK, // spell upgrades
        TRAP_COOLDOWN, TRAP_LIGHTNING_FIRE_RATE, TRAP_LIGHTNING_DAMAGE, TRAP_LIGHTNING_SHOTS_FIRED, TRAP_PALISADE_HITPOINTS, TRAP_PUSHBACK, TRAP_EXPLOSIVE_DAMAGE, TRAP_EXPLOSIVE_SPLASH, TRAP_STASIS_SPLASH, TRAP_STASIS_DAMAGE, TRAP_STASIS_SLOW, // trap upgrades
        CASTLE_REGEN, TRAP_MASTERY_1, TRAP_MASTERY_2, TRAP_MASTERY_3, TRAP_ICE_SPLASH, TRAP_ICE_FREEZE, TRAP_ICE_DURATION
    }

    /**
     * Item kinds stored in ItemData.type. computeUnitCostWithRatio uses them to pick which
     * upgrades count toward a unit's price.
     */
    public enum ItemType {
        WEP_PIERCE, WEP_ARMOR, WEP_PUSHBACK, WEP_ICE, WEP_FIRE, MODULE, // weapons & modules
        SPELL_FIRE, SPELL_ICE, SPELL_LIGHTNING, SPELL_PUSHBACK,
        TRAP_LIGHTNING, TRAP_EXPLOSIVE, TRAP_PUSHBACK, TRAP_PALISADE, TRAP_STASIS, TRAP_ICE
    }

    /**
     * Replaces the main save with one parsed from a JSON string. Parsing happens at once on the
     * calling thread. On success, the swap, stage reset and screen change are posted to run later,
     * and true is returned before they run. An empty string, a parse exception or a null result
     * returns false and leaves the current save in place.
     */
    public final boolean loadSaveFromJson(String data){

        if(data.equals("")){
            return false;
        }

        PlayerStats newSave;
        try{
            newSave = json.fromJson(PlayerStats.class, data);
            // Kept in a field so the posted runnable can read it after this method returns.
            parsedSave = newSave;
        }catch(Exception ex){
            game.serverClient.submitLog("error recovering save: " + ex.toString());

            return false;
        }

        if(newSave != null){
            // Gdx.app.postRunnable runs this on the application's render thread at the next frame,
            // which keeps the save swap and screen change off the caller's thread.
            Gdx.app.postRunnable(new Runnable(){

                @Override
                public void run() {
                    // Placed traps and stage state are dropped before mainSave is replaced, so
                    // nothing from the old save stays on the field.
                    game.stageManager.placedTraps.clear();
                    game.stageManager.reset();

                    mainSave = parsedSave;
                    // The loaded save's As flag is replaced by the game's current hdMode.
                    mainSave.setAs(game.hdMode);

                    // updateCurrentSave is called on both sides of the encodeStats pair. This
                    // keeps liveSave pointing at the record chosen from the new mainSave both
                    // before and after encoding.
                    updateCurrentSave();
                    game.saveManager.encodeStats();
                    game.saveManager.encodeStats();

                    updateCurrentSave();
                    game.settingsScreen.needsRefresh = true;
                    game.validateSaveData();
                    game.resetGame();

                    game.setScreen(game.settingsScreen);
                }
            });

            return true;
        }else {
            game.serverClient.submitLog("error recovering save, newsave == null");
            return false;
        }
    }

    /**
     * Parsed save handed from loadSaveFromJson to the runnable it posts; only that runnable reads
     * it.
     */
    PlayerStats parsedSave;

    /**
     * Prepares liveSave for writing but writes nothing to disk. It checks currency totals and
     * stats, copies units, skins and legendaries back into the save, and lets the stage write its
     * state. It then stamps Be with the current time in milliseconds as a string and adds the play
     * time since the last call to Bc. Any exception is logged and makes it return false.
     */
    public final boolean saveState(){

        try{
            // Currency totals are checked both before and after verifyStats.
            game.saveManager.verifyCurrencyTotals();
            game.saveManager.verifyStats();
            game.saveManager.verifyCurrencyTotals();

            // Units are synced into liveSave before the stage writes its state. Both steps must
            // run before anything serialises the save.
            syncUnitsToSave();

            game.stageManager.writeToSave();

            game.gameData.liveSave.setBe("" + TimeUtils.millis());

            // Elapsed time is truncated to a whole number before it is added, and the timer then
            // restarts at zero. For example, 12.9 adds 12 to Bc.
            int amount = (int) game.settingsScreen.elapsedTime;
            game.gameData.liveSave.setBc(game.gameData.liveSave.getBc() + amount);
            game.settingsScreen.elapsedTime = 0f;

            return true;
        }catch(Exception ex){

            game.serverClient.submitLog("error preparing writing savestate: " + ex.toString());
            return false;
        }
    }

    /**
     * Writes mainSave as Base64-encoded JSON under the key ss in the gd_data preferences, with the
     * level from O stored beside it under ll. flush makes the write persist. Returns false when
     * the encoded text is empty or when any step throws.
     */
    private boolean saveToPreferences(){
        try{
            // The record written is mainSave, not liveSave; save() folds liveSave into it
            // beforehand.
            String data = Base64Coder.encodeString(json.toJson(mainSave, PlayerStats.class));

            if(data != null && !data.equals("")){
                Preferences prefs = Gdx.app.getPreferences("gd_data");

                prefs.putString("ss", data);
                prefs.putInteger("ll", game.gameData.mainSave.getO());
                prefs.flush();
            }else {
                game.serverClient.submitLog("error encoding save");
                return false;
            }
            return true;
        }catch(Exception ex){
            game.serverClient.submitLog("error writing save to preferences: " + ex.toString());
            return false;
        }
    }

    /**
     * Writes the same Base64 JSON as saveToPreferences to savestate.json in local storage. The
     * file's contents are replaced, since append is false. loadFromLocalFile reads this file back.
     */
    private boolean saveToLocalFile(){
        try{

            String data = Base64Coder.encodeString(json.toJson(mainSave, PlayerStats.class));

            if(data != null && !data.equals("")){

                FileHandle handle =
                        Gdx.files.local("savestate.json");
                handle.writeString(data, false);
            }else {
                game.serverClient.submitLog("error encoding save");
                return false;
            }
            return true;
        }catch(Exception ex){
            // The failure log includes the whole save as JSON. If building that message also
            // fails, the error is swallowed so the method still returns false.
            try {
                game.serverClient.submitLog("error writing save to local file: " + ex.toString() + " save: " + json.toJson(mainSave, PlayerStats.class));
            }catch(Exception ex2){

            }
            return false;
        }
    }

    /**
     * Full save to disk. saveState first brings liveSave up to date. Then liveSave's changes are
     * folded into mainSave: into the hardcore record Cn when both Cm and Cl are set, or into the
     * season entry numbered Dl when Dl differs from Cq. When neither holds, nothing is copied,
     * which matches updateCurrentSave choosing mainSave in that case. Does nothing while isSkipped
     * is set, and the starter save in loadOrStartNewGame sets it.
     */
    public final void save(){

        if(game.isSkipped){
            return;
        }

        // The results of saveState and of both writes are ignored. A failure shows up only in the
        // logs those methods submit.
        saveState();

        if(liveSave.isCm() && liveSave.isCl()){
            copyLiveToHardcore();
        }else if (game.gameData.liveSave.getDl() != game.gameData.liveSave.getCq()) {
            copyLiveToSeasonSave(game.gameData.liveSave.getDl());
        }

        // Bf is taken only after all copying into mainSave is done, so it covers exactly what is
        // written. loadOrStartNewGame compares against it on the next load.
        mainSave.setBf(mainSave.computeChecksum());

        saveToPreferences();
        saveToLocalFile();
    }

    /**
     * This saves locally, then uploads only when the shop is inactive, a name (Al) is set, tips
     * are shown, and the play screen is neither reloaded nor locked.
     */
    public final void uploadSave(){
        if(game.isSkipped){
            return;
        }

        // Timing covers save() plus building and sending the request. sendHttpRequest returns
        // before the response arrives; SaveUploadListener handles the response.
        long timeBegin = System.nanoTime();
        save();
        if(!game.shopController.isActive()){

            if(!mainSave.getAl().equals("") && game.showTips && !game.settingsScreen.needsRefresh && !game.settingsScreen.isTransitioning) {
                ServerClient client = game.serverClient;

                SaveSession req = new SaveSession();
                req.setSave(mainSave);
                req.setTk(StatGuard.decryptString("metsiohdrfnebue"));

                // Posts the SaveSession, which holds mainSave and the token, as JSON to the
                // uploadsave path of the server's base URL, with a 3000 ms timeout.
                Net.HttpRequest request = client.requestBuilder.newRequest().method("POST")
                        .url(client.baseUrl() + "/uploadsave")
                        .content(client.game.gameData.json.toJson(req, SaveSession.class))
                        .header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000).build();
                SaveUploadListener listener = new SaveUploadListener(client);
                Gdx.net.sendHttpRequest(request, listener);
            }
        }

        long timeEnd = System.nanoTime();
        System.out.println("game saved & uploaded: " + (timeEnd - timeBegin) / 1000000f + " ms");
    }

    private void syncUnitsToSave(){

        liveSave.getG().clear();

        ItemData conv;
        for(PlacedItem item : game.overlayCache.items){
            conv = new ItemData();
            conv.setUid(item.uid);
            conv.setType(item.type);
            conv.setId(item.itemId);
            conv.setMastery_lvl(item.masteryLevel);

            HashMap<Upgrade, Integer> upgrades = item.upgradeLevels;
            HashMap<String, Integer> usable = new HashMap<>();
            for(Upgrade up : upgrades.keySet()){
                usable.put(up.toString(), upgrades.get(up));
            }

            conv.setUpgrades(usable);
            liveSave.getG().add(conv);
        }

        liveSave.getH().clear();
        liveSave.getI().clear();
        SkinState c;
        for(EffectSlot slot : game.overlayCache.skins){
            c = new SkinState();
            c.setActive(slot.active);
            // A skin entry's id is written from the slot's level field.
            c.setId(slot.level);
            liveSave.getH().add(c);
        }

        LegendaryState i;
        for(InventorySlot slot : game.overlayCache.legendaries){
            i =  new LegendaryState();
            i.setId(slot.id);
            i.setLvl(slot.level);
            liveSave.getI().add(i);
        }
    }

    /**
     * Starts a new game at the given level, unless the code is -6, -5 or -1, which only re-select
     * the live record. Example: 1 builds a fresh level-1 save through createNewGame, while -1
     * keeps the current mainSave. Either way, updateCurrentSave then points liveSave at the right
     * record.
     */
    public final void onLevelChanged(int begin){

        if(begin != -6 && begin != -5 && begin != -1) {
            createNewGame(begin);
        }

        updateCurrentSave();

    }

    /**
     * Reads the ss key of the gd_data preferences, which saveToPreferences writes; the default
     * value none marks a missing entry. The stored text is Base64-decoded and parsed straight into
     * mainSave, so a null parse leaves mainSave null and returns false. Exceptions are logged and
     * also return false.
     */
    private boolean loadFromPreferences(){
        try{
            Preferences prefs = Gdx.app.getPreferences("gd_data");

            String data = prefs.getString("ss", "none");

            if(data.equals("none")){
                return false;
            }

            mainSave = json.fromJson(PlayerStats.class, Base64Coder.decodeString(data));

            // check validity
            if(mainSave == null){
                return false;
            }

            return true;
        }catch(Exception ex){
            game.serverClient.submitLog("error loading save from preferences: " + ex.toString());
            return false;
        }
    }

    /**
     * Last fallback of loadOrStartNewGame. It reads save_backup from gd_backup_pref, with the same
     * decoding and null rules as loadFromPreferences.
     */
    private boolean loadBackupPreferences(){

        try{
            Preferences prefs = Gdx.app.getPreferences("gd_backup_pref");

            String data = prefs.getString("save_backup", "none");

            if(data.equals("none")){
                return false;
            }

            mainSave = json.fromJson(PlayerStats.class, Base64Coder.decodeString(data));

            // check validity
            if(mainSave == null){
                return false;
            }

            return true;
        }catch(Exception ex){
            game.serverClient.submitLog("error loading save from preferences old: " + ex.toString());
            return false;
        }
    }

    /**
     * Reads savestate.json from local storage, the file saveToLocalFile writes. A missing file
     * returns false without logging; content that cannot be read or decoded is logged.
     */
    private boolean loadFromLocalFile(){
        try {
            FileHandle handle =
                    Gdx.files.local("savestate.json");

            if(!handle.exists()){
                return false;
            }

            String data = handle.readString();

            mainSave = json.fromJson(PlayerStats.class, Base64Coder.decodeString(data));

            // check validity
            if(mainSave == null){
                return false;
            }

            return true;
        }catch(Exception ex){
            game.serverClient.submitLog("error loading save from local file: " + ex.toString());
            return false;
        }
    }

    /**
     * Loads the save from the first source that yields one: gd_data preferences, then the local
     * file, then the backup preferences. If none is found, it creates a new save: the fully
     * equipped starter save when maybeNew is set, or a plain level 1 game otherwise. With a loaded
     * save, it selects the live record and checks the stored checksum. Every path returns true.
     */
    public final boolean loadOrStartNewGame(boolean maybeNew){

        boolean success = loadFromPreferences();

        if(!success){
            success = loadFromLocalFile();
        }

        // Short-circuit evaluation means the backup is tried only when both earlier sources
        // failed.
        if(!success && !loadBackupPreferences()){

            // MathUtils.randomBoolean(0f) is true only when a random float in [0, 1) is below 0,
            // which never happens. The starter save is therefore built whenever maybeNew is set.
            if(maybeNew && !MathUtils.randomBoolean(0f)) {
                // no save found, create new one
                game.isSkipped = true;

                // isSkipped, set just above, makes save and uploadSave return at once. This
                // starter save is therefore not written to disk or uploaded by those methods.
                mainSave = new PlayerStats();

                // The device language is kept only when it is in validLanguages; any other locale
                // falls back to en.
                Locale locale = Locale.getDefault();
                if (validLanguages.contains(locale.getLanguage())) {
                    mainSave.setBm(locale.getLanguage());
                } else {
                    mainSave.setBm("en");
                }

                mainSave.setA(false);
                mainSave.setB(false);
                mainSave.setC(false);
                // The slot arrays hold uids. F puts uids 2, 3, 1, 8, 7 and 4 into seven equipment
                // slots with slot 5 empty, and Aj puts uids 5 and 6 on the field. All eight uids
                // are defined in the item list below, as rebuildUnits requires.
                mainSave.setF(new int[]{2, 3, 1, 8, 7, -1, 4});
                mainSave.setAj(new int[]{5, 6, -1});

                // Twelve trap positions are added to this list further down: five with pos 0 at x
                // 900 and 750, and seven with pos 1 at x 500.
                Array<TrapPosition> positions = new Array<>();
                mainSave.setAk(positions);

                mainSave.setAb(false);
                mainSave.setAl("");
                mainSave.setAm("");
                mainSave.setAn("");
                mainSave.setAo("");

                mainSave.setAp(new Array<>());
                mainSave.setAq(45);
                mainSave.setAr(45);
                mainSave.setAs(true);
                mainSave.setAu("0-2");
                mainSave.setAy(0);
                mainSave.setBb(0);
                mainSave.setBa(0);
                mainSave.setAz(new Array<>());
                mainSave.setAe(new Array<>());
                mainSave.setAc(false);

                Array<ItemData> datas = new Array<>();
                ItemData item;
                item = new ItemData();
                item.setUid(1);
                item.setType(ItemType.WEP_PIERCE);
                item.setId(5);

                // Upgrade levels are keyed by Upgrade constant names as strings, the same form
                // syncUnitsToSave writes.
                HashMap<String, Integer> upgradeSettings = new HashMap<>();
                upgradeSettings.put("WEP_DAMAGE", 150);
                upgradeSettings.put("WEP_SPEED", 29);
                upgradeSettings.put("WEP_PIERCE_DAMAGE", 10);
                upgradeSettings.put("WEP_PIERCE", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                item = new ItemData();
                item.setUid(2);
                item.setType(ItemType.WEP_ARMOR);
                item.setId(10);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("WEP_DAMAGE", 150);
                upgradeSettings.put("WEP_SPEED", 29);
                upgradeSettings.put("WEP_SHIELDBREAK", 10);
                upgradeSettings.put("WEP_STUN", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                // The module item has no upgrades. computeUnitCostWithRatio prices modules by tier
                // alone.
                item = new ItemData();
                item.setUid(3);
                item.setType(ItemType.MODULE);
                item.setId(5);

                upgradeSettings = new HashMap<>();

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                item = new ItemData();
                item.setUid(4);
                item.setType(ItemType.WEP_FIRE);
                item.setId(25);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("WEP_DAMAGE", 150);
                upgradeSettings.put("WEP_SPEED", 29);
                upgradeSettings.put("WEP_SPLASH", 10);
                upgradeSettings.put("WEP_BURN", 40);
                upgradeSettings.put("WEP_DURATION", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                item = new ItemData();
                item.setUid(5);
                item.setType(ItemType.TRAP_ICE);
                item.setId(18);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("TRAP_COOLDOWN", 10);
                upgradeSettings.put("TRAP_ICE_SPLASH", 10);
                upgradeSettings.put("TRAP_ICE_FREEZE", 10);
                upgradeSettings.put("TRAP_ICE_DURATION", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                item = new ItemData();
                item.setUid(8);
                item.setType(ItemType.SPELL_FIRE);
                item.setId(3);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("SPELL_FIRE_DAMAGE", 100);
                upgradeSettings.put("SPELL_COOLDOWN", 10);
                upgradeSettings.put("SPELL_BURN", 10);
                upgradeSettings.put("SPELL_BURN_DURATION", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                item = new ItemData();
                item.setUid(7);
                item.setType(ItemType.SPELL_LIGHTNING);
                item.setId(9);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("SPELL_LIGHTNING_DAMAGE", 100);
                upgradeSettings.put("SPELL_COOLDOWN", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                mainSave.setAg(true);
                mainSave.setAh(true);
                mainSave.setAi(true);

                TrapPosition buyable;
                buyable = new TrapPosition();
                buyable.setX(900);
                buyable.setY(470);
                buyable.setPos(0);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(900);
                buyable.setY(290);
                buyable.setPos(0);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(900);
                buyable.setY(650);
                buyable.setPos(0);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(750);
                buyable.setY(365);
                buyable.setPos(0);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(750);
                buyable.setY(575);
                buyable.setPos(0);
                positions.add(buyable);

                item = new ItemData();
                item.setUid(6);
                item.setType(ItemType.TRAP_LIGHTNING);
                item.setId(3);

                upgradeSettings = new HashMap<>();
                upgradeSettings.put("TRAP_COOLDOWN", 10);
                upgradeSettings.put("TRAP_LIGHTNING_FIRE_RATE", 10);
                upgradeSettings.put("TRAP_LIGHTNING_DAMAGE", 100);
                upgradeSettings.put("TRAP_LIGHTNING_SHOTS_FIRED", 10);

                item.setUpgrades(upgradeSettings);

                datas.add(item);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(470);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(320);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(620);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(395);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(545);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(245);
                buyable.setPos(1);
                positions.add(buyable);

                buyable = new TrapPosition();
                buyable.setX(500);
                buyable.setY(695);
                buyable.setPos(1);
                positions.add(buyable);

                mainSave.setG(datas);

                Array<LegendaryState> legends = new Array<>();
                Array<SkinState> skins = new Array<>();
                LegendaryState inv;
                inv = new LegendaryState();
                inv.setId(10);
                inv.setLvl(5);
                legends.add(inv);

                inv = new LegendaryState();
                inv.setId(60);
                inv.setLvl(1);
                legends.add(inv);

                inv = new LegendaryState();
                inv.setId(48);
                inv.setLvl(2);
                legends.add(inv);

                inv = new LegendaryState();
                inv.setId(80);
                inv.setLvl(0);
                legends.add(inv);

                inv = new LegendaryState();
                inv.setId(115);
                inv.setLvl(1);
                legends.add(inv);

                // Skins start empty, while five legendaries are saved with their levels.
                mainSave.setH(skins);
                mainSave.setI(legends);
                mainSave.setJ(new Array<>());

                mainSave.setAd(false);

                // Starting balances. Av, Aw and Ax are set from them with 750 gold and 10 rubies
                // added, the same offsets createNewGame uses.
                mainSave.setK(125342);
                mainSave.setL(87);
                mainSave.setM(4);
                mainSave.setAv(mainSave.getK() + 750);
                mainSave.setAw(mainSave.getL() + 10);
                mainSave.setAx(mainSave.getM());

                // Level 499 in O is the value saveToPreferences will store as ll for this save.
                mainSave.setO(499);
                mainSave.setBe("");
                mainSave.setBo("0");

                mainSave.setBp("" + TimeUtils.millis());

                mainSave.setBr(0);
                mainSave.setBs(0);

                mainSave.setBt(new Array<>());
                mainSave.setBu("0");

                mainSave.setBv("" + TimeUtils.millis());

                mainSave.setCa(new Array<>());
                mainSave.setCb(new Array<>());

                mainSave.setCc(false);
                mainSave.setCd(false);
                MathUtils.randomBoolean();
                mainSave.setAt(false);
                mainSave.setCe(false);
                mainSave.setCi(false);

                mainSave.setCl(false);
                mainSave.setCm(false);
                // With Cl and Cm false and no Cn record, updateCurrentSave does not take the
                // hardcore path for this save.
                mainSave.setCn(null);

                // A, B, C and Ad were set false earlier in this block; the setters here leave them
                // true. S is set true twice.
                mainSave.setS(true);
                mainSave.setU(true);
                mainSave.setY(true);
                mainSave.setV(true);
                mainSave.setW(true);
                mainSave.setX(true);
                mainSave.setAd(true);
                mainSave.setD(500);
                mainSave.setAf(300);
                mainSave.setE(true);
                mainSave.setC(true);
                mainSave.setA(true);
                mainSave.setB(true);

                mainSave.setQ(true);
                mainSave.setR(true);
                mainSave.setS(true);
                mainSave.setT(true);

                // Points liveSave at the new record before the stats are encoded below.
                updateCurrentSave();

                game.serverClient.trackEvent("starting_new_game_minified");

            }else{
                // Otherwise a normal level 1 game is built through onLevelChanged.
                onLevelChanged(1);
                game.serverClient.trackEvent("starting_new_game");
            }

            // Both new-save paths end with two encodeStats calls, as the loaded-save path does
            // after selecting its record.
            game.saveManager.encodeStats();
            game.saveManager.encodeStats();
            return true;
        }else{
            updateCurrentSave();

            game.saveManager.encodeStats();
            game.saveManager.encodeStats();

            // The checksum test runs unless both O and P are -1. If the stored Bf differs from
            // mainSave.computeChecksum(), Ab is set and 18 is stored in Bn; a match clears Ab.
            // save() writes Bf with the same checksum just before writing, so an untouched file
            // matches.
            if(liveSave.getO() != -1 || liveSave.getP() != -1){
                if(mainSave.computeChecksum() != mainSave.getBf()){
                    liveSave.setAb(true);
                    game.gameData.liveSave.setBn(18);
                }else{
                    liveSave.setAb(false);
                }
            }

            return true;
        }
    }

    /**
     * Builds the record sent to the server from mainSave. It first syncs units and stage state and
     * folds liveSave back, as save() does. All rankings are sent as -1. When Cl is set, the
     * hardcore record Cn is copied into a HardcoreSave and attached, so Cn must be non-null then.
     * Nothing is written to disk here.
     */
    public final PlayerSaveState buildSaveData(){
        syncUnitsToSave();
        game.stageManager.writeToSave();

        // Same fold-back as save(), so the payload reflects liveSave even during a hardcore or
        // season run.
        if(liveSave.isCm() && liveSave.isCl()){
            copyLiveToHardcore();
        }else if (liveSave.getDl() != liveSave.getCq()) {
            System.out.println(liveSave.getDl());
            System.out.println(liveSave.getCq());
            copyLiveToSeasonSave(liveSave.getDl());
        }

        PlayerSaveState state = new PlayerSaveState();
        // Fields are read from mainSave, not liveSave, which is why the fold-back above must come
        // first.
        state.setPlatform_up(mainSave.isA());
        state.setPlatform_down(mainSave.isB());
        state.setAuto(mainSave.isC());
        state.setWall(mainSave.getD());
        state.setMagic(mainSave.isE());
        state.setEquip(mainSave.getF());
        state.setItems(mainSave.getG());
        state.setSkins(mainSave.getH());
        state.setLegendaries(mainSave.getI());
        state.setLvl(mainSave.getO());
        state.setEndless_best(mainSave.getP());
        state.setSelect(true);
        state.setCastle_regen(mainSave.getAf());
        state.setTmastery1(mainSave.isAg());
        state.setTmastery2(mainSave.isAh());
        state.setTmastery3(mainSave.isAi());
        state.setMastery_equip(mainSave.getAj());
        state.setPlacedTraps(mainSave.getAk());
        state.setName(mainSave.getAl());
        state.setLvl_ranking(-1);
        state.setEndless_ranking(-1);
        state.setMedals_ranking(-1);

        if(mainSave.isCl()){

            state.setHas_joined_hardcore(true);

            // Built from the nested record Cn, which is read without a null check whenever Cl is
            // set.
            HardcoreSave st = new HardcoreSave();
            st.setPlatformUp(mainSave.getCn().isA());
            st.setPlatformDown(mainSave.getCn().isB());
            st.setAuto(mainSave.getCn().isC());
            st.setWall(mainSave.getCn().getD());
            st.setMagic(mainSave.getCn().isE());
            st.setEquip(mainSave.getCn().getF());
            st.setItems(mainSave.getCn().getG());
            st.setLegendaries(mainSave.getCn().getI());
            st.setLvl(mainSave.getCn().getO());
            st.setMedals(mainSave.getCn().getP());
            st.setCastleRegen(mainSave.getCn().getAf());
            st.setTmastery1(mainSave.getCn().isAg());
            st.setTmastery2(mainSave.getCn().isAh());
            st.setSelect(mainSave.getCn().isAi());
            st.setMasteryEquip(mainSave.getCn().getAj());
            st.setPlacedTraps(mainSave.getCn().getAk());
            st.setLvl_ranking(-1);
            st.setEndless_ranking(-1);
            st.setMedals_ranking(-1);

            state.setHc_save(st);
        }

        state.setPlayer_season(mainSave.getCq());
        state.setSeason_savestates(mainSave.getDj());
        // Every season entry has its three rankings reset to -1 before sending. A null season list
        // stays null.
        if(state.getSeason_savestates() != null){
            for(Season s : state.getSeason_savestates()){
                s.setLvl_ranking(-1);
                s.setEndless_ranking(-1);
                s.setMedals_ranking(-1);
            }
        }
        state.setSave_season_display(0);

        return state;
    }

    /**
     * True when the name holds only ASCII letters, digits, underscores and hyphens. Because of the
     * star, an empty string passes. Example: Grim_01 passes, and Grim 01 fails on the space.
     */
    public static boolean isValidSaveName(String input) {
        return input.matches("^[a-zA-Z0-9_\\-]*$");
    }

    /**
     * Starts over from level 1. The field is cleared, onLevelChanged(1) builds a fresh mainSave,
     * the live record is reselected and validated, and the game is reset. The flags set afterwards
     * go onto the new live save, because resetGame runs before them. A black 1920 by 1080 image is
     * then added on top of the stage before NewGameSetup builds, and Du records the current
     * session count.
     */
    public final void restartGame(){

        game.stageManager.placedTraps.clear();
        game.stageManager.reset();

        // updates main save
        game.gameData.onLevelChanged(1);
        game.saveManager.encodeStats();
        game.saveManager.encodeStats();

        updateCurrentSave();
        game.validateSaveData();

        game.resetGame();

        game.gameData.liveSave.setCy(true);
        game.gameData.liveSave.setCt(true);
        game.gameData.liveSave.setCu(true);
        game.gameData.liveSave.setCx(true);

        game.gameData.liveSave.setDh(true);
        game.gameData.liveSave.setDi(true);

        game.gameData.liveSave.setDs(true);
        game.gameData.liveSave.setDt(true);

        Image black = new Image(game.skin.getDrawable("ui/black"));

        black.setSize(1920f, 1080f);

        game.stage.addActor(black);

        NewGameSetup dna = new NewGameSetup(game);
        dna.build();
        game.gameData.liveSave.setDu(game.sessionCount);
    }

    /**
     * Drops the progress held in memory before the saves are deleted: the level in play, the
     * traps set on the field and the item table. The loading screen rebuilds them from the new
     * save.
     */
    public final void clearProgress(){
        game.shopController.reset();
        game.stageManager.placedTraps.clear();
        unitsById.clear();
    }

    /**
     * Marks the game over once. The guard and the De flag are on liveSave, while the copy of the
     * reached level O into Cv is made on mainSave and, when it exists, on its hardcore record Cn.
     * Later calls do nothing until De is cleared.
     */
    public final void markGameOver(){

        if(liveSave.isDe() != true){
            liveSave.setDe(true);
            mainSave.setCv(mainSave.getO());

            if(mainSave.getCn() != null) {
                mainSave.getCn().setCv(mainSave.getCn().getO());
            }

            game.saveManager.encodeStats();
        }
    }

    /**
     * Replaces mainSave with a fresh save starting at the given level, holding one piercing weapon
     * as uid 1. Starting gold is 125 plus gameBalance's total upgrade cost for level - 1; rubies
     * and dark gold also come from gameBalance totals for level - 1. Unlock flags follow from the
     * level, and levels above 1 also get a fire spell as uid 2.
     */
    private final void createNewGame(int level){

        mainSave = new PlayerStats();

        Locale locale = Locale.getDefault();
        if(validLanguages.contains(locale.getLanguage())){
            mainSave.setBm(locale.getLanguage());
        }else{
            mainSave.setBm("en");
        }

        mainSave.setA(false);
        mainSave.setB(false);
        mainSave.setC(false);
        // Only equipment slot 1 holds a uid, the weapon created below. No units start on the
        // field.
        mainSave.setF(new int[]{-1, 1, -1, -1, -1, -1, -1});
        mainSave.setAj(new int[]{-1, -1, -1});
        mainSave.setAk(new Array<>());
        mainSave.setAb(false);
        mainSave.setAl("");
        mainSave.setAm("");
        mainSave.setAn("");
        mainSave.setAo("");

        mainSave.setAp(new Array<>());
        mainSave.setAq(75);
        mainSave.setAr(75);
        mainSave.setAs(true);
        mainSave.setAu("0-2");
        mainSave.setAy(0);

        mainSave.setBb(0);
        mainSave.setBa(0);
        mainSave.setAz(new Array<>());
        mainSave.setAe(new Array<>());
        mainSave.setAc(false);

        Array<ItemData> datas = new Array<>();
        ItemData item;

        item = new ItemData();
        item.setUid(1);
        item.setType(GameData.ItemType.WEP_PIERCE);
        item.setId(1);

        HashMap<String, Integer> upgrades = new HashMap<>();
        upgrades.put("WEP_DAMAGE", 0);
        upgrades.put("WEP_SPEED", 0);
        upgrades.put("WEP_PIERCE_DAMAGE", 0);
        upgrades.put("WEP_PIERCE", 0);

        item.setUpgrades(upgrades);

        datas.add(item);

        mainSave.setG(datas);

        Array<SkinState> skins = new Array<>();

        Array<LegendaryState> legends = new Array<>();

        mainSave.setH(skins);
        mainSave.setI(legends);
        mainSave.setJ(new Array<>());

        mainSave.setAd(false);
        // For level 1, the totals are asked for 0 levels. The +1 on the ruby line is added before
        // truncation, so a spell total of 4.6 gives 5 rubies.
        mainSave.setK(125 + game.gameBalance.getTotalUpgradeCost(level - 1));
        mainSave.setL((int) (game.gameBalance.getTotalSpellCost(level - 1) + 1f));
        mainSave.setM((int) game.gameBalance.getTotalReward(level - 1));

        mainSave.setAv(mainSave.getK() + 750);
        mainSave.setAw(mainSave.getL() + 10);
        mainSave.setAx(mainSave.getM());
        mainSave.setO(level);
        mainSave.setBe("");
        mainSave.setBo("0");

        mainSave.setBp("" + TimeUtils.millis());
        mainSave.setBq(-2);

        mainSave.setBr(0);
        mainSave.setBs(0);

        mainSave.setBt(new Array<>());
        mainSave.setBu("0");

        mainSave.setBv("" + TimeUtils.millis());

        mainSave.setCa(new Array<>());
        mainSave.setCb(new Array<>());

        mainSave.setCc(false);
        mainSave.setCd(false);

        // S is unlocked at once when an overlay is open; otherwise it is set below only from level
        // 3 up.
        if(game.isOverlayOpen){
            mainSave.setS(true);
        }

        // Unlocks are cumulative by level. Above 1 adds Q, R, T and a fire spell as uid 2; above 2
        // adds S and U; above 5 adds Y; above 21 adds V; above 31 adds W; above 41 adds X; and
        // above 50 adds Ad. Example: level 30 has Q, R, T, S, U, Y and V, but not W, X or Ad.
        if(level > 1){
            mainSave.setQ(true);
            mainSave.setR(true);
            mainSave.setT(true);

            item = new ItemData();
            item.setUid(2);
            item.setType(GameData.ItemType.SPELL_FIRE);
            item.setId(1);

            upgrades = new HashMap<>();
            upgrades.put("SPELL_FIRE_DAMAGE", 0);
            upgrades.put("SPELL_COOLDOWN", 0);
            upgrades.put("SPELL_BURN", 0);
            upgrades.put("SPELL_BURN_DURATION", 0);

            item.setUpgrades(upgrades);

            datas.add(item);
        }

        if(level > 2){
            mainSave.setS(true);
            mainSave.setU(true);
        }

        if(level > 5){
            mainSave.setY(true);
        }

        if(level > 21){
            mainSave.setV(true);
        }

        if(level > 31){
            mainSave.setW(true);
        }

        if(level > 41){
            mainSave.setX(true);
        }

        if(level > 50){
            mainSave.setAd(true);
        }

        MathUtils.randomBoolean();
        mainSave.setAt(false);

        mainSave.setCe(false);
        mainSave.setCi(false);

        mainSave.setCl(false);
        mainSave.setCm(false);
        mainSave.setCn(null);

        // randomBoolean(0f) is never true, so Db starts false and new_game_normal is the event
        // tracked.
        mainSave.setDb(MathUtils.randomBoolean(0f));

        // Tracking is skipped when serverClient is null.
        if(game.serverClient != null) {
            if (mainSave.isDb()) {
                game.serverClient.trackEvent("new_game_speedup");
            }else{
                game.serverClient.trackEvent("new_game_normal");
            }
        }

        // Dp is set to 24 * 7 = 168.
        mainSave.setDm(3);
        mainSave.setDp(24 * 7);
        mainSave.setDq(3);
        mainSave.setDr(true);
    }

    /**
     * Returns reward figures for display. Slots 0 and 1 are twice gameBalance's primary and
     * secondary rewards, cut to 70% while liveSave's level O is 50 or less, then truncated. Slot 2
     * is a tier from the effective level: 0 up to 150, 1 up to 250, 2 up to 400, and 3 above that.
     * Example: a primary reward of 100 at level 40 gives 140, and an effective level of 251 gives
     * tier 2.
     */
    public final int[] computeScreenInfo(){
        float gameLvl = game.gameBalance.getPrimaryReward() * 2f;
        float cost1 = game.gameBalance.getSecondaryReward() * 2f;

        if(game.gameData.liveSave.getO() <= 50){
            gameLvl *= 0.7f;
            cost1 *= 0.7f;
        }

        int cost;
        int effLvl = game.gameBalance.getEffectiveLevel();
        if(effLvl <= 150){
            cost = 0;
        } else if(effLvl <= 250){
            cost = 1;
        } else if(effLvl <= 400){
            cost = 2;
        } else {
            cost = 3;
        }

        screenInfo[0] = (int) gameLvl;
        screenInfo[1] = (int) cost1;
        screenInfo[2] = cost;

        return screenInfo;
    }

    /**
     * Sums what everything the player owns cost at full price, using ratio 1. That covers each
     * unit and legendary, D castle wall levels and Af regen levels, and each one-off castle and
     * trap mastery upgrade whose flag is set. Level-based upgrades add the start price plus the
     * per-level price times the level index; for example, D = 3 with start 100 and per-level 50
     * adds 100 + 150 + 200 = 450 gold.
     */
    public final long[] computeTotalCost(){
        totalCostBuffer[0] = 0;
        totalCostBuffer[1] = 0;
        totalCostBuffer[2] = 0;
        long[] cost;
        for(PlacedItem item : game.overlayCache.items){
            // The price methods return the shared priceBuffer, so each result is added in before
            // the next call overwrites it.
            cost = computeUnitCostWithRatio(item, 1);
            totalCostBuffer[0] += cost[0];
            totalCostBuffer[1] += cost[1];
            totalCostBuffer[2] += cost[2];
        }

        // Legendaries are priced by id and level from towerTable at full price.
        for(InventorySlot item : game.overlayCache.legendaries){
            cost = computeCostWithRatio(item.id, item.level, 1);
            totalCostBuffer[0] += cost[0];
            totalCostBuffer[1] += cost[1];
            totalCostBuffer[2] += cost[2];
        }

        int max = game.gameData.liveSave.getD();

        UpgradeStat data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_WALL);
        for (int i = 0; i < max; i++) {
            totalCostBuffer[0] += data.getStartGold() + data.getPerLevelGold() * i;
        }

        max = game.gameData.liveSave.getAf();
        data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_REGEN);
        for (int i = 0; i < max; i++) {
            totalCostBuffer[0] += data.getStartGold() + data.getPerLevelGold() * i;
        }

        // Only the currencies listed for each flag are counted. CASTLE_MAGIC adds ruby and dark
        // gold but no gold, and TRAP_MASTERY_1 adds gold and ruby but no dark gold.
        if(game.gameData.liveSave.isE()) {
            data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_MAGIC);
            totalCostBuffer[1] += data.getStartRuby();
            totalCostBuffer[2] += data.getStartDarkGold();
        }

        if(game.gameData.liveSave.isAg()) {
            data = game.gameData.upgradeInfo.get(Upgrade.TRAP_MASTERY_1);
            totalCostBuffer[0] += data.getStartGold();
            totalCostBuffer[1] += data.getStartRuby();
        }

        if(game.gameData.liveSave.isAh()) {
            data = game.gameData.upgradeInfo.get(Upgrade.TRAP_MASTERY_2);
            totalCostBuffer[1] += data.getStartRuby();
            totalCostBuffer[2] += data.getStartDarkGold();
        }

        if(game.gameData.liveSave.isAi()) {
            data = game.gameData.upgradeInfo.get(Upgrade.TRAP_MASTERY_3);
            totalCostBuffer[1] += data.getStartRuby();
            totalCostBuffer[2] += data.getStartDarkGold();
        }

        if(game.gameData.liveSave.isA()){

            // With Db set, the first support upgrade counts as one gold, the same price
            // purchaseUpgrade charges.
            if(game.gameData.liveSave.isDb()){
                totalCostBuffer[0] += 1;
                totalCostBuffer[1] += 0;
            }else {
                data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_SUP1);
                totalCostBuffer[0] += data.getStartGold();
                totalCostBuffer[1] += data.getStartRuby();
            }
        }

        if(game.gameData.liveSave.isB()){
            data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_SUP2);
            totalCostBuffer[0] += data.getStartGold();
            totalCostBuffer[1] += data.getStartRuby();
            totalCostBuffer[2] += data.getStartDarkGold();
        }

        if(game.gameData.liveSave.isC()){
            data = game.gameData.upgradeInfo.get(Upgrade.CASTLE_AUTO);
            totalCostBuffer[0] += data.getStartGold();
            totalCostBuffer[1] += data.getStartRuby();
            totalCostBuffer[2] += data.getStartDarkGold();
        }

        return totalCostBuffer;
    }

    /**
     * Sell price of a legendary: 75% of everything paid for it, truncated and with dark gold
     * carried over as in computeCostWithRatio.
     */
    public final long[] sellValue(int type, int level){
        return computeCostWithRatio(type, level, 0.75f);
    }

    /**
     * Prices a legendary of the given type at the given level: its base price plus the upgrade
     * price of each of the first level steps, scaled by percent. The type must be in towerTable,
     * and Uprice must have at least level rows. Example at 75%: 10 rubies and 2 dark gold become
     * 7.5 and 1.5, giving 1 dark gold and 7.5 + 15 = 22 rubies.
     */
    private long[] computeCostWithRatio(int type, int level, float percent){
        priceBuffer[0] = 0;
        priceBuffer[1] = 0;
        priceBuffer[2] = 0;
        float gold = 0;
        float ruby = 0;
        float darkgold = 0;
        Legendary profile = game.gameData.towerTable.get(type);

        gold = profile.getPrice()[0];
        ruby = profile.getPrice()[1];
        darkgold = profile.getPrice()[2];
        for (int i = 0; i < level; i++) {
            gold += profile.getUprice()[i][0];
            ruby += profile.getUprice()[i][1];
            darkgold += profile.getUprice()[i][2];
        }

        gold *= percent;
        ruby *= percent;
        darkgold *= percent;

        // the fractional part of the dark gold value is paid out as rubies
        priceBuffer[0] = (int) gold;
        priceBuffer[1] = (int) (ruby + ((darkgold * 100) % 100) / 100 * 30);
        priceBuffer[2] = (int) darkgold;

        return priceBuffer;
    }

    /**
     * Sell value of a unit: 75% of the full price from computeUnitCostWithRatio.
     */
    public final long[] computeUnitCost(PlacedItem who){
        return computeUnitCostWithRatio(who, 0.75f);
    }

    /**
     * Full price of a unit at the given ratio. Ids form tiers of five for weapons (category 0) and
     * modules (1), and tiers of three for spells (2) and traps (3). The price is the tier's first
     * id price plus the price of each later id up to the item's own, plus every upgrade level
     * bought, plus 5 dark gold per mastery level, then scaled as in computeCostWithRatio. Category
     * must be 0 to 3, the only values with a price table.
     */
    private long[] computeUnitCostWithRatio(PlacedItem who, float percent){
        priceBuffer[0] = 0;
        priceBuffer[1] = 0;
        priceBuffer[2] = 0;
        long gold = 0;
        int ruby = 0;
        int darkgold = 0;
        int startingValue;
        int[] startingResources;

        switch(who.category){
            case 0:
                // Example: id 7 gives ((7 - 1) / 5) * 5 + 1 = 6, so the tier starts at id 6 and
                // the loop adds only the price of id 7. Id 1 gives 1 and adds nothing.
                startingValue = ((who.itemId - 1) / 5) * 5 + 1;

                startingResources = game.gameData.weaponTable.get(startingValue).getPrice();

                for(int i = startingValue; i < who.itemId; i++){
                    gold += game.gameData.weaponTable.get(i + 1).getPrice()[0];
                    ruby += game.gameData.weaponTable.get(i + 1).getPrice()[1];
                    darkgold += game.gameData.weaponTable.get(i + 1).getPrice()[2];
                }

                // Every weapon counts damage and speed levels, and the switch adds the levels
                // specific to its type. Each listed upgrade must have an entry in upgradeLevels,
                // since the Integer is unboxed to int.
                upgradeList.clear();

                upgradeList.add(GameData.Upgrade.WEP_DAMAGE);
                upgradeList.add(GameData.Upgrade.WEP_SPEED);

                switch (who.type){
                    case WEP_PIERCE:
                        upgradeList.add(GameData.Upgrade.WEP_PIERCE);
                        upgradeList.add(GameData.Upgrade.WEP_PIERCE_DAMAGE);
                        break;
                    case WEP_ARMOR:
                        upgradeList.add(GameData.Upgrade.WEP_SHIELDBREAK);
                        upgradeList.add(GameData.Upgrade.WEP_STUN);
                        break;
                    case WEP_FIRE:
                        upgradeList.add(GameData.Upgrade.WEP_SPLASH);
                        upgradeList.add(GameData.Upgrade.WEP_BURN);
                        upgradeList.add(GameData.Upgrade.WEP_DURATION);
                        break;
                    case WEP_ICE:
                        upgradeList.add(GameData.Upgrade.WEP_SPLASH);
                        upgradeList.add(GameData.Upgrade.WEP_FREEZE);
                        upgradeList.add(GameData.Upgrade.WEP_DURATION);
                        break;
                    case WEP_PUSHBACK:
                        upgradeList.add(GameData.Upgrade.WEP_PUSHBACK);
                        break;
                    default:
                        break;
                }

                for(GameData.Upgrade upgrade : upgradeList){
                    int times = who.upgradeLevels.get(upgrade);
                    UpgradeStat profile = game.gameData.upgradeInfo.get(upgrade);
                    // Level i costs the start price plus the per-level price times i. For example,
                    // 3 levels at start 10 and per-level 5 add 10 + 15 + 20 = 45.
                    for (int i = 0; i < times; i++) {
                        gold += profile.getStartGold() + profile.getPerLevelGold() * i;
                        ruby += profile.getStartRuby() + profile.getPerLevelRuby() * i;
                        darkgold += profile.getStartDarkGold() + profile.getPerLevelDarkGold() * i;
                    }
                }

                break;

            case 1:
                startingValue = ((who.itemId - 1) / 5) * 5 + 1;

                // Modules add no upgrade costs, only the tier prices.
                startingResources = game.gameData.moduleTable.get(startingValue).getPrice();

                for(int i = startingValue; i < who.itemId; i++){
                    gold += game.gameData.moduleTable.get(i + 1).getPrice()[0];
                    ruby += game.gameData.moduleTable.get(i + 1).getPrice()[1];
                    darkgold += game.gameData.moduleTable.get(i + 1).getPrice()[2];
                }

                break;

            case 3:
                // Trap tiers hold three ids. Id 5 gives ((5 - 1) / 3) * 3 + 1 = 4, so the price of
                // id 5 is added to that of id 4.
                startingValue = ((who.itemId - 1) / 3) * 3 + 1;

                startingResources = game.gameData.trapTable.get(startingValue).getPrice();

                for(int i = startingValue; i < who.itemId; i++){
                    gold += game.gameData.trapTable.get(i + 1).getPrice()[0];
                    ruby += game.gameData.trapTable.get(i + 1).getPrice()[1];
                    darkgold += game.gameData.trapTable.get(i + 1).getPrice()[2];
                }

                upgradeList.clear();

                // Every trap type handled here also counts TRAP_COOLDOWN. Pushback traps fall to
                // the default branch and count no upgrades.
                switch (who.type){
                    case TRAP_LIGHTNING:
                        upgradeList.add(GameData.Upgrade.TRAP_LIGHTNING_DAMAGE);
                        upgradeList.add(GameData.Upgrade.TRAP_LIGHTNING_FIRE_RATE);
                        upgradeList.add(GameData.Upgrade.TRAP_LIGHTNING_SHOTS_FIRED);
                        upgradeList.add(GameData.Upgrade.TRAP_COOLDOWN);
                        break;
                    case TRAP_EXPLOSIVE:
                        upgradeList.add(GameData.Upgrade.TRAP_EXPLOSIVE_DAMAGE);
                        upgradeList.add(GameData.Upgrade.TRAP_COOLDOWN);
                        break;
                    case TRAP_PALISADE:
                        upgradeList.add(GameData.Upgrade.TRAP_PALISADE_HITPOINTS);
                        upgradeList.add(GameData.Upgrade.TRAP_COOLDOWN);
                        break;
                    case TRAP_STASIS:
                        upgradeList.add(GameData.Upgrade.TRAP_STASIS_DAMAGE);
                        upgradeList.add(GameData.Upgrade.TRAP_STASIS_SLOW);
                        upgradeList.add(GameData.Upgrade.TRAP_COOLDOWN);
                        break;
                    case TRAP_ICE:
                        upgradeList.add(GameData.Upgrade.TRAP_ICE_DURATION);
                        upgradeList.add(GameData.Upgrade.TRAP_ICE_FREEZE);
                        upgradeList.add(GameData.Upgrade.TRAP_ICE_SPLASH);
                        upgradeList.add(GameData.Upgrade.TRAP_COOLDOWN);
                        break;
                    default:
                        break;
                }

                for(GameData.Upgrade upgrade : upgradeList){
                    int times = who.upgradeLevels.get(upgrade);
                    UpgradeStat profile = game.gameData.upgradeInfo.get(upgrade);
                    for (int i = 0; i < times; i++) {
                        gold += profile.getStartGold() + profile.getPerLevelGold() * i;
                        ruby += profile.getStartRuby() + profile.getPerLevelRuby() * i;
                        darkgold += profile.getStartDarkGold() + profile.getPerLevelDarkGold() * i;
                    }
                }

                break;

            case 2:
                startingValue = ((who.itemId - 1) / 3) * 3 + 1;

                startingResources = game.gameData.spellTable.get(startingValue).getPrice();

                for(int i = startingValue; i < who.itemId; i++){
                    gold += game.gameData.spellTable.get(i + 1).getPrice()[0];
                    ruby += game.gameData.spellTable.get(i + 1).getPrice()[1];
                    darkgold += game.gameData.spellTable.get(i + 1).getPrice()[2];
                }

                upgradeList.clear();

                // Every spell type handled here counts SPELL_COOLDOWN in addition to its own
                // upgrades.
                switch (who.type){
                    case SPELL_LIGHTNING:
                        upgradeList.add(GameData.Upgrade.SPELL_LIGHTNING_DAMAGE);
                        upgradeList.add(GameData.Upgrade.SPELL_COOLDOWN);
                        break;
                    case SPELL_ICE:
                        upgradeList.add(GameData.Upgrade.SPELL_ICE_DAMAGE);
                        upgradeList.add(GameData.Upgrade.SPELL_COOLDOWN);
                        upgradeList.add(GameData.Upgrade.SPELL_FREEZE);
                        upgradeList.add(GameData.Upgrade.SPELL_FREEZE_DURATION);
                        break;
                    case SPELL_FIRE:
                        upgradeList.add(GameData.Upgrade.SPELL_FIRE_DAMAGE);
                        upgradeList.add(GameData.Upgrade.SPELL_COOLDOWN);
                        upgradeList.add(GameData.Upgrade.SPELL_BURN);
                        upgradeList.add(GameData.Upgrade.SPELL_BURN_DURATION);
                        break;
                    case SPELL_PUSHBACK:
                        upgradeList.add(GameData.Upgrade.SPELL_PUSHBACK);
                        upgradeList.add(GameData.Upgrade.SPELL_COOLDOWN);
                        break;
                    default:
                        break;
                }

                for(GameData.Upgrade upgrade : upgradeList){
                    int times = who.upgradeLevels.get(upgrade);
                    UpgradeStat profile = game.gameData.upgradeInfo.get(upgrade);
                    for (int i = 0; i < times; i++) {
                        gold += profile.getStartGold() + profile.getPerLevelGold() * i;
                        ruby += profile.getStartRuby() + profile.getPerLevelRuby() * i;
                        darkgold += profile.getStartDarkGold() + profile.getPerLevelDarkGold() * i;
                    }
                }

                break;

            default:
                startingResources = null;
                break;

        }

        priceBuffer[0] = gold + startingResources[0];
        priceBuffer[1] = ruby + startingResources[1];
        priceBuffer[2] = darkgold + startingResources[2];

        // Mastery adds 5 dark gold per level before scaling; mastery 2 adds 10.
        priceBuffer[2] = (long) (priceBuffer[2] + who.masteryLevel * 5f);

        long gold2 = priceBuffer[0];
        float ruby2 = priceBuffer[1];
        float darkgold2 = priceBuffer[2];

        // Compound assignment on the long truncates, so 1001 gold at 0.75 becomes 750.
        gold2 *= percent;
        ruby2 *= percent;
        darkgold2 *= percent;

        priceBuffer[0] = gold2;
        // Same carry of fractional dark gold into rubies as in computeCostWithRatio.
        priceBuffer[1] = (int) (ruby2 + ((darkgold2 * 100) % 100) / 100 * 30);
        priceBuffer[2] = (int) darkgold2;

        return priceBuffer;
    }

    /**
     * Deletes every place a save is kept on disk: the local savestate.json file and both
     * preference stores, which are cleared and flushed. Saves held in memory are left as they are.
     */
    public static void deleteAllSaves(){
        FileHandle handle =
                Gdx.files.local("savestate.json");

        if(handle.exists()){
            handle.delete();
        }

        Preferences prefs = Gdx.app.getPreferences("gd_data");
        if(prefs != null){
            prefs.clear();
            prefs.flush();
        }

        Preferences prefsBackup = Gdx.app.getPreferences("gd_backup_pref");
        if(prefsBackup != null){
            prefsBackup.clear();
            prefsBackup.flush();
        }
    }

    /**
     * Chooses which record liveSave points at. With both Cl and Cm set, hardcoreSave is refreshed
     * from mainSave and its record Cn, then selected. Otherwise Dl is raised to at least Cq; equal
     * values select mainSave, and a larger Dl loads that season's entry into hardcoreSave and
     * selects it. Example: Cq 3 with Dl 1 becomes Dl 3 and selects mainSave, while Cq 3 with Dl 5
     * selects season 5.
     */
    final void updateCurrentSave(){

        if(mainSave.isCl() && mainSave.isCm()){
            // special case: return to hardcore save
            copyHardcoreToMain();
            selectHardcoreSave();
            return;
        }

        if(mainSave.getDl() < mainSave.getCq()){
            mainSave.setDl(mainSave.getCq());
        }

        // When Dl is above Cq, a season entry numbered Dl must exist in Dj, because
        // loadSeasonIntoHardcore reads it without a null check.
        if(mainSave.getDl() == mainSave.getCq()){
            selectLiveSave();
        }else{
            // Kopiere das mainSave ins hardcoreSave
            loadSeasonIntoHardcore(mainSave.getDl());
            selectHardcoreSave();
        }

    }

    /**
     * Points liveSave at mainSave itself, so later writes through liveSave change mainSave
     * directly. It also prints Dl and Cq.
     */
    public final void selectLiveSave(){
        liveSave = mainSave;
        System.out.println(liveSave.getDl() + " - " + liveSave.getCq());
    }

    /**
     * Points liveSave at hardcoreSave, which copyHardcoreToMain or loadSeasonIntoHardcore must
     * already have filled.
     */
    public final void selectHardcoreSave(){
        liveSave = hardcoreSave;
    }

    /**
     * Returns the first entry in mainSave's Dj whose season number equals byId. Returns null when
     * Dj is null or no entry matches.
     */
    private Season findSeasonSave(int byId){

        if(game.gameData.mainSave.getDj() == null){
            return null;
        }

        Season smallest = null;

        for(int i = 0; i < game.gameData.mainSave.getDj().size; i++){
            Season myWho = game.gameData.mainSave.getDj().get(i);

            if(myWho.getSeasonNumber() == byId){
                smallest = myWho;
                break;
            }
        }

        if(smallest == null){
            return null;
        }
        return smallest;
    }

    /**
     * Highest O across liveSave and mainSave, also compared with each season entry's level. A null
     * season list skips that comparison.
     */
    public final int maxLevelReached(){
        int top = liveSave.getO();
        if(mainSave.getO() > top){
            top = mainSave.getO();
        }
        if(mainSave.getDj() == null){

        }else {
            for (Season s : mainSave.getDj()) {
                if (s.getLevel() > top) {
                    top = s.getLevel();
                }
            }
        }

        return top;
    }

    /**
     * Same as maxLevelReached but for P, compared against each season entry's xp.
     */
    public final int maxEndlessReached(){
        int top = liveSave.getP();
        if(mainSave.getP() > top){
            top = mainSave.getP();
        }
        if(mainSave.getDj() == null){

        }else {
            for (Season s : mainSave.getDj()) {
                if (s.getXp() > top) {
                    top = s.getXp();
                }
            }
        }

        return top;
    }

    /**
     * Writes liveSave back after a season run. Fields a season keeps per run go into the entry
     * numbered targetSeason, and the rest go to mainSave. loadSeasonIntoHardcore reads the same
     * pairings in the other direction, so a field added to one method needs its mirror in the
     * other. The entry must exist, since it is used without a null check.
     */
    public final void copyLiveToSeasonSave(int targetSeason){

        Season s = findSeasonSave(targetSeason);

        s.setBonusUnlocked(liveSave.isA());
        s.setPremium(liveSave.isB());
        s.setHardMode(liveSave.isC());
        s.setDifficulty(liveSave.getD());
        s.setFullscreen(liveSave.isE());
        s.setTrapLevels(liveSave.getF());
        s.setHeroes(liveSave.getG());
        // Skins in H go to mainSave rather than to the season entry; every copy method in this
        // class keeps H on the mainSave side.
        mainSave.setH(liveSave.getH());
        s.setUpgrades(liveSave.getI());
        s.setSpawns(liveSave.getJ());
        s.setVolume(liveSave.getK());
        s.setLives(liveSave.getL());
        s.setScore(liveSave.getM());
        s.setWave(liveSave.getN());
        s.setLevel(liveSave.getO());
        s.setXp(liveSave.getP());
        mainSave.setQ(liveSave.isQ());
        mainSave.setR(liveSave.isR());
        mainSave.setS(liveSave.isS());
        mainSave.setT(liveSave.isT());
        mainSave.setU(liveSave.isU());
        mainSave.setV(liveSave.isV());
        mainSave.setW(liveSave.isW());
        mainSave.setX(liveSave.isX());
        mainSave.setY(liveSave.isY());
        mainSave.setZ(liveSave.isZ());
        mainSave.setAa(liveSave.isAa());
        mainSave.setAb(liveSave.isAb());
        mainSave.setAc(liveSave.isAc());
        mainSave.setAd(liveSave.isAd());
        s.setUnlockedIds(liveSave.getAe());
        s.setTotalGold(liveSave.getAf());
        s.setAutoPlay(liveSave.isAg());
        s.setMusicOn(liveSave.isAh());
        s.setSoundOn(liveSave.isAi());
        s.setTrapSlots(liveSave.getAj());
        s.setRelics(liveSave.getAk());
        mainSave.setAl(liveSave.getAl());
        mainSave.setAm(liveSave.getAm());
        mainSave.setAn(liveSave.getAn());
        mainSave.setAo(liveSave.getAo());
        mainSave.setAp(liveSave.getAp());
        mainSave.setAq(liveSave.getAq());
        mainSave.setAr(liveSave.getAr());
        mainSave.setAs(liveSave.isAs());
        s.setLastVersion(liveSave.getAu());
        s.setSpeedMultiplier(liveSave.getAv());
        s.setLastWave(liveSave.getAw());
        s.setWavesWon(liveSave.getAx());
        s.setKills(liveSave.getAy());
        s.setTowerIds(liveSave.getAz());
        s.setShards(liveSave.getBa());
        s.setCrystals(liveSave.getBb());
        s.setKeys(liveSave.getBc());
        mainSave.setBd(liveSave.getBd());
        mainSave.setBe(liveSave.getBe());
        mainSave.setBf(liveSave.getBf());
        mainSave.setBg(liveSave.getBg());
        mainSave.setBh(liveSave.getBh());
        s.setPlayTime(liveSave.getBi());
        s.setDeaths(liveSave.getBj());
        s.setStreak(liveSave.getBk());
        mainSave.setBl(liveSave.getBl());
        mainSave.setBm(liveSave.getBm());
        mainSave.setBn(liveSave.getBn());
        s.setPlayerName(liveSave.getBo());
        mainSave.setBp(liveSave.getBp());
        s.setMaxHealth(liveSave.getBq());
        s.setArmor(liveSave.getBr());
        s.setSpeed(liveSave.getBs());
        s.setInventory(liveSave.getBt());
        s.setSelectedSkin(liveSave.getBu());
        mainSave.setBv(liveSave.getBv());
        mainSave.setBw(liveSave.getBw());
        s.setRank(liveSave.getBx());
        s.setBannedIds(liveSave.getCa());
        s.setTags(liveSave.getCb());
        s.setNewsRead(liveSave.isCc());
        s.setRated(liveSave.isCd());
        mainSave.setCe(liveSave.isCe());
        mainSave.setCf(liveSave.getCf());
        mainSave.setCg(liveSave.getCg());
        mainSave.setCh(liveSave.isCh());
        mainSave.setCi(liveSave.isCi());
        mainSave.setCj(liveSave.getCj());
        mainSave.setCk(liveSave.getCk());
        mainSave.setCl(liveSave.isCl());
        mainSave.setCm(liveSave.isCm());
        mainSave.setCn(liveSave.getCn());
        mainSave.setCo(liveSave.isCo());
        mainSave.setCp(liveSave.isCp());
        mainSave.setCq(liveSave.getCq());
        mainSave.setCr(liveSave.getCr());
        mainSave.setCt(liveSave.isCt());
        mainSave.setCu(liveSave.isCu());
        s.setVersion(liveSave.getCv());
        mainSave.setCw(liveSave.getCw());
        mainSave.setCx(liveSave.isCx());
        mainSave.setCy(liveSave.isCy());
        mainSave.setCz(liveSave.getCz());
        mainSave.setDa(liveSave.getDa());
        mainSave.setDb(liveSave.isDb());
        s.setVibration(liveSave.isDc());
        s.setNotifications(liveSave.isDd());
        s.setTutorialDone(liveSave.isAt());

        mainSave.setDe(liveSave.isDe());
        s.setCloudSynced(liveSave.isDf());

        mainSave.setDg(liveSave.isDg());
        mainSave.setDh(liveSave.isDh());
        mainSave.setDi(liveSave.isDi());
        mainSave.setDj(liveSave.getDj());
        mainSave.setDk(liveSave.getDk());
        // Dl is copied back as well, so mainSave keeps the season number that was played.
        mainSave.setDl(liveSave.getDl());
        mainSave.setDm(liveSave.getDm());
        mainSave.setDp(liveSave.getDp());
        mainSave.setDq(liveSave.getDq());
        s.setReviewed(liveSave.isDr());
        mainSave.setDs(liveSave.isDs());
        mainSave.setDt(liveSave.isDt());
        mainSave.setDu(liveSave.getDu());
    }

    /**
     * Fills hardcoreSave from the season entry numbered targetSeason for per-run fields and from
     * mainSave for the rest, creating hardcoreSave on first use. An existing hardcoreSave is
     * reused, and any field not set here keeps its old value. updateCurrentSave calls this before
     * selecting hardcoreSave.
     */
    public final void loadSeasonIntoHardcore(int targetSeason){

        if(hardcoreSave == null){
            hardcoreSave = new PlayerStats();
        }

        Season s = findSeasonSave(targetSeason);

        hardcoreSave.setA(s.isBonusUnlocked());
        hardcoreSave.setB(s.isPremium());
        hardcoreSave.setC(s.isHardMode());
        hardcoreSave.setD(s.getDifficulty());
        hardcoreSave.setE(s.isFullscreen());
        hardcoreSave.setF(s.getTrapLevels());
        hardcoreSave.setG(s.getHeroes());
        hardcoreSave.setH(mainSave.getH());
        hardcoreSave.setI(s.getUpgrades());
        hardcoreSave.setJ(s.getSpawns());
        hardcoreSave.setK(s.getVolume());
        hardcoreSave.setL(s.getLives());
        hardcoreSave.setM(s.getScore());
        hardcoreSave.setN(s.getWave());
        hardcoreSave.setO(s.getLevel());
        hardcoreSave.setP(s.getXp());
        hardcoreSave.setQ(mainSave.isQ());
        hardcoreSave.setR(mainSave.isR());
        hardcoreSave.setS(mainSave.isS());
        hardcoreSave.setT(mainSave.isT());
        hardcoreSave.setU(mainSave.isU());
        hardcoreSave.setV(mainSave.isV());
        hardcoreSave.setW(mainSave.isW());
        hardcoreSave.setX(mainSave.isX());
        hardcoreSave.setY(mainSave.isY());
        hardcoreSave.setZ(mainSave.isZ());
        hardcoreSave.setAa(mainSave.isAa());
        hardcoreSave.setAb(mainSave.isAb());
        hardcoreSave.setAc(mainSave.isAc());
        hardcoreSave.setAd(mainSave.isAd());
        hardcoreSave.setAe(s.getUnlockedIds());
        hardcoreSave.setAf(s.getTotalGold());
        hardcoreSave.setAg(s.isAutoPlay());
        hardcoreSave.setAh(s.isMusicOn());
        hardcoreSave.setAi(s.isSoundOn());
        hardcoreSave.setAj(s.getTrapSlots());
        hardcoreSave.setAk(s.getRelics());
        hardcoreSave.setAl(mainSave.getAl());
        hardcoreSave.setAm(mainSave.getAm());
        hardcoreSave.setAn(mainSave.getAn());
        hardcoreSave.setAo(mainSave.getAo());
        hardcoreSave.setAp(mainSave.getAp());
        hardcoreSave.setAq(mainSave.getAq());
        hardcoreSave.setAr(mainSave.getAr());
        hardcoreSave.setAs(mainSave.isAs());
        hardcoreSave.setAu(s.getLastVersion());
        hardcoreSave.setAv(s.getSpeedMultiplier());
        hardcoreSave.setAw(s.getLastWave());
        hardcoreSave.setAx(s.getWavesWon());
        hardcoreSave.setAy(s.getKills());
        hardcoreSave.setAz(s.getTowerIds());
        hardcoreSave.setBa(s.getShards());
        hardcoreSave.setBb(s.getCrystals());
        hardcoreSave.setBc(s.getKeys());
        hardcoreSave.setBd(mainSave.getBd());
        hardcoreSave.setBe(mainSave.getBe());
        hardcoreSave.setBf(mainSave.getBf());
        hardcoreSave.setBg(mainSave.getBg());
        hardcoreSave.setBh(mainSave.getBh());
        hardcoreSave.setBi(s.getPlayTime());
        hardcoreSave.setBj(s.getDeaths());
        hardcoreSave.setBk(s.getStreak());
        hardcoreSave.setBl(mainSave.getBl());
        hardcoreSave.setBm(mainSave.getBm());
        hardcoreSave.setBn(mainSave.getBn());
        hardcoreSave.setBo(s.getPlayerName());
        hardcoreSave.setBp(mainSave.getBp());
        hardcoreSave.setBq(s.getMaxHealth());
        hardcoreSave.setBr(s.getArmor());
        hardcoreSave.setBs(s.getSpeed());
        hardcoreSave.setBt(s.getInventory());
        hardcoreSave.setBu(s.getSelectedSkin());
        hardcoreSave.setBv(mainSave.getBv());
        hardcoreSave.setBw(mainSave.getBw());
        hardcoreSave.setBx(s.getRank());
        hardcoreSave.setCa(s.getBannedIds());
        hardcoreSave.setCb(s.getTags());
        hardcoreSave.setCc(s.isNewsRead());
        hardcoreSave.setCd(s.isRated());
        hardcoreSave.setCe(mainSave.isCe());
        hardcoreSave.setCf(mainSave.getCf());
        hardcoreSave.setCg(mainSave.getCg());
        hardcoreSave.setCh(mainSave.isCh());
        hardcoreSave.setCi(mainSave.isCi());
        hardcoreSave.setCj(mainSave.getCj());
        hardcoreSave.setCk(mainSave.getCk());
        hardcoreSave.setCl(mainSave.isCl());
        hardcoreSave.setCm(mainSave.isCm());
        hardcoreSave.setCn(mainSave.getCn());
        hardcoreSave.setCo(mainSave.isCo());
        hardcoreSave.setCp(mainSave.isCp());
        hardcoreSave.setCq(mainSave.getCq());
        hardcoreSave.setCr(mainSave.getCr());
        hardcoreSave.setCt(mainSave.isCt());
        hardcoreSave.setCu(mainSave.isCu());
        hardcoreSave.setCv(s.getVersion());
        hardcoreSave.setCw(mainSave.getCw());
        hardcoreSave.setCx(mainSave.isCx());
        hardcoreSave.setCy(mainSave.isCy());
        hardcoreSave.setCz(mainSave.getCz());
        hardcoreSave.setDa(mainSave.getDa());
        hardcoreSave.setDb(mainSave.isDb());
        hardcoreSave.setDc(s.isVibration());
        hardcoreSave.setDd(s.isNotifications());
        hardcoreSave.setAt(s.isTutorialDone());

        hardcoreSave.setDe(mainSave.isDe());
        hardcoreSave.setDf(s.isCloudSynced());

        hardcoreSave.setDg(mainSave.isDg());
        hardcoreSave.setDh(mainSave.isDh());
        hardcoreSave.setDi(mainSave.isDi());
        hardcoreSave.setDj(mainSave.getDj());
        hardcoreSave.setDk(mainSave.getDk());
        hardcoreSave.setDl(mainSave.getDl());
        hardcoreSave.setDm(mainSave.getDm());
        hardcoreSave.setDp(mainSave.getDp());
        hardcoreSave.setDq(mainSave.getDq());
        hardcoreSave.setDr(s.isReviewed());
        hardcoreSave.setDs(mainSave.isDs());
        hardcoreSave.setDt(mainSave.isDt());
        hardcoreSave.setDu(mainSave.getDu());
    }

    /**
     * Writes liveSave back into mainSave during a hardcore run. Per-run fields go into the nested
     * record Cn and the rest into mainSave, the same split copyHardcoreToMain reads from. Cn must
     * be non-null.
     */
    public final void copyLiveToHardcore(){

        mainSave.getCn().setA(liveSave.isA());
        mainSave.getCn().setB(liveSave.isB());
        mainSave.getCn().setC(liveSave.isC());
        mainSave.getCn().setD(liveSave.getD());
        mainSave.getCn().setE(liveSave.isE());
        mainSave.getCn().setF(liveSave.getF());
        mainSave.getCn().setG(liveSave.getG());
        mainSave.setH(liveSave.getH());
        mainSave.getCn().setI(liveSave.getI());
        mainSave.getCn().setJ(liveSave.getJ());
        mainSave.getCn().setK(liveSave.getK());
        mainSave.getCn().setL(liveSave.getL());
        mainSave.getCn().setM(liveSave.getM());
        mainSave.getCn().setN(liveSave.getN());
        mainSave.getCn().setO(liveSave.getO());
        mainSave.getCn().setP(liveSave.getP());
        mainSave.setQ(liveSave.isQ());
        mainSave.setR(liveSave.isR());
        mainSave.setS(liveSave.isS());
        mainSave.setT(liveSave.isT());
        mainSave.setU(liveSave.isU());
        mainSave.setV(liveSave.isV());
        mainSave.setW(liveSave.isW());
        mainSave.setX(liveSave.isX());
        mainSave.setY(liveSave.isY());
        mainSave.setZ(liveSave.isZ());
        mainSave.setAa(liveSave.isAa());
        mainSave.setAb(liveSave.isAb());
        mainSave.setAc(liveSave.isAc());
        mainSave.setAd(liveSave.isAd());
        mainSave.getCn().setAe(liveSave.getAe());
        mainSave.getCn().setAf(liveSave.getAf());
        mainSave.getCn().setAg(liveSave.isAg());
        mainSave.getCn().setAh(liveSave.isAh());
        mainSave.getCn().setAi(liveSave.isAi());
        mainSave.getCn().setAj(liveSave.getAj());
        mainSave.getCn().setAk(liveSave.getAk());
        mainSave.setAl(liveSave.getAl());
        mainSave.setAm(liveSave.getAm());
        mainSave.setAn(liveSave.getAn());
        mainSave.setAo(liveSave.getAo());
        mainSave.setAp(liveSave.getAp());
        mainSave.setAq(liveSave.getAq());
        mainSave.setAr(liveSave.getAr());
        mainSave.setAs(liveSave.isAs());
        mainSave.getCn().setAu(liveSave.getAu());
        mainSave.getCn().setAv(liveSave.getAv());
        mainSave.getCn().setAw(liveSave.getAw());
        mainSave.getCn().setAx(liveSave.getAx());
        mainSave.getCn().setAy(liveSave.getAy());
        mainSave.getCn().setAz(liveSave.getAz());
        mainSave.getCn().setBa(liveSave.getBa());
        mainSave.getCn().setBb(liveSave.getBb());
        mainSave.getCn().setBc(liveSave.getBc());
        mainSave.setBd(liveSave.getBd());
        mainSave.setBe(liveSave.getBe());
        mainSave.setBf(liveSave.getBf());
        mainSave.setBg(liveSave.getBg());
        mainSave.setBh(liveSave.getBh());
        mainSave.getCn().setBi(liveSave.getBi());
        mainSave.getCn().setBj(liveSave.getBj());
        mainSave.getCn().setBk(liveSave.getBk());
        mainSave.setBl(liveSave.getBl());
        mainSave.setBm(liveSave.getBm());
        mainSave.setBn(liveSave.getBn());
        mainSave.getCn().setBo(liveSave.getBo());
        mainSave.setBp(liveSave.getBp());
        mainSave.getCn().setBq(liveSave.getBq());
        mainSave.getCn().setBr(liveSave.getBr());
        mainSave.getCn().setBs(liveSave.getBs());
        mainSave.getCn().setBt(liveSave.getBt());
        mainSave.getCn().setBu(liveSave.getBu());
        mainSave.setBv(liveSave.getBv());
        mainSave.setBw(liveSave.getBw());
        mainSave.getCn().setBx(liveSave.getBx());
        mainSave.getCn().setCa(liveSave.getCa());
        mainSave.getCn().setCb(liveSave.getCb());
        mainSave.getCn().setCc(liveSave.isCc());
        mainSave.getCn().setCd(liveSave.isCd());
        mainSave.setCe(liveSave.isCe());
        mainSave.setCf(liveSave.getCf());
        mainSave.setCg(liveSave.getCg());
        mainSave.setCh(liveSave.isCh());
        mainSave.setCi(liveSave.isCi());
        mainSave.setCj(liveSave.getCj());
        mainSave.setCk(liveSave.getCk());
        mainSave.setCl(liveSave.isCl());
        mainSave.setCm(liveSave.isCm());
        // Cn is reassigned from liveSave only after the per-run writes above have gone to
        // mainSave's current Cn. Keep this line after those writes; moving it up would send them
        // to liveSave's record instead.
        mainSave.setCn(liveSave.getCn());
        mainSave.setCo(liveSave.isCo());
        mainSave.setCp(liveSave.isCp());
        mainSave.setCq(liveSave.getCq());
        mainSave.setCr(liveSave.getCr());
        mainSave.setCt(liveSave.isCt());
        mainSave.setCu(liveSave.isCu());
        mainSave.getCn().setCv(liveSave.getCv());
        mainSave.setCw(liveSave.getCw());
        mainSave.setCx(liveSave.isCx());
        mainSave.setCy(liveSave.isCy());
        mainSave.setCz(liveSave.getCz());
        mainSave.setDa(liveSave.getDa());
        mainSave.setDb(liveSave.isDb());
        mainSave.getCn().setDc(liveSave.isDc());
        mainSave.getCn().setDd(liveSave.isDd());
        mainSave.getCn().setAt(liveSave.isAt());

        mainSave.setDe(liveSave.isDe());
        mainSave.getCn().setDf(liveSave.isDf());

        mainSave.setDg(liveSave.isDg());
        mainSave.setDh(liveSave.isDh());
        mainSave.setDi(liveSave.isDi());
        mainSave.setDj(liveSave.getDj());
        mainSave.setDk(liveSave.getDk());
        mainSave.setDl(liveSave.getDl());
        mainSave.setDm(liveSave.getDm());
        mainSave.setDp(liveSave.getDp());
        mainSave.setDq(liveSave.getDq());
        mainSave.setDr(liveSave.isDr());
        mainSave.setDs(liveSave.isDs());
        mainSave.setDt(liveSave.isDt());
        mainSave.setDu(liveSave.getDu());
    }

    /**
     * Fills hardcoreSave for a hardcore run. Per-run fields come from mainSave's nested record Cn,
     * and the rest come from mainSave. It creates hardcoreSave on first use and requires Cn to be
     * non-null. updateCurrentSave calls it and then selects hardcoreSave, and copyLiveToHardcore
     * later writes the same split back.
     */
    public final void copyHardcoreToMain(){

        if(hardcoreSave == null){
            hardcoreSave = new PlayerStats();
        }

        hardcoreSave.setA(mainSave.getCn().isA());
        hardcoreSave.setB(mainSave.getCn().isB());
        hardcoreSave.setC(mainSave.getCn().isC());
        hardcoreSave.setD(mainSave.getCn().getD());
        hardcoreSave.setE(mainSave.getCn().isE());
        hardcoreSave.setF(mainSave.getCn().getF());
        hardcoreSave.setG(mainSave.getCn().getG());
        // Skins come from mainSave here, as in every other copy method in this class.
        hardcoreSave.setH(mainSave.getH());
        hardcoreSave.setI(mainSave.getCn().getI());
        hardcoreSave.setJ(mainSave.getCn().getJ());
        hardcoreSave.setK(mainSave.getCn().getK());
        hardcoreSave.setL(mainSave.getCn().getL());
        hardcoreSave.setM(mainSave.getCn().getM());
        hardcoreSave.setN(mainSave.getCn().getN());
        hardcoreSave.setO(mainSave.getCn().getO());
        hardcoreSave.setP(mainSave.getCn().getP());
        hardcoreSave.setQ(mainSave.isQ());
        hardcoreSave.setR(mainSave.isR());
        hardcoreSave.setS(mainSave.isS());
        hardcoreSave.setT(mainSave.isT());
        hardcoreSave.setU(mainSave.isU());
        hardcoreSave.setV(mainSave.isV());
        hardcoreSave.setW(mainSave.isW());
        hardcoreSave.setX(mainSave.isX());
        hardcoreSave.setY(mainSave.isY());
        hardcoreSave.setZ(mainSave.isZ());
        hardcoreSave.setAa(mainSave.isAa());
        hardcoreSave.setAb(mainSave.isAb());
        hardcoreSave.setAc(mainSave.isAc());
        hardcoreSave.setAd(mainSave.isAd());
        hardcoreSave.setAe(mainSave.getCn().getAe());
        hardcoreSave.setAf(mainSave.getCn().getAf());
        hardcoreSave.setAg(mainSave.getCn().isAg());
        hardcoreSave.setAh(mainSave.getCn().isAh());
        hardcoreSave.setAi(mainSave.getCn().isAi());
        hardcoreSave.setAj(mainSave.getCn().getAj());
        hardcoreSave.setAk(mainSave.getCn().getAk());
        hardcoreSave.setAl(mainSave.getAl());
        hardcoreSave.setAm(mainSave.getAm());
        hardcoreSave.setAn(mainSave.getAn());
        hardcoreSave.setAo(mainSave.getAo());
        hardcoreSave.setAp(mainSave.getAp());
        hardcoreSave.setAq(mainSave.getAq());
        hardcoreSave.setAr(mainSave.getAr());
        hardcoreSave.setAs(mainSave.isAs());
        hardcoreSave.setAu(mainSave.getCn().getAu());
        hardcoreSave.setAv(mainSave.getCn().getAv());
        hardcoreSave.setAw(mainSave.getCn().getAw());
        hardcoreSave.setAx(mainSave.getCn().getAx());
        hardcoreSave.setAy(mainSave.getCn().getAy());
        hardcoreSave.setAz(mainSave.getCn().getAz());
        hardcoreSave.setBa(mainSave.getCn().getBa());
        hardcoreSave.setBb(mainSave.getCn().getBb());
        hardcoreSave.setBc(mainSave.getCn().getBc());
        hardcoreSave.setBd(mainSave.getBd());
        hardcoreSave.setBe(mainSave.getBe());
        hardcoreSave.setBf(mainSave.getBf());
        hardcoreSave.setBg(mainSave.getBg());
        hardcoreSave.setBh(mainSave.getBh());
        hardcoreSave.setBi(mainSave.getCn().getBi());
        hardcoreSave.setBj(mainSave.getCn().getBj());
        hardcoreSave.setBk(mainSave.getCn().getBk());
        hardcoreSave.setBl(mainSave.getBl());
        hardcoreSave.setBm(mainSave.getBm());
        hardcoreSave.setBn(mainSave.getBn());
        hardcoreSave.setBo(mainSave.getCn().getBo());
        hardcoreSave.setBp(mainSave.getBp());
        hardcoreSave.setBq(mainSave.getCn().getBq());
        hardcoreSave.setBr(mainSave.getCn().getBr());
        hardcoreSave.setBs(mainSave.getCn().getBs());
        hardcoreSave.setBt(mainSave.getCn().getBt());
        hardcoreSave.setBu(mainSave.getCn().getBu());
        hardcoreSave.setBv(mainSave.getBv());
        hardcoreSave.setBw(mainSave.getBw());
        hardcoreSave.setBx(mainSave.getCn().getBx());
        hardcoreSave.setCa(mainSave.getCn().getCa());
        hardcoreSave.setCb(mainSave.getCn().getCb());
        hardcoreSave.setCc(mainSave.getCn().isCc());
        hardcoreSave.setCd(mainSave.getCn().isCd());
        hardcoreSave.setCe(mainSave.isCe());
        hardcoreSave.setCf(mainSave.getCf());
        hardcoreSave.setCg(mainSave.getCg());
        hardcoreSave.setCh(mainSave.isCh());
        hardcoreSave.setCi(mainSave.isCi());
        hardcoreSave.setCj(mainSave.getCj());
        hardcoreSave.setCk(mainSave.getCk());
        hardcoreSave.setCl(mainSave.isCl());
        hardcoreSave.setCm(mainSave.isCm());
        // hardcoreSave's Cn is set from mainSave's Cn. copyLiveToHardcore later writes into
        // mainSave's Cn and then assigns it back from liveSave.
        hardcoreSave.setCn(mainSave.getCn());
        hardcoreSave.setCo(mainSave.isCo());
        hardcoreSave.setCp(mainSave.isCp());
        hardcoreSave.setCq(mainSave.getCq());
        hardcoreSave.setCr(mainSave.getCr());
        hardcoreSave.setCt(mainSave.isCt());
        hardcoreSave.setCu(mainSave.isCu());
        hardcoreSave.setCv(mainSave.getCn().getCv());
        hardcoreSave.setCw(mainSave.getCw());
        hardcoreSave.setCx(mainSave.isCx());
        hardcoreSave.setCy(mainSave.isCy());
        hardcoreSave.setCz(mainSave.getCz());
        hardcoreSave.setDa(mainSave.getDa());
        hardcoreSave.setDb(mainSave.isDb());
        hardcoreSave.setDc(mainSave.getCn().isDc());
        hardcoreSave.setDd(mainSave.getCn().isDd());
        hardcoreSave.setAt(mainSave.getCn().isAt());

        hardcoreSave.setDe(mainSave.isDe());
        hardcoreSave.setDf(mainSave.getCn().isDf());

        hardcoreSave.setDg(mainSave.isDg());
        hardcoreSave.setDh(mainSave.isDh());
        hardcoreSave.setDi(mainSave.isDi());
        hardcoreSave.setDj(mainSave.getDj());
        hardcoreSave.setDk(mainSave.getDk());
        hardcoreSave.setDl(mainSave.getDl());
        hardcoreSave.setDm(mainSave.getDm());
        hardcoreSave.setDp(mainSave.getDp());
        hardcoreSave.setDq(mainSave.getDq());
        hardcoreSave.setDr(mainSave.isDr());
        hardcoreSave.setDs(mainSave.isDs());
        hardcoreSave.setDt(mainSave.isDt());
        hardcoreSave.setDu(mainSave.getDu());
    }
}
