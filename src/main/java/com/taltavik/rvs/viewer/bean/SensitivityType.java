/*
 * Sensitivity levels mapped to the ints 1 (high), 2 (middle) and 3 (low); vauleOfInt turns any
 * other int, 0 included, into SENSITIVITY_LOW.
 */
package com.taltavik.rvs.viewer.bean;

public enum SensitivityType {
  SENSITIVITY_HIGH(1),

  SENSITIVITY_MIDDLE(2),

  SENSITIVITY_LOW(3);

  private int value;

  private SensitivityType(int value) {
    this.value = value;
  }

  public int intValue() {
    return value;
  }

  public static SensitivityType vauleOfInt(int value) {
    switch (value) {
    case 1:
      return SENSITIVITY_HIGH;
      
    case 2:
      return SENSITIVITY_MIDDLE;
      
    case 3:
      return SENSITIVITY_LOW;
      
    default:
      return SENSITIVITY_LOW;
    }
  }

}
