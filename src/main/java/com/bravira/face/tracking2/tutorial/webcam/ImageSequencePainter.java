/*
 * Plays JPEG images packaged with the application as a looping sequence for the face tracker and
 * shows each annotated frame in a label. The constructor lists the .jpg resources under a root
 * path once. For each frame, run() copies the resource to the temp directory, decodes it, passes
 * its raw bytes to the tracking manager, and calls paintFaces to draw the tracks and show the
 * result. After the last image the index wraps to the first and the tracker's Reset is called. The
 * public stopped flag ends the loop and suppresses drawing.
 */
package com.bravira.face.tracking2.tutorial.webcam;

import com.bravira.dataexchange.Track;
import com.bravira.dataexchange.TrackState;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ImageSequencePainter extends JPanel implements Runnable {
    private FaceTrackingManager mTrackingManager = null;
    public AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Root-relative resource paths of the frames, in the order the jar or listing yields them;
     * emptied when run() ends.
     */
    List<String> mImgFiles;
    /**
     * Size of the placeholder and the reference size paintFaces compares the parent against;
     * assigned only in the constructor.
     */
    int mPanelWidth;
    int mPanelHeight;
    int mFrameNumber = 0;
    JLabel mImgLabel;

    ImageSequencePainter(FaceTrackingManager trackingManager, String rootDir, int panelWidth, int panelHeight) throws IOException, URISyntaxException {
        mTrackingManager = trackingManager;
        mPanelWidth = panelWidth;
        mPanelHeight = panelHeight;
        mImgLabel = new JLabel();

        // Must follow the size and label assignments above, since the placeholder is sized from
        // them and set on that label.
        createDefaultIconImage();
        add(mImgLabel);

        mImgFiles = getImageSequenceNames(rootDir);
    }

    @Override
    public void run() {
        int currentIdx = 0;
        // An empty list skips the loop and marks the painter stopped at once.
        while (!stopped.get() && mImgFiles.size() != 0) {
            String fileName = mImgFiles.get(currentIdx++);
            String imageAbsPath = null;
            BufferedImage image = null;
            Image SDKImage = null;

            try {
                imageAbsPath = extractResource(fileName);

                image = ImageIO.read(new File(imageAbsPath));

                // The cast requires the decoded image to be byte-backed; a ClassCastException is
                // not caught below and ends the thread.
                byte[] imageBytes = ((DataBufferByte) image.getData().getDataBuffer()).getData();

                SDKImage = new Image();
                SDKImage.loadImageFromRawData(imageBytes, image.getHeight(), image.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);

                mTrackingManager.trackOnImage(SDKImage);
                paintFaces(image);

                // With three files, indices 0, 1 and 2 are played; after the third, currentIdx is
                // 3, wraps to 0, and Reset is called before the sequence restarts.
                currentIdx = currentIdx % mImgFiles.size();
                if (currentIdx == 0) {
                    mTrackingManager.Reset();
                }

            } catch (IOException e) {
                // A copy or read failure ends the thread by rethrowing unchecked, while a tracker
                // failure only skips the rest of that frame.
                throw new RuntimeException(e);
            } catch (BraviraException e) {
                e.printStackTrace();
            } finally {
                if (SDKImage != null)
                    SDKImage.dispose();
            }
        }
        stopped.getAndSet(true);
        mFrameNumber = 0;
        // With the list cleared, a later call to run() exits at once.
        mImgFiles.clear();
        System.gc();
    }

    private List<String> getImageSequenceNames(String dirPath) throws IOException, URISyntaxException {
        List<String> jpgFileNames = new ArrayList<String>();

        // The code source is a file when running from a jar and a directory when running from
        // unpacked classes, and each case lists resources differently.
        File codeSource = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
        if (codeSource.isFile()) {
            JarFile jar = new JarFile(codeSource);
            Enumeration<JarEntry> entries = jar.entries();

            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                String name = jarEntry.getName();
                // Jar entry names are already full paths, so only the prefix and a case-sensitive
                // .jpg suffix are checked; files in subfolders under dirPath match too.
                if (name.startsWith(dirPath + "/") && name.endsWith(".jpg")) {  //filter according to the path
                    jpgFileNames.add(name);
                }
            }
            jar.close();
        } else {
            List<String> fileNames;
            // The stream is read as a listing with one file name per line; requireNonNull makes a
            // missing dirPath fail with a NullPointerException.
            try (InputStream names = Objects.requireNonNull(this.getClass().getClassLoader().getResourceAsStream(dirPath))) {
                fileNames = IOUtils.readLines(names, Charsets.UTF_8);
            }
            for (String fileName : fileNames) {
                if (fileName.endsWith(".jpg")) {
                    // The prefix makes both branches return the same root-relative paths that
                    // extractResource resolves.
                    jpgFileNames.add(dirPath + '/' + fileName);
                }
            }
        }
        return jpgFileNames;
    }

    private String extractResource(String name) throws IOException {
        URL url = this.getClass().getClassLoader().getResource(name);
        String tmpdir = System.getProperty("java.io.tmpdir");

        // The resource path is kept below the temp directory, so frames/a.jpg becomes
        // tmpdir/frames/a.jpg; the copy is made again and overwritten on every frame.
        Path filePath = Paths.get(tmpdir, name);
        FileUtils.copyURLToFile(url, new File(filePath.toAbsolutePath().toString()));
        return filePath.toAbsolutePath().toString();
    }

    void paintFaces(BufferedImage bufferedImage) {
        // Once stopped, the image is neither annotated nor shown.
        if (!stopped.get()) {
            Graphics2D g2 = bufferedImage.createGraphics();
            try {
                List<Track> currentTracks = mTrackingManager.getTracks();

                for (Track track : currentTracks) {
                    int trackId = track.getTrackId();
                    double height = track.getHeight();
                    double width = track.getWidth();
                    int upperLeftX = (int) (track.getX() - Math.round((width / 2)));
                    int upperLeftY = (int) (track.getY() - Math.round((height / 2)));
                    TrackState trackState = track.getTrackState();
                    Date startDate = new Date(track.getStartTimestamp());

                    g2.setStroke(new BasicStroke(3));

                    String title = "Track: " + trackId;
                    title += "  - found at ";
                    Format formatter;
                    formatter = new SimpleDateFormat("HH:mm:ss");
                    title += formatter.format(startDate);

                    Color titleColor = Color.orange;

                    if (trackState == TrackState.TRACKSTATE_UPDATED
                            || trackState == TrackState.TRACKSTATE_NEW) {
                        g2.setColor(Color.green);
                        titleColor = Color.cyan;
                    } else
                        g2.setColor(Color.red);

                    g2.drawRect(upperLeftX, upperLeftY, (int) width, (int) height);

                    g2.setColor(titleColor);
                    g2.drawString(title, upperLeftX, upperLeftY - 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                {
                    if (!stopped.get()) {
                        // A parent that has not been laid out reports 0, so the constructor's size
                        // is used instead, which also skips resizing.
                        int currentWidth = this.getParent().getWidth();
                        int currentHeight = this.getParent().getHeight();
                        if (currentWidth == 0)
                            currentWidth = mPanelWidth;
                        if (currentHeight == 0)
                            currentHeight = mPanelHeight;

                        // The stored size is never updated, so any other parent size causes a
                        // resize on every frame.
                        if (mPanelWidth != currentWidth || mPanelHeight != currentHeight) {
                            bufferedImage = resizeImage(bufferedImage, currentWidth, currentHeight);
                        }
                        mImgLabel.setIcon(new ImageIcon(bufferedImage));
                        g2.dispose();
                    }
                }
            }
        }
        System.gc();
    }

    /**
     * The smaller ratio makes the whole image fit inside the boundary with its aspect ratio kept:
     * 640x480 into 320x480 gives ratios 0.5 and 1.0, so 320x240.
     */
    Dimension getScaledDimension(Dimension imageSize, Dimension boundary) {
        double widthRatio = boundary.getWidth() / imageSize.getWidth();
        double heightRatio = boundary.getHeight() / imageSize.getHeight();
        double ratio = Math.min(widthRatio, heightRatio);

        return new Dimension((int) (imageSize.width * ratio),
                             (int) (imageSize.height * ratio));
    }

    BufferedImage resizeImage(BufferedImage originalImage, int targetWidth, int targetHeight) {
        Dimension newDim = getScaledDimension(new Dimension(originalImage.getWidth(), originalImage.getHeight()),
                                              new Dimension(targetWidth, targetHeight));
        java.awt.Image resultingImage = originalImage.getScaledInstance(newDim.width, newDim.height, java.awt.Image.SCALE_DEFAULT);
        // The canvas is the full target size, so the scaled image sits at the top-left and the
        // rest stays black; in the example above the lower 240 rows are black.
        BufferedImage outputImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = outputImage.getGraphics();
        g.drawImage(resultingImage, 0, 0, null);
        g.dispose();
        return outputImage;
    }

    private void createDefaultIconImage() {
        // A light grey block of the panel size is shown until the first frame replaces it.
        BufferedImage defaultImage = new BufferedImage(mPanelWidth, mPanelHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = defaultImage.createGraphics();
        g.setColor(new Color(220, 220, 220));
        g.fillRect(0, 0, mPanelWidth, mPanelHeight);
        g.dispose();
        mImgLabel.setIcon(new ImageIcon(defaultImage));
        mImgLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }
}
