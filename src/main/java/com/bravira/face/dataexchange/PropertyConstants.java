package com.bravira.face.dataexchange;

/**
 * List of FaceDataExchange property names.
 *
 * @ingroup group_constants_fde
 */


interface PropertyConstants
{
	//Point Array

	/**
	 * @brief Length of the point array.
	 */

	public static final String FDE_PR_ARRAY_LENGTH = "Length";

	//Point

	/**
	 * @brief <tt>double</tt>x - position on the x axis.
	 */

	public static final String FDE_PR_POINT_X = "X";
	/**
	 * @brief <tt>double</tt>y - position on the y axis.
	 */

	public static final String FDE_PR_POINT_Y = "Y";
	/**
	 * @brief <tt>double</tt>z - position on the z axis.
	 */


	public static final String FDE_PR_POINT_Z = "Z";
	/**
	 * @brief <tt>double</tt>score - prediction's score of a trained point.
	 */


	public static final String FDE_PR_POINT_SCORE = "Score";
	/**
	 * @brief <tt>double</tt>occlusion - Point's occlusionness.
	 */

	public static final String FDE_PR_POINT_OCCLUSION = "Occlusion";

	//FacePosition

	/**
	 * @brief <tt>double</tt>x - position on the x axis of the upper left corner.
	 */


	public static final String FDE_PR_FACEPOSITION_X = "X";
	/**
	 * @brief <tt>double</tt>y - position on the y axis of the upper left corner.
	 */

	public static final String FDE_PR_FACEPOSITION_Y = "Y";
	/**
	 * @brief <tt>double</tt>w - width of a rectangle, which describes a novel
	 *        detected object.
	 */


	public static final String FDE_PR_FACEPOSITION_W = "Width";
	/**
	 * @brief <tt>double</tt>h - height of the rectangle, which describes a novel
	 *        detected object.
	 */

	public static final String FDE_PR_FACEPOSITION_H = "Height";
	/**
	 * @brief <tt>double</tt>angle - angle of object's orientation in relation to
	 *        the upright position.
	 */


	public static final String FDE_PR_FACEPOSITION_ANGLE = "Angle";
	/**
	 * @brief <tt>double</tt>confidence - Assurance of the correctly detected
	 *        object.
	 */

	public static final String FDE_PR_FACEPOSITION_CONFIDENCE = "Confidence";

	//FaceObservation

	/**
	 * @brief <tt>double</tt>FDE_PR_FACEOBSERVATION  - position on the x axis of
	 *        the upper left corner.
	 */


	public static final String FDE_PR_FACEOBSERVATION_X = "X";
	/**
	 * @brief <tt>double</tt>FDE_PR_FACEOBSERVATION  - position on the y axis of
	 *        the upper left corner.
	 */


	public static final String FDE_PR_FACEOBSERVATION_Y = "Y";
	/**
	 * @brief <tt>double</tt>FDE_PR_FACEOBSERVATION  - width of a rectangle,
	 *        which describes a novel detected object.
	 */


	public static final String FDE_PR_FACEOBSERVATION_W = "Width";
	/**
	 * @brief <tt>double</tt>FDE_PR_FACEOBSERVATION  - height of a rectangle,
	 *        which describes a novel detected object.
	 */

	public static final String FDE_PR_FACEOBSERVATION_H = "Height";

	/**
	 * @brief <tt>double</tt> yaw  - angle of the yaw axis in degree
	 */


	public static final String FDE_PR_FACEOBSERVATION_YAW = "Yaw";
	/**
	 * @brief <tt>double</tt> pitch  - angle of the pitch axis in degree
	 */


	public static final String FDE_PR_FACEOBSERVATION_PITCH = "Pitch";
	/**
	 * @brief <tt>double</tt> roll  - angle of the roll axis in degree
	 */


	public static final String FDE_PR_FACEOBSERVATION_ROLL = "Roll";
	/**
	 * @brief <tt>long</tt> frame_nr - FrameNumber
	 */

	public static final String FDE_PR_FACEOBSERVATION_FRAME_NR = "FrameNumber";
	/**
	 * @brief <tt>long</tt> person_id - PersonId
	 */


	public static final String FDE_PR_FACEOBSERVATION_PERSON_ID = "PersonID";
	/**
	 * @brief <tt>long</tt> track_id - TrackId
	 */


	public static final String FDE_PR_FACEOBSERVATION_TRACK_ID = "TrackID";
	/**
	 * @brief <tt>string</tt> sensor_id - SensorId
	 */


	public static final String FDE_PR_FACEOBSERVATION_SENSOR_ID = "SensorID";
	/**
	 * @brief <tt>double</tt> confidence - Confidence
	 */

	public static final String FDE_PR_FACEOBSERVATION_CONFIDENCE = "Confidence";
	/**
	 * @brief <tt>int</tt> track_state - Track State
	 */

	public static final String FDE_PR_FACEOBSERVATION_TRACK_STATE = "TrackState";
	/**
	 * @brief <tt>bool</tt> is_speaking - Is the person speaking
	 */

	public static final String FDE_PR_FACEOBSERVATION_IS_SPEAKING = "IsSpeaking";

	//Image

	/**
	 * @brief <tt>height</tt>h - the height of an image handle.
	 */

	public static final String FDE_PR_IMAGE_H = "Height";
	/**
	 * @brief <tt>width</tt>w - the width of an image handle.
	 */


	public static final String FDE_PR_IMAGE_W = "Width";
}
