package com.bravira.wrapper.common.exception;

/**
 * Error codes reported by the native library.
 *
 * <p>
 * The code is identical for all library functions.
 * </p>
 *
 */
public interface ErrorCodes {
	/**
	 * No error occurred. The last executed operation was successful.
	 */
	public static final int FPC_SUCCESS = 0;

	/**
	 * The operation is disabled, because the component already has a handle.
	 */
	public static final int FPC_ERROR_INITIALIZED = -1;

	/**
	 * The operation is disabled, because the component has no handle.
	 */
	public static final int FPC_ERROR_NOT_INITIALIZED = -2;

	/**
	 * The provided license does not allow the execution of the operation or
	 * enable a specific feature.
	 */
	public static final int FPC_ERROR_NO_LICENCE = -3;

	/**
	 * A callback function to notify the users that formating is done was not
	 * provided or is NULL.
	 */
	public static final int FPC_ERROR_NO_CB_ONEND = -4;

	/**
	 * A callback function to notify the users about errors was not provided or
	 * is NULL.
	 */
	public static final int FPC_ERROR_NO_CB_ONERROR = -5;

	/**
	 * The coding error has been logged.
	 */
	public static final int FPC_ERROR_CODING_LOGGED = -6;

	// Bitmap Errors

	/**
	 * An internal pointer is NULL. Internal data corruption maybe.
	 */
	public static final int FPC_ERROR_BITMAP_PTR = -10;

	/**
	 * BMP files need to have 1 image-plane.
	 */
	public static final int FPC_ERROR_BITMAP_PLANE = -11;

	/**
	 * BMP files need to have 8 bits per pixels.
	 */
	public static final int FPC_ERROR_BITMAP_BITCOUNT = -12;

	/**
	 * BMP files need to set the X and Y pels per meter info to 500 pixels per inch
	 * (500 pixels per inch = 19685 pixels per meter)<br>
	 * Or the pel values where set to negative values (which indicates unknown
	 * values).
	 */
	public static final int FPC_ERROR_BITMAP_PELS = -13;

	/**
	 * The dimensions of the BMP-file differ too much from the expected values.
	 */
	public static final int FPC_ERROR_BITMAP_DIMENSION = -14;

	/**
	 * There are no finger contours within the image. In general this does not mean
	 * that there is no finger visible in the image. The fingerprint area cannot be
	 * found within the image. This can happen for small, blurred or noisy
	 * fingerprints.
	 */
	public static final int FPC_ERROR_BITMAP_NO_FINGER = -15;

	/**
	 * Could not extract enough minutiae.
	 *
	 * @see #FPC_ERROR_UNSPECIFIED_WARNING
	 */
	public static final int FPC_ERROR_INSUFFICIENT_MINUTIAE = -16;

	/**
	 * This indicates that a warning has been produced.
	 */
	public static final int FPC_ERROR_UNSPECIFIED_WARNING = -17;

	/**
	 * The width and/or height of images must be divisible by 8
	 */
	public static final int FPC_ERROR_BITMAP_CONTENT = -18;

	// Template Errors

	// internal pointer is NULL. Internal data corruption maybe.
	public static final int FPC_ERROR_TEMPLATE_PTR = -20;
	// the template length is smaller than supposed for this format-id
	public static final int FPC_ERROR_TEMPLATE_SIZE = -21;

	/**
	 * All failure codes in this interface are negative and only FPC_SUCCESS is zero. The two
	 * constants after this one share -23, so only one of them can be a case label in any one
	 * switch.
	 */
	public static final int FPC_ERROR_TEMPLATE_PTRPTR = -22;

	// An output parameter is not allowed to be a Null pointer
	public static final int FPC_ERROR_TEMPLATE_PTR_NULL = -23;

	// A parameter is not allowed to be a Null pointer
	public static final int FPC_ERROR_PARAM_PTR_NULL = -23;

	// An output parameter is not allowed to be zero
	public static final int FPC_ERROR_TEMPLATE_SIZE_PTR = -24;

	// The first template passed is invalid.
	public static final int FPC_ERROR_TEMPLATE1_BAD = -25;

