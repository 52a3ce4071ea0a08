/*
 * Builds the string arrays shown in the app's dropdowns: asset names, menu names and the settings
 * a tracker model supports. Each model maps to a 12-entry flag array whose nonzero positions
 * choose labels from settingLabels by position, and every result starts with a heading entry.
 * getModelOptions and getMenuOptions share menuItems and clear it on each call, so the arrays they
 * return are copies taken before the next call overwrites the list.
 */
package app.device;

import android.content.Context;

import app.resources.ResourceIds;

import com.project.xenotictracker.model.Asset;
import com.project.xenotictracker.model.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DeviceDatabase {
  private java.util.List<String> assetNames;
  private final Context context;
  private final List menuItems;
  /**
   * In the per-model flag arrays, only whether entry i is above zero matters; it decides whether
   * settingLabels[i] is offered.
   */
  private final Integer[] at1Flags;
  private final Integer[] b3Flags;
  private final Integer[] bt03Flags;
  private final Integer[] gt06Flags;
  private final Integer[] gt06ProFlags;
  private final Integer[] gt06ProPlusFlags;
  private final Integer[] mt1Flags;
  private final Integer[] st30Flags;
  private final Integer[] st30ProFlags;
  /**
   * Resolved once from resources in the constructor, in the order that the flag positions index.
   */
  private final String[] settingLabels;
  private final Integer[] vg03Flags;
  private final Integer[] x3Flags;
  private final Integer[] x3ProFlags;

  public DeviceDatabase(Context context) {
    this.context = context;
    x3Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 12};
    x3ProFlags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    st30Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 12};
    st30ProFlags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    gt06Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 0};
    gt06ProFlags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 12};
    gt06ProPlusFlags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 12};
    b3Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    at1Flags = new Integer[]{1, 2, 3, 4, 0, 6, 0, 8, 9, 0, 0, 0};
    mt1Flags = new Integer[]{1, 2, 3, 4, 0, 6, 0, 8, 9, 0, 0, 0};
    vg03Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 0, 9, 0, 11, 0};
    bt03Flags = new Integer[]{1, 2, 3, 4, 5, 6, 7, 0, 9, 0, 11, 0};
    menuItems = new ArrayList();
    assetNames = new ArrayList();
    this.settingLabels = new String[]{
      context.getString(ResourceIds.original_number),
      context.getString(ResourceIds.emergency_numbers),
      context.getString(ResourceIds.unauthorized_speed_warning),
      context.getString(ResourceIds.vibration_warning),
      context.getString(ResourceIds.movement_alert),
      context.getString(ResourceIds.power_cut_warning),
      context.getString(ResourceIds.low_battery_alert),
      context.getString(ResourceIds.disconnect_reconnect_vehicle_power),
      context.getString(ResourceIds.change_device_time_zone),
      context.getString(ResourceIds.custom_commands),
      context.getString(ResourceIds.alarm_interface),
      context.getString(ResourceIds.acc_warning),
      context.getString(ResourceIds.door_open_alert),
      context.getString(ResourceIds.setting_standby_mode),
      context.getString(ResourceIds.find_my_car),
      context.getString(ResourceIds.output_settings_1),
      context.getString(ResourceIds.output_settings_2),
      context.getString(ResourceIds.vehicle_battery_low_charge_warning),
      context.getString(ResourceIds.distance_traveled_statistics),
      context.getString(ResourceIds.external_battery_low_voltage_protection),
      context.getString(ResourceIds.sudden_change_of_speed),
      context.getString(ResourceIds.sharp_turn_warning)
    };
  }

  /**
   * Compares against DeviceModel labels, so matching is exact and case-sensitive. Null or unlisted
   * models, such as Mo-Plus or Q-Bit, get {0}, which selects no setting and leaves only the select
   * entry.
   */
  private Integer[] getFlagsForModel(String model) {
    if (Objects.equals(model, DeviceModel.X3.getLabel())) return this.x3Flags;
    else if (Objects.equals(model, DeviceModel.X3_PRO.getLabel()))
      return this.x3ProFlags;
    else if (Objects.equals(model, DeviceModel.ST30.getLabel())) return this.st30Flags;
    else if (Objects.equals(model, DeviceModel.ST30_PRO.getLabel()))
      return this.st30ProFlags;
    else if (Objects.equals(model, DeviceModel.GT06.getLabel())) return this.gt06Flags;
    else if (Objects.equals(model, DeviceModel.GT06_PRO.getLabel()))
      return this.gt06ProFlags;
    else if (Objects.equals(model, DeviceModel.GT06_PRO_PLUS.getLabel()))
      return this.gt06ProPlusFlags;
    else if (Objects.equals(model, DeviceModel.B3.getLabel())) return this.b3Flags;
    else if (Objects.equals(model, DeviceModel.AT1.getLabel())) return this.at1Flags;
    else if (Objects.equals(model, DeviceModel.MT1.getLabel())) return this.mt1Flags;
    else if (Objects.equals(model, DeviceModel.VG03.getLabel())) return this.vg03Flags;
    else if (Objects.equals(model, DeviceModel.BT03.getLabel()))
      return this.bt03Flags;
    else return new Integer[]{0};
  }

  /**
   * Rebuilds assetNames on every call with the title first, then each element's name. Every
   * element must be an Asset or the cast fails. For example, a title and two assets give a
   * three-entry array.
   */
  public final String[] getAssetOptions(String title, List array) {
    assetNames = new ArrayList();
    assetNames.add(title);
      var size = array.size();
    for (var count = 0; count < size; ++count) {
      this.assetNames.add(((Asset) array.get(count)).getName());
    }
    return this.assetNames.toArray(new String[0]);
  }

  /**
   * For example, AT1 flags are on at positions 0 to 3, 5, 7 and 8, so the result is the select
   * label followed by those seven setting labels.
   */
  public final String[] getModelOptions(String model) {
    Integer[] flags = this.getFlagsForModel(model);
    menuItems.clear();
    menuItems.add(context.getString(ResourceIds.select));
      // Advances once per pass whether or not the flag is on, so the labels stay aligned with the
      // flag positions.
      byte count = 0;
      int length = flags.length;
    for (int i = 0; i < length; ++i) {
      if (flags[i] > 0) {
        this.menuItems.add(this.settingLabels[count]);
      }
      count = (byte) (count + 1);
    }
    // The list is copied into a new array, so later clears leave returned arrays intact.
    return (String[]) this.menuItems.toArray(new String[0]);
  }

  /**
   * Uses the same layout as getModelOptions, but the names come from the given Menu list; a
   * non-Menu element fails the cast.
   */
  public final String[] getMenuOptions(List array) {
    menuItems.clear();
    menuItems.add(context.getString(ResourceIds.select));
    var size = array.size();
    for (int i = 0; i < size; i++) {
      menuItems.add(((Menu) array.get(i)).getName());
    }
    return (String[]) menuItems.toArray(new String[0]);
  }
}
