/*
 * Desktop Swing window that compares two face pictures: it shows them side by side, lets the user
 * replace either one from disk, tunes detection settings for each picture, and on Verify asks a
 * FaceRecognitionManager for a similarity score, a quality value per picture and a face box per
 * picture. The constructor builds the widgets, creates the manager, loads two bundled sample
 * pictures copied to the temp directory, and only then attaches the listeners. Each picture is
 * kept three ways: the library Image passed to verification, its encoded bytes, and a decoded
 * BufferedImage from which every on-screen copy is rescaled to the current center-panel size.
 * Settings changes go straight to the manager with slot 0 for the left picture and slot 1 for the
 * right. Library failures caught in the handlers end in an error dialog that first clears the
 * result labels.
 */
package com.bravira.face.recognition3.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.face.detection2.Enums;
import com.bravira.face.recognition.FaceEncoderType;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import java.text.DecimalFormat;
import java.util.Arrays;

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
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;

/**
 * The frame owns one FaceRecognitionManager and the two library Image objects for its whole life,
 * and releases them only in onClose when the window closes.
 */
public class BraviraFaceRecognitionTutorial extends JFrame {
    /**
     * Stays null if its construction throws in the constructor; onClose checks for that before
     * disposing it.
     */
    private FaceRecognitionManager faceRecognitionManager;
    /**
     * Library image for the left slot, created once at startup and reloaded in place when the user
     * picks a new file, so this same object is always the one handed to verify.
     */
    private Image image1;
    private Image image2;
    /**
     * Encoded file bytes returned by the library image; ImageIO decodes them into the matching
     * bufferedSourceImage field for display.
     */
    private byte[] imageBuffer1;
    private byte[] imageBuffer2;
    /**
     * Full-resolution decoded copies from which every displayed icon is scaled, so repeated
     * resizes or resets never compound scaling loss; resetLabels treats a null here as a picture
     * that was never loaded.
     */
    private BufferedImage bufferedSourceImage1;
    private BufferedImage bufferedSourceImage2;
    /**
     * Bounds used only for the first scaling at startup, when the center panel has no real size
     * yet; the margins are subtracted from them in loadAndRenderDefaultImages.
     */
    int imageMaxWidth = 480;
    int imageMaxHeight = 640;
    /**
     * One chooser is shared by both load actions, so it reopens in the last folder the user
     * browsed; its filters are added in createUIComponents.
     */
    private final JFileChooser fc = new JFileChooser();

    private JPanel mainPanel;
    private JPanel jPanelNorth;
    private JPanel jPanelCenter;
    private JPanel jPanelSouth;
    private JLabel leftImageJLabel;
    private JLabel rightImageJLabel;
    private JLabel scoreLabel;
    private JButton loadImageButton1;
    private JButton loadImageFileButton2;
    private JPanel jPanelSouthCenter;
    private JButton verifyButton;
    private JPanel jPanelSouthWest;
    private JPanel jPanelSouthEast;
    private JComboBox detectionSensitivityComboBox2;
    private JComboBox detectionSensitivityComboBox1;
    private JCheckBox persistentDetectionCheckBox1;
    private JCheckBox persistentDetectionCheckBox2;
    private JComboBox encoderTypeComboBox;
    private JSlider minFaceSizeSlider1;
    private JSlider minFaceSizeSlider2;
    private JLabel minFaceSizeLabel2;
    private JLabel minFaceSizeLabel1;
    private JLabel qualityScore1;
    private JLabel qualityScore2;

    /**
     * Lets componentResized ignore the first resize event, which arrives when the window is first
     * laid out and the startup icons have already been scaled.
     */
    boolean uiInitialized=false;
    /**
     * Margins in pixels, used both for the blank part of the picture borders and when subtracting
     * from the panel size to get scale bounds.
     */
    int imageMarginHorizontal =3;
    int imageMarginVertical=7;

