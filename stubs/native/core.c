/* Stand-in for the proprietary native face SDK (the dermalog* libraries): the shared
 * core. Handles, properties, error texts, images and faces, used by every library file. */
#include "standin.h"

#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#include <stb/stb_image.h>
#include <stb/stb_image_write.h>

#define MAGIC 0x53544e44u

/* ---- errors ---- */

const char *error_text(long code)
{
	switch (code) {
	case 0: return "No error";
	case E_NO_LICENCE: return "No licence: this stand-in has no licence to grant";
	case E_BUFFER_TOO_SMALL: return "Buffer too small";
	case E_NULL_POINTER: return "Null pointer";
	case E_FORMAT_UNSUPPORTED: return "Format not supported";
	case E_OUT_OF_RANGE: return "Parameter out of range";
	case E_UNEXPECTED_SIGNATURE: return "Unexpected signature";
	case E_INVALID_HANDLE: return "Invalid handle";
	case E_INVALID_PARAMETER: return "Invalid parameter";
	case E_READ_ONLY: return "Parameter is read-only";
	case E_INVALID_STATE: return "Invalid state";
	case E_OUT_OF_MEMORY: return "Out of memory";
	case E_UNSUPPORTED: return "Unsupported feature";
	case E_FILE_OPEN: return "File open failed";
	case E_WRITE_FAIL: return "Write failed";
	case E_READ_FAIL: return "Read failed";
	case E_JPEG_QUALITY: return "JPEG quality out of range";
	case E_UNKNOWN_PARAMETER: return "Unknown parameter";
	case E_UNKNOWN_CODEC: return "Unknown codec";
	case E_NO_RESULT_IMAGE: return "No result image available";
	case E_NO_FACE_POINTS: return "No face points available";
	case E_NO_FACE: return "No face found";
	case E_INVALID_TEMPLATE: return "Invalid face template";
	case E_INVALID_LANDMARKS: return "Invalid face landmarks";
	default: return "Error reported by the face SDK stand-in";
	}
}

/* ---- handles ---- */

struct prop {
	char *name;
	int type; /* 'l', 'd' or 's' */
	int read_only;
	long l;
	double d;
	char *s;
	prop *next;
};

void *handle_new(size_t size, int kind, void (*release)(handle *h))
{
	handle *h = calloc(1, size);
	if (!h)
		return NULL;
	h->magic = MAGIC;
	h->kind = kind;
	h->release = release;
	prop_str(h, "Version", STANDIN_VERSION);
	prop_read_only(h, "Version");
	return h;
}

void *handle_get(void *p, int kind)
{
	handle *h = p;
	if (!h || h->magic != MAGIC || (kind && h->kind != kind))
		return NULL;
	return h;
}

long handle_create(void **pp, void *h)
{
	if (!pp)
		return E_NULL_POINTER;
	if (!h)
		return E_OUT_OF_MEMORY;
	*pp = h;
	return 0;
}

long handle_destroy(void **pp)
{
	handle *h = pp ? handle_get(*pp, 0) : NULL;
	if (!h)
		return E_INVALID_HANDLE;
	if (h->release)
		h->release(h);
	for (prop *p = h->props, *next; p; p = next) {
		next = p->next;
		free(p->name);
		free(p->s);
		free(p);
	}
	h->magic = 0;
	free(h);
	*pp = NULL;
	return 0;
}

/* ---- properties ---- */

static prop *find(handle *h, const char *name)
{
	for (prop *p = h->props; p; p = p->next)
		if (!strcmp(p->name, name))
			return p;
	return NULL;
}

static prop *define(handle *h, const char *name, int type)
{
	prop *p = find(h, name);
	if (!p) {
		p = calloc(1, sizeof *p);
		p->name = strdup(name);
		p->next = h->props;
		h->props = p;
	}
	p->type = type;
	return p;
}

void prop_long(handle *h, const char *name, long value) { define(h, name, 'l')->l = value; }
void prop_double(handle *h, const char *name, double value) { define(h, name, 'd')->d = value; }

void prop_str(handle *h, const char *name, const char *value)
{
	prop *p = define(h, name, 's');
	free(p->s);
	p->s = strdup(value);
}

void prop_read_only(handle *h, const char *name) { find(h, name)->read_only = 1; }

