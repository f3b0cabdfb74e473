/* Stand-in for the proprietary native face SDK: the ICAO measures that dermalogicaocheck2
 * (icaocheck2.c) and dermalogfaceicaocheck3 (icaocheck3.c) share. Each check is one plain
 * measure of the face box, its landmarks or its pixels, scored 0..1 with 0.5 at the threshold. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

static const char *const NAMES[N_MEASURES] = {
	"SingleFace", "FaceDetected", "ResolutionOk", "GeometricConstraintsFullFrontalOk",
	"GeometricConstraintsPassportOk", "IsPortraitImageInterpolated", "PoseOk", "GazeFrontal", "MouthClosed",
	"NonOccluded", "NoHeadCovering", "FocusOK", "BackgroundOk", "FaceShadowOk", "NoHotspots", "ExposureOk",
	"ExpressionNeutral", "EyesOpen", "ColourOk", "NoReflection", "NoGlasses", "NoSunglasses", "NoRedEyes",
	"ContrastOk", "ICAOPass", "Yaw", "Pitch", "Rotation"
};

static int index_of(const char *name, int n)
{
	for (int i = 0; name && i < n; i++)
		if (!strcmp(name, NAMES[i]))
			return i;
	return -1;
}

/* ---- handles ---- */

static long check_range(handle *h, const char *name, double value)
{
	(void)h;
	if (!strcmp(name, "PortraitImageWidth") && value < 1)
		return E_OUT_OF_RANGE;
	if ((!strcmp(name, "StanceMode") || !strcmp(name, "PortraitImageType")) && (value < 0 || value > 2))
		return E_OUT_OF_RANGE;
	if (!strcmp(name, "BrighteningMode") && (value < 0 || value > 1))
		return E_OUT_OF_RANGE;
	if (strstr(name, "ColorRGB") && (value < 0 || value > 255))
		return E_OUT_OF_RANGE;
	return 0;
}

icao_check *icao_check_new(int kind)
{
	static const char *const off[] = { "StanceMode", "BrighteningMode", "ReturnAlphaChannelForSeparatedPortraitImage",
		"PortraitImageType", "ReturnEnhancedImageAsColor", "EngraverSeparationEnabled", NULL };
	icao_check *c = handle_new(sizeof(icao_check), kind, NULL);
	if (!c)
		return NULL;
	c->hd.check = check_range;
	for (const char *const *n = off; *n; n++)
		prop_long(&c->hd, *n, 0);
	prop_long(&c->hd, "BackgroundColorRGBRed", 255);
	prop_long(&c->hd, "BackgroundColorRGBGreen", 255);
	prop_long(&c->hd, "BackgroundColorRGBBlue", 255);
	prop_long(&c->hd, "PortraitImageWidth", 480);
	prop_long(&c->hd, "PriorityMode", 1);
	memset(c->enabled, 1, N_CHECKS);
	return c;
}

static void result_release(handle *h)
{
	void *portrait = ((icao_result *)h)->portrait;
	if (portrait)
		handle_destroy(&portrait);
}

icao_result *icao_result_new(int kind)
{
	icao_result *r = handle_new(sizeof(icao_result), kind, result_release);
	for (int i = 0; r && i < N_MEASURES; i++) {
		if (i >= C_YAW)
			prop_double(&r->hd, NAMES[i], 0);
		else
			prop_long(&r->hd, NAMES[i], 0);
		prop_read_only(&r->hd, NAMES[i]);
	}
	return r;
}

static long setting(handle *h, const char *name, long fallback)
{
	long v;
	return prop_get_long(h, name, &v) ? fallback : v;
}

/* the interpolation colour where the portrait reaches past the source, BGR; white where the handle has none */
static void fill_colour(handle *h, uint8_t fill[3])
{
	fill[0] = (uint8_t)setting(h, "InterpolationColorRGBBlue", 255);
	fill[1] = (uint8_t)setting(h, "InterpolationColorRGBGreen", 255);
	fill[2] = (uint8_t)setting(h, "InterpolationColorRGBRed", 255);
}

