/*
 * Declares the fully asymmetric unit category as a LayoutViewUnit subclass that overrides nothing,
 * so all of its display and touch behaviour comes from the base class.
 */
package com.pridavan.software;

// This is the fully asymmetric light unit category

public class LayoutViewUnitCategoryFullyAsymmetric extends LayoutViewUnit {

  //--------------------------------------------------------------------------------------------------------------------
  // constructor
  //--------------------------------------------------------------------------------------------------------------------

    // constructor
    public LayoutViewUnitCategoryFullyAsymmetric(Context context, PridavanDevice pridavanDevice) {
        super(context, pridavanDevice);
    }

}