static long settable(handle *h, const char *name, prop **out)
{
	if (!h)
		return E_INVALID_HANDLE;
	if (!name)
		return E_NULL_POINTER;
	prop *p = find(h, name);
	if (!p)
		return E_UNKNOWN_PARAMETER;
	if (p->read_only)
		return E_READ_ONLY;
	*out = p;
	return 0;
}

long prop_set_double(handle *h, const char *name, double value)
{
	prop *p;
	long e = settable(h, name, &p);
	if (e)
		return e;
	if (p->type == 's') {
		char text[64];
		snprintf(text, sizeof text, "%.17g", value);
		return prop_set_str(h, name, text);
	}
	if (h->check && (e = h->check(h, name, value)))
		return e;
	if (p->type == 'l')
		p->l = (long)value;
	else
		p->d = value;
	return 0;
}

long prop_set_long(handle *h, const char *name, long value)
{
	prop *p;
	long e = settable(h, name, &p);
	if (e)
		return e;
	if (p->type == 'l') {
		if (h->check && (e = h->check(h, name, (double)value)))
			return e;
		p->l = value;
		return 0;
	}
	return prop_set_double(h, name, (double)value);
}

long prop_set_str(handle *h, const char *name, const char *value)
{
	prop *p;
	long e = settable(h, name, &p);
	if (e)
		return e;
	if (!value)
		return E_NULL_POINTER;
	if (p->type != 's') {
		char *end;
		double d = strtod(value, &end);
		if (end == value || *end)
			return E_INVALID_PARAMETER;
		return p->type == 'l' ? prop_set_long(h, name, (long)d) : prop_set_double(h, name, d);
	}
	free(p->s);
	p->s = strdup(value);
	return 0;
}

static long gettable(handle *h, const char *name, void *value, prop **out)
{
	if (!h)
		return E_INVALID_HANDLE;
	if (!name || !value)
		return E_NULL_POINTER;
	*out = find(h, name);
	return *out ? 0 : E_UNKNOWN_PARAMETER;
}

long prop_get_double(handle *h, const char *name, double *value)
{
	prop *p;
	long e = gettable(h, name, value, &p);
	if (!e)
		*value = p->type == 'l' ? (double)p->l : p->type == 'd' ? p->d : strtod(p->s, NULL);
	return e;
}

long prop_get_long(handle *h, const char *name, long *value)
{
	prop *p;
	long e = gettable(h, name, value, &p);
	if (!e)
		*value = p->type == 'l' ? p->l : p->type == 'd' ? (long)p->d : strtol(p->s, NULL, 10);
	return e;
}

long prop_get_str(handle *h, const char *name, char *value, size_t *size)
{
	prop *p;
	long e = gettable(h, name, size, &p);
	if (e)
		return e;
	char text[64];
	if (p->type == 'l')
		snprintf(text, sizeof text, "%ld", p->l);
	else if (p->type == 'd')
		snprintf(text, sizeof text, "%.17g", p->d);
	return copy_str(p->type == 's' ? p->s : text, value, size);
}

long get_long(handle *h, const char *name)
{
	long v = 0;
	prop_get_long(h, name, &v);
	return v;
}

double get_double(handle *h, const char *name)
{
	double v = 0;
	prop_get_double(h, name, &v);
	return v;
}

void force_long(handle *h, const char *name, long value) { find(h, name)->l = value; }

long copy_str(const char *s, char *out, size_t *size)
{
	if (!size)
		return E_NULL_POINTER;
	size_t need = strlen(s) + 1;
	if (!out || *size < need) {
		*size = need;
		return E_BUFFER_TOO_SMALL;
	}
	memcpy(out, s, need);
	*size = need;
	return 0;
}

/* ---- images ---- */

static void image_release(handle *h)
{
	free(((image *)h)->px);
	free(((image *)h)->alpha);
}

image *image_new(void)
{
	image *img = handle_new(sizeof(image), K_IMAGE, image_release);
	if (img) {
		prop_long(&img->hd, "Width", 0);
		prop_long(&img->hd, "Height", 0);
		prop_read_only(&img->hd, "Width");
		prop_read_only(&img->hd, "Height");
	}
	return img;
}

void image_set(image *img, int w, int h, uint8_t *px)
{
	free(img->px);
	free(img->alpha);
	img->alpha = NULL;
	img->w = w;
	img->h = h;
	img->px = px;
	force_long(&img->hd, "Width", w);
	force_long(&img->hd, "Height", h);
}

