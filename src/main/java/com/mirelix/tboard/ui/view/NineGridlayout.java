package com.mirelix.tboard.ui.view;

/**
 * Holds no fields or methods, so instances carry no state or behaviour.
 */
public class NineGridlayout {

}
