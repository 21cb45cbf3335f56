/*
 * Declares an empty package-private class with no fields or methods.
 */
package talravex.jan.counterwidgetforandroid.adapters;

class UnusedHolder {}
