package com.bravira.dataexchange;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * JNA mapping of a packed native struct; field types and order must match the native declaration.
 */
public class DDEBoundingBox extends Structure {

    /// <summary>
    /// X Coordinate of top left corner
    /// </summary>

    public double x;
    /// <summary>
    /// Y Coordinate of top left corner
    /// </summary>

    public double y;
    /// <summary>
    /// Width of the BoundingBox
    /// </summary>

    public double width;
    /// <summary>
    /// Height of the BoundingBox
    /// </summary>

    public double height;
    /// <summary>
    /// Confidence of the Position
    /// </summary>

    public double confidence;
    /// <summary>
    /// The Inplane Rotation Angle of the Face
    /// </summary>

    public double angle;
    /// <summary>
    /// number of NSE faceposition
    /// </summary>

    public short total;

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays out fields in this list's order. Renaming a field needs the matching string
        // changed here.
        return Arrays.asList(
                "x",
                "y",
                "width",
                "height",
                "confidence",
                "angle",
                "total"
        );
    }

    public DDEBoundingBox()
    {
        // ALIGN_NONE adds no padding, so six doubles and a short take 6*8+2 = 50 bytes.
        super(Structure.ALIGN_NONE);
    }

    /**
     * Create instance from native memory (will be synched)
     */
    public DDEBoundingBox(Pointer p)
    {
        super(p, Structure.ALIGN_NONE);
        setAutoSynch(true);
    }

    /**
     * Marker subclass for passing the struct by value instead of by pointer.
     */
    public static class ByValue extends DDEBoundingBox implements Structure.ByValue {};
}
