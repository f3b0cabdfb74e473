/*
 * Runs face detection and the ICAO check on one image and keeps the native results of the last
 * check. setImage and then checkFace must come first. After that, getPropertyResult,
 * getPortraitImage and seperatePortraitImage read the stored result, and enhanceImage works on the
 * portrait stored by getPortraitImage. Each newer result or portrait disposes the one before it,
 * and resetResultHandle and disposeAll free both.
 */
package com.bravira.face.icaocheck3.tutorial;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.icaocheck3.ICAOChecker;
import com.bravira.face.icaocheck3.ICAOResult;
import com.bravira.face.icaocheck3.enums.Enums;
import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

class ICAOCheckManager {
    private final FaceDetector faceDetector;
    private final ICAOChecker icaoChecker;
    /**
     * Only held here: no method of this class disposes it.
     */
    private Image image;
    private ICAOResult result;
    private Image portrait; // the last portrait, input of enhanceImage()

    ICAOCheckManager() throws BraviraException {
        faceDetector = new FaceDetector();
        icaoChecker = new ICAOChecker();
    }

    class CheckImageResponse {
        List<BoundingBox> facePositions;
        List<KeyPoint> facePoints;
    }

    class PortraitImageResponse {
        BufferedImage image;
        boolean showErrorMessage = false;
    }

    void setImage(Image image) {
        this.image = image;
    }

    ICAOChecker getCheckHandle() {
        return icaoChecker;
    }

    void resetResultHandle() {
        if (result != null) {
            result.dispose();
            result = null;
        }
        if (portrait != null) {
            portrait.dispose();
            portrait = null;
        }
    }

    CheckImageResponse checkFace() throws BraviraException {
        CheckImageResponse response = new CheckImageResponse();
        response.facePositions = faceDetector.findFaceBoundingBoxes(image);
        // With no face, the exception leaves the result of the earlier check in place.
        if (response.facePositions.isEmpty()) {
            throw new BraviraException(ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND, "No subject found");
        }
        response.facePoints = faceDetector.findKeyPoints(image, response.facePositions.get(0));
        // The new result is made before the old one is disposed, so a failing check keeps the
        // previous result usable.
        ICAOResult checked = icaoChecker.checkFace(image, response.facePositions, response.facePoints);
        if (result != null) {
            result.dispose();
        }
        result = checked;
        return response;
    }

    boolean getPropertyResult(Property property) throws BraviraException {
        // Needs a successful checkFace first, because result stays null until then and after
        // resetResultHandle.
        return result.getPropertyState(property);
    }

    PortraitImageResponse getPortraitImage() throws BraviraException, IOException {
        PortraitImageResponse response = new PortraitImageResponse();
        // With no check yet, the flag tells the caller to report it and image stays null.
        if (result == null) {
            response.showErrorMessage = true;
            return response;
        }
        Image newPortrait = icaoChecker.getPortraitImage(result, Enums.PortraitImageBackgroundSeparation.NO_SEPARATION);
        if (portrait != null) {
            portrait.dispose();
        }
        portrait = newPortrait;
        // ImageIO decodes the portrait's encoded buffer; read returns null when no installed
        // reader knows the format.
        response.image = ImageIO.read(new ByteArrayInputStream(portrait.getBuffer()));
        return response;
    }

    void setEnhanceColorMode(boolean color) throws BraviraException {
        icaoChecker.setReturnEnhancedImageAsColor(color);
    }

    void setBrighteningMode(Enums.BrighteningMode brighteningMode) throws BraviraException {
        icaoChecker.setBrighteningMode(brighteningMode);
    }

    Image enhanceImage() throws BraviraException {
        // portrait is null until getPortraitImage has succeeded, and again after
        // resetResultHandle.
        return icaoChecker.enhanceImageForEngraver(portrait);
    }

    Image seperatePortraitImage() throws BraviraException {
        // The separated portrait is not stored here, so the caller owns it and must dispose it.
        return icaoChecker.getPortraitImage(result, Enums.PortraitImageBackgroundSeparation.ADAPTIVE_SEPARATION);
    }

    void disposeAll() {
        // Results are freed before the checker and detector that made them.
        resetResultHandle();
        icaoChecker.dispose();
        faceDetector.dispose();
    }
}