/* ---- measures ---- */

static double clamp01(double v) { return v < 0 ? 0 : v > 1 ? 1 : v; }
/* higher is better, t the threshold */
static double at_least(double m, double t) { return clamp01(0.5 * m / t); }
/* lower is better */
static double at_most(double m, double t) { return clamp01(1 - 0.5 * m / t); }
/* lo..hi is fine */
static double within(double m, double lo, double hi) { return clamp01(1 - fabs(m - (lo + hi) / 2) / (hi - lo)); }
static double share(int k, int n) { return n ? (double)k / n : 0; }
static double dist(pt a, pt b) { return hypot(a.x - b.x, a.y - b.y); }

typedef struct {
	int n, skin, hot, red, dark;
	double sum;
	int hist[256];
} stats;

/* the pixels of a rectangle, only those inside the box's ellipse when e is given; dark: luma below that */
static stats region(const image *img, double x0, double y0, double x1, double y1, const face_box *e, double dark)
{
	stats s;
	memset(&s, 0, sizeof s);
	for (int y = y0 < 0 ? 0 : (int)y0; y < y1 && y < img->h; y++)
		for (int x = x0 < 0 ? 0 : (int)x0; x < x1 && x < img->w; x++) {
			double u = e ? (x + 0.5 - e->x) / (e->w / 2) : 0, v = e ? (y + 0.5 - e->y) / (e->h / 2) : 0;
			if (u * u + v * v > 1)
				continue;
			const uint8_t *p = img->px + 3 * ((size_t)y * img->w + x);
			double l = luma(p);
			s.n++;
			s.sum += l;
			s.hist[(int)l]++;
			s.skin += is_skin(p, 0);
			s.hot += l >= 250;
			s.red += p[2] >= 64 && p[2] > 1.5 * (p[0] > p[1] ? p[0] : p[1]);
			s.dark += l < dark;
		}
	return s;
}

static double mean_of(const stats *s) { return s->n ? s->sum / s->n : 0; }

static int percentile(const int hist[256], size_t n, double q)
{
	for (int i = 0, acc = 0; i < 256; i++)
		if ((acc += hist[i]) > q * n)
			return i;
	return 255;
}

/* the Laplacian's energy over the gradient's in a rectangle: 2 for sharp steps, less for wider edges */
static double sharpness(const image *img, double x0, double y0, double x1, double y1)
{
	double lap = 0, grad = 0;
	int w = img->w;
	for (int y = y0 < 1 ? 1 : (int)y0; y < y1 && y < img->h - 1; y++)
		for (int x = x0 < 1 ? 1 : (int)x0; x < x1 && x < w - 1; x++) {
			const uint8_t *p = img->px + 3 * ((size_t)y * w + x);
			double l = luma(p - 3), r = luma(p + 3), u = luma(p - 3 * w), d = luma(p + 3 * w);
			lap += pow(l + r + u + d - 4 * luma(p), 2);
			grad += pow((r - l) / 2, 2) + pow((d - u) / 2, 2);
		}
	return grad ? sqrt(lap / grad) : 0;
}

/* the luma of the image's border frame (a tenth of its size) outside the box: mean and spread */
static void border(const image *img, const face_box *b, double *mean, double *spread)
{
	double fx = img->w / 10.0, fy = img->h / 10.0, s = 0, s2 = 0;
	int n = 0;
	for (int y = 0; y < img->h; y++)
		for (int x = 0; x < img->w; x++) {
			if ((x >= fx && x < img->w - fx && y >= fy && y < img->h - fy)
					|| (fabs(x + 0.5 - b->x) < b->w / 2 && fabs(y + 0.5 - b->y) < b->h / 2))
				continue;
			double l = luma(img->px + 3 * ((size_t)y * img->w + x));
			s += l;
			s2 += l * l;
			n++;
		}
	*mean = n ? s / n : 0;
	*spread = n ? sqrt(fmax(0, s2 / n - *mean * *mean)) : 0;
}

