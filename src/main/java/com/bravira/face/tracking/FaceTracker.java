package com.bravira.face.tracking;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FaceObservationArray;
import com.bravira.face.dataexchange.Image;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

/**
 * The tracked face is a class that is able to track a face between images.
 * This class supports tracking faces over consecutive frames. In order to
 * do this, call Update of this class to track a face through frames.
 *
 * A face tracker must be initialized by setting properties first to provide
 * valid values for face detection.
 *
 * The algorithm tries to detect any face in the image and if the detected
 * face is judged to be an instance of the same person as in previous
 * consecutive images it creates a single observation of this face and tries
 * to augment the observation series of this person.
 *
 * In summary: The tracker creates a sequence of FaceObservation items for
 * each person detected in the image stream. However, this sequence can be
 * interrupted if the detected face is somehow miss-identified.
 */

public class FaceTracker extends Base {

    /**
     * Creates a tracker.
     * Use Update to push images on the tracker and retrieve the faces.
     * If a face is detected and tracked, Update will return a
     * FaceObservationArray containing the found faces .
     *
     * 
     * %exception BraviraFaceSdkException if the tracker handle could not be created.
     */
    public FaceTracker() throws BraviraFaceSdkException {
        // The pointer is still null here. The native create writes the new handle into this
        // reference, not into the object itself.
        PointerByReference phHandle = this.getHandle();
        // There is nothing to dispose on failure. The exception comes before setPointer, so the
        // object keeps a null pointer and dispose does nothing.
        Base.generateException(null, this.callNativeCreate(phHandle));
        // Property calls, reset and update reach a real tracker only from this point on.
        this.setPointer(phHandle.getValue());
    }

