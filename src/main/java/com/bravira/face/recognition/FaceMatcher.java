package com.bravira.face.recognition;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.Image;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

import java.nio.FloatBuffer;

/**
 * This class encaupsulates the FaceRecognition-functionality to match detailed face template
 * or to match face images respectively.
 *
 */
public class FaceMatcher extends Base {


    /**
     * Creates the native matcher handle; a non-zero status throws from the constructor.
     */
    public FaceMatcher() throws BraviraFaceSdkException {

        /*
            BraviraFaceRecognition2.FRCreateFaceMatcherHandle expects a pointer to pointer of the face matcher handle memory region.
            That's why we need a PointerByReference.
         */


        PointerByReference handle = getHandle();

        generateException(null, callNativeCreate(handle) );

        // Reached only on success, so after a failed create the pointer stays null and dispose
        // does nothing.
        setPointer(handle.getValue());

    }

    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceRecognitionSDK.getNativeLib().FRCreateFaceMatcherHandle(handle);
    }



    /**
     * The cast drops the upper bits of values outside int range.
     */
    public int getMinFaceSize() throws BraviraFaceSdkException{

        return (int) getPropertyLong(PropertyConstants.FR_PR_MIN_FACE_SIZE);
    }


    public void setMinFaceSize(long minFaceSize) throws BraviraFaceSdkException{

        setProperty(PropertyConstants.FR_PR_MIN_FACE_SIZE, minFaceSize);

    }




    /*
        read only
     */
    public int getTemplateVersion() throws BraviraFaceSdkException{

        return (int) getPropertyLong(PropertyConstants.FR_PR_FACETEMPLATE_VERSION);

    }


    /**
     * @param image1 - first image as reference for comparison
     * @param image2 - second image for comparison
     * @return The comparison score where higher values indicate more similar faces.
     * @throws BraviraFaceSdkException
     * @deprecated use verifyTemplates
     */
    @Deprecated
    public double verifyImages(Image image1, Image image2) throws BraviraFaceSdkException {

        FloatBuffer verificationScore = FloatBuffer.allocate(1);

        //only to mock the error
        if (image1 == null || image2 == null)
        {
            // A null argument throws the invalid-parameter exception here, before getHandleValue
            // would be called on it.
            generateException(null, new NativeLong(ErrorCodes.FPC_ERROR_INVALID_PARAMETER));
        }

        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FRVerifyImages(getHandleValue(), image1.getHandleValue(), image2.getHandleValue(), verificationScore);

        generateException(null, errorStatus);

        // The native float score is widened to double.
        return verificationScore.get(0);
    }
    

    public double verifyTemplates(FaceTemplate template1, FaceTemplate template2) throws BraviraFaceSdkException {

        FloatBuffer verificationScore = FloatBuffer.allocate(1);

        //only to mock the error
        if (template1 == null || template2 == null)
        {
            generateException(null, new NativeLong(ErrorCodes.FPC_ERROR_INVALID_PARAMETER));
        }

        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FRVerifyTemplates(getHandleValue(), template1.getHandleValue(), template2.getHandleValue(), verificationScore);

        generateException(null, errorStatus);


        return verificationScore.get(0);
    }




}
