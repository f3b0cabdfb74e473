/*
 * Collects the SDK's numeric status codes as int constants. FPC_SUCCESS is 0 and every other
 * constant is negative, so a sign test tells success apart from all other listed codes. As
 * interface fields they are implicitly public static final compile-time constants, which the
 * compiler copies into each class that reads them, so a changed value takes effect there only
 * after recompiling. Codes sit under headings by source, but numeric ranges overlap between
 * headings and three values are shared by two names each, so a code cannot always be mapped back
 * to one name or group.
 */
package com.bravira.face.common.exception;

/**
 * All Error codes for the BRAVIRA FaceSDK
 */
public interface ErrorCodes {
	
	/**
	 * Zero is the only non-negative value here, so result != FPC_SUCCESS and result < 0 agree for
	 * every code in this table.
	 */
	int FPC_SUCCESS                     =    0;

	// basic error codes
	int FPC_ERROR_INITIALIZED           =   -1;
	/**
	 * Basic codes fill -1 to -6; -7 to -9 are not assigned anywhere in this table.
	 */
	int FPC_ERROR_NOT_INITIALIZED       =   -2;
	int FPC_ERROR_NO_LICENCE            =   -3;
	int FPC_ERROR_NO_CB_ONEND           =   -4;
	int FPC_ERROR_NO_CB_ONERROR         =   -5;
	int FPC_ERROR_CODING_LOGGED         =   -6;

	// bitmap error codes
	int FPC_ERROR_BITMAP_PTR                     =  -10;
	/**
	 * The bitmap group is not one numeric block: it holds -10 to -17 plus -31, -32 and -36,
	 * interleaved with the template codes (-20 to -30) and the file-format codes (-33 to -41,
	 * skipping -36), so a range check cannot identify the group.
	 */
	int FPC_ERROR_BITMAP_COMPRESSION             =  -31; // Compression invalid for image size
	int FPC_ERROR_BITMAP_HEADERSIZE              =  -32; // invalid bitmap information header size
	int FPC_ERROR_BITMAP_UNEXPECTED_FILEHEADER   =  -36; // Corrupted or invalid bitmap information header
	int FPC_ERROR_BITMAP_PLANE                   =  -11;
	int FPC_ERROR_BITMAP_BITCOUNT                =  -12;
	int FPC_ERROR_BITMAP_PELS                    =  -13;
	int FPC_ERROR_BITMAP_DIMENSION               =  -14;
	int FPC_ERROR_BITMAP_NO_FINGER               =  -15;
	int FPC_ERROR_INSUFFICIENT_MINUTIAE          =  -16;
	/**
	 * Although named a warning, this value is negative like the errors, so a sign test alone
	 * groups it with them.
	 */
	int FPC_ERROR_UNSPECIFIED_WARNING            =  -17;

	// template handling
	int FPC_ERROR_TEMPLATE_PTR                   =  -20;
	int FPC_ERROR_TEMPLATE_SIZE                  =  -21;
	int FPC_ERROR_TEMPLATE_PTRPTR                =  -22;
	int FPC_ERROR_TEMPLATE_PTR_NULL              =  -23;
	int FPC_ERROR_TEMPLATE_SIZE_PTR              =  -24;
	int FPC_ERROR_TEMPLATE1_BAD                  =  -25;
	int FPC_ERROR_TEMPLATE2_BAD                  =  -26;
	int FPC_ERROR_ROTATIONS_RANGE                =  -27;
	int FPC_ERROR_MATCHER_INIT                   =  -28;
	int FPC_ERROR_MATCHER_PARAMS                 =  -29;
	int FPC_ERROR_IN_CB_FUNCTION                 =  -30; // error inside of callback function

