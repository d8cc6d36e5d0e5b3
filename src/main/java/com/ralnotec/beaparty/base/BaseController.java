/*
 * Empty class with no fields or methods, so it adds no state or behavior of its own.
 */
package com.ralnotec.beaparty.base;

public class BaseController {
}
