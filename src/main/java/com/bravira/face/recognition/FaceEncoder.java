package com.bravira.face.recognition;

import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

/**
 * This class encaupsulates the FaceRecognition-functionality to encode face images.
 */
public class FaceEncoder extends Base {


    /**
     * Creates the default encoder through callNativeCreate, while the typed constructors below
     * call their native create functions directly.
     */
    public FaceEncoder() throws BraviraFaceSdkException {

        /*
            BraviraFaceRecognition2.FRCreateFaceEncoderHandle expects a pointer to pointer of the face encoder handle memory region.
            That's why we need a PointerByReference.
         */


        PointerByReference handle = getHandle();

        generateException(null, callNativeCreate(handle) );

        // setPointer is reached only if generateException returns normally after the create call.
        setPointer(handle.getValue());

    }

    public FaceEncoder(FaceEncoderType eEncoderType) throws BraviraFaceSdkException {

        /*
            BraviraFaceRecognition2.FRCreateSpecificFaceEncoderHandle expects a pointer to pointer of the face encoder handle memory region.
            That's why we need a PointerByReference.
         */


        PointerByReference handle = getHandle();

        // The enum's numeric code is passed as the encoder type, so a null type throws
        // NullPointerException before the native call.
        generateException(null, FaceRecognitionSDK.getNativeLib().FRCreateSpecificFaceEncoderHandle(handle, eEncoderType.value)  );

        setPointer(handle.getValue());

    }

    public FaceEncoder(FaceEncoderType eEncoderType, InferencePlatform eInferencePlatform) throws BraviraFaceSdkException {
        /*
            BraviraFaceRecognition2.FRCreateSpecificFaceEncoderHandleWithInferencePlatform expects a pointer to pointer of the face encoder handle memory region.
            That's why we need a PointerByReference.
         */


        PointerByReference handle = getHandle();

        // Both enum codes are passed as they are, and a null for either argument fails here with
        // NullPointerException.
        generateException(null, FaceRecognitionSDK.getNativeLib().FRCreateSpecificFaceEncoderHandleWithInferencePlatform(handle, eEncoderType.value, eInferencePlatform.value)  );

        setPointer(handle.getValue());

    }


    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceRecognitionSDK.getNativeLib().FRCreateFaceEncoderHandle(handle);
    }



    public int getMinFaceSize() throws BraviraFaceSdkException{

        // The long property is narrowed to int, so values outside the int range wrap.
        return (int) getPropertyLong(PropertyConstants.FR_PR_MIN_FACE_SIZE);
    }


    /**
     * This takes a long although getMinFaceSize returns an int, so values above Integer.MAX_VALUE
     * do not read back unchanged.
     */
    public void setMinFaceSize(long minFaceSize) throws BraviraFaceSdkException{


        setProperty(PropertyConstants.FR_PR_MIN_FACE_SIZE, minFaceSize);


    }


    public TemplateFormat getTemplateFormat() throws BraviraFaceSdkException{

        int value = (int) getPropertyLong(PropertyConstants.FR_PR_FACETEMPLATE_FORMAT);

        // byValue returns null for any code other than 0 or 1, so this getter can return null.
        return TemplateFormat.byValue(value);

    }


    public void setTemplateFormat(TemplateFormat templateFormat) throws BraviraFaceSdkException{


        // This stores the enum's numeric code, the same code getTemplateFormat maps back.
        setProperty(PropertyConstants.FR_PR_FACETEMPLATE_FORMAT, templateFormat.value);


    }



    /*
        read only
     */
    public int getTemplateVersion() throws BraviraFaceSdkException{

        return (int) getPropertyLong(PropertyConstants.FR_PR_FACETEMPLATE_VERSION);

    }


    /**
     * @param image to process
     * @return detailed face template
     * @throws BraviraFaceSdkException
     * @deprecated use encodeFace instread.
     */
    @Deprecated
    public FaceTemplate encodeImage(Image image) throws BraviraFaceSdkException{

        FaceTemplate faceTemplate = new FaceTemplate();

        // The template is created first so that its handle can be passed to the native call.
        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FREncodeImage(getHandleValue(), image.getHandleValue(), faceTemplate.getHandleValue());

        generateException(faceTemplate, errorStatus);

        return faceTemplate;
    }



    /**
     * Unlike encodeImage, this also passes the face points handle, so image and facePoints must be
     * non-null.
     */
    public FaceTemplate encodeFace(Image image, PointArray facePoints) throws BraviraFaceSdkException{

        FaceTemplate faceTemplate = new FaceTemplate();

        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FREncodeFace(getHandleValue(), image.getHandleValue(), facePoints.getHandleValue(), faceTemplate.getHandleValue());

        generateException(faceTemplate, errorStatus);

        return faceTemplate;
    }


}
