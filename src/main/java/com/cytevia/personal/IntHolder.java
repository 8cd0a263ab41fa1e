/*
 * Wraps one int. The field is package-visible, so code in the same package can change it.
 */
package com.cytevia.personal;

public class IntHolder {
    int count;

    public IntHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
