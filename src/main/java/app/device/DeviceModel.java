/*
 * Lists the supported tracker models with their display labels; DeviceDatabase matches model
 * strings against these labels to choose which settings to offer.
 */
package app.device;

public enum DeviceModel {
  X3("X3"),
  X3_PRO("X3-PRO"),
  ST30("ST30"),
  ST30_PRO("ST30-PRO"),
  GT06("GT06"),
  GT06_PRO("GT06-PRO"),
  GT06_PRO_PLUS("GT06-PRO-PLUS"),
  B3("B3"),
  AT1("AT1"),
  VG03("VG03"),
  MT1("MT1"),
  BT03("BT03"),
  MO_PLUS("Mo-Plus"),
  F_303("f-303"),
  Q_BIT("Q-Bit"),
  V_TRACK("V-Track");

  private final String label;


  DeviceModel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Shows the label, not the constant name.
   */
  @Override
  public String toString() {
    return label;
  }


}
