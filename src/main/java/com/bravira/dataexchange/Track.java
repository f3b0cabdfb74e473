package com.bravira.dataexchange;

/**
 * A single Track
 */
public class Track
{
    /**
     * position is a nested DDEBoundingBox; the position getters and setters below edit it in
     * place.
     */
    private DDETrack _internalStruct = new DDETrack();

    /**
     * X-Coordinate of the BoundingBox in pixels
     */
    public double getX()
    {
        return _internalStruct.position.x;
    }
    public void setX(double value)
    {
        _internalStruct.position.x = value;
    }

    /**
     * Y-Coordinate of the BoundingBox in pixels
     */
    public double getY()
    {
        return _internalStruct.position.y;
    }
    public void setY(double value)
    {
        _internalStruct.position.y = value;
    }

    /**
     * Width of the BoundingBox in pixels
     */
    public double getWidth()
    {
        return _internalStruct.position.width;
    }
    public void setWidth(double value)
    {
        _internalStruct.position.width = value;
    }

    /**
     * Height of the BoundingBox in pixels
     */
    public double getHeight()
    {
        return _internalStruct.position.height;
    }
    public void setHeight(double value)
    {
        _internalStruct.position.height = value;
    }

    /**
     * A Measure of the Confidence of the Position from 0-100
     */
    public double getConfidence()
    {
        return _internalStruct.position.confidence;
    }
    public void setConfidence(double value)
    {
        _internalStruct.position.confidence = value;
    }

    /**
     * The Inplane Rotation Angle of the Person in Degrees
     */
    public double getAngle()
    {
        return _internalStruct.position.angle;
    }
    public void setAngle(double value)
    {
        _internalStruct.position.angle = value;
    }

    /**
     * Sequence number of current frame
     */
    public int getFrameNumber()
    {
        return _internalStruct.frameNumber;
    }
    public void setFrameNumber(int value)
    {
        _internalStruct.frameNumber = value;
    }

    /**
     * Sequence number of first frame
     */
    public int getStartFrameNumber()
    {
        return _internalStruct.startFrameNumber;
    }
    public void setStartFrameNumber(int value)
    {
        _internalStruct.startFrameNumber = value;
    }

    /**
     * Unique ID for each track
     */
    public int getTrackId()
    {
        return _internalStruct.trackID;
    }
    public void setTrackId(int value)
    {
        _internalStruct.trackID = value;
    }

    /**
     * Start timestamp in milliseconds / system ticks
     */
    public long getStartTimestamp()
    {
        return _internalStruct.startTimestamp;
    }
    public void setStartTimestamp(long value)
    {
        _internalStruct.startTimestamp = value;
    }


    /**
     * Current state of the current tracking position,
     * if new tracking position or predicted position
     */
    public TrackState getTrackState()
    {
        // Indexes by enum ordinal, so the native state has to lie in 0 to values().length - 1,
        // otherwise ArrayIndexOutOfBoundsException. The enum order has to match the numbering
        // written by setTrackState.
        return TrackState.values()[_internalStruct.trackState];
    }
    public void setTrackState(TrackState value)
    {
        // Stores the enum's value field, not its ordinal; the two need to agree for getTrackState
        // to return the same constant.
        _internalStruct.trackState = value.value;
    }

    /**
     * Returns a copy of the current Bounding Box
     */
    public BoundingBox getPosition()
    {
        // A copy: changing the returned BoundingBox leaves this track unchanged; use the setters
        // to move the track.
        return new BoundingBox(_internalStruct.position);
    }


    /** Create an empty Track Object.
     */
    public Track() {}

    /** Create a copy of the DDETrack Struct
     * @param struct struct to copy from
     */
    public Track(DDETrack struct)
    {
        // Copies scalar fields one by one so the new track does not share the source struct.
        _internalStruct.frameNumber = struct.frameNumber;
        _internalStruct.startFrameNumber = struct.startFrameNumber;
        _internalStruct.startTimestamp = struct.startTimestamp;
        _internalStruct.total = struct.total;
        _internalStruct.trackID = struct.trackID;
        _internalStruct.trackState = struct.trackState;

        // A new nested box, so the copy does not point at the source's position object;
        // struct.position must not be null.
        _internalStruct.position = new DDEBoundingBox();
        _internalStruct.position.angle = struct.position.angle;
        _internalStruct.position.x = struct.position.x;
        _internalStruct.position.y = struct.position.y;
        _internalStruct.position.confidence = struct.position.confidence;
        _internalStruct.position.width = struct.position.width;
        _internalStruct.position.height = struct.position.height;
        _internalStruct.position.total = struct.position.total;
    }

    /**
     * Live struct, not a copy; after clone() it no longer belongs to this track.
     */
    public DDETrack getStruct()
    {
        return _internalStruct;
    }

    public void clone(Track trackToClone)
    {
        // Swaps in an independent copy; earlier getStruct() results keep the old values.
        _internalStruct = new Track(trackToClone._internalStruct)._internalStruct;
    }
}
