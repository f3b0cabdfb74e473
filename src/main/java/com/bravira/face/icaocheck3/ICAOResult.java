/*
 * Wraps a native ICAO-Check result handle and reads the outcome of a check from it. The
 * constructor has the native library create the handle, stores the returned pointer and registers
 * the object with the resource manager for later disposal. Every boolean check getter forwards a
 * Property to getPropertyState. The three angle getters pass the property's name string to the
 * inherited getPropertyDouble. Each query sends the handle value and the property's name to the
 * library and reads the answer from a one-element buffer.
 */
package com.bravira.face.icaocheck3;

import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

public final class ICAOResult extends Base {

	public ICAOResult() throws BraviraException {

		// The reference comes from the inherited getHandle so that the native create call can
		// write the new handle into it.
		PointerByReference resultHandle = getHandle();
		// The creation status is checked before the pointer is stored, so a failed create leaves
		// no pointer set on this object.
		generateException(null, callNativeCreate(resultHandle));
		setPointer(resultHandle.getValue());
		// Only a non-null handle is registered for disposal, because a null pointer gives the
		// resource manager nothing to release.
		if(resultHandle.getValue() != Pointer.NULL)
			IResourceManager.INSTANCE.registerDisposable(this);

	}

	/**
	* {@inheritDoc}
	*/
	@Override
	protected NativeLong callNativeCreate(PointerByReference resultHandle) {
		// Writes the new handle into resultHandle and returns the status code that the constructor
		// checks.
		return ICAOCheckSDK.getNativeLib().FIC3CreateResultHandle(resultHandle);
	}
	
	public boolean isICAOPass() throws BraviraException {
		// The overall pass flag is fetched from native like any other state; it is not computed in
		// Java from the individual checks.
		return getPropertyState(Property.FIC3_PR_RESULT_ICAO_PASS);
	}
	
	public boolean isSingleFace() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_SINGLE_FACE);
	}
	
	public boolean isResolutionOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_RESOLUTION_OK);
	}

	public boolean isGeometricConstraintsFullFrontalOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK);
	}

	public boolean isGeometricConstraintsPassportOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_PASSPORT_OK);
	}

	public boolean isPortraitImageInterpolated() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_IS_PORTRAIT_IMAGE_INTERPOLATED);
	}

	public boolean isPoseOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_POSE_OK);
	}
	
	public boolean isNonOccluded() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NON_OCCLUDED);
	}
	
	public boolean noHeadCovering() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_HEAD_COVERING);
	}
	
	public boolean isBackgroundOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_BACKGROUND_OK);
	}

	public boolean isFaceShadowOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_FACE_SHADOW_OK);
	}

	public boolean isFocusOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_FOCUS_OK);
	}

	public boolean isMouthClosed() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_MOUTH_CLOSED);
	}

	public boolean isNoHotspots() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_HOTSPOTS);
	}

	public boolean isExpressionNeutral() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_EXPRESSION_NEUTRAL);
	}
	
	public boolean isEyesOpen() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_EYES_OPEN);
	}

	public boolean isColourOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_COLOUR_OK);
	}

	public boolean isNoReflection() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_REFLECTION);
	}

	public boolean isNoGlasses() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_GLASSES);
	}
	
	public boolean isNoSunglasses() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_SUNGLASSES);
	}
	
	public boolean isGazeFrontal() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_GAZE_FRONTAL);
	}
	
	public boolean isExposureOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_EXPOSURE_OK);
	}

	public boolean isNoRedEyes() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_NO_RED_EYES);
	}

	public boolean isContrastOk() throws BraviraException {
		return getPropertyState(Property.FIC3_PR_RESULT_CONTRAST_OK);
	}
	
	public double getYaw() throws BraviraException {
		// The angles pass the property's name string, not the enum, to the inherited
		// getPropertyDouble, unlike the check getters above, which go through getPropertyState.
		return getPropertyDouble(Property.FIC3_PR_RESULT_ANGLES_YAW.value);
	}
	
	public double getPitch() throws BraviraException {
		return getPropertyDouble(Property.FIC3_PR_RESULT_ANGLES_PITCH.value);
	}
	
	public double getRotation() throws BraviraException {
		return getPropertyDouble(Property.FIC3_PR_RESULT_ANGLES_ROTATION.value);
	}

	/**
	 * {@link ICAOResult#getPropertyScore(Property)}
	 *
	 * This method returns the score for the requested {@link Property}
	 *
	 * @param property The property where the score is requested for
	 * @return score The score value for the given property
	 * @throws BraviraException If the native code returns a non zero status code.
	 */
	public double getPropertyScore(Property property) throws BraviraException {
		// A one-element buffer serves as the native out-parameter that receives the score at index
		// 0.
		DoubleBuffer score = DoubleBuffer.allocate(1);
		NativeLong status = ICAOCheckSDK.getNativeLib().FIC3GetPropertyScore(getHandleValue(), property.value, score);
		// The status is checked before index 0 is read, so a failed call does not quietly return
		// the buffer's initial 0.0.
		generateException(null, status);
		return score.get(0);
	}

	/**
	 * {@link ICAOResult#getPropertyState(Property)}
	 *
	 * This method queries the state for the given property
	 *
	 * @param property The property to retrieve the state from
	 * @return state true if the native state for the given property is non zero
	 * @throws BraviraException If the native code returns a non zero status code.
	 */
	public boolean getPropertyState(Property property) throws BraviraException {
		// The native call writes the state as an int into this one-element buffer.
		IntBuffer state = IntBuffer.allocate(1);
		NativeLong status = ICAOCheckSDK.getNativeLib().FIC3GetPropertyState(getHandleValue(), property.value, state);
		generateException(null, status);
		// Any non-zero native value counts as true: 1 or -1 gives true, and only 0 gives false.
		return state.get(0) != 0;
	}

}
