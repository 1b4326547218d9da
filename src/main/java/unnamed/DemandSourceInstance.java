/*
 * Holds one demand source's id, name, extra parameters, listener and load state. toParams flattens
 * these into a string map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DemandSourceInstance {

    public String demandSourceId;
    public String demandSourceName;
    public Map<String, String> extraData;
    public BaseListener listener;
    public boolean loaded;
    /**
     * Starts at 0 in the constructor. setState is the only synchronized writer.
     */
    public int state;
    /**
     * Stays -1 until an index is assigned.
     */
    public int adIndex = -1;

    public DemandSourceInstance(String demandSourceId, String demandSourceName, Map<String, String> extraData, BaseListener listener) {
        this.demandSourceId = demandSourceId;
        this.demandSourceName = demandSourceName;
        this.extraData = extraData;
        this.listener = listener;
        this.state = 0;
        this.loaded = false;
    }

    public final synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * extraData entries are copied after the two identity keys. So an extraData key
     * "demandSourceName" replaces the instance's own name in the result. A null extraData gives a
     * map with exactly two entries.
     */
    public final Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("demandSourceId", demandSourceId);
        params.put("demandSourceName", demandSourceName);
        if (extraData != null) {
            params.putAll(extraData);
        }
        return params;
    }
}
