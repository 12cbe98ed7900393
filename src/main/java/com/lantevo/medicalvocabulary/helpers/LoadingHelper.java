/*
 * Declares an empty helper class with no fields or methods.
 */
package com.lantevo.medicalvocabulary.helpers;

public class LoadingHelper {
}
