/*
 * Drives the frame-by-frame FaceTracker with drawn 400 by 300 pictures and checks the observations
 * that each update returns. It covers track ids and states, x positions, frame numbers and roll,
 * and a face that leaves the frame: its track is carried as extrapolated and then dropped. It also
 * covers reset restarting ids and frame counting, and how maxTracks chooses between faces.
 * Property and licence errors, the native version call, and the SDK singleton after dispose are
 * checked as well.
 */
package com.bravira.face.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravira.DrawnFaces;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.FaceObservation;
import com.bravira.face.dataexchange.FaceObservationArray;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.TrackState;
import com.bravira.face.detection.FaceDetectorTest;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import org.junit.jupiter.api.Test;

class FaceTrackerTest {
	private static FaceObservationArray update(FaceTracker tracker, int frame, DrawnFaces picture) throws Exception {
		// The image is closed once update returns, and the returned observations are read after
		// that.
		try (Image image = FaceDetectorTest.image(picture)) {
			return tracker.update(image, frame, 0);
		}
	}

	private static void assertTrack(FaceObservation o, int id, TrackState state, int x) {
		assertEquals(id, o.getTrackId());
		assertEquals(state, o.getTrackState());
		// The x position must match within 2 pixels.
		assertEquals(x, o.getX(), 2);
	}

	@Test
	void faceKeepsItsIdASecondGetsAnotherAndALeavingFaceIsExtrapolatedThenDropped() throws Exception {
		try (FaceTracker tracker = new FaceTracker()) {
			// The reported roll must be within 1.5 of the -10 used to draw the face.
			FaceObservationArray first = update(tracker, 7, new DrawnFaces(400, 300).face(new DrawnFaces.Face(100, 150, 80).roll(-10)));
			assertEquals(1, first.getLength());
			FaceObservation a = first.getSpecificFaceObservation(0);
			assertEquals(TrackState.TRACKSTATE_NEW, a.getTrackState());
			assertEquals(7, a.getFrameNumber());
			assertEquals(-10, a.getRoll(), 1.5);
			int id = a.getTrackId();

			FaceObservationArray second = update(tracker, 8, new DrawnFaces(400, 300).face(104, 152, 80).face(300, 150, 80));
			assertEquals(2, second.getLength());
			// Calling getStructs must leave the length unchanged.
			second.getStructs();
			assertEquals(2, second.getLength());
			assertTrack(second.getSpecificFaceObservation(0), id, TrackState.TRACKSTATE_UPDATED, 104);
			FaceObservation b = second.getSpecificFaceObservation(1);
			assertEquals(TrackState.TRACKSTATE_NEW, b.getTrackState());
			assertNotEquals(id, b.getTrackId());

			for (int frame = 9; frame <= 10; frame++) {
				// The first face is gone. In frames 9 and 10 its track stays at its last x of 104
				// as EXTRAPOLATED, while the second face moves one pixel per frame.
				FaceObservationArray gone = update(tracker, frame, new DrawnFaces(400, 300).face(300 + frame, 150, 80));
				assertEquals(2, gone.getLength());
				assertTrack(gone.getSpecificFaceObservation(0), id, TrackState.TRACKSTATE_EXTRAPOLATED, 104);
				assertTrack(gone.getSpecificFaceObservation(1), b.getTrackId(), TrackState.TRACKSTATE_UPDATED, 300 + frame);
			}
			// By frame 11 the first track is dropped and only the second face's track is left.
			FaceObservationArray dropped = update(tracker, 11, new DrawnFaces(400, 300).face(311, 150, 80));
			assertEquals(1, dropped.getLength());
			assertEquals(b.getTrackId(), dropped.getSpecificFaceObservation(0).getTrackId());

			tracker.reset();
			// After reset, the new track reuses the first track's id and reports frame number 1,
			// although 0 was passed.
			FaceObservation again = update(tracker, 0, new DrawnFaces(400, 300).face(311, 150, 80)).getSpecificFaceObservation(0);
			assertTrack(again, id, TrackState.TRACKSTATE_NEW, 311);
			assertEquals(1, again.getFrameNumber());
		}
	}

	@Test
	void maxTracksKeepsTheOldestOrTheLargestAndTheProfileUnknownPropertyAndLicenceAreChecked() throws Exception {
		// A smaller face of size 60 at x 100 and a larger face of size 100 at x 280.
		DrawnFaces two = new DrawnFaces(400, 300).face(100, 150, 60).face(280, 150, 100);
		try (FaceTracker tracker = new FaceTracker()) {
			tracker.setMaxTracks(1);
			// With one track allowed, the track of the small face seen first keeps the slot when
			// the larger face appears.
			int first = update(tracker, 1, new DrawnFaces(400, 300).face(100, 150, 60)).getSpecificFaceObservation(0).getTrackId();
			FaceObservationArray oldest = update(tracker, 2, two);
			assertEquals(1, oldest.getLength());
			assertTrack(oldest.getSpecificFaceObservation(0), first, TrackState.TRACKSTATE_UPDATED, 100);

			tracker.setPreferLargestFaces(true);
			FaceObservationArray largest = update(tracker, 3, two);
			assertEquals(1, largest.getLength());
			// With larger faces preferred, the large face takes the only slot as a new track with
			// the next id.
			assertTrack(largest.getSpecificFaceObservation(0), first + 1, TrackState.TRACKSTATE_NEW, 280);

			tracker.setProfileType(Enums.ProfileType.ROBUST);
			assertEquals(Enums.ProfileType.ROBUST, tracker.getProfileType());
			// A Profile value of 4 is out of range.
			assertEquals(ErrorCodes.FPC_ERROR_PARAM_OUT_OF_RANGE, assertThrows(BraviraFaceSdkException.class, () -> tracker.setProperty("Profile", 4L)).getError());
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER, assertThrows(BraviraFaceSdkException.class, () -> tracker.getProperty("NoSuchProperty")).getError());
		}
		assertEquals(-3, assertThrows(BraviraFaceSdkException.class, () -> FaceTrackingSDK.setLicense("licence")).getError());
	}

	@Test
	void versionQueryWritesTheVersionAndADisposedSdkLeavesTheNextInstanceAlone() throws Exception {
		StringByReference version = new StringByReference(64);
		// The version call gets a 64-character buffer and its size, and must return 0.
		assertEquals(0, FaceTrackingSDK.getNativeLib().FTGetVersionA(version, new SizeTByReference(new SizeT(64))).intValue());
		assertEquals("1.0.0 (stand-in)", version.getValue());

		FaceTrackingSDK old = FaceTrackingSDK.getInstance();
		old.dispose();
		FaceTrackingSDK live = FaceTrackingSDK.getInstance();
		// A repeated dispose of the old instance must not touch the instance created after it.
		old.dispose(); // as the old instance's finalizer does
		assertSame(live, FaceTrackingSDK.getInstance());
	}
}
