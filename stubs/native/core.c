/* Stand-in for the proprietary native face SDK (the dermalog* libraries): the shared
 * core. Handles, properties, error texts and images, used by every library file. */
#include "standin.h"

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
	case E_OUT_OF_RANGE: return "Parameter out of range";
	case E_INVALID_HANDLE: return "Invalid handle";
	case E_INVALID_PARAMETER: return "Invalid parameter";
	case E_READ_ONLY: return "Parameter is read-only";
	case E_OUT_OF_MEMORY: return "Out of memory";
	case E_UNSUPPORTED: return "Unsupported feature";
	case E_FILE_OPEN: return "File open failed";
	case E_UNKNOWN_PARAMETER: return "Unknown parameter";
	case E_UNKNOWN_CODEC: return "Unknown codec";
	case E_NO_FACE: return "No face found";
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

static void image_release(handle *h) { free(((image *)h)->px); }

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

long image_load_file(image *img, const char *path)
{
	if (!img)
		return E_INVALID_HANDLE;
	if (!path)
		return E_NULL_POINTER;
	FILE *f = fopen(path, "rb");
	if (!f)
		return E_FILE_OPEN;
	fseek(f, 0, SEEK_END);
	long len = ftell(f);
	fseek(f, 0, SEEK_SET);
	uint8_t *data = malloc(len > 0 ? len : 1);
	size_t got = fread(data, 1, len > 0 ? len : 0, f);
	fclose(f);
	long e = image_load_buffer(img, data, got);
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

static uint8_t *rgb_copy(const image *img)
{
	size_t n = (size_t)img->w * img->h;
	uint8_t *rgb = malloc(n * 3);
	for (size_t i = 0; i < n; i++) {
		rgb[3 * i] = img->px[3 * i + 2];
		rgb[3 * i + 1] = img->px[3 * i + 1];
		rgb[3 * i + 2] = img->px[3 * i];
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

long image_encode_png(const image *img, uint8_t **out, size_t *len)
{
	if (!img->px)
		return E_INVALID_PARAMETER;
	uint8_t *rgb = rgb_copy(img);
	sink s = { NULL, 0 };
	int ok = stbi_write_png_to_func(to_sink, &s, img->w, img->h, 3, rgb, img->w * 3);
	free(rgb);
	if (!ok) {
		free(s.data);
		return E_UNKNOWN_CODEC;
	}
	*out = s.data;
	*len = s.len;
	return 0;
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
	int ok = type == 1 ? stbi_write_png(path, img->w, img->h, 3, rgb, img->w * 3)
		: type == 2 ? stbi_write_bmp(path, img->w, img->h, 3, rgb)
		: stbi_write_jpg(path, img->w, img->h, 3, rgb, 95);
	free(rgb);
	return ok ? 0 : E_FILE_OPEN;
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
