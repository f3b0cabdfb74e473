/* Stand-in for the proprietary native face SDK: dermalogfaceliveness (FL*), the yaw
 * rotation liveness detector of com.bravira.face.liveness. It asks for a turn to the left,
 * one to the right and a look to the centre (then a smile and its end, with PerformSmileDetection),
 * and scores the spread of yaw seen. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FL)
STANDIN_LICENCE(FL)

/* LivenessStatus and LivenessProcessingError values */
enum { LOOK_LEFT, LOOK_RIGHT, LOOK_CENTER, LOOK_CENTER_AND_SMILE, LOOK_CENTER_AND_STOP_SMILING };
enum { DIRECTION_NOT_COMPLIANT = 1, FACE_NOT_FOUND = 2, FACES_DO_NOT_MATCH = 3 };
enum { STEPS = 5, SMILE_STEPS = 2 };

typedef void (*score_ready)(float score, void *image, void *points, void *user);
typedef void (*status_change)(int status, void *user);
typedef void (*liveness_error)(int error, void *user);

typedef struct {
	handle hd;
	score_ready on_score;
	status_change on_status;
	liveness_error on_error;
	void *score_user, *status_user, *error_user;
	int order[STEPS], step, announced, misses;
	double left_yaw, right_yaw, still[3];
	float first[PATCH_SIZE * PATCH_SIZE]; /* the first step's face patch, with PerformMultiFaceMatching */
	int still_set[3];
	void *frame, *frame_points; /* the scored frame's copies, the detector's own until it is destroyed */
} detector;

static void release(handle *h)
{
	detector *d = (detector *)h;
	if (d->frame)
		handle_destroy(&d->frame);
	if (d->frame_points)
		handle_destroy(&d->frame_points);
}

/* back to the first step; left and right swap at random when ShuffleDirections is on */
static void restart(detector *d)
{
	int swap = get_long(&d->hd, "ShuffleDirections") && rand() % 2;
	d->order[0] = swap ? LOOK_RIGHT : LOOK_LEFT;
	d->order[1] = swap ? LOOK_LEFT : LOOK_RIGHT;
	d->order[2] = LOOK_CENTER;
	d->order[3] = LOOK_CENTER_AND_SMILE;
	d->order[4] = LOOK_CENTER_AND_STOP_SMILING;
	d->step = d->announced = d->misses = 0;
}

long FLCreateLivenessDetector(void **pp, int algorithm)
{
	if (algorithm != 0) /* AlgorithmType: 0 yaw rotation */
		return E_INVALID_PARAMETER;
	detector *d = handle_new(sizeof(detector), K_FL, release);
	if (d) {
		handle *h = &d->hd;
		prop_long(h, "AlgorithmType", algorithm);
		prop_read_only(h, "AlgorithmType");
		prop_double(h, "MinYawThrAngle", -20);
		prop_double(h, "MaxYawThrAngle", 20);
		prop_double(h, "CenterYawThrAngle", 10);
		prop_double(h, "MinFaceSizeFrac", 0.1);
		prop_long(h, "MaxTimesNoFaceFound", 10);
		prop_double(h, "MaxWrongAngle", 10);
		prop_long(h, "ShuffleDirections", 0);
		prop_long(h, "UpdateProfile", 0);
		prop_long(h, "CameraStreamOrientation", 0);
		prop_long(h, "PerformSmileDetection", 0);
		prop_long(h, "PerformMultiFaceMatching", 0);
		prop_double(h, "MultiFaceMatchingThreshold", 0.5);
		restart(d);
	}
	return handle_create(pp, d);
}

long FLRegisterCallbackLivenessScoreReady(void *h, score_ready callback, void *user)
{
	detector *d = handle_get(h, K_FL);
	if (!d)
		return E_INVALID_HANDLE;
	d->on_score = callback;
	d->score_user = user;
	return 0;
}

long FLRegisterCallbackStatusChange(void *h, status_change callback, void *user)
{
	detector *d = handle_get(h, K_FL);
	if (!d)
		return E_INVALID_HANDLE;
	d->on_status = callback;
	d->status_user = user;
	return 0;
}

long FLRegisterCallbackLivenessError(void *h, liveness_error callback, void *user)
{
	detector *d = handle_get(h, K_FL);
	if (!d)
		return E_INVALID_HANDLE;
	d->on_error = callback;
	d->error_user = user;
	return 0;
}

static void status(detector *d, int value)
{
	if (d->on_status)
		d->on_status(value, d->status_user);
}

static void error(detector *d, int value)
{
	if (d->on_error)
		d->on_error(value, d->error_user);
}

/* the steps of a run: the smile steps only with PerformSmileDetection */
static int steps(detector *d) { return get_long(&d->hd, "PerformSmileDetection") ? STEPS : STEPS - SMILE_STEPS; }

/* The core's yaw of the face points p. Negative yaw is the left, the min-yaw side (the
 * nose tip left of the eye midpoint in the image); a mirrored stream turns the sign. */
static long yaw_of(detector *d, void *points, pt p[N_POINTS], double *yaw)
{
	double roll, pitch;
	long e = fde_points(points, p);
	if (e)
		return e;
	face_pose(p, &roll, &pitch, yaw);
	if (get_long(&d->hd, "CameraStreamOrientation") == 1)
		*yaw = -*yaw;
	return 0;
}

