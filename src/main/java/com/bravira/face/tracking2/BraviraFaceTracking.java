package com.bravira.face.tracking2;

import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;

/**
 * The Interface BraviraFaceTracking.
 */
interface BraviraFaceTracking extends Library {
	
	/** The Constant JNA_LIBRARY_NAME. */
	String JNA_LIBRARY_NAME = "dermalogfacetracking2";
	
	/** The Constant JNA_IMAGEEXCHANGE_LIBRARY_NAME. */
	String JNA_IMAGEEXCHANGE_LIBRARY_NAME = "dermalogimageexchange";
	
	/** The Constant JNA_CONFIGURATION_LIBRARY_NAME. */
	String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
	
	/**
	 * The Interface Cdecl.
	 */
	interface Cdecl extends BraviraFaceTracking, Library { }
	
	/**
	 * The Interface StdCall.
	 */
	interface StdCall extends BraviraFaceTracking, StdCallLibrary { }
	
	
 	
 	/**
 	 * F t 2 initialize.
 	 *
 	 * @param pcConfigFiles the pc config files
 	 * @return the native long
 	 */
 	NativeLong FT2Initialize 		 (String pcConfigFiles);
 	
 	/**
 	 * F t 2 uninitialize.
 	 *
 	 * @return the native long
 	 */
 	NativeLong FT2Uninitialize 		 ();
 

 	/**
 	 * F t 2 get version A.
 	 *
 	 * @param pcVersion the pc version
 	 * @param nSize the n size
 	 * @return the native long
 	 */
 	NativeLong FT2GetVersionA 		 (StringByReference pcVersion, SizeTByReference nSize);

 	/**
 	 * F t 2 destroy handle.
 	 *
 	 * @param pTracker the tracker
 	 * @return the native long
 	 */
 	NativeLong FT2DestroyHandle 	 (PointerByReference pTracker);

 	
 	/**
 	 * F t 2 create tracker handle.
 	 *
 	 * @param pTracker the tracker
 	 * @param nStrategy the n strategy
 	 * @param pDetector the detector
 	 * @param nQueueSize the n queue size
 	 * @return the native long
 	 */
 	NativeLong FT2CreateTrackerHandle(PointerByReference pTracker, int nStrategy, Pointer pDetector, int nQueueSize);
 	
 
 	/**
 	 * F t 2 update.
 	 *
 	 * @param pTracker the tracker
 	 * @param pImage the image
 	 * @param nFrame the n frame
 	 * @param tsUnixMS the ts unix MS
 	 * @return the native long
 	 */
 	NativeLong FT2Update(Pointer pTracker, Pointer pImage, int nFrame, long tsUnixMS);
 	
 	/**
 	 * F t 2 reset.
 	 *
 	 * @param pTracker the tracker
 	 * @param nType the n type
 	 * @return the native long
 	 */
 	NativeLong FT2Reset(Pointer pTracker, int nType);
 	
 	/**
 	 * F t 2 register callback.
 	 *
 	 * @param pTracker the tracker
 	 * @param cb the callback
 	 * @param pContext the context
 	 * @return the native long
 	 */
 	NativeLong FT2RegisterCallback(Pointer pTracker, FT2CallbackTracksReady_t cb, Pointer pContext);
 
 	
 	/**
 	 * FT2 set property A.
 	 *
 	 * @param pTracker the tracker
 	 * @param pcName the pc name
 	 * @param pcValue the pc value
 	 * @return the native long
 	 */
 	NativeLong FT2SetPropertyA	 (Pointer pTracker, String pcName, String pcValue);
 	
 	/**
	  * FT2 set property long A.
 	 *
	  * @param pTracker the tracker
	  * @param pcName the pc name
	  * @param nValue the n value
	  * @return the native long
	  */
 	NativeLong FT2SetPropertyLongA(Pointer pTracker, String pcName, NativeLong nValue);
  
 	/**
 	 * F t 2 set property double A.
 	 *
 	 * @param pTracker the tracker
 	 * @param pcName the pc name
 	 * @param dValue the d value
 	 * @return the native long
 	 */
 	NativeLong FT2SetPropertyDoubleA(Pointer pTracker, String pcName, double dValue);
 	
 	/**
 	 * FT2 get property A.
 	 *
 	 * @param pTracker the tracker
 	 * @param pcName the pc name
 	 * @param pcValue the pc value
 	 * @param nSize the n size
 	 * @return the native long
 	 */
 	NativeLong FT2GetPropertyA   (Pointer pTracker, String pcName, StringByReference pcValue, SizeTByReference nSize);
 	
     /**
      * FT2 get property long A.
     *
 	 * @param pTracker the tracker
     * @param pcName the pc name
     * @param nValue the n value
     * @return the native long
     */
     NativeLong FT2GetPropertyLongA(Pointer pTracker, String pcName, NativeLongByReference nValue);
  
  	/**
  	 * F t 2 get property double A.
  	 *
  	 * @param pTracker the tracker
  	 * @param pcName the pc name
  	 * @param dValue the d value
  	 * @return the native long
  	 */
  	NativeLong FT2GetPropertyDoubleA(Pointer pTracker, String pcName, DoubleBuffer dValue);
  	
    /**
     * F t 2 get error description A.
     *
     * @param errNum the err num
     * @return the string
     */
    String FT2GetErrorDescriptionA(NativeLong errNum);

	/**
	 * Sets the user context.
	 *
	 * @param context the context
	 * @return the native long
	 */
	NativeLong FT2SetContext(Object context);

	/*Sets the License information
	 *
	 * @param p  the license string
	 * @param nSize  the length of the license
	 * @param context the context
	 */
	NativeLong FT2SetLicense(String p, SizeT nSize, Object context);


 
    /**
     * The Interface FT2CallbackTracksReady_t.
     */
    public interface FT2CallbackTracksReady_t extends Callback {
  
        /**
         * Apply.
         *
         * @param ppTracks the pp tracks
         * @param nFrameNr the n frame nr
         * @param nNumTracks the n num tracks
         * @param nStatus the n status
         * @param Context the context
         * @throws BraviraException the bravira exception
         */
        void apply(Pointer ppTracks, int nFrameNr, int nNumTracks, int nStatus, Pointer  Context) throws BraviraException;
             
    }
  
    
    /**
     * The Interface FT2CallbackTracksReadyStdCall_t.
     */
    public interface FT2CallbackTracksReadyStdCall_t extends FT2CallbackTracksReady_t, StdCallLibrary.StdCallCallback {
 
     	/* (non-Javadoc)
     	 * @see com.bravira.face.tracking2.BraviraFaceTracking.FT2CallbackTracksReady_t#apply(com.sun.jna.Pointer, int, int, int, com.sun.jna.Pointer)
     	 */
     	@Override
     	void apply  (Pointer ppTracks, int nFrameNr, int nNumTracks, int nStatus, Pointer  Context) throws BraviraException;
        
     } 
    
    
    
}