/* eye aspect ratio: the lids' distances over the corners'; i is the eye's image-left corner, 36 or 42 */
static double eye_open(const pt *p, int i)
{
	double corners = dist(p[i], p[i + 3]);
	return corners ? (dist(p[i + 1], p[i + 5]) + dist(p[i + 2], p[i + 4])) / (2 * corners) : 0;
}

/* the checks of the result's face, and its portrait; E_OUT_OF_MEMORY if the portrait can't be had */
static long measure(icao_check *c, icao_result *r, const image *img)
{
	double *s = r->score, W = img->w, H = img->h;
	const face_box *b = &r->box;
	const pt *p = r->points, left_eye = p[P_LEFT_EYE], right_eye = p[P_RIGHT_EYE],
		mid = { (left_eye.x + right_eye.x) / 2, (left_eye.y + right_eye.y) / 2 };
	double ied = fmax(dist(left_eye, right_eye), 1), roll, pitch, yaw, mouth = dist(p[48], p[54]);
	long type = get_long(&c->hd, "PortraitImageType");

	/* geometry, ISO/IEC 19794-5: eye distance; eye midpoint and head width (full frontal); head height (passport) */
	s[C_RESOLUTION] = at_least(ied, type == 1 ? 90 : 60);
	s[C_FULL_FRONTAL] = fmin(within(mid.x / W, 0.45, 0.55), fmin(within(mid.y / H, 0.3, 0.5), within(b->w / W, 0.5, 0.75)));
	s[C_PASSPORT] = within(b->h / H, 0.6, 0.85);

	/* pose and landmarks */
	face_pose(p, &roll, &pitch, &yaw);
	prop_double(&r->hd, "Yaw", yaw);
	prop_double(&r->hd, "Pitch", pitch);
	prop_double(&r->hd, "Rotation", roll);
	s[C_YAW] = at_most(fabs(yaw), 8);
	s[C_PITCH] = at_most(fabs(pitch), 8);
	s[C_ROTATION] = at_most(fabs(roll), 8);
	s[C_POSE] = fmin(s[C_YAW], fmin(s[C_PITCH], s[C_ROTATION]));
	s[C_GAZE] = at_most(fmax(fabs(yaw), fabs(pitch)), 10);
	s[C_MOUTH_CLOSED] = at_most(mouth ? dist(p[62], p[66]) / mouth : 1, 0.15);
	s[C_EXPRESSION] = at_most(mouth / ied, 1);
	s[C_EYES_OPEN] = at_least(fmin(eye_open(p, 36), eye_open(p, 42)), 0.2);
	int outside = 0;
	for (int i = 0; i < N_POINTS; i++)
		outside += occlusion(img, p[i]) > 0;
	s[C_NON_OCCLUDED] = at_most(share(outside, N_POINTS), 0.05);

	/* pixels of the face ellipse, its halves, the forehead, the background, the eyes and the nose bridge */
	double x0 = b->x - b->w / 2, y0 = b->y - b->h / 2, x1 = b->x + b->w / 2, y1 = b->y + b->h / 2, bg, bg_spread;
	stats face = region(img, x0, y0, x1, y1, b, 0), left = region(img, x0, y0, b->x, y1, b, 0);
	stats right = region(img, b->x, y0, x1, y1, b, 0);
	stats forehead = region(img, b->x - b->w / 4, y0 + 0.1 * b->h, b->x + b->w / 4, y0 + 0.25 * b->h, NULL, 0);
	double mean = mean_of(&face);
	s[C_EXPOSURE] = within(mean, 80, 220);
	s[C_CONTRAST] = at_least(percentile(face.hist, face.n, 0.99) - percentile(face.hist, face.n, 0.01), 60);
	s[C_HOTSPOTS] = at_most(share(face.hot, face.n), 0.02);
	s[C_SHADOW] = at_most(mean ? fabs(mean_of(&left) - mean_of(&right)) / mean : 1, 0.15);
	s[C_COLOUR] = at_least(share(face.skin, face.n), 0.5);
	s[C_NO_HEAD_COVERING] = at_least(share(forehead.skin, forehead.n), 0.5);
	s[C_FOCUS] = at_least(sharpness(img, x0, y0, x1, y1), 0.6);
	border(img, b, &bg, &bg_spread);
	s[C_BACKGROUND] = fmin(at_most(bg_spread, 20), at_least(bg, 120));
	double a = ied / 4; /* half the side of an eye patch */
	stats le = region(img, left_eye.x - a, left_eye.y - a, left_eye.x + a, left_eye.y + a, NULL, 0),
	      re = region(img, right_eye.x - a, right_eye.y - a, right_eye.x + a, right_eye.y + a, NULL, 0);
	stats bridge = region(img, mid.x - ied / 5, mid.y - ied / 10, mid.x + ied / 5, mid.y + ied / 10, NULL, mean / 2);
	int eyes = le.n + re.n;
	s[C_SUNGLASSES] = at_least(eyes && mean ? (le.sum + re.sum) / eyes / mean : 0, 0.5);
	s[C_REFLECTION] = at_most(share(le.hot + re.hot, eyes), 0.05);
	s[C_RED_EYES] = at_most(share(le.red + re.red, eyes), 0.05);
	s[C_GLASSES] = at_most(share(bridge.dark, bridge.n), 0.1);

	/* the portrait: TOKEN and FULL_FRONTAL scale the eyes to a quarter and a fifth of the width apart,
	 * NO_INTERPOLATION keeps the scale; the eye line at 0.6 of the width or the PortraitEyeLinePosition */
	int pw = (int)get_long(&c->hd, "PortraitImageWidth"), ph = (int)lround(pw * 4.0 / 3);
	double sep = type == 2 ? ied : type == 1 ? 0.2 * pw : 0.25 * pw, eye_y = get_double(&c->hd, "PortraitEyeLinePosition");
	eye_y = eye_y > 0 ? eye_y * ph : 0.6 * pw;
	fill_colour(&c->hd, r->fill);
	if (!r->portrait)
		r->portrait = image_new();
	pt corners[4];
	int inside = portrait(img, left_eye, right_eye, pw, ph, eye_y, sep, type == 2, r->fill, r->portrait, corners);
	if (inside < 0)
		return inside;
	s[C_INTERPOLATED] = type == 2 ? 0 : inside ? clamp01(0.5 * sep / ied) : 1;
	return 0;
}

