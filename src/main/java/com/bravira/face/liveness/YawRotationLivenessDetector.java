/*
 * Wraps a native yaw-rotation liveness detector in a Java object that holds a native handle from
 * Base. callNativeCreate asks the native library for a detector of algorithm type
 * ALGORITHM_YAW_ROTATION. Callers register Java listeners; each one is wrapped in a native
 * callback object, chosen by calling convention, and passed to the library with the detector's
 * handle. Frames go in through setImage or update, and results come back by polling
 * getLivenessScore or through the score, error and status callbacks. Settings are named native
 * properties read and written through Base helpers, with booleans stored as 1 or 0.
 */
package com.bravira.face.liveness;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePositionArray;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;

public class YawRotationLivenessDetector extends Base {

	/**
	 * Java listeners that the native wrappers call. The wrappers read these fields each time they
	 * fire, so registering again replaces the target.
	 */
	private LivenessCallback.LivenessScoreReady m_livenessScoreReadyCallback;
	private LivenessCallback.LivenessProcessingError m_livenessProcessingErrorCallback;
	private LivenessCallback.StatusChange m_statusChangeCallback;
	
	/**
	 * The native callback objects are kept in fields so they stay reachable. JNA callbacks that
	 * get garbage collected leave the native side holding a dead function pointer.
	 */
	private BraviraFaceLiveness.FLFnCallbackLivenessError_t m_nativeLivenessProcessingErrorCallback;
	private BraviraFaceLiveness.FLFnCallbackLivenessScoreReady_t m_nativeLivenessScoreReadyCallback;
	private BraviraFaceLiveness.FLFnCallbackStatusChange_t m_nativeStatusChangeCallback;

	
	public void registerCallback(LivenessCallback.LivenessScoreReady onLivenessScoreReady) throws BraviraFaceSdkException    {
        
		m_livenessScoreReadyCallback = onLivenessScoreReady;
		
		// getIsStdCall picks the StdCall subtype. Both branches have the same body and differ only
		// in the calling convention of the interface they implement.
		if (FaceLivenessSDK.getIsStdCall()) {
			m_nativeLivenessScoreReadyCallback = new BraviraFaceLiveness.FLFnCallbackLivenessScoreReadyStdCall_t()  {

				@Override
				public void apply(float fLivenessScore, Pointer pOutputImage, Pointer pOutputFacePoints, Pointer pContext) throws BraviraFaceSdkException {
					Image callbackImage = new Image();
					PointArray callbackPointArray = new PointArray();
					
					// Points the new Java wrappers at the image and point data passed to the
					// callback. getStructs is called only for its effect on the array; its return
					// value is ignored.
					callbackImage.setPointer(pOutputImage);
					callbackPointArray.setPointer(pOutputFacePoints);
					callbackPointArray.getStructs();
					
					m_livenessScoreReadyCallback.onLivenessScoreReady(fLivenessScore, callbackImage, callbackPointArray);
				}
			}; 			
		}
		else {
			m_nativeLivenessScoreReadyCallback = new BraviraFaceLiveness.FLFnCallbackLivenessScoreReady_t()  {

				@Override
				public void apply(float fLivenessScore, Pointer pOutputImage, Pointer pOutputFacePoints, Pointer pContext) throws BraviraFaceSdkException {
					Image callbackImage = new Image();
					PointArray callbackPointArray = new PointArray();
					
					callbackImage.setPointer(pOutputImage);
					callbackPointArray.setPointer(pOutputFacePoints);
					callbackPointArray.getStructs();
					
					m_livenessScoreReadyCallback.onLivenessScoreReady(fLivenessScore, callbackImage, callbackPointArray);
				}
			}; 
		}
        
	    // The context is passed as null, and the wrappers ignore their pContext argument.
	    FaceLivenessSDK.getNativeLib().FLRegisterCallbackLivenessScoreReady(getHandleValue(), m_nativeLivenessScoreReadyCallback, null); 
	}

