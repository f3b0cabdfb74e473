/*
 * Numeric codes for pixel element types, passed as eDataType when loading raw data.
 */
package com.bravira.imageexchange;

public enum ImageDataType{
	IMDATATYPE_UCHAR(0),
	IMDATATYPE_SHORT(1),
	IMDATATYPE_FLOAT(2),
	IMDATATYPE_DOUBLE(3);
	
	final public int value;
	
	private ImageDataType(int value){
		this.value = value;
	}
}
