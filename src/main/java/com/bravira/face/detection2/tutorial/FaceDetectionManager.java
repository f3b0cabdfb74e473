/*
 * Wraps a FaceDetector and turns its results into drawable images. Callers first hand over the
 * current frame with setBufferedSourceImage; the two drawing methods then copy that frame into a
 * new ARGB image and paint key points or box outlines over it, so they depend on that call having
 * come first. findFacePositions also times each detection and keeps the last duration for
 * getDetectionDurationInMilliseconds. getPortraitImage converts the detector's portrait result
 * into a plain response holding a decoded image, four corner points and an out-of-bounds warning.
 * disposeAll releases the detector.
 */
package com.bravira.face.detection2.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.dataexchange.Pose;
import com.bravira.face.detection2.Enums;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.detection2.PortraitImage;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import javax.imageio.ImageIO;

class FaceDetectionManager {
    private FaceDetector faceDetector;
    private BufferedImage bufferedSourceImage; // source frame used by the drawing functions

    /**
     * Wall-clock duration of the most recent findFacePositions call in milliseconds; it stays 0
     * until the first call.
     */
    private long detectionDurationInMilliseconds = 0;

    FaceDetectionManager() throws BraviraException {
        faceDetector = new FaceDetector();
    }

    void SetDetectionInputSize(long value) throws BraviraException {
        faceDetector.setDetectionInputSize(value);
    }

    void setBufferedSourceImage(BufferedImage bufferedSourceImage){
        this.bufferedSourceImage = bufferedSourceImage;
    }

