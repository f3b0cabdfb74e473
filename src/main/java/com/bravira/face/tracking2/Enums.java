package com.bravira.face.tracking2;

/**
 * The Class Enums.
 */
public class Enums {
     
    

    /**
     * The value is the int passed to the native tracker when the handle is created.
     */
    public enum AlgorithmType {
    	
     	/** The kalman. */
KALMAN (0)
    	;
    	
    	/** The value. */
		public final int value;     
    	
	    private AlgorithmType(int nValue) {
	        this.value = nValue;
	    }

	    /**
    	 * By value.
    	 *
    	 * @param nValue the n value
    	 * @return the algorithm type
    	 */
    	public static AlgorithmType byValue (int nValue) {
	        // Returns null for any number without a matching constant, so callers must check the
	        // result.
	        for ( AlgorithmType eValue : AlgorithmType.values()) {
	            if (nValue == eValue.value) {
	                return eValue;
	            }
	        }
	        return null;
	    }
    	
    }
    
    
    /**
     * The value is the int passed to FT2Reset.
     */
    public enum ResetMethod {
    	/** The reset hard now. */
	RESET_HARD_NOW (0),
    	
    	/** The reset soft. */
RESET_SOFT (1)
    	;
    	
    	/** The value. */
		public final int value;     
    	
	    private ResetMethod(int nValue) {
	        this.value = nValue;
	    }

	    /**
    	 * By value.
    	 *
    	 * @param nValue the n value
    	 * @return the reset method
    	 */
    	public static ResetMethod  byValue (int nValue) {
	        // Returns null for an unknown number, as AlgorithmType.byValue does.
	        for ( ResetMethod  eValue : ResetMethod .values()) {
	            if (nValue == eValue.value) {
	                return eValue;
	            }
	        }
	        return null;
	    }
    	
    }
    
    
    
    
 

}
