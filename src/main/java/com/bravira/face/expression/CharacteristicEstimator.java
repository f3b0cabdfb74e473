package com.bravira.face.expression;

import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.IntBuffer;

/**
 * This estimates gender, smile and age from an image and the points of one face, using one native
 * handle.
 */
public class CharacteristicEstimator extends Base {

    /**
     * Creates a CharacteristicEstimator without any options set. This leads to the default values for the properties
     * specified in {@link PropertyConstants}.
     *
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public CharacteristicEstimator() throws BraviraFaceSdkException {
        super();
        // If native creation fails, generateException throws before setPointer, so no handle is
        // stored.
        PointerByReference phHandle = this.getHandle();
        generateException(null, this.callNativeCreate(phHandle));
        this.setPointer(phHandle.getValue());
    }

    /**Creates a CharacteristicEstimator with the given inference platform without any options set.
     * This leads to the default values for the properties specified in {@link PropertyConstants}.

     * @throws BraviraFaceSdkException A SDK level exception
     */
    public CharacteristicEstimator(InferencePlatform eInferencePlatform) throws BraviraFaceSdkException {
        super();
        PointerByReference phHandle = this.getHandle();
        // The platform is passed to native code as its int value.
        generateException(null, FaceExpressionSDK.getNativeLib().FXCreateCharacteristicEstimatorWithInferencePlatform(phHandle, eInferencePlatform.value));
        this.setPointer(phHandle.getValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference phHandle) {
        return FaceExpressionSDK.getNativeLib().FXCreateCharacteristicEstimator(phHandle);
    }

    /**
     * Estimates the gender of the face specified by facePoints in image
     *
     * @param image a rgb image containing the face to analyze
     * @param facePoints a collection of Point structures of the detected face
     * @return {@link Enums.Gender}
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public Enums.Gender estimateGender(Image image, PointArray facePoints) throws BraviraFaceSdkException {
        IntBuffer gender = IntBuffer.allocate(1);
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXEstimateGender(this.getHandleValue(), image.getHandleValue(), facePoints.getHandleValue(), gender);
        generateException(null, errorStatus);
        // The native code is mapped to the enum through Gender.byValue.
        return Enums.Gender.byValue(gender.get(0));
    }

    /**
     * Estimates whether the face specified by facePoints in image is smiling or not
     *
     * @param image a rgb image containing the face to analyze
     * @param facePoints a collection of Point structures of the detected face
     * @return true if the face in image is smiling
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public boolean estimateSmile(Image image, PointArray facePoints) throws BraviraFaceSdkException {
        IntBuffer smile = IntBuffer.allocate(1);
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXEstimateSmile(this.getHandleValue(), image.getHandleValue(), facePoints.getHandleValue(), smile);
        generateException(null, errorStatus);
        // This is true only for Smile.SMILE; any other value counts as not smiling.
        return Enums.Smile.byValue(smile.get(0)) == Enums.Smile.SMILE;

    }

    /**
     * Estimates the age of the face specified by facePoints in image
     *
     * @param image a rgb image containing the face to analyze
     * @param facePoints a collection of Point structures of the detected face
     * @return the age estimation in years
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public float estimateAge(Image image, PointArray facePoints) throws BraviraFaceSdkException {
        FloatByReference pAge = new FloatByReference();
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXEstimateAge(this.getHandleValue(), image.getHandleValue(), facePoints.getHandleValue(), pAge);
        generateException(null, errorStatus);
        return pAge.getValue();
    }

    /**
     * This property protects the CharacteristicEstimator from using faces that are too small.
     * Faces which are smaller than a specified size should be ignored in the detection process because of possibly too poor image quality.
     * The interpretation of this Value is:
     * width = value
     * height = value
     */
    public void setMinFaceSize(long minFaceSize) throws BraviraFaceSdkException {
        this.setProperty(PropertyConstants.FX_PR_MIN_FACE_SIZE, minFaceSize);
    }
}