/* states; with priority mode off, a failing prioritised check stops the others; the pass */
static void decide(icao_check *c, icao_result *r)
{
	int stop = 0;
	double pass = 1;
	for (int i = 0; i < N_MEASURES; i++)
		r->state[i] = r->score[i] >= 0.5;
	for (int i = 0; i < N_CHECKS && !get_long(&c->hd, "PriorityMode"); i++)
		stop |= c->enabled[i] && c->prioritised[i] && i != C_INTERPOLATED && !r->state[i];
	for (int i = 0; i < N_CHECKS; i++) {
		if (stop && !c->prioritised[i])
			r->score[i] = r->state[i] = 0;
		if (c->enabled[i] && i != C_INTERPOLATED)
			pass = fmin(pass, r->score[i]);
	}
	r->score[C_ICAO_PASS] = stop ? 0 : pass;
	r->state[C_ICAO_PASS] = r->score[C_ICAO_PASS] >= 0.5;
	for (int i = 0; i < C_YAW; i++)
		prop_long(&r->hd, NAMES[i], r->state[i]);
}

long icao_evaluate(icao_check *c, icao_result *r, const image *img, const face_box *boxes, int n,
		const pt points[N_POINTS])
{
	if (!img->px)
		return E_INVALID_PARAMETER;
	memset(r->score, 0, sizeof r->score);
	for (int i = C_YAW; i < N_MEASURES; i++)
		prop_double(&r->hd, NAMES[i], 0);
	r->faces = n;
	r->img_w = img->w;
	r->img_h = img->h;
	r->score[C_SINGLE_FACE] = n == 1;
	r->score[C_FACE_DETECTED] = n >= 1;
	if (n) {
		r->box = boxes[0];
		if (points)
			memcpy(r->points, points, sizeof r->points);
		else
			find_landmarks(img, &r->box, r->points);
		long e = measure(c, r, img);
		if (e)
			return e;
	}
	decide(c, r);
	return 0;
}

