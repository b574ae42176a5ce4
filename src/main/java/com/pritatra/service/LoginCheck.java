/*
 * An empty class in the service package, with no fields or methods.
 */
package com.pritatra.service;

public class LoginCheck {


}
