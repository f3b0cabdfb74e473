package com.bravira.dataexchange;

/**
 * The state of the Track
 */
public enum TrackState
{
    TRACKSTATE_NO_TRACK((byte)0),          // no valid track position
    TRACKSTATE_NEW((byte)1),               // new track position
    TRACKSTATE_UPDATED((byte)2),           // updated track position
    TRACKSTATE_EXTRAPOLATED((byte)3);      // extrapolated track position, the spot was hidden

    /**
     * Byte stored in DDETrack.trackState; these numbers must match the native codes.
     */
    public final byte value;
    TrackState(byte value) {this.value = value;}
}