/* the spread of the yaws to the left and right against the spread the thresholds ask for */
static double score(detector *d, double left, double right)
{
	double s = (right - left) / (2 * (get_double(&d->hd, "MaxYawThrAngle") - get_double(&d->hd, "MinYawThrAngle")));
	return s < 0 ? 0 : s > 1 ? 1 : s;
}

/* the frame and its points copied into the detector's own handles for the score callback */
static long keep_frame(detector *d, const image *img, const fde_array *points)
{
	if (!d->frame && !(d->frame = image_new()))
		return E_OUT_OF_MEMORY;
	if (!d->frame_points && FDECreatePointArray(&d->frame_points))
		return E_OUT_OF_MEMORY;
	size_t size = (size_t)img->w * img->h * 3;
	uint8_t *px = malloc(size ? size : 1);
	if (!px)
		return E_OUT_OF_MEMORY;
	if (size)
		memcpy(px, img->px, size);
	image_set(d->frame, img->w, img->h, px);
	return fde_array_set(d->frame_points, K_FDE_POINTS, points->items, points->n);
}

/* One video frame with its faces and the first face's points. Callbacks fire here; what
 * the frame lacks goes to the error callback, and only bad handles give an error code. */
long FLUpdate(void *h, void *img, void *positions, void *points)
{
	detector *d = handle_get(h, K_FL);
	image *im = handle_get(img, K_IMAGE);
	fde_array *faces = handle_get(positions, K_FDE_POSITIONS), *pts = handle_get(points, K_FDE_POINTS);
	if (!d || !im || !faces || !pts)
		return E_INVALID_HANDLE;
	if (d->step >= steps(d)) /* scored: nothing more until a reset */
		return 0;
	if (!d->announced) {
		d->announced = 1;
		status(d, d->order[d->step]);
	}
	if (!faces->n || ((FDEFacePosition *)faces->items)->w < get_double(&d->hd, "MinFaceSizeFrac") * im->w) {
		error(d, FACE_NOT_FOUND);
		if (++d->misses > get_long(&d->hd, "MaxTimesNoFaceFound"))
			restart(d);
		return 0;
	}
	d->misses = 0;
	pt p[N_POINTS];
	double yaw, wrong = get_double(&d->hd, "MaxWrongAngle");
	long e = yaw_of(d, points, p, &yaw);
	if (e)
		return e;
	int want = d->order[d->step], done = want == LOOK_LEFT ? yaw <= get_double(&d->hd, "MinYawThrAngle")
		: want == LOOK_RIGHT ? yaw >= get_double(&d->hd, "MaxYawThrAngle")
		: fabs(yaw) <= get_double(&d->hd, "CenterYawThrAngle")
			&& (want == LOOK_CENTER || smiling(p) == (want == LOOK_CENTER_AND_SMILE));
	if (!done) {
		if ((want == LOOK_LEFT && yaw > wrong) || (want == LOOK_RIGHT && yaw < -wrong))
			error(d, DIRECTION_NOT_COMPLIANT);
		return 0;
	}
	if (get_long(&d->hd, "PerformMultiFaceMatching")) { /* the recognition patch against the first step's */
		float patch[PATCH_SIZE * PATCH_SIZE];
		face_patch(im, p, d->step ? patch : d->first);
		if (d->step && patch_score(d->first, patch) < get_double(&d->hd, "MultiFaceMatchingThreshold")) {
			error(d, FACES_DO_NOT_MATCH);
			restart(d);
			return 0;
		}
	}
	if (want == LOOK_LEFT)
		d->left_yaw = yaw;
	else if (want == LOOK_RIGHT)
		d->right_yaw = yaw;
	if (++d->step < steps(d)) {
		status(d, d->order[d->step]);
		return 0;
	}
	if ((e = keep_frame(d, im, pts)))
		return e;
	if (d->on_score)
		d->on_score((float)score(d, d->left_yaw, d->right_yaw), d->frame, d->frame_points, d->score_user);
	return 0;
}

long FLReset(void *h)
{
	detector *d = handle_get(h, K_FL);
	if (!d)
		return E_INVALID_HANDLE;
	restart(d);
	memset(d->still_set, 0, sizeof d->still_set);
	return 0;
}

/* a still picture's yaw for its slot: 0 centre, 1 min yaw, 2 max yaw */
long FLSetImage(void *h, void *img, void *points, int type)
{
	detector *d = handle_get(h, K_FL);
	if (!d || !handle_get(img, K_IMAGE))
		return E_INVALID_HANDLE;
	if (type < 0 || type > 2)
		return E_INVALID_PARAMETER;
	pt p[N_POINTS];
	long e = yaw_of(d, points, p, &d->still[type]);
	if (!e)
		d->still_set[type] = 1;
	return e;
}

/* the score of the three stills: 0 unless each lies past its threshold, else the spread of yaw */
long FLGetLivenessScore(void *h, double *value)
{
	detector *d = handle_get(h, K_FL);
	if (!d)
		return E_INVALID_HANDLE;
	if (!value)
		return E_NULL_POINTER;
	if (!d->still_set[0] || !d->still_set[1] || !d->still_set[2])
		return E_INVALID_STATE;
	int turned = fabs(d->still[0]) <= get_double(&d->hd, "CenterYawThrAngle")
		&& d->still[1] <= get_double(&d->hd, "MinYawThrAngle") && d->still[2] >= get_double(&d->hd, "MaxYawThrAngle");
	*value = turned ? score(d, d->still[1], d->still[2]) : 0;
	return 0;
}
