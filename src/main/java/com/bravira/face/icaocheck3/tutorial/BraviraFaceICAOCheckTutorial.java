package com.bravira.face.icaocheck3.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.face.detection.FacialPoint;
import com.bravira.face.icaocheck3.enums.Enums;
import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;

public class BraviraFaceICAOCheckTutorial extends javax.swing.JFrame {

    ICAOCheckManager icaoCheckManager;

    private BufferedImage bufferedSourceImage;
    private BufferedImage bufferedSourceImageScaled;
    private BufferedImage portraitImage;
    private BufferedImage enhancedPortraitImage;
    private Image image;

    private JPanel mainPanel;
    private JPanel jPanelCenter;
    private JPanel jPanelSouth;
    private JPanel jPanelEast;
    private JPanel jPanelWest;
    private JPanel jPanelNorth;

    private JCheckBox singleFaceCheckBox;
    private JCheckBox isPortraitImageInterpolatedCheckBox;
    private JCheckBox geometricConstraintsFullFrontalCheckBox;
    private JCheckBox geometricConstraintsFullPassportCheckBox;
    private JCheckBox resolutionOkCheckBox;
    private JCheckBox poseOkCheckBox;
    private JCheckBox gazeFrontalCheckBox;
    private JCheckBox mouthClosedCheckBox;
    private JCheckBox nonOccludedCheckBox;
    private JCheckBox noHeadCoveringCheckBox;
    private JCheckBox focusOkCheckBox;
    private JCheckBox backgroundOkCheckBox;
    private JCheckBox faceShadowOkCheckBox;
    private JCheckBox noHotspotsCheckBox;
    private JCheckBox expressionNeutralCheckBox;
    private JCheckBox eyesOpenCheckBox;
    private JCheckBox colourOkCheckBox;
    private JCheckBox noReflectionsOnGlassesCheckBox;
    private JCheckBox noGlassesCheckBox;
    private JCheckBox noSunglassesCheckBox;
    private JCheckBox noRedEyesCheckBox;
    private JCheckBox exposureOkCheckBox;
    private JCheckBox contrastOkCheckBox;
    private JCheckBox icaoPassCheckBox;

    private JButton getPortraitButton;
    private JButton enhancePortraitButton;
    private JComboBox enhanceColorModeComboBox;
    private JComboBox brighteningModeComboBox;
    private JCheckBox backgroundSeparationCheckBox;
    private JTextField portraitWidthTextField;
    private int portraitImageWidthDefaultValue = 480;
    private JButton separateBackgroundButton;
    private JButton loadImageButton;
    private JButton icaoCheckButton;
    private JCheckBox alphaChannelCheckBox;
    private JPanel portraitImagePanel;
    private JPanel enhancedPortraitPanel;
    private JPanel jPanelCenterWithBorder;
    private JButton saveImagesButton;
    private JComboBox portraitTypeComboBox;
    private JSpinner rSpinner;
    private JSpinner gSpinner;
    private JSpinner bSpinner;

    private JLabel sourceImageHolder;
    private JLabel portraitImageHolder;
    private JLabel enhancedPortraitImageHolder;

    private final JFileChooser fc = new JFileChooser();

    private int jPanelCenterWidth;
    private int jPanelCenterHeight;
    private int portraitImageWidth;
    private int portraitImageHeight;
    boolean uiInitialized = false;

    HashMap<Property, JCheckBox> checkboxProperties;

    private double scaleSx, scaleSy;

    /**
     * Constructor
     */
    public BraviraFaceICAOCheckTutorial() {
        $$$setupUI$$$();
        adjustUIComponentsPostCreation();
        try {
            icaoCheckManager = new ICAOCheckManager();
            initializeImagePanel();
        } catch (BraviraException | IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            throw new RuntimeException(e);
        }
        registerFormListeners();
    }

    private void adjustUIComponentsPostCreation() {
        setTitle("Bravira ICAO Check Tutorial");
        sourceImageHolder = new JLabel();
        portraitImageHolder = new JLabel();
        enhancedPortraitImageHolder = new JLabel();
        initializeCheckboxPropertiesMap();
    }

