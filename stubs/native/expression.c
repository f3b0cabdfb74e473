/* Stand-in for the proprietary native face SDK: dermalogfaceexpression (FX*), the
 * characteristic estimator, emotion detector and protective mask detector of
 * com.bravira.face.expression, each a plain measure of the face's landmarks or pixels. */
#include "standin.h"

#include <math.h>
#include <stddef.h>

STANDIN_LIBRARY(FX)
STANDIN_LICENCE(FX)

/* the mean face's brow height above the eye centres and its nose tip to upper lip, in eye distances */
#define BROW_GAP 0.4
#define LIP_GAP 0.45

static const char *const EMOTIONS[] = { "Angry", "Disgust", "Fear", "Happy", "Sad", "Surprised", "Neutral" };

static double dist(pt a, pt b) { return hypot(b.x - a.x, b.y - a.y); }

static long create(void **pp, int kind, int platform)
{
	if (platform < 0 || platform > 3)
		return E_INVALID_PARAMETER;
	handle *h = handle_new(sizeof(handle), kind, NULL);
	if (h && kind == K_FX_ESTIMATOR)
		prop_long(h, "MinFaceSize", 0);
	if (h && kind == K_FX_MASK_DETECTOR)
		prop_double(h, "ProtectiveMaskDetectionThreshold", 0.5);
	for (size_t i = 0; h && kind == K_FX_EMOTION_RESULT && i < sizeof EMOTIONS / sizeof *EMOTIONS; i++) {
		prop_double(h, EMOTIONS[i], 0);
		prop_read_only(h, EMOTIONS[i]);
	}
	return handle_create(pp, h);
}

long FXCreateCharacteristicEstimator(void **pp) { return create(pp, K_FX_ESTIMATOR, 0); }
long FXCreateCharacteristicEstimatorWithInferencePlatform(void **pp, int platform) { return create(pp, K_FX_ESTIMATOR, platform); }
long FXCreateEmotionDetector(void **pp) { return create(pp, K_FX_EMOTION_DETECTOR, 0); }
long FXCreateEmotionDetectorWithInferencePlatform(void **pp, int platform) { return create(pp, K_FX_EMOTION_DETECTOR, platform); }
long FXCreateProtectiveMaskDetector(void **pp) { return create(pp, K_FX_MASK_DETECTOR, 0); }
long FXCreateProtectiveMaskDetectorWithInferencePlatform(void **pp, int platform) { return create(pp, K_FX_MASK_DETECTOR, platform); }
long FXCreateEmotionDetectionResultHandle(void **pp) { return create(pp, K_FX_EMOTION_RESULT, 0); }

/* the estimator's face: its landmarks, their eye distance and bounding box (x0, y0, x1, y1);
 * a box smaller than MinFaceSize is no face */
static long face(void *h, void *img, void *points, void *out, image **im, pt p[N_POINTS], double *eyes, double box[4])
{
	handle *est = handle_get(h, K_FX_ESTIMATOR);
	*im = handle_get(img, K_IMAGE);
	if (!est || !*im)
		return E_INVALID_HANDLE;
	if (!out)
		return E_NULL_POINTER;
	long e = fde_points(points, p);
	if (e)
		return e;
	if ((*eyes = dist(p[P_LEFT_EYE], p[P_RIGHT_EYE])) <= 0)
		return E_INVALID_LANDMARKS;
	box[0] = box[2] = p[0].x;
	box[1] = box[3] = p[0].y;
	for (int i = 1; i < N_POINTS; i++) {
		box[0] = fmin(box[0], p[i].x);
		box[1] = fmin(box[1], p[i].y);
		box[2] = fmax(box[2], p[i].x);
		box[3] = fmax(box[3], p[i].y);
	}
	long min = get_long(est, "MinFaceSize");
	return box[2] - box[0] < min || box[3] - box[1] < min ? E_NO_FACE : 0;
}

/* the eye distance over the jaw width (points 0 and 16): wide-set eyes give FEMALE (1), else MALE (0) */
long FXEstimateGender(void *h, void *img, void *points, int *gender)
{
	image *im;
	pt p[N_POINTS];
	double eyes, box[4];
	long e = face(h, img, points, gender, &im, p, &eyes, box);
	if (e)
		return e;
	double jaw = dist(p[0], p[16]);
	if (jaw <= 0)
		return E_INVALID_LANDMARKS;
	*gender = eyes / jaw >= 0.45;
	return 0;
}

