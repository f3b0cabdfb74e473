/* Stand-in for the proprietary native face SDK: dermalogfacetracking2 (FT2*), the tracker
 * of com.bravira.face.tracking2. Each update finds the faces with a detection2 detector and
 * matches them to the tracks by the nearest centre of the last position. */
#include "standin.h"

#include <math.h>
#include <stdlib.h>
#include <string.h>

STANDIN_LIBRARY(FT2)
STANDIN_LICENCE(FT2)

/* com.bravira.dataexchange.DDETrack, 73 bytes */
#pragma pack(push, 1)
typedef struct {
	int32_t trackID, frameNumber, startFrameNumber;
	int64_t startTimestamp;
	DDEBoundingBox position;
	int8_t trackState;
	int16_t total;
} DDETrack;
#pragma pack(pop)

enum { NEW = 1, UPDATED = 2, EXTRAPOLATED = 3 }; /* com.bravira.dataexchange.TrackState */

typedef void (*tracks_ready)(DDETrack *tracks, int32_t frame, int32_t n, int32_t status, void *context);

typedef struct {
	int id, start_frame, state, hits, misses;
	int64_t start_ts;
	face_box box;
} track;

typedef struct {
	handle hd;
	handle *detector;
	int own_detector, next_id, soft_reset; /* soft_reset: a soft reset drops the tracks at the next update */
	track *tracks;
	int n;
	tracks_ready callback;
	void *context;
} tracker;

static void release(handle *h)
{
	tracker *t = (tracker *)h;
	if (t->own_detector)
		handle_destroy((void **)&t->detector);
	free(t->tracks);
}

static long check(handle *h, const char *name, double value)
{
	(void)h;
	if ((!strcmp(name, "MinDetectionsBeforeReport") || !strcmp(name, "MaxExtrapolatedFrames")) && value < 0)
		return E_OUT_OF_RANGE;
	if (!strcmp(name, "MaxQueueSize") && value < 1)
		return E_OUT_OF_RANGE;
	return 0;
}

/* strategy 0 is KALMAN, the only one; a NULL detector makes the tracker create its own.
 * The queue size is not used: every frame is tracked within FT2Update. */
long FT2CreateTrackerHandle(void **pp, int strategy, void *detector, int queue_size)
{
	(void)queue_size;
	if (strategy != 0)
		return E_INVALID_PARAMETER;
	if (detector && !handle_get(detector, K_FD2))
		return E_INVALID_HANDLE;
	tracker *t = handle_new(sizeof(tracker), K_FT2, release);
	if (t) {
		t->hd.check = check;
		t->own_detector = !detector;
		t->detector = detector ? detector : fd2_new();
		t->next_id = 1;
		prop_long(&t->hd, "MaxTracks", 8);
		prop_long(&t->hd, "PreferLargestFaces", 0);
		prop_long(&t->hd, "MinDetectionsBeforeReport", 1);
		prop_long(&t->hd, "MaxQueueSize", 1);
		prop_long(&t->hd, "MaxExtrapolatedFrames", 5);
	}
	return handle_create(pp, t);
}

long FT2RegisterCallback(void *h, tracks_ready callback, void *context)
{
	tracker *t = handle_get(h, K_FT2);
	if (!t)
		return E_INVALID_HANDLE;
	t->callback = callback;
	t->context = context;
	return 0;
}

/* 0 drops all tracks now and starts the ids over; 1 drops them at the next update */
long FT2Reset(void *h, int how)
{
	tracker *t = handle_get(h, K_FT2);
	if (!t)
		return E_INVALID_HANDLE;
	if (how == 0) {
		t->n = 0;
		t->next_id = 1;
	} else if (how == 1)
		t->soft_reset = 1;
	else
		return E_INVALID_PARAMETER;
	return 0;
}

long FT2Update(void *h, void *img, int frame, int64_t ts)
{
	tracker *t = handle_get(h, K_FT2);
	image *im = handle_get(img, K_IMAGE);
	if (!t || !im)
		return E_INVALID_HANDLE;
	if (t->soft_reset)
		t->n = t->soft_reset = 0;
	face_box *faces;
	int n_faces = fd2_detect(t->detector, im, -1, &faces), kept = 0;
	char *used = calloc(n_faces + 1, 1);

	/* each track takes the nearest free face within half its width, or keeps its last position */
	for (int i = 0; i < t->n; i++) {
		track *k = &t->tracks[i];
		int best = -1;
		double best_d = k->box.w / 2;
		for (int f = 0; f < n_faces; f++) {
			double d = hypot(faces[f].x - k->box.x, faces[f].y - k->box.y);
			if (!used[f] && d < best_d) {
				best = f;
				best_d = d;
			}
		}
		if (best >= 0) {
			used[best] = 1;
			k->box = faces[best];
			k->state = UPDATED;
			k->hits++;
			k->misses = 0;
		} else if (++k->misses <= get_long(&t->hd, "MaxExtrapolatedFrames"))
			k->state = EXTRAPOLATED;
		else
			continue;
		t->tracks[kept++] = *k;
	}
	t->n = kept;

	/* new tracks for the free faces, largest or strongest first, up to MaxTracks (<= 0: no limit) */
	long max_tracks = get_long(&t->hd, "MaxTracks");
	int largest = get_long(&t->hd, "PreferLargestFaces") == 1;
	t->tracks = realloc(t->tracks, sizeof(track) * (t->n + n_faces + 1));
	while (max_tracks <= 0 || t->n < max_tracks) {
		int best = -1;
		for (int f = 0; f < n_faces; f++)
			if (!used[f] && (best < 0 || (largest ? faces[f].w > faces[best].w
							      : faces[f].confidence > faces[best].confidence)))
				best = f;
		if (best < 0)
			break;
		used[best] = 1;
		t->tracks[t->n++] = (track){ t->next_id++, frame, NEW, 1, 0, ts, faces[best] };
	}
	free(used);
	free(faces);

	/* report the tracks with enough detections */
	DDETrack *out = malloc(sizeof(DDETrack) * (t->n + 1));
	int n_out = 0;
	for (int i = 0; i < t->n; i++) {
		track *k = &t->tracks[i];
		if (k->hits < get_long(&t->hd, "MinDetectionsBeforeReport"))
			continue;
		face_box *b = &k->box;
		out[n_out++] = (DDETrack){ k->id, frame, k->start_frame, k->start_ts,
			{ b->x, b->y, b->w, b->h, b->confidence, b->angle, 0 }, (int8_t)k->state, 0 };
	}
	for (int i = 0; i < n_out; i++)
		out[i].total = out[i].position.total = (int16_t)n_out;
	if (t->callback)
		t->callback(out, frame, n_out, 0, t->context);
	free(out);
	return 0;
}
