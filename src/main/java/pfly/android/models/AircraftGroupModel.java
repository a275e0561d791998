/*
 * Serializable holder pairing an int id with its display text, with plain getters and setters and
 * no checks; unset fields read as 0 and null.
 */
package pfly.android.models;

import java.io.Serializable;

/**
 * One localised row of the aircraft group table.
 */
public class AircraftGroupModel implements Serializable {
    /**
     * Fixed so that reading a stored copy is not refused on a version mismatch alone.
     */
    private static final long serialVersionUID = 1L;
    private int groupID;
    private String group;

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