long image_load_buffer(image *img, const uint8_t *data, size_t len)
{
	if (!img)
		return E_INVALID_HANDLE;
	if (!data)
		return E_NULL_POINTER;
	int w, h, n;
	uint8_t *px = stbi_load_from_memory(data, (int)len, &w, &h, &n, 3);
	if (!px)
		return E_UNKNOWN_CODEC;
	for (size_t i = 0; i < (size_t)w * h; i++) {
		uint8_t r = px[3 * i];
		px[3 * i] = px[3 * i + 2];
		px[3 * i + 2] = r;
	}
	image_set(img, w, h, px);
	return 0;
}

long read_file(const char *path, uint8_t **data, size_t *len)
{
	if (!path)
		return E_NULL_POINTER;
	FILE *f = fopen(path, "rb");
	if (!f)
		return E_FILE_OPEN;
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	fseek(f, 0, SEEK_SET);
	*data = malloc(size > 0 ? size : 1);
	*len = fread(*data, 1, size > 0 ? size : 0, f);
	fclose(f);
	return 0;
}

long write_file(const char *path, const uint8_t *data, size_t len)
{
	if (!path)
		return E_NULL_POINTER;
	FILE *f = fopen(path, "wb");
	if (!f)
		return E_FILE_OPEN;
	size_t put = fwrite(data, 1, len, f);
	return fclose(f) || put != len ? E_WRITE_FAIL : 0;
}

long image_load_file(image *img, const char *path)
{
	uint8_t *data;
	size_t len;
	if (!img)
		return E_INVALID_HANDLE;
	long e = read_file(path, &data, &len);
	if (e)
		return e;
	e = image_load_buffer(img, data, len);
	free(data);
	return e;
}

long image_load_raw(image *img, const uint8_t *data, size_t len, long h, long w, int format, int data_type,
		size_t stride)
{
	static const int bpp[] = { 3, 4, 3, 4, 1, 4, 1 };
	if (!img)
		return E_INVALID_HANDLE;
	if (!data)
		return E_NULL_POINTER;
	if (data_type != 0)
		return E_UNSUPPORTED;
	if (h <= 0 || w <= 0 || format < 0 || format > 6)
		return E_INVALID_PARAMETER;
	if (!stride)
		stride = (size_t)w * bpp[format];
	size_t need = (size_t)(h - 1) * stride + (size_t)w * bpp[format];
	if (format == 4) /* NV21: the Y plane, then rows of interleaved V and U for every two rows */
		need = (size_t)h * stride + (size_t)((h + 1) / 2) * stride;
	if (len < need)
		return E_INVALID_PARAMETER;
	uint8_t *px = malloc((size_t)w * h * 3);
	if (!px)
		return E_OUT_OF_MEMORY;
	for (long y = 0; y < h; y++)
		for (long x = 0; x < w; x++) {
			const uint8_t *s = data + y * stride + x * bpp[format];
			uint8_t *d = px + 3 * (y * w + x);
			switch (format) {
			case 0: case 1: d[0] = s[0]; d[1] = s[1]; d[2] = s[2]; break;
			case 2: case 5: d[0] = s[2]; d[1] = s[1]; d[2] = s[0]; break;
			case 3: d[0] = s[3]; d[1] = s[2]; d[2] = s[1]; break;
			case 6: d[0] = d[1] = d[2] = s[0]; break;
			case 4: {
				const uint8_t *vu = data + h * stride + (y / 2) * stride + (x & ~1L);
				double Y = data[y * stride + x], V = vu[0] - 128.0, U = vu[1] - 128.0;
				double c[3] = { Y + 1.772 * U, Y - 0.344 * U - 0.714 * V, Y + 1.402 * V };
				for (int k = 0; k < 3; k++)
					d[k] = c[k] < 0 ? 0 : c[k] > 255 ? 255 : (uint8_t)(c[k] + 0.5);
				break;
			}
			}
		}
	image_set(img, (int)w, (int)h, px);
	return 0;
}

/* RGB, or RGBA with the alpha */
static int channels(const image *img) { return img->alpha ? 4 : 3; }

