/*
 * Property names that Image reads through getPropertyLong.
 */
package com.bravira.imageexchange;

interface PropertyConstants {
	
//CONSTANT PROPERTY
	
    String DIE_PR_IMAGE_H = "Height";
    String DIE_PR_IMAGE_W = "Width";
}
