/* Stand-in for the proprietary native face SDK: dermalogfacerecognition2 (FR*), the encoder,
 * template and matcher of com.bravira.face.recognition on the core's face finding and landmarks.
 * A template is the core's face patch behind a small header; a score is the cosine of two patches. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FR)
STANDIN_LICENCE(FR)

#define TEMPLATE_VERSION 2
#define VALUES (PATCH_SIZE * PATCH_SIZE)
/* header: 'F', 'R', version, format (TemplateFormat), encoder type (FaceEncoderType); then the float32 values */
#define HEADER 5
#define TEMPLATE_BYTES (HEADER + VALUES * sizeof(float))

typedef struct {
	handle hd;
	int type, platform;
} encoder;

typedef struct {
	handle hd;
	int filled, type;
	float v[VALUES];
} template;

static long check(handle *h, const char *name, double value)
{
	(void)h;
	if (strstr(name, "Format") && value != 0 && value != 1)
		return E_OUT_OF_RANGE;
	return 0;
}

static handle *with_version(size_t size, int kind)
{
	handle *h = handle_new(size, kind, NULL);
	if (h) {
		h->check = check;
		prop_long(h, "MinFaceSize", 0);
		prop_long(h, "TemplateVersion", TEMPLATE_VERSION);
		prop_read_only(h, "TemplateVersion");
	}
	return h;
}

long FRCreateSpecificFaceEncoderHandleWithInferencePlatform(void **pp, int type, int platform)
{
	if (type < 0 || type > 1 || platform < 0 || platform > 3)
		return E_INVALID_PARAMETER;
	encoder *e = (encoder *)with_version(sizeof(encoder), K_FR_ENCODER);
	if (e) {
		e->type = type;
		e->platform = platform;
		prop_long(&e->hd, "TemplateFormat", 0);
	}
	return handle_create(pp, e);
}

long FRCreateSpecificFaceEncoderHandle(void **pp, int type)
{
	return FRCreateSpecificFaceEncoderHandleWithInferencePlatform(pp, type, 0);
}

long FRCreateFaceEncoderHandle(void **pp) { return FRCreateSpecificFaceEncoderHandle(pp, 0); }

long FRCreateFaceMatcherHandle(void **pp) { return handle_create(pp, with_version(sizeof(handle), K_FR_MATCHER)); }

long FRCreateFaceTemplateHandle(void **pp)
{
	handle *h = handle_new(sizeof(template), K_FR_TEMPLATE, NULL);
	if (h) {
		h->check = check;
		prop_long(h, "TemplateOutputFormat", 0);
		prop_long(h, "TemplateInputFormat", 0);
		prop_long(h, "FaceTemplateLength", 0);
		prop_read_only(h, "FaceTemplateLength");
	}
	return handle_create(pp, h);
}

/* the patch of the image's largest face at least min_width wide, placed by its landmarks */
static long image_patch(const image *im, double min_width, float v[VALUES])
{
	face_box *faces;
	pt points[N_POINTS];
	int n = find_faces(im, min_width, 0, &faces);
	if (n)
		find_landmarks(im, &faces[0], points);
	free(faces);
	if (!n)
		return E_NO_FACE;
	face_patch(im, points, v);
	return 0;
}

/* the template holds the encoder's patch and emits it in the encoder's format */
static void filled(template *t, encoder *e)
{
	t->filled = 1;
	t->type = e->type;
	prop_set_long(&t->hd, "TemplateOutputFormat", get_long(&e->hd, "TemplateFormat"));
	force_long(&t->hd, "FaceTemplateLength", TEMPLATE_BYTES);
}

long FREncodeImage(void *enc, void *img, void *tmpl)
{
	encoder *e = handle_get(enc, K_FR_ENCODER);
	image *im = handle_get(img, K_IMAGE);
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	if (!e || !im || !t)
		return E_INVALID_HANDLE;
	long err = image_patch(im, get_long(&e->hd, "MinFaceSize"), t->v);
	if (!err)
		filled(t, e);
	return err;
}

long FREncodeFace(void *enc, void *img, void *pts, void *tmpl)
{
	encoder *e = handle_get(enc, K_FR_ENCODER);
	image *im = handle_get(img, K_IMAGE);
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	pt points[N_POINTS];
	if (!e || !im || !t)
		return E_INVALID_HANDLE;
	long err = fde_points(pts, points);
	if (err)
		return err;
	/* the face's width: its outline from jaw point 0 to 16 */
	if (hypot(points[16].x - points[0].x, points[16].y - points[0].y) < get_long(&e->hd, "MinFaceSize"))
		return E_NO_FACE;
	face_patch(im, points, t->v);
	filled(t, e);
	return 0;
}

