/*
 * Wraps one DDEKeyPoint, with getters and setters reading and writing its fields directly. The
 * copy constructor and clone take their values from another struct, and getStruct hands out the
 * live struct for native calls.
 */
package com.bravira.dataexchange;

/** A single Keypoint */
public class KeyPoint
{
    /**
     * Owned struct; getStruct returns this very instance, so changes made through it show up in
     * the getters.
     */
    private DDEKeyPoint _internalStruct = new DDEKeyPoint();

    public double getX() {
        return _internalStruct.x;
    }

    public void setX (double x)
    {
        _internalStruct.x = x;
    }

    public double getY() {
        return _internalStruct.y;
    }

    public void setY(double y) {
        _internalStruct.y = y;
    }

    public double getZ() {
        return _internalStruct.z;
    }

    public void setZ(double z) {
        _internalStruct.z = z;
    }

    public double getScore() {
        return _internalStruct.score;
    }

    public void setScore(double value) {
        _internalStruct.score = value;
    }

    public double getOcclusion() {
        return _internalStruct.occlusion;
    }

    public void setOcclusion(double value) {
        _internalStruct.occlusion = value;
    }

    /** Erzeuge einen neuen Punkt mit Standard-Werten */
    public KeyPoint() {}

    /** Erzeuge einen neuen Punkt als Kopie */
    public KeyPoint(DDEKeyPoint point_definition)
    {
        _internalStruct.occlusion = point_definition.occlusion;
        _internalStruct.score = point_definition.score;
        _internalStruct.x = point_definition.x;
        _internalStruct.y = point_definition.y;
        _internalStruct.z = point_definition.z;
        // total has no getter but is still copied, so it survives into the struct returned by
        // getStruct.
        _internalStruct.total = point_definition.total;
    }

    /** Erzuge eine neue 2D Position */
    public KeyPoint (double x, double y)
    {
        // z, score, occlusion and total keep their default value of zero.
        _internalStruct.x = x;
        _internalStruct.y = y;
    }

    public DDEKeyPoint getStruct()
    {
        return _internalStruct;
    }

    public void clone(KeyPoint pointToClone)
    {
        // Builds a fresh struct through the copy constructor, so this point no longer shares it
        // with pointToClone; structs returned earlier by getStruct keep the old values.
        _internalStruct = new KeyPoint(pointToClone._internalStruct)._internalStruct;

    }

}
