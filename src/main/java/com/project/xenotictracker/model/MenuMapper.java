/*
 * Collects up to twenty-one optional Menu entries, which Gson fills from fixed JSON keys with one
 * field per key, and flattens the present ones into a list. getMenus allocates a fresh list and
 * calls buildArray, which appends each non-null entry in a fixed order. As a result, the list
 * order follows the checks in buildArray, not the order of keys in the JSON. The menus list is
 * state shared by those two methods and setMenus, and any list set from outside is replaced by the
 * next getMenus call.
 */
package com.project.xenotictracker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuMapper {
    private ArrayList<Menu> menus;

    /**
     * Each Menu field below maps one JSON key. A key missing from the response leaves its field
     * null, and buildArray then leaves that field out of the list.
     */
    @SerializedName(value = "original_number")
    @Expose
    private Menu menuOriginalNumber;

    @SerializedName(value = "emergency_number")
    @Expose
    private Menu menuEmergencyNumber;

    @SerializedName(value = "speeding_alert")
    @Expose
    private Menu menuSpeedingAlert;

    @SerializedName(value = "vibration_alert")
    @Expose
    private Menu menuVibrationAlert;

    @SerializedName(value = "movement_alert")
    @Expose
    private Menu menuMovementAlert;

    @SerializedName(value = "power_cut_alert")
    @Expose
    private Menu menuPowerCutAlert;

    @SerializedName(value = "battery_charge_alert")
    @Expose
    private Menu menuBatteryChargeAlert;

    @SerializedName(value = "vehicle_power_status")
    @Expose
    private Menu menuVehiclePowerStatus;

    @SerializedName(value = "timezone_setting")
    @Expose
    private Menu menuTimezoneSetting;

    @SerializedName(value = "custom_commands")
    @Expose
    private Menu menuCustomCommands;

    @SerializedName(value = "lock_unlock_alert")
    @Expose
    private Menu menuLockUnlockAlert;

    @SerializedName(value = "acc_alarm")
    @Expose
    private Menu menuAccAlarm;

    @SerializedName(value = "door_open_alert")
    @Expose
    private Menu menuDoorOpenAlert;

    @SerializedName(value = "defense_setting")
    @Expose
    private Menu menuDefenseSetting;

    /**
     * This key and the two output-setting keys below start with a capital letter. Gson matches
     * keys case-sensitively, so the JSON must use exactly this spelling.
     */
    @SerializedName(value = "Find_the_vehicle")
    @Expose
    private Menu menuFindTheVehicle;

    @SerializedName(value = "Output_setting_1")
    @Expose
    private Menu menuOutputSetting1;

    @SerializedName(value = "Output_setting_2")
    @Expose
    private Menu menuOutputSetting2;

    @SerializedName(value = "distance_traveled_statistics")
    @Expose
    private Menu menuDistanceTraveledStatistics;

    @SerializedName(value = "external_battery_low_voltage_protection")
    @Expose
    private Menu menuExternalBatteryLowVoltageProtection;

    @SerializedName(value = "sudden_change_of_speed")
    @Expose
    private Menu menuSuddenChangeOfSpeed;

    @SerializedName(value = "sharp_turn_warning")
    @Expose
    private Menu menuSharpTurnWarning;

    /**
     * The getters return the stored Menu as it is, which may be null or a Menu whose isEmpty is
     * true. Nothing here filters out empty entries.
     */
    public Menu getMenuAccAlarm() {
        return menuAccAlarm;
    }

    public Menu getMenuBatteryChargeAlert() {
        return menuBatteryChargeAlert;
    }

    public Menu getMenuCustomCommands() {
        return menuCustomCommands;
    }

    public Menu getMenuDefenseSetting() {
        return menuDefenseSetting;
    }

    public Menu getMenuDistanceTraveledStatistics() {
        return menuDistanceTraveledStatistics;
    }

    public Menu getMenuDoorOpenAlert() {
        return menuDoorOpenAlert;
    }

    public Menu getMenuEmergencyNumber() {
        return menuEmergencyNumber;
    }

    public Menu getMenuExternalBatteryLowVoltageProtection() {
        return menuExternalBatteryLowVoltageProtection;
    }

    public Menu getMenuFindTheVehicle() {
        return menuFindTheVehicle;
    }

    public Menu getMenuLockUnlockAlert() {
        return menuLockUnlockAlert;
    }

    public Menu getMenuMovementAlert() {
        return menuMovementAlert;
    }

    public Menu getMenuOriginalNumber() {
        return menuOriginalNumber;
    }

    public Menu getMenuOutputSetting1() {
        return menuOutputSetting1;
    }

    public Menu getMenuOutputSetting2() {
        return menuOutputSetting2;
    }

    public Menu getMenuPowerCutAlert() {
        return menuPowerCutAlert;
    }

    public Menu getMenuSharpTurnWarning() {
        return menuSharpTurnWarning;
    }

    public Menu getMenuSpeedingAlert() {
        return menuSpeedingAlert;
    }

    public Menu getMenuSuddenChangeOfSpeed() {
        return menuSuddenChangeOfSpeed;
    }

    public Menu getMenuTimezoneSetting() {
        return menuTimezoneSetting;
    }

    public Menu getMenuVehiclePowerStatus() {
        return menuVehiclePowerStatus;
    }

    public Menu getMenuVibrationAlert() {
        return menuVibrationAlert;
    }

    /**
     * Builds a new list on every call, so the result is a snapshot. Entries set later through
     * setters appear only after getMenus is called again, and changes a caller makes to an earlier
     * list are not seen here. The capacity of 25 is only an initial size, since at most 21 entries
     * are added, one per non-null field. Example: if only original_number and sharp_turn_warning
     * arrived, the result holds those two, in that order.
     */
    public ArrayList<Menu> getMenus() {
        menus = new ArrayList<>(25);
        // The list must exist before buildArray runs, because buildArray adds to menus without
        // creating it.
        buildArray();
        return menus;
    }

    /**
     * Appends and never clears: it adds to whatever menus currently holds. It therefore needs
     * menus to be non-null (otherwise a NullPointerException is thrown), and calling it directly
     * after getMenus adds each present entry a second time. The order of the checks below fixes
     * the list order, so moving a block moves that menu in the result. Null fields are skipped,
     * but Menu objects that are present and empty are still added.
     */
    public void buildArray(){
        if (menuOriginalNumber != null)
            menus.add(menuOriginalNumber);

        if (menuEmergencyNumber != null)
            menus.add(menuEmergencyNumber);

        if (menuSpeedingAlert != null)
            menus.add(menuSpeedingAlert);

        if (menuVibrationAlert != null)
            menus.add(menuVibrationAlert);

        if (menuMovementAlert != null)
            menus.add(menuMovementAlert);

        if (menuPowerCutAlert != null)
            menus.add(menuPowerCutAlert);

        if (menuBatteryChargeAlert != null)
            menus.add(menuBatteryChargeAlert);

        if (menuVehiclePowerStatus != null)
            menus.add(menuVehiclePowerStatus);

        if (menuTimezoneSetting != null)
            menus.add(menuTimezoneSetting);

        if (menuCustomCommands != null)
            menus.add(menuCustomCommands);

        if (menuLockUnlockAlert != null)
            menus.add(menuLockUnlockAlert);

        if (menuAccAlarm != null)
            menus.add(menuAccAlarm);

        if (menuDoorOpenAlert != null)
            menus.add(menuDoorOpenAlert);

        if (menuDefenseSetting != null)
            menus.add(menuDefenseSetting);

        if (menuFindTheVehicle != null)
            menus.add(menuFindTheVehicle);

        if (menuOutputSetting1 != null)
            menus.add(menuOutputSetting1);

        if (menuOutputSetting2 != null)
            menus.add(menuOutputSetting2);

        if (menuDistanceTraveledStatistics != null)
            menus.add(menuDistanceTraveledStatistics);

        if (menuExternalBatteryLowVoltageProtection != null)
            menus.add(menuExternalBatteryLowVoltageProtection);

        if (menuSuddenChangeOfSpeed != null)
            menus.add(menuSuddenChangeOfSpeed);

        if (menuSharpTurnWarning != null)
            menus.add(menuSharpTurnWarning);
    }

    /**
     * Setters only replace the field. The change shows up in the list the next time getMenus runs.
     */
    public void setMenuAccAlarm(Menu menuAccAlarm) {
        this.menuAccAlarm = menuAccAlarm;
    }

    public void setMenuBatteryChargeAlert(Menu menuBatteryChargeAlert) {
        this.menuBatteryChargeAlert = menuBatteryChargeAlert;
    }

    public void setMenuCustomCommands(Menu menuCustomCommands) {
        this.menuCustomCommands = menuCustomCommands;
    }

    public void setMenuDefenseSetting(Menu menuDefenseSetting) {
        this.menuDefenseSetting = menuDefenseSetting;
    }

    public void setMenuDistanceTraveledStatistics(Menu menuDistanceTraveledStatistics) {
        this.menuDistanceTraveledStatistics = menuDistanceTraveledStatistics;
    }

    public void setMenuDoorOpenAlert(Menu menuDoorOpenAlert) {
        this.menuDoorOpenAlert = menuDoorOpenAlert;
    }

    public void setMenuEmergencyNumber(Menu menuEmergencyNumber) {
        this.menuEmergencyNumber = menuEmergencyNumber;
    }

    public void setMenuExternalBatteryLowVoltageProtection(Menu menuExternalBatteryLowVoltageProtection) {
        this.menuExternalBatteryLowVoltageProtection = menuExternalBatteryLowVoltageProtection;
    }

    public void setMenuFindTheVehicle(Menu menuFindTheVehicle) {
        this.menuFindTheVehicle = menuFindTheVehicle;
    }

    public void setMenuLockUnlockAlert(Menu menuLockUnlockAlert) {
        this.menuLockUnlockAlert = menuLockUnlockAlert;
    }

    public void setMenuMovementAlert(Menu menuMovementAlert) {
        this.menuMovementAlert = menuMovementAlert;
    }

    public void setMenuOriginalNumber(Menu menuOriginalNumber) {
        this.menuOriginalNumber = menuOriginalNumber;
    }

    public void setMenuOutputSetting1(Menu menuOutputSetting1) {
        this.menuOutputSetting1 = menuOutputSetting1;
    }

    public void setMenuOutputSetting2(Menu menuOutputSetting2) {
        this.menuOutputSetting2 = menuOutputSetting2;
    }

    public void setMenuPowerCutAlert(Menu menuPowerCutAlert) {
        this.menuPowerCutAlert = menuPowerCutAlert;
    }

    public void setMenuSharpTurnWarning(Menu menuSharpTurnWarning) {
        this.menuSharpTurnWarning = menuSharpTurnWarning;
    }

    public void setMenuSpeedingAlert(Menu menuSpeedingAlert) {
        this.menuSpeedingAlert = menuSpeedingAlert;
    }

    public void setMenuSuddenChangeOfSpeed(Menu menuSuddenChangeOfSpeed) {
        this.menuSuddenChangeOfSpeed = menuSuddenChangeOfSpeed;
    }

    public void setMenuTimezoneSetting(Menu menuTimezoneSetting) {
        this.menuTimezoneSetting = menuTimezoneSetting;
    }

    public void setMenuVehiclePowerStatus(Menu menuVehiclePowerStatus) {
        this.menuVehiclePowerStatus = menuVehiclePowerStatus;
    }

    public void setMenuVibrationAlert(Menu menuVibrationAlert) {
        this.menuVibrationAlert = menuVibrationAlert;
    }

    /**
     * The list given here is kept only until the next getMenus call, which discards it and builds
     * a new one.
     */
    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }
}