	public void registerCallback(LivenessCallback.LivenessProcessingError onLivenessProcessingError) {
        
		m_livenessProcessingErrorCallback = onLivenessProcessingError;
		
		if (FaceLivenessSDK.getIsStdCall()) {
			m_nativeLivenessProcessingErrorCallback = new BraviraFaceLiveness.FLFnCallbackLivenessErrorStdCall_t() {
				@Override
				public void apply(int eLivenessProcessingError, Pointer pContext) throws BraviraFaceSdkException {
					// Converts the raw native code to the enum with byValue before the listener
					// sees it.
					Enums.LivenessProcessingError eError = Enums.LivenessProcessingError.byValue(eLivenessProcessingError);
					m_livenessProcessingErrorCallback.onLivenessProcessingError(eError);
				}
			};
		}
		else {
			m_nativeLivenessProcessingErrorCallback = new BraviraFaceLiveness.FLFnCallbackLivenessError_t() {
				@Override
				public void apply(int eLivenessProcessingError, Pointer pContext) throws BraviraFaceSdkException {
					Enums.LivenessProcessingError eError = Enums.LivenessProcessingError.byValue(eLivenessProcessingError);
					m_livenessProcessingErrorCallback.onLivenessProcessingError(eError);
				}
			};
		}
        
	    FaceLivenessSDK.getNativeLib().FLRegisterCallbackLivenessError(getHandleValue(), m_nativeLivenessProcessingErrorCallback, null); 
	}

	
	public void registerCallback(LivenessCallback.StatusChange onStatusChange) {
        
		m_statusChangeCallback = onStatusChange;
		
		if (FaceLivenessSDK.getIsStdCall()) {
			m_nativeStatusChangeCallback = new BraviraFaceLiveness.FLFnCallbackStatusChangeStdCall_t() {
				@Override
				public void apply(int eStatusChange, Pointer pContext) throws BraviraFaceSdkException {
					Enums.LivenessStatus eStatus = Enums.LivenessStatus.byValue(eStatusChange);
					m_statusChangeCallback.onStatusChange(eStatus);
				}
			};
		}
		else {
			m_nativeStatusChangeCallback = new BraviraFaceLiveness.FLFnCallbackStatusChange_t() {
				@Override
				public void apply(int eStatusChange, Pointer pContext) throws BraviraFaceSdkException {
					Enums.LivenessStatus eStatus = Enums.LivenessStatus.byValue(eStatusChange);
					m_statusChangeCallback.onStatusChange(eStatus);
				}
			};
		}
        
	    FaceLivenessSDK.getNativeLib().FLRegisterCallbackStatusChange(getHandleValue(), m_nativeStatusChangeCallback, null); 
	}

	/**
	 * The body is empty, so any native setup is left to Base.
	 */
	public YawRotationLivenessDetector() throws BraviraFaceSdkException  
	{
		
	}
	
	//Overrides Base.callNativeCreate
	@Override
	protected NativeLong callNativeCreate(PointerByReference handle) {
		// Fills the handle reference and returns the native status code.
		return FaceLivenessSDK.getNativeLib().FLCreateLivenessDetector(handle, Enums.AlgorithmType.ALGORITHM_YAW_ROTATION.value);
	}
	
	public int getMinYawThrAngle() throws BraviraFaceSdkException {
		// The native property is a double, and the cast to int truncates toward zero, so 29.9
		// becomes 29.
		return (int)getPropertyDouble("MinYawThrAngle");	
	}
	
	public int getMaxYawThrAngle() throws BraviraFaceSdkException {
		return (int)getPropertyDouble("MaxYawThrAngle");	
	}
	
	public int getCenterYawThrAngle() throws BraviraFaceSdkException {
		return (int)getPropertyDouble("CenterYawThrAngle");	
	}
	
	public double getMinFaceSizeFrac() throws BraviraFaceSdkException {
		return getPropertyDouble("MinFaceSizeFrac");	
	}
	
	public void setMinFaceSizeFrac(double value) throws BraviraFaceSdkException {
		setProperty("MinFaceSizeFrac", value);
	}
	
	public long getMaxTimesNoFaceFound() throws BraviraFaceSdkException {
		return getPropertyLong("MaxTimesNoFaceFound");	
	}
	
	public void setMaxTimesNoFaceFound(long value) throws BraviraFaceSdkException {
		setProperty("MaxTimesNoFaceFound", value);
	}
	
	public double getMaxWrongAngle() throws BraviraFaceSdkException {
		return getPropertyDouble("MaxWrongAngle");
	}
	
	public void setMaxWrongAngle(double value) throws BraviraFaceSdkException {
		setProperty("MaxWrongAngle", value);
	}
	
