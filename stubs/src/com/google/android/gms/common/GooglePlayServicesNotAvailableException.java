package com.google.android.gms.common;

/** Stand-in for Google Play services' error: the services are not on this device. */
public class GooglePlayServicesNotAvailableException extends Exception
{
}
