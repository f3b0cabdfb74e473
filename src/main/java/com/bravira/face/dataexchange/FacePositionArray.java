/*
 * Mirrors FaceObservationArray for face positions: it holds a native array handle plus a Java list
 * of structs that getStructs refreshes. clone copies another array into this handle and then reads
 * it again. Length and element access both come from the cached list.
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

public class FacePositionArray extends Base {

    private ArrayList<FacePositionStruct> _internalStructList;


    public FacePositionArray() throws BraviraFaceSdkException {
        super();
        _internalStructList = new ArrayList<FacePositionStruct>();
    }

    @Override
    protected NativeLong callNativeCreate(PointerByReference handle) {
        return FaceDataExchangeSDK.getNativeLib().FDECreateFacePositionArray(handle);
    }

    public int getLength() throws BraviraFaceSdkException {
        return _internalStructList.size();
    }

    /**
     * The new FacePosition wraps the cached struct directly, so its setters change the list entry,
     * and it owns a new native handle that needs closing.
     */
    public FacePosition getSpecificFacePosition(int positionIndex) throws BraviraFaceSdkException {
        return new FacePosition(_internalStructList.get(positionIndex));
    }

    public void clone(FacePositionArray facePositionArrayToClone) throws BraviraFaceSdkException {
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib()
                .FDECloneFacePositionArray(facePositionArrayToClone.getHandleValue(),this.getHandleValue()));
        getStructs();
    }

    public void getStructs() throws BraviraFaceSdkException {
        // The list is cleared first, so an empty native array leaves it empty.
        _internalStructList.clear();
        SizeTByReference outputStructArraySize = new SizeTByReference(new SizeT(0));
        FaceDataExchangeSDK.getNativeLib().FDEGetFacePositionArray(this.getHandleValue(),null, outputStructArraySize);
        int arraySize = outputStructArraySize.getValue().intValue();
        if(arraySize <= 0 ) return;
        // Allocates the reported byte count; the loop below cuts the block into struct-sized
        // pieces.
        Pointer structArrayPtr = new Memory(arraySize);
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib()
                .FDEGetFacePositionArray(this.getHandleValue(),structArrayPtr, outputStructArraySize));
        int structSize = new FacePositionStruct().size();
        // Reads arraySize/structSize whole structs; for example, 150 bytes with 48-byte structs
        // yields 3.
        for(int i = 0; i < (arraySize/structSize); i++){
            FacePositionStruct myStruct =  new FacePositionStruct(structArrayPtr.share(i*structSize));
            myStruct.read();
            _internalStructList.add(myStruct);
        }
    }



}
