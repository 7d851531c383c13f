/*
 * An empty package-private class; its no-argument constructor does nothing.
 */
package com.valnonor.sdk.ui;

class Placeholder {
    Placeholder() {

    }
}