    private void registerFormListeners() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });
        loadImageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                onLoadImageButtonClicked();
            }
        });
        saveImagesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                onSaveImagesButtonClicked();
            }
        });
        icaoCheckButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onICAOCheckButtonClicked();
            }
        });
        getPortraitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onGetPortraitButtonClicked();
            }
        });
        enhancePortraitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onEnhanceButtonClicked();
            }
        });

        separateBackgroundButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSeparateButtonClicked();
            }
        });

        portraitWidthTextField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                checkInputValidity();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                checkInputValidity();
            }

            public void checkInputValidity() {
                try {
                    if (Integer.parseInt(portraitWidthTextField.getText()) <= 0) {
                        JOptionPane.showMessageDialog(null, "Error: Portrait image width must be a positive integer!", "Error Message", JOptionPane.ERROR_MESSAGE);
                        setPortraitWidthDefaultValue();
                    }
                } catch (java.lang.NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, "Error: Portrait image width must be an integer!", "Error Message", JOptionPane.ERROR_MESSAGE);
                    setPortraitWidthDefaultValue();
                }
            }

            private void setPortraitWidthDefaultValue() {
                Runnable setDefaultValue = new Runnable() {
                    public void run() {
                        portraitWidthTextField.setText(String.valueOf(portraitImageWidthDefaultValue));
                    }
                };
                SwingUtilities.invokeLater(setDefaultValue);
            }
        });

        jPanelCenter.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (!uiInitialized) {
                    uiInitialized = true;
                    return;
                }
                super.componentResized(e);
                if (bufferedSourceImage != null) {
                    bufferedSourceImageScaled = scaleImageToFit(bufferedSourceImage, jPanelCenter.getWidth(), jPanelCenter.getHeight());
                    jPanelCenterWithBorder.removeAll();
                    adjustImageOnPanel(bufferedSourceImageScaled);
                }
                if (portraitImage != null) {
                    BufferedImage portraitImageScaled = scaleImageToFit(portraitImage, portraitImagePanel.getWidth(), portraitImagePanel.getHeight());
                    portraitImageHolder.setIcon(new ImageIcon(portraitImageScaled));
                    portraitImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
                    portraitImageHolder.setVerticalAlignment(SwingConstants.CENTER);
                    portraitImageHolder.repaint();
                }
                if (enhancedPortraitImage != null) {
                    BufferedImage enhancedPortraitImageScaled = scaleImageToFit(enhancedPortraitImage, enhancedPortraitPanel.getWidth(), enhancedPortraitPanel.getHeight());
                    enhancedPortraitImageHolder.setIcon(new ImageIcon(enhancedPortraitImageScaled));
                    enhancedPortraitImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
                    enhancedPortraitImageHolder.setVerticalAlignment(SwingConstants.CENTER);
                    enhancedPortraitImageHolder.repaint();
                }
            }
        });
    }

    private void onLoadImageButtonClicked() {
        //Use FileChooser to select the image
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            jPanelCenterWithBorder.removeAll();
            resetComponents();
            try {
                icaoCheckManager.resetResultHandle();
                // Load and add image to the image manager
                image.loadImageFromFile(file.getPath());
                byte[] imageBuffer = image.getBuffer();
                //Convert the buffer to a buffered image for display
                InputStream in = new ByteArrayInputStream(imageBuffer);
                bufferedSourceImage = ImageIO.read(in);
                icaoCheckManager.setImage(image);
                //Use buffered image and the panel to adjust the displayed image on the jPanelCenterWithBorder
                bufferedSourceImageScaled = scaleImageToFit(bufferedSourceImage, jPanelCenter.getWidth(), jPanelCenter.getHeight());
                adjustImageOnPanel(bufferedSourceImageScaled);
                //Move the focus to the ICAO check button after loading the image
                icaoCheckButton.requestFocusInWindow();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            } finally {
                //Call GC
                System.gc();
            }
        }
    }

    private void onSaveImagesButtonClicked() {
        if (portraitImage != null) {
            JFileChooser fileChooser = new JFileChooser();
            // Set chooser type to png
            fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("PNG file", "png"));
            fileChooser.setAcceptAllFileFilterUsed(false);
            int returnVal = fileChooser.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File fileToSave = fileChooser.getSelectedFile();
                try {
                    String absPath = fileToSave.getAbsolutePath();
                    if (!absPath.endsWith(".png")) {
                        absPath = absPath + ".png";
                    }
                    File outputfile = new File(absPath);
                    ImageIO.write(portraitImage, "png", outputfile);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }
            }
        }
        if (enhancedPortraitImage != null) {
            JFileChooser fileChooser = new JFileChooser();
            // Set chooser type to png
            fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("PNG file", "png"));
            fileChooser.setAcceptAllFileFilterUsed(false);
            int returnVal = fileChooser.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File fileToSave = fileChooser.getSelectedFile();
                try {
                    String absPath = fileToSave.getAbsolutePath();
                    if (!absPath.endsWith(".png")) {
                        absPath = absPath + ".png";
                    }
                    File outputfile = new File(absPath);
                    ImageIO.write(enhancedPortraitImage, "png", outputfile);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }
            }
        }
    }

    private void onICAOCheckButtonClicked() {
        List<KeyPoint> points = null;
        KeyPoint rightEye = null;
        KeyPoint leftEye = null;
        KeyPoint noseTip = null;
        BoundingBox facePosition = null;
        try {
            if ((portraitWidthTextField.getText().equals("")) || (Integer.parseInt(portraitWidthTextField.getText()) == 0)) {
                JOptionPane.showMessageDialog(null, "Error: Portrait image width cannot be empty nor zero. It will be set to default value", "Error Message", JOptionPane.ERROR_MESSAGE);
                portraitWidthTextField.setText(String.valueOf(portraitImageWidthDefaultValue));
            }
            //Set ICAOCheck properties
            icaoCheckManager.getCheckHandle().setPortraitImageWidth(Integer.parseInt(portraitWidthTextField.getText()));
            //Call the Rest of ICAO Check. It will call methods for Face Detection and ICAO Check.
            ICAOCheckManager.CheckImageResponse checkResponse = icaoCheckManager.checkFace();

            //Now, Get the points and bounding box to draw the points after scaling them to the current image size
            points = checkResponse.facePoints;
            rightEye = points.get(FacialPoint.RIGHT_EYE.value);
            leftEye = points.get(FacialPoint.LEFT_EYE.value);
            noseTip = points.get(FacialPoint.NOSE_TIP.value);
            facePosition = checkResponse.facePositions.get(0);
            //Draw the points into the buffered image.
            Graphics2D g = bufferedSourceImageScaled.createGraphics();
            g.setColor(Color.red);
            double ovalWidth = facePosition.getWidth() * scaleSx * 0.05;
            double rex = rightEye.getX() * scaleSx - (ovalWidth / 2);
            double rey = rightEye.getY() * scaleSy - (ovalWidth / 2);
            g.fillOval((int) rex, (int) rey, (int) ovalWidth, (int) ovalWidth);
            double lex = leftEye.getX() * scaleSx - (ovalWidth / 2);
            double ley = leftEye.getY() * scaleSy - (ovalWidth / 2);
            g.fillOval((int) lex, (int) ley, (int) ovalWidth, (int) ovalWidth);
            double ntx = noseTip.getX() * scaleSx - (ovalWidth / 2);
            double nty = noseTip.getY() * scaleSy - (ovalWidth / 2);
            g.fillOval((int) ntx, (int) nty, (int) ovalWidth, (int) ovalWidth);

            double x = (facePosition.getX() - facePosition.getWidth() / 2.0) * scaleSx;
            double y = (facePosition.getY() - facePosition.getHeight() / 2.0) * scaleSy;
            double w = facePosition.getWidth() * scaleSx;
            double h = facePosition.getHeight() * scaleSy;
            g.setColor(Color.cyan);
            g.setStroke(new BasicStroke(3));
            g.drawRect((int) x, (int) y, (int) w, (int) h);
            g.dispose();
            //Adjust the image on the jPanelCenterWithBorder
            adjustImageOnPanel(bufferedSourceImageScaled);

            //Tick the checkboxes according to the check results
            for (Map.Entry<Property, JCheckBox> element : checkboxProperties.entrySet()) {
                boolean enabled = icaoCheckManager.getPropertyResult(element.getKey());
                JCheckBox checkbox = element.getValue();
                checkbox.setSelected(enabled);
            }
            //Enable Get Portrait button and disable checkButton
            getPortraitButton.setEnabled(true);
            icaoCheckButton.setEnabled(false);

        } catch (BraviraException e) {
            if (e.getError() == ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND || e.getError() == ErrorCodes.FPC_ERROR_ICAO_NO_RESULT_IMAGE_AVAILABLE) {
                //When no face found, inform user and do not do anything else.
                JOptionPane.showMessageDialog(this, "No Subject found! Please check the face detection sensitivity.");
            } else {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void onGetPortraitButtonClicked() {
        try {
            if ((portraitWidthTextField.getText().equals("")) || (Integer.parseInt(portraitWidthTextField.getText()) == 0)) {
                JOptionPane.showMessageDialog(null, "Error: Portrait image width cannot be empty nor zero. It will be set to default value", "Error Message", JOptionPane.ERROR_MESSAGE);
                portraitWidthTextField.setText(String.valueOf(portraitImageWidthDefaultValue));
            }
            //Set ICAOCheck properties
            icaoCheckManager.getCheckHandle().setPortraitImageWidth(Integer.parseInt(portraitWidthTextField.getText()));
            Enums.PortraitImageType portraitImageType = Enums.PortraitImageType.valueOf((String) portraitTypeComboBox.getSelectedItem());
            icaoCheckManager.getCheckHandle().setPortraitImageType(portraitImageType);
            //Since the portrait values might be changed, we need to call check again
            icaoCheckManager.checkFace();
            ICAOCheckManager.PortraitImageResponse portraitResponse = icaoCheckManager.getPortraitImage();
            if (portraitResponse.showErrorMessage) {
                JOptionPane.showMessageDialog(this, "No Face found!");
            } else {
                portraitImage = portraitResponse.image;
                BufferedImage portraitImageScaled = scaleImageToFit(portraitResponse.image, portraitImagePanel.getWidth(), portraitImagePanel.getHeight());
                portraitImagePanel.add(portraitImageHolder, BorderLayout.CENTER);
                portraitImageHolder.setIcon(new ImageIcon(portraitImageScaled));
                portraitImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
                portraitImageHolder.setVerticalAlignment(SwingConstants.CENTER);
                portraitImageHolder.repaint();
                //Enable related buttons
                enhancePortraitButton.setEnabled(true);
                enhancePortraitButton.requestFocusInWindow();
                enhanceColorModeComboBox.setEnabled(true);
                brighteningModeComboBox.setEnabled(true);
                separateBackgroundButton.setEnabled(true);
                saveImagesButton.setEnabled(true);
                //Call GC
                System.gc();
            }
        } catch (BraviraException | IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void onEnhanceButtonClicked() {
        //We define the image object and once we get the return value, we dispose it.
        Image enhancedImage = null;
        try {
            String enhanceColorMode = (String) enhanceColorModeComboBox.getSelectedItem();
            icaoCheckManager.setEnhanceColorMode(enhanceColorMode.equals("RGB"));
            Enums.BrighteningMode brighteningMode = Enums.BrighteningMode.valueOf((String) brighteningModeComboBox.getSelectedItem());
            icaoCheckManager.setBrighteningMode(brighteningMode);
            icaoCheckManager.getCheckHandle().setEngraverSeparationEnabled(backgroundSeparationCheckBox.isSelected());
            //It applies stance transformation in enhanceImage function and using this property can change this.
            icaoCheckManager.getCheckHandle().setStanceMode(Enums.StanceMode.NONE);

            enhancedImage = icaoCheckManager.enhanceImage();
            InputStream in = new ByteArrayInputStream(enhancedImage.getBuffer());
            enhancedPortraitImage = ImageIO.read(in);
            BufferedImage enhancedPortraitImageScaled = scaleImageToFit(enhancedPortraitImage, enhancedPortraitPanel.getWidth(), enhancedPortraitPanel.getHeight());
            enhancedPortraitPanel.add(enhancedPortraitImageHolder, BorderLayout.CENTER);
            enhancedPortraitImageHolder.setIcon(new ImageIcon(enhancedPortraitImageScaled));
            enhancedPortraitImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
            enhancedPortraitImageHolder.setVerticalAlignment(SwingConstants.CENTER);
            enhancedPortraitImageHolder.repaint();
            //Call gc
            System.gc();
        } catch (BraviraException | IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            e.printStackTrace();
        } finally {
            if (enhancedImage != null) {
                enhancedImage.dispose();
            }
        }
    }

    private void onSeparateButtonClicked() {
        //We define the image object and once we get the return value, we dispose it.
        Image separatedImage = null;
        try {

            setBackgroundPropertiesForSeparation();
            separatedImage = icaoCheckManager.seperatePortraitImage();
            InputStream in = new ByteArrayInputStream(separatedImage.getBuffer());
            enhancedPortraitImage = ImageIO.read(in);
            BufferedImage enhancedPortraitImageScaled = scaleImageToFit(enhancedPortraitImage, enhancedPortraitPanel.getWidth(), enhancedPortraitPanel.getHeight());
            enhancedPortraitPanel.add(enhancedPortraitImageHolder, BorderLayout.CENTER);
            enhancedPortraitImageHolder.setIcon(new ImageIcon(enhancedPortraitImageScaled));
            enhancedPortraitImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
            enhancedPortraitImageHolder.setVerticalAlignment(SwingConstants.CENTER);
            enhancedPortraitImageHolder.repaint();
            //Call gc
            System.gc();
        } catch (BraviraException | IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            e.printStackTrace();
        } finally {
            if (separatedImage != null) {
                separatedImage.dispose();
            }
        }

    }

    private void resetComponents() {
        getPortraitButton.setEnabled(false);
        enhancePortraitButton.setEnabled(false);
        enhanceColorModeComboBox.setEnabled(false);
        brighteningModeComboBox.setEnabled(false);
        separateBackgroundButton.setEnabled(false);
        saveImagesButton.setEnabled(false);
        icaoCheckButton.setEnabled(true);
        for (Map.Entry<Property, JCheckBox> element : checkboxProperties.entrySet()) {
            JCheckBox checkbox = element.getValue();
            checkbox.setSelected(false);
        }
        portraitImagePanel.removeAll();
        portraitImagePanel.repaint();
        enhancedPortraitPanel.removeAll();
        enhancedPortraitPanel.repaint();
        portraitImage = null;
        enhancedPortraitImage = null;
    }

    private void initializeImagePanel() throws BraviraException, IOException {
        String pathToDefaultImage = extractResource("ICAOConform.jpg");
        image = new Image();
        image.loadImageFromFile(pathToDefaultImage);
        //Get the buffer and convert to image
        byte[] imageBuffer = image.getBuffer();
        InputStream in = new ByteArrayInputStream(imageBuffer);
        bufferedSourceImage = ImageIO.read(in);
        icaoCheckManager.setImage(image);
    }

    /**
     * Extract the given resource as a file into the temporary directory and returns the path
     *
     * @param name The name of the resource on the class path
     * @return The path of the extracted file
     */
    private String extractResource(String name) throws IOException {
        URL url = getClass().getClassLoader().getResource(name);
        String tmpdir = System.getProperty("java.io.tmpdir");
        Path filePath = Paths.get(tmpdir, name);
        FileUtils.copyURLToFile(url, new File(filePath.toAbsolutePath().toString()));
        return filePath.toAbsolutePath().toString();
    }

    /**
     * Ensures that the ICAOCheck manager is freed and closes the window
     */
    private void onClose() {
        if (icaoCheckManager != null) {
            icaoCheckManager.disposeAll();
        }
        dispose();
    }

    /**
     * Scales the image to the given size while keeping aspect ratio
     *
     * @param bImage Image to scale
     * @param width  Target width
     * @param height Target height
     * @return BufferedImage
     */
    private BufferedImage scaleImageToFit(BufferedImage bImage, int width, int height) {
        int maxWidth;
        int maxHeight;
        if (bImage.getHeight() > bImage.getWidth()) {
            maxWidth = (int) (height * ((double) bImage.getWidth() / bImage.getHeight()));
            maxHeight = height;
        } else {
            maxWidth = width;
            maxHeight = (int) (width * ((double) bImage.getHeight() / bImage.getWidth()));
        }
        java.awt.Image scaledImage = bImage.getScaledInstance(maxWidth, maxHeight, java.awt.Image.SCALE_SMOOTH);
        BufferedImage bScaledImage = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = bScaledImage.getGraphics();
        g.drawImage(scaledImage, 0, 0, null);
        g.dispose();
        scaleSx = maxWidth * 1.0 / bImage.getWidth();
        scaleSy = maxHeight * 1.0 / bImage.getHeight();
        return bScaledImage;
    }

    /**
     * This method basically adds the image as a label into the panel.
     *
     * @param bImage Image to show in the center panel
     */
    private void adjustImageOnPanel(BufferedImage bImage) {
        jPanelCenterWithBorder.add(sourceImageHolder, BorderLayout.CENTER);
        sourceImageHolder.setIcon(new ImageIcon(bImage));
        sourceImageHolder.setHorizontalAlignment(SwingConstants.CENTER);
        sourceImageHolder.setVerticalAlignment(SwingConstants.CENTER);
        sourceImageHolder.repaint();
    }

    /**
     * This method adjusts MainPanel components after packing the window
     */
    private void readjustComponentsAfterPacking() {
        //Re-adjust components on the jPanelCenter
        jPanelCenterWidth = jPanelCenter.getSize().width;
        jPanelCenterHeight = jPanelCenter.getSize().height;
        bufferedSourceImageScaled = scaleImageToFit(bufferedSourceImage, jPanelCenterWidth, jPanelCenterHeight);
        adjustImageOnPanel(bufferedSourceImageScaled);
        //Re-adjust preferred size for the portraitImagePanel and enhancedPortraitPanel
        portraitImageWidth = separateBackgroundButton.getWidth();
        portraitImageHeight = portraitImagePanel.getHeight();
        portraitImagePanel.setPreferredSize(new Dimension(portraitImageWidth, portraitImageHeight));
        enhancedPortraitPanel.setPreferredSize(new Dimension(portraitImageWidth, portraitImageHeight));

    }

    /**
     * Sets properties for Get Portraits' separation function
     *
     * @throws BraviraException if a property cannot be set
     */
    private void setBackgroundPropertiesForSeparation() throws BraviraException {
        icaoCheckManager.getCheckHandle().setBackgroundColorRGBRed((Integer) rSpinner.getValue());
        icaoCheckManager.getCheckHandle().setBackgroundColorRGBGreen((Integer) gSpinner.getValue());
        icaoCheckManager.getCheckHandle().setBackgroundColorRGBBlue((Integer) bSpinner.getValue());
        icaoCheckManager.getCheckHandle().setReturnAlphaChannelForSeparatedPortraitImage(alphaChannelCheckBox.isSelected());
    }

    /**
     * 初始化检测结果键值对
     */
    private void initializeCheckboxPropertiesMap() {
        checkboxProperties = new HashMap<>();
        checkboxProperties.put(Property.FIC3_PR_RESULT_SINGLE_FACE, singleFaceCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_IS_PORTRAIT_IMAGE_INTERPOLATED, isPortraitImageInterpolatedCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK, geometricConstraintsFullFrontalCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_PASSPORT_OK, geometricConstraintsFullPassportCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_RESOLUTION_OK, resolutionOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_POSE_OK, poseOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_GAZE_FRONTAL, gazeFrontalCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_MOUTH_CLOSED, mouthClosedCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NON_OCCLUDED, nonOccludedCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_HEAD_COVERING, noHeadCoveringCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_FOCUS_OK, focusOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_BACKGROUND_OK, backgroundOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_FACE_SHADOW_OK, faceShadowOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_HOTSPOTS, noHotspotsCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_EXPRESSION_NEUTRAL, expressionNeutralCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_EYES_OPEN, eyesOpenCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_COLOUR_OK, colourOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_REFLECTION, noReflectionsOnGlassesCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_GLASSES, noGlassesCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_SUNGLASSES, noSunglassesCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_NO_RED_EYES, noRedEyesCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_EXPOSURE_OK, exposureOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_CONTRAST_OK, contrastOkCheckBox);
        checkboxProperties.put(Property.FIC3_PR_RESULT_ICAO_PASS, icaoPassCheckBox);
    }

    /**
     * The main method
     *
     * @param args Command line args (not used)
     */
    public static void main(String[] args) {
        final BraviraFaceICAOCheckTutorial icaoCheckTutorial = new BraviraFaceICAOCheckTutorial();
        icaoCheckTutorial.setContentPane(icaoCheckTutorial.mainPanel);
        icaoCheckTutorial.pack();
        icaoCheckTutorial.readjustComponentsAfterPacking();
        icaoCheckTutorial.setMinimumSize(icaoCheckTutorial.getSize());
        icaoCheckTutorial.setVisible(true);
    }

    private void createUIComponents() {
        UIManager.put("CheckBox.disabledText", Color.BLACK);
        //Enums: BrighteningMode
        String[] brighteningModesAsStrings = Arrays.stream(Enums.BrighteningMode.values()).map(Enum::name).toArray(String[]::new);
        brighteningModeComboBox = new JComboBox<String>(brighteningModesAsStrings);
        brighteningModeComboBox.setSelectedIndex(0);
        //Enhance Color Mode
        String[] enhanceColorModes = {"Gray", "RGB"};
        enhanceColorModeComboBox = new JComboBox<String>(enhanceColorModes);
        enhanceColorModeComboBox.setSelectedIndex(0);
        //Enums: Portrait Image Type
        String[] portraitTypesAsStrings = Arrays.stream(Enums.PortraitImageType.values()).map(Enum::name).toArray(String[]::new);
        portraitTypeComboBox = new JComboBox<String>(portraitTypesAsStrings);
        portraitTypeComboBox.setSelectedIndex(0);
        //Associate the spinners with the models
        rSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        gSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        bSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
        //Set the filechooser
        fc.addChoosableFileFilter(new FileNameExtensionFilter("All image types", "jpg", "jpeg", "bmp", "png"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("JPEG file", "jpg", "jpeg"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("PNG file", "png"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("BMP file", "bmp"));
        fc.setAcceptAllFileFilterUsed(false);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        jPanelNorth = new JPanel();
        jPanelNorth.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelNorth, BorderLayout.NORTH);
        jPanelNorth.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        panel1.setAlignmentX(0.5f);
        jPanelNorth.add(panel1, BorderLayout.WEST);
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel2, gbc);
        loadImageButton = new JButton();
        loadImageButton.setText("Load Image");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(loadImageButton, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel2.add(spacer2, gbc);
        icaoCheckButton = new JButton();
        icaoCheckButton.setText("ICAO Check");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(icaoCheckButton, gbc);
        final JLabel label1 = new JLabel();
        label1.setText("Portrait Image Type: ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(label1, gbc);
        portraitTypeComboBox.setFocusable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(portraitTypeComboBox, gbc);
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridBagLayout());
        jPanelNorth.add(panel3, BorderLayout.CENTER);
        panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 3, 5), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel spacer3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel3.add(spacer3, gbc);
        final JLabel label2 = new JLabel();
        label2.setText("Enhance Colour Mode: ");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel3.add(label2, gbc);
        final JLabel label3 = new JLabel();
        label3.setText("Enhance Brightning Mode: ");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel3.add(label3, gbc);
        enhanceColorModeComboBox.setEnabled(false);
        enhanceColorModeComboBox.setFocusable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(enhanceColorModeComboBox, gbc);
        brighteningModeComboBox.setEnabled(false);
        brighteningModeComboBox.setFocusable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(brighteningModeComboBox, gbc);
        final JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 8;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(spacer4, gbc);
        final JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(spacer5, gbc);
        final JPanel spacer6 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 10;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(spacer6, gbc);
        final JPanel spacer7 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(spacer7, gbc);
        getPortraitButton = new JButton();
        getPortraitButton.setEnabled(false);
        getPortraitButton.setText("Get Portrait");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(getPortraitButton, gbc);
        final JLabel label4 = new JLabel();
        label4.setText("Portrait Image Width: ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel3.add(label4, gbc);
        portraitWidthTextField = new JTextField();
        portraitWidthTextField.setAlignmentX(0.0f);
        portraitWidthTextField.setFocusable(true);
        portraitWidthTextField.setText("480");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 10;
        panel3.add(portraitWidthTextField, gbc);
        final JPanel spacer8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(spacer8, gbc);
        backgroundSeparationCheckBox = new JCheckBox();
        backgroundSeparationCheckBox.setEnabled(true);
        backgroundSeparationCheckBox.setFocusable(false);
        backgroundSeparationCheckBox.setSelected(true);
        backgroundSeparationCheckBox.setText("Background Separation");
        backgroundSeparationCheckBox.setToolTipText("Do background separation when calling EnhanceImageForEngraver");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel3.add(backgroundSeparationCheckBox, gbc);
        enhancePortraitButton = new JButton();
        enhancePortraitButton.setEnabled(false);
        enhancePortraitButton.setText("Enhance Portrait");
        enhancePortraitButton.setToolTipText("Enhance for Engraver");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel3.add(enhancePortraitButton, gbc);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridBagLayout());
        jPanelNorth.add(panel4, BorderLayout.EAST);
        panel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 3, 10), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel label5 = new JLabel();
        label5.setText("R");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel4.add(label5, gbc);
        final JPanel spacer9 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer9, gbc);
        final JPanel spacer10 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel4.add(spacer10, gbc);
        final JPanel spacer11 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer11, gbc);
        final JLabel label6 = new JLabel();
        label6.setText("G");
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel4.add(label6, gbc);
        final JPanel spacer12 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer12, gbc);
        final JLabel label7 = new JLabel();
        label7.setText("B");
        gbc = new GridBagConstraints();
        gbc.gridx = 10;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel4.add(label7, gbc);
        separateBackgroundButton = new JButton();
        separateBackgroundButton.setEnabled(false);
        separateBackgroundButton.setText("Separate Background");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 16;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(separateBackgroundButton, gbc);
        final JPanel spacer13 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 14;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer13, gbc);
        final JPanel spacer14 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer14, gbc);
        final JPanel spacer15 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 11;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(spacer15, gbc);
        alphaChannelCheckBox = new JCheckBox();
        alphaChannelCheckBox.setSelected(false);
        alphaChannelCheckBox.setText("Alpha Channel");
        gbc = new GridBagConstraints();
        gbc.gridx = 15;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel4.add(alphaChannelCheckBox, gbc);
        rSpinner.setFocusable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(rSpinner, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(gSpinner, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 12;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel4.add(bSpinner, gbc);
        jPanelWest = new JPanel();
        jPanelWest.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelWest, BorderLayout.WEST);
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridBagLayout());
        jPanelWest.add(panel5, BorderLayout.NORTH);
        panel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        singleFaceCheckBox = new JCheckBox();
        singleFaceCheckBox.setEnabled(false);
        singleFaceCheckBox.setFocusPainted(false);
        singleFaceCheckBox.setForeground(new Color(-16777216));
        singleFaceCheckBox.setText("Single Face");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(singleFaceCheckBox, gbc);
        final JPanel spacer16 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel5.add(spacer16, gbc);
        isPortraitImageInterpolatedCheckBox = new JCheckBox();
        isPortraitImageInterpolatedCheckBox.setEnabled(false);
        isPortraitImageInterpolatedCheckBox.setFocusPainted(false);
        isPortraitImageInterpolatedCheckBox.setText("Is Portrait Image Interpolated");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(isPortraitImageInterpolatedCheckBox, gbc);
        geometricConstraintsFullFrontalCheckBox = new JCheckBox();
        geometricConstraintsFullFrontalCheckBox.setEnabled(false);
        geometricConstraintsFullFrontalCheckBox.setFocusPainted(false);
        geometricConstraintsFullFrontalCheckBox.setText("Geometric Constraints Full Frontal Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(geometricConstraintsFullFrontalCheckBox, gbc);
        geometricConstraintsFullPassportCheckBox = new JCheckBox();
        geometricConstraintsFullPassportCheckBox.setEnabled(false);
        geometricConstraintsFullPassportCheckBox.setFocusPainted(false);
        geometricConstraintsFullPassportCheckBox.setText("Geometric Constraints Full Passport Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(geometricConstraintsFullPassportCheckBox, gbc);
        resolutionOkCheckBox = new JCheckBox();
        resolutionOkCheckBox.setEnabled(false);
        resolutionOkCheckBox.setFocusPainted(false);
        resolutionOkCheckBox.setText("Resolution Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(resolutionOkCheckBox, gbc);
        poseOkCheckBox = new JCheckBox();
        poseOkCheckBox.setEnabled(false);
        poseOkCheckBox.setFocusPainted(false);
        poseOkCheckBox.setText("Pose Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(poseOkCheckBox, gbc);
        gazeFrontalCheckBox = new JCheckBox();
        gazeFrontalCheckBox.setEnabled(false);
        gazeFrontalCheckBox.setFocusPainted(false);
        gazeFrontalCheckBox.setText("Gaze Frontal");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(gazeFrontalCheckBox, gbc);
        mouthClosedCheckBox = new JCheckBox();
        mouthClosedCheckBox.setEnabled(false);
        mouthClosedCheckBox.setFocusPainted(false);
        mouthClosedCheckBox.setText("Mouth Closed");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(mouthClosedCheckBox, gbc);
        nonOccludedCheckBox = new JCheckBox();
        nonOccludedCheckBox.setEnabled(false);
        nonOccludedCheckBox.setFocusPainted(false);
        nonOccludedCheckBox.setText("Non Occluded");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(nonOccludedCheckBox, gbc);
        noHeadCoveringCheckBox = new JCheckBox();
        noHeadCoveringCheckBox.setEnabled(false);
        noHeadCoveringCheckBox.setFocusPainted(false);
        noHeadCoveringCheckBox.setText("No Head Covering");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noHeadCoveringCheckBox, gbc);
        focusOkCheckBox = new JCheckBox();
        focusOkCheckBox.setEnabled(false);
        focusOkCheckBox.setFocusPainted(false);
        focusOkCheckBox.setText("Focus Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(focusOkCheckBox, gbc);
        backgroundOkCheckBox = new JCheckBox();
        backgroundOkCheckBox.setEnabled(false);
        backgroundOkCheckBox.setFocusPainted(false);
        backgroundOkCheckBox.setText("Background Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 11;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(backgroundOkCheckBox, gbc);
        faceShadowOkCheckBox = new JCheckBox();
        faceShadowOkCheckBox.setEnabled(false);
        faceShadowOkCheckBox.setFocusPainted(false);
        faceShadowOkCheckBox.setText("Face Shadow Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 12;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(faceShadowOkCheckBox, gbc);
        noHotspotsCheckBox = new JCheckBox();
        noHotspotsCheckBox.setEnabled(false);
        noHotspotsCheckBox.setFocusPainted(false);
        noHotspotsCheckBox.setText("No Hotspots");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 13;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noHotspotsCheckBox, gbc);
        expressionNeutralCheckBox = new JCheckBox();
        expressionNeutralCheckBox.setEnabled(false);
        expressionNeutralCheckBox.setFocusPainted(false);
        expressionNeutralCheckBox.setText("Expression Neutral");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 14;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(expressionNeutralCheckBox, gbc);
        eyesOpenCheckBox = new JCheckBox();
        eyesOpenCheckBox.setEnabled(false);
        eyesOpenCheckBox.setFocusPainted(false);
        eyesOpenCheckBox.setText("Eyes Open");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 15;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(eyesOpenCheckBox, gbc);
        colourOkCheckBox = new JCheckBox();
        colourOkCheckBox.setEnabled(false);
        colourOkCheckBox.setFocusPainted(false);
        colourOkCheckBox.setText("Colour Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 16;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(colourOkCheckBox, gbc);
        noReflectionsOnGlassesCheckBox = new JCheckBox();
        noReflectionsOnGlassesCheckBox.setEnabled(false);
        noReflectionsOnGlassesCheckBox.setFocusPainted(false);
        noReflectionsOnGlassesCheckBox.setText("No Reflections on Glasses");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 17;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noReflectionsOnGlassesCheckBox, gbc);
        noGlassesCheckBox = new JCheckBox();
        noGlassesCheckBox.setEnabled(false);
        noGlassesCheckBox.setFocusPainted(false);
        noGlassesCheckBox.setText("No Glasses");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 18;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noGlassesCheckBox, gbc);
        noSunglassesCheckBox = new JCheckBox();
        noSunglassesCheckBox.setEnabled(false);
        noSunglassesCheckBox.setFocusPainted(false);
        noSunglassesCheckBox.setText("No Sunglasses");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 19;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noSunglassesCheckBox, gbc);
        noRedEyesCheckBox = new JCheckBox();
        noRedEyesCheckBox.setEnabled(false);
        noRedEyesCheckBox.setFocusPainted(false);
        noRedEyesCheckBox.setText("No Red Eyes");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 20;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(noRedEyesCheckBox, gbc);
        exposureOkCheckBox = new JCheckBox();
        exposureOkCheckBox.setEnabled(false);
        exposureOkCheckBox.setFocusPainted(false);
        exposureOkCheckBox.setText("Exposure Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 21;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(exposureOkCheckBox, gbc);
        contrastOkCheckBox = new JCheckBox();
        contrastOkCheckBox.setEnabled(false);
        contrastOkCheckBox.setFocusPainted(false);
        contrastOkCheckBox.setText("Contrast Ok");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 22;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(contrastOkCheckBox, gbc);
        icaoPassCheckBox = new JCheckBox();
        icaoPassCheckBox.setEnabled(false);
        icaoPassCheckBox.setFocusPainted(false);
        icaoPassCheckBox.setText("ICAO Pass");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 24;
        gbc.anchor = GridBagConstraints.WEST;
        panel5.add(icaoPassCheckBox, gbc);
        final JPanel spacer17 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 25;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel5.add(spacer17, gbc);
        final JPanel spacer18 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 23;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel5.add(spacer18, gbc);
        jPanelEast = new JPanel();
        jPanelEast.setLayout(new GridBagLayout());
        mainPanel.add(jPanelEast, BorderLayout.EAST);
        jPanelEast.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel spacer19 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelEast.add(spacer19, gbc);
        portraitImagePanel = new JPanel();
        portraitImagePanel.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        jPanelEast.add(portraitImagePanel, gbc);
        portraitImagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        enhancedPortraitPanel = new JPanel();
        enhancedPortraitPanel.setLayout(new BorderLayout(0, 0));
        enhancedPortraitPanel.setPreferredSize(new Dimension(230, 4));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        jPanelEast.add(enhancedPortraitPanel, gbc);
        enhancedPortraitPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        saveImagesButton = new JButton();
        saveImagesButton.setEnabled(false);
        saveImagesButton.setText("Save Images");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 3, 0);
        jPanelEast.add(saveImagesButton, gbc);
        final JPanel spacer20 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelEast.add(spacer20, gbc);
        jPanelSouth = new JPanel();
        jPanelSouth.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelCenter = new JPanel();
        jPanelCenter.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        jPanelCenterWithBorder = new JPanel();
        jPanelCenterWithBorder.setLayout(new BorderLayout(0, 0));
        jPanelCenter.add(jPanelCenterWithBorder, BorderLayout.CENTER);
        jPanelCenterWithBorder.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
