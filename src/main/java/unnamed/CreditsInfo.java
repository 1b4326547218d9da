/*
 * Reads credit data from a JSON string into fields. Each key is read only when it is present, so
 * an absent key leaves its field null. Malformed input gives an empty JSON object in the parent,
 * which leaves every field null and hasAdUnits false.
 */
package unnamed;

public final class CreditsInfo extends JsonModel {

    private String type;
    public String numOfAdUnits;
    private String firstCampaignCredits;
    private String totalNumberCredits;
    public String productType;
    public  boolean hasAdUnits;

    private static String typeKey = "type";
    private static String numOfAdUnitsKey = "numOfAdUnits";
    private static String firstCampaignCreditsKey = "firstCampaignCredits";
    private static String totalNumberCreditsKey = "totalNumberCredits";
    private static String productTypeKey = "productType";

    public CreditsInfo(String jsonString) {
        super(jsonString);

        if(has(typeKey)) {
            type = getString(typeKey);
        }

        // hasAdUnits records whether the key exists, not what it holds. A present "numOfAdUnits"
        // key sets it true even when its value is an empty string.
        if(has(numOfAdUnitsKey)) {
            numOfAdUnits = getString(numOfAdUnitsKey);
            hasAdUnits = true;
        } else {
            hasAdUnits = false;
        }

        if(has(firstCampaignCreditsKey)) {
            firstCampaignCredits = getString(firstCampaignCreditsKey);
        }

        if(has(totalNumberCreditsKey)) {
            totalNumberCredits = getString(totalNumberCreditsKey);
        }

        if(has(productTypeKey)) {
            productType = getString(productTypeKey);
        }
    }
}
