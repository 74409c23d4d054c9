/*
 * Empty class with no fields or methods.
 */
package com.mirelix.tboard.ui.tools;

public class ScreenTools
{
}