	// file format error messages
	int FPC_ERROR_FORMAT_NOTSUPPORTED            =  -33;
	int FPC_ERROR_FORMAT_IS_TOO_NEW              =  -34;
	int FPC_ERROR_PARAM_OUT_OF_RANGE             =  -35;
	int FPC_ERROR_PARAM_IS_MISSING               =  -37;
	int FPC_ERROR_CURRUPT_BYTECODE               =  -38;
	int FPC_ERROR_CORRUPT_DATA                   =  -39;
	int FPC_ERROR_UNEXPECTED_SIGNATURE           =  -40;
	int FPC_ERROR_PARAM_DIFFERES_IN_VALUES       =  -41;

	// handling
	int FPC_ERROR_NO_HANDLE                      =  -42;
	int FPC_ERROR_INVALID_HANDLE                 =  -43;
	int FPC_ERROR_INVALID_PARAMETER              =  -44;
	/**
	 * Shares -44 with FPC_ERROR_INVALID_PARAMETER, so the two names compare equal, and a switch
	 * cannot list both as case labels because duplicate case constants do not compile.
	 */
	int FPC_ERROR_PARAM_INVALID                  =  -44;
	int FPC_ERROR_INVALID_OPTIONS_SETTING        =  -45;
	int FPC_ERROR_PARAM_VALUE_DUPLICATE          =  -46;
	int FPC_ERROR_PARAM_IS_READONLY              =  -47;
	int FPC_ERROR_PARAM_IS_WRITEONLY             =  -48;
	int FPC_ERROR_LOGGING                        =  -49;
	int FPC_ERROR_INVALID_STATE                  =  -50;
	int FPC_ERROR_EMPTY_HANDLE                   =  -51;

	// device errors
	int FPC_ERROR_DEVICE_DISCONNECTED            =  -60;
	int FPC_ERROR_DEVICE_OPEN_FAIL               =  -61;
	int FPC_ERROR_DEVICE_INTERNAL                =  -62;

	// general error messages
	int FPC_ERROR_UNSPECIFIED_INTERNAL           = -100;
	/**
	 * The general group starts at -100, leaving -63 to -99 unassigned; -104 is the only name here
	 * spelled FATAL_ERROR rather than ERROR.
	 */
	int FPC_ERROR_INTERNAL                       = -101;
	int FPC_ERROR_OUT_OF_MEMORY                  = -102;
	int FPC_ERROR_UNSUPPORTED_FEATURE            = -103;
	int FPC_FATAL_ERROR_TERMINATION_NECESSARY    = -104;
	int FPC_ERROR_FROM_SYSTEM_FUNCTION           = -105;
	int FPC_ERROR_NOT_IMPLEMENTED                = -106;

	// file operations error messages
	int FPC_ERROR_FILE_OPEN_FAIL      = -200;
	int FPC_ERROR_UNEXPECTED_EOF      = -201;
	int FPC_ERROR_WRITE_FAIL          = -202;
	int FPC_ERROR_READ_FAIL           = -203;
	int FPC_ERROR_IO                  = -204;
	int FPC_ERROR_PATH_PTR_NULL       = -205;
	int FPC_ERROR_UNKNOWN_PARAMETER   = -206;
	/**
	 * Shares -206 with FPC_ERROR_UNKNOWN_PARAMETER, so code holding -206 cannot tell which of the
	 * two names produced it.
	 */
	int FPC_ERROR_PARAM_IS_UNKNOWN    = -206;
	int FPC_ERROR_UNKNOWN_CODEC       = -207;    
	int FPC_ERROR_VALUE_EXPECTED      = -208;
	int FPC_ERROR_VALUE_WRONG         = -209;

	// bmp lib  error messages
	int FPC_ERROR_BMP_NO_SIGNATURE    = -210;
	/**
	 * Each codec library group gets its own block of ten, starting at -210, -220, -230, -240,
	 * -250, -260 and -270, so a new code for one of them fits in the unused tail of that block,
	 * e.g. -212 to -219 for BMP.
	 */
	int FPC_ERROR_BMP_FAILURE         = -211;      // specified error occured