/* the core's smile measure: the mouth at least as wide as the eyes are apart */
long FXEstimateSmile(void *h, void *img, void *points, int *smile)
{
	image *im;
	pt p[N_POINTS];
	double eyes, box[4];
	long e = face(h, img, points, smile, &im, p, &eyes, box);
	if (!e)
		*smile = smiling(p);
	return e;
}

/* years from the face's texture: the mean luma gradient inside the points' box */
long FXEstimateAge(void *h, void *img, void *points, float *age)
{
	image *im;
	pt p[N_POINTS];
	double eyes, box[4];
	long e = face(h, img, points, age, &im, p, &eyes, box);
	if (e)
		return e;
	double years = 15 + 60 * face_quality(im, box[0], box[1], box[2], box[3]) / 64;
	*age = (float)(years < 1 ? 1 : years > 99 ? 99 : years);
	return 0;
}

/* a score per emotion from the landmarks, in eye distances, normalised to sum 1: Angry from
 * lowered brows, Disgust from an upper lip raised to the nose, Fear from raised brows, Happy from
 * the mouth's width, Sad from drooping mouth corners, Surprised from the mouth's opening, Neutral 1 */
long FXDetectEmotion(void *h, void *img, void *points, void *result)
{
	handle *res = handle_get(result, K_FX_EMOTION_RESULT);
	pt p[N_POINTS];
	if (!handle_get(h, K_FX_EMOTION_DETECTOR) || !handle_get(img, K_IMAGE) || !res)
		return E_INVALID_HANDLE;
	long e = fde_points(points, p);
	if (e)
		return e;
	double d = dist(p[P_LEFT_EYE], p[P_RIGHT_EYE]);
	if (d <= 0)
		return E_INVALID_LANDMARKS;
	double brows = (p[P_LEFT_EYE].y - p[19].y + p[P_RIGHT_EYE].y - p[24].y) / (2 * d) - BROW_GAP;
	double droop = (p[48].y + p[54].y - p[51].y - p[57].y) / (2 * d);
	double raw[7] = { fmax(0, -brows), fmax(0, LIP_GAP - (p[51].y - p[P_NOSE_TIP].y) / d), fmax(0, brows),
		dist(p[48], p[54]) / d, fmax(0, droop), dist(p[51], p[57]) / d, 1 }, sum = 0;
	for (int i = 0; i < 7; i++)
		sum += raw[i];
	for (int i = 0; i < 7; i++)
		prop_double(res, EMOTIONS[i], raw[i] / sum);
	return 0;
}

/* the share of non-skin pixels in the lower half of the face ellipse, against the threshold;
 * the face is taken as 1.3 widths tall from the box's top, as the skin found above a mask ends there */
long FXDetectProtectiveMask(void *h, void *img, void *position, int *decision, float *level)
{
	handle *det = handle_get(h, K_FX_MASK_DETECTOR);
	image *im = handle_get(img, K_IMAGE);
	face_box box;
	if (!det || !im || fde_position(position, &box))
		return E_INVALID_HANDLE;
	if (!decision || !level)
		return E_NULL_POINTER;
	if (box.w <= 0 || box.h <= 0 || !im->px)
		return E_INVALID_PARAMETER;
	double a = box.w / 2, b = 0.65 * box.w, cx = box.x, cy = box.y - box.h / 2 + b;
	int n = 0, other = 0;
	for (int y = cy < 0 ? 0 : (int)cy; y < cy + b && y < im->h; y++)
		for (int x = cx - a < 0 ? 0 : (int)(cx - a); x < cx + a && x < im->w; x++) {
			double u = (x + 0.5 - cx) / a, v = (y + 0.5 - cy) / b;
			if (u * u + v * v <= 1) {
				n++;
				other += !is_skin(im->px + 3 * ((size_t)y * im->w + x), 0);
			}
		}
	if (!n)
		return E_INVALID_PARAMETER;
	*level = (float)other / n;
	*decision = *level >= get_double(det, "ProtectiveMaskDetectionThreshold");
	return 0;
}
