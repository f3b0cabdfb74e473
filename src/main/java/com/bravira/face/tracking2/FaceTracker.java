package com.bravira.face.tracking2;

import com.bravira.dataexchange.DDETrack;
import com.bravira.dataexchange.StructFunctions;
import com.bravira.dataexchange.Track;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.util.List;

/**
 * Wraps a native tracker handle. Each constructor creates that handle itself.
 */
public final class FaceTracker extends Base  {

    /**
     * Holding the JNA callback in a field keeps it reachable, so it is not garbage-collected while
     * native code can still call it.
     */
    private BraviraFaceTracking.FT2CallbackTracksReady_t nativeCallback;
 
 
    private TrackingCallback.TracksReady _trackReadyCallback;
    
     
	/**
	 * Instantiates a new face tracker.
	 *
	 * @param eAlgorithm the e algorithm
	 * @param pDetector the p detector
	 * @param nMaxUpdatesPerTrack the n max updates per track
	 * @throws BraviraException the bravira exception
	 */
	public FaceTracker(Enums.AlgorithmType eAlgorithm, FaceDetector pDetector, int nMaxUpdatesPerTrack) throws BraviraException {
		 
    	PointerByReference ppTracker = getHandle();

        // eAlgorithm and pDetector must be non-null, because both are dereferenced here.
        generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2CreateTrackerHandle(ppTracker, eAlgorithm.value, pDetector.getPointer(), nMaxUpdatesPerTrack));
 
