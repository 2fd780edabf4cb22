/*
 * Poses picked by FlightView: hover, fast, six single axes and eight up or down combinations.
 */
package com.galvalix.client.flight;

public enum HeroicFlightDirection {
    HOVER,
    FORWARD,
    BACKWARD,
    LEFT,
    RIGHT,
    UP,
    DOWN,
    UP_FORWARD,
    UP_BACKWARD,
    UP_LEFT,
    UP_RIGHT,
    DOWN_FORWARD,
    DOWN_BACKWARD,
    DOWN_LEFT,
    DOWN_RIGHT,
    FAST
}
