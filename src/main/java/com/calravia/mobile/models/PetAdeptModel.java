package com.calravia.mobile.models;

/**
 * Reply to putting a pet up for adoption. No screen reads its fields.
 */
public class PetAdeptModel {
}
