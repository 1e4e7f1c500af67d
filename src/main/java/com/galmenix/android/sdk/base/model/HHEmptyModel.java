package com.galmenix.android.sdk.base.model;

import java.io.Serializable;

/**
 * A reply whose data carries nothing the caller reads.
 */
public class HHEmptyModel implements Serializable {
}