long icao_measure(const icao_result *r, const char *name, double *score, int *state)
{
	int i = index_of(name, N_MEASURES);
	if (i < 0)
		return E_UNKNOWN_PARAMETER;
	if (score)
		*score = r->score[i];
	if (state)
		*state = r->state[i];
	return 0;
}

long icao_flag(icao_check *c, const char *name, int priority, int value, long *out)
{
	int i = index_of(name, N_CHECKS);
	if (!c)
		return E_INVALID_HANDLE;
	if (i < 0)
		return E_UNKNOWN_PARAMETER;
	if (out)
		*out = (priority ? c->prioritised : c->enabled)[i];
	else
		(priority ? c->prioritised : c->enabled)[i] = value != 0;
	return 0;
}

/* ---- portraits and the engraver ---- */

typedef struct {
	const image *img;
	const uint8_t *fill;
	double colour[3], limit;
	int n;
} backdrop;

static double distance(const uint8_t *p, const double colour[3])
{
	return hypot(hypot(p[0] - colour[0], p[1] - colour[1]), p[2] - colour[2]);
}

static int joins(const backdrop *d, int i)
{
	const uint8_t *p = d->img->px + 3 * (size_t)i;
	return (d->fill && !memcmp(p, d->fill, 3)) || (d->n && distance(p, d->colour) <= d->limit);
}

/* the background: pixels joined to the image's edge whose colour is the fill colour (outside the source)
 * or near the mean colour of the left, top and right strips; static: within 40, adaptive: within the
 * strips' own spread, but nearer than halfway to the face's colour (the mean of the image's centre) */
static uint8_t *background(const image *img, int adaptive, const uint8_t *fill)
{
	int w = img->w, h = img->h, strip = (w < h ? w : h) / 20 + 1, top = 0, m = 0;
	backdrop d = { img, fill, { 0, 0, 0 }, 40, 0 };
	double sum = 0, sum2 = 0, face[3] = { 0, 0, 0 };
	uint8_t centre[3];
	for (int y = h / 2 - strip / 2; y <= h / 2 + strip / 2; y++)
		for (int x = w / 2 - strip / 2; x <= w / 2 + strip / 2; x++, m++)
			for (int k = 0; k < 3; k++)
				face[k] += img->px[3 * ((size_t)y * w + x) + k];
	for (int k = 0; k < 3; k++)
		centre[k] = (uint8_t)(face[k] / m + 0.5);
	for (int pass = 0; pass < 2; pass++) { /* the strips' mean colour, then their distances to it */
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				const uint8_t *p = img->px + 3 * ((size_t)y * w + x);
				if ((x >= strip && x < w - strip && y >= strip) || (fill && !memcmp(p, fill, 3)))
					continue;
				if (pass) {
					sum += distance(p, d.colour);
					sum2 += pow(distance(p, d.colour), 2);
					continue;
				}
				for (int k = 0; k < 3; k++)
					d.colour[k] += p[k];
				d.n++;
			}
		for (int k = 0; k < 3 && !pass && d.n; k++)
			d.colour[k] /= d.n;
	}
	if (adaptive && d.n)
		d.limit = fmin(fmax(12, sum / d.n + 3 * sqrt(fmax(0, sum2 / d.n - pow(sum / d.n, 2)))),
				distance(centre, d.colour) / 2);
	uint8_t *mask = calloc((size_t)w * h, 1);
	int *stack = malloc(sizeof(int) * (size_t)w * h);
	for (int i = 0; i < w * h; i++) {
		int x = i % w, y = i / w;
		if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && joins(&d, i)) {
			mask[i] = 1;
			stack[top++] = i;
		}
	}
	while (top) {
		int i = stack[--top], x = i % w, y = i / w;
		int next[4] = { x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1 };
		for (int k = 0; k < 4; k++)
			if (next[k] >= 0 && !mask[next[k]] && joins(&d, next[k])) {
				mask[next[k]] = 1;
				stack[top++] = next[k];
			}
	}
	free(stack);
	return mask;
}

