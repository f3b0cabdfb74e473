package com.bravira.face.detection2;

import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Direct native calls for Java Native Access.
 */
interface BraviraFaceDetection {
    /**
     * The library name of this abstraction.
     */
    String JNA_LIBRARY_NAME = "dermalogfacedetection2";
    /**
     * Native library name for the image exchange library. On Android it is loaded before the main
     * library with System.loadLibrary, and a failure there propagates.
     */
    String JNA_IMAGEEXCHANGE_LIBRARY_NAME = "dermalogimageexchange";
    /**
     * Native library name for the configuration library. On Android it is loaded optionally, so a
     * device without it still reaches the main library load.
     */
    String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
    /**
     * Initialization of Face Detection 2 SDK.
     *
     * @param pParams initialization parameters
     * @return errorcode
     */
    NativeLong FD2Initialize(String pParams);

    /**
     * Uninitialization of Face Detection 2 SDK.
     *
     * @return errorcode
     */
    NativeLong FD2Uninitialize();

    /**
     * Gets the version string of the SDK.
     *
     * @param pVersion buffer receiving the version string
     * @param pcSize   size (in bytes) of the version string
     * @return errorcode
     */
    NativeLong FD2GetVersionA(StringByReference pVersion, SizeTByReference pcSize);

    /**
     * Create a face detector object.
     *
     * @param pPointer face detector object handle
     * @return errorcode
     */
    NativeLong FD2CreateFaceDetector(PointerByReference pPointer);

    /**
     * Create a face detector object with a specific inference platform.
     *
     * @param pPointer face detector object handle
     * @param eInferencePlatform The inference platform to be used during inference.
     * @return errorcode
     */
    NativeLong FD2CreateFaceDetectorWithInferencePlatform(PointerByReference pPointer, /*InferencePlatform*/int eInferencePlatform);

    /**
     * Destroy a face detector object.
     *
     * @param pPointer face detector object handle
     * @return errorcode
     */
    NativeLong FD2DestroyHandle(PointerByReference pPointer);

    /**
     * Locate faces and retrieve the amount of faces found.
     *
     * @param nFaces number of faces
     * @return errorcode
     */
    NativeLong FD2FindFaceBoundingBoxes(Pointer pDetector, Pointer pImage, ShortBuffer nFaces);

    /**
     * Locate faces with a specified minimal face size and retrieve the amount of faces found.
     *
     * @param dMinFaceSize minimal face size
     * @param nFaces       number of faces
     * @return errorcode
     */
    NativeLong FD2FindFaceBoundingBoxesWithMinSize(Pointer pDetector, Pointer pImage, double dMinFaceSize, ShortBuffer nFaces);

    /**
     * Retrieve information about the detected faces.
     *
     * @param pFaceInfos faces information
     * @param nFaces     number of faces in pFaceInfos
     * @return errorcode
     */
	NativeLong FD2GetFaces(Pointer pDetector, Pointer pFaceInfos, short nFaces);

    /**
     * Find the position of a set of predefined keypoints (e.g. left/right eye/nose/mouth) of a face.
     *
     * @param pFaceInfo  An object representing a FaceInfo structure of the face in which the keypoints
     *                   will be found (retrieved from findBoundingBoxes methods)
     * @param nKeyPoints number of keypoints found
     * @return errorcode
     */
    NativeLong FD2FindKeyPoints(Pointer pDetector, Pointer pImage, Structure.ByValue pFaceInfo, ShortBuffer nKeyPoints);

    /**
     * Get a list of keypoints for a face located inside a face detector object
     * Keypoints will be only loaded if the findKeypoints method was called before
     *
     * @param pKeyPoints pointer to list of struct KeyPoint
     * @return errorcode
     */
    NativeLong FD2GetKeyPoints(Pointer pDetector, Pointer pKeyPoints);

