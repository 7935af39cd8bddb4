/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.zaldelix.zframework.billing.gamebase;

public class Dummy {
    
}
