/*
 * Lists emotion categories; no numeric codes are attached to these constants.
 */
package com.bravira.face.expression;

public enum Emotion {
    Angry,
    Disgust,
    Fear,
    Happy,
    Sad,
    Surprised,
    Neutral
}
