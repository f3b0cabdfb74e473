/*
 * Shows the default camera in a Swing frame. A webcam panel and the controls share one
 * FaceDetectionManager and one minimum-width slider. The controls change face point painting,
 * detection sensitivity and input size on the manager, and a timer shows the detection time. The
 * Portrait button takes the manager's current source frame and runs detection, face points,
 * portrait and pose on the first face. It then shows the result in a dialog. Closing the window
 * stops the panel, closes the camera and then disposes the manager.
 */
package com.bravira.face.detection2.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.dataexchange.Pose;
import com.bravira.face.detection2.Enums;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamResolution;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Face detection on the default camera: face boxes or the face points of the first face,
 * and a portrait with its pose of the current frame.
 */
public class BraviraFaceDetectionTutorial extends JFrame {
    /**
     * Shared with the webcam panel, which detects with it while the controls change its settings;
     * only windowClosing disposes it.
     */
    private final FaceDetectionManager detectionManager;
    private final Webcam webcam;
    private final BraviraFaceDetectionWebcamPanel webcamPanel;
    /**
     * Range 0 to 50 percent, starting at 5. The panel reads it, and showPortrait divides its value
     * by 100.
     */
    private final JSlider sliderMinFaceWidth = new JSlider(0, 50, 5);

    public BraviraFaceDetectionTutorial() throws BraviraException {
        setTitle("Bravira Face Detection Tutorial");
        detectionManager = new FaceDetectionManager();
        webcam = Webcam.getDefault();
        // The same VGA size is handed to the panel, so the panel's frame size matches the camera's
        // view size.
        webcam.setViewSize(WebcamResolution.VGA.getSize());
        webcamPanel = new BraviraFaceDetectionWebcamPanel(detectionManager, webcam, WebcamResolution.VGA.getSize(),
                sliderMinFaceWidth, false, true);

        JCheckBox checkBoxFacePoints = new JCheckBox("Face points");
        checkBoxFacePoints.addItemListener(e -> webcamPanel.setPaintFacePoints(checkBoxFacePoints.isSelected()));
        JComboBox<Enums.FaceDetectionSensitivity> comboSensitivity = new JComboBox<>(Enums.FaceDetectionSensitivity.values());
        comboSensitivity.addActionListener(e -> {
            try {
                // A failure from the native setting is shown in an error dialog; the combo box
                // keeps the new selection anyway.
                detectionManager.SetDetectionSensitivity((Enums.FaceDetectionSensitivity) comboSensitivity.getSelectedItem());
            } catch (BraviraException ex) {
                showError(ex);
            }
        });
        // Steps of 32 from 128 to 640, starting at 320; the model is built from ints, so getValue
        // yields an Integer for the cast below.
        JSpinner spinnerInputSize = new JSpinner(new SpinnerNumberModel(320, 128, 640, 32));
        spinnerInputSize.addChangeListener(e -> {
            try {
                detectionManager.SetDetectionInputSize((Integer) spinnerInputSize.getValue());
            } catch (BraviraException ex) {
                showError(ex);
            }
        });
        JLabel labelDuration = new JLabel();
        // A Swing timer fires on the event thread, so the label is updated there twice a second.
        new Timer(500, e -> labelDuration.setText("Detection: " + detectionManager.getDetectionDurationInMilliseconds() + " ms")).start();
        JButton buttonPortrait = new JButton("Portrait");
        buttonPortrait.addActionListener(e -> showPortrait());

        JPanel controls = new JPanel(new GridLayout(0, 1, 4, 4));
        controls.add(new JLabel("Min Face Width [% of image width]"));
        controls.add(sliderMinFaceWidth);
        controls.add(checkBoxFacePoints);
        controls.add(new JLabel("Detection Sensitivity"));
        controls.add(comboSensitivity);
        controls.add(new JLabel("Detection Input Size"));
        controls.add(spinnerInputSize);
        controls.add(labelDuration);
        controls.add(buttonPortrait);
        JPanel east = new JPanel(new BorderLayout());
        east.add(controls, BorderLayout.NORTH);
        add(webcamPanel, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // With EXIT_ON_CLOSE the listener runs before the exit. The panel stops first, so it takes
        // no frames from the camera being closed and no longer calls the manager being disposed.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                webcamPanel.stop();
                webcam.close();
                detectionManager.disposeAll();
            }
        });
    }

    /** the portrait and pose of the first face in the current frame */
    private void showPortrait() {
        // This is null until a frame has been kept, and then the button does nothing.
        BufferedImage frame = detectionManager.getBufferedSourceImage();
        if (frame == null) {
            return;
        }
        // Try-with-resources frees the native image on every path, including the early return when
        // no face is found.
        try (Image image = new Image()) {
            // The cast needs a byte-backed raster. Its bytes go unchanged into a 3-channel image,
            // so the frame must hold three bytes per pixel in BGR order.
            byte[] bgr = ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
            // Height comes before width: a VGA frame loads as 480 rows of 640 pixels.
            image.loadImageFromRawData(bgr, frame.getHeight(), frame.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);
            // Turns the slider percent into a fraction of the image width, for example 5 into
            // 0.05.
            List<BoundingBox> facePositions = detectionManager.findFacePositions(image, sliderMinFaceWidth.getValue() / 100.0d);
            if (facePositions.isEmpty()) {
                JOptionPane.showMessageDialog(this, "No face found", "Portrait", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Only the first face is used. The portrait and the pose both take the same face
            // points.
            List<KeyPoint> facePoints = detectionManager.findFacePoints(image, facePositions.get(0));
            FaceDetectionManager.PortraitImageResponse portrait = detectionManager.getPortraitImage(image, facePositions.get(0), facePoints);
            Pose pose = detectionManager.findFacePose(image, facePoints);
            String text = String.format("Roll %.1f, pitch %.1f, yaw %.1f degrees", pose.getRoll(), pose.getPitch(), pose.getYaw())
                    + (portrait.showWarning ? " - the portrait reaches outside the image" : "");
            JOptionPane.showMessageDialog(this, new JLabel(text, new ImageIcon(portrait.image), JLabel.CENTER), "Portrait",
                    JOptionPane.PLAIN_MESSAGE);
        } catch (BraviraException | IOException ex) {
            showError(ex);
        }
    }

    private void showError(Exception ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            try {
                BraviraFaceDetectionTutorial tutorial = new BraviraFaceDetectionTutorial();
                tutorial.pack();
                tutorial.setVisible(true);
            } catch (BraviraException e) {
                e.printStackTrace();
            }
        });
    }
}
