/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.cytevia.personal;

public class UserLoginEvent {
}
