/*
 * Three animation styles a FlightController reports for a flying player.
 */
package com.galvalix.flight;

public enum FlightAnimationProfile
{
    AERIAL,
    HEROIC,
    LEVITATION
}