	// jpeg lib error messages
	int FPC_ERROR_JPEG_NO_SIGNATURE           = -220;
	int FPC_ERROR_JPEG_FAILURE                = -221;     // specified error occured
	int FPC_ERROR_JPEG_WRONG_COLORSPACE       = -222;
	int FPC_ERROR_JPEG_QUALITY_OUTOFRANGE     = -223;
	int FPC_ERROR_JPEG_SMOOTHING_OUTOFRANGE   = -224;

	// png lib error messages
	int FPC_ERROR_PNG_NO_SIGNATURE    = -230;
	int FPC_ERROR_PNG_FAILURE         = -231;  // specified extern error occured


	// tiff lib error messages
	int FPC_ERROR_TIFF_NO_SIGNATURE            = -240;
	int FPC_ERROR_TIFF_FAILURE                 = -241;     // specified error occured
	int FPC_ERROR_TIFF_WRONG_COLORSPACE        = -242;
	int FPC_ERROR_TIFF_QUALITY_OUTOFRANGE      = -243;
	int FPC_ERROR_TIFF_PREDICTOR_OUTOFRANGE    = -244;
	int FPC_ERROR_TIFF_COMPRESSMODE_UNKNOWN    = -245;

	// wsq lib  error messages
	int FPC_ERROR_WSQ_NO_CODEC              = -250;
	int FPC_ERROR_WSQ_FAILURE               = -251;
	int FPC_ERROR_WSQ_WRONG_VERSION         = -252;
	int FPC_ERROR_WSQ_GRAYSCALE_ONLY        = -253;
	int FPC_ERROR_WSQ_RATIO_OUTOFRANGE      = -254;
	int FPC_ERROR_WSQ_CURRUPT_DATA          = -255;

	// lura lib error messages
	int FPC_ERROR_LURA_NO_CODEC         = -260;
	int FPC_ERROR_LURA_NO_SIGNATURE     = -261;
	int FPC_ERROR_LURA_FAILURE          = -262;
	int FPC_ERROR_LURA_WRONG_COLORSPACE = -263;

	// jpeg2000 error messages
	int FPC_ERROR_JPEG2000_UNSUPORTED            = -270;
	int FPC_ERROR_JPEG2000_NO_SIGNATURE          = -271;
	int FPC_ERROR_JPEG2000_FAILURE               = -272;
	int FPC_ERROR_JPEG2000_PARAMETER             = -273;
	int FPC_ERROR_JPEG2000_WRONG_COLORSPACE      = -274;

	// errors from ONCARD Matching Lib
	int FPC_ERROR_ONCARDMATCHING_NOT_A_FINGER_BIT           = -301;
	/**
	 * On-card matching codes run -301 to -307 with no -300, and -308 to -399 stay free.
	 */
	int FPC_ERROR_ONCARDMATCHING_FORMAT_OWNER_MISSING       = -302;
	int FPC_ERROR_ONCARDMATCHING_FORMAT_TYPE_MISSING        = -303;
	int FPC_ERROR_ONCARDMATCHING_OID_MISSING                = -304;
	int FPC_ERROR_ONCARDMATCHING_OID_UNKNOWN                = -305;
	int FPC_ERROR_ONCARDMATCHING_FORMAT_IS_NOT_SUPPORTED    = -306;
	int FPC_ERROR_ONCARDMATCHING_TAG_UNKNOWN                = -307;

