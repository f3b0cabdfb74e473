/* Stand-in for the proprietary native face SDK (the dermalog* libraries): the shared
 * core's declarations. Handles, properties, error texts and images; every result is
 * computed from the inputs. */
#ifndef STANDIN_H
#define STANDIN_H

#include <stddef.h>
#include <stdint.h>

/* error codes, as in the Java ErrorCodes */
enum {
	E_NO_LICENCE = -3,
	E_BUFFER_TOO_SMALL = -21,
	E_NULL_POINTER = -23,
	E_FORMAT_UNSUPPORTED = -33,
	E_OUT_OF_RANGE = -35,
	E_UNEXPECTED_SIGNATURE = -40,
	E_INVALID_HANDLE = -43,
	E_INVALID_PARAMETER = -44,
	E_READ_ONLY = -47,
	E_INVALID_STATE = -50,
	E_OUT_OF_MEMORY = -102,
	E_UNSUPPORTED = -103,
	E_FILE_OPEN = -200,
	E_WRITE_FAIL = -202,
	E_READ_FAIL = -203,
	E_UNKNOWN_PARAMETER = -206,
	E_UNKNOWN_CODEC = -207,
	E_JPEG_QUALITY = -223,
	E_NO_RESULT_IMAGE = -817,
	E_NO_FACE_POINTS = -818,
	E_NO_FACE = -830,
	E_INVALID_TEMPLATE = -831,
	E_INVALID_LANDMARKS = -854
};

const char *error_text(long code);

/* Handles: every handle starts with this header. */
typedef struct prop prop;
typedef struct handle handle;
struct handle {
	uint32_t magic;
	int kind;
	prop *props;
	void (*release)(handle *h);                               /* frees what the handle owns */
	long (*check)(handle *h, const char *name, double value); /* range check on set, optional */
};

enum {
	K_IMAGE = 1,
	K_FD2,
	K_FT2,
	K_FDE_POINT,
	K_FDE_POSITION,
	K_FDE_OBSERVATION,
	K_FDE_POINTS,
	K_FDE_POSITIONS,
	K_FDE_OBSERVATIONS,
	K_FD,
	K_FT,
	K_FR_ENCODER,
	K_FR_TEMPLATE,
	K_FR_MATCHER,
	K_FX_ESTIMATOR,
	K_FX_EMOTION_DETECTOR,
	K_FX_EMOTION_RESULT,
	K_FX_MASK_DETECTOR,
	K_FL,
	K_IC_CHECK,
	K_IC_RESULT,
	K_IC3_CHECK,
	K_IC3_RESULT
};

/* allocates a zeroed handle of `size` bytes with the Version property */
void *handle_new(size_t size, int kind, void (*release)(handle *h));
/* the handle behind p if it is one of ours of that kind (0 = any kind), else NULL */
void *handle_get(void *p, int kind);
long handle_create(void **pp, void *h);
long handle_destroy(void **pp);

/* Properties: name -> long, double or string, with a default set at creation.
 * Numbers can be read and set as long, double or string alike. */
void prop_long(handle *h, const char *name, long value);
void prop_double(handle *h, const char *name, double value);
void prop_str(handle *h, const char *name, const char *value);
void prop_read_only(handle *h, const char *name);
long prop_set_long(handle *h, const char *name, long value);
long prop_set_double(handle *h, const char *name, double value);
long prop_set_str(handle *h, const char *name, const char *value);
long prop_get_long(handle *h, const char *name, long *value);
long prop_get_double(handle *h, const char *name, double *value);
long prop_get_str(handle *h, const char *name, char *value, size_t *size);
long get_long(handle *h, const char *name);     /* the library's own read; 0 if unknown */
double get_double(handle *h, const char *name);
void force_long(handle *h, const char *name, long value); /* the library updates a read-only value */

/* a whole file (*data is malloc'd), and a file written */
long read_file(const char *path, uint8_t **data, size_t *len);
long write_file(const char *path, const uint8_t *data, size_t len);

/* copies s with the size convention: too small a buffer gives the size needed and -21 */
long copy_str(const char *s, char *out, size_t *size);

/* Images: 8-bit BGR, rows of 3 * w bytes */
typedef struct {
	handle hd;
	int w, h;
	uint8_t *px;
	uint8_t *alpha; /* optional, w * h: 0 transparent .. 255 opaque; PNG is then RGBA */
} image;

image *image_new(void);
void image_set(image *img, int w, int h, uint8_t *px); /* takes px; drops the alpha */
long image_load_file(image *img, const char *path);
long image_load_buffer(image *img, const uint8_t *data, size_t len);
/* formats as ImageFormatType: 0 BGR, 1 BGRA, 2 RGB, 3 ARGB, 4 NV21, 5 RGBA, 6 GRAY; stride 0 = tight rows */
long image_load_raw(image *img, const uint8_t *data, size_t len, long h, long w, int format, int data_type,
		size_t stride);