	// The second template passed is invalid.
	public static final int FPC_ERROR_TEMPLATE2_BAD = -26;

	// The rotations value passed is out of range.
	public static final int FPC_ERROR_ROTATIONS_RANGE = -27;

	// A matcher was not properly initialized.
	public static final int FPC_ERROR_MATCHER_INIT = -28;

	// At least one of the parameters passed to a matcher has invalid value.
	public static final int FPC_ERROR_MATCHER_PARAMS = -29;

	// An exception occurred in a callback function.
	public static final int FPC_ERROR_IN_CB_FUNCTION = -30;

	// BMP files need to have no compression set. Only the value BI_RGB of the
	// compression-header field suported/allowed.
	public static final int FPC_ERROR_BITMAP_COMPRESSION = -31;

	// the header-size of the bitmap-file has to be 40 bytes large.
	public static final int FPC_ERROR_BITMAP_HEADERSIZE = -32;

	/**
	 * -36 sits out of numeric order, between -32 and -33, so check the whole list for a free value
	 * before adding a code.
	 */
	public static final int FPC_ERROR_BITMAP_UNEXPECTED_FILEHEADER = -36;

	// version of this implementation is older or newer than the information found
	// is meant for
	public static final int FPC_ERROR_FORMAT_NOTSUPPORTED = -33;

	/**
	 * A separate value from -33, so a check on -33 alone does not catch this code.
	 */
	public static final int FPC_ERROR_FORMAT_IS_TOO_NEW = -34;

	public static final int FPC_ERROR_PARAM_OUT_OF_RANGE = -35;

	// missing required field
	public static final int FPC_ERROR_PARAM_IS_MISSING = -37;

	// inconsistent Interchange format set
	public static final int FPC_ERROR_CORRUPT_BYTECODE = -38;
	// alias with legacy spelling
	public static final int FPC_ERROR_CURRUPT_BYTECODE = -38;

	// data format (type) not recognized
	public static final int FPC_ERROR_CORRUPT_DATA = -39;
	// alias with legacy spelling
	public static final int FPC_ERROR_CURRUPT_DATA = -39;

	// wrong signature used or found
	public static final int FPC_ERROR_UNEXPECTED_SIGNATURE = -40;

	// parameter values are differ for processing of data
	public static final int FPC_ERROR_PARAM_DIFFERES_IN_VALUES = -41;

	// there is an object creation required prior this operation
	public static final int FPC_ERROR_NO_HANDLE = -42;

	// handle used invalid
	public static final int FPC_ERROR_INVALID_HANDLE = -43;

	// invalid parameter
	public static final int FPC_ERROR_INVALID_PARAMETER = -44;
	// alias of FPC_ERROR_INVALID_PARAMETER
	public static final int FPC_ERROR_PARAM_INVALID = -44;

	// logic violation in containers
	public static final int FPC_ERROR_INVALID_OPTIONS_SETTING = -45;

	/**
	 * Codes -46 to -52 have no gaps; -53 to -59 are unused in this interface.
	 */
	public static final int FPC_ERROR_PARAM_VALUE_DUPLICATE = -46;

	public static final int FPC_ERROR_PARAM_IS_READONLY = -47;

	public static final int FPC_ERROR_PARAM_IS_WRITEONLY = -48;

	public static final int FPC_ERROR_LOGGING = -49;

	public static final int FPC_ERROR_INVALID_STATE = -50;

	/**
	 * Distinct from FPC_ERROR_NO_HANDLE (-42) and FPC_ERROR_INVALID_HANDLE (-43), so a
	 * handle-related check by value must list each of them.
	 */
	public static final int FPC_ERROR_EMPTY_HANDLE = -51;

	public static final int FPC_ERROR_INVALID_ID = -52;

	/**
	 * Device codes run from -60 to -63.
	 */
	public static final int FPC_ERROR_DEVICE_DISCONNECTED = -60;

	public static final int FPC_ERROR_DEVICE_OPEN_FAIL = -61;

	public static final int FPC_ERROR_DEVICE_INTERNAL = -62;

	public static final int FPC_ERROR_DEVICE_REOPEN = -63;

