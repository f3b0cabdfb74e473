package com.bravira.face.recognition3;

/**
 * Index for available template formats
 */
public enum TemplateFormat {
	/**
	 * Legacy template format that is compatible with older SDK versions
	 */
    	SIMPLE(0),
	/**
	 * Extended face template format that contains the location of the recognized face image
	 */
    	EXTENDED(1);
	
	public final int value;
	TemplateFormat(int value){
	    this.value = value;
	}
	
	public static TemplateFormat byValue(int value) {
	    for(TemplateFormat currentValue : TemplateFormat.values()){
		if(value == currentValue.value) return currentValue;
	    }
	    // Unknown codes yield null rather than an exception, so callers must check the result
	    // before use.
	    return null;
	}
}