static uint8_t *rgb_copy(const image *img)
{
	size_t n = (size_t)img->w * img->h;
	int k = channels(img);
	uint8_t *rgb = malloc(n * k);
	for (size_t i = 0; i < n; i++) {
		rgb[k * i] = img->px[3 * i + 2];
		rgb[k * i + 1] = img->px[3 * i + 1];
		rgb[k * i + 2] = img->px[3 * i];
		if (img->alpha)
			rgb[k * i + 3] = img->alpha[i];
	}
	return rgb;
}

typedef struct {
	uint8_t *data;
	size_t len;
} sink;

static void to_sink(void *context, void *data, int size)
{
	sink *s = context;
	s->data = realloc(s->data, s->len + size);
	memcpy(s->data + s->len, data, size);
	s->len += size;
}

static long encode_png(const image *img, uint8_t **out, size_t *len)
{
	if (!img->px)
		return E_INVALID_PARAMETER;
	uint8_t *rgb = rgb_copy(img);
	sink s = { NULL, 0 };
	int ok = stbi_write_png_to_func(to_sink, &s, img->w, img->h, channels(img), rgb, img->w * channels(img));
	free(rgb);
	if (!ok) {
		free(s.data);
		return E_UNKNOWN_CODEC;
	}
	*out = s.data;
	*len = s.len;
	return 0;
}

long image_buffer(const image *img, uint8_t *out, size_t *size)
{
	if (!img)
		return E_INVALID_HANDLE;
	if (!size)
		return E_NULL_POINTER;
	uint8_t *png;
	size_t len;
	long e = encode_png(img, &png, &len);
	if (e)
		return e;
	if (!out || *size < len)
		e = E_BUFFER_TOO_SMALL;
	else
		memcpy(out, png, len);
	*size = len;
	free(png);
	return e;
}

long image_save(const image *img, const char *path)
{
	if (!img)
		return E_INVALID_HANDLE;
	if (!path)
		return E_NULL_POINTER;
	if (!img->px)
		return E_INVALID_PARAMETER;
	const char *ext = strrchr(path, '.');
	int type = !ext ? 0 : !strcasecmp(ext, ".png") ? 1 : !strcasecmp(ext, ".bmp") ? 2
		: !strcasecmp(ext, ".jpg") || !strcasecmp(ext, ".jpeg") ? 3 : 0;
	if (!type)
		return E_UNKNOWN_CODEC;
	uint8_t *rgb = rgb_copy(img);
	int k = channels(img);
	int ok = type == 1 ? stbi_write_png(path, img->w, img->h, k, rgb, img->w * k)
		: type == 2 ? stbi_write_bmp(path, img->w, img->h, k, rgb)
		: stbi_write_jpg(path, img->w, img->h, k, rgb, 95);
	free(rgb);
	return ok ? 0 : E_FILE_OPEN;
}

long image_jpeg(const image *img, int quality, uint8_t **out, size_t *len)
{
	if (!img->px)
		return E_INVALID_PARAMETER;
	if (quality < 1 || quality > 100)
		return E_JPEG_QUALITY;
	uint8_t *rgb = rgb_copy(img);
	sink s = { NULL, 0 };
	int ok = stbi_write_jpg_to_func(to_sink, &s, img->w, img->h, channels(img), rgb, quality);
	free(rgb);
	if (!ok) {
		free(s.data);
		return E_UNKNOWN_CODEC;
	}
	*out = s.data;
	*len = s.len;
	return 0;
}

/* EXIF orientations 1-8: turns the stored image upright */
long image_orient(image *img, int orientation)
{
	if (!img)
		return E_INVALID_HANDLE;
	if (orientation < 0 || orientation > 8)
		return E_INVALID_PARAMETER;
	if (orientation <= 1 || !img->px)
		return 0;
	int w = img->w, h = img->h, swap = orientation >= 5;
	int W = swap ? h : w, H = swap ? w : h;
	uint8_t *px = malloc((size_t)W * H * 3);
	for (int Y = 0; Y < H; Y++)
		for (int X = 0; X < W; X++) {
			int x, y;
			switch (orientation) {
			case 2: x = w - 1 - X; y = Y; break;
			case 3: x = w - 1 - X; y = h - 1 - Y; break;
			case 4: x = X; y = h - 1 - Y; break;
			case 5: x = Y; y = X; break;
			case 6: x = Y; y = h - 1 - X; break;
			case 7: x = w - 1 - Y; y = h - 1 - X; break;
			default: x = w - 1 - Y; y = X; break;
			}
			memcpy(px + 3 * ((size_t)Y * W + X), img->px + 3 * ((size_t)y * w + x), 3);
		}
	image_set(img, W, H, px);
	return 0;
}

