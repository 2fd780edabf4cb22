/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.galvalix.renderers.layers;

public class LeopardAwakeningOverlayLayer {
}