    /**
     * Create a portrait conform image of a face described by an list of keypoint positions (e.g. left/right eye/nose/mouth) of that face.
     * It also computes the outer template corners in the input image coordinate system.
     *
     * The size of the default portrait image can be changed by the following properties:
     * PortraitImageHeight, PortraitImageWidth,
     * PortraitImageEyeLineY & PortraitImageEyeSeparation.
     *
     * @param pDetector    pointer to Face Detector object
     * @param pSrcImage    Source picture containing the face of a person used as input.
     * @param pImage       The portrait conform image of the face described by pts.
     * @param pFaceInfo    Face information for creating image.
     * @param pKeyPoints   A pointer of a list with an arbitrary number of keypoints to create image.
     * @param pCornerInImg Computed outer template corners in the coordinate system of the input image.
     * @param inBounds     Is 1, if the portrait lies within the source image, otherwise 0.
     * @return errorcode
     */
	NativeLong FD2GetPortraitImage(Pointer pDetector, Pointer pSrcImage, Pointer pImage, Structure.ByValue pFaceInfo, Pointer pKeyPoints, Pointer pCornerInImg, IntBuffer inBounds);

    /**
     * Find the pose of a face.
     *
     * @param pDetector        pointer to Face Detector object
     * @param image            An object representing Image image in which the keypoints will be found.
     * @param pKeyPoints       Pointer to list of keypoint for face to estimate pose.
     * @param estimationAlgorithm can be Deeplearning or Landmarks
     * @param pose             Pose of face
     * @return errorcode
     */
    NativeLong FD2FindFacePose(Pointer pDetector, Pointer image, Pointer pKeyPoints, int estimationAlgorithm, Pointer pose);

    /**
     * Check quality of a face.
     *
     * @param pDetector        pointer to Face Detector object
     * @param image            An object representing Image image in which the quality will be found.
     * @param pKeyPoints       Pointer of list of keypoint for quality.
     * @param dQuality         quality of the face
     * @return errorcode
     */
    NativeLong FD2CheckFaceQuality(Pointer pDetector, Pointer image, Pointer pKeyPoints, DoubleBuffer dQuality);

    /**
     * Compute the inter eye distance from keypoints in pixel. If images are processed at a lower resolution than the original image, it might be necessary to scale the ied accordingly.
     *
     * @param pDetector  pointer to Face Detector object
     * @param pKeyPoints keypoints of the face
     * @param faceInfo   pose of the face
     * @param ied        The inter eye distance in pixel
     * @return errorcode
     */
    NativeLong FD2CalculateInterEyeDistance(Pointer pDetector, Pointer pKeyPoints, Structure.ByValue faceInfo, DoubleBuffer ied);

    /**
     * Sets a string property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @return errorcode.
     */
    NativeLong FD2SetPropertyA(Pointer pDetector, String name, String value);

    /**
     * Sets a long integer property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @return errorcode.
     */
    NativeLong FD2SetPropertyLongA(Pointer pDetector, String name, NativeLong value);

    /**
     * Sets a double property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @return errorcode.
     */
    NativeLong FD2SetPropertyDoubleA(Pointer pDetector, String name, double value);

    /**
     * Gets a string property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @param size   Size of value.
     * @return errorcode.
     */
    NativeLong FD2GetPropertyA(Pointer pDetector, String name, StringByReference value, SizeTByReference size);

    /**
     * Gets a long integer property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @return errorcode.
     */
    NativeLong FD2GetPropertyLongA(Pointer pDetector, String name, NativeLongByReference value);

    /**
     * Gets a double property value.
     *
     * @param pDetector Pointer to the Face Detector object.
     * @param name   property name.
     * @param value  property value.
     * @return errorcode.
     */
    NativeLong FD2GetPropertyDoubleA(Pointer pDetector, String name, DoubleBuffer value);

    /**
     * Gets the description of an error code.
     *
     * @param errorCode the error code
     * @return the error description
     */
    String FD2GetErrorDescriptionA(NativeLong errorCode);

    /**
     * The Concrete context is encapsulated in a dataclass object
     * and accessed jointly between Java and Native
     *
     * @param context the Java context object
     */
    NativeLong FD2SetContext(Object context);

    /**
     * Necessary Android for activate SDK with the license file
     *
     * @param pLicense license file as string
     * @param size of license
     */
    NativeLong FD2SetLicense(String pLicense, SizeT size, Object context);

    /**
     * Interface with calling convention StdCall
     */
    public interface StdCall extends BraviraFaceDetection, StdCallLibrary {

    }

    /**
     * Interface with native calling convention Cdecl
     */
    public interface Cdecl extends BraviraFaceDetection, Library {

    }
}
