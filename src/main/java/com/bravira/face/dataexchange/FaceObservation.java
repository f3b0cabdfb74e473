/*
 * Pairs a native face observation handle with a Java-side FaceObservationStruct that every getter
 * reads; none of the getters query the native handle. Both constructors create a new native handle
 * through Base. The second constructor wraps a struct that FaceObservationArray supplies, without
 * copying it. clone copies natively into this handle and then replaces the struct with a copy of
 * the source's values.
 */
package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

public class FaceObservation extends Base {
    private FaceObservationStruct struct;

    public FaceObservation() throws BraviraFaceSdkException {
        super();
        this.struct = new FaceObservationStruct();
    }

    public FaceObservation(FaceObservationStruct fobsDefinition) throws  BraviraFaceSdkException{
        super();
        this.struct = fobsDefinition;
    }
    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceDataExchangeSDK.getNativeLib().FDECreateFaceObservation(handle);
    }

    public int getX() {
        // Integer fields are cast to int, so a value outside the int range is truncated.
        return (int) this.struct.bbox.x;
    }

    public int getY() {
        return (int) this.struct.bbox.y;
    }

    public int getWidth() {
        return (int) this.struct.bbox.w;
    }

    public int getHeight() {
        return (int) this.struct.bbox.h;
    }

    public double getConfidence() {
        return this.struct.bbox.confidence;
    }

    public void setConfidence(double value)  {
        // Changes only the local struct; the native handle keeps its own confidence value.
        struct.bbox.confidence = value;
    }

    public int getFrameNumber() {
        return (int) this.struct.frame_nr;
    }

    public int getSensorId() {
        return (int) this.struct.sensor_id;
    }

    public int getTrackId(){
        return (int) this.struct.track_id;
    }

    public double getYaw() {
        return this.struct.yaw;
    }

    public double getPitch() {
        return this.struct.pitch;
    }

    public double getRoll() {
        return this.struct.roll;
    }

    public int getPersonId() {
        return (int) this.struct.person_id;
    }

    public TrackState getTrackState(){
        // Uses state as an ordinal into TrackState; a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        return TrackState.values()[this.struct.state];
    }

    public boolean getIsSpeaking(){
        return (struct.is_speaking !=0);
    }

    public void clone(FaceObservation faceObservationToClone) throws BraviraFaceSdkException {
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDECloneFaceObservation(faceObservationToClone.getPointer(),
                this.getPointer()));
        // A fresh struct is filled from the source, so later changes to one observation don't
        // reach the other.
        this.struct = copyStruct(faceObservationToClone.struct, new FaceObservationStruct());
    }
}