	// unknown internal error
	public static final int FPC_ERROR_UNSPECIFIED_INTERNAL = -100;

	// internal error
	public static final int FPC_ERROR_INTERNAL = -101;

	// allocation (new or malloc) failed
	public static final int FPC_ERROR_OUT_OF_MEMORY = -102;

	// feature is not available for current combination of modules
	public static final int FPC_ERROR_UNSUPPORTED_FEATURE = -103;

	/**
	 * Part of the -100 to -108 block of internal and library-loading codes.
	 */
	public static final int FPC_FATAL_ERROR_TERMINATION_NECESSARY = -104;

	// any error reported from functions out of
	// OS directly will be mapped to this general code.
	// GetLastSystemError() allows you to get more details about the issue.
	public static final int FPC_ERROR_FROM_SYSTEM_FUNCTION = -105;

	// Funciton is not supposed to be called.
	public static final int FPC_ERROR_NOT_IMPLEMENTED = -106;

	// Function could not be loaded from library
	public static final int FPC_ERROR_LIBRARY_FUNCTION_LOAD_FAILED = -107;

	/**
	 * Last code of the -100 block; -109 to -199 are unused in this interface.
	 */
	public static final int FPC_ERROR_NO_RIDGE_STRUCTURE = -108;

	// IO Erors

	public static final int FPC_ERROR_FILE_OPEN_FAIL = -200;

	/**
	 * IO and codec codes start at -200. Each image format below has its own block of ten: BMP
	 * -210, JPEG -220, PNG -230, TIFF -240, WSQ -250, LURA -260, JPEG2000 -270.
	 */
	public static final int FPC_ERROR_UNEXPECTED_EOF = -201;

	public static final int FPC_ERROR_WRITE_FAIL = -202;

	public static final int FPC_ERROR_READ_FAIL = -203;

	public static final int FPC_ERROR_IO = -204;

	public static final int FPC_ERROR_PATH_PTR_NULL = -205;

	public static final int FPC_ERROR_UNKNOWN_PARAMETER = -206;
	// alias of FPC_ERROR_UNKNOWN_PARAMETER
	public static final int FPC_ERROR_PARAM_IS_UNKNOWN = -206;

	public static final int FPC_ERROR_UNKNOWN_CODEC = -207;

	public static final int FPC_ERROR_VALUE_EXPECTED = -208;

	public static final int FPC_ERROR_VALUE_WRONG = -209;

	public static final int FPC_ERROR_BMP_NO_SIGNATURE = -210;

	// internal error
	public static final int FPC_ERROR_BMP_FAILURE = -211;

	public static final int FPC_ERROR_JPEG_NO_SIGNATURE = -220;

	// internal error
	public static final int FPC_ERROR_JPEG_FAILURE = -221;

	public static final int FPC_ERROR_JPEG_WRONG_COLORSPACE = -222;

	public static final int FPC_ERROR_JPEG_QUALITY_OUTOFRANGE = -223;

	public static final int FPC_ERROR_JPEG_SMOOTHING_OUTOFRANGE = -224;

	public static final int FPC_ERROR_PNG_NO_SIGNATURE = -230;

	// internal error
	public static final int FPC_ERROR_PNG_FAILURE = -231;

	public static final int FPC_ERROR_TIFF_NO_SIGNATURE = -240;

	// internal error
	public static final int FPC_ERROR_TIFF_FAILURE = -241;

	// TIFF support available to grayscale/binary images only.
	public static final int FPC_ERROR_TIFF_WRONG_COLORSPACE = -242;

	public static final int FPC_ERROR_TIFF_QUALITY_OUTOFRANGE = -243;

	public static final int FPC_ERROR_TIFF_PREDICTOR_OUTOFRANGE = -244;

	public static final int FPC_ERROR_TIFF_COMPRESSMODE_UNKNOWN = -245;

	// codec unknown or not supported
	public static final int FPC_ERROR_WSQ_NO_CODEC = -250;

	public static final int FPC_ERROR_WSQ_FAILURE = -251;

	public static final int FPC_ERROR_WSQ_WRONG_VERSION = -252;

	// only for gray scale images
	public static final int FPC_ERROR_WSQ_GRAYSCALE_ONLY = -253;