	// errors from Blue Box Lib
	int FPC_ERROR_BLUEBOX_NO_COLORIMAGE                       = -401;    // source image is not a color image
	/**
	 * Blue Box codes run -401 to -410 and CDSDK codes begin at -420, so only -411 to -419 remain
	 * between them.
	 */
	int FPC_ERROR_BLUEBOX_TEMPLATE_OPEN_FAIL                  = -402;
	int FPC_ERROR_BLUEBOX_SOURCE_IMAGE_EMPTY                  = -403;
	int FPC_ERROR_BLUEBOX_DOCUMENT_IMAGE_EMPTY                = -404;
	int FPC_ERROR_BLUEBOX_MASK_IMAGE_EMPTY                    = -405;
	int FPC_ERROR_BLUEBOX_ALPHA_IMAGE_EMPTY                   = -406;
	int FPC_ERROR_BLUEBOX_IMAGE_DIMENSIONS_DIFFERENT          = -407;
	int FPC_ERROR_BLUEBOX_INSERTION_COORDINATES_OUTOFRANGE    = -408;
	int FPC_ERROR_BLUEBOX_TEMPLATE_MATCH_FAIL                 = -409;
	int FPC_ERROR_BLUEBOX_MASK_FAIL                           = -410;

	//errors from CDSDK
	int FPC_CDSDK_ERROR_INTERNAL         = -420;
	/**
	 * CDSDK names leave out the ERROR_ part used elsewhere, so a search for FPC_ERROR_ misses
	 * them; the block runs -420 to -436.
	 */
	int FPC_CDSDK_INVALID_PARAMETER      = -421;
	int FPC_CDSDK_MEM_FREE_FAILED        = -422;
	int FPC_CDSDK_MEM_ALLOC_FAILED       = -423;
	int FPC_CDSDK_NOT_INITIALIZED        = -424;
	int FPC_CDSDK_CAMERA_NOT_OPEN        = -425;
	int FPC_CDSDK_CAMERA_OPEN            = -426;
	int FPC_CDSDK_CAMERA_NOT_FOUND       = -427;
	int FPC_CDSDK_CAMERA_NOT_SUPPORTED   = -428;
	int FPC_CDSDK_VIEWFINDER_NOT_SUPPORTED  = -429;
	int FPC_CDSDK_VIEWFINDER_NOT_OPEN    = -430;
	int FPC_CDSDK_CAMERA_NOT_RELEASED      = -431;
	int FPC_CDSDK_CAMERA_RELEASE_CANCELLED = -432;
	int FPC_CDSDK_UNSUPPORTED_DATA_FORMAT  = -433;
	int FPC_CDSDK_NO_VAILID_IMAGE_IN_BUFFER = -434;
	int FPC_CDSDK_PROPERTY_NOT_SUPPORTED    = -435;
	int FPC_CDSDK_INITIALIZED               = -436;

	//errors from Advanced Imaging Lib
	int FPC_ERROR_ADVANCEDIMAGING_COMMAND_UNKNOWN = -501;
	int FPC_ERROR_ADVANCEDIMAGING_IMAGE_UNKNOWN   = -502;
	int FPC_ERROR_ADVANCEDIMAGING_PARAMETERS      = -503;
	int FPC_ERROR_ADVANCEDIMAGING_PROCESSING      = -504;
	int FPC_ERROR_ADVANCEDIMAGING_READSCRIPT      = -505;
	int FPC_ERROR_ADVANCEDIMAGING_SCRIPTCONTENT   = -506;

	//fpcalibrate errors
	int FPC_ERROR_CALIBRATE_FAILED_TO_GENERATE    = -600;
	int FPC_ERROR_DEVICE_AUTHORIZATION_CODE       = -601;

	// new error codes concerning c++ coding
	int FPC_ERROR_BAD_POINTER                     = -701;
	/**
	 * The alignment codes step down by one as the alignment doubles: 4 is -705, 8 is -706, 16 is
	 * -707 and 32 is -708.
	 */
	int FPC_ERROR_SIZE_TOO_SMALL                  = -702;
	int FPC_ERROR_BAD_FINGER_NUMBER               = -703;
	int FPC_ERROR_BAD_CAST                        = -704;
	int FPC_ERROR_BAD_POINTER_ALIGN4              = -705;
	int FPC_ERROR_BAD_POINTER_ALIGN8              = -706;
	int FPC_ERROR_BAD_POINTER_ALIGN16             = -707;
	int FPC_ERROR_BAD_POINTER_ALIGN32             = -708;

