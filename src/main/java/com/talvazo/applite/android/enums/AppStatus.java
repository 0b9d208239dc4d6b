/*
 * Lists the app states: visited, installed or uninstalled.
 */
package com.talvazo.applite.android.enums;

public enum AppStatus
{
    VISITED,
    INSTALLED,
    UNINSTALLED;
}
