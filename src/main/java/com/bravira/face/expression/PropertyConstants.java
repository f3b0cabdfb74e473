/*
 * Holds the native property names passed to the property setters.
 */
package com.bravira.face.expression;

interface PropertyConstants {
    String FX_PR_MIN_FACE_SIZE = "MinFaceSize";
}
