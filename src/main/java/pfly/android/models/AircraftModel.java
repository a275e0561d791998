/*
 * Serializable value object for one aircraft: two int ids and sixteen text fields, each with a
 * plain getter and setter. Nothing is validated, parsed or defaulted here, so every value comes
 * back exactly as it was set. Fields never set read as null, or 0 for the ints.
 */
package pfly.android.models;

import java.io.Serializable;

/**
 * One aircraft with its localised texts from the aircraft tables.
 */
public class AircraftModel implements Serializable {
    /**
     * Fixed so that reading a stored copy is not refused on a version mismatch alone, but removing
     * or retyping a field can still make older stored copies fail to read.
     */
    private static final long serialVersionUID = 1L;
    private int aircraftID;
    /**
     * A plain int with no object behind it; 0 when never set, which cannot be told apart from a
     * real id of 0.
     */
    private int groupID;
    private String aircraftType;
    private String manufacturer;
    /**
     * Seats through purchase price are held as text, not numbers, so any arithmetic or comparison
     * needs a parse first. For example, PFUtility.getFormattedAmount groups "12345.5" as
     * "12,345.50" but returns non-numeric text unchanged.
     */
    private String seats;
    private String speed;
    private String range;
    private String costPerHour;
    private String interiorHeight;
    private String interiorWidth;
    private String luggageCapacity;
    private String purchasePrice;
    /**
     * Free text of any length; nothing here trims it or limits its size.
     */
    private String overview;
    private String comfort;
    /**
     * Four fixed feature slots rather than a list. Slots that were never filled stay null, so code
     * that shows them should check each slot on its own.
     */
    private String feature1;
    private String feature2;
    private String feature3;
    private String feature4;

    public int getAircraftID() {
        return aircraftID;
    }

    public void setAircraftID(int aircraftID) {
        this.aircraftID = aircraftID;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getCostPerHour() {
        return costPerHour;
    }

    public void setCostPerHour(String costPerHour) {
        this.costPerHour = costPerHour;
    }

    public String getInteriorHeight() {
        return interiorHeight;
    }

    public void setInteriorHeight(String interiorHeight) {
        this.interiorHeight = interiorHeight;
    }

    public String getInteriorWidth() {
        return interiorWidth;
    }

    public void setInteriorWidth(String interiorWidth) {
        this.interiorWidth = interiorWidth;
    }

    public String getLuggageCapacity() {
        return luggageCapacity;
    }

    public void setLuggageCapacity(String luggageCapacity) {
        this.luggageCapacity = luggageCapacity;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getComfort() {
        return comfort;
    }

    public void setComfort(String comfort) {
        this.comfort = comfort;
    }

    public String getFeature1() {
        return feature1;
    }

    public void setFeature1(String feature1) {
        this.feature1 = feature1;
    }

    public String getFeature2() {
        return feature2;
    }

    public void setFeature2(String feature2) {
        this.feature2 = feature2;
    }

    public String getFeature3() {
        return feature3;
    }

    public void setFeature3(String feature3) {
        this.feature3 = feature3;
    }

    public String getFeature4() {
        return feature4;
    }

    public void setFeature4(String feature4) {
        this.feature4 = feature4;
    }
}