	// compression parameter out of range
	public static final int FPC_ERROR_WSQ_RATIO_OUTOFRANGE = -254;

	public static final int FPC_ERROR_WSQ_CURRUPT_DATA = -255;

	// codec unknown or not supported
	public static final int FPC_ERROR_LURA_NO_CODEC = -260;

	// data verfication of encoder/decoder failed
	public static final int FPC_ERROR_LURA_NO_SIGNATURE = -261;

	public static final int FPC_ERROR_LURA_FAILURE = -262;

	// only for gray scale images
	public static final int FPC_ERROR_LURA_WRONG_COLORSPACE = -263;

	// JPEG2000 support not installed
	public static final int FPC_ERROR_JPEG2000_UNSUPORTED = -270;

	// data verfication of encoder/decoder failed
	public static final int FPC_ERROR_JPEG2000_NO_SIGNATURE = -271;

	public static final int FPC_ERROR_JPEG2000_FAILURE = -272;

	public static final int FPC_ERROR_JPEG2000_PARAMETER = -273;

	// only for gray scale images
	public static final int FPC_ERROR_JPEG2000_WRONG_COLORSPACE = -274;

	/**
	 * On-card matching codes run from -301 to -307; -300 is not used.
	 */
	public static final int FPC_ERROR_ONCARDMATCHING_NOT_A_FINGER_BIT = -301;

	public static final int FPC_ERROR_ONCARDMATCHING_FORMAT_OWNER_MISSING = -302;

	public static final int FPC_ERROR_ONCARDMATCHING_FORMAT_TYPE_MISSING = -303;

	public static final int FPC_ERROR_ONCARDMATCHING_OID_MISSING = -304;

	public static final int FPC_ERROR_ONCARDMATCHING_OID_UNKNOWN = -305;

	public static final int FPC_ERROR_ONCARDMATCHING_FORMAT_IS_NOT_SUPPORTED = -306;

	public static final int FPC_ERROR_ONCARDMATCHING_TAG_UNKNOWN = -307;

	// Bluebox interface

	// source image empty or is not in RGB format
	public static final int FPC_ERROR_BLUEBOX_NO_COLORIMAGE = -401;

	public static final int FPC_ERROR_BLUEBOX_TEMPLATE_OPEN_FAIL = -402;

	public static final int FPC_ERROR_BLUEBOX_SOURCE_IMAGE_EMPTY = -403;

	public static final int FPC_ERROR_BLUEBOX_DOCUMENT_IMAGE_EMPTY = -404;

	public static final int FPC_ERROR_BLUEBOX_MASK_IMAGE_EMPTY = -405;

	public static final int FPC_ERROR_BLUEBOX_ALPHA_IMAGE_EMPTY = -406;

	public static final int FPC_ERROR_BLUEBOX_IMAGE_DIMENSIONS_DIFFERENT = -407;

	public static final int FPC_ERROR_BLUEBOX_INSERTION_COORDINATES_OUTOFRANGE = -408;

	public static final int FPC_ERROR_BLUEBOX_TEMPLATE_MATCH_FAIL = -409;

	public static final int FPC_ERROR_BLUEBOX_MASK_FAIL = -410;

	/**
	 * Constants from here to -437 use the FPC_CDSDK_ prefix without ERROR_, so a search for
	 * FPC_ERROR_ names misses them.
	 */
	public static final int FPC_CDSDK_ERROR_INTERNAL = -420;

	public static final int FPC_CDSDK_INVALID_PARAMETER = -421;

	public static final int FPC_CDSDK_MEM_FREE_FAILED = -422;

	public static final int FPC_CDSDK_MEM_ALLOC_FAILED = -423;

	/**
	 * Distinct from FPC_ERROR_NOT_INITIALIZED (-2); likewise FPC_CDSDK_INITIALIZED (-436) is not
	 * FPC_ERROR_INITIALIZED (-1).
	 */
	public static final int FPC_CDSDK_NOT_INITIALIZED = -424;

	public static final int FPC_CDSDK_CAMERA_NOT_OPEN = -425;

