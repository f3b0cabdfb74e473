/*
 * Tests the callback-based FaceTracker, which delivers tracks through a registered callback during
 * update instead of returning them. recording() registers a callback that appends each report's
 * track list and frame number to instance lists. update() checks that exactly one report arrived
 * for the frame just passed. Timestamps are 1000 times the frame number, so start timestamps can
 * be checked from start frames. The tests cover id continuity, extrapolation and dropping of lost
 * faces, soft and full resets, the maxTracks choice, delayed reporting and range errors.
 */
package com.bravira.face.tracking2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.dataexchange.Track;
import com.bravira.dataexchange.TrackState;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.detection2.FaceDetectorTest;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FaceTrackerTest {
	private final List<List<Track>> reports = new ArrayList<>();
	private final List<Integer> frames = new ArrayList<>();

	private FaceTracker recording(FaceTracker tracker) throws BraviraException {
		// The error argument is not recorded. The frame is stored so update can match each report
		// to its call.
		tracker.registerCallback((tracks, frame, error) -> {
			reports.add(tracks);
			frames.add(frame);
		});
		return tracker;
	}

	/** one update on the drawn frame: the tracks its callback delivered before update returned */
	private List<Track> update(FaceTracker tracker, int frame, DrawnFaces picture) throws BraviraException {
		int before = reports.size();
		try (Image image = FaceDetectorTest.image(picture)) {
			// A timestamp of 1000 times the frame lets assertTrack expect 1000 times the start
			// frame as the start timestamp.
			tracker.update(image, frame, 1000L * frame);
		}
		// The callback must have run exactly once before update returned.
		assertEquals(before + 1, reports.size());
		assertEquals(frame, frames.get(before));
		return reports.get(before);
	}

	private Track single(FaceTracker tracker, int frame, DrawnFaces picture) throws BraviraException {
		List<Track> tracks = update(tracker, frame, picture);
		assertEquals(1, tracks.size());
		return tracks.get(0);
	}

	private static void assertTrack(int id, TrackState state, int startFrame, double x, Track track) {
		assertEquals(id, track.getTrackId());
		assertEquals(state, track.getTrackState());
		assertEquals(startFrame, track.getStartFrameNumber());
		assertEquals(1000L * startFrame, track.getStartTimestamp());
		assertEquals(x, track.getX(), 2);
	}

	@Test
	void movingFaceKeepsItsIdAndASecondFaceGetsAnother() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				FaceTracker tracker = recording(new FaceTracker(Enums.AlgorithmType.KALMAN, detector, 1))) {
			assertTrack(1, TrackState.TRACKSTATE_NEW, 7, 100, single(tracker, 7, new DrawnFaces(320, 240).face(100, 120, 60)));

			List<Track> tracks = update(tracker, 8, new DrawnFaces(320, 240).face(105, 120, 60).face(240, 120, 50));
			assertEquals(2, tracks.size());
			assertTrack(1, TrackState.TRACKSTATE_UPDATED, 7, 105, tracks.get(0));
			assertEquals(8, tracks.get(0).getFrameNumber());
			assertTrack(2, TrackState.TRACKSTATE_NEW, 8, 240, tracks.get(1));

			tracks = update(tracker, 9, new DrawnFaces(320, 240).face(110, 123, 60).face(236, 120, 50));
			assertTrack(1, TrackState.TRACKSTATE_UPDATED, 7, 110, tracks.get(0));
			// The y of the first face moved from 120 to 123, matched within 2 pixels.
			assertEquals(123, tracks.get(0).getY(), 2);
			assertTrack(2, TrackState.TRACKSTATE_UPDATED, 8, 236, tracks.get(1));
		}
	}

	@Test
	void lostFaceIsExtrapolatedThenDroppedAndResetsStartOver() throws Exception {
		DrawnFaces face = new DrawnFaces(320, 240).face(160, 120, 60), empty = new DrawnFaces(320, 240);
		try (FaceTracker tracker = recording(new FaceTracker(1))) {
			// A lost track may be extrapolated for two frames before it is dropped.
			tracker.setMaxExtrapolatedFrames(2);
			update(tracker, 0, face);
			// 60 pixels on is beyond half the face width: the face there is another one
			List<Track> tracks = update(tracker, 1, new DrawnFaces(320, 240).face(220, 120, 60));
			assertEquals(2, tracks.size());
			// Track 1 is not matched, so it stays at x 160 as extrapolated.
			assertTrack(1, TrackState.TRACKSTATE_EXTRAPOLATED, 0, 160, tracks.get(0));
			assertTrack(2, TrackState.TRACKSTATE_NEW, 1, 220, tracks.get(1));
			// Frame 2 is track 1's second extrapolation and track 2's first.
			assertEquals(2, update(tracker, 2, empty).size());
			// Frame 3: track 1 has used up its two frames and is gone, and track 2 is in its
			// second extrapolation.
			assertTrack(2, TrackState.TRACKSTATE_EXTRAPOLATED, 1, 220, single(tracker, 3, empty));
			// Frame 4: track 2 is dropped as well, so the report is empty.
			assertTrue(update(tracker, 4, empty).isEmpty());

			// A new face continues the id count at 3.
			assertTrack(3, TrackState.TRACKSTATE_NEW, 5, 160, single(tracker, 5, face));
			tracker.reset(Enums.ResetMethod.RESET_SOFT);
			// A soft reset keeps the id count, so the next face gets 4.
			assertTrack(4, TrackState.TRACKSTATE_NEW, 6, 160, single(tracker, 6, face));
			tracker.reset();
			// A full reset restarts the ids at 1.
			assertTrack(1, TrackState.TRACKSTATE_NEW, 7, 160, single(tracker, 7, face));
		}
	}

	@Test
	void maxTracksTakesTheStrongestOrTheLargestFaceAndMinDetectionsDelaysTheReport() throws Exception {
		// the large face's wide open mouth leaves it fewer skin pixels: the small one is stronger
		DrawnFaces two = new DrawnFaces(320, 240).face(new DrawnFaces.Face(90, 120, 90).mouth(0.6, 0.25)).face(240, 120, 50);
		try (FaceTracker tracker = recording(new FaceTracker(1))) {
			tracker.setMaxTracks(1);
			// With one track allowed, the stronger small face at x 240 wins.
			assertEquals(240, single(tracker, 0, two).getX(), 2);
			tracker.reset();
			tracker.setPreferLargestFaces(true);
			// With larger faces preferred, the face at x 90 wins.
			assertEquals(90, single(tracker, 0, two).getX(), 2);

			tracker.reset();
			// -1 lifts the track limit.
			tracker.setMaxTracks(-1);
			tracker.setMinDetectionsBeforeReport(2);
			assertTrue(update(tracker, 0, two).isEmpty());
			// With two detections needed, frame 0 reports nothing and frame 1 reports both faces.
			assertEquals(2, update(tracker, 1, two).size());
		}
	}

	@Test
	void negativeCountsAreOutOfRangeAndTheLicenceIsRefused() throws Exception {
		try (FaceTracker tracker = new FaceTracker(1)) {
			tracker.setMaxExtrapolatedFrames(0);
			tracker.setMinDetectionsBeforeReport(0);
			// Zero is accepted for both counts, but -1 gives FPC_ERROR_PARAM_OUT_OF_RANGE.
			assertEquals(ErrorCodes.FPC_ERROR_PARAM_OUT_OF_RANGE, assertThrows(BraviraException.class, () -> tracker.setMaxExtrapolatedFrames(-1)).getError());
		}
		// The licence string is refused with error code -3.
		assertEquals(-3, assertThrows(BraviraException.class, () -> FaceTrackingSDK.INSTANCE.setLicense("licence")).getError());
	}
}
