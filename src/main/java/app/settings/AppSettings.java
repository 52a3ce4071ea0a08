/*
 * Stores and reads app-wide flags, counters and strings in a single private SharedPreferences file
 * through static getter/setter pairs, one preference key per setting. Each method turns a null
 * Context into App.getContext() before opening the file, so callers without a Context can still
 * use it. Each setter commits through apply(), which updates the shared in-memory copy at once and
 * writes to disk in the background, so a getter called right after a setter in the same process
 * sees the new value. The one piece of state outside the file is the static fallbackLanguage,
 * which links setDefaultLanguage, setCountryCode and their two getters: whichever of the two
 * setters ran last decides the default either getter returns while its own key is absent.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.xenotictracker.App;

/**
 * Holds only static members and is declared abstract, so it is used as a namespace and not
 * instantiated; a subclass would add nothing to the shared preference file.
 */
public abstract class AppSettings {

    // Last value stored as country code or default language; also the default when reading either key.
    private static String fallbackLanguage = "fa";

    /**
     * Opens the file named "defaultPreferences" in MODE_PRIVATE; Android caches the instance per
     * name within a process, so every accessor here shares one in-memory map and sees the others'
     * applied edits. Unlike the other methods it does not replace a null Context, so a null
     * argument fails here.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Writes the "regs" boolean; the edit is visible in memory immediately, while the disk write
     * from apply() may finish later.
     */
    public static void setRegs(Context context, boolean regs) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("regs", regs);
        editor.apply();
    }

    /**
     * Reads the "code" flag that setCode writes, returning false until it has been stored.
     */
    public static boolean getCode(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("code", false);
    }

    /**
     * Stores the "code" flag read back by getCode; the parameter name differs but the key is the
     * same.
     */
    public static void setCode(Context context, boolean cod) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("code", cod);
        editor.apply();
    }

    /**
     * Returns the "load" flag, false when it has never been written.
     */
    public static boolean getLoad(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("load", false);
    }

    /**
     * Writes the "load" key read by getLoad.
     */
    public static void setLoad(Context context, boolean cod) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("load", cod);
        editor.apply();
    }

    /**
     * Returns the stored "login" flag, or false on a fresh install or after the preference file is
     * cleared.
     */
    public static boolean getLogin(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("login", false);
    }

    /**
     * Writes "login"; the in-memory value changes before apply() returns, so a following getLogin
     * in the same process returns the new value.
     */
    public static void setLogin(Context context, boolean login) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("login", login);
        editor.apply();
    }

    /**
     * Reads "loginLanguage", a flag separate from the string keys "defaultLanguage",
     * "country_code" and "langFromServer"; false when unset.
     */
    public static boolean getLoginLanguage(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("loginLanguage", false);
    }

    public static void setLoginLanguage(Context context, boolean loginLanguage) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("loginLanguage", loginLanguage);
        editor.apply();
    }

    /**
     * Returns the stored "user" string, or an empty string when nothing was saved, so callers can
     * test isEmpty() rather than null.
     */
    public static String getUser(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getString("user", "");
    }

    /**
     * Stores "user"; with SharedPreferences a null value removes the key, after which getUser
     * returns the empty default again.
     */
    public static void setUser(Context context, String user) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("user", user);
        editor.apply();
    }

    /**
     * Returns "pass", or an empty string when it has never been written.
     */
    public static String getPass(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getString("pass", "");
    }

    /**
     * Stores "pass" under the same rules as setUser, including removal of the key when given null.
     */
    public static void setPass(Context context, String pass) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("pass", pass);
        editor.apply();
    }

    /**
     * Reads "id" as an int with default 0 and autoboxes it to Integer, so the result is never
     * null; an unset id therefore reads as 0.
     */
    public static Integer getId(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getInt("id", 0);
    }

    /**
     * The Integer argument is unboxed for putInt, so passing null throws NullPointerException
     * before anything is written.
     */
    public static void setId(Context context, Integer id) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("id", id);
        editor.apply();
    }

    /**
     * Returns the "update" flag, false when unset.
     */
    public static boolean getUpdate(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("update", false);
    }

    /**
     * Writes the "update" key read by getUpdate.
     */
    public static void setUpdate(Context context, boolean update) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("update", update);
        editor.apply();
    }

    /**
     * Returns the "night" flag; false when it has never been set.
     */
    public static boolean getNight(Context context) {
        return getPreferences(context == null ? App.getContext() : context).getBoolean("night", false);
    }

    /**
     * Stores "night" for getNight; the change is visible in this process once the call returns.
     */
    public static void setNight(Context context, boolean night) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("night", night);
        editor.apply();
    }

    /**
     * Returns "secure", or the literal "Default" when unset, so a caller cannot tell a stored
     * "Default" from a missing key.
     */
    public static String getSecure(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("secure", "Default");
    }

    /**
     * Stores "secure"; a null argument removes the key, and getSecure then returns "Default".
     */
    public static void setSecure(Context context, String secure) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("secure", secure);
        editor.apply();
    }

    /**
     * Returns "editDevice", false when unset; this key is distinct from "editDeviceShwoList"
     * written by setEditDeviceShowList.
     */
    public static boolean getEditDevice(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("editDevice", false);
    }

    public static void setEditDevice(Context context, boolean editDevice) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("editDevice", editDevice);
        editor.apply();
    }

    /**
     * Returns "week" with -1 as the not-set marker, boxed into a non-null Integer.
     */
    public static Integer getWeek(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getInt("week", -1);
    }

    /**
     * Unboxes the Integer for putInt, so a null week throws NullPointerException.
     */
    public static void setWeek(Context context, Integer week) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("week", week);
        editor.apply();
    }

    /**
     * Returns "monat" with 0 as default, unlike getWeek, whose default is -1.
     */
    public static int getMonat(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getInt("monat", 0);
    }

    public static void setMonat(Context context, int monat) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("monat", monat);
        editor.apply();
    }

    /**
     * Returns "FireBaseToken", or the literal string "token null" when none is stored; callers
     * checking for a missing token must compare against that text, because the result is not null.
     */
    public static String getFireBaseToken(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("FireBaseToken", "token null");
    }

    /**
     * Stores the token under the mixed-case key "FireBaseToken"; keys are case-sensitive, so the
     * getter and setter must keep the same spelling.
     */
    public static void setFireBaseToken(Context context, String fireBaseToken) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("FireBaseToken", fireBaseToken);
        editor.apply();
    }

    /**
     * Returns "whereComeFrom", or an empty string when unset.
     */
    public static String getWhereComeFrom(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("whereComeFrom", "");
    }

    /**
     * Writes "whereComeFrom"; null removes the key, and the getter then returns the empty default.
     */
    public static void setWhereComeFrom(Context context, String whereComeFrom) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("whereComeFrom", whereComeFrom);
        editor.apply();
    }

    /**
     * Returns "langFromServer" with a fixed default of "fa"; unlike getDefaultLanguage it does not
     * use fallbackLanguage, so setCountryCode does not change this default.
     */
    public static String getLangFromServer(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("langFromServer", "fa");
    }

    /**
     * Stores "langFromServer" without touching fallbackLanguage.
     */
    public static void setLangFromServer(Context context, String langFromServer) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("langFromServer", langFromServer);
        editor.apply();
    }

    /**
     * Returns "lastNewsId", using -1 to mean that no id has been stored.
     */
    public static int getLastNewsId(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getInt("lastNewsId", -1);
    }

    /**
     * Writes "lastNewsId" for getLastNewsId.
     */
    public static void setLastNewsId(Context context, int lastNewsIdx) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("lastNewsId", lastNewsIdx);
        editor.apply();
    }

    /**
     * Returns "openNewsNotification", false when unset.
     */
    public static boolean getOpenNewsNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("openNewsNotification", false);
    }

    /**
     * Writes "openNewsNotification", separate from the generic "openNotification" and
     * "openTicketNotification" flags.
     */
    public static void setOpenNewsNotification(Context context, boolean openNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("openNewsNotification", openNotification);
        editor.apply();
    }

    /**
     * Returns "idNewsNotification", -1 when unset.
     */
    public static int getIdNewsNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getInt("idNewsNotification", -1);
    }

    /**
     * Writes "idNewsNotification" for getIdNewsNotification.
     */
    public static void setIdNewsNotification(Context context, int id) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("idNewsNotification", id);
        editor.apply();
    }

    /**
     * Returns "firstLogin", false until a caller stores true.
     */
    public static boolean getFirstLogin(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("firstLogin", false);
    }

    /**
     * Writes "firstLogin" for getFirstLogin.
     */
    public static void setFirstLogin(Context context, boolean firstLogin) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("firstLogin", firstLogin);
        editor.apply();
    }

    /**
     * The default comes from the static fallbackLanguage, which exists only in memory, so it
     * depends on setter calls in the current process; in a new process with the key unset this
     * returns "fa".
     */
    public static String getDefaultLanguage(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("defaultLanguage", fallbackLanguage);
    }

    /**
     * Updates fallbackLanguage first and then writes that field rather than the argument, so a
     * null argument stores the last known language and does not remove the key; for example, after
     * setCountryCode(ctx, "de"), setDefaultLanguage(ctx, null) stores "de".
     */
    public static void setDefaultLanguage(Context context, String language) {
        // The null check keeps fallbackLanguage from ever becoming null, so both language getters
        // always have a non-null default.
        if (language != null) fallbackLanguage = language;
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("defaultLanguage", fallbackLanguage);
        editor.apply();
    }

    /**
     * Shares fallbackLanguage with setDefaultLanguage: setCountryCode(ctx, "tr") also makes
     * getDefaultLanguage return "tr" for as long as "defaultLanguage" is unset in this process,
     * and a null argument stores the current fallbackLanguage.
     */
    public static void setCountryCode(Context context, String countryCode) {
        if (countryCode != null) fallbackLanguage = countryCode;
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("country_code", fallbackLanguage);
        editor.apply();
    }

    /**
     * When "country_code" is unset, returns fallbackLanguage, for example the language last passed
     * to setDefaultLanguage in this process, or "fa" in a new process.
     */
    public static String getCountryCode(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("country_code", fallbackLanguage);
    }

    /**
     * Returns "subjectTicketNotification", or an empty string when unset.
     */
    public static String getSubjectTicketNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("subjectTicketNotification", "");
    }

    /**
     * Writes "subjectTicketNotification"; a null argument removes the key.
     */
    public static void setSubjectTicketNotification(Context context, String subjectTicketNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("subjectTicketNotification", subjectTicketNotification);
        editor.apply();
    }
    /**
     * Returns "idTicketNotification" with -1 as the not-set marker; setIdTicketNotification below
     * writes it.
     */
    public static int getIdTicketNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getInt("idTicketNotification", -1);
    }

    /**
     * Writes "isFromNotification" for getIsFromNotification.
     */
    public static void setIsFromNotification(Context context, boolean isFromNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("isFromNotification", isFromNotification);
        editor.apply();
    }

    /**
     * Returns "isFromNotification", false when unset.
     */
    public static boolean getIsFromNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("isFromNotification", false);
    }

    /**
     * Writes the general "openNotification" flag, separate from the news and ticket variants.
     */
    public static void setOpenNotification(Context context, boolean openNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("openNotification", openNotification);
        editor.apply();
    }

    /**
     * Returns "openNotification", false when unset.
     */
    public static boolean getOpenNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("openNotification", false);
    }

    /**
     * Unlike the news and ticket ids, the alarm id is stored as a string, and its default is an
     * empty string rather than -1.
     */
    public static String getIdAlarmNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("idAlarmNotification", "");
    }

    /**
     * Writes "idAlarmNotification" as a String; a null argument removes the key.
     */
    public static void setIdAlarmNotification(Context context, String idx) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("idAlarmNotification", idx);
        editor.apply();
    }

    /**
     * Writes the int key that getIdTicketNotification reads with default -1.
     */
    public static void setIdTicketNotification(Context context, int idx) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putInt("idTicketNotification", idx);
        editor.apply();
    }

    /**
     * Returns "openTicketNotification", false when unset.
     */
    public static boolean getOpenTicketNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("openTicketNotification", false);
    }

    /**
     * Writes "openTicketNotification" for getOpenTicketNotification.
     */
    public static void setOpenTicketNotification(Context context, boolean openTicketNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("openTicketNotification", openTicketNotification);
        editor.apply();
    }

    /**
     * Writes "defaultMap" for getDefaultMap.
     */
    public static void setDefaultMap(Context context, boolean defaultMap) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("defaultMap", defaultMap);
        editor.apply();
    }

    /**
     * Returns "defaultMap", false when unset.
     */
    public static boolean getDefaultMap(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("defaultMap", false);
    }

    /**
     * Writes "bageNotification"; the stored key uses this exact spelling.
     */
    public static void setBageNotification(Context context, boolean bageNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("bageNotification", bageNotification);
        editor.apply();
    }

    /**
     * Returns "bageNotification", false when unset.
     */
    public static boolean getBageNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("bageNotification", false);
    }

    /**
     * Writes the key "editDeviceShwoList" with that spelling; any reader must use the identical
     * string, because "editDeviceShowList" would be a different key.
     */
    public static void setEditDeviceShowList(Context context, boolean editDeviceShwoList) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("editDeviceShwoList", editDeviceShwoList);
        editor.apply();
    }

    /**
     * Stores "activeFragmentNow" as a plain string; a null argument removes the key.
     */
    public static void setActiveFragmentNow(Context context, String activeFragmentNow) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putString("activeFragmentNow", activeFragmentNow);
        editor.apply();
    }

    /**
     * Returns "activeFragmentNow", or an empty string when unset.
     */
    public static String getActiveFragmentNow(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getString("activeFragmentNow", "");
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException;
     * the other Boolean-typed setters below behave the same way.
     */
    public static void setRestart(Context context, Boolean restart) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("restart", restart);
        editor.apply();
    }

    /**
     * The primitive from getBoolean is autoboxed, so the Boolean result is never null and defaults
     * to false.
     */
    public static Boolean getRestart(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("restart", false);
    }

    /**
     * Writes "restart_reg", separate from the "restart" and "restart_main" flags.
     */
    public static void setRestartReg(Context context, Boolean restartReg) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("restart_reg", restartReg);
        editor.apply();
    }

    /**
     * Returns "restart_reg", false when unset.
     */
    public static Boolean getRestartReg(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("restart_reg", false);
    }

    /**
     * Writes "restart_main" for getRestartMain.
     */
    public static void setRestartMain(Context context, Boolean restartMain) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("restart_main", restartMain);
        editor.apply();
    }

    /**
     * Returns "restart_main", false when unset.
     */
    public static Boolean getRestartMain(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("restart_main", false);
    }

    /**
     * Begins the guide flags, each a separate "guide_..." boolean key that reads false until its
     * setter stores true.
     */
    public static Boolean getGuideRegisterPageLanguageText(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_register_page_language_text", false);
    }

    /**
     * Writes "guide_register_page_language_text"; a null Boolean throws on unboxing, as in the
     * other guide setters.
     */
    public static void setGuideRegisterPageLanguageText(Context context, Boolean guideRegisterPageLanguageText) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_register_page_language_text", guideRegisterPageLanguageText);
        editor.apply();
    }

    /**
     * Returns "guide_register_page_password_text", false when unset.
     */
    public static Boolean getGuideRegisterPagePasswordText(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_register_page_password_text", false);
    }

    public static void setGuideRegisterPagePasswordText(Context context, Boolean guideRegisterPagePasswordText) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_register_page_password_text", guideRegisterPagePasswordText);
        editor.apply();
    }

    /**
     * Returns "guide_first_activation_login_button", false when unset.
     */
    public static Boolean getGuideFirstActivationLoginButton(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_first_activation_login_button", false);
    }

    public static void setGuideFirstActivationLoginButton(Context context, Boolean guideFirstActivationLoginButton) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_first_activation_login_button", guideFirstActivationLoginButton);
        editor.apply();
    }

    /**
     * Returns "guide_first_page_login_button", distinct from the activation-page key above.
     */
    public static Boolean getGuideFirstPageLoginButton(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_first_page_login_button", false);
    }

    public static void setGuideFirstPageLoginButton(Context context, Boolean guideFirstPageLoginButton) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_first_page_login_button", guideFirstPageLoginButton);
        editor.apply();
    }

    /**
     * Returns "guide_first_page_sign_button", false when unset.
     */
    public static Boolean getGuideFirstPageSignButton(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_first_page_sign_button", false);
    }

    public static void setGuideFirstPageSignButton(Context context, Boolean guideFirstPageSignButton) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_first_page_sign_button", guideFirstPageSignButton);
        editor.apply();
    }

    /**
     * Returns "guide_main_page_alert_notification", false when unset.
     */
    public static Boolean getGuideMainPageAlertNotification(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_alert_notification", false);
    }

    public static void setGuideMainPageAlertNotification(Context context, Boolean guideMainPageAlertNotification) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_alert_notification", guideMainPageAlertNotification);
        editor.apply();
    }

    /**
     * The key ends in upper-case "ICON"; since keys are case-sensitive,
     * "guide_main_page_menu_icon" would be a different, unset entry.
     */
    public static Boolean getGuideMainPageMenuIcon(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_menu_ICON", false);
    }

    public static void setGuideMainPageMenuIcon(Context context, Boolean guideMainPageMenuIcon) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_menu_ICON", guideMainPageMenuIcon);
        editor.apply();
    }

    /**
     * Returns "guide_main_page_add_device", false when unset.
     */
    public static Boolean getGuideMainPageAddDevice(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_add_device", false);
    }

    public static void setGuideMainPageAddDevice(Context context, Boolean guideMainPageAddDevice) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_add_device", guideMainPageAddDevice);
        editor.apply();
    }

    /**
     * Returns "guide_main_page_select_device", false when unset.
     */
    public static Boolean getGuideMainPageSelectDevice(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_select_device", false);
    }

    public static void setGuideMainPageSelectDevice(Context context, Boolean guideMainPageSelectDevice) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_select_device", guideMainPageSelectDevice);
        editor.apply();
    }

    /**
     * Returns "guide_main_page_device_menu", false when unset.
     */
    public static Boolean getGuideMainPageDeviceMenu(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_device_menu", false);
    }

    public static void setGuideMainPageDeviceMenu(Context context, Boolean guideMainPageDeviceMenu) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_device_menu", guideMainPageDeviceMenu);
        editor.apply();
    }

    /**
     * Returns "guide_main_page_direction_button", false when unset.
     */
    public static Boolean getGuideMainPageDirectionButton(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_main_page_direction_button", false);
    }

    public static void setGuideMainPageDirectionButton(Context context, Boolean guideMainPageDirectionButton) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_main_page_direction_button", guideMainPageDirectionButton);
        editor.apply();
    }

    /**
     * Returns "guide_child_menu_control", false when unset.
     */
    public static Boolean getGuideChildMenuControl(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_child_menu_control", false);
    }

    public static void setGuideChildMenuControl(Context context, Boolean guideChildMenuControl) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_child_menu_control", guideChildMenuControl);
        editor.apply();
    }

    /**
     * Returns "guide_child_menu_setting", false when unset.
     */
    public static Boolean getGuideChildMenuSetting(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_child_menu_setting", false);
    }

    public static void setGuideChildMenuSetting(Context context, Boolean guideChildMenuSetting) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_child_menu_setting", guideChildMenuSetting);
        editor.apply();
    }

    /**
     * Returns "guide_child_menu_replay", false when unset.
     */
    public static Boolean getGuideChildMenuReplay(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_child_menu_replay", false);
    }

    public static void setGuideChildMenuReplay(Context context, Boolean guideChildMenuReplay) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_child_menu_replay", guideChildMenuReplay);
        editor.apply();
    }

    /**
     * Returns "guide_child_menu_safe_zone", false when unset.
     */
    public static Boolean getGuideChildMenuSafeZone(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_child_menu_safe_zone", false);
    }

    public static void setGuideChildMenuSafeZone(Context context, Boolean guideChildMenuSafeZone) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_child_menu_safe_zone", guideChildMenuSafeZone);
        editor.apply();
    }

    /**
     * Returns "guide_safe_zone_edit", distinct from "guide_safe_zone_page_add" and
     * "guide_safe_zone_disable".
     */
    public static Boolean getGuideSafeZoneEdit(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_safe_zone_edit", false);
    }

    public static void setGuideSafeZoneEdit(Context context, Boolean guideSafeZoneEdit) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_safe_zone_edit", guideSafeZoneEdit);
        editor.apply();
    }

    /**
     * Returns "guide_support_page_add", false when unset.
     */
    public static Boolean getGuideSupportPageAdd(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_support_page_add", false);
    }

    public static void setGuideSupportPageAdd(Context context, Boolean guideSupportPageAdd) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_support_page_add", guideSupportPageAdd);
        editor.apply();
    }

    /**
     * Returns "guide_safe_zone_page_add", false when unset.
     */
    public static Boolean getGuideSafeZonePageAdd(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_safe_zone_page_add", false);
    }

    public static void setGuideSafeZonePageAdd(Context context, Boolean guideSafeZonePageAdd) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_safe_zone_page_add", guideSafeZonePageAdd);
        editor.apply();
    }

    /**
     * Writes "guide_safe_zone_disable"; a null Boolean throws NullPointerException on unboxing, as
     * in the other guide setters.
     */
    public static void setGuideSafeZoneDisable(Context context, Boolean guideSafeZoneDisable) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_safe_zone_disable", guideSafeZoneDisable);
        editor.apply();
    }

    /**
     * Returns "guide_profile_menu", false when unset.
     */
    public static Boolean getGuideProfileMenu(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("guide_profile_menu", false);
    }

    public static void setGuideProfileMenu(Context context, Boolean guideProfileMenu) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("guide_profile_menu", guideProfileMenu);
        editor.apply();
    }

    /**
     * Returns "release_time_status" as a primitive boolean, false when unset.
     */
    public static boolean getReleaseTimeStatus(Context context) {
        return getPreferences(context != null ? context : App.getContext()).getBoolean("release_time_status", false);
    }

    /**
     * Stores "release_time_status" through apply(), so getReleaseTimeStatus sees it at once while
     * the disk write may finish later.
     */
    public static void setReleaseTimeStatus(Context context, boolean status) {
        SharedPreferences.Editor editor = getPreferences(context == null ? App.getContext() : context).edit().putBoolean("release_time_status", status);
        editor.apply();
    }
}
