package com.adsmogo.adapters;

/**
 * Custom event platforms a host may map to its own adapter class through
 * AdsMogoListener.getCustomEvemtPlatformAdapterClass.
 */
public enum AdsMogoCustomEventPlatformEnum {
}
