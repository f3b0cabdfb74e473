/*
 * Shows a live webcam feed with face markers by installing itself as the panel's painter and
 * wrapping the painter the panel had before. For each frame, paintImage copies the picture into
 * packed BGR bytes and wraps them in a Bravira Image. It then asks the shared FaceDetectionManager
 * for face boxes at the minimum size read from the slider, and either marks the key points of the
 * first face or outlines every box. The marked image goes to the wrapped painter; if points mode
 * finds no face, or a BraviraException occurs, the original frame goes instead. Once stop has run,
 * the stopped flag suppresses all painting.
 */
package com.bravira.face.detection2.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JSlider;

public class BraviraFaceDetectionWebcamPanel extends WebcamPanel implements WebcamPanel.Painter {
    private FaceDetectionManager mFaceDetectionManager = null;
    private final WebcamPanel.Painter mPainter;
    private Webcam mWebcam;
    /**
     * Set by stop and read by both painter callbacks; being atomic, the value set by stop is
     * visible to whichever thread does the painting.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);
    private JSlider minFaceWidthSlider;
    /**
     * True paints the key points of the first face only; false outlines every detected face. It is
     * read once per frame, so setPaintFacePoints takes effect on the next frame.
     */
    private boolean paintFacePoints;

    BraviraFaceDetectionWebcamPanel(FaceDetectionManager faceDetectionManager, Webcam webcam, Dimension imageSize, JSlider minFaceWidthSlider, boolean paintFacePoints, boolean start) throws BraviraException {
        super(webcam, imageSize, start);
        this.mFaceDetectionManager = faceDetectionManager;

        this.minFaceWidthSlider = minFaceWidthSlider;
        this.paintFacePoints = paintFacePoints;

        this.mWebcam = webcam;
        if (!mWebcam.isOpen())
            this.mWebcam.open();

        // The panel's current painter must be captured before setPainter(this) replaces it. Both
        // painter callbacks delegate to it, and reading it after the replacement would return this
        // panel, so every delegation would call itself.
        mPainter = getPainter();

        setDrawMode(DrawMode.FIT);
        setImageSizeDisplayed(true);
        setFPSDisplayed(true);
        setPainter(this);
    }

    /**
     * For a TYPE_3BYTE_BGR image the buffer is a DataBufferByte of interleaved blue, green and red
     * bytes row by row, so a 640x480 frame yields 640*480*3 = 921600 bytes. getData returns a copy
     * of the raster, so the array is detached from the image.
     */
    private byte[] bufferedImagetoByteArray(BufferedImage image) throws IOException {
        // Get the raw bytes from the image's data buffer
        return ((DataBufferByte)image.getData().getDataBuffer()).getData();
    }

    public void setPaintFacePoints(boolean value){
        this.paintFacePoints = value;
    }

    @Override
    public void stop() {
        // Raised before the superclass stops, so paint callbacks arriving during or after shutdown
        // draw nothing.
        stopped.getAndSet(true);
        super.stop();
    }

    @Override
    public void paintPanel(WebcamPanel webcamPanel, Graphics2D graphics2D) {
        if (!stopped.get() && mPainter != null)
            mPainter.paintPanel(webcamPanel, graphics2D);
    }

    @Override
    public void paintImage(WebcamPanel webcamPanel, BufferedImage image, Graphics2D graphics2D) {
        if (!stopped.get() && mPainter != null) {

            // copy the image into BGR24 format
            BufferedImage bufferedImageBGR = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
            // Drawing the frame onto a fresh TYPE_3BYTE_BGR image converts any source pixel format
            // into the three-byte layout that the byte-array cast and loadImageFromRawData rely
            // on.
            Graphics2D g = bufferedImageBGR.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();

            // here an image with face markers will be painted
            // if no face was found, the original image is painted
            BufferedImage imageWithFaceMarkers = image;

            Image braviraImage = null;
            List<KeyPoint> facePoints = null;

            byte[] bufferedImageBGRinByteArray = new byte[0];

            try {
                bufferedImageBGRinByteArray = bufferedImagetoByteArray(bufferedImageBGR);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try{
                if (bufferedImageBGRinByteArray != null){
                    // The raw bytes are loaded with height before width, as three channels of
                    // unsigned bytes; the source frame's dimensions match the BGR copy.
                    braviraImage = new Image();

                    // load Image
                    braviraImage.loadImageFromRawData(bufferedImageBGRinByteArray, image.getHeight(), image.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);

                    // The manager's drawing methods paint over this stored frame, so it must be
                    // set before drawFacePoints or DrawFacePositions below.
                    mFaceDetectionManager.setBufferedSourceImage(bufferedImageBGR);

                    // The slider value is divided by 100, so a slider position of 25 passes a
                    // minimum face size of 0.25 to the detector.
                    double currentMinFaceSize = minFaceWidthSlider.getValue() / 100.0d;

                    if (this.paintFacePoints)
                    {
                        List<BoundingBox> facePositions = mFaceDetectionManager.findFacePositions(braviraImage, currentMinFaceSize);
                    
                        // if one face was found find out where are the corresponding face points
                        if (facePositions.size() > 0)
                        {
                            // Detect face points for the first found face
                            facePoints = mFaceDetectionManager.findFacePoints(braviraImage, facePositions.get(0));

                            // draw face points into an image
                            imageWithFaceMarkers = mFaceDetectionManager.drawFacePoints(facePoints);
                        }
                    }
                    else{
                        // Every detected face is outlined here; an empty list still yields a copy
                        // of the frame, just without rectangles.
                        List<BoundingBox> facePositions = mFaceDetectionManager.findFacePositions(braviraImage, currentMinFaceSize);
                        imageWithFaceMarkers = mFaceDetectionManager.DrawFacePositions(braviraImage, facePositions);               
                    }
                    
                }

            } catch (BraviraException e) {
                // Every assignment to imageWithFaceMarkers is the result of a call that would be
                // the one throwing, so after a BraviraException the original frame is painted.
                e.printStackTrace();
            } finally {
                // paint the image
                mPainter.paintImage(webcamPanel, imageWithFaceMarkers, graphics2D);

                // The Bravira Image is disposed after every frame, whether detection succeeded or
                // failed, so its resources do not pile up across frames.
                if(null != braviraImage) braviraImage.dispose();

                System.gc();
            }

        }
    }
}