/* ---- faces ---- */

double luma(const uint8_t *p) { return 0.114 * p[0] + 0.587 * p[1] + 0.299 * p[2]; }

int is_skin(const uint8_t *p, int widen)
{
	double b = p[0], g = p[1], r = p[2];
	double cr = 128 + 0.5 * r - 0.4187 * g - 0.0813 * b;
	double cb = 128 - 0.1687 * r - 0.3313 * g + 0.5 * b;
	return cr >= 133 && cr <= 173 + widen && cb >= 77 - widen && cb <= 127; /* grey never counts */
}

static int larger_first(const void *a, const void *b)
{
	const face_box *p = a, *q = b;
	double d = q->w * q->h - p->w * p->h;
	return (d > 0) - (d < 0);
}

int find_faces(const image *img, double min_width, int sensitivity, face_box **out)
{
	*out = NULL;
	if (!img || !img->px)
		return 0;
	int w = img->w, h = img->h, n = 0, cap = 0;
	uint8_t *mask = malloc((size_t)w * h);
	int *stack = malloc(sizeof(int) * (size_t)w * h);
	for (int i = 0; i < w * h; i++)
		mask[i] = is_skin(img->px + 3 * i, 3 * sensitivity);
	for (int start = 0; start < w * h; start++) {
		if (mask[start] != 1)
			continue;
		int top = 0, count = 0, x0 = w, x1 = 0, y0 = h, y1 = 0;
		stack[top++] = start;
		mask[start] = 2;
		while (top) { /* the 4-connected component */
			int i = stack[--top], x = i % w, y = i / w;
			count++;
			x0 = x < x0 ? x : x0;
			x1 = x > x1 ? x : x1;
			y0 = y < y0 ? y : y0;
			y1 = y > y1 ? y : y1;
			int next[4] = { x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1 };
			for (int k = 0; k < 4; k++)
				if (next[k] >= 0 && mask[next[k]] == 1) {
					mask[next[k]] = 2;
					stack[top++] = next[k];
				}
		}
		double bw = x1 - x0 + 1, bh = y1 - y0 + 1, fill = count / (bw * bh);
		if (bh / bw < 0.5 || bh / bw > 2.5 || fill < 0.3 || bw < min_width || bw < 8)
			continue;
		if (n == cap)
			*out = realloc(*out, sizeof(face_box) * (cap = cap ? 2 * cap : 4));
		(*out)[n++] = (face_box){ x0 + bw / 2, y0 + bh / 2, bw, bh, 100 * fill, 0 };
	}
	free(mask);
	free(stack);
	qsort(*out, n, sizeof(face_box), larger_first);
	return n;
}

/* the mean face, in face widths from the box centre */
#define EYE_X 0.20
#define EYE_Y -0.12
#define NOSE_Y 0.15
#define MOUTH_Y 0.38
#define MOUTH_A 0.15
#define MOUTH_B 0.05

static const pt EYE_SHAPE[6] = { { -0.08, 0 }, { -0.03, -0.03 }, { 0.03, -0.03 }, { 0.08, 0 }, { 0.03, 0.03 }, { -0.03, 0.03 } };

/* the mouth's 20 points on an ellipse through its corners 48 and 54 */
static void mouth(pt points[N_POINTS], pt centre, double a, double b)
{
	for (int k = 0; k < 12; k++)
		points[48 + k] = (pt){ centre.x + a * cos(M_PI + k * M_PI / 6), centre.y + b * sin(M_PI + k * M_PI / 6) };
	for (int k = 0; k < 8; k++)
		points[60 + k] = (pt){ centre.x + 0.7 * a * cos(M_PI + k * M_PI / 4), centre.y + 0.4 * b * sin(M_PI + k * M_PI / 4) };
}

