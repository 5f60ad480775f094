/*
 * Declares the multiple-ratios unit category as a LayoutViewUnit subclass with no overrides, so
 * the base class supplies all of its display and handler behaviour.
 */
package com.pridavan.software;

// This is the multiple ratios light unit category

public class LayoutViewUnitCategoryMultipleRatios extends LayoutViewUnit {

  //--------------------------------------------------------------------------------------------------------------------
  // constructor
  //--------------------------------------------------------------------------------------------------------------------

    // constructor
    public LayoutViewUnitCategoryMultipleRatios(Context context, PridavanDevice pridavanDevice) {
        super(context, pridavanDevice);
    }

}
