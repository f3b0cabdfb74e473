/*
 * Pairs a native face position handle with a Java-side FacePositionStruct. The getters and setters
 * work only on that struct; UpdateHandle is the method that pushes the struct's values to the
 * native handle as named properties. Both constructors create a native handle through Base's
 * implicit super call. clone copies natively and then takes a copy of the source's struct.
 */
package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

public class FacePosition extends Base {
    private FacePositionStruct struct;

     public FacePosition() throws BraviraFaceSdkException {
        this.struct = new FacePositionStruct();
    }

    public FacePosition(FacePositionStruct faceposition) throws  BraviraFaceSdkException {
        // Keeps the given struct itself, so changes made through the setters also show in the
        // array's cached struct that it came from.
        this.struct = faceposition;
    }


    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceDataExchangeSDK.getNativeLib().FDECreateFacePosition(handle);
    }

    public int getX() throws BraviraFaceSdkException {
        return (int) this.struct.x;
    }
    public int getY() throws BraviraFaceSdkException {
        return (int) this.struct.y;
    }
    public int getWidth() throws BraviraFaceSdkException {
        return (int) this.struct.w;
    }
    public int getHeight() throws BraviraFaceSdkException {
        return (int) this.struct.h;
    }

    public void setX(int value) throws BraviraFaceSdkException {
        // Changes the local struct only; call UpdateHandle to apply the change natively.
        this.struct.x = value;
    }
    public void setY(int value) throws BraviraFaceSdkException {
        this.struct.y = value;
    }
    public void setWidth(int value) throws BraviraFaceSdkException {
        this.struct.w = value;
    }
    public void setHeight(int value) throws BraviraFaceSdkException {
        this.struct.h = value;
    }

    public double getAngle() throws BraviraFaceSdkException {
        return this.struct.angle;
    }

    public void setAngle(double value) throws BraviraFaceSdkException {
        this.struct.angle = value;
    }

    public double getConfidence() throws BraviraFaceSdkException {
        return this.struct.confidence;
    }

    public void setConfidence(double value) throws BraviraFaceSdkException {
        this.struct.confidence = value;
    }

    /**
     * Returns the live struct, not a copy.
     */
    public FacePositionStruct getStruct() {
        return struct;
    }

    /**
     * The coordinates go through the long overload, and angle and confidence go through the double
     * overload. Each call can throw, and the properties set before a failing one stay applied.
     */
    public void UpdateHandle() throws BraviraFaceSdkException {
        super.setProperty("X", (long) this.struct.x);
        super.setProperty("Y", (long) this.struct.y);
        super.setProperty("Width", (long) this.struct.w);
        super.setProperty("Height", (long) this.struct.h);
        super.setProperty("Angle", this.struct.angle);
        super.setProperty("Confidence", this.struct.confidence);
    }

    public void clone(FacePosition facePositionToClone) throws BraviraFaceSdkException {
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDECloneFacePosition(facePositionToClone.getHandleValue(),this.getHandleValue()));
        this.struct = copyStruct(facePositionToClone.struct, new FacePositionStruct());
    }

}
