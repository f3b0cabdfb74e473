package com.bravira.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class DDETrack extends Structure
{
    /** TrackID is a unique number for each person */
    public int trackID;
    /** Sequence number of current frame */
    public int frameNumber;
    /** Sequence number of first frame */
    public int startFrameNumber;
    /** Start timestamp in milliseconds / system ticks */
    public long startTimestamp;

    /** Position of the track */
    public DDEBoundingBox position;

    /** Current state of the current tracking position,
     * if new tracking position or predicted position */
    public byte trackState;

    /** Number of tracks */
    public short total;

    @Override
    protected List<String> getFieldOrder() {
        // position is embedded by value, so with ALIGN_NONE the total is 4+4+4+8+50+1+2 = 73
        // bytes.
        return Arrays.asList(
                "trackID",
                "frameNumber",
                "startFrameNumber",
                "startTimestamp",
                "position",
                "trackState",
                "total"
        );
    }

    public DDETrack()
    {
        super(Structure.ALIGN_NONE);
    }

    public DDETrack(Pointer p)
    {
        super(p,Structure.ALIGN_NONE);
        setAutoSynch(true);
    }
}
