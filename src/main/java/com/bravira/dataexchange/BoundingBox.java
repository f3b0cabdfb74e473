package com.bravira.dataexchange;

/** A single Bounding Box */
public class BoundingBox
{
    /**
     * Kept as the ByValue variant of DDEBoundingBox, so getStruct hands out that type; every
     * getter and setter below works on this one struct.
     */
    private DDEBoundingBox.ByValue _internalStruct = new DDEBoundingBox.ByValue();

    /** X-Coordinate in pixels */
    public double getX() {
        return _internalStruct.x;
    }

    /** Y-Coordinate in pixels */
    public double getY() {
        return _internalStruct.y;
    }

    /** Width in pixels */
    public double getWidth() {
        return _internalStruct.width;
    }

    /** Height in pixels */
    public double getHeight() {
        return _internalStruct.height;
    }

    /** The Inplane Rotation Angle of the Face in Degrees */
    public double getAngle() {
        return _internalStruct.angle;
    }

    /** A Measure of the Confidence of the Position from 0-100 */
    public double getConfidence() {
        return _internalStruct.confidence;
    }

    public void setX(double value) {
        _internalStruct.x = value;
    }

    public void setY(double value) {
        _internalStruct.y = value;
    }

    public void setWidth(double value) {
        _internalStruct.width = value;
    }

    public void setHeight(double value) {
        _internalStruct.height = value;
    }

    public void setAngle(double value) {
        _internalStruct.angle = value;
    }

    public void setConfidence(double value) {
        _internalStruct.confidence = value;
    }

    /** Erzeuge eine neue BoundingBox mit Standard-Werten */
    public BoundingBox() {
    }

    /** Erzeuge eine neue BoundingBox als Kopie */
    public BoundingBox(DDEBoundingBox faceposition)
    {
        // Copies every field, total included, into this box's own struct, so later changes to
        // faceposition do not show up here.
        _internalStruct.x = faceposition.x;
        _internalStruct.y = faceposition.y;
        _internalStruct.width = faceposition.width;
        _internalStruct.height = faceposition.height;
        _internalStruct.confidence = faceposition.confidence;
        _internalStruct.angle = faceposition.angle;
        _internalStruct.total = faceposition.total;
    }

    /**
     * Returns the live struct, not a copy: writes through it change this box, and clone() later
     * swaps it for a new struct that this reference no longer follows.
     */
    public DDEBoundingBox getStruct()
    {
        return _internalStruct;
    }

    public void clone(BoundingBox boundingBoxToClone)
    {
        // Builds a fresh struct from the source instead of sharing it, so the two boxes stay
        // independent after the call.
        _internalStruct = new BoundingBox(boundingBoxToClone._internalStruct)._internalStruct;
    }
}