        setPointer(ppTracker.getValue());
        // Only a non-null handle is registered for disposal.
        if(ppTracker.getValue() != Pointer.NULL)
        	IResourceManager.INSTANCE.registerDisposable(this);

	}
 
	/**
	 * Instantiates a new face tracker.
	 *
	 * @param nMaxUpdatesPerTrack the n max updates per track
	 * @throws BraviraException the bravira exception
	 */
	public FaceTracker(int nMaxUpdatesPerTrack) throws BraviraException {
		 
    	PointerByReference ppTracker = getHandle();

        // Always uses KALMAN and passes a null detector.
        generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2CreateTrackerHandle(ppTracker, Enums.AlgorithmType.KALMAN.value, null, nMaxUpdatesPerTrack));
 
        setPointer(ppTracker.getValue());
        if(ppTracker.getValue() != Pointer.NULL)
        	IResourceManager.INSTANCE.registerDisposable(this);

	}

	/* (non-Javadoc)
	 * @see com.bravira.face.tracking2.Base#callNativeCreate(com.sun.jna.ptr.PointerByReference)
	 */
	@Override
	protected NativeLong callNativeCreate(PointerByReference ref) {
		// Handle creation happens in the constructors through FT2CreateTrackerHandle. This
		// override only returns a fixed -1.
		return new NativeLong(-1);
	}
	
	// Properties 
	
	/**
	 * @return The maximum number of possible concurrent tracks.
	 * @throws BraviraException 
	 */
	public int getMaxTracks() throws BraviraException{
		
		// The cast keeps only the low 32 bits. For example, 4294967301 would read as 5.
		return (int) getPropertyLong(PropertyConstants.FT2_PR_MAX_TRACKS);
	}
	
	/**
	 * @param value The maximum number of possible concurrent tracks.
	 * @throws BraviraException 
	 */
	public void setMaxTracks(long value) throws BraviraException{

		setProperty(PropertyConstants.FT2_PR_MAX_TRACKS , value );
	}
	
	  
	 /**
	 * @return If true, the tracker only tracks the largest face.
	 * @throws BraviraException 
	 */
	public boolean getPreferLargestFaces() throws BraviraException{
		
		// Only exactly 1 maps to true. Any other stored value reads as false.
		long nVal = getPropertyLong(PropertyConstants.FT2_PR_PREFER_LARGEST_FACES);

		return (nVal == 1);
	}
	
	  /**
	 * @param bValue If true, the tracker only tracks the largest face.
	 * @throws BraviraException 
	 */
	public void setPreferLargestFaces( boolean bValue) throws BraviraException{

		long nVal = (bValue ? 1: 0);

		setProperty(PropertyConstants.FT2_PR_PREFER_LARGEST_FACES , nVal );
	}
	
	 
	/**
	 * Returns the minimum number of detections (plus updates from tracking) before a track gets reported. 
	 *
	 * @return the min detections before report
	 * @throws BraviraException the bravira exception
	 */
	public int getMinDetectionsBeforeReport() throws BraviraException{
		
		return (int) getPropertyLong(PropertyConstants.FT2_PR_MIN_DETECTIONS_BEFORE_REPORT);
	}
	
	/**
	 * Sets the min detections before a track gets reported.
	 *
	 * @param nVal the new min detections before report
	 * @throws BraviraException the bravira exception
	 */
	public void setMinDetectionsBeforeReport(int nVal) throws BraviraException{

		setProperty(PropertyConstants.FT2_PR_MIN_DETECTIONS_BEFORE_REPORT , nVal );
	}
	/**
     * How many images can be queued up for tracking. Can be more than the number of threads allocated. Default is 1. 
     * Note: having more than 1 image in the queue delays execution of tracking.
	 * @return the max queue size
	 * @throws BraviraException the bravira exception
	 */
	public int getMaxQueueSize() throws BraviraException{
		
		return (int) getPropertyLong(PropertyConstants.FT2_PR_MAX_QUEUE_SIZE);
	}
	
	/**
     * How many images can be queued up for tracking. Can be more than the number of threads allocated. Default is 1. 
     * Note: having more than 1 image in the queue delays execution of tracking.
	 * @param nVal the new max queue size
	 * @throws BraviraException the bravira exception
	 */
	public void setMaxQueueSize(int nVal) throws BraviraException{

		setProperty(PropertyConstants.FT2_PR_MAX_QUEUE_SIZE , nVal );
	}
	
 
	 
	/**
	 * Gets the max extrapolated frames.
	 *
	 * @return The number of frames a track is extrapolated until its marked as lost (more than 2). Default is 5.
	 * @throws BraviraException the bravira exception
	 */
	public int getMaxExtrapolatedFrames() throws BraviraException{
		
		return (int) getPropertyLong(PropertyConstants.FT2_PR_MAX_EXTRAPOLATED_FRAMES);
	}
	
	/**
	 * Sets the max extrapolated frames.
	 *
  	 * @param nVal the number of frames a track is extrapolated until its marked as lost (more than 2). Default is 5.
	 * @throws BraviraException the bravira exception
	 */
	public void setMaxExtrapolatedFrames(int nVal) throws BraviraException{

		setProperty(PropertyConstants.FT2_PR_MAX_EXTRAPOLATED_FRAMES , nVal );
	}


	// Methods

	/**
	 * @param how reset tracking strategy
	* @throws BraviraException the t 2 exception
	 */
	public void reset(Enums.ResetMethod how) throws BraviraException{
		 generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2Reset(getHandleValue(), how.value));
	}
	
	public void reset() throws BraviraException{
		 // Defaults to RESET_HARD_NOW.
		 generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2Reset(getHandleValue(), Enums.ResetMethod.RESET_HARD_NOW.value));
	}
	
	/**
	 * @param pImage - image to process
	 * @param nFrame - image index number
	 * @param tsUnixMS - nominal UTC acquisition timestamp
	 * @throws BraviraException the t 2 exception
	 */
	public void update(Image pImage, int nFrame, long tsUnixMS) throws BraviraException{
		 generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2Update(getHandleValue(), pImage.getHandleValue(), nFrame, tsUnixMS));
	}

 
	/**
	 * @param pCallback - the function to be called
	 * defines a callback method to be called synchronously with tracks ready notification
	 * @throws BraviraException  */
	public void registerCallback(TrackingCallback.TracksReady pCallback) throws BraviraException{
 		
		// pCallback must be non-null, because both adapters dereference this field on every
		// notification. A later call replaces both this field and the native registration.
		_trackReadyCallback = pCallback;
		  
		// Picks the callback type that matches the native library's calling convention. The two
		// apply bodies are identical.
		if(FaceTrackingSDK.getIsStdCall()){

			nativeCallback = new BraviraFaceTracking.FT2CallbackTracksReadyStdCall_t() {
				@Override
				public void apply(Pointer ppTracks, int nFrameNr, int nNumTracks, int nStatus, Pointer Context) throws BraviraException {
					// Copies nNumTracks structs from ppTracks into a Track list before the user
					// callback runs. nStatus is passed on as the error code.
					List<Track> nativeTracks = StructFunctions.StructArrayPointerToList(ppTracks, nNumTracks, DDETrack::new, Track::new);
					_trackReadyCallback.onTracksReady(nativeTracks, nFrameNr, nStatus);
				}
			};
		}
		else{

			nativeCallback = new BraviraFaceTracking.FT2CallbackTracksReady_t() {
				@Override
				public void apply(Pointer ppTracks, int nFrameNr, int nNumTracks, int nStatus, Pointer Context) throws BraviraException {
					List<Track> nativeTracks = StructFunctions.StructArrayPointerToList(ppTracks, nNumTracks, DDETrack::new, Track::new);
					_trackReadyCallback.onTracksReady(nativeTracks, nFrameNr, nStatus);
				}
			};
		}

		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2RegisterCallback(getHandleValue(),nativeCallback,null));

	}
	
	
	
}
