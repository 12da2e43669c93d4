/*
 * Declares an empty final class with no members or behaviour.
 */
package com.jaldezo.elneno.service;

public final class ServiceMarker {}
