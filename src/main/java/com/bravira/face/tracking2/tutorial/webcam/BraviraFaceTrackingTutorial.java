package com.bravira.face.tracking2.tutorial.webcam;

import com.bravira.wrapper.common.exception.BraviraException;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamResolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BraviraFaceTrackingTutorial extends JFrame {
    private FaceTrackingManager trackingManager;

    int webcamViewWidth = 640;
    int webcamViewHeight = 480;

    private JPanel mainPanel;
    private JPanel jPanelRight;
    private JPanel jPanelLeft;
    private JPanel componentsPanel;
    private JCheckBox useCameraCheckBox;
    private JButton switchCamButton;
    private JLabel LabelMinFaceWidth;
    private JSlider SliderMinFaceWidth;
    private JLabel LabelPoolSize;
    private JSlider SliderPoolSize;
    private JLabel LabelDetectorInputSize;
    private JSlider SliderDetectorInputSize;
    private JButton ButtonApply;
    private JPanel TrackerConfig;
    private JSlider SliderMaxTracks;
    private JLabel LabelMaxTracks;

    private JLabel LabelMinDetections;
    private JSlider SliderMinDetections;
    private JLabel LabelMaxInterpolations;
    private JSlider SliderMaxInterpolations;
    private JRadioButton ButtonPreferLargerFace;
    private JPanel DetectorConfig;

    private Webcam webcam = null;

    private BraviraFaceTrackingWebcamPanel webcamPanel = null;

    List<Webcam> webcams;
    int currentWebcamIndex = 0;

    Thread imageSequenceThread = null;
    ImageSequencePainter imageSequencePanel = null;

    public BraviraFaceTrackingTutorial() throws BraviraException {
        // GUI initial setup
        $$$setupUI$$$();
        adjustUIComponentsPostCreation();
        ImageIcon img = new ImageIcon("Bravira.ico");
        setIconImage(img.getImage());
        setTitle("Bravira Face Tracking");

        trackingManager = new FaceTrackingManager();

        try {
            // configure detector and tracker from the initial UI values
            trackingManager.setPreferLargerFace(ButtonPreferLargerFace.isSelected());
            trackingManager.setMaxTracks(SliderMaxTracks.getValue());
            trackingManager.setDetectorInputSize(SliderDetectorInputSize.getValue());
            trackingManager.setMaxExtrapolations(SliderMaxInterpolations.getValue());
            trackingManager.setDetectorMinFaceWidth(SliderMinFaceWidth.getValue());
            trackingManager.setPoolSize(SliderPoolSize.getValue());
            trackingManager.setMinDetectionsBeforeReport(SliderMinDetections.getValue());
            trackingManager.RestartTracker();
        }
        catch(Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }

        initializeWebcamPanel();

        // register listeners
        registerFormListeners();
    }

    private void adjustUIComponentsPostCreation() {
        setTitle("Bravira Face Tracking Tutorial");
        webcams = Webcam.getWebcams();
        Dimension webcamViewSize = null;
        if(switchCamButton.isSelected() && webcams.size() > 0) {
            currentWebcamIndex = 0;
            webcam = webcams.get(currentWebcamIndex);
            webcamViewSize = WebcamResolution.VGA.getSize();
            webcamViewWidth = webcamViewSize.width;
            webcamViewHeight = webcamViewSize.height;
            webcam.setViewSize(webcamViewSize);
        } else {
            useCameraCheckBox.setSelected(false);
            webcamViewWidth = 960;
            webcamViewHeight = 540;
        }
        if(webcams.size() < 1) {
            useCameraCheckBox.setEnabled(false);
        }
        if(webcams.size() < 2) {
            switchCamButton.setEnabled(false);
        }
    }

    private void initializeWebcamPanel() throws BraviraException {
        if(switchCamButton.isSelected() && webcams.size() > 0) {
            webcamPanel = new BraviraFaceTrackingWebcamPanel(trackingManager, webcam, WebcamResolution.VGA.getSize(), false);
            jPanelLeft.add(webcamPanel);
            webcamPanel.start();
        } else {
            try {
                imageSequencePanel = new ImageSequencePainter(trackingManager, "sequence", webcamViewWidth, webcamViewHeight);
                jPanelLeft.add(imageSequencePanel);
                imageSequenceThread = new Thread(imageSequencePanel);
                imageSequenceThread.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void registerFormListeners() {
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e){
                onClose();
            }
        });

        switchCamButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(webcams.size() > 1){
                    // switch to the next webcam in the list
                    currentWebcamIndex = (currentWebcamIndex+1)%webcams.size();

                    resetWebcamPanel();
                }
            }
        });

        ButtonPreferLargerFace.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean itemSelected = e.getStateChange()== ItemEvent.SELECTED;
                try {
                    trackingManager.setPreferLargerFace(itemSelected);
                } catch (Exception ex) {
                    // revert the selection if the setting was rejected
                    ButtonPreferLargerFace.setSelected(!itemSelected);
                }
            }
        });
        SliderMaxInterpolations.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                if (!source.getValueIsAdjusting()) {
                    try {
                        trackingManager.setMaxExtrapolations(source.getValue());
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        e1.printStackTrace();
                    }
                }
            }
        });
        SliderMinDetections.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                if (!source.getValueIsAdjusting()) {
                    try {
                        trackingManager.setMinDetectionsBeforeReport(source.getValue());
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        e1.printStackTrace();
                    }
                }
            }
        });
        SliderMaxTracks.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                if (!source.getValueIsAdjusting()) {
                    try {
                        if(source.getValue() == 0) {
                            source.setValue(-1);
                        }
                        trackingManager.setMaxTracks(source.getValue());
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        e1.printStackTrace();
                    }
                }
            }
        });
        SliderDetectorInputSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                if (!source.getValueIsAdjusting()) {
                    try {
                        trackingManager.setDetectorInputSize(source.getValue());
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        e1.printStackTrace();
                    }
                }
            }
        });
        SliderMinFaceWidth.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                if (!source.getValueIsAdjusting()) {
                    try {
                        trackingManager.setDetectorMinFaceWidth(source.getValue());
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        e1.printStackTrace();
                    }
                }
            }
        });
        ButtonApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    trackingManager.RestartTracker();
                } catch (BraviraException e) {
                    JOptionPane.showMessageDialog(BraviraFaceTrackingTutorial.this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
            }
        });

        useCameraCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean itemSelected = e.getStateChange()== ItemEvent.SELECTED;
                jPanelLeft.removeAll();
                if(!itemSelected){
                    // Use Image Sequence
                    switchCamButton.setEnabled(false);

                    // Try to stop the Webcam Panel.
                    if(webcamPanel != null){
                        webcamPanel.stop();
                    }

                    try {
                        webcamViewWidth = 960;
                        webcamViewHeight = 540;
                        if(trackingManager != null){
                            trackingManager.close();
                        }
                        trackingManager = new FaceTrackingManager();
                        resetTrackerParametersFromUI();
                        imageSequencePanel = new ImageSequencePainter(trackingManager, "sequence", webcamViewWidth, webcamViewHeight);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                    jPanelLeft.add(imageSequencePanel);
                    imageSequenceThread = new Thread(imageSequencePanel);
                    imageSequenceThread.start();
                } else {
                    // Use Camera
                    // Try to Stop the Image Sequence painting
                    if(imageSequencePanel != null) {
                        stopImageSequence();
                    }

                    try {
                        webcam = webcams.get(currentWebcamIndex);
                        Dimension webcamViewSize = WebcamResolution.VGA.getSize();
                        webcamViewWidth = webcamViewSize.width;
                        webcamViewHeight = webcamViewSize.height;
                        webcam.setViewSize(webcamViewSize);

                        webcamPanel = new BraviraFaceTrackingWebcamPanel(trackingManager, webcam, WebcamResolution.VGA.getSize(), false);
                    } catch (BraviraException ex) {
                        ex.printStackTrace();
                    }
                    if(webcams.size() > 1) {
                        switchCamButton.setEnabled(true);
                    }
                    resetWebcamPanel();
                }
            }
        });
    }

    private void onClose() {
        if (webcam != null) {
            webcam.close();
        }
        if(webcamPanel != null) {
            webcamPanel.stop();
            // Wait for the webcam Panel to be stopped - max 10s
            long start = System.currentTimeMillis();
            while(!webcamPanel.stopped.get() && (System.currentTimeMillis() - start) <= 10000) {
                //just wait
            }
        }
        if(imageSequencePanel != null) {
            stopImageSequence();
        }
        if(trackingManager != null) {
            trackingManager.close();
        }
        dispose();
    }

    /**
     * Stops the image sequence and waits for the frame in progress, as the tracking manager it uses is closed next.
     */
    private void stopImageSequence() {
        imageSequencePanel.stopped.getAndSet(true);
        try {
            imageSequenceThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private void resetWebcamPanel() {
        webcamPanel.stop();
        jPanelLeft.remove(webcamPanel);
        webcam.close();
        webcam = webcams.get(currentWebcamIndex);
        Dimension webcamViewSize = WebcamResolution.VGA.getSize();
        webcamViewWidth = webcamViewSize.width;
        webcam.setViewSize(webcamViewSize);

        try {
            if(trackingManager!=null) {
                trackingManager.close();
            }
            trackingManager = new FaceTrackingManager();
            resetTrackerParametersFromUI();
            webcamPanel = new BraviraFaceTrackingWebcamPanel(trackingManager, webcam, webcamViewSize, false);
        } catch (BraviraException ex) {
            throw new RuntimeException(ex);
        }
        jPanelLeft.add(webcamPanel);
        pack();
        webcamPanel.start();
    }

    public void resetTrackerParametersFromUI() {
        try {
            trackingManager.setPreferLargerFace(ButtonPreferLargerFace.isSelected());
            trackingManager.setMaxTracks(SliderMaxTracks.getValue());
            trackingManager.setDetectorInputSize(SliderDetectorInputSize.getValue());
            trackingManager.setMaxExtrapolations(SliderMaxInterpolations.getValue());
            trackingManager.setDetectorMinFaceWidth(SliderMinFaceWidth.getValue());
            trackingManager.setPoolSize(SliderPoolSize.getValue());
            trackingManager.setMinDetectionsBeforeReport(SliderMinDetections.getValue());
            trackingManager.RestartTracker();
        }
        catch(Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }

    public static String getLookAndFeelClassName(String nameSnippet) {
        UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
        for (UIManager.LookAndFeelInfo info : plafs) {
            if (info.getName().contains(nameSnippet)) return info.getClassName();
        }
        return null;
    }

    public static void main(String[] args) throws BraviraException {
        try {
            String className = getLookAndFeelClassName("Nimbus");
            UIManager.setLookAndFeel(className);
        } catch (Exception ignored) {
        }
        BraviraFaceTrackingTutorial trackingTutorial = new BraviraFaceTrackingTutorial();
        trackingTutorial.setContentPane(trackingTutorial.mainPanel);
        trackingTutorial.pack();
        trackingTutorial.setMinimumSize(trackingTutorial.getSize());
        trackingTutorial.setVisible(true);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.setMinimumSize(new Dimension(400, 200));
        jPanelLeft = new JPanel();
        jPanelLeft.setLayout(new BorderLayout(0, 0));
        jPanelLeft.setMinimumSize(new Dimension(640, 480));
        mainPanel.add(jPanelLeft, BorderLayout.CENTER);
        jPanelLeft.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        jPanelRight = new JPanel();
        jPanelRight.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelRight, BorderLayout.EAST);
        componentsPanel = new JPanel();
        componentsPanel.setLayout(new GridBagLayout());
        jPanelRight.add(componentsPanel, BorderLayout.NORTH);
        useCameraCheckBox = new JCheckBox();
        useCameraCheckBox.setMargin(new Insets(2, 5, 2, 20));
        useCameraCheckBox.setSelected(false);
        useCameraCheckBox.setText("Use Camera");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        componentsPanel.add(useCameraCheckBox, gbc);
        switchCamButton = new JButton();
        switchCamButton.setMargin(new Insets(0, 10, 2, 10));
        switchCamButton.setText("Switch Camera");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 3, 3, 3);
        componentsPanel.add(switchCamButton, gbc);
        DetectorConfig = new JPanel();
        DetectorConfig.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(3, 7, 3, 7);
        componentsPanel.add(DetectorConfig, gbc);
        DetectorConfig.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        LabelMinFaceWidth = new JLabel();
        LabelMinFaceWidth.setEnabled(true);
        LabelMinFaceWidth.setText("MinFaceWidth [%]");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 3, 0, 0);
        DetectorConfig.add(LabelMinFaceWidth, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        DetectorConfig.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.VERTICAL;
        DetectorConfig.add(spacer2, gbc);
        LabelPoolSize = new JLabel();
        LabelPoolSize.setText("Detector-Pool size");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 3, 0, 0);
        DetectorConfig.add(LabelPoolSize, gbc);
        LabelDetectorInputSize = new JLabel();
        LabelDetectorInputSize.setText("Detector input size");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 3, 0, 0);
        DetectorConfig.add(LabelDetectorInputSize, gbc);
        SliderMinFaceWidth = new JSlider();
        SliderMinFaceWidth.setMajorTickSpacing(10);
        SliderMinFaceWidth.setMaximum(50);
        SliderMinFaceWidth.setMinorTickSpacing(1);
        SliderMinFaceWidth.setPaintLabels(true);
        SliderMinFaceWidth.setPaintTicks(true);
        SliderMinFaceWidth.setSnapToTicks(true);
        SliderMinFaceWidth.setValue(5);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 3);
        DetectorConfig.add(SliderMinFaceWidth, gbc);
        SliderPoolSize = new JSlider();
        SliderPoolSize.setMajorTickSpacing(2);
        SliderPoolSize.setMaximum(12);
        SliderPoolSize.setMinorTickSpacing(1);
        SliderPoolSize.setPaintLabels(true);
        SliderPoolSize.setPaintTicks(true);
        SliderPoolSize.setPaintTrack(true);
        SliderPoolSize.setSnapToTicks(true);
        SliderPoolSize.setValue(4);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 3);
        DetectorConfig.add(SliderPoolSize, gbc);
        SliderDetectorInputSize = new JSlider();
        SliderDetectorInputSize.setMajorTickSpacing(96);
        SliderDetectorInputSize.setMaximum(640);
        SliderDetectorInputSize.setMinimum(128);
        SliderDetectorInputSize.setMinorTickSpacing(32);
        SliderDetectorInputSize.setPaintLabels(true);
        SliderDetectorInputSize.setPaintTicks(true);
        SliderDetectorInputSize.setSnapToTicks(true);
        SliderDetectorInputSize.setValue(320);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 3);
        DetectorConfig.add(SliderDetectorInputSize, gbc);
        ButtonApply = new JButton();
        ButtonApply.setText("Apply");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 15, 5, 15);
        DetectorConfig.add(ButtonApply, gbc);
        TrackerConfig = new JPanel();
        TrackerConfig.setLayout(new GridBagLayout());
        jPanelRight.add(TrackerConfig, BorderLayout.CENTER);
        LabelMaxTracks = new JLabel();
        LabelMaxTracks.setText("Max Tracks");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 7, 0, 0);
        TrackerConfig.add(LabelMaxTracks, gbc);
        SliderMaxTracks = new JSlider();
        SliderMaxTracks.setMajorTickSpacing(5);
        SliderMaxTracks.setMaximum(20);
        SliderMaxTracks.setMinimum(-1);
        SliderMaxTracks.setMinorTickSpacing(1);
        SliderMaxTracks.setPaintLabels(true);
        SliderMaxTracks.setPaintTicks(true);
        SliderMaxTracks.setSnapToTicks(true);
        SliderMaxTracks.setValue(-1);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 7);
        TrackerConfig.add(SliderMaxTracks, gbc);
        LabelMinDetections = new JLabel();
        LabelMinDetections.setText("Min Detections");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 7, 0, 0);
        TrackerConfig.add(LabelMinDetections, gbc);
        SliderMinDetections = new JSlider();
        SliderMinDetections.setMajorTickSpacing(5);
        SliderMinDetections.setMaximum(30);
        SliderMinDetections.setMinorTickSpacing(1);
        SliderMinDetections.setPaintLabels(true);
        SliderMinDetections.setPaintTicks(true);
        SliderMinDetections.setValue(0);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 7);
        TrackerConfig.add(SliderMinDetections, gbc);
        LabelMaxInterpolations = new JLabel();
        LabelMaxInterpolations.setText("Max Interpolations");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 7, 0, 0);
        TrackerConfig.add(LabelMaxInterpolations, gbc);
        SliderMaxInterpolations = new JSlider();
        SliderMaxInterpolations.setMajorTickSpacing(10);
        SliderMaxInterpolations.setMaximum(60);
        SliderMaxInterpolations.setMinorTickSpacing(1);
        SliderMaxInterpolations.setPaintLabels(true);
        SliderMaxInterpolations.setPaintTicks(true);
        SliderMaxInterpolations.setSnapToTicks(true);
        SliderMaxInterpolations.setValue(4);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 7);
        TrackerConfig.add(SliderMaxInterpolations, gbc);
        ButtonPreferLargerFace = new JRadioButton();
        ButtonPreferLargerFace.setText("Prefer larger face");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        TrackerConfig.add(ButtonPreferLargerFace, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    private void createUIComponents() {
    }
}
