package com.bravira.dataexchange;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

public class StructFunctions
{
    /**
     * Create a Memory Pointer to an Array of Structures
     * @param numElements Size of the Array to create (may be 0)
     * @param sizeOfElement Size of one array element
     */
    public static Pointer CreateStructArrayPointer(int numElements, int sizeOfElement)
    {
        // At least one element is allocated, because JNA Memory rejects a zero size; for 0
        // elements this gives one unused element.
        if (numElements < 1) numElements = 1;
        // Widened to long before multiplying so large arrays do not overflow int; 100000 elements
        // of 40000 bytes make 4000000000 bytes.
        return new Memory((long) numElements * sizeOfElement);
    }


    /**
     * Create a Memory Pointer to an Array of Structures from a List
     * @param list The List to be translated to a native Array
     * @param structConstructor The Data Structure along with the Constructor
     */
    public static <TClass, TStruct extends Structure> Pointer StructArrayPointerFromList(
            List<TClass> list, StructFromObject<TStruct, TClass> structConstructor)
    {
        // Number of elements in list
        int count = list.size();
        // no elements: no array, the native call gets a null pointer
        if (count == 0) return Pointer.NULL;
        // Create one struct instance (only to get the size at runtime)
        TStruct firstElement = structConstructor.apply(list.get(0));
        // All elements are assumed to share this size; each entry is copied with exactly this many
        // bytes.
        int sizeOfStruct = firstElement.size();

        Pointer array = CreateStructArrayPointer(count, sizeOfStruct);

        for(int i = 0; i < count; i++)
        {
            // View onto the i-th slot; with 48-byte structs, element 2 starts at offset 96.
            Pointer writePointer = array.share((long) sizeOfStruct * i);
            TStruct entry = structConstructor.apply(list.get(i));
            // Flushes the Java fields into the struct's own memory, so the byte copy below sees
            // the current values.
            entry.write();
            writePointer.write(0, entry.getPointer().getByteArray(0, sizeOfStruct), 0, sizeOfStruct);
        }

        // The native memory lives only as long as this Memory object, so the caller must keep the
        // returned pointer reachable while native code uses it.
        return array;

    }


    /**
     * Reads count consecutive structs starting at array; count 0 returns an empty list without
     * touching the pointer.
     */
    public static <TClass, TStruct extends Structure> List<TClass> StructArrayPointerToList(
            Pointer array, int count,
            StructFromPointer<TStruct> structConstructor,
            ObjectFromStruct<TClass, TStruct> objectConstructor)
    {
        List<TClass> list = new ArrayList<>();

        for (int i = 0; i < count; i++)
        {
            // structConstructor must map the struct onto p rather than copy it, or read() would
            // not see the native data.
            TStruct struct = structConstructor.apply(array);
            struct.read();
            TClass entry = objectConstructor.apply(struct);
            list.add(entry);

            //get start address of next element
            array = array.share(struct.size());
        }

        return list;
    }

    public interface StructFromPointer<TStruct>
    {
        TStruct apply(Pointer p);
    }

    public interface StructFromObject<TStruct, TClass>
    {
        TStruct apply(TClass l);
    }

    public interface ObjectFromStruct<TClass, TStruct>
    {
        TClass apply(TStruct s);
    }
}
