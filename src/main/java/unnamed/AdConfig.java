/*
 * Describes a rewarded-ad setup: an ordered list of placements, a second placement list, a float
 * weighting and a pause in seconds between loads. Each init method appends a fixed set of
 * placements for one platform to the ordered list and sets the weighting to 1 and the pause to 20
 * seconds. Neither init method touches the second list. The class can also be built empty and
 * filled field by field by AdDataFetcher's JSON reader, which matches reply keys to these field
 * names.
 */
package unnamed;

import java.util.ArrayList;

public class AdConfig {

    /**
     * Placements in list order. Both init methods append to this list without clearing it first,
     * so what it holds after a call depends on what it already held.
     */
    private ArrayList<AdPlacement> sequence = new ArrayList<AdPlacement>();
    /**
     * The init methods never fill this list; only the setter or a JSON read puts placements here.
     */
    private ArrayList<AdPlacement> random = new ArrayList<AdPlacement>();
    /**
     * Both init methods set this float to 1; beyond that, only the getter and setter touch it.
     */
    private float chance_sequence;
    /**
     * Pause length in seconds, which is 20 after either init method.
     */
    private int waitBetweenLoadsInSeconds;

    /**
     * Appends nine placements, all of type "rv", cycling through three network strings in the same
     * order three times. The second network in each cycle is the only one with manual loading off.
     */
    public void initAndroid() {
        chance_sequence = 1f;
        waitBetweenLoadsInSeconds = 20;
        // One variable is reused, but each block assigns a fresh AdPlacement before setting
        // fields, so the list never holds the same object twice.
        AdPlacement ad;

        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_1");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("unity");
        ad.setType("rv");
        ad.setPlacement_id("rv_floor_1");
        ad.setManual_loading(false);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("admob");
        ad.setType("rv");
        ad.setPlacement_id("ADMOB_AD_UNIT_ID_1");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_2");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("unity");
        ad.setType("rv");
        ad.setPlacement_id("rv_floor_2");
        ad.setManual_loading(false);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("admob");
        ad.setType("rv");
        ad.setPlacement_id("ADMOB_AD_UNIT_ID_2");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_3");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("unity");
        ad.setType("rv");
        ad.setPlacement_id("rewardedVideo");
        ad.setManual_loading(false);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("admob");
        ad.setType("rv");
        ad.setPlacement_id("ADMOB_AD_UNIT_ID_3");
        ad.setManual_loading(true);
        sequence.add(ad);
    }

    /**
     * Appends five "rv" placements that alternate between two network strings, starting and ending
     * with the first, all with manual loading on.
     */
    public void initIOS() {
        chance_sequence = 1f;
        waitBetweenLoadsInSeconds = 20;
        AdPlacement ad;
        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_4");
        ad.setManual_loading(true);
        sequence.add(ad);
        ad = new AdPlacement();
        ad.setNetwork("admob");
        ad.setType("rv");
        ad.setPlacement_id("ADMOB_AD_UNIT_ID_4");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_5");
        ad.setManual_loading(true);
        sequence.add(ad);
        ad = new AdPlacement();
        ad.setNetwork("admob");
        ad.setType("rv");
        ad.setPlacement_id("ADMOB_AD_UNIT_ID_5");
        ad.setManual_loading(true);
        sequence.add(ad);

        ad = new AdPlacement();
        ad.setNetwork("facebook");
        ad.setType("rv");
        ad.setPlacement_id("FACEBOOK_PLACEMENT_ID_6");
        ad.setManual_loading(true);
        sequence.add(ad);
    }

    public float getChance_sequence() {
        return chance_sequence;
    }

    public void setChance_sequence(float chance_sequence) {
        this.chance_sequence = chance_sequence;
    }

    public ArrayList<AdPlacement> getSequence() {
        return sequence;
    }

    public void setSequence(ArrayList<AdPlacement> sequence) {
        this.sequence = sequence;
    }

    public ArrayList<AdPlacement> getRandom() {
        return random;
    }

    public void setRandom(ArrayList<AdPlacement> random) {
        this.random = random;
    }

    public int getWaitBetweenLoadsInSeconds() {
        return waitBetweenLoadsInSeconds;
    }

    public void setWaitBetweenLoadsInSeconds(int waitBetweenLoadsInSeconds) {
        this.waitBetweenLoadsInSeconds = waitBetweenLoadsInSeconds;
    }

}
