package com.bravira.face.tracking2.tutorial.webcam;

import com.bravira.dataexchange.Track;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.tracking2.Enums;
import com.bravira.face.tracking2.FaceTracker;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the detector and the tracker of the tracking tutorial. Its methods are called from the
 * EDT, the image sequence thread and the webcam paint thread, so they are synchronized.
 */
class FaceTrackingManager {
    private final FaceDetector detector;
    private FaceTracker tracker = null;

    private boolean preferLargerFace = false;
    /**
     * These defaults match the sliders' initial values.
     */
    private int maxTracks = -1;
    private int maxExtrapolations = 4;
    private int minDetectionsBeforeReport = 0;
    private int poolSize = 4;

    private int frameNumber = 0;
    private List<Track> tracks = new ArrayList<>();

    FaceTrackingManager() throws BraviraException {
        detector = new FaceDetector();
    }

    synchronized void setPreferLargerFace(boolean value) throws BraviraException {
        preferLargerFace = value;
        // Before the first RestartTracker there is no tracker, so the value is only stored for it.
        if (tracker != null) {
            tracker.setPreferLargestFaces(value);
        }
    }

    synchronized void setMaxTracks(int value) throws BraviraException {
        maxTracks = value;
        if (tracker != null) {
            tracker.setMaxTracks(value);
        }
    }

    synchronized void setMaxExtrapolations(int value) throws BraviraException {
        maxExtrapolations = value;
        if (tracker != null) {
            tracker.setMaxExtrapolatedFrames(value);
        }
    }

    synchronized void setMinDetectionsBeforeReport(int value) throws BraviraException {
        minDetectionsBeforeReport = value;
        if (tracker != null) {
            tracker.setMinDetectionsBeforeReport(value);
        }
    }

    /** the queue size handed to the tracker that RestartTracker creates */
    synchronized void setPoolSize(int value) {
        poolSize = value;
    }

    synchronized void setDetectorInputSize(int value) throws BraviraException {
        detector.setDetectionInputSize(value);
    }

    /** @param percent the minimum face width in percent of the image width */
    synchronized void setDetectorMinFaceWidth(int percent) throws BraviraException {
        // A slider value of 5 becomes 0.05.
        detector.setMinFaceWidth(percent / 100.0);
    }

    /** disposes the tracker and creates a new one with the current settings */
    synchronized void RestartTracker() throws BraviraException {
        if (tracker != null) {
            tracker.close();
        }
        // The pool size is only read when a tracker is created, so a new pool size takes effect
        // only here; the other settings are copied in below so a new tracker keeps the stored
        // values.
        tracker = new FaceTracker(Enums.AlgorithmType.KALMAN, detector, poolSize);
        // The callback replaces the list reference, so getTracks returns whichever list arrived
        // last.
        tracker.registerCallback((newTracks, frame, error) -> tracks = newTracks);
        tracker.setPreferLargestFaces(preferLargerFace);
        tracker.setMaxTracks(maxTracks);
        tracker.setMaxExtrapolatedFrames(maxExtrapolations);
        tracker.setMinDetectionsBeforeReport(minDetectionsBeforeReport);
    }

    /** tracks on the image; the callback delivers its tracks before update returns */
    synchronized void trackOnImage(Image image) throws BraviraException {
        // Requires RestartTracker to have run, as the tracker is null until then. Frame numbers
        // start at 1.
        tracker.update(image, ++frameNumber, System.currentTimeMillis());
    }

    /** @return the tracks of the last trackOnImage */
    synchronized List<Track> getTracks() {
        return tracks;
    }

    synchronized void Reset() throws BraviraException {
        tracker.reset();
    }

    synchronized void close() {
        if (tracker != null) {
            tracker.close();
        }
        // The detector goes last because the tracker was built with it.
        detector.close();
    }
}
