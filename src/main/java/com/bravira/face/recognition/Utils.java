package com.bravira.face.recognition;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;

import java.nio.IntBuffer;

/**
 * Holds only static helpers and is not meant to be instantiated.
 */
public abstract class Utils {

    /**
     * Checks the quality of the face image.
     *
     * @param image         The image containing a detected face
     * @param faceFeatures  Array of eye positions as result of the face detection for the image specified by the first parameter
     * @return Face quality score.
     */
    public static int checkFaceQuality(Image image, PointArray faceFeatures) throws BraviraFaceSdkException {

        // A one-element buffer that receives the quality score from the native call.
        IntBuffer nFaceQuality = IntBuffer.allocate(1);

        // Called only for its side effect of initializing the SDK before the native call; the
        // returned instance is not used.
        FaceRecognitionSDK.getInstance();
        BraviraFaceRecognition2 nativeLib = FaceRecognitionSDK.getNativeLib();
        NativeLong errorStatus = nativeLib.FRCheckFaceQuality(image.getHandleValue(), faceFeatures.getHandleValue(), nFaceQuality);

        if (errorStatus.intValue() != 0){
            throw new BraviraFaceSdkException(errorStatus.intValue(), "Error in check face quality");

        }
        return nFaceQuality.get(0);
    }
}
