/* Stand-in for the proprietary native face SDK: dermalogfaceicaocheck3 (FIC3*), the ICAO check of
 * com.bravira.face.icaocheck3 on the image exchange's image and detection2's boxes and keypoints,
 * with the shared measures of icao.c, and its ISO face records. */
#include "standin.h"

#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FIC3)
STANDIN_LICENCE(FIC3)

long FIC3CreateCheckHandle(void **pp)
{
	icao_check *c = icao_check_new(K_IC3_CHECK);
	if (c)
		prop_double(&c->hd, "PortraitEyeLinePosition", 0); /* > 0: the eye line as a fraction of the height */
	return handle_create(pp, c);
}

long FIC3CreateResultHandle(void **pp) { return handle_create(pp, icao_result_new(K_IC3_RESULT)); }

/* checks the first box; the counts arrive in the structs' total fields; without 70 keypoints they are
 * found in the box */
long FIC3CheckFace(void *check, void *img, const DDEBoundingBox *boxes, const DDEKeyPoint *kps, void *result)
{
	icao_check *c = handle_get(check, K_IC3_CHECK);
	image *im = handle_get(img, K_IMAGE);
	icao_result *r = handle_get(result, K_IC3_RESULT);
	if (!c || !im || !r)
		return E_INVALID_HANDLE;
	if (!boxes || !kps)
		return E_NULL_POINTER;
	if (boxes[0].width <= 0 || boxes[0].height <= 0)
		return E_INVALID_PARAMETER;
	int n = boxes[0].total > 0 ? boxes[0].total : 1;
	face_box *faces = malloc(sizeof(face_box) * n);
	for (int i = 0; i < n; i++)
		faces[i] = (face_box){ boxes[i].x, boxes[i].y, boxes[i].width, boxes[i].height, boxes[i].confidence, boxes[i].angle };
	pt points[N_POINTS];
	long e = icao_evaluate(c, r, im, faces, n, keypoints_get(kps, points) >= N_POINTS ? points : NULL);
	free(faces);
	return e;
}

/* separation 0 none, 1 adaptive, 2 static */
long FIC3GetPortraitImage(void *check, void *result, int separation, void *out)
{
	icao_check *c = handle_get(check, K_IC3_CHECK);
	icao_result *r = handle_get(result, K_IC3_RESULT);
	image *o = handle_get(out, K_IMAGE);
	if (!c || !r || !o)
		return E_INVALID_HANDLE;
	if (separation < 0 || separation > 2)
		return E_INVALID_PARAMETER;
	return icao_portrait(c, r, separation == 0 ? -1 : separation == 1, 0, o);
}

long FIC3EnhanceImageForEngraver(void *check, void *in, void *out)
{
	icao_check *c = handle_get(check, K_IC3_CHECK);
	image *i = handle_get(in, K_IMAGE), *o = handle_get(out, K_IMAGE);
	return !c || !i || !o ? E_INVALID_HANDLE : icao_enhance(c, i, o);
}

long FIC3GetPropertyScore(void *result, const char *name, double *score)
{
	icao_result *r = handle_get(result, K_IC3_RESULT);
	if (!r)
		return E_INVALID_HANDLE;
	return score ? icao_measure(r, name, score, NULL) : E_NULL_POINTER;
}

long FIC3GetPropertyState(void *result, const char *name, int *state)
{
	icao_result *r = handle_get(result, K_IC3_RESULT);
	if (!r)
		return E_INVALID_HANDLE;
	return state ? icao_measure(r, name, NULL, state) : E_NULL_POINTER;
}

long FIC3ConfigurePropertyCheck(void *check, const char *name, int enable)
{
	return icao_flag(handle_get(check, K_IC3_CHECK), name, 0, enable, NULL);
}

long FIC3IsPropertyCheckEnabled(void *check, const char *name, long *enabled)
{
	return enabled ? icao_flag(handle_get(check, K_IC3_CHECK), name, 0, 0, enabled) : E_NULL_POINTER;
}

long FIC3ConfigurePropertyPriority(void *check, const char *name, int prioritize)
{
	return icao_flag(handle_get(check, K_IC3_CHECK), name, 1, prioritize, NULL);
}

long FIC3IsPropertyPrioritized(void *check, const char *name, long *prioritized)
{
	return prioritized ? icao_flag(handle_get(check, K_IC3_CHECK), name, 1, 0, prioritized) : E_NULL_POINTER;
}

/* One plain face record for every ISOFormat: "FAC\0", "010\0", the record's length (4 bytes), the
 * ISOFormat (1), width and height (2 each), then the image as JPEG; numbers big-endian. */
enum { ISO_HEADER = 17 };

static void put(uint8_t *p, size_t value, int bytes)
{
	for (int i = 0; i < bytes; i++)
		p[i] = (uint8_t)(value >> 8 * (bytes - 1 - i));
}

static size_t get(const uint8_t *p, int bytes)
{
	size_t value = 0;
	for (int i = 0; i < bytes; i++)
		value = value << 8 | p[i];
	return value;
}

long FIC3WriteISODataToFile(void *img, int format, int quality, const char *file)
{
	image *im = handle_get(img, K_IMAGE);
	if (!im)
		return E_INVALID_HANDLE;
	if (format < 0 || format > 2 || im->w > 0xffff || im->h > 0xffff)
		return E_INVALID_PARAMETER;
	uint8_t *jpeg;
	size_t len;
	long e = image_jpeg(im, quality, &jpeg, &len);
	if (e)
		return e;
	uint8_t *record = malloc(ISO_HEADER + len);
	memcpy(record, "FAC\0" "010\0", 8);
	put(record + 8, ISO_HEADER + len, 4);
	record[12] = (uint8_t)format;
	put(record + 13, im->w, 2);
	put(record + 15, im->h, 2);
	memcpy(record + ISO_HEADER, jpeg, len);
	e = write_file(file, record, ISO_HEADER + len);
	free(record);
	free(jpeg);
	return e;
}

long FIC3LoadISODataFromFile(const char *file, void *img)
{
	image *im = handle_get(img, K_IMAGE);
	uint8_t *record;
	size_t got;
	if (!im)
		return E_INVALID_HANDLE;
	long e = read_file(file, &record, &got);
	if (e)
		return e;
	size_t total = got >= ISO_HEADER ? get(record + 8, 4) : 0;
	if (got < 8 || memcmp(record, "FAC\0" "010\0", 8))
		e = E_UNEXPECTED_SIGNATURE;
	else if (total <= ISO_HEADER || total > got)
		e = E_READ_FAIL;
	else
		e = image_load_buffer(im, record + ISO_HEADER, total - ISO_HEADER);
	free(record);
	return e;
}
