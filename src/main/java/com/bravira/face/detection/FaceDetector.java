package com.bravira.face.detection;

import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.FacePositionArray;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;

/**
 * The class is wrapping the functionality of the face detector in the native application.
 * It is needed to
 * - Find face positions in images
 * - Detect facial landmarks on faces
 * - Create portrait images
 */
public class FaceDetector extends Base
{
    /**
     * Initializes a new instance of the {@link FaceDetector} class with default inference platform.
     * @throws BraviraFaceSdkException In case of error
     */
    public FaceDetector() throws BraviraFaceSdkException
    {
        // get the handle to the native object
        PointerByReference hHandle = this.getHandle();

        // create the native object
        generateException(null, this.callNativeCreate(hHandle));

        // assign the pointer to the handle of the native object
        this.setPointer(hHandle.getValue());
    }

    /**
     * Initializes a new instance of the {@link FaceDetector} class with the specified {@link InferencePlatform}.
     * @param eInferencePlatform The inference platform to be used for inference computations.
     * @throws BraviraFaceSdkException In case of error
     */
    public FaceDetector(InferencePlatform eInferencePlatform) throws BraviraFaceSdkException
    {
         // get the handle to the native object
        PointerByReference hHandle = this.getHandle();

        // create the native object
        generateException(null, FaceDetectionSDK.getNativeLib().FDCreateFaceDetectorWithInferencePlatform(hHandle, eInferencePlatform.value));

        // assign the pointer to the handle of the native object
        this.setPointer(hHandle.getValue());
    }

    /**
     * Creates the native object
     * @param hHandle the pointer to the handle of the native object
     * @return The error code
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference hHandle)
    {
        // Used by the no-argument constructor. The native call writes the new object's address
        // into hHandle, which the constructor then adopts as this object's pointer.
        return FaceDetectionSDK.getNativeLib().FDCreateFaceDetector(hHandle);
    }

    /**
     * Gets the minimal size of a recognizable face (bounding box side length in pixels).
     * @return Minimal size of a recognizable face (bounding box side length in pixels).
     * @throws BraviraFaceSdkException In case of error
     */
    public int getMinFaceSize() throws BraviraFaceSdkException
    {
        // The native value is a long; the cast to int truncates anything outside the int range, as
        // in the other int getters.
        return (int)this.getPropertyLong("MinFaceSize");
    }

    /**
     * Sets the minimal size of a recognizable face (bounding box side length in pixels).
     * @param nMinFaceSize The minimal size of a recognizable face (bounding box side length in pixels).
     * @throws BraviraFaceSdkException In case of error
     */
    public void setMinFaceSize(long nMinFaceSize) throws BraviraFaceSdkException
    {
        // Stored natively and used by findFacePositions(Image). The overload that takes an
        // explicit size ignores it.
        this.setProperty("MinFaceSize", nMinFaceSize);
    }

