/* Stand-in for the proprietary native face SDK: dermalogicaocheck2 (DRMIC*), the ICAO check of
 * com.bravira.face.icaocheck on the face data exchange's image, face position and point array,
 * with the shared measures of icao.c. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>

STANDIN_LIBRARY(DRMIC)
STANDIN_LICENCE(DRMIC)

long DRMICCreateCheckHandle(void **pp)
{
	icao_check *c = icao_check_new(K_IC_CHECK);
	if (c) {
		prop_long(&c->hd, "MinFaceSize", 0);
		prop_long(&c->hd, "InterpolationColorRGBRed", 255);
		prop_long(&c->hd, "InterpolationColorRGBGreen", 255);
		prop_long(&c->hd, "InterpolationColorRGBBlue", 255);
	}
	return handle_create(pp, c);
}

long DRMICCreateResultHandle(void **pp) { return handle_create(pp, icao_result_new(K_IC_RESULT)); }

/* finds the faces itself (at least MinFaceSize wide) and checks the largest */
long DRMICCheckImage(void *check, void *img, void *result, int type)
{
	(void)type; /* static and stream checks are alike */
	icao_check *c = handle_get(check, K_IC_CHECK);
	image *im = handle_get(img, K_IMAGE);
	icao_result *r = handle_get(result, K_IC_RESULT);
	if (!c || !im || !r)
		return E_INVALID_HANDLE;
	face_box *faces;
	int n = find_faces(im, (double)get_long(&c->hd, "MinFaceSize"), 0, &faces);
	long e = icao_evaluate(c, r, im, faces, n, NULL);
	free(faces);
	return e;
}

/* checks the given face; without its 70 points they are found in the box */
long DRMICCheckFace(void *check, void *img, void *position, void *points, void *result, int type)
{
	(void)type;
	icao_check *c = handle_get(check, K_IC_CHECK);
	image *im = handle_get(img, K_IMAGE);
	icao_result *r = handle_get(result, K_IC_RESULT);
	face_box box;
	pt p[N_POINTS];
	if (!c || !im || !r || fde_position(position, &box))
		return E_INVALID_HANDLE;
	long e = fde_points(points, p);
	if (e == E_INVALID_HANDLE)
		return e;
	if (box.w <= 0 || box.h <= 0)
		return E_INVALID_PARAMETER;
	return icao_evaluate(c, r, im, &box, 1, e ? NULL : p);
}

/* the face box's upper-left and bottom-right corners, as ResultHandle.getFacePosition reads them */
long DRMICGetFacePosition(void *result, int *left, int *top, int *right, int *bottom)
{
	icao_result *r = handle_get(result, K_IC_RESULT);
	if (!r)
		return E_INVALID_HANDLE;
	if (!left || !top || !right || !bottom)
		return E_NULL_POINTER;
	if (!r->faces)
		return E_NO_FACE;
	*left = (int)lround(r->box.x - r->box.w / 2);
	*top = (int)lround(r->box.y - r->box.h / 2);
	*right = (int)lround(r->box.x + r->box.w / 2);
	*bottom = (int)lround(r->box.y + r->box.h / 2);
	return 0;
}

long DRMICGetFacialFeaturePoints(void *result, void *points)
{
	icao_result *r = handle_get(result, K_IC_RESULT);
	if (!r)
		return E_INVALID_HANDLE;
	if (!r->faces)
		return E_NO_FACE_POINTS;
	image size = { .w = r->img_w, .h = r->img_h }; /* the checked image's size, for the points' occlusion */
	return fde_points_set(points, &size, r->points, r->box.confidence / 100);
}

/* method -1: the plain portrait; 0 and 1: separated (BLUEBOX a fixed colour distance, ADVANCED adaptive) */
static long portrait_image(void *check, void *result, void *out, int method, int white)
{
	icao_check *c = handle_get(check, K_IC_CHECK);
	icao_result *r = handle_get(result, K_IC_RESULT);
	image *o = handle_get(out, K_IMAGE);
	if ((!c && method >= 0) || !r || !o)
		return E_INVALID_HANDLE;
	return icao_portrait(c, r, method, white, o);
}

long DRMICGetPortraitImage(void *result, void *out) { return portrait_image(NULL, result, out, -1, 0); }

long DRMICGetPortraitImageWhiteBackground(void *check, void *result, void *out)
{
	return portrait_image(check, result, out, 1, 1);
}

long DRMICGetSeparatedPortraitImage(void *check, void *result, void *out, int separation)
{
	if (separation != 0 && separation != 1)
		return E_INVALID_PARAMETER;
	return portrait_image(check, result, out, separation, 0);
}

long DRMICEnhanceImageForEngraver(void *check, void *in, void *out)
{
	icao_check *c = handle_get(check, K_IC_CHECK);
	image *i = handle_get(in, K_IMAGE), *o = handle_get(out, K_IMAGE);
	return !c || !i || !o ? E_INVALID_HANDLE : icao_enhance(c, i, o);
}

long DRMICGetPropertyConfidenceValue(void *result, const char *name, double *value)
{
	icao_result *r = handle_get(result, K_IC_RESULT);
	if (!r)
		return E_INVALID_HANDLE;
	return value ? icao_measure(r, name, value, NULL) : E_NULL_POINTER;
}

long DRMICConfigurePropertyCheck(void *check, void *result, const char *name, int enable)
{
	(void)result;
	return icao_flag(handle_get(check, K_IC_CHECK), name, 0, enable, NULL);
}

long DRMICIsPropertyCheckEnabled(void *check, void *result, const char *name, long *enabled)
{
	(void)result;
	return enabled ? icao_flag(handle_get(check, K_IC_CHECK), name, 0, 0, enabled) : E_NULL_POINTER;
}

long DRMICConfigurePropertyPriority(void *check, void *result, const char *name, int prioritize)
{
	(void)result;
	return icao_flag(handle_get(check, K_IC_CHECK), name, 1, prioritize, NULL);
}

long DRMICIsPropertyPrioritized(void *check, void *result, const char *name, long *prioritized)
{
	(void)result;
	return prioritized ? icao_flag(handle_get(check, K_IC_CHECK), name, 1, 0, prioritized) : E_NULL_POINTER;
}
