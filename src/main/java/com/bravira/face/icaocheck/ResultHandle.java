/*
 * Wraps one native ICAO check result handle and reads the outcome of a check from it. The
 * constructor creates the handle through callNativeCreate, passes the return code to
 * generateException, and only then stores the pointer. After that, each native getter here passes
 * getHandleValue() to the library. Pass/fail checks and angles are read by Property string key
 * through the inherited getPropertyLong and getPropertyDouble. The portrait image, face box and
 * facial points are written by native calls into new wrapper objects, and each call's return code
 * goes through generateException before the object is returned.
 */
package com.bravira.face.icaocheck;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.icaocheck.enums.Property;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

public class ResultHandle extends Base {
    /**
     * The PointerByReference from getHandle() receives the native pointer. setPointer is reached
     * only after generateException has seen the create return code, so a pointer is stored only
     * from a create call that did not throw.
     */
    public ResultHandle() throws BraviraFaceSdkException {
        super();
        PointerByReference handle = getHandle();
        NativeLong lret = callNativeCreate(handle);
        generateException(null, lret);

        setPointer(handle.getValue());
    }

    /**
     * Supplies the native create call that the constructor invokes on the handle from getHandle().
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return ICAOCheckSDK.getNativeLib().DRMICCreateResultHandle(handle);
    }

    /**
     * Only a stored value of exactly 1 counts as true; 0 and any other number, such as 2 or -1,
     * give false. Every boolean getter below follows this same rule with its own Property key.
     */
    public boolean isICAOPass() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_ICAO_PASS.value);
    }

    public boolean isFaceDetected() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_FACE_DETECTED.value);
    }

    public boolean isSingleFace() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_SINGLE_FACE.value);
    }

    public boolean isResolutionOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_RESOLUTION_OK.value);
    }

    public boolean isGeometricConstraintsFullFrontalOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK.value);
    }

    public boolean isGeometricConstraintsPassportOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_GEOMETRIC_CONSTRAINTS_PASSPORT_OK.value);
    }

    public boolean isPortraitImageInterpolated() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_IS_PORTRAIT_IMAGE_INTERPOLATED.value);
    }

    public boolean isPoseOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_POSE_OK.value);
    }

    public boolean isNonOccluded() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NON_OCCLUDED.value);
    }

    public boolean noHeadCovering() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_HEAD_COVERING.value);
    }

    public boolean isBackgroundOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_BACKGROUND_OK.value);
    }

    public boolean isFaceShadowOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_FACE_SHADOW_OK.value);
    }

    public boolean isFocusOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_FOCUS_OK.value);
    }

    public boolean isMouthClosed() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_MOUTH_CLOSED.value);
    }

    public boolean isNoHotspots() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_HOTSPOTS.value);
    }

    public boolean isExpressionNeutral() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_EXPRESSION_NEUTRAL.value);
    }

    public boolean isEyesOpen() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_EYES_OPEN.value);
    }

    public boolean isColourOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_COLOUR_OK.value);
    }

    public boolean isNoReflection() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_REFLECTION.value);
    }

    public boolean isNoGlasses() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_GLASSES.value);
    }

    public boolean isNoSunglasses() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_SUNGLASSES.value);
    }

    public boolean isGazeFrontal() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_GAZE_FRONTAL.value);
    }

    public boolean isExposureOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_EXPOSURE_OK.value);
    }

    public boolean isNoRedEyes() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_NO_RED_EYES.value);
    }

    public boolean isContrastOk() throws BraviraFaceSdkException {
        return 1 == getPropertyLong(Property.DRMIC_PR_RESULT_CONTRAST_OK.value);
    }

    /**
     * Yaw, pitch and rotation are read as doubles with no conversion, so the units are whatever
     * the native library stores.
     */
    public double getYaw() throws BraviraFaceSdkException {
        return getPropertyDouble(Property.DRMIC_PR_RESULT_ANGLES_YAW.value);
    }

    public double getPitch() throws BraviraFaceSdkException {
        return getPropertyDouble(Property.DRMIC_PR_RESULT_ANGLES_PITCH.value);
    }

    public double getRotation() throws BraviraFaceSdkException {

        return getPropertyDouble(Property.DRMIC_PR_RESULT_ANGLES_ROTATION.value);
    }

    /**
     * The native call writes into the handle of the newly created Image. The image is returned
     * only if generateException does not throw for that return code.
     */
    public Image getPortraitImage() throws BraviraFaceSdkException {
        Image outputImage = new Image();
        NativeLong lret = ICAOCheckSDK.getNativeLib().DRMICGetPortraitImage(getHandleValue(), outputImage.getHandleValue());
        generateException(outputImage, lret);

        return outputImage;
    }

    public FacePosition getFacePosition() throws BraviraFaceSdkException {
        FacePosition facePosition = new FacePosition();

        // Each one-element buffer serves as an out-parameter for a single corner coordinate.
        // IntBuffer.allocate zero-fills them, so any coordinate the call does not write reads as
        // 0.
        IntBuffer upperLeftX = IntBuffer.allocate(1);
        IntBuffer upperLeftY = IntBuffer.allocate(1);
        IntBuffer bottomRightX = IntBuffer.allocate(1);
        IntBuffer bottomRightY = IntBuffer.allocate(1);

        // The return code is held back and checked only after the box has been converted and
        // stored in facePosition.
        NativeLong lret = ICAOCheckSDK.getNativeLib().DRMICGetFacePosition(getHandleValue(), upperLeftX, upperLeftY, bottomRightX, bottomRightY);

        // Math.abs keeps the size non-negative whichever corner is larger. For example, upper-left
        // x 100 and bottom-right x 300 give a width of 200.
        int width = Math.abs(upperLeftX.get(0) - bottomRightX.get(0));
        int height = Math.abs(upperLeftY.get(0) - bottomRightY.get(0));

        // The centre is offset from the upper-left corner by half the size, rounded. A width of
        // 200 gives cx = 100 + 100 = 200. A width of 201 gives round(100.5) = 101, so cx = 201.
        int cx = (int) (upperLeftX.get(0) + Math.round(width / 2.0));
        int cy = (int) (upperLeftY.get(0) + Math.round(height / 2.0));

        facePosition.setX(cx);
        facePosition.setY(cy);
        facePosition.setWidth(width);
        facePosition.setHeight(height);

        // UpdateHandle runs only when generateException does not throw, after the centre and size
        // have been set.
        generateException(facePosition, lret);
        facePosition.UpdateHandle();
        return facePosition;
    }

    public PointArray getFacePoints() throws BraviraFaceSdkException {
        PointArray oFacePoints = new PointArray();
        // The native call writes the points into the PointArray's handle. getStructs is called
        // only after the return code has gone through generateException.
        NativeLong lret = ICAOCheckSDK.getNativeLib().DRMICGetFacialFeaturePoints(getHandleValue(), oFacePoints.getHandleValue());
        generateException(oFacePoints, lret);
        oFacePoints.getStructs();
        return oFacePoints;
    }

    /**
     * This works for any Property key, so a single method covers every result. A one-element
     * DoubleBuffer receives the value from the native call. null is passed because no object was
     * created for this call.
     */
    public double getPropertyConfidenceValue(Property property) throws BraviraFaceSdkException {
        DoubleBuffer confidenceValue = DoubleBuffer.allocate(1);
        NativeLong lret = ICAOCheckSDK.getNativeLib().DRMICGetPropertyConfidenceValue(getHandleValue(), property.value, confidenceValue);
        generateException(null, lret);

        return confidenceValue.get(0);
    }
}
