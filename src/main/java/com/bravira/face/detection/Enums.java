package com.bravira.face.detection;

/**
 * Holder class for extra code defined as enums.
 */
public class Enums
{
	/**
	 * Enum FaceDetectionSensitivity
	 * This property controls the probability threshold of the face detection.
	 * Values: 0 = low, 1 = medium, 2 = high
	 * The higher the FaceDetectionSensitivity the higher is the number of detected faces.
	 * This can lead to more false face positions but also to a detection of an existing face that have not been detected with lower sensitivity.
	 */
	public static enum FaceDetectionSensitivity
	{
		/**
		 * Low detection sensitivity.
		 */
		LOW(0),
		/**
		 * Medium detection sensitivity.
		 */
		MEDIUM(1),
		/**
		 * High detection sensitivity.
		 */
		HIGH(2);

		/**
		 * The numerical raw enum value.
		 */
		public final int value;

		/**
		 * Creates a new instance of class {@link FaceDetectionSensitivity }
		 * @param value The numerical raw enum value.
		 */
		private FaceDetectionSensitivity(int value) { this.value = value; }
	};

	/**
	 * Enum LandmarkDetectionModel
	 * Values: 0 = 68 points, 1 = 5 points, 2 = 68 points and 5 points
	 */
	@Deprecated
	public static enum LandmarkDetectionModel
	{
		/**
		 * Landmark detection for 68 facial points.
		 */
		LM_68PTS(0),
		/**
		 * Landmark detection for  5 facial points.
		 */
		LM_5PTS(1),
		/**
		 * Landmark detection for both 68 and 5 facial points
		 */
		LM_68PTS_5PTS(2);

		/**
		 * The numerical raw enum value.
		 */
		public final int value;
        
        /**
		 * Creates a new instance of class {@link LandmarkDetectionModel }
		 * @param value The numerical raw enum value.
		 */
        private LandmarkDetectionModel(int value) { this.value = value; }
	};

	/**
	 * Enum PortraitImageType
	 * This Property switches between different output modes of the function GetPortraitImage.
	 * Values: 0 = Token, 1 = FullFrontal, 2 = NoInterpolation, 3 = Custom:
	 * 0: Token image is produced, polar unwrapping (without grid) is applied.
	 * 1: Full frontal image is produced.
	 * 2: No interpolation is performed. All pixels outside of the grid get the interpolation color.
	 * 3: Custom image generation is produced, with the parameters of PortraitImageWidth, PortraitImageHeight, PortraitImageEyeLineY, PortraitImageEyeSeparation 
	 * In this case additional Properties are required to be defined.
	 */
	public static enum PortraitImageType
	{
		/**
		 * Token image is produced, only polar unwrapping is applied without grid.
		 */
		TOKEN(0),
		/**
		 * Full frontal image is produced.
		 */
		FULL_FRONTAL(1),
		/**
		 * No interpolation is performed. All pixels outside of the grid get the interpolation color.
		 */
		NO_INTERPOLATION(2),
		/**
		 * Custom image generation is produced, with the parameters of PortraitImageWidth, PortraitImageHeight, PortraitImageEyeLineY, PortraitImageEyeSeparation. In this case additional Properties are required to be defined.
		 */
		CUSTOM(3);

		/**
		 * The numerical raw enum value, fixed per constant from 0 (TOKEN) to 3 (CUSTOM). It equals
		 * ordinal() only while the constants stay in this order, so code that maps numbers to
		 * modes should read this field, because reordering or inserting constants would shift
		 * ordinal() but not these values.
		 */
		public final int value;

		/**
		 * Creates a new instance of class PortraitImageType; only the four constants above call
		 * it, so no other raw values can exist.
		 */
		private PortraitImageType(int value) { this.value = value; }
	};
}
