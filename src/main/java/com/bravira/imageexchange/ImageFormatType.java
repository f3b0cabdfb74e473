package com.bravira.imageexchange;

public enum ImageFormatType {
	BGR(0), 	// 8-bit unsigned chunky format, with pixels arranged as Blue, Green, Red
    BGRA(1),	// 8-bit unsigned chunky format, with pixels arranged as Blue, Green, Red, Alpha
    RGB(2),	// 8-bit unsigned chunky format, with pixels arranged as Red, Green, Blue
    ARGB(3),	// 8-bit unsigned chunky format, with pixels arranged as Alpha, Red, Green, Blue
    /**
     * Example: a 640x480 frame needs 307200 Y bytes plus 153600 interleaved V/U bytes, 460800 in
     * all.
     */
    NV21(4),	// 8-bit unsigned YUV (Y: size is W*H chars; V,U: length is W*H/2 with interleaved V and U values, 
				//add last line if needed so that V&U lengths are equal to Y) 
    RGBA(5),		// 8-bit unsigned chunky format, with pixels arranged as Red, Green, Blue, Alpha
	GRAY(6);	// 8-bit unsigned format, with pixels containing intensity value only 
	public final int value;
	ImageFormatType(int value){
		this.value = value;
	}
}