	public static final int FPC_CDSDK_CAMERA_OPEN = -426;

	public static final int FPC_CDSDK_CAMERA_NOT_FOUND = -427;

	public static final int FPC_CDSDK_CAMERA_NOT_SUPPORTED = -428;

	public static final int FPC_CDSDK_VIEWFINDER_NOT_SUPPORTED = -429;

	public static final int FPC_CDSDK_VIEWFINDER_NOT_OPEN = -430;

	public static final int FPC_CDSDK_CAMERA_NOT_RELEASED = -431;

	public static final int FPC_CDSDK_CAMERA_RELEASE_CANCELLED = -432;

	public static final int FPC_CDSDK_UNSUPPORTED_DATA_FORMAT = -433;

	public static final int FPC_CDSDK_NO_VAILID_IMAGE_IN_BUFFER = -434;

	public static final int FPC_CDSDK_PROPERTY_NOT_SUPPORTED = -435;

	public static final int FPC_CDSDK_INITIALIZED = -436;

	public static final int FPC_CDSDK_END_OF_FILE = -437;

	/**
	 * Advanced imaging codes run from -501 to -506.
	 */
	public static final int FPC_ERROR_ADVANCEDIMAGING_COMMAND_UNKNOWN = -501;

	public static final int FPC_ERROR_ADVANCEDIMAGING_IMAGE_UNKNOWN = -502;

	public static final int FPC_ERROR_ADVANCEDIMAGING_PARAMETERS = -503;

	public static final int FPC_ERROR_ADVANCEDIMAGING_PROCESSING = -504;

	public static final int FPC_ERROR_ADVANCEDIMAGING_READSCRIPT = -505;

	public static final int FPC_ERROR_ADVANCEDIMAGING_SCRIPTCONTENT = -506;

	public static final int FPC_ERROR_CALIBRATE_FAILED_TO_GENERATE = -600;

	public static final int FPC_ERROR_DEVICE_AUTHORIZATION_CODE = -601;

	/**
	 * Codes from -701 to -725 are not grouped by name; -709 and -712 to -719 are unused.
	 */
	public static final int FPC_ERROR_BAD_POINTER = -701;

	public static final int FPC_ERROR_SIZE_TOO_SMALL = -702;

	public static final int FPC_ERROR_BAD_FINGER_NUMBER = -703;

	public static final int FPC_ERROR_BAD_CAST = -704;

	// Bad pointer alignment is detected.
	public static final int FPC_ERROR_BAD_POINTER_ALIGN4 = -705;

	public static final int FPC_ERROR_BAD_POINTER_ALIGN8 = -706;

	public static final int FPC_ERROR_BAD_POINTER_ALIGN16 = -707;

	public static final int FPC_ERROR_BAD_POINTER_ALIGN32 = -708;

	// Set ROI failed because fingerposition is already set
	public static final int FPC_ERROR_LATENT_FINGERPOSITION_ALREADY_SET = -710;

	// Get ROI failed because fingerposition is not set.
	public static final int FPC_ERROR_LATENT_FINGERPOSITION_NOT_FOUND = -711;

	// Minutiae editing failed Cell does not have an entry in the minutiae map.
	public static final int FPC_ERROR_NO_ENTRY_FOR_GIVEN_CELL = -720;

	// Unexpected standard exception
	public static final int FPC_ERROR_STD_EXCEPTION = -721;

	// Unexpected unknown exception
	public static final int FPC_ERROR_UNKNOWN_EXCEPTION = -722;

	// Set ROI failed because no latent finger position was set for latent matching.
	public static final int FPC_ERROR_NO_LATENT_FINGER_GIVEN_FOR_LATENT_MATCHING = -723;
	/**
	 * Separate from FPC_ERROR_NO_LICENCE (-3), so a licence check by value must handle both.
	 */
	public static final int FPC_ERROR_NO_LICENCE_INSTALLED = -724;

	public static final int FPC_ERROR_VERSION = -725;

	/*
	 * 
	 * Preperation errors for the Live Detection Module
	 * 
	 * Return these errors from the preparation step. They inform the user about
	 * the quality of the finger (lower area analysis).
	 * 
	 */