long icao_portrait(icao_check *c, const icao_result *r, int method, int white, image *out)
{
	const image *src = r->portrait;
	if (!r->faces || !src || !src->px)
		return E_NO_RESULT_IMAGE;
	size_t n = (size_t)src->w * src->h;
	uint8_t *px = malloc(3 * n), *alpha = NULL;
	memcpy(px, src->px, 3 * n);
	if (method >= 0) {
		uint8_t *bg = background(src, method, r->fill), colour[3] = { 255, 255, 255 };
		if (!white) {
			colour[0] = (uint8_t)get_long(&c->hd, "BackgroundColorRGBBlue");
			colour[1] = (uint8_t)get_long(&c->hd, "BackgroundColorRGBGreen");
			colour[2] = (uint8_t)get_long(&c->hd, "BackgroundColorRGBRed");
			if (get_long(&c->hd, "ReturnAlphaChannelForSeparatedPortraitImage"))
				alpha = malloc(n);
		}
		for (size_t i = 0; i < n; i++) {
			if (bg[i])
				memcpy(px + 3 * i, colour, 3);
			if (alpha)
				alpha[i] = bg[i] ? 0 : 255;
		}
		free(bg);
	}
	image_set(out, src->w, src->h, px);
	out->alpha = alpha;
	return 0;
}

/* contrast stretched from the 0.2th to the 99.8th luma percentile, grey unless colour is asked for; with
 * separation the background turns white (stance: grey or a checkerboard); the lower corners brightened */
long icao_enhance(icao_check *c, const image *in, image *out)
{
	if (!in->px)
		return E_INVALID_PARAMETER;
	int w = in->w, h = in->h, hist[256] = { 0 }, colour = get_long(&c->hd, "ReturnEnhancedImageAsColor") != 0;
	long stance = get_long(&c->hd, "StanceMode"), brighten = get_long(&c->hd, "BrighteningMode");
	size_t n = (size_t)w * h;
	uint8_t fill[3];
	fill_colour(&c->hd, fill);
	uint8_t *bg = get_long(&c->hd, "EngraverSeparationEnabled") ? background(in, 1, fill) : calloc(n, 1);
	uint8_t *px = malloc(3 * n);
	for (size_t i = 0; i < n; i++)
		hist[(int)luma(in->px + 3 * i)]++;
	double lo = percentile(hist, n, 0.002), span = fmax(1, percentile(hist, n, 0.998) - lo), r0 = 0.3 * (w < h ? w : h);
	for (int y = 0; y < h; y++)
		for (int x = 0; x < w; x++) {
			size_t i = (size_t)y * w + x;
			const uint8_t *p = in->px + 3 * i;
			double t = brighten ? 1 - fmin(hypot(x, h - y), hypot(w - x, h - y)) / r0 : 0;
			for (int k = 0; k < 3; k++) {
				double v = ((colour ? p[k] : luma(p)) - lo) * 255 / span;
				v = bg[i] ? (stance == 1 ? 128 : stance == 2 && (x / 16 + y / 16) % 2 ? 192 : 255) : v;
				v += t > 0 ? (255 - v) * t : 0;
				px[3 * i + k] = (uint8_t)(v < 0 ? 0 : v > 255 ? 255 : v + 0.5);
			}
		}
	free(bg);
	image_set(out, w, h, px);
	return 0;
}