    /**
     * Returns a new ARGB image the size of the stored source frame with one small circle per key
     * point; point coordinates are taken as source-frame pixels, and an empty list gives a plain
     * copy of the frame.
     */
    BufferedImage drawFacePoints(List<KeyPoint> pointArray) throws BraviraException {
        BufferedImage bufferedImageWithFacePoints;
        bufferedImageWithFacePoints = new BufferedImage(bufferedSourceImage.getWidth(), bufferedSourceImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bufferedImageWithFacePoints.createGraphics(); 
        g.drawImage(bufferedSourceImage, 0, 0, null);

        // paint face points
        int pointSize = Math.max(bufferedSourceImage.getHeight() / 200, 1);
        // The stroke is twice pointSize, which is the frame height over 200 but at least 1: a
        // 480-row frame gives circles of size 2 drawn with a 4-pixel line.
        g.setStroke(new BasicStroke(pointSize * 2));

        try {
            for (KeyPoint point : pointArray) {
                // Score sets the colour: red rises ten times as fast as the score and saturates at
                // 0.1, blue fades to 0 at 0.1, and green stays full. A score of 0.05 gives red 127
                // and blue 12; any score from 0.1 up gives red 255 and blue 0.
                int redValue = Math.min(Math.max((int) (point.getScore() * 2550.0), 0), 255);
                int blueValue = Math.min(Math.max((int) ((0.1 - point.getScore()) * 255), 0), 255);
                // Opacity falls with occlusion: 0 gives alpha 255, while 1 gives (1 - 0.5) * 255 =
                // 127.5, truncated to 127.
                int alphaValue = (int) ((1 - point.getOcclusion() / 2.0) * 255);

                Color color = new Color(redValue, 255, blueValue, alphaValue);
                g.setColor(color);
                // The oval's bounding square is shifted by half of pointSize so the circle is
                // centred on the key point.
                g.drawOval((int) (point.getX() - pointSize / 2.0), (int) (point.getY() - pointSize / 2.0), pointSize, pointSize);
            }
        } finally {
            // Disposed in finally so the graphics context is released even if a key point's
            // getters throw.
            g.dispose();
        }

        return bufferedImageWithFacePoints;
    }

    public List<KeyPoint> findFacePoints(Image image, BoundingBox facePosition) throws BraviraException{ 
        return faceDetector.findKeyPoints(image, facePosition);
    }

    public Pose findFacePose(Image image, List<KeyPoint> pointArray) throws BraviraException{
        // uses deep learning pose estimation
        return faceDetector.findFacePose(image, pointArray, Enums.PoseEstimationAlgorithm.POSE_DEEPLEARNING);
    }

    /**
     * Plain result holder. cornerPoints starts as four zeroed points so getPortraitImage can
     * overwrite their fields in place, and showWarning stays false unless set.
     */
    class PortraitImageResponse {
        BufferedImage image;
        boolean showWarning = false;
        CornerPoint[] cornerPoints = new CornerPoint[]{
            new CornerPoint(0,0), new CornerPoint(0,0), new CornerPoint(0,0), new CornerPoint(0,0)
        };

        class CornerPoint{
            double x;
            double y;

            CornerPoint(double x, double y){
                this.x = x;
                this.y = y;
            }
        }
    }

    /**
     * The detector's PortraitImage is read inside a try so it is disposed even if copying corner
     * points or decoding fails; that exception then propagates to the caller.
     */
    PortraitImageResponse getPortraitImage(Image image, BoundingBox facePosition, List<KeyPoint> pointArray) throws BraviraException, IOException{

        PortraitImageResponse response = new PortraitImageResponse();
        PortraitImage portraitImage;

        portraitImage = faceDetector.getPortraitImage(image, facePosition, pointArray);
        byte[] imageBytes;

        try {
            // showWarning is true exactly when getPortraitImageInBounds reports false.
            response.showWarning = !portraitImage.getPortraitImageInBounds();

            // Exactly four corner points are copied, so getCornerPoints must hold at least four
            // entries.
            for (int i=0; i < 4; i++){
                response.cornerPoints[i].x = portraitImage.getCornerPoints().get(i).getX();
                response.cornerPoints[i].y = portraitImage.getCornerPoints().get(i).getY();
            }

            // The portrait buffer is handed to ImageIO for decoding; if no installed reader
            // recognises the data, ImageIO.read returns null and response.image stays null.
            imageBytes = portraitImage.getImage().getBuffer();
            InputStream in = new ByteArrayInputStream(imageBytes);
            response.image = ImageIO.read(in);
        } finally {
            portraitImage.dispose();
        }

        return response;
    }

    public BufferedImage getBufferedSourceImage(){
        return bufferedSourceImage;
    }

    public long getDetectionDurationInMilliseconds(){
        return detectionDurationInMilliseconds;
    }

    /**
     * Only the detector call is timed. Each call overwrites the previous duration, so the getter
     * reports the detection of the latest frame.
     */
    List<BoundingBox> findFacePositions(Image image, double minFaceSize) throws BraviraException{
        List<BoundingBox> facePositionArray = null;

        Instant start = Instant.now(); 

        // take detection time
        facePositionArray = faceDetector.findFaceBoundingBoxes(image, minFaceSize);

        Instant end = Instant.now();
        Duration timeElapsed = Duration.between(start, end);
        detectionDurationInMilliseconds = timeElapsed.toMillis();

        return facePositionArray;
    }

    BufferedImage DrawFacePositions(Image image, List<BoundingBox> facePositionArray) throws BraviraException{

        // Outlines every box on a fresh ARGB copy of the stored source frame, using a green stroke
        // twice the frame height over 200, at least 2 pixels wide.
        BufferedImage bufferedImageWithFaceRectangle = new BufferedImage(bufferedSourceImage.getWidth(), bufferedSourceImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bufferedImageWithFaceRectangle.createGraphics();
        g.drawImage(bufferedSourceImage, 0, 0, null);

        try {
            for (BoundingBox facePosition : facePositionArray) {
                                        
                int pointSize = Math.max(bufferedSourceImage.getHeight() / 200, 1);
                g.setColor(Color.green);
                g.setStroke(new BasicStroke(pointSize * 2));
                // Box coordinates are treated as centres: a box at x 100 with width 40 gets its
                // left edge at 100 - 40/2 = 80.
                g.drawRect((int) (facePosition.getX() - facePosition.getWidth()/2.0),
                    (int) (facePosition.getY() - facePosition.getHeight()/2.0),
                    (int) facePosition.getWidth(),
                    (int) facePosition.getHeight());
            }
        } finally {
            g.dispose();
        }

        return bufferedImageWithFaceRectangle;
    }

    public void SetDetectionSensitivity(Enums.FaceDetectionSensitivity faceDetectionSensitivity) throws BraviraException{
        if (faceDetector != null){
            faceDetector.setFaceDetectionSensitivity(faceDetectionSensitivity);
        }
    }

    void disposeAll()
    {
        // Releases the detector created in the constructor, so it belongs after the last detection
        // call.
        faceDetector.dispose();
    }
}