static void mean_face(pt t[N_POINTS])
{
	for (int i = 0; i <= 16; i++)
		t[i] = (pt){ -0.48 * cos(M_PI * i / 16), -0.1 + 0.62 * sin(M_PI * i / 16) };
	for (int i = 0; i < 5; i++) {
		t[17 + i] = (pt){ -0.36 + 0.07 * i, -0.28 };
		t[22 + i] = (pt){ 0.08 + 0.07 * i, -0.28 };
		t[31 + i] = (pt){ -0.08 + 0.04 * i, NOSE_Y + 0.05 };
	}
	for (int i = 0; i < 4; i++)
		t[27 + i] = (pt){ 0, EYE_Y + i * (NOSE_Y - EYE_Y) / 3 };
	for (int i = 0; i < 6; i++) {
		t[36 + i] = (pt){ -EYE_X + EYE_SHAPE[i].x, EYE_Y + EYE_SHAPE[i].y };
		t[42 + i] = (pt){ EYE_X + EYE_SHAPE[i].x, EYE_Y + EYE_SHAPE[i].y };
	}
	mouth(t, (pt){ 0, MOUTH_Y }, MOUTH_A, MOUTH_B);
	t[P_LEFT_EYE] = (pt){ -EYE_X, EYE_Y };
	t[P_RIGHT_EYE] = (pt){ EYE_X, EYE_Y };
}

/* the dark pixels of a rectangle inside the ellipse inscribed in the face box: their count, centroid
 * and bounds (x0, y0, x1, y1) */
static int dark(const image *img, const face_box *box, double threshold, int x0, int y0, int x1, int y1, pt *centroid,
		int bounds[4])
{
	int n = 0;
	double sx = 0, sy = 0;
	bounds[0] = x1, bounds[1] = y1, bounds[2] = x0, bounds[3] = y0;
	for (int y = y0 < 0 ? 0 : y0; y < y1 && y < img->h; y++)
		for (int x = x0 < 0 ? 0 : x0; x < x1 && x < img->w; x++)
			if (luma(img->px + 3 * ((size_t)y * img->w + x)) < threshold
					&& pow((x + 0.5 - box->x) / box->w, 2) + pow((y + 0.5 - box->y) / box->h, 2) < 0.25) {
				n++;
				sx += x + 0.5;
				sy += y + 0.5;
				bounds[0] = x < bounds[0] ? x : bounds[0];
				bounds[1] = y < bounds[1] ? y : bounds[1];
				bounds[2] = x + 1 > bounds[2] ? x + 1 : bounds[2];
				bounds[3] = y + 1 > bounds[3] ? y + 1 : bounds[3];
			}
	if (n)
		*centroid = (pt){ sx / n, sy / n };
	return n;
}

void find_landmarks(const image *img, const face_box *box, pt points[N_POINTS])
{
	int x0 = (int)(box->x - box->w / 2), y0 = (int)(box->y - box->h / 2);
	int x1 = (int)(box->x + box->w / 2), y1 = (int)(box->y + box->h / 2), xc = (int)box->x, yc = (int)box->y;
	double sum = 0;
	int n = 0, bounds[4];
	for (int y = y0 < 0 ? 0 : y0; y < y1 && y < img->h; y++)
		for (int x = x0 < 0 ? 0 : x0; x < x1 && x < img->w; x++, n++)
			sum += luma(img->px + 3 * ((size_t)y * img->w + x));
	double threshold = n ? 0.5 * sum / n : 0;
	pt t[N_POINTS], left, right, centre;
	mean_face(t);
	int found = dark(img, box, threshold, x0, y0, xc, yc, &left, bounds)
			&& dark(img, box, threshold, xc, y0, x1, yc, &right, bounds);
	double a = found ? atan2(right.y - left.y, right.x - left.x) : box->angle * M_PI / 180, c = cos(a), s = sin(a);
	for (int i = 0; i < N_POINTS; i++) /* the template, turned by the eye line */
		points[i] = (pt){ box->x + box->w * (c * t[i].x - s * t[i].y), box->y + box->w * (s * t[i].x + c * t[i].y) };
	if (found) {
		points[P_LEFT_EYE] = left;
		points[P_RIGHT_EYE] = right;
		for (int i = 0; i < 6; i++) {
			pt e = EYE_SHAPE[i];
			points[36 + i] = (pt){ left.x + box->w * (c * e.x - s * e.y), left.y + box->w * (s * e.x + c * e.y) };
			points[42 + i] = (pt){ right.x + box->w * (c * e.x - s * e.y), right.y + box->w * (s * e.x + c * e.y) };
		}
	}
	if (dark(img, box, threshold, x0, (int)(box->y + box->h / 6), x1, y1, &centre, bounds))
		mouth(points, (pt){ (bounds[0] + bounds[2]) / 2.0, (bounds[1] + bounds[3]) / 2.0 }, (bounds[2] - bounds[0]) / 2.0,
				(bounds[3] - bounds[1]) / 2.0);
}

