/*
 * Empty subclass, so reads of Feature.X resolve to CommonFeature's static fields.
 */
package com.sec.android.app.bcocr;

public class Feature extends CommonFeature {
}
