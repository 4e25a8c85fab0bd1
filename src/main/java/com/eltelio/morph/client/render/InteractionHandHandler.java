/*
 * Takes a boolean state through a static setter whose body does nothing.
 */
package com.eltelio.morph.client.render;

public class InteractionHandHandler {
    public static void setState(boolean state) {
    }
}
