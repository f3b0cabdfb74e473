package com.bravira.face.dataexchange;

/**
 * Observation track state.
 *
 * @ingroup group_api_fde_enums
 */

public enum TrackState
{

	/** The  Observation was newly detected and has no track history. */

	TRACKSTATE_NEW(0),
	/** The Observation was updated using a detection. */

	TRACKSTATE_UPDATED(1),
	/** The  Observation has an extrapolated position. */

	TRACKSTATE_EXTRAPOLATED(2),
	/** The Observation has not been updated for some time already. */

	TRACKSTATE_STALE(3),
	/** The  Observation has been lost, no further extrapolation is done. */

	TRACKSTATE_LOST(4);


	/**
	 * Numeric code fixed per constant; unlike ordinal(), it stays the same if constants are
	 * reordered or new ones are inserted.
	 */
	public final int value;

	TrackState(int value)
	{
		this.value = value;
	}
}
