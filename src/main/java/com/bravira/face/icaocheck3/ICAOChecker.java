package com.bravira.face.icaocheck3;

import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.dataexchange.StructFunctions;
import com.bravira.face.icaocheck3.enums.Enums;
import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.face.icaocheck3.enums.Settings;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.List;

/**
 *	
 *	This class analyzes how well a frontal face image meets the ISO/ICAO requirements.
 * 
 */
public final class ICAOChecker extends Base
{
	public ICAOChecker() throws BraviraException
	{
		final PointerByReference handle = getHandle();
		// The create status goes to generateException before the pointer is stored and before
		// registration, so an error status is handled first.
		generateException(null, callNativeCreate(handle));
		this.setPointer(handle.getValue());
		
		// Only a non-null native handle is registered with the resource manager, so a null handle
		// is never queued for disposal.
		if(handle.getValue() != Pointer.NULL)
		{
			IResourceManager.INSTANCE.registerDisposable(this);
		}
	}
	
	protected NativeLong callNativeCreate(PointerByReference handle) 
	{		
		return ICAOCheckSDK.getNativeLib().FIC3CreateCheckHandle(handle);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting the stance mode.
	 * 
	 */
	public void setStanceMode(final Enums.StanceMode stanceMode) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_STANCE_MODE.value, stanceMode.value);
	}
	
	/**
	 *
	 * 
	 * 	This function is used for getting the stance mode.
	 * 
	 */
	public Enums.StanceMode getStanceMode() throws BraviraException
	{
		long stanceMode;

		stanceMode = getPropertyLong(Settings.FIC3_PR_STANCE_MODE.value);
		
		// The stored number is mapped back to the enum by StanceMode.byValue.
		return Enums.StanceMode.byValue(stanceMode);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting the brightening mode.
	 * 
	 */
	public void setBrighteningMode(final Enums.BrighteningMode brighteningMode) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_BRIGHTENING_MODE.value, brighteningMode.value);
	}
	
	/**
	 *
	 * 
	 * 	This function is used for getting the brightening mode.
	 * 
	 */
	public Enums.BrighteningMode getBrighteningMode() throws BraviraException
	{
		long brighteningMode;

		brighteningMode = getPropertyLong(Settings.FIC3_PR_BRIGHTENING_MODE.value);
		
		return Enums.BrighteningMode.byValue(brighteningMode);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting the separation background color of the red channel.
	 * 
	 */
	public void setBackgroundColorRGBRed(final int pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_BACKGROUND_RGB_RED.value, pValue);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the separation background color of the red channel.
	 * 
	 */
	public int getBackgroundColorRGBRed() throws BraviraException
	{
		// The native long is narrowed to int, so values outside the int range wrap. For example,
		// 4294967296 reads as 0.
		return (int) (getPropertyLong(Settings.FIC3_PR_BACKGROUND_RGB_RED.value));
	}

	/**
	 * 
	 * 
	 * 	This function is used for setting the separation background color of the green channel.
	 * 
	 */
	public void setBackgroundColorRGBGreen(final int pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_BACKGROUND_RGB_GREEN.value, pValue);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the separation background color of the green channel.
	 * 
	 */
	public int getBackgroundColorRGBGreen() throws BraviraException
	{
		// The native long is narrowed to int, as in the red channel getter.
		return (int) (getPropertyLong(Settings.FIC3_PR_BACKGROUND_RGB_GREEN.value)); 
	}

	/**
	 * 
	 * 
	 * 	This function is used for setting the separation background color of the blue channel.
	 * 
	 */
	public void setBackgroundColorRGBBlue(final int pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_BACKGROUND_RGB_BLUE.value, pValue);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the separation background color of the blue channel.
	 * 
	 */
	public int getBackgroundColorRGBBlue() throws BraviraException
	{
		// The native long is narrowed to int, as in the red channel getter.
		return (int) (getPropertyLong(Settings.FIC3_PR_BACKGROUND_RGB_BLUE.value));
	}

	/**
	 * 
	 * 
	 * 	This function is used for setting the return mode for the separation alpha channel.
	 * 
	 */
	public void setReturnAlphaChannelForSeparatedPortraitImage(final boolean pValue) throws BraviraException
	{
		// True is stored as 1 and false as 0, which matches the getter's check for exactly 1.
		setProperty(Settings.FIC3_PR_SEPARATED_PORTRAIT_RETURN_ALPHA.value, pValue ? 1 : 0);
	}
	
	/**
	 *
	 * 
	 * 	This function is used for getting the return mode for the separation alpha channel.
	 * 
	 */
	public boolean getReturnAlphaChannelForSeparatedPortraitImage() throws BraviraException
	{
		boolean returnAlpha;

		// Only a stored value of exactly 1 reads as true. Any other value, such as 2 or -1, reads
		// as false. The setter writes only 1 or 0.
		returnAlpha = (getPropertyLong(Settings.FIC3_PR_SEPARATED_PORTRAIT_RETURN_ALPHA.value) == 1) ? true : false;

		return returnAlpha;
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting the eyeline position of the portrait image
	 * 
	 */
	public void setPortraitImageEyeLine(final double pValue) throws BraviraException
	{
		// This goes through the double overload of setProperty, so fractional eye line positions
		// are kept.
		setProperty(Settings.FIC3_PR_PORTRAIT_EYE_LINE.value, pValue);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the eyeline position of the portrait image
	 * 
	 */
	public double getPortraitImageEyeLine() throws BraviraException
	{
		return getPropertyDouble(Settings.FIC3_PR_PORTRAIT_EYE_LINE.value);
	}

	
	/**
	 * 
	 * 
	 * 	This function is used for setting the portrait image width
	 * 
	 */
	public void setPortraitImageWidth(final int pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_PORTRAIT_IMAGE_WIDTH.value, pValue);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the portrait image width
	 * 
	 */
	public int getPortraitImageWidth() throws BraviraException
	{
		// The native long is narrowed to int, so very large widths would wrap.
		return (int) (getPropertyLong(Settings.FIC3_PR_PORTRAIT_IMAGE_WIDTH.value));
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting the portrait image type
	 * 
	 */
	public void setPortraitImageType(final Enums.PortraitImageType eType) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_PORTRAIT_IMAGE_TYPE.value, eType.value);
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for getting the portrait image type
	 * 
	 */
	public Enums.PortraitImageType getPortraitImageType() throws BraviraException
	{
		long portraitImageType;

		portraitImageType = getPropertyLong(Settings.FIC3_PR_PORTRAIT_IMAGE_TYPE.value);

		return Enums.PortraitImageType.byValue(portraitImageType);
	}
	
	/**
	 * 
	 * 
	 * 	This flag controls the return mode for the enhanced image. true -&gt; Color image, false -&gt; Gray value image.
	 * 
	 */
	public void setReturnEnhancedImageAsColor(final boolean pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_ENHANCED_IMAGE_AS_COLOR.value, pValue ? 1 : 0);
	}
	
	/**
	 *
	 * 
	 * 	This flag returns the return mode for the enhanced image. true -&gt; Color image, false -&gt; Gray value image.
	 * 
	 */
	public boolean getReturnEnhancedImageAsColor() throws BraviraException
	{
		boolean pValue;

		// As with the alpha flag, only exactly 1 counts as true here.
		pValue = (getPropertyLong(Settings.FIC3_PR_ENHANCED_IMAGE_AS_COLOR.value) == 1) ? true : false;

		return pValue;
	}
	
	/**
	 * 
	 * 
	 *	This flag configures the priority mode.
	 * 		
	 */
	public void setPriorityMode(final boolean pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_PRIORITY_MODE.value, pValue ? 1 : 0);
	}
	
	/**
	 *
	 * 
	 * 	This flag returns the state of the priority mode.
	 * 		
	 */
	public boolean getPriorityMode() throws BraviraException
	{
		boolean pValue;

		// Only exactly 1 counts as true, and the setter writes only 1 or 0.
		pValue = (getPropertyLong(Settings.FIC3_PR_PRIORITY_MODE.value) == 1) ? true : false;

		return pValue;
	}
	
	/**
	 * 
	 * 
	 *	This flag controls the separation mode of the engraver. 
	 * 		
	 */
	public void setEngraverSeparationEnabled(final boolean pValue) throws BraviraException
	{
		setProperty(Settings.FIC3_PR_ENGRAVER_SEPARATION_ENABLED.value, pValue ? 1 : 0);
	}
	
	/**
	 *
	 * 
	 * 	This flag returns the separation mode of the engraver. 
	 * 		
	 */
	public boolean getEngraverSeparationEnabled() throws BraviraException
	{
		boolean pValue;

		// Only exactly 1 counts as true, and the setter writes only 1 or 0.
		pValue = (getPropertyLong(Settings.FIC3_PR_ENGRAVER_SEPARATION_ENABLED.value) == 1) ? true : false;
		
		return pValue;
	}
	
	/**
	 * 
	 * 
	 * 	This function checks the face in the image against the ISO/ICAO requirements.
	 * 	Single property checks can be enabled or disabled by calling configurePropertyCheck().
	 * 
	 * 
	 * @param image
	 * 			Image that is checked.
	 * @param BoundingBoxArray
	 * 			A list containing BoundingBox elements.
	 * @param KeyPointArray
	 * 			A list containing KeyPoint elements.
	 */
	public ICAOResult checkFace(final Image image, final List<BoundingBox> BoundingBoxArray, final List<KeyPoint> KeyPointArray) throws BraviraException
	{
		// The result object exists before the native call because its handle is the target the
		// check writes into. It is passed to generateException together with the status.
		ICAOResult resultHandle = new ICAOResult();
		
		// Each list becomes a native struct array built from every element's struct. Bounding
		// boxes and key points are passed separately.
		final Pointer boundingBoxArrayStruct = StructFunctions.StructArrayPointerFromList(BoundingBoxArray, BoundingBox::getStruct);
		final Pointer keyPointArrayStruct =  StructFunctions.StructArrayPointerFromList(KeyPointArray, KeyPoint::getStruct);
		
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3CheckFace(getHandleValue(), image.getHandleValue(), boundingBoxArrayStruct, keyPointArrayStruct, resultHandle.getHandleValue());
		
		generateException(resultHandle, errorStatus);
		
		return resultHandle;
	}
	
	/**
	 * 
	 * 
	 * 	Enhances the input image for an engraver and returns the result as a new image.
	 * 
	 */
	public Image enhanceImageForEngraver(final Image inputImage) throws BraviraException
	{
		// A new Image is allocated for the output because its handle is where the native call
		// writes the enhanced image.
		final Image outputImage = new Image();
		
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3EnhanceImageForEngraver(getHandleValue(), inputImage.getHandleValue(), outputImage.getHandleValue());
		
		generateException(outputImage, errorStatus);
		
		return outputImage;
	}
	
	/**
	 * 
	 * 	
	 * 	This function extracts a portrait from a source image by separating background and foreground.
	 * 	This function uses a resultHandle.
	 * 
	 */
	public Image getPortraitImage(final ICAOResult resultHandle, final Enums.PortraitImageBackgroundSeparation separationType) throws BraviraException
	{
		// The portrait is written into a new Image's handle. The ICAOResult, such as one returned
		// by checkFace, supplies the analysis to separate.
		final Image image = new Image();
		
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3GetPortraitImage(getHandleValue(), resultHandle.getHandleValue(), separationType.value, image.getHandleValue());
		
		generateException(image, errorStatus);
		
		return image;
	}

	/**
	 * 
	 * 
	 * 	This function is used for disabling or enabling the checks of a property.
	 * 
	 */
	public void configurePropertyCheck(final Property property, final boolean enable) throws BraviraException
	{
		// The flag is sent as 1 or 0 together with the property's numeric value.
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3ConfigurePropertyCheck(getHandleValue(), property.value, enable ? 1 : 0);
		
		generateException(null, errorStatus);
	}
	

	/**
	 * 
	 * 
	 * 	This function is used for checking the state of a property.
	 * 
	 */
	public boolean isPropertyCheckEnabled(final Property property) throws BraviraException
	{
		// The out value is set by the native call and is read only after the status has gone
		// through generateException.
		final NativeLongByReference value = new NativeLongByReference(); 
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3IsPropertyCheckEnabled(getHandleValue(), property.value, value);
		
		generateException(null, errorStatus);
		
		// Unlike the boolean property getters, any nonzero value counts as enabled here, so a
		// stored 2 reads as true.
		return value.getValue().longValue() != 0 ? true : false;
	}
	

	/**
	 * 
	 * 
	 * 	This function is used for disabling or enabling the priority flag of a property.
	 * 
	 */
	public void configurePropertyPriority(final Property property, final boolean prioritize) throws BraviraException
	{
		// The flag is sent as 1 or 0 together with the property's numeric value.
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3ConfigurePropertyPriority(getHandleValue(), property.value, prioritize ? 1 : 0);
		
		generateException(null, errorStatus);
	}
	

	/**
	 * 
	 * 
	 * 	This function is used for checking the priority flag of a property.
	 * 
	 */
	public boolean isPropertyPrioritized(final Property property) throws BraviraException
	{
		// The out value is read only after the status has gone through generateException.
		final NativeLongByReference value = new NativeLongByReference(); 
		final NativeLong errorStatus = ICAOCheckSDK.getNativeLib().FIC3IsPropertyPrioritized(getHandleValue(), property.value, value);
		
		generateException(null, errorStatus);
		
		// Any nonzero value counts as prioritized, as in isPropertyCheckEnabled.
		return value.getValue().longValue() != 0 ? true : false;
	}
	
	
}
