package com.bravira.face.icaocheck;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.icaocheck.enums.Enums;
import com.bravira.face.icaocheck.enums.Property;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * The class CheckHandle
 */
public class CheckHandle extends Base {
    /**
     * Instantiates a new check handle.
     *
     * @throws BraviraFaceSdkException if an error occurs
     */
    public CheckHandle() throws BraviraFaceSdkException {
        // Create-then-store: the pointer is set only after the native create succeeds, so a failed
        // create leaves nothing for dispose() to destroy.
        PointerByReference handle = getHandle();
        generateException(null, callNativeCreate(handle));
        setPointer(handle.getValue());
    }

    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return ICAOCheckSDK.getNativeLib().DRMICCreateCheckHandle(handle);
    }

    /**
     * Gets the minimum face size for a valie person detection. 4 times bigger
     * than the face detection setting.
     *
     * @return minimum face size
     * @throws BraviraFaceSdkException if an error occurs
     */
    public int getMinFaceSize() throws BraviraFaceSdkException {
        // The native value is a long, and the cast to int keeps only its low 32 bits.
        return (int) getPropertyLong(Property.DRMIC_PR_MIN_FACE_SIZE.value);
    }

    /**
     * Sets the minimum face size for a valie person detection. Is used to check
     * the result of the face detection. 4 times bigger than the face detection
     * setting.
     *
     * @param value minimum face size
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setMinFaceSize(long value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_MIN_FACE_SIZE.value, value);
    }

    /**
     * Sets the stance mode.
     *
     * @param stanceMode the new stance mode
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setStanceMode(Enums.StanceMode stanceMode) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_STANCE_MODE.value, stanceMode.value);
    }

    /**
     * Sets the brightening mode.
     *
     * @param brighteningMode the new brightening mode
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setBrighteningMode(Enums.BrighteningMode brighteningMode) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_BRIGHTENING_MODE.value, brighteningMode.value);
    }

    /**
     * Sets the background color.
     *
     * @param value the red part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setBackgroundColorRGBRed(int value) throws BraviraFaceSdkException {
        // An int argument resolves to the setProperty(String, long) overload, so colour components
        // are stored as integer properties. No range check happens on this side.
        setProperty(Property.DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_RED.value, value);
    }

    /**
     * Sets the background color.
     *
     * @param value the green part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setBackgroundColorRGBGreen(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_GREEN.value, value);
    }

    /**
     * Sets the background color.
     *
     * @param value the blue part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setBackgroundColorRGBBlue(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_BACKGROUND_COLOR_RGB_BLUE.value, value);
    }

    /**
     * Sets the flag if the alpha channel is used for the separated portrait image.
     * Returns the portrait image as a 32 bit image separated from the original
     * image. The image is separated from the background. Therefore the alpha
     * channel is used. Otherwise the result of the step edge separation is used
     * which generates a mask with all possible details included and returns a 24
     * bit image.
     *
     * @param value returns alpha channel
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setReturnAlphaChannelForSeparatedPortraitImage(boolean value) throws BraviraFaceSdkException {
        // Booleans are sent as 1 or 0 through the long overload, and the same encoding is used by
        // the other flag setters.
        setProperty(Property.DRMIC_PR_SETTING_SEPARATED_PORTRAIT_RETURN_ALPHA_CHANNEL.value, value ? 1 : 0);
    }

    /**
     * Sets the background color of safe interpolation functions.
     *
     * @param value the red part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setInterpolationColorRGBRed(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_RED.value, value);
    }

    /**
     * Sets the background color of safe interpolation functions.
     *
     * @param value the green part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setInterpolationColorRGBGreen(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_GREEN.value, value);
    }

    /**
     * Sets the background color of safe interpolation functions.
     *
     * @param value the blue part of the RGB color value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setInterpolationColorRGBBlue(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_INTERPOLATION_COLOR_RGB_BLUE.value, value);
    }

    /**
     * (Recommended) Sets the width of the portrait image.
     *
     * @param value the width of the portrait image
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setPortraitImageWidth(int value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_PORTRAIT_IMAGE_WIDTH.value, value);
    }

    /**
     * Sets the type of the portrait image that is created after a image/face check
     * initialized with CT_CREATE_PORTRAIT_IMAGE
     *
     * @param eType the type of the portrait image
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setPortraitImageType(Enums.PortraitImageType eType) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_PORTRAIT_IMAGE_TYPE.value, eType.value);
    }

    /**
     * If the AutoContrast-Filter or True RGB Autoadjust-Filter is used to enhance
     * the image, the output image will be color-adjusted
     *
     * @param value the value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setReturnEnhancedImageAsColor(boolean value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_RETURN_ENHANCED_IMAGE_AS_COLOR.value, value ? 1 : 0);
    }

    /**
     * TRUE: All checks are processed although fatal errors like "face not found
     * have been detected before (can be used for ICAO compliance etc). FALSE:
     * After a fatal error checks with low priority easily detectable features are
     * not processed.
     *
     * @param value the value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setPriorityMode(boolean value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_PRIORITY_MODE.value, value ? 1 : 0);
    }

    /**
     * EXPERIMENTAL - CALL VIA DRMICEnhanceImageForEngraver() INSTEAD!!! TRUE: The
     * image enhancement will be optimized for separated pictures (e.g. portrait
     * image extracted with GrabCut), the background is likely to be white. FALSE:
     * Standard image enhancement
     *
     * @param value the value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setEngraverSeparationEnabled(boolean value) throws BraviraFaceSdkException {
        setProperty(Property.DRMIC_PR_SETTING_ENGRAVER_SEPARATION_ENABLED.value, value ? 1 : 0);
    }

    /**
     * Checks the complete image.
     *
     * @param image     the image
     * @param checkType type of check
     * @return result of the check
     * @throws BraviraFaceSdkException if an error occurs
     */
    public ResultHandle checkImage(Image image, Enums.CheckType checkType) throws BraviraFaceSdkException {
        // The result handle must exist before the call because the native side writes into it. On
        // failure it is disposed, and the second dispose inside generateException does nothing
        // because the pointer is already NULL. On success the caller owns the returned handle and
        // must close it.
        ResultHandle resultHandle = new ResultHandle();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICCheckImage(getHandleValue(), image.getHandleValue(), resultHandle.getHandleValue(), checkType.value);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        return resultHandle;
    }

    /**
     * Performs a face check in an image.
     *
     * @param image     the image
     * @param currentFacePosition the current face position
     * @param currentFacePointArray the current facial feature points
     * @param checkType type of check
     * @return result of the check
     * @throws BraviraFaceSdkException if an error occurs
     */
    public ResultHandle checkFace(Image image, FacePosition currentFacePosition, PointArray currentFacePointArray, Enums.CheckType checkType) throws BraviraFaceSdkException {
        ResultHandle resultHandle = new ResultHandle();
        // This runs before the face position's handle is read for the native call.
        currentFacePosition.UpdateHandle();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICCheckFace(getHandleValue(), image.getHandleValue(), currentFacePosition.getHandleValue(), currentFacePointArray.getHandleValue(), resultHandle.getHandleValue(), checkType.value);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        return resultHandle;
    }

    /**
     * Enhances an image for engraving.
     *
     * @param inputImage the image to enhance
     * @return the enhanced image
     * @throws BraviraFaceSdkException if an error occurs
     */
    public Image enhanceImageForEngraver(Image inputImage) throws BraviraFaceSdkException {
        // The output image starts empty and is filled natively. On error generateException
        // disposes it before throwing, and on success the caller owns it.
        Image outputImage = new Image();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICEnhanceImageForEngraver(getHandleValue(), inputImage.getHandleValue(), outputImage.getHandleValue());
        generateException(outputImage, errorStatus);
        return outputImage;
    }

    /**
     * Returns the portrait image separated from the original image. Supported
     * separation methods are CONTOUR_FILTER and GRABCUT_FILTER.
     *
     * @param resultHandle resultHandle of a check this function was called for
     * @param portraitImageSeparationMethod the separation method to be used
     * @return the portrait image
     * @throws BraviraFaceSdkException if an error occurs
     */
    public Image getSeparatedPortraitImage(ResultHandle resultHandle, Enums.SeparationMethod portraitImageSeparationMethod) throws BraviraFaceSdkException {
        // The same ownership rule applies as for enhanceImageForEngraver: this image is disposed
        // on error and handed to the caller on success.
        Image image = new Image();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICGetSeparatedPortraitImage(getHandleValue(), resultHandle.getHandleValue(), image.getHandleValue(), portraitImageSeparationMethod.value);
        generateException(image, errorStatus);
        return image;
    }

    /**
     * Returns the portrait image. Image must be initialized with
     * CT_CREATE_PORTRAIT_IMAGE.
     *
     * @param resultHandle resultHandle which was returned after checking.
     * @return Image
     * @throws BraviraFaceSdkException if an error occurs
     */
    public Image getPortraitImageWhiteBackground(ResultHandle resultHandle) throws BraviraFaceSdkException {
        // The same ownership rule applies: this image is disposed on error and returned to the
        // caller otherwise.
        Image image = new Image();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICGetPortraitImageWhiteBackground(getHandleValue(), resultHandle.getHandleValue(), image.getHandleValue());
        generateException(image, errorStatus);
        return image;
    }

    /**
     * Enables or disables a specific property check.
     *
     * @param property property enum
     * @param enable true if check enabled
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void configurePropertyCheck(Property property, boolean enable) throws BraviraFaceSdkException {
        // The result handle exists only because the native signature requires one. It is disposed
        // on both the error and the success path.
        ResultHandle resultHandle = new ResultHandle();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICConfigurePropertyCheck(this.getHandleValue(), resultHandle.getHandleValue(), property.value, enable ? 1 : 0);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        resultHandle.dispose();
    }

    /**
     * Check if a property is enabled
     *
     * @param property property enum
     * @return true if check is enabled
     * @throws BraviraFaceSdkException if an error occurs
     */
    public boolean isPropertyCheckEnabled(Property property) throws BraviraFaceSdkException {
        ResultHandle resultHandle = new ResultHandle();
        NativeLongByReference value = new NativeLongByReference();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICIsPropertyCheckEnabled(this.getHandleValue(), resultHandle.getHandleValue(), property.value, value);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        resultHandle.dispose();
        // Any non-zero native value counts as enabled.
        return value.getValue().longValue() != 0 ? true : false;
    }

    /**
     * Prioritize or deprioritize a property.
     *
     * @param property property enum
     * @param prioritize enable priorization
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void configurePropertyPriority(Property property, boolean prioritize) throws BraviraFaceSdkException {
        ResultHandle resultHandle = new ResultHandle();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICConfigurePropertyPriority(this.getHandleValue(), resultHandle.getHandleValue(), property.value, prioritize ? 1 : 0);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        resultHandle.dispose();
    }

    /**
     * Check if a property has been priorized for an image check. May fail if the
     * property has not been checked!
     *
     * @param property property enum
     * @return is priorized
     * @throws BraviraFaceSdkException if an error occurs
     */
    public boolean isPropertyPrioritized(Property property) throws BraviraFaceSdkException {
        // A fresh result handle is used here, not one returned by an earlier checkImage or
        // checkFace call.
        ResultHandle resultHandle = new ResultHandle();
        NativeLongByReference value = new NativeLongByReference();
        NativeLong errorStatus = ICAOCheckSDK.getNativeLib().DRMICIsPropertyPrioritized(this.getHandleValue(), resultHandle.getHandleValue(), property.value, value);
        if (errorStatus.intValue() != 0) {
            resultHandle.dispose();
            generateException(resultHandle, errorStatus);
        }
        resultHandle.dispose();
        // Any non-zero native value counts as prioritized.
        return value.getValue().longValue() != 0 ? true : false;
    }
}
