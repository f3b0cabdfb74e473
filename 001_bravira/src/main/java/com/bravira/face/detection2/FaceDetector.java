package com.bravira.face.detection2;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.DDEBoundingBox;
import com.bravira.dataexchange.DDEKeyPoint;
import com.bravira.dataexchange.DDEPose;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.dataexchange.Pose;
import com.bravira.dataexchange.StructFunctions;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.InferencePlatform;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The <see cref="FaceDetector"/> class is a wrapper to perform face detection, face landmark localization and image cropping. 
 * In addition to face finding the cropping method creates a standardized image of a
 * face locally. To handle the result there are special classes in the <see cref="DataExchange"/> namespace which are mirrored by C-like native structures for
 * internal use.
 */
public final class FaceDetector extends Base {
	private final Object _facesLock = new Object();
	private final Object _landmarkLock = new Object();

	/**
	 * C-Tor.
	 * @throws BraviraException
	 */
	public FaceDetector() throws BraviraException {
		PointerByReference pHandle = getHandle();
        generateException(null, callNativeCreate(pHandle));
        setPointer(pHandle.getValue());
        if (pHandle.getValue() != Pointer.NULL) {
            IResourceManager.INSTANCE.registerDisposable(this);
        }
	}

	/**
	 * C-Tor with extra neural network <paramref name="eInferencePlatform"/> parameter, for cases when is preferred manual selection.
	 * @param eInferencePlatform Inference platform to use
	 * @throws BraviraException
	 */
	public FaceDetector(InferencePlatform eInferencePlatform) throws BraviraException {
		PointerByReference pHandle = getHandle();
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2CreateFaceDetectorWithInferencePlatform(pHandle, eInferencePlatform.value));
        setPointer(pHandle.getValue());
        if (pHandle.getValue() != Pointer.NULL) {
            IResourceManager.INSTANCE.registerDisposable(this);
        }
	}

	/**
	 * Calls native create method
	 * @param handle handle for internal memory
	 * @return Error code from native create 
	 */
	@Override
	protected NativeLong callNativeCreate(PointerByReference handle) {
		return FaceDetectionSDK.INSTANCE.getNativeLib().FD2CreateFaceDetector(handle);
	}

    /**
     *
     * @return Minimum allowed width of a face that can be found
     * @throws BraviraException
     */
    public double getMinFaceWidth() throws BraviraException {
        return getPropertyDouble("MinFaceWidth");
    }

    /**
     *
     * @param value Minimum allowed width of a face that can be found
     * @throws BraviraException
     */
    public void setMinFaceWidth(double value) throws BraviraException {
        setProperty("MinFaceWidth", value);
    }


    /**
     *
     * @return Detection input size
     * @throws BraviraException
     */
    public int getDetectionInputSize() throws BraviraException {
        return (int)getPropertyLong("DetectionInputSize");
    }

    /**
     *
     * @param value Detection input size
     * @throws BraviraException
     */
    public void setDetectionInputSize(long value) throws BraviraException {
        setProperty("DetectionInputSize", value);
    }


    /**
     * Obtaining face detection sensitivity
     * @return Detection sensitivity
     * @throws BraviraException
     */
    public Enums.FaceDetectionSensitivity getFaceDetectionSensitivity() throws BraviraException {
        return Enums.FaceDetectionSensitivity.values()[(int)getPropertyLong("FaceDetectionSensitivity")];
    }

    /**
     * Setting face detection sensitivity
     * @param eDetectionSensitivity Detection sensitivity
     * @throws BraviraException
     */
    public void setFaceDetectionSensitivity(Enums.FaceDetectionSensitivity eDetectionSensitivity) throws BraviraException {
        setProperty("FaceDetectionSensitivity", eDetectionSensitivity.value);
    }


    /**
     * Returns the width [in pixel] of the generated portrait image.
     * @return Width [in pixel]
     * @throws BraviraException
     */
    public int getPortraitImageWidth() throws BraviraException {
        return (int)getPropertyLong("PortraitImageWidth");
    }

    /**
     * Setting the width [in pixel] of the generated portrait image.
     * @param value Width [in pixel]
     * @throws BraviraException
     */
    public void setPortraitImageWidth(long value) throws BraviraException {
        setProperty("PortraitImageWidth", value);
    }


    /**
     * Returns the height [in pixel] of the generated portrait image.
     * @return Height [in pixel]
     * @throws BraviraException
     */
    public int getPortraitImageHeight() throws BraviraException {
        return (int)getPropertyLong("PortraitImageHeight");
    }

    /**
     * Setting the height [in pixel] of the generated portrait image.
     * @param value Height [in pixel]
     * @throws BraviraException
     */
    public void setPortraitImageHeight(long value) throws BraviraException {
        setProperty("PortraitImageHeight", value);
    }


    /**
     * Returns the y-coordinate [in pixel] of the eye line in the generated portrait image.
     * @return The y-coordinate [in pixel] of the eye line
     * @throws BraviraException
     */
    public int getPortraitImageEyeLineY() throws BraviraException {
        return (int)getPropertyLong("PortraitImageEyeLineY");
    }

    /**
     * Setting the y-coordinate [in pixel] of the eye line in the generated portrait image.
     * @param value The y-coordinate [in pixel] of the eye line
     * @throws BraviraException
     */
    public void setPortraitImageEyeLineY(long value) throws BraviraException {
        setProperty("PortraitImageEyeLineY", value);
    }


    /**
     * Returns the eye separation [in pixel] in the generated portrait image.
     * @return The eye separation [in pixel]
     * @throws BraviraException
     */
    public int getPortraitImageEyeSeparation() throws BraviraException {
        return (int)getPropertyLong("PortraitImageEyeSeparation");
    }

    /**
     * Setting the eye separation [in pixel] in the generated portrait image.
     * @param value The eye separation [in pixel]
     * @throws BraviraException
     */
    public void setPortraitImageEyeSeparation(long value) throws BraviraException {
        setProperty("PortraitImageEyeSeparation", value);
    }


    /**
     * Returns if the persistent mode is activated.
     * @return If the persistent mode is activated
     * @throws BraviraException
     */
    public boolean getPerformPersistentDetection() throws BraviraException {
        return getPropertyLong("PerformPersistentDetection") > 0;
    }

    /**
     * Activate or disables the persistent mode.
     * @param value Activate or disables the persistent mode
     * @throws BraviraException
     */
    public void setPerformPersistentDetection(boolean value) throws BraviraException {
        setProperty("PerformPersistentDetection", value? 1L: 0L);
    }

	/**
	 * Changes the type of the generated portrait.
	 * @param ePortraitType Type of portrait
	 * @throws BraviraException
	 */
    public void setPortraitImageType(Enums.PortraitImageType ePortraitType) throws BraviraException {
        setProperty("PortraitImageType", ePortraitType.value);
    }

	/**
	 * Detects faces in the specified image and returns a list containing the <see cref="BoundingBox"/> of each found face.
	 * If this does not detect a face in your image, you can try to change the face detection sensitivity.
	 *
	 * @param image The image which to be checked for possibly present face(s).
	 *
	 * @return A list of <see cref="BoundingBox"/> which encapsulates each face that was found in the specified image.
	 * @throws BraviraException
	 */
	public java.util.List<BoundingBox> findFaceBoundingBoxes(Image image) throws BraviraException {
        // makes sure to only do the search for one client
        synchronized (_facesLock) {
            // output buffer for the number of found faces
            ShortBuffer nFaces = ShortBuffer.allocate(1);
            NativeLong errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2FindFaceBoundingBoxes(getHandleValue(), image.getHandleValue(), nFaces);

            // every error of the search is thrown right away
            generateException(null, errorStatus);

            // check whether we detected something or not
            if (nFaces.get() == 0 && errorStatus.intValue() == 0)
                return new ArrayList<BoundingBox>();

            // create buffer for collecting data
            int sizeOfStruct = new DDEBoundingBox().size();
            Pointer stBoundingBoxPointer = StructFunctions.CreateStructArrayPointer(nFaces.get(0), sizeOfStruct);
            // collect the first n bounding boxes
            errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetFaces(getHandleValue(), stBoundingBoxPointer, nFaces.get(0));

            // convert the pointer to usable data according to amount of faces, this is done even if we did not get all
            java.util.List<BoundingBox> boundingBoxes = StructFunctions.StructArrayPointerToList(stBoundingBoxPointer, nFaces.get(0), DDEBoundingBox::new, BoundingBox::new);

            // now we must throw the exception if we have seen errors
            generateException(null, errorStatus);
            return boundingBoxes;
        }
	}

    /**
     * Detects faces in the specified image and returns a list containing the <see cref="BoundingBox"/> of each found face.
     * If this does not detect a face in your image, you can try to change the face detection sensitivity.
     *
     * @param image - The image which to be checked for possibly present face(s).
     * @param dMinFaceSize - minimal face size
     *
     * @return A list of <see cref="BoundingBox"/> which encapsulates each face that was found in the specified image.
	 * @throws BraviraException
	 */
	public java.util.List<BoundingBox> findFaceBoundingBoxes(Image image, double dMinFaceSize) throws BraviraException {
        // makes sure to only do the search for one client
        synchronized (_facesLock) {
            // output buffer for the number of found faces
            ShortBuffer nFaces = ShortBuffer.allocate(1);
            NativeLong errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2FindFaceBoundingBoxesWithMinSize(getHandleValue(), image.getHandleValue(), dMinFaceSize, nFaces);

            // every error of the search is thrown right away
            generateException(null, errorStatus);

            // check whether we detected something or not
            if (nFaces.get() == 0 && errorStatus.intValue() == 0)
                return new ArrayList<BoundingBox>();

            // create buffer for collecting data
            int sizeOfStruct = new DDEBoundingBox().size();
            Pointer stBoundingBoxPointer = StructFunctions.CreateStructArrayPointer(nFaces.get(0), sizeOfStruct);
            // collect the first n bounding boxes
            errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetFaces(getHandleValue(), stBoundingBoxPointer, nFaces.get(0));

            // convert the pointer to usable data according to amount of faces, this is done even if we did not get all
            java.util.List<BoundingBox> boundingBoxes = StructFunctions.StructArrayPointerToList(stBoundingBoxPointer, nFaces.get(0), DDEBoundingBox::new, BoundingBox::new);

            // now we must throw the exception if we have seen errors
            generateException(null, errorStatus);
            return boundingBoxes;
        }
	}

	/**
	 * Detects face landmarks in the specified image limited to the specified <see cref="BoundingBox"/>.
	 * On success this will return a list of <see cref="KeyPoint"/>.
	 *
	 * @param image    The image which to be checked for possibly present face(s).
	 * @param position The <see cref="BoundingBox"/> which determines where the face is.
	 *
	 * @return A list of <see cref="KeyPoint"/> which contains all found landmarks.
	 * @throws BraviraException
	 */
	public java.util.List<KeyPoint> findKeyPoints(Image image, BoundingBox position) throws BraviraException {
        // make sure to only do this for one client
        synchronized (_landmarkLock) {
            // output buffer for the number of found key points
            ShortBuffer nKeyPoints = ShortBuffer.allocate(1);
            NativeLong errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2FindKeyPoints(getHandleValue(), image.getHandleValue(), (Structure.ByValue)position.getStruct(), nKeyPoints);

            // every error of the search is thrown right away
            generateException(null, errorStatus);

            // create buffer for collecting data
            int sizeOfStruct = new DDEKeyPoint().size();
            Pointer stKeyPointPointer = StructFunctions.CreateStructArrayPointer(nKeyPoints.get(0), sizeOfStruct);
            // collect all key points
            errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetKeyPoints(getHandleValue(), stKeyPointPointer);

            //convert the pointer to usable data according to amount of key points
            java.util.List<KeyPoint> list = StructFunctions.StructArrayPointerToList(stKeyPointPointer, nKeyPoints.get(0), DDEKeyPoint::new, KeyPoint::new);

            // now we must throw the exception if we have seen errors
            generateException(null, errorStatus);
            return list;
        }
	}

	/**
	 * Creates a <see cref="PortraitImage"/> with all meta information needed.
	 *
	 * @param sourceImage	The original image, same as before.
	 * @param position		The <see cref="BoundingBox"/> which determines where the face is.
	 * @param facePoints	The list of <see cref="KeyPoint"/> which was previously calculated via <see cref="FaceDetector.findKeyPoints"/>.
	 *
	 * @return		Cropped image from face containing only the facial relevant part of the image.
	 * @throws BraviraException
	 */
	public PortraitImage getPortraitImage(Image sourceImage, BoundingBox position, java.util.List<KeyPoint> facePoints) throws BraviraException {
		// create handle for put the portrait image into and corner point pointer
        Image portraitImage = new Image();
		int sizeOfPoint = new DDEKeyPoint().size();
		Pointer cornerPoints = StructFunctions.CreateStructArrayPointer(4, sizeOfPoint);

		// Convert List<KeyPoint> to keyPointStruct to use with getPortraitImage(...)
		Pointer keyPointStruct = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);

        // 0 means the portrait is not in bounds, non-zero means it is
        IntBuffer portraitImageInBounds = IntBuffer.allocate(1);

        // crop the portrait image
        NativeLong errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetPortraitImage(
                getHandleValue(),
                sourceImage.getHandleValue(),
                portraitImage.getHandleValue(), 
                (Structure.ByValue)position.getStruct(), 
                keyPointStruct, 
                cornerPoints, 
                portraitImageInBounds);

        generateException(null, errorStatus);

        // retrieve the corner key points from allocated memory and assemble the result
		java.util.List<KeyPoint> pointList = StructFunctions.StructArrayPointerToList(cornerPoints, 4, DDEKeyPoint::new, KeyPoint::new);
		return new PortraitImage(portraitImage, pointList, portraitImageInBounds.get() != 0);
	}

	/**
     * This function tries to find the pose (rotation about x, y and z) from the found face landmarks.
	 *
	 * @param sourceImage	The original image, same as before.
	 * @param facePoints	The list of <see cref="KeyPoint"/> which was previously calculated via <see cref="FaceDetector.findKeyPoints"/>.
	 * @param algorithm Pose estimation algorithm.
	 *
	 * @return		Pose information.
	 * @throws BraviraException
	 */
	public Pose findFacePose(Image sourceImage, java.util.List<KeyPoint> facePoints, Enums.PoseEstimationAlgorithm algorithm) throws BraviraException {
		// Convert List<KeyPoint> to keyPointStruct to use with FindFacePose(...)
		Pointer keyPoint = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);

		// create an instance of the out-parameter
		DDEPose pose = new DDEPose();
		pose.write();

		// try to find the face pose
		NativeLong err = FaceDetectionSDK.INSTANCE.getNativeLib().FD2FindFacePose(getHandleValue(), sourceImage.getHandleValue(), keyPoint, algorithm.value, pose.getPointer());
		// retrieve data to allocated memory
		pose.read();
   		// if problems have occurred code will be != 0, in this case an exception will be thrown
    	generateException(null, err);
		// return a pose instance to the outer world
    	return new Pose(pose);
	}

	/**
     * Runs a series of tests on the face, to decide about its quality.
	 *
	 * @param sourceImage	The original image, same as before.
	 * @param facePoints	The list of <see cref="KeyPoint"/> which was previously calculated via <see cref="FaceDetector.findKeyPoints"/>.
	 *
	 * @return Aggregated quality score
	 * @throws BraviraException
	 */
    public double checkFaceQuality(Image sourceImage, java.util.List<KeyPoint> facePoints) throws BraviraException {
        DoubleBuffer quality = DoubleBuffer.allocate(1);

		Pointer pKeyPoints = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);
        NativeLong errorStatus = FaceDetectionSDK.INSTANCE.getNativeLib().FD2CheckFaceQuality(getHandleValue(), sourceImage.getHandleValue(), pKeyPoints, quality);
        generateException(null, errorStatus);

        return quality.get(0);
    }
}
