/* Stand-in for the proprietary native face SDK: dermalogimageexchange (DIE*), the
 * image type that detection2, tracking2 and ICAO check 3 work on. */
#include "standin.h"

#include <string.h>

STANDIN_LIBRARY(DIE)

long DIECreateImage(void **pp) { return handle_create(pp, image_new()); }

long DIELoadImageFromBuffer(void *h, const uint8_t *data, size_t len)
{
	return image_load_buffer(handle_get(h, K_IMAGE), data, len);
}

long DIELoadImageFromFile(void *h, const char *path) { return image_load_file(handle_get(h, K_IMAGE), path); }

long DIECorrectImageOrientation(void *h, int orientation)
{
	return image_orient(handle_get(h, K_IMAGE), orientation);
}

long DIELoadImageFromRawData(void *h, const uint8_t *data, size_t len, size_t height, size_t width,
		size_t channels, int data_type, size_t stride, int format)
{
	(void)channels; /* the format says how many bytes a pixel has */
	return image_load_raw(handle_get(h, K_IMAGE), data, len, (long)height, (long)width, format, data_type, stride);
}

long DIEGetBuffer(void *h, uint8_t *out, size_t *size) { return image_buffer(handle_get(h, K_IMAGE), out, size); }

long DIEGetImageRawData(void *h, void *buffer, size_t *height, size_t *width, size_t *channels, long *stride)
{
	image *img = handle_get(h, K_IMAGE);
	if (!img)
		return E_INVALID_HANDLE;
	if (!height || !width || !channels || !stride)
		return E_NULL_POINTER;
	*height = img->h;
	*width = img->w;
	*channels = 3;
	*stride = 3L * img->w;
	if (buffer && img->px)
		memcpy(buffer, img->px, (size_t)img->w * img->h * 3);
	return 0;
}

long DIESaveImageToFile(void *h, const char *path) { return image_save(handle_get(h, K_IMAGE), path); }
