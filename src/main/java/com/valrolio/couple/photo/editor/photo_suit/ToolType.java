/*
 * Lists three tool kinds, text, camera and gallery, as enum constants.
 */
package com.valrolio.couple.photo.editor.photo_suit;

public enum ToolType{TEXT, CAMERA, GALLERY}
