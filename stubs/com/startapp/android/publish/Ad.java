package com.startapp.android.publish;

/**
 * Stands in for StartApp's ad, as its listeners name it. None is ever made.
 */
public abstract class Ad {
}