/* the image as PNG bytes, with the size convention */
long image_buffer(const image *img, uint8_t *out, size_t *size);
long image_save(const image *img, const char *path);
/* the image as JPEG bytes of the quality 1-100 (*out is malloc'd) */
long image_jpeg(const image *img, int quality, uint8_t **out, size_t *len);
long image_orient(image *img, int orientation);

/* Faces (one routine for every library). Boxes are centre-based: x, y is the face centre. */
typedef struct {
	double x, y, w, h, confidence, angle;
} face_box;

typedef struct {
	double x, y;
} pt;

/* the 70 landmarks of com.bravira.face.detection.FacialPoint: iBUG 0-67, 68 and 69 the
 * image-left and image-right eye centres, 30 the nose tip */
#define N_POINTS 70
enum { P_NOSE_TIP = 30, P_LEFT_EYE = 68, P_RIGHT_EYE = 69 };

double luma(const uint8_t *bgr);
/* whether a BGR pixel is skin-coloured; the ranges widen by `widen` away from grey */
int is_skin(const uint8_t *bgr, int widen);
/* the skin-coloured faces of the image, largest first; *out is malloc'd; returns the count */
int find_faces(const image *img, double min_width, int sensitivity, face_box **out);
/* the landmarks of a face box: eyes and mouth from its dark pixels, the rest from a mean-face template */
void find_landmarks(const image *img, const face_box *box, pt points[N_POINTS]);
/* occlusion of a point: 0 inside the image, 1 outside */
double occlusion(const image *img, pt p);
/* roll, pitch and yaw in degrees from points 68, 69 and 30; 0 for the template face */
void face_pose(const pt points[N_POINTS], double *roll, double *pitch, double *yaw);
/* smiling when the mouth (corners 48 and 54) is at least as wide as the eyes (68, 69) are apart */
int smiling(const pt points[N_POINTS]);
/* mean luma gradient inside the rectangle, 0-100 */
double face_quality(const image *img, double x0, double y0, double x1, double y1);
/* a w x h portrait with the eyes at (w/2 -+ separation/2, eye_y); corners: the portrait's
 * corners TL, TR, BR, BL in source coordinates; returns whether all lie inside the source,
 * or E_OUT_OF_MEMORY */
int portrait(const image *src, pt left_eye, pt right_eye, int w, int h, double eye_y, double separation,
		int nearest, const uint8_t fill_bgr[3], image *dst, pt corners[4]);
/* the portrait properties PortraitImageWidth, -Height, -EyeLineY, -EyeSeparation, -Type (2: no interpolation) */
void portrait_props(handle *h);
/* the portrait those properties describe, from the eyes 68 and 69 */
int portrait_of(handle *h, const image *src, const pt points[N_POINTS], const uint8_t fill_bgr[3], image *dst,
		pt corners[4]);

/* Recognition's face feature: the 16x16 luma patch of the square patch_region gives, the face
 * turned upright by its eye line; mean removed and normalised */
#define PATCH_SIZE 16
/* the square the patch covers: 2.5 eye distances, its centre 0.6 eye distances below the eyes 68, 69 */
void patch_region(const pt points[N_POINTS], pt *centre, double *half);
void face_patch(const image *img, const pt points[N_POINTS], float patch[PATCH_SIZE * PATCH_SIZE]);
/* the cosine of two patches, clamped to 0..1 */
double patch_score(const float *a, const float *b);

/* The detection2 family's structs (com.bravira.dataexchange), packed as the Java Structures */
#pragma pack(push, 1)
typedef struct {
	double x, y, width, height, confidence, angle;
	int16_t total;
} DDEBoundingBox;

typedef struct {
	double x, y, z, score, occlusion;
	int16_t total;
} DDEKeyPoint;
#pragma pack(pop)

typedef struct {
	double roll, pitch, yaw;
} DDEPose;

/* a detection2 detector (K_FD2) */
handle *fd2_new(void);
/* the faces a detection2 detector finds with its properties; min_fraction of the image width,
 * or its MinFaceWidth when negative */
int fd2_detect(handle *detector, const image *img, double min_fraction, face_box **out);
/* the points of a DDEKeyPoint array: its total, or 70 when that is 0 */
int keypoints_get(const DDEKeyPoint *kps, pt points[N_POINTS]);

/* The face data exchange family's structs (com.bravira.face.dataexchange), packed as the Java Structures */
#pragma pack(push, 1)
typedef struct {
	double x, y, w, h, angle, confidence;
} FDEFacePosition;

typedef struct {
	double x, y, z, score, occlusion;
} FDEPoint;

typedef struct {
	FDEFacePosition bbox;
	double pitch, yaw, roll;
	int64_t track_id, frame_nr, start_frame_nr, sensor_id, person_id, reference_start_time;
	int32_t state, is_extrapolated, is_speaking;
} FDEFaceObservation;
#pragma pack(pop)

/* a dataexchange array (K_FDE_POINTS, K_FDE_POSITIONS, K_FDE_OBSERVATIONS) of n packed records */
typedef struct {
	handle hd;
	size_t n, size;
	uint8_t *items;
} fde_array;

