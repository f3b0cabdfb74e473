package com.bravira.face.detection2;

import com.bravira.dataexchange.KeyPoint;
import com.bravira.imageexchange.Image;

import java.util.List;

/**
 * A portrait cut out of a source image by {@link FaceDetector#getPortraitImage}:
 * the portrait, its 4 corner points in source coordinates and whether it lies
 * inside the source image.
 */
public final class PortraitImage {
    private final Image image;
    private final List<KeyPoint> cornerPoints;
    private final boolean inBounds;

    /**
     * Package-private, so instances are created within this package, as
     * FaceDetector.getPortraitImage does.
     */
    PortraitImage(Image image, List<KeyPoint> cornerPoints, boolean inBounds) {
        this.image = image;
        this.cornerPoints = cornerPoints;
        this.inBounds = inBounds;
    }

    public Image getImage() {
        return image;
    }

    public List<KeyPoint> getCornerPoints() {
        return cornerPoints;
    }

    public boolean getPortraitImageInBounds() {
        return inBounds;
    }

    /**
     * Releases only the portrait image. The corner points are plain Java objects.
     */
    public void dispose() {
        image.dispose();
    }
}
