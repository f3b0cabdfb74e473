package com.bravira.dataexchange;

/**
* Object holding the current pose.
*/
public class Pose {
    private DDEPose _internalStruct = new DDEPose();

    /**
    * Default constructor
    */
    public Pose() {
    }

    /**
    * @param poseStruct Internal struct with pose information
    */
    public Pose(DDEPose poseStruct) {
        _internalStruct.roll = poseStruct.roll;
        _internalStruct.pitch = poseStruct.pitch;
        _internalStruct.yaw = poseStruct.yaw;
    }

    /**
    * Constructor with initialization of individual values
    * @param roll Roll angle
    * @param pitch Pitch angle
    * @param yaw Yaw angle
    */
    public Pose(double roll, double pitch, double yaw) {
        _internalStruct.roll = roll;
        _internalStruct.pitch = pitch;
        _internalStruct.yaw = yaw;
    }

    /**
    * @return Roll angle
    */
    public double getRoll() {
        return _internalStruct.roll;
    }

    /**
     * @param value Roll angle
     *
     */
    public void setRoll(double value){
        _internalStruct.roll = value;
    }


    /**
    * @return Pitch angle
    */
    public double getPitch() {
        return _internalStruct.pitch;
    }

    /**
     * @param value Pitch angle
     */
    public void setPitch(double value){
        _internalStruct.pitch = value;
    }


    /**
    * @return Yaw angle
    */
    public double getYaw() {
        return _internalStruct.yaw;
    }

    /**
     * @param value Yaw angle
     *
     */
    public void setYaw(double value){
        _internalStruct.yaw = value;
    }
    

        
    /** 
     * @return Internal structure
     */
    public DDEPose getStruct(){
        return _internalStruct;
    }

    /**
     * Takes over the internal structure of another pose (the structure is shared, not copied)
     * @param poseToClone Pose whose internal structure is used
     */
    public void clone(Pose poseToClone){
        _internalStruct = poseToClone._internalStruct;
    }
}