	/**
	 * -709 is unassigned between the alignment codes and these.
	 */
	int FPC_ERROR_LATENT_FINGERPOSITION_ALREADY_SET = -710;
	int FPC_ERROR_LATENT_FINGERPOSITION_NOT_FOUND = -711;

	/**
	 * -712 to -719 are unassigned.
	 */
	int FPC_ERROR_NO_ENTRY_FOR_GIVEN_CELL         = -720;
	int FPC_ERROR_STD_EXCEPTION                   = -721;
	int FPC_ERROR_UNKNOWN_EXCEPTION               = -722;
	int FPC_ERROR_NO_LATENT_FINGER_GIVEN_FOR_LATENT_MATCHING = -723;
	int FPC_ERROR_NO_LICENCE_INSTALLED            = -724;

	/**
	 * The LD codes are not contiguous: -768 to -770, then -798 and -799, so -771 to -797 remain
	 * free.
	 */
	int FPC_ERROR_LD_FINGERPRINT_TOO_SMALL = -768;
	int FPC_ERROR_LD_NO_FINGERPRINT_IN_LOWER_AREA   = -769;
	int FPC_ERROR_LD_FINGER_PLACED_SKEWLY   = -770;
	int FPC_ERROR_LD_VIDEO_FRAME_INFO_ID_INVALID = -798;
	int FPC_ERROR_LD_ILLUMINATION_TOO_HIGH = -799;

	// Roll Error Messages
	int FPC_ERROR_ROLLED_SHIFTED        = -801;
	int FPC_ERROR_ROLLED_TOO_FAST       = -802;
	int FPC_ERROR_ROLLED_BACKROLL       = -803;
	int FPC_ERROR_ROLLED_ROTATED        = -804;
	int FPC_ERROR_ROLLED_SIZE_TOO_SMALL = -805;

	// ICAO Error Messages
	int FPC_ERROR_ICAO_NO_RESULT_IMAGE_AVAILABLE	 = -817;
	/**
	 * ICAO codes occupy -817 to -821, leaving -806 to -816 unassigned after the roll codes.
	 */
	int FPC_ERROR_ICAO_NO_FACE_POINTS_AVAILABLE		 = -818;
	int FPC_ERROR_ICAO_INTERNAL_IMAGE_NULL		     = -819;
	int FPC_ERROR_ICAO_INTERNAL_VALUE_OUT_OF_RANGE	 = -820;
	int FPC_ERROR_ICAO_INTERNAL_DEPENDENCY_LOAD_FAILED	 = -821;

    //FRSDK errors
	int FPC_ERROR_FR_NO_SUBJECT_FOUND				= -830;
	int FPC_ERROR_FR_INVALID_TEMPLATE				= -831;
	int FPC_ERROR_FR_NO_EYES_FOUND					= -832; 

	// general errors
	int FPC_ERROR_DLL_LOAD_FAILED					= -841;
	/**
	 * These form a second general block at -841 and -842, apart from the one starting at -100.
	 */
	int FPC_ERROR_OUT_OF_IMAGE_BOUNDS				= -842;

	// fduSDK errors 800er Sequence !
	int FPC_ERROR_FD_NO_SUBJECT_FOUND											= -830;
	/**
	 * The line above reuses -830, the value of FPC_ERROR_FR_NO_SUBJECT_FOUND, so the FR and FD
	 * no-subject names compare equal and cannot both be switch cases; -852 then skips -843 to
	 * -851.
	 */
	int FPC_ERROR_FD_TOO_MANY_SUBJECTS_FOUND									= -852;

	// general errors
	int FPC_ERROR_INVALID_CAST				        = -950;
	/**
	 * -951 is the most negative code in the table, so an array indexed by the negated code would
	 * need 952 slots.
	 */
	int FPC_ERROR_UNKNOWN_COMMAND                   = -951;
}
