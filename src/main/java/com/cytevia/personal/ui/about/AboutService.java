/*
 * Declares no methods, so the engine created from it offers no calls.
 */
package com.cytevia.personal.ui.about;

public interface AboutService {

}
