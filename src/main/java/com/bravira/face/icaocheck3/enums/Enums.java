package com.bravira.face.icaocheck3.enums;

/**
 * This class contains all enums of ICAO-Check 3
 *
 */
public class Enums {

	/**
	 * The StanceMode defines how the stance mode rectangle is drawn.
	 */
	public enum StanceMode {
		/**
		 * The numeric value, not the ordinal, is the code exchanged with native code. Changing a
		 * number changes what is sent, while reordering constants does not.
		 */
		NONE(0),
		GRAY(1),
		CHECKBOARD(2);

		public final int value;

		StanceMode(int value) {
			this.value = value;
		}

		/**
		 * Takes a long so a native value can be compared without narrowing. An unknown value
		 * returns null instead of throwing. For example, 2 gives CHECKBOARD and 3 gives null.
		 */
		public static StanceMode byValue(long value) {
			for (StanceMode currentValue : StanceMode.values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}
	}

	/**
	 * The enum BrighteningMode defines what kind of automatic image brightening will be applied to the image.
	 */
	public enum BrighteningMode {
		BRIGHTENING_NONE(0),
		BRIGHTENING_LOWER_CORNERS(1);

		public final int value;

		BrighteningMode(int value) {
			this.value = value;
		}

		public static BrighteningMode byValue(long value) {
			for (BrighteningMode currentValue : BrighteningMode.values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}
	}

	/**
	 * The enum ISOFormat defines the ISO Encoding rule.
	 */
	public enum ISOFormat {
		/**
		 * value is passed directly as the format argument of FIC3WriteISODataToFile.
		 */
		ISO_19794_5(0),
		ISO_39794_5_XER(1),
		ISO_39794_5_DER(2);

		public final int value;

		ISOFormat(int value) {
			this.value = value;
		}

		public static ISOFormat byValue(long value) {
			for (ISOFormat currentValue : ISOFormat.values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}
	}

	/**
	 * The enum {@link PortraitImageType} defines the rule for generating a portrait image.
	 */
	public enum PortraitImageType {
		TOKEN(0),
		FULL_FRONTAL(1),
		NO_INTERPOLATION(2);

		public final int value;

		PortraitImageType(int value) {
			this.value = value;
		}

		public static PortraitImageType byValue(long value) {
			for (PortraitImageType currentValue : PortraitImageType.values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}
	}

	/**
	 * The enum {@link PortraitImageBackgroundSeparation} defines the rules for how to remove a portraits background.
	 */
	public enum PortraitImageBackgroundSeparation {
		/**
		 * Unlike the other enums, this one has no byValue, so a number cannot be mapped back to a
		 * constant.
		 */
		NO_SEPARATION(0),
		ADAPTIVE_SEPARATION(1),
		STATIC_SEPARATION(2);

		public final int value;

		PortraitImageBackgroundSeparation(int value) {
			this.value = value;
		}
	}

}
