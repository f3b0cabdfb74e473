/* Stand-in for the proprietary native face SDK: dermalogfacedataexchange (FDE*), the
 * points, face positions, observations, their arrays and the image of the older API. */
#include "standin.h"

#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FDE)

/* a point's and a face position's values are properties, in the order of their records */
static const char *const POINT[] = { "X", "Y", "Z", "Score", "Occlusion", NULL };
static const char *const POSITION[] = { "X", "Y", "Width", "Height", "Angle", "Confidence", NULL };

typedef struct {
	handle hd;
	FDEFaceObservation record;
} observation;

static const char *const *names(int kind) { return kind == K_FDE_POINT ? POINT : POSITION; }

static void *with_values(int kind)
{
	handle *h = handle_new(kind == K_FDE_OBSERVATION ? sizeof(observation) : sizeof(handle), kind, NULL);
	if (h && kind != K_FDE_OBSERVATION)
		for (const char *const *n = names(kind); *n; n++)
			prop_double(h, *n, 0);
	return h;
}

static void array_release(handle *h) { free(((fde_array *)h)->items); }

static void *array_new(int kind)
{
	fde_array *a = handle_new(sizeof(fde_array), kind, array_release);
	if (a)
		a->size = kind == K_FDE_POINTS ? sizeof(FDEPoint)
			: kind == K_FDE_POSITIONS ? sizeof(FDEFacePosition) : sizeof(FDEFaceObservation);
	return a;
}

static void to_record(handle *h, void *record)
{
	if (h->kind == K_FDE_OBSERVATION)
		memcpy(record, &((observation *)h)->record, sizeof(FDEFaceObservation));
	else
		for (int i = 0; names(h->kind)[i]; i++)
			((double *)record)[i] = get_double(h, names(h->kind)[i]);
}

static void from_record(handle *h, const void *record)
{
	if (h->kind == K_FDE_OBSERVATION)
		memcpy(&((observation *)h)->record, record, sizeof(FDEFaceObservation));
	else
		for (int i = 0; names(h->kind)[i]; i++)
			prop_set_double(h, names(h->kind)[i], ((const double *)record)[i]);
}

long fde_array_set(void *array, int kind, const void *items, size_t n)
{
	fde_array *a = handle_get(array, kind);
	if (!a)
		return E_INVALID_HANDLE;
	uint8_t *copy = malloc(n * a->size + 1);
	if (!copy)
		return E_OUT_OF_MEMORY;
	if (n)
		memcpy(copy, items, n * a->size);
	free(a->items);
	a->items = copy;
	a->n = n;
	return 0;
}

long fde_points(void *array, pt points[N_POINTS])
{
	fde_array *a = handle_get(array, K_FDE_POINTS);
	if (!a)
		return E_INVALID_HANDLE;
	if (a->n < N_POINTS)
		return E_INVALID_LANDMARKS;
	for (int i = 0; i < N_POINTS; i++)
		points[i] = (pt){ ((FDEPoint *)a->items)[i].x, ((FDEPoint *)a->items)[i].y };
	return 0;
}

long fde_points_set(void *array, const image *img, const pt points[N_POINTS], double score)
{
	FDEPoint records[N_POINTS];
	for (int i = 0; i < N_POINTS; i++)
		records[i] = (FDEPoint){ points[i].x, points[i].y, 0, score, occlusion(img, points[i]) };
	return fde_array_set(array, K_FDE_POINTS, records, N_POINTS);
}

long fde_position(void *position, face_box *box)
{
	handle *h = handle_get(position, K_FDE_POSITION);
	if (!h)
		return E_INVALID_HANDLE;
	FDEFacePosition p;
	to_record(h, &p);
	*box = (face_box){ p.x, p.y, p.w, p.h, p.confidence, p.angle };
	return 0;
}

long FDECreatePoint(void **pp) { return handle_create(pp, with_values(K_FDE_POINT)); }
long FDECreateFacePosition(void **pp) { return handle_create(pp, with_values(K_FDE_POSITION)); }
long FDECreateFaceObservation(void **pp) { return handle_create(pp, with_values(K_FDE_OBSERVATION)); }
long FDECreatePointArray(void **pp) { return handle_create(pp, array_new(K_FDE_POINTS)); }
long FDECreateFacePositionArray(void **pp) { return handle_create(pp, array_new(K_FDE_POSITIONS)); }
long FDECreateFaceObservationArray(void **pp) { return handle_create(pp, array_new(K_FDE_OBSERVATIONS)); }
long FDECreateImage(void **pp) { return handle_create(pp, image_new()); }

/* copies the values or records of one handle into another of the same kind */
static long clone(void *from, void *to, int kind)
{
	handle *src = handle_get(from, kind), *dst = handle_get(to, kind);
	if (!src || !dst)
		return E_INVALID_HANDLE;
	if (kind == K_FDE_POINTS || kind == K_FDE_POSITIONS || kind == K_FDE_OBSERVATIONS)
		return fde_array_set(dst, kind, ((fde_array *)src)->items, ((fde_array *)src)->n);
	uint8_t record[sizeof(FDEFaceObservation)];
	to_record(src, record);
	from_record(dst, record);
	return 0;
}

