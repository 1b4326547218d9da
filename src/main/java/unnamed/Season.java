/*
 * Holds one player's stored progress and settings as plain fields with getter and setter pairs:
 * currencies, counters, flags, rankings, change figures, and Arrays of heroes, upgrades, spawn
 * records, relics and ids. The only logic is computeHash, which folds a chosen subset of these
 * fields into one int with the multiply-by-31 pattern, scalars first in a fixed order and then
 * each collection element by element. Fields such as playerName, towerIds, relics, inventory, tags
 * and the ranking figures are not read by it, so changing them leaves its result unchanged.
 * Setters keep references as given, so Arrays passed in stay shared with the caller.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class Season {

    private boolean bonusUnlocked;

    private Array<Integer> unlockedIds;

    private int totalGold;

    private boolean autoPlay;

    private boolean musicOn;

    private boolean soundOn;

    /**
     * Every element enters computeHash in index order, so the same numbers in another order give
     * another result; the array must be non-null whenever computeHash runs.
     */
    private int[] trapSlots;

    private Array<TrapPosition> relics;

    private boolean tutorialDone;

    private String lastVersion;

    /**
     * Hashed through Double.doubleToLongBits, so 0.0 and -0.0 give different terms (0 versus
     * Integer.MIN_VALUE after the fold), while every NaN maps to one canonical bit pattern.
     */
    private double speedMultiplier;

    private int lastWave;

    private int wavesWon;

    private int kills;

    private Array<Integer> towerIds;

    private boolean premium;

    private int shards;

    private int crystals;

    private int keys;

    /**
     * Also hashed by its bit pattern, so two play times that differ only in a low fractional bit
     * still change the result.
     */
    private double playTime;

    private int deaths;

    private int streak;

    private String playerName;

    private int maxHealth;

    private int armor;

    private int speed;

    private Array<BattleRecord> inventory;

    private String selectedSkin;

    private int rank;

    private boolean hardMode;

    private Array<Integer> bannedIds;

    private Array<String> tags;

    private boolean newsRead;

    private boolean rated;

    /**
     * The three change_ counters and the three _ranking fields are plain stored ints; none of them
     * enters computeHash.
     */
    private int change_endless;

    private int change_lvl;

    private int change_medals;

    /**
     * Integer version kept apart from the lastVersion String; neither is read by computeHash.
     */
    private int version;

    private int difficulty;

    private boolean vibration;

    private boolean notifications;

    private boolean cloudSynced;

    /**
     * Reached only through getSeasonNumber and setSeasonNumber; no accessor carries the dailyCount
     * name.
     */
    private int dailyCount;

    private boolean reviewed;

    private boolean fullscreen;
    private int endless_ranking;

    /**
     * Unlike trapSlots, trapLevels is not part of computeHash, so changing it leaves the hash as
     * it was.
     */
    private int[] trapLevels;

    private Array<ItemData> heroes;

    private Array<LegendaryState> upgrades;

    /**
     * In computeHash each Record adds its A and B doubles, its C and G ints and the hash codes of
     * D and F, with a null D or F counting as 0.
     */
    private Array<Record> spawns;

    private double volume;

    private int lives;

    private int lvl_ranking;

    private int score;

    private int medals_ranking;

    private int wave;

    private int level;

    private int xp;

    /**
     * Builds the result by repeated result = 31 * result + value, so each value is weighted by its
     * position. For example, bonusUnlocked true, premium false and hardMode true give 1, then 31,
     * then 962 before difficulty is added. Products overflow and wrap silently in int arithmetic,
     * and reordering any of these lines changes every result.
     */
    public final int computeHash() {
        // Booleans enter as 1 or 0; bonusUnlocked seeds the chain, so it has the highest power of
        // 31 of all the terms.
        int result = isBonusUnlocked() ? 1 : 0;
        result = 31 * result + (isPremium() ? 1 : 0);
        result = 31 * result + (isHardMode() ? 1 : 0);
        result = 31 * result + getDifficulty();
        result = 31 * result + (isFullscreen() ? 1 : 0);
        // Each double folds its 64 bits into 32 by XOR of the high and low halves, as
        // Double.hashCode does; a volume of 1.0 has bits 0x3FF0000000000000 and folds to
        // 0x3FF00000.
        long temp = Double.doubleToLongBits(getVolume());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getLives();
        result = 31 * result + getScore();
        result = 31 * result + getWave();
        result = 31 * result + getLevel();
        result = 31 * result + getXp();
        result = 31 * result + getTotalGold();
        result = 31 * result + (isAutoPlay() ? 1 : 0);
        result = 31 * result + (isMusicOn() ? 1 : 0);
        result = 31 * result + (isSoundOn() ? 1 : 0);
        temp = Double.doubleToLongBits(getSpeedMultiplier());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getLastWave();
        result = 31 * result + getWavesWon();
        result = 31 * result + getKills();
        result = 31 * result + getShards();
        result = 31 * result + getCrystals();
        result = 31 * result + getKeys();
        temp = Double.doubleToLongBits(getPlayTime());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getDeaths();
        result = 31 * result + getStreak();
        result = 31 * result + getMaxHealth();
        result = 31 * result + getArmor();
        result = 31 * result + getSpeed();
        result = 31 * result + getRank();
        result = 31 * result + (isNewsRead() ? 1 : 0);
        result = 31 * result + (isRated() ? 1 : 0);
        // Collections follow the scalars. upgrades, trapSlots, heroes, spawns and unlockedIds must
        // all be non-null or these loops throw NullPointerException, while an empty one adds
        // nothing. Each upgrade adds only its id.
        for (LegendaryState upgrade : upgrades) {
            result = result * 31 + upgrade.getId();
        }
        for (int i = 0; i < trapSlots.length; i++) {
            result = 31 * result + trapSlots[i];
        }
        // Each hero adds its id, mastery level and uid, then one sum of its upgrade values.
        for (ItemData hero : heroes) {
            result = result * 31 + hero.getId();
            result = result * 31 + hero.getMastery_lvl();
            result = result * 31 + hero.getUid();
            // Summing drops which upgrade holds which level: values 2 and 3 add up to 5, the same
            // as a single 5, so two such heroes add the same term here.
            int upgradeSum = 0;
            for (int u : hero.getUpgrades().values()) {
                upgradeSum += u;
            }
            result = result * 31 + upgradeSum;
        }
        // Indexed up to spawns.size rather than iterated, so entries are hashed strictly in index
        // order.
        for (int i = 0; i < spawns.size; i++) {
            Record spawn = spawns.get(i);
            long t1 = Double.doubleToLongBits(spawn.getA());
            result = 31 * result + (int) (t1 ^ (t1 >>> 32));
            long t2 = Double.doubleToLongBits(spawn.getB());
            result = 31 * result + (int) (t2 ^ (t2 >>> 32));
            result = 31 * result + spawn.getC();
            // D and F use their own hashCode, with null counting as 0 so a missing value does not
            // throw.
            result = 31 * result + ((spawn.getD() == null) ? 0 : spawn.getD().hashCode());
            result = 31 * result + ((spawn.getF() == null) ? 0 : spawn.getF().hashCode());
            result = 31 * result + spawn.getG();
        }
        // Each Integer is unboxed to int here, so a null element throws NullPointerException.
        for (int id : unlockedIds) {
            result = result * 31 + id;
        }
        // The result is not cached; each call walks every collection again.
        return result;
    }

    public final boolean isReviewed() {
        return reviewed;
    }

    public final void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public final int getLvl_ranking() {
        return lvl_ranking;
    }

    public final void setLvl_ranking(int lvl_ranking) {
        this.lvl_ranking = lvl_ranking;
    }

    public final int getEndless_ranking() {
        return endless_ranking;
    }

    public final void setEndless_ranking(int endless_ranking) {
        this.endless_ranking = endless_ranking;
    }

    public final int getMedals_ranking() {
        return medals_ranking;
    }

    public final void setMedals_ranking(int medals_ranking) {
        this.medals_ranking = medals_ranking;
    }

    public final int getChange_lvl() {
        return change_lvl;
    }

    public final void setChange_lvl(int change_lvl) {
        this.change_lvl = change_lvl;
    }

    public final int getChange_endless() {
        return change_endless;
    }

    public final void setChange_endless(int change_endless) {
        this.change_endless = change_endless;
    }

    public final int getChange_medals() {
        return change_medals;
    }

    public final void setChange_medals(int change_medals) {
        this.change_medals = change_medals;
    }

    /**
     * Returns the dailyCount field; the method name and the field name differ, but both refer to
     * this one stored value.
     */
    public final int getSeasonNumber() {
        return dailyCount;
    }

    public final void setSeasonNumber(int dailyCount) {
        this.dailyCount = dailyCount;
    }

    public final boolean isCloudSynced() {
        return cloudSynced;
    }

    public final void setCloudSynced(boolean cloudSynced) {
        this.cloudSynced = cloudSynced;
    }

    public final boolean isTutorialDone() {
        return tutorialDone;
    }

    public final void setTutorialDone(boolean tutorialDone) {
        this.tutorialDone = tutorialDone;
    }

    public final boolean isVibration() {
        return vibration;
    }

    public final void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public final boolean isNotifications() {
        return notifications;
    }

    public final void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public final boolean isBonusUnlocked() {
        return bonusUnlocked;
    }

    public final void setBonusUnlocked(boolean bonusUnlocked) {
        this.bonusUnlocked = bonusUnlocked;
    }

    public final boolean isPremium() {
        return premium;
    }

    public final void setPremium(boolean premium) {
        this.premium = premium;
    }

    public final boolean isHardMode() {
        return hardMode;
    }

    public final void setHardMode(boolean hardMode) {
        this.hardMode = hardMode;
    }

    public final int getDifficulty() {
        return difficulty;
    }

    public final void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }

    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's trapLevels directly.
     */
    public final int[] getTrapLevels() {
        return trapLevels;
    }

    public final void setTrapLevels(int[] trapLevels) {
        this.trapLevels = trapLevels;
    }

    /**
     * The order and contents of this Array feed computeHash, so edits made through the returned
     * reference change the next result.
     */
    public final Array<ItemData> getHeroes() {
        return heroes;
    }

    public final void setHeroes(Array<ItemData> heroes) {
        this.heroes = heroes;
    }

    public final Array<LegendaryState> getUpgrades() {
        return upgrades;
    }

    public final void setUpgrades(Array<LegendaryState> upgrades) {
        this.upgrades = upgrades;
    }

    public final Array<Record> getSpawns() {
        return spawns;
    }

    /**
     * A null Array here makes computeHash throw when it reads spawns.size.
     */
    public final void setSpawns(Array<Record> spawns) {
        this.spawns = spawns;
    }

    public final double getVolume() {
        return volume;
    }

    public final void setVolume(double volume) {
        this.volume = volume;
    }

    public final int getLives() {
        return lives;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getWave() {
        return wave;
    }

    public final void setWave(int wave) {
        this.wave = wave;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getXp() {
        return xp;
    }

    public final void setXp(int xp) {
        this.xp = xp;
    }

    /**
     * computeHash unboxes these elements, so they must stay non-null.
     */
    public final Array<Integer> getUnlockedIds() {
        return unlockedIds;
    }

    public final void setUnlockedIds(Array<Integer> unlockedIds) {
        this.unlockedIds = unlockedIds;
    }

    public final int getTotalGold() {
        return totalGold;
    }

    public final void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final boolean isMusicOn() {
        return musicOn;
    }

    public final void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public final boolean isSoundOn() {
        return soundOn;
    }

    public final void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public final int[] getTrapSlots() {
        return trapSlots;
    }

    /**
     * Stores the array reference; a null here makes computeHash throw on trapSlots.length.
     */
    public final void setTrapSlots(int[] trapSlots) {
        this.trapSlots = trapSlots;
    }

    public final Array<TrapPosition> getRelics() {
        return relics;
    }

    public final void setRelics(Array<TrapPosition> relics) {
        this.relics = relics;
    }

    public final String getLastVersion() {
        return lastVersion;
    }

    public final void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public final double getSpeedMultiplier() {
        return speedMultiplier;
    }

    public final void setSpeedMultiplier(double speedMultiplier) {
        this.speedMultiplier = speedMultiplier;
    }

    public final int getLastWave() {
        return lastWave;
    }

    public final void setLastWave(int lastWave) {
        this.lastWave = lastWave;
    }

    public final int getWavesWon() {
        return wavesWon;
    }

    public final void setWavesWon(int wavesWon) {
        this.wavesWon = wavesWon;
    }

    public final int getKills() {
        return kills;
    }

    public final void setKills(int kills) {
        this.kills = kills;
    }

    public final Array<Integer> getTowerIds() {
        return towerIds;
    }

    public final void setTowerIds(Array<Integer> towerIds) {
        this.towerIds = towerIds;
    }

    public final int getShards() {
        return shards;
    }

    public final void setShards(int shards) {
        this.shards = shards;
    }

    public final int getCrystals() {
        return crystals;
    }

    public final void setCrystals(int crystals) {
        this.crystals = crystals;
    }

    public final int getKeys() {
        return keys;
    }

    public final void setKeys(int keys) {
        this.keys = keys;
    }

    public final double getPlayTime() {
        return playTime;
    }

    public final void setPlayTime(double playTime) {
        this.playTime = playTime;
    }

    public final int getDeaths() {
        return deaths;
    }

    public final void setDeaths(int deaths) {
        this.deaths = deaths;
    }

    public final int getStreak() {
        return streak;
    }

    public final void setStreak(int streak) {
        this.streak = streak;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }

    public final void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public final int getArmor() {
        return armor;
    }

    public final void setArmor(int armor) {
        this.armor = armor;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final Array<BattleRecord> getInventory() {
        return inventory;
    }

    public final void setInventory(Array<BattleRecord> inventory) {
        this.inventory = inventory;
    }

    public final String getSelectedSkin() {
        return selectedSkin;
    }

    public final void setSelectedSkin(String selectedSkin) {
        this.selectedSkin = selectedSkin;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final Array<Integer> getBannedIds() {
        return bannedIds;
    }

    public final void setBannedIds(Array<Integer> bannedIds) {
        this.bannedIds = bannedIds;
    }

    public final Array<String> getTags() {
        return tags;
    }

    public final void setTags(Array<String> tags) {
        this.tags = tags;
    }

    public final boolean isNewsRead() {
        return newsRead;
    }

    public final void setNewsRead(boolean newsRead) {
        this.newsRead = newsRead;
    }

    public final boolean isRated() {
        return rated;
    }

    public final void setRated(boolean rated) {
        this.rated = rated;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}
