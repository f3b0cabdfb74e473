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
import lombok.val;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Face detector of the face detection SDK.
 */
public final class FaceDetector extends Base {
    // Locks serializing face detection and keypoint detection calls on the native detector
    private final Object _facesLock = new Object();

    /**
     * Guards findKeyPoints, so its find and get pair runs without another keypoint call in between
     * on this detector.
     */
    private final Object _landmarkLock = new Object();

    /**
     * <see cref= "FaceDetector" />
     * @throws BraviraException
     */
    public FaceDetector() throws BraviraException {
        // If creation fails, generateException throws before setPointer, so nothing is registered.
        val ref = getHandle();
        generateException(null, callNativeCreate(ref));
        setPointer(ref.getValue());
        // Only a real handle is registered with the resource manager for disposal.
        if(ref.getValue()!= Pointer.NULL) {
            IResourceManager.INSTANCE.registerDisposable(this);
        }
    }

    /**
     * <see cref= "FaceDetector" />
     * @throws BraviraException
     */
    public FaceDetector(InferencePlatform eInferencePlatform) throws BraviraException {
        val ref = getHandle();
        // A null eInferencePlatform throws NullPointerException before the native call.
        generateException(null, FaceDetectionSDK.getNativeLib().FD2CreateFaceDetectorWithInferencePlatform(ref, eInferencePlatform.value));
        setPointer(ref.getValue());
        if(ref.getValue()!= Pointer.NULL) {
            IResourceManager.INSTANCE.registerDisposable(this);
        }
    }

    /**
     * <see cref= "FaceDetector" />
     */
    @Override
    protected NativeLong callNativeCreate(PointerByReference ref) {
        return FaceDetectionSDK.getNativeLib().FD2CreateFaceDetector(ref);
    }

    /**
     * <see cref= "FaceDetector.MinFaceWidth" />
     * @throws BraviraException
     */
    public double getMinFaceWidth() throws BraviraException {
        return getPropertyDouble("MinFaceWidth");
    }

    /**
     * <see cref= "FaceDetector.MinFaceWidth" />
     * @throws BraviraException
     */
    public void setMinFaceWidth(double value) throws BraviraException {
        setProperty("MinFaceWidth", value);
    }

    /**
     * <see cref= "FaceDetector.InputSize" />
     * @throws BraviraException
     */
    public int getDetectionInputSize() throws BraviraException {
        // The native long is narrowed to int.
        return (int)getPropertyLong("DetectionInputSize");
    }

    /**
     * <see cref= "FaceDetector.InputSize" />
     * @throws BraviraException
     */
    public void setDetectionInputSize(long value) throws BraviraException {
        setProperty("DetectionInputSize", value);
    }

    /**
     * <see cref= "FaceDetector.FaceDetectionSensitivity" />
     * @throws BraviraException
     */
    public Enums.FaceDetectionSensitivity getFaceDetectionSensitivity() throws BraviraException {
        // If no constant carries the raw value, the raw value is taken as an ordinal. A value
        // outside the range of constants then throws ArrayIndexOutOfBoundsException.
        int rawValue = (int)getPropertyLong("FaceDetectionSensitivity");
        // the native property holds the enum value, which differs from the ordinal for HIGHEST
        for (Enums.FaceDetectionSensitivity sensitivity : Enums.FaceDetectionSensitivity.values()) {
            if (sensitivity.value == rawValue) {
                return sensitivity;
            }
        }
        return Enums.FaceDetectionSensitivity.values()[rawValue];
    }

    /**
     * <see cref= "FaceDetector.FaceDetectionSensitivity" />
     * @throws BraviraException
     */
    public void setFaceDetectionSensitivity(Enums.FaceDetectionSensitivity eDetectionSensitivity) throws BraviraException {
        setProperty("FaceDetectionSensitivity", eDetectionSensitivity.value);
    }

    /**
     * <see cref= "FaceDetector.PortraitImageWidth" />
     * @throws BraviraException
     */
    public int getPortraitImageWidth() throws BraviraException {
        return (int)getPropertyLong("PortraitImageWidth");
    }

    /**
     * <see cref= "FaceDetector.PortraitImageWidth" />
     * @throws BraviraException
     */
    public void setPortraitImageWidth(long value) throws BraviraException {
        setProperty("PortraitImageWidth", value);
    }

    /**
     * <see cref= "FaceDetector.PortraitImageHeight" />
     * @throws BraviraException
     */
    public int getPortraitImageHeight() throws BraviraException {
        return (int)getPropertyLong("PortraitImageHeight");
    }

    /**
     * <see cref= "FaceDetector.PortraitImageHeight" />
     * @throws BraviraException
     */
    public void setPortraitImageHeight(long value) throws BraviraException {
        setProperty("PortraitImageHeight", value);
    }

    /**
     * <see cref= "FaceDetector.PortraitImageEyeLineY" />
     * @throws BraviraException
     */
    public int getPortraitImageEyeLineY() throws BraviraException {
        return (int)getPropertyLong("PortraitImageEyeLineY");
    }

