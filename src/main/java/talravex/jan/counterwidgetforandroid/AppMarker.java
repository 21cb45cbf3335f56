/*
 * Empty final class that declares no fields or methods.
 */
package talravex.jan.counterwidgetforandroid;

public final class AppMarker
{
}
