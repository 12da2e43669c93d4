/*
 * Declares an empty class that carries no fields or methods.
 */
package com.jaldezo.elneno.bean;

public class BatteryManagementSet {
}
