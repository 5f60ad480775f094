/*
 * Marks a self-comparable type that can expose its PridavanDevice.
 */
package com.pridavan.software;

public interface SortableComponent<SortedDeviceType> extends Comparable<SortedDeviceType>{
	PridavanDevice getPridavanDevice();
}
