/*
 * Holds the property-name strings that Base's getters and setters pass to the native get and set
 * property functions.
 */
package com.bravira.face.recognition;

interface PropertyConstants {

    String FR_PR_FACETEMPLATE_LENGTH = "FaceTemplateLength";

    String FR_PR_MIN_FACE_SIZE = "MinFaceSize";

    String FR_PR_FACETEMPLATE_FORMAT = "TemplateFormat";

    String FR_PR_FACETEMPLATE_OUTPUT_FORMAT = "TemplateOutputFormat";

    String FR_PR_FACETEMPLATE_INPUT_FORMAT = "TemplateInputFormat";

    String FR_PR_FACETEMPLATE_VERSION = "TemplateVersion"; //read only

}