    /**
     * Order matters: the widgets must exist before adjustUIComponentsPostCreation styles them and
     * before loadAndRenderDefaultImages sets icons, and listeners are attached last so none of
     * them fires during setup.
     */
    public BraviraFaceRecognitionTutorial() {
        $$$setupUI$$$();
        adjustUIComponentsPostCreation();
        try {
            // The standard encoder is used at first; the encoder combo box can switch it later
            // through SetEncoder.
            faceRecognitionManager = new FaceRecognitionManager(FaceEncoderType.STANDARD);
            loadAndRenderDefaultImages();
        } catch (BraviraException | IOException e) {
            e.printStackTrace();
            // A failure while creating the manager or loading the samples is only reported; the
            // window still opens and the listeners are still registered below.
            showExceptionMessageBox(e.getMessage());
        }
        registerFormListeners();
    }

    /**
     * The method registers all the listeners of the controls that become active upon form loading.
     */
    private void registerFormListeners() {
        // Closing the window runs onClose, which disposes the manager and both images and then
        // exits the process.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });

        // Whenever the center panel changes size, both pictures are rescaled from their
        // full-resolution sources to the new bounds.
        jPanelCenter.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // The first event is consumed only to set the flag; every later event does the
                // rescaling.
                if (!uiInitialized){
                    uiInitialized=true;
                    return;
                }
                super.componentResized(evt);
                // Example: a 1000 by 654 panel gives bounds of 479 by 640 for each picture.
                int newWidth = getImageLabelCurrentWidth();
                int newHeight = getImageLabelCurrentHeight();
                BufferedImage scaledSourceImage1 = scaleImageToFit(bufferedSourceImage1, newWidth, newHeight);
                BufferedImage scaledSourceImage2 = scaleImageToFit(bufferedSourceImage2, newWidth, newHeight);

                // Face boxes drawn by an earlier verify disappear here, because the icons are
                // rebuilt from the undecorated sources.
                leftImageJLabel.setIcon(new ImageIcon(scaledSourceImage1));
                // Each label's preferred size is half the panel, so the WEST and EAST positions of
                // the BorderLayout give the two pictures equal columns.
                leftImageJLabel.setPreferredSize(new Dimension(jPanelCenter.getWidth() / 2, jPanelCenter.getHeight()));

                rightImageJLabel.setIcon(new ImageIcon(scaledSourceImage2));
                rightImageJLabel.setPreferredSize(new Dimension(jPanelCenter.getWidth() / 2, jPanelCenter.getHeight()));

                jPanelCenter.repaint();
            }
        });

        // The button and a click on the picture itself both open the file chooser; true selects
        // the left slot and false the right one.
        loadImageButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onLoadImageFromFileClicked(true);
            }
        });

        loadImageFileButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onLoadImageFromFileClicked(false);
            }
        });

        leftImageJLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onLoadImageFromFileClicked(true);
            }
        });

        rightImageJLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onLoadImageFromFileClicked(false);
            }
        });

        // Only the caption follows the slider live; the value itself is read when Verify is
        // pressed.
        minFaceSizeSlider1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                minFaceSizeLabel1.setText("Min Face Width: " + source.getValue() + "% [of image width]");
            }
        });

        minFaceSizeSlider2.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                minFaceSizeLabel2.setText("Min Face Width: " + source.getValue() + "% [of image width]");
            }
        });

        // The combo holds enum constant names, so valueOf maps the selected string back to its
        // constant; the second argument 0 addresses the left picture's detection settings in the
        // manager.
        detectionSensitivityComboBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox)e.getSource();
                String selectedSensitivity = (String)cb.getSelectedItem();
                try {
                    faceRecognitionManager.SetDetectionSensitivity(Enums.FaceDetectionSensitivity.valueOf(selectedSensitivity), 0);
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });

        // Same as the left sensitivity box, but for slot 1, the right picture.
        detectionSensitivityComboBox2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox)e.getSource();
                String selectedSensitivity = (String)cb.getSelectedItem();
                try {
                    faceRecognitionManager.SetDetectionSensitivity(Enums.FaceDetectionSensitivity.valueOf(selectedSensitivity), 1);
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });

        // Forwards the check box state to the manager for slot 0 on every select and deselect
        // event.
        persistentDetectionCheckBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean itemSelected = e.getStateChange() == ItemEvent.SELECTED;
                try {
                    faceRecognitionManager.setPerformPersistentDetection(itemSelected, 0);
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });

        // Same as the left check box, but for slot 1, the right picture.
        persistentDetectionCheckBox2.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean itemSelected = e.getStateChange() == ItemEvent.SELECTED;
                try {
                    faceRecognitionManager.setPerformPersistentDetection(itemSelected, 1);
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });

        // Switches the encoder the manager uses for both pictures; the names come from
        // FaceEncoderType itself, so valueOf finds a matching constant.
        encoderTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox)e.getSource();
                String encoderType = (String)cb.getSelectedItem();
                try {
                    faceRecognitionManager.SetEncoder(FaceEncoderType.valueOf(encoderType));
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });

        // The whole verification runs inside this event handler, so the window does not respond
        // until verify returns.
        verifyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    onVerifyButtonClicked();
                } catch (BraviraException ex) {
                    // Finding no face is an expected outcome, so its stack trace is not printed;
                    // the user still sees the message in the dialog either way.
                    if (ex.getError()!=ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND){
                        ex.printStackTrace();
                    }
                    showExceptionMessageBox(ex.getMessage());
                }
            }
        });
    }

    /**
     * Styles widgets after $$$setupUI$$$ has created them: each picture gets a blank margin
     * outside an etched line, icons are centered, and the slider captions get the same format the
     * change listeners use, replacing the placeholder text set during layout.
     */
    private void adjustUIComponentsPostCreation(){
        setTitle("Bravira Face Recognition Tutorial");

        Border border = BorderFactory.createEtchedBorder();
        // EmptyBorder takes top, left, bottom, right, so the 3-pixel value goes above and below
        // the picture and the 7-pixel value goes to its sides.
        Border margin = new EmptyBorder(
                imageMarginHorizontal, imageMarginVertical,
                imageMarginHorizontal, imageMarginVertical);
        Border imageLabelBorder = new CompoundBorder(margin, border);
        leftImageJLabel.setBorder(imageLabelBorder);
        rightImageJLabel.setBorder(imageLabelBorder);

        leftImageJLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftImageJLabel.setVerticalAlignment(SwingConstants.CENTER);

        rightImageJLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rightImageJLabel.setVerticalAlignment(SwingConstants.CENTER);

        minFaceSizeLabel1.setText("Min Face Width: " + minFaceSizeSlider1.getValue() + "% [of image width]");
        minFaceSizeLabel2.setText("Min Face Width: " + minFaceSizeSlider2.getValue() + "% [of image width]");
    }

    /**
     * The method is used to initialize the UI component by loading default images that the recognition operations
     * will be performed upon and display them in the respective JLabel
     */
    private void loadAndRenderDefaultImages() throws BraviraException, IOException {
        // The bundled samples are copied out to files first because the library Image loads from a
        // file path.
        String[] paths = extractImages();

        image1 = new Image();
        image1.loadImageFromFile(paths[0]);
        imageBuffer1 = image1.getBuffer();

        image2 = new Image();
        image2.loadImageFromFile(paths[1]);
        imageBuffer2 = image2.getBuffer();

        // The library hands back encoded bytes; ImageIO decodes them into a BufferedImage that
        // Swing can draw and scale.
        InputStream in1 = new ByteArrayInputStream(imageBuffer1);
        bufferedSourceImage1 = ImageIO.read(in1);
        // The bounds here are 480 minus 3 and 640 minus 14, giving 477 by 626, since the panel
        // cannot be measured yet.
        BufferedImage scaledSourceImage1 = scaleImageToFit(bufferedSourceImage1, imageMaxWidth - imageMarginHorizontal, imageMaxHeight-2*imageMarginVertical);
        InputStream in2 = new ByteArrayInputStream(imageBuffer2);
        bufferedSourceImage2 = ImageIO.read(in2);
        BufferedImage scaledSourceImage2 = scaleImageToFit(bufferedSourceImage2, imageMaxWidth - imageMarginHorizontal, imageMaxHeight-2*imageMarginVertical);

        leftImageJLabel.setIcon(new ImageIcon(scaledSourceImage1));
        rightImageJLabel.setIcon(new ImageIcon(scaledSourceImage2));
    }

    /**
     * Performs the necessary clean up prior to form closing
     */
    private void onClose() {
        // Each resource is disposed only if it was created, because startup may have stopped part
        // way through.
        if (faceRecognitionManager!=null){
            faceRecognitionManager.disposeAll();
        }
        if (image1!=null){
            image1.dispose();
        }
        if (image2!=null){
            image2.dispose();
        }
        this.dispose();
        // Ends the JVM after disposal, so closing this window quits the whole application.
        System.exit(0);
    }

    /**
     * the method is associated with the click of the "Verify" button
     */
    private void onVerifyButtonClicked() throws BraviraException {
        // Old score, qualities and boxes are cleared first, so a failing verify leaves no stale
        // results on screen.
        resetLabels();
        // Slider values are percents from 10 to 50; dividing by 100.0 gives the fraction passed to
        // verify, so 20 becomes 0.2.
        double currentMinFaceSize1 = minFaceSizeSlider1.getValue() / 100.0;
        double currentMinFaceSize2 = minFaceSizeSlider2.getValue() / 100.0;

        // Both pictures and their thresholds go in as parallel arrays with the left one first, and
        // the result reports the qualities in that same order.
        FaceRecognitionManager.VerificationResult result = faceRecognitionManager.verify(
                new Image[] { image1, image2 },
                new double[] {currentMinFaceSize1, currentMinFaceSize2});

        // The pattern keeps at most two decimals and drops trailing zeros, so 0.8567 shows as 0.86
        // and 0.5 as 0.5.
        DecimalFormat df = new DecimalFormat("#.##");
        scoreLabel.setText("Score: " + df.format(result.score));
        scoreLabel.repaint();

        // The qualities are shown as returned, without any formatting.
        qualityScore1.setText("Quality: " + result.imageQualities[0]);
        qualityScore2.setText("Quality: " + result.imageQualities[1]);

        // Boxes are drawn on copies of the full-resolution sources and then scaled, so the sources
        // stay unmarked for later resets and resizes.
        BufferedImage scaledSourceImage1 = drawFacePositionAndScale(bufferedSourceImage1, result.facePosition1);
        leftImageJLabel.setIcon(new ImageIcon(scaledSourceImage1));

        BufferedImage scaledSourceImage2 = drawFacePositionAndScale(bufferedSourceImage2, result.facePosition2);
        rightImageJLabel.setIcon(new ImageIcon(scaledSourceImage2));

        // Asks the JVM to collect the large temporary images made for display.
        System.gc();
    }

    /**
     * resets the score and face position info
     */
    private void resetLabels(){
        // Restores the placeholder texts, then rebuilds both icons from the clean sources at the
        // current panel size, which also removes any face rectangles.
        scoreLabel.setText("Score: -");
        qualityScore1.setText("-");
        qualityScore2.setText("-");
        if (bufferedSourceImage1 == null || bufferedSourceImage2 == null) {
            // the pictures were not loaded: nothing to draw
            return;
        }
        int currentWidth  = getImageLabelCurrentWidth();
        int currentHeight  = getImageLabelCurrentHeight();
        BufferedImage scaledSourceImage1 = scaleImageToFit(bufferedSourceImage1, currentWidth, currentHeight);
        leftImageJLabel.setIcon(new ImageIcon(scaledSourceImage1));
        BufferedImage scaledSourceImage2 = scaleImageToFit(bufferedSourceImage2, currentWidth, currentHeight);
        rightImageJLabel.setIcon(new ImageIcon(scaledSourceImage2));
        System.gc();
    }

    /**
     * draws a rectangle around the detected face and rescales them to fit the JLabel
     */
    private BufferedImage drawFacePositionAndScale(BufferedImage sourceImage, BoundingBox facePosition){
        // The bounds are read before drawing so the marked copy is scaled to the same size as an
        // unmarked icon would be.
        int currentWidth  = getImageLabelCurrentWidth();
        int currentHeight  = getImageLabelCurrentHeight();
        // Drawing happens on an ARGB copy so the source kept in the field is never altered.
        BufferedImage bufferedImageCopy = new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImageCopy.createGraphics();
        g2.drawImage(sourceImage, 0, 0, null);
        // BoundingBox X and Y are used as the box center: the corner is found by subtracting half
        // the width and height. Example: X 200 and width 101 give round(50.5) = 51, so the
        // rectangle starts at 149.
        int upperLeftX=(int)(facePosition.getX()-Math.round(facePosition.getWidth()/2.0));
        int upperLeftY=(int)(facePosition.getY()-Math.round(facePosition.getHeight()/2.0));
        // The 2-pixel stroke is in source pixels, so after scaling down it can look thinner on
        // screen.
        g2.setStroke(new BasicStroke(2.0f));
        g2.setColor(Color.red);
        // Width and height are simply truncated to ints; only the half sizes used for the corner
        // are rounded.
        g2.drawRect(upperLeftX, upperLeftY, (int)facePosition.getWidth(), (int)facePosition.getHeight());
        g2.dispose();
        // scaleImageToFit returns a 3-byte BGR image, so the alpha channel of the ARGB copy is
        // flattened here.
        return scaleImageToFit(bufferedImageCopy, currentWidth, currentHeight);
    }

    /**
     * returns the width for the two JLabels - used as destination to scale the buffered images from files
     */
    private int getImageLabelCurrentWidth(){
        // Half the center panel width less 21 pixels, seven times the horizontal margin; a
        // 1000-pixel panel gives 479.
        return ((jPanelCenter.getWidth() / 2) - 7 * imageMarginHorizontal);
    }

    /**
     * returns the maximum destination height for the scaled image
     */
    private int getImageLabelCurrentHeight(){
        // Panel height less the vertical margin above and below; a 654-pixel panel gives 640.
        return jPanelCenter.getHeight() - 2*imageMarginVertical;
    }

    private void showExceptionMessageBox(String message){
        // Labels are reset before the modal dialog so the screen shows no results from the run
        // that failed.
        resetLabels();
        JOptionPane.showMessageDialog(this,
                message,
                "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    private String extractResource(String name) throws IOException {
        // Copies a classpath resource to a file of the same name in the JVM temp directory and
        // returns its absolute path; copyURLToFile overwrites a file that is already there.
        URL url = getClass().getClassLoader().getResource(name);
        String tmpdir = System.getProperty("java.io.tmpdir");
        Path filePath = Paths.get(tmpdir  , name);
        FileUtils.copyURLToFile(url, new File(filePath.toAbsolutePath().toString()));
        return filePath.toAbsolutePath().toString();
    }

    private String[] extractImages() throws BraviraException, IOException {
        // Left sample first, then right, matching the indexes 0 and 1 read in
        // loadAndRenderDefaultImages.
        return new String[]{extractResource("id1.jpg"), extractResource("id2.jpg")};
    }

    /**
     * The method resizes the given bufferedImage to another buffered image that has specific dimensions.
     * The resize operation does not distort the image. The image is resized so that it occupies
     * the max portion of the bounds.
     * @param bImage The image to be scaled
     * @param maxWidth The maximum width that the new image can be
     * @param maxHeight the maximum height that the new image can be
     */
    private BufferedImage scaleImageToFit(BufferedImage bImage, int maxWidth, int maxHeight){
        int targetWidth;
        int targetHeight;
        // Compares height-to-width ratios: if the image is relatively taller than the bounds,
        // height is the limit and width follows, otherwise width is the limit. With bounds 479 by
        // 626 (about 1.31), a 1000 by 2000 image (2.0) becomes 313 by 626 and a 2000 by 1000 image
        // (0.5) becomes 479 by 239, the cast truncating 239.5.
        if ((double)bImage.getHeight() / bImage.getWidth() > (double)maxHeight / maxWidth){
            targetWidth = (int)(maxHeight * ((double)bImage.getWidth() / (double)bImage.getHeight()));
            targetHeight = maxHeight;
        }else{
            targetWidth = maxWidth;
            targetHeight = (int)(maxWidth * ((double)bImage.getHeight() / (double)bImage.getWidth()));
        }

        // setup a scaled instance
        java.awt.Image scaledImage = bImage.getScaledInstance(targetWidth, targetHeight, java.awt.Image.SCALE_SMOOTH);

        // paint the image onto the buffered image
        BufferedImage bScaledImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_3BYTE_BGR);
        // Drawing the smooth-scaled instance into a new BufferedImage gives a concrete raster of
        // exactly the target size; the 3-byte BGR type has no alpha channel.
        Graphics g = bScaledImage.getGraphics();
        g.drawImage(scaledImage, 0, 0, null);
        g.dispose();
        return bScaledImage;
    }

    /**
     * The method is used to load a JPEG, PNG or BMP file into an Image object
     */
    private void onLoadImageFromFileClicked(boolean isSourceLeft) {
        // A cancelled dialog does nothing; otherwise the chosen file is loaded into the existing
        // library Image of the chosen slot, decoded again, and scaled to the current label size.
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Results are cleared before loading because they would no longer describe the
            // pictures on screen.
            resetLabels();
            File file = fc.getSelectedFile();
            int currentWidth  = getImageLabelCurrentWidth();
            int currentHeight  = getImageLabelCurrentHeight();
            try {
                if (isSourceLeft){
                    // The same Image object is reloaded rather than replaced, so verify sees the
                    // new file without further bookkeeping.
                    image1.loadImageFromFile(file.getPath());
                    imageBuffer1 = image1.getBuffer();
                    InputStream in = new ByteArrayInputStream(imageBuffer1);
                    bufferedSourceImage1 = ImageIO.read(in);
                    BufferedImage scaledSourceImage1 = scaleImageToFit(bufferedSourceImage1, currentWidth, currentHeight);
                    leftImageJLabel.setIcon(new ImageIcon(scaledSourceImage1));
                    leftImageJLabel.repaint();
                }else{
                    image2.loadImageFromFile(file.getPath());
                    imageBuffer2 = image2.getBuffer();
                    InputStream in = new ByteArrayInputStream(imageBuffer2);
                    bufferedSourceImage2 = ImageIO.read(in);
                    BufferedImage scaledSourceImage2 = scaleImageToFit(bufferedSourceImage2, currentWidth, currentHeight);
                    rightImageJLabel.setIcon(new ImageIcon(scaledSourceImage2));
                    rightImageJLabel.repaint();
                }

            } catch (BraviraException | IOException e) {
                e.printStackTrace();
                showExceptionMessageBox(e.getMessage());
            }
            // Asks the JVM to collect the previous decoded picture and scaled icon that the fields
            // no longer hold.
            System.gc();
        }
    }

    public static void main(String[] args) {
        // Uses mainPanel from $$$setupUI$$$ as the content pane, sizes the frame to its preferred
        // layout, and makes that packed size the minimum so the window cannot shrink below it.
        BraviraFaceRecognitionTutorial recognitionTutorial = new BraviraFaceRecognitionTutorial();
        recognitionTutorial.setContentPane(recognitionTutorial.mainPanel);
        recognitionTutorial.pack();
        recognitionTutorial.setMinimumSize(recognitionTutorial.getSize());
        recognitionTutorial.setVisible(true);
    }

    private void $$$setupUI$$$() {
        // Must run first: the combo boxes it creates are added to panels further down in this
        // method.
        createUIComponents();
        // Builds the fixed layout: a north strip with the two load buttons over their quality
        // labels, a center panel with the left picture at WEST and the right at EAST, and a south
        // strip of three columns (left settings, score with Verify and encoder, right settings)
        // separated by spacer panels.
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(0, 0));
        jPanelNorth = new JPanel();
        jPanelNorth.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelNorth, BorderLayout.NORTH);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        jPanelNorth.add(panel1, BorderLayout.NORTH);
        loadImageButton1 = new JButton();
        loadImageButton1.setFocusPainted(false);
        loadImageButton1.setPreferredSize(new Dimension(340, 30));
        loadImageButton1.setRequestFocusEnabled(false);
        loadImageButton1.setText("Load Image File");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Equal weights on the two buttons split any spare width evenly between the two columns.
        gbc.weightx = 0.5;
        gbc.insets = new Insets(7, 0, 2, 0);
        panel1.add(loadImageButton1, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel1.add(spacer1, gbc);
        loadImageFileButton2 = new JButton();
        loadImageFileButton2.setMinimumSize(new Dimension(240, 30));
        loadImageFileButton2.setPreferredSize(new Dimension(340, 30));
        loadImageFileButton2.setRequestFocusEnabled(false);
        loadImageFileButton2.setText("Load Image File");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.insets = new Insets(7, 0, 2, 0);
        panel1.add(loadImageFileButton2, gbc);
        qualityScore1 = new JLabel();
        qualityScore1.setText("-");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        panel1.add(qualityScore1, gbc);
        qualityScore2 = new JLabel();
        qualityScore2.setText("-");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        panel1.add(qualityScore2, gbc);
        jPanelCenter = new JPanel();
        jPanelCenter.setLayout(new BorderLayout(0, 0));
        mainPanel.add(jPanelCenter, BorderLayout.CENTER);
        leftImageJLabel = new JLabel();
        leftImageJLabel.setAlignmentX(0.5f);
        leftImageJLabel.setIconTextGap(0);
        leftImageJLabel.setMinimumSize(new Dimension(500, 400));
        leftImageJLabel.setPreferredSize(new Dimension(640, 640));
        leftImageJLabel.setText("");
        jPanelCenter.add(leftImageJLabel, BorderLayout.WEST);
        rightImageJLabel = new JLabel();
        rightImageJLabel.setAlignmentX(0.5f);
        rightImageJLabel.setIconTextGap(0);
        rightImageJLabel.setMinimumSize(new Dimension(500, 400));
        rightImageJLabel.setPreferredSize(new Dimension(640, 640));
        rightImageJLabel.setText("");
        jPanelCenter.add(rightImageJLabel, BorderLayout.EAST);
        jPanelSouth = new JPanel();
        jPanelSouth.setLayout(new GridBagLayout());
        mainPanel.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouthWest = new JPanel();
        jPanelSouthWest.setLayout(new GridBagLayout());
        jPanelSouthWest.setPreferredSize(new Dimension(200, 200));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Weights 0.3, 0.4 and 0.3 give the middle column the largest share of extra width.
        gbc.weightx = 0.3;
        gbc.fill = GridBagConstraints.BOTH;
        jPanelSouth.add(jPanelSouthWest, gbc);
        minFaceSizeLabel1 = new JLabel();
        // Placeholder caption; adjustUIComponentsPostCreation replaces it with the slider-based
        // text.
        minFaceSizeLabel1.setText("Min Face Size [% of image min dim]: 20");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthWest.add(minFaceSizeLabel1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthWest.add(spacer2, gbc);
        final JPanel spacer3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthWest.add(spacer3, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 0, 0);
        jPanelSouthWest.add(detectionSensitivityComboBox1, gbc);
        final JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthWest.add(spacer4, gbc);
        persistentDetectionCheckBox1 = new JCheckBox();
        persistentDetectionCheckBox1.setText("Persistent Detection");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthWest.add(persistentDetectionCheckBox1, gbc);
        final JLabel label1 = new JLabel();
        label1.setText("Detection Sensitivity");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthWest.add(label1, gbc);
        // Range 10 to 50 percent starting at 20, which matches the fractions 0.1 to 0.5 sent to
        // verify.
        minFaceSizeSlider1 = new JSlider();
        minFaceSizeSlider1.setMajorTickSpacing(10);
        minFaceSizeSlider1.setMaximum(50);
        minFaceSizeSlider1.setMinimum(10);
        minFaceSizeSlider1.setMinorTickSpacing(1);
        minFaceSizeSlider1.setPaintLabels(true);
        minFaceSizeSlider1.setValue(20);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelSouthWest.add(minFaceSizeSlider1, gbc);
        final JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelSouth.add(spacer5, gbc);
        final JPanel spacer6 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouth.add(spacer6, gbc);
        jPanelSouthCenter = new JPanel();
        jPanelSouthCenter.setLayout(new GridBagLayout());
        jPanelSouthCenter.setPreferredSize(new Dimension(200, 200));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.4;
        gbc.fill = GridBagConstraints.BOTH;
        jPanelSouth.add(jPanelSouthCenter, gbc);
        scoreLabel = new JLabel();
        scoreLabel.setText("Score: -");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        jPanelSouthCenter.add(scoreLabel, gbc);
        final JPanel spacer7 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthCenter.add(spacer7, gbc);
        verifyButton = new JButton();
        verifyButton.setMinimumSize(new Dimension(170, 30));
        verifyButton.setPreferredSize(new Dimension(170, 30));
        verifyButton.setText("Verify");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelSouthCenter.add(verifyButton, gbc);
        final JPanel spacer8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthCenter.add(spacer8, gbc);
        final JPanel spacer9 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthCenter.add(spacer9, gbc);
        final JLabel label2 = new JLabel();
        label2.setText("Face Encoder Type");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthCenter.add(label2, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 0, 0);
        jPanelSouthCenter.add(encoderTypeComboBox, gbc);
        final JPanel spacer10 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthCenter.add(spacer10, gbc);
        final JPanel spacer11 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelSouth.add(spacer11, gbc);
        jPanelSouthEast = new JPanel();
        jPanelSouthEast.setLayout(new GridBagLayout());
        jPanelSouthEast.setPreferredSize(new Dimension(200, 200));
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.fill = GridBagConstraints.BOTH;
        jPanelSouth.add(jPanelSouthEast, gbc);
        minFaceSizeLabel2 = new JLabel();
        minFaceSizeLabel2.setText("Min Face Size [% of image min dim]: 20");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthEast.add(minFaceSizeLabel2, gbc);
        final JPanel spacer12 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthEast.add(spacer12, gbc);
        final JPanel spacer13 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthEast.add(spacer13, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 0, 0);
        jPanelSouthEast.add(detectionSensitivityComboBox2, gbc);
        final JPanel spacer14 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.VERTICAL;
        jPanelSouthEast.add(spacer14, gbc);
        persistentDetectionCheckBox2 = new JCheckBox();
        persistentDetectionCheckBox2.setText("Persistent Detection");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthEast.add(persistentDetectionCheckBox2, gbc);
        final JLabel label3 = new JLabel();
        label3.setText("Detection Sensitivity");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        jPanelSouthEast.add(label3, gbc);
        // Same range and start as the left slider, so both pictures begin with the same threshold.
        minFaceSizeSlider2 = new JSlider();
        minFaceSizeSlider2.setMajorTickSpacing(10);
        minFaceSizeSlider2.setMaximum(50);
        minFaceSizeSlider2.setMinimum(10);
        minFaceSizeSlider2.setMinorTickSpacing(1);
        minFaceSizeSlider2.setPaintLabels(true);
        minFaceSizeSlider2.setPaintTicks(false);
        minFaceSizeSlider2.setValue(20);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelSouthEast.add(minFaceSizeSlider2, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that main installs as the content pane.
        return mainPanel;
    }

    private void createUIComponents() {
        // The combo boxes are filled with enum constant names so the listeners can turn them back
        // into constants with valueOf.
        String[] detectionSensitivityAsStrings = Arrays.stream(Enums.FaceDetectionSensitivity.values()).map(Enum::name).toArray(String[]::new);
        detectionSensitivityComboBox1 = new JComboBox(detectionSensitivityAsStrings);
        // Both sensitivity boxes start at the second constant in declaration order; this is set
        // before any listener exists, so no call reaches the manager.
        detectionSensitivityComboBox1.setSelectedIndex(1);
        detectionSensitivityComboBox2 = new JComboBox(detectionSensitivityAsStrings);
        detectionSensitivityComboBox2.setSelectedIndex(1);

        String[] encoderTypeAsStrings = Arrays.stream(FaceEncoderType.values()).map(Enum::name).toArray(String[]::new);
        encoderTypeComboBox = new JComboBox(encoderTypeAsStrings);
        encoderTypeComboBox.setSelectedIndex(0);
        encoderTypeComboBox.setEnabled(true);

        // The combined filter lists every extension the separate JPEG, PNG and BMP filters cover.
        fc.addChoosableFileFilter(new FileNameExtensionFilter("All image types", "jpg", "jpeg", "bmp", "png"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("JPEG file", "jpg", "jpeg"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("PNG file", "png"));
        fc.addChoosableFileFilter(new FileNameExtensionFilter("BMP file", "bmp"));
        // Removes the accept-all option, so only the listed extensions can be selected through a
        // filter.
        fc.setAcceptAllFileFilterUsed(false);
    }
}
