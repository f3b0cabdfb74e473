/* Stand-in for the proprietary native face SDK: dermalogfacetracking (FT*), the face
 * tracker of com.bravira.face.tracking on the core's face finding. */
#include "standin.h"

#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FT)
STANDIN_LICENCE(FT)

/* TrackState of com.bravira.face.dataexchange */
enum { NEW = 0, UPDATED = 1, EXTRAPOLATED = 2 };

/* This tracker has no MaxExtrapolatedFrames property: a track missed in more than this
 * many frames in a row is dropped. */
#define MAX_MISSES 2

typedef struct {
	FDEFaceObservation obs;
	int misses;
} track;

typedef struct {
	handle hd;
	track *tracks;
	int n, cap;
	long next_id, frames;
} tracker;

static void release(handle *h) { free(((tracker *)h)->tracks); }

static long check(handle *h, const char *name, double value)
{
	(void)h;
	if (!strcmp(name, "Profile") && (value < 0 || value > 3))
		return E_OUT_OF_RANGE;
	return 0;
}

long FTCreateTrackerHandle(void **pp)
{
	handle *h = handle_new(sizeof(tracker), K_FT, release);
	if (h) {
		h->check = check;
		((tracker *)h)->next_id = 1;
		/* the Java docs name no defaults; MinFaceWidth, MaxTracks (<= 0: no limit) and
		 * PreferLargestFaces steer the tracking, the others are only kept */
		prop_long(h, "MinFaceWidth", 0);
		prop_long(h, "MaxTracks", 0);
		prop_long(h, "MaxThreads", 0);
		prop_long(h, "Profile", 0);
		prop_long(h, "PreferLargestFaces", 0);
		prop_double(h, "Sensitivity", 0);
		prop_double(h, "Stickiness", 0);
		prop_long(h, "MinDetectionTime", 0);
		prop_long(h, "SpeakerDetectionEnabled", 0);
	}
	return handle_create(pp, h);
}

long FTReset(void *h)
{
	tracker *t = handle_get(h, K_FT);
	if (!t)
		return E_INVALID_HANDLE;
	t->n = 0;
	t->next_id = 1;
	t->frames = 0;
	return 0;
}

/* the observation of a detected face: its box and the pose of its landmarks */
static void observe(const image *im, const face_box *f, FDEFaceObservation *o)
{
	pt p[N_POINTS];
	find_landmarks(im, f, p);
	o->bbox = (FDEFacePosition){ f->x, f->y, f->w, f->h, f->angle, f->confidence };
	face_pose(p, &o->roll, &o->pitch, &o->yaw);
}

/* the track MaxTracks gives up first: the smallest with PreferLargestFaces, else the newest
 * (new tracks have no id yet) */
static int weakest(const tracker *t)
{
	int prefer = get_long((handle *)t, "PreferLargestFaces") == 1, k = 0;
	for (int i = 1; i < t->n; i++) {
		const FDEFaceObservation *a = &t->tracks[i].obs, *b = &t->tracks[k].obs;
		if (prefer ? a->bbox.w * a->bbox.h < b->bbox.w * b->bbox.h
			   : !a->track_id || (b->track_id && a->track_id > b->track_id))
			k = i;
	}
	return k;
}

long FTUpdate(void *h, void *observations, void *img, int frame_number, double stream_time)
{
	(void)stream_time; /* nothing here depends on time */
	tracker *t = handle_get(h, K_FT);
	image *im = handle_get(img, K_IMAGE);
	if (!t || !im || !handle_get(observations, K_FDE_OBSERVATIONS))
		return E_INVALID_HANDLE;
	long frame = frame_number ? frame_number : ++t->frames;
	face_box *faces;
	int n = find_faces(im, (double)get_long(&t->hd, "MinFaceWidth"), 0, &faces), old = t->n, kept = 0;
	char *matched = calloc(old + 1, 1);
	if (t->n + n > t->cap)
		t->tracks = realloc(t->tracks, sizeof(track) * (t->cap = t->n + n));
	for (int i = 0; i < n; i++) { /* the nearest free track within half its width, else a new one */
		int best = -1;
		double best_d = 0;
		for (int k = 0; k < old; k++) {
			const FDEFacePosition *b = &t->tracks[k].obs.bbox;
			double dx = faces[i].x - b->x, dy = faces[i].y - b->y, d = dx * dx + dy * dy;
			if (!matched[k] && d <= b->w * b->w / 4 && (best < 0 || d < best_d)) {
				best = k;
				best_d = d;
			}
		}
		track *tr = best >= 0 ? &t->tracks[best] : &t->tracks[t->n++];
		if (best < 0)
			*tr = (track){ .obs = { .start_frame_nr = frame, .state = NEW } };
		else {
			matched[best] = 1;
			tr->obs.state = UPDATED;
		}
		tr->misses = 0;
		observe(im, &faces[i], &tr->obs);
	}
	for (int k = 0; k < t->n; k++) { /* tracks not seen keep their last box, then go */
		track tr = t->tracks[k];
		if (k < old && !matched[k]) {
			tr.misses++;
			tr.obs.state = EXTRAPOLATED;
		}
		if (tr.misses <= MAX_MISSES)
			t->tracks[kept++] = tr;
	}
	t->n = kept;
	for (long max = get_long(&t->hd, "MaxTracks"); max > 0 && t->n > max; t->n--) {
		int k = weakest(t);
		memmove(&t->tracks[k], &t->tracks[k + 1], sizeof(track) * (t->n - k - 1));
	}
	FDEFaceObservation *records = malloc(sizeof(FDEFaceObservation) * (t->n + 1));
	for (int k = 0; k < t->n; k++) {
		FDEFaceObservation *o = &t->tracks[k].obs;
		if (!o->track_id)
			o->track_id = t->next_id++;
		o->frame_nr = frame;
		o->is_extrapolated = o->state == EXTRAPOLATED;
		records[k] = *o;
	}
	long e = fde_array_set(observations, K_FDE_OBSERVATIONS, records, t->n);
	free(records);
	free(matched);
	free(faces);
	return e;
}