    /**
     * Gets the needed size of the input graph of the network model for face detection.
     * @return The needed size of the input graph.
     * @throws BraviraFaceSdkException In case of error
     */
    public int getDetectionInputSize() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong("DetectionInputSize");
    }

    /**
     * Sets the needed size of the input graph of the network model for face detection.
     * @param nDetectionInputSize The needed size of the input graph.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setDetectionInputSize(long nDetectionInputSize) throws BraviraFaceSdkException
    {
        this.setProperty("DetectionInputSize", nDetectionInputSize);
    }

    /**
     * Gets the model for landmark detection
     * @return The model for landmark detection
     * @throws BraviraFaceSdkException In case of error
     */
    @Deprecated
    public Enums.LandmarkDetectionModel getLandmarkDetectionModel() throws BraviraFaceSdkException
    {
        // The native number is used as an index into values(), while the setter writes the value
        // field. The two agree only while each constant's value equals its ordinal. An
        // out-of-range number throws ArrayIndexOutOfBoundsException.
        return Enums.LandmarkDetectionModel.values()[(int)this.getPropertyLong("LandmarkDetectionModel")];
    }

    /**
     * Sets the model for landmark detection
     * @param eLandmarkDetectionModel The model for landmark detection
     * @throws BraviraFaceSdkException In case of error
     */
    @Deprecated
    public void setLandmarkDetectionModel(Enums.LandmarkDetectionModel eLandmarkDetectionModel) throws BraviraFaceSdkException
    {
        // Writes the enum's value field, not its ordinal.
        this.setProperty("LandmarkDetectionModel", eLandmarkDetectionModel.value);
    }

    /**
     * Gets the sensitivity of the face detection algorithm.
     * @return The FaceDetectionSensitivity of the face detection algorithm.
     * @throws BraviraFaceSdkException In case of error
     */
    public Enums.FaceDetectionSensitivity getFaceDetectionSensitivity() throws BraviraFaceSdkException
    {
        // Same mapping rule as the landmark model: the native number indexes values() and must
        // stay within its length.
        return Enums.FaceDetectionSensitivity.values()[(int)this.getPropertyLong("FaceDetectionSensitivity")];
    }

    /**
     * Sets the sensitivity of the face detection algorithm.
     * The higher the sensitivity, the higher is the number of detected faces.
     * This can lead to more false positives but also to a detection new existing faces.
     * @param eDetectionSensitivity The FaceDetectionSensitivity of the face detection algorithm.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setFaceDetectionSensitivity(Enums.FaceDetectionSensitivity eDetectionSensitivity) throws BraviraFaceSdkException
    {
        // Writes the value field; the getter reads it back as an ordinal.
        this.setProperty("FaceDetectionSensitivity", eDetectionSensitivity.value);
    }
    // ########################### ADVANCED MODIFICATIONS #############################
    /**
     * Gets the width of the output portrait image.
     * @return The width of the output portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public int getPortraitImageWidth() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong("PortraitImageWidth");
    }

    /**
     * Sets the width of the output portrait image.
     * @param nPortraitImageWidth The width of the output portrait image in pixels.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPortraitImageWidth(long nPortraitImageWidth) throws BraviraFaceSdkException
    {
        this.setProperty("PortraitImageWidth", nPortraitImageWidth);
    }

    /**
     * Gets the height of the output portrait image.
     * @return The height of the output portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public int getPortraitImageHeight() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong("PortraitImageHeight");
    }

    /**
     * Sets the height of the output portrait image.
     * @param nPortraitImageHeight The height of the output portrait image in pixels.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPortraitImageHeight(long nPortraitImageHeight) throws BraviraFaceSdkException
    {
        this.setProperty("PortraitImageHeight", nPortraitImageHeight);
    }

    /**
     * Gets the y coordinate of the eye line in the output portrait image.
     * @return The y coordinate of the eye line in the output portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public int getPortraitImageEyeLineY() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong("PortraitImageEyeLineY");
    }

    /**
     * Sets the y coordinate of the eye line in the output portrait image.
     * @param nPortraitImageEyeLineY The y coordinate of the eye line in pixels.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPortraitImageEyeLineY(long nPortraitImageEyeLineY) throws BraviraFaceSdkException
    {
        this.setProperty("PortraitImageEyeLineY", nPortraitImageEyeLineY);
    }

    /**
     * Gets the eye separation in the output portrait image.
     * @return The eye separation in the output portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public int getPortraitImageEyeSeparation() throws BraviraFaceSdkException
    {
        return (int)this.getPropertyLong("PortraitImageEyeSeparation");
    }

    /**
     * Sets the eye separation in the output portrait image.
     * @param nPortraitImageEyeSeparation The eye separation in pixels.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPortraitImageEyeSeparation(long nPortraitImageEyeSeparation) throws BraviraFaceSdkException
    {
        this.setProperty("PortraitImageEyeSeparation", nPortraitImageEyeSeparation);
    }

    /**
     * Gets a value that indicates whether the face detection should track face positions.
     * @return True, if the face detection should track face positions.
     * @throws BraviraFaceSdkException In case of error
     */
    public boolean getPerformPersistentDetection() throws BraviraFaceSdkException
    {
        // Any positive native value counts as true; zero and negative values count as false.
        return this.getPropertyLong("PerformPersistentDetection") > 0;
    }

    /**
     * Sets a value that indicates whether the face detection should track face positions.
     * @param bPerformPersistentDetection True, if the device should track face positions.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPerformPersistentDetection(boolean bPerformPersistentDetection) throws BraviraFaceSdkException
    {
        // Encoded as 1 or 0 so the getter's greater-than-zero test reads it back unchanged.
        this.setProperty("PerformPersistentDetection", bPerformPersistentDetection ? 1L : 0L);
    }

    /**
     * set the value for the red channel of the interpolation color.
     * @param nInterpolationColorRGBRed The value of the red channel of the interpolation color.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setInterpolationColorRGBRed(int nInterpolationColorRGBRed) throws BraviraFaceSdkException {
        // The int widens to long, so Java picks the long overload of setProperty rather than the
        // double one.
        this.setProperty("InterpolationColorRGBRed", nInterpolationColorRGBRed);
    }

    /**
     * set the value for the green channel of the interpolation color.
     * @param nInterpolationColorRGBGreen The value of the green channel of the interpolation color.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setInterpolationColorRGBGreen(int nInterpolationColorRGBGreen) throws BraviraFaceSdkException {
        this.setProperty("InterpolationColorRGBGreen", nInterpolationColorRGBGreen);
    }

    /**
     * set the value for the blue channel of the interpolation color.
     * @param nInterpolationColorRGBBlue The value of the blue channel of the interpolation color.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setInterpolationColorRGBBlue(int nInterpolationColorRGBBlue) throws BraviraFaceSdkException {
        this.setProperty("InterpolationColorRGBBlue", nInterpolationColorRGBBlue);
    }

    /**
     * Sets the output mode of the portrait image generation.
     * @param ePortraitType The portrait image type.
     * @throws BraviraFaceSdkException In case of error
     */
    public void setPortraitImageType(Enums.PortraitImageType ePortraitType) throws BraviraFaceSdkException {
        // Write-only here: no matching getter reads this property back.
        this.setProperty("PortraitImageType", ePortraitType.value);
    }


    // ############################# Logic Functions ####################################
    /**
     * Performs face detection and returns the positions of all found faces 
     * @param oImage The image to process.
     * @return The face positions of all found faces
     * @throws BraviraFaceSdkException In case of error
     */
    public FacePositionArray findFacePositions(Image oImage) throws BraviraFaceSdkException
    {
        // Initialize a new data container for the result
        FacePositionArray facePositions = new FacePositionArray();

        // Call the native function
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindFacePositions(this.getHandleValue(), oImage.getHandleValue(), facePositions.getHandleValue());
        // Generate the exception in case of a native error
        generateException(facePositions, errorStatus);
        // Read the data from the native library
        facePositions.getStructs();

        // Return the resulting data container
        return facePositions;
    }
    /**
     * Like {@link FaceDetector#findFacePositions(Image)}, but only faces with at least a width/height of nMinFaceSize pixels will be detected.
     * This function treats this value independently from the global detector property {@link FaceDetector#getMinFaceSize()}.
     * 
     * @param oImage The image to process.
     * @param nMinFaceSize minimum face size in pixels.
     * @return The face positions of all found faces
     * @throws BraviraFaceSdkException In case of error
     */
    public FacePositionArray findFacePositions(Image oImage, int nMinFaceSize) throws BraviraFaceSdkException
    {
        // Initialize a new data container for the result
        FacePositionArray facePositions = new FacePositionArray();

        // Call the native function
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindFacePositionsWithMinSize(this.getHandleValue(), oImage.getHandleValue(), facePositions.getHandleValue(), nMinFaceSize);
        // Generate the exception in case of a native error
        generateException(facePositions, errorStatus);
        // Read the data from the native library
        facePositions.getStructs();

        // Return the resulting data container
        return facePositions;
    }

    /**
     * Detect facial landmarks on faces.
     * @param oImage The image with the face on which the facial points is to be detected
     * @param oPosition The position of the face on which the facial points should be detected
     * @return The list of facial points on the face
     * @throws BraviraFaceSdkException In case of error
     */
    public PointArray findFacePoints(Image oImage, FacePosition oPosition) throws BraviraFaceSdkException
    {
        // Initialize a new data container for the result
        PointArray oFacePoints = new PointArray();

        // Update the face position in the native library
        oPosition.UpdateHandle();

        // Call the native function
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindFacePoints(this.getHandleValue(), oImage.getHandleValue(), oPosition.getHandleValue(), oFacePoints.getHandleValue());
        // Generate the exception in case of a native error
        generateException(oFacePoints, errorStatus);
        // Read the data from the native library
        oFacePoints.getStructs();

        // Return the resulting data container
        return oFacePoints;
    }

    /**
     * Detect required facial landmarks on faces.
     * @param oImage The image with the face on which the facial points is to be detected
     * @param rPosition The position of the face on which the facial points should be detected
     * @return The list of facial points on the face
     * @throws BraviraFaceSdkException In case of error
     */
    public PointArray findRequiredFacePointsOnly(Image oImage, FacePosition rPosition) throws BraviraFaceSdkException
    {
        // Initialize a new data container for the result
        PointArray oFacePoints = new PointArray();

        // Update the face position in the native library
        rPosition.UpdateHandle();

        // Call the native function
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindRequiredFacePointsOnly(this.getHandleValue(), oImage.getHandleValue(), rPosition.getHandleValue(), oFacePoints.getHandleValue());
        // Generate the exception in case of a native error
        generateException(oFacePoints, errorStatus);
        // Read the data from the native library
        oFacePoints.getStructs();

        // Return the resulting data container
        return oFacePoints;
    }
    @Deprecated // has no effect
    public void loadLandmarkDetectionData() throws BraviraFaceSdkException
    {

    }

    /**
     * Gets an aligned and resized portrait image of a detected face.
     * @param rSourceImage The image which has been used by the function FindFacePositions(ctrl) for the detection of the face.
     * @param rPotraitImage An image created from the source image by arbitrary transformation (essentially: resized and rotated), optimized for facial recognition.
     * @param rPosition The face position of the detected face.
     * @param oCornerPoints The points with the positions of the corners of the source image in the portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public void getPortraitImage(Image rSourceImage, Image rPotraitImage, FacePosition rPosition, PointArray oCornerPoints) throws BraviraFaceSdkException
    {
        // Update the face position in the native library
        rPosition.UpdateHandle();

        // Call the native function
        generateException(null, FaceDetectionSDK.getNativeLib().FDGetPortraitImage(this.getHandleValue(), rSourceImage.getHandleValue(), rPotraitImage.getHandleValue(), rPosition.getHandleValue(), oCornerPoints.getHandleValue()));
        // Read the data from the native library
        oCornerPoints.getStructs();
    }
    /**
     * Gets an aligned and resized portrait image of a detected face.
     * @param rSourceImage The image which has been used by the function FindFacePositions(ctrl) for the detection of the face.
     * @param rPotraitImage An image created from the source image by arbitrary transformation (essentially: resized and rotated), optimized for facial recognition.
     * @param rPosition The face position of the detected face.
     * @param rFacePoints The points describing the position of detected face landmarks.
     * @param oCornerPoints The points with the positions of the corners of the source image in the portrait image.
     * @throws BraviraFaceSdkException In case of error
     */
    public void getPortraitImage(Image rSourceImage, Image rPotraitImage, FacePosition rPosition, PointArray rFacePoints, PointArray oCornerPoints) throws BraviraFaceSdkException
    {
        // The position is synced to its native handle first, as in the other overload. rFacePoints
        // gets no such refresh, so its native handle must already hold the points to use.
        rPosition.UpdateHandle();
        // Call the native function
        generateException(null, FaceDetectionSDK.getNativeLib().FDGetPortraitImageWithFacePoints(this.getHandleValue(), rSourceImage.getHandleValue(), rPotraitImage.getHandleValue(), rPosition.getHandleValue(), rFacePoints.getHandleValue(), oCornerPoints.getHandleValue()));
        // Read the data from the native library
        oCornerPoints.getStructs();
    }

    /**
     * Finds the face pose (yaw, pitch and roll angles) from the face points
     * @param Width The width of the image the face points belong to
     * @param Height The height of the image the face points belong to
     * @param facePoints The detected face points
     * @return The face pose
     * @throws BraviraFaceSdkException In case of error
     */
    public static Pose findFacePose(int Width, int Height, PointArray facePoints) throws BraviraFaceSdkException 
    {
        // One-element buffers act as out-parameters; each holds a single angle written by the
        // native call.
        DoubleBuffer rYaw = DoubleBuffer.allocate(1);
        DoubleBuffer rPitch = DoubleBuffer.allocate(1);
        DoubleBuffer rRoll = DoubleBuffer.allocate(1);

        // Static: needs no detector instance, only the image size and the points.
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindFacePose(Width, Height, facePoints.getHandleValue(), rYaw, rPitch, rRoll);

        // This path throws with a fixed message, disposes nothing and does not ask the native side
        // for an error description.
        if(errorStatus.intValue() != 0)
        {
            throw new BraviraFaceSdkException(errorStatus.intValue(), "Find Pose returned an error");
        }

        // Pose is built from the buffers as filled by the native call.
        return new Pose(rYaw, rPitch, rRoll);
    }
    /**
     * Finds the face pose (yaw, pitch and roll angles) from the source image and the face points
     * @param sourceImage The image the face points belong to
     * @param facePoints The detected face points
     * @return The face pose
     * @throws BraviraFaceSdkException In case of error
     */
    public Pose findFacePose(Image sourceImage, PointArray facePoints) throws BraviraFaceSdkException {
        DoubleBuffer rYaw = DoubleBuffer.allocate(1);
        DoubleBuffer rPitch = DoubleBuffer.allocate(1);
        DoubleBuffer rRoll = DoubleBuffer.allocate(1);

        // Uses this detector's handle and the image itself, where the static overload takes the
        // dimensions directly.
        NativeLong errorStatus = FaceDetectionSDK.getNativeLib().FDFindFacePoseFromImage(this.getHandleValue(), sourceImage.getHandleValue(), facePoints.getHandleValue(), rYaw, rPitch, rRoll);

        // Reported the same way as the static overload: fixed message, no native description.
        if (errorStatus.intValue() != 0) {
            throw new BraviraFaceSdkException(errorStatus.intValue(), "Find Pose returned an error");
        }

        return new Pose(rYaw, rPitch, rRoll);
    }

}
