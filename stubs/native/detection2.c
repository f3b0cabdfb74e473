/* Stand-in for the proprietary native face SDK: dermalogfacedetection2 (FD2*), the
 * detector of com.bravira.face.detection2 on the core's face finding. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FD2)
STANDIN_LICENCE(FD2)

typedef struct {
	handle hd;
	face_box *faces;
	int n_faces;
	pt points[N_POINTS];
	double score;
	image frame; /* the size of the key points' image */
} detector;

static void release(handle *h) { free(((detector *)h)->faces); }

static long check(handle *h, const char *name, double value)
{
	(void)h;
	if (!strcmp(name, "FaceDetectionSensitivity") && value != 0 && value != 1 && value != 2 && value != 6)
		return E_OUT_OF_RANGE;
	if (!strcmp(name, "PortraitImageType") && (value < 0 || value > 3))
		return E_OUT_OF_RANGE;
	return 0;
}

handle *fd2_new(void)
{
	handle *h = handle_new(sizeof(detector), K_FD2, release);
	if (!h)
		return NULL;
	h->check = check;
	prop_double(h, "MinFaceWidth", 0);
	prop_long(h, "DetectionInputSize", 320);
	prop_long(h, "FaceDetectionSensitivity", 0);
	portrait_props(h);
	prop_long(h, "PerformPersistentDetection", 0);
	return h;
}

int fd2_detect(handle *h, const image *img, double min_fraction, face_box **out)
{
	if (min_fraction < 0)
		min_fraction = get_double(h, "MinFaceWidth");
	return find_faces(img, min_fraction * img->w, (int)get_long(h, "FaceDetectionSensitivity"), out);
}

int keypoints_get(const DDEKeyPoint *kps, pt points[N_POINTS])
{
	int n = kps[0].total > 0 ? kps[0].total : N_POINTS;
	for (int i = 0; i < n && i < N_POINTS; i++)
		points[i] = (pt){ kps[i].x, kps[i].y };
	return n;
}

long FD2CreateFaceDetector(void **pp) { return handle_create(pp, fd2_new()); }

long FD2CreateFaceDetectorWithInferencePlatform(void **pp, int platform)
{
	return platform < 0 || platform > 3 ? E_INVALID_PARAMETER : FD2CreateFaceDetector(pp);
}

static long find(void *h, void *img, double min_fraction, int16_t *n)
{
	detector *det = handle_get(h, K_FD2);
	image *im = handle_get(img, K_IMAGE);
	if (!det || !im)
		return E_INVALID_HANDLE;
	if (!n)
		return E_NULL_POINTER;
	free(det->faces);
	det->n_faces = fd2_detect(&det->hd, im, min_fraction, &det->faces);
	*n = (int16_t)det->n_faces;
	return 0;
}

long FD2FindFaceBoundingBoxes(void *h, void *img, int16_t *n) { return find(h, img, -1, n); }

long FD2FindFaceBoundingBoxesWithMinSize(void *h, void *img, double min_size, int16_t *n)
{
	return find(h, img, min_size, n);
}

long FD2GetFaces(void *h, DDEBoundingBox *faces, int16_t n)
{
	detector *det = handle_get(h, K_FD2);
	if (!det)
		return E_INVALID_HANDLE;
	if (!faces)
		return E_NULL_POINTER;
	for (int i = 0; i < n && i < det->n_faces; i++) {
		face_box *f = &det->faces[i];
		faces[i] = (DDEBoundingBox){ f->x, f->y, f->w, f->h, f->confidence, f->angle, (int16_t)det->n_faces };
	}
	return n > det->n_faces ? E_INVALID_PARAMETER : 0;
}

long FD2FindKeyPoints(void *h, void *img, DDEBoundingBox box, int16_t *n)
{
	detector *det = handle_get(h, K_FD2);
	image *im = handle_get(img, K_IMAGE);
	if (!det || !im)
		return E_INVALID_HANDLE;
	if (!n)
		return E_NULL_POINTER;
	if (box.width <= 0 || box.height <= 0)
		return E_INVALID_PARAMETER;
	face_box f = { box.x, box.y, box.width, box.height, box.confidence, box.angle };
	find_landmarks(im, &f, det->points);
	det->score = box.confidence / 100;
	det->frame = (image){ .w = im->w, .h = im->h };
	*n = N_POINTS;
	return 0;
}

