package com.bravira.face.tracking;

public class Enums {
    public enum ProfileType {

        /**
         * Default profile, usually means best quality on CPU
         */
        DEFAULT(0),

        /**
         * Optimize for speed
         */
        FAST(1),

        /**
         * Optimize for robustness
         */
        ROBUST(2),

        /**
         * Use optimization for GPU
         */
        GPU(3);

        public final int value;

        private ProfileType(int t) {
            value = t;
        }

        /**
         * Maps a numeric code back to its constant by scanning all values. Any code other than 0
         * to 3 returns null, so callers must check before use.
         */
        public static ProfileType byValue(int value)
        {
            for (ProfileType currentValue : values())
            {
                if (value == currentValue.value)
                {
                    return currentValue;
                }
            }
            return null;
        }
    }
}