long FRVerifyTemplates(void *m, void *t1, void *t2, float *score)
{
	template *a = handle_get(t1, K_FR_TEMPLATE), *b = handle_get(t2, K_FR_TEMPLATE);
	if (!handle_get(m, K_FR_MATCHER) || !a || !b)
		return E_INVALID_HANDLE;
	if (!score)
		return E_NULL_POINTER;
	if (!a->filled || !b->filled)
		return E_INVALID_TEMPLATE;
	*score = (float)patch_score(a->v, b->v);
	return 0;
}

long FRVerifyImages(void *m, void *i1, void *i2, float *score)
{
	handle *h = handle_get(m, K_FR_MATCHER);
	image *a = handle_get(i1, K_IMAGE), *b = handle_get(i2, K_IMAGE);
	float va[VALUES], vb[VALUES];
	if (!h || !a || !b)
		return E_INVALID_HANDLE;
	if (!score)
		return E_NULL_POINTER;
	long err = image_patch(a, get_long(h, "MinFaceSize"), va);
	if (!err)
		err = image_patch(b, get_long(h, "MinFaceSize"), vb);
	if (!err)
		*score = (float)patch_score(va, vb);
	return err;
}

/* ---- template bytes: emitted in TemplateOutputFormat, loaded only in TemplateInputFormat ---- */

static void to_bytes(template *t, uint8_t *out)
{
	out[0] = 'F';
	out[1] = 'R';
	out[2] = TEMPLATE_VERSION;
	out[3] = (uint8_t)get_long(&t->hd, "TemplateOutputFormat");
	out[4] = (uint8_t)t->type;
	memcpy(out + HEADER, t->v, sizeof t->v);
}

static long from_bytes(template *t, const uint8_t *data, size_t len)
{
	if (len != TEMPLATE_BYTES || data[0] != 'F' || data[1] != 'R' || data[2] != TEMPLATE_VERSION || data[3] > 1 || data[4] > 1)
		return E_INVALID_TEMPLATE;
	if (data[3] != get_long(&t->hd, "TemplateInputFormat"))
		return E_FORMAT_UNSUPPORTED;
	t->filled = 1;
	t->type = data[4];
	memcpy(t->v, data + HEADER, sizeof t->v);
	force_long(&t->hd, "FaceTemplateLength", TEMPLATE_BYTES);
	return 0;
}

long FRGetFaceTemplateData(void *tmpl, uint8_t *buffer, size_t *size)
{
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	if (!t)
		return E_INVALID_HANDLE;
	if (!size)
		return E_NULL_POINTER;
	if (!t->filled)
		return E_INVALID_TEMPLATE;
	long err = !buffer || *size < TEMPLATE_BYTES ? E_BUFFER_TOO_SMALL : 0;
	if (!err)
		to_bytes(t, buffer);
	*size = TEMPLATE_BYTES;
	return err;
}

long FRLoadFaceTemplateFromMemory(void *tmpl, const uint8_t *buffer, size_t len)
{
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	if (!t)
		return E_INVALID_HANDLE;
	if (!buffer)
		return E_NULL_POINTER;
	return from_bytes(t, buffer, len);
}

long FRSaveFaceTemplateToFile(void *tmpl, const char *path)
{
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	uint8_t data[TEMPLATE_BYTES];
	if (!t)
		return E_INVALID_HANDLE;
	if (!t->filled)
		return E_INVALID_TEMPLATE;
	to_bytes(t, data);
	return write_file(path, data, sizeof data);
}

long FRLoadFaceTemplateFromFile(void *tmpl, const char *path)
{
	template *t = handle_get(tmpl, K_FR_TEMPLATE);
	uint8_t *data;
	size_t len;
	if (!t)
		return E_INVALID_HANDLE;
	long err = read_file(path, &data, &len);
	if (err)
		return err;
	err = from_bytes(t, data, len);
	free(data);
	return err;
}

/* the wrapper passes the image, not a handle of this library, then the face points */
long FRCheckFaceQuality(void *img, void *pts, int *quality)
{
	image *im = handle_get(img, K_IMAGE);
	pt points[N_POINTS], centre;
	double half;
	if (!im)
		return E_INVALID_HANDLE;
	if (!quality)
		return E_NULL_POINTER;
	long err = fde_points(pts, points);
	if (err)
		return err;
	/* the core's quality over the patch's square, per patch cell rather than per pixel, so the
	 * face's size in pixels does not change it */
	patch_region(points, &centre, &half);
	double q = face_quality(im, centre.x - half, centre.y - half, centre.x + half, centre.y + half) * 2 * half / PATCH_SIZE;
	*quality = (int)lround(fmin(q, 100));
	return 0;
}