    /**
     * Base declares this abstract; in this class only the constructor calls it.
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference phHandle) {
        return FaceTrackingSDK.getNativeLib().FTCreateTrackerHandle(phHandle);
    }

    /**
     * Gets the MinFaceWidth property of the configuration.
     *
     * The minimum face width (as number of pixels of the face width
     * of a normalized face, not pixels in an image) at which a face
     * will be detected by the face detector. Together with the MaxTracks
     * property, at lower values faster processing can by accomplished but
     * smaller faces are not recognized.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public int getMinFaceWidth() throws BraviraFaceSdkException
    {
        // The stored long is narrowed to int, so only values within int range read back unchanged,
        // although the setter accepts any long.
        return (int)this.getPropertyLong(PropertyConstants.FT_PR_MIN_FACE_WIDTH);
    }

    /**
     * Sets the MinFaceWidth property of the configuration.
     *
     * The minimum face width (as number of pixels of the face width
     * of a normalized face, not pixels in an image) at which a face
     * will be detected by the face detector. Together with the MaxTracks
     * property, at lower values faster processing can by accomplished but
     * smaller faces are not recognized.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setMinFaceWidth(long value) throws BraviraFaceSdkException
    {
        this.setProperty(PropertyConstants.FT_PR_MIN_FACE_WIDTH, value);
    }

    /**
     * Gets the MaxTracks property of the configuration.
     *
     * the maximum count of tracks to follow. Limits the tracks to track
     * in total, having limit helps on big numbers of faces keeping performance smooth.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public int getMaxTracks() throws BraviraFaceSdkException
    {
        // Narrowed to int like getMinFaceWidth.
        return (int)this.getPropertyLong(PropertyConstants.FT_PR_MAX_TRACKS);
    }

    /**
     * Sets the MaxTracks property of the configuration.
     *
     * the maximum count of tracks to follow. Limits the tracks to track
     * in total, having limit helps on big numbers of faces keeping performance smooth.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setMaxTracks(long value) throws BraviraFaceSdkException
    {
        this.setProperty(PropertyConstants.FT_PR_MAX_TRACKS, value);
    }

    /**
     * Gets the MaxThreads property of the configuration.
     *
     * The maximum number of threads that the tracker can create.
     * Keep in mind that the tracker creates internally threads in parallel
     * so consider this parameter if your platform has massive core count.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public int getMaxThreads() throws BraviraFaceSdkException
    {
        // Narrowed to int like getMinFaceWidth.
        return (int)this.getPropertyLong(PropertyConstants.FT_PR_MAX_THREADS);
    }

    /**
     * Sets the MaxThreads property of the configuration.
     *
     * The maximum number of threads that the tracker can create.
     * Keep in mind that the tracker creates internally threads in parallel
     * so consider this parameter if your platform has massive core count.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setMaxThreads(long value) throws BraviraFaceSdkException
    {
        this.setProperty(PropertyConstants.FT_PR_MAX_THREADS, value);
    }

    /**
     * Gets the ProfileType property of the configuration.
     *
     * Profile which shall be used for evaluation
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public Enums.ProfileType getProfileType() throws BraviraFaceSdkException
    {
        // The profile is stored natively as a long property, and the enum is looked up from its
        // number.
        return Enums.ProfileType.byValue((int)this.getPropertyLong(PropertyConstants.FT_PR_PROFILE));
    }

    /**
     * Sets the ProfileType property of the configuration.
     *
     * A short description about the profiles
     * -ProfileType.ROBUST
     *  Gives the best quality of analysis, regarding face detection performance,
     *      and feature extraction quality.
     * -ProfileType.FAST
     *  Meant to deliver improved speed, but at a (very) slight loss of
     *      performance. Internally uses the face tracker to speed up face detection.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setProfileType(Enums.ProfileType profileType) throws BraviraFaceSdkException
    {
        // A null profileType throws NullPointerException before any native call.
        this.setProperty(PropertyConstants.FT_PR_PROFILE, profileType.value);
    }

    /**
     * Gets the PreferLargestFaces property of the configuration.
     *
     * Overrides the tracker property.
     * Will prefer the larger faces between tracks.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public boolean getPreferLargestFaces() throws BraviraFaceSdkException
    {
        long nPreferLargestFaces = this.getPropertyLong(PropertyConstants.FT_PR_PREFER_LARGEST_FACES);
        // Only exactly 1 reads as true; any other stored number, 2 for example, reads as false.
        return nPreferLargestFaces == 1;
    }

    /**
     * Sets the PreferLargestFaces property of the configuration.
     *
     * Overrides the tracker property.
     * Will prefer the larger faces between tracks.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setPreferLargestFaces(boolean preferLargestFaces) throws BraviraFaceSdkException
    {
        // Writes 1 or 0, the only values getPreferLargestFaces reads back as true and false.
        long nPreferLargestFaces = (preferLargestFaces) ? 1 : 0;
        this.setProperty(PropertyConstants.FT_PR_PREFER_LARGEST_FACES, nPreferLargestFaces);
    }

    /**
     * Gets the Sensitivity property of the configuration.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public double getSensitivity() throws BraviraFaceSdkException
    {
        // Read through the double accessor; whether this name accepts a double is decided on the
        // native side.
        return this.getPropertyDouble(PropertyConstants.FT_PR_TRACKER_SENSITIVITY);
    }

    /**
     * Sets the Sensitivity property of the configuration.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setSensitivity(double sensitivity) throws BraviraFaceSdkException
    {
        // The double overload sends the value through the native double setter.
        this.setProperty(PropertyConstants.FT_PR_TRACKER_SENSITIVITY, sensitivity);
    }

    /**
     * Gets the Stickiness property of the configuration.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public double getStickiness() throws BraviraFaceSdkException
    {
        return this.getPropertyDouble(PropertyConstants.FT_PR_TRACKER_STICKINESS);
    }

    /**
     * Sets the Stickiness property of the configuration.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setStickiness(double stickiness) throws BraviraFaceSdkException
    {
        this.setProperty(PropertyConstants.FT_PR_TRACKER_STICKINESS, stickiness);
    }

    /**
     * Gets the MinDetectionTime property of the configuration.
     *
     * the minimum number of milliseconds which can pass between object
     * updates. As long as this time is not passed, the algorithm tries to
     * track the face using low cost tracking algorithms before performing full
     * object redetection. Keep in mind that the face tracking algorithms
     * may loose tracks more often if the detection rate is low and the performance
     * limits are reached.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public int getMinDetectionTime() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong(PropertyConstants.FT_PR_MIN_DETECTION_TIME);
    }

    /**
     * Sets the MinDetectionTime property of the configuration.
     *
     * the minimum number of milliseconds which can pass between object
     * updates. As long as this time is not passed, the algorithm tries to
     * track the face using low cost tracking algorithms before performing full
     * object redetection. Keep in mind that the face tracking algorithms
     * may loose tracks more often if the detection rate is low and the performance
     * limits are reached.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setMinDetectionTime(int minDetectionTime) throws BraviraFaceSdkException
    {
        // The int widens to the long overload, so this is stored as a long property like the other
        // integer settings.
        this.setProperty(PropertyConstants.FT_PR_MIN_DETECTION_TIME, minDetectionTime);
    }

    /**
     * Gets the SpeakerDetectionEnabled property of the configuration.
     *
     * Only works when the number of tracks used is limited by the MaxTracks property,
     * excess tracks are removed by estimation of who is speaking.
     * 
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public int getSpeakerDetectionEnabled() throws BraviraFaceSdkException
    {
        // Narrowed to int like getMinFaceWidth, while the setter takes a long.
        return (int)this.getPropertyLong(PropertyConstants.FT_PR_SPEAKER_DETECTION_ENABLED);
    }

    /**
     * Sets the SpeakerDetectionEnabled property of the configuration.
     *
     * Only works when the number of tracks used is limited by the MaxTracks property,
     * excess tracks are removed by estimation of who is speaking.
     * 
     * %paramname value value to set property to.
     * %exception ErrorType.FT_PROPERTY_NOT_DEFINED if the value was not defined.
     * ErrorType.FT_FALSE if somehow something went terribly wrong.
     */
    public void setSpeakerDetectionEnabled(long value) throws BraviraFaceSdkException
    {
        this.setProperty(PropertyConstants.FT_PR_SPEAKER_DETECTION_ENABLED, value);
    }

