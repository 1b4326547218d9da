/*
 * Keeps encoded shadow copies of save values and checks the live save against them: the banked and
 * current values of three currencies, two counters passed in by the caller, three identity fields
 * and the shop level. Each group has an encode method that draws a fresh seed, seeds SeededRandom
 * and encodes its values in a fixed order, and a verify method that reseeds with that seed and
 * decodes in the same order, so each offset is undone by the same random draw. Each encode must
 * run before its verify. A mismatch sets the save's Ab flag and a code in Bn from 12 to 17; two
 * checks also submit a log unless Ab was already set.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public final class StatGuard {
    private int encodedFirstCounter;
    private int encodedSecondCounter;
    private int encodedBankedSecondary;
    private int encodedBankedTertiary;
    private double encodedBankedPrimary;
    private double encodedPrimaryCurrency;
    private int encodedSecondaryCurrency;
    private int encodedTertiaryCurrency;
    private long statsSeed;
    private long firstCounterSeed;
    private long secondCounterSeed;
    private int encodedPlayerId;
    private int encodedSecondaryId;
    private int encodedCheckValue;
    private long identitySeed;
    private int encodedPurchaseTotal;
    private long purchaseTotalSeed;

    private MainGame game;

    public int key = -532393513;

    public StatGuard(MainGame game) {
        this.game = game;
    }

    /**
     * Reseeds with the fixed seed, then for each character flips a coin; on heads it lowers the
     * character by 1, 2 or 3 as i % 3 is 0, 1 or 2. Only strings made with the same seed and steps
     * come out readable.
     */
    public static String decryptString(String input) {
        FixedRandom.random.setSeed(465242410727498752L);
        char[] characters = new char[input.length()];

        for (int i = 0; i < input.length(); i++) {
            characters[i] = input.charAt(i);

            if (FixedRandom.randomBoolean()) {
                characters[i] -= (i % 3 + 1);
            }
        }

        return new String(characters);
    }

    /**
     * Like encodeInt, but reseeded with the fixed seed on every call, so the offset is the same
     * each time and unscrambleInt undoes it.
     */
    public static int scrambleInt(int value) {
        FixedRandom.random.setSeed(465242410727498752L);

        value -= FixedRandom.randomInt(-10000, 10000);

        if (value % 2 == 0) {
            value = -value;
        }

        return value;
    }

    public static int unscrambleInt(int value) {
        FixedRandom.random.setSeed(465242410727498752L);

        if (value % 2 == 0) {
            value = -value;
        }

        value += FixedRandom.randomInt(-10000, 10000);

        return value;
    }

    /**
     * Decodes in the same order encodeStats() encoded, so each value gets back its own random
     * draw.
     */
    public final void verifyStats() {
        SeededRandom.random.setSeed(statsSeed);

        double bankedPrimary = decodeDouble(encodedBankedPrimary);
        int bankedSecondary = decodeInt(encodedBankedSecondary);
        int bankedTertiary = decodeInt(encodedBankedTertiary);
        double primaryCurrency = decodeDouble(encodedPrimaryCurrency);
        int secondaryCurrency = decodeInt(encodedSecondaryCurrency);
        int tertiaryCurrency = decodeInt(encodedTertiaryCurrency);

        boolean tampered = false;

        // Doubles are compared within 10 to allow rounding; the integer values must match exactly.
        if (Math.abs(bankedPrimary - game.gameData.liveSave.getK()) > 10.0)
            tampered = true;

        if (bankedSecondary != game.gameData.liveSave.getL())
            tampered = true;

        if (bankedTertiary != game.gameData.liveSave.getM())
            tampered = true;

        if (Math.abs(primaryCurrency - game.gameData.liveSave.getAv()) > 10.0)
            tampered = true;

        if (secondaryCurrency != game.gameData.liveSave.getAw())
            tampered = true;

        if (tertiaryCurrency != game.gameData.liveSave.getAx())
            tampered = true;

        // The log is sent only on the first detection; the flag and code 12 are set every time.
        if (tampered) {
            if (!game.gameData.liveSave.isAb()) {
                game.serverClient.submitLog("cd12 on player " + game.gameData.liveSave.getAl() + "" + game.gameData.liveSave.getO() + ": " + bankedPrimary + " - " + game.gameData.liveSave.getK() + " / " + bankedSecondary + " - " + game.gameData.liveSave.getL() + " / " + bankedTertiary + " - " + game.gameData.liveSave.getM() + " / " + primaryCurrency + " - " + game.gameData.liveSave.getAv() + " / " + secondaryCurrency + " - " + game.gameData.liveSave.getAw() + " / " + tertiaryCurrency + " - " + game.gameData.liveSave.getAx());
            }

            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(12);
        }
    }

    public final void encodeStats() {
        // A fresh seed for each encode means the stored values differ on every save even when the
        // values do not.
        statsSeed = MathUtils.random(Long.MAX_VALUE);
        SeededRandom.random.setSeed(statsSeed);
        encodedBankedPrimary = encodeDouble(game.gameData.liveSave.getK());
        encodedBankedSecondary = encodeInt(game.gameData.liveSave.getL());
        encodedBankedTertiary = encodeInt(game.gameData.liveSave.getM());
        encodedPrimaryCurrency = encodeDouble(game.gameData.liveSave.getAv());
        encodedSecondaryCurrency = encodeInt(game.gameData.liveSave.getAw());
        encodedTertiaryCurrency = encodeInt(game.gameData.liveSave.getAx());
    }

    /**
     * Flags the save with code 15 when any of the three totals from computeTotalCost exceeds 110 %
     * of the matching live value Av, Aw or Ax. Example: Av of 1000 allows a first total of up to
     * 1100.
     */
    public final void verifyCurrencyTotals() {
        long[] currencies = game.gameData.computeTotalCost();

        if (currencies[0] > game.gameData.liveSave.getAv() * 1.1
                || currencies[1] > game.gameData.liveSave.getAw() * 1.1
                || currencies[2] > game.gameData.liveSave.getAx() * 1.1) {

            if (!game.gameData.liveSave.isAb()) {
                game.serverClient.submitLog(game.version + " - " + currencies[0] + " - " + game.gameData.liveSave.getAv() + " | "
                        + currencies[1] + " - " + game.gameData.liveSave.getAw() + " | " + currencies[2] + " - "
                        + game.gameData.liveSave.getAx() + " player: " + game.gameData.liveSave.getAl() + "" + game.gameData.liveSave.getO());
            }

            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(15);
        }
    }

    /**
     * code 13 when the decoded first counter differs from the value given; encodeFirstCounter()
     * must have stored it before.
     */
    public final void verifyFirstCounter(int value) {
        SeededRandom.random.setSeed(firstCounterSeed);
        int decodedValue = decodeInt(encodedFirstCounter);
        boolean tampered = decodedValue != value;

        if (tampered) {
            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(13);
        }
    }

    public final void encodeFirstCounter(int value) {
        firstCounterSeed = MathUtils.random(Long.MAX_VALUE);
        SeededRandom.random.setSeed(firstCounterSeed);
        encodedFirstCounter = encodeInt(value);
    }

    /**
     * Same check for the second counter, code 14, paired with encodeSecondCounter().
     */
    public final void verifySecondCounter(int value) {
        SeededRandom.random.setSeed(secondCounterSeed);
        int decodedValue = decodeInt(encodedSecondCounter);
        boolean tampered = decodedValue != value;

        if (tampered) {
            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(14);
        }
    }

    public final void encodeSecondCounter(int value) {
        secondCounterSeed = MathUtils.random(Long.MAX_VALUE);
        SeededRandom.random.setSeed(secondCounterSeed);
        encodedSecondCounter = encodeInt(value);
    }

    /**
     * Fields O, P and Cv are decoded in encodeIdentity() order; any mismatch gives code 16.
     */
    public final void verifyIdentity() {
        SeededRandom.random.setSeed(identitySeed);
        int playerId = decodeInt(encodedPlayerId);
        int secondaryId = decodeInt(encodedSecondaryId);
        int checkValue = decodeInt(encodedCheckValue);
        boolean tampered = playerId != game.gameData.liveSave.getO();

        if (secondaryId != game.gameData.liveSave.getP()) {
            tampered = true;
        }

        if (checkValue != game.gameData.liveSave.getCv()) {
            tampered = true;
        }

        if (tampered) {
            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(16);
        }
    }

    public final void encodeIdentity() {
        identitySeed = MathUtils.random(Long.MAX_VALUE);
        SeededRandom.random.setSeed(identitySeed);
        encodedPlayerId = encodeInt(game.gameData.liveSave.getO());
        encodedSecondaryId = encodeInt(game.gameData.liveSave.getP());
        encodedCheckValue = encodeInt(game.gameData.liveSave.getCv());
    }

    /**
     * Compares against the shop controller's level, stored by encodePurchaseTotal(); a mismatch
     * gives code 17.
     */
    public final void verifyPurchaseTotal() {
        SeededRandom.random.setSeed(purchaseTotalSeed);
        int purchaseTotal = decodeInt(encodedPurchaseTotal);
        boolean tampered = purchaseTotal != game.shopController.level;

        if (tampered) {
            game.gameData.liveSave.setAb(true);
            game.gameData.liveSave.setBn(17);
        }
    }

    public final void encodePurchaseTotal() {
        purchaseTotalSeed = MathUtils.random(Long.MAX_VALUE);
        SeededRandom.random.setSeed(purchaseTotalSeed);
        encodedPurchaseTotal = encodeInt(game.shopController.level);
    }

    /**
     * Subtracts a draw in -10000..10000, then negates if the result is even; negation keeps
     * parity, so decodeInt can tell which case applied. Example: 100 - 37 = 63 stays 63; 100 - 40
     * = 60 becomes -60.
     */
    private static int encodeInt(int value) {
        value -= SeededRandom.randomInt(-10000, 10000);

        if (value % 2 == 0) {
            value = -value;
        }

        return value;
    }

    /**
     * Undoes encodeInt with the same draw: -60 is even, so back to 60, plus 40 gives 100; 63 is
     * odd, so 63 + 37 gives 100.
     */
    private static int decodeInt(int value) {
        if (value % 2 == 0) {
            value = -value;
        }

        value += SeededRandom.randomInt(-10000, 10000);

        return value;
    }

    /**
     * Same scheme with a draw in -100000..100000; negation applies only when the result is an
     * exact even whole number, so a value with a fraction is just offset.
     */
    private static double encodeDouble(double value) {
        double randomNumber = SeededRandom.randomInt(-100000, 100000);
        value -= randomNumber;

        if (value % 2 == 0) {
            value = -value;
        }

        return value;
    }

    private static double decodeDouble(double value) {
        if (value % 2 == 0) {
            value = -value;
        }

        double randomNumber = SeededRandom.randomInt(-100000, 100000);
        value += randomNumber;

        return value;
    }
}