long FDEClonePoint(void *from, void *to) { return clone(from, to, K_FDE_POINT); }
long FDECloneFacePosition(void *from, void *to) { return clone(from, to, K_FDE_POSITION); }
long FDECloneFaceObservation(void *from, void *to) { return clone(from, to, K_FDE_OBSERVATION); }
long FDEClonePointArray(void *from, void *to) { return clone(from, to, K_FDE_POINTS); }
long FDECloneFacePositionArray(void *from, void *to) { return clone(from, to, K_FDE_POSITIONS); }
long FDECloneFaceObservationArray(void *from, void *to) { return clone(from, to, K_FDE_OBSERVATIONS); }

/* one record of an array into or out of an element handle */
static long specific(void *array, int kind, void *element, int element_kind, size_t i, int set)
{
	fde_array *a = handle_get(array, kind);
	handle *e = handle_get(element, element_kind);
	if (!a || !e)
		return E_INVALID_HANDLE;
	if (i >= a->n)
		return E_OUT_OF_RANGE;
	if (set)
		to_record(e, a->items + i * a->size);
	else
		from_record(e, a->items + i * a->size);
	return 0;
}

long FDEGetSpecificPoint(void *array, void *point, size_t i) { return specific(array, K_FDE_POINTS, point, K_FDE_POINT, i, 0); }
long FDESetSpecificPoint(void *array, void *point, size_t i) { return specific(array, K_FDE_POINTS, point, K_FDE_POINT, i, 1); }

long FDEGetSpecificFacePosition(void *array, void *position, size_t i)
{
	return specific(array, K_FDE_POSITIONS, position, K_FDE_POSITION, i, 0);
}

long FDEGetSpecificFaceObservation(void *array, void *observation, size_t i)
{
	return specific(array, K_FDE_OBSERVATIONS, observation, K_FDE_OBSERVATION, i, 0);
}

/* sizes are in bytes: a first call with too small a buffer learns the size */
static long get_records(void *array, int kind, void *out, size_t *size)
{
	fde_array *a = handle_get(array, kind);
	if (!a)
		return E_INVALID_HANDLE;
	if (!size)
		return E_NULL_POINTER;
	size_t need = a->n * a->size;
	if (!out || *size < need) {
		*size = need;
		return E_BUFFER_TOO_SMALL;
	}
	memcpy(out, a->items, need);
	*size = need;
	return 0;
}

static long set_records(void *array, int kind, const void *items, size_t size)
{
	fde_array *a = handle_get(array, kind);
	if (!a)
		return E_INVALID_HANDLE;
	if (!items && size)
		return E_NULL_POINTER;
	return fde_array_set(array, kind, items, size / a->size);
}

long FDEGetFacePointArray(void *array, void *out, size_t *size) { return get_records(array, K_FDE_POINTS, out, size); }
long FDESetFacePointArray(void *array, const void *items, size_t size) { return set_records(array, K_FDE_POINTS, items, size); }
long FDEGetFacePositionArray(void *array, void *out, size_t *size) { return get_records(array, K_FDE_POSITIONS, out, size); }

long FDESetFacePositionArray(void *array, const void *items, size_t size)
{
	return set_records(array, K_FDE_POSITIONS, items, size);
}

long FDEGetFaceObservationArray(void *array, void *out, size_t *size)
{
	return get_records(array, K_FDE_OBSERVATIONS, out, size);
}

long FDESetFaceObservationArray(void *array, const void *items, size_t size)
{
	return set_records(array, K_FDE_OBSERVATIONS, items, size);
}

long FDEResizePointArray(void *array, int n)
{
	fde_array *a = handle_get(array, K_FDE_POINTS);
	if (!a)
		return E_INVALID_HANDLE;
	if (n < 0)
		return E_INVALID_PARAMETER;
	uint8_t *items = calloc((size_t)n + 1, a->size);
	if (!items)
		return E_OUT_OF_MEMORY;
	memcpy(items, a->items, ((size_t)n < a->n ? (size_t)n : a->n) * a->size);
	free(a->items);
	a->items = items;
	a->n = n;
	return 0;
}

long FDELoadImageFromBuffer(void *h, const uint8_t *data, size_t len)
{
	return image_load_buffer(handle_get(h, K_IMAGE), data, len);
}

long FDELoadImageFromFile(void *h, const char *path) { return image_load_file(handle_get(h, K_IMAGE), path); }
long FDESaveImageToFile(void *h, const char *path) { return image_save(handle_get(h, K_IMAGE), path); }
long FDECorrectImageOrientation(void *h, int orientation) { return image_orient(handle_get(h, K_IMAGE), orientation); }

/* 1 channel: GRAY, 4: BGRA, else BGR; no buffer length is passed */
long FDELoadImageFromRawData(void *h, const uint8_t *data, size_t height, size_t width, size_t channels, int data_type,
		size_t stride)
{
	return image_load_raw(handle_get(h, K_IMAGE), data, (size_t)-1, (long)height, (long)width,
			channels == 1 ? 6 : channels == 4 ? 1 : 0, data_type, stride);
}

/* the length is in bytes, for the byte[] and the int[] form alike; channels follow from the format */
long FDELoadImageFromRawDataEx(void *h, const uint8_t *data, size_t len, size_t height, size_t width, size_t channels,
		int data_type, size_t stride, int format)
{
	(void)channels;
	return image_load_raw(handle_get(h, K_IMAGE), data, len, (long)height, (long)width, format, data_type, stride);
}

long FDEGetBuffer(void *h, uint8_t *out, size_t *size) { return image_buffer(handle_get(h, K_IMAGE), out, size); }