long FD2GetKeyPoints(void *h, DDEKeyPoint *kps)
{
	detector *det = handle_get(h, K_FD2);
	if (!det)
		return E_INVALID_HANDLE;
	if (!kps)
		return E_NULL_POINTER;
	for (int i = 0; i < N_POINTS; i++)
		kps[i] = (DDEKeyPoint){ det->points[i].x, det->points[i].y, 0, det->score, occlusion(&det->frame, det->points[i]),
			N_POINTS };
	return 0;
}

long FD2GetPortraitImage(void *h, void *src, void *dst, DDEBoundingBox box, DDEKeyPoint *kps, DDEKeyPoint *corners,
		int *in_bounds)
{
	(void)box; /* the eyes place the portrait */
	detector *det = handle_get(h, K_FD2);
	image *s = handle_get(src, K_IMAGE), *d = handle_get(dst, K_IMAGE);
	if (!det || !s || !d)
		return E_INVALID_HANDLE;
	if (!kps || !corners || !in_bounds)
		return E_NULL_POINTER;
	pt points[N_POINTS], c[4];
	if (keypoints_get(kps, points) < N_POINTS || !s->px)
		return E_INVALID_LANDMARKS;
	static const uint8_t black[3] = { 0, 0, 0 };
	if ((*in_bounds = portrait_of(h, s, points, black, d, c)) < 0)
		return E_OUT_OF_MEMORY;
	for (int k = 0; k < 4; k++)
		corners[k] = (DDEKeyPoint){ c[k].x, c[k].y, 0, 1, occlusion(s, c[k]), 4 };
	return 0;
}

long FD2FindFacePose(void *h, void *img, DDEKeyPoint *kps, int algorithm, DDEPose *pose)
{
	(void)algorithm; /* both algorithms take the pose from the landmarks */
	if (!handle_get(h, K_FD2) || !handle_get(img, K_IMAGE))
		return E_INVALID_HANDLE;
	if (!kps || !pose)
		return E_NULL_POINTER;
	pt points[N_POINTS];
	if (keypoints_get(kps, points) < N_POINTS)
		return E_INVALID_LANDMARKS;
	face_pose(points, &pose->roll, &pose->pitch, &pose->yaw);
	return 0;
}

long FD2CheckFaceQuality(void *h, void *img, DDEKeyPoint *kps, double *quality)
{
	image *im = handle_get(img, K_IMAGE);
	if (!handle_get(h, K_FD2) || !im)
		return E_INVALID_HANDLE;
	if (!kps || !quality)
		return E_NULL_POINTER;
	pt points[N_POINTS];
	int n = keypoints_get(kps, points);
	double x0 = points[0].x, y0 = points[0].y, x1 = x0, y1 = y0;
	for (int i = 1; i < n && i < N_POINTS; i++) {
		x0 = fmin(x0, points[i].x);
		y0 = fmin(y0, points[i].y);
		x1 = fmax(x1, points[i].x);
		y1 = fmax(y1, points[i].y);
	}
	*quality = face_quality(im, x0, y0, x1, y1);
	return 0;
}

long FD2CalculateInterEyeDistance(void *h, DDEKeyPoint *kps, DDEPose pose, double *distance)
{
	if (!handle_get(h, K_FD2))
		return E_INVALID_HANDLE;
	if (!kps || !distance)
		return E_NULL_POINTER;
	pt points[N_POINTS];
	if (keypoints_get(kps, points) < N_POINTS)
		return E_INVALID_LANDMARKS;
	pt l = points[P_LEFT_EYE], r = points[P_RIGHT_EYE];
	*distance = hypot(r.x - l.x, r.y - l.y) / fmax(cos(pose.yaw * M_PI / 180), 0.1);
	return 0;
}
