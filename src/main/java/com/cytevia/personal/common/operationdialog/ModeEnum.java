/*
 * Layout modes for the operation dialog; DEFAULT and MODE_TEXT leave the inflated layout
 * unchanged.
 */
package com.cytevia.personal.common.operationdialog;

public enum ModeEnum {
    DEFAULT,//默认,
    MODE_EDIT,
    MODE_TEXT,
    MODE_IMAGE_UP,
    MODE_IMAGE_NO_TITLE
}