	/**
	 * Returns the stored long, 1 or 0 as written by the setter below, rather than a boolean.
	 */
	public long getShuffleDirections() throws BraviraFaceSdkException {
		return getPropertyLong("ShuffleDirections");	
	}
	
	public void setShuffleDirections(boolean value) throws BraviraFaceSdkException {
		
		long lValue = value == true ? 1 : 0;
		setProperty("ShuffleDirections", lValue);
	}	
	
	public Enums.LivenessProfile getUpdateProfile() throws BraviraFaceSdkException {
		// The long property is narrowed to int before byValue maps it to a profile constant.
		int profile = (int)getPropertyLong("UpdateProfile");
		Enums.LivenessProfile eProfile = Enums.LivenessProfile.byValue(profile);
		return eProfile;
	}
	
	public void setUpdateProfile(Enums.LivenessProfile value) throws BraviraFaceSdkException {
		// The setter writes ordinal() but the getter decodes with byValue. A round trip returns
		// the same profile only while each constant's value matches its position in the enum.
		setProperty("UpdateProfile", value.ordinal());
	}	

	public long getCameraStreamOrientation() throws BraviraFaceSdkException {
		return getPropertyLong("CameraStreamOrientation");
	}

	/**
	 * The setter writes the enum ordinal, while the getter above returns the raw long without
	 * mapping it back.
	 */
	public void setCameraStreamOrientation(Enums.CameraStreamOrientation value) throws BraviraFaceSdkException {
		setProperty("CameraStreamOrientation", value.ordinal());
	}

	public long getPerformSmileDetection() throws BraviraFaceSdkException {
		return getPropertyLong("PerformSmileDetection");
	}

	public void setPerformSmileDetection(boolean value) throws BraviraFaceSdkException {

		// Booleans are stored as 1 for true and 0 for false, the same encoding ShuffleDirections
		// uses.
		long lValue = value == true ? 1 : 0;
		setProperty("PerformSmileDetection", lValue);
	}

	public long getPerformMultiFaceMatching() throws BraviraFaceSdkException {
		return getPropertyLong("PerformMultiFaceMatching");
	}

	public void setPerformMultiFaceMatching(boolean value) throws BraviraFaceSdkException {

		long lValue = value == true ? 1 : 0;
		setProperty("PerformMultiFaceMatching", lValue);
	}

	public double getMultiFaceMatchingThreshold() throws BraviraFaceSdkException {
		return getPropertyDouble("MultiFaceMatchingThreshold");
	}

	public void setMultiFaceMatchingThreshold(double value) throws BraviraFaceSdkException {
		setProperty("MultiFaceMatchingThreshold", value);
	}

	public void setImage(Image sourceImage, PointArray facePoints, Enums.InputImageType imageType) throws BraviraFaceSdkException {
		// The return code of each native call, here and in the methods below, is passed to
		// generateException. The image, the points and the image type's value go to the native
		// side together in a single call.
		generateException(null, FaceLivenessSDK.getNativeLib().FLSetImage(getHandleValue(), sourceImage.getHandleValue(), facePoints.getHandleValue(), imageType.value));
	};


	public double getLivenessScore() throws BraviraFaceSdkException {
		// A one-element buffer serves as the out-parameter that FLGetLivenessScore fills. It is
		// read with absolute get(0), so the buffer's position does not matter.
		DoubleBuffer livenessScore = DoubleBuffer.allocate(1);;
		generateException(null, FaceLivenessSDK.getNativeLib().FLGetLivenessScore(getHandleValue(), livenessScore));
		return livenessScore.get(0);
	};


	public void update(Image sourceImage, FacePositionArray facePositions, PointArray facePoints) throws BraviraFaceSdkException {
		// Unlike setImage, update passes the face positions along with the image and points.
		generateException(null, FaceLivenessSDK.getNativeLib().FLUpdate(getHandleValue(), sourceImage.getHandleValue(), facePositions.getHandleValue(), facePoints.getHandleValue()));
	};


	public void reset() throws BraviraFaceSdkException {
		// Calls the native reset on this detector's handle; its status code goes through
		// generateException like the other calls.
		generateException(null, FaceLivenessSDK.getNativeLib().FLReset(getHandleValue()));
	};

}