    /**
     * <see cref= "FaceDetector.PortraitImageEyeLineY" />
     * @throws BraviraException
     */
    public void setPortraitImageEyeLineY(long value) throws BraviraException {
        setProperty("PortraitImageEyeLineY", value);
    }

    /**
     * <see cref= "FaceDetector.PortraitImageEyeSeparation" />
     * @throws BraviraException
     */
    public int getPortraitImageEyeSeparation() throws BraviraException {
        return (int)getPropertyLong("PortraitImageEyeSeparation");
    }

    /**
     * <see cref= "FaceDetector.PortraitImageEyeSeparation" />
     * @throws BraviraException
     */
    public void setPortraitImageEyeSeparation(long value) throws BraviraException {
        setProperty("PortraitImageEyeSeparation", value);
    }

    /**
     * <see cref= "FaceDetector.PerformPersistentDetection" />
     * @throws BraviraException
     */
    public boolean getPerformPersistentDetection() throws BraviraException {
        // Any positive native value reads as true. The setter writes only 1 or 0.
        return getPropertyLong("PerformPersistentDetection") > 0;
    }

    /**
     * <see cref= "FaceDetector.PerformPersistentDetection" />
     * @throws BraviraException
     */
    public void setPerformPersistentDetection(boolean value) throws BraviraException {
        setProperty("PerformPersistentDetection", value ? 1L : 0L);
    }

    /**
     * Sets which type of image the face detection shall generate.
     * @throws BraviraException
     */
	public void setPortraitImageType(Enums.PortraitImageType ePortraitType)  throws BraviraException {
		setProperty("PortraitImageType", ePortraitType.value);
	}

    /**
     * <see cref= "FaceDetector.findFaceBoundingBoxes" />
     * @throws BraviraException
     */
    public List<BoundingBox> findFaceBoundingBoxes(Image image) throws BraviraException {
        // The detector keeps its results between FD2FindFaceBoundingBoxes and FD2GetFaces. The
        // lock stops another search from changing the count in between.
        synchronized (_facesLock) {
            val nFaces = ShortBuffer.allocate(1);
            var nErr = FaceDetectionSDK.getNativeLib().FD2FindFaceBoundingBoxes(getHandleValue(), image.getHandleValue(), nFaces);
            generateException(null, nErr);
            // With no faces, it returns an empty list without allocating native memory.
            if (nFaces.get() == 0 && nErr.intValue() == 0) {
                return new ArrayList<>();
            }
            int sizeOfStruct = new DDEBoundingBox().size();
            // allocate native array for the bounding boxes
            Pointer stBoundingBoxPointer = StructFunctions.CreateStructArrayPointer(nFaces.get(0), sizeOfStruct);

            // The native array is sized for exactly nFaces entries, and the same count is passed
            // back.
            nErr = FaceDetectionSDK.getNativeLib().FD2GetFaces(getHandleValue(), stBoundingBoxPointer, nFaces.get(0));
            // get BoundingBoxstruct from pointer with utility struct functions
            List<BoundingBox> boundingBoxes = StructFunctions.StructArrayPointerToList(stBoundingBoxPointer, nFaces.get(0), DDEBoundingBox::new, BoundingBox::new);

            // The list is built before the error check. If FD2GetFaces failed, the exception
            // discards it.
            generateException(null, nErr);

            return boundingBoxes;
        }
    }

    /**
     * findFaceBoundingBoxes with a minimal face size
     *
     * @throws BraviraException
     */
    public List<BoundingBox> findFaceBoundingBoxes(Image image, /*NF_DOUBLE*/double dMinFaceSize) throws BraviraException {
        // Same find and get pair as the overload without a minimum size, under the same lock.
        synchronized (_facesLock) {
            val nFaces = ShortBuffer.allocate(1);
            var nErr = FaceDetectionSDK.getNativeLib().FD2FindFaceBoundingBoxesWithMinSize(getHandleValue(), image.getHandleValue(), dMinFaceSize, nFaces);
            generateException(null, nErr);
            if (nFaces.get() == 0 && nErr.intValue() == 0) {
                return new ArrayList<>();
            }
            int sizeOfStruct = new DDEBoundingBox().size();
            // allocate native array for the bounding boxes
            Pointer stBoundingBoxPointer = StructFunctions.CreateStructArrayPointer(nFaces.get(0), sizeOfStruct);

            nErr = FaceDetectionSDK.getNativeLib().FD2GetFaces(getHandleValue(), stBoundingBoxPointer, nFaces.get(0));
            List<BoundingBox> boundingBoxes = StructFunctions.StructArrayPointerToList(stBoundingBoxPointer, nFaces.get(0), DDEBoundingBox::new, BoundingBox::new);

            generateException(null, nErr);

            return boundingBoxes;
        }
    }

