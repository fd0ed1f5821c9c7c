package com.calravia.mobile.models;

/**
 * Reply to saving an adopter. No screen reads its fields.
 */
public class SaveAdopterModel {
}