double occlusion(const image *img, pt p) { return p.x >= 0 && p.y >= 0 && p.x <= img->w && p.y <= img->h ? 0 : 1; }

void face_pose(const pt points[N_POINTS], double *roll, double *pitch, double *yaw)
{
	pt l = points[P_LEFT_EYE], r = points[P_RIGHT_EYE], nose = points[P_NOSE_TIP];
	double d = hypot(r.x - l.x, r.y - l.y), a = atan2(r.y - l.y, r.x - l.x);
	double nx = nose.x - (l.x + r.x) / 2, ny = nose.y - (l.y + r.y) / 2;
	double u = d ? (cos(a) * nx + sin(a) * ny) / d : 0, v = d ? (-sin(a) * nx + cos(a) * ny) / d : 0;
	u = 2 * u < -1 ? -0.5 : 2 * u > 1 ? 0.5 : u;
	*roll = a * 180 / M_PI;
	*yaw = asin(2 * u) * 180 / M_PI;
	*pitch = d ? atan(v - (NOSE_Y - EYE_Y) / (2 * EYE_X)) * 180 / M_PI : 0;
}

int smiling(const pt points[N_POINTS])
{
	pt l = points[P_LEFT_EYE], r = points[P_RIGHT_EYE];
	return hypot(points[54].x - points[48].x, points[54].y - points[48].y) >= hypot(r.x - l.x, r.y - l.y);
}

double face_quality(const image *img, double x0, double y0, double x1, double y1)
{
	double sum = 0;
	int n = 0;
	for (int y = y0 < 1 ? 1 : (int)y0; y < y1 && y < img->h - 1; y++)
		for (int x = x0 < 1 ? 1 : (int)x0; x < x1 && x < img->w - 1; x++, n++) {
			const uint8_t *p = img->px + 3 * ((size_t)y * img->w + x);
			double gx = (luma(p + 3) - luma(p - 3)) / 2, gy = (luma(p + 3 * img->w) - luma(p - 3 * img->w)) / 2;
			sum += hypot(gx, gy);
		}
	double q = n ? sum / n : 0;
	return q > 100 ? 100 : q;
}

int portrait(const image *src, pt left_eye, pt right_eye, int w, int h, double eye_y, double separation,
		int nearest, const uint8_t fill_bgr[3], image *dst, pt corners[4])
{
	/* source = left_eye + scale * R(a) * (output - output left eye) */
	double a = atan2(right_eye.y - left_eye.y, right_eye.x - left_eye.x);
	double scale = hypot(right_eye.x - left_eye.x, right_eye.y - left_eye.y) / separation;
	double c = scale * cos(a), s = scale * sin(a), ox = w / 2.0 - separation / 2;
	uint8_t *px = malloc((size_t)w * h * 3);
	if (!px)
		return E_OUT_OF_MEMORY;
	for (int Y = 0; Y < h; Y++)
		for (int X = 0; X < w; X++) {
			double u = X + 0.5 - ox, v = Y + 0.5 - eye_y;
			double x = left_eye.x + c * u - s * v - 0.5, y = left_eye.y + s * u + c * v - 0.5;
			uint8_t *d = px + 3 * ((size_t)Y * w + X);
			if (nearest) {
				x = floor(x + 0.5);
				y = floor(y + 0.5);
			}
			int x0 = (int)floor(x), y0 = (int)floor(y);
			if (x0 < 0 || y0 < 0 || x0 >= src->w || y0 >= src->h) {
				memcpy(d, fill_bgr, 3);
				continue;
			}
			int x1 = x0 + 1 < src->w ? x0 + 1 : x0, y1 = y0 + 1 < src->h ? y0 + 1 : y0;
			double fx = x - x0, fy = y - y0;
			for (int k = 0; k < 3; k++) {
				const uint8_t *p = src->px + k;
				double top = p[3 * (y0 * src->w + x0)] * (1 - fx) + p[3 * (y0 * src->w + x1)] * fx;
				double bottom = p[3 * (y1 * src->w + x0)] * (1 - fx) + p[3 * (y1 * src->w + x1)] * fx;
				d[k] = (uint8_t)(top * (1 - fy) + bottom * fy + 0.5);
			}
		}
	image_set(dst, w, h, px);
	int inside = 1;
	for (int k = 0; k < 4; k++) {
		double u = (k == 1 || k == 2 ? w : 0) - ox, v = (k >= 2 ? h : 0) - eye_y;
		corners[k] = (pt){ left_eye.x + c * u - s * v, left_eye.y + s * u + c * v };
		inside &= !occlusion(src, corners[k]);
	}
	return inside;
}

