/*
 * An empty class with no fields or methods.
 */
package com.altemex.karrobot.customer1.model;

public class UdidMoment {
}
