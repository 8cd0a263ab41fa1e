/*
 * Wraps one Style reference, which is set only by the constructor.
 */
package com.cytevia.personal;

import com.cytevia.personal.model.domain.Style;

public class StyleHolder {
    private Style style;

    public StyleHolder(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
