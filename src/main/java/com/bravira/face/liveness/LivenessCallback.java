/*
 * Declares three Java listener interfaces for liveness events: a score with its image and face
 * points, a status change, and a processing error, the last two typed as the enums from Enums.
 */
package com.bravira.face.liveness;

import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;

public class LivenessCallback {
	public interface LivenessScoreReady {
		public void onLivenessScoreReady(float score, Image image, PointArray points);
	}
	
	public interface StatusChange {
		public void onStatusChange(Enums.LivenessStatus status);
	}
	
	public interface LivenessProcessingError {
		public void onLivenessProcessingError(Enums.LivenessProcessingError error);
	}
}
