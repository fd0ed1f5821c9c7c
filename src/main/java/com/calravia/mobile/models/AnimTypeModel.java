package com.calravia.mobile.models;

/**
 * One animal type of the getanimtype list. No screen reads its fields.
 */
public class AnimTypeModel {
}
