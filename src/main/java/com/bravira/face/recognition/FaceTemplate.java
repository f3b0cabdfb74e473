/*
 * Owns one native template handle, which is filled by an encoder or loaded from a file or byte
 * array. It exposes the template's input and output format properties and its serialized bytes.
 * The constructor creates an empty handle through callNativeCreate. The load, save and data
 * methods then pass getHandleValue to the matching native call and raise any nonzero status.
 */
package com.bravira.face.recognition;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

/**
 * This class encaupsulates a detailed face template including SDK functionality.
 */

public class FaceTemplate extends Base {


    public FaceTemplate() throws BraviraFaceSdkException {

        /*
            BraviraFaceRecognition2.FRCreateFaceTemplateHandle expects a pointer to pointer of the FaceTemplateHandle handle memory region.
            That's why we need a PointerByReference.
         */
        PointerByReference handle = getHandle();

        generateException(null, callNativeCreate(handle) );

        // Stores the handle that the create call wrote into the reference; on a nonzero status
        // generateException throws first and no handle is stored.
        setPointer(handle.getValue());
    }

    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceRecognitionSDK.getNativeLib().FRCreateFaceTemplateHandle(handle);
    }



    public TemplateFormat getTemplateOutputFormat() throws BraviraFaceSdkException{

        // byValue returns null when the stored code matches no TemplateFormat constant.
        int value = (int) getPropertyLong(PropertyConstants.FR_PR_FACETEMPLATE_OUTPUT_FORMAT);

        return TemplateFormat.byValue(value);

    }


    public void setTemplateOutputFormat(TemplateFormat templateFormat) throws BraviraFaceSdkException{


        setProperty(PropertyConstants.FR_PR_FACETEMPLATE_OUTPUT_FORMAT, templateFormat.value);


    }




    public TemplateFormat getTemplateInputFormat() throws BraviraFaceSdkException{

        int value = (int) getPropertyLong(PropertyConstants.FR_PR_FACETEMPLATE_INPUT_FORMAT);

        return TemplateFormat.byValue(value);

    }


    public void setTemplateInputFormat(TemplateFormat templateFormat) throws BraviraFaceSdkException{


        setProperty(PropertyConstants.FR_PR_FACETEMPLATE_INPUT_FORMAT, templateFormat.value);


    }


    public void loadFromMemory(byte[] faceTemplateData) throws BraviraFaceSdkException {


        // The full array length is passed as the byte count; a null array throws
        // NullPointerException here.
        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FRLoadFaceTemplateFromMemory(getHandleValue(),faceTemplateData, new SizeT(faceTemplateData.length)  );

        generateException(null, errorStatus);

    }



    public void saveToFile(String fileName) throws BraviraFaceSdkException{


        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FRSaveFaceTemplateToFile(getHandleValue(), fileName);

        generateException(null, errorStatus);

    }

    public void loadFromFile(String fileName) throws BraviraFaceSdkException {


        NativeLong errorStatus = FaceRecognitionSDK.getNativeLib().FRLoadFaceTemplateFromFile(getHandleValue(), fileName);

        generateException(null, errorStatus);

    }




    public byte []getTemplateData() throws BraviraFaceSdkException{

        // Zero-length probe buffer, with a size of 0 for the first call.
        byte [] outputTemplateData = new byte [0];
        SizeTByReference outputTemplateSize = new SizeTByReference(new SizeT(0L));
        NativeLong errorStatus = new NativeLong(0L);


        try {

        /*
        1. try to get the buffer size
         */

            errorStatus = FaceRecognitionSDK.getNativeLib().FRGetFaceTemplateData(getHandleValue(), outputTemplateData, outputTemplateSize);

            // Status 0 here returns the empty array unchanged.
            generateException(null, errorStatus);

        } catch (BraviraFaceSdkException e) {

            if(errorStatus != null && errorStatus.intValue() == -21){ // BufferTooSmall

                // For example, a reported size of 512 gives a 512-byte array that the second call
                // fills; a failure there propagates out of the catch.
                outputTemplateData = new byte [outputTemplateSize.getValue().intValue()];

                generateException(null,FaceRecognitionSDK.getNativeLib().FRGetFaceTemplateData(getHandleValue(), outputTemplateData, outputTemplateSize));


            }else{

                // Other codes are rethrown with the same status and message.
                if( errorStatus != null)  throw new BraviraFaceSdkException(errorStatus.intValue(), e.getMessage());

            }
        }



        return outputTemplateData;

    }

}