	/**
	 * The fingerprint is too small.
	 */
	public static final int FPC_ERROR_LD_FINGERPRINT_TOO_SMALL = -768;

	/**
	 * There is no fingerprint detected in the lower area of the image.
	 */
	public static final int FPC_ERROR_LD_NO_FINGERPRINT_IN_LOWER_AREA = -769;

	/**
	 * The finger was placed skewly.
	 */
	public static final int FPC_ERROR_LD_FINGER_PLACED_SKEWLY = -770;

	/**
	 * A fake was detected in the Counter Calibration
	 */
	public static final int FPC_ERROR_LD_CC_FAKE_DETECTED = -780;

	/**
	 * The provided video FrameInfo Id is wrong
	 */
	public static final int FPC_ERROR_LD_VIDEO_FRAME_INFO_ID_INVALID = -798;

	/**
	 * The provided camera setup is wrong: Illumination too high for level
	 * determination!
	 */
	public static final int FPC_ERROR_LD_ILLUMINATION_TOO_HIGH = -799;
	/**
	 * Codes -800 to -811 have no gaps; -812 to -816 are unused before the block starting at -817.
	 */
	public static final int FPC_ERROR_DRY_FINGERPRINT = -800;
	public static final int FPC_ERROR_ROLLED_SHIFTED = -801;
	public static final int FPC_ERROR_ROLLED_TOO_FAST = -802;
	public static final int FPC_ERROR_ROLLED_BACKROLL = -803;
	public static final int FPC_ERROR_ROLLED_ROTATED = -804;
	/**
	 * Failed to extract fingerprint from rolled containers.
	 */
	public static final int FPC_ERROR_ROLLED_SIZE_TOO_SMALL = -805;
	public static final int FPC_ERROR_ROLLED_OUT_OF_REGION = -806;
	public static final int FPC_ERROR_ROLLED_OUT_OF_REGION_TOP = -807;
	public static final int FPC_ERROR_ROLLED_OUT_OF_REGION_BOTTOM = -808;
	public static final int FPC_ERROR_ROLLED_OUT_OF_REGION_LEFT = -809;
	public static final int FPC_ERROR_ROLLED_OUT_OF_REGION_RIGHT = -810;
	public static final int FPC_ERROR_ROLLED_LIFTED = -811;

