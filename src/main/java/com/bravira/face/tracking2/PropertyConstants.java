package com.bravira.face.tracking2;

/**
 * The Interface PropertyConstants.
 */
interface PropertyConstants {

	/**
	 * Returns the version string. Read only.
	 */
	String FT2_PR_VERSION  = "Version";

	/**
	 * Values: Sets the maximum number of tracks the tracker may create. Default is 8. The performance of the tracker linear to the number of tracks. Range: 1+
	 */
	 String FT2_PR_MAX_TRACKS  = "MaxTracks";
	
	 /**
	  * Returns whether tracking prefers the largest faces or the strongest ones.
	  */
	String FT2_PR_PREFER_LARGEST_FACES  = "PreferLargestFaces";

	/**
	 * Sets how many detections a track requires before it gets reported. 1 is default and allows tracking and notification without significant delay with comparable results compared to not using a tracker.
	 *Values: 1+
	 */
	String FT2_PR_MIN_DETECTIONS_BEFORE_REPORT  = "MinDetectionsBeforeReport";

	/**
	 * How many images can be queued up for tracking. Can be more than the number of threads allocated. Default is 1. Note: having more than 1 image in the queue delays execution of tracking. Values: 1+
	 */
	String FT2_PR_MAX_QUEUE_SIZE  = "MaxQueueSize";




	/**
	 * The number of frames a track is extrapolated until its marked as lost (more than 2). Default is 5. Range 2-+inf
	 */
	String FT2_PR_MAX_EXTRAPOLATED_FRAMES = "MaxExtrapolatedFrames";





}
