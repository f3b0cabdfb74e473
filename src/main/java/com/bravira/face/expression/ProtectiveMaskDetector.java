package com.bravira.face.expression;

import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.Image;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Owns a native protective-mask detector handle, which is created in the constructor and stored
 * with setPointer.
 */
public class ProtectiveMaskDetector extends Base {

    public double getDetectionThreshold() throws BraviraFaceSdkException {
        return this.getPropertyDouble("ProtectiveMaskDetectionThreshold");
    }

    public void setDetectionThreshold(double value) throws BraviraFaceSdkException {
        this.setPropertyDouble("ProtectiveMaskDetectionThreshold", value);
    }

    /**
     * Creates a ProtectiveMaskDetector without any options set. This leads to the default values for the properties specified in {@link PropertyConstants}.
     *
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public ProtectiveMaskDetector() throws BraviraFaceSdkException {
        super();
        // The native create call writes the new handle into this reference, not into this object.
        // If creation fails, generateException throws before setPointer, so no handle is stored.
        PointerByReference phHandle = this.getHandle();
        generateException(null, this.callNativeCreate(phHandle));
        this.setPointer(phHandle.getValue());
    }

    /**
     * Creates a ProtectiveMaskDetector for a given inference platform without any options set. This leads to the default values for the properties specified in {@link PropertyConstants}.
     *
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public ProtectiveMaskDetector(InferencePlatform eInferencePlatform) throws BraviraFaceSdkException {
        super();
        PointerByReference phHandle = this.getHandle();
        // The platform is passed as its native value. Otherwise this is the same create-then-store
        // sequence as the default constructor.
        generateException(null, FaceExpressionSDK.getNativeLib().FXCreateProtectiveMaskDetectorWithInferencePlatform(phHandle, eInferencePlatform.value));
        this.setPointer(phHandle.getValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference phHandle) {
        return FaceExpressionSDK.getNativeLib().FXCreateProtectiveMaskDetector(phHandle);
    }


    /**
     * @param image the source rgb image containing a face
     * @param facePosition  a FacePosition struct based on an static structure based API holding information about a detected face
     * @return {@link ProtectiveMaskDetectionResult}
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public ProtectiveMaskDetectionResult Detect(final Image image, FacePosition facePosition) throws BraviraFaceSdkException {
        // These single-element buffers are out-parameters that the native call fills with the
        // decision and the occlusion level.
        IntBuffer nDecision = IntBuffer.allocate(1);
        FloatBuffer fOcclussionLevel = FloatBuffer.allocate(1);
        // This must run before facePosition.getHandleValue() is read on the next line.
        facePosition.UpdateHandle();
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXDetectProtectiveMask(this.getHandleValue(), image.getHandleValue(),facePosition.getHandleValue(), nDecision, fOcclussionLevel);
        generateException(null, errorStatus);

        // Any positive decision counts as mask present, and zero or negative counts as absent. The
        // occlusion level is passed through unchanged.
        return new ProtectiveMaskDetectionResult(nDecision.get(0) > 0, fOcclussionLevel.get(0));
    }
}
