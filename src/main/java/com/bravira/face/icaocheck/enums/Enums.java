package com.bravira.face.icaocheck.enums;

/**
 * Each constant stores its int code in value instead of relying on ordinal(), so reordering
 * constants keeps the codes the same.
 */
public class Enums {
    @Deprecated
    public enum SeparationMethod {
        BLUEBOX(0),
        ADVANCED(1);
        /**
         * Codes are set by hand. A new constant needs its own number, because nothing here stops
         * two constants sharing one.
         */
        public final int value;

        SeparationMethod(int value) {
            this.value = value;
        }
    }

    @Deprecated
    public enum CheckType {
        STATIC(0),
        STREAM(1);
        public final int value;

        CheckType(int value) {
            this.value = value;
        }
    }

    /**
     * Enumeration for Stance Mode Settings
     */
    public enum StanceMode {
        /**
         * Stance mode is none for separated images
         */
        NONE(0),
        /**
         * Stance mode is gray for separated images
         */
        GRAY(1),
        /**
         * Stance mode is checkerboard for separated images
         */
        CHECKBOARD(2);
        public final int value;

        StanceMode(int value) {
            this.value = value;
        }

    }

    /**
     * Enumeration for Brightening Mode Settings
     */
    public enum BrighteningMode {
        /**
         * Image is not brightened
         */
        BRIGHTENING_NONE(0),
        /**
         * The lower corners of the image are brightened
         */
        BRIGHTENING_LOWER_CORNERS(1);
        public final int value;

        BrighteningMode(int value) {
            this.value = value;
        }
    }

    /**
     * Enumeration for Portrait Image Type Settings
     */
    public enum PortraitImageType {
        /**
         * Token portrait image.
         */
        TOKEN(0),

        /**
         * Full frontal portrait image.
         */
        FULL_FRONTAL(1),

        /**
         * A portrait image without interpolation.
         */
        NO_INTERPOLATION(2);
        /**
         * Codes in every enum here run without gaps from 0, e.g. TOKEN 0 to NO_INTERPOLATION 2.
         */
        public final int value;

        PortraitImageType(int value) {
            this.value = value;
        }
    }
}