    /**
     * Resets the tracked faces. Calling Reset will erase the current tracker
     * history and be able to track a face through a new image series.
     * 
     * %exception BraviraFaceSdkException if an error occurs such as the tracker handle is not set.
     */
    public void reset() throws BraviraFaceSdkException
    {
        // FTReset takes the handle by value, unlike FTDestroyHandle, which takes a reference to
        // it.
        Base.generateException(null, FaceTrackingSDK.getNativeLib().FTReset(this.getHandleValue()));
    }

    /**
     * Updates the given Tracker Handle data with the given image. Creates a set
     * of observation of all faces found.
     * 
     * pParam [in] image The image to track a face in.
     * pParam [in] frameNumber A frame number of the given frame. If you do not know the frame number, pass 0.
     * pParam [in] streamTimeInSeconds Current time since the stream start. Provide information for tracks. <b>Must be strictly increasing</b>.
     * <br>If this is set to 0 it then times are estimated from frame numbers automatically.
     * 
     * %return  FaceObservationArray with face observations.
     * %exception BraviraFaceSdkException if the native update failed; the observation array is disposed then.
     */
    public FaceObservationArray update(Image image, int frameNumber, double streamTimeInSeconds) throws BraviraFaceSdkException
    {
        // The array is created empty before the native call, which fills it through its handle.
        FaceObservationArray faceObservations = new FaceObservationArray();
        // All handles are passed by value, so the image must not be disposed before this call
        // returns.
        NativeLong errorStatus = FaceTrackingSDK.getNativeLib().FTUpdate(this.getHandleValue(),
                faceObservations.getHandleValue(),
                image.getHandleValue(),
                frameNumber,
                streamTimeInSeconds);

        // On error the array is disposed before the exception, so the caller gets nothing to free.
        Base.generateException(faceObservations, errorStatus);
        faceObservations.getStructs();
        // On success the caller owns the returned array and must dispose it.
        return faceObservations;
    }
}
