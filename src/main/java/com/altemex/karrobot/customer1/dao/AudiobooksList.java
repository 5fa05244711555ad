/*
 * An empty class with no fields or methods.
 */
package com.altemex.karrobot.customer1.dao;

public class AudiobooksList {
}
