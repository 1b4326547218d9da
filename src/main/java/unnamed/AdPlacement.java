/*
 * Plain data holder for one ad placement: a network string, a type string, a placement id and a
 * manual-loading flag. AdConfig builds these with the no-argument constructor and the setters. The
 * four-argument constructor sets every field in one call, and the getters return the stored
 * values.
 */
package unnamed;

public final class AdPlacement {

    private String network;
    private String type;
    private String placement_id;
    private boolean manual_loading;

    public AdPlacement() {
        super();
    }

    /**
     * The no-argument form instead leaves both strings and the id null and the flag false.
     */
    public AdPlacement(String network, String type, String placement_id, boolean manual_loading) {
        this.network = network;
        this.type = type;
        this.placement_id = placement_id;
        this.manual_loading = manual_loading;
    }

    public final String getNetwork() {
        return network;
    }

    public final void setNetwork(String network) {
        this.network = network;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getPlacement_id() {
        return placement_id;
    }

    public final void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public final boolean isManual_loading() {
        return manual_loading;
    }

    public final void setManual_loading(boolean manual_loading) {
        this.manual_loading = manual_loading;
    }

}
