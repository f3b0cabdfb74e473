/*
 * Maps native integer codes to Java enums; each enum keeps its code in value and finds a constant
 * by a linear scan over values().
 */
package com.bravira.face.expression;

public class Enums {

    public enum Gender {
        MALE(0),
        FEMALE(1);

        public final int value;

        Gender(final int newValue) {
            value = newValue;
        }

        /**
         * Returns null for a code that no constant has: byValue(1) gives FEMALE, while byValue(2)
         * gives null.
         */
        public static Gender byValue(int value) {
            for (Gender currentValue : Gender.values()) {
                if (value == currentValue.value) {
                    return currentValue;
                }
            }

            return null;
        }
    }

    public enum Smile {
        NOT_SMILING(0),
        SMILE(1);

        public final int value;

        Smile(final int newValue) {
            value = newValue;
        }

        /**
         * A null result compares unequal to SMILE, so estimateSmile reads an unknown code as not
         * smiling.
         */
        public static Smile byValue(int value) {
            for (Smile currentValue : Smile.values()) {
                if (value == currentValue.value) {
                    return currentValue;
                }
            }

            return null;
        }
    }

    public enum Ethnicity {
        EUROPEAN(0),
        AFRICAN(1),
        ASIAN(2),
        HISPANIC(3);

        public final int value;

        Ethnicity(final int newValue) {
            value = newValue;
        }

        /**
         * Uses the same scan and null fallback as Gender.byValue; for example, byValue(3) gives
         * HISPANIC.
         */
        public static Ethnicity byValue(int value) {
            for (Ethnicity currentValue : Ethnicity.values()) {
                if (value == currentValue.value) {
                    return currentValue;
                }
            }

            return null;
        }
    }

    public enum Expression {
        HAPPY(0),
        SAD(1),
        NEUTRAL(2);

        public final int value;

        Expression(final int newValue) {
            value = newValue;
        }

        /**
         * Codes run from 0 to 2, and any other code returns null.
         */
        public static Expression byValue(int value) {
            for (Expression currentValue : Expression.values()) {
                if (value == currentValue.value) {
                    return currentValue;
                }
            }

            return null;
        }
    }
}
