/*
 * Holds only APP_EVENTS, unlike the SDK's fuller enum.
 */
package com.facebook;

/** Stand-in for the Facebook SDK's logging behaviours: the one this app turns on. */
public enum LoggingBehavior
{
	APP_EVENTS
}
