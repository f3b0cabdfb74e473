/*
 * Groups the integer codes exchanged with the native library as Java enums, each constant carrying
 * its native value. Every nested enum follows one pattern: a public value field and a byValue
 * lookup that scans all constants and returns null when none has that code, so callers must handle
 * null before switching on the result.
 */
package com.bravira.face.liveness;

public class Enums {
	
	public enum AlgorithmType {
		
		ALGORITHM_YAW_ROTATION (0);
		
		public final int value;
		
		AlgorithmType(final int value) {
			this.value = value;
		}
		
		public static AlgorithmType byValue(final int value) {
			// Matches on the stored value, not the ordinal, so reordering constants keeps the
			// mapping; e.g. byValue(0) gives ALGORITHM_YAW_ROTATION and byValue(1) gives null.
			for(final AlgorithmType currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
	public enum InputImageType {
		
		CENTER_YAW_FACE     (0),
		MIN_YAW_FACE        (1),
		MAX_YAW_FACE        (2);
		
		public final int value;
		
		InputImageType(final int value) {
			this.value = value;
		}
		
		public static InputImageType byValue(final int value) {
			for(final InputImageType currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
	public enum LivenessStatus {
		
		LOOK_LEFT                     (0),
		LOOK_RIGHT                    (1),
		LOOK_CENTER                   (2),
		LOOK_CENTER_AND_SMILE         (3),
		LOOK_CENTER_AND_STOP_SMILING  (4);
		
		public final int value;
		
		LivenessStatus(final int value) {
			this.value = value;
		}
		
		/**
		 * Example: byValue(3) returns LOOK_CENTER_AND_SMILE, while any code outside 0 to 4 returns
		 * null.
		 */
		public static LivenessStatus byValue(final int value) {
			for(final LivenessStatus currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
	public enum LivenessProcessingError {
		
		VALID                         (0),
		DIRECTION_NOT_COMPLIANT       (1),
		FACE_NOT_FOUND                (2),
		FACES_DO_NOT_MATCH            (3);
		
		public final int value;
		
		LivenessProcessingError(final int value) {
			this.value = value;
		}
		
		/**
		 * Code 0 maps to VALID, so only codes outside 0 to 3 give null.
		 */
		public static LivenessProcessingError byValue(final int value) {
			for(final LivenessProcessingError currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
	public enum CameraStreamOrientation {
		
		STREAM_NOT_MIRRORED           (0),
		STREAM_MIRRORED               (1);
		
		public final int value;
		
		CameraStreamOrientation(final int value) {
			this.value = value;
		}
		
		public static CameraStreamOrientation byValue(final int value) {
			for(final CameraStreamOrientation currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
	public enum LivenessProfile {
		
		FL_ROBUST (0),
		FL_SIMPLE (1);
		
		public final int value;
		
		LivenessProfile(final int value) {
			this.value = value;
		}
		
		public static LivenessProfile byValue(final int value) {
			for(final LivenessProfile currentValue : values()) {
				if (value == currentValue.value) {
					return currentValue;
				}
			}
			return null;
		}

	}
	
}