	/**
	 * No result image available.
	 */
	public static final int FPC_ERROR_ICAO_NO_RESULT_IMAGE_AVAILABLE = -817;
	/**
	 * No face points available.
	 */
	public static final int FPC_ERROR_ICAO_NO_FACE_POINTS_AVAILABLE = -818;
	/**
	 * Internal image is null.
	 */
	public static final int FPC_ERROR_ICAO_INTERNAL_IMAGE_NULL = -819;
	/**
	 * Internal value is out of range.
	 */
	public static final int FPC_ERROR_ICAO_INTERNAL_VALUE_OUT_OF_RANGE = -820;
	/**
	 * Internal dependency load failed.
	 */
	public static final int FPC_ERROR_ICAO_INTERNAL_DEPENDENCY_LOAD_FAILED = -821;
	/**
	 * SDK could not be initialized because the load set is incomplete (Some
	 * essential dlls could not be found at SDK initialisation time in the
	 * load-set).
	 */
	public static final int FPC_ERROR_ICAO_DLL_LOAD_FAILED = -822;
	/**
	 * No subject found on the input image.
	 */
	public static final int FPC_ERROR_FR_NO_SUBJECT_FOUND = -830;
	/**
	 * Invalid template, not deserializable.
	 */
	public static final int FPC_ERROR_FR_INVALID_TEMPLATE = -831;
	/**
	 * No eyes found on the input image, must be manually set.
	 */
	public static final int FPC_ERROR_FR_NO_EYES_FOUND = -832;
	/**
	 * Templates do not have matching formats, can not be compared.
	 */
	public static final int FPC_ERROR_FR_NON_MATCHING_TEMPLATE_FORMAT = -833;
	/**
	 * SDK could not be initialized because the load set is incomplete. (Face
	 * recognition modules could not be found)
	 */
	public static final int FPC_ERROR_FR_DLL_LOAD_FAILED = -834;
	/**
	 * SDK could not be initialized because the load set is incomplete. (Unspecified
	 * modules could not be found)
	 */
	public static final int FPC_ERROR_DLL_LOAD_FAILED = -841;
	/**
	 * Image is out of image bounds.
	 */
	public static final int FPC_ERROR_OUT_OF_IMAGE_BOUNDS = -842;
	/**
	 * Face detection: no subject found on the input image.
	 */
	public static final int FPC_ERROR_FD_NO_SUBJECT_FOUND = -830;
	/**
	 * -830 is defined twice above, for the FR and FD no-subject constants. Being equal, getError()
	 * cannot tell them apart and they cannot both be case labels in one switch.
	 */
	public static final int FPC_ERROR_FD_DLL_LOAD_FAILED = -851;
	public static final int FPC_ERROR_FD_TOO_MANY_SUBJECTS_FOUND = -852;
	public static final int FPC_ERROR_FD_INVALID_FACE_POSITION = -853;
	/**
	 * Wrong data input domain.
	 */
	public static final int FPC_ERROR_FD_INVALID_FACE_LANDMARKS = -854;
	/**
	 * Could not load a dependency at runtime. Modules incomplete or not found
	 */
	public static final int FPC_ERROR_FL_DLL_LOAD_FAILED = -856;
	/**
	 * SDK could not be initialized because the load set is incomplete. (Face
	 * tracking modules could not be found)
	 */
	public static final int FPC_ERROR_FT_DLL_LOAD_FAILED = -861;
	/**
	 * Number of queues in tracking queue manager exceeds the maximum that can be
	 * selected
	 */
	public static final int FPC_ERROR_FT_QUEUE_LIMIT_EXCEEDED = -862;
	/**
	 * Face detector pool for Face Tracking could not be instantiated
	 */
	public static final int FPC_ERROR_FT_DETECTOR_POOL = -863;
	/**
	 * SDK could not be initialized because the load set is incomplete. (Depth
	 * Image Experimental modules could not be found)
	 */
	public static final int FPC_ERROR_DIE_DLL_LOAD_FAILED = -866;
	/**
	 * No object found on the input image.
	 */
	public static final int FPC_ERROR_OD_NO_OBJECT_FOUND = -876;
	/**
	 * Too many objects are found on the input image.
	 */
	public static final int FPC_ERROR_OD_TOO_MANY_OBJECTS_FOUND = -877;
	/**
	 * No person found on the input depth image.
	 */
	public static final int FPC_ERROR_DPD_NO_PERSON_FOUND = -881;
	/**
	 * Failed to determine head pose for face corresponding to a given ID
	 */
	public static final int FPC_ERROR_DPD_HEAD_POSE_ESTIMATION_FAILED = -882;

	/**
	 * DIP out of memory exception
	 */
	public static final int FPC_ERROR_DIP_OUT_OF_MEMORY = -871;
	/**
	 * DIP internal exception
	 */
	public static final int FPC_ERROR_DIP_INTERNAL = -872;
	/**
	 * No inference plugin found for the selected platform
	 */
	public static final int FPC_ERROR_DIP_NO_INFERENCE_PLUGIN_FOUND = -873;
	/**
	 * Failed to load CPU DIP dll
	 */
	public static final int FPC_ERROR_DIP_CPU_DLL_LOAD_FAILED = -874;
	/**
	 * Failed to load GPU DIP dll
	 */
	public static final int FPC_ERROR_DIP_GPU_DLL_LOAD_FAILED = -875;

	/**
	 * Values are not sorted. The -871 to -875 block above comes after -882, and -876 and -877 sit
	 * between -866 and -881. Check the whole list before choosing a new value.
	 */
	public static final int FPC_ERROR_INVALID_CAST = -950;
	public static final int FPC_ERROR_UNKNOWN_COMMAND = -951;
	public static final int FPC_ERROR_ACCESS = -952;

	/**
	 * Lowest value in this interface, so all codes fall between -1000 and 0.
	 */
	public static final int FPC_ERROR_FE_DLL_LOAD_FAILED = -1000;
}
