/*
 * Holds a native face observation array handle together with a Java list of structs read from it.
 * The list starts empty and is filled only by getStructs, which clone calls after it copies
 * another array natively. getLength and getSpecificFaceObservation answer from that cached list,
 * not from the native array.
 */
package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.sun.jna.Memory;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;

public class FaceObservationArray extends Base {

    private ArrayList<FaceObservationStruct> _internalStructList;

    // Constructor
    public FaceObservationArray() throws BraviraFaceSdkException {
        _internalStructList = new ArrayList<FaceObservationStruct>();
    }

    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceDataExchangeSDK.getNativeLib().FDECreateFaceObservationArray(handle);
    }

    public int getLength() {
        return _internalStructList.size();
    }

    /**
     * The returned observation shares the cached struct and also creates its own native handle,
     * which the caller must close. An index outside the list throws IndexOutOfBoundsException.
     */
    public FaceObservation getSpecificFaceObservation(int positionIndex) throws BraviraFaceSdkException {
        return new FaceObservation(_internalStructList.get(positionIndex));
    }

    public void clone(FaceObservationArray faceObservationArray) throws BraviraFaceSdkException {
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDECloneFaceObservationArray(faceObservationArray.getHandleValue(),  this.getHandleValue()));
        getStructs();
    }

    public void getStructs() throws BraviraFaceSdkException {
        _internalStructList.clear();
        SizeTByReference outputStructArraySize = new SizeTByReference(new SizeT(0));
        // A null buffer asks only for the size.
        FaceDataExchangeSDK.getNativeLib().FDEGetFaceObservationArray(this.getHandleValue(),null, outputStructArraySize);
        int arraySize = outputStructArraySize.getValue().intValue();
        if(arraySize <= 0 ) return;
        // The size written back is used as a byte count. For example, 300 bytes with a 100-byte
        // struct gives three structs, at offsets 0, 100 and 200, and integer division drops any
        // trailing bytes.
        Pointer structArrayPtr = new Memory(arraySize);
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDEGetFaceObservationArray(this.getHandleValue(),structArrayPtr, outputStructArraySize));
        int structSize = new FaceObservationStruct().size();
        for(int i = 0; i < (arraySize/structSize); i++){
            // Each struct is a view at its offset in the block, and it is read into its Java
            // fields straight after.
            FaceObservationStruct myStruct =  new FaceObservationStruct(structArrayPtr.share(i*structSize));
            myStruct.read();
            _internalStructList.add(myStruct);
        }
    }



}
