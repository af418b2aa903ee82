package com.google.android.gms.common;

/** Stand-in for Google Play services' error: the services need an update or repair. */
public class GooglePlayServicesRepairableException extends Exception
{
}