/* replaces the records of an array of that kind */
long fde_array_set(void *array, int kind, const void *items, size_t n);
/* the points of a point array, at least the 70 landmarks, else -854 */
long fde_points(void *array, pt points[N_POINTS]);
/* writes the 70 landmarks into a point array, with their score and their occlusion in the image */
long fde_points_set(void *array, const image *img, const pt points[N_POINTS], double score);
/* the box of a face position handle (its X, Y, Width, Height, Angle, Confidence) */
long fde_position(void *position, face_box *box);
/* a new empty point array, as the data exchange library makes it */
long FDECreatePointArray(void **pp);

/* ICAO checks: one set of measures for dermalogicaocheck2 and dermalogfaceicaocheck3. Each check
 * is one measure mapped to a score in 0..1 that is 0.5 at its threshold; state = score >= 0.5. */
enum {
	C_SINGLE_FACE, C_FACE_DETECTED, C_RESOLUTION, C_FULL_FRONTAL, C_PASSPORT, C_INTERPOLATED, C_POSE, C_GAZE,
	C_MOUTH_CLOSED, C_NON_OCCLUDED, C_NO_HEAD_COVERING, C_FOCUS, C_BACKGROUND, C_SHADOW, C_HOTSPOTS, C_EXPOSURE,
	C_EXPRESSION, C_EYES_OPEN, C_COLOUR, C_REFLECTION, C_GLASSES, C_SUNGLASSES, C_RED_EYES, C_CONTRAST,
	N_CHECKS, /* then the pass and the angles, which are no checks */
	C_ICAO_PASS = N_CHECKS, C_YAW, C_PITCH, C_ROTATION, N_MEASURES
};

/* a check handle: the shared settings as properties, and per check whether it is enabled and prioritised */
typedef struct {
	handle hd;
	uint8_t enabled[N_CHECKS], prioritised[N_CHECKS];
} icao_check;

/* a result handle: the checked face, the scores and states (also as read-only properties) and the portrait */
typedef struct {
	handle hd;
	int faces; /* faces in the image; 0 before a check */
	int img_w, img_h;
	face_box box;
	pt points[N_POINTS];
	double score[N_MEASURES];
	int state[N_MEASURES];
	image *portrait;
	uint8_t fill[3]; /* the portrait's colour outside the source image */
} icao_result;

icao_check *icao_check_new(int kind);
icao_result *icao_result_new(int kind);
/* checks boxes[0] of n faces (none: n = 0) with its points, or points found in the box when NULL */
long icao_evaluate(icao_check *c, icao_result *r, const image *img, const face_box *boxes, int n,
		const pt points[N_POINTS]);
/* the score and state of a check, of ICAOPass or of an angle */
long icao_measure(const icao_result *r, const char *name, double *score, int *state);
/* reads (out) or sets (value) whether a check is enabled (priority 0) or prioritised (priority 1) */
long icao_flag(icao_check *c, const char *name, int priority, int value, long *out);
/* the result's portrait; method -1 keeps the background, 0 (static) and 1 (adaptive) replace it by the
 * background colour (white when `white`), or make it transparent if the check asks for an alpha channel */
long icao_portrait(icao_check *c, const icao_result *r, int method, int white, image *out);
/* the image enhanced for an engraver, as the check's settings say */
long icao_enhance(icao_check *c, const image *in, image *out);

/* The exports every library has: Initialize, Uninitialize, GetVersionA, DestroyHandle,
 * the six property functions and GetErrorDescriptionA. */
#define STANDIN_VERSION "1.0.0 (stand-in)"
#define STANDIN_LIBRARY(P) \
	long P##Initialize(const char *token) { (void)token; return 0; } \
	long P##Uninitialize(void) { return 0; } \
	long P##GetVersionA(char *version, size_t *size) { return copy_str(STANDIN_VERSION, version, size); } \
	long P##DestroyHandle(void **pp) { return handle_destroy(pp); } \
	long P##SetPropertyA(void *h, const char *name, const char *value) \
	{ return prop_set_str(handle_get(h, 0), name, value); } \
	long P##SetPropertyLongA(void *h, const char *name, long value) \
	{ return prop_set_long(handle_get(h, 0), name, value); } \
	long P##SetPropertyDoubleA(void *h, const char *name, double value) \
	{ return prop_set_double(handle_get(h, 0), name, value); } \
	long P##GetPropertyA(void *h, const char *name, char *value, size_t *size) \
	{ return prop_get_str(handle_get(h, 0), name, value, size); } \
	long P##GetPropertyLongA(void *h, const char *name, long *value) \
	{ return prop_get_long(handle_get(h, 0), name, value); } \
	long P##GetPropertyDoubleA(void *h, const char *name, double *value) \
	{ return prop_get_double(handle_get(h, 0), name, value); } \
	const char *P##GetErrorDescriptionA(long code) { return error_text(code); }

/* SetContext is accepted; SetLicense always refuses: this stand-in has no licence to grant. */
#define STANDIN_LICENCE(P) \
	long P##SetContext(void *context) { (void)context; return 0; } \
	long P##SetLicense(const char *licence, size_t size, void *context) \
	{ (void)licence; (void)size; (void)context; return E_NO_LICENCE; }

#endif