    /**
     * <see cref= "FaceDetector.findKeyPoints" />
     * @throws BraviraException
     */
    public List<KeyPoint> findKeyPoints(Image image, BoundingBox rPosition) throws BraviraException {

        synchronized (_landmarkLock) {
            val nKeyPoints = ShortBuffer.allocate(1);
            // getStruct must return a Structure.ByValue instance, or the cast throws
            // ClassCastException. The face info is passed by value.
            var nErr = FaceDetectionSDK.getNativeLib().FD2FindKeyPoints(getHandleValue(), image.getHandleValue(), (Structure.ByValue)rPosition.getStruct(), nKeyPoints);
            generateException(null, nErr);
            int sizeOfStruct = new DDEKeyPoint().size();
            // allocate native array for the keypoints
            Pointer stKeyPointPointer = StructFunctions.CreateStructArrayPointer(nKeyPoints.get(0), sizeOfStruct);

            // FD2GetKeyPoints takes no count. The buffer is sized from the count FD2FindKeyPoints
            // reported.
            nErr = FaceDetectionSDK.getNativeLib().FD2GetKeyPoints(getHandleValue(), stKeyPointPointer);
            // get KeyPointStruct from pointer with utility struct functions
            List<KeyPoint> keypoints = StructFunctions.StructArrayPointerToList(stKeyPointPointer, nKeyPoints.get(0), DDEKeyPoint::new, KeyPoint::new);

            generateException(null, nErr);

            return keypoints;
        }
    }

    /**
     * <see cref= "FaceDetector.getPortraitImage" />
     * @throws BraviraException
     */
    public PortraitImage getPortraitImage(Image rSourceImage, BoundingBox rPosition, List<KeyPoint> rFacePoints) throws BraviraException {
        val pImage = new Image();
        int sizeOfPoint = new DDEKeyPoint().size();
        // Room for the four outer template corners, which the native call writes in source image
        // coordinates.
        Pointer cornerPointsPointer = StructFunctions.CreateStructArrayPointer(4, sizeOfPoint);
        Pointer ptrFacePoints = StructFunctions.StructArrayPointerFromList(rFacePoints, KeyPoint::getStruct);
        // initialize bool
        val isPortraitWithinBounds = IntBuffer.allocate(1);
        generateException(null,
                FaceDetectionSDK.getNativeLib().FD2GetPortraitImage(getHandleValue(), rSourceImage.getHandleValue(), pImage.getHandleValue(),
                        (Structure.ByValue)rPosition.getStruct(), ptrFacePoints, cornerPointsPointer, isPortraitWithinBounds));

        // The corners are read back from the native array after the call succeeded.
        List<KeyPoint> pointList = StructFunctions.StructArrayPointerToList(cornerPointsPointer, 4, DDEKeyPoint::new, KeyPoint::new);

        return new PortraitImage(pImage, pointList, isPortraitWithinBounds.get() != 0 );
    }

    /**
     * Finds the pose of a face, using the landmark or the deeplearning algorithm given by estimationAlgorithm.
     * @throws BraviraException
     */
    public Pose findFacePose(Image sourceImage, List<KeyPoint> facePoints, Enums.PoseEstimationAlgorithm estimationAlgorithm) throws BraviraException {

        Pointer ptrFacePoints = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);

        val ddePose = new DDEPose();
        // Writes the structure to native memory before its pointer is handed over.
        ddePose.write();
        NativeLong nErr = FaceDetectionSDK.getNativeLib().FD2FindFacePose(getHandleValue(), sourceImage.getHandleValue(),
                ptrFacePoints, estimationAlgorithm.value, ddePose.getPointer());
        // Copies the native result into the Java fields. This happens before the error check, so a
        // failure still throws afterwards.
        ddePose.read();
        generateException(null, nErr);

        return new Pose(ddePose);
    }

    /**
     * Check quality of a face.
     * @param sourceImage An object representing Image image in which the quality will be found.
     * @param facePoints list of keypoints for quality.
     * @return the quality of the face
     * @throws BraviraException
     */
    public double checkFaceQuality(Image sourceImage, List<KeyPoint> facePoints) throws BraviraException {
        // A one-element buffer serves as the native double output.
        val quality = DoubleBuffer.allocate(1);

        Pointer ptrFacePoints = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);

        NativeLong nErr = FaceDetectionSDK.getNativeLib().FD2CheckFaceQuality(getHandleValue(), sourceImage.getHandleValue(), ptrFacePoints, quality);
        generateException(null, nErr);

        return quality.get(0);

    }

    /**
     * Compute the inter eye distance from keypoints in pixel. If images are processed at a lower resolution than the original image, it might be necessary to scale the ied accordingly.
     * @param facePoints keypoints of the face
     * @param faceInfo pose of the face
     * @return The inter eye distance in pixel
     * @throws BraviraException
     */
    public double calculateInterEyeDistance(List<KeyPoint> facePoints, Pose faceInfo) throws BraviraException {
        val ied = DoubleBuffer.allocate(1);

        Pointer ptrFacePoints = StructFunctions.StructArrayPointerFromList(facePoints, KeyPoint::getStruct);

        // getStruct must return a Structure.ByValue instance, or the cast throws
        // ClassCastException.
        NativeLong nErr = FaceDetectionSDK.getNativeLib().FD2CalculateInterEyeDistance(getHandleValue(), ptrFacePoints, (Structure.ByValue)faceInfo.getStruct(), ied);
        generateException(null, nErr);

        return ied.get(0);
    }
}
