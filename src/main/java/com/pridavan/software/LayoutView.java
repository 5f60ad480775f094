/*
 * Contract for lazily built views: initIfNeeded runs init only once, marks the view initialised,
 * and reports whether init ran.
 */
package com.pridavan.software;

import javafx.scene.Node;

interface LayoutView 
{

	void init();

	default boolean initIfNeeded() 
	{
		if (isInitialized()) 
		{
			return false;
		} 
		else 
		{
			init();

			setInitialized(true);
		}

		return true;
	}

	Node getViewNode();

	boolean isInitialized();
	void setInitialized(boolean initialized);
}