void portrait_props(handle *h)
{
	prop_long(h, "PortraitImageWidth", 480);
	prop_long(h, "PortraitImageHeight", 640);
	prop_long(h, "PortraitImageEyeLineY", 256);
	prop_long(h, "PortraitImageEyeSeparation", 120);
	prop_long(h, "PortraitImageType", 0);
}

int portrait_of(handle *h, const image *src, const pt points[N_POINTS], const uint8_t fill_bgr[3], image *dst,
		pt corners[4])
{
	return portrait(src, points[P_LEFT_EYE], points[P_RIGHT_EYE], (int)get_long(h, "PortraitImageWidth"),
			(int)get_long(h, "PortraitImageHeight"), get_long(h, "PortraitImageEyeLineY"),
			get_long(h, "PortraitImageEyeSeparation"), get_long(h, "PortraitImageType") == 2, fill_bgr, dst, corners);
}

/* ---- recognition's face patch ---- */

#define PATCH_SIDE 2.5    /* eye distances */
#define PATCH_DROP 0.6    /* eye distances from the eye midpoint down to the patch centre */
#define PATCH_SAMPLES 4   /* samples a patch cell averages, per side */

void patch_region(const pt points[N_POINTS], pt *centre, double *half)
{
	pt l = points[P_LEFT_EYE], r = points[P_RIGHT_EYE];
	*centre = (pt){ (l.x + r.x) / 2 - PATCH_DROP * (r.y - l.y), (l.y + r.y) / 2 + PATCH_DROP * (r.x - l.x) };
	*half = PATCH_SIDE / 2 * hypot(r.x - l.x, r.y - l.y);
}

void face_patch(const image *img, const pt points[N_POINTS], float patch[PATCH_SIZE * PATCH_SIZE])
{
	const int n = PATCH_SIZE * PATCH_SAMPLES, cells = PATCH_SIZE * PATCH_SIZE;
	const uint8_t fill[3] = { 0, 0, 0 };
	double v[PATCH_SIZE * PATCH_SIZE], mean = 0, norm = 0;
	pt corners[4];
	image *upright = image_new();
	portrait(img, points[P_LEFT_EYE], points[P_RIGHT_EYE], n, n, n / 2.0 - PATCH_DROP * n / PATCH_SIDE, n / PATCH_SIDE,
			0, fill, upright, corners);
	for (int i = 0; i < cells; i++) {
		v[i] = 0;
		for (int k = 0; k < PATCH_SAMPLES * PATCH_SAMPLES; k++) {
			int x = i % PATCH_SIZE * PATCH_SAMPLES + k % PATCH_SAMPLES, y = i / PATCH_SIZE * PATCH_SAMPLES + k / PATCH_SAMPLES;
			v[i] += luma(upright->px + 3 * (y * n + x)) / (PATCH_SAMPLES * PATCH_SAMPLES);
		}
		mean += v[i] / cells;
	}
	for (int i = 0; i < cells; i++)
		norm += (v[i] - mean) * (v[i] - mean);
	norm = sqrt(norm);
	for (int i = 0; i < cells; i++)
		patch[i] = norm > 0 ? (float)((v[i] - mean) / norm) : 0;
	void *p = upright;
	handle_destroy(&p);
}

double patch_score(const float *a, const float *b)
{
	double ab = 0, aa = 0, bb = 0;
	for (int i = 0; i < PATCH_SIZE * PATCH_SIZE; i++) {
		ab += (double)a[i] * b[i];
		aa += (double)a[i] * a[i];
		bb += (double)b[i] * b[i];
	}
	double c = aa > 0 && bb > 0 ? ab / sqrt(aa * bb) : 0;
	return c < 0 ? 0 : c > 1 ? 1 : c;
}
