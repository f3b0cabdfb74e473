package com.bravira.face.expression;

import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

/**
 * Wraps a native emotion detector. Every native status goes through generateException, so a
 * failure surfaces as BraviraFaceSdkException.
 */
public class EmotionDetector extends Base {
    /**
     * Creates an emotion detector without any options set. This leads to the default values for the properties specified in {@link PropertyConstants}.
     *
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public EmotionDetector() throws BraviraFaceSdkException {
        super();
        PointerByReference phHandle = this.getHandle();
        // A failing create status throws here, before setPointer, so the pointer is stored only
        // after a successful create.
        generateException(null, this.callNativeCreate(phHandle));
        this.setPointer(phHandle.getValue());
    }
    /**
     * Creates an emotion detector for a given inference platform without any options set. This leads to the default values for the properties specified in {@link PropertyConstants}.
     *
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public EmotionDetector(InferencePlatform eInferencePlatform) throws BraviraFaceSdkException {
        super();
        PointerByReference phHandle = this.getHandle();
        // A null platform throws NullPointerException at .value before any native call is made.
        generateException(null, FaceExpressionSDK.getNativeLib().FXCreateEmotionDetectorWithInferencePlatform(phHandle, eInferencePlatform.value));
        this.setPointer(phHandle.getValue());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference phHandle) {
        return FaceExpressionSDK.getNativeLib().FXCreateEmotionDetector(phHandle);
    }

    /**
     * @param image the source rgb image containing a face
     * @param facePoints the structure of an landmark based API holding information about a detected face
     * @return {@link EmotionDetectionResultHandle}
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public EmotionDetectionResultHandle detectEmotion(Image image, PointArray facePoints) throws BraviraFaceSdkException {
        // The result handle exists before the native call so the call can fill it. On an error
        // status the handle is never returned.
        EmotionDetectionResultHandle resultHandle = new EmotionDetectionResultHandle();
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXDetectEmotion(this.getHandleValue(), image.getHandleValue(), facePoints.getHandleValue(), resultHandle.getHandleValue());
        generateException(null, errorStatus);
        return resultHandle;
    }

}
