/*
 * Two-state flag that the operation dialog reads to show or hide its side buttons.
 */
package com.cytevia.personal.common.operationdialog;

public enum VisibleEnum {
    VISIBLE, GONE
}
