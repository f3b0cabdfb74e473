/*
 * Compares the faces of two pictures. Slot 0 and slot 1 each have their own detector, so
 * sensitivity and persistent detection can differ per picture, while one encoder and one matcher
 * serve both. For each picture, verify detects the face, takes the first box and its key points
 * and records a quality. It then reloads the picture's encoded bytes into the recognition SDK's
 * image and encodes a template. The two templates give the score and are always disposed.
 * Exceptions from the recognition SDK leave as BraviraException.
 */
package com.bravira.face.recognition3.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.detection2.Enums;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.recognition.FaceEncoder;
import com.bravira.face.recognition.FaceEncoderType;
import com.bravira.face.recognition.FaceMatcher;
import com.bravira.face.recognition.FaceTemplate;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;

import java.util.List;

/**
 * Verifies the faces of two pictures: one detection2 detector per picture finds the face, its box and quality;
 * the score comes from the recognition SDK (com.bravira.face.recognition).
 */
class FaceRecognitionManager {
    /**
     * The index is the picture slot, 0 or 1; any other imageIdx throws
     * ArrayIndexOutOfBoundsException.
     */
    private final FaceDetector[] faceDetectors = new FaceDetector[2];
    private FaceEncoder faceEncoder;
    private FaceMatcher faceMatcher;

    static class VerificationResult {
        double score;
        /**
         * The slots match faceDetectors: entry i is the quality of picture i.
         */
        double[] imageQualities = new double[2];
        BoundingBox facePosition1;
        BoundingBox facePosition2;
    }

    FaceRecognitionManager(FaceEncoderType encoderType) throws BraviraException {
        faceDetectors[0] = new FaceDetector();
        faceDetectors[1] = new FaceDetector();
        // If the encoder or matcher cannot be made, the detectors and any encoder already made are
        // disposed before rethrowing. The matcher is the last step, so it never needs freeing
        // here.
        try {
            faceEncoder = new FaceEncoder(encoderType);
            faceMatcher = new FaceMatcher();
        } catch (BraviraFaceSdkException e) {
            faceDetectors[0].dispose();
            faceDetectors[1].dispose();
            // faceEncoder is still null when its own constructor threw.
            if (faceEncoder != null) {
                faceEncoder.dispose();
            }
            throw braviraException(e);
        }
    }

    void SetDetectionSensitivity(Enums.FaceDetectionSensitivity faceDetectionSensitivity, int imageIdx) throws BraviraException {
        faceDetectors[imageIdx].setFaceDetectionSensitivity(faceDetectionSensitivity);
    }

    void setPerformPersistentDetection(boolean value, int imageIdx) throws BraviraException {
        faceDetectors[imageIdx].setPerformPersistentDetection(value);
    }

    void SetEncoder(FaceEncoderType encoderType) throws BraviraException {
        try {
            // The new encoder is created before the old one is disposed, so a failure leaves the
            // old encoder in use.
            FaceEncoder encoder = new FaceEncoder(encoderType);
            faceEncoder.dispose();
            faceEncoder = encoder;
        } catch (BraviraFaceSdkException e) {
            throw braviraException(e);
        }
    }

    /**
     * Finds the largest face of each picture (at least minFaceSizes[i] of its width wide) and scores the two faces.
     */
    VerificationResult verify(Image[] images, double[] minFaceSizes) throws BraviraException {
        VerificationResult result = new VerificationResult();
        BoundingBox[] facePositions = new BoundingBox[2];
        FaceTemplate[] templates = new FaceTemplate[2];
        try {
            for (int i = 0; i < 2; i++) {
                // minFaceSizes[i] is passed unchanged for picture i, and the first box returned
                // becomes that picture's face.
                List<BoundingBox> faces = faceDetectors[i].findFaceBoundingBoxes(images[i], minFaceSizes[i]);
                if (faces.isEmpty()) {
                    // Pictures are numbered from 1 in the message. Any template already made is
                    // freed by the finally block.
                    throw new BraviraException(ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND, "No face found in picture " + (i + 1));
                }
                facePositions[i] = faces.get(0);
                List<KeyPoint> keyPoints = faceDetectors[i].findKeyPoints(images[i], facePositions[i]);
                result.imageQualities[i] = faceDetectors[i].checkFaceQuality(images[i], keyPoints);

                // the recognition SDK has its own image type: hand the picture over by its encoded bytes
                try (com.bravira.face.dataexchange.Image image = new com.bravira.face.dataexchange.Image()) {
                    // getBuffer gives the encoded bytes. The recognition image is freed as soon as
                    // its template exists.
                    image.loadImageFromBuffer(images[i].getBuffer());
                    templates[i] = faceEncoder.encodeImage(image);
                }
            }
            // The score is only reached once both pictures have a template.
            result.score = faceMatcher.verifyTemplates(templates[0], templates[1]);
        } catch (BraviraFaceSdkException e) {
            throw braviraException(e);
        } finally {
            // A template is still null when its picture failed before encoding; the others are
            // freed whether verify succeeds or throws.
            for (FaceTemplate template : templates) {
                if (template != null) {
                    template.dispose();
                }
            }
        }
        // The boxes are only copied into the result after a successful match.
        result.facePosition1 = facePositions[0];
        result.facePosition2 = facePositions[1];
        return result;
    }

    /**
     * The recognition SDK's exception as a BraviraException with the same code and text.
     */
    private static BraviraException braviraException(BraviraFaceSdkException e) {
        // Keeps the text after the first colon: "E: No face" gives " No face" with its leading
        // space. With no colon, indexOf gives -1, so the whole message is kept.
        return new BraviraException(e.getError(), e.getMessage().substring(e.getMessage().indexOf(':') + 1));
    }

    void disposeAll() {
        faceDetectors[0].dispose();
        faceDetectors[1].dispose();
        faceEncoder.dispose();
        faceMatcher.dispose();
    }
}
