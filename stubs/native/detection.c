/* Stand-in for the proprietary native face SDK: dermalogfacedetection (FD*), the
 * detector of com.bravira.face.detection on the core's face finding. */
#include "standin.h"

#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FD)
STANDIN_LICENCE(FD)

static long check(handle *h, const char *name, double value)
{
	(void)h;
	if ((!strcmp(name, "FaceDetectionSensitivity") || !strcmp(name, "LandmarkDetectionModel")) && (value < 0 || value > 2))
		return E_OUT_OF_RANGE;
	if (!strcmp(name, "PortraitImageType") && (value < 0 || value > 3))
		return E_OUT_OF_RANGE;
	return 0;
}

long FDCreateFaceDetector(void **pp)
{
	handle *h = handle_new(sizeof(handle), K_FD, NULL);
	if (h) {
		h->check = check;
		prop_long(h, "MinFaceSize", 0);
		prop_long(h, "DetectionInputSize", 320);
		prop_long(h, "LandmarkDetectionModel", 0);
		prop_long(h, "FaceDetectionSensitivity", 0);
		prop_long(h, "PerformPersistentDetection", 0);
		prop_long(h, "InterpolationColorRGBRed", 0);
		prop_long(h, "InterpolationColorRGBGreen", 0);
		prop_long(h, "InterpolationColorRGBBlue", 0);
		portrait_props(h);
	}
	return handle_create(pp, h);
}

long FDCreateFaceDetectorWithInferencePlatform(void **pp, int platform)
{
	return platform < 0 || platform > 3 ? E_INVALID_PARAMETER : FDCreateFaceDetector(pp);
}

long FDFindFacePositionsWithMinSize(void *h, void *img, void *positions, int min_size)
{
	handle *det = handle_get(h, K_FD);
	image *im = handle_get(img, K_IMAGE);
	if (!det || !im || !handle_get(positions, K_FDE_POSITIONS))
		return E_INVALID_HANDLE;
	face_box *faces;
	int n = find_faces(im, min_size, (int)get_long(det, "FaceDetectionSensitivity"), &faces);
	FDEFacePosition *records = malloc(sizeof(FDEFacePosition) * (n + 1));
	for (int i = 0; i < n; i++)
		records[i] = (FDEFacePosition){ faces[i].x, faces[i].y, faces[i].w, faces[i].h, faces[i].angle, faces[i].confidence };
	long e = fde_array_set(positions, K_FDE_POSITIONS, records, n);
	free(records);
	free(faces);
	return e;
}

long FDFindFacePositions(void *h, void *img, void *positions)
{
	return FDFindFacePositionsWithMinSize(h, img, positions, (int)get_long(handle_get(h, K_FD), "MinFaceSize"));
}

/* the landmarks of the face position handle's box */
static long landmarks(void *h, void *img, void *position, image **im, pt points[N_POINTS], face_box *box)
{
	*im = handle_get(img, K_IMAGE);
	if (!handle_get(h, K_FD) || !*im || fde_position(position, box))
		return E_INVALID_HANDLE;
	if (box->w <= 0 || box->h <= 0)
		return E_INVALID_PARAMETER;
	find_landmarks(*im, box, points);
	return 0;
}

long FDFindFacePoints(void *h, void *img, void *position, void *points)
{
	image *im;
	pt p[N_POINTS];
	face_box box;
	long e = landmarks(h, img, position, &im, p, &box);
	return e ? e : fde_points_set(points, im, p, box.confidence / 100);
}

long FDFindRequiredFacePointsOnly(void *h, void *img, void *position, void *points)
{
	return FDFindFacePoints(h, img, position, points);
}

long FDLoadLandmarkDetectionData(void *h) { return handle_get(h, K_FD) ? 0 : E_INVALID_HANDLE; }

/* the portrait from the eyes 68 and 69, with the source's corners in portrait coordinates */
static long portrait_with(handle *h, image *src, void *dst, const pt points[N_POINTS], void *corners)
{
	image *d = handle_get(dst, K_IMAGE);
	if (!d || !handle_get(corners, K_FDE_POINTS))
		return E_INVALID_HANDLE;
	if (!src->px)
		return E_INVALID_PARAMETER;
	const uint8_t fill[3] = { (uint8_t)get_long(h, "InterpolationColorRGBBlue"),
		(uint8_t)get_long(h, "InterpolationColorRGBGreen"), (uint8_t)get_long(h, "InterpolationColorRGBRed") };
	pt c[4];
	if (portrait_of(h, src, points, fill, d, c) < 0)
		return E_OUT_OF_MEMORY;
	/* the portrait's corners in the source give its axes, e1 along its width and e2 along its height */
	pt e1 = { c[1].x - c[0].x, c[1].y - c[0].y }, e2 = { c[3].x - c[0].x, c[3].y - c[0].y };
	double det = e1.x * e2.y - e1.y * e2.x;
	FDEPoint records[4];
	for (int k = 0; k < 4; k++) {
		double x = (k == 1 || k == 2 ? src->w : 0) - c[0].x, y = (k >= 2 ? src->h : 0) - c[0].y;
		pt p = { d->w * (x * e2.y - y * e2.x) / det, d->h * (e1.x * y - e1.y * x) / det };
		records[k] = (FDEPoint){ p.x, p.y, 0, 1, occlusion(d, p) };
	}
	return fde_array_set(corners, K_FDE_POINTS, records, 4);
}

long FDGetPortraitImage(void *h, void *src, void *dst, void *position, void *corners)
{
	image *im;
	pt p[N_POINTS];
	face_box box;
	long e = landmarks(h, src, position, &im, p, &box);
	return e ? e : portrait_with(h, im, dst, p, corners);
}

long FDGetPortraitImageWithFacePoints(void *h, void *src, void *dst, void *position, void *points, void *corners)
{
	(void)position; /* the face points place the portrait */
	image *im = handle_get(src, K_IMAGE);
	pt p[N_POINTS];
	if (!handle_get(h, K_FD) || !im)
		return E_INVALID_HANDLE;
	long e = fde_points(points, p);
	return e ? e : portrait_with(h, im, dst, p, corners);
}

long FDFindFacePose(int width, int height, void *points, double *yaw, double *pitch, double *roll)
{
	pt p[N_POINTS];
	if (width <= 0 || height <= 0)
		return E_INVALID_PARAMETER;
	if (!yaw || !pitch || !roll)
		return E_NULL_POINTER;
	long e = fde_points(points, p);
	if (!e)
		face_pose(p, roll, pitch, yaw);
	return e;
}

long FDFindFacePoseFromImage(void *h, void *img, void *points, double *yaw, double *pitch, double *roll)
{
	image *im = handle_get(img, K_IMAGE);
	if (!handle_get(h, K_FD) || !im)
		return E_INVALID_HANDLE;
	return FDFindFacePose(im->w, im->h, points, yaw, pitch, roll);
}
