package com.renneno.grimdefender.json;

/** An event record of the later save format: its type, id, description and payload. */
public class JEvent {
    /**
     * The class has only getters, so nothing in it sets these fields. Unset, they read as null.
     */
    private String type;
    private String uuid;
    private String description;
    private String payload;

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDescription() {
        return description;
    }

    public String getPayload() {
        return payload;
    }
}
