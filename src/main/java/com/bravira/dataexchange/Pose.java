/*
 * Wraps a DDEPose.ByValue holding roll, pitch and yaw, with accessors acting on it directly. The
 * constructors and clone copy the three angles into a new struct, and getStruct exposes the live
 * struct.
 */
package com.bravira.dataexchange;

/** Eine Wrapper-Klasse für DDEPose. */
public class Pose
{
    /**
     * The ByValue variant lets the struct from getStruct be passed to native code by value.
     */
    private DDEPose.ByValue _internalStruct = new DDEPose.ByValue();

    public double getRoll()
    {
        return _internalStruct.roll;
    }

    public void setRoll(double value)
        {_internalStruct.roll = value;}

    public double getPitch()
    {
        return _internalStruct.pitch;
    }

    public void setPitch(double value)
        {_internalStruct.pitch = value;}

    public double getYaw()
    {
        return _internalStruct.yaw;
    }

    public void setYaw(double value)
        {_internalStruct.yaw = value;}


    /** Erzeuge eine neue Pose mit Standard-Werten */
    public Pose() {}

    /** Erzeuge eine neue Pose als Kopie */
    public Pose(DDEPose poseStruct)
    {
        _internalStruct.roll = poseStruct.roll;
        _internalStruct.pitch = poseStruct.pitch;
        _internalStruct.yaw = poseStruct.yaw;
    }

    /** Erzeuge eine neue Pose mit bestimmten Koordinaten */
    public Pose(double roll, double pitch, double yaw)
    {
        _internalStruct.roll = roll;
        _internalStruct.pitch = pitch;
        _internalStruct.yaw = yaw;
    }

    public DDEPose getStruct()
    {
        return _internalStruct;
    }

    public void clone(Pose poseToClone)
    {
        // Swaps in a new copy, so structs handed out earlier by getStruct stay on the old values.
        _internalStruct = new Pose(poseToClone._internalStruct)._internalStruct;
    }
}
